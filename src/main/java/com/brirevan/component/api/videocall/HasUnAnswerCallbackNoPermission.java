/*
 * No-argument callback set through IVideoCallService.setHasUnAnswerCallbackNoPermission, separate
 * from HasUnAnswerCallback so each can be set on its own.
 */
package com.brirevan.component.api.videocall;

public interface HasUnAnswerCallbackNoPermission {
    void hasUnAnswerNoPermission();
}

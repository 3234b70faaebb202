/*
 * Callback set through IVideoCallService.setHasUnAnswerCallback; it passes no data, only the event
 * itself.
 */
package com.brirevan.component.api.videocall;

public interface HasUnAnswerCallback {
    void hasUnAnswer();
}

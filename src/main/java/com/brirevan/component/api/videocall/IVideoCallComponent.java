/*
 * Holds only a constant naming the video call component class and declares no methods.
 */
package com.brirevan.component.api.videocall;

/**
 * 视频通话组件入口
 * 组件服务：IVideoCallService
 */
public interface IVideoCallComponent {
    String componentName = "com.brirevan.component.VideoCallComponent";
}

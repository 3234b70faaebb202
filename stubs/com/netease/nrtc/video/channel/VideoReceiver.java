/*
 * Stand-in for the NetEase NRTC video engine (com.netease.nrtc), whose native engine cannot run on a
 * JVM: only the members the app and the first-commit nrtc files use.
 */
package com.netease.nrtc.video.channel;

/**
 * One remote video channel.
 */
public interface VideoReceiver {

    void setReceiving(boolean receiving);

    void setRendering(boolean rendering);

    void setCodecFormat(int codecFormat);

    void setProtocolVersion(int version);

    void setDeviceOrientation(int degrees);

    void setAutoRotate(boolean autoRotate);

    void release();
}

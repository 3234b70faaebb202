/*
 * Stand-in for the NetEase NRTC video engine (com.netease.nrtc), whose native engine cannot run on a
 * JVM: only the members the app and the first-commit nrtc files use.
 */
package com.netease.nrtc.sdk.common;

/**
 * A video frame offered to NRtcCallbackEx#onVideoFrameFilter.
 */
public class VideoFrame {
}

/*
 * Stand-in for the NetEase NRTC video engine (com.netease.nrtc), whose native engine cannot run on a
 * JVM: only the members the app and the first-commit nrtc files use.
 */
package com.netease.nrtc.sdk.common.statistics;

/**
 * Traffic figures of the local session, reported with onLeftChannel and onSessionStats.
 */
public class SessionStats {

    public long rxBytes;
    public long txBytes;
    public int rxAudioPacketsPerSecond;
    public int rxVideoPacketsPerSecond;
    public int txAudioPacketsPerSecond;
    public int txVideoPacketsPerSecond;
    public int txAudioEncodedBitrate;
    public int txAudioSentBitrate;
    public int txVideoEncodedBitrate;
    public int txVideoSentBitrate;
}

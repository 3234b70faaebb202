/*
 * Stand-in for the NetEase NRTC video engine (com.netease.nrtc), whose native engine cannot run on a
 * JVM: only the members the app and the first-commit nrtc files use.
 */
package com.netease.nrtc.sdk.common.statistics;

/**
 * Figures of a user's session, reported with onUserLeft.
 */
public class RtcStats {
}

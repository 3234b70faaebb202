/*
 * Stand-in for the NetEase NRTC video engine (com.netease.nrtc), whose native engine cannot run on a
 * JVM: only the members the app and the first-commit nrtc files use.
 */
package com.netease.nrtc.sdk.common.statistics;

/**
 * Network figures of one user, reported with onNetworkQuality.
 */
public class NetStats {

    public int rtt;
    public int lossRate;

    @Override
    public String toString() {
        return "NetStats{rtt=" + rtt + ", lossRate=" + lossRate + "}";
    }
}

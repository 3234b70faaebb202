/*
 * Holds one warning type code. VideoCallsWarnType defines 1 for an unstable network, and an unset
 * value reads 0.
 */
package com.brirevan.videocall.net.push;

public class VideoChatCallsWarm {

    /**
     * 视频通话警告类型
     */
    private int warnType;

    public int getWarnType() {
        return warnType;
    }

    public void setWarnType(int warnType) {
        this.warnType = warnType;
    }

    @Override
    public String toString() {
        return "VideoChatCallsWarm{" +
                "warnType=" + warnType +
                '}';
    }
}

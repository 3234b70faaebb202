/*
 * Carries a hang-up notice: the watch, the calling watch, the channel, and how the call was hung
 * up. Jackson fills it through the setters and skips unknown properties, so extra fields from the
 * server do not fail parsing. toString lists all four fields for logs.
 */
package com.brirevan.videocall.net.push;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 语音视频通话挂断
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoChatCallsHangupBean {
    /**
     * 手表ID
     */
    private String watchId;
    /**
     * 主叫手表watchId
     */
    private String callerId;

    /**
     *频道名称
     */
    private String channelName;

    /**
     * 挂断方式
     */
    private int type;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getCallerId() {
        return callerId;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * The type is not checked against VideoCallsHangUpType (1 or 2); if the property is absent it
     * stays 0.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "VideoChatCallsHangupBean{" +
                "watchId='" + watchId + '\'' +
                ", callerId='" + callerId + '\'' +
                ", channelName='" + channelName + '\'' +
                ", type=" + type +
                '}';
    }
}

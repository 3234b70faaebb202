/*
 * Carries a call-ended notice: the watch, the watch that hung up, the channel, and a finish type.
 * Jackson fills it through the setters and skips unknown properties, so extra fields from the
 * server do not fail parsing. toString lists all four fields for logs.
 */
package com.brirevan.videocall.net.push;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 语音视频通话结束
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoChatCallsFinishBean {
    /**
     * 手表ID
     */
    private String watchId;

    /**
     * 挂断人的手表ID
     */
    private String hangupId;

    /**
     * 频道名称
     */
    private String channelName;

    /**
     * 结束类型
     */
    private int type;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getHangupId() {
        return hangupId;
    }

    public void setHangupId(String hangupId) {
        this.hangupId = hangupId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * This is a plain int with no check against VideoCallsFinishType; if the property is absent it
     * stays 0, which matches none of those codes.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "VideoChatCallsFinishBean{" +
                "watchId='" + watchId + '\'' +
                ", hangupId='" + hangupId + '\'' +
                ", channelName='" + channelName + '\'' +
                ", type=" + type +
                '}';
    }
}

/*
 * Carries one camera-interaction command within a channel: the command code and its time. Both
 * arrive as strings and are not parsed here. toString prints all three fields.
 */
package com.brirevan.videocall.net.push;

/**
 * 视频通话互动指令
 */
public class VideoChatCallsInteractBean {
    /**
     * 互动对应的时间
     */
    private String interactTime;
    /**
     * 频道名称
     */
    private String channelName;
    /**
     * 互动指令
     */
    private String interactCode;

    /**
     * The time stays a String; no format is enforced and nothing converts it to a date in this
     * class.
     */
    public String getInteractTime() {
        return interactTime;
    }

    public void setInteractTime(String interactTime) {
        this.interactTime = interactTime;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getInteractCode() {
        return interactCode;
    }

    public void setInteractCode(String interactCode) {
        this.interactCode = interactCode;
    }

    @Override
    public String toString() {
        return "VideoChatCallsInteractBean{" +
                "interactTime='" + interactTime + '\'' +
                ", channelName='" + channelName + '\'' +
                ", interactCode='" + interactCode + '\'' +
                '}';
    }
}

/*
 * The callee's answer, sent back to the caller: who answered, on which channel, the response type,
 * and the callee's network status. toString prints all four fields.
 */
package com.brirevan.videocall.net.push;

/**
 * 被叫端的响应消息（发给主叫端）
 */
public class VideoChatPassiveCallsResponseBean {
    /**
     * 被叫端手表id
     */
    private String calleeId;

    /**
     * 频道名称
     */
    private String channelName;

    /**
     * 响应类型
     */
    private int responseType;

    /**
     * 被叫用户的网络状况
     */
    private int calleeNetStatus;

    public String getCalleeId() {
        return calleeId;
    }

    public void setCalleeId(String calleeId) {
        this.calleeId = calleeId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * The codes come from VideoCallsResponseType (1 to 5); an unset value reads 0, which matches
     * none of them.
     */
    public int getResponseType() {
        return responseType;
    }

    public void setResponseType(int responseType) {
        this.responseType = responseType;
    }

    /**
     * An unset status reads 0, which is networkNone in VideoCallsNetworkType.
     */
    public int getCalleeNetStatus() {
        return calleeNetStatus;
    }

    public void setCalleeNetStatus(int calleeNetStatus) {
        this.calleeNetStatus = calleeNetStatus;
    }

    @Override
    public String toString() {
        return "VideoChatPassiveCallsResponseBean{" +
                "calleeId='" + calleeId + '\'' +
                ", channelName='" + channelName + '\'' +
                ", responseType=" + responseType +
                ", calleeNetStatus=" + calleeNetStatus +
                '}';
    }
}

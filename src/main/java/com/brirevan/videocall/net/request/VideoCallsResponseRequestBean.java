/*
 * Carries the callee's answer to a video call and is the argument of
 * VideoCallsService.callResponse: caller, callee and watch ids, the channel name, a response type
 * and the callee's network status. The accessors store and return values as given, with no
 * validation.
 */
package com.brirevan.videocall.net.request;

public class VideoCallsResponseRequestBean {
    private String callerId;
    private String calleeId;
    private String watchId;
    private String channelName;
    /**
     * This is a boxed Integer, so unlike calleeNetStatus it can stay null; unboxing the getter's
     * result into an int while it is unset throws NullPointerException.
     */
    private Integer responseType;
    private int calleeNetStatus;

    public String getCallerId() {
        return callerId;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    public String getCalleeId() {
        return calleeId;
    }

    public void setCalleeId(String calleeId) {
        this.calleeId = calleeId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public Integer getResponseType() {
        return responseType;
    }

    public void setResponseType(Integer responseType) {
        this.responseType = responseType;
    }

    public int getCalleeNetStatus() {
        return calleeNetStatus;
    }

    public void setCalleeNetStatus(int calleeNetStatus) {
        this.calleeNetStatus = calleeNetStatus;
    }

    @Override
    public String toString() {
        // responseType is printed without quotes, so an unset value appears as responseType=null
        // rather than as a number.
        return "VideoCallsResponseRequestBean{" +
                "callerId='" + callerId + '\'' +
                ", calleeId='" + calleeId + '\'' +
                ", watchId='" + watchId + '\'' +
                ", channelName='" + channelName + '\'' +
                ", responseType=" + responseType +
                ", calleeNetStatus=" + calleeNetStatus +
                '}';
    }
}

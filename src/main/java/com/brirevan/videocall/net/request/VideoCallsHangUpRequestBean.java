/*
 * Mutable request body for a call ended before it was answered. hangUpHttpRequest fills it and
 * sends it through hangup(). It has the same fields as the finish body except hangupId.
 */
package com.brirevan.videocall.net.request;

/**
 * Request body of /videocall/hangup: the side that hangs up before the call is answered.
 */
public class VideoCallsHangUpRequestBean {
    private String watchId;
    private String callerId;
    private String calleeId;
    private String channelName;
    /**
     * Because type is an int, an unset type is sent as 0.
     */
    private int type;

    public String getWatchId() { return watchId; }
    public void setWatchId(String watchId) { this.watchId = watchId; }
    public String getCallerId() { return callerId; }
    public void setCallerId(String callerId) { this.callerId = callerId; }
    public String getCalleeId() { return calleeId; }
    public void setCalleeId(String calleeId) { this.calleeId = calleeId; }
    public String getChannelName() { return channelName; }
    public void setChannelName(String channelName) { this.channelName = channelName; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }

    @Override
    public String toString() {
        return "VideoCallsHangUpRequestBean{watchId='" + watchId + "', callerId='" + callerId + "', calleeId='" + calleeId
                + "', channelName='" + channelName + "', type=" + type + '}';
    }
}

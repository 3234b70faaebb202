/*
 * Mutable request body for ending a connected call. finishHttpRequest fills it from the call
 * screen's arguments and sends it through finish(). It carries the watch, both parties, who hung
 * up, the channel name and a type code. toString prints every field.
 */
package com.brirevan.videocall.net.request;

/**
 * Request body of /videocall/finish: the end of a call that was connected; hangupId is the side
 * that ended it.
 */
public class VideoCallsFinishRequestBean {
    private String watchId;
    private String callerId;
    private String calleeId;
    /**
     * finishHttpRequest sets this to the party id the call screen reports as the one that ended
     * the call.
     */
    private String hangupId;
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
    public String getHangupId() { return hangupId; }
    public void setHangupId(String hangupId) { this.hangupId = hangupId; }
    public String getChannelName() { return channelName; }
    public void setChannelName(String channelName) { this.channelName = channelName; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }

    @Override
    public String toString() {
        return "VideoCallsFinishRequestBean{watchId='" + watchId + "', callerId='" + callerId + "', calleeId='" + calleeId
                + "', hangupId='" + hangupId + "', channelName='" + channelName + "', type=" + type + '}';
    }
}

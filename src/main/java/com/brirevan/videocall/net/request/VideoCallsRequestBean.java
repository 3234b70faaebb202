/*
 * Holds the fields of an outgoing video call request, which VideoCallsService.call takes as its
 * argument and answers with a VideoCallsResponseBean. Each field has a plain getter and setter
 * with no checks, so null or empty ids pass through unchanged, and toString lists every field for
 * logging.
 */
package com.brirevan.videocall.net.request;

public class VideoCallsRequestBean {
    private String callerId;
    private String calleeId;
    private String watchId;
    private String bindNumber;
    /**
     * Being an int, this reads 0 until set, while the String fields read null.
     */
    private int callerNetStatus;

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

    public String getBindNumber() {
        return bindNumber;
    }

    public void setBindNumber(String bindNumber) {
        this.bindNumber = bindNumber;
    }

    public int getCallerNetStatus() {
        return callerNetStatus;
    }

    public void setCallerNetStatus(int callerNetStatus) {
        this.callerNetStatus = callerNetStatus;
    }

    @Override
    public String toString() {
        // A null String field prints as the text null inside quotes, e.g. callerId='null'.
        return "VideoCallsRequestBean{" +
                "callerId='" + callerId + '\'' +
                ", calleeId='" + calleeId + '\'' +
                ", watchId='" + watchId + '\'' +
                ", bindNumber='" + bindNumber + '\'' +
                ", callerNetStatus=" + callerNetStatus +
                '}';
    }
}

/*
 * Holds the watch, destination, interaction code and channel of an in-call interaction, and is the
 * argument that VideoCallsService.interact takes. All four fields are Strings with plain accessors
 * and no checks.
 */
package com.brirevan.videocall.net.request;

public class VideoInteractRequestBean {
    private String watchId;
    private String destId;
    private String interactCode;
    private String channelName;


    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getDestId() {
        return destId;
    }

    public void setDestId(String destId) {
        this.destId = destId;
    }

    public String getInteractCode() {
        return interactCode;
    }

    public void setInteractCode(String interactCode) {
        this.interactCode = interactCode;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    @Override
    public String toString() {
        // Every field is quoted, so an unset one shows as 'null', e.g. destId='null'.
        return "VideoInteractRequestBean{" +
                "watchId='" + watchId + '\'' +
                ", destId='" + destId + '\'' +
                ", interactCode='" + interactCode + '\'' +
                ", channelName='" + channelName + '\'' +
                '}';
    }
}

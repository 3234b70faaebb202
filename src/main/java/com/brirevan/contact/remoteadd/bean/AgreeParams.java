/*
 * Plain holder for the agree request; its three String fields stay null until set.
 */
package com.brirevan.contact.remoteadd.bean;

/**
 * 同意好友申请：自己的手表、申请方手表、申请方式（remote）
 */
public class AgreeParams {

    private String watchId;
    private String friendId;
    private String type;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Prints every field quoted, nulls included, e.g. only watchId "w1" set gives
     * AgreeParams{watchId='w1', friendId='null', type='null'}.
     */
    @Override
    public String toString() {
        return "AgreeParams{" +
                "watchId='" + watchId + '\'' +
                ", friendId='" + friendId + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}

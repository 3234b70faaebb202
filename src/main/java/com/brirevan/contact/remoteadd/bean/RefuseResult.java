/*
 * A refused application as returned, identified only by the two watch ids; unlike AgreeResult, it
 * has no record id or friend details.
 */
package com.brirevan.contact.remoteadd.bean;

/**
 * 拒绝的申请
 */
public class RefuseResult {

    private String watchId;
    private String friendId;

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

    @Override
    public String toString() {
        return "RefuseResult{" +
                "watchId='" + watchId + '\'' +
                ", friendId='" + friendId + '\'' +
                '}';
    }
}

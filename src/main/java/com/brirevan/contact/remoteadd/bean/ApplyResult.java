/*
 * The application as returned: its own record id plus the sending and the target watch ids.
 */
package com.brirevan.contact.remoteadd.bean;

/**
 * 发出的好友申请
 */
public class ApplyResult {

    private String id;
    private String watchId;
    private String friendId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    /**
     * Prints id, watchId and friendId in that order, each quoted, with unset values shown as
     * 'null'.
     */
    @Override
    public String toString() {
        return "ApplyResult{" +
                "id='" + id + '\'' +
                ", watchId='" + watchId + '\'' +
                ", friendId='" + friendId + '\'' +
                '}';
    }
}

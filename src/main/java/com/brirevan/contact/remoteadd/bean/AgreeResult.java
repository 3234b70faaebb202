/*
 * Holds the friend relationship returned after agreeing: a record id, the two watch ids, and the
 * friend's name and number, all Strings with plain getters and setters.
 */
package com.brirevan.contact.remoteadd.bean;

/**
 * 同意申请后建立的好友关系
 */
public class AgreeResult {

    /**
     * A field of its own; the class never derives it from watchId or friendId.
     */
    private String id;
    private String watchId;
    private String friendId;
    private String friendName;
    private String friendNumber;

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

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public String getFriendNumber() {
        return friendNumber;
    }

    public void setFriendNumber(String friendNumber) {
        this.friendNumber = friendNumber;
    }

    /**
     * Prints all five fields in declaration order, each quoted, with unset ones shown as 'null'.
     */
    @Override
    public String toString() {
        return "AgreeResult{" +
                "id='" + id + '\'' +
                ", watchId='" + watchId + '\'' +
                ", friendId='" + friendId + '\'' +
                ", friendName='" + friendName + '\'' +
                ", friendNumber='" + friendNumber + '\'' +
                '}';
    }
}

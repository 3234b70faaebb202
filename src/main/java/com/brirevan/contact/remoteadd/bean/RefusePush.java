/*
 * Push payload telling that a friend application was refused, carrying two watch ids and a name.
 */
package com.brirevan.contact.remoteadd.bean;

/**
 * 对方拒绝了申请的推送
 */
public class RefusePush {

    private String watchId;
    private String friendId;
    private String name;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Prints all three fields quoted; an unset field appears as 'null'.
     */
    @Override
    public String toString() {
        return "RefusePush{" +
                "watchId='" + watchId + '\'' +
                ", friendId='" + friendId + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}

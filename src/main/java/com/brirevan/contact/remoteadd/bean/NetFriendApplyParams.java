/*
 * Query body holding only the id of the watch whose received friend applications are wanted; it
 * stays null until set.
 */
package com.brirevan.contact.remoteadd.bean;

/**
 * 查询手表收到的好友申请
 */
public class NetFriendApplyParams {

    private String watchId;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    @Override
    public String toString() {
        return "NetFriendApplyParams{" +
                "watchId='" + watchId + '\'' +
                '}';
    }
}

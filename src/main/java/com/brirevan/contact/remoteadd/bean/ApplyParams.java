/*
 * Holder for the apply request: two watch ids and a phone number, each a String that stays null
 * until set.
 */
package com.brirevan.contact.remoteadd.bean;

/**
 * 申请加好友：自己的手表、对方手表，以及匹配到对方的手机号（通讯录匹配时）
 */
public class ApplyParams {

    private String watchId;
    private String friendId;
    /**
     * If left unset, this field prints as phoneNumber='null' in toString; the class does no
     * checking of its format.
     */
    private String phoneNumber;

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

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String toString() {
        return "ApplyParams{" +
                "watchId='" + watchId + '\'' +
                ", friendId='" + friendId + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                '}';
    }
}

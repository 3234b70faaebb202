/*
 * Holds the payload of an agree push as plain string fields, with a getter and a setter for each
 * and a toString that lists them all. SendApplyActivity receives it as the data of a remote-add
 * event of type 3. It reads only watchId and friendId, comparing them with the current watch and
 * the searched watch to decide whether to show the already-friends state. The remaining fields are
 * carried but not read by the activity.
 */
package com.brirevan.contact.remoteadd.bean;

/**
 * @desc 同意推送数据
 */
public class AgreePush {

    private String number;

    /**
     * Compared in SendApplyActivity with the watch id of the search result.
     */
    private String friendId;

    /**
     * Compared in SendApplyActivity with the id of the current watch from the account.
     */
    private String watchId;

    private String name;

    private String icon;

    private String id;

    private String bindNumber;

    private String dialogId;

    /**
     * A string field of the payload, separate from the numeric type on the event wrapper that
     * routes the push.
     */
    private String type;

    public void setNumber(String number) {
        this.number = number;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBindNumber(String bindNumber) {
        this.bindNumber = bindNumber;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public String getFriendId() {
        return friendId;
    }

    public String getWatchId() {
        return watchId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getBindNumber() {
        return bindNumber;
    }

    public String getDialogId() {
        return dialogId;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        // Lists all nine fields in declaration order, each value in single quotes.
        return "AgreePush{" +
                "number='" + number + '\'' +
                ", friendId='" + friendId + '\'' +
                ", watchId='" + watchId + '\'' +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", id='" + id + '\'' +
                ", bindNumber='" + bindNumber + '\'' +
                ", dialogId='" + dialogId + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}

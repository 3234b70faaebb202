/*
 * Maps one watch-friend relation as the server sends and receives it. It carries the relation's
 * own id, the watch and its friend, names, numbers with their hide flags, icons and IM
 * identifiers. WatchFriendHttpService uses it both as the request body and as the reply for create
 * and rename, and the list call returns many of them. The class holds no logic, only accessors and
 * a toString that prints every field.
 */
package com.brirevan.contact.net.bean;

/**
 * 手表好友服务器数据映射类
 */
public class NetWatchFriendBean {

    /**
     * Identifies this relation record rather than either watch; the delete endpoint's path takes a
     * watch-friend ID.
     */
    private String id;

    /**
     * Kept as a String, while imDialogId and imFriendId are primitive longs.
     */
    private String dialogId;

    private String watchId;

    private String friendId;

    private String friendName;

    private String originalName;

    /**
     * Despite its name, this is an Integer and not text, kept next to friendName and originalName.
     */
    private Integer remarkFriendName;

    /**
     * Named number here, unlike the mobileNumber field of NetContactInfo and NetShortContact.
     */
    private String number;

    private String shortNumber;

    private Integer mobileNumberIsHide;

    private String numberId;

    private Integer shortNumberIsHide;

    /**
     * A primitive long defaults to 0 when the reply omits it, so 0 cannot be told apart from a
     * missing value; the same holds for imFriendId.
     */
    private long imDialogId;

    private long imFriendId;

    /**
     * Two icon strings are kept, customIcon and icon; this class does not choose between them.
     */
    private String customIcon;

    private String icon;

    private String bindNumber;

    private Integer sn;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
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

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public Integer getRemarkFriendName() {
        return remarkFriendName;
    }

    public void setRemarkFriendName(Integer remarkFriendName) {
        this.remarkFriendName = remarkFriendName;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public long getImDialogId() {
        return imDialogId;
    }

    public void setImDialogId(long imDialogId) {
        this.imDialogId = imDialogId;
    }

    public long getImFriendId() {
        return imFriendId;
    }

    public void setImFriendId(long imFriendId) {
        this.imFriendId = imFriendId;
    }

    public String getShortNumber() {
        return shortNumber;
    }

    public void setShortNumber(String shortNumber) {
        this.shortNumber = shortNumber;
    }

    public Integer getMobileNumberIsHide() {
        return mobileNumberIsHide;
    }

    public void setMobileNumberIsHide(Integer mobileNumberIsHide) {
        this.mobileNumberIsHide = mobileNumberIsHide;
    }

    public String getNumberId() {
        return numberId;
    }

    public void setNumberId(String numberId) {
        this.numberId = numberId;
    }

    public Integer getShortNumberIsHide() {
        return shortNumberIsHide;
    }

    public void setShortNumberIsHide(Integer shortNumberIsHide) {
        this.shortNumberIsHide = shortNumberIsHide;
    }

    public String getCustomIcon() {
        return customIcon;
    }

    public void setCustomIcon(String customIcon) {
        this.customIcon = customIcon;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBindNumber() {
        return bindNumber;
    }

    public void setBindNumber(String bindNumber) { this.bindNumber = bindNumber; }

    public Integer getSn() {
        return sn;
    }

    public void setSn(Integer sn) {
        this.sn = sn;
    }

    @Override
    public String toString() {
        // String fields are quoted and numbers print bare, so an unset imDialogId shows 0 while an
        // unset Integer field shows null.
        return "NetWatchFriendBean{" +
                "id='" + id + '\'' +
                ", dialogId='" + dialogId + '\'' +
                ", watchId='" + watchId + '\'' +
                ", friendId='" + friendId + '\'' +
                ", friendName='" + friendName + '\'' +
                ", originalName='" + originalName + '\'' +
                ", remarkFriendName=" + remarkFriendName +
                ", number='" + number + '\'' +
                ", shortNumber='" + shortNumber + '\'' +
                ", mobileNumberIsHide=" + mobileNumberIsHide +
                ", numberId='" + numberId + '\'' +
                ", shortNumberIsHide=" + shortNumberIsHide +
                ", imDialogId=" + imDialogId +
                ", imFriendId=" + imFriendId +
                ", customIcon='" + customIcon + '\'' +
                ", icon='" + icon + '\'' +
                ", bindNumber='" + bindNumber + '\'' +
                ", sn=" + sn +
                '}';
    }
}

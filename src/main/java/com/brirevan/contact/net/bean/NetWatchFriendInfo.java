/*
 * Plain bean for a watch friend's editable details, with getters, setters and a toString. Every
 * field may be null, because none has a default. ContactPresenter builds it from a DbContact
 * through NetModelConvert and passes it, with a remark value, to the watch friend service when a
 * friend's details or head change.
 */
package com.brirevan.contact.net.bean;

/**
 * 手表好友信息（/watchfriend/update/info 的请求体与返回）
 */
public class NetWatchFriendInfo {

    private String watchId;
    private String friendId;
    private String friendName;
    private String shortNumber;
    private String shortNumberId;
    /**
     * The hide flags are Integer rather than int, so an unset flag stays null instead of turning
     * into a number.
     */
    private Integer mobileNumberIsHide;
    private Integer shortNumberIsHide;
    /**
     * customIcon and icon are separate fields; both are kept and printed by toString.
     */
    private String customIcon;
    private String icon;
    /**
     * A String, as in NetContact, while the hide flags are Integer.
     */
    private String isFrequent;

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

    public String getShortNumber() {
        return shortNumber;
    }

    public void setShortNumber(String shortNumber) {
        this.shortNumber = shortNumber;
    }

    public String getShortNumberId() {
        return shortNumberId;
    }

    public void setShortNumberId(String shortNumberId) {
        this.shortNumberId = shortNumberId;
    }

    public Integer getMobileNumberIsHide() {
        return mobileNumberIsHide;
    }

    public void setMobileNumberIsHide(Integer mobileNumberIsHide) {
        this.mobileNumberIsHide = mobileNumberIsHide;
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

    public String getIsFrequent() {
        return isFrequent;
    }

    public void setIsFrequent(String isFrequent) {
        this.isFrequent = isFrequent;
    }

    @Override
    public String toString() {
        return "NetWatchFriendInfo{" +
                "watchId='" + watchId + '\'' +
                ", friendId='" + friendId + '\'' +
                ", friendName='" + friendName + '\'' +
                ", shortNumber='" + shortNumber + '\'' +
                ", shortNumberId='" + shortNumberId + '\'' +
                ", mobileNumberIsHide=" + mobileNumberIsHide +
                ", shortNumberIsHide=" + shortNumberIsHide +
                ", customIcon='" + customIcon + '\'' +
                ", icon='" + icon + '\'' +
                ", isFrequent='" + isFrequent + '\'' +
                '}';
    }
}

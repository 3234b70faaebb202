/*
 * Mutable holder for a set of server domains, their id and name, and two lists of backup IM
 * domains. Each field has a plain getter and setter that store and return the value as given, with
 * no checks or copies, so a list passed to a setter stays shared with the caller. The one
 * exception is getThemeDomain, which turns a null theme domain into an empty string; every other
 * object getter can return null. toString prints every field, including nulls, for logging.
 */
package com.brirevan.settings.bean.appconfig;

import java.util.List;

/**
 * 服务器域名Bean类
 *
 */
public class ServerDomain {

    private String watchDomain;              // 服务器地址

    private String chatDomain;               // 聊天服务器地址

    private String locationDomain;           // 位置服务器地址

    private String pointsDomain;             // 积分服务器地址

    private String activityDomain;           // 活动服务器地址

    private String ssoDomain;                // 单点登录服务器地址

    private String sportDomain;              // 运动服务器地址

    private String h5Domain;                 // h5服务器地址

    private String h5InputDomain;            // h5输入地址

    private String gameDomain;               // 游戏服务器地址

    private String storeDomain;              // 应用商店地址

    private String imJoinDomain;

    private String imJoinGreyDomain;

    private String themeDomain;              // 主题服务器请求地址

    private String shopDomain;               // 商城h5地址

    /**
     * Primitive, so it reads 0 until setId is called, unlike the String fields, which stay null.
     */
    private int    id;

    private String name;                     // 域名名称

    private List<String> imBakcupDomainList;     // im 域名集合

    private List<String> imGreyBackupDomainList; // im 灰度域名集合

    public void setWatchDomain(String watchDomain) {
        this.watchDomain = watchDomain;
    }

    public void setChatDomain(String chatDomain) {
        this.chatDomain = chatDomain;
    }

    public void setLocationDomain(String locationDomain) {
        this.locationDomain = locationDomain;
    }

    public void setPointsDomain(String pointsDomain) {
        this.pointsDomain = pointsDomain;
    }

    public void setActivityDomain(String activityDomain) {
        this.activityDomain = activityDomain;
    }

    public void setSsoDomain(String ssoDomain) {
        this.ssoDomain = ssoDomain;
    }

    public void setH5Domain(String h5Domain) {
        this.h5Domain = h5Domain;
    }

    public void setSportDomain(String sportDomain) {
        this.sportDomain = sportDomain;
    }

    public void setStoreDomain(String storeDomain) {
        this.storeDomain = storeDomain;
    }

    public String getStoreDomain() {
        return storeDomain;
    }

    public void setImJoinDomain(String imJoinDomain) {
        this.imJoinDomain = imJoinDomain;
    }

    public void setImJoinGreyDomain(String imJoinGreyDomain) {
        this.imJoinGreyDomain = imJoinGreyDomain;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Keeps the caller's list reference; later changes to that list show through
     * getImBakcupDomainList.
     */
    public void setImBakcupDomainList(List<String> imBakcupDomainList) {
        this.imBakcupDomainList = imBakcupDomainList;
    }

    public void setImGreyBackupDomainList(List<String> imGreyBackupDomainList) {
        this.imGreyBackupDomainList = imGreyBackupDomainList;
    }

    /**
     * Returns null until setWatchDomain is called with a value; no default is substituted.
     */
    public String getWatchDomain() {
        return watchDomain;
    }

    public String getChatDomain() {
        return chatDomain;
    }

    public String getLocationDomain() {
        return locationDomain;
    }

    public String getPointsDomain() {
        return pointsDomain;
    }

    public String getActivityDomain() {
        return activityDomain;
    }

    public String getSsoDomain() {
        return ssoDomain;
    }

    public String getH5Domain() {
        return h5Domain;
    }

    public String getSportDomain() {
        return sportDomain;
    }

    public String getImJoinDomain() {
        return imJoinDomain;
    }

    public String getImJoinGreyDomain() {
        return imJoinGreyDomain;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGameDomain() {
        return gameDomain;
    }

    public void setGameDomain(String gameDomain) {
        this.gameDomain = gameDomain;
    }

    /**
     * Returns the stored list itself, or null if it was never set; callers should check before
     * iterating.
     */
    public List<String> getImBakcupDomainList() {
        return imBakcupDomainList;
    }

    public List<String> getImGreyBackupDomainList() {
        return imGreyBackupDomainList;
    }

    public String getH5InputDomain() {
        return h5InputDomain;
    }

    public void setH5InputDomain(String h5InputDomain) {
        this.h5InputDomain = h5InputDomain;
    }

    /**
     * Of all getters only this one maps null to "", so callers can use the result without a null
     * check; "" is also returned when "" was set, so the two cases cannot be told apart here.
     */
    public String getThemeDomain() {
        return themeDomain == null ? "" : themeDomain;
    }

    /**
     * Stores null as given; the mapping to "" happens only on read, so toString still prints null.
     */
    public void setThemeDomain(String themeDomain) {
        this.themeDomain = themeDomain;
    }

    public String getShopDomain() {
        return shopDomain;
    }

    public void setShopDomain(String shopDomain) {
        this.shopDomain = shopDomain;
    }

    /**
     * Reads themeDomain from the field, not the getter, so an unset value appears as
     * themeDomain='null' rather than empty.
     */
    @Override
    public String toString() {
        // String concatenation turns null fields into the text null, and the two lists print
        // through their own toString.
        return "ServerDomain{" +
                "watchDomain='" + watchDomain + '\'' +
                ", chatDomain='" + chatDomain + '\'' +
                ", locationDomain='" + locationDomain + '\'' +
                ", pointsDomain='" + pointsDomain + '\'' +
                ", activityDomain='" + activityDomain + '\'' +
                ", ssoDomain='" + ssoDomain + '\'' +
                ", sportDomain='" + sportDomain + '\'' +
                ", h5Domain='" + h5Domain + '\'' +
                ", h5InputDomain='" + h5InputDomain + '\'' +
                ", gameDomain='" + gameDomain + '\'' +
                ", storeDomain='" + storeDomain + '\'' +
                ", imJoinDomain='" + imJoinDomain + '\'' +
                ", imJoinGreyDomain='" + imJoinGreyDomain + '\'' +
                ", themeDomain='" + themeDomain + '\'' +
                ", shopDomain='" + shopDomain + '\'' +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", imBakcupDomainList=" + imBakcupDomainList +
                ", imGreyBackupDomainList=" + imGreyBackupDomainList +
                '}';
    }
}

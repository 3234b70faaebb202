/*
 * Holds one service domain string per backend service (watch, chat, location, points, activity,
 * H5, sport, store, game, theme and shop), each with its own getter and setter; a DomainInfo
 * carries one instance.
 */
package com.brirevan.component.api.settings.bean.appconfig;

/**
 * Every field starts as null, and getThemeDomain is the only getter that replaces null with an
 * empty string; the others return null until set.
 */
public class AppDomain {

    /**
     * 手表服务
     */
    private String watchDomain;

    /**
     * im服务
     */
    private String chatDomain;

    /**
     * 定位服务
     */
    private String locationDomain;

    /**
     * 积分服务
     */
    private String pointsDomain;

    /**
     * 活动服务
     */
    private String activityDomain;

    /* h5服务域名 */
    private String h5Domain;

    /**
     * 计步服务
     */
    private String sportDomain;

    /**
     * 商城服务
     */
    private String storeDomain;


    /**
     * 游戏服务
     */
    private String gameDomain;

    /** 皮肤主题服务域名 */
    private String themeDomain;

    /** 家长商支付服务域名 */
    private String shopDomain;

    public String getGameDomain() {
        return gameDomain;
    }

    /**
     * None of the setters check format, scheme or emptiness; null and empty strings are stored as
     * given.
     */
    public void setGameDomain(String gameDomain) {
        this.gameDomain = gameDomain;
    }

    public String getWatchDomain() {
        return watchDomain;
    }

    public void setWatchDomain(String watchDomain) {
        this.watchDomain = watchDomain;
    }

    public String getChatDomain() {
        return chatDomain;
    }

    public void setChatDomain(String chatDomain) {
        this.chatDomain = chatDomain;
    }

    public String getLocationDomain() {
        return locationDomain;
    }

    public void setLocationDomain(String locationDomain) {
        this.locationDomain = locationDomain;
    }

    public String getPointsDomain() {
        return pointsDomain;
    }

    public void setPointsDomain(String pointsDomain) {
        this.pointsDomain = pointsDomain;
    }

    public String getActivityDomain() {
        return activityDomain;
    }

    public void setActivityDomain(String activityDomain) {
        this.activityDomain = activityDomain;
    }

    public String getH5Domain() {
        return h5Domain;
    }

    public void setH5Domain(String h5Domain) {
        this.h5Domain = h5Domain;
    }

    public String getSportDomain() {
        return sportDomain;
    }

    public void setSportDomain(String sportDomain) {
        this.sportDomain = sportDomain;
    }

    public String getStoreDomain() {
        return storeDomain;
    }

    public void setStoreDomain(String storeDomain) {
        this.storeDomain = storeDomain;
    }

    /**
     * Returns "" for a null theme domain, so callers can concatenate or compare it without a null
     * check, unlike the other getters.
     */
    public String getThemeDomain() {
        return themeDomain == null ? "" : themeDomain;
    }

    /**
     * Null is stored as given, so after setThemeDomain(null) the getter returns "" while toString
     * prints themeDomain='null'.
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
     * Reads the fields directly and wraps each one in single quotes, so an unset domain prints as
     * watchDomain='null' and cannot be told apart from the string "null".
     */
    @Override
    public String toString() {
        return "AppDomain{" +
                "watchDomain='" + watchDomain + '\'' +
                ", chatDomain='" + chatDomain + '\'' +
                ", locationDomain='" + locationDomain + '\'' +
                ", pointsDomain='" + pointsDomain + '\'' +
                ", activityDomain='" + activityDomain + '\'' +
                ", h5Domain='" + h5Domain + '\'' +
                ", sportDomain='" + sportDomain + '\'' +
                ", storeDomain='" + storeDomain + '\'' +
                ", gameDomain='" + gameDomain + '\'' +
                ", themeDomain='" + themeDomain + '\'' +
                ", shopDomain='" + shopDomain + '\'' +
                '}';
    }
}

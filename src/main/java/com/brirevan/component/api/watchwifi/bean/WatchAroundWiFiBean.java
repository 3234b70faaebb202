/*
 * Carries one WiFi network around a watch as a plain in-memory object. Besides the columns of
 * DbWatchAroundWiFi, it also holds wifiId, wifiLevel and isSame, which that entity has no fields
 * for, so copying this bean into it drops those three values.
 */
package com.brirevan.component.api.watchwifi.bean;

/**
 * Description : 手表的wifi信息实体
 */
public class WatchAroundWiFiBean {
    private String watchId;
    private String mac;
    private String wifiId;
    private String wifiName;
    /**
     * A primitive int, so an unset signal reads as 0 and can't be told apart from a real 0.
     */
    private int signalth;
    /**
     * Boxed, unlike signalth, so null marks a level that was never set.
     */
    private Integer wifiLevel;

    /**
     * 与手机连接网络wifi类型（1：WIFI、3：2G、4：3G、5：4G）
     */
    private String type;
    /**
     * 是否需要密码 0不需要 1需要
     */
    private Integer needPassword;
    /**
     * 是否与手机使用一个wifi 0或null不是 1是
     */
    private Integer isSame;


    public Integer getWifiLevel() {
        return wifiLevel;
    }

    public void setWifiLevel(Integer wifiLevel) {
        this.wifiLevel = wifiLevel;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getWifiId() {
        return wifiId;
    }

    public void setWifiId(String wifiId) {
        this.wifiId = wifiId;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getSignalth() {
        return signalth;
    }

    public void setSignalth(int signalth) {
        this.signalth = signalth;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Unboxing a null here throws NullPointerException, so check for null before comparing with 1.
     */
    public Integer getIsSame() {
        return isSame;
    }

    public void setIsSame(Integer isSame) {
        this.isSame = isSame;
    }

    public Integer getNeedPassword() {
        return needPassword;
    }

    public void setNeedPassword(Integer needPassword) {
        this.needPassword = needPassword;
    }

    /**
     * Lists all nine fields, so the output shows which of the boxed ones are null.
     */
    @Override
    public String toString() {
        return "WatchAroundWiFiBean{" +
                "watchId='" + watchId + '\'' +
                ", mac='" + mac + '\'' +
                ", wifiId='" + wifiId + '\'' +
                ", wifiName='" + wifiName + '\'' +
                ", signalth=" + signalth +
                ", wifiLevel=" + wifiLevel +
                ", type='" + type + '\'' +
                ", needPassword=" + needPassword +
                ", isSame=" + isSame +
                '}';
    }
}

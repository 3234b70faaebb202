/*
 * Describes one WiFi network near the watch, shown when the user picks the home WiFi for holiday
 * guard. The int fields hold plain values, and the flags use 1 to mean yes.
 */
package com.brirevan.watch.view.holidayguard.bean;

/**
 * 手表周围的一个WiFi（假期守护选择家的WiFi）
 */
public class WiFiInfo {

    private String watchId;

    /**
     * Field names keep the upper-case forms SSID and BSSID, which is also how the getters and
     * setters are named.
     */
    private String SSID;//名称

    private String BSSID;//mac地址

    /**
     * Stored as an int, as received, with no conversion in this class.
     */
    private int level;//信号强度

    private int frequency;//频率

    private int islink;//1:手机当前连接的WiFi

    private int isSetWifi;//1:已设为家的WiFi

    private int isSelect;//1:选中

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public String getBSSID() {
        return BSSID;
    }

    public void setBSSID(String BSSID) {
        this.BSSID = BSSID;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getIslink() {
        return islink;
    }

    public void setIslink(int islink) {
        this.islink = islink;
    }

    public int getIsSetWifi() {
        return isSetWifi;
    }

    public void setIsSetWifi(int isSetWifi) {
        this.isSetWifi = isSetWifi;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }
}

/*
 * A mutable bean for one entry of the school-guard Wi-Fi choice list, holding its name, MAC
 * address, signal level, frequency and the source that found it. The int flags use 1 for yes and
 * any other value for no. level doubles as a marker, where -2 and -3 tag entries from the watch
 * scan and the phone's current link in place of a strength. watchId and frequency can only be set
 * here.
 */
package com.brirevan.watch.view.schoolguard.bean;

/**
 * 上学守护选择WiFi列表的一项
 */
public class WifiItem {

    private String watchId;

    private String SSID;//名称

    private String BSSID;//mac地址

    private int level;//信号强度；-2 手表扫描到的，-3 手机当前连接的

    private int frequency;//频率

    private int wifiSource;//来源 0:手机 1:手表

    private int islink;//1:手机当前连接

    private int isSetWifi;//1:已设为学校WiFi

    /**
     * Kept as an int rather than a boolean, so any value other than 1 reads as not selected.
     */
    private int isSelect;//1:选中

    private boolean first;//是否该分组的第一项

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

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getWifiSource() {
        return wifiSource;
    }

    public void setWifiSource(int wifiSource) {
        this.wifiSource = wifiSource;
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

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }
}

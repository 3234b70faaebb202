/*
 * Maps one WiFi network seen by a watch to a watch_wifi row keyed locally by a generated id.
 * WatchWiFiDao finds and updates rows by BSSID and lists or deletes them by watchId.
 */
package com.brirevan.watch.dao.schoolguard;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 云端记录的手表连接过的 WiFi（上学守护推荐家庭 WiFi 用）
 */
@DatabaseTable(tableName = "watch_wifi")
public class WatchWiFi {

    /**
     * Generated on insert; this class has no accessor for it, so rows are addressed through BSSID
     * or watchId.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * 手表ID
     */
    @DatabaseField
    private String watchId;

    /**
     * WiFi 的 MAC 地址
     */
    @DatabaseField
    private String BSSID;

    /**
     * WiFi 名称
     */
    @DatabaseField
    private String SSID;

    /**
     * 手表报的信号值
     */
    @DatabaseField
    private int signalth;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getBSSID() {
        return BSSID;
    }

    public void setBSSID(String BSSID) {
        this.BSSID = BSSID;
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public int getSignalth() {
        return signalth;
    }

    public void setSignalth(int signalth) {
        this.signalth = signalth;
    }

    @Override
    public String toString() {
        // Leaves signalth out of the log text.
        return "WatchWiFi{" +
                "watchId='" + watchId + '\'' +
                ", BSSID='" + BSSID + '\'' +
                ", SSID='" + SSID + '\'' +
                '}';
    }
}

/*
 * Maps one saved WiFi network of a watch, tied to a mobile id, to a row of the ORMLite table
 * new_watch_wifi_bean, including its password and an int status.
 */
package com.brirevan.component.api.watchwifi.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Description : 手表WiFi数据库实体
 */
@DatabaseTable(tableName = "new_watch_wifi_bean")
public class DbWatchWiFi {

    /**
     * Generated by ORMLite on insert; null until the object has been created in the table.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField
    private String mac;

    /**
     * None of the id-like columns is marked unique, so the table allows duplicate rows for one
     * wifiId.
     */
    @DatabaseField
    private String wifiId;

    @DatabaseField
    private String mobileId;

    @DatabaseField
    private String watchId;

    @DatabaseField
    private String wifiName;

    /**
     * An int that is 0 when never set, the value WatchWiFiStatus names WIFI_STATUS_NOT_SAVE.
     */
    @DatabaseField
    private int status;

    @DatabaseField
    private String password;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getWifiId() {
        return wifiId;
    }

    public void setWifiId(String wifiId) {
        this.wifiId = wifiId;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Prints every column, password included, under the label DbNewWatchWiFi rather than the class
     * name.
     */
    @Override
    public String toString() {
        return "DbNewWatchWiFi{" +
                "id=" + id +
                ", mac='" + mac + '\'' +
                ", wifiId='" + wifiId + '\'' +
                ", mobileId='" + mobileId + '\'' +
                ", watchId='" + watchId + '\'' +
                ", wifiName='" + wifiName + '\'' +
                ", status=" + status +
                ", password='" + password + '\'' +
                '}';
    }
}

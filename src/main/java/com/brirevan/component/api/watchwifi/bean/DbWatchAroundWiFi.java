/*
 * Maps one WiFi network around a watch to a row of the ORMLite table new_watch_around_wifi, with
 * plain getters and setters and the implicit no-arg constructor ORMLite uses to build rows.
 */
package com.brirevan.component.api.watchwifi.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Description : 手表周围WiFi数据库实体
 */
@DatabaseTable(tableName = "new_watch_around_wifi")
public class DbWatchAroundWiFi {

    /**
     * ORMLite fills this key on insert, so it stays null on an object that has not been created in
     * the table yet.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * Neither mac nor watchId is declared unique, so the table itself allows several rows for the
     * same network and watch.
     */
    @DatabaseField
    private String mac;//mac地址

    @DatabaseField
    private String watchId;//手表id

    @DatabaseField
    private String wifiName;//WiFi名称

    /**
     * A primitive int, so a row saved without a signal value holds 0.
     */
    @DatabaseField
    private int signalth;//信号值

    @DatabaseField
    private String type;//连接类型

    /**
     * Boxed, so a missing value stays null rather than reading as 0, which means no password.
     */
    @DatabaseField
    private Integer needPassword;//是否需要密码，0表示不需要，1表示需要



    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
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

    public Integer getNeedPassword() {
        return needPassword;
    }

    public void setNeedPassword(Integer needPassword) {
        this.needPassword = needPassword;
    }

    @Override
    public String toString() {
        return "DbWatchAroundWiFi{" +
                "id=" + id +
                ", mac='" + mac + '\'' +
                ", watchId='" + watchId + '\'' +
                ", wifiName='" + wifiName + '\'' +
                ", signalth=" + signalth +
                ", type='" + type + '\'' +
                ", needPassword=" + needPassword +
                '}';
    }
}

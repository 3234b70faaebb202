/*
 * Holder for a recommended place: its name plus the name and MAC of a nearby Wi-Fi. It implements
 * Serializable but declares no serialVersionUID, so the default id is derived from the class shape
 * and changes when fields change. toString gives JSON-shaped text in which null fields appear as
 * "null".
 */
package com.brirevan.location.bean;

import java.io.Serializable;

/**
 * 位置中携带的推荐常用地点（手表常在此处并连着某个 wifi）
 */
public class RecommendAddressBean implements Serializable {
    /** 推荐地点名称 */
    private String poi;
    /** 附近 wifi 名称 */
    private String wifiName;
    /** 附近 wifi mac */
    private String mac;

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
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

    @Override
    public String toString() {
        return "{\"poi\":\"" + poi + "\",\"wifiName\":\"" + wifiName + "\",\"mac\":\"" + mac + "\"}";
    }
}

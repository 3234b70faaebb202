/*
 * Mutable mac and name pair with unchecked getters and setters, so either field may be null or
 * empty.
 */
package com.brirevan.watch.net.watch.bean.schoolguard;

/**
 * 上学守护家庭 WiFi（服务器格式）
 */
public class NetWifiBean {

    private String mac;
    private String name;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

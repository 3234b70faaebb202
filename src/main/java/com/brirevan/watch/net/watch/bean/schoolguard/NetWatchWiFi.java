/*
 * Read-only mac, name and signal holder whose signalth is a primitive int, so an absent value
 * reads as 0 rather than null.
 */
package com.brirevan.watch.net.watch.bean.schoolguard;

/**
 * 手表连接过的 WiFi（服务器格式）
 */
public class NetWatchWiFi {

    private String mac;
    private String name;
    private int signalth;

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public int getSignalth() {
        return signalth;
    }
}

/*
 * Stand-in for the NetEase NRTC video engine (com.netease.nrtc), whose native engine cannot run on a
 * JVM: only the members the app and the first-commit nrtc files use.
 */
package com.netease.nrtc.utility.network;

/**
 * Connection type codes reported to NetworkChangeDetector.Observer.
 */
public final class ConnectionTypes {

    public static final int CONNECTION_UNKNOWN = 0;
    public static final int CONNECTION_ETHERNET = 1;
    public static final int CONNECTION_WIFI = 2;
    public static final int CONNECTION_4G = 3;
    public static final int CONNECTION_3G = 4;
    public static final int CONNECTION_2G = 5;
    public static final int CONNECTION_BLUETOOTH = 6;
    public static final int CONNECTION_NONE = 7;

    private ConnectionTypes() {
    }

    public static String describe(int type) {
        switch (type) {
            case CONNECTION_ETHERNET:
                return "ethernet";
            case CONNECTION_WIFI:
                return "wifi";
            case CONNECTION_4G:
                return "4g";
            case CONNECTION_3G:
                return "3g";
            case CONNECTION_2G:
                return "2g";
            case CONNECTION_BLUETOOTH:
                return "bluetooth";
            case CONNECTION_NONE:
                return "none";
            default:
                return "unknown";
        }
    }
}

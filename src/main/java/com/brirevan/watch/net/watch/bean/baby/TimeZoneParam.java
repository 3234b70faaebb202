/*
 * Sends a watch's global time zone to the server, keyed by watch id; nothing checks the zone
 * string's format.
 */
package com.brirevan.watch.net.watch.bean.baby;

/**
 * 手表端向服务端传递时区参数
 */
public class TimeZoneParam {
    private String watchId;
    private String globalTimeZone;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getGlobalTimeZone() {
        return globalTimeZone;
    }

    public void setGlobalTimeZone(String globalTimeZone) {
        this.globalTimeZone = globalTimeZone;
    }

    @Override
    public String toString() {
        // Unlike watchId, globalTimeZone prints without quotes, so an unset zone shows as
        // globalTimeZone=null.
        return "TimeZoneParam{" +
                "watchId='" + watchId + '\'' +
                ", globalTimeZone=" + globalTimeZone +
                '}';
    }
}

/*
 * Holds one time-zone choice as three plain strings, with no checks or conversion.
 * WatchLanguageZoneUtil.getTimeZoneList creates one per entry of the watch_timezone resource. It
 * sets both zoneTime and zoneValue from the same offset text, for example "GMT+08:00".
 */
package com.brirevan.watch.view.watchsetting.bean;

/**
 * 时区， 时间
 */
public class TimeZone {

    /**
     * 时区名称
     */
    private String zoneName;

    /**
     * 时区时间
     */
    private String zoneTime;

    /**
     * 时区代码
     */
    private String zoneValue;

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getZoneTime() {
        return zoneTime;
    }

    public void setZoneTime(String zoneTime) {
        this.zoneTime = zoneTime;
    }

    public String getZoneValue() {
        return zoneValue;
    }

    public void setZoneValue(String zoneValue) {
        this.zoneValue = zoneValue;
    }

    @Override
    public String toString() {
        // Wraps each field in single quotes, so an unset field prints as 'null'.
        return "TimeZone{" +
                "zoneName='" + zoneName + '\'' +
                ", zoneTime='" + zoneTime + '\'' +
                ", zoneValue='" + zoneValue + '\'' +
                '}';
    }
}

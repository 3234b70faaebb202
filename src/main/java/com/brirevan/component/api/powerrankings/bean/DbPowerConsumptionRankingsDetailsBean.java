/*
 * Stores one app's entry in a watch's power use report as an ORMLite row in
 * power_consumption_rankings. Each row repeats the report's battery and uploadTime, so one
 * report's rows can be found by matching watchId and uploadTime. Nothing here groups them or
 * removes old reports. All fields are boxed, so anything the report lacks stays null.
 */
package com.brirevan.component.api.powerrankings.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One app of a watch's power use ranking, with the battery level and time of the report.
 */
@DatabaseTable(tableName = "power_consumption_rankings")
public class DbPowerConsumptionRankingsDetailsBean {
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String watchId;
    /**
     * The battery level at report time, duplicated on every app row of that report.
     */
    @DatabaseField
    private Integer battery;
    /**
     * A Long number rather than a Date.
     */
    @DatabaseField
    private Long uploadTime;
    @DatabaseField
    private String appName;
    @DatabaseField
    private String appPackage;
    /**
     * Held as a String; this class does not load or check it.
     */
    @DatabaseField
    private String icon;
    /**
     * A Float share of power use whose scale, fraction or percent, is not fixed here.
     */
    @DatabaseField
    private Float ratio;
    /**
     * A Long amount whose unit is not fixed here.
     */
    @DatabaseField
    private Long usedTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Integer getBattery() {
        return battery;
    }

    public void setBattery(Integer battery) {
        this.battery = battery;
    }

    public Long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(Long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Float getRatio() {
        return ratio;
    }

    public void setRatio(Float ratio) {
        this.ratio = ratio;
    }

    public Long getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(Long usedTime) {
        this.usedTime = usedTime;
    }

    /**
     * Prints every stored field, including the icon string, so the line can be long.
     */
    @Override
    public String toString() {
        return "DbPowerConsumptionRankingsDetailsBean{" +
                "id=" + id +
                ", watchId='" + watchId + '\'' +
                ", battery=" + battery +
                ", uploadTime=" + uploadTime +
                ", appName='" + appName + '\'' +
                ", appPackage='" + appPackage + '\'' +
                ", icon='" + icon + '\'' +
                ", ratio=" + ratio +
                ", usedTime=" + usedTime +
                '}';
    }
}

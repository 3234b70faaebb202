/*
 * Holds the settings of one guard period as exchanged with the server. HolidayGuardHelper turns a
 * set into a list row with toGuardInfo, and turns a row back into a set with toGuardSet. JSON text
 * built with toParcelable can be read back with parseHolidayGuardSet.
 */
package com.brirevan.watch.view.holidayguard.bean;

/**
 * 假期守护时间段的设置（与服务端交换）
 */
public class HolidayGuardSet {

    /**
     * cacheGuardSets skips a set whose id is empty, so a period that has not been saved yet never
     * reaches the cache. findConflictingGuard compares against every row whose id differs from
     * this one.
     */
    private String id;//守护id，新增时为空

    private String watchId;

    private String themeTitle;//主题

    private String beginTime;//开始时间 HH:mm:ss

    private String endTime;//结束时间 HH:mm:ss

    /**
     * Flags are added together. For example, Monday plus Sunday gives 1 + 64 = 65, and Monday to
     * Friday gives 1+2+4+8+16 = 31. Conflict and today checks go through HandleWeekUtils.
     */
    private int week;//重复周期（按位：周一为1，周日为64，法定节假日128）

    /**
     * A primitive int, so a row whose status is null is sent as 0.
     */
    private int guardStatus;//开关 1:开启 0:关闭

    private String wifiName;//家的WiFi名称

    private String wifiMac;//家的WiFi mac地址

    private Long createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getThemeTitle() {
        return themeTitle;
    }

    public void setThemeTitle(String themeTitle) {
        this.themeTitle = themeTitle;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getGuardStatus() {
        return guardStatus;
    }

    public void setGuardStatus(int guardStatus) {
        this.guardStatus = guardStatus;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}

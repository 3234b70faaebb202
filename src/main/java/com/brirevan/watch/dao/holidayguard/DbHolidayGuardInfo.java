/*
 * Caches one holiday guard time period of a watch as an ORMLite row in holiday_guard_info, with a
 * getter and setter for every column but the generated id. The period is described by
 * holidayGuardId, beginTime, endTime, week and guardStatus, and the Wi-Fi fields name a network.
 * Two parallel groups of location columns, suffixed 1 and 2, hold the state of the two locations
 * side by side. Every field has a boxed type, so an unset value is stored as NULL and comes back
 * as null rather than 0.
 */
package com.brirevan.watch.dao.holidayguard;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 假期守护时间段（本地缓存，含两个位置的最新状态）
 */
@DatabaseTable(tableName = "holiday_guard_info")
public class DbHolidayGuardInfo {

    /**
     * The local generated key, separate from holidayGuardId; no getter exposes it, so only ORMLite
     * reads it.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * The period's own identifier, kept apart from the local id; it is not unique, so the same
     * period can be stored twice under different local ids.
     */
    @DatabaseField
    private String holidayGuardId;
    /**
     * index = true makes ORMLite create an index on this column, so lookups by watch do not have
     * to scan the whole table.
     */
    @DatabaseField(index = true)
    private String watchId;
    @DatabaseField
    private String themeTitle;
    /**
     * Begin and end times are strings, so comparing them is textual unless the caller parses them
     * first.
     */
    @DatabaseField
    private String beginTime;
    @DatabaseField
    private String endTime;
    /**
     * week and guardStatus are boxed Integers that this class stores without interpreting.
     */
    @DatabaseField
    private Integer week;
    @DatabaseField
    private Integer guardStatus;
    @DatabaseField
    private String wifiName;
    @DatabaseField
    private String wifiMac;
    /**
     * A Long here, while DbHolidayGuardWarn keeps its createTime as a Date, so the two tables
     * store creation time in different column types.
     */
    @DatabaseField
    private Long createTime;
    /**
     * The first location group: address, content, type, coordinates, radius and first POI name all
     * carry suffix 1 and belong together.
     */
    @DatabaseField
    private String address1;
    @DatabaseField
    private String content1;
    @DatabaseField
    private Integer type1;
    /**
     * Coordinates are boxed Doubles, so a missing value reads back as null, and unboxing it
     * without a check throws.
     */
    @DatabaseField
    private Double latitude1;
    @DatabaseField
    private Double longitude1;
    @DatabaseField
    private Integer radius1;
    @DatabaseField
    private String poiFirstName1;
    /**
     * The second location group has the same layout as the first, with suffix 2; this class never
     * merges or compares the two groups.
     */
    @DatabaseField
    private String address2;
    @DatabaseField
    private String content2;
    @DatabaseField
    private Integer type2;
    @DatabaseField
    private Double latitude2;
    @DatabaseField
    private Double longitude2;
    @DatabaseField
    private Integer radius2;
    @DatabaseField
    private String poiFirstName2;
    @DatabaseField
    private String markLoc;

    public String getHolidayGuardId() {
        return holidayGuardId;
    }

    public void setHolidayGuardId(String holidayGuardId) {
        this.holidayGuardId = holidayGuardId;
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

    public Integer getWeek() {
        return week;
    }

    public void setWeek(Integer week) {
        this.week = week;
    }

    public Integer getGuardStatus() {
        return guardStatus;
    }

    public void setGuardStatus(Integer guardStatus) {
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

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getContent1() {
        return content1;
    }

    public void setContent1(String content1) {
        this.content1 = content1;
    }

    public Integer getType1() {
        return type1;
    }

    public void setType1(Integer type1) {
        this.type1 = type1;
    }

    public Double getLatitude1() {
        return latitude1;
    }

    public void setLatitude1(Double latitude1) {
        this.latitude1 = latitude1;
    }

    public Double getLongitude1() {
        return longitude1;
    }

    public void setLongitude1(Double longitude1) {
        this.longitude1 = longitude1;
    }

    public Integer getRadius1() {
        return radius1;
    }

    public void setRadius1(Integer radius1) {
        this.radius1 = radius1;
    }

    public String getPoiFirstName1() {
        return poiFirstName1;
    }

    public void setPoiFirstName1(String poiFirstName1) {
        this.poiFirstName1 = poiFirstName1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getContent2() {
        return content2;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
    }

    public Integer getType2() {
        return type2;
    }

    public void setType2(Integer type2) {
        this.type2 = type2;
    }

    public Double getLatitude2() {
        return latitude2;
    }

    public void setLatitude2(Double latitude2) {
        this.latitude2 = latitude2;
    }

    public Double getLongitude2() {
        return longitude2;
    }

    public void setLongitude2(Double longitude2) {
        this.longitude2 = longitude2;
    }

    public Integer getRadius2() {
        return radius2;
    }

    public void setRadius2(Integer radius2) {
        this.radius2 = radius2;
    }

    public String getPoiFirstName2() {
        return poiFirstName2;
    }

    public void setPoiFirstName2(String poiFirstName2) {
        this.poiFirstName2 = poiFirstName2;
    }

    public String getMarkLoc() {
        return markLoc;
    }

    public void setMarkLoc(String markLoc) {
        this.markLoc = markLoc;
    }
}

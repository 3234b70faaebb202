/*
 * Caches one holiday guard record of a watch, with a single location, as an ORMLite row in
 * holiday_guard_warn. Every column but the generated id has a getter and setter pair. watchId is
 * indexed for lookups by watch. Boxed field types let unset values stay NULL.
 */
package com.brirevan.watch.dao.holidayguard;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 假期守护记录（本地缓存）
 */
@DatabaseTable(tableName = "holiday_guard_warn")
public class DbHolidayGuardWarn {

    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * The record's own identifier, separate both from the local generated id and from guardId.
     */
    @DatabaseField
    private String holidayGuardWarnId;
    @DatabaseField(index = true)
    private String watchId;
    @DatabaseField
    private Integer type;
    @DatabaseField
    private String content;
    /**
     * A java.util.Date column, mapped by ORMLite's date type, unlike the Long createTime of
     * DbHolidayGuardInfo.
     */
    @DatabaseField
    private Date createTime;
    /**
     * Latitude, longitude, radius, address and POI name describe the record's single location, in
     * the same layout as one numbered group of DbHolidayGuardInfo but without a suffix.
     */
    @DatabaseField
    private Double latitude;
    @DatabaseField
    private Double longitude;
    @DatabaseField
    private Integer radius;
    @DatabaseField
    private String address;
    @DatabaseField
    private String poiFirstName;
    /**
     * Holds a guard period id as plain text with no foreign key declared, so nothing keeps it in
     * step with holiday_guard_info.
     */
    @DatabaseField
    private String guardId;
    @DatabaseField
    private String markLoc;

    public String getHolidayGuardWarnId() {
        return holidayGuardWarnId;
    }

    public void setHolidayGuardWarnId(String holidayGuardWarnId) {
        this.holidayGuardWarnId = holidayGuardWarnId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Integer getRadius() {
        return radius;
    }

    public void setRadius(Integer radius) {
        this.radius = radius;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPoiFirstName() {
        return poiFirstName;
    }

    public void setPoiFirstName(String poiFirstName) {
        this.poiFirstName = poiFirstName;
    }

    public String getGuardId() {
        return guardId;
    }

    public void setGuardId(String guardId) {
        this.guardId = guardId;
    }

    public String getMarkLoc() {
        return markLoc;
    }

    public void setMarkLoc(String markLoc) {
        this.markLoc = markLoc;
    }
}

/*
 * ORMLite-mapped row of the school_guard_set table that stores one guard place of a watch locally.
 * Each annotated field is a column; isFromBabyInfo has no annotation, so it lives only in memory.
 * The guard times sit as JSON text in period: reading them means parsing that text into a
 * SchoolPeriod, and writing them means serializing one back. All fields are object types, so
 * columns that were never written read back as null rather than 0.
 */
package com.brirevan.component.api.watch.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A school guard place of a watch (school or home) with its area, times and switches.
 */
@DatabaseTable(tableName = "school_guard_set")
public class SchoolGuardSet {
    /**
     * Local key generated by ORMLite on create; sgSetId is a separate string id kept alongside it.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String sgSetId;
    @DatabaseField
    private String watchId;
    /**
     * type, arriveSwitch, leaveSwitch and shape are Integer codes whose values are set by callers;
     * null means not set.
     */
    @DatabaseField
    private Integer type;
    @DatabaseField
    private Integer arriveSwitch;
    @DatabaseField
    private Integer leaveSwitch;
    /**
     * describe, zone, updateTime and address are plain text columns stored as given, with no
     * format check here.
     */
    @DatabaseField
    private String describe;
    /**
     * The guard times (SchoolPeriod) as JSON text.
     */
    @DatabaseField
    private String period;
    @DatabaseField
    private Integer shape;
    @DatabaseField
    private String zone;
    @DatabaseField
    private String updateTime;
    @DatabaseField
    private String address;
    /**
     * Not a column, so a row loaded by ORMLite always has null here until code sets it again in
     * memory.
     */
    private Boolean isFromBabyInfo;
    /**
     * legalHolidaySwitch and updateFamilyWifiSwitch are Integer flags stored as columns and null
     * when not given.
     */
    @DatabaseField
    private Integer legalHolidaySwitch;
    @DatabaseField
    private Integer updateFamilyWifiSwitch;
    /**
     * familyWifi is a single text column; this class does not define how its content is laid out.
     */
    @DatabaseField
    private String familyWifi;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSgSetId() {
        return sgSetId;
    }

    public void setSgSetId(String sgSetId) {
        this.sgSetId = sgSetId;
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

    public Integer getArriveSwitch() {
        return arriveSwitch;
    }

    public void setArriveSwitch(Integer arriveSwitch) {
        this.arriveSwitch = arriveSwitch;
    }

    public Integer getLeaveSwitch() {
        return leaveSwitch;
    }

    public void setLeaveSwitch(Integer leaveSwitch) {
        this.leaveSwitch = leaveSwitch;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public Integer getShape() {
        return shape;
    }

    public void setShape(Integer shape) {
        this.shape = shape;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns the Boolean as stored, which is null unless set, so unboxing it directly into a
     * boolean throws NullPointerException.
     */
    public Boolean getIsFromBabyInfo() {
        return isFromBabyInfo;
    }

    public void setIsFromBabyInfo(Boolean isFromBabyInfo) {
        this.isFromBabyInfo = isFromBabyInfo;
    }

    public Integer getLegalHolidaySwitch() {
        return legalHolidaySwitch;
    }

    public void setLegalHolidaySwitch(Integer legalHolidaySwitch) {
        this.legalHolidaySwitch = legalHolidaySwitch;
    }

    public Integer getUpdateFamilyWifiSwitch() {
        return updateFamilyWifiSwitch;
    }

    public void setUpdateFamilyWifiSwitch(Integer updateFamilyWifiSwitch) {
        this.updateFamilyWifiSwitch = updateFamilyWifiSwitch;
    }

    public String getFamilyWifi() {
        return familyWifi;
    }

    public void setFamilyWifi(String familyWifi) {
        this.familyWifi = familyWifi;
    }

    @Override
    public String toString() {
        return "SchoolGuardSet{" +
                "id=" + id +
                ", sgSetId='" + sgSetId + '\'' +
                ", watchId='" + watchId + '\'' +
                ", type=" + type +
                ", arriveSwitch=" + arriveSwitch +
                ", leaveSwitch=" + leaveSwitch +
                ", describe='" + describe + '\'' +
                ", period='" + period + '\'' +
                ", shape=" + shape +
                ", zone='" + zone + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", address='" + address + '\'' +
                ", isFromBabyInfo=" + isFromBabyInfo +
                ", legalHolidaySwitch=" + legalHolidaySwitch +
                ", updateFamilyWifiSwitch=" + updateFamilyWifiSwitch +
                ", familyWifi='" + familyWifi + '\'' +
                '}';
    }
}

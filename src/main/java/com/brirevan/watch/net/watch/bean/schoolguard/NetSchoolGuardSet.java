/*
 * School guard setting for one watch, as sent and received. It holds arrive and leave alert
 * switches, a description, a period, shape, type, update time, zone, address, a legal holiday
 * switch, and a family Wi-Fi with its own update switch. The switches are boxed Integers, so an
 * unset switch stays null and must be checked before unboxing. Every field has a getter and a
 * setter except isFromBabyInfo.
 */
package com.brirevan.watch.net.watch.bean.schoolguard;

/**
 * 上学守护设置（服务器格式）
 */
public class NetSchoolGuardSet {

    private String id;
    /**
     * arriveSwitch, leaveSwitch, legalHolidaySwitch and updateFamilyWifiSwitch are each
     * independent; setting one leaves the others as they were.
     */
    private Integer arriveSwitch;
    private String watchId;
    private String describe;
    private Integer leaveSwitch;
    /**
     * period, zone and updateTime are plain strings, so nothing here checks their format.
     */
    private String period;
    private Integer shape;
    private Integer type;
    /**
     * Stored as a String, unlike the Long timestamps in TalentAccountBean, so it cannot be
     * compared as a number without parsing.
     */
    private String updateTime;
    private String zone;
    private String address;
    /**
     * A boxed Boolean with no getter, so it can be set but not read back from this object.
     */
    private Boolean isFromBabyInfo;
    private Integer legalHolidaySwitch;
    private Integer updateFamilyWifiSwitch;
    /**
     * Paired with updateFamilyWifiSwitch; this class does not tie the two together, so a caller
     * can set one without the other.
     */
    private String familyWifi;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getArriveSwitch() {
        return arriveSwitch;
    }

    public void setArriveSwitch(Integer arriveSwitch) {
        this.arriveSwitch = arriveSwitch;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public Integer getLeaveSwitch() {
        return leaveSwitch;
    }

    public void setLeaveSwitch(Integer leaveSwitch) {
        this.leaveSwitch = leaveSwitch;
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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The setter keeps the field name isFromBabyInfo rather than the usual is-prefix form, and it
     * is the only way to write the field.
     */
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
}

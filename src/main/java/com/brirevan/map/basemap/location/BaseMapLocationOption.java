/*
 * Holds location request settings as a plain bean: each field has a getter and a setter, and
 * toString prints all fifteen fields. Every field is a boxed Integer, Boolean or String that stays
 * null until set, so code reading an option must allow for null. No setter checks its value, so
 * any Integer is accepted for locationMode, scanSpan and timeOut.
 */
package com.brirevan.map.basemap.location;

/**
 * 定位参数
 */

public class BaseMapLocationOption {
    //定位的方式
    private Integer locationMode;
    /**
     * Stored and printed as given; nothing in this class limits its values.
     */
    private String coorType;
    //是否GPS优先
    private Boolean gpsFirst;
    //是否开启模拟定位
    private Boolean mockEnable;
    //是否允许被kill
    private Boolean ignoreKillProcess;
    //是否需要地址信息
    private Boolean needAddress;
    //是否需要描述信息
    private Boolean needLocationDescribe;
    //是否需要POI信息
    private Boolean needLocationPoiList;
    //是否需要设备方向
    private Boolean needDeviceDirect;
    //是否需要通知栏显示
    private Boolean locationNotify;
    //是否使用GPS定位
    private Boolean openGps;
    //是否只使用一次定位
    private Boolean onceLocation;
    //扫描间隔
    private Integer scanSpan;
    //是否主动扫描wifi
    private Boolean wifiActiveScan;
    //请求耗时上限
    private Integer timeOut;

    /**
     * Like every getter here, it returns the boxed value, so null means never set, and unboxing
     * that null to a boolean throws NullPointerException.
     */
    public Boolean getWifiActiveScan() {
        return this.wifiActiveScan;
    }

    public void setWifiActiveScan(Boolean wifiActiveScan) {
        this.wifiActiveScan = wifiActiveScan;
    }

    /**
     * Despite the is prefix, this returns Boolean, not boolean, and may be null.
     */
    public Boolean isOnceLocation() {
        return this.onceLocation;
    }

    public void setOnceLocation(Boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public Integer getLocationMode() {
        return locationMode;
    }

    /**
     * Not checked against the LocationMode constants, so values other than 0, 1 and 2 are kept as
     * given.
     */
    public void setLocationMode(Integer locationMode) {
        this.locationMode = locationMode;
    }

    /**
     * Allowed codes for locationMode, given as plain int constants rather than an enum.
     */
    public interface LocationMode {

        int LOCATION_MODE_0 = 0;

        int LOCATION_MODE_1 = 1;

        int LOCATION_MODE_2 = 2;

    }

    public String getCoorType() {
        return this.coorType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public Boolean getGpsFirst() {
        return gpsFirst;
    }

    public void setGpsFirst(Boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
    }

    public Boolean getMockEnable() {
        return mockEnable;
    }

    public void setMockEnable(Boolean mockEnable) {
        this.mockEnable = mockEnable;
    }

    public Boolean getIgnoreKillProcess() {
        return ignoreKillProcess;
    }

    public void setIgnoreKillProcess(Boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }

    public Boolean getNeedAddress() {
        return this.needAddress;
    }

    public void setNeedAddress(Boolean needAddress) {
        this.needAddress = needAddress;
    }

    public Boolean getNeedLocationDescribe() {
        return this.needLocationDescribe;
    }

    public void setNeedLocationDescribe(Boolean needLocationDescribe) {
        this.needLocationDescribe = needLocationDescribe;
    }

    public Boolean getNeedLocationPoiList() {
        return this.needLocationPoiList;
    }

    public void setNeedLocationPoiList(Boolean needLocationPoiList) {
        this.needLocationPoiList = needLocationPoiList;
    }

    public Boolean getNeedDeviceDirect() {
        return this.needDeviceDirect;
    }

    public void setNeedDeviceDirect(Boolean needDeviceDirect) {
        this.needDeviceDirect = needDeviceDirect;
    }

    public Boolean getLocationNotify() {
        return this.locationNotify;
    }

    public void setLocationNotify(Boolean locationNotify) {
        this.locationNotify = locationNotify;
    }

    public Boolean getOpenGps() {
        return this.openGps;
    }

    public void setOpenGps(Boolean openGps) {
        this.openGps = openGps;
    }

    /**
     * This class fixes no unit for scanSpan; it only stores the value.
     */
    public Integer getScanSpan() {
        return this.scanSpan;
    }

    public void setScanSpan(Integer scanSpan) {
        this.scanSpan = scanSpan;
    }

    public Integer getTimeOut() {
        return this.timeOut;
    }

    public void setTimeOut(Integer timeOut) {
        this.timeOut = timeOut;
    }

    /**
     * Some labels differ from the field names, such as isIgnoreKillProcess and isNeedAddress, so
     * search logs by the label. coorType is quoted, so an unset value prints as 'null'.
     */
    @Override
    public String toString() {
        return "BaseMapLocationOption{locationMode=" + this.locationMode + ", coorType='" + this.coorType +
               '\'' + ", gpsFirst=" + this.gpsFirst + ", mockEnable=" + this.mockEnable +
               ", isIgnoreKillProcess=" + this.ignoreKillProcess + ", isNeedAddress=" +
               this.needAddress + ", isNeedLocationDescribe=" + this.needLocationDescribe +
               ", isNeedLocationPoiList=" + this.needLocationPoiList +
               ", isNeedDeviceDirect=" + this.needDeviceDirect + ", locationNotify=" +
               this.locationNotify + ", openGps=" + this.openGps + ", scanSpan=" + this.scanSpan +
               ", timeOut=" + this.timeOut + ", onceLocation=" + this.onceLocation +
               ", wifiActiveScan=" + this.wifiActiveScan + '}';
    }
}

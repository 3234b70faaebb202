/*
 * ORMLite entity for the "location" table, holding one location fix per locationId together with
 * address, POI, indoor and scene details. Coordinates exist in two parallel sets:
 * latitude/longitude/radius and baiduLatitude/baiduLongitude/baiduRadius. Both sets have
 * independent public setters, but the plain getters are private, so callers read position through
 * obtainLatitude, obtainLongitude and obtainRadius. Those methods resolve the owning watch from
 * watchId and pick a set. A watch for which FunSupportUtil.isHkMoTwSeriesWatch is true reads the
 * plain set for map type 3 and the Baidu set otherwise; every other watch reads the plain set. The
 * stored mapType field plays no part in that choice.
 */
package com.brirevan.component.api.location.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;

/**
 * 定位信息实体类
 *
 */

@DatabaseTable(tableName = "location")
public class DBLocation {

    /**
     * Assigned by ORMLite from the database when the row is created; it stays null on an object
     * that has not been saved.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    /**
     * The unique constraint makes the database reject a second row with the same locationId, so
     * inserting the same fix twice fails.
     */
    @DatabaseField(unique = true)
    private String locationId;
    /**
     * Selects the watch whose settings decide which coordinate set the obtain methods read; a null
     * or empty value falls back to the current watch.
     */
    @DatabaseField
    private String watchId;
    //***************************************************************************************
    @DatabaseField
    private Double latitude;//纬度
    @DatabaseField
    private Double longitude;//经度
    @DatabaseField
    private Integer radius;//半径
    @DatabaseField
    private Integer locateWay;
    /**
     * Persisted as given; the obtain methods ignore it and ask FunSupportUtil for the watch's map
     * type instead.
     */
    @DatabaseField
    private Integer mapType;//地图类型
    @DatabaseField
    private Long createTime;
    @DatabaseField
    private Integer motionState;//运动状态
    @DatabaseField
    private Integer positionType;//定位类型
    //***************************************************************************************
    @DatabaseField
    private String locationAddressData;
    @DatabaseField
    private String locationPoiData;
    @DatabaseField
    private String building;
    @DatabaseField
    private String business;
    @DatabaseField
    private String floor;
    @DatabaseField
    private Integer indoor;
    @DatabaseField
    private String buildingId;
    @DatabaseField
    private String uid;
    @DatabaseField
    private Integer fixedPositionScene;
    @DatabaseField
    private String siteName;
    @DatabaseField
    private String isWifiQuestion;
    @DatabaseField
    private String recAddr;//推荐地址
    //***************************************************************************************
    @DatabaseField
    private Double baiduLatitude; //百度纬度
    @DatabaseField
    private Double baiduLongitude;//百度经度
    @DatabaseField
    private Integer baiduType;//百度类型
    @DatabaseField
    private Integer baiduRadius;//百度半径

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    /**
     * Private, so outside reads go through obtainLatitude; the public setter still writes the
     * field directly.
     */
    private Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    private Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    private Integer getRadius() {
        return radius;
    }

    public void setRadius(Integer radius) {
        this.radius = radius;
    }

    public Integer getLocateWay() {
        return locateWay;
    }

    public void setLocateWay(Integer locateWay) {
        this.locateWay = locateWay;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getPositionType() {
        return positionType;
    }

    public void setPositionType(Integer positionType) {
        this.positionType = positionType;
    }

    /**
     * Returns the stored field, which can differ from the FunSupportUtil.getMapType value that
     * drives the obtain methods.
     */
    public Integer getMapType() {
        return mapType;
    }

    public void setMapType(Integer mapType) {
        this.mapType = mapType;
    }

    public String getLocationAddressData() {
        return locationAddressData;
    }

    public void setLocationAddressData(String locationAddressData) {
        this.locationAddressData = locationAddressData;
    }

    public String getLocationPoiData() {
        return locationPoiData;
    }

    public void setLocationPoiData(String locationPoiData) {
        this.locationPoiData = locationPoiData;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public Integer getIndoor() {
        return indoor;
    }

    public void setIndoor(Integer indoor) {
        this.indoor = indoor;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Integer getMotionState() {
        return motionState;
    }

    public void setMotionState(Integer motionState) {
        this.motionState = motionState;
    }


    public Integer getFixedPositionScene() {
        return fixedPositionScene;
    }

    public void setFixedPositionScene(Integer fixedPositionScene) {
        this.fixedPositionScene = fixedPositionScene;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getIsWifiQuestion() {
        return isWifiQuestion;
    }

    public void setIsWifiQuestion(String isWifiQuestion) {
        this.isWifiQuestion = isWifiQuestion;
    }

    public String getRecAddr() {
        return recAddr;
    }

    public void setRecAddr(String recAddr) {
        this.recAddr = recAddr;
    }

    public Double getBaiduLatitude() {
        return baiduLatitude;
    }

    public void setBaiduLatitude(Double baiduLatitude) {
        this.baiduLatitude = baiduLatitude;
    }

    public Double getBaiduLongitude() {
        return baiduLongitude;
    }

    public void setBaiduLongitude(Double baiduLongitude) {
        this.baiduLongitude = baiduLongitude;
    }

    public Integer getBaiduType() {
        return baiduType;
    }

    public void setBaiduType(Integer baiduType) {
        this.baiduType = baiduType;
    }

    public Integer getBaiduRadius() {
        return baiduRadius;
    }

    public void setBaiduRadius(Integer baiduRadius) {
        this.baiduRadius = baiduRadius;
    }

    /**
     * Example: for a series watch with map type 3 this returns latitude. With map type 1 it
     * returns baiduLatitude, which is still null if only setLatitude was ever called.
     */
    public Double obtainLatitude() {
        WatchAccount watchAccount = getWatchAccount();
        if (FunSupportUtil.isHkMoTwSeriesWatch(watchAccount)) {
            if (FunSupportUtil.getMapType(watchAccount) == 3) {
                LogUtil.d("getLatitude: " + getLatitude());
                return getLatitude();
            }
            LogUtil.d("getBaiduLatitude: " + getBaiduLatitude());
            return getBaiduLatitude();
        }
        // Watches outside the series read the plain field, and this path skips the debug log.
        return getLatitude();
    }

    public Double obtainLongitude() {
        WatchAccount watchAccount = getWatchAccount();
        if (FunSupportUtil.isHkMoTwSeriesWatch(watchAccount)) {
            if (FunSupportUtil.getMapType(watchAccount) == 3) {
                LogUtil.d("getLongitude: " + getLongitude());
                return getLongitude();
            }
            LogUtil.d("getBaiduLongitude: " + getBaiduLongitude());
            return getBaiduLongitude();
        }
        return getLongitude();
    }

    /**
     * Uses the same branch as obtainLatitude but returns the Integer radius fields.
     */
    public Integer obtainRadius() {
        WatchAccount watchAccount = getWatchAccount();
        if (FunSupportUtil.isHkMoTwSeriesWatch(watchAccount)) {
            if (FunSupportUtil.getMapType(watchAccount) == 3) {
                LogUtil.d("getRadius: " + getRadius());
                return getRadius();
            }
            LogUtil.d("getBaiduRadius: " + getBaiduRadius());
            return getBaiduRadius();
        }
        return getRadius();
    }

    /**
     * Each obtain call repeats this lookup, so reading latitude, longitude and radius costs three
     * lookups. Each of the three values is chosen from the watch's settings at the moment of its
     * own call.
     */
    private WatchAccount getWatchAccount() {
        return TextUtils.isEmpty(watchId) ? AccountInfoApi.getCurrentWatch(BuildConfigApi.getApplicationContext()) : AccountInfoApi.getWatchByWatchId(BuildConfigApi.getApplicationContext(), watchId);
    }

    @Override
    public String toString() {
        // Builds JSON-shaped text by concatenation. Numeric fields are written bare and string
        // fields go between quotes as they are; a null prints as null, inside quotes for string
        // fields.
        return "{\"DBLocation\":" +
                "{\"id\":" + id +
                ",\"locationId\":\"" + locationId + '\"' +
                ",\"watchId\":\"" + watchId + '\"' +
                ",\"latitude\":" + latitude +
                ",\"longitude\":" + longitude +
                ",\"radius\":" + radius +
                ",\"locateWay\":" + locateWay +
                ",\"mapType\":" + mapType +
                ",\"createTime\":" + createTime +
                ",\"motionState\":" + motionState +
                ",\"positionType\":" + positionType +
                ",\"locationAddressData\":\"" + locationAddressData + '\"' +
                ",\"locationPoiData\":\"" + locationPoiData + '\"' +
                ",\"building\":\"" + building + '\"' +
                ",\"business\":\"" + business + '\"' +
                ",\"floor\":\"" + floor + '\"' +
                ",\"indoor\":" + indoor +
                ",\"buildingId\":\"" + buildingId + '\"' +
                ",\"uid\":\"" + uid + '\"' +
                ",\"fixedPositionScene\":" + fixedPositionScene +
                ",\"siteName\":\"" + siteName + '\"' +
                ",\"isWifiQuestion\":\"" + isWifiQuestion + '\"' +
                ",\"recAddr\":\"" + recAddr + '\"' +
                ",\"baiduLatitude\":" + baiduLatitude +
                ",\"baiduLongitude\":" + baiduLongitude +
                ",\"baiduType\":" + baiduType +
                ",\"baiduRadius\":" + baiduRadius +
                '}' +
                '}';
    }
}

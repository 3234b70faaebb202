/*
 * ORMLite entity for the "location_track" table; each row is one point of a watch's movement
 * track, with coordinates, address, POI, type and the time span the point covers. watchId and
 * locationTime together form a unique combination, so a watch holds at most one point per
 * locationTime string. isFirstTrackPoint, mediumPointType and lingerTotalTime have no
 * DatabaseField annotation and live only in memory, so objects loaded from the database start with
 * false, 0 and 0. isLingerPoint combines the persisted beginTime and endTime with the in-memory
 * lingerTotalTime to flag points where the watch stayed a long time.
 */
package com.brirevan.component.api.location.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 轨迹点实体类
 *
 */

@DatabaseTable(tableName = "location_track")
public class DBLocationTrack {

    @DatabaseField(generatedId = true)
    private Integer id;
    /**
     * Part of the unique pair with locationTime; ORMLite builds one constraint from all
     * uniqueCombo fields of the class.
     */
    @DatabaseField(uniqueCombo = true)
    private String watchId;
    //***************************************************************************************
    @DatabaseField
    private Integer sortId;
    @DatabaseField
    private Double latitude;     //纬度
    @DatabaseField
    private Double longitude;    //经度
    @DatabaseField
    private Integer radius;      //半径
    /**
     * Stored as a string, so uniqueness compares the exact text, and two spellings of the same
     * moment count as different points.
     */
    @DatabaseField(uniqueCombo = true)
    private String locationTime; //该轨迹点的记录时间
    @DatabaseField
    private String address;      //该轨迹点的地址
    @DatabaseField
    private String poi;
    @DatabaseField
    private Integer type;        //轨迹点类型
    @DatabaseField
    private String contrailDate; //轨迹日期
    @DatabaseField
    private Integer finished;

    /**
     * Not persisted, so a caller that relies on it must set it again after each load.
     */
    private boolean isFirstTrackPoint;
    @DatabaseField
    private String locationTimeRange;
    @DatabaseField
    private Integer positionType;//定位类型
    @DatabaseField
    private Long beginTime;
    @DatabaseField
    private Long endTime;

    private int mediumPointType; //中间点类型

    /**
     * Not persisted and defaults to 0, so after a load only the beginTime/endTime span can make
     * isLingerPoint true until a caller sets it.
     */
    private long lingerTotalTime = 0; //停留的总时间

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

    public Integer getSortId() {
        return sortId;
    }

    public void setSortId(Integer sortId) {
        this.sortId = sortId;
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

    public String getLocationTime() {
        return locationTime;
    }

    public void setLocationTime(String locationTime) {
        this.locationTime = locationTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getContrailDate() {
        return contrailDate;
    }

    public void setContrailDate(String contrailDate) {
        this.contrailDate = contrailDate;
    }

    public Integer getFinished() {
        return finished;
    }

    public void setFinished(Integer finished) {
        this.finished = finished;
    }

    public boolean isFirstTrackPoint() {
        return isFirstTrackPoint;
    }

    public void setFirstTrackPoint(boolean firstTrackPoint) {
        isFirstTrackPoint = firstTrackPoint;
    }

    public String getLocationTimeRange() {
        return locationTimeRange;
    }

    public void setLocationTimeRange(String locationTimeRange) {
        this.locationTimeRange = locationTimeRange;
    }

    public Integer getPositionType() {
        return positionType;
    }

    public void setPositionType(Integer positionType) {
        this.positionType = positionType;
    }

    public Long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Long beginTime) {
        this.beginTime = beginTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public boolean isLingerPoint() {
        // Missing either bound returns false, even when lingerTotalTime alone exceeds the limit.
        // 900000 equals 15 minutes when the times are in milliseconds, and the test is strictly
        // greater: begin 0 with end 900000 gives false, while end 900001 gives true.
        if (beginTime == null || endTime == null) {
            return false;
        }

        // 停留超过 15 分钟即视为停留点
        return (endTime - beginTime) > 900000L
                || lingerTotalTime > 900000L;
    }

    public int getMediumPointType() {
        return mediumPointType;
    }

    public void setMediumPointType(int mediumPointType) {
        this.mediumPointType = mediumPointType;
    }

    public long getLingerTotalTime() {
        return lingerTotalTime;
    }

    public void setLingerTotalTime(long lingerTotalTime) {
        this.lingerTotalTime = lingerTotalTime;
    }

    @Override
    public String toString() {
        // The in-memory isFirstTrackPoint and mediumPointType are included in this text, but
        // lingerTotalTime is not.
        return "{" +
                "\"id\":" + id +
                ",\"watchId\":\"" + watchId + '\"' +
                ",\"sortId\":" + sortId +
                ",\"latitude\":" + latitude +
                ",\"longitude\":" + longitude +
                ",\"radius\":" + radius +
                ",\"locationTime\":\"" + locationTime + '\"' +
                ",\"address\":\"" + address + '\"' +
                ",\"poi\":\"" + poi + '\"' +
                ",\"type\":" + type +
                ",\"contrailDate\":\"" + contrailDate + '\"' +
                ",\"finished\":" + finished +
                ",\"locationTimeRange\":\"" + locationTimeRange + '\"' +
                ",\"positionType\":" + positionType +
                ",\"beginTime\":" + beginTime +
                ",\"endTime\":" + endTime +
                ",\"isFirstTrackPoint\":" + isFirstTrackPoint +
                ",\"mediumPointType\":" + mediumPointType +
                '}';
    }
}

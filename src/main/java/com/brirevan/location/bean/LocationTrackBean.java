/*
 * Plain data holder for one track point from the server: position, radius, time, address, type,
 * date, stay range and arrival and departure times. Every field is a boxed type, so a value
 * missing from the source stays null instead of turning into 0. toString renders most fields as
 * JSON-shaped text.
 */
package com.brirevan.location.bean;

/**
 * 网络轨迹点实体，getContrail 返回的 locationContrail 列表项
 */
public class LocationTrackBean {
    /** 序号，下一次请求从最后一个序号之后拉取 */
    private Integer sortId;
    /** 纬度 */
    private Double latitude;
    /** 经度 */
    private Double longitude;
    /** 半径 */
    private Integer radius;
    /** 该轨迹点的记录时间 */
    private String locationTime;
    /** 该轨迹点的地址 */
    private String address;
    /**
     * Text field that is quoted in toString the same way as address.
     */
    private String poi;
    /** 轨迹点类型 */
    private Integer type;
    /** 轨迹日期，与请求的 qdate 相同，如 2016-09-08 */
    private String contrailDate;
    /** 停留时间段文字 */
    private String locationTimeRange;
    /** 地点类型 0 学校 1 家 */
    private Integer positionType;
    /** 到达时间 */
    private Long beginTime;
    /** 离开时间 */
    private Long endTime;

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

    @Override
    public String toString() {
        // Built by plain concatenation. Numbers are written bare and strings inside quotes, so a
        // null number prints as null but a null string prints as "null". Example: sortId 5,
        // latitude null and address null give
        // {"sortId":5,"latitude":null,...,"address":"null",...}. locationTimeRange is not included
        // in the output.
        return "{" +
                "\"sortId\":" + sortId +
                ",\"latitude\":" + latitude +
                ",\"longitude\":" + longitude +
                ",\"radius\":" + radius +
                ",\"locationTime\":\"" + locationTime + '\"' +
                ",\"address\":\"" + address + '\"' +
                ",\"poi\":\"" + poi + '\"' +
                ",\"type\":" + type +
                ",\"contrailDate\":\"" + contrailDate + '\"' +
                ",\"positionType\":" + positionType +
                ",\"beginTime\":" + beginTime +
                ",\"endTime\":" + endTime +
                '}';
    }
}

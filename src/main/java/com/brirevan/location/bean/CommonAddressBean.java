/*
 * Carries one common-address record between the app and the server as plain fields with getters
 * and setters. zone and wifiInfo are held as raw JSON strings and are not decoded in this class.
 * toString writes a JSON-like line for logs.
 */
package com.brirevan.location.bean;

import java.util.Date;

/**
 * 常用地址网络实体，与服务器 /smartwatch/markLocation 交互的请求体和响应体
 */
public class CommonAddressBean {
    /** 地址id，服务器生成 */
    private Long addressId;
    /** 手表id */
    private String watchId;
    /** 区域，AreaCircle 的 json */
    private String zone;
    /** 地址分类，3 培训班 4 外婆家 5 同学家 9 自定义 98 推荐 99 营业厅 */
    private Integer type;
    /** 区域形状，0 圆 */
    private Integer shape;
    /** 地点名称 */
    private String siteName;
    /** 地点描述 */
    private String describe;
    /** 扩展信息 */
    private String extra;
    /** 创建时间 */
    private Date createTime;
    /** 更新时间 */
    private Date updateTime;
    /** 附近 wifi，SchoolGuardWifi 的 json */
    private String wifiInfo;
    /** 详细地址 */
    private String address;

    public Long getAddressId() {
        return addressId;
    }

    public void setAddressId(Long addressId) {
        this.addressId = addressId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    /**
     * Stores whatever string it is given; this class neither checks nor parses the circle's JSON.
     */
    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public Integer getType() {
        return type;
    }

    /**
     * type is boxed, so a record with no category holds null rather than one of the listed codes.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getShape() {
        return shape;
    }

    public void setShape(Integer shape) {
        this.shape = shape;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public String getWifiInfo() {
        return wifiInfo;
    }

    public void setWifiInfo(String wifiInfo) {
        this.wifiInfo = wifiInfo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Leaves out extra, createTime and updateTime, so logs of two records that differ only in
     * those fields look the same.
     */
    @Override
    public String toString() {
        // Numbers are written bare and strings between quotes as they are. For example, addressId
        // 7 and siteName home give {"addressId":7,...,"siteName":"home",...}.
        return "{" +
                "\"addressId\":" + addressId +
                ",\"watchId\":\"" + watchId + '\"' +
                ",\"zone\":\"" + zone + '\"' +
                ",\"type\":" + type +
                ",\"shape\":" + shape +
                ",\"siteName\":\"" + siteName + '\"' +
                ",\"describe\":\"" + describe + '\"' +
                ",\"wifiInfo\":\"" + wifiInfo + '\"' +
                ",\"address\":\"" + address + '\"' +
                '}';
    }
}

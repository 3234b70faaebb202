/*
 * Shared part of a chat message body: where the watch was when the message was sent, held as three
 * latitude, longitude and radius sets (plain, gd-prefixed and baidu-prefixed) plus a place text.
 * toJSON turns the whole object into JSON text through JSONUtil. Every number is a primitive
 * double, so any set that was never filled reads as 0.
 */
package com.brirevan.watch.view.weichat.bean;

import com.brirevan.watch.util.JSONUtil;

/**
 * 聊天消息体（以JSON存放在 DialogMsg 的 msg 中）的公共部分：发送时手表的位置
 */
public class ChatMessage {

    private double latitude;
    private double longitude;
    private double radius;
    private double gdLatitude;
    private double gdLongitude;
    private double gdRadius;
    /**
     * The accessors keep the same spelling as the field; renaming only one side leaves them
     * mismatched.
     */
    private double baiduLatidute;
    private double baiduLongtidute;
    private double baiduRadius;
    /**
     * Text description of where the watch was when the message was sent.
     */
    private String watchLocation;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public double getGdLatitude() {
        return gdLatitude;
    }

    public void setGdLatitude(double gdLatitude) {
        this.gdLatitude = gdLatitude;
    }

    public double getGdLongitude() {
        return gdLongitude;
    }

    public void setGdLongitude(double gdLongitude) {
        this.gdLongitude = gdLongitude;
    }

    public double getGdRadius() {
        return gdRadius;
    }

    public void setGdRadius(double gdRadius) {
        this.gdRadius = gdRadius;
    }

    public double getBaiduLatidute() {
        return baiduLatidute;
    }

    public void setBaiduLatidute(double baiduLatidute) {
        this.baiduLatidute = baiduLatidute;
    }

    public double getBaiduLongtidute() {
        return baiduLongtidute;
    }

    public void setBaiduLongtidute(double baiduLongtidute) {
        this.baiduLongtidute = baiduLongtidute;
    }

    public double getBaiduRadius() {
        return baiduRadius;
    }

    public void setBaiduRadius(double baiduRadius) {
        this.baiduRadius = baiduRadius;
    }

    public String getWatchLocation() {
        return watchLocation;
    }

    public void setWatchLocation(String watchLocation) {
        this.watchLocation = watchLocation;
    }

    public String toJSON() {
        // Serializes all of this object's state through JSONUtil, so subclass fields are included
        // with the shared ones.
        return JSONUtil.toJSON(this);
    }

}

/*
 * Plain data holder for one wear report of a watch, with getters, setters and a toString that
 * lists every field.
 */
package com.brirevan.wearremind.bean;

/**
 * 佩戴记录：手表上报的佩戴状态（推送内容或服务器最新记录）。
 * type 0 为未佩戴，其他为已佩戴；location 为 "纬度,经度"。
 */
public class WearRecord {

    private String watchId;

    /** 0 未佩戴，1 佩戴 */
    private int type;

    private String title;

    /**
     * title and alert are stored as given; this class neither formats nor checks them.
     */
    private String alert;

    /**
     * A Long so that a record without a time stays null instead of 0; this class does not fix the
     * unit.
     */
    private Long createTime;

    /** "latitude,longitude" */
    private String location;

    /**
     * Kept alongside location; nothing here derives one from the other.
     */
    private String address;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * String fields print inside single quotes, so a null one shows as 'null'.
     */
    @Override
    public String toString() {
        return "WearRecord{" +
                "watchId='" + watchId + '\'' +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", alert='" + alert + '\'' +
                ", createTime=" + createTime +
                ", location='" + location + '\'' +
                ", address='" + address + '\'' +
                '}';
    }
}

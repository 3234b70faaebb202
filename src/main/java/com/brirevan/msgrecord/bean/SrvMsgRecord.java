/*
 * Holds one server-side message record. Its fields are only read, through getters, and are filled
 * from outside. It keeps the location both as location and as baiduLocation, along with the expiry
 * time and display extras.
 */
package com.brirevan.msgrecord.bean;

/**
 * A message record as the server sends it in a sync; converted to MsgRecord before it is stored.
 */
public class SrvMsgRecord {
    private String id;
    private String mobileId;
    private String watchId;
    private Integer type;
    private String title;
    private String content;
    private String location;
    private String baiduLocation;
    private Integer status;
    /**
     * createTime is a primitive long, so it reads 0 when the server omits it. updateTime, by
     * contrast, is a boxed Long and can be null.
     */
    private long createTime;
    private Long updateTime;
    /**
     * Time after which the record is no longer shown; 0 means it never expires.
     */
    private long expTime;
    private String activityId;
    private String pushNotice;
    private String address;
    private String poiFirstName;
    private String extra;

    public String getId() {
        return id;
    }

    public String getMobileId() {
        return mobileId;
    }

    public String getWatchId() {
        return watchId;
    }

    public Integer getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLocation() {
        return location;
    }

    public String getBaiduLocation() {
        return baiduLocation;
    }

    public Integer getStatus() {
        return status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public long getExpTime() {
        return expTime;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getPushNotice() {
        return pushNotice;
    }

    public String getAddress() {
        return address;
    }

    public String getPoiFirstName() {
        return poiFirstName;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Only the identifying and display fields are printed. The location, address, status, activity
     * and extra fields are left out.
     */
    @Override
    public String toString() {
        return "SrvMsgRecord{" +
                "id='" + id + '\'' +
                ", watchId='" + watchId + '\'' +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", createTime=" + createTime +
                ", expTime=" + expTime +
                '}';
    }
}

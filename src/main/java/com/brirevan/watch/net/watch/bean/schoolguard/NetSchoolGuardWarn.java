/*
 * Read-only holder for one school-guard record, with fifteen fields, getters only and no setters,
 * and every number in a wrapper type, so an absent value reads back as null rather than zero and
 * must be checked before unboxing.
 */
package com.brirevan.watch.net.watch.bean.schoolguard;

import java.util.Date;

/**
 * 上学守护记录（服务器或推送内容）
 */
public class NetSchoolGuardWarn {

    private String id;
    private String watchId;
    private Integer type;
    private String content;
    private Date createTime;
    private Double latitude;
    private Double longitude;
    private Integer radius;
    private String address;
    private String title;
    private String alert;
    /**
     * A second latitude, longitude and radius set kept beside latitude, longitude and radius; the
     * two sets are separate fields and nothing here converts one into the other.
     */
    private Double baiduLatitude;
    private Double baiduLongitude;
    private Integer baiduRadius;
    private String markLoc;

    public String getId() {
        return id;
    }

    public String getWatchId() {
        return watchId;
    }

    public Integer getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Integer getRadius() {
        return radius;
    }

    public String getAddress() {
        return address;
    }

    public String getTitle() {
        return title;
    }

    public String getAlert() {
        return alert;
    }

    public Double getBaiduLatitude() {
        return baiduLatitude;
    }

    public Double getBaiduLongitude() {
        return baiduLongitude;
    }

    public Integer getBaiduRadius() {
        return baiduRadius;
    }

    public String getMarkLoc() {
        return markLoc;
    }
}

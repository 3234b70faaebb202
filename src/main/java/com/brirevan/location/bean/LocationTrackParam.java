/*
 * Request parameters for fetching a watch's track on one date, with a sort id. toString builds
 * JSON-like text by concatenation. A null string field prints as "null" inside quotes, while a
 * null sortId prints as bare null.
 */
package com.brirevan.location.bean;

/**
 * 轨迹地址列表实体
 */
public class LocationTrackParam {
    private String watchId;
    /** 时间,2016-09-08 */
    private String qdate;
    private Integer sortId;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getQdate() {
        return qdate;
    }

    public void setQdate(String qdate) {
        this.qdate = qdate;
    }

    public Integer getSortId() {
        return sortId;
    }

    public void setSortId(Integer sortId) {
        this.sortId = sortId;
    }

    @Override
    public String toString() {
        return "{" +
                "\"watchId\":\"" + watchId + '\"' +
                ",\"qdate\":\"" + qdate + '\"' +
                ",\"sortId\":" + sortId +
                '}';
    }
}

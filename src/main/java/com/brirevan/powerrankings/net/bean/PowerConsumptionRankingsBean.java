/*
 * Jackson-bound reply of the battery-detail endpoint: the watch id, a battery value, an upload
 * timestamp and the per-app detail list. The fields are boxed, so any that are absent from the
 * JSON stay null. The presenter replaces a null battery or uploadTime with 0 and falls back to the
 * cache when details is null.
 */
package com.brirevan.powerrankings.net.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Unknown JSON properties are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PowerConsumptionRankingsBean {

    private String watchId;

    private Integer battery;

    private Long uploadTime;

    private List<PowerConsumptionRankingsDetailsItemBean> details;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Integer getBattery() {
        return battery;
    }

    public void setBattery(Integer battery) {
        this.battery = battery;
    }

    public Long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(Long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public List<PowerConsumptionRankingsDetailsItemBean> getDetails() {
        return details;
    }

    public void setDetails(List<PowerConsumptionRankingsDetailsItemBean> details) {
        this.details = details;
    }

    @Override
    public String toString() {
        return "PowerConsumptionRankingsBean{" +
                "watchId='" + watchId + '\'' +
                ", battery=" + battery +
                ", uploadTime=" + uploadTime +
                ", details=" + details +
                '}';
    }
}

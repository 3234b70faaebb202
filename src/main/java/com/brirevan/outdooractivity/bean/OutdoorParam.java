/*
 * Carries the watch id as the request body for the outdoor detail call.
 */
package com.brirevan.outdooractivity.bean;

/**
 * Request body of /smartwatch/outdoorActivities/getDetail.
 */
public class OutdoorParam {

    private String watchId;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }
}

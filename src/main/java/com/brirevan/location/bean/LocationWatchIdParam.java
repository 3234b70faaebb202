/*
 * Request body that carries only a watch id; toString prints it as a one-field JSON object, so a
 * null id shows as "null".
 */
package com.brirevan.location.bean;

/**
 * 只带手表id的请求体
 */
public class LocationWatchIdParam {
    private String watchId;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    @Override
    public String toString() {
        return "{\"watchId\":\"" + watchId + "\"}";
    }
}

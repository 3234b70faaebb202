/*
 * Carries one location correction for a watch: the record's creation time, the corrected latitude
 * and longitude, and the new address. locationCreateTime is a primitive long, so it defaults to 0
 * when never set, while every other field defaults to null.
 */
package com.brirevan.location.constant;

public class RectificationBean {
    private String watchId;
    private long locationCreateTime;
    private Double correctLat;
    private Double correctLon;
    private String newAddress;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public long getLocationCreateTime() {
        return locationCreateTime;
    }

    public void setLocationCreateTime(long locationCreateTime) {
        this.locationCreateTime = locationCreateTime;
    }

    public Double getCorrectLat() {
        return correctLat;
    }

    public void setCorrectLat(Double correctLat) {
        this.correctLat = correctLat;
    }

    public Double getCorrectLon() {
        return correctLon;
    }

    public void setCorrectLon(Double correctLon) {
        this.correctLon = correctLon;
    }

    public String getNewAddress() {
        return newAddress;
    }

    public void setNewAddress(String newAddress) {
        this.newAddress = newAddress;
    }

    @Override
    public String toString() {
        // Builds JSON-shaped text by concatenation. With watchId null and correctLat null it
        // yields {"watchId":"null",...,"correctLat":null,...}, so null strings appear quoted and
        // null numbers appear bare.
        return "{" +
                "\"watchId\":\"" + watchId + '\"' +
                ",\"locationCreateTime\":" + locationCreateTime +
                ",\"correctLat\":" + correctLat +
                ",\"correctLon\":" + correctLon +
                ",\"newAddress\":\"" + newAddress + '\"' +
                '}';
    }
}

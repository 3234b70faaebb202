/*
 * Mutable settings bean for how often one watch's location is fetched, plus a multi-location flag,
 * a fixed-position scene value and the uid that changed the setting. Every field is a boxed type
 * or a String, so any value that was never set reads as null. Callers that unbox frequency,
 * isMulti or fixedPositionScene must check for null first. toString gives a readable dump for
 * logs.
 */
package com.brirevan.location.constant;

/**
 * user watch frequency to location
 */
public class Frequency {

    /**
     * watch id
     */
    private String watchId;

    /**
     * frequency to get location
     */
    private Integer frequency;

    /**
     * Whether use frequency in multi-location
     */
    private Boolean isMulti;

    /**
     * fixedPosition Frequency scene
     */
    private Integer fixedPositionScene;

    /**
     * 修改频率的UID
     */
    private String uid;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Integer getFrequency() {
        return frequency;
    }

    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }

    public Boolean getIsMulti() {
        return isMulti;
    }

    public void setIsMulti(Boolean multi) {
        isMulti = multi;
    }

    public Integer getFixedPositionScene() {
        return fixedPositionScene;
    }

    public void setFixedPositionScene(Integer fixedPositionScene) {
        this.fixedPositionScene = fixedPositionScene;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Only watchId and uid are wrapped in single quotes, and a null one prints as 'null'.
        return "Frequency{" +
                "watchId='" + watchId + '\'' +
                ", frequency=" + frequency +
                ", isMulti=" + isMulti +
                ", fixedPositionScene=" + fixedPositionScene +
                ", uid='" + uid + '\'' +
                '}';
    }
}

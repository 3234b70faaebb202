/*
 * Holds the phone details attached to a page performance report as plain string fields;
 * H5PeformanceBean carries it as device next to the timings.
 */
package com.brirevan.h5.bean;

/**
 * The phone part of a page performance report.
 */
public class DeviceBean {

    /**
     * A plain string; no format is enforced here.
     */
    private String address;
    private String deviceId;
    private String model;
    /**
     * Sits beside the phone's model, so one report carries both.
     */
    private String watchModel;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getWatchModel() {
        return watchModel;
    }

    public void setWatchModel(String watchModel) {
        this.watchModel = watchModel;
    }

    @Override
    public String toString() {
        return "DeviceBean{address=" + address + ", deviceId=" + deviceId + ", model=" + model + ", watchModel=" + watchModel + "}";
    }
}

/*
 * Pairs a page's timing data (WbPfm) with the phone details (DeviceBean) in one report. toString
 * nests each object's own toString output, and a missing one prints as null.
 */
package com.brirevan.h5.bean;

/**
 * A page performance report: timings and device.
 */
public class H5PeformanceBean {

    private WbPfm wbPfm;
    private DeviceBean device;

    public WbPfm getWbPfm() {
        return wbPfm;
    }

    public void setWbPfm(WbPfm wbPfm) {
        this.wbPfm = wbPfm;
    }

    public DeviceBean getDevice() {
        return device;
    }

    public void setDevice(DeviceBean device) {
        this.device = device;
    }

    @Override
    public String toString() {
        return "H5PeformanceBean{wbPfm=" + wbPfm + ", device=" + device + "}";
    }
}

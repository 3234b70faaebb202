/*
 * Load timings and the network type of one page, all held as text and carried without any
 * calculation.
 */
package com.brirevan.h5.bean;

/**
 * Timings of a page load (ms) and the network type.
 */
public class WbPfm {

    private String wbInit;
    private String wbResponse;
    /**
     * This is set on its own; nothing here works it out from wbInit and wbResponse or checks it
     * against them.
     */
    private String wbTotal;
    private String netType;

    public String getWbInit() {
        return wbInit;
    }

    public void setWbInit(String wbInit) {
        this.wbInit = wbInit;
    }

    public String getWbResponse() {
        return wbResponse;
    }

    public void setWbResponse(String wbResponse) {
        this.wbResponse = wbResponse;
    }

    public String getWbTotal() {
        return wbTotal;
    }

    public void setWbTotal(String wbTotal) {
        this.wbTotal = wbTotal;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    @Override
    public String toString() {
        // The fields print as the strings they were given, with no units added.
        return "WbPfm{wbInit=" + wbInit + ", wbResponse=" + wbResponse + ", wbTotal=" + wbTotal + ", netType=" + netType + "}";
    }
}

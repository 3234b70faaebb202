/*
 * A plain carrier for the address and points a survey page sends; no field is checked or
 * converted.
 */
package com.brirevan.h5.bean;

/**
 * The address a survey page sends, with the points the survey earns.
 */
public class SendAddress {

    private String address;
    /**
     * The points are kept as the text the page sent and are never parsed into a number here.
     */
    private String integral;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    @Override
    public String toString() {
        return "SendAddress{address=" + address + ", integral=" + integral + "}";
    }
}

/*
 * Simple holder pairing a watch ID with its mobile number and short number. It has only accessors
 * and no equals or hashCode, so two instances compare equal only when they are the same object.
 */
package com.brirevan.contact.net.bean;

/**
 * 手表的长号与短号
 */
public class NetShortContact {

    private String watchId;
    private String mobileNumber;
    private String shortNumber;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getShortNumber() {
        return shortNumber;
    }

    public void setShortNumber(String shortNumber) {
        this.shortNumber = shortNumber;
    }
}

/*
 * Plain holder with getters and setters for the Android notification of a push; extras nest an
 * ImExtras, and toString prints all three fields, with extras printed through ImExtras.toString.
 */
package com.brirevan.common.push.bean;

/**
 * Android part of a push notification: its title, its text (alert) and extras.
 */
public class ImAndroid {
    private String title;
    private String alert;
    private ImExtras extras;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public ImExtras getExtras() {
        return extras;
    }

    public void setExtras(ImExtras extras) {
        this.extras = extras;
    }

    @Override
    public String toString() {
        // A null field prints as the word null.
        return "ImAndroid{" +
                "title='" + title + '\'' +
                ", alert='" + alert + '\'' +
                ", extras=" + extras +
                '}';
    }
}

/*
 * Holds one text field, expTime, with a getter, a setter and a toString; the value is kept exactly
 * as given and is never parsed here.
 */
package com.brirevan.common.push.bean;

/**
 * Extras of a push notification: expTime is the time (ms, as text) after which the message is
 * out of date; "-1" means it never expires.
 */
public class ImExtras {
    private String expTime;

    public String getExpTime() {
        return expTime;
    }

    public void setExpTime(String expTime) {
        this.expTime = expTime;
    }

    @Override
    public String toString() {
        return "ImExtras{" +
                "expTime='" + expTime + '\'' +
                '}';
    }
}

/*
 * Holds a notice's activity id and page address read-only. With no setters or constructor, both
 * fields are set only by reflection, such as a JSON reader.
 */
package com.brirevan.component.api.msgrecord.bean;

/**
 * The page a pushed notice opens.
 */
public class PushNotice {
    private String activityId;
    private String url;

    public String getActivityId() {
        return activityId;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "PushNotice{" +
                "activityId='" + activityId + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}

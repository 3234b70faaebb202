/*
 * Holds a dial's pendant positions, grouped as time, date and extra lists.
 */
package com.brirevan.photodial.bean;

import java.util.List;

/**
 * 表盘内容：时间、日期和其他挂件的位置
 */
public class DialContent {
    /**
     * There are no setters or initialisers, so each list may be null, and callers should check
     * before iterating.
     */
    private List<PendantProperty> timePropertyList;
    private List<PendantProperty> datePropertyList;
    private List<PendantProperty> extraProperties;

    public List<PendantProperty> getTimePropertyList() {
        return timePropertyList;
    }

    public List<PendantProperty> getDatePropertyList() {
        return datePropertyList;
    }

    public List<PendantProperty> getExtraProperties() {
        return extraProperties;
    }
}

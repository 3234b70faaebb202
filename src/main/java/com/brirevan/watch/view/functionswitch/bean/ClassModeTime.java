/*
 * Start and end time of one class-mode period, kept as strings. The no-argument constructor leaves
 * both null until the setters fill them, while the two-argument constructor sets them directly. No
 * format or order check is made on either value.
 */
package com.brirevan.watch.view.functionswitch.bean;

/**
 * 上课模式一个时段的开始与结束时间(HH:mm:ss)，以json存于上课模式的 amTime/pmTime/nmTime
 */
public class ClassModeTime {

    private String startTime;

    private String endTime;

    public ClassModeTime() {
    }

    public ClassModeTime(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}

/*
 * Mutable holder for the single-period class-disable schedule: a week repeat value and four time
 * strings for the morning and afternoon start and end. Every field is boxed or a string, with no
 * defaults or checks, so any of them may be null. The times are stored exactly as given, and the
 * getters return them unchanged for the caller to parse or serialize.
 */
package com.brirevan.watch.view.functionswitch.bean;

/**
 * 上课禁用（单时段手表）的时间设置，存于手表账户的 period(json)
 */
public class ClassDisableTimeBean {

    private Integer week;//重复周期（按位）

    private String morningStart;//上午开始 HH:mm:ss

    private String morningEnd;//上午结束

    private String afternoonStart;//下午开始

    private String afternoonEnd;//下午结束

    public Integer getWeek() {
        return week;
    }

    public void setWeek(Integer week) {
        this.week = week;
    }

    public String getMorningStart() {
        return morningStart;
    }

    public void setMorningStart(String morningStart) {
        this.morningStart = morningStart;
    }

    public String getMorningEnd() {
        return morningEnd;
    }

    public void setMorningEnd(String morningEnd) {
        this.morningEnd = morningEnd;
    }

    public String getAfternoonStart() {
        return afternoonStart;
    }

    public void setAfternoonStart(String afternoonStart) {
        this.afternoonStart = afternoonStart;
    }

    public String getAfternoonEnd() {
        return afternoonEnd;
    }

    public void setAfternoonEnd(String afternoonEnd) {
        this.afternoonEnd = afternoonEnd;
    }
}

/*
 * Maps one timed reminder of a watch to a timed_reminder row, with server id, title, trigger time,
 * weeks, alarm voice, status, color and four Integer switches. Every value is a wrapper or String,
 * so any column left unset is stored as null rather than 0, and code reading these Integers must
 * handle null before unboxing. The class is a plain holder with no logic; another layer builds the
 * view-side TimedReminder that LifePlanSwitchEvent carries.
 */
package com.brirevan.watch.dao.timedreminder;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 手表的定时提醒（作息计划）
 */
@DatabaseTable(tableName = "timed_reminder")
public class DbTimedReminder {

    /**
     * Local key generated by ORMLite on insert, separate from timedReminderId, which is kept as
     * its own column.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField
    private String timedReminderId;
    @DatabaseField
    private String watchId;
    @DatabaseField
    private String title;
    /**
     * hours and minutes are stored as separate columns; nothing here checks their range, so any
     * value the caller sets is stored as given.
     */
    @DatabaseField
    private Integer hours;
    @DatabaseField
    private Integer minutes;
    /**
     * Stored as given; this class applies no check or decoding.
     */
    @DatabaseField
    private Integer weeks;
    @DatabaseField
    private String alarmVoiceId;
    /**
     * Unboxing a null status from a row saved without one throws NullPointerException.
     */
    @DatabaseField
    private Integer status;
    /**
     * Kept as a String exactly as set; nothing here parses it.
     */
    @DatabaseField
    private String color;
    /**
     * These switch values are Integer rather than boolean, so each can be null as well as hold a
     * value.
     */
    @DatabaseField
    private Integer weatherAlarmSwitch;
    @DatabaseField
    private Integer display;
    @DatabaseField
    private Integer soundSwitch;
    @DatabaseField
    private Integer vibrationSwitch;

    public String getTimedReminderId() {
        return timedReminderId;
    }

    public void setTimedReminderId(String timedReminderId) {
        this.timedReminderId = timedReminderId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getHours() {
        return hours;
    }

    public void setHours(Integer hours) {
        this.hours = hours;
    }

    public Integer getMinutes() {
        return minutes;
    }

    public void setMinutes(Integer minutes) {
        this.minutes = minutes;
    }

    public Integer getWeeks() {
        return weeks;
    }

    public void setWeeks(Integer weeks) {
        this.weeks = weeks;
    }

    public String getAlarmVoiceId() {
        return alarmVoiceId;
    }

    public void setAlarmVoiceId(String alarmVoiceId) {
        this.alarmVoiceId = alarmVoiceId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Integer getWeatherAlarmSwitch() {
        return weatherAlarmSwitch;
    }

    public void setWeatherAlarmSwitch(Integer weatherAlarmSwitch) {
        this.weatherAlarmSwitch = weatherAlarmSwitch;
    }

    public Integer getDisplay() {
        return display;
    }

    public void setDisplay(Integer display) {
        this.display = display;
    }

    public Integer getSoundSwitch() {
        return soundSwitch;
    }

    public void setSoundSwitch(Integer soundSwitch) {
        this.soundSwitch = soundSwitch;
    }

    public Integer getVibrationSwitch() {
        return vibrationSwitch;
    }

    public void setVibrationSwitch(Integer vibrationSwitch) {
        this.vibrationSwitch = vibrationSwitch;
    }
}

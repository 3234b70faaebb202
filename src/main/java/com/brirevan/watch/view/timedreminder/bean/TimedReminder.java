/*
 * Data bean for one watch alarm, which TimedReminderUtil turns to and from JSON. All numeric
 * fields are boxed, so a missing value stays null. The list screens also insert placeholder
 * entries, marked by weeks -1, which carry no time and are drawn as empty grid cells.
 */
package com.brirevan.watch.view.timedreminder.bean;

/**
 * 定时提醒（手表闹钟），与服务器 /watchalarm 交换的数据
 */
public class TimedReminder {

    /**
     * findConflictTime uses the id to skip the reminder being edited, so two entries that share an
     * id are never reported as conflicting.
     */
    private String id;

    private String watchId;

    private String title;

    /**
     * When either hours or minutes is null, the adapter draws the entry as a placeholder, conflict
     * checks skip it and the time sort puts it last.
     */
    private Integer hours;

    private Integer minutes;

    /**
     * 重复的天：bit0 周一 ... bit6 周日（见 HandleWeekUtils）；列表中的占位项为 -1
     */
    private Integer weeks;

    private String alarmVoiceId;

    /**
     * 1 开，0 关
     */
    private Integer status;

    /**
     * 背景色，如 "#ffb74d"
     */
    private String color;

    /**
     * A null value is drawn as 0 in the list.
     */
    private Integer weatherAlarmSwitch;

    private Integer display;

    /**
     * When combined into the ring/vibrate value, only 1 counts as on; for example, sound 1 and
     * vibration 1 give 3.
     */
    private Integer soundSwitch;

    private Integer vibrationSwitch;

    /**
     * 只在界面上用：占位项所在的时段（morning / afternoon / evening），不发给服务器
     */
    private transient String timedPeriod;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    /**
     * For example, 31 sets bits 0 to 4, which is Monday to Friday, and getDays(31) gives
     * "1111100".
     */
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

    /**
     * Only 1 counts as an enabled reminder; any other value, including null, is treated as off.
     */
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

    /**
     * There is no matching getter, and toString leaves this field out.
     */
    public void setTimedPeriod(String timedPeriod) {
        this.timedPeriod = timedPeriod;
    }

    /**
     * alarmVoiceId and timedPeriod are not printed.
     */
    @Override
    public String toString() {
        return "TimedReminder{" +
                "id='" + id + '\'' +
                ", watchId='" + watchId + '\'' +
                ", title='" + title + '\'' +
                ", hours=" + hours +
                ", minutes=" + minutes +
                ", weeks=" + weeks +
                ", status=" + status +
                ", color='" + color + '\'' +
                ", weatherAlarmSwitch=" + weatherAlarmSwitch +
                ", display=" + display +
                ", soundSwitch=" + soundSwitch +
                ", vibrationSwitch=" + vibrationSwitch +
                '}';
    }
}

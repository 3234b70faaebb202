/*
 * Mutable description of one timed-reminder theme, with a name, an icon string and four Integer
 * settings, each behind a plain getter and setter that checks nothing.
 */
package com.brirevan.watch.net.watch.bean.timedreminder;

/**
 * 定时提醒的主题（服务器格式）
 */
public class NetTimedReminderThemes {

    private String name;
    private String icon;
    /**
     * weatherAlarmSwitch, display, isNew and order are Integer wrappers, so each can be null when
     * the server leaves it out, and unboxing one without a check throws NullPointerException.
     */
    private Integer weatherAlarmSwitch;
    private Integer display;
    private Integer isNew;
    private Integer order;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public Integer getIsNew() {
        return isNew;
    }

    public void setIsNew(Integer isNew) {
        this.isNew = isNew;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }
}

/*
 * Maps one reminder theme to a timed_reminder_themes row: name, icon, weather alarm switch,
 * display, isNew and order. mobileId has a setter only, so it is written when rows are stored but
 * not read back through this class. All values are wrappers or Strings and stay null when unset.
 */
package com.brirevan.watch.dao.timedreminder;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 定时提醒的主题（服务器下发的主题列表的本地缓存）
 */
@DatabaseTable(tableName = "timed_reminder_themes")
public class DbTimedReminderThemes {

    /**
     * Generated on insert and has no accessor here.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField
    private String name;
    @DatabaseField
    private String icon;
    @DatabaseField
    private Integer weatherAlarmSwitch;
    @DatabaseField
    private Integer display;
    @DatabaseField
    private Integer isNew;
    /**
     * An Integer, so themes saved without it have a null order; this class does no sorting.
     */
    @DatabaseField
    private Integer order;
    @DatabaseField
    private String mobileId;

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

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }
}

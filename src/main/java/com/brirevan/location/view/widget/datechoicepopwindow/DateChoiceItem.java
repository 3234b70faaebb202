/*
 * A data bean holding two display strings and a selection flag that TrackDateListAdapter sets and
 * clears.
 */
package com.brirevan.location.view.widget.datechoicepopwindow;

/**
 * Description :手表轨迹日期列表项
 */

public class DateChoiceItem {
    private String day;
    private String week;
    private boolean isSelect;

    public DateChoiceItem() {

    }

    /**
     * Arguments are in the order week then day, the reverse of the field order.
     */
    public DateChoiceItem(String week, String day) {
        this.week = week;
        this.day = day;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String toString() {
        // Builds a JSON-like string for logging; the values are inserted without escaping.
        return "{" +
                "\"dateDay\":\"" + day + '\"' +
                ",\"dateWeek\":\"" + week + '\"' +
                ",\"isSelect\":" + isSelect +
                '}';
    }
}

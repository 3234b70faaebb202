/*
 * Mutable bean for one entry of the week and month history lists. OutdoorServiceImpl stores these
 * lists as JSON strings in the database and rebuilds them with JSONUtil.toCollection, using this
 * class as the element type.
 */
package com.brirevan.outdooractivity.bean;

public class HistoryDay {
    private int activitiesTime;
    private String activitiesDate;
    private String qualifiedProportion;
    private String showDate;
    /**
     * Kept separate from activitiesTime and as a float rather than an int; no setter derives one
     * value from the other.
     */
    private float showTime;
    private String dialogTip;//弹窗提示语

    public int getActivitiesTime() {
        return activitiesTime;
    }

    public void setActivitiesTime(int activitiesTime) {
        this.activitiesTime = activitiesTime;
    }

    public String getActivitiesDate() {
        return activitiesDate;
    }

    public void setActivitiesDate(String activitiesDate) {
        this.activitiesDate = activitiesDate;
    }

    public String getQualifiedProportion() {
        return qualifiedProportion;
    }

    public void setQualifiedProportion(String qualifiedProportion) {
        this.qualifiedProportion = qualifiedProportion;
    }

    public String getShowDate() {
        return showDate;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    public float getShowTime() {
        return showTime;
    }

    public void setShowTime(float showTime) {
        this.showTime = showTime;
    }

    public String getDialogTip() {
        return dialogTip;
    }

    public void setDialogTip(String dialogTip) {
        this.dialogTip = dialogTip;
    }

    @Override
    public String toString() {
        // Prints showTime in quotes like the string fields, and lists it before showDate, so the
        // output order differs from the field order.
        return "HistoryDay{" +
                "activitiesTime=" + activitiesTime +
                ", activitiesDate='" + activitiesDate + '\'' +
                ", qualifiedProportion='" + qualifiedProportion + '\'' +
                ", showTime='" + showTime + '\'' +
                ", showDate='" + showDate + '\'' +
                ", dialogTip='" + dialogTip + '\'' +
                '}';
    }
}

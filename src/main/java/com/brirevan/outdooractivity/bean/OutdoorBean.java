/*
 * Holds one watch's outdoor activity detail as plain fields. The same shape serves the server
 * reply, the IM push and the local copy, and OutdoorMainActivity reads the time, title, subtitle
 * and week list from it.
 */
package com.brirevan.outdooractivity.bean;

import java.util.List;

/**
 * Outdoor activity detail of a watch, as the server and the IM push (451) send it and as
 * OutdoorServiceImpl stores it in DbOutdoorBean.
 */
public class OutdoorBean {

    private String watchId;
    /**
     * Today's minutes. The screen formats it with the outdoor_minutes string.
     */
    private int activitiesTime;//今日活动时间(分钟)
    /**
     * Kept as text, as received. The history rows fall back to a HistoryDay's own activitiesDate
     * when its showDate is empty.
     */
    private String activitiesDate;
    private String title;
    private String subtitle;
    /**
     * The bind, create and update times are carried as received, and no shown code converts them.
     */
    private long bindTime;
    private long createTime;
    private long updateTime;
    /**
     * Either list may be null. showDetail checks the week list before walking it.
     */
    private List<HistoryDay> weekHistoryActivities;
    private List<HistoryDay> monthHistoryActivities;

    /**
     * OutdoorMainActivity compares this against its own watch. A null value is treated as
     * matching.
     */
    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public long getBindTime() {
        return bindTime;
    }

    public void setBindTime(long bindTime) {
        this.bindTime = bindTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public List<HistoryDay> getWeekHistoryActivities() {
        return weekHistoryActivities;
    }

    public void setWeekHistoryActivities(List<HistoryDay> weekHistoryActivities) {
        this.weekHistoryActivities = weekHistoryActivities;
    }

    public List<HistoryDay> getMonthHistoryActivities() {
        return monthHistoryActivities;
    }

    public void setMonthHistoryActivities(List<HistoryDay> monthHistoryActivities) {
        this.monthHistoryActivities = monthHistoryActivities;
    }

    /**
     * Covers only the id, today's time, date, title and update time. The subtitle, bind and create
     * times and both history lists are left out.
     */
    @Override
    public String toString() {
        return "OutdoorBean{" +
                "watchId='" + watchId + '\'' +
                ", activitiesTime=" + activitiesTime +
                ", activitiesDate='" + activitiesDate + '\'' +
                ", title='" + title + '\'' +
                ", updateTime=" + updateTime +
                '}';
    }
}

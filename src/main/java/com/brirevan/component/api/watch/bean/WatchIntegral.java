/*
 * ORMLite-mapped row of the watch_integral table that caches, locally, a watch's points record for
 * one phone account. A row is identified by its generated id, while watchId and mobileId together
 * name whose record it is. Nothing in the mapping makes that pair unique, so a second insert
 * creates a second row. All numbers are Integer wrappers, so a column that was never written reads
 * back as null.
 */
package com.brirevan.component.api.watch.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Points of a watch for a phone account: points, level and sign-in state.
 */
@DatabaseTable(tableName = "watch_integral")
public class WatchIntegral {
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String watchId;
    @DatabaseField
    private String mobileId;
    /**
     * integral, empirical and nextLevelExp are independent columns; nothing here derives a level
     * from them, so only whoever writes them keeps them consistent.
     */
    @DatabaseField
    private Integer integral;
    /**
     * level and levelTitle are stored separately, so updating one does not update the other.
     */
    @DatabaseField
    private Integer level;
    @DatabaseField
    private String levelTitle;
    @DatabaseField
    private Integer empirical;
    @DatabaseField
    private Integer nextLevelExp;
    /**
     * continuousDays and totalSignCount are counts set by callers; no code in this class
     * increments them.
     */
    @DatabaseField
    private Integer continuousDays;
    @DatabaseField
    private Integer totalSignCount;
    @DatabaseField
    private Integer lastSignReward;
    /**
     * lastSignDate is text, so comparing dates requires the caller to parse it in an agreed
     * format.
     */
    @DatabaseField
    private String lastSignDate;
    /**
     * hasSigned is an Integer flag, not a Boolean; it is null when never written, and its other
     * values are set by callers.
     */
    @DatabaseField
    private Integer hasSigned;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public Integer getIntegral() {
        return integral;
    }

    public void setIntegral(Integer integral) {
        this.integral = integral;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getLevelTitle() {
        return levelTitle;
    }

    public void setLevelTitle(String levelTitle) {
        this.levelTitle = levelTitle;
    }

    public Integer getEmpirical() {
        return empirical;
    }

    public void setEmpirical(Integer empirical) {
        this.empirical = empirical;
    }

    public Integer getNextLevelExp() {
        return nextLevelExp;
    }

    public void setNextLevelExp(Integer nextLevelExp) {
        this.nextLevelExp = nextLevelExp;
    }

    public Integer getContinuousDays() {
        return continuousDays;
    }

    public void setContinuousDays(Integer continuousDays) {
        this.continuousDays = continuousDays;
    }

    public Integer getTotalSignCount() {
        return totalSignCount;
    }

    public void setTotalSignCount(Integer totalSignCount) {
        this.totalSignCount = totalSignCount;
    }

    public Integer getLastSignReward() {
        return lastSignReward;
    }

    public void setLastSignReward(Integer lastSignReward) {
        this.lastSignReward = lastSignReward;
    }

    public String getLastSignDate() {
        return lastSignDate;
    }

    public void setLastSignDate(String lastSignDate) {
        this.lastSignDate = lastSignDate;
    }

    public Integer getHasSigned() {
        return hasSigned;
    }

    public void setHasSigned(Integer hasSigned) {
        this.hasSigned = hasSigned;
    }

    @Override
    public String toString() {
        return "WatchIntegral{" +
                "id=" + id +
                ", watchId='" + watchId + '\'' +
                ", mobileId='" + mobileId + '\'' +
                ", integral=" + integral +
                ", level=" + level +
                ", levelTitle='" + levelTitle + '\'' +
                ", empirical=" + empirical +
                ", nextLevelExp=" + nextLevelExp +
                ", continuousDays=" + continuousDays +
                ", totalSignCount=" + totalSignCount +
                ", lastSignReward=" + lastSignReward +
                ", lastSignDate='" + lastSignDate + '\'' +
                ", hasSigned=" + hasSigned +
                '}';
    }
}

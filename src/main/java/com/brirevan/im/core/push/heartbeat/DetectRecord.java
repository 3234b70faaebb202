/*
 * Mutable holder for one network's heartbeat detection state: the current interval, step mode,
 * stability flag, failure counters and the DetectConfig that tunes them. DetectInfoManager fills
 * it from a database row or from defaults and copies it back field by field.
 */
package com.brirevan.im.core.push.heartbeat;

import com.brirevan.im.core.common.config.DetectConfig;

public class DetectRecord {

    /**
     * Database row id, filled only when the record is loaded from a row; default-built records
     * keep 0, which delete then passes to deleteById.
     */
    private int id;
    // 网络标识
    private String networkTag;
    // true短步长，false长步长
    private boolean isShortStep;

    private boolean isStable;

    /**
     * Current heartbeat interval in milliseconds, as DetectInfoManager compares it with 310000 and
     * sets 300000 on CMCC networks.
     */
    private int curHeart;

    private int longStepFailedCount;

    private int shortStepFailedCount;

    private int stableFailededCount;

    private DetectConfig detectConfig;

    /**
     * Set to 0 for every default-built record and otherwise copied to and from the stored row.
     */
    private long expiryDate;

    /**
     * Only set when loaded from the database; DetectInfoManager never writes it back to the row.
     */
    private long createTime;

    /**
     * refresh carries this value into the rebuilt record, while reset sets it back to 0.
     */
    private int retryCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNetworkTag() {
        return networkTag;
    }

    public void setNetworkTag(String networkTag) {
        this.networkTag = networkTag;
    }

    public boolean isStable() {
        return isStable;
    }

    public void setStable(boolean isStable) {
        this.isStable = isStable;
    }

    public boolean isShortStep() {
        return isShortStep;
    }

    public void setShortStep(boolean isShortStep) {
        this.isShortStep = isShortStep;
    }

    public int getCurHeart() {
        return curHeart;
    }

    public void setCurHeart(int curHeart) {
        this.curHeart = curHeart;
    }

    public int getLongStepFailedCount() {
        return longStepFailedCount;
    }

    public void setLongStepFailedCount(int longStepFailedCount) {
        this.longStepFailedCount = longStepFailedCount;
    }

    public int getShortStepFailedCount() {
        return shortStepFailedCount;
    }

    public void setShortStepFailedCount(int shortStepFailedCount) {
        this.shortStepFailedCount = shortStepFailedCount;
    }

    public int getStableFailededCount() {
        return stableFailededCount;
    }

    public void setStableFailededCount(int stableFailededCount) {
        this.stableFailededCount = stableFailededCount;
    }

    public DetectConfig getDetectConfig() {
        return detectConfig;
    }

    public void setDetectConfig(DetectConfig detectConfig) {
        this.detectConfig = detectConfig;
    }

    public long getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(long expiryDate) {
        this.expiryDate = expiryDate;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public String toString() {
        return "DetectRecord{" +
                "id=" + id +
                ", networkTag='" + networkTag + '\'' +
                ", isShortStep=" + isShortStep +
                ", isStable=" + isStable +
                ", curHeart=" + curHeart +
                ", longStepFailedCount=" + longStepFailedCount +
                ", shortStepFailedCount=" + shortStepFailedCount +
                ", stableFailededCount=" + stableFailededCount +
                ", expiryDate=" + expiryDate +
                ", createTime=" + createTime +
                ", retryCount=" + retryCount +
                ", detectConfig=" + detectConfig +
                '}';
    }
}

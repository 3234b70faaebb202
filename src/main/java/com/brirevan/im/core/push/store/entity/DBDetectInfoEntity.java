/*
 * Holds one row of the detect_info table as a mutable bean: the KEY_ string constants name the
 * table's columns, and each column has one boxed field with a getter and setter. Nothing here
 * reads or writes a database, so whatever copies values between rows and these fields must pair
 * each constant with its field by hand, minding the two names that differ. Every field starts as
 * null, and toString prints all of them for logging.
 */
package com.brirevan.im.core.push.store.entity;

public class DBDetectInfoEntity {

    /**
     * Table name that the column constants below belong to.
     */
    public static final String TABLE = "detect_info";

    /**
     * The id column is "_id", not "id", so a column name built from the field name would not match
     * it.
     */
    public static final String KEY_ID                  = "_id";
    public static final String KEY_IS_STABLE           = "is_stable";
    public static final String KEY_NETWORK_TAG         = "network_tag";
    public static final String KEY_CUR_HEART           = "cur_heart";
    public static final String KEY_MIN_HEART           = "min_heart";
    public static final String KEY_MAX_HEART           = "max_heart";
    public static final String KEY_HEART_STEP          = "heart_step";
    public static final String KEY_SUCCESS_STEP        = "success_step";
    public static final String KEY_STABLE_BUF          = "stable_buf";
    public static final String KEY_STABLE_KEEP_TIME    = "stable_keep_time";
    public static final String KEY_FAIL_COUNT_LONG     = "fail_count_long";
    public static final String KEY_FAIL_COUNT_SHORT    = "fail_count_short";
    public static final String KEY_FAIL_COUNT_STABLE   = "fail_count_stable";
    public static final String KEY_LONG_STEP_FAILED_COUNT     = "long_step_failed_count";
    public static final String KEY_SHORT_STEP_FAILED_COUNT    = "short_step_failed_count";
    public static final String KEY_STABLE_FAILED_COUNT        = "stable_failed_count";
    public static final String KEY_EXPIRY_DATE         = "expiry_date";
    public static final String KEY_RETRY_COUNT         = "retry_count";
    /**
     * This column is record_create_time, but its field and accessors are named createTime.
     */
    public static final String KEY_RECORD_CREATE_TIME  = "record_create_time";
    public static final String KEY_UPDATE_TIME         = "update_time";
    public static final String KEY_IS_SHORT_STEP       = "is_short_step";

    /**
     * All fields are boxed types, so null can mean a value never set; unboxing one into int or
     * long before it is set throws NullPointerException.
     */
    private Integer id;
    private String  networkTag;
    private Integer minHeart;
    private Integer maxHeart;
    private Integer heartStep;
    private Integer successStep;
    private Integer stableBuf;
    private Integer stableKeepTime;
    private Integer failCountLong;
    private Integer failCountShort;
    /**
     * Flags such as this and isStable are Integer, not boolean, so callers compare numbers and
     * must also handle null.
     */
    private Integer isShortStep;
    private Integer failCountStable;
    private Integer isStable;
    private Integer curHeart;

    /**
     * These three counters are separate fields from failCountLong, failCountShort and
     * failCountStable above, each with its own column, so setting one group leaves the other
     * unchanged.
     */
    private Integer longStepFailedCount;
    private Integer shortStepFailedCount;
    private Integer stableFailedCount;

    /**
     * Time and date values are Long, unlike the Integer fields, so narrowing them to int would
     * drop high bits.
     */
    private Long expiryDate;
    private Long createTime;
    private Long updateTime;
    private Integer retryCount;

    /**
     * Returns null until setId is called; the bean has no default id.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getNetworkTag() {
        return networkTag;
    }

    /**
     * Stored as given; a null or empty tag is not rejected here.
     */
    public void setNetworkTag(String networkTag) {
        this.networkTag = networkTag;
    }

    public Integer getMinHeart() {
        return minHeart;
    }

    public void setMinHeart(Integer minHeart) {
        this.minHeart = minHeart;
    }

    public Integer getMaxHeart() {
        return maxHeart;
    }

    public void setMaxHeart(Integer maxHeart) {
        this.maxHeart = maxHeart;
    }

    public Integer getHeartStep() {
        return heartStep;
    }

    public void setHeartStep(Integer heartStep) {
        this.heartStep = heartStep;
    }

    public Integer getSuccessStep() {
        return successStep;
    }

    public void setSuccessStep(Integer successStep) {
        this.successStep = successStep;
    }

    /**
     * The setter for this flag is declared further down, after setIsStable.
     */
    public Integer getIsShortStep() {
        return isShortStep;
    }

    public Integer getStableBuf() {
        return stableBuf;
    }

    public void setStableBuf(Integer stableBuf) {
        this.stableBuf = stableBuf;
    }

    public Integer getStableKeepTime() {
        return stableKeepTime;
    }

    public void setStableKeepTime(Integer stableKeepTime) {
        this.stableKeepTime = stableKeepTime;
    }

    public Integer getFailCountLong() {
        return failCountLong;
    }

    public void setFailCountLong(Integer failCountLong) {
        this.failCountLong = failCountLong;
    }

    public Integer getFailCountShort() {
        return failCountShort;
    }

    public void setFailCountShort(Integer failCountShort) {
        this.failCountShort = failCountShort;
    }

    public Integer getFailCountStable() {
        return failCountStable;
    }

    public void setFailCountStable(Integer failCountStable) {
        this.failCountStable = failCountStable;
    }

    public Integer getIsStable() {
        return isStable;
    }

    public void setIsStable(Integer isStable) {
        this.isStable = isStable;
    }

    public void setIsShortStep(Integer isShortStep) {
        this.isShortStep = isShortStep;
    }

    public Integer getCurHeart() {
        return curHeart;
    }

    public void setCurHeart(Integer curHeart) {
        this.curHeart = curHeart;
    }

    public Integer getLongStepFailedCount() {
        return longStepFailedCount;
    }

    public void setLongStepFailedCount(Integer longStepFailedCount) {
        this.longStepFailedCount = longStepFailedCount;
    }

    public Integer getShortStepFailedCount() {
        return shortStepFailedCount;
    }

    public void setShortStepFailedCount(Integer shortStepFailedCount) {
        this.shortStepFailedCount = shortStepFailedCount;
    }

    public Integer getStableFailedCount() {
        return stableFailedCount;
    }

    public void setStableFailedCount(Integer stableFailedCount) {
        this.stableFailedCount = stableFailedCount;
    }

    public Long getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Long expiryDate) {
        this.expiryDate = expiryDate;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(Integer retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public String toString() {
        // Concatenating a null field prints the text "null", so an unset bean shows entries like
        // minHeart=null; isShortStep appears after failCountStable here, not in declaration order.
        return "DBDetectInfoEntity{" +
                "id=" + id +
                ", networkTag='" + networkTag + '\'' +
                ", minHeart=" + minHeart +
                ", maxHeart=" + maxHeart +
                ", heartStep=" + heartStep +
                ", successStep=" + successStep +
                ", stableBuf=" + stableBuf +
                ", stableKeepTime=" + stableKeepTime +
                ", failCountLong=" + failCountLong +
                ", failCountShort=" + failCountShort +
                ", failCountStable=" + failCountStable +
                ", isShortStep=" + isShortStep +
                ", isStable=" + isStable +
                ", curHeart=" + curHeart +
                ", longStepFailedCount=" + longStepFailedCount +
                ", shortStepFailedCount=" + shortStepFailedCount +
                ", stableFailedCount=" + stableFailedCount +
                ", expiryDate=" + expiryDate +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", retryCount=" + retryCount +
                '}';
    }
}

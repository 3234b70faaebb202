/*
 * Holds one log-collection strategy row that ORMLite persists, with one column per annotated field
 * and no logic beyond getters, setters and toString. Every counter except uploadSingleDay is a
 * primitive int, so an unset value is stored and read as 0. uploadSingleDay is a boxed Integer
 * that can hold NULL. The id column has no accessor here.
 */
package com.brirevan.component.api.settings.bean.log;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite builds the schema and its queries from this table name, so renaming it points the class
 * at a different table.
 */
@DatabaseTable(tableName = "log_collet_strategy")
public class LogStrategy {
    /**
     * The database fills this in when the row is created, so a fresh object keeps 0 until it is
     * inserted.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String accountId;

    @DatabaseField
    private String appPackage;

    @DatabaseField
    private int enableStatus;

    @DatabaseField
    private int fileLimit;

    @DatabaseField
    private int logLevel;

    @DatabaseField
    private int uploadDays;

    @DatabaseField
    private int uploadMode;

    @DatabaseField
    private int uploadNet;

    /**
     * It is boxed, unlike its neighbours, so the column can be NULL; the setter only takes int, so
     * the value is non-null again after any set.
     */
    @DatabaseField
    private Integer uploadSingleDay;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    /**
     * Returns the int boxed to Integer, so the result is never null even though the type allows
     * it; getFileLimit and getLogLevel behave the same way.
     */
    public Integer getEnableStatus() {
        return enableStatus;
    }

    public void setEnableStatus(int enableStatus) {
        this.enableStatus = enableStatus;
    }

    public Integer getFileLimit() {
        return fileLimit;
    }

    public void setFileLimit(int fileLimit) {
        this.fileLimit = fileLimit;
    }

    public Integer getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public int getUploadDays() {
        return uploadDays;
    }

    public void setUploadDays(int uploadDays) {
        this.uploadDays = uploadDays;
    }

    public int getUploadMode() {
        return uploadMode;
    }

    public void setUploadMode(int uploadMode) {
        this.uploadMode = uploadMode;
    }

    public int getUploadNet() {
        return uploadNet;
    }

    public void setUploadNet(int uploadNet) {
        this.uploadNet = uploadNet;
    }

    /**
     * This unboxes uploadSingleDay. A field with no stored value reads as 0, like the other
     * counters.
     */
    public int getUploadSingleDay() {
        return uploadSingleDay == null ? 0 : uploadSingleDay;
    }

    public void setUploadSingleDay(int uploadSingleDay) {
        this.uploadSingleDay = uploadSingleDay;
    }

    @Override
    public String toString() {
        // Prints uploadSingleDay as stored, so an unset value shows as null here while
        // getUploadSingleDay returns 0.
        return "LogStrategy{" +
                "id=" + id +
                ", accountId='" + accountId + '\'' +
                ", appPackage='" + appPackage + '\'' +
                ", enableStatus=" + enableStatus +
                ", fileLimit=" + fileLimit +
                ", logLevel=" + logLevel +
                ", uploadDays=" + uploadDays +
                ", uploadMode=" + uploadMode +
                ", uploadNet=" + uploadNet +
                ", uploadSingleDay=" + uploadSingleDay +
                '}';
    }
}

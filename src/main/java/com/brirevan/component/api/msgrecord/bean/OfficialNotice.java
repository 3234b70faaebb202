/*
 * Ties one phone account and one notice id to a status code. The values are set and read through
 * accessors with no checks.
 */
package com.brirevan.component.api.msgrecord.bean;

/**
 * Read state of an official notice of a phone account.
 */
public class OfficialNotice {
    private String mobileId;
    private String activityId;
    /**
     * Status is a boxed Integer, so an unset value stays null rather than 0, and callers must
     * check before unboxing.
     */
    private Integer status;

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "OfficialNotice{" +
                "mobileId='" + mobileId + '\'' +
                ", activityId='" + activityId + '\'' +
                ", status=" + status +
                '}';
    }
}

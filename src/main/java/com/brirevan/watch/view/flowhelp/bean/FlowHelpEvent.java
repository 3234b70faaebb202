/*
 * Carries a watch's threshold, remaining data, balance date and update time as one object. Every
 * numeric field is boxed, so any of them can be null when unset, unlike the primitive fields of
 * GetFlowControlBean, and code reading them must check for null before unboxing. toString lists
 * every field for logging.
 */
package com.brirevan.watch.view.flowhelp.bean;

public class FlowHelpEvent {


    private String watchId;
    /**
     *预设或自定义的流量阈值
     */
    private Integer threshold;

    /**
     * Boxed so that "not known" can be told apart from zero remaining data.
     */
    private Double restData;
    /**
     * Boxed like the other numbers; null when unset.
     */
    private Integer balanceDate;
    private String updateTime;

    public Integer getThreshold() {
        return threshold;
    }

    public void setThreshold(Integer threshold) {
        this.threshold = threshold;
    }

    public Integer getBalanceDate() {
        return balanceDate;
    }

    public void setBalanceDate(Integer balanceDate) {
        this.balanceDate = balanceDate;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Double getRestData() {
        return restData;
    }

    public void setRestData(Double restData) {
        this.restData = restData;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    @Override
    public String toString() {
        return "FlowHelpEvent{" +
                "watchId='" + watchId + '\'' +
                ", threshold=" + threshold +
                ", restData=" + restData +
                ", balanceDate=" + balanceDate +
                ", updateTime='" + updateTime + '\'' +
                '}';
    }
}

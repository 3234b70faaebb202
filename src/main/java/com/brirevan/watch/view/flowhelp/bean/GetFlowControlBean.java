/*
 * Holds a watch's flow-control state: remaining data, threshold, balance date, tips text, a switch
 * value and the update time. The numeric fields are primitives, so a field never set reads as 0
 * instead of null. Its threshold is the number ThresholdAdapter shows, with the unit appended, on
 * the custom row while that row is selected. toString prints every field for logging.
 */
package com.brirevan.watch.view.flowhelp.bean;

public class GetFlowControlBean {

    private String watchId;
    /**
     * A primitive double, so it is 0.0 when never set.
     */
    private double restData;
    /**
     *预设或自定义流量阈值
     */
    private int threshold;
    /**
     * A primitive int, so it is 0 when never set.
     */
    private int balanceDate;
    private String h5Tips;
    private int dataSwitch;
    private String updateTime;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public double getRestData() {
        return restData;
    }

    public void setRestData(double restData) {
        this.restData = restData;
    }

    /**
     * ThresholdAdapter concatenates this with the unit string, e.g. 500 becomes "500" plus the
     * unit.
     */
    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public int getBalanceDate() {
        return balanceDate;
    }

    public void setBalanceDate(int balanceDate) {
        this.balanceDate = balanceDate;
    }

    public String getH5Tips() {
        return h5Tips;
    }

    public void setH5Tips(String h5Tips) {
        this.h5Tips = h5Tips;
    }

    public int getDataSwitch() {
        return dataSwitch;
    }

    public void setDataSwitch(int dataSwitch) {
        this.dataSwitch = dataSwitch;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        return "GetFlowControlBean{" +
                "watchId='" + watchId + '\'' +
                ", restData=" + restData +
                ", threshold=" + threshold +
                ", balanceDate=" + balanceDate +
                ", h5Tips='" + h5Tips + '\'' +
                ", dataSwitch=" + dataSwitch +
                ", updateTime='" + updateTime + '\'' +
                '}';
    }
}

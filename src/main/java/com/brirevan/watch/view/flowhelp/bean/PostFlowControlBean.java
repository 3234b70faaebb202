/*
 * Holds the watch id, threshold and balance date to send for a threshold change. The numbers are
 * boxed, so a caller can leave either one null, and toString prints all three fields for logging.
 */
package com.brirevan.watch.view.flowhelp.bean;

public class PostFlowControlBean {

    private String watchId;
    /**
     *预设或自定义流量阈值
     */
    private Integer threshold;
    /**
     * Boxed like threshold; null until set.
     */
    private Integer balanceDate;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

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

    @Override
    public String toString() {
        return "PostFlowControlBean{" +
                "watchId='" + watchId + '\'' +
                ", threshold=" + threshold +
                ", balanceDate=" + balanceDate +
                '}';
    }
}

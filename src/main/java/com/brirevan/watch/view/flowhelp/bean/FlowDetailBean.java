/*
 * Pairs a watch id with its list of per-app usage entries, the same DetailBean type
 * FlowDetailAdapter lists; toString prints both for logging.
 */
package com.brirevan.watch.view.flowhelp.bean;

import java.util.List;

public class FlowDetailBean {
    private String watchId;
    private List<DetailBean> watchDataDetails;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    /**
     * May be null when never set; FlowDetailAdapter treats an empty list as header-only.
     */
    public List<DetailBean> getWatchDataDetails() {
        return watchDataDetails;
    }

    public void setWatchDataDetails(List<DetailBean> watchDataDetails) {
        this.watchDataDetails = watchDataDetails;
    }

    @Override
    public String toString() {
        return "FlowDetailBean{" +
                "watchId='" + watchId + '\'' +
                ", watchDataDetails=" + watchDataDetails +
                '}';
    }
}

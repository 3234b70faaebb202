/*
 * Holds the parameters for a merge, a list of watch ids and the current watch id, both stored
 * unchanged.
 */
package com.brirevan.watch.net.watch.bean.weichat;

import java.util.List;

/**
 * 合并参数
 *
 */
public class MergerParam {
    /**
     * The list is held as passed and may be null.
     */
    private List<String> watchIds;
    /** 当前手表号*/
    private String currentWatchId;

    public List<String> getWatchIds() {
        return watchIds;
    }

    public void setWatchIds(List<String> watchIds) {
        this.watchIds = watchIds;
    }

    public String getCurrentWatchId() {
        return currentWatchId;
    }

    public void setCurrentWatchId(String currentWatchId) {
        this.currentWatchId = currentWatchId;
    }

    @Override
    public String toString() {
        // watchIds prints through List.toString, so the ids appear unquoted, like [a, b].
        return "{\"MergerParam\":{" +
                "\"watchIds\":" + watchIds +
                ",\"currentWatchId\":\"" + currentWatchId + "\"" +
                "}}";
    }
}

/*
 * Request carrying only a watch id, for calls that work on one watch.
 */
package com.brirevan.watch.net.watch.bean.baby;

/**
 * 按手表查询的请求
 */
public class WatchAccountParam {

    private String watchId;

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }
}

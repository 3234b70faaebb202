/*
 * Request that sets one watch's network mode. networkMode is boxed, so it stays null until set.
 */
package com.brirevan.watch.net.watch.bean.baby;

/**
 * 手表网络模式
 */
public class NetworkModeParam {

    private String watchId;
    private Integer networkMode;

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public void setNetworkMode(Integer networkMode) {
        this.networkMode = networkMode;
    }
}

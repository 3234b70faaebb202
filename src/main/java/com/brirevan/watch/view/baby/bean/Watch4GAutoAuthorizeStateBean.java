/*
 * Holds the two switch values with getters only, so they cannot be changed through this class; any
 * value other than the documented ones means off or not allowed.
 */
package com.brirevan.watch.view.baby.bean;

/**
 * 4G手表自动升级授权状态（服务端返回）
 */
public class Watch4GAutoAuthorizeStateBean {

    private int isAuthorizeSwitch;//自动升级授权开关 1:开 其他:关

    private int downChannelSwitch;//下载渠道 2:允许流量 1:仅WiFi

    public int getIsAuthorizeSwitch() {
        return isAuthorizeSwitch;
    }

    public int getDownChannelSwitch() {
        return downChannelSwitch;
    }
}

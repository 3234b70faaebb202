/*
 * Request that syncs a 4G watch's upgrade switches for one parent account: the authorise switch,
 * the download-channel switch and an auto flag. All three are ints, so a switch left unset reads 0
 * and looks the same as an explicit 0.
 */
package com.brirevan.watch.net.watch.bean.baby;

/**
 * 4G 手表自动升级授权开关的同步请求
 */
public class Watch4GSwitchAuthorizeStateParam {

    private String watchId;
    private String mobileId;
    private int authorizeSwitch;
    private int downChannelSwitch;
    private int autoFlag;

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public void setAuthorizeSwitch(int authorizeSwitch) {
        this.authorizeSwitch = authorizeSwitch;
    }

    public void setDownChannelSwitch(int downChannelSwitch) {
        this.downChannelSwitch = downChannelSwitch;
    }

    public void setAutoFlag(int autoFlag) {
        this.autoFlag = autoFlag;
    }
}

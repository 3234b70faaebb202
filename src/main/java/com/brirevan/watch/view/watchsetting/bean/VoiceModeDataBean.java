/*
 * Carries the reminder mode chosen for one watch, along with the phone and watch ids.
 * VoiceModeController turns it into JSON and stores it under a key ending in the watch id, so
 * there is one saved record per watch.
 */
package com.brirevan.watch.view.watchsetting.bean;

/**
 * @description 提醒方式数据
 */
public class VoiceModeDataBean {

    /**
     * 手机id
     */
    private String mobileId;

    /**
     * 手表id
     */
    private String watchId;


    /**
     * 提醒的模式
     */
    private Integer soundMode;

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    /**
     * May return null; VoiceModeController.isVibrationMode treats null the same as 0.
     */
    public Integer getSoundMode() {
        return soundMode;
    }

    public void setSoundMode(Integer soundMode) {
        this.soundMode = soundMode;
    }

    @Override
    public String toString() {
        return "VoiceModeDataBean{" +
                "mobileId='" + mobileId + '\'' +
                ", watchId='" + watchId + '\'' +
                ", soundMode=" + soundMode +
                '}';
    }
}

/*
 * Write-only event holder: every field has a setter and none has a getter. The sender fills in the
 * watch and phone ids, the current and new versions with their build times, the size, the release
 * note and the tips before posting it. The values travel together unchanged to whoever reads them
 * by other means.
 */
package com.brirevan.watch.view.baby.bean;

/**
 * 4G手表有新版本，通知主界面弹出授权提示的事件
 */
public class Watch4GNewVersionEvent {

    private int type;//提示类型

    /**
     * watchId and mobileId name the watch and the phone account the prompt concerns.
     */
    private String watchId;

    private String mobileId;

    private String curVersion;//手表当前版本

    private String curBuildTime;//手表当前版本编译时间

    private String version;//新版本

    private String buildTime;//新版本编译时间

    private String releaseNote;//新版本说明(json)

    /**
     * Boxed, so it stays null when no size is set.
     */
    private Long size;//新版本大小(字节)

    private Watch4GVersionTipsBean watch4GVersionTipsBean;//新版本提示语

    public void setType(int type) {
        this.type = type;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public void setCurVersion(String curVersion) {
        this.curVersion = curVersion;
    }

    public void setCurBuildTime(String curBuildTime) {
        this.curBuildTime = curBuildTime;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setBuildTime(String buildTime) {
        this.buildTime = buildTime;
    }

    public void setReleaseNote(String releaseNote) {
        this.releaseNote = releaseNote;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public void setWatch4GVersionTipsBean(Watch4GVersionTipsBean watch4GVersionTipsBean) {
        this.watch4GVersionTipsBean = watch4GVersionTipsBean;
    }
}

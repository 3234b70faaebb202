/*
 * Latest-version reply for a 4G watch, read through getters. releaseNoteDetail is the only field
 * with a setter; it is filled after the JSON in releaseNote is parsed into a
 * Watch4GVersionDetailBean. Int flags left unset read as 0, which is not the value 1 that the
 * field comments define for manual authorization and authorized.
 */
package com.brirevan.watch.view.baby.bean;

/**
 * 4G手表最新版本信息（服务端返回）
 */
public class Watch4GVersionBean {

    private String id;//版本id

    private String watchId;

    private String version;//版本号

    private String buildTime;//编译时间

    /**
     * Boxed, so it is null when the reply has no size.
     */
    private Long size;//升级包大小(字节)

    private int type;//1:普通升级 2:强制升级

    private int manualAuthorize;//1:需要手动授权

    private int isAuthorized;//1:已授权

    private int downChannel;//下载渠道 2:允许流量

    private String releaseNote;//版本说明(json: title, release)

    private Watch4GVersionDetailBean releaseNoteDetail;//releaseNote 解析后的内容

    public String getId() {
        return id;
    }

    public String getWatchId() {
        return watchId;
    }

    public String getVersion() {
        return version;
    }

    public String getBuildTime() {
        return buildTime;
    }

    public Long getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    public int getManualAuthorize() {
        return manualAuthorize;
    }

    public int getIsAuthorized() {
        return isAuthorized;
    }

    public int getDownChannel() {
        return downChannel;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public Watch4GVersionDetailBean getReleaseNoteDetail() {
        return releaseNoteDetail;
    }

    /**
     * Set after releaseNote is parsed; until then getReleaseNoteDetail returns null.
     */
    public void setReleaseNoteDetail(Watch4GVersionDetailBean releaseNoteDetail) {
        this.releaseNoteDetail = releaseNoteDetail;
    }
}

/*
 * Request for a 4G watch's version tips, naming the parent account, the watch and a version id.
 * size and language are int codes that read 0 when not set; here language is an int, while
 * WatchLanguageParam uses a string.
 */
package com.brirevan.watch.net.watch.bean.baby;

/**
 * 查询 4G 手表版本提示的请求
 */
public class WatchVerTipsParam {

    private String watchId;
    private String mobileId;
    private String versionId;
    private int size;
    private int language;

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setLanguage(int language) {
        this.language = language;
    }
}

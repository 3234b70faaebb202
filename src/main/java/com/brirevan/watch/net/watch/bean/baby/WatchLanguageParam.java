/*
 * Request that sets one watch's language as a string. Both fields only have setters.
 */
package com.brirevan.watch.net.watch.bean.baby;

/**
 * 手表语言
 */
public class WatchLanguageParam {

    private String watchId;
    private String language;

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}

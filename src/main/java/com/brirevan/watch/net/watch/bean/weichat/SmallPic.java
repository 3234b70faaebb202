/*
 * Mutable holder with the same three fields as SourceBean but with setters, where urlDeadline is a
 * primitive long that reads as 0 when absent and is never checked against a clock here.
 */
package com.brirevan.watch.net.watch.bean.weichat;

/**
 * 微聊图片的缩略图：key、下载地址及其过期时间
 */
public class SmallPic {

    private String key;
    private String downloadUrl;
    private long urlDeadline;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public long getUrlDeadline() {
        return urlDeadline;
    }

    public void setUrlDeadline(long urlDeadline) {
        this.urlDeadline = urlDeadline;
    }
}

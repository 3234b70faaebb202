/*
 * Mutable holder for one cloud-stored chat file, used by VideoTokenVo for both the video and its
 * cover, whose urlDeadline, width and height are primitives that read as 0 when absent, and
 * nothing here compares urlDeadline with any clock.
 */
package com.brirevan.watch.net.watch.bean.weichat;

/**
 * 云存储上的微聊文件：key、下载地址及其过期时间、图片宽高
 */
public class CloudFileResource {

    private String key;
    private String downloadUrl;
    private long urlDeadline;
    private int width;
    private int height;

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

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}

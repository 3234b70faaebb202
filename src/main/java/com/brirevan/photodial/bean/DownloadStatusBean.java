/*
 * Holds the watch's report on one dial download.
 */
package com.brirevan.photodial.bean;

/**
 * 手表推送的表盘下载状态：1 成功，2 超出个数限制，3 失败
 */
public class DownloadStatusBean {
    private String photoId;
    private String name;
    /**
     * 1 means done, 2 means over the dial limit, and 3 means failed, as the class comment lists.
     */
    private int status;

    public String getPhotoId() {
        return photoId;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "DownloadStatusBean{photoId='" + photoId + "', name='" + name + "', status=" + status + "}";
    }
}

/*
 * Read-only upload ticket for a chat video, holding the shared token and zone with two
 * CloudFileResource entries reached through getters.
 */
package com.brirevan.watch.net.watch.bean.weichat;

/**
 * 微聊短视频上传凭证：上传 token、存储区域，视频与封面的 key 及下载地址
 */
public class VideoTokenVo {

    private String uploadToken;

    private String zone;

    /**
     * 视频文件
     */
    private CloudFileResource source;

    /**
     * 视频封面
     */
    private CloudFileResource icon;

    public String getUploadToken() {
        return uploadToken;
    }

    public String getZone() {
        return zone;
    }

    public CloudFileResource getSource() {
        return source;
    }

    public CloudFileResource getIcon() {
        return icon;
    }

    @Override
    public String toString() {
        // Prints the zone and the video's key only, writing null when source is missing, so
        // toString does not throw on an absent source.
        return "VideoTokenVo{zone='" + zone + "', source=" + (source == null ? null : source.getKey()) + '}';
    }
}

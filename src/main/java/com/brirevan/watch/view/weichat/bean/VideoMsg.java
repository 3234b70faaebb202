/*
 * Chat-list model of a short video message, extending ChatMsg. It pairs each cloud resource with
 * its local file and upload state. The video has source, localVideoPath, uploadVideoToken and
 * videoHadUpload; the cover has icon, localCoverPath, uploadCoverToken and coverHadUpload; both
 * share one zone. videoHadDownload records whether the video has been fetched to the device. Every
 * field is a plain getter and setter pair, so the flags change only when a caller sets them.
 */
package com.brirevan.watch.view.weichat.bean;

import com.brirevan.watch.net.watch.bean.weichat.CloudFileResource;

/**
 * 小视频消息：视频 source 和封面 icon 存在云端，本机发送的消息还保存本地文件路径；
 * videoLength 为毫秒
 */
public class VideoMsg extends ChatMsg {

    private String localVideoPath;
    private String localCoverPath;
    private long videoLength;
    private CloudFileResource source;
    private CloudFileResource icon;
    private String zone;
    private String uploadVideoToken;
    private String uploadCoverToken;
    /**
     * The video and the cover each have their own token and their own flag, so one of the two
     * flags can be true while the other is still false.
     */
    private boolean videoHadUpload;
    private boolean coverHadUpload;
    /**
     * Kept apart from the upload flags; it is false until setVideoHadDownload(true) is called.
     */
    private boolean videoHadDownload;

    public String getLocalVideoPath() {
        return localVideoPath;
    }

    public void setLocalVideoPath(String localVideoPath) {
        this.localVideoPath = localVideoPath;
    }

    public String getLocalCoverPath() {
        return localCoverPath;
    }

    public void setLocalCoverPath(String localCoverPath) {
        this.localCoverPath = localCoverPath;
    }

    public long getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(long videoLength) {
        this.videoLength = videoLength;
    }

    public CloudFileResource getSource() {
        return source;
    }

    public void setSource(CloudFileResource source) {
        this.source = source;
    }

    public CloudFileResource getIcon() {
        return icon;
    }

    public void setIcon(CloudFileResource icon) {
        this.icon = icon;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getUploadVideoToken() {
        return uploadVideoToken;
    }

    public void setUploadVideoToken(String uploadVideoToken) {
        this.uploadVideoToken = uploadVideoToken;
    }

    public String getUploadCoverToken() {
        return uploadCoverToken;
    }

    public void setUploadCoverToken(String uploadCoverToken) {
        this.uploadCoverToken = uploadCoverToken;
    }

    public boolean isVideoHadUpload() {
        return videoHadUpload;
    }

    public void setVideoHadUpload(boolean videoHadUpload) {
        this.videoHadUpload = videoHadUpload;
    }

    public boolean isCoverHadUpload() {
        return coverHadUpload;
    }

    public void setCoverHadUpload(boolean coverHadUpload) {
        this.coverHadUpload = coverHadUpload;
    }

    public boolean isVideoHadDownload() {
        return videoHadDownload;
    }

    public void setVideoHadDownload(boolean videoHadDownload) {
        this.videoHadDownload = videoHadDownload;
    }

}

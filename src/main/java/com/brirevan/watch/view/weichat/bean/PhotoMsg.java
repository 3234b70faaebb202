/*
 * Chat-list model of a picture message, extending ChatMsg. It shares the cloud fields of
 * PhotoMessage (type, wangSuUrl, zone, source, smallPic, custom parameters). It also keeps the
 * upload token with its deadline, the local paths of the full and the small picture, and a flag
 * that records whether the upload succeeded. Every field is a plain getter and setter pair, so no
 * field is derived from another; the code that sets them must keep them consistent.
 */
package com.brirevan.watch.view.weichat.bean;

import com.brirevan.watch.net.watch.bean.weichat.CloudFileResource;
import com.brirevan.watch.net.watch.bean.weichat.SmallPic;
import java.util.Map;

/**
 * 图片消息：原图 source、小图 smallPic 存在云端，本机发送的消息还保存本地文件路径
 */
public class PhotoMsg extends ChatMsg {

    private int type;
    private String wangSuUrl;
    private String zone;
    private String uploadToken;
    /**
     * A long stored exactly as given; its unit and clock are whatever the caller passes, and
     * nothing in this class compares it with the current time.
     */
    private long uploadTokenDeadLine;
    private CloudFileResource source;
    private SmallPic smallPic;
    private Map<String, String> customParamMap;
    private String localPhotoPath;
    /**
     * Path of the small picture, kept apart from localPhotoPath so either file can be found on its
     * own.
     */
    private String localSmallPhotoPath;
    /**
     * Stays false, the Java default, until setUploadPhotoSuccess(true) is called.
     */
    private boolean uploadPhotoSuccess;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWangSuUrl() {
        return wangSuUrl;
    }

    public void setWangSuUrl(String wangSuUrl) {
        this.wangSuUrl = wangSuUrl;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getUploadToken() {
        return uploadToken;
    }

    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }

    public long getUploadTokenDeadLine() {
        return uploadTokenDeadLine;
    }

    public void setUploadTokenDeadLine(long uploadTokenDeadLine) {
        this.uploadTokenDeadLine = uploadTokenDeadLine;
    }

    public CloudFileResource getSource() {
        return source;
    }

    public void setSource(CloudFileResource source) {
        this.source = source;
    }

    public SmallPic getSmallPic() {
        return smallPic;
    }

    public void setSmallPic(SmallPic smallPic) {
        this.smallPic = smallPic;
    }

    public Map<String, String> getCustomParamMap() {
        return customParamMap;
    }

    public void setCustomParamMap(Map<String, String> customParamMap) {
        this.customParamMap = customParamMap;
    }

    public String getLocalPhotoPath() {
        return localPhotoPath;
    }

    public void setLocalPhotoPath(String localPhotoPath) {
        this.localPhotoPath = localPhotoPath;
    }

    public String getLocalSmallPhotoPath() {
        return localSmallPhotoPath;
    }

    public void setLocalSmallPhotoPath(String localSmallPhotoPath) {
        this.localSmallPhotoPath = localSmallPhotoPath;
    }

    public boolean isUploadPhotoSuccess() {
        return uploadPhotoSuccess;
    }

    public void setUploadPhotoSuccess(boolean uploadPhotoSuccess) {
        this.uploadPhotoSuccess = uploadPhotoSuccess;
    }

}

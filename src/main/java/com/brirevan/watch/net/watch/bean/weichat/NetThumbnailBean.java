/*
 * Read-only upload ticket for a chat photo, carrying type, zone and upload token beside a nested
 * SourceBean for the full image and a SmallPic for the thumbnail, all reachable through getters
 * only.
 */
package com.brirevan.watch.net.watch.bean.weichat;

/**
 * 微聊图片上传凭证：上传 token、存储区域、原图与缩略图的 key 及下载地址
 */
public class NetThumbnailBean {

    private int type;

    private String wangSuUrl;

    private String zone;

    private String uploadToken;

    private SourceBean source;

    private SmallPic smallPic;

    public int getType() {
        return type;
    }

    public String getWangSuUrl() {
        return wangSuUrl;
    }

    public String getZone() {
        return zone;
    }

    public String getUploadToken() {
        return uploadToken;
    }

    public SourceBean getSource() {
        return source;
    }

    public SmallPic getSmallPic() {
        return smallPic;
    }

    @Override
    public String toString() {
        // Logs only type, zone and source; uploadToken, wangSuUrl and smallPic stay out of the
        // text.
        return "NetThumbnailBean{type=" + type + ", zone='" + zone + "', source=" + source + '}';
    }

    /**
     * 原图
     */
    public static class SourceBean {

        private String key;

        private String downloadUrl;

        private long urlDeadline;

        public String getKey() {
            return key;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public long getUrlDeadline() {
            return urlDeadline;
        }

        @Override
        public String toString() {
            // Prints the key only, so downloadUrl and urlDeadline never appear in this text.
            return "SourceBean{key='" + key + "'}";
        }
    }
}

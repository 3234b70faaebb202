/*
 * Read-only response whose list and UrlsBean items are exposed through getters only.
 */
package com.brirevan.watch.net.watch.bean.weichat;

import java.util.List;

/**
 * 视频下载地址：可能有多个地址，各带过期时间
 */
public class VideoDownloadRes {

    private List<UrlsBean> urls;

    public List<UrlsBean> getUrls() {
        return urls;
    }

    @Override
    public String toString() {
        // Prints only the number of addresses, 0 when the list is null, so this text never
        // includes an address.
        return "VideoDownloadRes{urls=" + (urls == null ? 0 : urls.size()) + '}';
    }

    public static class UrlsBean {

        private String downloadUrl;

        private long urlDeadline;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public long getUrlDeadline() {
            return urlDeadline;
        }
    }
}

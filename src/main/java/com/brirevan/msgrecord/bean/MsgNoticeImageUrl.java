/*
 * Holds a base address for notice images and two lists of ImageUrl entries, one for icons and one
 * for icon backgrounds. This class does no joining of the base address with the entries, and both
 * lists stay null until set.
 */
package com.brirevan.msgrecord.bean;

import java.util.List;

public class MsgNoticeImageUrl {
    /* 资源地址 */
    private String noticeBaseUrl;
    /* 图标 */
    private List<ImageUrl> noticeUrl;
    /* 图标背景 */
    private List<ImageUrl> noticeBgUrl;

    public String getNoticeBaseUrl() {
        return noticeBaseUrl;
    }

    public void setNoticeBaseUrl(String noticeBaseUrl) {
        this.noticeBaseUrl = noticeBaseUrl;
    }

    public List<ImageUrl> getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(List<ImageUrl> noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public List<ImageUrl> getNoticeBgUrl() {
        return noticeBgUrl;
    }

    public void setNoticeBgUrl(List<ImageUrl> noticeBgUrl) {
        this.noticeBgUrl = noticeBgUrl;
    }
}

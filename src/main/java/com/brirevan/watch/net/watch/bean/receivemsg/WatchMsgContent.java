/*
 * One message collected by a watch: id, watch, plmn, sender, type, an analysis string, content,
 * the watch's sequence number and creation time. watchSN is an int, while type and createTime are
 * boxed and may be null.
 */
package com.brirevan.watch.net.watch.bean.receivemsg;

/**
 * 手表代收的短信（服务器格式），smsContent 为 Base64
 */
public class WatchMsgContent {

    private String id;
    private String watchId;
    private String plmn;
    private String sendNumber;
    private Integer type;
    private String analysis;
    private String smsContent;
    private int watchSN;
    private Long createTime;

    public String getId() {
        return id;
    }

    public String getWatchId() {
        return watchId;
    }

    public String getPlmn() {
        return plmn;
    }

    public String getSendNumber() {
        return sendNumber;
    }

    public Integer getType() {
        return type;
    }

    public String getAnalysis() {
        return analysis;
    }

    public String getSmsContent() {
        return smsContent;
    }

    /**
     * The only setter, so the content can be replaced in place. After that, smsContent holds
     * whatever was set, and code reading it must know whether it is still Base64.
     */
    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

    public int getWatchSN() {
        return watchSN;
    }

    public Long getCreateTime() {
        return createTime;
    }
}

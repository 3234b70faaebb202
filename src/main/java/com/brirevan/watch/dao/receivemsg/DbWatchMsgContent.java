/*
 * Holds one relayed SMS as a watch_msg_content row: the server id, the watch and mobile it belongs
 * to, plmn, sender number, type, raw text, parsed analysis, the sequence number on the watch and a
 * creation time. Every persisted value is a wrapper or String, so unset columns stay null rather
 * than 0. One extra field lives only in memory and tracks selection in a list.
 */
package com.brirevan.watch.dao.receivemsg;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 手表代收的短信
 */
@DatabaseTable(tableName = "watch_msg_content")
public class DbWatchMsgContent {

    /**
     * Local key generated by ORMLite on insert, separate from watchMsgId, which comes from the
     * server.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * 服务器上的短信ID
     */
    @DatabaseField
    private String watchMsgId;
    @DatabaseField
    private String watchId;
    @DatabaseField
    private String mobileId;
    @DatabaseField
    private String plmn;
    @DatabaseField
    private String sendNumber;
    @DatabaseField
    private Integer type;
    @DatabaseField
    private String analysis;
    @DatabaseField
    private String smsContent;
    /**
     * 手表上短信的序号
     */
    @DatabaseField
    private Integer watchSN;
    /**
     * Boxed Long, so a message saved without a time keeps a null column rather than 0.
     */
    @DatabaseField
    private Long createTime;

    /**
     * 界面上是否选中，不存储
     */
    private boolean isCheck;

    public String getWatchMsgId() {
        return watchMsgId;
    }

    public void setWatchMsgId(String watchMsgId) {
        this.watchMsgId = watchMsgId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getPlmn() {
        return plmn;
    }

    public void setPlmn(String plmn) {
        this.plmn = plmn;
    }

    public String getSendNumber() {
        return sendNumber;
    }

    public void setSendNumber(String sendNumber) {
        this.sendNumber = sendNumber;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

    public Integer getWatchSN() {
        return watchSN;
    }

    public void setWatchSN(Integer watchSN) {
        this.watchSN = watchSN;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Named setIsCheck while the getter is isCheck(); callers must use these exact names.
     */
    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}

/*
 * Plain bean for one operator reply record: the server and local ids, the watch, the message text
 * and its sender, the query type and the watch's ordering number. It has no logic of its own
 * beyond getters, setters and toString.
 */
package com.brirevan.watch.view.telinquiry.bean;

/**
 * 一条话费 / 流量查询的结果：手表收到运营商的回复短信（GET /mobileoperator/latest/{watchId}/{count}）
 */
public class TelinquiryEntity {

    /**
     * 本地数据库的行 id
     */
    private Integer dataId;

    /**
     * 服务器上的记录 id
     */
    private String id;

    private String watchId;

    /**
     * 短信内容（服务器给的是 Base64，存入本地前解码）
     */
    private String smsContent;

    private String analysis;

    private String plmn;

    /**
     * 回复短信的号码
     */
    private String sendNumber;

    /**
     * 查询类型：0 流量，1 话费，2 自定义指令
     */
    private Integer type;

    /**
     * 手表上的序号，越大越新
     */
    private int watchSN;

    private Long createTime;

    /**
     * Status has a setter and appears in toString but has no getter, so code outside this class
     * can only write it.
     */
    private Integer status;

    public Integer getDataId() {
        return dataId;
    }

    public void setDataId(Integer dataId) {
        this.dataId = dataId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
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

    /**
     * The type is boxed, so it may be null as well as 0, 1 or 2; callers must check for null
     * before comparing it with an int, because unboxing null throws.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * watchSN is a primitive, so a record whose number was never set reads as 0, the oldest
     * position by the rule that a larger number is newer.
     */
    public int getWatchSN() {
        return watchSN;
    }

    public void setWatchSN(int watchSN) {
        this.watchSN = watchSN;
    }

    public Long getCreateTime() {
        return createTime;
    }

    /**
     * createTime is boxed and stays null until set; toString then prints the word null for it.
     */
    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Prints every field except analysis and plmn, so those two never appear in log lines built
     * from this string.
     */
    @Override
    public String toString() {
        return "TelinquiryEntity{" +
                "dataId=" + dataId +
                ", id='" + id + '\'' +
                ", watchId='" + watchId + '\'' +
                ", smsContent='" + smsContent + '\'' +
                ", sendNumber='" + sendNumber + '\'' +
                ", type=" + type +
                ", watchSN=" + watchSN +
                ", createTime=" + createTime +
                ", status=" + status +
                '}';
    }
}

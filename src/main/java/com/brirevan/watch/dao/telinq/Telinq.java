/*
 * Maps one telinq row: a message received by a watch, with server id, owning watch and mobile, raw
 * content, parsed analysis, plmn, sender number, type, sequence number, creation time and status.
 * The local id is exposed for reading and writing, unlike most entities here. mobileId has a
 * setter only and status a getter only, so status is filled when ORMLite loads a row.
 */
package com.brirevan.watch.dao.telinq;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 手表收到的话费查询短信
 */
@DatabaseTable(tableName = "telinq")
public class Telinq {

    /**
     * 本地主键，界面数据的 dataId 即此值
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * 服务器上的记录ID
     */
    @DatabaseField
    private String telinqId;
    /**
     * Strings and wrapper types here stay null when unset.
     */
    @DatabaseField
    private String watchId;
    @DatabaseField
    private String mobileId;
    @DatabaseField
    private String content;
    @DatabaseField
    private String analysis;
    @DatabaseField
    private String plmn;
    @DatabaseField
    private String sendNumber;
    @DatabaseField
    private Integer type;
    /**
     * Primitive int, unlike the Integer watchSN of DbWatchMsgContent, so an unset value stores 0
     * rather than null.
     */
    @DatabaseField
    private int watchSN;
    @DatabaseField
    private Long createTime;
    /**
     * No setter exists, so code building a new object cannot set it; it stays null until a stored
     * row is read.
     */
    @DatabaseField
    private Integer status;

    public Integer getId() {
        return id;
    }

    /**
     * Setting it makes ORMLite treat the object as the stored row with that key.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public String getTelinqId() {
        return telinqId;
    }

    public void setTelinqId(String telinqId) {
        this.telinqId = telinqId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public int getWatchSN() {
        return watchSN;
    }

    public void setWatchSN(int watchSN) {
        this.watchSN = watchSN;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getStatus() {
        return status;
    }
}

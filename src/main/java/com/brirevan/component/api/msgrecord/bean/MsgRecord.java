/*
 * Stores one message-list entry as an ORMLite row in msg_record: ids, type and status codes, title
 * and content, two location strings, the push notice as JSON text, and Long timestamps. Because
 * msgId is unique, inserting a second row with the same msgId fails at the database instead of
 * adding a duplicate; updates must find the existing row. Most fields have getter and setter
 * pairs, but hadAddedShortNumber only has a getter and isCheck is never stored.
 */
package com.brirevan.component.api.msgrecord.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A record in the message list (notices and reports about the watch).
 */
@DatabaseTable(tableName = "msg_record")
public class MsgRecord {
    /**
     * A local key generated on insert, which is null until the row is saved.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    /**
     * The database rejects a second row with the same msgId. SQL unique constraints do not block
     * nulls, however, so rows with no msgId are not held to this.
     */
    @DatabaseField(unique = true)
    private String msgId;
    /**
     * A second message id kept beside msgId with no unique constraint, so duplicates are allowed
     * here.
     */
    @DatabaseField
    private String uMsgId;
    @DatabaseField
    private String mobileId;
    @DatabaseField
    private String watchId;
    @DatabaseField
    private Integer type;
    @DatabaseField
    private String title;
    @DatabaseField
    private String content;
    /**
     * The location and baiduLocation fields are separate strings, and neither is derived from the
     * other here.
     */
    @DatabaseField
    private String location;
    @DatabaseField
    private String baiduLocation;
    /**
     * A bare Integer code whose meanings are not defined in this class.
     */
    @DatabaseField
    private Integer status;
    /**
     * These are Long numbers, not Dates, unlike the times in common_address and school_guard_warn.
     */
    @DatabaseField
    private Long createTime;
    @DatabaseField
    private Long updateTime;
    /**
     * The activity id is held both here and inside the pushNotice JSON, and nothing here keeps the
     * two equal.
     */
    @DatabaseField
    private String activityId;
    /**
     * The push notice (PushNotice) as JSON text.
     */
    @DatabaseField
    private String pushNotice;
    @DatabaseField
    private String address;
    @DatabaseField
    private String poiFirstName;
    @DatabaseField
    private String extra;
    /**
     * This boxed Boolean has no setter, so it stays null on a new object and is filled only when
     * ORMLite loads a stored value. Callers unboxing it must handle null.
     */
    @DatabaseField
    private Boolean hadAddedShortNumber;
    /**
     * Selected in the list for deletion; not stored.
     */
    private boolean isCheck;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getUMsgId() {
        return uMsgId;
    }

    public void setUMsgId(String uMsgId) {
        this.uMsgId = uMsgId;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getBaiduLocation() {
        return baiduLocation;
    }

    public void setBaiduLocation(String baiduLocation) {
        this.baiduLocation = baiduLocation;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getPushNotice() {
        return pushNotice;
    }

    public void setPushNotice(String pushNotice) {
        this.pushNotice = pushNotice;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPoiFirstName() {
        return poiFirstName;
    }

    public void setPoiFirstName(String poiFirstName) {
        this.poiFirstName = poiFirstName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public Boolean getHadAddedShortNumber() {
        return hadAddedShortNumber;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Changing the flag touches only this object; it is never written to the table.
     */
    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    /**
     * Prints every field, including the JSON text of pushNotice and the unstored isCheck flag.
     */
    @Override
    public String toString() {
        return "MsgRecord{" +
                "id=" + id +
                ", msgId='" + msgId + '\'' +
                ", uMsgId='" + uMsgId + '\'' +
                ", mobileId='" + mobileId + '\'' +
                ", watchId='" + watchId + '\'' +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", location='" + location + '\'' +
                ", baiduLocation='" + baiduLocation + '\'' +
                ", status=" + status +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", activityId='" + activityId + '\'' +
                ", pushNotice='" + pushNotice + '\'' +
                ", address='" + address + '\'' +
                ", poiFirstName='" + poiFirstName + '\'' +
                ", extra='" + extra + '\'' +
                ", hadAddedShortNumber=" + hadAddedShortNumber +
                ", isCheck=" + isCheck +
                '}';
    }
}

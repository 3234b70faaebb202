/*
 * Maps one rejected incoming call for a watch to a stranger_call row. StrangerCallDao filters
 * these rows by watchId and createTime and changes type in bulk, and its single-row update matches
 * on both id and watchId, so id has a public getter and setter here. The remaining fields are
 * plain values carried to and from the table.
 */
package com.brirevan.watch.dao.refusestra;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 手表拒接的陌生来电；type 0 为未读，1 为已读；numberType 0 为普通号码，1 为短号
 */
@DatabaseTable(tableName = "stranger_call")
public class StrangerCall {

    /**
     * Generated by ORMLite on insert. An object passed to
     * StrangerCallDao.updateStrangerCall(StrangerCall) must carry it, because that update matches
     * on this value together with watchId.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField
    private String watchId;
    @DatabaseField
    private String number;
    /**
     * Primitive long compared with a cutoff by the DAO: a value strictly greater than expireTime
     * is listed, and a value equal or lower is deleted. With a cutoff of 1000, a call at 1000 is
     * deleted and a call at 1001 is listed.
     */
    @DatabaseField
    private long createTime;
    @DatabaseField
    private String locale;
    /**
     * Primitive int, so a new record defaults to 0 unless setType is called.
     */
    @DatabaseField
    private int type;
    /**
     * Wrapper type, so this column and the two Boolean columns below can be null when never set,
     * unlike type and createTime.
     */
    @DatabaseField
    private Integer numberType;
    @DatabaseField
    private Boolean hadAddedShortNumber;
    @DatabaseField
    private Integer identiedId;
    @DatabaseField
    private Boolean fromPush;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Integer getNumberType() {
        return numberType;
    }

    public void setNumberType(Integer numberType) {
        this.numberType = numberType;
    }

    public Boolean getHadAddedShortNumber() {
        return hadAddedShortNumber;
    }

    public void setHadAddedShortNumber(Boolean hadAddedShortNumber) {
        this.hadAddedShortNumber = hadAddedShortNumber;
    }

    public Integer getIdentiedId() {
        return identiedId;
    }

    public void setIdentiedId(Integer identiedId) {
        this.identiedId = identiedId;
    }

    public Boolean getFromPush() {
        return fromPush;
    }

    public void setFromPush(Boolean fromPush) {
        this.fromPush = fromPush;
    }

    @Override
    public String toString() {
        // Leaves out locale and fromPush, so log output does not show those two values.
        return "StrangerCall{" +
                "id=" + id +
                ", watchId='" + watchId + '\'' +
                ", number='" + number + '\'' +
                ", createTime=" + createTime +
                ", type=" + type +
                ", numberType=" + numberType +
                ", hadAddedShortNumber=" + hadAddedShortNumber +
                ", identiedId=" + identiedId +
                '}';
    }
}

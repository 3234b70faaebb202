/*
 * Maps one row of the receive_msg_switch table through ORMLite annotations. Each row pairs a
 * mobileId with a watchId and carries two Integer values. The class holds no logic; other code
 * reads and writes the values through plain accessors and leaves persistence to a DAO.
 */
package com.brirevan.watch.dao.receivemsg;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 手表短信代收开关（每个家长账户与手表一条）
 */
@DatabaseTable(tableName = "receive_msg_switch")
public class DbReceiveMsgSwitch {

    /**
     * Filled in by ORMLite on insert; this class has no accessor for it, so other code cannot read
     * the local key through this type.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField
    private String receiveMsgId;
    @DatabaseField
    private String mobileId;
    @DatabaseField
    private String watchId;
    /**
     * Integer wrapper rather than int, so a row saved without this value keeps a null column
     * instead of reading back as 0.
     */
    @DatabaseField
    private Integer collectionNote;
    /**
     * Also a wrapper, so it can be null independently of collectionNote.
     */
    @DatabaseField
    private Integer collectionNoteSN;

    public String getReceiveMsgId() {
        return receiveMsgId;
    }

    public void setReceiveMsgId(String receiveMsgId) {
        this.receiveMsgId = receiveMsgId;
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

    public Integer getCollectionNote() {
        return collectionNote;
    }

    public void setCollectionNote(Integer collectionNote) {
        this.collectionNote = collectionNote;
    }

    public Integer getCollectionNoteSN() {
        return collectionNoteSN;
    }

    public void setCollectionNoteSN(Integer collectionNoteSN) {
        this.collectionNoteSN = collectionNoteSN;
    }
}

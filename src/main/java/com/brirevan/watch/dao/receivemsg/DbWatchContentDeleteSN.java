/*
 * Stores, as one watch_msg_delete_sn row with a generated local key, the watchSN of a removed
 * relayed message for a given watchId and mobileId pair.
 */
package com.brirevan.watch.dao.receivemsg;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 已删除的代收短信的序号，删除后仍参与最大序号的计算
 */
@DatabaseTable(tableName = "watch_msg_delete_sn")
public class DbWatchContentDeleteSN {

    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField
    private String watchId;
    @DatabaseField
    private String mobileId;
    /**
     * Primitive int, so a row created without calling setWatchSN stores 0.
     */
    @DatabaseField
    private int watchSN;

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

    public int getWatchSN() {
        return watchSN;
    }

    public void setWatchSN(int watchSN) {
        this.watchSN = watchSN;
    }
}

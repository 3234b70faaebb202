/*
 * Carries one message sync result: a list of updated records, a list of new records, and an access
 * time. The two lists are null until set, while lastAccessTime is a primitive long and reads 0
 * when unset.
 */
package com.brirevan.msgrecord.bean;

import java.util.List;

public class SyncNetMessage {

    /**
     * The two lists use different element types, UpdateMsgRecord and SrvMsgRecord, so updated and
     * new records are kept as separate kinds.
     */
    private List<UpdateMsgRecord> updatedList;

    private List<SrvMsgRecord> newList;

    private long lastAccessTime;

    public long getLastAccessTime() {
        return lastAccessTime;
    }

    public void setLastAccessTime(long lastAccessTime) {
        this.lastAccessTime = lastAccessTime;
    }

    public List<UpdateMsgRecord> getUpdatedList() {
        return updatedList;
    }

    public void setUpdatedList(List<UpdateMsgRecord> updatedList) {
        this.updatedList = updatedList;
    }

    public List<SrvMsgRecord> getNewList() {
        return newList;
    }

    public void setNewList(List<SrvMsgRecord> newList) {
        this.newList = newList;
    }

    @Override
    public String toString() {
        return "SyncNetMessage{" +
                "updatedList=" + updatedList +
                ", newList=" + newList +
                ", lastAccessTime=" + lastAccessTime +
                '}';
    }
}

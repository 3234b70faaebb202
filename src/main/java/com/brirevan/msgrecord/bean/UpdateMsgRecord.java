/*
 * Holds a record id, its new status and the update time, with no accessors beyond toString.
 */
package com.brirevan.msgrecord.bean;

/**
 * A change to a message record the phone already holds (its new status), as a sync sends it.
 */
public class UpdateMsgRecord {
    private String id;
    private Integer status;
    private Long updateTime;

    @Override
    public String toString() {
        return "UpdateMsgRecord{id='" + id + "', status=" + status + ", updateTime=" + updateTime + '}';
    }
}

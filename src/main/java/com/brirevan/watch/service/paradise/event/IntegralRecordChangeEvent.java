/*
 * Carries a watch's points records, the watch id and an operation type to whoever receives the
 * record change event. All three can be replaced through setters after construction.
 */
package com.brirevan.watch.service.paradise.event;

import com.brirevan.watch.dao.paradise.WatchIntegralRecord;

import java.util.List;

/**
 * @desc : 积分记录改变事件
 */
public class IntegralRecordChangeEvent {
    /**积分记录**/
    private List<WatchIntegralRecord> records;
    /**手表id**/
    private String watchId;
    /**操作类型**/
    private int operateType;

    /**
     * Stores the list reference itself, so later edits to the caller's list show through the
     * event.
     */
    public IntegralRecordChangeEvent(List<WatchIntegralRecord> records, String watchId, int operateType) {
        this.records = records;
        this.watchId = watchId;
        this.operateType = operateType;
    }

    public String getWatchId() {
        return watchId;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public List<WatchIntegralRecord> getRecords() {
        return records;
    }

    public void setRecords(List<WatchIntegralRecord> records) {
        this.records = records;
    }
}

/*
 * Records one points change of a watch as an ORMLite row in watch_integral_record.
 * WatchIntegralRecordDao replaces and reads these rows per pair of watchId and operateType,
 * ordered on operationTime. watchId and operateType have setters only, because the DAO query
 * already fixes both.
 */
package com.brirevan.watch.dao.paradise;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 手表的积分记录，operateType 区分获得与消费
 */
@DatabaseTable(tableName = "watch_integral_record")
public class WatchIntegralRecord {

    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField
    private String watchId;
    /**
     * A primitive int, so a record saved without setOperateType gets type 0 and is returned only
     * for type 0.
     */
    @DatabaseField
    private int operateType;
    @DatabaseField
    private String ruleName;
    /**
     * The DAO sorts on this column; as a primitive long, a record with no time set is saved as 0
     * and so comes last in the newest-first order.
     */
    @DatabaseField
    private long operationTime;
    @DatabaseField
    private int integralChange;
    @DatabaseField
    private String salutation;
    @DatabaseField
    private int operationStatus;
    /**
     * The only boxed numeric field, so it can stay null while the others default to 0.
     */
    @DatabaseField
    private Long operationId;

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public long getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(long operationTime) {
        this.operationTime = operationTime;
    }

    public int getIntegralChange() {
        return integralChange;
    }

    public void setIntegralChange(int integralChange) {
        this.integralChange = integralChange;
    }

    public String getSalutation() {
        return salutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public int getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(int operationStatus) {
        this.operationStatus = operationStatus;
    }

    public Long getOperationId() {
        return operationId;
    }

    public void setOperationId(Long operationId) {
        this.operationId = operationId;
    }
}

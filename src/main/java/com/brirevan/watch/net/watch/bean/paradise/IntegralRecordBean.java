/*
 * One points record: rule name, time, amount changed, salutation, status and id. operationId is
 * boxed and may be null. The int and long fields read 0 when absent, so an operationTime of 0
 * looks the same as a real 0.
 */
package com.brirevan.watch.net.watch.bean.paradise;

/**
 * 积分记录（服务器格式）
 */
public class IntegralRecordBean {

    private String ruleName;
    private long operationTime;
    private int integralChange;
    private String salutation;
    private int operationStatus;
    private Long operationId;

    public String getRuleName() {
        return ruleName;
    }

    public long getOperationTime() {
        return operationTime;
    }

    public int getIntegralChange() {
        return integralChange;
    }

    public String getSalutation() {
        return salutation;
    }

    public int getOperationStatus() {
        return operationStatus;
    }

    public Long getOperationId() {
        return operationId;
    }
}

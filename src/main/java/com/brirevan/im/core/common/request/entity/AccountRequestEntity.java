/*
 * Command-5 entity whose fields are written in tag order 10, 12, 31, 32, 33, 34, not in
 * declaration order. Primitive fields are always sent, so registId, businessType and status go out
 * as 0 when unset, while a null appKey, businessId or businessToken is dropped.
 */
package com.brirevan.im.core.common.request.entity;

import com.brirevan.im.core.common.anotation.CommandValue;
import com.brirevan.im.core.common.anotation.TagValue;

/**
 * 业务账号上线（status 2）或下线（status 1）（命令 5）
 */
@CommandValue(5)
public class AccountRequestEntity extends RequestEntity {

    @TagValue(10)
    private long registId;

    @TagValue(31)
    private String businessId;

    /**
     * Has a setter but no getter, so only the reflective codec and describe read it.
     */
    @TagValue(32)
    private int businessType;

    @TagValue(33)
    private String businessToken;

    @TagValue(34)
    private int status;

    @TagValue(12)
    private String appKey;

    public long getRegistId() {
        return registId;
    }

    public void setRegistId(long registId) {
        this.registId = registId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getBusinessToken() {
        return businessToken;
    }

    public void setBusinessToken(String businessToken) {
        this.businessToken = businessToken;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}

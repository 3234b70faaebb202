/*
 * Asks the server, under command 25, to start sync notifications for an account. The account is
 * named by accountId and accountToken, and the device by the registId from registration.
 */
package com.brirevan.im.core.common.request.entity;

import com.brirevan.im.core.common.anotation.CommandValue;
import com.brirevan.im.core.common.anotation.TagValue;

/**
 * 请求服务端下发同步通知（命令 25）
 */
@CommandValue(25)
public class SyncTriggerRequestEntity extends RequestEntity {

    @TagValue(43)
    private long accountId;

    /**
     * The token travels as a String under tag 58. SyncTriggerResponseEntity adds no fields of its
     * own, so the result is only the code and desc of ResponseEntity.
     */
    @TagValue(58)
    private String accountToken;

    @TagValue(10)
    private long registId;

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getAccountToken() {
        return accountToken;
    }

    public void setAccountToken(String accountToken) {
        this.accountToken = accountToken;
    }

    public long getRegistId() {
        return registId;
    }

    public void setRegistId(long registId) {
        this.registId = registId;
    }
}

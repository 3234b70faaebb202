/*
 * Result of taking an account online or offline under command 6. On top of the base RID, code and
 * desc, it returns the IM account id and token.
 */
package com.brirevan.im.core.common.response.entity;

import com.brirevan.im.core.common.anotation.CommandValue;
import com.brirevan.im.core.common.anotation.TagValue;

/**
 * 账号上下线结果，上线时带回 IM 账号（命令 6）
 */
@CommandValue(6)
public class AccountResponseEntity extends ResponseEntity {

    /**
     * Tag 35 holds an imAccountId in the sync entities as well.
     */
    @TagValue(35)
    private long imAccountId;

    @TagValue(36)
    private String imAccountToken;

    public long getImAccountId() {
        return imAccountId;
    }

    public void setImAccountId(long imAccountId) {
        this.imAccountId = imAccountId;
    }

    public String getImAccountToken() {
        return imAccountToken;
    }

    public void setImAccountToken(String imAccountToken) {
        this.imAccountToken = imAccountToken;
    }
}

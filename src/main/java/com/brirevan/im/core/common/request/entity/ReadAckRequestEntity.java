/*
 * Command-16 entity of four longs, sent in tag order 10, 35, 37, 46. Every field is always
 * encoded, so an unset dialogId goes out as 0 instead of being left out.
 */
package com.brirevan.im.core.common.request.entity;

import com.brirevan.im.core.common.anotation.CommandValue;
import com.brirevan.im.core.common.anotation.TagValue;

/**
 * 会话已读到该同步键（已读回执）（命令 16）
 */
@CommandValue(16)
public class ReadAckRequestEntity extends RequestEntity {

    @TagValue(10)
    private long registId;

    @TagValue(37)
    private long dialogId;

    @TagValue(35)
    private long imAccountId;

    /**
     * Shares tag 46 with the sync key of the clear and push-ack entities.
     */
    @TagValue(46)
    private long syncKey;

    public long getRegistId() {
        return registId;
    }

    public void setRegistId(long registId) {
        this.registId = registId;
    }

    public long getDialogId() {
        return dialogId;
    }

    public void setDialogId(long dialogId) {
        this.dialogId = dialogId;
    }

    public long getImAccountId() {
        return imAccountId;
    }

    public void setImAccountId(long imAccountId) {
        this.imAccountId = imAccountId;
    }

    public long getSyncKey() {
        return syncKey;
    }

    public void setSyncKey(long syncKey) {
        this.syncKey = syncKey;
    }
}

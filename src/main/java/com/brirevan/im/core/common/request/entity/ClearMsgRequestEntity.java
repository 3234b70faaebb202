/*
 * Command-30 entity whose four fields are all longs, so every one is always encoded as an 8-byte
 * value, 0 when unset. They go on the wire in tag order 10, 35, 37, 46, so syncKey comes last
 * whatever the declaration order.
 */
package com.brirevan.im.core.common.request.entity;

import com.brirevan.im.core.common.anotation.CommandValue;
import com.brirevan.im.core.common.anotation.TagValue;

/**
 * 清除会话中该同步键及之前的消息（命令 30）
 */
@CommandValue(30)
public class ClearMsgRequestEntity extends RequestEntity {

    @TagValue(37)
    private long dialogId;

    @TagValue(35)
    private long imAccountId;

    @TagValue(10)
    private long registId;

    @TagValue(46)
    private long syncKey;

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

    public long getRegistId() {
        return registId;
    }

    public void setRegistId(long registId) {
        this.registId = registId;
    }

    public long getSyncKey() {
        return syncKey;
    }

    public void setSyncKey(long syncKey) {
        this.syncKey = syncKey;
    }
}

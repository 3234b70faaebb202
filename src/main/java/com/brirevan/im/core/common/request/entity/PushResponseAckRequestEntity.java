/*
 * Command-36 entity of three longs, so its value always holds tags 10, 35 and 46 with an 8-byte
 * value each, zeros included when unset.
 */
package com.brirevan.im.core.common.request.entity;

import com.brirevan.im.core.common.anotation.CommandValue;
import com.brirevan.im.core.common.anotation.TagValue;

/**
 * 确认收到推送消息（不需要响应）（命令 36）
 */
@CommandValue(36)
public class PushResponseAckRequestEntity extends RequestEntity {

    @TagValue(35)
    private long imAccountId;

    /**
     * Uses tag 46, the same sync-key tag as the read-ack and clear entities.
     */
    @TagValue(46)
    private long syncKey;

    @TagValue(10)
    private long registId;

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

    public long getRegistId() {
        return registId;
    }

    public void setRegistId(long registId) {
        this.registId = registId;
    }
}

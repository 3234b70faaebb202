/*
 * Notification under command 11 that an IM account has messages up to syncKey.
 */
package com.brirevan.im.core.common.response.entity;

import com.brirevan.im.core.common.anotation.CommandValue;
import com.brirevan.im.core.common.anotation.TagValue;

/**
 * 服务端同步通知：该账号有新消息，最新同步键为 syncKey（命令 11）
 */
@CommandValue(11)
public class SyncInformResponseEntity extends ResponseEntity {

    @TagValue(35)
    private long imAccountId;

    /**
     * This uses the same tag 46 as the syncKey of SyncRequestEntity, which asks for messages after
     * a key.
     */
    @TagValue(46)
    private long syncKey;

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

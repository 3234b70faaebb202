/*
 * End of one sync run under command 14, giving the IM account and the syncKey reached.
 */
package com.brirevan.im.core.common.response.entity;

import com.brirevan.im.core.common.anotation.CommandValue;
import com.brirevan.im.core.common.anotation.TagValue;

/**
 * 一次同步结束，syncKey 为本次下发到的同步键（命令 14）
 */
@CommandValue(14)
public class SyncFinishResponseEntity extends ResponseEntity {

    @TagValue(35)
    private long imAccountId;

    /**
     * SyncFinishAckRequestEntity can send this value back unchanged, because it uses the same tag
     * 46 and type.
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

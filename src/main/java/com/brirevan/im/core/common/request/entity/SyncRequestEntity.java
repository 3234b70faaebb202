/*
 * Asks, under command 12, for the messages of an IM account after a given sync key, limited to
 * pageSize per request. SyncResponseEntity describes each message fetched, and
 * SyncFinishResponseEntity describes the end of a run.
 */
package com.brirevan.im.core.common.request.entity;

import com.brirevan.im.core.common.anotation.CommandValue;
import com.brirevan.im.core.common.anotation.TagValue;

/**
 * 拉取同步键之后的消息，一次最多 pageSize 条（命令 12）
 */
@CommandValue(12)
public class SyncRequestEntity extends RequestEntity {

    @TagValue(35)
    private long imAccountId;

    @TagValue(46)
    private long syncKey;

    /**
     * Holds 0 until set; tag 47 is also the pageSize of ThirdSyncRequestEntity.
     */
    @TagValue(47)
    private int pageSize;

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

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public long getRegistId() {
        return registId;
    }

    public void setRegistId(long registId) {
        this.registId = registId;
    }
}

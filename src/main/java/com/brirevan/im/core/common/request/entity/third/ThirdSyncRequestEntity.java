/*
 * Fetches third-party push messages after a sync key under command 113. It names the app by
 * appKey, the receiver by alias and the device by registId, and it adds a mode value and a page
 * size.
 */
package com.brirevan.im.core.common.request.entity.third;

import com.brirevan.im.core.common.anotation.CommandValue;
import com.brirevan.im.core.common.anotation.TagValue;
import com.brirevan.im.core.common.request.entity.RequestEntity;

/**
 * 第三方推送平台：按别名拉取同步键之后的消息（命令 113）
 */
@CommandValue(113)
public class ThirdSyncRequestEntity extends RequestEntity {

    @TagValue(12)
    private String appKey;

    @TagValue(59)
    private String alias;

    @TagValue(46)
    private long syncKey;

    /**
     * mode has tag 61 and appears only in this class; it holds 0 until set.
     */
    @TagValue(61)
    private int mode;

    @TagValue(10)
    private long registId;

    /**
     * This uses the same tag 47 as the pageSize of SyncRequestEntity; an unset value stays 0.
     */
    @TagValue(47)
    private int pageSize;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public long getSyncKey() {
        return syncKey;
    }

    public void setSyncKey(long syncKey) {
        this.syncKey = syncKey;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public long getRegistId() {
        return registId;
    }

    public void setRegistId(long registId) {
        this.registId = registId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}

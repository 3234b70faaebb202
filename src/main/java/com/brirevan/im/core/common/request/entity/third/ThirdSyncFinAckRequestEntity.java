/*
 * Acknowledges, under command 116, that third-party messages up to syncKey have been handled for
 * one alias. The device is named by registId and the app by appKey.
 */
package com.brirevan.im.core.common.request.entity.third;

import com.brirevan.im.core.common.anotation.CommandValue;
import com.brirevan.im.core.common.anotation.TagValue;
import com.brirevan.im.core.common.request.entity.RequestEntity;

/**
 * 第三方推送平台：确认同步完成（不需要响应）（命令 116）
 */
@CommandValue(116)
public class ThirdSyncFinAckRequestEntity extends RequestEntity {

    @TagValue(59)
    private String alias;

    /**
     * ThirdSyncFinResponseEntity returns alias and syncKey under the same tags 59 and 46, so those
     * values can be copied across unchanged.
     */
    @TagValue(46)
    private long syncKey;

    @TagValue(10)
    private long registId;

    @TagValue(12)
    private String appKey;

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

    public long getRegistId() {
        return registId;
    }

    public void setRegistId(long registId) {
        this.registId = registId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}

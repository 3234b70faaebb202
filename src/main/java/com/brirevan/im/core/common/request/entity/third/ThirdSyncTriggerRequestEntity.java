/*
 * Asks, under command 110, for sync notifications for one alias of a third-party app, sending
 * appKey and registId. Unlike SyncTriggerRequestEntity, it sends no account token.
 */
package com.brirevan.im.core.common.request.entity.third;

import com.brirevan.im.core.common.anotation.CommandValue;
import com.brirevan.im.core.common.anotation.TagValue;
import com.brirevan.im.core.common.request.entity.RequestEntity;

/**
 * 第三方推送平台：请求同步通知（命令 110）
 */
@CommandValue(110)
public class ThirdSyncTriggerRequestEntity extends RequestEntity {

    @TagValue(12)
    private String appKey;

    @TagValue(59)
    private String alias;

    /**
     * This is the long issued in RegistResponseEntity, which also uses tag 10.
     */
    @TagValue(10)
    private long registId;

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

    public long getRegistId() {
        return registId;
    }

    public void setRegistId(long registId) {
        this.registId = registId;
    }
}

/*
 * Sets the alias and tag for a third-party push platform under command 100. The app is named by
 * appKey and the device by registId.
 */
package com.brirevan.im.core.common.request.entity.third;

import com.brirevan.im.core.common.anotation.CommandValue;
import com.brirevan.im.core.common.anotation.TagValue;
import com.brirevan.im.core.common.request.entity.RequestEntity;

/**
 * 设置第三方推送平台的别名和标签（命令 100）
 */
@CommandValue(100)
public class AliasAndTagRequestEntity extends RequestEntity {

    /**
     * The alias uses tag 59 in every third-party entity here, and the third-party sync requests
     * and notifications use it to name the receiver.
     */
    @TagValue(59)
    private String alias;

    @TagValue(60)
    private String tag;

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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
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

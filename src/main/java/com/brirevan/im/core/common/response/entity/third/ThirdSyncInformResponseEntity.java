/*
 * Third-party sync notification under command 112, naming an alias and its newest syncKey.
 */
package com.brirevan.im.core.common.response.entity.third;

import com.brirevan.im.core.common.anotation.CommandValue;
import com.brirevan.im.core.common.anotation.TagValue;
import com.brirevan.im.core.common.response.entity.ResponseEntity;

/**
 * 第三方推送平台：同步通知（命令 112）
 */
@CommandValue(112)
public class ThirdSyncInformResponseEntity extends ResponseEntity {

    @TagValue(59)
    private String alias;

    /**
     * Tag 46 matches the syncKey of ThirdSyncRequestEntity, which asks for messages after a key
     * for the same alias.
     */
    @TagValue(46)
    private long syncKey;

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
}

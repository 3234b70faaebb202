/*
 * Answer to a sent message under command 10. It returns the dialogId, the msgId, the syncKey
 * assigned to the message and its createTime.
 */
package com.brirevan.im.core.common.response.entity;

import com.brirevan.im.core.common.anotation.CommandValue;
import com.brirevan.im.core.common.anotation.TagValue;

/**
 * 发送消息的结果，syncKey 为该消息的同步键（命令 10）
 */
@CommandValue(10)
public class MessageResponseEntity extends ResponseEntity {

    @TagValue(37)
    private long dialogId;

    /**
     * msgId shares tag 39 with SingleMessageRequestEntity, so the answer names the same message id
     * that was sent.
     */
    @TagValue(39)
    private String msgId;

    @TagValue(46)
    private long syncKey;

    @TagValue(48)
    private long createTime;

    public long getDialogId() {
        return dialogId;
    }

    public void setDialogId(long dialogId) {
        this.dialogId = dialogId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getSyncKey() {
        return syncKey;
    }

    public void setSyncKey(long syncKey) {
        this.syncKey = syncKey;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}

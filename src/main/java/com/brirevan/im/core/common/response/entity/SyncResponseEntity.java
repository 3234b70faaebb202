/*
 * One message delivered by a sync run under command 13. It has the same fields and tags as
 * PushResponseEntity: sender, dialog, msgId, type codes, body bytes, registId, syncKey and
 * createTime.
 */
package com.brirevan.im.core.common.response.entity;

import com.brirevan.im.core.common.anotation.CommandValue;
import com.brirevan.im.core.common.anotation.TagValue;

/**
 * 同步下来的一条消息，imAccountId 为发送者（命令 13）
 */
@CommandValue(13)
public class SyncResponseEntity extends ResponseEntity {

    /**
     * Tag 35 here holds the sender. In SyncRequestEntity and SyncFinishResponseEntity, the same
     * tag holds the account being synced, so the meaning depends on the command.
     */
    @TagValue(35)
    private long imAccountId;

    @TagValue(37)
    private long dialogId;

    @TagValue(39)
    private String msgId;

    @TagValue(38)
    private int msgType;

    /**
     * The body bytes under tag 40 are held as given; setMsg replaces the array reference and does
     * not copy it.
     */
    @TagValue(40)
    private byte[] msg;

    @TagValue(10)
    private long registId;

    /**
     * Each message carries its own syncKey, unlike the single key that SyncFinishResponseEntity
     * gives at the end of a run.
     */
    @TagValue(46)
    private long syncKey;

    @TagValue(48)
    private long createTime;

    @TagValue(41)
    private int contentType;

    public long getImAccountId() {
        return imAccountId;
    }

    public void setImAccountId(long imAccountId) {
        this.imAccountId = imAccountId;
    }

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

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public byte[] getMsg() {
        return msg;
    }

    public void setMsg(byte[] msg) {
        this.msg = msg;
    }

    public long getRegistId() {
        return registId;
    }

    public void setRegistId(long registId) {
        this.registId = registId;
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

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
}

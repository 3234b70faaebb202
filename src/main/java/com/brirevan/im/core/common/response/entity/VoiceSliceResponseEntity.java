/*
 * Voice slice relayed by the server under command 24, with sender, registId, dialog, contentType
 * and the slice bytes. Unlike pushed or synced messages, it has no msgId or syncKey.
 */
package com.brirevan.im.core.common.response.entity;

import com.brirevan.im.core.common.anotation.CommandValue;
import com.brirevan.im.core.common.anotation.TagValue;

/**
 * 服务端转来的语音分片，msg 为 TLV 编码的分片，imAccountId 为发送者（命令 24）
 */
@CommandValue(24)
public class VoiceSliceResponseEntity extends ResponseEntity {

    @TagValue(35)
    private long imAccountId;

    @TagValue(10)
    private long registId;

    @TagValue(37)
    private long dialogId;

    /**
     * msg holds one TLV-encoded slice rather than bare audio, so it must be decoded before use.
     * The array is stored without copying.
     */
    @TagValue(40)
    private byte[] msg;

    @TagValue(41)
    private int contentType;

    public long getImAccountId() {
        return imAccountId;
    }

    public void setImAccountId(long imAccountId) {
        this.imAccountId = imAccountId;
    }

    public long getRegistId() {
        return registId;
    }

    public void setRegistId(long registId) {
        this.registId = registId;
    }

    public long getDialogId() {
        return dialogId;
    }

    public void setDialogId(long dialogId) {
        this.dialogId = dialogId;
    }

    public byte[] getMsg() {
        return msg;
    }

    public void setMsg(byte[] msg) {
        this.msg = msg;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
}

/*
 * Command-9 entity for one message: the dialog, account and registration ids, the message type, a
 * client id string, the content as raw bytes and a content type. Tags run 10, 35, 37 to 42, which
 * is also the order on the wire.
 */
package com.brirevan.im.core.common.request.entity;

import com.brirevan.im.core.common.anotation.CommandValue;
import com.brirevan.im.core.common.anotation.TagValue;

/**
 * 向会话（群）发送消息（命令 9）
 */
@CommandValue(9)
public class MessageRequestEntity extends RequestEntity {

    @TagValue(37)
    private long dialogId;

    @TagValue(35)
    private long imAccountId;

    @TagValue(10)
    private long registId;

    @TagValue(38)
    private int msgType;

    @TagValue(39)
    private String msgId;

    /**
     * The setter keeps the caller's array and encoding writes it as is, so changing the array
     * after set changes what is sent.
     */
    @TagValue(40)
    private byte[] msg;

    @TagValue(41)
    private int contentType;

    /**
     * An int on the wire, unlike PushRequest's boolean of the same name; it is sent as 0 when
     * unset and nothing here links the two.
     */
    @TagValue(42)
    private int needResponse;

    public long getDialogId() {
        return dialogId;
    }

    public void setDialogId(long dialogId) {
        this.dialogId = dialogId;
    }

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

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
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

    public int getNeedResponse() {
        return needResponse;
    }

    public void setNeedResponse(int needResponse) {
        this.needResponse = needResponse;
    }
}

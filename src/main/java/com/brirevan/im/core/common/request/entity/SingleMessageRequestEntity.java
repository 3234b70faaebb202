/*
 * Describes one one-to-one chat message for command 40. It carries the sender and receiver ids, a
 * msgId, the type codes, the raw message bytes and the registId obtained from registration.
 */
package com.brirevan.im.core.common.request.entity;

import com.brirevan.im.core.common.anotation.CommandValue;
import com.brirevan.im.core.common.anotation.TagValue;

/**
 * 向单个账号发送消息（单聊）（命令 40）
 */
@CommandValue(40)
public class SingleMessageRequestEntity extends RequestEntity {

    /**
     * accountId uses tag 43, the same tag as in SyncTriggerRequestEntity, while received messages
     * name an account as imAccountId under tag 35.
     */
    @TagValue(43)
    private long accountId;

    @TagValue(44)
    private long receiverId;

    @TagValue(39)
    private String msgId;

    @TagValue(38)
    private int msgType;

    /**
     * The body goes out under tag 45, whereas pushed and synced messages return a body as msg
     * under tag 40. The array is stored as given, not copied, so changing it after setMessage
     * changes what this entity holds.
     */
    @TagValue(45)
    private byte[] message;

    @TagValue(41)
    private int contentType;

    @TagValue(10)
    private long registId;

    /**
     * This is an int, not a boolean, and it holds 0 until set.
     */
    @TagValue(42)
    private int needResponse;

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public long getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(long receiverId) {
        this.receiverId = receiverId;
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

    public byte[] getMessage() {
        return message;
    }

    public void setMessage(byte[] message) {
        this.message = message;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public long getRegistId() {
        return registId;
    }

    public void setRegistId(long registId) {
        this.registId = registId;
    }

    public int getNeedResponse() {
        return needResponse;
    }

    public void setNeedResponse(int needResponse) {
        this.needResponse = needResponse;
    }
}

/*
 * Plain holder of one received IM message with getters and setters; the business payload nests as
 * an ImMessage, which in turn nests the notification, and toString prints the whole tree through
 * each type's own toString.
 */
package com.brirevan.common.push.bean;

/**
 * A message received on the IM channel: its ids (account, dialog, message, registration), sync
 * key, type (1 business push, see message) and time.
 */
public class ImMessageData {
    /**
     * msgType is a primitive int, so a message that carries no type reads as 0, while every other
     * field here is boxed or a reference and reads as null.
     */
    private int msgType;
    private Long accountId;
    private Long dialogId;
    private Long syncKey;
    /**
     * msgId and registId are kept as text, unlike the numeric account, dialog and sync ids.
     */
    private String msgId;
    private String registId;
    private Long createTime;
    /**
     * message is null unless set, so readers must check it before reading the payload.
     */
    private ImMessage message;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public Long getDialogId() {
        return dialogId;
    }

    public void setDialogId(Long dialogId) {
        this.dialogId = dialogId;
    }

    public Long getSyncKey() {
        return syncKey;
    }

    public void setSyncKey(Long syncKey) {
        this.syncKey = syncKey;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getRegistId() {
        return registId;
    }

    public void setRegistId(String registId) {
        this.registId = registId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public ImMessage getMessage() {
        return message;
    }

    public void setMessage(ImMessage message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "ImMessageData{" +
                "msgType=" + msgType +
                ", accountId=" + accountId +
                ", dialogId=" + dialogId +
                ", syncKey=" + syncKey +
                ", msgId='" + msgId + '\'' +
                ", registId='" + registId + '\'' +
                ", createTime=" + createTime +
                ", message=" + message +
                '}';
    }
}

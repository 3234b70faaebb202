/*
 * Carries one received IM message between components as a Parcelable. The Parcel constructor and
 * writeToParcel read and write the fields in the same fixed order. CREATOR rebuilds instances from
 * a Parcel through that constructor, and the rest of the class is plain getters and setters.
 */
package com.brirevan.im.core.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条收到的 IM 消息（推送或同步下来的），交给 App 的接收者。
 * imAccountId 为发送者，contentType 为业务推送类型，msg 为消息内容。
 */
public class PushMessage implements Parcelable {

    /** 是否来自第三方推送平台的同步 */
    private boolean thirdSyncMsg;
    private long createTime;
    private long dialogId;
    private long imAccountId;
    private byte[] msg;
    private String msgId;
    private int msgType;
    private long registId;
    private long syncKey;
    private int contentType;

    public PushMessage() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A field added, moved or
     * removed on one side must change the other too, or every later value is read from the wrong
     * bytes.
     */
    protected PushMessage(Parcel in) {
        // The boolean travels as one byte: 1 for true, 0 for false.
        thirdSyncMsg = in.readByte() != 0;
        createTime = in.readLong();
        dialogId = in.readLong();
        imAccountId = in.readLong();
        // createByteArray gives back null when null was written, so a message without content is
        // still null after the trip.
        msg = in.createByteArray();
        msgId = in.readString();
        msgType = in.readInt();
        registId = in.readLong();
        syncKey = in.readLong();
        contentType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (thirdSyncMsg ? 1 : 0));
        dest.writeLong(createTime);
        dest.writeLong(dialogId);
        dest.writeLong(imAccountId);
        dest.writeByteArray(msg);
        dest.writeString(msgId);
        dest.writeInt(msgType);
        dest.writeLong(registId);
        dest.writeLong(syncKey);
        dest.writeInt(contentType);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Used by Android to rebuild a PushMessage, or an array of them, from a Parcel when one is
     * passed in an Intent or Bundle.
     */
    public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel in) {
            return new PushMessage(in);
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };

    public boolean isThirdSyncMsg() {
        return thirdSyncMsg;
    }

    public void setThirdSyncMsg(boolean thirdSyncMsg) {
        this.thirdSyncMsg = thirdSyncMsg;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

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

    public byte[] getMsg() {
        return msg;
    }

    public void setMsg(byte[] msg) {
        this.msg = msg;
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

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    /**
     * Prints only the length of msg, for example byte[12] for twelve bytes. This keeps the content
     * out of the log and stops a long message from flooding it.
     */
    @Override
    public String toString() {
        return "PushMessage{" +
                "thirdSyncMsg=" + thirdSyncMsg +
                ", createTime=" + createTime +
                ", dialogId=" + dialogId +
                ", imAccountId=" + imAccountId +
                ", msg=" + (msg == null ? null : "byte[" + msg.length + "]") +
                ", msgId='" + msgId + '\'' +
                ", msgType=" + msgType +
                ", registId=" + registId +
                ", syncKey=" + syncKey +
                ", contentType=" + contentType +
                '}';
    }
}

/*
 * Holds one pass-through push message: account id, content type, two creation timestamps and the
 * message text. It can travel in Intents or Bundles through Android's Parcelable mechanism. The
 * getters for the two string fields turn null into an empty string. The raw fields, which the
 * parcel and toString use directly, may still be null.
 */
package com.brirevan.im.phone.thirdpush;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 透传消息
 */
public class IMPassThroughMessage implements Parcelable {
    private String accountId;
    /**
     * 内容类型
     */
    private int contentType;
    /**
     * 创建时间
     */
    private long created;
    private long createdTime;
    /**
     * 透传消息的内容
     */
    private String message;

    public String getAccountId() {
        // Callers never see null here, even for a message rebuilt from a parcel that held a null
        // string.
        return accountId != null ? accountId : "";
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public String getMessage() {
        return message != null ? message : "";
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Values are inserted as-is, so a null field prints as "null" inside the quotes, as in
        // {"PassThroughMessage":{"accountId":"null",...}}.
        return "{\"PassThroughMessage\":{" + "\"accountId\":\"" + accountId + "\"" + ","
                + "\"contentType\":" + contentType + ","
                + "\"created\":" + created + ","
                + "\"createdTime\":" + createdTime + ","
                + "\"message\":\"" + message + "\"" + "}" + "}";
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (string, int, long, long, string) must match the Parcel constructor
        // exactly; changing one without the other misreads every later field.
        dest.writeString(this.accountId);
        dest.writeInt(this.contentType);
        dest.writeLong(this.created);
        dest.writeLong(this.createdTime);
        dest.writeString(this.message);
    }

    public IMPassThroughMessage() {}

    protected IMPassThroughMessage(Parcel in) {
        this.accountId = in.readString();
        this.contentType = in.readInt();
        this.created = in.readLong();
        this.createdTime = in.readLong();
        this.message = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances. newArray only
     * allocates an array of nulls.
     */
    public static final Creator<IMPassThroughMessage> CREATOR = new Creator<IMPassThroughMessage>() {
        @Override
        public IMPassThroughMessage createFromParcel(Parcel source) {
            return new IMPassThroughMessage(source);
        }

        @Override
        public IMPassThroughMessage[] newArray(int size) {
            return new IMPassThroughMessage[size];
        }
    };
}

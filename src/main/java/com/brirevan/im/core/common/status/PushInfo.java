/*
 * Holds a push-service connection snapshot (domain, IP, port, registration ID and token, push
 * status and online state) and lets Android pass it between components as a Parcelable. The
 * setters fill it field by field, writeToParcel flattens it, and CREATOR rebuilds it through the
 * Parcel constructor, which reads the fields back in the same order. The int constants give named
 * values for connection and login/registration status, and EMPTY is a shared default instance
 * whose fields all start at null or zero.
 */
package com.brirevan.im.core.common.status;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推送信息
 */
public class PushInfo implements Parcelable {

    /** 推送链接开始 */
    public static final int TCP_CONN_START      = 100;
    /** 推送链接失败 */
    public static final int TCP_CONN_FAILED     = 101;
    /** 推送链接成功 */
    public static final int TCP_CONN_SUCCESS    = 102;
    /** 推送链接断开 */
    public static final int TCP_CONN_DISCONNECTED = 103;

    /** 登陆失败 */
    public static final int PUSH_STATUS_LOGIN_FAILED  = 5;
    /** 登陆成功 */
    public static final int PUSH_STATUS_LOGIN_SUCCESS = 6;
    /** 注册成功 */
    public static final int PUSH_STATUS_REGISTER_SUCCESS = 7;


    /** 空对象 */
    public static final PushInfo EMPTY = new PushInfo();

    /** 推送服务的域名 */
    private String domain;
    /** IP 地址 */
    private String ip;
    /** IP 的端口 */
    private int port;
    /** 注册 ID */
    private long registId;
    /** 注册 Token */
    private String registToken;
    /** 推送状态 */
    private int pushStatus;
    /** 上线状态 */
    private int uplineState;

    public PushInfo() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them (string, string, int, long,
     * string, int, int), because a Parcel has no field names; reordering or adding a field on only
     * one side shifts every later read and yields wrong values.
     */
    protected PushInfo(Parcel in) {
        domain = in.readString();
        ip = in.readString();
        port = in.readInt();
        registId = in.readLong();
        registToken = in.readString();
        pushStatus = in.readInt();
        uplineState = in.readInt();
    }

    public long getRegistId() {
        return registId;
    }

    public void setRegistId(long registId) {
        this.registId = registId;
    }

    public String getRegistToken() {
        return registToken;
    }

    public void setRegistToken(String registToken) {
        this.registToken = registToken;
    }

    public int getPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(int pushStatus) {
        this.pushStatus = pushStatus;
    }


    public int getUplineState() {
        return uplineState;
    }

    public void setUplineState(int uplineState) {
        this.uplineState = uplineState;
    }


    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added to the class must be written here and read back at the same position in
        // the Parcel constructor, or it is lost when the object crosses a process or Bundle
        // boundary.
        dest.writeString(this.domain);
        dest.writeString(this.ip);
        dest.writeInt(this.port);
        dest.writeLong(this.registId);
        dest.writeString(this.registToken);
        dest.writeInt(this.pushStatus);
        dest.writeInt(this.uplineState);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances and arrays of this
     * type from a Parcel.
     */
    public static final Creator<PushInfo> CREATOR = new Creator<PushInfo>() {
        @Override
        public PushInfo createFromParcel(Parcel source) {
            return new PushInfo(source);
        }

        @Override
        public PushInfo[] newArray(int size) {
            return new PushInfo[size];
        }
    };

    @Override
    public String toString() {
        return "PushInfo{" +
                "domain='" + domain + '\'' +
                ", ip='" + ip + '\'' +
                ", port=" + port +
                ", registId=" + registId +
                ", registToken='" + registToken + '\'' +
                ", pushStatus=" + pushStatus +
                ", uplineState=" + uplineState +
                '}';
    }
}

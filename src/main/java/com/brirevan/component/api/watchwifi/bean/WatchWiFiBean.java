/*
 * Holds one saved WiFi network of a watch and lets it pass between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the same ten fields in the same
 * order, and CREATOR hands that constructor to the framework. The other five fields, version,
 * signalth, wifiLevel, type and isSame, are never written, so they come back null after a round
 * trip.
 */
package com.brirevan.component.api.watchwifi.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description : 手表WiFi信息实体
 */
public class WatchWiFiBean implements Parcelable {

    private String wifiId;

    private String watchId;

    private String mac;

    private String mobileId;

    private String wifiName;

    private String password;

    private int status;

    /**
     * The boxed version sits next to a primitive edition, and only edition is parcelled.
     */
    private Integer version;

    private int edition;

    private boolean isCheck;

    /**
     * For example, a bean with signalth 80 and type "1" that is parcelled and rebuilt has signalth
     * and type null, since neither field is written.
     */
    private Integer signalth;
    private Integer wifiLevel;
    private String type;
    private Integer isSame;
    private Integer needPassword;

    /**
     * Empty constructor for building a bean field by field with the setters.
     */
    public WatchWiFiBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel keeps no field names, so
     * adding, removing or reordering a field on one side only makes every later read pick up the
     * wrong value.
     */
    public WatchWiFiBean(Parcel in) {
        this.wifiId = in.readString();
        this.watchId = in.readString();
        this.mac = in.readString();
        this.mobileId = in.readString();
        this.wifiName = in.readString();
        this.password = in.readString();
        // status and edition are primitives, so they are always written to the parcel and are
        // never null.
        this.status = in.readInt();
        this.edition = in.readInt();
        // Read back as a value, so a needPassword that was null before parcelling comes back as null.
        this.needPassword = (Integer) in.readValue(Integer.class.getClassLoader());
        // isCheck is sent as one byte, written as 1 for true and 0 for false, and any non-zero
        // byte reads back as true.
        this.isCheck = in.readByte() != 0;
    }

    /**
     * Parcelable needs this public static CREATOR field; the framework calls createFromParcel to
     * rebuild a bean and newArray to size arrays of them.
     */
    public static final Creator<WatchWiFiBean> CREATOR = new Creator<WatchWiFiBean>() {
        @Override
        public WatchWiFiBean createFromParcel(Parcel in) {
            return new WatchWiFiBean(in);
        }

        @Override
        public WatchWiFiBean[] newArray(int size) {
            return new WatchWiFiBean[size];
        }
    };

    public Integer getSignalth() {
        return signalth;
    }

    public void setSignalth(Integer signalth) {
        this.signalth = signalth;
    }

    public String getWifiId() {
        return wifiId;
    }

    public void setWifiId(String wifiId) {
        this.wifiId = wifiId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getEdition() {
        return edition;
    }

    public void setEdition(int edition) {
        this.edition = edition;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public Integer getWifiLevel() {
        return wifiLevel;
    }

    public void setWifiLevel(Integer wifiLevel) {
        this.wifiLevel = wifiLevel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getIsSame() {
        return isSame;
    }

    public void setIsSame(Integer isSame) {
        this.isSame = isSame;
    }

    public Integer getNeedPassword() {
        return needPassword;
    }

    public void setNeedPassword(Integer needPassword) {
        this.needPassword = needPassword;
    }

    @Override
    public String toString() {
        return "WatchWiFiBean{" +
                "wifiId='" + wifiId + '\'' +
                ", watchId='" + watchId + '\'' +
                ", mac='" + mac + '\'' +
                ", mobileId='" + mobileId + '\'' +
                ", wifiName='" + wifiName + '\'' +
                ", password='" + password + '\'' +
                ", status=" + status +
                ", version=" + version +
                ", edition=" + edition +
                ", isCheck=" + isCheck +
                ", signalth=" + signalth +
                ", wifiLevel=" + wifiLevel +
                ", type='" + type + '\'' +
                ", isSame=" + isSame +
                ", needPassword=" + needPassword +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the read order of the Parcel constructor; flags are not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.wifiId);
        dest.writeString(this.watchId);
        dest.writeString(this.mac);
        dest.writeString(this.mobileId);
        dest.writeString(this.wifiName);
        dest.writeString(this.password);
        dest.writeInt(this.status);
        dest.writeInt(this.edition);
        // The boxed Integer is written as a value, so a null needPassword is kept as null.
        dest.writeValue(this.needPassword);
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
    }
}

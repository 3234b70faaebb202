/*
 * Carries one switch and its configuration items between components as a Parcelable. It holds the
 * same fields as DbSwitchBean except id and searchType, plus an items list of SwitchConfigBean
 * that the database bean lacks. writeToParcel and the Parcel constructor walk the thirteen fields
 * in one fixed order. Integers go through writeValue so null survives, Strings go through
 * writeString, and items goes through writeList. CREATOR rebuilds instances from that stream.
 */
package com.brirevan.component.api.system.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 开启开关数据
 */


public class SwitchBean implements Parcelable {
    /**
     * 手表ID
     */
    private String watchId;

    /**
     * 开关接口
     */
    private Integer switchId;

    /**
     * 开关名称
     */
    private String switchName;

    /**
     * 开关状态
     */
    private Integer switchStatus;

    /**
     * 应用更新状态
     */
    private Integer updateStatus;

    /**
     * 手表端icon
     */
    private String icon;

    /**
     * Second icon string; it is nullable and parcelled right after icon.
     */
    private String icon2;

    /**
     * 用户是否已使用试用功能
     */
    private Integer tryout;

    /**
     * 配置项显示
     */
    private Integer display;

    /**
     * 弹窗提示语
     */
    private String tips;

    /**
     * 关联应用包名
     */
    private String appPackage;

    /**
     * 应用类型
     */
    private Integer applicationType;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Integer getSwitchId() {
        return switchId;
    }

    public void setSwitchId(Integer switchId) {
        this.switchId = switchId;
    }

    public String getSwitchName() {
        return switchName;
    }

    public void setSwitchName(String switchName) {
        this.switchName = switchName;
    }

    /**
     * Configuration items of this switch; declared between the accessors, but written last in the
     * parcel, after applicationType.
     */
    private List<SwitchConfigBean> items;

    /**
     * Returns the list itself, not a copy, so edits made through it change this bean.
     */
    public List<SwitchConfigBean> getItems() {
        return items;
    }

    public void setItems(List<SwitchConfigBean> items) {
        this.items = items;
    }

    public Integer getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(Integer switchStatus) {
        this.switchStatus = switchStatus;
    }

    /**
     * 应用更新状态
     */
    public Integer getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(Integer updateStatus) {
        this.updateStatus = updateStatus;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon2() {
        return icon2;
    }

    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }

    public Integer getTryout() {
        return tryout;
    }

    public void setTryout(Integer tryout) {
        this.tryout = tryout;
    }

    public Integer getDisplay() {
        return display;
    }

    public void setDisplay(Integer display) {
        this.display = display;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    /**
     * 应用类型
     */
    public Integer getApplicationType() {
        return applicationType;
    }

    /**
     * 应用类型
     */
    public void setApplicationType(Integer applicationType) {
        this.applicationType = applicationType;
    }

    /**
     * 0 means no file descriptors are carried.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor line for line, so a new field has to
        // go in at the same position in both.
        dest.writeString(this.watchId);
        dest.writeValue(this.switchId);
        dest.writeString(this.switchName);
        dest.writeValue(this.switchStatus);
        dest.writeValue(this.updateStatus);
        dest.writeString(this.icon);
        dest.writeString(this.icon2);
        dest.writeValue(this.tryout);
        dest.writeValue(this.display);
        dest.writeString(this.tips);
        dest.writeString(this.appPackage);
        dest.writeValue(this.applicationType);
        // Each element goes through writeValue; a null list is written as length -1, which
        // readList then treats as having no elements.
        dest.writeList(this.items);
    }

    /**
     * Public no-arg constructor for building a bean through its setters.
     */
    public SwitchBean() {
    }

    /**
     * Reads fields in the same order writeToParcel wrote them; each readValue result is cast to
     * Integer and may be null.
     */
    protected SwitchBean(Parcel in) {
        this.watchId = in.readString();
        this.switchId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.switchName = in.readString();
        this.switchStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.updateStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.icon = in.readString();
        this.icon2 = in.readString();
        this.tryout = (Integer) in.readValue(Integer.class.getClassLoader());
        this.display = (Integer) in.readValue(Integer.class.getClassLoader());
        this.tips = in.readString();
        this.appPackage = in.readString();
        this.applicationType = (Integer) in.readValue(Integer.class.getClassLoader());
        // A fresh ArrayList is always created, so after unparcelling items is never null, even
        // when the sender's list was null.
        this.items = new ArrayList<SwitchConfigBean>();
        in.readList(this.items, SwitchConfigBean.class.getClassLoader());
    }

    /**
     * Parcelable requires this public static CREATOR; createFromParcel defers to the protected
     * Parcel constructor.
     */
    public static final Creator<SwitchBean> CREATOR = new Creator<SwitchBean>() {
        @Override
        public SwitchBean createFromParcel(Parcel source) {
            return new SwitchBean(source);
        }

        @Override
        public SwitchBean[] newArray(int size) {
            return new SwitchBean[size];
        }
    };

    @Override
    public String toString() {
        // items prints through the list's own toString, which calls SwitchConfigBean.toString for
        // each element.
        return "SwitchBean{" +
                "watchId='" + watchId + '\'' +
                ", switchId=" + switchId +
                ", switchName='" + switchName + '\'' +
                ", switchStatus=" + switchStatus +
                ", updateStatus=" + updateStatus +
                ", icon='" + icon + '\'' +
                ", icon2='" + icon2 + '\'' +
                ", tryout=" + tryout +
                ", display=" + display +
                ", tips='" + tips + '\'' +
                ", appPackage='" + appPackage + '\'' +
                ", applicationType=" + applicationType +
                ", items=" + items +
                '}';
    }
}

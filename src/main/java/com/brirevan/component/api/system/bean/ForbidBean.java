/*
 * Carries one forbid period between Android components as a Parcelable: begin and end time strings
 * plus enable, weeks and action values. writeToParcel and the Parcel constructor handle the six
 * fields in one shared order, and Android rebuilds instances through CREATOR.
 */
package com.brirevan.component.api.system.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 课堂禁用功能bean
 */

public class ForbidBean implements Parcelable {

    /**
     * The Integers are boxed so each can be null; writeValue and readValue carry that null across
     * the parcel.
     */
    private Integer id;
    private String beginTime;
    private String endTime;
    private Integer enable;
    private Integer weeks;
    private Integer action;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Integer getEnable() {
        return enable;
    }

    public void setEnable(Integer enable) {
        this.enable = enable;
    }

    public Integer getWeeks() {
        return weeks;
    }

    public Integer getAction() {
        return action;
    }

    public void setAction(Integer action) {
        this.action = action;
    }

    public void setWeeks(Integer weeks) {
        this.weeks = weeks;
    }

    @Override
    public String toString() {
        return "ForbidBean{" +
                "id=" + id +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", enable=" + enable +
                ", weeks=" + weeks +
                ", action=" + action +
                '}';
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (id, beginTime, endTime, enable, weeks, action) must match the Parcel
        // constructor exactly, or fields are read into the wrong slots.
        dest.writeValue(this.id);
        dest.writeString(this.beginTime);
        dest.writeString(this.endTime);
        dest.writeValue(this.enable);
        dest.writeValue(this.weeks);
        dest.writeValue(this.action);
    }

    /**
     * Public no-arg constructor for building an empty bean field by field.
     */
    public ForbidBean() {
    }

    protected ForbidBean(Parcel in) {
        // Each readValue result is cast to Integer, which holds because writeToParcel filled these
        // slots with writeValue of an Integer or null.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.beginTime = in.readString();
        this.endTime = in.readString();
        this.enable = (Integer) in.readValue(Integer.class.getClassLoader());
        this.weeks = (Integer) in.readValue(Integer.class.getClassLoader());
        this.action = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Parcelable requires this public static CREATOR field; newArray serves typed array creation.
     */
    public static final Creator<ForbidBean> CREATOR = new Creator<ForbidBean>() {
        @Override
        public ForbidBean createFromParcel(Parcel source) {
            return new ForbidBean(source);
        }

        @Override
        public ForbidBean[] newArray(int size) {
            return new ForbidBean[size];
        }
    };
}

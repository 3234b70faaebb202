/*
 * Holds extra fields attached to a message: a refuse type and phone number, a picture's title,
 * content, tips, icon and background, and an Android class name as text. The fields are
 * package-private, so classes in this package can read and write them without the accessors. All
 * are boxed or String, so unset values are null.
 */
package com.brirevan.msgrecord.bean;

public class Extra {
    /**
     * Boxed Integer, so an unset refuse type is null rather than 0.
     */
    Integer refuseType;
    String phoneNum;
    String pictureContent;
    String pictureTitle;
    String pictureTips;
    /* 图标背景 */
    String pictureBg;
    /**
     * A class name kept as plain text; no class lookup happens in this bean.
     */
    String androidClass;
    /* 图标 */
    String pictureIcon;

    public Integer getRefuseType() {
        return refuseType;
    }

    public void setRefuseType(Integer refuseType) {
        this.refuseType = refuseType;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getPictureContent() {
        return pictureContent;
    }

    public void setPictureContent(String pictureContent) {
        this.pictureContent = pictureContent;
    }

    public String getPictureTitle() {
        return pictureTitle;
    }

    public void setPictureTitle(String pictureTitle) {
        this.pictureTitle = pictureTitle;
    }

    public String getPictureTips() {
        return pictureTips;
    }

    public void setPictureTips(String pictureTips) {
        this.pictureTips = pictureTips;
    }

    public String getPictureBg() {
        return pictureBg;
    }

    public void setPictureBg(String pictureBg) {
        this.pictureBg = pictureBg;
    }

    public String getAndroidClass() {
        return androidClass;
    }

    public void setAndroidClass(String androidClass) {
        this.androidClass = androidClass;
    }

    public String getPictureIcon() {
        return pictureIcon;
    }

    public void setPictureIcon(String pictureIcon) {
        this.pictureIcon = pictureIcon;
    }

    /**
     * Lists all eight fields; null values print as "null".
     */
    @Override
    public String toString() {
        return "Extra{" +
                "refuseType=" + refuseType +
                ", phoneNum='" + phoneNum + '\'' +
                ", pictureContent='" + pictureContent + '\'' +
                ", pictureTitle='" + pictureTitle + '\'' +
                ", pictureTips='" + pictureTips + '\'' +
                ", pictureBg='" + pictureBg + '\'' +
                ", androidClass='" + androidClass + '\'' +
                ", pictureIcon='" + pictureIcon + '\'' +
                '}';
    }
}

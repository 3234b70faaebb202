/*
 * Holds one baby-center settings record. It pairs a profile of the child (name, gender, birthday,
 * grade, class, icon and phone number) with the watch's device switches, power on and off times,
 * screen-on time and time zone. The tableType field marks whether a record belongs to the
 * watch-side or the phone-side baby center, so one class serves both. All fields are boxed or
 * reference types with no defaults, so any of them may be null until set. Getters and setters pass
 * values straight through, and toString prints every field.
 */
package com.brirevan.watch.net.watch.bean.baby;

import java.util.Date;

/**
 * 描述: 宝宝中心
 *
 */
public class BabyCenter {
    /**
     * Only 0 and 1 are named in the note; nothing in this class rejects other values.
     */
    private Integer tableType;              //0手表宝宝中心, 1手机宝宝中心
    private Integer type;                   //手表类型
    /**
     * The time zone is kept as free text, so its format is whatever the sender writes, and nothing
     * here parses it.
     */
    private String period;                  //设置的时区
    /**
     * The getter returns this same mutable Date and the setter keeps the caller's instance, so
     * changing either object changes this record.
     */
    private Date changedTime;               //数据更新时间
    private String mobileId;                //手机imei
    /**
     * The switches are Integer, not boolean, so each can hold null as well as its values; the
     * values that mean on and off are not fixed in this class.
     */
    private Integer offTimeSwitch;          //定时关机开关
    private Integer powerLowProtectSwitch;  //低电量保护
    private Integer forceCallSwitch;        //强制亲情号码
    private Integer schoolMuteSwitch;       //校园静音模式
    private Integer ringSoundSwitch;        //来电铃声开关
    private Integer msgSoundSwitch;         //消息铃声开关
    private Integer ringVibrationSwitch;    //来电振动开关
    private Integer msgVibrationSwitch;     //消息振动开关
    private Integer locateSwitch;           //求救开关
    private Integer refuseStrangerSwitch;   //拒绝陌生人来电
    private Integer interactionCallSwitch;  //互动通话开关
    private Integer locationAlertSwitch;       //电子围栏开关
    private Integer lightTime;              //亮屏时间
    /**
     * onTime and offTime are plain Strings; nothing parses or compares them, so an offTime earlier
     * than onTime is accepted unchecked.
     */
    private String onTime;                  //开机时间
    private String offTime;                 //关机时间
    private String name;                    //宝宝姓名
    private Integer gender;                      //宝宝性别
    /**
     * Like changedTime, birthday is shared by reference through its getter and setter, not copied.
     */
    private Date birthday;                  //生日
    private Integer grade;               //年级
    /**
     * The accessors for classes are placed last in the class, after number, not next to grade.
     */
    private Integer classes;            //班级
    private String icon;                    //头像
    private Integer waterSwitch;            //饮水提醒开关
    private Integer takeSwitch;             //防掉
    private Integer dialingSwitch;          //禁止拨号
    private Integer locationSwitch;         //正常定位开关
    private String number;                  //宝宝手机号码

    public Integer getTableType() {
        return tableType;
    }

    public void setTableType(Integer tableType) {
        this.tableType = tableType;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    /**
     * These accessors sit right after period, although the field is declared further down among
     * the other switches.
     */
    public Integer getLocationAlertSwitch() {
        return locationAlertSwitch;
    }

    public void setLocationAlertSwitch(Integer locationAlertSwitch) {
        this.locationAlertSwitch = locationAlertSwitch;
    }

    /**
     * Returns the stored Date itself, not a copy, so a caller that calls setTime on it edits this
     * record.
     */
    public Date getChangedTime() {
        return changedTime;
    }

    /**
     * Keeps the caller's Date as is, so later changes the caller makes to that object show up
     * here.
     */
    public void setChangedTime(Date changedTime) {
        this.changedTime = changedTime;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public Integer getOffTimeSwitch() {
        return offTimeSwitch;
    }

    public void setOffTimeSwitch(Integer offTimeSwitch) {
        this.offTimeSwitch = offTimeSwitch;
    }

    public Integer getPowerLowProtectSwitch() {
        return powerLowProtectSwitch;
    }

    public void setPowerLowProtectSwitch(Integer powerLowProtectSwitch) {
        this.powerLowProtectSwitch = powerLowProtectSwitch;
    }

    public Integer getForceCallSwitch() {
        return forceCallSwitch;
    }

    public void setForceCallSwitch(Integer forceCallSwitch) {
        this.forceCallSwitch = forceCallSwitch;
    }

    public Integer getSchoolMuteSwitch() {
        return schoolMuteSwitch;
    }

    public void setSchoolMuteSwitch(Integer schoolMuteSwitch) {
        this.schoolMuteSwitch = schoolMuteSwitch;
    }

    public Integer getRingSoundSwitch() {
        return ringSoundSwitch;
    }

    public void setRingSoundSwitch(Integer ringSoundSwitch) {
        this.ringSoundSwitch = ringSoundSwitch;
    }

    public Integer getMsgSoundSwitch() {
        return msgSoundSwitch;
    }

    public void setMsgSoundSwitch(Integer msgSoundSwitch) {
        this.msgSoundSwitch = msgSoundSwitch;
    }

    public Integer getRingVibrationSwitch() {
        return ringVibrationSwitch;
    }

    public void setRingVibrationSwitch(Integer ringVibrationSwitch) {
        this.ringVibrationSwitch = ringVibrationSwitch;
    }

    public Integer getMsgVibrationSwitch() {
        return msgVibrationSwitch;
    }

    public void setMsgVibrationSwitch(Integer msgVibrationSwitch) {
        this.msgVibrationSwitch = msgVibrationSwitch;
    }

    public Integer getLocateSwitch() {
        return locateSwitch;
    }

    public void setLocateSwitch(Integer locateSwitch) {
        this.locateSwitch = locateSwitch;
    }

    public Integer getRefuseStrangerSwitch() {
        return refuseStrangerSwitch;
    }

    public void setRefuseStrangerSwitch(Integer refuseStrangerSwitch) {
        this.refuseStrangerSwitch = refuseStrangerSwitch;
    }

    public Integer getInteractionCallSwitch() {
        return interactionCallSwitch;
    }

    public void setInteractionCallSwitch(Integer interactionCallSwitch) {
        this.interactionCallSwitch = interactionCallSwitch;
    }

    public Integer getLightTime() {
        return lightTime;
    }

    public void setLightTime(Integer lightTime) {
        this.lightTime = lightTime;
    }

    public String getOnTime() {
        return onTime;
    }

    public void setOnTime(String onTime) {
        this.onTime = onTime;
    }

    public String getOffTime() {
        return offTime;
    }

    public void setOffTime(String offTime) {
        this.offTime = offTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    /**
     * Returns the stored Date itself; mutating it changes the record's birthday.
     */
    public Date getBirthday() {
        return birthday;
    }

    /**
     * Stores the given Date by reference without copying or validating it.
     */
    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public Integer getGrade() {
        return grade;
    }

    public void setGrade(Integer grade) {
        this.grade = grade;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Integer getWaterSwitch() {
        return waterSwitch;
    }

    public void setWaterSwitch(Integer waterSwitch) {
        this.waterSwitch = waterSwitch;
    }

    public Integer getTakeSwitch() {
        return takeSwitch;
    }

    public void setTakeSwitch(Integer takeSwitch) {
        this.takeSwitch = takeSwitch;
    }

    public Integer getDialingSwitch() {
        return dialingSwitch;
    }

    public void setDialingSwitch(Integer dialingSwitch) {
        this.dialingSwitch = dialingSwitch;
    }

    public Integer getLocationSwitch() {
        return locationSwitch;
    }

    public void setLocationSwitch(Integer locationSwitch) {
        this.locationSwitch = locationSwitch;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Returns the class number as a nullable Integer, separate from grade.
     */
    public Integer getClasses() {
        return classes;
    }

    public void setClasses(Integer classes) {
        this.classes = classes;
    }


    @Override
    public String toString() {
        // Builds the text by hand, listing every field in declaration order. String fields appear
        // in single quotes and Dates print through Date.toString, which uses the default time
        // zone. A field added to the class must also be added here by hand, or it will not appear
        // in logs.
        return "BabyCenter{" +
                "tableType=" + tableType +
                ", type=" + type +
                ", period='" + period + '\'' +
                ", changedTime=" + changedTime +
                ", mobileId='" + mobileId + '\'' +
                ", offTimeSwitch=" + offTimeSwitch +
                ", powerLowProtectSwitch=" + powerLowProtectSwitch +
                ", forceCallSwitch=" + forceCallSwitch +
                ", schoolMuteSwitch=" + schoolMuteSwitch +
                ", ringSoundSwitch=" + ringSoundSwitch +
                ", msgSoundSwitch=" + msgSoundSwitch +
                ", ringVibrationSwitch=" + ringVibrationSwitch +
                ", msgVibrationSwitch=" + msgVibrationSwitch +
                ", locateSwitch=" + locateSwitch +
                ", refuseStrangerSwitch=" + refuseStrangerSwitch +
                ", interactionCallSwitch=" + interactionCallSwitch +
                ", locationAlertSwitch=" + locationAlertSwitch +
                ", lightTime=" + lightTime +
                ", onTime='" + onTime + '\'' +
                ", offTime='" + offTime + '\'' +
                ", name='" + name + '\'' +
                ", gender=" + gender +
                ", birthday=" + birthday +
                ", grade=" + grade +
                ", classes=" + classes +
                ", icon='" + icon + '\'' +
                ", waterSwitch=" + waterSwitch +
                ", takeSwitch=" + takeSwitch +
                ", dialingSwitch=" + dialingSwitch +
                ", locationSwitch=" + locationSwitch +
                ", number='" + number + '\'' +
                '}';
    }
}

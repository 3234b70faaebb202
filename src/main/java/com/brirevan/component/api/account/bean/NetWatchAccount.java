/*
 * Carries one watch's profile, device details and settings, with a plain getter and setter per
 * field and no other logic. Numbers and switches are boxed, so every field is null until set, and
 * toString prints all of them.
 */
package com.brirevan.component.api.account.bean;

/**
 * A watch as the server sends and takes it; its id is the watch id and imAccountInfo an
 * object (stored as JSON text in WatchAccount).
 */
public class NetWatchAccount {
    /**
     * The watch id.
     */
    private String id;
    /**
     * number and shortNumber are text, so leading zeros or signs are kept exactly as given.
     */
    private String number;
    private String shortNumber;
    private String name;
    /**
     * gender, grade and classes are codes whose values this class does not define; null means not
     * set.
     */
    private Integer gender;
    private Integer grade;
    private Integer classes;
    private String icon;
    /**
     * A boxed Long with no unit fixed here; check what the sender uses before turning it into a
     * date.
     */
    private Long birthday;
    /**
     * height and weight are plain Integers with no unit or range check here.
     */
    private Integer height;
    private Integer weight;
    private Integer coins;
    /**
     * This run of device strings is copied as is; no format is checked here.
     */
    private String imei;
    private String firmware;
    private String telcos;
    private String model;
    private String shortModel;
    private String innerModel;
    private String serial;
    private String wifiAddr;
    private String bluetoothAddr;
    /**
     * releaseDate and versionBuildTime stay text and are never parsed into times by this class.
     */
    private String releaseDate;
    private String versionBuildTime;
    private Integer lightTime;
    /**
     * Text like number, kept as a separate field; this class sets no link between the two.
     */
    private String bindNumber;
    /**
     * An Integer rather than a boolean, so code must compare its value, not test it as a flag.
     */
    private Integer isReset;
    /**
     * Null when never set; no range is enforced here.
     */
    private Integer battery;
    /**
     * Every Switch field from here on is a boxed Integer; compare with equals or after a null
     * check, since == on Integer compares references for values outside the small cached range and
     * unboxing null throws NullPointerException.
     */
    private Integer powerSaveModeSwitch;
    private Integer powerLowProtectSwitch;
    private Integer forceCallSwitch;
    private Integer locationAlertSwitch;
    private Integer schoolMuteSwitch;
    private Integer ringSoundSwitch;
    private Integer msgSoundSwitch;
    private Integer ringVibrationSwitch;
    private Integer msgVibrationSwitch;
    private Integer callSwitch;
    private Integer chatSwitch;
    private Integer locateSwitch;
    private Integer interactionCallSwitch;
    private Integer refuseStrangerSwitch;
    /**
     * ringSound and msgSound hold text beside their own switches; this class does not tie a sound
     * to its switch.
     */
    private String ringSound;
    private String msgSound;
    private Integer offTimeSwitch;
    private Integer onTimeSwitch;
    /**
     * offTime and onTime are text beside offTimeSwitch and onTimeSwitch; nothing here checks their
     * format, or that a time is set when its switch is.
     */
    private String offTime;
    private String onTime;
    /**
     * Also kept as text, with no format check.
     */
    private String period;
    /**
     * A Long, so it holds values past the int range; null until set.
     */
    private Long watchSyncKey;
    private Integer waterSwitch;
    private Integer takeSwitch;
    private Integer timeFormat;
    /**
     * networkMode and timeFormat are codes rather than switches, though boxed the same way.
     */
    private Integer networkMode;
    private Integer volteSwitch;
    private Integer autoTimeZoneSwitch;
    /**
     * Time zone and language are plain text, copied without checking.
     */
    private String globalTimeZone;
    private String language;
    private Integer lossSwitch;
    private Integer shakeSwitch;
    private Integer classModeHolidaySwitch;
    private Integer classModeCallSwitch;
    private Integer dialingSwitch;
    private Integer numberFrom;
    /**
     * Held as an object; the setter stores the reference, so later changes to that ImAccountInfo
     * show here too.
     */
    private ImAccountInfo imAccountInfo;
    private Integer locationSwitch;
    private Integer systemMode;
    private Integer holidayGuardSwitch;

    public String getId() {
        return id;
    }

    /**
     * Setters take any value, null included, and store it as is; none of them validate.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getShortNumber() {
        return shortNumber;
    }

    public void setShortNumber(String shortNumber) {
        this.shortNumber = shortNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getGender() {
        // Returns the boxed value; assigning it to an int while it is null throws
        // NullPointerException.
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Integer getGrade() {
        return grade;
    }

    public void setGrade(Integer grade) {
        this.grade = grade;
    }

    public Integer getClasses() {
        return classes;
    }

    public void setClasses(Integer classes) {
        this.classes = classes;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Long getBirthday() {
        return birthday;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public Integer getCoins() {
        // No range is enforced, so negative values pass through unchanged.
        return coins;
    }

    public void setCoins(Integer coins) {
        this.coins = coins;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public String getTelcos() {
        return telcos;
    }

    public void setTelcos(String telcos) {
        this.telcos = telcos;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getShortModel() {
        return shortModel;
    }

    public void setShortModel(String shortModel) {
        this.shortModel = shortModel;
    }

    public String getInnerModel() {
        return innerModel;
    }

    public void setInnerModel(String innerModel) {
        this.innerModel = innerModel;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getWifiAddr() {
        return wifiAddr;
    }

    public void setWifiAddr(String wifiAddr) {
        this.wifiAddr = wifiAddr;
    }

    public String getBluetoothAddr() {
        return bluetoothAddr;
    }

    public void setBluetoothAddr(String bluetoothAddr) {
        this.bluetoothAddr = bluetoothAddr;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getVersionBuildTime() {
        return versionBuildTime;
    }

    public void setVersionBuildTime(String versionBuildTime) {
        this.versionBuildTime = versionBuildTime;
    }

    public Integer getLightTime() {
        return lightTime;
    }

    public void setLightTime(Integer lightTime) {
        this.lightTime = lightTime;
    }

    public String getBindNumber() {
        return bindNumber;
    }

    public void setBindNumber(String bindNumber) {
        this.bindNumber = bindNumber;
    }

    public Integer getIsReset() {
        return isReset;
    }

    public void setIsReset(Integer isReset) {
        this.isReset = isReset;
    }

    public Integer getBattery() {
        return battery;
    }

    public void setBattery(Integer battery) {
        this.battery = battery;
    }

    public Integer getPowerSaveModeSwitch() {
        return powerSaveModeSwitch;
    }

    public void setPowerSaveModeSwitch(Integer powerSaveModeSwitch) {
        this.powerSaveModeSwitch = powerSaveModeSwitch;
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

    public Integer getLocationAlertSwitch() {
        return locationAlertSwitch;
    }

    public void setLocationAlertSwitch(Integer locationAlertSwitch) {
        this.locationAlertSwitch = locationAlertSwitch;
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

    public Integer getCallSwitch() {
        return callSwitch;
    }

    public void setCallSwitch(Integer callSwitch) {
        this.callSwitch = callSwitch;
    }

    public Integer getChatSwitch() {
        return chatSwitch;
    }

    public void setChatSwitch(Integer chatSwitch) {
        this.chatSwitch = chatSwitch;
    }

    public Integer getLocateSwitch() {
        return locateSwitch;
    }

    public void setLocateSwitch(Integer locateSwitch) {
        this.locateSwitch = locateSwitch;
    }

    public Integer getInteractionCallSwitch() {
        return interactionCallSwitch;
    }

    public void setInteractionCallSwitch(Integer interactionCallSwitch) {
        this.interactionCallSwitch = interactionCallSwitch;
    }

    public Integer getRefuseStrangerSwitch() {
        return refuseStrangerSwitch;
    }

    public void setRefuseStrangerSwitch(Integer refuseStrangerSwitch) {
        this.refuseStrangerSwitch = refuseStrangerSwitch;
    }

    public String getRingSound() {
        return ringSound;
    }

    public void setRingSound(String ringSound) {
        this.ringSound = ringSound;
    }

    public String getMsgSound() {
        return msgSound;
    }

    public void setMsgSound(String msgSound) {
        this.msgSound = msgSound;
    }

    public Integer getOffTimeSwitch() {
        return offTimeSwitch;
    }

    public void setOffTimeSwitch(Integer offTimeSwitch) {
        this.offTimeSwitch = offTimeSwitch;
    }

    public Integer getOnTimeSwitch() {
        return onTimeSwitch;
    }

    public void setOnTimeSwitch(Integer onTimeSwitch) {
        this.onTimeSwitch = onTimeSwitch;
    }

    public String getOffTime() {
        return offTime;
    }

    public void setOffTime(String offTime) {
        this.offTime = offTime;
    }

    public String getOnTime() {
        return onTime;
    }

    public void setOnTime(String onTime) {
        this.onTime = onTime;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public Long getWatchSyncKey() {
        // Returns the same boxed Long that was set, or null.
        return watchSyncKey;
    }

    public void setWatchSyncKey(Long watchSyncKey) {
        this.watchSyncKey = watchSyncKey;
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

    public Integer getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(Integer timeFormat) {
        this.timeFormat = timeFormat;
    }

    public Integer getNetworkMode() {
        return networkMode;
    }

    public void setNetworkMode(Integer networkMode) {
        this.networkMode = networkMode;
    }

    public Integer getVolteSwitch() {
        return volteSwitch;
    }

    public void setVolteSwitch(Integer volteSwitch) {
        this.volteSwitch = volteSwitch;
    }

    public Integer getAutoTimeZoneSwitch() {
        return autoTimeZoneSwitch;
    }

    public void setAutoTimeZoneSwitch(Integer autoTimeZoneSwitch) {
        this.autoTimeZoneSwitch = autoTimeZoneSwitch;
    }

    public String getGlobalTimeZone() {
        return globalTimeZone;
    }

    public void setGlobalTimeZone(String globalTimeZone) {
        this.globalTimeZone = globalTimeZone;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Integer getLossSwitch() {
        return lossSwitch;
    }

    public void setLossSwitch(Integer lossSwitch) {
        this.lossSwitch = lossSwitch;
    }

    public Integer getShakeSwitch() {
        return shakeSwitch;
    }

    public void setShakeSwitch(Integer shakeSwitch) {
        this.shakeSwitch = shakeSwitch;
    }

    public Integer getClassModeHolidaySwitch() {
        return classModeHolidaySwitch;
    }

    public void setClassModeHolidaySwitch(Integer classModeHolidaySwitch) {
        this.classModeHolidaySwitch = classModeHolidaySwitch;
    }

    public Integer getClassModeCallSwitch() {
        return classModeCallSwitch;
    }

    public void setClassModeCallSwitch(Integer classModeCallSwitch) {
        this.classModeCallSwitch = classModeCallSwitch;
    }

    public Integer getDialingSwitch() {
        return dialingSwitch;
    }

    public void setDialingSwitch(Integer dialingSwitch) {
        this.dialingSwitch = dialingSwitch;
    }

    public Integer getNumberFrom() {
        return numberFrom;
    }

    public void setNumberFrom(Integer numberFrom) {
        this.numberFrom = numberFrom;
    }

    public ImAccountInfo getImAccountInfo() {
        // Returns the stored object itself, so changes made through it change this account's ids
        // too.
        return imAccountInfo;
    }

    public void setImAccountInfo(ImAccountInfo imAccountInfo) {
        // Null clears the nested ids; toString then prints null for them.
        this.imAccountInfo = imAccountInfo;
    }

    public Integer getLocationSwitch() {
        return locationSwitch;
    }

    public void setLocationSwitch(Integer locationSwitch) {
        this.locationSwitch = locationSwitch;
    }

    public Integer getSystemMode() {
        // An Integer code with no values defined in this class.
        return systemMode;
    }

    public void setSystemMode(Integer systemMode) {
        this.systemMode = systemMode;
    }

    public Integer getHolidayGuardSwitch() {
        return holidayGuardSwitch;
    }

    public void setHolidayGuardSwitch(Integer holidayGuardSwitch) {
        this.holidayGuardSwitch = holidayGuardSwitch;
    }

    @Override
    public String toString() {
        // String fields are printed in single quotes and numbers bare; a null String prints as
        // 'null', which looks the same as the text null, and imAccountInfo uses its own toString.
        return "NetWatchAccount{" +
                "id='" + id + '\'' +
                ", number='" + number + '\'' +
                ", shortNumber='" + shortNumber + '\'' +
                ", name='" + name + '\'' +
                ", gender=" + gender +
                ", grade=" + grade +
                ", classes=" + classes +
                ", icon='" + icon + '\'' +
                ", birthday=" + birthday +
                ", height=" + height +
                ", weight=" + weight +
                ", coins=" + coins +
                ", imei='" + imei + '\'' +
                ", firmware='" + firmware + '\'' +
                ", telcos='" + telcos + '\'' +
                ", model='" + model + '\'' +
                ", shortModel='" + shortModel + '\'' +
                ", innerModel='" + innerModel + '\'' +
                ", serial='" + serial + '\'' +
                ", wifiAddr='" + wifiAddr + '\'' +
                ", bluetoothAddr='" + bluetoothAddr + '\'' +
                ", releaseDate='" + releaseDate + '\'' +
                ", versionBuildTime='" + versionBuildTime + '\'' +
                ", lightTime=" + lightTime +
                ", bindNumber='" + bindNumber + '\'' +
                ", isReset=" + isReset +
                ", battery=" + battery +
                ", powerSaveModeSwitch=" + powerSaveModeSwitch +
                ", powerLowProtectSwitch=" + powerLowProtectSwitch +
                ", forceCallSwitch=" + forceCallSwitch +
                ", locationAlertSwitch=" + locationAlertSwitch +
                ", schoolMuteSwitch=" + schoolMuteSwitch +
                ", ringSoundSwitch=" + ringSoundSwitch +
                ", msgSoundSwitch=" + msgSoundSwitch +
                ", ringVibrationSwitch=" + ringVibrationSwitch +
                ", msgVibrationSwitch=" + msgVibrationSwitch +
                ", callSwitch=" + callSwitch +
                ", chatSwitch=" + chatSwitch +
                ", locateSwitch=" + locateSwitch +
                ", interactionCallSwitch=" + interactionCallSwitch +
                ", refuseStrangerSwitch=" + refuseStrangerSwitch +
                ", ringSound='" + ringSound + '\'' +
                ", msgSound='" + msgSound + '\'' +
                ", offTimeSwitch=" + offTimeSwitch +
                ", onTimeSwitch=" + onTimeSwitch +
                ", offTime='" + offTime + '\'' +
                ", onTime='" + onTime + '\'' +
                ", period='" + period + '\'' +
                ", watchSyncKey=" + watchSyncKey +
                ", waterSwitch=" + waterSwitch +
                ", takeSwitch=" + takeSwitch +
                ", timeFormat=" + timeFormat +
                ", networkMode=" + networkMode +
                ", volteSwitch=" + volteSwitch +
                ", autoTimeZoneSwitch=" + autoTimeZoneSwitch +
                ", globalTimeZone='" + globalTimeZone + '\'' +
                ", language='" + language + '\'' +
                ", lossSwitch=" + lossSwitch +
                ", shakeSwitch=" + shakeSwitch +
                ", classModeHolidaySwitch=" + classModeHolidaySwitch +
                ", classModeCallSwitch=" + classModeCallSwitch +
                ", dialingSwitch=" + dialingSwitch +
                ", numberFrom=" + numberFrom +
                ", imAccountInfo=" + imAccountInfo +
                ", locationSwitch=" + locationSwitch +
                ", systemMode=" + systemMode +
                ", holidayGuardSwitch=" + holidayGuardSwitch +
                '}';
    }
}

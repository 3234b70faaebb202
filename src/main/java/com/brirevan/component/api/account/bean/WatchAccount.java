/*
 * Holds one bound watch's record as a plain ORMLite entity: each annotated field becomes a column
 * of the watch_account table, which ORMLite fills and reads by reflection, while the getters and
 * setters give other code unchecked access to the same values. No method derives, converts or
 * validates anything, so every value stays as the caller or the stored row left it, including null
 * for any object field never set. The numeric id is filled in by the database on first insert and
 * then identifies the row for later updates. toString dumps every field in declaration order for
 * logging or debugging.
 */
package com.brirevan.component.api.account.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A watch bound to this phone: its identity, model and firmware, the child's profile and
 * the watch settings (switches are 1 on, 0 off). Stored locally and sent to the server.
 */
@DatabaseTable(tableName = "watch_account")
public class WatchAccount {
    /**
     * Primary key assigned by the database when ORMLite creates the row, then written back into
     * this object, so a fresh instance has a null id and a null id marks a record not yet
     * inserted. Setting it by hand before an update or createOrUpdate call decides which row is
     * changed.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    /**
     * No columnName is given on any field here, so ORMLite names each column after its Java field.
     * Renaming a field renames its column, and rows saved under the old name no longer load into
     * it. Creating the table also leaves an already existing table unchanged, so a new field needs
     * its column added separately.
     */
    @DatabaseField
    private String watchId;
    /**
     * A second text identifier kept apart from watchId and from the numeric id. Nothing in this
     * class ties the three together or checks one against another.
     */
    @DatabaseField
    private String watchAccountId;
    /**
     * Phone numbers are held as text rather than as numbers, so leading zeros and characters such
     * as a plus sign survive storage and round trips unchanged. The same applies to shortNumber
     * and bindNumber.
     */
    @DatabaseField
    private String number;
    @DatabaseField
    private String shortNumber;
    @DatabaseField
    private String name;
    /**
     * 1 girl, others boy.
     */
    @DatabaseField
    private Integer gender;
    /**
     * Declared as Integer instead of int so that a missing value is stored as SQL NULL rather than
     * 0. The same holds for every Integer and Long field below. Unboxing any of them into a
     * primitive throws NullPointerException when the value is null.
     */
    @DatabaseField
    private Integer grade;
    @DatabaseField
    private Integer classes;
    @DatabaseField
    private String icon;
    /**
     * Birthday in ms.
     */
    @DatabaseField
    private Long birthday;
    @DatabaseField
    private Integer height;
    @DatabaseField
    private Integer weight;
    @DatabaseField
    private Integer coins;
    @DatabaseField
    private String imei;
    /**
     * Firmware version, e.g. "3.50".
     */
    @DatabaseField
    private String firmware;
    /**
     * Like the other descriptive text fields here, this is stored exactly as given, with no fixed
     * set of allowed values enforced by the class.
     */
    @DatabaseField
    private String telcos;
    @DatabaseField
    private String model;
    @DatabaseField
    private String shortModel;
    /**
     * Inner model code (e.g. "I18"), which decides the functions the watch supports.
     */
    @DatabaseField
    private String innerModel;
    @DatabaseField
    private String serial;
    /**
     * Hardware addresses are kept as opaque text. Their format, separators and letter case are
     * whatever the writer supplied.
     */
    @DatabaseField
    private String wifiAddr;
    @DatabaseField
    private String bluetoothAddr;
    /**
     * Dates and build times here are kept as text, unlike birthday, which is a millisecond Long.
     * Sorting or comparing them therefore follows string order unless a caller parses them first.
     */
    @DatabaseField
    private String releaseDate;
    @DatabaseField
    private String versionBuildTime;
    @DatabaseField
    private Integer lightTime;
    @DatabaseField
    private String bindNumber;
    @DatabaseField
    private Integer isReset;
    @DatabaseField
    private Integer battery;
    /**
     * The switch fields from here on are independent Integer columns. The class never checks that
     * a value is 0 or 1, so any integer, or null, round-trips unchanged.
     */
    @DatabaseField
    private Integer powerSaveModeSwitch;
    @DatabaseField
    private Integer powerLowProtectSwitch;
    @DatabaseField
    private Integer forceCallSwitch;
    @DatabaseField
    private Integer locationAlertSwitch;
    @DatabaseField
    private Integer schoolMuteSwitch;
    @DatabaseField
    private Integer ringSoundSwitch;
    @DatabaseField
    private Integer msgSoundSwitch;
    @DatabaseField
    private Integer ringVibrationSwitch;
    @DatabaseField
    private Integer msgVibrationSwitch;
    @DatabaseField
    private Integer callSwitch;
    @DatabaseField
    private Integer chatSwitch;
    @DatabaseField
    private Integer locateSwitch;
    @DatabaseField
    private Integer schoolGuardSwitch;
    @DatabaseField
    private Integer interactionCallSwitch;
    @DatabaseField
    private Integer refuseStrangerSwitch;
    /**
     * Sound choices are text columns separate from ringSoundSwitch and msgSoundSwitch. Changing a
     * sound leaves its switch as it was, and the reverse is also true.
     */
    @DatabaseField
    private String ringSound;
    @DatabaseField
    private String msgSound;
    /**
     * Each of offTime and onTime is paired with a switch of its own. They are still separate
     * columns, though, and nothing here keeps a time and its switch in step. Setting a time does
     * not turn its switch on.
     */
    @DatabaseField
    private Integer offTimeSwitch;
    @DatabaseField
    private Integer onTimeSwitch;
    @DatabaseField
    private String offTime;
    @DatabaseField
    private String onTime;
    /**
     * Class-mode periods as JSON text.
     */
    @DatabaseField
    private String period;
    /**
     * Stored as a Long column like birthday, so values beyond the Integer range are kept without
     * truncation.
     */
    @DatabaseField
    private Long watchSyncKey;
    @DatabaseField
    private Integer waterSwitch;
    @DatabaseField
    private Integer takeSwitch;
    @DatabaseField
    private Integer timeFormat;
    @DatabaseField
    private Integer networkMode;
    @DatabaseField
    private Integer volteSwitch;
    @DatabaseField
    private Integer autoTimeZoneSwitch;
    /**
     * Kept next to autoTimeZoneSwitch as a separate column, and either one can be set without the
     * other. The zone text is not parsed or checked against known zones.
     */
    @DatabaseField
    private String globalTimeZone;
    @DatabaseField
    private String language;
    @DatabaseField
    private Integer lossSwitch;
    @DatabaseField
    private Integer shakeSwitch;
    @DatabaseField
    private Integer classModeHolidaySwitch;
    @DatabaseField
    private Integer classModeCallSwitch;
    @DatabaseField
    private Integer dialingSwitch;
    @DatabaseField
    private Integer numberFrom;
    /**
     * The watch's IM dialog ids (ImAccountInfo) as JSON text.
     */
    @DatabaseField
    private String imAccountInfo;
    /**
     * A separate column from locateSwitch and locationAlertSwitch above. Each of the three is read
     * and written on its own, and setting one never affects the others.
     */
    @DatabaseField
    private Integer locationSwitch;
    @DatabaseField
    private Integer systemMode;
    @DatabaseField
    private Integer holidayGuardSwitch;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getWatchAccountId() {
        return watchAccountId;
    }

    public void setWatchAccountId(String watchAccountId) {
        this.watchAccountId = watchAccountId;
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

    /**
     * Returns the boxed value as stored, possibly null. Comparing it with == against another
     * Integer compares object references, which only matches within the small cached range. Using
     * equals, or a null check followed by intValue, is the reliable test.
     */
    public Integer getGender() {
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

    /**
     * Returns milliseconds as a boxed Long, or null. Passing a null result straight to a method
     * that takes a primitive long, such as the java.util.Date constructor, throws
     * NullPointerException during unboxing.
     */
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

    /**
     * Setters assign the value exactly as given, with no trimming, range check or format check.
     * The change lives only in this object until it is saved through an ORMLite Dao. Until then
     * the database row keeps its old value.
     */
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

    /**
     * Returns whatever battery value was last set or loaded, possibly null. The class does not
     * bound it to any range, so callers that show it must handle null and unexpected values
     * themselves.
     */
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

    public Integer getSchoolGuardSwitch() {
        return schoolGuardSwitch;
    }

    public void setSchoolGuardSwitch(Integer schoolGuardSwitch) {
        this.schoolGuardSwitch = schoolGuardSwitch;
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

    /**
     * Returns the stored JSON text as it is. Parsing it into individual periods is left to the
     * caller, and null comes back when no periods were ever saved.
     */
    public String getPeriod() {
        return period;
    }

    /**
     * Expects text that is already serialized to JSON. The string is stored verbatim without any
     * check that it parses, so malformed text only shows up when a reader tries to decode it.
     */
    public void setPeriod(String period) {
        this.period = period;
    }

    public Long getWatchSyncKey() {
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

    /**
     * Returns the raw JSON text, like getPeriod. Each caller decodes it into ImAccountInfo objects
     * itself, and a null result means nothing was stored.
     */
    public String getImAccountInfo() {
        return imAccountInfo;
    }

    /**
     * Replaces the whole serialized text at once. Changing one dialog id means decoding, editing
     * and re-encoding the full string before calling this.
     */
    public void setImAccountInfo(String imAccountInfo) {
        this.imAccountInfo = imAccountInfo;
    }

    public Integer getLocationSwitch() {
        return locationSwitch;
    }

    public void setLocationSwitch(Integer locationSwitch) {
        this.locationSwitch = locationSwitch;
    }

    public Integer getSystemMode() {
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
        // Concatenates every field in declaration order, so a new field appears only if it is
        // added to this chain by hand. Text fields are wrapped in single quotes, and unset fields
        // print the word null. A null name therefore shows as name='null', the same as a name
        // whose text is null. For example, a fresh instance with only id 5 set begins
        // WatchAccount{id=5, watchId='null', and so on.
        return "WatchAccount{" +
                "id=" + id +
                ", watchId='" + watchId + '\'' +
                ", watchAccountId='" + watchAccountId + '\'' +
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
                ", schoolGuardSwitch=" + schoolGuardSwitch +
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
                ", imAccountInfo='" + imAccountInfo + '\'' +
                ", locationSwitch=" + locationSwitch +
                ", systemMode=" + systemMode +
                ", holidayGuardSwitch=" + holidayGuardSwitch +
                '}';
    }
}

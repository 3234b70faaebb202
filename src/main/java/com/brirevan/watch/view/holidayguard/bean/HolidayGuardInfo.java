/*
 * Holds one row of the holiday guard list: a guard period's settings together with the two newest
 * records of that guard. HolidayGuardHelper builds these rows from a HolidayGuardSet and a list of
 * HolidayGuardWarn, either from server data or from the local cache. The first block of fields
 * copies the HolidayGuardSet. The fields ending in 1 and 2 are filled by fillRecords, and
 * isInGuarding is recomputed by the helper each time a list is merged. The same objects are also
 * written to the local cache, so the address and POI fields from a previous run can survive into a
 * new row.
 */
package com.brirevan.watch.view.holidayguard.bean;

/**
 * 列表显示用的假期守护：时间段设置，加上当天最新的两条守护记录（1 最新，2 前一条）
 */
public class HolidayGuardInfo {

    /**
     * Key that matches records to this row (a record's guardId must equal it). filterInfos drops
     * rows where it is empty and keeps only the first row for each id.
     */
    private String id;//守护id

    private String watchId;

    private String themeTitle;//主题

    private String beginTime;//开始时间 HH:mm:ss

    private String endTime;//结束时间 HH:mm:ss

    /**
     * Boxed, unlike HolidayGuardSet.week, and may be null in cached rows. findConflictingGuard
     * skips a row whose week is null, and isInGuarding treats null as not guarding.
     */
    private Integer week;//重复周期（按位）

    /**
     * Only the value 1 counts as on. A null value is treated as off by isAllInactive and
     * isInGuarding, and toGuardSet turns null into 0.
     */
    private Integer guardStatus;//开关 1:开启

    private String wifiName;//家的WiFi名称

    private String wifiMac;//家的WiFi mac地址

    private Long createTime;

    /**
     * When a server list replaces the cache, this is copied from the cached row. It is then
     * replaced only when the newest record has a non-empty address, and it is cleared when there
     * is no record.
     */
    private String address1;//最新一条记录：地址

    private String content1;//最新一条记录：内容

    private Integer type1;//最新一条记录：类型 HolidayGuardWarn.TYPE_*

    private Double latitude1;

    private Double longitude1;

    private Integer radius1;

    /**
     * Carried over from the cache like address1, but it is not cleared when there is no record.
     */
    private String poiFirstName1;

    /**
     * Records are ordered by this time, newest first. A null time counts as 0, so a record without
     * a time ends up last.
     */
    private Long createTime1;//最新一条记录：时间

    /**
     * Follows the same rules as address1, applied to the second-newest record.
     */
    private String address2;//前一条记录：地址

    private String content2;//前一条记录：内容

    private Integer type2;//前一条记录：类型

    private Double latitude2;

    private Double longitude2;

    private Integer radius2;

    private String poiFirstName2;

    private Long createTime2;//前一条记录：时间

    /**
     * Copied only from the newest record, and never cleared when there is no record.
     */
    private String markLoc;//最新记录的标记地点(json)

    /**
     * Set to 1 or 0 when the row is built or merged, based on the clock at that moment. sortInfos
     * puts rows with 1 first, so the value goes stale until the next merge.
     */
    private Integer isInGuarding;//1:当前处于守护时间段内

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getThemeTitle() {
        return themeTitle;
    }

    public void setThemeTitle(String themeTitle) {
        this.themeTitle = themeTitle;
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

    public Integer getWeek() {
        return week;
    }

    public void setWeek(Integer week) {
        this.week = week;
    }

    public Integer getGuardStatus() {
        return guardStatus;
    }

    public void setGuardStatus(Integer guardStatus) {
        this.guardStatus = guardStatus;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getContent1() {
        return content1;
    }

    public void setContent1(String content1) {
        this.content1 = content1;
    }

    public Integer getType1() {
        return type1;
    }

    public void setType1(Integer type1) {
        this.type1 = type1;
    }

    public Double getLatitude1() {
        return latitude1;
    }

    public void setLatitude1(Double latitude1) {
        this.latitude1 = latitude1;
    }

    public Double getLongitude1() {
        return longitude1;
    }

    public void setLongitude1(Double longitude1) {
        this.longitude1 = longitude1;
    }

    public Integer getRadius1() {
        return radius1;
    }

    public void setRadius1(Integer radius1) {
        this.radius1 = radius1;
    }

    public String getPoiFirstName1() {
        return poiFirstName1;
    }

    public void setPoiFirstName1(String poiFirstName1) {
        this.poiFirstName1 = poiFirstName1;
    }

    public Long getCreateTime1() {
        return createTime1;
    }

    public void setCreateTime1(Long createTime1) {
        this.createTime1 = createTime1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getContent2() {
        return content2;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
    }

    public Integer getType2() {
        return type2;
    }

    public void setType2(Integer type2) {
        this.type2 = type2;
    }

    public Double getLatitude2() {
        return latitude2;
    }

    public void setLatitude2(Double latitude2) {
        this.latitude2 = latitude2;
    }

    public Double getLongitude2() {
        return longitude2;
    }

    public void setLongitude2(Double longitude2) {
        this.longitude2 = longitude2;
    }

    public Integer getRadius2() {
        return radius2;
    }

    public void setRadius2(Integer radius2) {
        this.radius2 = radius2;
    }

    public String getPoiFirstName2() {
        return poiFirstName2;
    }

    public void setPoiFirstName2(String poiFirstName2) {
        this.poiFirstName2 = poiFirstName2;
    }

    public Long getCreateTime2() {
        return createTime2;
    }

    public void setCreateTime2(Long createTime2) {
        this.createTime2 = createTime2;
    }

    public String getMarkLoc() {
        return markLoc;
    }

    public void setMarkLoc(String markLoc) {
        this.markLoc = markLoc;
    }

    public Integer getIsInGuarding() {
        return isInGuarding;
    }

    public void setIsInGuarding(Integer isInGuarding) {
        this.isInGuarding = isInGuarding;
    }
}

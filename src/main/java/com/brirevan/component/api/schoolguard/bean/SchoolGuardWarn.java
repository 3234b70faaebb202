/*
 * Stores one school guard event of a watch as an ORMLite row in school_guard_warn, with the place
 * given twice: in the map's own latitude, longitude and radius, and in Baidu coordinates. Setters
 * fill both sets, but there are no plain getters for them. Callers read the place through the
 * obtain methods, each of which asks useBaidu which set to return. useBaidu looks the watch up
 * through AccountInfoApi on every call.
 */
package com.brirevan.component.api.schoolguard.bean;

import android.text.TextUtils;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.util.Date;

/**
 * A school guard record of a watch (arrived, left, late...) with where it happened.
 */
@DatabaseTable(tableName = "school_guard_warn")
public class SchoolGuardWarn {
    @DatabaseField(generatedId = true)
    private Integer id;
    /**
     * Unique, so one event id can be stored only once; inserting it again fails at the database.
     */
    @DatabaseField(unique = true)
    private String wgWarnId;
    @DatabaseField
    private String watchId;
    /**
     * A bare Integer code whose meanings are not defined in this class.
     */
    @DatabaseField
    private Integer type;
    @DatabaseField
    private String content;
    /**
     * Stored as a Date, unlike the Long times in msg_record.
     */
    @DatabaseField
    private Date createTime;
    @DatabaseField
    private Double latitude;
    @DatabaseField
    private Double longitude;
    /**
     * The radius is an Integer while the coordinates are Doubles, so any fractional radius is lost
     * before it reaches this class.
     */
    @DatabaseField
    private Integer radius;
    /**
     * These are kept beside latitude and longitude, not derived from them, so both sets must be
     * filled for either choice in useBaidu to return a value.
     */
    @DatabaseField
    private Double baiduLatitude;
    @DatabaseField
    private Double baiduLongitude;
    @DatabaseField
    private Integer baiduRadius;
    @DatabaseField
    private String address;
    @DatabaseField
    private String title;
    @DatabaseField
    private String alert;
    @DatabaseField
    private String siteName;
    @DatabaseField
    private String poiFirstName;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getWgWarnId() {
        return wgWarnId;
    }

    public void setWgWarnId(String wgWarnId) {
        this.wgWarnId = wgWarnId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setRadius(Integer radius) {
        this.radius = radius;
    }

    public void setBaiduLatitude(Double baiduLatitude) {
        this.baiduLatitude = baiduLatitude;
    }

    public void setBaiduLongitude(Double baiduLongitude) {
        this.baiduLongitude = baiduLongitude;
    }

    public void setBaiduRadius(Integer baiduRadius) {
        this.baiduRadius = baiduRadius;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getPoiFirstName() {
        return poiFirstName;
    }

    public void setPoiFirstName(String poiFirstName) {
        this.poiFirstName = poiFirstName;
    }

    /**
     * Latitude in the coordinates of the watch's map: the HK/MO/TW series keeps Baidu coordinates
     * unless it uses map type 3 (see AreaCircleAgent).
     */
    public Double obtainLatitude() {
        // Returns null when the chosen set was never filled, even if the other set holds a value.
        return useBaidu() ? baiduLatitude : latitude;
    }

    /**
     * Makes its own useBaidu call, so reading latitude, longitude and radius in turn repeats the
     * account lookup three times.
     */
    public Double obtainLongitude() {
        return useBaidu() ? baiduLongitude : longitude;
    }

    public Integer obtainRadius() {
        return useBaidu() ? baiduRadius : radius;
    }

    /**
     * Uses the current watch when watchId is null or empty, since TextUtils.isEmpty covers both,
     * and otherwise the watch with this id. For example, a watch in the HK/MO/TW series with a map
     * type other than 3 gives true, so the Baidu values return. The same series with map type 3,
     * or any watch outside the series, gives false, and the own-map values return.
     */
    private boolean useBaidu() {
        WatchAccount watchAccount = TextUtils.isEmpty(watchId)
                ? AccountInfoApi.getCurrentWatch(BuildConfigApi.getApplicationContext())
                : AccountInfoApi.getWatchByWatchId(BuildConfigApi.getApplicationContext(), watchId);
        return FunSupportUtil.isHkMoTwSeriesWatch(watchAccount) && FunSupportUtil.getMapType(watchAccount) != 3;
    }

    /**
     * Prints both coordinate sets directly, without going through useBaidu, so logging never
     * triggers an account lookup.
     */
    @Override
    public String toString() {
        return "SchoolGuardWarn{" +
                "id=" + id +
                ", wgWarnId='" + wgWarnId + '\'' +
                ", watchId='" + watchId + '\'' +
                ", type=" + type +
                ", content='" + content + '\'' +
                ", createTime=" + createTime +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", radius=" + radius +
                ", baiduLatitude=" + baiduLatitude +
                ", baiduLongitude=" + baiduLongitude +
                ", baiduRadius=" + baiduRadius +
                ", address='" + address + '\'' +
                ", title='" + title + '\'' +
                ", alert='" + alert + '\'' +
                ", siteName='" + siteName + '\'' +
                ", poiFirstName='" + poiFirstName + '\'' +
                '}';
    }
}

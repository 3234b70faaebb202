/*
 * Holds one holiday-guard warning record: the watch and guard it belongs to, a type code, time,
 * text and place, plus a circle given as centre and radius in both a plain and a Baidu coordinate
 * set. Setting latitude, longitude or radius also copies the value into the matching Baidu field.
 * The Baidu fields therefore mirror the plain ones unless their own setters are called afterwards.
 * The obtain methods look up the watch account named by watchId, or the current watch when it is
 * empty, and use FunSupportUtil's series check and map type to pick between the two sets. toString
 * renders every field as JSON-shaped text.
 */
package com.brirevan.watch.view.holidayguard.bean;

import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;

public class HolidayGuardWarn{

    /*
     * 预警信息类型
     */
    public static final int TYPE_HOLIDAY_GUARD_DEFAULT = 101;
    /**
     * Types from 1 to 4 and from 101 to 103 form two separate groups; the setter stores any
     * Integer without checking it against these constants.
     */
    public static final int TYPE_HOLIDAY_GUARD_ARRIVE = 1; //到达规定地点
    public static final int TYPE_HOLIDAY_GUARD_NOARRIVE = 2; //未到达规定地点
    public static final int TYPE_HOLIDAY_GUARD_ALL_STAY = 102; //安全域内逗留
    public static final int TYPE_HOLIDAY_GUARD_ALL_OUT = 103; //离开安全域
    public static final int TYPE_HOLIDAY_GUARD_LEAVE = 3; //离开安全域
    public static final int TYPE_HOLIDAY_GUARD_TIPS = 4; //其他提醒

    private String id;
    /*
     * 手表id
     */
    private String watchId;
    /*
     * 安全域id
     */
    private String guardId;
    /*
     * 消息预警类型
     */
    private Integer type;
    /*
     * 创建时间
     */
    private Long createTime;
    /*
     * 纬度
     */
    private Double latitude;
    /*
     * 经度
     */
    private Double longitude;
    /*
     * 预警半径
     */
    private Integer radius;
    /*
     * 地理位置文字描述
     */
    private String address;
    /*
     * 标题
     */
    private String title;
    /*
     * 文本预警消息内容
     */
    private String alert;
    /*
     * 内容
     */
    private String content;
    /*
     * poi首个地点
     */
    private String poiFirstName;
    /*
     * 坐标标注
     */
    private String markLoc;
    /*
     * 纬度（百度坐标）
     */
    private Double baiduLatitude;
    /*
     * 经度（百度坐标）
     */
    private Double baiduLongitude;
    /*
     * 预警半径（百度坐标）
     */
    private Integer baiduRadius;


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

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Double getLatitude() {
        return latitude;
    }

    /**
     * Call order matters: a setBaiduLatitude made before this call is overwritten, while one made
     * after it is kept.
     */
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
        this.baiduLatitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    /**
     * Same mirroring and order rule as setLatitude, for longitude.
     */
    public void setLongitude(Double longitude) {
        this.longitude = longitude;
        this.baiduLongitude = longitude;
    }

    public Integer getRadius() {
        return radius;
    }

    /**
     * Same mirroring and order rule as setLatitude, for radius.
     */
    public void setRadius(Integer radius) {
        this.radius = radius;
        this.baiduRadius = radius;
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

    public String getGuardId() {
        return guardId;
    }

    public void setGuardId(String guardId) {
        this.guardId = guardId;
    }

    public String getPoiFirstName() {
        return poiFirstName;
    }

    public void setPoiFirstName(String poiFirstName) {
        this.poiFirstName = poiFirstName;
    }

    public String getMarkLoc() {
        return markLoc;
    }

    public void setMarkLoc(String markLoc) {
        this.markLoc = markLoc;
    }

    public Double getBaiduLatitude() {
        return baiduLatitude;
    }

    public void setBaiduLatitude(Double baiduLatitude) {
        this.baiduLatitude = baiduLatitude;
    }

    public Double getBaiduLongitude() {
        return baiduLongitude;
    }

    public void setBaiduLongitude(Double baiduLongitude) {
        this.baiduLongitude = baiduLongitude;
    }

    public Integer getBaiduRadius() {
        return baiduRadius;
    }

    public void setBaiduRadius(Integer baiduRadius) {
        this.baiduRadius = baiduRadius;
    }

    /**
     * 根据地图类型获取对应坐标系的纬度
     */
    public Double obtainLatitude() {
        // The account is looked up again on every call. Series watches with map type 3 get the
        // plain latitude, series watches with any other map type get the Baidu latitude, and every
        // other watch gets the plain value. The result can be null if the chosen field was never
        // set.
        WatchAccount watchAccount = getWatchAccount();
        if(FunSupportUtil.isHkMoTwSeriesWatch(watchAccount)) {
            if(FunSupportUtil.getMapType(watchAccount) == 3) {
                LogUtil.d("getLatitude: " + getLatitude());
                return getLatitude();
            } else {
                LogUtil.d("getBaiduLatitude: " + getBaiduLatitude());
                return getBaiduLatitude();
            }
        } else {
            return getLatitude();
        }
    }

    /**
     * 根据地图类型获取对应坐标系的经度
     */
    public Double obtainLongitude() {
        // Same choice as obtainLatitude, applied to longitude.
        WatchAccount watchAccount = getWatchAccount();

        if(FunSupportUtil.isHkMoTwSeriesWatch(watchAccount)) {
            if(FunSupportUtil.getMapType(watchAccount) == 3) {
                LogUtil.d("getLongitude: " + getLongitude());
                return getLongitude();
            } else {
                LogUtil.d("getBaiduLongitude: " + getBaiduLongitude());
                return getBaiduLongitude();
            }
        } else {
            return getLongitude();
        }
    }

    /**
     * 根据地图类型获取对应坐标系的半径
     */
    public Integer obtainRadius() {
        // Same choice as obtainLatitude, applied to radius.
        WatchAccount watchAccount = getWatchAccount();

        if(FunSupportUtil.isHkMoTwSeriesWatch(watchAccount)) {
            if(FunSupportUtil.getMapType(watchAccount) == 3) {
                LogUtil.d("getRadius: " + getRadius());
                return getRadius();
            } else {
                LogUtil.d("getBaiduRadius: " + getBaiduRadius());
                return getBaiduRadius();
            }
        } else {
            return getRadius();
        }
    }

    /**
     * 根据手表id获取手表信息，id为空时取当前手表
     */
    private WatchAccount getWatchAccount() {
        // TextUtils.isEmpty is true for null as well as an empty string, so both take the
        // current-watch branch; both lookups go through the application context.
        return TextUtils.isEmpty(watchId) ?
                AccountInfoApi.getCurrentWatch(BuildConfigApi.getApplicationContext()) : AccountInfoApi.getWatchByWatchId(BuildConfigApi.getApplicationContext(), watchId);
    }

    @Override
    public String toString() {
        // String fields are put in quotes as they stand, so a null string appears as "null" inside
        // quotes, while null numeric fields print bare as null.
        return "{\"HolidayGuardWarn\":" +
                "{\"id\":\"" + id + "\"" +
                ",\"watchId\":\"" + watchId + "\"" +
                ",\"guardId\":\"" + guardId + "\"" +
                ",\"type\":" + type +
                ",\"content\":\"" + content + "\"" +
                ",\"createTime\":" + createTime +
                ",\"latitude\":" + latitude +
                ",\"longitude\":" + longitude +
                ",\"radius\":" + radius +
                ",\"address\":\"" + address + "\"" +
                ",\"title\":\"" + title + "\"" +
                ",\"alert\":\"" + alert  + "\"" +
                ",\"poiFirstName\":\"" + poiFirstName  + "\"" +
                ",\"markLoc\":\"" + markLoc  + "\"" +
                ",\"baiduLatitude\":" + baiduLatitude +
                ",\"baiduLongitude\":" + baiduLongitude +
                ",\"baiduRadius\":" + baiduRadius +"}}";
    }
}

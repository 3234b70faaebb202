/*
 * Holds one location record of a watch with two coordinate sets: latitude, longitude and radius,
 * plus their baidu* counterparts. The obtain methods decide which set a caller gets. Each one
 * resolves the watch account through getWatchAccount and asks FunSupportUtil for the watch series
 * and map type. Watches outside that series, or with map type 3, get the plain fields; the rest
 * get the baidu* fields. The class is Serializable, so the objects held in markLoc, isWifiQuestion
 * and recAddr must also be serializable for Java serialization to succeed.
 */
package com.brirevan.location.bean;

import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;

import java.io.Serializable;
import java.util.Map;

/**
 * 网络位置信息实体
 */
public class NetLocation implements Serializable {
  /** 位置id主键 */
  private String id;
  /** 手表Id */
  private String watchId;
  /** 位置时间 */
  private Long createTime;
  /** 手表运动状态， 0:表示没有运动 1:动行 2:跑步 3:骑车 4:开车 5:乘车 */
  private Integer motionState;
  /** 纬度，这里为高德纬度 */
  private Double latitude;
  /** 经度，为高德经度 */
  private Double longitude;
  /** 精度，对应高德精度 */
  private Integer radius;
  /** 百度精度 */
  private Integer baiduRadius;
  /** 定位结果类型，0：GPS，1：Wifi定位， 2：LBS定位*/
  private Integer type;
  /** 定位方式: 0精确定位，1模糊定位*/
  private Integer locateType;
  /** 当前位置所属省 */
  private String province;
  /** 当前位置所属市 */
  private String city;
  /** 位置结果类别：0位置，1仅供参考位置，2仅供参考地址 */
  private Integer positionType;
  /** 定位建筑物名字 */
  private String bldg;
  /** 建筑物business */
  private String business;
  /** 楼层 */
  private String floor;
  /** 室内外定位0 室内，1 室外 */
  private Integer indoor;
  /** 该地址所属的建筑物百度id */
  private String bldgid;
  /** 所属用户id */
  private String uid;
  /** 位置数据（包含以上信息） */
  private String locationAddressData;
  /** 位置数据（只包含地址信息） */
  private String locationPoiData;
  /** 位置地址描述信息 */
  private String desc;
  /** 当前位置 */
  private String poi;
  /** 请求模式 */
  private Integer fixedPositionScene;
  /** 常用位置数据 */
  private Map<String, String> markLoc;
  /** wifi定位回调结果 */
  private WifiQuestionBean isWifiQuestion;
  /** 推荐添加wifi相关信息 */
  private RecommendAddressBean recAddr;
  /** 百度纬度 */
  private Double baiduLatitude;
  /** 百度经度 */
  private Double baiduLongitude;
  /** 百度定位方式: 0精确定位，1模糊定位*/
  private Integer baiduType;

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

  public Long getCreateTime() {
    return createTime;
  }

  public void setCreateTime(Long createTime) {
    this.createTime = createTime;
  }

  public Integer getMotionState() {
    return motionState;
  }

  public void setMotionState(Integer motionState) {
    this.motionState = motionState;
  }

  /**
   * Returns the stored value as is. Use obtainLatitude when the coordinate must match the watch's
   * map type.
   */
  public Double getLatitude() {
    return latitude;
  }

  /**
   * 根据支持的地图类型返回纬度
   */
  public Double obtainLatitude(){
    // The account is resolved on every call and not kept in this object, so a change of current
    // watch or watch settings affects the next call.
    WatchAccount watchAccount = getWatchAccount();
    if(FunSupportUtil.isHkMoTwSeriesWatch(watchAccount)){
      // Map type 3 selects the plain latitude even for this series. Any other value selects
      // baiduLatitude, which is null if it was never set.
      if(FunSupportUtil.getMapType(watchAccount) == 3){
        LogUtil.d("getLatitude: " + getLatitude());
        return getLatitude();
      }else{
        LogUtil.d("getBaiduLatitude: " + getBaiduLatitude());
        return getBaiduLatitude();
      }
    }else {
      // A watch outside the series always gets the plain latitude, whatever its map type.
      return getLatitude();
    }
  }

  /**
   * Uses the same selection as obtainLatitude. Keep the three obtain methods in step so that a
   * point and its radius come from the same coordinate set.
   */
  public Double obtainLongitude(){
    WatchAccount watchAccount = getWatchAccount();
    if(FunSupportUtil.isHkMoTwSeriesWatch(watchAccount)){
      if(FunSupportUtil.getMapType(watchAccount) == 3){
        LogUtil.d("getLongitude: " + getLongitude());
        return getLongitude();
      }else{
        LogUtil.d("getBaiduLongitude: " + getBaiduLongitude());
        return getBaiduLongitude();
      }
    }else {
      return getLongitude();
    }
  }

  /**
   * Uses the same selection for accuracy, returning radius or baiduRadius. Both are Integer, so a
   * missing value comes back as null and must be checked before unboxing.
   */
  public Integer obtainRadius(){
    WatchAccount watchAccount = getWatchAccount();
    if(FunSupportUtil.isHkMoTwSeriesWatch(watchAccount)){
      if(FunSupportUtil.getMapType(watchAccount) == 3){
        LogUtil.d("getRadius: " + getRadius());
        return getRadius();
      }else{
        LogUtil.d("getBaiduRadius: " + getBaiduRadius());
        return getBaiduRadius();
      }
    }else {
      return getRadius();
    }
  }

  /**
   * A null or empty watchId falls back to the current watch. Otherwise the watch is looked up by
   * id. Both lookups use the application context from BuildConfigApi.
   */
  private WatchAccount getWatchAccount(){
    return TextUtils.isEmpty(watchId)?AccountInfoApi.getCurrentWatch(BuildConfigApi.getApplicationContext())
            :AccountInfoApi.getWatchByWatchId(BuildConfigApi.getApplicationContext(), watchId);
  }

  public void setLatitude(Double latitude) {
    this.latitude = latitude;
  }

  public Double getLongitude() {
    return longitude;
  }

  public void setLongitude(Double longitude) {
    this.longitude = longitude;
  }

  public Integer getRadius() {
    return radius;
  }

  public void setRadius(Integer radius) {
    this.radius = radius;
  }

  public Integer getBaiduRadius() {
    return baiduRadius;
  }

  public void setBaiduRadius(Integer baiduRadius) {
    this.baiduRadius = baiduRadius;
  }

  public Integer getType() {
    return type;
  }

  public void setType(Integer type) {
    this.type = type;
  }

  public Integer getLocateType() {
    return locateType;
  }

  public void setLocateType(Integer locateType) {
    this.locateType = locateType;
  }

  public String getProvince() {
    return province;
  }

  public void setProvince(String province) {
    this.province = province;
  }

  public String getCity() {
    return city;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public Integer getPositionType() {
    return positionType;
  }

  public void setPositionType(Integer positionType) {
    this.positionType = positionType;
  }

  public String getBldg() {
    return bldg;
  }

  public void setBldg(String bldg) {
    this.bldg = bldg;
  }

  public String getBusiness() {
    return business;
  }

  public void setBusiness(String business) {
    this.business = business;
  }

  public String getFloor() {
    return floor;
  }

  public void setFloor(String floor) {
    this.floor = floor;
  }

  public Integer getIndoor() {
    return indoor;
  }

  public void setIndoor(Integer indoor) {
    this.indoor = indoor;
  }

  public String getBldgid() {
    return bldgid;
  }

  public void setBldgid(String bldgid) {
    this.bldgid = bldgid;
  }

  public String getUid() {
    return uid;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public String getPoi() {
    return poi;
  }


  public void setPoi(String poi) {
    this.poi = poi;
  }

  public String getDesc() {
    return desc;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }


  public Integer getFixedPositionScene() {
    return fixedPositionScene;
  }

  public void setFixedPositionScene(Integer fixedPositionScene) {
    this.fixedPositionScene = fixedPositionScene;
  }

  /**
   * Returns the stored map itself, so changes the caller makes to it show through in this object.
   */
  public Map<String, String> getMarkLoc() {
    return markLoc;
  }

  public void setMarkLoc(Map<String, String> markLoc) {
    this.markLoc = markLoc;
  }

  public WifiQuestionBean getIsWifiQuestion() {
    return isWifiQuestion;
  }

  public void setIsWifiQuestion(WifiQuestionBean isWifiQuestion) {
    this.isWifiQuestion = isWifiQuestion;
  }

  public RecommendAddressBean getRecAddr() {
    return recAddr;
  }

  public void setRecAddr(RecommendAddressBean recAddr) {
    this.recAddr = recAddr;
  }

  /**
   * Reading this directly skips the map-type choice that obtainLatitude makes.
   */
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

  public Integer getBaiduType() {
    return baiduType;
  }

  public void setBaiduType(Integer baiduType) {
    this.baiduType = baiduType;
  }

  /**
   * Builds JSON-like text by concatenation. String fields are wrapped in quotes, so a null one
   * prints as "null" in quotes, and numbers print bare. markLoc, isWifiQuestion and recAddr are
   * rendered through their own toString.
   */
  @Override
  public String toString() {
    return "{" +
            "\"id\":\"" + id + '\"' +
            ",\"watchId\":\"" + watchId + '\"' +
            ",\"createTime\":" + createTime +
            ",\"motionState\":" + motionState +
            ",\"latitude\":" + latitude +
            ",\"longitude\":" + longitude +
            ",\"radius\":" + radius +
            ",\"baiduRadius\":" + baiduRadius +
            ",\"type\":" + type +
            ",\"locateType\":" + locateType +
            ",\"province\":\"" + province + '\"' +
            ",\"city\":\"" + city + '\"' +
            ",\"positionType\":" + positionType +
            ",\"bldg\":\"" + bldg + '\"' +
            ",\"business\":\"" + business + '\"' +
            ",\"floor\":\"" + floor + '\"' +
            ",\"indoor\":" + indoor +
            ",\"bldgid\":\"" + bldgid + '\"' +
            ",\"uid\":\"" + uid + '\"' +
            ",\"locationAddressData\":\"" + locationAddressData + '\"' +
            ",\"locationPoiData\":\"" + locationPoiData + '\"' +
            ",\"desc\":\"" + desc + '\"' +
            ",\"poi\":\"" + poi + '\"' +
            ",\"fixedPositionScene\":" + fixedPositionScene +
            ",\"markLoc\":" + markLoc +
            ",\"isWifiQuestion\":" + isWifiQuestion +
            ",\"recAddr\":" + recAddr +
            ",\"baiduLatitude\":" + baiduLatitude +
            ",\"baiduLongitude\":" + baiduLongitude +
            ",\"baiduType\":" + baiduType +
            '}';
  }
}

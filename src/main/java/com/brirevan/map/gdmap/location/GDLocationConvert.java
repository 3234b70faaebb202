/*
 * Translates between the AMap location SDK types and the library's own types: toResult copies an
 * SDK fix into a BaseMapLocationResult, and toAMapOption builds an SDK option object from a
 * BaseMapLocationOption. Both are stateless static methods, called by GDLocationClient. toResult
 * maps the SDK location type and error code onto the library's own codes. toAMapOption copies only
 * the option fields that are non-null, leaving SDK defaults for the rest.
 */
package com.brirevan.map.gdmap.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.brirevan.map.basemap.location.BaseMapLocationOption;
import com.brirevan.map.basemap.location.BaseMapLocationResult;

public class GDLocationConvert {
  
  /**
   * Null in gives null out, which is how getLastKnownLocation reports that there is no fix.
   */
  public static BaseMapLocationResult toResult(AMapLocation location){
    if (location == null) {
      return null;
    }
    BaseMapLocationResult result = new BaseMapLocationResult();
    
    result.setAccuracy(location.getAccuracy());
    result.setAdCode(location.getAdCode());
    result.setAddress(location.getAddress());
    result.setAltitude(location.getAltitude());
    result.setBearing(location.getBearing());
    result.setCity(location.getCity());
    result.setCityCode(location.getCityCode());
    result.setCountry(location.getCountry());
    result.setDistrict(location.getDistrict());
    result.setLatitude(location.getLatitude());
    result.setLongitude(location.getLongitude());
    result.setPoiName(location.getPoiName());
    result.setProvince(location.getProvince());
    result.setStreet(location.getStreet());
    result.setStreetNum(location.getStreetNum());
    result.setSatellites(location.getSatellites());
    result.setSpeed(location.getSpeed());

    // Several SDK types collapse onto one library type: cache and offline fixes, and any type not
    // listed, all become LOCATION_TYPE_OTHER, so the SDK type cannot be recovered from the result.
    switch (location.getLocationType()) {
      case AMapLocation.LOCATION_TYPE_GPS:
        result.setLocationType(BaseMapLocationResult.LOCATION_TYPE_GPS);
        break;
      // A repeated request answered with the same fix as before is reported as the last location.
      case AMapLocation.LOCATION_TYPE_SAME_REQ:
        result.setLocationType(BaseMapLocationResult.LOCATION_TYPE_LAST);
        break;
      case AMapLocation.LOCATION_TYPE_FIX_CACHE:
      case AMapLocation.LOCATION_TYPE_OFFLINE:
        result.setLocationType(BaseMapLocationResult.LOCATION_TYPE_OTHER);
        break;
      case AMapLocation.LOCATION_TYPE_WIFI:
        result.setLocationType(BaseMapLocationResult.LOCATION_TYPE_WIFI);
        break;
      case AMapLocation.LOCATION_TYPE_CELL:
        result.setLocationType(BaseMapLocationResult.LOCATION_TYPE_CELL);
        break;
      default:
        result.setLocationType(BaseMapLocationResult.LOCATION_TYPE_OTHER);
        break;
    }
    // AMap reports success as 0; the result uses 1 for success
    if(location.getErrorCode() == AMapLocation.LOCATION_SUCCESS){
      result.setErrorCode(1);
    }else{
      result.setErrorCode(0);
    }
    return result;
  }
  
  public static AMapLocationClientOption toAMapOption(BaseMapLocationOption option) {
    // Starts from a fresh SDK option with its own defaults; a null input returns these defaults
    // unchanged.
    AMapLocationClientOption amapOption = new AMapLocationClientOption();

    if (option == null) {
      return amapOption;
    }

    Integer locationMode = option.getLocationMode();
    if (locationMode != null) {
      // Mode 0 selects high accuracy, 1 battery saving, and any other non-null value device
      // sensors only; for example, 2 and -1 both give device sensors.
      switch (locationMode) {
        case 0:
          amapOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
          break;
        case 1:
          amapOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
          break;
        default:
          amapOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
          break;
      }
    }

    Boolean gpsFirst = option.getGpsFirst();
    if (gpsFirst != null) {
      amapOption.setGpsFirst(gpsFirst);
    }

    Boolean mockEnabled = option.getMockEnable();
    if (mockEnabled != null) {
      amapOption.setMockEnable(mockEnabled);
    }

    Boolean ignoreKillProcess = option.getIgnoreKillProcess();
    if (ignoreKillProcess != null) {
      // The flag is inverted, so ignoreKillProcess true sets AMap setKillProcess(false).
      amapOption.setKillProcess(!ignoreKillProcess);
    }

    Boolean needAddress = option.getNeedAddress();
    if (needAddress != null) {
      amapOption.setNeedAddress(needAddress);
    }

    // Timeout and interval are forwarded as given, with no unit conversion or range check.
    Integer httpTimeout = option.getTimeOut();
    if (httpTimeout != null) {
      amapOption.setHttpTimeOut(httpTimeout);
    }

    Integer interval = option.getScanSpan();
    if (interval != null) {
      amapOption.setInterval(interval);
    }

    // isOnceLocation returns a Boolean here, so null leaves the SDK's once-location default in
    // place.
    Boolean locationOnce = option.isOnceLocation();
    if (locationOnce != null) {
      amapOption.setOnceLocation(locationOnce);
    }

    Boolean wifiActiveScan = option.getWifiActiveScan();
    if (wifiActiveScan != null) {
      amapOption.setWifiActiveScan(wifiActiveScan);
    }

    return amapOption;
  }
  
}

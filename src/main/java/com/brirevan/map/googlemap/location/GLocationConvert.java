/*
 * Stateless conversions used by GLocationClient. One method maps a fused LocationResult onto a
 * BaseMapLocationResult with an error code and location type. The other builds a LocationRequest
 * from a BaseMapLocationOption, starting from single-update defaults that the option may override.
 */
package com.brirevan.map.googlemap.location;

import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.brirevan.map.basemap.location.BaseMapLocationOption;
import com.brirevan.map.basemap.location.BaseMapLocationResult;

public class GLocationConvert {
    /**
     * 转换google 坐标信息
     *
     * @param locationResult google 坐标信息
     */
    public static BaseMapLocationResult toMapLocationResult(LocationResult locationResult) {
        BaseMapLocationResult result = new BaseMapLocationResult();
        // Only the newest location in the batch is converted; any earlier ones are ignored.
        if (locationResult!= null && locationResult.getLastLocation() != null) {
            Location location = locationResult.getLastLocation();

            result.setAltitude(location.getAltitude());
            result.setBearing(location.getBearing());
            result.setLatitude(location.getLatitude());
            result.setLongitude(location.getLongitude());
            result.setAccuracy(location.getAccuracy());
            result.setSpeed(location.getSpeed());
            result.setBearing(location.getBearing());
            result.setErrorCode(1);
            // The default type stays for any provider other than gps or network, for example a
            // fused provider name.
            result.setLocationType(BaseMapLocationResult.LOCATION_TYPE_DEFAULT);
            String provider = location.getProvider();
            if(!TextUtils.isEmpty(provider)){
                switch (provider){
                    case LocationManager.GPS_PROVIDER:
                        result.setLocationType(BaseMapLocationResult.LOCATION_TYPE_GPS);
                        break;
                    case LocationManager.NETWORK_PROVIDER:
                        result.setLocationType(BaseMapLocationResult.LOCATION_TYPE_NETWORK);
                        break;
                }
            }
        }else {
            // Error code 0, with every other field left at the constructor's defaults.
            result.setErrorCode(0);
        }
        return result;
    }

    /**
     * 设置定位option
     */
    public static LocationRequest toLocationRequest(BaseMapLocationOption mapLocationOption) {
        LocationRequest locationRequest = new LocationRequest();
        // Defaults are one update and a 60 000 ms expiry, so each startLocation delivers at most
        // one fix before the request ends.
        locationRequest.setExpirationDuration(60 * 1000);
        locationRequest.setNumUpdates(1);
        // With no option, the priority stays at the LocationRequest default.
        if(mapLocationOption == null){
            return locationRequest;
        }

        //优先级
        Integer locationMode = mapLocationOption.getLocationMode();
        if(locationMode != null){
            // Mode 0 maps to high accuracy and 1 to low power. Any other value, such as 2 or -1,
            // maps to no power, which only receives fixes that other requests produce.
            switch (locationMode){
                case 0:
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    break;
                case 1:
                    locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
                    break;
                default:
                    locationRequest.setPriority(LocationRequest.PRIORITY_NO_POWER);
                    break;
            }
        }
        //最大过期时间
        Integer expirationTime = mapLocationOption.getTimeOut();
        if(expirationTime != null){
            // Replaces the 60 000 ms default with the option's timeout, in milliseconds.
            locationRequest.setExpirationDuration(expirationTime);
        }
        return locationRequest;
    }

}

/*
 * Adapts Baidu's LocationClient to BaseLocationClient. The constructor applies default options,
 * and setLocationOption replaces them. Once startLocation runs, each fix reaches baiduListener,
 * which converts it with toResult and passes it to the single registered listener. destory clears
 * the listener and the client, after which every method is a no-op and getLastKnownLocation
 * returns null.
 */
package com.brirevan.map.baidumap.location;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.location.BaseLocationClient;
import com.brirevan.map.basemap.location.BaseLocationInterface;
import com.brirevan.map.basemap.location.BaseMapLocationOption;
import com.brirevan.map.basemap.location.BaseMapLocationResult;

/**
 * Wraps the Baidu LocationClient and forwards each fix to one listener after converting it to
 * BaseMapLocationResult. Fixes are asked for in bd09ll unless the option names another type.
 */
public class BDLocationClient implements BaseLocationClient {

    public static final String TAG = "BDLocationClient";
    private static final String DEFAULT_COOR_TYPE = "bd09ll";
    private LocationClient baiduClient;
    private BaseLocationInterface.OnMapLocationListener listener;

    /**
     * Reads the listener field on every fix, so it always delivers to the listener registered most
     * recently. A fix that arrives after destory cleared the field is dropped.
     */
    private BDAbstractLocationListener baiduListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (listener == null) {
                return;
            }
            listener.onLocationChanged(toResult(location));
        }
    };

    public BDLocationClient(Context context) {
        baiduClient = new LocationClient(context.getApplicationContext());
        // Passing null gives an option with only the bd09ll coordinate type set, so fixes come in
        // bd09ll even before setLocationOption is called.
        baiduClient.setLocOption(toBaiduOption(null));
    }

    @Override
    public BaseLocationClient registerLocationListener(BaseLocationInterface.OnMapLocationListener onMapLocationListener) {
        if (onMapLocationListener == null) {
            throw new IllegalArgumentException("listener参数不能为null");
        }
        // Only one listener is kept, and a new registration replaces the old one. The same
        // baiduListener is handed to Baidu each time.
        this.listener = onMapLocationListener;
        if (baiduClient != null) {
            baiduClient.registerLocationListener(baiduListener);
        }
        return this;
    }

    @Override
    public void unRegisterLocationListener() {
        if (baiduClient != null) {
            baiduClient.unRegisterLocationListener(baiduListener);
        }
    }

    @Override
    public BaseLocationClient setLocationOption(BaseMapLocationOption option) {
        if (baiduClient != null) {
            baiduClient.setLocOption(toBaiduOption(option));
        }
        return this;
    }

    @Override
    public void startLocation() {
        if (baiduClient != null) {
            baiduClient.start();
        }
    }

    @Override
    public void stopLocation() {
        if (baiduClient != null) {
            baiduClient.stop();
        }
    }

    @Override
    public BaseMapLocationResult getLastKnownLocation() {
        if (baiduClient != null) {
            // Converted like any live fix, so null from Baidu stays null.
            return toResult(baiduClient.getLastKnownLocation());
        }
        return null;
    }

    @Override
    public void destory() {
        // Cleared first, so no fix is delivered while the client is being stopped.
        listener = null;
        unRegisterLocationListener();
        if (baiduClient != null) {
            LogUtil.d(TAG, "destory: BDLocationClient ");
            baiduClient.stop();
            // With the client nulled, every later call takes its null branch and does nothing.
            baiduClient = null;
        }
    }

    /**
     * A null location yields null. Baidu fix types 61 (GPS), 161 (network), 66 (offline) and
     * 65 (cache) count as success, error code 1; any other type is a failure, error code 0.
     */
    static BaseMapLocationResult toResult(BDLocation location) {
        if (location == null) {
            return null;
        }
        BaseMapLocationResult result = new BaseMapLocationResult();
        result.setLatitude(location.getLatitude());
        result.setLongitude(location.getLongitude());
        result.setAltitude(location.getAltitude());
        // Baidu's radius becomes the accuracy, its direction the bearing, and its location
        // description the POI name.
        result.setAccuracy(location.getRadius());
        result.setBearing(location.getDirection());
        result.setSpeed(location.getSpeed());
        result.setSatellites(location.getSatelliteNumber());
        result.setCountry(location.getCountry());
        result.setProvince(location.getProvince());
        result.setCity(location.getCity());
        result.setCityCode(location.getCityCode());
        result.setDistrict(location.getDistrict());
        result.setAdCode(location.getAdCode());
        result.setStreet(location.getStreet());
        result.setStreetNum(location.getStreetNumber());
        result.setAddress(location.getAddrStr());
        result.setPoiName(location.getLocationDescribe());
        switch (location.getLocType()) {
            case BDLocation.TypeGpsLocation:
                result.setLocationType(BaseMapLocationResult.LOCATION_TYPE_GPS);
                result.setErrorCode(1);
                break;
            case BDLocation.TypeNetWorkLocation:
                result.setLocationType(BaseMapLocationResult.LOCATION_TYPE_NETWORK);
                result.setErrorCode(1);
                break;
            case BDLocation.TypeOffLineLocation:
                result.setLocationType(BaseMapLocationResult.LOCATION_TYPE_OFFLINE_LOCATION);
                result.setErrorCode(1);
                break;
            case BDLocation.TypeCacheLocation:
                // A cached fix is reported as the last known location type, and it still counts as
                // a success.
                result.setLocationType(BaseMapLocationResult.LOCATION_TYPE_LAST);
                result.setErrorCode(1);
                break;
            default:
                // Every other type is reported as a failure, with type OTHER. The coordinates are
                // still copied, so callers must check the error code before using them.
                result.setLocationType(BaseMapLocationResult.LOCATION_TYPE_OTHER);
                result.setErrorCode(0);
                break;
        }
        return result;
    }

    /**
     * Only non-null fields override the Baidu defaults. Mode 0 is high accuracy, 1 battery saving,
     * any other value device sensors.
     */
    static LocationClientOption toBaiduOption(BaseMapLocationOption option) {
        // A new Baidu option is built on every call. Fields left null therefore fall back to
        // Baidu's defaults, not to values from an earlier setLocationOption. For example, setting
        // only scanSpan later resets openGps.
        LocationClientOption baiduOption = new LocationClientOption();
        // Applied before the null check, so the default coordinate type is kept unless the option
        // supplies its own.
        baiduOption.setCoorType(DEFAULT_COOR_TYPE);
        if (option == null) {
            return baiduOption;
        }
        Integer locationMode = option.getLocationMode();
        if (locationMode != null) {
            // Example: mode 0 gives Hight_Accuracy and mode 1 gives Battery_Saving. Mode 2 or any
            // negative value gives Device_Sensors.
            switch (locationMode) {
                case 0:
                    baiduOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                    break;
                case 1:
                    baiduOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
                    break;
                default:
                    baiduOption.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);
                    break;
            }
        }
        // Overrides the bd09ll default. A fix in another coordinate type will then no longer match
        // the BD09LL map coordinates.
        if (option.getCoorType() != null) {
            baiduOption.setCoorType(option.getCoorType());
        }
        if (option.getOpenGps() != null) {
            baiduOption.setOpenGps(option.getOpenGps());
        }
        if (option.getMockEnable() != null) {
            baiduOption.setEnableSimulateGps(option.getMockEnable());
        }
        if (option.getIgnoreKillProcess() != null) {
            baiduOption.setIgnoreKillProcess(option.getIgnoreKillProcess());
        }
        if (option.getNeedAddress() != null) {
            baiduOption.setIsNeedAddress(option.getNeedAddress());
        }
        if (option.getNeedLocationDescribe() != null) {
            baiduOption.setIsNeedLocationDescribe(option.getNeedLocationDescribe());
        }
        if (option.getNeedLocationPoiList() != null) {
            baiduOption.setIsNeedLocationPoiList(option.getNeedLocationPoiList());
        }
        if (option.getNeedDeviceDirect() != null) {
            baiduOption.setNeedDeviceDirect(option.getNeedDeviceDirect());
        }
        if (option.getLocationNotify() != null) {
            baiduOption.setLocationNotify(option.getLocationNotify());
        }
        if (option.getScanSpan() != null) {
            baiduOption.setScanSpan(option.getScanSpan());
        }
        if (option.getTimeOut() != null) {
            baiduOption.setTimeOut(option.getTimeOut());
        }
        if (option.isOnceLocation() != null) {
            baiduOption.setOnceLocation(option.isOnceLocation());
        }
        return baiduOption;
    }
}

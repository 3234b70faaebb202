/*
 * Stores the device's last resolved address parts as strings in SharedTool and reads them back.
 * The six keys are shared: saveCurrentMobileLocation writes all of them at once from a location
 * result, while each single-field setter writes one and each getter reads one. A key renamed in
 * one place must therefore be renamed in all of them. Single-field setters ignore null or empty
 * input, so the previously stored value stays.
 */
package com.brirevan.common.util;

import android.content.Context;

import com.brirevan.common.shared.SharedTool;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.location.BaseMapLocationResult;

import java.util.HashMap;
import java.util.Map;

public class PositionUtil {
    private static final String TAG = "PositionUtil";

    /**
     * 保存定位信息
     *
     * @param context  context
     * @param location 包含数据信息的 LocationResult
     */
    public static void saveCurrentMobileLocation(Context context, BaseMapLocationResult location) {
        // A null or unsuccessful result is dropped, leaving every stored field as it was.
        if (location == null || !location.isSuccess()) {
            return;
        }
        // Unlike the single-field setters, this puts every field into the map even when the
        // result's getter gives null or an empty string.
        Map<String, String> map = new HashMap<String, String>();
        map.put("current_mobile_province", location.getProvince());
        map.put("current_mobile_city", location.getCity());
        map.put("current_mobile_district", location.getDistrict());
        map.put("current_mobile_street", location.getStreet());
        map.put("current_mobile_street_number", location.getStreetNum());
        map.put("current_mobile_street_poi_name", location.getPoiName());

        // All six values go through one saveStringList call rather than six separate saveString
        // calls.
        SharedTool.getInstance(context).saveStringList(map);
    }

    public static void saveCurrentMobileCity(Context context, String city) {
        LogUtil.d("city:" + city);
        if (StringUtils.isEmptyOrNull(city)) {
            return;
        }
        SharedTool.getInstance(context).saveString("current_mobile_city", city);
    }

    public static String getCurrentMobileCity(Context context) {
        // Returns whatever SharedTool holds for the key. The single-field setters never store
        // empty input, but saveCurrentMobileLocation passes values through unchecked.
        final String city = SharedTool.getInstance(context).getString("current_mobile_city");
        LogUtil.d("city:" + city);
        return city;
    }

    public static void saveCurrentMobileProvince(Context context, String province) {
        LogUtil.d("province:" + province);
        if (StringUtils.isEmptyOrNull(province)) {
            return;
        }
        SharedTool.getInstance(context).saveString("current_mobile_province", province);

    }

    public static String getCurrentMobileProvince(Context context) {
        final String province = SharedTool.getInstance(context).getString("current_mobile_province");
        LogUtil.d("province:" + province);
        return province;
    }

    public static void saveCurrentMobileDistrict(Context context, String district) {
        if (StringUtils.isEmptyOrNull(district)) {
            return;
        }
        SharedTool.getInstance(context).saveString("current_mobile_district", district);

    }

    public static String getCurrentMobileDistrict(Context context) {
        return SharedTool.getInstance(context).getString("current_mobile_district");
    }

    public static void saveCurrentMobileStreet(Context context, String street) {
        if (StringUtils.isEmptyOrNull(street)) {
            return;
        }
        SharedTool.getInstance(context).saveString("current_mobile_street", street);
    }

    public static String getCurrentMobileStreet(Context context) {
        return SharedTool.getInstance(context).getString("current_mobile_street");
    }

    public static void saveCurrentMobileStreetNumber(Context context, String streetNumber) {
        if (StringUtils.isEmptyOrNull(streetNumber)) {
            return;
        }
        SharedTool.getInstance(context).saveString("current_mobile_street_number", streetNumber);

    }

    public static String getCurrentMobileStreetNumber(Context context) {
        return SharedTool.getInstance(context).getString("current_mobile_street_number");
    }

    public static void saveCurrentMobilePoiName(Context context, String poiName) {
        if (StringUtils.isEmptyOrNull(poiName)) {
            return;
        }
        SharedTool.getInstance(context).saveString("current_mobile_street_poi_name", poiName);
    }

    public static String getCurrentMobilePoiName(Context context) {
        return SharedTool.getInstance(context).getString("current_mobile_street_poi_name");
    }
}

/*
 * Converts coordinates between the Baidu SDK LatLng and the provider-neutral BaseMapLatLng, one at
 * a time or as lists, by copying latitude and longitude unchanged. Every method returns null for a
 * null argument. The list methods build a new ArrayList in input order, so an empty list yields an
 * empty list.
 */
package com.brirevan.map.baidumap.util;

import com.baidu.mapapi.model.LatLng;
import com.brirevan.map.basemap.BaseMapLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图坐标类型转化
 */
public class BDConvertUtil {

    /**
     * Copies the two fields into a fresh BaseMapLatLng, with no offset or datum change applied.
     */
    public static BaseMapLatLng toBaseMapLatLng(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        BaseMapLatLng baseMapLatLng = new BaseMapLatLng();
        baseMapLatLng.latitude = latLng.latitude;
        baseMapLatLng.longitude = latLng.longitude;
        return baseMapLatLng;
    }

    public static LatLng toLatLng(BaseMapLatLng mapLatLng) {
        if (mapLatLng == null) {
            return null;
        }
        return new LatLng(mapLatLng.latitude, mapLatLng.longitude);
    }

    /**
     * Each element must be non-null, because reading its latitude throws NullPointerException; the
     * same rule holds for toBaseMapLatLngList.
     */
    public static List<LatLng> toLatLngList(List<BaseMapLatLng> mapLatLngList) {
        if (mapLatLngList == null) {
            return null;
        }
        List<LatLng> latLngList = new ArrayList<>();
        for (BaseMapLatLng mapLatLng : mapLatLngList) {
            latLngList.add(new LatLng(mapLatLng.latitude, mapLatLng.longitude));
        }
        return latLngList;
    }


    public static List<BaseMapLatLng> toBaseMapLatLngList(List<LatLng> latLngList) {
        if (latLngList == null) {
            return null;
        }
        List<BaseMapLatLng> mapLatLngList = new ArrayList<>();
        for (LatLng latLng : latLngList) {
            BaseMapLatLng baseMapLatLng = new BaseMapLatLng();
            baseMapLatLng.latitude = latLng.latitude;
            baseMapLatLng.longitude = latLng.longitude;
            mapLatLngList.add(baseMapLatLng);
        }
        return mapLatLngList;
    }
}

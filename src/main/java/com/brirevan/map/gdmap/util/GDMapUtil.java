/*
 * Provides the BaseMapUtil distance calculation through AMap, converting both points with
 * GDConvertUtil first.
 */
package com.brirevan.map.gdmap.util;

import com.amap.api.maps.AMapUtils;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapUtil;

/**
 * 高德地图工具
 */
public class GDMapUtil extends BaseMapUtil {

    /**
     * Straight-line distance in metres as AMap computes it.
     */
    @Override
    public double calculateDistance(BaseMapLatLng start, BaseMapLatLng end) {
        // A null point converts to null and is passed on to AMap as is.
        return AMapUtils.calculateLineDistance(GDConvertUtil.toLatLng(start), GDConvertUtil.toLatLng(end));
    }
}

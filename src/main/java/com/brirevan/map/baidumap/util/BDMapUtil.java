/*
 * Implements distance for the Baidu provider by converting both points with BDConvertUtil and
 * passing them to Baidu's DistanceUtil.
 */
package com.brirevan.map.baidumap.util;

import com.baidu.mapapi.utils.DistanceUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapUtil;

/**
 * 百度地图工具
 */
public class BDMapUtil extends BaseMapUtil {

    @Override
    public double calculateDistance(BaseMapLatLng start, BaseMapLatLng end) {
        return DistanceUtil.getDistance(BDConvertUtil.toLatLng(start), BDConvertUtil.toLatLng(end));
    }
}

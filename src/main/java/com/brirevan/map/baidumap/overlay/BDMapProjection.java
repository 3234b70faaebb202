/*
 * Converts between screen pixels and base coordinates for one BaiduMap.
 */
package com.brirevan.map.baidumap.overlay;

import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.brirevan.map.baidumap.util.BDConvertUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapProjection;

/**
 * Converts with the map's current projection, fetched on each call.
 */
public class BDMapProjection extends BaseMapProjection {
    private BaiduMap baiduMap;

    public BDMapProjection(BaiduMap baiduMap) {
        if (baiduMap == null) {
            throw new IllegalArgumentException("baiduMap is null");
        }
        this.baiduMap = baiduMap;
    }

    @Override
    public Point toScreenPoint(BaseMapLatLng latLng) {
        // Taking the projection on each call keeps results right after the camera moves. A held
        // projection would reflect only the view at the time it was taken.
        return baiduMap.getProjection().toScreenLocation(BDConvertUtil.toLatLng(latLng));
    }

    @Override
    public BaseMapLatLng toMapLatLng(Point point) {
        return BDConvertUtil.toBaseMapLatLng(baiduMap.getProjection().fromScreenLocation(point));
    }
}

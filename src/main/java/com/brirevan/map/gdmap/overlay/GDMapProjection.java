/*
 * Converts between screen pixels and map coordinates for one AMap, with GDConvertUtil translating
 * the coordinate types on either side. The AMap projection is looked up inside each method, so one
 * instance stays correct after the camera pans or zooms.
 */
package com.brirevan.map.gdmap.overlay;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapProjection;
import com.brirevan.map.gdmap.util.GDConvertUtil;

/**
 * Converts with the map's current projection, fetched on each call.
 */
public class GDMapProjection extends BaseMapProjection {
    private AMap aMap;

    public GDMapProjection(AMap aMap) {
        if (aMap == null) {
            throw new IllegalArgumentException("aMap is null");
        }
        this.aMap = aMap;
    }

    @Override
    public Point toScreenPoint(BaseMapLatLng latLng) {
        return aMap.getProjection().toScreenLocation(GDConvertUtil.toLatLng(latLng));
    }

    @Override
    public BaseMapLatLng toMapLatLng(Point point) {
        return GDConvertUtil.toBaseMapLatLng(aMap.getProjection().fromScreenLocation(point));
    }
}

/*
 * Measures distance between base map points with Android's Location.distanceBetween.
 */
package com.brirevan.map.googlemap.util;

import android.location.Location;

import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapUtil;

/**
 * 谷歌地图工具
 */
public class GMapUtil extends BaseMapUtil {

    /**
     * Distance in metres on the WGS84 ellipsoid.
     */
    @Override
    public double calculateDistance(BaseMapLatLng start, BaseMapLatLng end) {
        // distanceBetween writes the distance into results[0]; a one-element array asks for no
        // bearings.
        float[] results = new float[1];
        Location.distanceBetween(start.latitude, start.longitude, end.latitude, end.longitude, results);
        return results[0];
    }
}

/*
 * Converts between screen pixels and map coordinates for a GoogleMap. It fetches a fresh
 * Projection on every call, so results follow the current camera.
 */
package com.brirevan.map.googlemap.overlay;

import android.graphics.Point;

import com.google.android.gms.maps.GoogleMap;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapProjection;
import com.brirevan.map.googlemap.util.GMapConvertUtil;

public class GMapProjection extends BaseMapProjection {
    private GoogleMap googleMap;
    public GMapProjection(GoogleMap googleMap) {
        if(googleMap == null){
            throw new IllegalArgumentException("googleMap is null");
        }
        this.googleMap = googleMap;
    }

    @Override
    public BaseMapLatLng toMapLatLng(Point point) {
        // The point is in pixels measured from the map view's top-left corner.
        return GMapConvertUtil.toBaseMapLatLng(googleMap.getProjection().fromScreenLocation(point));
    }

    @Override
    public Point toScreenPoint(BaseMapLatLng latLng) {
        return googleMap.getProjection().toScreenLocation(GMapConvertUtil.toGoogleLatLng(latLng));
    }
}

/*
 * Adapts a Google Maps Polyline to BaseMapPolyline. The point list is converted with
 * GMapConvertUtil, and color, z-index and removal are forwarded. updateTextures returns null
 * without touching the polyline.
 */
package com.brirevan.map.googlemap.overlay;

import com.google.android.gms.maps.model.Polyline;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.overlay.BaseMapPolyline;
import com.brirevan.map.basemap.overlay.BitmapDescriptor;
import com.brirevan.map.googlemap.util.GMapConvertUtil;

import java.util.List;

public class GMapPolyline extends BaseMapPolyline {
    private Polyline polyline;

    public GMapPolyline(Polyline googlePolyline) {
        if(googlePolyline == null){
            throw new IllegalArgumentException("polyline is null");
        }
        this.polyline = googlePolyline;
    }

    @Override
    public List<BaseMapLatLng> getPoints() {
        // Each call builds a new converted list from the polyline's current points.
        return GMapConvertUtil.toBaseMapLatLngList(polyline.getPoints());
    }

    @Override
    public void remove() {
        polyline.remove();
    }

    @Override
    public void setColor(int color) {
        polyline.setColor(color);
    }

    @Override
    public float getZIndex() {
        // Without a polyline, the z-index getter reports 0 and the setter does nothing.
        if(polyline != null){
            return polyline.getZIndex();
        }

        return 0;
    }

    @Override
    public void setZIndex(float zIndex) {
        if(polyline != null){
            polyline.setZIndex(zIndex);
        }

    }

    @Override
    public List<BitmapDescriptor> updateTextures(List<BitmapDescriptor> bitmapDescriptorList, int i) {
        return null;
    }
}

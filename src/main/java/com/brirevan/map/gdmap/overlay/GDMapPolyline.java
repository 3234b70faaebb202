/*
 * Adapts an AMap polyline to the BaseMapPolyline interface. Colour, z-index and removal are
 * forwarded to the wrapped polyline, points are converted through GDConvertUtil, and texture
 * updates rebuild the polyline's custom texture list.
 */
package com.brirevan.map.gdmap.overlay;

import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.overlay.BaseMapPolyline;
import com.brirevan.map.basemap.overlay.BitmapDescriptor;
import com.brirevan.map.gdmap.util.GDConvertUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an AMap Polyline.
 */
public class GDMapPolyline extends BaseMapPolyline {
    /**
     * The wrapped AMap polyline; the constructor rejects null, so every method can call it without
     * a check.
     */
    private Polyline polyline;

    public GDMapPolyline(Polyline polyline) {
        if (polyline == null) {
            throw new IllegalArgumentException("polyline is null");
        }
        this.polyline = polyline;
    }

    @Override
    public void setColor(int color) {
        polyline.setColor(color);
    }

    @Override
    public List<BaseMapLatLng> getPoints() {
        // Each call converts the polyline's current points into a new BaseMapLatLng list, so later
        // edits to the returned list do not move the line.
        return GDConvertUtil.toBaseMapLatLngList(polyline.getPoints());
    }

    @Override
    public void remove() {
        polyline.remove();
    }

    @Override
    public void setZIndex(float zIndex) {
        polyline.setZIndex(zIndex);
    }

    @Override
    public float getZIndex() {
        return polyline.getZIndex();
    }

    /**
     * Replaces the textures from index on and returns the textures given.
     */
    @Override
    public List<BitmapDescriptor> updateTextures(List<BitmapDescriptor> textures, int index) {
        PolylineOptions options = polyline.getOptions();
        // Returns null without touching the polyline when it has no options or no textures are
        // given.
        if (options == null || textures == null) {
            return null;
        }
        List<com.amap.api.maps.model.BitmapDescriptor> current = options.getCustomTextureList();
        List<com.amap.api.maps.model.BitmapDescriptor> updated = new ArrayList<>();
        if (current != null) {
            // Keeps the textures before index. Math.min keeps subList in range, so index 5 over a
            // list of 3 keeps all 3 and appends the new ones after them.
            updated.addAll(current.subList(0, Math.min(index, current.size())));
        }
        for (BitmapDescriptor texture : textures) {
            updated.add(GDOverlayClient.toAMapDescriptor(texture));
        }
        // The options are edited and then applied with setOptions; without that call the changed
        // list would not reach the polyline.
        options.setCustomTextureList(updated);
        polyline.setOptions(options);
        return textures;
    }
}

/*
 * Forwards base UI settings to the AMap it was built with, looking up getUiSettings on every call
 * rather than caching it. Rotation and zoom are read from the camera position. Each instance holds
 * only the map reference, so any number of instances can act on the same map.
 */
package com.brirevan.map.gdmap.overlay;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.brirevan.map.basemap.BaseMapUISettings;

/**
 * Applies base UI settings to an AMap. The BaseMapOptions logo and zoom positions have the same
 * values as AMapOptions, so they pass through unchanged.
 */
public class GDMapUISettings extends BaseMapUISettings {
    private AMap aMap;

    /**
     * Rejecting null here lets every setter reach the map without a check.
     */
    public GDMapUISettings(AMap aMap) {
        if (aMap == null) {
            throw new IllegalArgumentException("aMap is null");
        }
        this.aMap = aMap;
    }

    @Override
    public void setAllGesturesEnabled(boolean enabled) {
        aMap.getUiSettings().setAllGesturesEnabled(enabled);
    }

    @Override
    public void setScrollGesturesEnabled(boolean enabled) {
        aMap.getUiSettings().setScrollGesturesEnabled(enabled);
    }

    @Override
    public void setZoomControlsEnabled(boolean enabled) {
        aMap.getUiSettings().setZoomControlsEnabled(enabled);
    }

    @Override
    public void setScaleControlsEnabled(boolean enabled) {
        aMap.getUiSettings().setScaleControlsEnabled(enabled);
    }

    @Override
    public void setCompassEnabled(boolean enabled) {
        aMap.getUiSettings().setCompassEnabled(enabled);
    }

    @Override
    public void setZoomGesturesEnabled(boolean enabled) {
        aMap.getUiSettings().setZoomGesturesEnabled(enabled);
    }

    @Override
    public void setRotateGesturesEnabled(boolean enabled) {
        aMap.getUiSettings().setRotateGesturesEnabled(enabled);
    }

    @Override
    public void setTiltGesturesEnabled(boolean enabled) {
        aMap.getUiSettings().setTiltGesturesEnabled(enabled);
    }

    /**
     * Indoor support needs two switches, both given the same flag: showIndoorMap controls whether
     * indoor maps are drawn, and setIndoorSwitchEnabled controls whether the floor control is
     * shown.
     */
    @Override
    public void setIndoorEnable(boolean enabled) {
        aMap.showIndoorMap(enabled);
        aMap.getUiSettings().setIndoorSwitchEnabled(enabled);
    }

    @Override
    public void setLogoPosition(int position) {
        aMap.getUiSettings().setLogoPosition(position);
    }

    @Override
    public void setZoomPosition(int position) {
        aMap.getUiSettings().setZoomPosition(position);
    }

    /**
     * point is in screen pixels; its x and y become the spot the map treats as its center.
     */
    @Override
    public void setCenterPoint(Point point) {
        aMap.setPointToCenter(point.x, point.y);
    }

    /**
     * The rotation is the camera bearing at the moment of the call, in degrees.
     */
    @Override
    public float getMapRotate() {
        return aMap.getCameraPosition().bearing;
    }

    @Override
    public float getMapZoomLevel() {
        return aMap.getCameraPosition().zoom;
    }

    @Override
    public float getMaxZoomLevel() {
        return aMap.getMaxZoomLevel();
    }

    @Override
    public float getMinZoomLevel() {
        return aMap.getMinZoomLevel();
    }

    /**
     * Returns the map distance that one screen pixel covers at the current zoom, as AMap reports
     * it.
     */
    @Override
    public float getScalePerPixel() {
        return aMap.getScalePerPixel();
    }
}

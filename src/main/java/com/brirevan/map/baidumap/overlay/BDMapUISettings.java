/*
 * Routes each base UI setting to the BaiduMap's UiSettings, to the map itself or to the MapView,
 * and reads zoom, rotation and scale back from the current map status. Both objects are required,
 * and the constructor rejects null for either.
 */
package com.brirevan.map.baidumap.overlay;

import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapView;
import com.brirevan.map.basemap.BaseMapOptions;
import com.brirevan.map.basemap.BaseMapUISettings;

/**
 * Applies base UI settings to a Baidu map; the zoom controls position and the centre point have
 * no effect here.
 */
public class BDMapUISettings extends BaseMapUISettings {
    private BaiduMap baiduMap;
    private MapView mapView;

    public BDMapUISettings(BaiduMap baiduMap, MapView mapView) {
        if (baiduMap == null || mapView == null) {
            throw new IllegalArgumentException("baiduMap is null");
        }
        this.baiduMap = baiduMap;
        this.mapView = mapView;
    }

    @Override
    public void setAllGesturesEnabled(boolean enabled) {
        baiduMap.getUiSettings().setAllGesturesEnabled(enabled);
    }

    @Override
    public void setScrollGesturesEnabled(boolean enabled) {
        baiduMap.getUiSettings().setScrollGesturesEnabled(enabled);
    }

    @Override
    public void setZoomControlsEnabled(boolean enabled) {
        // Zoom buttons and the scale bar belong to the MapView, not to BaiduMap's UiSettings.
        mapView.showZoomControls(enabled);
    }

    @Override
    public void setScaleControlsEnabled(boolean enabled) {
        mapView.showScaleControl(enabled);
    }

    @Override
    public void setCompassEnabled(boolean enabled) {
        baiduMap.getUiSettings().setCompassEnabled(enabled);
    }

    @Override
    public void setZoomGesturesEnabled(boolean enabled) {
        baiduMap.getUiSettings().setZoomGesturesEnabled(enabled);
    }

    @Override
    public void setRotateGesturesEnabled(boolean enabled) {
        baiduMap.getUiSettings().setRotateGesturesEnabled(enabled);
    }

    @Override
    public void setTiltGesturesEnabled(boolean enabled) {
        // Baidu calls tilt "overlooking", so this switches overlook gestures.
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(enabled);
    }

    @Override
    public void setIndoorEnable(boolean enabled) {
        baiduMap.setIndoorEnable(enabled);
    }

    @Override
    public void setLogoPosition(int position) {
        // Bottom centre and bottom right map to Baidu's positions. Any other value, including
        // unknown ones, puts the logo at bottom left.
        switch (position) {
            case BaseMapOptions.LOGO_POSITION_BOTTOM_CENTER:
                mapView.setLogoPosition(LogoPosition.logoPostionCenterBottom);
                break;
            case BaseMapOptions.LOGO_POSITION_BOTTOM_RIGHT:
                mapView.setLogoPosition(LogoPosition.logoPostionRightBottom);
                break;
            default:
                mapView.setLogoPosition(LogoPosition.logoPostionleftBottom);
                break;
        }
    }

    @Override
    public void setZoomPosition(int position) {

    }

    @Override
    public void setCenterPoint(Point point) {

    }

    @Override
    public float getMapRotate() {
        return baiduMap.getMapStatus().rotate;
    }

    @Override
    public float getMapZoomLevel() {
        // Read from the current status, so the value changes as the user zooms.
        return baiduMap.getMapStatus().zoom;
    }

    @Override
    public float getMaxZoomLevel() {
        return baiduMap.getMaxZoomLevel();
    }

    @Override
    public float getMinZoomLevel() {
        return baiduMap.getMinZoomLevel();
    }

    @Override
    public float getScalePerPixel() {
        // metersToEquatorPixels(1) is the number of pixels one metre covers, so its inverse is
        // metres per pixel. If one metre covers 0.25 px, the result is 4 m/px.
        return 1 / baiduMap.getProjection().metersToEquatorPixels(1);
    }
}

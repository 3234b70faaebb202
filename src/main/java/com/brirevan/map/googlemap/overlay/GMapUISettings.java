/*
 * Exposes GoogleMap camera values and UiSettings toggles through BaseMapUISettings. Zoom and scale
 * are read from the live camera position on each call, and the gesture, compass and zoom-control
 * setters forward to googleMap.getUiSettings(). The logo, scale-control, centre-point and
 * zoom-position setters have empty bodies.
 */
package com.brirevan.map.googlemap.overlay;

import android.graphics.Point;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.brirevan.map.basemap.BaseMapUISettings;

public class GMapUISettings extends BaseMapUISettings {
    public static final String TAG = "GMapUISettings";
    private GoogleMap googleMap;
    private MapView mapView;

    public GMapUISettings(GoogleMap googleMap) {
        if(googleMap == null){
            throw new IllegalArgumentException("googleMap is null");
        }
        this.googleMap = googleMap;
    }

    @Override
    public void setIndoorEnable(boolean enable) {
        googleMap.setIndoorEnabled(enable);
    }

    @Override
    public float getMaxZoomLevel() {
        return googleMap.getMaxZoomLevel();
    }

    @Override
    public float getMinZoomLevel() {
        return googleMap.getMinZoomLevel();
    }

    @Override
    public float getMapZoomLevel() {
        // The camera zoom is a float and can be fractional, such as 14.5.
        return googleMap.getCameraPosition().zoom;
    }

    @Override
    public float getMapRotate() {
        // Always 0; the current rotation is not read from the camera.
        return 0;
    }

    @Override
    public float getScalePerPixel() {
        // Web Mercator ground resolution at the camera's latitude and zoom.
        CameraPosition position = googleMap.getCameraPosition();
        // The constant is metres per pixel at the equator at zoom 0, shrunk by the cosine of
        // latitude and halved per zoom level. At latitude 60 and zoom 10, 156543.03392 × 0.5 /
        // 1024 ≈ 76.4 metres per pixel.
        return (float) (156543.03392 * Math.cos(Math.toRadians(position.target.latitude)) / Math.pow(2, position.zoom));
    }

    @Override
    public void setAllGesturesEnabled(boolean gesturesEnabled) {
        // One flag applies to all four gesture types; the compass and zoom buttons are left
        // unchanged.
        setRotateGesturesEnabled(gesturesEnabled);
        setTiltGesturesEnabled(gesturesEnabled);
        setScrollGesturesEnabled(gesturesEnabled);
        setZoomGesturesEnabled(gesturesEnabled);
    }

    @Override
    public void setZoomGesturesEnabled(boolean gesturesEnabled) {
        googleMap.getUiSettings().setZoomGesturesEnabled(gesturesEnabled);
    }

    @Override
    public void setRotateGesturesEnabled(boolean gesturesEnabled) {
        googleMap.getUiSettings().setRotateGesturesEnabled(gesturesEnabled);
    }

    @Override
    public void setScrollGesturesEnabled(boolean enable) {
        googleMap.getUiSettings().setScrollGesturesEnabled(enable);
    }

    @Override
    public void setTiltGesturesEnabled(boolean gesturesEnabled) {
        googleMap.getUiSettings().setTiltGesturesEnabled(gesturesEnabled);
    }

    @Override
    public void setLogoPosition(int position) {

    }

    @Override
    public void setScaleControlsEnabled(boolean gesturesEnabled) {

    }

    @Override
    public void setCompassEnabled(boolean gesturesEnabled) {
        googleMap.getUiSettings().setCompassEnabled(gesturesEnabled);
    }

    @Override
    public void setCenterPoint(Point point) {

    }

    @Override
    public void setZoomControlsEnabled(boolean gesturesEnabled) {
        googleMap.getUiSettings().setZoomControlsEnabled(gesturesEnabled);
        // The map toolbar is switched with the zoom buttons, so disabling zoom controls also hides
        // the toolbar.
        googleMap.getUiSettings().setMapToolbarEnabled(gesturesEnabled);
    }

    @Override
    public void setZoomPosition(int i) {

    }

}

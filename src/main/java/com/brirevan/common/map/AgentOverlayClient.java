/*
 * Forwards map drawing, camera, listener and lifecycle calls to one BaseOverlayClient, so screens
 * can drive the map without knowing which SDK backs it. Most methods pass through unchanged, and
 * listener setters return this proxy so chained calls stay on it. Behaviour is added in two
 * places, both of which toggle the custom map style around the inner call. Pause and resume toggle
 * it only when the wrapped client is Baidu's. setMapMode toggles it by mode number for every SDK.
 * The SDK is identified by the wrapped client's concrete class.
 */
package com.brirevan.common.map;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.ViewGroup;

import com.brirevan.map.baidumap.overlay.BDOverlayClient;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapProjection;
import com.brirevan.map.basemap.BaseMapSwitchFloorError;
import com.brirevan.map.basemap.BaseMapUISettings;
import com.brirevan.map.basemap.overlay.BaseMapCircle;
import com.brirevan.map.basemap.overlay.BaseMapCircleOptions;
import com.brirevan.map.basemap.overlay.BaseMapMarker;
import com.brirevan.map.basemap.overlay.BaseMapMarkerOptions;
import com.brirevan.map.basemap.overlay.BaseMapPolyline;
import com.brirevan.map.basemap.overlay.BaseMapPolylineOptions;
import com.brirevan.map.basemap.overlay.BaseOverlayClient;
import com.brirevan.map.basemap.overlay.BaseOverlayInterface;
import com.brirevan.map.basemap.status.BaseMapCamera;
import com.brirevan.map.basemap.status.BaseMapCameraUpdate;
import com.brirevan.map.gdmap.overlay.GDOverlayClient;
import com.brirevan.map.googlemap.overlay.GOverlayClient;

import java.util.List;

/**
 * 地图SDK代理覆盖物类,对地图SDK接口进行代理,便于地图之间的切换,减少代码冗余
 *
 */

public class AgentOverlayClient implements BaseOverlayClient {
    private BaseOverlayClient overlayClient;

    public AgentOverlayClient(BaseOverlayClient overlayClient) {
        // Rejecting null here lets every forwarding method use overlayClient without checks.
        if (overlayClient == null) {
            throw new IllegalArgumentException("overlayClient is null");
        }
        this.overlayClient = overlayClient;
    }

    @Override
    public void init(Activity activity, ViewGroup parent) {
        // Passes the activity and parent view straight to the SDK client, which sets up its own
        // map view there.
        overlayClient.init(activity, parent);
    }

    @Override
    public void setCreateBundle(Bundle savedInstanceState) {
        overlayClient.setCreateBundle(savedInstanceState);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        overlayClient.onSaveInstanceState(outState);
    }



    @Override
    public void onPause() {
        // For a Baidu client the custom style is switched off before the inner pause, so it is
        // already disabled while the map is paused. Other SDKs just pause.
        if (isBaiduMap()) {
            overlayClient.setMapCustomEnable(false);
        }
        overlayClient.onPause();
    }



    @Override
    public void onResume() {
        overlayClient.onResume();
        // The mirror of onPause: the custom style is re-enabled only after the inner resume has
        // run, and only for a Baidu client.
        if (isBaiduMap()) {
            overlayClient.setMapCustomEnable(true);
        }
    }


    @Override
    public void onDestroy() {
        // No style toggling here; destroy is forwarded as is.
        overlayClient.onDestroy();
    }


    @Override
    public void releaseMap() {
        overlayClient.releaseMap();
    }


    @Override
    public BaseMapMarker addMarker(BaseMapMarkerOptions mapMarkerOptions) {
        // Returns the SDK client's marker directly, so callers hold whatever wrapper that client
        // builds.
        return overlayClient.addMarker(mapMarkerOptions);
    }

    @Override
    public BaseMapCircle addCircle(BaseMapCircleOptions mapCircleOptions) {
        return overlayClient.addCircle(mapCircleOptions);
    }

    @Override
    public BaseMapPolyline addPolyline(BaseMapPolylineOptions mapPolylineOptions) {
        return overlayClient.addPolyline(mapPolylineOptions);
    }

    @Override
    public BaseMapCamera getMapStatus() {
        return overlayClient.getMapStatus();
    }

    @Override
    public void updateMapStatus(BaseMapCameraUpdate baseMapCameraUpdate) {
        overlayClient.updateMapStatus(baseMapCameraUpdate);
    }

    @Override
    public void animateMapStatus(BaseMapCameraUpdate baseMapCameraUpdate) {
        overlayClient.animateMapStatus(baseMapCameraUpdate);
    }

    @Override
    public void animateMapStatus(BaseMapCameraUpdate baseMapCameraUpdate, int cancelableCallback) {
        // The int argument is passed through untouched; its meaning is left to the wrapped client.
        overlayClient.animateMapStatus(baseMapCameraUpdate, cancelableCallback);
    }


    @Override
    public BaseOverlayClient setOnMapLoadedListener(BaseOverlayInterface.OnMapLoadedListener mapLoadedListener) {
        overlayClient.setOnMapLoadedListener(mapLoadedListener);
        // Returns the proxy rather than the inner client, like the other listener setters.
        return this;
    }

    @Override
    public BaseOverlayClient setOnMapStatusChangeListener(BaseOverlayInterface.OnMapStatusChangeListener onMapStatusChangeListener) {
        overlayClient.setOnMapStatusChangeListener(onMapStatusChangeListener);
        return this;
    }

    @Override
    public BaseOverlayClient setOnMapClickListener(BaseOverlayInterface.OnMapClickListener listener) {
        overlayClient.setOnMapClickListener(listener);
        return this;
    }

    @Override
    public BaseOverlayClient setOnMapTouchListener(BaseOverlayInterface.OnMapTouchListener listener) {
        overlayClient.setOnMapTouchListener(listener);
        return this;
    }

    @Override
    public BaseOverlayClient setOnMapLongClickListener(BaseOverlayInterface.OnMapLongClickListener listener) {
        overlayClient.setOnMapLongClickListener(listener);
        return this;
    }

    @Override
    public BaseOverlayClient setOnMarkerClickListener(BaseOverlayInterface.OnMarkerClickListener markerClickListener) {
        overlayClient.setOnMarkerClickListener(markerClickListener);
        return this;
    }

    @Override
    public BaseOverlayClient setOnMarkerDragListener(BaseOverlayInterface.OnMarkerDragListener mapMarkerDragListener) {
        overlayClient.setOnMarkerDragListener(mapMarkerDragListener);
        return this;
    }


    @Override
    public BaseOverlayClient setOnMapBaseIndoorMapListener(BaseOverlayInterface.OnMapIndoorMapListener mapBaseIndoorMapListener) {
        overlayClient.setOnMapBaseIndoorMapListener(mapBaseIndoorMapListener);
        return this;
    }

    @Override
    public BaseMapSwitchFloorError switchIndoorMapFloor(String levelId, String poiId) {
        // Returns the wrapped client's result unchanged, including any error object it reports.
        return overlayClient.switchIndoorMapFloor(levelId, poiId);
    }

    @Override
    public void setCustomMapStylePath(String path) {
        overlayClient.setCustomMapStylePath(path);
    }

    @Override
    public void setMapCustomEnable(boolean enable) {
        // A direct toggle with no SDK check, unlike the one in onPause and onResume.
        overlayClient.setMapCustomEnable(enable);
    }

    @Override
    public void setMapMode(int mode) {
        // For mode 2 the custom style is turned off before the mode changes, and for mode 1 it is
        // turned on after. Any other mode changes without touching the style flag. For example,
        // setMapMode(1) calls setMapMode(1) on the inner client and then setMapCustomEnable(true).
        // This applies whatever SDK is wrapped.
        if (mode == 2) {
            overlayClient.setMapCustomEnable(false);
        }
        overlayClient.setMapMode(mode);
        if (mode == 1) {
            overlayClient.setMapCustomEnable(true);
        }
    }

    @Override
    public int getMapMode() {
        return overlayClient.getMapMode();
    }

    @Override
    public BaseMapUISettings getMapUISettings() {
        return overlayClient.getMapUISettings();
    }

    @Override
    public BaseMapProjection getMapProjection() {
        return overlayClient.getMapProjection();
    }

    @Override
    public void setMyLocationEnabled(boolean flag) {
        overlayClient.setMyLocationEnabled(flag);
    }

    @Override
    public void clear() {
        overlayClient.clear();
    }

    @Override
    public void moveMapCamera(List<BaseMapLatLng> points, int padding) {
        // Forwards the point list and padding as given, so the wrapped client decides how to fit
        // the camera to them.
        overlayClient.moveMapCamera(points, padding);
    }


    @Override
    public void moveMapCamera(List<BaseMapLatLng> points, int limit, int paddingLeft, int paddingTop) {
        overlayClient.moveMapCamera(points, limit, paddingLeft, paddingTop);
    }

    @Override
    public void snapshotMapView(Rect rect, BaseOverlayInterface.OnSnapshotReadyListener snapshotReadyListener) {
        overlayClient.snapshotMapView(rect, snapshotReadyListener);
    }

    @Override
    public void setMapViewType(int mapType) {
        // Unlike setMapMode, this forwards the type with no custom style handling.
        overlayClient.setMapViewType(mapType);
    }


    //判断是否是GoogleMap SDK
    private boolean isGoogleMap() {
        return overlayClient != null && (overlayClient instanceof GOverlayClient);
    }

    //判断是否是BDMap SDK
    private boolean isBaiduMap() {
        // This check gates the style toggling in onPause and onResume.
        return overlayClient != null && (overlayClient instanceof BDOverlayClient);
    }

    //判断是否是GDMap SDK
    private boolean isGaodeMap() {
        return overlayClient != null && (overlayClient instanceof GDOverlayClient);
    }
}

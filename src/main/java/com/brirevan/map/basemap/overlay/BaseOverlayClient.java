/*
 * Contract for one map view and what is drawn on it. init attaches the map to an Activity and a
 * container, and the Activity lifecycle calls are forwarded. The rest covers camera moves, UI
 * settings, projection, indoor floors and listeners. It also adds markers, circles and polylines
 * from option objects, and each add returns a handle for later changes.
 */
package com.brirevan.map.basemap.overlay;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.ViewGroup;

import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapProjection;
import com.brirevan.map.basemap.BaseMapSwitchFloorError;
import com.brirevan.map.basemap.BaseMapUISettings;
import com.brirevan.map.basemap.status.BaseMapCamera;
import com.brirevan.map.basemap.status.BaseMapCameraUpdate;

import java.util.List;

public interface BaseOverlayClient {
    void init(Activity activity, ViewGroup viewGroup);

    void setCreateBundle(Bundle bundle);

    void onResume();

    void onPause();

    void onSaveInstanceState(Bundle bundle);

    void onDestroy();

    void clear();

    void releaseMap();

    /**
     * The image is not returned; it arrives as a Bitmap through the OnSnapshotReadyListener.
     */
    void snapshotMapView(Rect rect, BaseOverlayInterface.OnSnapshotReadyListener listener);

    /**
     * 设置mapview地图类型
     *
     * @param type 地图类型
     */
    void setMapViewType(int type);

    /**
     * 设置地图模式
     *
     * @param mode 地图模式
     */
    void setMapMode(int mode);

    int getMapMode();

    BaseMapCamera getMapStatus();

    void setCustomMapStylePath(String path);

    void setMapCustomEnable(boolean enable);

    BaseMapUISettings getMapUISettings();

    BaseMapProjection getMapProjection();

    void setMyLocationEnabled(boolean enable);

    /**
     * There are three ways to apply a BaseMapCameraUpdate: update, animate, or animate with an int
     * duration whose unit is not fixed here.
     */
    void updateMapStatus(BaseMapCameraUpdate mapCameraUpdate);

    void animateMapStatus(BaseMapCameraUpdate mapCameraUpdate);

    void animateMapStatus(BaseMapCameraUpdate mapCameraUpdate, int duration);

    /**
     * 移动地图到最直观中心
     */
    void moveMapCamera(List<BaseMapLatLng> mapLatLngList, int padding);

    /**
     * 移动地图到合适中心
     */
    void moveMapCamera(List<BaseMapLatLng> mapLatLngList, int left, int top, int right);

    /**
     * Listener setters return this client, so several can be chained in one expression.
     */
    BaseOverlayClient setOnMapStatusChangeListener(BaseOverlayInterface.OnMapStatusChangeListener listener);

    /**
     * 设置地图加载完成监听
     */
    BaseOverlayClient setOnMapLoadedListener(BaseOverlayInterface.OnMapLoadedListener listener);

    BaseOverlayClient setOnMapClickListener(BaseOverlayInterface.OnMapClickListener listener);

    BaseOverlayClient setOnMapLongClickListener(BaseOverlayInterface.OnMapLongClickListener listener);

    /**
     * Indoor events arrive as OnMapIndoorMapListener calls; floors are changed with
     * switchIndoorMapFloor, whose result may hold a null errorCode.
     */
    BaseOverlayClient setOnMapBaseIndoorMapListener(BaseOverlayInterface.OnMapIndoorMapListener listener);

    /**
     * Each add method turns an options object into a handle: BaseMapMarker, BaseMapCircle or
     * BaseMapPolyline.
     */
    BaseMapMarker addMarker(BaseMapMarkerOptions markerOptions);


    BaseMapCircle addCircle(BaseMapCircleOptions circleOptions);


    BaseMapPolyline addPolyline(BaseMapPolylineOptions polylineOptions);

    BaseOverlayClient setOnMapTouchListener(BaseOverlayInterface.OnMapTouchListener listener);

    BaseOverlayClient setOnMarkerDragListener(BaseOverlayInterface.OnMarkerDragListener listener);

    /**
     * 变更室内图层
     */
    BaseMapSwitchFloorError switchIndoorMapFloor(String indoorId, String floorName);

    BaseOverlayClient setOnMarkerClickListener(BaseOverlayInterface.OnMarkerClickListener listener);

}

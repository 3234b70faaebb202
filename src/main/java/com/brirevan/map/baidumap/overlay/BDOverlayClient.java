/*
 * Owns the MapView and its BaiduMap. init creates the view, adds it to the given container, takes
 * the map, then replays the stored map mode and listeners, so these may be set before init.
 * Lifecycle calls are forwarded to the MapView. Overlay calls turn base options into Baidu options
 * and return wrappers. Camera updates are merged into the current map status. Each listener setter
 * stores its listener and reinstalls all of them. releaseMap drops the map, after which calls
 * behave as they do before init.
 */
package com.brirevan.map.baidumap.overlay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapBaseIndoorMapInfo;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.brirevan.map.baidumap.util.BDConvertUtil;
import com.brirevan.map.basemap.BaseIndoorMapInfo;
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
import com.brirevan.map.basemap.overlay.BitmapDescriptor;
import com.brirevan.map.basemap.status.BaseMapCamera;
import com.brirevan.map.basemap.status.BaseMapCameraUpdate;
import com.brirevan.map.conmon.MapConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度地图覆盖物、视角与生命周期。The BaiduMap is available right after init; calls made before init
 * do nothing and overlay calls return null.
 */
public class BDOverlayClient implements BaseOverlayClient {
    public static final String TAG = "BDOverlayClient";

    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Read only inside init, so setCreateBundle must come before init to take effect.
     */
    private Bundle createBundle;
    /**
     * Kept so that a mode set before init, or the STANDARD default, is applied when init runs.
     */
    private int mapMode = MapConstant.MapType.STANDARD;

    /**
     * Each listener is stored here, not handed to Baidu directly, so applyListeners can install it
     * whenever the map exists. A null value detaches Baidu's listener.
     */
    private BaseOverlayInterface.OnMapStatusChangeListener mapStatusChangeListener;
    private BaseOverlayInterface.OnMapLoadedListener mapLoadedListener;
    private BaseOverlayInterface.OnMapClickListener mapClickListener;
    private BaseOverlayInterface.OnMapLongClickListener mapLongClickListener;
    private BaseOverlayInterface.OnMapTouchListener mapTouchListener;
    private BaseOverlayInterface.OnMapIndoorMapListener indoorMapListener;
    private BaseOverlayInterface.OnMarkerClickListener markerClickListener;
    private BaseOverlayInterface.OnMarkerDragListener markerDragListener;

    @Override
    public void init(Activity activity, ViewGroup viewGroup) {
        mapView = new MapView(activity);
        // onCreate runs before the view is added and before getMap, with whatever bundle was set.
        mapView.onCreate(activity, createBundle);
        viewGroup.addView(mapView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // From here on, all overlay, camera and listener calls reach Baidu.
        baiduMap = mapView.getMap();
        // Replays the stored mode, so a setMapMode call made before init still applies.
        setMapMode(mapMode);
        // Installs every listener registered before init.
        applyListeners();
    }

    @Override
    public void setCreateBundle(Bundle bundle) {
        this.createBundle = bundle;
    }

    @Override
    public void onResume() {
        // Lifecycle forwarding is a no-op before init and after releaseMap.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if (mapView != null) {
            mapView.onSaveInstanceState(bundle);
        }
    }

    @Override
    public void onDestroy() {
        // The fields are not cleared here; releaseMap clears them.
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void clear() {
        if (baiduMap != null) {
            baiduMap.clear();
        }
    }

    @Override
    public void releaseMap() {
        // clear needs the map, so it runs before the fields are nulled. onDestroy is not called
        // here, so lifecycle teardown still goes through onDestroy.
        clear();
        baiduMap = null;
        mapView = null;
    }

    @Override
    public void snapshotMapView(Rect rect, final BaseOverlayInterface.OnSnapshotReadyListener listener) {
        // With no map or no listener, nothing is requested and the listener is never called.
        if (baiduMap == null || listener == null) {
            return;
        }
        baiduMap.snapshotScope(rect, new BaiduMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                // Called from Baidu's asynchronous callback, not before snapshotMapView returns.
                listener.onSnapshotReady(bitmap);
            }
        });
    }

    @Override
    public void setMapViewType(int type) {
        if (baiduMap != null) {
            // mapMode is not updated here. getMapMode keeps its old value, and a later init
            // re-applies mapMode over this type.
            baiduMap.setMapType(type == MapConstant.MapViewType.SATELLITE ? BaiduMap.MAP_TYPE_SATELLITE : BaiduMap.MAP_TYPE_NORMAL);
        }
    }

    /**
     * Satellite mode shows the satellite map; standard and night both show the normal map, night
     * coming from the custom style.
     */
    @Override
    public void setMapMode(int mode) {
        // Stored before the null check, so a call made before init is remembered and applied by
        // init.
        this.mapMode = mode;
        if (baiduMap != null) {
            baiduMap.setMapType(mode == MapConstant.MapType.SATELLITE ? BaiduMap.MAP_TYPE_SATELLITE : BaiduMap.MAP_TYPE_NORMAL);
        }
    }

    @Override
    public int getMapMode() {
        return mapMode;
    }

    @Override
    public BaseMapCamera getMapStatus() {
        // null before init or after releaseMap.
        return baiduMap == null ? null : toBaseMapCamera(baiduMap.getMapStatus());
    }

    @Override
    public void setCustomMapStylePath(String path) {
        if (path != null) {
            // A static MapView call, so it works before init and applies to the MapView class, not
            // to this client's view. A null path is ignored.
            MapView.setCustomMapStylePath(path);
        }
    }

    @Override
    public void setMapCustomEnable(boolean enable) {
        MapView.setMapCustomEnable(enable);
    }

    @Override
    public BaseMapUISettings getMapUISettings() {
        // A new wrapper around the current map on each call; null when there is no map.
        return baiduMap == null ? null : new BDMapUISettings(baiduMap, mapView);
    }

    @Override
    public BaseMapProjection getMapProjection() {
        return baiduMap == null ? null : new BDMapProjection(baiduMap);
    }

    @Override
    public void setMyLocationEnabled(boolean enable) {
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(enable);
        }
    }

    @Override
    public void updateMapStatus(BaseMapCameraUpdate mapCameraUpdate) {
        MapStatus status = toMapStatus(mapCameraUpdate);
        // toMapStatus returns a status only when baiduMap is set, so no separate map check is
        // needed before using it.
        if (status != null) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(status));
        }
    }

    @Override
    public void animateMapStatus(BaseMapCameraUpdate mapCameraUpdate) {
        MapStatus status = toMapStatus(mapCameraUpdate);
        if (status != null) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(status));
        }
    }

    @Override
    public void animateMapStatus(BaseMapCameraUpdate mapCameraUpdate, int duration) {
        MapStatus status = toMapStatus(mapCameraUpdate);
        if (status != null) {
            // The duration is passed to Baidu unchanged.
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(status), duration);
        }
    }

    /**
     * The update is applied to the current status; parts the result leaves null keep their
     * current values. null when the map is not ready or the update is empty.
     */
    private MapStatus toMapStatus(BaseMapCameraUpdate mapCameraUpdate) {
        if (baiduMap == null || mapCameraUpdate == null) {
            return null;
        }
        MapStatus current = baiduMap.getMapStatus();
        BaseMapCamera camera = mapCameraUpdate.applyTo(toBaseMapCamera(current));
        if (camera == null) {
            return null;
        }
        // The builder is seeded with the current status, so parts the camera leaves null keep
        // their values. Example: if the camera has zoom 17 and no tilt, the current overlook is
        // kept.
        MapStatus.Builder builder = new MapStatus.Builder(current);
        if (camera.target != null) {
            builder.target(BDConvertUtil.toLatLng(camera.target));
        }
        if (camera.zoom != null) {
            builder.zoom(camera.zoom);
        }
        if (camera.tilt != null) {
            // The base tilt is Baidu's overlook, and the base bearing is Baidu's rotate.
            builder.overlook(camera.tilt);
        }
        if (camera.bearing != null) {
            builder.rotate(camera.bearing);
        }
        return builder.build();
    }

    private static BaseMapCamera toBaseMapCamera(MapStatus status) {
        // Baidu's overlook and rotate fill the camera's tilt and bearing, the reverse of
        // toMapStatus.
        return new BaseMapCamera(BDConvertUtil.toBaseMapLatLng(status.target), status.zoom, status.overlook, status.rotate);
    }

    @Override
    public void moveMapCamera(List<BaseMapLatLng> mapLatLngList, int padding) {
        LatLngBounds bounds = toBounds(mapLatLngList);
        if (baiduMap != null && bounds != null) {
            // The points are fitted into the view with padding taken from each side. Example: a
            // 1080 x 1920 view with padding 100 fits them into 880 x 1720. The size is read at
            // call time, so the view must already be laid out.
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds,
                    mapView.getWidth() - 2 * padding, mapView.getHeight() - 2 * padding));
        }
    }

    /**
     * Fits the points into a width x height area of the map, animated over duration ms.
     */
    @Override
    public void moveMapCamera(List<BaseMapLatLng> mapLatLngList, int width, int height, int duration) {
        LatLngBounds bounds = toBounds(mapLatLngList);
        if (baiduMap != null && bounds != null) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds, width, height), duration);
        }
    }

    private LatLngBounds toBounds(List<BaseMapLatLng> mapLatLngList) {
        // null or empty input gives no bounds, and both moveMapCamera variants then do nothing.
        if (mapLatLngList == null || mapLatLngList.isEmpty()) {
            return null;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (BaseMapLatLng mapLatLng : mapLatLngList) {
            builder.include(BDConvertUtil.toLatLng(mapLatLng));
        }
        return builder.build();
    }

    @Override
    public BaseOverlayClient setOnMapStatusChangeListener(BaseOverlayInterface.OnMapStatusChangeListener listener) {
        this.mapStatusChangeListener = listener;
        // Before init this only stores the listener. Afterwards every listener is reinstalled, not
        // only this one.
        applyListeners();
        return this;
    }

    @Override
    public BaseOverlayClient setOnMapLoadedListener(BaseOverlayInterface.OnMapLoadedListener listener) {
        this.mapLoadedListener = listener;
        applyListeners();
        return this;
    }

    @Override
    public BaseOverlayClient setOnMapClickListener(BaseOverlayInterface.OnMapClickListener listener) {
        this.mapClickListener = listener;
        applyListeners();
        return this;
    }

    @Override
    public BaseOverlayClient setOnMapLongClickListener(BaseOverlayInterface.OnMapLongClickListener listener) {
        this.mapLongClickListener = listener;
        applyListeners();
        return this;
    }

    @Override
    public BaseOverlayClient setOnMapBaseIndoorMapListener(BaseOverlayInterface.OnMapIndoorMapListener listener) {
        this.indoorMapListener = listener;
        applyListeners();
        return this;
    }

    @Override
    public BaseOverlayClient setOnMapTouchListener(BaseOverlayInterface.OnMapTouchListener listener) {
        this.mapTouchListener = listener;
        applyListeners();
        return this;
    }

    @Override
    public BaseOverlayClient setOnMarkerDragListener(BaseOverlayInterface.OnMarkerDragListener listener) {
        this.markerDragListener = listener;
        applyListeners();
        return this;
    }

    @Override
    public BaseOverlayClient setOnMarkerClickListener(BaseOverlayInterface.OnMarkerClickListener listener) {
        this.markerClickListener = listener;
        applyListeners();
        return this;
    }

    /**
     * Hands the stored listeners to the BaiduMap once it exists.
     */
    private void applyListeners() {
        if (baiduMap == null) {
            // Before init, the fields simply hold the listeners until init calls this method.
            return;
        }
        // The adapters read the field when an event arrives, so they forward to whichever listener
        // is current.
        baiduMap.setOnMapStatusChangeListener(mapStatusChangeListener == null ? null : new BaiduMap.OnMapStatusChangeListener() {
            // Both start callbacks are ignored. Only ongoing changes and the finished change are
            // forwarded, each as a BaseMapCamera.
            @Override
            public void onMapStatusChangeStart(MapStatus status) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus status, int reason) {
            }

            @Override
            public void onMapStatusChange(MapStatus status) {
                if (mapStatusChangeListener != null) {
                    mapStatusChangeListener.onMapStatusChange(toBaseMapCamera(status));
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                if (mapStatusChangeListener != null) {
                    mapStatusChangeListener.onMapStatusChangeFinish(toBaseMapCamera(status));
                }
            }
        });
        baiduMap.setOnMapLoadedCallback(mapLoadedListener == null ? null : new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                if (mapLoadedListener != null) {
                    mapLoadedListener.onMapLoaded();
                }
            }
        });
        baiduMap.setOnMapClickListener(mapClickListener == null ? null : new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (mapClickListener != null) {
                    mapClickListener.onMapClick(BDConvertUtil.toBaseMapLatLng(latLng));
                }
            }

            // POI taps are not forwarded.
            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
            }
        });
        baiduMap.setOnMapLongClickListener(mapLongClickListener == null ? null : new BaiduMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                if (mapLongClickListener != null) {
                    mapLongClickListener.onMapLongClick(BDConvertUtil.toBaseMapLatLng(latLng));
                }
            }
        });
        baiduMap.setOnMapTouchListener(mapTouchListener == null ? null : new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                if (mapTouchListener != null) {
                    mapTouchListener.onTouch(motionEvent);
                }
            }
        });
        baiduMap.setOnBaseIndoorMapListener(indoorMapListener == null ? null : new BaiduMap.OnBaseIndoorMapListener() {
            @Override
            public void onBaseIndoorMapMode(boolean on, MapBaseIndoorMapInfo info) {
                if (indoorMapListener != null) {
                    // Only the building id and current floor are carried over. A null info is
                    // passed on as null.
                    indoorMapListener.onMapIndoorMapMode(on, info == null ? null : new BaseIndoorMapInfo(info.getID(), info.getCurFloor()));
                }
            }
        });
        baiduMap.setOnMarkerClickListener(markerClickListener == null ? null : new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // A new wrapper is built for each click and is given mapView, so showInfoWindow
                // works on it. Returns false when the listener is gone, the same as returning
                // false from the listener.
                return markerClickListener != null && markerClickListener.onMarkerClick(new BDMapMarker(marker, mapView));
            }
        });
        baiduMap.setOnMarkerDragListener(markerDragListener == null ? null : new BaiduMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDrag(Marker marker) {
                // Each drag event gets its own new wrapper, so identity is not kept across start,
                // drag and end.
                if (markerDragListener != null) {
                    markerDragListener.onMarkerDrag(new BDMapMarker(marker, mapView));
                }
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                if (markerDragListener != null) {
                    markerDragListener.onMarkerDragEnd(new BDMapMarker(marker, mapView));
                }
            }

            @Override
            public void onMarkerDragStart(Marker marker) {
                if (markerDragListener != null) {
                    markerDragListener.onMarkerDragStart(new BDMapMarker(marker, mapView));
                }
            }
        });
    }

    @Override
    public BaseMapMarker addMarker(BaseMapMarkerOptions markerOptions) {
        if (baiduMap == null || markerOptions == null) {
            return null;
        }
        MarkerOptions options = new MarkerOptions();
        if (markerOptions.position != null) {
            options.position(BDConvertUtil.toLatLng(markerOptions.position));
        }
        // Icon sources are tried in order: a non-empty view list, then iconView, then iconRes.
        // Only the first one present is used. Example: with both iconView and iconRes set, only
        // the view is used.
        if (markerOptions.iconList != null && !markerOptions.iconList.isEmpty()) {
            ArrayList<com.baidu.mapapi.map.BitmapDescriptor> icons = new ArrayList<>();
            for (View view : markerOptions.iconList) {
                icons.add(BitmapDescriptorFactory.fromView(view));
            }
            options.icons(icons);
        } else if (markerOptions.iconView != null) {
            options.icon(BitmapDescriptorFactory.fromView(markerOptions.iconView));
        } else if (markerOptions.iconRes != null) {
            options.icon(BitmapDescriptorFactory.fromResource(markerOptions.iconRes));
        }
        if (markerOptions.period != null) {
            options.period(markerOptions.period);
        }
        // The anchor is set only when both coordinates are given. One alone is ignored.
        if (markerOptions.anchorX != null && markerOptions.anchorY != null) {
            options.anchor(markerOptions.anchorX, markerOptions.anchorY);
        }
        if (markerOptions.title != null) {
            options.title(markerOptions.title);
        }
        if (markerOptions.zIndex != null) {
            // intValue truncates: 2.7 becomes 2.
            options.zIndex(markerOptions.zIndex.intValue());
        }
        if (markerOptions.visible != null) {
            options.visible(markerOptions.visible);
        }
        if (markerOptions.draggable != null) {
            options.draggable(markerOptions.draggable);
        }
        if (markerOptions.flat != null) {
            options.flat(markerOptions.flat);
        }
        if (markerOptions.clickable != null) {
            options.clickable(markerOptions.clickable);
        }
        // The overlay is cast to Marker, because these options make Baidu add a marker.
        return new BDMapMarker((Marker) baiduMap.addOverlay(options), mapView);
    }

    @Override
    public BaseMapCircle addCircle(BaseMapCircleOptions circleOptions) {
        if (baiduMap == null || circleOptions == null) {
            return null;
        }
        CircleOptions options = new CircleOptions();
        if (circleOptions.center != null) {
            options.center(BDConvertUtil.toLatLng(circleOptions.center));
        }
        if (circleOptions.radius != null) {
            // Baidu takes whole metres. Math.round sends 99.5 to 100 and 99.4 to 99.
            options.radius((int) Math.round(circleOptions.radius));
        }
        if (circleOptions.fillColor != null) {
            options.fillColor(circleOptions.fillColor);
        }
        if (circleOptions.stroke != null) {
            options.stroke(new com.baidu.mapapi.map.Stroke(circleOptions.stroke.strokeWidth, circleOptions.stroke.color));
        }
        if (circleOptions.visible != null) {
            options.visible(circleOptions.visible);
        }
        if (circleOptions.zIndex != null) {
            options.zIndex(circleOptions.zIndex.intValue());
        }
        // The overlay is cast to Circle, the type CircleOptions produces. The wrapper receives a
        // new id.
        return new BDMapCircle((Circle) baiduMap.addOverlay(options));
    }

    @Override
    public BaseMapPolyline addPolyline(BaseMapPolylineOptions polylineOptions) {
        if (baiduMap == null || polylineOptions == null) {
            return null;
        }
        PolylineOptions options = new PolylineOptions();
        if (polylineOptions.points != null) {
            options.points(BDConvertUtil.toLatLngList(polylineOptions.points));
        }
        if (polylineOptions.color != null) {
            options.color(polylineOptions.color);
        }
        if (polylineOptions.width != null) {
            // The width is truncated to an int, the same as the z-index.
            options.width(polylineOptions.width.intValue());
        }
        if (polylineOptions.zIndex != null) {
            options.zIndex(polylineOptions.zIndex.intValue());
        }
        if (polylineOptions.dottedLine != null) {
            options.dottedLine(polylineOptions.dottedLine);
        }
        // Texture sources are tried in order: a non-empty bitmap list, then the asset name, then
        // resourceId, then lineView. Only the first one present is used.
        if (polylineOptions.textures != null && !polylineOptions.textures.isEmpty()) {
            List<com.baidu.mapapi.map.BitmapDescriptor> textures = new ArrayList<>();
            for (BitmapDescriptor texture : polylineOptions.textures) {
                textures.add(BitmapDescriptorFactory.fromBitmap(texture.getBitmap()));
            }
            options.customTextureList(textures);
            if (polylineOptions.integerList != null) {
                // Index list applied only with the texture list, to choose among those textures.
                options.textureIndex(polylineOptions.integerList);
            }
        } else if (polylineOptions.assetResourceStr != null) {
            options.customTexture(BitmapDescriptorFactory.fromAsset(polylineOptions.assetResourceStr));
        } else if (polylineOptions.resourceId != null) {
            options.customTexture(BitmapDescriptorFactory.fromResource(polylineOptions.resourceId));
        } else if (polylineOptions.lineView != null) {
            options.customTexture(BitmapDescriptorFactory.fromView(polylineOptions.lineView));
        }
        // The overlay is cast to Polyline, the type PolylineOptions produces.
        return new BDMapPolyline((Polyline) baiduMap.addOverlay(options));
    }

    /**
     * Baidu's switch results map onto the codes: 2 switched, 3 bad floor info, 4 floor out of
     * range, 5 building not focused, 6 switch failed.
     */
    @Override
    public BaseMapSwitchFloorError switchIndoorMapFloor(String floorName, String indoorId) {
        // A result object is always returned, never null. UNKNOWN_ERROR covers both a missing map
        // and a null result from Baidu.
        BaseMapSwitchFloorError error = new BaseMapSwitchFloorError();
        if (baiduMap == null) {
            error.setErrorCode(BaseMapSwitchFloorError.UNKNOWN_ERROR);
            return error;
        }
        MapBaseIndoorMapInfo.SwitchFloorError result = baiduMap.switchBaseIndoorMapFloor(floorName, indoorId);
        if (result == null) {
            error.setErrorCode(BaseMapSwitchFloorError.UNKNOWN_ERROR);
            return error;
        }
        switch (result) {
            case SWITCH_OK:
                error.setErrorCode(BaseMapSwitchFloorError.ERROR_CODE_2);
                break;
            case FLOOR_INFO_ERROR:
                error.setErrorCode(BaseMapSwitchFloorError.ERROR_CODE_3);
                break;
            case FLOOR_OVERLFLOW:
                error.setErrorCode(BaseMapSwitchFloorError.ERROR_CODE_4);
                break;
            case FOCUSED_ID_ERROR:
                error.setErrorCode(BaseMapSwitchFloorError.ERROR_CODE_5);
                break;
            default:
                // Any SwitchFloorError value not listed above ends up as code 6.
                error.setErrorCode(BaseMapSwitchFloorError.ERROR_CODE_6);
                break;
        }
        return error;
    }
}

/*
 * Puts an AMap MapView into a host ViewGroup and serves the base overlay interface from it.
 * Lifecycle calls go to the MapView, camera updates and bounds fits go to the AMap, and markers,
 * circles and polylines are built from base options and returned in GD wrappers. Settings made
 * before init, such as the create bundle, map mode, style path and listeners, are kept in fields
 * and applied when init creates the map. releaseMap drops the map, so the null guards apply again.
 */
package com.brirevan.map.gdmap.overlay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.IndoorBuildingInfo;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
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
import com.brirevan.map.gdmap.util.GDConvertUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德地图覆盖物、视角与生命周期。The AMap is available right after init; calls made before init
 * do nothing and overlay calls return null.
 */
public class GDOverlayClient implements BaseOverlayClient {
    public static final String TAG = "GDOverlayClient";

    /**
     * Both stay null until init and become null again after releaseMap; the methods below check
     * them before using them.
     */
    private MapView mapView;
    private AMap aMap;
    /**
     * Passed to MapView.onCreate in init, so it takes effect only if set before init.
     */
    private Bundle createBundle;
    /**
     * Kept so that a mode chosen before init is applied when the map is created, and so getMapMode
     * can answer without a map.
     */
    private int mapMode = MapConstant.MapType.STANDARD;
    /**
     * Remembered for init and for setMapCustomEnable, which turns custom styling on only while a
     * path is set.
     */
    private String customMapStylePath;

    /**
     * Listeners are stored here rather than on the AMap, so they survive being set before init;
     * applyListeners copies them onto the map.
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
        // The MapView must receive onCreate, with the stored bundle as its saved state, before its
        // map is fetched.
        mapView = new MapView(activity);
        mapView.onCreate(createBundle);
        viewGroup.addView(mapView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        aMap = mapView.getMap();
        // A style path set before init can only be applied now that the map exists; a null path is
        // skipped.
        if (customMapStylePath != null) {
            aMap.setCustomMapStylePath(customMapStylePath);
        }
        // Applies the mode stored by setMapMode, or STANDARD when none was set.
        aMap.setMapType(mapMode);
        // Listeners set before init are attached here, because their setters had no map to reach
        // at that time.
        applyListeners();
    }

    @Override
    public void setCreateBundle(Bundle bundle) {
        this.createBundle = bundle;
    }

    /**
     * Lifecycle calls are forwarded only while a MapView exists, so calls made before init or
     * after releaseMap do nothing.
     */
    @Override
    public void onResume() {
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
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void clear() {
        if (aMap != null) {
            aMap.clear();
        }
    }

    /**
     * Removes all overlays first, then drops both references. The MapView is not destroyed here,
     * and an onDestroy call made afterwards no longer reaches the view because mapView is null.
     */
    @Override
    public void releaseMap() {
        clear();
        aMap = null;
        mapView = null;
    }

    @Override
    public void snapshotMapView(final Rect rect, final BaseOverlayInterface.OnSnapshotReadyListener listener) {
        if (aMap == null || listener == null) {
            return;
        }
        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                // When rect is given, the bitmap is cropped to it. For example, rect (10, 20, 110,
                // 70) yields a 100 x 50 bitmap starting at x 10, y 20. Otherwise the full
                // screenshot is passed on.
                if (bitmap != null && rect != null) {
                    bitmap = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
                }
                listener.onSnapshotReady(bitmap);
            }

            // This variant ignores the status code and uses the same crop and delivery as the
            // one-argument callback.
            @Override
            public void onMapScreenShot(Bitmap bitmap, int status) {
                onMapScreenShot(bitmap);
            }
        });
    }

    /**
     * Only SATELLITE selects the satellite type; any other value gives the normal type. mapMode is
     * left as it was, so getMapMode and a later init still use the last setMapMode value.
     */
    @Override
    public void setMapViewType(int type) {
        if (aMap != null) {
            aMap.setMapType(type == MapConstant.MapViewType.SATELLITE ? AMap.MAP_TYPE_SATELLITE : AMap.MAP_TYPE_NORMAL);
        }
    }

    /**
     * MapConstant.MapType values are AMap's own map types (1 normal, 2 satellite, 3 night).
     */
    @Override
    public void setMapMode(int mode) {
        // Stored first so that the mode also reaches a map created later by init.
        this.mapMode = mode;
        if (aMap != null) {
            aMap.setMapType(mode);
        }
    }

    @Override
    public int getMapMode() {
        return mapMode;
    }

    @Override
    public BaseMapCamera getMapStatus() {
        // Returns null before init; otherwise returns the current camera converted to
        // BaseMapCamera.
        return aMap == null ? null : GDConvertUtil.toBaseMapCamera(aMap.getCameraPosition());
    }

    @Override
    public void setCustomMapStylePath(String path) {
        // Stored even when no map exists yet, so init can apply it; a null path is kept but never
        // sent to the map.
        this.customMapStylePath = path;
        if (aMap != null && path != null) {
            aMap.setCustomMapStylePath(path);
        }
    }

    @Override
    public void setMapCustomEnable(boolean enable) {
        if (aMap != null) {
            // Custom styling is turned on only when it is requested and a path is stored; for
            // example, enable true with no path still passes false.
            aMap.setMapCustomEnable(enable && customMapStylePath != null);
        }
    }

    @Override
    public BaseMapUISettings getMapUISettings() {
        // Each call builds a fresh wrapper around the same map, so all instances share the same
        // settings; the result is null before init.
        return aMap == null ? null : new GDMapUISettings(aMap);
    }

    @Override
    public BaseMapProjection getMapProjection() {
        // Returns a new projection wrapper on each call, or null before init.
        return aMap == null ? null : new GDMapProjection(aMap);
    }

    @Override
    public void setMyLocationEnabled(boolean enable) {
        if (aMap != null) {
            aMap.setMyLocationEnabled(enable);
        }
    }

    @Override
    public void updateMapStatus(BaseMapCameraUpdate mapCameraUpdate) {
        // No aMap check is needed here: toCameraUpdate returns null before init, and the move is
        // then skipped.
        CameraUpdate cameraUpdate = toCameraUpdate(mapCameraUpdate);
        if (cameraUpdate != null) {
            aMap.moveCamera(cameraUpdate);
        }
    }

    @Override
    public void animateMapStatus(BaseMapCameraUpdate mapCameraUpdate) {
        CameraUpdate cameraUpdate = toCameraUpdate(mapCameraUpdate);
        if (cameraUpdate != null) {
            aMap.animateCamera(cameraUpdate);
        }
    }

    @Override
    public void animateMapStatus(BaseMapCameraUpdate mapCameraUpdate, int duration) {
        CameraUpdate cameraUpdate = toCameraUpdate(mapCameraUpdate);
        if (cameraUpdate != null) {
            // duration is passed to AMap as the animation time, with no completion callback.
            aMap.animateCamera(cameraUpdate, duration, null);
        }
    }

    /**
     * Returns null, which the callers treat as no move, when there is no map, no update, or
     * applyTo yields no camera.
     */
    private CameraUpdate toCameraUpdate(BaseMapCameraUpdate mapCameraUpdate) {
        if (aMap == null || mapCameraUpdate == null) {
            return null;
        }
        // The update is applied to the camera as it is now, so it works from the live position;
        // the current CameraPosition is passed again to toCameraPosition when converting back.
        CameraPosition current = aMap.getCameraPosition();
        BaseMapCamera camera = mapCameraUpdate.applyTo(GDConvertUtil.toBaseMapCamera(current));
        if (camera == null) {
            return null;
        }
        return CameraUpdateFactory.newCameraPosition(GDConvertUtil.toCameraPosition(camera, current));
    }

    /**
     * padding surrounds the fitted bounds. Nothing moves when the list is null or empty or there
     * is no map.
     */
    @Override
    public void moveMapCamera(List<BaseMapLatLng> mapLatLngList, int padding) {
        LatLngBounds bounds = toBounds(mapLatLngList);
        if (aMap != null && bounds != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
        }
    }

    /**
     * Fits the points into a width x height area of the map, animated over duration ms.
     */
    @Override
    public void moveMapCamera(List<BaseMapLatLng> mapLatLngList, int width, int height, int duration) {
        // Padding is fixed at 0 here; width and height give the area, in pixels, that the bounds
        // must fit.
        LatLngBounds bounds = toBounds(mapLatLngList);
        if (aMap != null && bounds != null) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, 0), duration, null);
        }
    }

    /**
     * Builds the smallest bounds that include every point, so a single point gives bounds with no
     * size. A null or empty list returns null, which tells callers to skip the camera move.
     */
    private LatLngBounds toBounds(List<BaseMapLatLng> mapLatLngList) {
        if (mapLatLngList == null || mapLatLngList.isEmpty()) {
            return null;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (BaseMapLatLng mapLatLng : mapLatLngList) {
            builder.include(GDConvertUtil.toLatLng(mapLatLng));
        }
        return builder.build();
    }

    /**
     * Each setter stores its listener and then reapplies every listener, so the order of setting
     * does not matter and null removes that callback from the map; returning this allows chained
     * calls.
     */
    @Override
    public BaseOverlayClient setOnMapStatusChangeListener(BaseOverlayInterface.OnMapStatusChangeListener listener) {
        this.mapStatusChangeListener = listener;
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
     * Hands the stored listeners to the AMap once it exists.
     */
    private void applyListeners() {
        // Before init there is no map; init attaches the stored listeners later.
        if (aMap == null) {
            return;
        }
        // A null field gives AMap a null listener, which removes that callback. Otherwise a
        // wrapper converts AMap types to base types and reads the field at call time.
        aMap.setOnCameraChangeListener(mapStatusChangeListener == null ? null : new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                if (mapStatusChangeListener != null) {
                    mapStatusChangeListener.onMapStatusChange(GDConvertUtil.toBaseMapCamera(cameraPosition));
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (mapStatusChangeListener != null) {
                    mapStatusChangeListener.onMapStatusChangeFinish(GDConvertUtil.toBaseMapCamera(cameraPosition));
                }
            }
        });
        aMap.setOnMapLoadedListener(mapLoadedListener == null ? null : new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                if (mapLoadedListener != null) {
                    mapLoadedListener.onMapLoaded();
                }
            }
        });
        aMap.setOnMapClickListener(mapClickListener == null ? null : new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (mapClickListener != null) {
                    mapClickListener.onMapClick(GDConvertUtil.toBaseMapLatLng(latLng));
                }
            }
        });
        aMap.setOnMapLongClickListener(mapLongClickListener == null ? null : new AMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                if (mapLongClickListener != null) {
                    mapLongClickListener.onMapLongClick(GDConvertUtil.toBaseMapLatLng(latLng));
                }
            }
        });
        aMap.setOnMapTouchListener(mapTouchListener == null ? null : new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                if (mapTouchListener != null) {
                    mapTouchListener.onTouch(motionEvent);
                }
            }
        });
        aMap.setOnIndoorBuildingActiveListener(indoorMapListener == null ? null : new AMap.OnIndoorBuildingActiveListener() {
            @Override
            public void OnIndoorBuilding(IndoorBuildingInfo info) {
                if (indoorMapListener != null) {
                    // Indoor mode is reported only when building info with a POI id arrives;
                    // otherwise the listener hears false and receives no indoor info.
                    boolean indoor = info != null && info.poiid != null;
                    indoorMapListener.onMapIndoorMapMode(indoor, indoor ? new BaseIndoorMapInfo(info.poiid, info.activeFloorName) : null);
                }
            }
        });
        aMap.setOnMarkerClickListener(markerClickListener == null ? null : new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Every call wraps the clicked marker in a new GDMapMarker, so wrappers from
                // separate callbacks are different objects over the same marker. The method
                // returns false when no listener is set.
                return markerClickListener != null && markerClickListener.onMarkerClick(new GDMapMarker(marker));
            }
        });
        aMap.setOnMarkerDragListener(markerDragListener == null ? null : new AMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {
                if (markerDragListener != null) {
                    markerDragListener.onMarkerDragStart(new GDMapMarker(marker));
                }
            }

            @Override
            public void onMarkerDrag(Marker marker) {
                if (markerDragListener != null) {
                    markerDragListener.onMarkerDrag(new GDMapMarker(marker));
                }
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                if (markerDragListener != null) {
                    markerDragListener.onMarkerDragEnd(new GDMapMarker(marker));
                }
            }
        });
    }

    @Override
    public BaseMapMarker addMarker(BaseMapMarkerOptions markerOptions) {
        // Returns null without a map or options; every option left null keeps the AMap default.
        if (aMap == null || markerOptions == null) {
            return null;
        }
        MarkerOptions options = new MarkerOptions();
        if (markerOptions.position != null) {
            options.position(GDConvertUtil.toLatLng(markerOptions.position));
        }
        // Icon sources are tried in order: a non-empty view list becomes a frame icon set,
        // otherwise a single view, otherwise a resource id. Later sources are ignored when an
        // earlier one is present.
        if (markerOptions.iconList != null && !markerOptions.iconList.isEmpty()) {
            ArrayList<com.amap.api.maps.model.BitmapDescriptor> icons = new ArrayList<>();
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
        // The anchor is applied only when both coordinates are set; a single coordinate is
        // ignored.
        if (markerOptions.anchorX != null && markerOptions.anchorY != null) {
            options.anchor(markerOptions.anchorX, markerOptions.anchorY);
        }
        if (markerOptions.title != null) {
            options.title(markerOptions.title);
        }
        if (markerOptions.zIndex != null) {
            options.zIndex(markerOptions.zIndex);
        }
        if (markerOptions.visible != null) {
            options.visible(markerOptions.visible);
        }
        if (markerOptions.draggable != null) {
            options.draggable(markerOptions.draggable);
        }
        if (markerOptions.flat != null) {
            options.setFlat(markerOptions.flat);
        }
        Marker marker = aMap.addMarker(options);
        // Clickability is set on the marker after it is added, not through the options.
        if (markerOptions.clickable != null) {
            marker.setClickable(markerOptions.clickable);
        }
        return new GDMapMarker(marker);
    }

    @Override
    public BaseMapCircle addCircle(BaseMapCircleOptions circleOptions) {
        if (aMap == null || circleOptions == null) {
            return null;
        }
        CircleOptions options = new CircleOptions();
        if (circleOptions.center != null) {
            options.center(GDConvertUtil.toLatLng(circleOptions.center));
        }
        if (circleOptions.radius != null) {
            options.radius(circleOptions.radius);
        }
        if (circleOptions.fillColor != null) {
            options.fillColor(circleOptions.fillColor);
        }
        // The stroke supplies both color and width together.
        if (circleOptions.stroke != null) {
            options.strokeColor(circleOptions.stroke.color);
            options.strokeWidth(circleOptions.stroke.strokeWidth);
        }
        if (circleOptions.visible != null) {
            options.visible(circleOptions.visible);
        }
        if (circleOptions.zIndex != null) {
            options.zIndex(circleOptions.zIndex);
        }
        // The result of aMap.addCircle goes into GDMapCircle, whose constructor rejects null.
        return new GDMapCircle(aMap.addCircle(options));
    }

    @Override
    public BaseMapPolyline addPolyline(BaseMapPolylineOptions polylineOptions) {
        if (aMap == null || polylineOptions == null) {
            return null;
        }
        PolylineOptions options = new PolylineOptions();
        if (polylineOptions.points != null) {
            options.addAll(GDConvertUtil.toLatLngList(polylineOptions.points));
        }
        if (polylineOptions.color != null) {
            options.color(polylineOptions.color);
        }
        if (polylineOptions.width != null) {
            options.width(polylineOptions.width);
        }
        if (polylineOptions.zIndex != null) {
            options.zIndex(polylineOptions.zIndex);
        }
        if (polylineOptions.dottedLine != null) {
            options.setDottedLine(polylineOptions.dottedLine);
        }
        // Texture sources are tried in order: a non-empty texture list, an asset name, a resource
        // id, then a view, and any of them turns texture drawing on. integerList is passed as the
        // custom texture index and applies only with the texture list.
        if (polylineOptions.textures != null && !polylineOptions.textures.isEmpty()) {
            List<com.amap.api.maps.model.BitmapDescriptor> textures = new ArrayList<>();
            for (BitmapDescriptor texture : polylineOptions.textures) {
                textures.add(toAMapDescriptor(texture));
            }
            options.setUseTexture(true);
            options.setCustomTextureList(textures);
            if (polylineOptions.integerList != null) {
                options.setCustomTextureIndex(polylineOptions.integerList);
            }
        } else if (polylineOptions.assetResourceStr != null) {
            options.setUseTexture(true);
            options.setCustomTexture(BitmapDescriptorFactory.fromAsset(polylineOptions.assetResourceStr));
        } else if (polylineOptions.resourceId != null) {
            options.setUseTexture(true);
            options.setCustomTexture(BitmapDescriptorFactory.fromResource(polylineOptions.resourceId));
        } else if (polylineOptions.lineView != null) {
            options.setUseTexture(true);
            options.setCustomTexture(BitmapDescriptorFactory.fromView(polylineOptions.lineView));
        }
        return new GDMapPolyline(aMap.addPolyline(options));
    }

    /**
     * Converts a base descriptor by handing its bitmap to AMap, so descriptor must be non-null.
     * GDMapPolyline.updateTextures uses it too.
     */
    static com.amap.api.maps.model.BitmapDescriptor toAMapDescriptor(BitmapDescriptor descriptor) {
        return BitmapDescriptorFactory.fromBitmap(descriptor.getBitmap());
    }

    /**
     * AMap switches floors by giving back the building info with the wanted floor active.
     */
    @Override
    public BaseMapSwitchFloorError switchIndoorMapFloor(String floorName, String indoorId) {
        // Checks run in this order: a missing map or building id, then a missing floor name. If
        // both pass, the request is sent and ERROR_CODE_2 is returned right after the call.
        BaseMapSwitchFloorError error = new BaseMapSwitchFloorError();
        if (aMap == null || indoorId == null) {
            error.setErrorCode(BaseMapSwitchFloorError.ERROR_CODE_5);
            return error;
        }
        if (floorName == null) {
            error.setErrorCode(BaseMapSwitchFloorError.ERROR_CODE_3);
            return error;
        }
        // Only the building id and the floor name are filled in; AMap takes them as the building
        // and its active floor.
        IndoorBuildingInfo info = new IndoorBuildingInfo();
        info.poiid = indoorId;
        info.activeFloorName = floorName;
        aMap.setIndoorBuildingInfo(info);
        error.setErrorCode(BaseMapSwitchFloorError.ERROR_CODE_2);
        return error;
    }
}

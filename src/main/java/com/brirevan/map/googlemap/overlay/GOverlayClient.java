/*
 * Shows a Google MapView inside the caller's ViewGroup and maps the Base overlay, camera, style,
 * indoor and listener calls onto the GoogleMap it yields. init creates the view and requests the
 * map; onMapReady then stores googleMap and replays the stored listeners and map mode. Touches are
 * caught by a wrapping TouchFrameLayout, not by the map. Every Google callback is wrapped so it
 * reports Base types such as GMapMarker and BaseMapLatLng. The activity must forward its lifecycle
 * calls here, and releaseMap ends use of the map.
 */
package com.brirevan.map.googlemap.overlay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.IndoorBuilding;
import com.google.android.gms.maps.model.IndoorLevel;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PolylineOptions;
import com.brirevan.log.LogUtil;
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
import com.brirevan.map.basemap.status.BaseMapCamera;
import com.brirevan.map.basemap.status.BaseMapCameraUpdate;
import com.brirevan.map.conmon.MapConstant;
import com.brirevan.map.googlemap.util.GMapConvertUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * 谷歌地图覆盖物、视角与生命周期。The GoogleMap arrives asynchronously after init; listeners set
 * before that are kept and applied once it is ready, and overlay calls made before it return null.
 */
public class GOverlayClient implements BaseOverlayClient {
    public static final String TAG = "GOverlayClient";

    /**
     * Null before init and after releaseMap; every lifecycle call checks it first.
     */
    private MapView mapView;
    /**
     * Set only in onMapReady and cleared by releaseMap; each method that touches the map checks
     * it, directly or through toCameraUpdate or applyListeners.
     */
    private GoogleMap googleMap;
    /**
     * Must be set before init, which passes it to MapView.onCreate.
     */
    private Bundle createBundle;
    /**
     * Kept even while the map is not ready, and reapplied in onMapReady.
     */
    private int mapMode = MapConstant.MapType.STANDARD;
    /**
     * The file at this path is read again each time custom styling is enabled.
     */
    private String customMapStylePath;

    /**
     * Listeners are stored here and installed on the map by applyListeners; the touch listener is
     * instead read directly by TouchFrameLayout.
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
        // The MapView is placed inside a TouchFrameLayout, so touches pass through that layout
        // first.
        mapView = new MapView(activity);
        // onCreate must run on the new view before getMapAsync; a bundle from setCreateBundle
        // restores saved map state.
        mapView.onCreate(createBundle);
        TouchFrameLayout touchLayout = new TouchFrameLayout(activity);
        touchLayout.addView(mapView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewGroup.addView(touchLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The callback may come after init returns; applyListeners then installs every listener
        // set so far, and setMapMode replays the stored mode.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                googleMap = map;
                applyListeners();
                setMapMode(mapMode);
            }
        });
    }

    @Override
    public void setCreateBundle(Bundle bundle) {
        this.createBundle = bundle;
    }

    @Override
    public void onResume() {
        // Lifecycle calls are forwarded only while a view exists, so calls before init or after
        // releaseMap do nothing.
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

    /**
     * Call this before releaseMap; afterwards mapView is null and the view never receives
     * onDestroy.
     */
    @Override
    public void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void clear() {
        if (googleMap != null) {
            googleMap.clear();
        }
    }

    /**
     * Removes all overlays and drops both references; later overlay and camera calls return null
     * or do nothing, and lifecycle calls are skipped.
     */
    @Override
    public void releaseMap() {
        clear();
        googleMap = null;
        mapView = null;
    }

    @Override
    public void snapshotMapView(final Rect rect, final BaseOverlayInterface.OnSnapshotReadyListener listener) {
        // Without a ready map or a listener, no snapshot is taken and the listener is never
        // called.
        if (googleMap == null || listener == null) {
            return;
        }
        googleMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                // The snapshot is cropped to rect in bitmap pixels. Example: rect (10, 20, 110,
                // 70) yields a 100 by 50 bitmap starting at x 10, y 20. A null rect keeps the
                // whole map.
                if (bitmap != null && rect != null) {
                    bitmap = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
                }
                listener.onSnapshotReady(bitmap);
            }
        });
    }

    @Override
    public void setMapViewType(int type) {
        if (googleMap != null) {
            googleMap.setMapType(type == MapConstant.MapViewType.SATELLITE ? GoogleMap.MAP_TYPE_SATELLITE : GoogleMap.MAP_TYPE_NORMAL);
        }
    }

    @Override
    public void setMapMode(int mode) {
        // Stored first so that onMapReady can apply a mode set before the map existed; only
        // SATELLITE maps to the satellite type.
        this.mapMode = mode;
        if (googleMap != null) {
            googleMap.setMapType(mode == MapConstant.MapType.SATELLITE ? GoogleMap.MAP_TYPE_SATELLITE : GoogleMap.MAP_TYPE_NORMAL);
        }
    }

    @Override
    public int getMapMode() {
        return mapMode;
    }

    @Override
    public BaseMapCamera getMapStatus() {
        if (googleMap == null) {
            return null;
        }
        return GMapConvertUtil.toBaseMapCamera(googleMap.getCameraPosition());
    }

    @Override
    public void setCustomMapStylePath(String path) {
        this.customMapStylePath = path;
    }

    @Override
    public void setMapCustomEnable(boolean enable) {
        // Does nothing before the map is ready, and the setting is not replayed in onMapReady.
        if (googleMap == null) {
            return;
        }
        // Disabling, a null path or a failed read all give a null style, which returns the map to
        // its default look.
        String style = enable ? readStyle(customMapStylePath) : null;
        googleMap.setMapStyle(style == null ? null : new MapStyleOptions(style));
    }

    @Override
    public BaseMapUISettings getMapUISettings() {
        // A new wrapper bound to the current map is built on every call.
        return googleMap == null ? null : new GMapUISettings(googleMap);
    }

    @Override
    public BaseMapProjection getMapProjection() {
        return googleMap == null ? null : new GMapProjection(googleMap);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void setMyLocationEnabled(boolean enable) {
        if (googleMap == null) {
            return;
        }
        // Without location permission the map throws SecurityException; it is logged and the
        // location layer stays as it was.
        try {
            googleMap.setMyLocationEnabled(enable);
        } catch (SecurityException e) {
            LogUtil.w(TAG, "setMyLocationEnabled: no location permission " + e);
        }
    }

    @Override
    public void updateMapStatus(BaseMapCameraUpdate mapCameraUpdate) {
        // toCameraUpdate returns null while the map is not ready, which is what keeps googleMap
        // from being used here before it exists.
        CameraUpdate cameraUpdate = toCameraUpdate(mapCameraUpdate);
        if (cameraUpdate != null) {
            googleMap.moveCamera(cameraUpdate);
        }
    }

    @Override
    public void animateMapStatus(BaseMapCameraUpdate mapCameraUpdate) {
        CameraUpdate cameraUpdate = toCameraUpdate(mapCameraUpdate);
        if (cameraUpdate != null) {
            googleMap.animateCamera(cameraUpdate);
        }
    }

    /**
     * duration is in milliseconds, and no completion callback is passed.
     */
    @Override
    public void animateMapStatus(BaseMapCameraUpdate mapCameraUpdate, int duration) {
        CameraUpdate cameraUpdate = toCameraUpdate(mapCameraUpdate);
        if (cameraUpdate != null) {
            googleMap.animateCamera(cameraUpdate, duration, null);
        }
    }

    /**
     * The update is applied to the current camera; null when the map is not ready or the update
     * is empty.
     */
    private CameraUpdate toCameraUpdate(BaseMapCameraUpdate mapCameraUpdate) {
        // Round trip: the current Google camera becomes a BaseMapCamera, goes through applyTo, and
        // comes back via GMapConvertUtil.toCameraPosition with current passed along. A null from
        // applyTo cancels the update.
        if (googleMap == null || mapCameraUpdate == null) {
            return null;
        }
        CameraPosition current = googleMap.getCameraPosition();
        BaseMapCamera camera = mapCameraUpdate.applyTo(GMapConvertUtil.toBaseMapCamera(current));
        if (camera == null) {
            return null;
        }
        return CameraUpdateFactory.newCameraPosition(GMapConvertUtil.toCameraPosition(camera, current));
    }

    @Override
    public void moveMapCamera(List<BaseMapLatLng> mapLatLngList, int padding) {
        LatLngBounds bounds = toBounds(mapLatLngList);
        if (googleMap != null && bounds != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
        }
    }

    /**
     * Fits the points into a width x height area of the map, animated over duration ms.
     */
    @Override
    public void moveMapCamera(List<BaseMapLatLng> mapLatLngList, int width, int height, int duration) {
        LatLngBounds bounds = toBounds(mapLatLngList);
        if (googleMap != null && bounds != null) {
            // Padding is fixed at 0 inside the width by height area.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, 0), duration, null);
        }
    }

    private LatLngBounds toBounds(List<BaseMapLatLng> mapLatLngList) {
        // LatLngBounds.Builder cannot build from zero points, so an empty list is turned away
        // first.
        if (mapLatLngList == null || mapLatLngList.isEmpty()) {
            return null;
        }
        // The bounds grow to cover every point; a single point gives zero-size bounds at that
        // point.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (BaseMapLatLng mapLatLng : mapLatLngList) {
            builder.include(GMapConvertUtil.toGoogleLatLng(mapLatLng));
        }
        return builder.build();
    }

    /**
     * Each setter stores its listener and calls applyListeners, which installs it at once if the
     * map is ready and otherwise leaves it for onMapReady.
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
        // No applyListeners call is needed: TouchFrameLayout reads this field on every touch, so
        // the listener takes effect at once, even before the map is ready.
        this.mapTouchListener = listener;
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
     * Hands the stored listeners to the GoogleMap once it exists.
     */
    private void applyListeners() {
        // Every Google listener is replaced on each call, so setting one listener reinstalls all
        // of them; a stored null clears the matching Google listener.
        if (googleMap == null) {
            return;
        }
        googleMap.setOnCameraMoveListener(mapStatusChangeListener == null ? null : new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                // Fires repeatedly while the camera moves, and each call reads a fresh camera
                // through getMapStatus.
                if (mapStatusChangeListener != null) {
                    mapStatusChangeListener.onMapStatusChange(getMapStatus());
                }
            }
        });
        googleMap.setOnCameraIdleListener(mapStatusChangeListener == null ? null : new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                if (mapStatusChangeListener != null) {
                    // Fires once the camera has stopped and is reported as the finish event.
                    mapStatusChangeListener.onMapStatusChangeFinish(getMapStatus());
                }
            }
        });
        googleMap.setOnMapLoadedCallback(mapLoadedListener == null ? null : new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                if (mapLoadedListener != null) {
                    mapLoadedListener.onMapLoaded();
                }
            }
        });
        googleMap.setOnMapClickListener(mapClickListener == null ? null : new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (mapClickListener != null) {
                    mapClickListener.onMapClick(GMapConvertUtil.toBaseMapLatLng(latLng));
                }
            }
        });
        googleMap.setOnMapLongClickListener(mapLongClickListener == null ? null : new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                if (mapLongClickListener != null) {
                    mapLongClickListener.onMapLongClick(GMapConvertUtil.toBaseMapLatLng(latLng));
                }
            }
        });
        // Both Google events, building focus and level activation, lead to the same report built
        // by reportIndoorState.
        googleMap.setOnIndoorStateChangeListener(indoorMapListener == null ? null : new GoogleMap.OnIndoorStateChangeListener() {
            @Override
            public void onIndoorBuildingFocused() {
                reportIndoorState();
            }

            @Override
            public void onIndoorLevelActivated(IndoorBuilding indoorBuilding) {
                reportIndoorState();
            }
        });
        googleMap.setOnMarkerClickListener(markerClickListener == null ? null : new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning false when there is no listener leaves the map to its default marker
                // handling; the marker is wrapped in a new GMapMarker on every event.
                return markerClickListener != null && markerClickListener.onMarkerClick(new GMapMarker(marker));
            }
        });
        googleMap.setOnMarkerDragListener(markerDragListener == null ? null : new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {
                // Each drag event wraps the marker anew, so these wrappers are different objects
                // from the one addMarker returned, though they hold the same Google marker.
                if (markerDragListener != null) {
                    markerDragListener.onMarkerDragStart(new GMapMarker(marker));
                }
            }

            @Override
            public void onMarkerDrag(Marker marker) {
                if (markerDragListener != null) {
                    markerDragListener.onMarkerDrag(new GMapMarker(marker));
                }
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                if (markerDragListener != null) {
                    markerDragListener.onMarkerDragEnd(new GMapMarker(marker));
                }
            }
        });
    }

    /**
     * Google buildings carry no id, so only the active level is reported.
     */
    private void reportIndoorState() {
        // Reports nothing without a listener or a map.
        if (indoorMapListener == null || googleMap == null) {
            return;
        }
        IndoorBuilding building = googleMap.getFocusedBuilding();
        BaseIndoorMapInfo info = null;
        // When the active index is negative or past the level list, info stays null. Example: a
        // focused building with active index -1 reports indoor mode true with null info.
        if (building != null && building.getActiveLevelIndex() >= 0
                && building.getActiveLevelIndex() < building.getLevels().size()) {
            info = new BaseIndoorMapInfo(null, building.getLevels().get(building.getActiveLevelIndex()).getShortName());
        }
        // The flag is true whenever a building is focused, even without a valid active level.
        indoorMapListener.onMapIndoorMapMode(building != null, info);
    }

    @Override
    public BaseMapMarker addMarker(BaseMapMarkerOptions markerOptions) {
        // Returns null before the map is ready or for null options; each option left null keeps
        // Google's default.
        if (googleMap == null || markerOptions == null) {
            return null;
        }
        MarkerOptions options = new MarkerOptions();
        if (markerOptions.position != null) {
            options.position(GMapConvertUtil.toGoogleLatLng(markerOptions.position));
        }
        // Icon precedence is iconView, then the first entry of iconList, then iconRes; with none
        // of them set, the default marker icon is used.
        if (markerOptions.iconView != null) {
            options.icon(BitmapDescriptorFactory.fromBitmap(drawViewToBitmap(markerOptions.iconView)));
        } else if (markerOptions.iconList != null && !markerOptions.iconList.isEmpty()) {
            // A Google marker shows one static icon, so only the first frame is used.
            options.icon(BitmapDescriptorFactory.fromBitmap(drawViewToBitmap(markerOptions.iconList.get(0))));
        } else if (markerOptions.iconRes != null) {
            options.icon(BitmapDescriptorFactory.fromResource(markerOptions.iconRes));
        }
        // The anchor is set only when both coordinates are given; one alone is ignored.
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
            options.flat(markerOptions.flat);
        }
        // The returned wrapper holds the marker the map created.
        return new GMapMarker(googleMap.addMarker(options));
    }

    @Override
    public BaseMapCircle addCircle(BaseMapCircleOptions circleOptions) {
        if (googleMap == null || circleOptions == null) {
            return null;
        }
        CircleOptions options = new CircleOptions();
        if (circleOptions.center != null) {
            options.center(GMapConvertUtil.toGoogleLatLng(circleOptions.center));
        }
        if (circleOptions.radius != null) {
            options.radius(circleOptions.radius);
        }
        if (circleOptions.fillColor != null) {
            options.fillColor(circleOptions.fillColor);
        }
        // The stroke object sets colour and width together.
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
        return new GMapCircle(googleMap.addCircle(options));
    }

    @Override
    public BaseMapPolyline addPolyline(BaseMapPolylineOptions polylineOptions) {
        if (googleMap == null || polylineOptions == null) {
            return null;
        }
        PolylineOptions options = new PolylineOptions();
        // Points are converted in order by GMapConvertUtil.
        if (polylineOptions.points != null) {
            options.addAll(GMapConvertUtil.toGoogleLatLngList(polylineOptions.points));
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
        // A dotted line uses dashes twice the line width and gaps one width long. Example: width 5
        // gives 10 px dashes and 5 px gaps; without a width 10 is assumed, giving 20 and 10.
        if (polylineOptions.dottedLine != null && polylineOptions.dottedLine) {
            float width = polylineOptions.width != null ? polylineOptions.width : 10;
            options.pattern(Arrays.<PatternItem>asList(new Dash(width * 2), new Gap(width)));
        }
        return new GMapPolyline(googleMap.addPolyline(options));
    }

    /**
     * Activates the level of the focused building whose name matches floorName.
     */
    @Override
    public BaseMapSwitchFloorError switchIndoorMapFloor(String floorName, String indoorId) {
        // Returns ERROR_CODE_5 when there is no map or no focused building, ERROR_CODE_2 after
        // activating a level, and ERROR_CODE_3 when no level matched.
        BaseMapSwitchFloorError error = new BaseMapSwitchFloorError();
        IndoorBuilding building = googleMap == null ? null : googleMap.getFocusedBuilding();
        if (building == null) {
            error.setErrorCode(BaseMapSwitchFloorError.ERROR_CODE_5);
            return error;
        }
        for (IndoorLevel level : building.getLevels()) {
            // A level matches on short name or full name and the first match wins; a null
            // floorName never matches.
            if (floorName != null && (floorName.equals(level.getShortName()) || floorName.equals(level.getName()))) {
                level.activate();
                error.setErrorCode(BaseMapSwitchFloorError.ERROR_CODE_2);
                return error;
            }
        }
        error.setErrorCode(BaseMapSwitchFloorError.ERROR_CODE_3);
        return error;
    }

    /**
     * Reads the whole file as UTF-8 text; any IOException is logged and gives null.
     */
    private String readStyle(String path) {
        if (path == null) {
            return null;
        }
        InputStream in = null;
        try {
            File file = new File(path);
            // The buffer is sized from the file length before reading starts.
            byte[] buffer = new byte[(int) file.length()];
            in = new FileInputStream(file);
            int read = 0;
            // read may return fewer bytes than asked, so the loop keeps going until the buffer is
            // full or the stream ends; only the bytes actually read are decoded.
            while (read < buffer.length) {
                int n = in.read(buffer, read, buffer.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(buffer, 0, read, "UTF-8");
        } catch (IOException e) {
            LogUtil.w(TAG, "readStyle failed: " + e);
            return null;
        } finally {
            // The stream is closed on every path, and a failure while closing is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Measures the view with no size limit so it takes its natural size, lays it out at that size,
     * and returns its drawing cache as the icon bitmap.
     */
    private static Bitmap drawViewToBitmap(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * GoogleMap has no touch listener; this frame passes every touch to the stored listener
     * before the map handles it.
     */
    private class TouchFrameLayout extends FrameLayout {
        TouchFrameLayout(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // Dispatch goes on to the map whatever the listener does, so the listener cannot block
            // map gestures.
            if (mapTouchListener != null) {
                mapTouchListener.onTouch(ev);
            }
            return super.dispatchTouchEvent(ev);
        }
    }
}

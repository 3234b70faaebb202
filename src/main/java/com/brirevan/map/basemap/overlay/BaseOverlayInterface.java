/*
 * Groups the map's callback interfaces: camera change, touch, click, long click, load, indoor
 * mode, snapshot, POI click, marker click and drag, and info window click. Positions arrive as
 * BaseMapLatLng and markers as BaseMapMarker handles.
 */
package com.brirevan.map.basemap.overlay;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.brirevan.map.basemap.BaseIndoorMapInfo;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapPoi;
import com.brirevan.map.basemap.status.BaseMapCamera;

public class BaseOverlayInterface {
    public interface OnMapStatusChangeListener {
        /**
         * Reason codes numbered 1 to 4, with 4 for unknown.
         */
        int REASON_API_ANIMATION = 1;
        int REASON_DEVELOPER_ANIMATION = 2;
        int REASON_GESTURE = 3;
        int REASON_UNKNOWN = 4;

        void onMapStatusChangeFinish(BaseMapCamera mapStatus);

        void onMapStatusChange(BaseMapCamera mapStatus);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent motionEvent);
    }

    public interface OnMapClickListener {
        void onMapClick(BaseMapLatLng position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(BaseMapLatLng mapLatLng);
    }

    public interface OnMapIndoorMapListener {
        void onMapIndoorMapMode(boolean modeSwitchResult, BaseIndoorMapInfo indoorMapInfo);
    }

    public interface OnSnapshotReadyListener {
        void onSnapshotReady(Bitmap bitmap);
    }

    public interface OnPOIClickListener {
        void onPOIClick(BaseMapPoi mapPoi);
    }

    public interface OnMarkerClickListener {
        /**
         * Returns boolean, unlike every other callback here, which returns nothing.
         */
        boolean onMarkerClick(BaseMapMarker mapMarker);
    }

    public interface OnMarkerDragListener {
        /**
         * A drag is reported through three methods, for start, movement and end, each given the
         * marker.
         */
        void onMarkerDrag(BaseMapMarker mapMarker);

        void onMarkerDragStart(BaseMapMarker mapMarker);

        void onMarkerDragEnd(BaseMapMarker mapMarker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(BaseMapMarker mapMarker);
    }
}

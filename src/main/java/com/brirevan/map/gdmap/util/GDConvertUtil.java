/*
 * Converts AMap coordinate and camera types to and from the Base types used by the rest of the map
 * code. Single values and whole lists map null to null, and toCameraPosition fills unset camera
 * parts from the current AMap position.
 */
package com.brirevan.map.gdmap.util;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.status.BaseMapCamera;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德地图与通用地图类型之间的转换，坐标值原样传递，不做坐标系转换
 */
public class GDConvertUtil {

    public static BaseMapLatLng toBaseMapLatLng(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        return new BaseMapLatLng(latLng.latitude, latLng.longitude);
    }

    public static LatLng toLatLng(BaseMapLatLng mapLatLng) {
        if (mapLatLng == null) {
            return null;
        }
        return new LatLng(mapLatLng.latitude, mapLatLng.longitude);
    }

    /**
     * Converts element by element in order into a new list; a null element becomes a null entry.
     */
    public static List<LatLng> toLatLngList(List<BaseMapLatLng> mapLatLngList) {
        if (mapLatLngList == null) {
            return null;
        }
        List<LatLng> latLngList = new ArrayList<>();
        for (BaseMapLatLng mapLatLng : mapLatLngList) {
            latLngList.add(toLatLng(mapLatLng));
        }
        return latLngList;
    }

    public static List<BaseMapLatLng> toBaseMapLatLngList(List<LatLng> latLngList) {
        if (latLngList == null) {
            return null;
        }
        List<BaseMapLatLng> mapLatLngList = new ArrayList<>();
        for (LatLng latLng : latLngList) {
            mapLatLngList.add(toBaseMapLatLng(latLng));
        }
        return mapLatLngList;
    }

    /**
     * A null target in the position comes through as a null target in the camera.
     */
    public static BaseMapCamera toBaseMapCamera(CameraPosition position) {
        if (position == null) {
            return null;
        }
        return new BaseMapCamera(toBaseMapLatLng(position.target), position.zoom, position.tilt, position.bearing);
    }

    /**
     * Parts of the camera left null are taken from the current position.
     */
    public static CameraPosition toCameraPosition(BaseMapCamera camera, CameraPosition current) {
        // Both arguments must be non-null, though current is read only for the fields that camera
        // leaves null. Example: a camera with only zoom 15 keeps the current target, tilt and
        // bearing and changes the zoom to 15.
        LatLng target = camera.target != null ? toLatLng(camera.target) : current.target;
        float zoom = camera.zoom != null ? camera.zoom : current.zoom;
        float tilt = camera.tilt != null ? camera.tilt : current.tilt;
        float bearing = camera.bearing != null ? camera.bearing : current.bearing;
        return new CameraPosition(target, zoom, tilt, bearing);
    }
}

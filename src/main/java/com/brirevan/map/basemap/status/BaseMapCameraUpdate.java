/*
 * Describes a pending camera change as a type code plus the fields that code uses, and applyTo
 * derives a new camera from the current one. Codes 1 to 5 are set by BaseMapCameraUpdateFactory:
 * full replacement, new target, new target and zoom, relative zoom, and absolute zoom.
 */
package com.brirevan.map.basemap.status;

import com.brirevan.map.basemap.BaseMapLatLng;

public class BaseMapCameraUpdate {
    public int type;
    public BaseMapCamera camera;
    public BaseMapLatLng target;
    public float zoom;
    public float zoomIncrease;

    public BaseMapCameraUpdate(int type) {
        this.type = type;
    }

    /**
     * Fields the type does not cover are copied from the given camera; for example, type 4 with
     * zoomIncrease 1 on zoom 15 yields zoom 16 with the same target, tilt and bearing. Type 1
     * returns the stored camera instance itself, and any other type returns null.
     */
    public BaseMapCamera applyTo(BaseMapCamera baseMapCamera) {

        switch (type) {
            case 1:
                return camera;
            case 2:
                return new BaseMapCamera(target, baseMapCamera.zoom, baseMapCamera.tilt, baseMapCamera.bearing);
            case 3:
                return new BaseMapCamera(target, zoom, baseMapCamera.tilt, baseMapCamera.bearing);
            case 4:
                return new BaseMapCamera(baseMapCamera.target, baseMapCamera.zoom + zoomIncrease, baseMapCamera.tilt, baseMapCamera.bearing);
            case 5:
                return new BaseMapCamera(baseMapCamera.target, zoom, baseMapCamera.tilt, baseMapCamera.bearing);
        }


        return null;
    }

    @Override
    public String toString() {
        return "{" +
                "\"type\":" + type +
                ",\"baseMapCamera\":" + camera +
                ",\"target\":" + target +
                ",\"zoom\":" + zoom +
                ",\"zoomIncrease\":" + zoomIncrease +
                '}';
    }
}

/*
 * Abstract handle to a drawn polyline, returned by addPolyline. It can change color and z order,
 * read points, remove the line, and update textures given a list and an index.
 */
package com.brirevan.map.basemap.overlay;

import com.brirevan.map.basemap.BaseMapLatLng;

import java.util.List;

public abstract class BaseMapPolyline {


    public BaseMapPolyline() {
    }

    public abstract void setColor(int color);

    public abstract List<BaseMapLatLng> getPoints();

    public abstract void remove();

    public abstract void setZIndex(float zIndex);

    public abstract float getZIndex();

    public abstract List<BitmapDescriptor> updateTextures(List<BitmapDescriptor> textures, int index);

}

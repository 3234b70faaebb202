/*
 * Declares what a map backend must offer for a circle it has drawn: reading and changing center,
 * radius, fill, stroke, layer order and visibility, plus removal and an id. The stroke is written
 * as one Stroke object but read back as two separate values, color and width.
 */
package com.brirevan.map.basemap.overlay;

import com.brirevan.map.basemap.BaseMapLatLng;

/**
 * Handle to a circle already on the map.
 */
public abstract class BaseMapCircle {

    public abstract BaseMapLatLng getCenter();

    public abstract void setCenter(BaseMapLatLng center);

    public abstract int getFillColor();

    public abstract void setFillColor(int color);

    public abstract double getRadius();

    public abstract void setRadius(double radius);

    public abstract void setStroke(Stroke stroke);

    public abstract int getStrokeColor();

    public abstract float getStrokeWidth();

    public abstract float getZIndex();

    public abstract void setZIndex(float zIndex);

    public abstract boolean isVisible();

    public abstract void setVisible(boolean visible);

    public abstract void remove();

    public abstract String getId();
}

/*
 * Abstract conversion between map coordinates and screen pixel points, in both directions.
 */
package com.brirevan.map.basemap;

import android.graphics.Point;

public abstract class BaseMapProjection {
    private int projectionScale;

    public abstract Point toScreenPoint(BaseMapLatLng latLng);

    public abstract BaseMapLatLng toMapLatLng(Point point);
}

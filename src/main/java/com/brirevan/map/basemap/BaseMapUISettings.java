/*
 * Abstract per-provider map UI settings: switches for gestures and on-screen controls, placement
 * of the logo and zoom controls, a center point, and read-outs of rotation, zoom level and its
 * bounds.
 */
package com.brirevan.map.basemap;

import android.graphics.Point;

public abstract class BaseMapUISettings {
    public abstract void setAllGesturesEnabled(boolean enabled);

    public abstract void setScrollGesturesEnabled(boolean enabled);

    public abstract void setZoomControlsEnabled(boolean enabled);

    public abstract void setScaleControlsEnabled(boolean enabled);

    public abstract void setCompassEnabled(boolean enabled);

    public abstract void setZoomGesturesEnabled(boolean enabled);

    public abstract void setRotateGesturesEnabled(boolean enabled);

    public abstract void setTiltGesturesEnabled(boolean enabled);

    public abstract void setIndoorEnable(boolean enabled);

    /**
     * BaseMapOptions defines LOGO_POSITION_BOTTOM_LEFT, _CENTER and _RIGHT as 0, 1 and 2 for this
     * value.
     */
    public abstract void setLogoPosition(int position);

    /**
     * BaseMapOptions defines ZOOM_POSITION values 1 and 2 for this value.
     */
    public abstract void setZoomPosition(int position);

    public abstract void setCenterPoint(Point point);

    public abstract float getMapRotate();

    public abstract float getMapZoomLevel();

    public abstract float getMaxZoomLevel();

    public abstract float getMinZoomLevel();

    /**
     * Metres shown by one screen pixel at the current zoom level.
     */
    public abstract float getScalePerPixel();
}

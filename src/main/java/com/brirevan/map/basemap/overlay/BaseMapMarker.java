/*
 * Abstract handle to a marker, returned by BaseOverlayClient.addMarker and passed to the marker
 * click, drag and info window callbacks. Its setters and getters cover position, icon, rotation, z
 * order, visibility, dragging, flat mode, title, an extra Bundle and the info window.
 */
package com.brirevan.map.basemap.overlay;

import android.os.Bundle;
import android.view.View;

import com.brirevan.map.basemap.BaseMapLatLng;

import java.util.List;

public abstract class BaseMapMarker {
    public static final String TAG = "BaseMapMarker";

    public BaseMapMarker() {
    }

    public abstract void setRotate(float rotate);

    public abstract void setTitle(String title);

    public abstract void setZIndex(float zIndex);

    public abstract void remove();

    public abstract void setVisible(boolean visible);

    /**
     * The icon can be given four ways: a resource id, a View, a list of Views or a list of
     * resource ids.
     */
    public abstract void setIcon(int iconRes);

    public abstract void setAnchor(float anchorX, float anchorY);

    public abstract BaseMapLatLng getPosition();

    public abstract void setPosition(BaseMapLatLng position);

    public abstract boolean isDraggable();

    public abstract void setDraggable(boolean draggable);

    public abstract float getRotate();

    public abstract void setIconList(List<View> iconList);

    public abstract void setIconResList(List<Integer> iconResList);

    public abstract void setIconView(View iconView);

    /**
     * getPeriod and setPeriod take an int with no unit given here.
     */
    public abstract int getPeriod();

    public abstract void setPeriod(int period);

    public abstract String getTitle();

    public abstract float getZIndex();

    public abstract Bundle getExtraInfo();

    public abstract void setExtraInfo(Bundle extraInfo);

    public abstract void setToTop();

    public abstract boolean isVisible();

    public abstract boolean isFlat();

    public abstract void setFlat(boolean flat);

    public abstract boolean isInfoWindowShown();

    public abstract void showInfoWindow();

    public abstract void hideInfoWindow();
}

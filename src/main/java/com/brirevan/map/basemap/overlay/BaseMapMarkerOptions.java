/*
 * Marker settings for BaseOverlayClient.addMarker, filled by chaining: each setter stores into a
 * public field and returns this. Fields are boxed and stay null until set, so an implementation
 * can tell an unset value from false or zero. Besides the values BaseMapMarker can change later,
 * these options also carry a clickable flag.
 */
package com.brirevan.map.basemap.overlay;

import android.view.View;

import com.brirevan.map.basemap.BaseMapLatLng;

import java.util.List;

public class BaseMapMarkerOptions {
    public BaseMapLatLng position;
    /**
     * iconRes, iconView and iconList are separate fields, and no setter clears the others, so all
     * three can be set on one options object.
     */
    public Integer iconRes;
    public View iconView;
    /**
     * anchorX and anchorY are set only together, through setAnchor; passing null for one leaves
     * that one null.
     */
    public Float anchorX;
    public Float anchorY;
    public Integer period;
    public String title;
    public Float zIndex;
    public Boolean visible;
    public Boolean draggable;
    public Boolean flat;
    public Boolean clickable;
    public List<View> iconList;

    public BaseMapMarkerOptions() {
    }

    public BaseMapMarkerOptions setPosition(BaseMapLatLng position) {
        this.position = position;
        return this;
    }

    public BaseMapMarkerOptions setIconRes(Integer iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public BaseMapMarkerOptions setIconView(View iconView) {
        this.iconView = iconView;
        return this;
    }

    public BaseMapMarkerOptions setAnchor(Float anchorX, Float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        return this;
    }

    public BaseMapMarkerOptions setPeriod(Integer period) {
        this.period = period;
        return this;
    }

    public BaseMapMarkerOptions setTitle(String title) {
        this.title = title;
        return this;
    }

    public BaseMapMarkerOptions setZIndex(Float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public BaseMapMarkerOptions setVisible(Boolean visible) {
        this.visible = visible;
        return this;
    }

    public BaseMapMarkerOptions setDraggable(Boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public BaseMapMarkerOptions setFlat(Boolean flat) {
        this.flat = flat;
        return this;
    }

    public BaseMapMarkerOptions setClickable(Boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    /**
     * Keeps the caller's list itself, so later edits to that list show through.
     */
    public BaseMapMarkerOptions setIconList(List<View> iconList) {
        this.iconList = iconList;
        return this;
    }

    /**
     * title is quoted; iconView and iconList print through View and List toString.
     */
    @Override
    public String toString() {
        return "BaseMapMarkerOptions{" +
                "position=" + position +
                ", iconRes=" + iconRes +
                ", iconView=" + iconView +
                ", anchorX=" + anchorX +
                ", anchorY=" + anchorY +
                ", period=" + period +
                ", title='" + title + '\'' +
                ", zIndex=" + zIndex +
                ", visible=" + visible +
                ", draggable=" + draggable +
                ", flat=" + flat +
                ", clickable=" + clickable +
                ", iconList=" + iconList +
                '}';
    }
}

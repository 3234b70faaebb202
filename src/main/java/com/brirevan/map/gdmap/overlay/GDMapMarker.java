/*
 * Adapts one AMap marker to BaseMapMarker. Positions go through GDConvertUtil, icons given as
 * resource ids or views become bitmap descriptors, and every other property passes straight
 * through. The wrapper keeps no state, so several wrappers around the same marker all see the same
 * values. GDOverlayClient creates such wrappers per callback.
 */
package com.brirevan.map.gdmap.overlay;

import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.overlay.BaseMapMarker;
import com.brirevan.map.gdmap.util.GDConvertUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an AMap Marker; icon lists become AMap frame icons switched every period frames.
 */
public class GDMapMarker extends BaseMapMarker {

    private Marker marker;

    /**
     * Rejecting null here lets every delegating method use marker without a check.
     */
    public GDMapMarker(Marker marker) {
        if (marker == null) {
            throw new IllegalArgumentException("marker is null");
        }
        this.marker = marker;
    }

    @Override
    public void setRotate(float rotate) {
        marker.setRotateAngle(rotate);
    }

    @Override
    public float getRotate() {
        return marker.getRotateAngle();
    }

    @Override
    public void setTitle(String title) {
        marker.setTitle(title);
    }

    @Override
    public String getTitle() {
        return marker.getTitle();
    }

    @Override
    public void setZIndex(float zIndex) {
        marker.setZIndex(zIndex);
    }

    @Override
    public float getZIndex() {
        return marker.getZIndex();
    }

    @Override
    public void remove() {
        marker.remove();
    }

    @Override
    public void setVisible(boolean visible) {
        marker.setVisible(visible);
    }

    @Override
    public boolean isVisible() {
        return marker.isVisible();
    }

    /**
     * Builds the bitmap from the resource id at call time and sets it as the marker's one icon.
     */
    @Override
    public void setIcon(int iconRes) {
        marker.setIcon(BitmapDescriptorFactory.fromResource(iconRes));
    }

    @Override
    public void setAnchor(float anchorX, float anchorY) {
        marker.setAnchor(anchorX, anchorY);
    }

    @Override
    public BaseMapLatLng getPosition() {
        return GDConvertUtil.toBaseMapLatLng(marker.getPosition());
    }

    @Override
    public void setPosition(BaseMapLatLng position) {
        marker.setPosition(GDConvertUtil.toLatLng(position));
    }

    @Override
    public boolean isDraggable() {
        return marker.isDraggable();
    }

    @Override
    public void setDraggable(boolean draggable) {
        marker.setDraggable(draggable);
    }

    /**
     * Each view is rendered into its own descriptor in list order, and that order becomes the
     * frame order. A null list throws at the loop, while an empty list passes an empty icon list
     * to the marker.
     */
    @Override
    public void setIconList(List<View> iconList) {
        ArrayList<BitmapDescriptor> icons = new ArrayList<>();
        for (View view : iconList) {
            icons.add(BitmapDescriptorFactory.fromView(view));
        }
        marker.setIcons(icons);
    }

    /**
     * Works like setIconList but takes resource ids; each Integer is unboxed, so a null element
     * throws NullPointerException.
     */
    @Override
    public void setIconResList(List<Integer> iconResList) {
        ArrayList<BitmapDescriptor> icons = new ArrayList<>();
        for (Integer res : iconResList) {
            icons.add(BitmapDescriptorFactory.fromResource(res));
        }
        marker.setIcons(icons);
    }

    /**
     * The view is turned into a bitmap once, here, so later changes to the view do not reach the
     * marker until this method is called again.
     */
    @Override
    public void setIconView(View iconView) {
        marker.setIcon(BitmapDescriptorFactory.fromView(iconView));
    }

    @Override
    public int getPeriod() {
        return marker.getPeriod();
    }

    /**
     * For example, with three icons and period 10 the marker cycles through all three every 30
     * frames.
     */
    @Override
    public void setPeriod(int period) {
        marker.setPeriod(period);
    }

    /**
     * The extra info is kept as the marker's object; another object type set elsewhere makes the
     * cast throw.
     */
    @Override
    public Bundle getExtraInfo() {
        return (Bundle) marker.getObject();
    }

    /**
     * Stores the Bundle in the marker's object slot, replacing whatever was there; getExtraInfo
     * reads the same slot.
     */
    @Override
    public void setExtraInfo(Bundle extraInfo) {
        marker.setObject(extraInfo);
    }

    @Override
    public void setToTop() {
        marker.setToTop();
    }

    @Override
    public boolean isFlat() {
        return marker.isFlat();
    }

    @Override
    public void setFlat(boolean flat) {
        marker.setFlat(flat);
    }

    @Override
    public boolean isInfoWindowShown() {
        return marker.isInfoWindowShown();
    }

    @Override
    public void showInfoWindow() {
        marker.showInfoWindow();
    }

    @Override
    public void hideInfoWindow() {
        marker.hideInfoWindow();
    }
}

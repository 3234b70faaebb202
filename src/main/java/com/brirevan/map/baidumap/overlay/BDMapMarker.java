/*
 * Adapts a Baidu Marker to BaseMapMarker. Most calls go straight to the marker, and positions go
 * through BDConvertUtil. The info window is built here from the marker's title, and whether it is
 * shown is tracked only in this wrapper.
 */
package com.brirevan.map.baidumap.overlay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.brirevan.map.baidumap.util.BDConvertUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.overlay.BaseMapMarker;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a Baidu Marker; icon lists become Baidu frame icons switched every period frames. The info
 * window shows the marker's title above it.
 */
public class BDMapMarker extends BaseMapMarker {

    private Marker marker;
    /**
     * May be null. Its only use is as the Context for the info window's TextView, so with null,
     * showInfoWindow does nothing.
     */
    private View mapView;
    /**
     * Tracked per wrapper, not read from Baidu. BDOverlayClient creates a new wrapper for each
     * click or drag event, so that wrapper starts at false even if an earlier wrapper showed the
     * window.
     */
    private boolean infoWindowShown;

    public BDMapMarker(Marker marker, View mapView) {
        if (marker == null) {
            throw new IllegalArgumentException("marker is null");
        }
        this.marker = marker;
        this.mapView = mapView;
    }

    @Override
    public void setRotate(float rotate) {
        marker.setRotate(rotate);
    }

    @Override
    public float getRotate() {
        return marker.getRotate();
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
        // The cast truncates toward zero, for example 3.7 becomes 3.
        marker.setZIndex((int) zIndex);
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
        return BDConvertUtil.toBaseMapLatLng(marker.getPosition());
    }

    @Override
    public void setPosition(BaseMapLatLng position) {
        marker.setPosition(BDConvertUtil.toLatLng(position));
    }

    @Override
    public boolean isDraggable() {
        return marker.isDraggable();
    }

    @Override
    public void setDraggable(boolean draggable) {
        marker.setDraggable(draggable);
    }

    @Override
    public void setIconList(List<View> iconList) {
        ArrayList<BitmapDescriptor> icons = new ArrayList<>();
        // Each View is turned into a bitmap now, so later changes to a View do not reach the
        // marker.
        for (View view : iconList) {
            icons.add(BitmapDescriptorFactory.fromView(view));
        }
        // Replaces any single icon with the frame list. Frames switch at the rate given by
        // setPeriod.
        marker.setIcons(icons);
    }

    @Override
    public void setIconResList(List<Integer> iconResList) {
        ArrayList<BitmapDescriptor> icons = new ArrayList<>();
        for (Integer res : iconResList) {
            icons.add(BitmapDescriptorFactory.fromResource(res));
        }
        marker.setIcons(icons);
    }

    @Override
    public void setIconView(View iconView) {
        marker.setIcon(BitmapDescriptorFactory.fromView(iconView));
    }

    @Override
    public int getPeriod() {
        return marker.getPeriod();
    }

    @Override
    public void setPeriod(int period) {
        marker.setPeriod(period);
    }

    @Override
    public Bundle getExtraInfo() {
        return marker.getExtraInfo();
    }

    @Override
    public void setExtraInfo(Bundle extraInfo) {
        marker.setExtraInfo(extraInfo);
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
        return infoWindowShown;
    }

    @Override
    public void showInfoWindow() {
        // Without a view there is no Context for the TextView, so the window is not shown and the
        // flag stays false.
        if (mapView == null) {
            return;
        }
        TextView titleView = new TextView(mapView.getContext());
        titleView.setText(marker.getTitle());
        BitmapDescriptor icon = marker.getIcon();
        // A negative offset of the icon's height lifts the window above the icon. With a 48 px
        // tall icon the offset is -48, and with no icon bitmap it is 0, so the window sits on the
        // position itself.
        int yOffset = icon == null || icon.getBitmap() == null ? 0 : -icon.getBitmap().getHeight();
        // A new TextView is built on every call, so it shows the title current at call time.
        marker.showInfoWindow(new InfoWindow(titleView, marker.getPosition(), yOffset));
        infoWindowShown = true;
    }

    @Override
    public void hideInfoWindow() {
        // The flag is reset even when the window was never shown.
        marker.hideInfoWindow();
        infoWindowShown = false;
    }
}

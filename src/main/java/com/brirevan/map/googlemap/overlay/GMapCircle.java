/*
 * Adapts a Google Maps Circle to BaseMapCircle by forwarding each call to the wrapped circle.
 * Positions cross the boundary through GMapConvertUtil, and nothing is cached, so every getter
 * reads the live circle.
 */
package com.brirevan.map.googlemap.overlay;

import com.google.android.gms.maps.model.Circle;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.overlay.BaseMapCircle;
import com.brirevan.map.basemap.overlay.Stroke;
import com.brirevan.map.googlemap.util.GMapConvertUtil;

public class GMapCircle extends BaseMapCircle {

    Circle circle;

    public GMapCircle(Circle circle) {
        // Null is rejected here, so the unguarded forwarding in every method below can rely on a
        // circle.
        if(circle == null){
            throw new IllegalArgumentException("circle is null");
        }
        this.circle = circle;
    }

    @Override
    public BaseMapLatLng getCenter() {
        return GMapConvertUtil.toBaseMapLatLng(circle.getCenter());
    }

    @Override
    public void setCenter(BaseMapLatLng latLng) {
        // The base coordinate is converted to a Google LatLng before being applied.
        circle.setCenter(GMapConvertUtil.toGoogleLatLng(latLng));
    }

    @Override
    public int getFillColor() {
        return circle.getFillColor();
    }

    @Override
    public void setFillColor(int color) {
        circle.setFillColor(color);
    }

    @Override
    public double getRadius() {
        return circle.getRadius();
    }

    @Override
    public void setRadius(double radius) {
        circle.setRadius(radius);
    }

    @Override
    public void setStroke(Stroke stroke) {
        // Colour and width both come from the Stroke argument, and a null stroke throws
        // NullPointerException here.
        circle.setStrokeColor(stroke.color);
        circle.setStrokeWidth(stroke.strokeWidth);
    }

    @Override
    public int getStrokeColor() {
        return circle.getStrokeColor();
    }

    @Override
    public float getStrokeWidth() {
        return circle.getStrokeWidth();
    }

    @Override
    public float getZIndex() {
        return circle.getZIndex();
    }

    @Override
    public void setZIndex(float zIndex) {
        circle.setZIndex(zIndex);
    }

    @Override
    public boolean isVisible() {
        return circle.isVisible();
    }

    @Override
    public void setVisible(boolean visible) {
        circle.setVisible(visible);
    }

    @Override
    public void remove() {
        // The wrapper keeps its reference after removal, so later calls still reach the removed
        // circle.
        circle.remove();
    }

    @Override
    public String getId() {
        return circle.getId();
    }

}

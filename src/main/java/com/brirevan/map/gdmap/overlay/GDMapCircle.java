/*
 * Adapts one AMap circle to the BaseMapCircle contract. Positions go through GDConvertUtil in both
 * directions, while colors, radius, z-index and visibility pass through unchanged. The wrapper
 * holds no state of its own, so every getter reports what the AMap circle currently has.
 */
package com.brirevan.map.gdmap.overlay;

import com.amap.api.maps.model.Circle;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.overlay.BaseMapCircle;
import com.brirevan.map.basemap.overlay.Stroke;
import com.brirevan.map.gdmap.util.GDConvertUtil;

/**
 * Wraps an AMap Circle; every call goes straight to that circle.
 */
public class GDMapCircle extends BaseMapCircle {

    private Circle circle;

    /**
     * Rejecting null at construction lets every later call use the wrapped circle without a check.
     */
    public GDMapCircle(Circle circle) {
        if (circle == null) {
            throw new IllegalArgumentException("circle is null");
        }
        this.circle = circle;
    }

    @Override
    public BaseMapLatLng getCenter() {
        return GDConvertUtil.toBaseMapLatLng(circle.getCenter());
    }

    @Override
    public void setCenter(BaseMapLatLng latLng) {
        circle.setCenter(GDConvertUtil.toLatLng(latLng));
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

    /**
     * stroke must be non-null because its color and strokeWidth fields are read directly; both
     * values are written to the circle before returning.
     */
    @Override
    public void setStroke(Stroke stroke) {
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
        circle.remove();
    }

    /**
     * The id comes from the AMap circle, so two wrappers around the same circle report the same
     * id.
     */
    @Override
    public String getId() {
        return circle.getId();
    }
}

/*
 * Adapts a Baidu Circle to BaseMapCircle. Every call goes straight to the wrapped circle, and
 * positions are converted by BDConvertUtil. Only the id lives in the wrapper, so it belongs to
 * this object rather than to the Circle.
 */
package com.brirevan.map.baidumap.overlay;

import com.baidu.mapapi.map.Circle;
import com.brirevan.map.baidumap.util.BDConvertUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseUUIDUtil;
import com.brirevan.map.basemap.overlay.BaseMapCircle;
import com.brirevan.map.basemap.overlay.Stroke;

/**
 * Wraps a Baidu Circle. Baidu keeps the radius in whole metres and the z-index as an int.
 */
public class BDMapCircle extends BaseMapCircle {

    private Circle circle;
    // Baidu circles carry no id, so each wrapper gets one.
    private final String id = BaseUUIDUtil.getUUID();

    public BDMapCircle(Circle circle) {
        if (circle == null) {
            throw new IllegalArgumentException("circle is null");
        }
        // Never null after construction, so no method checks it again.
        this.circle = circle;
    }

    @Override
    public BaseMapLatLng getCenter() {
        return BDConvertUtil.toBaseMapLatLng(circle.getCenter());
    }

    @Override
    public void setCenter(BaseMapLatLng center) {
        circle.setCenter(BDConvertUtil.toLatLng(center));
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
        // Baidu stores an int, so this returns whole metres: after setRadius(12.4) it returns
        // 12.0.
        return circle.getRadius();
    }

    @Override
    public void setRadius(double radius) {
        // Math.round rounds half up: 12.5 becomes 13 and 12.4 becomes 12.
        circle.setRadius((int) Math.round(radius));
    }

    @Override
    public void setStroke(Stroke stroke) {
        circle.setStroke(new com.baidu.mapapi.map.Stroke(stroke.strokeWidth, stroke.color));
    }

    @Override
    public int getStrokeColor() {
        // 0 when the circle has no stroke, instead of failing on the missing Stroke.
        return circle.getStroke() == null ? 0 : circle.getStroke().color;
    }

    @Override
    public float getStrokeWidth() {
        // 0 when there is no stroke, the same as for the stroke colour.
        return circle.getStroke() == null ? 0 : circle.getStroke().strokeWidth;
    }

    @Override
    public float getZIndex() {
        return circle.getZIndex();
    }

    @Override
    public void setZIndex(float zIndex) {
        // The cast truncates toward zero: 2.9 becomes 2 and -1.5 becomes -1, so getZIndex returns
        // the truncated value.
        circle.setZIndex((int) zIndex);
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

    @Override
    public String getId() {
        return id;
    }
}

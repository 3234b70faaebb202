/*
 * Circle settings for BaseOverlayClient.addCircle, built by chaining: each setter stores its
 * argument in a public field and returns this. Every field is boxed, so any field not set stays
 * null.
 */
package com.brirevan.map.basemap.overlay;

import com.brirevan.map.basemap.BaseMapLatLng;

public class BaseMapCircleOptions {
    /**
     * 圆心位置
     */
    public BaseMapLatLng center;

    /**
     * 边框属性
     */
    public Stroke stroke;

    /**
     * 填充颜色
     */
    public Integer fillColor;

    /**
     * 半径
     */
    public Double radius;

    /**
     * 显隐
     */
    public Boolean visible;

    /**
     *  index
     */
    public Float zIndex;


    /**
     * Stores the reference it is given, so later changes to that BaseMapLatLng show through.
     */
    public BaseMapCircleOptions setCenter(BaseMapLatLng center) {
        this.center = center;
        return this;
    }

    public BaseMapCircleOptions setStroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    public BaseMapCircleOptions setFillColor(Integer fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    /**
     * This class fixes no unit for radius; the value is stored unchecked, including negative or
     * null values.
     */
    public BaseMapCircleOptions setRadius(Double radius) {
        this.radius = radius;
        return this;
    }

    public BaseMapCircleOptions setVisible(Boolean visible) {
        this.visible = visible;
        return this;
    }

    public BaseMapCircleOptions setZIndex(Float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    /**
     * Unset fields print as null; stroke and center print through their own toString.
     */
    @Override
    public String toString() {
        return "BaseMapCircleOptions{" +
                "center=" + center +
                ", stroke=" + stroke +
                ", fillColor=" + fillColor +
                ", radius=" + radius +
                ", visible=" + visible +
                ", zIndex=" + zIndex +
                '}';
    }
}

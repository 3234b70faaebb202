/*
 * Polyline settings for BaseOverlayClient.addPolyline, built by chaining setters that store into
 * public fields and return this. The look of the line can come from a color, a resource id, an
 * integer list, an asset string, textures or a View. Fields left unset stay null.
 */
package com.brirevan.map.basemap.overlay;

import android.view.View;

import com.brirevan.map.basemap.BaseMapLatLng;

import java.util.List;

public class BaseMapPolylineOptions {
    public Integer color;
    public Float width;
    public Boolean dottedLine;
    public Integer resourceId;
    public List<Integer> integerList;
    public String assetResourceStr;
    public List<BitmapDescriptor> textures;
    public View lineView;
    public Float zIndex;
    public List<BaseMapLatLng> points;

    public BaseMapPolylineOptions() {

    }

    /**
     * setColor, setWidth, setDottedLine and setResourceId take primitives, so once called their
     * fields cannot be null; setZIndex takes Float and can store null.
     */
    public BaseMapPolylineOptions setColor(int color) {
        this.color = color;
        return this;
    }

    public BaseMapPolylineOptions setWidth(float width) {
        this.width = width;
        return this;
    }

    public BaseMapPolylineOptions setDottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
        return this;
    }

    /**
     * Keeps the caller's list, not a copy, so later edits to it reach these options.
     */
    public BaseMapPolylineOptions setPoints(List<BaseMapLatLng> points) {
        this.points = points;
        return this;
    }

    public BaseMapPolylineOptions setResourceId(int resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public BaseMapPolylineOptions setIntegerList(List<Integer> integerList) {
        this.integerList = integerList;
        return this;
    }

    public BaseMapPolylineOptions setTextures(List<BitmapDescriptor> textures) {
        this.textures = textures;
        return this;
    }

    public BaseMapPolylineOptions setAssetResourceStr(String assetResourceStr) {
        this.assetResourceStr = assetResourceStr;
        return this;
    }

    public BaseMapPolylineOptions setLineView(View lineView) {
        this.lineView = lineView;
        return this;
    }

    public BaseMapPolylineOptions setZIndex(Float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    /**
     * JSON-shaped text whose keys partly differ from the field names: points appear as
     * mapLatLngList and textures as bitmapDescriptorList. Only assetResourceStr is quoted.
     */
    @Override
    public String toString() {
        return "{\"BaseMapPolylineOptions\":{" +
                "\"color\":" + color +
                ",\"width\":" + width +
                ",\"dottedLine\":" + dottedLine +
                ",\"mapLatLngList\":" + points +
                ",\"resourceId\":" + resourceId +
                ",\"integerList\":" + integerList +
                ",\"bitmapDescriptorList\":" + textures +
                ",\"lineView\":" + lineView +
                ",\"zIndex\":" + zIndex +
                ",\"assetResourceStr\":\"" + assetResourceStr + "\"" +
                "}}";
    }
}

package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK's Polyline.
 */
public final class Polyline extends Overlay {
    List<LatLng> points;
    int color;
    int width;
    boolean dottedLine;
    BitmapDescriptor customTexture;
    List<BitmapDescriptor> customTextureList;
    List<Integer> textureIndex;

    Polyline() {
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setDottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
    }

    public List<BitmapDescriptor> getTextureList() {
        return customTextureList;
    }

    public void setTextureList(List<BitmapDescriptor> customTextureList) {
        this.customTextureList = customTextureList;
    }

    public void setIndexs(int[] indexs) {
        textureIndex = new java.util.ArrayList<>();
        for (int index : indexs) {
            textureIndex.add(index);
        }
    }
}

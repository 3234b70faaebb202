package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's Projection: spherical Mercator metres, 2^(18 - zoom) metres per
 * pixel, the map status target at the centre of the view; rotation and overlook are not drawn.
 */
public final class Projection {
    private static final double R = 6378137.0;
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    static double mercatorX(double longitude) {
        return Math.toRadians(longitude) * R;
    }

    static double mercatorY(double latitude) {
        return R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    static double metersPerPixel(float zoom) {
        return Math.pow(2, 18 - zoom);
    }

    public Point toScreenLocation(LatLng latLng) {
        MapStatus status = map.getMapStatus();
        double scale = metersPerPixel(status.zoom);
        double x = map.getWidth() / 2.0 + (mercatorX(latLng.longitude) - mercatorX(status.target.longitude)) / scale;
        double y = map.getHeight() / 2.0 - (mercatorY(latLng.latitude) - mercatorY(status.target.latitude)) / scale;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        MapStatus status = map.getMapStatus();
        double scale = metersPerPixel(status.zoom);
        double mx = mercatorX(status.target.longitude) + (point.x - map.getWidth() / 2.0) * scale;
        double my = mercatorY(status.target.latitude) - (point.y - map.getHeight() / 2.0) * scale;
        double latitude = Math.toDegrees(2 * Math.atan(Math.exp(my / R)) - Math.PI / 2);
        return new LatLng(latitude, Math.toDegrees(mx / R));
    }

    public float metersToEquatorPixels(float meters) {
        return (float) (meters / metersPerPixel(map.getMapStatus().zoom));
    }
}

/*
 * A latitude and longitude pair with public fields that callers may write directly. The getters
 * only read those fields, and the no-argument constructor leaves both at 0.0.
 */
package com.brirevan.map.basemap;

/**
 * 地图通用经纬度，各地图SDK的坐标都转换为此类型
 */
public class BaseMapLatLng {
    public double latitude;
    public double longitude;

    public BaseMapLatLng() {
    }

    public BaseMapLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "BaseMapLatLng{latitude=" + latitude + ", longitude=" + longitude + '}';
    }
}

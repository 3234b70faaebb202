/*
 * Abstract two-point distance calculation, implemented per provider as in BDMapUtil.
 */
package com.brirevan.map.basemap;

public abstract class BaseMapUtil {
    //计算两点间的距离
    public abstract double calculateDistance(BaseMapLatLng latLng1, BaseMapLatLng latLng2);
}

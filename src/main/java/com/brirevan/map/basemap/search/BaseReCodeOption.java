/*
 * Holds a coordinate and a radius for a reverse geocode lookup, with setters that return this.
 */
package com.brirevan.map.basemap.search;

import com.brirevan.map.basemap.BaseMapLatLng;

public class BaseReCodeOption {

  // 检索位置的经纬度坐标
  public BaseMapLatLng location;

  // 检索的范围半径
  public Float radius;

  public BaseReCodeOption() {

  }


  public BaseReCodeOption setLocation(BaseMapLatLng location) {
    this.location = location;
    return this;
  }

  /**
   * radius is a boxed Float, so it stays null until this is called.
   */
  public BaseReCodeOption setRadius(Float radius) {
    this.radius = radius;
    return this;
  }
}

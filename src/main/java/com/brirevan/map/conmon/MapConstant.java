/*
 * Groups integer codes for map display styles (MapType) and a separate normal-or-satellite switch
 * (MapViewType), whose satellite values differ.
 */
package com.brirevan.map.conmon;

/**
 * 地图常量
 */

public class MapConstant {

  public interface MapType {
    int NONE = -1;
    int STANDARD = 1;
    int SATELLITE = 2;
    int NIGHT = 3;
  }

  //使用一种类型的变量来区分普通地图和卫星地图
  public interface MapViewType {
    int NORMAL = 0;
    int SATELLITE = 1;
  }

}

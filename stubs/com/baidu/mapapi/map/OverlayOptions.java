package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's OverlayOptions: builds the overlay that BaiduMap.addOverlay
 * puts on the map.
 */
public abstract class OverlayOptions {
    abstract Overlay build();
}

package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's MapStatusUpdate: a change applied to the current status of a
 * map of the given pixel size.
 */
public abstract class MapStatusUpdate {
    abstract MapStatus applyTo(MapStatus current, int width, int height);
}

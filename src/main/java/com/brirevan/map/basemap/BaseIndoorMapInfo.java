/*
 * Holds an indoor map's id and its current floor as strings, set only through the constructor and
 * never changed afterwards.
 */
package com.brirevan.map.basemap;

/**
 * 室内地图信息：室内图id与当前楼层
 */
public class BaseIndoorMapInfo {
    private String indoorId;
    private String floorNumber;

    /**
     * Values are stored as given, with no check for null.
     */
    public BaseIndoorMapInfo(String indoorId, String floorNumber) {
        this.indoorId = indoorId;
        this.floorNumber = floorNumber;
    }

    public String getIndoorId() {
        return indoorId;
    }

    public String getFloorNumber() {
        return floorNumber;
    }

    @Override
    public String toString() {
        return "BaseIndoorMapInfo{indoorId='" + indoorId + '\'' + ", floorNumber='" + floorNumber + '\'' + '}';
    }
}

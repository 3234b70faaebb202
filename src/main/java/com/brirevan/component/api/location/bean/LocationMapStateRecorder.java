/*
 * Holds the location map's display state, such as scale, zoom level, layout heights and the indoor
 * map selection, in public static fields shared by every caller in the process. The fields can be
 * written through the setters or assigned directly. Their values persist until changed or until
 * resetAllState runs.
 */
package com.brirevan.component.api.location.bean;

/**
 * 保存定位地图状态（缩放级别等）的工具类
 *
 */

public class LocationMapStateRecorder {

    public static float SCALE_PER_PIXEL = 0;                  //缩放尺度
    public static final float MAP_MIN_ZOOM_LEVEL = 4F;        //地图所支持的最小缩放级别
    public static float MAP_ZOOM_LEVEL = 0f;                  //地图缩放级别
    public static int OUT_LAYOUT_HEIGHT = 0;
    public static int CURRENT_MAP_DOOR_TYPE = 0;              //室内或室外地图
    public static String CURRENT_IN_DOOR_ID = null;           //室内地图的id
    public static String CURRENT_FLOOR_NUMBER = null;
    /**
     * Has a setter but no getter here, so it can only be read through the public field. Like
     * CURRENT_MAP_DOOR_TYPE, it keeps its value through resetAllState.
     */
    public static int sHideHeight = 0;

    /**
     * Clears scale, zoom level, outer layout height, indoor id and floor number.
     * CURRENT_MAP_DOOR_TYPE and sHideHeight are left untouched, and MAP_MIN_ZOOM_LEVEL is a
     * constant.
     */
    public static void resetAllState() {
        SCALE_PER_PIXEL = 0;
        MAP_ZOOM_LEVEL = 0;
        OUT_LAYOUT_HEIGHT = 0;
        CURRENT_IN_DOOR_ID = null;
        CURRENT_FLOOR_NUMBER = null;
    }

    public static float getScalePerPixel() {
        return SCALE_PER_PIXEL;
    }

    public static void setScalePerPixel(float scalePerPixel) {
        SCALE_PER_PIXEL = scalePerPixel;
    }

    public static float getMapZoomLevel() {
        return MAP_ZOOM_LEVEL;
    }

    public static void setMapZoomLevel(float mapZoomLevel) {
        MAP_ZOOM_LEVEL = mapZoomLevel;
    }

    public static int getOutLayoutHeight() {
        return OUT_LAYOUT_HEIGHT;
    }

    public static void setOutLayoutHeight(int outLayoutHeight) {
        OUT_LAYOUT_HEIGHT = outLayoutHeight;
    }

    public static void setHideHeight(int hideHeight) {
        sHideHeight = hideHeight;
    }

    public static int getCurrentMapDoorType() {
        return CURRENT_MAP_DOOR_TYPE;
    }

    public static void setCurrentMapDoorType(int currentMapDoorType) {
        CURRENT_MAP_DOOR_TYPE = currentMapDoorType;
    }

    public static String getCurrentInDoorId() {
        return CURRENT_IN_DOOR_ID;
    }

    public static void setCurrentInDoorId(String currentInDoorId) {
        CURRENT_IN_DOOR_ID = currentInDoorId;
    }

    public static String getCurrentFloorNumber() {
        return CURRENT_FLOOR_NUMBER;
    }

    public static void setCurrentFloorNumber(String currentFloorNumber) {
        CURRENT_FLOOR_NUMBER = currentFloorNumber;
    }
}

/*
 * Integer constants for map settings: logo positions along the bottom edge, zoom control positions
 * on the right side, and UNKNOWN as -1.
 */
package com.brirevan.map.basemap;

/**
 * 设置地图类型参数
 */
public class BaseMapOptions {
    /**
     * logo居底部，居中
     */
    public static final int LOGO_POSITION_BOTTOM_CENTER = 1;

    /**
     * logo居底部，居左
     */
    public static final int LOGO_POSITION_BOTTOM_LEFT = 0;

    /**
     * logo居底部，居右
     */
    public static final int LOGO_POSITION_BOTTOM_RIGHT = 2;

    /**
     * 居右侧，居中
     */
    public static final int ZOOM_POSITION_RIGHT_CENTER = 1;

    /**
     * 居右侧，居底
     */
    public static final int ZOOM_POSITION_RIGHT_BUTTOM = 2;

    /**
     * 未定义的常量
     */
    public static final int UNKNOWN = -1;

    /**
     * Values overlap across groups: for example, 1 is bottom-center logo, right-center zoom and
     * OPTION_1 at once, so the setter that receives an int decides its meaning.
     */
    public static final int OPTION_1 = 1;

    public static final int OPTION_2 = 2;

    public static final int OPTION_3 = 3;
}

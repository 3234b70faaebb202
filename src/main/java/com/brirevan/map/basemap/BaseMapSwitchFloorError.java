/*
 * Result returned by switchIndoorMapFloor in BaseOverlayClient, carrying an integer error code.
 */
package com.brirevan.map.basemap;

/**
 * 通用的切换楼层的异常情况
 */
public class BaseMapSwitchFloorError {

    /**
     * 未知错误
     */
    public static final int UNKNOWN_ERROR = 0;
    public static final int ERROR_CODE_1 = 1;
    public static final int ERROR_CODE_2 = 2;
    public static final int ERROR_CODE_3 = 3;
    public static final int ERROR_CODE_4 = 4;
    public static final int ERROR_CODE_5 = 5;
    public static final int ERROR_CODE_6 = 6;

    /**
     * Boxed, so getErrorCode returns null until setErrorCode has been called; 0 stands for unknown
     * error.
     */
    private Integer errorCode;

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}

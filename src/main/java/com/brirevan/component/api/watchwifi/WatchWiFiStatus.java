package com.brirevan.component.api.watchwifi;

/**
 * Description : WiFi状态
 */
public interface WatchWiFiStatus {
    /**
     * 未保存
     */
    int WIFI_STATUS_NOT_SAVE = 0;

    /**
     * 已保存，待同步
     */
    int WIFI_STATUS_SAVE_WAIT_CHECK = 1;
    /**
     * 验证成功
     */
    int WIFI_STATUS_CHECK_SUCCESS = 2;
    /**
     * 密码错误
     */
    int WIFI_STATUS_PASSWORD_ERROR = 3;
    /**
     * 无效的WiFi
     */
    int WIFI_STATUS_INVALID_WIFI = 4;
    /**
     * 验证失败
     */
    int WIFI_STATUS_CHECK_FAIL = 5;
}

package com.brirevan.common.onlinestatus.constant;

/**
 * Codes step by hundreds, so each group (network, watch, sync, IM, server) keeps its own range. A
 * new code should stay inside its group's range and not collide with DEFAULT.
 */
public interface StatusParams {

    int DEFAULT = -1;

    int NET_NORMAL = 100; //网络正常（wifi, 2G, 3G, 4G, 5G）

    int NET_ERROR_WEAK = 200; //网络较弱

    int NET_ERROR_CLOSE = 300; //网络不可用

    int WATCH_OPEN = 400; // 设备开机

    int WATCH_SHUT_DOWN = 500;// 设备关机

    int WATCH_ONLINE = 600;// 设备在线

    int WATCH_OFFLINE = 700; // 设备离线

    int WATCH_LOW_POWER = 800; // 设备低电

    //精确同步完成
    int WATCH_SYNC_OVER = 900;

    //精确同步未完成
    int WATCH_SYNC_NOT = 1000;

    int IM_NORMAL = 2100; // im正常

    int IM_ERROR = 2200;

    /**
     * IM登录成功后的状态，通知查询一次相关的服务
     */
    int IM_LOGIN = 2300;

    int SERVER_NORMAL = 3100;

    int SERVER_ERROR = 3200;
}

package com.brirevan.common.onlinestatus.constant;

/**
 * OnlineStatus and WatchStatus share the codes 0, 1 and 2, but they are separate scales, so a
 * value from one must not be read as the other.
 */
public interface OnlineStatusConstant {

    /**
     * 离线状态
     * <p>
     * 0 : offLine 离线<br/>
     * 1 : onLine 上线<br/>
     * 2 : offLine 电量过低离线<br/>
     */
    interface OnlineStatus {

        /**
         * 离线
         */
        int OFFLINE = 0;

        /**
         * 上线
         */
        int ONLINE = 1;

        /**
         * 电量过低
         */
        int LOW_POWER = 2;
    }

    /**
     * 开关机状态 0：关机、1：开机、2：低电
     */
    interface WatchStatus {

        /**
         * 关机
         */
        int SHUT_DOWN = 0;

        /**
         * 开机
         */
        int OPEN_UP = 1;

        /**
         * 低电
         */
        int LOW_POWER = 2;
    }
}

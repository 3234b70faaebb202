/*
 * Groups the int codes of the 4G upgrade screens into nested interfaces, one per setting, so a
 * code reads as, for example, CHOICE_ONE_VERSION_AUTHORIZE.AGREE rather than a bare number.
 */
package com.brirevan.watch.view.baby.constants;

/**
 * 4G升级页面相关的常量
 */
public interface WatchVersion4GConstant {

    /**
     * 表示是否需要确认流量消耗大内容
     * */
    interface NEED_CONFIRM_WHEN_TRAFFIC_LARGE{
        int CONFIRM_LARGE_TRAFFIC = 1; //确认流量消耗大
        int OTHER = 2; //不确认流量消耗大
    }
    /**
     * 对用户开放WiFi相关
     */
    interface OPEN_FOR_USERS_WIFI{
        int OPEN = 1;
        int OTHER = 2;
    }

    /**
     * 是否同意授权
     * */
    interface CHOICE_ONE_VERSION_AUTHORIZE{
        int AUTHORIZE_CHOICE_0 = 0;
        int AUTHORIZE_CHOICE_1 = 1;
        int AUTHORIZE_CHOICE_2 = 2;
        int REFUSE = AUTHORIZE_CHOICE_2; //不授权
        int AGREE = AUTHORIZE_CHOICE_1; //同意授权
    }

    /**
     * 自动授权开关
     */
    interface AUTO_AUTHORIZE_STATUS{
        int CLOSE = 0;
        int OPEN = 1;
        /**
         * AUTO_AUTHORIZE_ON equals OPEN, so both names stand for the same stored value 1.
         */
        int AUTO_AUTHORIZE_ON = 1;
        int AUTO_AUTHORIZE_SECOND = 2;
    }
}

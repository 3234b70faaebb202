/*
 * Lists the integer codes that say which group of a child's watch settings an update changes, plus
 * the on/off values for switch settings. The codes run from 1 to 18 without gaps. Values 1 to 9
 * are written in hex and the rest in decimal, so the next new type would take 19.
 */
package com.brirevan.common.constants;

public interface UpdateBabyInfoConstants {
    interface UpdateBabyInfoType{
        /**
         * 基本信息
         */
        int TYPE_BASIC_INFO = 0x01;

        /**
         *  头像url或者partition修改
         */
        int TYPE_HEAD_IMAGE = 0x02;

        /**
         *  设置，静音，免打扰
         */
        int TYPE_WATCH_SETTING = 0x03;

        /**
         * 默认，课堂打开，课堂静音，上下课铃声，卡通铃声
         */
        int TYPE_REMIND = 0x04;

        /**
         * 电量连续显示
         */
        int TYPE_ON_OFF_TIME = 0x05;

        /**
         * 只回复课堂通话
         */
        int TYPE_CLASS_DISABLE = 0x06;

        /**
         * 独立功能开启
         */
        int INDEPENDENT_FUNCTION = 0x07;


        /**
         * time aspect 设置
         * */
        int TYPE_TIME_ASPECT = 0x08;

        /**
         * 失联管理设置
         * */
        int TYPE_LOST_MANAGE = 0x09;

        /**
         * 法定节假日上课模式设置
         */
        int TYPE_LEGAL_HOLIDAY = 10;

        /**
         * 拨打电话模式
         */
        int TYPE_DIALING_SWITCH = 11;

        /**
         * 课堂通话模式
         */
        int TYPE_CLASS_MODE_CALL = 12;

        /**
         * 摇一摇开关
         */
        int TYPE_SHAKE_SWITCH = 13;

        /**
         * VoLTE开关
         */
        int TYPE_VOLTE_SWITCH = 14;

        /**
         * 语音模式设置
         */
        int TYPE_NETWORK_MODE = 15;

        /**
         * 自动时区开关
         */
        int TYPE_AUTO_TIMEZONE_SWITCH = 16;

        /**
         * 时区
         */
        int TYPE_TIMEZONE = 17;

        /**
         * 语言
         */
        int TYPE_WATCH_LANGUAGE = 18;

        /**
         * The switch values are a separate range from the type codes: SWITCH_OPEN equals
         * TYPE_BASIC_INFO (both 1), so a type and a switch state must not share one field.
         */
        int SWITCH_CLOSE = 0;      // 独立功能关闭
        int SWITCH_OPEN = 1;
    }
}

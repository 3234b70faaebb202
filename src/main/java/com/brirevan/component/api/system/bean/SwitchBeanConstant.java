/*
 * Groups int constants in three nested interfaces: item types for list rows, update actions and
 * switch ids. Fields in nested interfaces are implicitly public static final, so callers compile
 * the values in. Nothing checks that values within a group stay distinct.
 */
package com.brirevan.component.api.system.bean;

/**
 * Only a holder; it declares no fields or methods of its own.
 */
public class SwitchBeanConstant {

    /**
     * Values are 0 to 4 plus 10 for TYPE_HEAD, declared out of numeric order; a new type needs an
     * int not already used here.
     */
    public interface ItemType {
        /**
         * 禁用功能区域
         */
        int TYPE_FORBID = 0;
        /**
         * 支付宝类应用
         */
        int TYPE_ALIPAY_URL = 1;
        /**
         * 开关功能区域
         */
        int TYPE_SWITCH = 2;
        /**
         * 头部
         */
        int TYPE_HEAD = 10;
        /**
         * 普通url类型，可直接访问这个url
         */
        int TYPE_COMMON_URL = 3;
        /**
         * 轨迹回放
         */
        int TYPE_LOCATION_TRACK = 4;
    }

    /**
     * 应用操作
     */
    public interface UpdateAction {

        /**
         * 开关关
         */
        int ACTION_CLOSE = 0;
        /**
         * 开关开
         */
        int ACTION_OPEN = 1;
        /**
         * 应用增加
         */
        int ACTION_ADD = 2;
        /**
         * 应用更新
         */
        int ACTION_UPDATE = 3;
        /**
         * 应用删除
         */
        int ACTION_DELETE = 4;

    }

    /**
     * 开关ID, 表示每个独立的开关
     */
    public interface SwitchIdConstant {

        /**
         * 反馈
         */
        int FEED_BACK_START = 1; //通用
        /**
         * FEED_BACK_END_LOCAL and FEED_BACK_END both equal 3, so a test against either one matches
         * the same switchId.
         */
        int FEED_BACK_END_LOCAL = 3; //手表端内置
        /**
         * TRIAL_START is 2, which falls between FEED_BACK_START and the two ids valued 3; the
         * remaining ids are sparse and not ordered by value.
         */
        int FEED_BACK_END = 3; //通用
        /**
         * 手表试用功能
         */
        int TRIAL_START = 2;


        /**
         * 禁用摇一摇
         */
        int FUN_FORBID_SHAKE    =   10;

        /**
         * 禁用赛跑
         */
        int FUN_FORBID_RUN      =   300;
        /**
         * 禁用运动pk
         */
        int FUN_FORBID_SPORT_PK =   500;
        /**
         * 拍拍拨号
         */
        int FUN_PHOTO_DIAL      =   200;

        /**
         * 快聊键盘开关权限
         */
        int SWITCH_ID_QUICKCALL         = 63; //快聊键盘开关
        /**
         * 拨号键盘
         */
        int DIAL_KEY_BOARD              = 45;
        /**
         * 电话本
         */
        int FRIENDS_CALL                = 87; //通讯录
        /**
         * 表情凭证
         */
        int MORE_EXPRESSION             = 69;
        /**
         * app商城
         */
        int APP_MALL                    = 101;
        /**
         * 字典开关
         */
        int SWITCH_ID_DICTIONARY        = 600;
        /**
         * 小度开关
         */
        int SWITCH_ID_XIAODU            = 700;
        /**
         * 音乐开关
         */
        int SWITCH_ID_MUSIC             = 800;
        /**
         * 翻译开关
         */
        int SWITCH_ID_TRANSLATE         = 900;
        /**
         * 有道开关
         */
        int SWITCH_ID_YOUDAO            = 1000;
        /**
         * 支付宝开关
         */
        int SWITCH_ID_ALIPAY            = 1100;

        /**
         * 朋友圈
         */
        int FRIEND_CIRCLE               = 47;

    }
}

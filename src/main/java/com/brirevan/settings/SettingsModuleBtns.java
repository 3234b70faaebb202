/*
 * Holds the string event names passed to BehaviorUtil to record button taps. AppSettingActivity
 * sends nine of them through clickEvent and the two logout-dialog names through countEvent. Each
 * value is the constant's name in lower-case snake case, apart from ABOUT_ACTIVITY.
 */
package com.brirevan.settings;

/**
 * 模块按钮名称
 */

public class SettingsModuleBtns {
    /**
     * 通知设置按钮
     */
    public static final String MSG_NOTIFICATION_BTN = "msg_notification_btn";
    /**
     * 修改密码按钮
     */
    public static final String UPDATE_PASSWORD_BTN = "update_password_btn";
    /**
     * 更换手机按钮
     */
    public static final String CHANGE_PHONE_BTN = "change_phone_btn";
    /**
     * 清除缓存按钮
     */
    public static final String CLEAR_CACHE_BTN = "clear_cache_btn";
    /**
     * 更新APP版本按钮
     */
    public static final String UPDATE_APP_VERSION_BTN = "update_app_version_btn";
    /**
     * 关于按钮
     */
    public static final String ABOUT_BTN = "about_btn";
    /**
     * 退出登录按钮
     */
    public static final String LOGOUT_BTN = "logout_btn";
    /**
     * 取消清除缓存按钮
     */
    public static final String CANCEL_CLEAR_CACHE_BTN = "cancel_clear_cache_btn";
    /**
     * 确定清除缓存按钮
     */
    public static final String OK_CLEAR_CACHE_BTN = "ok_clear_cache_btn";
    /**
     * 手机震动按钮
     */
    public static final String MOBILE_SHAKE = "mobile_shake";
    /**
     * 手机铃声按钮
     */
    public static final String MOBILE_RING = "mobile_ring";
    /**
     * 关于页版本更新wifi自动更新按钮
     */
    public static final String WIFI_AUTO_UPDATE_BTN = "wifi_auto_update_btn";
    /**
     * 关于页用户协议按钮
     */
    public static final String USER_SERVICE_AGREEMENT_BTN = "user_service_agreement_btn";
    /**
     * 隐私政策
     */
    public static final String SET_PRIVACY_POLICY = "set_privacy_policy";
    /**
     * 共享给朋友
     */
    public static final String SHARE_TO_FRIEND_BTN = "share_to_friend_btn";
    /**
     * Counted with BehaviorUtil.countEvent when the logout dialog's confirm button is tapped,
     * before AccountApi.loginOut runs.
     */
    public static final String CONFIRM_LOGOUT = "confirm_logout";
    /**
     * Counted when the logout dialog is cancelled, after the dialog has been dismissed.
     */
    public static final String CANCEL_LOGOUT = "cancel_logout";
    /**
     * Its value is written in class-name form rather than in snake case like the other names.
     */
    public static final String ABOUT_ACTIVITY = "AboutActivity";
}

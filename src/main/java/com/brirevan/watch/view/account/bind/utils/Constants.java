package com.brirevan.watch.view.account.bind.utils;

/**
 * 绑定模块相关的常量
 */

public class Constants {

    /** 手表被申请的ID key**/
    public static final String APPLY_WATCH_ID_KEY = "apply_watch_id";

    /** 申请者的ID key**/
    public static final String APPLY_MOBILE_ID_KEY = "apply_mobile_id";

    /**手表被申请的型号 key**/
    public static final String APPLY_WATCH_MODEL_KEY = "apply_watch_model";


    /**手表被申请的管理员（性别+小帅的管理员） key**/
    public static final String APPLY_WATCH_ADMIN_NAME_KEY = "apply_watch_admin_name";
}

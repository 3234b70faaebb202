/*
 * Shared constants for the watch-switching screens: the two login-state values and the Intent
 * extra keys those screens use to pass account, watch and target-watch fields to one another.
 */
package com.brirevan.watch.view.account.talent.utils;

/**
 * 切换手表相关 constants
 */
public class TalentAccountConstants {

    /**
     * 登录状态
     */
    public interface LoginStatus {
        // 未登录
        int LOGGED_OUT = 0;
        // 已登录
        int LOGGED_IN = 1;
    }

    /**
     * intent 参数
     */
    public interface IntentExtraType {
        /**
         * 添加小天才ID成功传递的参数
         */
        String INTENT_GENIUS_ID = "action_key_intent_param_genius_id";

        /**
         * 输入账号密码界面intent参数
         */
        String INTENT_ACCOUNT_NAME = "action_key_intent_param_account_name";
        /**
         * Keys for the genius number, watch id, mobile id, model, bind number and login flag; each
         * string must stay distinct, because two keys with the same value would make their extras
         * overwrite each other in one Intent.
         */
        String INTENT_GENIUS_NUMBER= "action_key_intent_param_genius_number";
        String INTENT_WATCH_ID= "action_key_intent_param_watch_id";
        String INTENT_MOBILE_ID= "action_key_intent_param_mobile_id";
        String INTENT_MODEL= "action_key_intent_param_model";
        String INTENT_BIND_NUMBER= "action_key_intent_param_bind_number";
        String INTENT_GENIUS_IS_LOGIN= "action_key_intent_param_genius_islogin";

        /**
         * 换绑界面intent参数，判断当前切换的管理员账号（目的账号）是否是本人
         */
        String INTENT_ADMIN_EXISTS_IS_SELF = "action_key_admin_exists_is_self";

        /** 目的账号参数 */
        String INTENT_DEST_WATCH_ID= "action_key_intent_param_dest_watch_id";
        /**
         * Dest keys mirror the source keys with a dest_ segment, so one Intent can carry both the
         * current and the target watch's fields without collisions.
         */
        String INTENT_DEST_BIND_NUMBER= "action_key_intent_param_dest_bind_number";
        String INTENT_DEST_INNER_MODEL = "action_key_intent_param_dest_inner_model";
        String INTENT_DEST_SHORT_MODEL = "action_key_intent_param_dest_short_model";

        /**
         * 是否已绑定 参数
         */
        String INTENT_IS_BOUND = "action_key_intent_param_is_bound";

        /**
         * 切换手表界面
         */
        String INTENT_CHANGE_WATCH_IS_ADMIN = "action_key_intent_param_change_watch_is_admin";

        /**
         * 已绑定列表
         */
        String INTENT_CHANGE_WATCH_TALENT_LIST = "action_key_intent_param_change_watch_talent_list";

        /**
         * 切换手表目标手表
         */
        String INTENT_CHANGE_WATCH_DEST_WATCH_ACCOUNT = "action_key_intent_param_change_watch_dest_watch_account";
    }
}

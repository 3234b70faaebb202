/*
 * Holds the web page addresses the app opens, as a gray set and a production set, plus a table of
 * integer codes. The three groups share names: every field in H5UrlsType has a same-named field in
 * Urls, and most production entries have a gray twin whose name adds a gray suffix. The file only
 * declares constants; nothing here chooses between the two sets or maps a code to an address.
 */
package com.brirevan.common.h5.constant;

/**
 * 功能：灰度环境h5页面地址
 **/

public class H5GrayUrls {
    /**
     * 灰度环境地址
     */
    public static final String H5_GRAY_URL = "gray";

    /**
     * Most gray addresses differ from their production twins in Urls only by a grey segment after
     * /watch/; for example, ALIPAY_GRAY_NEW ends in /watch/grey/alipay_v4/index.html while
     * Urls.ALIPAY_NEW ends in /watch/alipay_v4/index.html. BUG_FEEDBACK_README and SHOP_MALL_GRAY
     * hold exactly the same strings as their Urls counterparts, so switching environment does not
     * change those two addresses. Names are not uniform: most end in _GRAY_NEW, but some end in
     * _GRAY or have no suffix, such as CHANGE_CARD, so match on the base name when pairing.
     */
    public interface GrayUrls {
        // 手表使用问题反馈指引
        String BUG_FEEDBACK_README = "http://static.h5host.example/watch/test_feedback/explain.html";
        // 手表使用问题反馈指引（灰度）
        String BUG_FEEDBACK_README_GRAY_NEW = "https://static.h5host.example/watch/grey/test_feedback_v4/explain.html";
        // 走失求助主页-老
        String LOST_HELP_TIP_GRAY_NEW = "https://static.h5host.example/watch/grey/feedback_v4/lose.html";
        // 我的积分-老
        String INTEGRAL_LEVEL_GRAY_NEW = "http://static.h5host.example/watch/grey/grade_v4/index.html";
        // 表情类-老
        String CHAT_SHARE_GRAY_NEW = "https://static.h5host.example/watch/grey/family_chat_v4/index.html";
        // app应用商店--老
        String APP_MALL_GRAY_NEW = "http://static.h5host.example/watch/grey/appmall_v4/index.html";
        // 关于我们-老
        String CONTACT_US_GRAY_NEW = "https://static.h5host.example/watch/grey/contact_v4/index.html";
        // 国际通--老
        String ABROAD_USE_GRAY_NEW = "http://static.h5host.example/watch/grey/abroad_v4/index.html";
        // 活动广场--老
        String ACTIVITY_SQUARE_GRAY_NEW = "http://static.h5host.example/watch/grey/activity_v4/index.html";
        // 问题反馈-老
        String COMPROBLEM_GRAY_NEW = "http://static.h5host.example/watch/grey/help_v4/index.html";
        // 首次从微信进行绑定 未绑定数据
        String INPUT_BIND_NUMBER_NOT_FOUND_GRAY_NEW = "https://static.h5host.example/watch/grey/bind_v4/index_input.html";
        // 扫码  绑定 未绑定数据
        String SCAN_BIND_NUMBER_NOT_FOUND_GRAY_NEW = "https://static.h5host.example/watch/grey/bind_v4/index_scan.html";
        // 手表预设app指引（灰度）
        String WATCH_PRESET_APP_GRAY_NEW = "https://static.h5host.example/watch/grey/preset_explain_v4/index.html";
        // 通讯录-老
        String CONTACT_GRAY_NEW = "https://static.h5host.example/watch/grey/feedback_v4/contact.html";
        // 通讯录排序说明(灰度)-老
        String CONTACT_SORT_GRAY_NEW = "http://static.h5host.example/watch/grey/feedback_v4/contact_sync.html";
        // 地图定位失败-老
        String LOCATE_FAIL_GRAY_NEW = "https://static.h5host.example/watch/grey/feedback_v4/fail_location.html";
        // 5G网络的wifi无法连接手表-老
        String WIFI_5G_EXPLAIN_GRAY_NEW = "https://static.h5host.example/watch/grey/feedback_v4/fiveg_wifi.html";
        // 动态调整数据说明(灰度)-老
        String WATCH_DATA_FLOW_CONTROL_GRAY_NEW = "https://static.h5host.example/watch/grey/feedback_v4/flow_switch.html";
        // 话费流量说明(灰度)-老
        String TEL_MESSAGE_GRAY_NEW = "https://static.h5host.example/watch/grey/feedback_v4/huafei.html";
        // 验证码-老
        String INDENTIFY_CODE_GRAY_NEW = "https://static.h5host.example/watch/grey/feedback_v4/indentifyCode.html";
        // 定位方式-老
        String LOCATION_SWITCH_GRAY_NEW = "https://static.h5host.example/watch/grey/feedback_v4/location.html";
        // 定位卡顿/不准怎么办(灰度)-老
        String LOCATION_VAGUE_GRAY_NEW = "https://static.h5host.example/watch/grey/feedback_v4/vague_location.html";
        // 地图模式切换-老
        String SWITCH_MAP_TIP_GRAY = "https://static.h5host.example/watch/grey/feedback_v4/mapSwitch.html";
        // 更换SIM卡说明-老
        String CHANGE_CARD = "http://static.h5host.example/watch/grey/feedback_v4/change_card.html";
        // 点点通（灰度）-老
        String XXT_GRAY_NEW = "https://static.h5host.example/watch/grey/feedback_v4/xxt.html";
        // 佩戴说明(灰度)-老
        String WEAR_EXPLAIN_GRAY_NEW = "https://static.h5host.example/watch/grey/feedback_v4/peidai.html";
        // 隐私政策-老
        String PRIVACY_POLICY_GRAY = "http://static.h5host.example/watch/grey/privacy_explain/index.html";
        // 体验官中心-介绍(灰度)-老
        String PROBATION_GRAY_NEW = "https://static.h5host.example/watch/grey/probation_v4/index.html";
        // 体验官中心-反馈(灰度)-老
        String PROBATION_FEEDBACK_GRAY_NEW = "https://static.h5host.example/watch/grey/probation_v4/feedback.html";
        // 网易云音乐-老
        String NETEASE_MUSIC_GRAY_NEW = "https://static.h5host.example/watch/grey/netease_V4/dictionary.html";
        // 小度在家介绍-老
        String XIAODU_GRAY_NEW = "https://static.h5host.example/watch/grey/xiaodu_v4/index.html";
        // 小度在家词典-老
        String XIAODU_DIAL_GRAY_NEW = "https://static.h5host.example/watch/grey/xiaodu_v4/dictionary.html";
        // 有道词典-老
        String YOUDAO_GRAY_NEW = "https://static.h5host.example/watch/grey/youdao_v4/dictionary.html";
        // 支付宝-老
        String ALIPAY_GRAY_NEW = "https://static.h5host.example/watch/grey/alipay_v4/index.html";
        // 文章系统
        String ARTICLE_SYSTEM_GRAY_NEW = "http://static.h5host.example/watch/grey/im_solve_v4/index.html";
        // 积分等级-老
        String INTEGRAL_LEVEL_EXPERIENCE_GRAY_NEW = "http://static.h5host.example/watch/grey/grade_v4/experience.html";
        // 积分等级规则(灰度)-老
        String GRADE_RULE_GRAY_NEW = "https://static.h5host.example/watch/grey/grade_v4/rule.html";
        // 用户与产品(灰度)-老
        String USER_EXPERIENCE_GRAY_NEW = "https://static.h5host.example/watch/grey/user_experience_v4/feedback.html";
        // 编辑ICE联系人联系方式(灰度)
        String FEEDBACK_CONTACT_EDIT_GRAY_NEW = "https://static.h5host.example/watch/grey/feedback_v4/contact_edit.html";
        // 商城
        String SHOP_MALL_GRAY = "http://oper.shophost.example/appindex/";
        // 用户协议
        String USER_SERVICE_GRAY = "http://static.h5host.example/watch/grey/user_agreement/index.html";
    }

    // 正式环境h5页面地址
    public interface Urls {
        /**
         * Entries here are sorted by name, unlike GrayUrls, which makes it easier to check each
         * one against its gray twin and its H5UrlsType code. Each page path sits under /watch/,
         * and its gray form inserts grey/ right after that segment.
         */
        String ABROAD_USE_NEW = "http://static.h5host.example/watch/abroad_v4/index.html";
        String ACTIVITY_SQUARE_NEW = "http://static.h5host.example/watch/activity_v4/index.html";
        String ALIPAY_NEW = "https://static.h5host.example/watch/alipay_v4/index.html";
        String APP_MALL_NEW = "http://static.h5host.example/watch/appmall_v4/index.html";
        String ARTICLE_SYSTEM_NEW = "http://static.h5host.example/watch/im_solve_v4/index.html";
        /**
         * This is the only Urls entry with no H5UrlsType code, and its text equals
         * GrayUrls.BUG_FEEDBACK_README.
         */
        String BUG_FEEDBACK_README = "http://static.h5host.example/watch/test_feedback/explain.html";
        /**
         * Has code 61 in H5UrlsType; its gray form is GrayUrls.BUG_FEEDBACK_README_GRAY_NEW under
         * the test_feedback_v4 folder.
         */
        String BUG_FEEDBACK_README_NEW = "https://static.h5host.example/watch/test_feedback_v4/explain.html";
        /**
         * Paired with GrayUrls.CHANGE_CARD, which has the same field name in the other interface,
         * so qualify the interface when referring to either one.
         */
        String CHANGE_CARD = "http://static.h5host.example/watch/feedback_v4/change_card.html";
        String CHAT_SHARE_NEW = "https://static.h5host.example/watch/family_chat_v4/index.html";
        String COMPROBLEM_NEW = "http://static.h5host.example/watch/help_v4/index.html";
        /**
         * CONTACT_NEW, CONTACT_SORT_NEW and FEEDBACK_CONTACT_EDIT_NEW all sit in the feedback_v4
         * folder alongside most help pages, while CONTACT_US_NEW is a separate contact_v4 page.
         */
        String CONTACT_NEW = "https://static.h5host.example/watch/feedback_v4/contact.html";
        String CONTACT_SORT_NEW = "https://static.h5host.example/watch/feedback_v4/contact_sync.html";
        String CONTACT_US_NEW = "https://static.h5host.example/watch/contact_v4/index.html";
        String FEEDBACK_CONTACT_EDIT_NEW = "https://static.h5host.example/watch/feedback_v4/contact_edit.html";
        String GRADE_RULE_NEW = "https://static.h5host.example/watch/grade_v4/rule.html";
        String INDENTIFY_CODE_NEW = "https://static.h5host.example/watch/feedback_v4/indentifyCode.html";
        /**
         * The two bind pages differ only by file name, index_input versus index_scan, and have
         * codes 58 and 59.
         */
        String INPUT_BIND_NUMBER_NOT_FOUND_NEW = "https://static.h5host.example/watch/bind_v4/index_input.html";
        String INTEGRAL_LEVEL_EXPERIENCE_NEW = "http://static.h5host.example/watch/grade_v4/experience.html";
        /**
         * INTEGRAL_LEVEL_NEW, INTEGRAL_LEVEL_EXPERIENCE_NEW and GRADE_RULE_NEW share the grade_v4
         * folder, with codes 85, 86 and 87.
         */
        String INTEGRAL_LEVEL_NEW = "http://static.h5host.example/watch/grade_v4/index.html";
        String LOCATE_FAIL_NEW = "https://static.h5host.example/watch/feedback_v4/fail_location.html";
        String LOCATION_SWITCH_NEW = "https://static.h5host.example/watch/feedback_v4/location.html";
        String LOCATION_VAGUE_NEW = "https://static.h5host.example/watch/feedback_v4/vague_location.html";
        String LOST_HELP_TIP_NEW = "https://static.h5host.example/watch/feedback_v4/lose.html";
        String NETEASE_MUSIC_NEW = "https://static.h5host.example/watch/netease_V4/dictionary.html";
        /**
         * The gray twin is GrayUrls.PRIVACY_POLICY_GRAY, without the _NEW suffix that most gray
         * names carry.
         */
        String PRIVACY_POLICY = "http://static.h5host.example/watch/privacy_explain/index.html";
        String PROBATION_FEEDBACK_NEW = "https://static.h5host.example/watch/probation_v4/feedback.html";
        String PROBATION_NEW = "https://static.h5host.example/watch/probation_v4/index.html";
        String SCAN_BIND_NUMBER_NOT_FOUND_NEW = "https://static.h5host.example/watch/bind_v4/index_scan.html";
        /**
         * Served from a different host than the other pages and identical to
         * GrayUrls.SHOP_MALL_GRAY; its H5UrlsType code is 999, far outside the 55 to 95 range used
         * by the rest.
         */
        String SHOP_MALL = "http://oper.shophost.example/appindex/";
        /**
         * The gray twin is GrayUrls.SWITCH_MAP_TIP_GRAY.
         */
        String SWITCH_MAP_TIP = "https://static.h5host.example/watch/feedback_v4/mapSwitch.html";
        String TEL_MESSAGE_NEW = "https://static.h5host.example/watch/feedback_v4/huafei.html";
        String USER_EXPERIENCE_NEW = "https://static.h5host.example/watch/user_experience_v4/feedback.html";
        /**
         * The gray twin is GrayUrls.USER_SERVICE_GRAY; this entry and PRIVACY_POLICY have no _v4
         * folder in their paths.
         */
        String USER_SERVICE = "http://static.h5host.example/watch/user_agreement/index.html";
        String WATCH_DATA_FLOW_CONTROL_NEW = "https://static.h5host.example/watch/feedback_v4/flow_switch.html";
        String WATCH_PRESET_APP_NEW = "https://static.h5host.example/watch/preset_explain_v4/index.html";
        String WEAR_EXPLAIN_NEW = "https://static.h5host.example/watch/feedback_v4/peidai.html";
        String WIFI_5G_EXPLAIN_NEW = "https://static.h5host.example/watch/feedback_v4/fiveg_wifi.html";
        /**
         * XIAODU_DIAL_NEW and XIAODU_NEW share the xiaodu_v4 folder, with codes 82 and 81; like
         * NETEASE_MUSIC_NEW and YOUDAO_NEW, the dictionary pages end in dictionary.html.
         */
        String XIAODU_DIAL_NEW = "https://static.h5host.example/watch/xiaodu_v4/dictionary.html";
        String XIAODU_NEW = "https://static.h5host.example/watch/xiaodu_v4/index.html";
        String XXT_NEW = "https://static.h5host.example/watch/feedback_v4/xxt.html";
        String YOUDAO_NEW = "https://static.h5host.example/watch/youdao_v4/dictionary.html";
    }

    /**
     * Integer codes keyed by the same names as Urls and declared in no particular order. All 40
     * values are distinct, so a code identifies a single page name. Nothing in this file ties a
     * code to its address, so keeping the three groups parallel means giving a new page an entry
     * in each, with a code not already taken.
     */
    public interface H5UrlsType {
        /**
         * Codes run from 55 to 95 with gaps at 90 and 92, and 999 for SHOP_MALL is the only
         * outlier.
         */
        int CHANGE_CARD = 91;
        int PRIVACY_POLICY = 93;
        int USER_SERVICE = 94;
        int BUG_FEEDBACK_README_NEW = 61;
        int LOST_HELP_TIP_NEW = 74;
        int INTEGRAL_LEVEL_NEW = 85;
        int CHAT_SHARE_NEW = 89;
        int APP_MALL_NEW = 78;
        int CONTACT_US_NEW = 56;
        int ABROAD_USE_NEW = 57;
        int ACTIVITY_SQUARE_NEW = 80;
        int COMPROBLEM_NEW = 55;
        int INPUT_BIND_NUMBER_NOT_FOUND_NEW = 58;
        int SCAN_BIND_NUMBER_NOT_FOUND_NEW = 59;
        int WATCH_PRESET_APP_NEW = 60;
        int CONTACT_NEW = 65;
        int CONTACT_SORT_NEW = 67;
        int LOCATE_FAIL_NEW = 68;
        int WIFI_5G_EXPLAIN_NEW = 69;
        int WATCH_DATA_FLOW_CONTROL_NEW = 70;
        int TEL_MESSAGE_NEW = 71;
        int INDENTIFY_CODE_NEW = 72;
        int LOCATION_SWITCH_NEW = 73;
        int LOCATION_VAGUE_NEW = 76;
        int WEAR_EXPLAIN_NEW = 75;
        int XXT_NEW = 77;
        int PROBATION_NEW = 62;
        int PROBATION_FEEDBACK_NEW = 63;
        int USER_EXPERIENCE_NEW = 64;
        int FEEDBACK_CONTACT_EDIT_NEW = 66;
        int SWITCH_MAP_TIP = 95;
        int SHOP_MALL = 999;
        int ALIPAY_NEW = 79;
        int NETEASE_MUSIC_NEW = 84;
        int XIAODU_NEW = 81;
        int XIAODU_DIAL_NEW = 82;
        int YOUDAO_NEW = 83;
        int ARTICLE_SYSTEM_NEW = 88;
        int INTEGRAL_LEVEL_EXPERIENCE_NEW = 86;
        int GRADE_RULE_NEW = 87;
    }
}

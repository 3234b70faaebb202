/*
 * Groups app-wide constants into nested interfaces, each acting as a namespace for the keys, flags
 * and codes of one feature. Interface fields are implicitly public static final, and most are
 * compile-time constants that are inlined into the classes that read them, so those classes must
 * be recompiled before a new value takes effect. The BroadcastPermission names are the exception:
 * they call AppFunSupportUtil when the interface is initialised. Several groups reuse the same
 * numbers, so a value means something only within its group. IM_ALERT_PERIOD works out to
 * 6×60×60×1000 = 21,600,000 ms, which fits easily in an int.
 */
package com.brirevan.common;

import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;

public interface Constants {
    /** 默认的字符编码 [default: utf-8] */
    String CHARSET_UTF_8 = "utf-8";
    /**
     * A plain int compile-time constant, so every class that reads it holds its own inlined copy.
     */
    int XTC_APPID = 11;
    /** 自更新提示间隔时间 */
    int IM_ALERT_PERIOD = 6 * 60 * 60 * 1000;
    /**
     * Sits at the top level rather than in a group, so callers reach it as
     * Constants.MAP_SWITCH_TYPE.
     */
    String MAP_SWITCH_TYPE = "map_switch_type";
    /** AppStatus, appmall定义的 app状态值，为了统一这些属性表示先暴露到外层 */
    interface AppStatus{
        /** 更新 */
        int APP_STATUS_UPDATE = 5;
        /** 更新中 */
        int APP_STATUS_UPDATEING = 6;
        /** 已更新 */
        int APP_STATUS_UPDATED = 7;
        /** 已安装 */
        int APP_STATUS_INSTALLED = 3;
        /** 删除失败 */
        int APP_STATUS_DELETEFAIL = 12;
        /** 更新失败 */
        int APP_STATUS_UPDATEFAIL = 8;
    }
    /** 配置信息 */
    interface SetConfiguration{
        /** Configuration [default: xtc_configuration] */
        String Configuration = "xtc_configuration";
        /** As_System_Confirguration [default: as_system_confirguration] */
        String As_System_Confirguration = "as_system_confirguration";
        /**
         * The spelling "confirguration" is part of the stored text, so anything matching the
         * string must use this constant rather than retype the word.
         */
        String Confirguration_Change = "confirguration_change";
    }

    /** 地址的类型*/
    interface  AddressSelect{
        /**
         * These keys are case-sensitive camelCase strings, so a lookup with "AddressType" will not
         * find a value written under "addressType".
         */
        String KEY_ADDRESS_TYPE="addressType";
        String KEY_ADDRESS_ID="addressId";
        String KEY_ADDRESS_DETAIL="addressDetail";
        /**
         * Kept apart from KEY_ADDRESS_DETAIL, so the detail and the string form of an address
         * travel under two separate keys.
         */
        String KEY_ADDRESS_STRING = "addressString";
        /*新增加地址回调参数*/
        String KEY_LONGTITUDE="longtitude";
        /**
         * Forms a pair with KEY_LONGTITUDE, whose text keeps the spelling "longtitude"; reading a
         * point back needs both keys.
         */
        String KEY_LATITUDE="latitude";
        /**
         * Sent along with the two coordinate keys as part of the result for a newly added address.
         */
        String KEY_ZONE="zone";
        /*是否来至亲情地址设置，用于判断是否预判搜索*/
        String KEY_IS_FROM_COMMONADDRESS="isFromCommonAddress";
        /*是否是来至安全关注设置*/
        String KEY_SCHOOLGUARD_SET="schoolGuardSet";
    }

    /** 点击录入通讯录的入口 */
    interface EnterType{
        /**
         * This string is the key, and the two ints below are the values it carries: 0 for the
         * login entry and 1 for the about entry.
         */
        String Enter_Debug_View_Type = "enter_debug_view_type";
        /** Login_View [default: 0] */
        int Login_Value = 0;
        /** About_View [default: 1] */
        int About_Value = 1;
    }

    /** Fragment 标志 */
    interface FragmentTag {
        /** 位置Baidu */
        String LOCATION_BD = "location_bd";
        /** 位置Gaode */
        String LOCATION_GD = "location_gd";
        /** 位置GoogleInternational */
        String LOCATION_GG = "location_gg";
        /** 消息 */
        String MSG = "message";
        /** 微信 */
        String WEICHAT = "wechat";
        /** MORE */
        String MORE = "more";
        /** FIND */
        String FIND = "circle";
    }
    /** 微信分享的 [.new] */
    interface ActionSquare {
        /** ActionSquare ICON */
        String EXTRA_ICON_URL = "extra_icon_url";
    }

    /** H5 跳转键值对 */
    interface H5ViewType {
        /** 跳转到BaseActivity */
        int BASE_ACTIVITY_TYPE = 0;
        /** 跳转到FindFragment */
        int FIND_VIEW_TYPE = 1;
    }

    /** 广播接收发送的权限 */
    interface BroadcastPermission {
        /** 默认发送广播权限字符 */
        String Permission_Name = AppFunSupportUtil.getApplicationId() + ".receiver.BroadcastPermission";
        /** 发送广播给H5的权限限制*/
        String Permission_Name_H5 = AppFunSupportUtil.getApplicationId() + ".h5.receiver.H5BroadcastPermission";
    }
    /** 登陆状态 */
    interface LoginStatus{
        /*监听登录成功是否有绑定手表*/
        String HAS_BIND_WATCH = "has_bind_watch";
        /** 当前手机账号的登录状态 */
        String MOBILE_ACCOUNT_LOGIN_STATUS = "mobile_account_login_status";
    }
    /** 验证码的类型 */
    interface DialogType{
        /** 亲情聊天 */
        int FAMILY_CHAT = 1;
        /** 上下学安全 */
        int SCHOOL_GUARD = 2;
    }
    /** 展示Fragment的类型 */
    interface ShowFragmentType {
        /** 展示启动页概述的类型 */
        int FRAGMENT_WELCOME = 1;
        /** 展示特色功能展示页的类型 */
        int FRAGMENT_FEATURE_SHOW = 2;
        /** 首次广告页*/
        int FRAGMENT_ADVERTISE = 3;
        /** 是否从广告页过来*/
        String FROM_ADVERTISE="fromAdvertise";
    }
    /** IM服务器的配置地址和端口 */
    interface AddrIm {
        /** 内网测试、版本 */
        String TEST = "testgw.im.example:28000";
        /** 内网测试、备用服务器地址及端口列表, 保留字符串，只作为标识用 */
        String[] TEST_STANDBY = null;
        /** 灰度、版本 */
        String GRAY = "gw.beta.im.example:8000";
        /** 灰度、备用服务器地址及端口列表 */
        String[] GRAY_STANDBY = {"203.0.113.1:8000"};
        /** 正式、版本 */
        String FORMAL = "gw.im.example:8000";
        /** 正式、备用服务器地址及端口列表 */
        String[] FORMAL_STANDBY = {"203.0.113.2:8000"};
    }

    /** 正式、商城 */
    interface AddrApp {
        /** 正式、商城 */
        String FORMAL_MALL = "https://oper.mall.example/";
    }

    /**
     * Model strings are compared exactly, including spaces and case. The two V1 fields hold
     * different text, because one value has a prefix and a space.
     */
    interface WatchModel {
        /** 内I3 [default:I3] */
        String I3 = "I3";
        /** 内I6 [default:I6] */
        String I6 = "I6";
        /** 内I11 [default:I11] */
        String I11 = "I11";
        /** 内V1 [default:V1] */
        String V1 = "V1";
        /** 内XTC_V1 [default:XTC V1] */
        String XTC_V1 = "XTC V1";
        /** 内XTC_Y05 [default:XTC Y05] */
        String XTC_Y05 = "XTC Y05";
        /** 内Y01 [default:Y01] */
        String Y01 = "Y01";
        /** 内Y02 [default:Y02] */
        String Y02 = "Y02";
        /** 内Y03 [default:Y03] */
        String Y03 = "Y03";

        /**
         * Several fields here share one value (I6 and Y03 are both "Y03"), so mapping a value back
         * to a field is ambiguous. Some field names also differ from their values, as I13 holds
         * "Z5".
         */
        interface Outer {
            /** [default: Y01] 硬件例如为Y01，则要显示成XTC Y3 */
            String Y01 = "Y01";
            /** [default: Y02] 硬件例如为Y02，则要显示成XTC Y5 */
            String Y02 = "Y02";
            /** [default: I11] 硬件例如为F1，则要显示成I12；硬件例如为I11，则要显示成I10 */
            String I11 = "I11";
            /** [default: Y03] 硬件例如为I6，则要显示成I8 */
            String I6 = "Y03";
            /** [default: Y03] 攀登手表 */
            String Y03 = "Y03";
            /** [default: I12] 硬件例如为I2，则要显示成XTC I5 */
            String I12 = "I12";
            /** [default: XTC Z3] 龙族 */
            String XTC_Z3 = "XTC Z3";
            /** [default: I2C] 硬件例如为I2C，则要显示成XTC I3C */
            String I2C = "I2C";
            /** [default: Z5] */
            String I13 = "Z5";
            /** [default: XTC Z1y] */
            String I16 = "XTC Z1y";
            /** [default: Z1S] */
            String I17 = "Z1S";
            /** 硬件例如为Y1A，则要显示成XTC Y1A: 牛郎跳水Q8 */
            String Y1A = "Y01A";
            /** 硬件例如为Z2y，则要显示成XTC Z2y:死亡深谷Z2y */
            String XTC_Z2y = "XTC Z2y";
        }

        /**
         * Some names here match names in Outer but hold different text: Inner.I11 is "IB" while
         * Outer.I11 is "I11". Always qualify them with Inner or Outer.
         */
        interface Inner {
            /** 内部定义F1 */
            String F1 = "F1";
            /** 内部定义F2 */
            String F2 = "F2";
            /** 内部定义F3 */
            String F3 = "F3";
            /** 内部定义F4 */
            String F4 = "F4";
            /** 内部定义Y01 */
            String Y01 = "Y01";
            /** 内部定义Y02 */
            String Y02 = "Y02";
            /** [default: IB] 硬件例如为I11，则要显示成XTC I5 */
            String I11 = "IB";
            /** 内部定义IDI13 */
            String IDI13 = "IDI13";
            /** [default: I8] 硬件例如为I8代，则要显示成XTC I8 重构/内置I6 */
            String I8 = "I8";
            /** 硬件例如为I6，则要显示成XTC I7 [default: I6] */
            String I6 = "I6";
            /** 牵牛雷达F4焚风手表，按照龙族V1来处理 [default: Y1] */
            String Y1 = "Y1";
            /** 硬件例如为Y1A，则要显示成XTC Y1A: 牛郎跳水Q8 */
            String Y1A = "Y1A";
            /** 硬件例如为Y03，则要显示成XTC I6Y3 */
            String I6_SERVER = "Y03";
            /** 内部定义I18 */
            String I18 = "I18";
            /** 内部定义I17 */
            String I17 = "I17";
            /** 内部定义I16 */
            String I16 = "I16";
            /** 硬件例如为I12，则要显示成XTC I5 */
            String I12 = "I12";
            /** 硬件例如为I2，则要显示成XTC I5 [default: I2] */
            String I2 = "I2";
            /** 硬件例如为I13，则要显示成XTC I5 */
            String I13 = "I13";
            /** [default: IDI6C]Y03 国际 */
            String IDI6C = "IDI6C";
            /** [default: IDI17]Z1S 国际 */
            String IDI17 = "IDI17";
            /** 硬件例如为I2C，则要显示成XTC I3C */
            String I2C = "I2C";
        }
    }

    /**
     * No 0 is defined, so an int field left at its default matches neither target.
     */
    interface SportThumbUpModel {
        /** 点赞App [default: 1] */
        int ThumbUp_For_App = 1;
        /** 点赞手表 [default: 2] */
        int ThumbUp_For_Watch = 2;
    }

    /**
     * Codes start at 1, so an int left at its default 0 maps to no method.
     */
    interface HttpMethod {
        /** GET [default: 1] */
        int GET = 1;
        /** POST [default: 2] */
        int POST = 2;
        /** PUT [default: 3] */
        int PUT = 3;
        /** DELETE [default: 4] */
        int DELETE = 4;
    }

    /** 自动同步时区开关 */
    interface AutoTimeZoneSwtich {
        /** 关闭 [default:0] */
        int CLOSE = 0;
        /** 打开 [default:1] */
        int OPEN = 1;
    }

    /** VoLTE开关 */
    interface VolteSwitch{
        /** 打开 [default:1] */
        int OPEN = 1;
        /** 关闭 [default:0] */
        int CLOSE = 0;
    }

    /** 定位开关或网络模式状态 */
    interface WatchSwitch{
        /** 打开 [default: 1] */
        Integer OPEN = 1;
        /** 关闭 [default: 0] */
        Integer CLOSE = 0;
    }

    /** 系统模式 */
    interface SystemMode {
        /** 儿童模式 [default:0] */
        int SYSTEM_MODE_CHLID = 0;
        /** 黑学生模式 [default:1] */
        int SYSTEM_MODE_OWN = 1;
    }

    /** 手机账号上传的文件类型 */
    interface FileType {
        /** File [default:0] */
        int FILE = 0;
        /** Image [default:1] */
        int IMAGE = 1;
        /** Voice [default:2] */
        int VOICE = 2;
    }

    /** 上学安全 */
    interface SchoolGuard {
        /** 上学安全开关 */
        String IS_OPEN_SCHOOL_GUARD = "is_open_sg";
        /** 上次更新上学安全时间 */
        String LAST_UPDATE_SCHOOL_GUARD_TIME = "last_update_sg_time";
        /*搜索历史*/
        String HISTORY_SEARCH = "history_search_address";

    }

    /**
     * The 1 and 2 stored under this key are the two constants in SG_SchoolName_Origin just below.
     * Compare against those constants rather than the bare numbers.
     */
    interface SchoolGuardSchoolNameHint{
        /*学校学校名称的来源 来源于宝宝信息取1 or SG取2*/
        String SG_SCHOOL_NAME_ORIGIN="school_name_origin";
    }
    /** 学校名字信息来源 */
    interface SG_SchoolName_Origin{
        /** 学校名字 */
        int SCHOOL_NAME_FROM_BABYINFO = 1;
        /** 上学安全界面的学校名称 */
        int SCHOOL_NAME_FROM_SCHOOLGUARD = 2;
    }

    /** 位置 */
    interface Position {
        /**
         * Every position key shares the prefix "current_mobile_".
         */
        String CURRENT_MOBILE_PROVINCE = "current_mobile_province";
        String CURRENT_MOBILE_CITY = "current_mobile_city";
        String CURRENT_MOBILE_DISTRICT = "current_mobile_district";
        String CURRENT_MOBILE_STREET = "current_mobile_street";
        String CURRENT_MOBILE_STREET_NUMBER = "current_mobile_street_number";
        /**
         * The value has "street" inside it ("current_mobile_street_poi_name") even though the
         * field name does not, so match on the value.
         */
        String CURRENT_MOBILE_POI_NAME = "current_mobile_street_poi_name";
    }

    /** 假期关怀 */
    interface HolidayGuard {
        /** 假期关怀开关 */
        String IS_OPEN_HOLIDAY_GUARD = "is_hg_on_off";
        /** 假期关怀最大数量 */
        String HolidayGuardMaxNumber = "holiday_guard_max_number";
    }

    /** 定时提醒 */
    interface TimedReminder {
        // "timed_reminder_status"  定时提醒总开关状态
        String Timed_Reminder_status = "timed_reminder_status_";
        // "timed_reminder_z" 定时提醒最后一条加密字符串
        String TIME_REMINDER_Z = "timed_reminder_z";
        // "timed_reminder_alert_show_time" 定时提醒的提示框提示时间
        String Timed_Reminder_Alert_Show_Time =  "timed_reminder_alert_show_time";
        /**
         * The add, delete and update operations use 1, 2 and 3. TYPE_MODE also uses 1 to 3, so an
         * int on its own does not say which group it belongs to.
         */
        int TYPE_ADD = 1; // 做新增操作
        int TYPE_DELETE = 2; // 做删除操作
        int TYPE_UPDATE = 3; // 做修改操作
    }

    /** 实时禁用 */
    interface SystemReceiverModule {
        /** 实时禁用开关 */
        String REALTIME_FORBIDDEN_STATUS = "realtime_forbidden_status";
        /** 假期关怀开关 */
        String HOLIDAY_GUARD_STATUS = "holiday_guard_status";
        /** 上学安全开关 */
        String SCHOOL_GUARD_STATUS = "school_guard_status";
    }

    /** 自动签名 */
    interface AutoSign {
        /** AutoSign PLUS_VALUE [.new] */
        int PLUS_VALUE = 1000;
        /** 每年的日期 */
        String DAY_OF_YEAR = "day_0f_year_";
    }

    /** 是否是第一次打开增值页面 */
    interface FunctionSwitch {
        /** 高温时不建议户外运动开关打开 [default: 300] */
        int Function_DailyExercise = 300;
    }

    /** MobileAccount */
    interface MobileAccount {
        /**
         * The value is camel case, unlike most keys in this interface, and the SpKey prefix exists
         * only in the field name.
         */
        String SpKey_LogoutMobileId = "LogoutMobileId";
    }

    /** WatchNumberFrom */
    interface WatchNumberFrom {
        /** 应用修改 [default: 0] */
        int FROM_APP_MODIFY = 0;
        /** 手表上报改动 [default: 1] */
        int FROM_WATCH_UPLOAD = 1;
    }

    /** PhotoDial 照片表盘 */
    interface PhotoDial {
        /**
         * The two photo-dial flags are independent: this value ends in "_tip", and the flag below
         * covers the red dot.
         */
        String PHOTO_DIAL_IS_SHOW_MANY_PHOTO_DIAL = "photo_dial_is_show_many_photo_dial_tip";
        String PHOTO_DIAL_IS_SHOW_RED_DOT = "photo_dial_is_show_red_dot";
    }

    /** 目标App的日志最近上传时间 */
    interface Log {
        /**
         * The key text is lowercase with underscores, the same form as the field name.
         */
        String LAST_LOG_UPLOAD_TIME = "last_log_upload_time";
    }

    /**
     * Address kinds are strings rather than ints, so "9" and "99" are different values. Compare
     * them with equals, because a string built at runtime need not be the same object as the
     * literal.
     */
    interface CommonAddress {
        /** 亲爱的宝贝sdk 修改源码， 常用地址，字符串 商店*/
        String COMMON_ADDRESS_SALE_STORE = "99";
        /** 亲爱的宝贝sdk 修改源码，常用地址，字符串 自定义*/
        String COMMON_ADDRESS_USER_DEFINE = "9";
        /**
         * These three codes (4, 5, 3) are out of order, and with 9 and 99 they are the only
         * address codes this group defines.
         */
        String COMMON_ADDRESS_GRANDMA_HOUSE = "4";
        String COMMON_ADDRESS_CLASSMATE_HOUSE = "5";
        String COMMON_ADDRESS_TRAINING_HOUSE = "3";
    }

    /**
     * Function types use 1, 2, 3, 6 and 8. An int of 4, 5 or 7 matches no constant here.
     */
    interface FUNCTION_TYPE_VALUE {
        int SEARCH_TYPE_FUNCTION_FORBID = 1;
        int SEARCH_TYPE_FUNCTION_TRIAL = 2;
        int WIFI_CONNECT_SWITCH_TYPE = 3;
        /** 位置追踪的key值 提供userid传通讯录中心 */
        int LOCATION_TRACK_TYPE = 6;
        /** APP管理的key值 提供userid传通讯录中心 */
        int APP_MANAGER_TYPE = 8;
    }

    /**
     * The mode codes 1 to 3 overlap the TimedReminder operation codes, so keep each int with its
     * own group.
     */
    interface TYPE_MODE {
        int TYPE_CLASS_MODE = 1;
        int TYPE_HOLIDAY_GUARD = 2;
        int TYPE_TIMED_REMINDER = 3;
    }

    /**
     * QR_CODE_RESULT is a key string. The two ints, 1000 and 1001, differ so that a single handler
     * can tell a scan from a gallery pick.
     */
    interface ScanQRCode {
        String QR_CODE_RESULT = "qr_code_result";
        int REQUEST_CODE_TO_SCAN = 1000;
        int PHOTO_CHOOSE_GALLERY = 1001;
    }

    interface PowerConsumptionRankings {
        /**
         * The key value matches the field name in lowercase.
         */
        String POWER_CONSUMPTION_RANKINGS = "power_consumption_rankings";
    }

    /**
     * State keys use dots instead of underscores.
     */
    interface State {
        String IS_NOT_FIRST_USE_APP = "is.not.first.use.app";
        /**
         * "version5.0" is part of the text, so changing it creates a new key, and a flag saved
         * under the old text is no longer read.
         */
        String HAS_SHOWN_FEATURE_SHOW = "has.shown.splash.page.version5.0";
        String LAST_AREA_CODE = "last.area.code";
        String CURRENT_MOBILE_NUM = "current.mobile.num";
        String CURRENT_WATCH_ID = "current.id";
        String LAST_USER = "last.user";
    }
    /** HomePage */
    interface HomePage {
        /**
         * The MESSAGE_* values carry a "school_guard_" prefix that the field names lack.
         */
        String MESSAGE_INFORMATION = "school_guard_message_information";
        String MESSAGE_TIME = "school_guard_message_time";
        String MESSAGE_INFORMATION_TYPE = "school_guard_message_information_type";
        String IMAGE_FILE_DATA = "image_file_data";
        String IS_FIRST_INIT_LIFE_PLAN_SWITCH = "is_first_init_life_plan_switch";
        /*第一次实时定位检测手表*/
        String FIRST_CHECK_WATCH_NUMBER = "first_check_watch_number";
        /**
         * The value follows the field name in lowercase.
         */
        String CHECK_WATCH_ONLINE_STATE_TIME = "check_watch_online_state_time";
    }

    /** IM 配置 */
    interface IMConfig {
        /**
         * Each page size is 20. Changing one without the others makes history, last-page and push
         * fetches page by different sizes.
         */
        int FAMILY_CHAT_HISTORY_PAGE_SIZE = 20;
        int FAMILY_CHAT_LAST_PAGE_SIZE = 20;
        /**
         * The default sync key is 1 rather than 0.
         */
        int LAST_MODE_DEFAULT_SYNC_KEY = 1;
        int SINGLE_PUSH_PAGE_SIZE = 20;
    }

    /** DailyExerciseNetRequest 记录上次网络请求时间的标志 */
    interface DailyExerciseNetRequest {
        /**
         * The value is lowercase while the field name is camel case.
         */
        String LastDailyExerciseNetRequestTime = "daily_exercise_last_requesttime";
    }

    /** Baby */
    interface Baby {
        /**
         * HEAD_KEY, IS_UPDATE_WATCHACCOUNT and WATCH_VERSION_INFO end in an underscore, so
         * appending an id gives, for example, "headKey_" + "42" = "headKey_42".
         */
        String HEAD_KEY = "headKey_";
        String IS_UPDATE_WATCHACCOUNT = "isUpdateWatchAccount_";
        String WATCH_VERSION_INFO = "new_version_info_";
        String WATCH_NEW_VERSION_SHOW_RED_POINT = "watch_show_new_version_red_point";
        /**
         * The value starts with a digit, "4G_watch_auto_open_authorize".
         */
        String WATCH_4G_AUTO_OPEN_AUTHORIZE = "4G_watch_auto_open_authorize";
        String BABY_INFO_STATUS = "baby_info_status";
    }

    /** Contact */
    interface Contact {
        /**
         * Shares the simple name HEAD_KEY with Baby but holds "contactHeadKey_". A static import
         * of both makes a bare HEAD_KEY ambiguous, so write Contact.HEAD_KEY or Baby.HEAD_KEY.
         */
        String HEAD_KEY = "contactHeadKey_";
        String FRIEND_HEAD_ORGIN_KEY = "friend_head_origin_key_";
    }

    /** ICloud */
    interface ICloud {
        /**
         * Ends in an underscore, so an id appended to it stays separated from the prefix.
         */
        String UPLOAD_TOKEN = "upload_token_";
    }
    /** Notification */
    interface Notification {
        /**
         * Ends in an underscore in the same way as the other prefix keys.
         */
        String NOTIFICATION_ID = "notification_id_";
    }
    /**
     * -1 marks unknown, so these values are not a 0/1 boolean. An int left at its default 0 reads
     * as MALE, not UNKNOWN.
     */
    interface BabySex {
        /** 宝宝不明 [default: -1] */
        int UNKNOWN = -1;
        /** 宝宝性别男 [default: 0] */
        int MALE = 0;
        /** 宝宝性别女 [default: 1] */
        int FEMALE = 1;
    }

    /** 时间显示方式 */
    interface TimeAspect {
        /** 默认为24时制 */
        int ASPECT24 = 0;
        /**
         * The 12-hour format is 1 and 24-hour is 0, so an unset int falls back to the 24-hour
         * default.
         */
        int ASPECT12 = 1;
    }

    interface NetworkMode {
        /** 默认为4G无线上网，即4G → 3G →2G */
        int MODE_4G_3G_2G = 0;
        /**
         * Modes run from 0 (4G, then 3G, then 2G) to 2 (2G only), so a higher number allows fewer
         * network generations.
         */
        int MODE_3G_2G = 1;
        int MODE_2G = 2;
    }

    /** 自动同步时区时区 */
    interface TimeZoneValue {
        /** 中国 */
        String TIME_ZONE_GMT8 = "GMT+08:00";
        /** 泰国 */
        String TIME_ZONE_GMT7 = "GMT+07:00";
        /** 印尼 */
        String TIME_ZONE_GMT9 = "GMT+09:00";
    }

    /**
     * Repeats the AppStatus numbers and adds 1, 2 and 4, giving install states 1 to 4, update
     * states 5 to 8 and delete failure 12. CODE_NO_APP is a string so that its leading zeros
     * survive.
     */
    interface AppMall {
        /** APP_STATUS_INSTALL [.default: 1] */
        int APP_STATUS_INSTALL = 1;
        /** APP_STATUS_INSTALLING [.default: 2] */
        int APP_STATUS_INSTALLING = 2;
        /** APP_STATUS_INSTALLED [.default: 3] */
        int APP_STATUS_INSTALLED = 3;
        /** APP_STATUS_INSTALL_FAIL [.default: 4] */
        int APP_STATUS_INSTALL_FAIL = 4;
        /** APP_STATUS_UPDATE [.default: 5] */
        int APP_STATUS_UPDATE = 5;
        /** APP_STATUS_UPDATEING [.default: 6] */
        int APP_STATUS_UPDATEING = 6;
        /** APP_STATUS_UPDATED [.default: 7] */
        int APP_STATUS_UPDATED = 7;
        /** APP_STATUS_UPDATEFAIL [.default: 8] */
        int APP_STATUS_UPDATEFAIL = 8;
        /** APP_STATUS_DELETEFAIL [.default: 12] */
        int APP_STATUS_DELETEFAIL = 12;
        /** CODE_NO_APP [.default: 001004] */
        String CODE_NO_APP = "001004";
    }

    /** 应用商城取值 */
    interface AppMallValue {
        /**
         * Restates the AppMall status numbers with identical values, so an int compares the same
         * against either group.
         */
        int APP_STATUS_DELETEFAIL = 12;
        int APP_STATUS_INSTALLED = 3;
        int APP_STATUS_UPDATE = 5;
        int APP_STATUS_UPDATED = 7;
        int APP_STATUS_UPDATEFAIL = 8;
        int APP_STATUS_UPDATEING = 6;
        /**
         * Auto-update uses 1 for open and 2 for close, not 0 and 1.
         */
        int AUTO_UPDATE_VALUE_CLOSE = 2;
        int AUTO_UPDATE_VALUE_OPEN = 1;
        /**
         * Change types are 1 for wifi, 2 for flow and 3 for both, and 3 = 1 + 2.
         */
        int CHANGE_TYPE_FLOW = 2;
        int CHANGE_TYPE_WIFI = 1;
        int CHANGE_TYPE_WIFI_FLOW = 3;
        /**
         * The two channel values are 1 and 2; 0 is not defined.
         */
        int DOWN_CHANNEL_VALUE_1 = 1;
        int DOWN_CHANNEL_VALUE_2 = 2;
        /**
         * The useful-wifi flags are the strings "1" and "0", so the int 1 will not match them.
         */
        String IS_SET_USEFUL_WIFI = "1";
        String UN_SET_USEFUL_WIFI = "0";
        /**
         * The watch-allow values are 1 and 2, following the same 1/2 pattern as the channel
         * values.
         */
        int WATCH_ALLOW_VALUE_1 = 1;
        int WATCH_ALLOW_VALUE_2 = 2;
    }

    /**
     * The category codes 9, 12 and 22 leave gaps, so any other int is none of these three.
     */
    interface MsgCategory {
        /** TYPE_FUNCTION_TIP [.new] */
        int TYPE_FUNCTION_TIP = 9;
        /** TYPE_OFFICIAL_ACTIVITY [.new] */
        int TYPE_OFFICIAL_ACTIVITY = 22;
        /** TYPE_OFFICIAL_NOTICE [.new] */
        int TYPE_OFFICIAL_NOTICE = 12;
    }
    /** 换手表号码 */
    interface ForgetNumber {
        /** 成功.default: 1 */
        String SUCCESS = "1";
        /** 失败.default: 2 */
        String FAILED = "2";
        /** 操作失败(参数无效/没有验证).default: 3 */
        String PARAM_INVALID = "3";
        /** 应用号码不存在.default: 4 */
        String APPLY_NUMBER_NO_EXIST = "4";
        /** 应用号码假如解绑失败.default: 5 */
        String APPLY_NUMBER_UNBINDING = "5";
        /** 应用号码系统自关闭(由于手机号码对应多个账号名称).default: 6 */
        String APPLY_NUMBER_FAMILY_SELF = "6";
        /** 亲情号码不存在.default: 7 */
        String FAMILY_NUMBER_NO_EXIST = "7";
        /** IP鉴于异常操作被拒绝.default: 8 */
        String IP_REFUSE = "8";
        /** 功能已不存在.default: 9 */
        String NUMBER_OFF = "9";
        /** 黑名单号码拒绝操作.default: 10 */
        String BLACE_REFUSE = "10";
        /** 请求号码已申请过，正在验证.default: 11 */
        String NUMBER_APPLYING = "11";
        /** 当日同一请求号码连续提交3次及以上，已拒绝处理.default: 12 */
        String NUMBER_DAY_REFUSE = "12";
        /** 请求号码已在申请列表中//例如：家庭成员1将自己的应用号码作为亲情号码申请，这个亲情号码失败次数已达2次，则拒绝受理doPropertyModifyRequest.default: 13 */
        String NUMBER_USE_FAMILY_NUMBER_REFUSE = "13";
        /** 请求号码已进入验证状态//例如：家庭成员1将自己的应用号码作为亲情号码申请，对方拨打这个亲情号码消息查询失败，家庭成员2申请将这个亲情号码作为自己的应用号码，则拒绝受理.default: 14 */
        String NUMBER_VALIDATE_REFUSE = "14";
        /** 提交的家庭号码和应用号码 不是同一家庭组成员.default: 15 */
        String NOT_FAMILY = "15";
        /** SWITCH_OFF:开关功不是开状态.default: 0 */
        String SWITCH_OFF = "0";
        /** SWITCH_ON:开关功开状态.default: 1 */
        String SWITCH_ON = "1";
        /** 开关状态 */
        String SWITCH_STATE = "SWITCH_STATE";
    }

    /** 更换应用手机号码 */
    interface ChangePhoneType{
        /** 之前应用手机的国家名 */
        String OldCountryAreaName = "OldCountryAreaName";
        /** 之前应用手机的AreaCode */
        String OldCountryAreaCode = "OldCountryAreaCode";
        /** 新应用手机的国家名 */
        String NewCountryAreaName = "NewCountryAreaName";
        /** 新应用手机的AreaCode */
        String NewCountryAreaCode = "NewCountryAreaCode";
        /** 新应用的手机号码 */
        String NewPhoneNumber = "NewPhoneNumber";
        /**之前应用的手机号码 */
        String OldPhoneNumber = "OldPhoneNumber";
        /** 登陆前检查更换应用号码-FLAG  [default: 0]*/
        int Login = 0;
        /** 设置-更换应用号码FLAG  [default: 1]*/
        int Setting = 1;
        /** 从OldView验证过来的 [default: 1] */
        int From_Old_View = 1;
        /** 从SetNewPhoneView过来的 [default: 2] */
        int From_Set_New_Phone_View = 2;
        /**
         * The text of these keys equals the field name. The ints in this group overlap (Setting
         * and From_Old_View are both 1; Contact_Detail and From_Set_New_Phone_View are both 2), so
         * compare each only within its own use.
         */
        String FromFamilyPhone = "FromFamilyPhone";
        String FromPhoneRandCode = "FromPhoneRandCode";
        String FromNewPhonePhone = "FromNewPhonePhone";
        /**
         * Outside the interface, this key is reached as Constants.ChangePhoneType.ChangePhoneType.
         */
        String ChangePhoneType = "ChangePhoneType";
        /** 获取联系人详细信息的 [default: 2] */
        int Contact_Detail = 2;
        /**
         * The key text equals the field name.
         */
        String CheckRandCode_ResultData = "CheckRandCode_ResultData";
        String FromChangePhoneNumber = "FromChangePhoneNumber";
        /*判断是否能换应用手机号码*/
        String isAllowToChangePhone="isAllowToChangePhone";
        /*随机码返回值*/
        String RandCodeId="randCodeId";
    }

    /** 检测流量 */
    interface CheckFare {
        /**
         * The key value is lowercase and starts with "sp_".
         */
        String SP_CHECK_FARE_LAST_TIME = "check_fare_last_time";
    }
    /** 更换应用手机号码证件类型 */
    interface ApplyType {
        /** 没有申请 [default: 0]*/
        String ALREADY = "0";
        /** 已申请 [default: 1]*/
        String APPLIED = "1";
        /** 申请被拒 [default: 2]*/
        String REFUSED = "2";
    }

}

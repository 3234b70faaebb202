/*
 * Translates identifiers from the home screen and its menus into analytics event names and module
 * names, then records each through BehaviorUtil.countEvent with an epoch-millisecond timestamp.
 * The identifiers are tab indices, add-menu codes, function ids, function key strings and a deal
 * type. Each report method is a standalone switch, and reportFunctionClick is the only router,
 * sending integer ids to reportFunId and other values to reportI3AppMoreFunction. The class holds
 * only constants, so calls share no state and need no order. Inputs with no matching case send
 * nothing.
 */
package com.brirevan.watch.third.behavior.homepage;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;

import java.util.HashMap;

/**
 * 主页上的Behavior
 */

public class HomePageBehavior {

    /**
     * Tag passed to the two-argument LogUtil.v calls; the other log calls here use the overloads
     * without a tag.
     */
    private static final String TAG = "HomePageBehavior";

    public static final boolean ENABLED = true;
    public static final boolean DISABLED = false;

    /**
     * Event names go in the second argument of countEvent, while HOME_PAGE, BABY_CENTER,
     * MORE_FUNCTION, HOME_TAB and MORE_ADD further down go in the third, as module names.
     */
    public static final String CLICK_HOME_BABY_HEAD = "click_home_baby_head";
    public static final String CLICK_HOME_MESSAGE_CENTER = "click_home_message_center";
    public static final String CLICK_HOME_OPEN_RIGHT_MENU = "click_home_open_right_menu";
    public static final String CLICK_HOME_LITTLE_MAP = "click_home_little_map";
    public static final String CLICK_HOME_DAILY_EXERCISE = "click_home_daily_exercise";


    public static final String CLICK_HOME_CLASS_FORBIDDEN_BUTTON = "click_home_class_forbidden_button";
    public static final String CLICK_HOME_SCHOOL_GUARD_BUTTON = "click_home_school_guard_button";
    public static final String CLICK_HOME_WEAR_REMIND_BUTTON = "click_home_wear_remind_button";
    public static final String CLICK_HOME_LOCATION_BUTTON = "click_home_location_button";
    public static final String CLICK_HOME_AUTO_CALL_BUTTON = "click_home_auto_call_button";
    public static final String CLICK_HOME_WEICHAT_BUTTON = "click_home_weichat_button";
    public static final String CLICK_HOME_MOTION_ABOUT = "click_home_motion_about";
    public static final String CLICK_HOME_MOTION_LINE_CHART = "click_home_motion_line_chart";

    /**
     * Tab event names chosen by reportHomeTab from the tab codes below; TAB_LOCATION, declared
     * further down, plays the same role.
     */
    public static final String TAB_WECHAT = "Tab_Wechat";
    public static final String TAB_CALL = "Tab_Call";
    public static final String TAB_DISCOVER = "Tab_Discover";
    public static final String TAB_MORE = "Tab_More";

    /**
     * reportMoreAdd sends each of these under the MORE_ADD module, picked by its integer code.
     */
    public static final String MORE_MORE = "More_More";
    public static final String MORE_MORE_ADD_CONTACT = "More_More_AddContact";
    public static final String MORE_MORE_BINDING_CODE = "More_More_BindingCode";
    public static final String MORE_MORE_NEW_WATCH = "More_More_NewWatch";
    public static final String MORE_MORE_UNTIE_WATCH = "More_More_UntieWatch";
    public static final String MORE_MORE_HELP = "More_More_Help";

    /**
     * Sent by reportMoreAdd for code 3, under MORE_ADD.
     */
    public static final String MAIL_LIST_TRANSFER_SHORTCUT = "mail_list_transfer_shortcut";

    /**
     * Sent by reportMoreAdd for MORE_ADD_CONTACT_SAVE_CODE, which is 11.
     */
    public static final String MORE_MORE_ADD_CONTACT_SAVE = "More_More_AddContact_Save";

    /**
     * CLICK_MORE_FUN_DAILY_EXERCISE and CLICK_MORE_FUN_FUN_FORBIDDEN_NOW are sent by
     * reportRightFunEvent under MORE_FUNCTION, keyed by a function key string.
     */
    public static final String CLICK_MORE_FUN_DAILY_EXERCISE = "click_more_fun_daily_exercise";
    public static final String CLICK_MORE_FUN_FUN_FORBIDDEN_NOW = "click_more_fun_fun_forbiddenNow";
    public static final String CLICK_MORE_FUN_DOWN_IN_MARKET = "click_more_fun_down_in_market";
    public static final String CLICK_MORE_FUN_CALL_TRANS = "click_more_fun_call_trans";
    public static final String CLICK_MORE_FUN_CALL_KEYBOARD = "click_more_fun_call_keyboard";
    public static final String CLICK_MORE_FUN_VOICE_KEEP = "click_more_fun_voice_keep";
    public static final String CLICK_MORE_FUN_TIME_ON_OFF = "click_more_fun_time_on_off";

    /**
     * 第三方应用的Behavior id
     */
    public static final String CLICK_I3_APP_MORE_FUNCTION_ICON = "click_i3_app_more_function_icon";


    /**
     * Many of these are sent by reportRightFunEvent. The key that selects each one is set by that
     * method's switch, not by the constant's name.
     */
    public static final String CLICK_MORE_FUN_SCHOOL_GUARD = "click_more_fun_school_guard";
    public static final String CLICK_MORE_FUN_FUN_FORBIDDEN = "click_more_fun_fun_forbidden";
    public static final String CLICK_MORE_FUN_CONVERSE_ELERTRIC = "click_more_fun_converse_elertric";
    public static final String CLICK_MORE_FUN_CLASS_FORBIDDEN = "click_more_fun_class_forbidden";
    public static final String CLICK_MORE_FUN_AUTO_CONNECT = "click_more_fun_auto_connect";
    public static final String CLICK_MORE_FUN_CALL_LOCATION = "click_more_fun_call_location";
    public static final String CLICK_MORE_FUN_REFUSE_STRANGER = "click_more_fun_refuse_stranger";
    public static final String CLICK_MORE_FUN_DROP_WATER = "click_more_fun_drop_water";
    public static final String CLICK_MORE_FUN_LIFE_PLAN = "click_more_fun_life_plan";
    public static final String CLICK_MORE_FUN_WEAR_CHECK = "click_more_fun_wear_check";
    public static final String CLICK_MORE_FUN_WATCH_CONTACT = "click_more_fun_watch_contact";
    public static final String CLICK_MORE_FUN_CHECK_FARE = "click_more_fun_check_fare";
    public static final String CLICK_MORE_FUN_WATCH_SETTING = "click_more_fun_watch_setting";
    public static final String CLICK_MORE_FUN_WATCH_WIFI = "click_more_fun_watch_wifi";
    public static final String CLICK_MORE_FUN_MESSAGE_RECORD = "click_more_fun_message_record";
    public static final String CLICK_MORE_FUN_WATCH_MANAGE = "click_more_fun_watch_manage";
    public static final String CLICK_MORE_FUN_RECEIVE_MESSAGE = "click_more_fun_receive_message";
    public static final String CLICK_WATCH_MANAGE_TIME_ON_OFF = "click_watch_manage_time_on_off";
    public static final String CLICK_WATCH_MANAGE_SENSOR_CONNECT = "click_watch_manage_sensor_connect";
    /**
     * Private, and holds the same text as the literal that reportRightFunEvent sends for the
     * outdoor-activity key.
     */
    private static final String SUN_ACTIVITY_OPEN = "SunActivity_Open";
    public static final String CLICK_MORE_FUN_GO_ABROAD_USE = "click_more_fun_go_abroad_use";
    public static final String CLICK_MORE_FUN_SHAKE_SHAKE = "click_more_fun_shake_shake";
    /** 丢失管理 **/
    public static final String CLICK_WATCH_MANAGE_LOST_MANAGE = "click_watch_manage_lost_manage";


    public static final String CLICK_MORE_FUN_APP_SETTING = "click_more_fun_app_setting";
    public static final String CLICK_MORE_FUN_QUESTION_FEEDBACK = "click_more_fun_question_feedback";
    public static final String CONTACT_US = "Contact_Us";

    public static final String CLICK_MORE_FUN_VACATION_GUARD = "click_more_fun_vacation_guard";


    /**
     * Module names, passed as the module argument of countEvent alongside the event name.
     */
    public static final String HOME_PAGE = "HomePage";
    public static final String BABY_CENTER = "BabyCenter";
    public static final String MORE_FUNCTION = "MoreFunction";
    public static final String WATCH_MANAGE = "WatchManage";

    /**
     * HOME_TAB is the module of every event from reportHomeTab, and MORE_ADD the module of every
     * event from reportMoreAdd.
     */
    public static final String HOME_TAB = "HomeTab";
    public static final String MORE_ADD = "MoreAdd";


    /** 活动广场 **/
    public static final String CLICK_ACTIVITY_SQUARE = "click_activity_square";
    /** 手表管理中点击宝宝信息打卡 **/
    public static final String CLICK_BABY_CENTER_BABY_INFO = "click_baby_center_baby_info";
    /** 手表管理信息 **/
    public static final String CLICK_BABY_CENTER_WATCH_INFO = "click_baby_center_watch_info";
    /** 手表固件升级 **/
    public static final String CLICK_BABY_CENTER_FIRMWARE_UPDATE = "click_baby_center_firmware_update";
    /** 手表绑定解绑 **/
    public static final String CLICK_BABY_CENTER_BIND_AND_UNBIND = "click_baby_center_bind_and_unbind";
    /** 手表模式转换 **/
    public static final String CLICK_BABY_CENTER_MODE_CHANGE = "click_baby_center_mode_change";

    /**
     * Sent by reportHomeDealType for deal type 0, under BABY_CENTER.
     */
    public static final String BABY_CENTER_WATCH_SWITCH = "baby_center_watch_switch";
    /**
     * Sent by reportFunId when it receives BABY_HEAD_CODE.
     */
    public static final String CLICK_BABY_CENTER_BABY_HEAD = "click_baby_center_baby_head";

    /**
     * Read by reportMoreAdd alongside CODE_ZERO to CODE_THREE and the literal cases 4 and 5. These
     * values must differ from those six to remain valid case labels in the same switch.
     */
    public static final int MORE_MORE_CODE = 10;
    public static final int MORE_ADD_CONTACT_SAVE_CODE = 11;

    /**
     * Shares the reportFunId switch with the FunId values 0 to 9, so it must stay outside that
     * range, which 111111 does.
     */
    public static final int BABY_HEAD_CODE = 111111;

    /**
     * Interface fields are implicitly public static final, so these act as plain int constants for
     * the switch in reportFunId. Ids 0 to 5 lead to BABY_CENTER events and ids 6 to 9 to
     * MORE_FUNCTION events.
     */
    public interface FunId {

        int ACTIVITY_SQUARE = 0;
        int BABY_INFO = 1;
        int WATCH_INFO = 2;
        int FIRMWARE_UPDATE = 3;
        int BIND_AND_UNBIND = 4;
        int MODE_CHANGE = 5;

        int APP_SETTING = 6;

        int CONTACT_US_ID = 7;

        int QUESTION_FEEDBACK = 8;

        int INTEGRAL_TASK = 9;
    }

    /**
     * Case labels in reportMoreAdd: 0 is add contact, 1 is new watch, 2 is untie watch, and 3 is
     * the mail-list shortcut.
     */
    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;


    /**
     * reportHomeTab has no case for 0, so FIRST_TAB_CODE falls to the default branch and only logs
     * a warning.
     */
    public static final int FIRST_TAB_CODE = 0;
    public static final int TAB_LOCATION_CODE = 1;
    /**
     * Has the same value as TAB_LOCATION_CODE; reportHomeTab uses this one as its case label, so
     * either constant reaches that case.
     */
    public static final int TAB_LOCATION_ALT_CODE = 1;
    public static final int TAB_WECHAT_CODE = 2;
    public static final int TAB_CALL_CODE = 3;
    public static final int TAB_DISCOVER_CODE = 4;
    public static final int TAB_MORE_CODE = 5;

    public static final int MORE_APP_SETTING_CODE = 6;

    public static final String TAB_LOCATION = "Tab_Location";

    /**
     * Key of the single params entry written by reportI3AppMoreFunction.
     */
    private static final String PACKAGE_NAME = "package_name";

    public static final String CLICK_WATCH_MANAGE_CONVERSE_ELERTRIC = "click_watch_manage_converse_elertric";

    public static final String CLICK_WATCH_MANAGE_SCREEN_LIGHT_TIME = "click_watch_manage_screen_light_time";

    public static final String CLICK_WATCH_MANAGE_SOUND_SHOCK = "click_watch_manage_sound_shock";

    public static final String CLICK_WATCH_MANAGE_RECEIVE_MESSAGE = "click_watch_manage_receive_message";

    public static final String CLICK_WATCH_MANAGE_TIME_FORMAT = "click_watch_manage_time_format";


    public static final String CLICK_WATCH_MANAGE_RECEIVE_MESSAGE_FIRST_ROW = "click_watch_manage_receive_message_first_row";


    /**
     * Example: fragmentId 2 sends Tab_Wechat under HomeTab. Codes 1 to 5 each send one event, and
     * anything else, including 0, logs "no find fragment" and sends nothing.
     */
    public static void reportHomeTab(Context context, int fragmentId) {
        LogUtil.d("clickHomeTabBehavior fragmentId:" + fragmentId);
        // Epoch milliseconds as a decimal string, read on each call rather than formatted as a
        // date.
        String startTime = String.valueOf(System.currentTimeMillis());

        switch (fragmentId) {
            case TAB_LOCATION_ALT_CODE:
                BehaviorUtil.countEvent(context, TAB_LOCATION, HOME_TAB, startTime, null);
                break;

            case TAB_WECHAT_CODE:
                BehaviorUtil.countEvent(context, TAB_WECHAT, HOME_TAB, startTime, null);
                break;

            case TAB_CALL_CODE:
                BehaviorUtil.countEvent(context, TAB_CALL, HOME_TAB, startTime, null);
                break;

            case TAB_DISCOVER_CODE:
                BehaviorUtil.countEvent(context, TAB_DISCOVER, HOME_TAB, startTime, null);
                break;

            case TAB_MORE_CODE:
                BehaviorUtil.countEvent(context, TAB_MORE, HOME_TAB, startTime, null);
                break;

            default:
                LogUtil.w("no find fragment");
                break;

        }
    }

    /**
     * Example: code 4 sends More_More_BindingCode and code 11 sends More_More_AddContact_Save,
     * both under MoreAdd. Case order does not matter because every label is distinct, and
     * unmatched codes only log a warning.
     */
    public static void reportMoreAdd(Context context, int code) {
        LogUtil.d("clickMoreBehavior code:" + code);
        String startTime = String.valueOf(System.currentTimeMillis());

        switch (code) {
            case CODE_ONE:
                BehaviorUtil.countEvent(context, MORE_MORE_NEW_WATCH, MORE_ADD, startTime, null);
                break;

            case CODE_ZERO:
                BehaviorUtil.countEvent(context, MORE_MORE_ADD_CONTACT, MORE_ADD, startTime, null);
                break;

            case CODE_THREE:
                BehaviorUtil.countEvent(context, MAIL_LIST_TRANSFER_SHORTCUT, MORE_ADD, startTime, null);
                break;

            case 4:
                BehaviorUtil.countEvent(context, MORE_MORE_BINDING_CODE, MORE_ADD, startTime, null);
                break;

            case CODE_TWO:
                BehaviorUtil.countEvent(context, MORE_MORE_UNTIE_WATCH, MORE_ADD, startTime, null);
                break;

            case 5:
                BehaviorUtil.countEvent(context, MORE_MORE_HELP, MORE_ADD, startTime, null);
                break;

            case MORE_MORE_CODE:
                BehaviorUtil.countEvent(context, MORE_MORE, MORE_ADD, startTime, null);
                break;

            case MORE_ADD_CONTACT_SAVE_CODE:
                BehaviorUtil.countEvent(context, MORE_MORE_ADD_CONTACT_SAVE, MORE_ADD, startTime, null);
                break;

            default:
                LogUtil.w("no find add code");
                break;

        }
    }

    /**
     * 分发“更多”里面的Behavior
     *
     * @param obj 系统功能时为功能id，第三方应用时为包名
     */
    public static void reportFunctionClick(Context context, boolean isNotSystemFunction, int type, Object obj) {
        // When the flag is true, obj is unboxed to int and passed to reportFunId. A null obj then
        // throws NullPointerException, and a non-Integer throws ClassCastException.
        if (isNotSystemFunction) {//系统功能
            LogUtil.v(TAG, "Big data statistics ,not system function...");
            reportFunId(context, (int) obj);
        } else {//第三方应用
            LogUtil.v(TAG, "Big data statistics ,system function...");
            // When the flag is false, obj and type go on unchanged, and reportI3AppMoreFunction
            // sends an event only when type is 3.
            reportI3AppMoreFunction(context, type, obj);
        }

    }

    /**
     * 第三方应用在更多里面的点击大数据
     * 这里的自定义参数是"package_name"
     */
    public static void reportI3AppMoreFunction(Context context, int type, Object packageNameObj) {
        // Any type other than 3 returns without sending or logging.
        if (type == 3) {
            // String.valueOf turns a null object into the text "null", so a null package name is
            // still reported, as that string.
            String packageName = String.valueOf(packageNameObj);
            String startTime = String.valueOf(System.currentTimeMillis());
            HashMap<String, String> params = new HashMap<>();
            params.put(PACKAGE_NAME, packageName);
            BehaviorUtil.countEvent(context, CLICK_I3_APP_MORE_FUNCTION_ICON, MORE_FUNCTION, startTime, params);
        }
    }

    /**
     * Example: funId 8 sends click_more_fun_question_feedback under MoreFunction, and funId 111111
     * sends click_baby_center_baby_head under BabyCenter. Unknown ids log "not find this id." and
     * send nothing.
     */
    public static void reportFunId(Context context, int funId) {
        String startTime = String.valueOf(System.currentTimeMillis());

        switch (funId) {
            case BABY_HEAD_CODE:
                BehaviorUtil.countEvent(context, CLICK_BABY_CENTER_BABY_HEAD, BABY_CENTER, startTime, null);
                break;

            case FunId.ACTIVITY_SQUARE:
                BehaviorUtil.countEvent(context, CLICK_ACTIVITY_SQUARE, BABY_CENTER, startTime, null);
                break;

            case FunId.BABY_INFO:
                BehaviorUtil.countEvent(context, CLICK_BABY_CENTER_BABY_INFO, BABY_CENTER, startTime, null);
                break;

            case FunId.WATCH_INFO:
                BehaviorUtil.countEvent(context, CLICK_BABY_CENTER_WATCH_INFO, BABY_CENTER, startTime, null);
                break;

            case FunId.FIRMWARE_UPDATE:
                BehaviorUtil.countEvent(context, CLICK_BABY_CENTER_FIRMWARE_UPDATE, BABY_CENTER, startTime, null);
                break;

            case FunId.BIND_AND_UNBIND:
                BehaviorUtil.countEvent(context, CLICK_BABY_CENTER_BIND_AND_UNBIND, BABY_CENTER, startTime, null);
                break;

            case FunId.MODE_CHANGE:
                BehaviorUtil.countEvent(context, CLICK_BABY_CENTER_MODE_CHANGE, BABY_CENTER, startTime, null);
                break;

            case FunId.APP_SETTING:
                BehaviorUtil.countEvent(context, CLICK_MORE_FUN_APP_SETTING, MORE_FUNCTION, startTime, null);
                break;

            case FunId.CONTACT_US_ID:
                BehaviorUtil.countEvent(context, CONTACT_US, MORE_FUNCTION, startTime, null);
                break;

            case FunId.QUESTION_FEEDBACK:
                BehaviorUtil.countEvent(context, CLICK_MORE_FUN_QUESTION_FEEDBACK, MORE_FUNCTION, startTime, null);
                break;

            case FunId.INTEGRAL_TASK:
                // The integral-task event name is a literal, and reportRightFunEvent sends the
                // same literal for its integral-task key, so both paths count as one event.
                BehaviorUtil.countEvent(context, "click_to_integral_task", MORE_FUNCTION, startTime, null);
                break;

            default:
                LogUtil.w("not find this id.");
                break;

        }
    }


    /**
     * 按功能Key统计更多里面的点击大数据
     */
    public static void reportRightFunEvent(Context context, String functionKey) {
        LogUtil.d("clickRightFunEvent "+functionKey);
        // TextUtils.isEmpty is true for null as well as "", so both return before any timestamp is
        // taken or any event sent. The key is still logged first.
        if (TextUtils.isEmpty(functionKey)) {
            return;
        }
        String startTime = String.valueOf(System.currentTimeMillis());
        // A String switch compares with equals, so keys must match exactly, including case and
        // whitespace. Keys with no case fall to the default, which sends nothing and logs nothing.
        switch (functionKey) {
            case "com.brirevan.motion":
                BehaviorUtil.countEvent(context, CLICK_MORE_FUN_DAILY_EXERCISE, MORE_FUNCTION, startTime, null);
                break;

            case "com.brirevan.realtime":
                BehaviorUtil.countEvent(context, CLICK_MORE_FUN_FUN_FORBIDDEN_NOW, MORE_FUNCTION, startTime, null);
                break;

            // This key and the dial key below send literal event names that have no constant in
            // this class.
            case "com.brirevan.app.mall":
                BehaviorUtil.countEvent(context, "More_AppStore", MORE_FUNCTION, startTime, null);
                break;
            case "com.brirevan.dial":
                BehaviorUtil.countEvent(context, "MoreFn_PhotoDial", MORE_FUNCTION, startTime, null);
                break;

            // Sends CLICK_WATCH_MANAGE_TIME_ON_OFF rather than CLICK_MORE_FUN_TIME_ON_OFF, still
            // under MORE_FUNCTION.
            case "com.brirevan.time.on.off":
                BehaviorUtil.countEvent(context, CLICK_WATCH_MANAGE_TIME_ON_OFF, MORE_FUNCTION, startTime, null);
                break;

            case "com.brirevan.school.guard":
                BehaviorUtil.countEvent(context, CLICK_MORE_FUN_SCHOOL_GUARD, MORE_FUNCTION, startTime, null);
                break;

            case "com.brirevan.water.remind":
                BehaviorUtil.countEvent(context, CLICK_MORE_FUN_DROP_WATER, MORE_FUNCTION, startTime, null);
                break;

            case "com.brirevan.life.plan":
                BehaviorUtil.countEvent(context, CLICK_MORE_FUN_LIFE_PLAN, MORE_FUNCTION, startTime, null);
                break;

            case "com.brirevan.wear.remind":
                BehaviorUtil.countEvent(context, CLICK_MORE_FUN_WEAR_CHECK, MORE_FUNCTION, startTime, null);
                break;

            case "com.brirevan.call.location":
                BehaviorUtil.countEvent(context, CLICK_MORE_FUN_CALL_LOCATION, MORE_FUNCTION, startTime, null);
                break;

            case "com.brirevan.watch.setting":
                BehaviorUtil.countEvent(context, CLICK_MORE_FUN_WATCH_SETTING, MORE_FUNCTION, startTime, null);
                break;

            case "com.brirevan.watch.wifi":
                BehaviorUtil.countEvent(context, CLICK_MORE_FUN_WATCH_WIFI, MORE_FUNCTION, startTime, null);
                break;

            case "com.brirevan.receive.message":
                BehaviorUtil.countEvent(context, CLICK_MORE_FUN_RECEIVE_MESSAGE, MORE_FUNCTION, startTime, null);
                break;

            case "com.brirevan.check.fare":
                BehaviorUtil.countEvent(context, CLICK_MORE_FUN_CHECK_FARE, MORE_FUNCTION, startTime, null);
                break;

            case "com.brirevan.contact":
                BehaviorUtil.countEvent(context, CLICK_MORE_FUN_WATCH_CONTACT, MORE_FUNCTION, startTime, null);
                break;
            // Sends the same event and module as reportFunId does for FunId.APP_SETTING. The
            // question-help and contact-us keys likewise match FunId.QUESTION_FEEDBACK and
            // FunId.CONTACT_US_ID.
            case "com.brirevan.app.setting":
                BehaviorUtil.countEvent(context, CLICK_MORE_FUN_APP_SETTING, MORE_FUNCTION, startTime, null);
                break;

            case "com.brirevan.question.help":
                BehaviorUtil.countEvent(context, CLICK_MORE_FUN_QUESTION_FEEDBACK, MORE_FUNCTION, startTime, null);
                break;

            case "com.brirevan.abroad.use":
                BehaviorUtil.countEvent(context, CLICK_MORE_FUN_GO_ABROAD_USE, MORE_FUNCTION, startTime, null);
                break;

            case " com.brirevan.watch.view.appmanager.AppManagerMainActivity":
                BehaviorUtil.countEvent(context, "More_AppManage", MORE_FUNCTION, startTime, null);
                break;

            // Uses a literal equal to the private SUN_ACTIVITY_OPEN constant.
            case "com.brirevan.outdooractivity":
                BehaviorUtil.countEvent(context, "SunActivity_Open", MORE_FUNCTION, startTime, null);
                break;

            case "com.brirevan.lost.manage":
                BehaviorUtil.countEvent(context, CLICK_WATCH_MANAGE_LOST_MANAGE, MORE_FUNCTION, startTime, null);
                break;

            case "com.brirevan.holiday.guard":
                BehaviorUtil.countEvent(context, CLICK_MORE_FUN_VACATION_GUARD, MORE_FUNCTION, startTime, null);
                break;

            case "com.brirevan.sensor.call":
                BehaviorUtil.countEvent(context, CLICK_WATCH_MANAGE_SENSOR_CONNECT, MORE_FUNCTION, startTime, null);
                break;

            case "com.brirevan.fun.forbid":
                BehaviorUtil.countEvent(context, CLICK_MORE_FUN_FUN_FORBIDDEN, MORE_FUNCTION, startTime, null);
                break;

            case "com.brirevan.refuse.stranger":
                BehaviorUtil.countEvent(context, CLICK_MORE_FUN_REFUSE_STRANGER, MORE_FUNCTION, startTime, null);
                break;

            case "com.brirevan.class.mode":
                BehaviorUtil.countEvent(context, CLICK_MORE_FUN_CLASS_FORBIDDEN, MORE_FUNCTION, startTime, null);
                break;

            case "com.brirevan.auto.call":
                BehaviorUtil.countEvent(context, CLICK_MORE_FUN_AUTO_CONNECT, MORE_FUNCTION, startTime, null);
                break;

            case "com.brirevan.reserve.electric":
                BehaviorUtil.countEvent(context, CLICK_MORE_FUN_CONVERSE_ELERTRIC, MORE_FUNCTION, startTime, null);
                break;

            // This key and the next three report under BABY_CENTER instead of MORE_FUNCTION,
            // sending the same events that reportFunId sends for FunId values 0, 1, 3 and 4.
            case "com.brirevan.integral.square":
                BehaviorUtil.countEvent(context, CLICK_ACTIVITY_SQUARE, BABY_CENTER, startTime, null);
                break;

            case "com.brirevan.baby.info":
                BehaviorUtil.countEvent(context, CLICK_BABY_CENTER_BABY_INFO, BABY_CENTER, startTime, null);
                break;

            case "com.brirevan.watch.version":
                BehaviorUtil.countEvent(context, CLICK_BABY_CENTER_FIRMWARE_UPDATE, BABY_CENTER, startTime, null);
                break;

            case "com.brirevan.bind.or.unbind":
                BehaviorUtil.countEvent(context, CLICK_BABY_CENTER_BIND_AND_UNBIND, BABY_CENTER, startTime, null);
                break;

            case "com.brirevan.contact.us":
                BehaviorUtil.countEvent(context, CONTACT_US, MORE_FUNCTION, startTime, null);
                break;

            case "com.brirevan.integral.task":
                BehaviorUtil.countEvent(context, "click_to_integral_task", MORE_FUNCTION, startTime, null);
                break;

            default:
                break;

        }
    }

    public static void reportNothing(Context context, String startTime){
        String.valueOf(System.currentTimeMillis());
    }

    /**
     * Example: dealType 0 sends baby_center_watch_switch under BabyCenter, and 1 sends
     * click_home_motion_line_chart under HomePage. Any other value only logs at verbose level.
     */
    public static void reportHomeDealType(Context context, int dealType){
        String startTime = String.valueOf(System.currentTimeMillis());
        switch (dealType) {
            case 0:
                BehaviorUtil.countEvent(context, BABY_CENTER_WATCH_SWITCH, BABY_CENTER, startTime, null);
                break;
            case 1:
                BehaviorUtil.countEvent(context, CLICK_HOME_MOTION_LINE_CHART, HOME_PAGE, startTime, null);
                break;
            default:
                LogUtil.v(TAG, "Unknown deal type...");
                break;
        }
    }
}

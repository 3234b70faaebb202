/*
 * Maps integer codes from the baby profile, baby center, binding and watch version screens to
 * analytics events, and hands each one to BehaviorUtil. Each static method switches on the
 * caller's code, picks an event name and a module tag from the private constants, and makes at
 * most one BehaviorUtil call. That call is a plain click event, or a count or custom event that
 * carries the caller's map. The public codes are the vocabulary shared between the screens and
 * this class. The same number can select different events in different methods, so a code must go
 * to the method that handles it. Nothing is stored between calls.
 */
package com.brirevan.watch.third.behavior.Baby;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;

import java.util.HashMap;

public class BabyInfoBeh {

    /************************************** module name **************************************/
    final private static String MODULE_DETAIL = "baby_info";
    /**
     * Module tags filed with each event. Profile clicks and the two watch-update custom events use
     * baby_info. Binding clicks use bind_or_unbind. The change-watch and add-watch clicks and the
     * count events use baby_center. The upgrade button click uses watch_version, and the
     * lost-manage switch uses lost_manage.
     */
    final private static String BIND_OR_UNBIND_MODULE = "bind_or_unbind";
    final private static String WATCH_VERSION_MODULE = "watch_version";
    final private static String BABY_CENTER_MODULE = "baby_center";
    final private static String LOST_MANAGE_MODULE = "lost_manage";

    /************************************** event name **************************************/
    final private static String HEAD = "baby_info_head";
    /**
     * Event names for reportBabyInfoClick. The unsuffixed HEAD, NAME, SEX and BIRTHDAY names, plus
     * the phone and grade row events, are sent when the row itself is tapped, matched by its R.id.
     * The _cancel, _ok and similar names are sent for the small ACTION codes reported from the
     * dialogs.
     */
    final private static String HEAD_CAMERA_EVENT = "baby_info_head_camera";
    final private static String HEAD_ALBUM_EVENT = "baby_info_head_album";
    final private static String NAME = "baby_info_name";
    final private static String NAME_CANCEL_EVENT = "baby_info_name_cancel";
    final private static String NAME_OK_EVENT = "baby_info_name_ok";
    final private static String PHONE_NUM_EVENT = "baby_info_phone_num";
    final private static String PHONE_NUM_KNOW_EVENT = "baby_info_phone_num_know";
    final private static String PHONE_NUM_CANCEL_EVENT = "baby_info_phone_num_cancel";
    final private static String PHONE_NUM_OK_EVENT = "baby_info_phone_num_ok";
    final private static String SCHOOL_EVENT = "baby_info_school";
    /**
     * Sent as a count event by reportBabyCenterCount, together with the caller's map, rather than
     * as a click.
     */
    final private static String CLASS_EVENT = "baby_info_class";
    final private static String SEX = "baby_info_sex";
    final private static String SEX_FEMALE_EVENT = "baby_info_sex_female";
    final private static String SEX_MALE_EVENT = "baby_info_sex_male";
    final private static String SEX_CANCEL_EVENT = "baby_info_sex_cancel";
    final private static String BIRTHDAY = "baby_info_birthday";
    final private static String BIRTHDAY_CANCEL_EVENT = "baby_info_birthday_cancel";
    final private static String GRADE_EVENT = "baby_info_grade";
    final private static String BABY_UNBIND_EVENT = "baby_unbind";
    final private static String BABY_DISMISS_FAMILY_EVENT = "baby_dismiss_family";
    final private static String HOME_EVENT = "baby_info_home";

    //保存按钮
    final private static String BIRTHDAY_OK_EVENT = "baby_info_birthday_ok";
    final private static String GRADE_CANCEL_EVENT = "baby_info_grade_cancel";
    final private static String GRADE_OK_EVENT = "baby_info_grade_ok";

    /**
     * Both task events go out through reportBabyCenterCount under the baby_center module, carrying
     * the caller's map.
     */
    final private static String FINISH_BABY_INFO_TASK_EVENT = "from_integraltask_finish_baby_info";//完善详细资料
    final private static String FINISH_USUAL_LOCATION_TASK_EVENT = "from_integraltask_finish_usual_location";//设置关注地点

    //设置常用网络
    final private static String HOME_WIFI_EVENT = "baby_info_homewifi";//常用网络保存

    //手表解绑
    final private static String WATCH_UNBIND_EVENT = "baby_unbind_WatchUnbind";

    //手表版本
    final private static String WATCH_AGREE_UPGRADE_EVENT = "watch_agree_upgrade";
    final private static String WATCH_DISAGREE_UPGRADE_EVENT = "watch_disagree_upgrade";
    /**
     * Sent through customEvent under baby_info with whatever map the caller supplies.
     */
    final private static String WATCH_AUTOUPDATE_SWITCH_EVENT = "watch_autoupdate_switch";
    final private static String WATCH_CLICK_UPDATE_BUTTON_EVENT = "watch_click_update_button";

    /**
     * Sent as click events by reportBabyBindClick, but filed under baby_center rather than
     * bind_or_unbind.
     */
    final private static String BABY_CENTER_CHANGE_WATCH_EVENT = "baby_center_change_watch";
    final private static String BABY_CENTER_ADD_WATCH_EVENT = "baby_center_add_watch";

    /**
     * The one event filed under lost_manage, sent by customEvent with the caller's map.
     */
    final private static String LOST_MANAGE_SWITCH_EVENT = "lost_manage_switch";

    /************************************** event action **************************************/
    final public static int ACTION_CLASS = 1;
    /**
     * Codes 1 to 3 are handled by reportBabyCenterCount. Code 1 is also the value of
     * ACTION_HEAD_CAMERA, so passing 1 to reportBabyInfoClick records the head camera event
     * instead.
     */
    final public static int ACTION_FINISH_BABY_INFO = 2;
    final public static int ACTION_FINISH_USUAL_LOCATION = 3;

    /************************************** key client ref name **************************************/
    final public static int ACTION_HEAD_CAMERA = 1;
    /**
     * Codes for reportBabyInfoClick, reportBabyBindClick and customEvent. A value means something
     * only with the method that handles it. For example, 23 records the home wifi event in
     * reportBabyInfoClick but the change watch event in reportBabyBindClick.
     */
    final public static int ACTION_HEAD_ALBUM = 2;
    final public static int ACTION_NAME_CANCEL = 3;
    final public static int ACTION_NAME_OK = 4;
    final public static int ACTION_PHONE_NUM_CANCEL = 5;
    final public static int ACTION_PHONE_NUM_OK = 6;
    final public static int ACTION_PHONE_NUM_KNOW = 7;
    final public static int ACTION_SEX_FEMALE = 8;
    final public static int ACTION_SEX_MALE = 9;
    final public static int ACTION_SEX_CANCEL = 16;
    final public static int ACTION_BIRTHDAY_CANCEL = 17;
    final public static int ACTION_BIRTHDAY_OK = 18;
    final public static int ACTION_GRADE_CANCEL = 19;
    final public static int ACTION_GRADE_OK = 20;
    final public static int ACTION_BABY_UNBIND = 21;
    final public static int ACTION_DISMISS_FAMILY = 22;
    final public static int ACTION_HOME_WIFI = 23;
    final public static int ACTION_CHANGE_WATCH = 23;
    final public static int ACTION_ADD_WATCH = 24;
    final public static int ACTION_AUTOUPDATE_SWITCH = 25;
    final public static int ACTION_CLICK_UPDATE = 32;
    final public static int ACTION_UNBIND_WATCH = 34;
    final public static int ACTION_LOST_MANAGE_SWITCH = 33;

    /**
     * Holds 22, the same value as ACTION_DISMISS_FAMILY, so any reporting method that receives it
     * takes the case for that code.
     */
    final public static int ID_HOME = 22;
    //取消绑定的client ref
    final public static int UNBIND = 21;

    /**
     * Records one click event under baby_info for the given code, or logs at info level and sends
     * nothing when no case matches. The type can be one of the small ACTION codes or an Android
     * view id.
     */
    public static void reportBabyInfoClick(Context context, int type) {
        switch (type) {
            case ACTION_HEAD_CAMERA:
                BehaviorUtil.clickEvent(context, HEAD_CAMERA_EVENT, MODULE_DETAIL, null);
                break;
            case ACTION_HEAD_ALBUM:
                BehaviorUtil.clickEvent(context, HEAD_ALBUM_EVENT, MODULE_DETAIL, null);
                break;
            case ACTION_NAME_CANCEL:
                BehaviorUtil.clickEvent(context, NAME_CANCEL_EVENT, MODULE_DETAIL, null);
                break;
            case ACTION_NAME_OK:
                BehaviorUtil.clickEvent(context, NAME_OK_EVENT, MODULE_DETAIL, null);
                break;
            case ACTION_PHONE_NUM_CANCEL:
                BehaviorUtil.clickEvent(context, PHONE_NUM_CANCEL_EVENT, MODULE_DETAIL, null);
                break;
            case ACTION_PHONE_NUM_OK:
                BehaviorUtil.clickEvent(context, PHONE_NUM_OK_EVENT, MODULE_DETAIL, null);
                break;
            case ACTION_PHONE_NUM_KNOW:
                BehaviorUtil.clickEvent(context, PHONE_NUM_KNOW_EVENT, MODULE_DETAIL, null);
                break;
            case ACTION_SEX_FEMALE:
                BehaviorUtil.clickEvent(context, SEX_FEMALE_EVENT, MODULE_DETAIL, null);
                break;
            case ACTION_SEX_MALE:
                BehaviorUtil.clickEvent(context, SEX_MALE_EVENT, MODULE_DETAIL, null);
                break;
            case ACTION_SEX_CANCEL:
                BehaviorUtil.clickEvent(context, SEX_CANCEL_EVENT, MODULE_DETAIL, null);
                break;
            case ACTION_BIRTHDAY_CANCEL:
                BehaviorUtil.clickEvent(context, BIRTHDAY_CANCEL_EVENT, MODULE_DETAIL, null);
                break;
            case ACTION_BIRTHDAY_OK:
                BehaviorUtil.clickEvent(context, BIRTHDAY_OK_EVENT, MODULE_DETAIL, null);
                break;
            case ACTION_GRADE_CANCEL:
                BehaviorUtil.clickEvent(context, GRADE_CANCEL_EVENT, MODULE_DETAIL, null);
                break;
            case ACTION_GRADE_OK:
                BehaviorUtil.clickEvent(context, GRADE_OK_EVENT, MODULE_DETAIL, null);
                break;
            case ACTION_BABY_UNBIND:
                BehaviorUtil.clickEvent(context, SCHOOL_EVENT, MODULE_DETAIL, null);
                break;
            case ACTION_DISMISS_FAMILY:
                BehaviorUtil.clickEvent(context, HOME_EVENT, MODULE_DETAIL, null);
                break;
            case ACTION_HOME_WIFI:
                BehaviorUtil.clickEvent(context, HOME_WIFI_EVENT, MODULE_DETAIL, null);
                break;
            // Java rejects duplicate case labels, so these R.id values compile here only because
            // they differ from every small code above in this switch.
            case R.id.rl_name_and_head:
                BehaviorUtil.clickEvent(context, HEAD, MODULE_DETAIL, null);
                break;
            case R.id.baby_info_name:
                BehaviorUtil.clickEvent(context, NAME, MODULE_DETAIL, null);
                break;
            case R.id.rl_phone_number:
                BehaviorUtil.clickEvent(context, PHONE_NUM_EVENT, MODULE_DETAIL, null);
                break;
            case R.id.baby_info_sex:
                BehaviorUtil.clickEvent(context, SEX, MODULE_DETAIL, null);
                break;
            case R.id.baby_info_birthday:
                BehaviorUtil.clickEvent(context, BIRTHDAY, MODULE_DETAIL, null);
                break;
            case R.id.baby_info_grade:
                BehaviorUtil.clickEvent(context, GRADE_EVENT, MODULE_DETAIL, null);
                break;
            default:
                // An unmatched code produces just this info log line; no event is sent.
                LogUtil.i("invalid behavior type");
                break;
        }
    }

    /**
     * Sends a count event under baby_center with the caller's map for codes 1 to 3. Any other code
     * is dropped silently, with no log line, unlike the other methods.
     */
    public static void reportBabyCenterCount(Context context,  HashMap<String, String> map, int type) {
        switch (type) {
            case ACTION_CLASS:
                BehaviorUtil.countEvent(context, CLASS_EVENT, BABY_CENTER_MODULE, null, map);
                break;
            case ACTION_FINISH_BABY_INFO:
                BehaviorUtil.countEvent(context, FINISH_BABY_INFO_TASK_EVENT, BABY_CENTER_MODULE, null, map);
                break;
            case ACTION_FINISH_USUAL_LOCATION:
                BehaviorUtil.countEvent(context, FINISH_USUAL_LOCATION_TASK_EVENT, BABY_CENTER_MODULE, null, map);
                break;
            default:
                break;
        }
    }

    /**
     * Records binding and watch management clicks. Code 21 here yields baby_unbind and code 22
     * yields baby_dismiss_family. These are different events from the ones the same numbers select
     * in reportBabyInfoClick.
     */
    public static void reportBabyBindClick(Context context, int type) {
        switch (type) {
            case ACTION_BABY_UNBIND:
                BehaviorUtil.clickEvent(context, BABY_UNBIND_EVENT, BIND_OR_UNBIND_MODULE, null);
                break;
            case ACTION_DISMISS_FAMILY://家长解散群组
                BehaviorUtil.clickEvent(context, BABY_DISMISS_FAMILY_EVENT, BIND_OR_UNBIND_MODULE, null);
                break;
            case ACTION_CHANGE_WATCH:
                BehaviorUtil.clickEvent(context, BABY_CENTER_CHANGE_WATCH_EVENT, BABY_CENTER_MODULE, null);
                break;
            case ACTION_ADD_WATCH:
                BehaviorUtil.clickEvent(context, BABY_CENTER_ADD_WATCH_EVENT, BABY_CENTER_MODULE, null);
                break;
            // A view id mixed in with the numeric codes. Tapping the upgrade button records the
            // agree upgrade event under watch_version.
            case R.id.tv_watch_version_content_button_updata:
                BehaviorUtil.clickEvent(context, WATCH_AGREE_UPGRADE_EVENT, WATCH_VERSION_MODULE, null);
                break;
            case ACTION_UNBIND_WATCH:
                BehaviorUtil.clickEvent(context, WATCH_UNBIND_EVENT, BIND_OR_UNBIND_MODULE, null);
                break;
            default:
                LogUtil.i("invalid behavior type");
                break;
        }
    }

    /**
     * Forwards the caller's map as a custom event. Update button and auto update codes go under
     * baby_info, and code 33 goes under lost_manage. Unknown codes are only logged.
     */
    public static void customEvent(Context context, int type, HashMap<String, String> map) {
        switch (type) {
            case ACTION_CLICK_UPDATE:
                BehaviorUtil.customEvent(context, WATCH_CLICK_UPDATE_BUTTON_EVENT, MODULE_DETAIL, null, map);
                break;
            case ACTION_AUTOUPDATE_SWITCH:
                BehaviorUtil.customEvent(context, WATCH_AUTOUPDATE_SWITCH_EVENT, MODULE_DETAIL, null, map);
                break;
            case ACTION_LOST_MANAGE_SWITCH:
                BehaviorUtil.customEvent(context, LOST_MANAGE_SWITCH_EVENT, LOST_MANAGE_MODULE, null, map);
                break;
            default:
                LogUtil.i("invalid behavior type");
                break;
        }
    }
}

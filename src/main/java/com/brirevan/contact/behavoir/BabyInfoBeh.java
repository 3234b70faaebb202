/*
 * Turns baby info action codes into named click events and reports them through BehaviorUtil under
 * the baby_info module; callers pass one of the ACTION_ constants.
 */
package com.brirevan.contact.behavoir;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;

/**
 * 在通讯录里修改宝贝资料时的埋点
 */
public class BabyInfoBeh {

    /**
     * Module name sent with every event from this class.
     */
    private static final String MODULE_DETAIL = "baby_info";

    public static final int ACTION_NAME_CANCEL = 3;
    public static final int ACTION_NAME_OK = 4;
    public static final int ACTION_PHONE_NUM_CANCEL = 5;
    public static final int ACTION_PHONE_NUM_OK = 6;
    public static final int ACTION_PHONE_NUM_KNOW = 7;

    /**
     * Reports the click; an unknown type is only logged.
     */
    public static void countClick(Context context, int type) {
        String event;
        // Each known action maps to one fixed event name; any other value is logged and returns
        // early, so nothing is reported.
        switch (type) {
            case ACTION_NAME_CANCEL:
                event = "baby_info_name_cancel";
                break;
            case ACTION_NAME_OK:
                event = "baby_info_name_ok";
                break;
            case ACTION_PHONE_NUM_CANCEL:
                event = "baby_info_phone_num_cancel";
                break;
            case ACTION_PHONE_NUM_OK:
                event = "baby_info_phone_num_ok";
                break;
            case ACTION_PHONE_NUM_KNOW:
                event = "baby_info_phone_num_know";
                break;
            default:
                LogUtil.i("invalid behavior type " + type);
                return;
        }
        BehaviorUtil.clickEvent(context, event, MODULE_DETAIL, null);
    }
}

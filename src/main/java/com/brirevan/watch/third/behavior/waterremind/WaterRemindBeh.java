/*
 * Reports the water reminder switch to the big-data counter under the waterremind module. Callers
 * pass one of the TYPE_ constants, and reportWaterRemind picks the matching event name. A tap on
 * the switch and its later success or failure are therefore counted as separate events.
 */
package com.brirevan.watch.third.behavior.waterremind;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

public class WaterRemindBeh {

    private static final String MODULE_DETAIL = "waterremind";

    public static final int TYPE_RECORD_OPEN = 1;
    public static final int TYPE_RECORD_CLOSE = 2;
    public static final int TYPE_BUTTON_OPENED = 3;
    public static final int TYPE_BUTTON_CLOSED = 4;
    public static final int TYPE_BUTTON_OPENED_SUCCEED = 5;
    public static final int TYPE_BUTTON_CLOSED_SUCCEED = 6;
    public static final int TYPE_BUTTON_OPENED_FAIL = 7;
    public static final int TYPE_BUTTON_CLOSED_FAIL = 8;

    /**
     * The event names are public, so they can also be read outside this class.
     */
    public static final String RECORD_OPEN = "record_water_status_open";
    public static final String RECORD_CLOSE = "record_water_status_close";
    public static final String BUTTON_OPENED = "waterRemindButtonOpened";
    public static final String BUTTON_CLOSED = "waterRemindButtonClosed";
    public static final String BUTTON_OPENED_SUCCEED = "waterRemindButtonOpenedSucceed";
    public static final String BUTTON_CLOSED_SUCCEED = "waterRemindButtonClosedSucceed";
    public static final String BUTTON_OPENED_FAIL = "waterRemindButtonOpenedFail";
    public static final String BUTTON_CLOSED_FAIL = "waterRemindButtonClosedFail";


    /**
     * 饮水提醒开关
     */
    public static void reportWaterRemind(Context context, int type) {
        // Each handled type maps to exactly one event name with no extra data; for example,
        // TYPE_BUTTON_OPENED_FAIL (7) sends waterRemindButtonOpenedFail. A type with no case,
        // meaning any value outside 3 to 8, reaches the empty default and sends nothing.
        switch (type) {
            case TYPE_BUTTON_OPENED:
                BehaviorUtil.countEvent(context, BUTTON_OPENED, MODULE_DETAIL);
                break;
            case TYPE_BUTTON_CLOSED:
                BehaviorUtil.countEvent(context, BUTTON_CLOSED, MODULE_DETAIL);
                break;
            case TYPE_BUTTON_OPENED_SUCCEED:
                BehaviorUtil.countEvent(context, BUTTON_OPENED_SUCCEED, MODULE_DETAIL);
                break;
            case TYPE_BUTTON_CLOSED_SUCCEED:
                BehaviorUtil.countEvent(context, BUTTON_CLOSED_SUCCEED, MODULE_DETAIL);
                break;
            case TYPE_BUTTON_OPENED_FAIL:
                BehaviorUtil.countEvent(context, BUTTON_OPENED_FAIL, MODULE_DETAIL);
                break;
            case TYPE_BUTTON_CLOSED_FAIL:
                BehaviorUtil.countEvent(context, BUTTON_CLOSED_FAIL, MODULE_DETAIL);
                break;
            default:
        }
    }

}

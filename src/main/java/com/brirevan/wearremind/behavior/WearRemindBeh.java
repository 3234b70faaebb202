/*
 * Turns numeric wear-reminder action codes into named analytics events. Callers pass one of the
 * action constants below to countAction, which picks the matching event name string and records it
 * through BehaviorUtil.countEvent, always tagged with the same module value. Each action code has
 * exactly one event name. Codes without a case are dropped, so a new event needs both a constant
 * and a switch case.
 */
package com.brirevan.wearremind.behavior;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

public class WearRemindBeh {

    /*用户打开*/
    public static final String wearingRemindUserOpen = "WearingRemindUserOpen";
    /*用户关闭*/
    public static final String wearingRemindUserClosed = "WearingRemindUserClosed";
    /*想控打开成功*/
    public static final String wearingRemindDidOpenedSucceed = "WearingRemindDidOpenedSucceed";
    /*想控打开失败*/
    public static final String wearingRemindDidOpenedFail = "WearingRemindDidOpenedFail";
    /*想控关闭成功*/
    public static final String wearingRemindDidClosedSucceed = "WearingRemindDidClosedSucceed";
    /*想控关闭失败*/
    public static final String wearingRemindDidClosedFail = "WearingRemindDidClosedFail";
    /*表现保存*/
    public static final String wearingRemindSave = "WearingRemindSave";
    /*表现保存成功*/
    public static final String wearingRemindSaveSucceed = "WearingRemindSaveSucceed";
    /*表现保存失败*/
    public static final String wearingRemindSaveFail = "WearingRemindSaveFail";
    /*重新获取*/
    public static final String wearingRemindGetAgain = "WearingRemindGetAgain";
    /*设置按钮*/
    public static final String wearingRemindSeetingButton = "WearingRemindSeetingButton";


    /**
     * Module tag sent with every event this class records, so all wear-reminder events are grouped
     * under one value.
     */
    private static final String MODULE_DETAIL = "wearremind";
    /**
     * Action codes are arbitrary ints that only need to be distinct inside countAction's switch.
     * The values used are 1 to 9, 16 and 17; any other number counts nothing.
     */
    public static final int actionUserClosed = 2;
    public static final int actionSave = 7;
    public static final int actionSaveSucceed = 8;
    public static final int actionSaveFail = 9;
    public static final int actionGetAgain = 16;
    public static final int actionSeetingButton = 17;

    public static final int actionUserOpen = 1;
    public static final int actionDidOpenedSucceed = 3;
    public static final int actionDidOpenedFail = 4;
    public static final int actionDidClosedSucceed = 5;
    public static final int actionDidClosedFail = 6;



    /**
     * Looks up the event name for the given action code and records it once for the wear-reminder
     * module. For example, actionSave (7) records "WearingRemindSave". Calling it twice counts the
     * event twice.
     */
    public static void countAction(Context context, int action) {
        switch (action) {
            case actionUserOpen:
                BehaviorUtil.countEvent(context, wearingRemindUserOpen, MODULE_DETAIL);
                break;
            case actionUserClosed:
                BehaviorUtil.countEvent(context, wearingRemindUserClosed, MODULE_DETAIL);
                break;
            case actionDidOpenedSucceed:
                BehaviorUtil.countEvent(context, wearingRemindDidOpenedSucceed, MODULE_DETAIL);
                break;
            case actionDidOpenedFail:
                BehaviorUtil.countEvent(context, wearingRemindDidOpenedFail, MODULE_DETAIL);
                break;
            case actionDidClosedSucceed:
                BehaviorUtil.countEvent(context, wearingRemindDidClosedSucceed, MODULE_DETAIL);
                break;
            case actionDidClosedFail:
                BehaviorUtil.countEvent(context, wearingRemindDidClosedFail, MODULE_DETAIL);
                break;
            case actionSave:
                BehaviorUtil.countEvent(context, wearingRemindSave, MODULE_DETAIL);
                break;
            case actionSaveSucceed:
                BehaviorUtil.countEvent(context, wearingRemindSaveSucceed, MODULE_DETAIL);
                break;
            case actionSaveFail:
                BehaviorUtil.countEvent(context, wearingRemindSaveFail, MODULE_DETAIL);
                break;
            case actionGetAgain:
                BehaviorUtil.countEvent(context, wearingRemindGetAgain, MODULE_DETAIL);
                break;
            case actionSeetingButton:
                BehaviorUtil.countEvent(context, wearingRemindSeetingButton, MODULE_DETAIL);
                break;
            // Unknown codes are ignored silently rather than raising an error or recording a
            // generic event.
            default:
                break;
        }
    }
}

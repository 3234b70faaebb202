/*
 * Reports multiple-mode events through BehaviorUtil.countEvent under the module key
 * multiple_class_mode. A single static method switches on an int type code and picks one
 * event-name constant. For the legal-holiday and call-switch codes, it also attaches a one-entry
 * property map built from the caller's value. Nothing is stored between calls.
 */
package com.brirevan.watch.third.behavior.classmode;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

import java.util.HashMap;

public class ClassModeBeh {
    private static final String MODULE_DETAIL = "multiple_class_mode";

    /** 开启多重模式成功 */
    public static final String OPEN_SUCCEED_EVENT = "ForbidMore_OpenSucceed";

    /** 开启多重模式失败 */
    public static final String OPEN_FAIL_EVENT = "ForbidMore_OpenFail";

    /** 关闭多重模式成功 */
    public static final String CLOSED_SUCCEED_EVENT = "ForbidMore_ClosedSucceed";

    /** 关闭多重模式失败 */
    public static final String CLOSED_FAIL_EVENT = "ForbidMore_ClosedFail";

    /** 更新多重模式成功 */
    public static final String UPDATE_SUCCEED_EVENT = "ForbidMore_UpdateSucceed";

    /** 更新多重模式失败 */
    public static final String UPDATE_FAIL_EVENT = "ForbidMore_UpdateFail";

    /** 点击添加多重模式 */
    public static final String ADD_CLICK_EVENT = "ForbidMore_Add_Click";

    /** 添加多重模式成功 */
    public static final String ADD_SUCCEED_EVENT = "ForbidMore_AddSucceed";

    /** 添加多重模式失败 */
    public static final String ADD_FAIL_EVENT = "ForbidMore_AddFail";

    /** 删除多重模式成功 */
    public static final String DELETE_SUCCEED_EVENT = "ForbidMore_DeleteSucceed";

    /** 删除多重模式失败 */
    public static final String DELETE_FAIL_EVENT = "ForbidMore_DeleteFail";

    /** 多重模式点击设置节假日上课 */
    public static final String LEGAL_HOLIDAY_EVENT = "ForbidMore_LegalHoliday";

    /** 多重模式点击来电通话开关 */
    public static final String CALL_SWITCH_EVENT = "ForbidMore_CallSwitch";

    /**
     * These type codes do not follow declaration order: add and delete take 5 to 8, update takes 9
     * and 16, and the rest take 17 to 19. They also differ from ClassDisableBeh for similar
     * events; update success is 9 here but 5 there. Each value must stay distinct for the switch
     * to compile.
     */
    public static final int OPEN_SUCCEED_TYPE = 1;

    public static final int OPEN_FAIL_TYPE = 2;

    public static final int CLOSED_SUCCEED_TYPE = 3;

    public static final int CLOSED_FAIL_TYPE = 4;

    public static final int UPDATE_SUCCEED_TYPE = 9;

    public static final int UPDATE_FAIL_TYPE = 16;

    public static final int LEGAL_HOLIDAY_TYPE = 17;

    public static final int ADD_SUCCEED_TYPE = 5;

    public static final int ADD_FAIL_TYPE = 6;

    public static final int DELETE_SUCCEED_TYPE = 7;

    public static final int DELETE_FAIL_TYPE = 8;

    public static final int ADD_CLICK_TYPE = 18;

    public static final int CALL_SWITCH_TYPE = 19;


    /**
     * value matters only for LEGAL_HOLIDAY_TYPE and CALL_SWITCH_TYPE. A code that equals none of
     * the thirteen type constants matches no case and sends nothing.
     */
    public static void reportClassModeEvent(Context context, int code, Object value){
        switch (code){
            case OPEN_SUCCEED_TYPE:
                BehaviorUtil.countEvent(context, OPEN_SUCCEED_EVENT, MODULE_DETAIL);
                break;

            case OPEN_FAIL_TYPE:
                BehaviorUtil.countEvent(context, OPEN_FAIL_EVENT, MODULE_DETAIL);
                break;

            case CLOSED_SUCCEED_TYPE:
                BehaviorUtil.countEvent(context, CLOSED_SUCCEED_EVENT, MODULE_DETAIL);
                break;

            case CLOSED_FAIL_TYPE:
                BehaviorUtil.countEvent(context, CLOSED_FAIL_EVENT, MODULE_DETAIL);
                break;

            case ADD_SUCCEED_TYPE:
                BehaviorUtil.countEvent(context, ADD_SUCCEED_EVENT, MODULE_DETAIL);
                break;

            case ADD_FAIL_TYPE:
                BehaviorUtil.countEvent(context, ADD_FAIL_EVENT, MODULE_DETAIL);
                break;

            case DELETE_SUCCEED_TYPE:
                BehaviorUtil.countEvent(context, DELETE_SUCCEED_EVENT, MODULE_DETAIL);
                break;

            case DELETE_FAIL_TYPE:
                BehaviorUtil.countEvent(context, DELETE_FAIL_EVENT, MODULE_DETAIL);
                break;

            case UPDATE_SUCCEED_TYPE:
                BehaviorUtil.countEvent(context, UPDATE_SUCCEED_EVENT, MODULE_DETAIL);
                break;

            case UPDATE_FAIL_TYPE:
                BehaviorUtil.countEvent(context, UPDATE_FAIL_EVENT, MODULE_DETAIL);
                break;

            case LEGAL_HOLIDAY_TYPE:
                HashMap<String,String> properties = new HashMap<>();
                // Concatenation yields text for any object, so Boolean false is sent as "false"
                // and null as "null".
                properties.put("legal_holiday_value", value+"");
                // Uses the five-argument form: null in the fourth position and the one-entry map
                // in the fifth, as in ClassDisableBeh.
                BehaviorUtil.countEvent(context, LEGAL_HOLIDAY_EVENT, MODULE_DETAIL, null, properties);
                break;

            // ADD_CLICK_TYPE is 18 although its event constant is declared before the delete
            // events. The switch matches by value, so the order of cases does not matter.
            case ADD_CLICK_TYPE:
                BehaviorUtil.countEvent(context, ADD_CLICK_EVENT, MODULE_DETAIL);
                break;

            case CALL_SWITCH_TYPE:
                HashMap<String,String> propert = new HashMap<>();
                // Uses the same conversion as the holiday case but under the key
                // call_switch_value, so a value of 1 is sent as "1".
                propert.put("call_switch_value", value+"");
                BehaviorUtil.countEvent(context, CALL_SWITCH_EVENT, MODULE_DETAIL, null, propert);
                break;
        }
    }

}

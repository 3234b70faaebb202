/*
 * Turns one integer code into one analytics event for the holiday-guard module. reportHolidayGuard
 * switches over two code families. ACTION codes 1 to 4 record user actions and pass a formatted
 * timestamp with null params. Result codes 5 to 9 and 16 to 20 record success or failure of open,
 * close, add, delete and update, and use the overload without a timestamp. Each matched case sends
 * exactly one event with MODULE_DETAIL as the module.
 */
package com.brirevan.watch.third.behavior.holidayguard;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 休学日看护大数据
 */

public class HolidayGuardBeh {

    /** 休学日模块 **/
    private static final String MODULE_DETAIL = "holidayguard";

    /** 新增返校日 **/
    public static final String RECORD_ADD_EVENT = "record_holiday_guard_add";

    /** 删除返校日 **/
    public static final String RECORD_DELETE_EVENT = "record_holiday_guard_delete";

    /** 更新返校日 **/
    public static final String RECORD_UPDATE_EVENT = "record_holiday_guard_update";

    /** 返校日选择Wifi **/
    public static final String RECORD_CHOICE_WIFI_EVENT = "record_holiday_guard_choice_wifi";


    /** 打开休学日看护 **/
    public static final String OPEN_SUCCEED_EVENT = "VacationGuard_OpenSucceed";

    /** 打开休学日看护 **/
    public static final String OPEN_FAIL_EVENT = "VacationGuard_OpenFail";

    /** 关闭休学日看护 **/
    public static final String CLOSED_SUCCEED_EVENT = "VacationGuard_ClosedSucceed";

    /** 关闭休学日看护 **/
    public static final String CLOSED_FAIL_EVENT = "VacationGuard_ClosedFail";

    /** 新增返校日 **/
    public static final String ADD_SUCCEED_EVENT = "VacationGuard_AddSucceed";

    /** 新增返校日 **/
    public static final String ADD_FAIL_EVENT = "VacationGuard_AddFail";

    /** 删除返校日 **/
    public static final String DELETE_SUCCEED_EVENT = "VacationGuard_DeleteSucceed";

    /** 删除返校日 **/
    public static final String DELETE_FAIL_EVENT = "VacationGuard_DeleteFail";

    /** 更新返校日 **/

    public static final String UPDATE_SUCCEED_EVENT = "VacationGuard_UpdateSucceed";
    /**
     * Sent by reportHolidayGuard when it receives UPDATE_FAIL_CODE, which is 20.
     */
    public static final String UPDATE_FAIL_EVENT = "VacationGuard_UpdateFail";


    /** 打开休学日看护Code **/
    public static final int OPEN_SUCCEED_CODE = 5;

    /** 打开休学日看护 ***/
    public static final int OPEN_FAIL_CODE = 6;

    /** 关闭休学日看护 **/
    public static final int CLOSED_SUCCEED_CODE = 7;

    /** 关闭休学日看护 **/
    public static final int CLOSED_FAIL_CODE = 8;

    /** 更新返校日 **/

    public static final int UPDATE_SUCCEED_CODE = 19;
    /**
     * The ACTION values 1 to 4 and these result codes are all case labels in the one switch in
     * reportHolidayGuard, so every value must stay distinct or the switch will not compile. A new
     * code has to avoid 1 to 9 and 16 to 20.
     */
    public static final int UPDATE_FAIL_CODE = 20;

    /** 新增返校日 **/
    public static final int ADD_SUCCEED_CODE = 9;

    /** 新增返校日 **/
    public static final int ADD_FAIL_CODE = 16;

    /** 删除返校日 **/
    public static final int DELETE_SUCCEED_CODE = 17;

    /** 删除返校日 **/
    public static final int DELETE_FAIL_CODE = 18;


    /*                                         选择后的动作                                                 */

    /** 添加返校日 **/
    public static final int ACTION_ADD = 1;

    /** 删除返校日 **/
    public static final int ACTION_DELETE = 2;

    /** 更新返校日 **/
    public static final int ACTION_UPDATE = 3;

    /** 选择Wifi **/
    public static final int ACTION_CHOICE_WIFI = 4;


    /**
     * Example: action 9 matches ADD_SUCCEED_CODE and sends VacationGuard_AddSucceed, while action
     * 1 sends record_holiday_guard_add with the timestamp. Values with no case, such as 0 or 10 to
     * 15, leave the switch without sending anything and without logging.
     */
    public static void reportHolidayGuard(Context context, int action){
        // Formatted on every call, with millisecond precision in the default locale, but only the
        // four ACTION branches pass it on.
        String startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
        switch (action) {
            case ACTION_ADD:
                BehaviorUtil.countEvent(context, RECORD_ADD_EVENT, MODULE_DETAIL, startTime, null);
                break;

            case ACTION_DELETE:
                BehaviorUtil.countEvent(context, RECORD_DELETE_EVENT, MODULE_DETAIL, startTime, null);
                break;

            case ACTION_UPDATE:
                BehaviorUtil.countEvent(context, RECORD_UPDATE_EVENT, MODULE_DETAIL, startTime, null);
                break;

            case ACTION_CHOICE_WIFI:
                BehaviorUtil.countEvent(context, RECORD_CHOICE_WIFI_EVENT, MODULE_DETAIL, startTime, null);
                break;

            // From here on, the result branches call the two-argument overload, so these events
            // carry neither a timestamp nor params.
            case OPEN_SUCCEED_CODE:
                BehaviorUtil.countEvent(context, OPEN_SUCCEED_EVENT, MODULE_DETAIL);
                break;

            case OPEN_FAIL_CODE:
                BehaviorUtil.countEvent(context, OPEN_FAIL_EVENT, MODULE_DETAIL);
                break;

            case CLOSED_SUCCEED_CODE:
                BehaviorUtil.countEvent(context, CLOSED_SUCCEED_EVENT, MODULE_DETAIL);
                break;

            case CLOSED_FAIL_CODE:
                BehaviorUtil.countEvent(context, CLOSED_FAIL_EVENT, MODULE_DETAIL);
                break;

            case ADD_SUCCEED_CODE:
                BehaviorUtil.countEvent(context, ADD_SUCCEED_EVENT, MODULE_DETAIL);
                break;

            case ADD_FAIL_CODE:
                BehaviorUtil.countEvent(context, ADD_FAIL_EVENT, MODULE_DETAIL);
                break;


            case DELETE_SUCCEED_CODE:
                BehaviorUtil.countEvent(context, DELETE_SUCCEED_EVENT, MODULE_DETAIL);
                break;

            case DELETE_FAIL_CODE:
                BehaviorUtil.countEvent(context, DELETE_FAIL_EVENT, MODULE_DETAIL);
                break;


            case UPDATE_SUCCEED_CODE:
                BehaviorUtil.countEvent(context, UPDATE_SUCCEED_EVENT, MODULE_DETAIL);
                break;

            case UPDATE_FAIL_CODE:
                BehaviorUtil.countEvent(context, UPDATE_FAIL_EVENT, MODULE_DETAIL);
                break;

        }

    }
}

/*
 * Reports single-mode events through BehaviorUtil.countEvent under the module key
 * single_class_disable. One static method maps an int type code to one of the event-name
 * constants. Only the legal-holiday code sends a property map; the other six use the
 * three-argument countEvent overload.
 */
package com.brirevan.watch.third.behavior.classdisable;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

import java.util.HashMap;

/**
 * 单一模式的大数据相关
 */
public class ClassDisableBeh {

    private static final String MODULE_DETAIL = "single_class_disable";

    /** 开启单一模式成功 */
    public static final String OPEN_SUCCEED_EVENT = "ForbidSingle_OpenSucceed";

    /** 开启单一模式失败 */
    public static final String OPEN_FAIL_EVENT = "ForbidSingle_OpenFail";

    /** 关闭单一模式成功 */
    public static final String CLOSED_SUCCEED_EVENT = "ForbidSingle_ClosedSucceed";

    /** 关闭单一模式失败 */
    public static final String CLOSED_FAIL_EVENT = "ForbidSingle_ClosedFail";

    /** 更新单一模式成功 */
    public static final String UPDATE_SUCCEED_EVENT = "ForbidSingle_UpdateSucceed";

    /** 更新单一模式失败 */
    public static final String UPDATE_FAIL_EVENT = "ForbidSingle_UpdateFail";

    /** 单一模式点击设置节假日上课  */
    public static final String LEGAL_HOLIDAY_EVENT = "ForbidSingle_LegalHoliday";


    /**
     * Type codes 1 to 7 each select one event name in reportClassDisableEvent; a code outside that
     * range matches no case and reports nothing.
     */
    public static final int OPEN_SUCCEED_TYPE = 1;

    public static final int OPEN_FAIL_TYPE = 2;

    public static final int CLOSED_SUCCEED_TYPE = 3;

    public static final int CLOSED_FAIL_TYPE = 4;

    public static final int UPDATE_SUCCEED_TYPE = 5;

    public static final int UPDATE_FAIL_TYPE = 6;

    public static final int LEGAL_HOLIDAY_TYPE = 7;



    /**
     * value is read only for LEGAL_HOLIDAY_TYPE. The other six codes ignore it, so callers may
     * pass null for them.
     */
    public static void reportClassDisableEvent(Context context, int code, Object value){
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

            case UPDATE_SUCCEED_TYPE:
                BehaviorUtil.countEvent(context, UPDATE_SUCCEED_EVENT, MODULE_DETAIL);
                break;

            case UPDATE_FAIL_TYPE:
                BehaviorUtil.countEvent(context, UPDATE_FAIL_EVENT, MODULE_DETAIL);
                break;

            case LEGAL_HOLIDAY_TYPE:
                HashMap<String,String> properties = new HashMap<>();
                // String concatenation turns any value into text, so Boolean true is sent as
                // "true" and a null value as "null" rather than throwing.
                properties.put("legal_holiday_value", value+"");
                // null goes in the fourth argument position, where AdvertiseBeh passes a
                // timestamp. The map carries the single holiday entry.
                BehaviorUtil.countEvent(context, LEGAL_HOLIDAY_EVENT, MODULE_DETAIL, null, properties);
                break;
        }
    }
}

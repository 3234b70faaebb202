/*
 * Records school-guard analytics in the "school_guard" module. Clicks on setup screens are mapped
 * from view ids to click events. Incoming guard warnings are counted as pushes and, for some
 * warning types, also as abnormal-location events. Results of turning protection on or off become
 * count events. reportSchoolGuardWarn feeds reportGuardCount, and the other two methods stand
 * alone.
 */
package com.brirevan.watch.third.behavior.schoolguard;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;

/**
 * @DesContent : 防护大数据统计
 */

public class SgBeh {

    private static final String MODULE_DETAIL = "school_guard";

    /** ********************************* 分行为 ************************************ */

    /** 事件 */
    private static final String EVENT_SET_HOME_ADDRESS = "sg_set_home_address";  // 设置家庭地址

    private static final String EVENT_SET_SCHOOL_ADDRESS = "sg_set_school_address";  // 设置学校地址

    private static final String EVENT_SET_HOME_WIFI = "sg_set_home_wifi";  // 设置 wifi

    private static final String EVENT_SET_GUARD_TIME = "sg_set_guard_time";  // 设置防护时间

    private static final String EVENT_OPEN_GUARD = "sg_open_guard";  // 开启防护

    private static final String EVENT_CLOSE_GUARD = "sg_close_guard";  // 关闭防护

    private static final String EVENT_SEARCH_GUARD_ADDRESS = "sg_search_guard_address";  // 查找防护地址

    private static final String EVENT_SAVE_HOME_WIFI = "sg_save_home_wifi";  // 保存 wifi

    private static final String EVENT_SAVE_GUARD_TIME = "sg_save_guard_time";  // 保存防护时间

    public static final String EVENT_RECEIVER_EXCEPTION_GUARD = "receiver_exception_guard";  // 接收异常位置

    public static final String EVENT_RECEIVER_GUARD_PUSH = "receiver_guard_push";  // 接收防护信息

    private static final String EVENT_OPEN_SUCCEED = "SchoolGuard_OpenSucceed";  // 开启防护成功次数

    private static final String EVENT_OPEN_FAIL = "SchoolGuard_OpenFail";  // 开启防护失败次数

    private static final String EVENT_CLOSED_SUCCEED = "SchoolGuard_ClosedSucceed";  // 关闭防护成功次数

    private static final String EVENT_CLOSED_FAIL = "SchoolGuard_ClosedFail";  // 关闭防护失败次数

    /** Count 事件内容分类 */
    public static final int TYPE_EXCEPTION_GUARD = 1;  // 异常位置

    public static final int TYPE_GUARD_PUSH = 2;  // 防护消息

    /**
     * These result codes reuse the values 1 and 2, but they are read only by
     * reportSchoolGuardResult, so they do not clash with the flags above.
     */
    public static final int OPEN_SUCCEED_TYPE = 1;  // 开启防护成功

    public static final int OPEN_FAIL_TYPE = 2;  // 开启防护失败

    public static final int CLOSED_SUCCEED_TYPE = 3;  // 关闭防护成功

    public static final int CLOSED_FAIL_TYPE = 4;  // 关闭防护失败

    /**
     * school guard 所有控件点击事件
     *
     * @param context
     * @param behaviorType
     * @link {@link R.id}
     */
    public static void reportSchoolGuardClick(Context context, int behaviorType) {
        // Each matched view id sends one click event with no label. Ids shared between screens,
        // such as the title-bar buttons, are read with the meanings listed here.
        switch (behaviorType) {
            case R.id.sg_home_add_layout:  // 家庭地址
                BehaviorUtil.clickEvent(context, EVENT_SET_HOME_ADDRESS, MODULE_DETAIL, null);
                break;
            case R.id.tv_titleBarView_right:  // 保存防护时间
                BehaviorUtil.clickEvent(context, EVENT_SAVE_GUARD_TIME, MODULE_DETAIL, null);
                break;
            case R.id.sg_school_addr_layout:  // 学校地址
                BehaviorUtil.clickEvent(context, EVENT_SET_SCHOOL_ADDRESS, MODULE_DETAIL, null);
                break;
            case R.id.sg_home_wifi_layout:  // 设置 Wi-Fi
                BehaviorUtil.clickEvent(context, EVENT_SET_HOME_WIFI, MODULE_DETAIL, null);
                break;
            case R.id.sg_time_layout:  // 防护时段
                BehaviorUtil.clickEvent(context, EVENT_SET_GUARD_TIME, MODULE_DETAIL, null);
                break;
            case R.id.sg_open_switch_btn:  // 开启防护
                BehaviorUtil.clickEvent(context, EVENT_OPEN_GUARD, MODULE_DETAIL, null);
                break;
            case R.id.sg_close_switch_btn:  // 关闭防护
                BehaviorUtil.clickEvent(context, EVENT_CLOSE_GUARD, MODULE_DETAIL, null);
                break;
            case R.id.iv_titleBarView_right:  // 搜索地址
                BehaviorUtil.clickEvent(context, EVENT_SEARCH_GUARD_ADDRESS, MODULE_DETAIL, null);
                break;
            case R.id.titleBar_wifi_top:  // 保存 Wi-Fi
                BehaviorUtil.clickEvent(context, EVENT_SAVE_HOME_WIFI, MODULE_DETAIL, null);
                break;
            default:
                // Unknown ids only produce a log line.
                LogUtil.i("invalid behavior type");
        }
    }

    /**
     * 防护信息的接受
     * 每条防护信息都统计一次，类型为 3、4、8 时另外按异常位置统计
     */
    public static void reportSchoolGuardWarn(Context context, SchoolGuardWarn schoolGuardWarn) {
        // A null warning sends nothing at all, not even the push count.
        if (schoolGuardWarn == null) {
            return;
        }
        // Every non-null warning is counted as a push first, whatever its type.
        reportGuardCount(context, SgBeh.TYPE_GUARD_PUSH, null);
        int warnType = schoolGuardWarn.getType();
        // Types 3, 4 and 8 also count as abnormal location, with the type number as label. For
        // example, type 4 sends a push count plus receiver_exception_guard labelled "4".
        if(3 == warnType || 4 == warnType || 8 == warnType) {
           reportGuardCount(context,SgBeh.TYPE_EXCEPTION_GUARD,warnType);
        }
    }

    /**
     * 接收防护信息大数据统计
     *
     * @param flag 异常位置或防护提醒分类标签[TYPE_EXCEPTION_GUARD,TYPE_GUARD_PUSH]
     * @param desc 预留描述字段
     */
    public static void reportGuardCount(Context context, int flag, Object desc) {
        switch (flag) {
            case TYPE_EXCEPTION_GUARD:
                // desc becomes the label through String.valueOf, so a null desc is sent as the
                // text "null".
                BehaviorUtil.countEvent(context, EVENT_RECEIVER_EXCEPTION_GUARD, MODULE_DETAIL, String.valueOf(desc), null);
                break;

            case TYPE_GUARD_PUSH:
                // The push count ignores desc and sends no label.
                BehaviorUtil.countEvent(context, EVENT_RECEIVER_GUARD_PUSH, MODULE_DETAIL, null, null);
                break;
            default:
                LogUtil.i("invalid behavior type");
        }
    }

    /**
     * 开启/关闭防护结果大数据统计
     */
    public static void reportSchoolGuardResult(Context context, int behaviorType) {
        // This switch has no default branch. Values outside 1 to 4 are dropped silently, with no
        // log.
        switch (behaviorType) {
            case OPEN_SUCCEED_TYPE:

                BehaviorUtil.countEvent(context, EVENT_OPEN_SUCCEED, MODULE_DETAIL);
                break;

            case OPEN_FAIL_TYPE:
                BehaviorUtil.countEvent(context, EVENT_OPEN_FAIL, MODULE_DETAIL);
                break;

            case CLOSED_SUCCEED_TYPE:
                BehaviorUtil.countEvent(context, EVENT_CLOSED_SUCCEED, MODULE_DETAIL);
                break;

            case CLOSED_FAIL_TYPE:
                BehaviorUtil.countEvent(context, EVENT_CLOSED_FAIL, MODULE_DETAIL);
                break;
        }
    }

}

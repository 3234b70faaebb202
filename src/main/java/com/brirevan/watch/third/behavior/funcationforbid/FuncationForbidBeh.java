/*
 * Sends analytics events for the function-forbid and function-trial screens through
 * BehaviorUtil.countEvent, with one static method per user action. Each method builds a fresh
 * params map holding the caller's title. It tags the event with one of two module names and
 * attaches the class-wide startTime. Open and close also add a fixed status entry. No method
 * depends on another, so they can be called in any order.
 */
package com.brirevan.watch.third.behavior.funcationforbid;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 功能禁用相关大数据
 */

public class FuncationForbidBeh {

    /**
     * Computed once, when the class is initialized, and never updated. Every event sent by this
     * class therefore carries that same moment rather than the time of the action. The pattern
     * keeps milliseconds and formats in the device's default locale.
     */
    private static String startTime
            = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());

    /**
     * Module name for the four forbid events; the five trial events use TRIAL_MODULE instead.
     */
    private static final String MODULE_DETAIL = "funcation_forbid";

    private static final String FUNCTION_EVENT = "FunctionForbid_function";

    private static final String OPEN_EVENT = "FunctionForbid_open";

    private static final String CANCEL_EVENT = "FunctionForbid_cancle";

    private static final String CLOSE = "FunctionForbid_close";

    private static final String TRIAL_MODULE = "funcation_trial";

    private static final String TRIAL_CLICK_EVENT = "FnTrial_FnClick";

    private static final String TRIAL_ENABLE_EVENT = "FnTrial_FnClick_Enables";

    private static final String TRIAL_DISABLE_EVENT = "FnTrial_FnClick_Disables";

    private static final String TRIAL_CANCEL_EVENT = "FnTrial_FnClick_Cancel";

    private static final String TRIAL_FEEDBACK_EVENT = "FnTrial_Feedback";

    public static void reportFunction(Context context, String title) {
        HashMap<String, String> params = new HashMap<>();
        params.put("title", title);
        BehaviorUtil.countEvent(context, FUNCTION_EVENT, MODULE_DETAIL, startTime, params);
    }

    public static void reportOpen(Context context, String title) {
        HashMap<String, String> params = new HashMap<>();
        params.put("title", title);
        // The status entry is the fixed string "1" here and in reportClose, while the function and
        // cancel events send only the title.
        params.put("status", "1");
        BehaviorUtil.countEvent(context, OPEN_EVENT, MODULE_DETAIL, startTime, params);
    }

    public static void reportClose(Context context, String title) {
        HashMap<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("status", "1");
        BehaviorUtil.countEvent(context, CLOSE, MODULE_DETAIL, startTime, params);
    }

    public static void reportCancel(Context context, String title) {
        HashMap<String, String> params = new HashMap<>();
        params.put("title", title);
        BehaviorUtil.countEvent(context, CANCEL_EVENT, MODULE_DETAIL, startTime, params);
    }

    public static void reportTrialClick(Context context, String title) {
        HashMap<String, String> params = new HashMap<>();
        params.put("title", title);
        BehaviorUtil.countEvent(context, TRIAL_CLICK_EVENT, TRIAL_MODULE, startTime, params);
    }

    public static void reportTrialEnable(Context context, String title) {
        HashMap<String, String> params = new HashMap<>();
        params.put("title", title);
        BehaviorUtil.countEvent(context, TRIAL_ENABLE_EVENT, TRIAL_MODULE, startTime, params);
    }

    public static void reportTrialDisable(Context context, String title) {
        HashMap<String, String> params = new HashMap<>();
        params.put("title", title);
        BehaviorUtil.countEvent(context, TRIAL_DISABLE_EVENT, TRIAL_MODULE, startTime, params);
    }

    public static void reportTrialCancel(Context context, String title) {
        HashMap<String, String> params = new HashMap<>();
        params.put("title", title);
        BehaviorUtil.countEvent(context, TRIAL_CANCEL_EVENT, TRIAL_MODULE, startTime, params);
    }

    /**
     * Uses the shorter countEvent overload with no module name and no params map, so the feedback
     * event carries only its name and startTime.
     */
    public static void reportTrialFeedback(Context context) {
        BehaviorUtil.countEvent(context, TRIAL_FEEDBACK_EVENT, startTime);
    }
}

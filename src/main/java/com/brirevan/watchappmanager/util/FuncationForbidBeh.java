/*
 * Records usage events for the function-forbid and new-feature-trial screens through
 * BehaviorUtil.countEvent. Each method that takes a title builds a fresh map holding it, with a
 * status added for open and close. It sends that map under one of two module names, together with
 * the shared start time. trialFeedback sends neither a map nor a module name.
 */
package com.brirevan.watchappmanager.util;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class FuncationForbidBeh {
    /**
     * Event and module names are passed to BehaviorUtil as-is, so changing one changes what the
     * analytics side receives.
     */
    private static final String MODULE_DETAIL       = "funcation_forbid";
    private static final String EVENT_FUNCTION      = "FunctionForbid_function";//功能禁用
    private static final String EVENT_OPEN          = "FunctionForbid_open";//开启功能禁用
    private static final String CLOSE               = "FunctionForbid_close";//关闭功能禁用
    private static final String EVENT_CANCEL        = "FunctionForbid_cancle";//在编辑界面取消操作

    private static final String MODULE_TRIAL        = "funcation_trial";
    private static final String TRIAL_CLICK         = "FnTrial_FnClick";//新功能点击
    private static final String TRIAL_CLICK_ENABLE  = "FnTrial_FnClick_Enables";//新功能开启
    private static final String TRIAL_CLICK_DISABLE = "FnTrial_FnClick_Disables";//新功能关闭
    private static final String TRIAL_CLICK_CANCEL  = "FnTrial_FnClick_Cancel";//新功能取消
    private static final String TRIAL_FEEDBACK      = "FnTrial_Feedback";//新功能反馈

    /**
     * Formatted once when the class is initialized, so every event sent during the process carries
     * that same timestamp rather than the time of the call.
     */
    private static String startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE).format(new Date());

    /**  功能禁用..*/
    public static void functionForbid(Context context, String title ){
        // Forbid events go under MODULE_DETAIL, and the title is the only data.
        HashMap<String,String> data = new HashMap<>();
        data.put("title",title);
        BehaviorUtil.countEvent(context,EVENT_FUNCTION,MODULE_DETAIL,startTime,data);
    }

    /** 开启功能禁用 */
    public static void open(Context context, String title){
        HashMap<String,String> data = new HashMap<>();
        data.put("title",title);
        // Status "1" is sent here and in close, and only the event name tells the two apart.
        data.put("status","1");
        BehaviorUtil.countEvent(context,EVENT_OPEN,MODULE_DETAIL,startTime,data);
    }

    /** 关闭功能禁用 */
    public static void close(Context context, String title){
        HashMap<String,String> data = new HashMap<>();
        data.put("title",title);
        data.put("status","1");
        BehaviorUtil.countEvent(context,CLOSE,MODULE_DETAIL,startTime,data);
    }

    /**  在编辑界面取消操作 */
    public static void cancel(Context context, String title){
        HashMap<String,String> data = new HashMap<>();
        data.put("title",title);
        BehaviorUtil.countEvent(context,EVENT_CANCEL,MODULE_DETAIL,startTime,data);
    }

    /** 新功能点击 */
    public static void trialClick(Context context, String title){
        // Trial events use MODULE_TRIAL instead, with the same title-only data.
        HashMap<String,String> data = new HashMap<>();
        data.put("title",title);
        BehaviorUtil.countEvent(context,TRIAL_CLICK,MODULE_TRIAL,startTime,data);
    }

    /** 新功能开启 */
    public static void trialClickEnable(Context context, String title){
        HashMap<String,String> data = new HashMap<>();
        data.put("title",title);
        BehaviorUtil.countEvent(context,TRIAL_CLICK_ENABLE,MODULE_TRIAL,startTime,data);
    }

    /** 新功能关闭 */
    public static void trialClickDisable(Context context, String title){
        HashMap<String,String> data = new HashMap<>();
        data.put("title",title);
        BehaviorUtil.countEvent(context,TRIAL_CLICK_DISABLE,MODULE_TRIAL,startTime,data);
    }

    /** 新功能取消 */
    public static void trialClickCancel(Context context, String title){
        HashMap<String,String> data = new HashMap<>();
        data.put("title",title);
        BehaviorUtil.countEvent(context,TRIAL_CLICK_CANCEL,MODULE_TRIAL,startTime,data);
    }

    /** 新功能反馈 */
    public static void trialFeedback(Context context){
        // Uses the three-argument overload, so only the event name and start time are passed.
        BehaviorUtil.countEvent(context, TRIAL_FEEDBACK, startTime);
    }
}

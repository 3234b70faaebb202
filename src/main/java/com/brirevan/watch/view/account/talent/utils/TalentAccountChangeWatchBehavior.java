/*
 * Sends analytics events for the watch-switching assistant through BehaviorUtil.customEvent,
 * naming each event with a constant from TalentAccountChangeWatchBehaviorFunctionName. The
 * scan-result and request-ended senders put their outcome code under the "Type" key of a fresh
 * map. The simple sender passes no map at all. All three go through sendBehavior, which logs the
 * event and then hands on the application context.
 */
package com.brirevan.watch.view.account.talent.utils;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;

import java.util.HashMap;

/**
 * 切换手表行为事件帮助类
 */
public class TalentAccountChangeWatchBehavior{
    /**
     * Tag used only by the log line in sendBehavior.
     */
    private static final String TAG = "TalentAccountChangeWatchBehavior";

    /**
     * 切换成功/申请结束 字段
     */
    public interface ChangeAssistantExtendType {
        /** 类型 */
        public String TYPE = "Type";
    }

    /**
     * 扫描切换API结果  类型
     */
    public interface ChangeAssistantScanResultType {
        /** 成功 */
        public String SCAN_RESULT_ZERO = "0";

        /** 要切换的手表不存在  */
        public String SCAN_RESULT_ONE = "1";

        /** 账号多次尝试登陆失败 */
        public String SCAN_RESULT_TWO = "2";

        /** 要切换的手表会员等级不够 */
        public String SCAN_RESULT_THREE = "3";

        /** 要切换的手表小天才ID存在即将移入黑名单的数量  */
        public String SCAN_RESULT_FOUR = "4";
    }

    /**
     * 切换成功/申请结束 类型
     */
    public interface  ChangeAssistantPromptEntrySureSureType{
        /** 成功 */
        public String TYPE_ZERO = "0";
        /** 取消申请、拒绝申请或者申请过期 */
        public String TYPE_ONE = "1";
    }

    /**
     * 切换手表行为事件
     */
    public interface TalentAccountChangeWatchBehaviorFunctionName{
        /**
         * 切换成功
         */
        String BABY_CARD_GENIUS_ID = "BabyCard_GeniusId";

        /**
         * 从更多进入切换助手
         */
        String MORE_CHANGE_ASSISTANT = "More_ChangeAssistant";

        /**
         * 从弹窗进入切换助手
         */
        String CHANGE_ASSISTANT_PROMPT_ENTRY = "ChangeAssistant_PromptEntry";

        /**
         * 在弹窗点击确定
         */
        String CHANGE_ASSISTANT_PROMPT_ENTRY_SURE = "ChangeAssistant_PromptEntry_Sure";

        /**
         * 在弹窗点击取消
         */
        String CHANGE_ASSISTANT_PROMPT_ENTRY_CANCEL = "ChangeAssistant_PromptEntry_Cancel";

        /**
         * 进入扫码界面
         */
        String CHANGE_ASSISTANT_SCAN = "ChangeAssistant_Scan";

        /**
         * 扫描切换API结果
         * 参数: 0,成功
         * 1,要切换的手表不存在
         * 2,账号多次尝试登陆失败
         * 3,要切换的手表会员等级不够
         * 4,要切换的手表小天才ID存在即将移入黑名单的数量
         */
        String CHANGE_ASSISTANT_SCAN_RESULT = "ChangeAssistant_Scan_Result";

        /**
         * 扫码切换另一只手表
         */
        String CHANGE_ASSISTANT_SCAN_ANOTHER_SURE = "ChangeAssistant_Scan_Another_Sure";

        /**
         * 点击从客户端作出的旧设备不解绑切换弹窗中点确认切换
         */
        String CHANGE_ASSISTANT_SCAN_ANOTHER_SURE_SURE = "ChangeAssistant_Scan_Another_Sure_Sure";

        /**
         * 点击从客户端作出的旧设备不解绑切换弹窗中点取消切换
         */
        String CHANGE_ASSISTANT_SCAN_ANOTHER_SURE_CANCEL = "ChangeAssistant_Scan_Another_Sure_Cancel";

        /**
         * 切换助手申请结束行为
         */
        String CHANGE_ASSISTANT_PROMPT_ENTRY_SURE_SURE = "ChangeAssistant_PromptEntry_Sure_Sure";

        /**
         * 进入账号切换界面
         */
        String CHANGE_ASSISTANT_EXTRA = "ChangeAssistant_Extra";

        /**
         * 小天才ID移除
         */
        String CHANGE_ASSISTANT_EXTRA_GENIUS_ID_DELETE = "ChangeAssistant_Extra_GeniusIdDelete";

        /**
         * 小天才ID被移除成功
         */
        String CHANGE_ASSISTANT_EXTRA_GENIUS_ID_DELETE_SURE = "ChangeAssistant_Extra_GeniusIdDelete_Sure";

        /**
         * 切换助手异常
         */
        String CHANGE_ASSISTANT_ABNORMAL = "ChangeAssistant_Abnormal";

    }

    /**
     * 简单行为
     * @param context
     * @param functionName
     */
    public static void sendSimpleBehavior(Context context, String functionName) {

        // The event goes out with a null map rather than an empty one, so it carries no extra
        // fields.
        sendBehavior(context, functionName, null);
    }

    /**
     * 扫描切换API结果
     * @param context
     */
    public static void sendScanResultBehavior(Context context, String type) {
        // A new single-entry map is built on each call; type is stored as given, for example "3"
        // from ChangeAssistantScanResultType when the target watch's membership level is too low.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(ChangeAssistantExtendType.TYPE, type);
        // The event name is fixed here, so callers pass only the result code.
        sendBehavior(context, TalentAccountChangeWatchBehaviorFunctionName.
                CHANGE_ASSISTANT_SCAN_RESULT, map);
    }

    /**
     * 切换助手申请结束行为
     * @param context
     */
    public static void sendPromptEntrySureSureBehavior(Context context, String type) {
        // Same "Type" key as the scan-result event; only the event name tells the two apart in the
        // analytics data.
        HashMap<String, String> map = new HashMap<String, String>();
        // Expected values come from ChangeAssistantPromptEntrySureSureType: "0" for success, "1"
        // for a cancelled, rejected or expired request.
        map.put(ChangeAssistantExtendType.TYPE, type);
        sendBehavior(context, TalentAccountChangeWatchBehaviorFunctionName.
                CHANGE_ASSISTANT_PROMPT_ENTRY_SURE_SURE, map);
    }

    /**
     * 发送扩展字段
     * @param context
     * @param functionName
     * @param hashMap
     */
    public static void sendBehavior(Context context, final String functionName, HashMap<String, String> hashMap) {

        // String concatenation prints a null map as "null", so simple behaviors show hashMap =null
        // in the log.
        LogUtil.d(TAG, "clickEventTalentAccountChangeWatchBehavior() functionName = " +
                functionName + ", hashMap =" + hashMap);
        // Only the application context is handed on, never the caller's Activity; a null context
        // throws NullPointerException here.
        BehaviorUtil.customEvent(context.getApplicationContext(), functionName, hashMap);
    }
}

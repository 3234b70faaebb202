/*
 * Stores traffic helper settings through SharedTool. The first-query flag is keyed by the watch id
 * and the over-quota tip by a segment id string; each is appended to a fixed prefix, so every
 * watch or segment set gets its own entry. The threshold list is one JSON string shared by all
 * watches.
 */
package com.brirevan.watch.view.flowhelp;

import android.content.Context;

import com.brirevan.watch.shared.SharedTool;

/**
 * 流量相关设置
 */

public class FlowHelpSharePreference {
    private static final String FLOW_HELP_FIRST_KEY = "flow_help_first";
    private static final String SHOW_FLOW_OVER_TIP_KEY = "show_flow_over_tip";
    private static final String FLOW_THRESHOLD_LIST_KEY = "flow_threshold_list";

    /**
     * 设置是否已点过一次开始查询
     */
    public static void setFlowHelpFirst(Context context, String watchId, boolean bln) {
        String key = FLOW_HELP_FIRST_KEY + watchId;
        SharedTool.getInstance(context).saveBoolean(key, bln);
    }

    /**
     * 判断是否是点击开始查询第一次
     */
    public static boolean isFlowHelpFirst(Context context, String watchId) {
        String key = FLOW_HELP_FIRST_KEY + watchId;
        // Defaults to true, so a watch counts as first-time until setFlowHelpFirst stores false
        // for it.
        return SharedTool.getInstance(context).getBoolean(key, true);
    }

    /**
     * 保存显示过超出的流量
     */
    public static void saveShowFlowOverTip(Context context, String segmentIds, String overQuotaSegmentIds) {
        // The key is the prefix plus segmentIds exactly as given, so the same ids in a different
        // order or with a different separator make a different key.
        String key = SHOW_FLOW_OVER_TIP_KEY + segmentIds;
        SharedTool.getInstance(context).saveString(key, overQuotaSegmentIds);
    }

    /**
     * 获取保存的超出流量
     */
    public static String getShowFlowOverTip(Context context, String segmentIds) {
        String key = SHOW_FLOW_OVER_TIP_KEY + segmentIds;
        return SharedTool.getInstance(context).getString(key);
    }

    /**
     * 保存流量阈值设置数据
     */
    public static void saveThresholdList(Context context, String thresholdListJson) {
        SharedTool.getInstance(context).saveString(FLOW_THRESHOLD_LIST_KEY, thresholdListJson);
    }

    /**
     * 获取本地的流量阈值设置
     */
    public static String getThresholdList(Context context) {
        return SharedTool.getInstance(context).getString(FLOW_THRESHOLD_LIST_KEY);
    }

}

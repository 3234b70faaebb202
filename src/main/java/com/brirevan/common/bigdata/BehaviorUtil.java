/*
 * Every event method walks the current behaviors list and calls the same method on each Behavior,
 * so one call reaches one or both platforms. Mode, debug, page and event calls go through that
 * list, while init, setChannelId and setFilterFunctions work on the collector's shared
 * BehaviorConfig directly, whatever the mode. Without a setBehaviorMode call both platforms get
 * every event.
 */
package com.brirevan.common.bigdata;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.bigdata.collector.BehaviorCollector;
import com.brirevan.bigdata.collector.config.BehaviorConfig;
import com.brirevan.bigdata.collector.config.ConfigAgent;
import com.brirevan.bigdata.collector.encapsulation.entity.attr.UserAttr;
import com.brirevan.bigdata.common.utils.ContextUtils;
import com.brirevan.bigdata.common.utils.FileUtils;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 埋点统一入口：按统计模式把埋点分发给友盟（UmengBehavior）和自有大数据（BigDataBehavior）
 * <p>
 * 参数约定：eventId 为功能点，eventName 为模块，key 为触发值，extra 为扩展字段
 */
public class BehaviorUtil {

    private static final String TAG = "BehaviorUtil";

    /**
     * 只用友盟统计
     */
    public static final int MODE_UMENG = 0;
    /**
     * 只用自有大数据
     */
    public static final int MODE_BIGDATA = 1;
    /**
     * 两者都用
     */
    public static final int MODE_ALL = 2;

    /**
     * One instance per platform, shared by every list createBehaviors builds, so switching mode
     * keeps their state.
     */
    private static final Behavior UMENG_BEHAVIOR = new UmengBehavior();
    private static final Behavior BIGDATA_BEHAVIOR = new BigDataBehavior();

    /**
     * Replaced whole and never changed in place; a loop that read it before a mode switch finishes
     * on the old list.
     */
    private static volatile List<Behavior> behaviors = createBehaviors(MODE_ALL);

    /**
     * Read and written only by onPageEnd; onPageStart leaves it alone.
     */
    private static String lastPageName;

    private BehaviorUtil() {
    }

    /**
     * 启动自有大数据采集，配置来自 BehaviorCollector.Builder
     */
    public static void init(BehaviorConfig config) {
        BehaviorCollector.getInstance().init(config);
    }

    /**
     * @param mode MODE_UMENG、MODE_BIGDATA 或 MODE_ALL，其他值按 MODE_ALL 处理
     */
    public static void setBehaviorMode(int mode) {
        behaviors = createBehaviors(mode);
    }

    private static List<Behavior> createBehaviors(int mode) {
        List<Behavior> list = new ArrayList<>();
        // Example: MODE_UMENG gives [UMENG_BEHAVIOR] and MODE_BIGDATA gives [BIGDATA_BEHAVIOR];
        // MODE_ALL, or an unknown value such as 5, gives both, in that order.
        if (mode != MODE_BIGDATA) {
            list.add(UMENG_BEHAVIOR);
        }
        if (mode != MODE_UMENG) {
            list.add(BIGDATA_BEHAVIOR);
        }
        return Collections.unmodifiableList(list);
    }

    public static void setDebug(boolean isDebug) {
        for (Behavior behavior : behaviors) {
            behavior.setDebugMode(isDebug);
        }
    }

    /**
     * 渠道号写入之后的每条大数据记录
     */
    public static void setChannelId(String channelId, String appKey) {
        BehaviorConfig config = ConfigAgent.getBehaviorConfig();
        // Both fields are set on the config object ConfigAgent returns; nothing is sent or saved
        // here.
        config.channelId = channelId;
        config.appKey = appKey;
    }

    /**
     * 设置埋点过滤列表（服务端常量 ClientFilterTrace_android 的 JSON），空串清空列表。
     * 同时存到 {sdcardRootPath}/BigData/filterFunctions.txt，供调试页面查看
     */
    public static void setFilterFunctions(String json) {
        BehaviorConfig config = ConfigAgent.getBehaviorConfig();
        // When the filter config rejects the JSON, nothing is written to the file.
        if (!config.collectFilterConfig.setFilterFunctions(json)) {
            return;
        }
        Context context = ContextUtils.getContext();
        if (TextUtils.isEmpty(config.sdcardRootPath) && context != null) {
            File root = context.getExternalFilesDir(null);
            // With no root path yet, the app's external files directory is used, or the internal
            // one when external storage is unavailable, and the choice is kept in the config.
            config.sdcardRootPath = (root != null ? root : context.getFilesDir()).getAbsolutePath();
        }
        if (TextUtils.isEmpty(config.sdcardRootPath)) {
            // Still empty only when there is no context; then the file is skipped.
            return;
        }
        try {
            // A null json is saved as an empty file; a write failure is only logged.
            FileUtils.writeToFile(config.sdcardRootPath + "/BigData/filterFunctions.txt", json == null ? "" : json);
        } catch (IOException e) {
            LogUtil.w(TAG, "save filter functions failed: " + e.getMessage());
        }
    }

    public static void onResume(Context context) {
        for (Behavior behavior : behaviors) {
            behavior.onResume(context);
        }
    }

    public static void onPause(Context context) {
        for (Behavior behavior : behaviors) {
            behavior.onPause(context);
        }
    }

    public static void onPageStart(String pageName) {
        for (Behavior behavior : behaviors) {
            behavior.onPageStart(pageName);
        }
    }

    public static void onPageEnd(String pageName) {
        String lastPage = lastPageName;
        // Example: onPageEnd("A") then onPageEnd("B") reports A with previous page null, then B
        // with previous page A.
        lastPageName = pageName;
        for (Behavior behavior : behaviors) {
            behavior.onPageEnd(pageName, lastPage, null, null);
        }
    }

    public static void clickEvent(Context context, String eventId) {
        clickEvent(context, eventId, null, null);
    }

    public static void clickEvent(Context context, String eventId, String eventName, Map<String, String> extra) {
        HashMap<String, String> map = toHashMap(extra);
        for (Behavior behavior : behaviors) {
            behavior.clickEvent(context, eventId, eventName, map);
        }
    }

    public static void countEvent(Context context, String eventId, String eventName) {
        countEvent(context, eventId, eventName, null, null);
    }

    public static void countEvent(Context context, String eventId, String eventName, String key,
                                  Map<String, String> extra) {
        HashMap<String, String> map = toHashMap(extra);
        for (Behavior behavior : behaviors) {
            behavior.countEvent(context, eventId, eventName, key, map);
        }
    }

    public static void customEvent(Context context, String eventId, Map<String, String> extra) {
        customEvent(context, eventId, null, null, extra);
    }

    public static void customEvent(Context context, String eventId, String eventName, String key,
                                   Map<String, String> extra) {
        HashMap<String, String> map = toHashMap(extra);
        for (Behavior behavior : behaviors) {
            behavior.customEvent(context, eventId, eventName, key, map);
        }
    }

    public static void userSingIn(Context context, UserAttr userAttr) {
        for (Behavior behavior : behaviors) {
            behavior.userSingIn(context, userAttr);
        }
    }

    private static HashMap<String, String> toHashMap(Map<String, String> extra) {
        if (extra == null || extra instanceof HashMap) {
            // A null or a HashMap is passed on as the same object, not copied, so behaviors get
            // the caller's map; any other Map is copied into a new HashMap.
            return (HashMap<String, String>) extra;
        }
        return new HashMap<>(extra);
    }
}

/*
 * Parses a server-sent filter list into a set of packageName+functionName keys held in a
 * concurrent map. setFilterFunctions builds the new set separately and swaps it in only after the
 * whole input parses. toItems accepts several input shapes.
 */
package com.brirevan.bigdata.collector.config;

import android.text.TextUtils;

import com.brirevan.log.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 埋点过滤配置：键为 "包名+功能点名"，命中的埋点在 UserBehaviorProvider 中被丢弃
 */
public class CollectFilterConfig {

    private static final String TAG = "CollectFilterConfig";

    /**
     * Only the keys matter; every value is TRUE.
     */
    private final Map<String, Boolean> filterFunctionItemMap = new ConcurrentHashMap<>();

    /**
     * Returns the live map, not a copy, so callers see later replacements.
     */
    public Map<String, Boolean> getFilterFunctionItemMap() {
        return filterFunctionItemMap;
    }

    /**
     * 用服务端下发的配置替换过滤列表；空串清空过滤列表。
     * <p>
     * 配置为常量接口的数据 {"k":..., "v":...}，v 为过滤项数组（或其 JSON 字符串），
     * 每项为 {"packageName":"...","functionName":"..."}
     *
     * @return 解析失败时为 false，过滤列表保持不变
     */
    public boolean setFilterFunctions(String json) {
        // Input that is only whitespace is treated like empty input and clears the list.
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(json.trim())) {
            filterFunctionItemMap.clear();
            return true;
        }
        try {
            JSONArray items = toItems(json.trim());
            // Built separately so that a JSONException partway through leaves the current list
            // untouched.
            Map<String, Boolean> map = new ConcurrentHashMap<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                String packageName = item.optString("packageName");
                String functionName = item.optString("functionName");
                if (!TextUtils.isEmpty(functionName)) {
                    // For example, {"packageName":"a.b","functionName":"play"} gives the key
                    // "a.b+play", and a missing packageName gives "+play"; items without a
                    // functionName are skipped.
                    map.put(packageName + "+" + functionName, Boolean.TRUE);
                }
            }
            filterFunctionItemMap.clear();
            filterFunctionItemMap.putAll(map);
            return true;
        } catch (JSONException e) {
            LogUtil.w(TAG, "filter functions parse error: " + e.getMessage());
            return false;
        }
    }

    /**
     * A leading [ is read as a bare array; otherwise v may be an array or a string holding one.
     * Any other v, including a missing one, gives an empty array, which clears the list.
     */
    private static JSONArray toItems(String json) throws JSONException {
        if (json.startsWith("[")) {
            return new JSONArray(json);
        }
        JSONObject object = new JSONObject(json);
        Object v = object.opt("v");
        if (v instanceof JSONArray) {
            return (JSONArray) v;
        }
        if (v instanceof String && !TextUtils.isEmpty(((String) v).trim())) {
            return new JSONArray(((String) v).trim());
        }
        return new JSONArray();
    }
}

/*
 * Converts between JSON text and Java objects through one shared Gson instance, and reads single
 * keys with org.json. Every parsing method returns null instead of throwing, both on null or empty
 * input and on any parse failure; failures are also logged as warnings. Callers must therefore
 * treat null as meaning either absent or invalid.
 */
package com.brirevan.watch.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.brirevan.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * JSON与对象互转
 */
public final class JSONUtil {

    private static final String TAG = "JSONUtil";

    /**
     * HTML escaping is off, so characters such as <, > and = are written as they are instead of as
     * unicode escapes.
     */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private JSONUtil() {
    }

    /**
     * 对象转JSON字符串
     */
    public static String toJSON(Object object) {
        return GSON.toJson(object);
    }

    /**
     * JSON字符串转对象；空串或格式不对时返回null
     */
    public static <T> T fromJSON(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            LogUtil.w(TAG, "fromJSON fail: " + clazz.getName(), e);
            return null;
        }
    }

    /**
     * JSON字符串转集合，如toCollection(json, List.class, Bean.class)、toCollection(json, Map.class, String.class, Bean.class)；
     * 空串或格式不对时返回null
     *
     * @param collectionClass 集合类型
     * @param elementClasses  集合的元素类型（Map为键、值的类型）
     */
    @SuppressWarnings("unchecked")
    public static <T> T toCollection(String json, Class<?> collectionClass, Class<?>... elementClasses) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            // Builds the generic type at runtime: List.class with Bean.class parses as List<Bean>.
            // A wrong count of element classes for the collection type makes getParameterized
            // throw; that is caught and yields null.
            Type type = TypeToken.getParameterized(collectionClass, elementClasses).getType();
            return (T) GSON.fromJson(json, type);
        } catch (Exception e) {
            LogUtil.w(TAG, "toCollection fail: " + collectionClass.getName(), e);
            return null;
        }
    }

    /**
     * 取JSON对象里某个键的值（String、Boolean、Integer、JSONObject...）；没有该键、值为null或JSON不对时返回null
     */
    public static Object get(String json, String key) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            Object value = new JSONObject(json).opt(key);
            // A JSON null becomes Java null. opt also gives null for a missing key, so callers
            // cannot tell the two apart.
            return value == JSONObject.NULL ? null : value;
        } catch (JSONException e) {
            LogUtil.w(TAG, "get " + key + " fail", e);
            return null;
        }
    }
}

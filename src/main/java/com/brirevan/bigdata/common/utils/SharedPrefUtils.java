/*
 * Lazily created singleton that stores report settings in one private preferences file. Every call
 * looks up the context again, so writes made before ContextUtils.init are dropped and reads return
 * the default.
 */
package com.brirevan.bigdata.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 大数据模块的 SharedPreferences 存取（上报模式、上报时间等）
 */
public class SharedPrefUtils {

    /**
     * All keys share this one file, so callers must keep key names distinct.
     */
    private static final String PREF_NAME = "bigdata_report_pref";

    private static volatile SharedPrefUtils instance;

    /**
     * The volatile field plus double-checked locking create the instance only once.
     */
    public static SharedPrefUtils getInstance() {
        if (instance == null) {
            synchronized (SharedPrefUtils.class) {
                if (instance == null) {
                    instance = new SharedPrefUtils();
                }
            }
        }
        return instance;
    }

    private SharedPrefUtils() {
    }

    /**
     * 未设置上下文时返回 null，读取方法则返回默认值
     */
    private SharedPreferences getPrefs() {
        Context context = ContextUtils.getContext();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void saveKeyLongValue(String key, long value) {
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            // apply updates memory at once and writes to disk in the background, so a read right
            // after already sees the new value.
            prefs.edit().putLong(key, value).apply();
        }
    }

    public long getKeyLongValue(String key, long defValue) {
        SharedPreferences prefs = getPrefs();
        // A key never saved returns defValue; a key saved with a different type makes getLong
        // throw ClassCastException.
        return prefs == null ? defValue : prefs.getLong(key, defValue);
    }

    public void saveKeyIntValue(String key, int value) {
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            prefs.edit().putInt(key, value).apply();
        }
    }

    public int getKeyIntValue(String key, int defValue) {
        SharedPreferences prefs = getPrefs();
        return prefs == null ? defValue : prefs.getInt(key, defValue);
    }
}

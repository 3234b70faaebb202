/*
 * Lazily created singleton that reads boolean switches from a private SharedPreferences file,
 * resolving the application context again on every read.
 */
package com.brirevan.bigdata.report.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirevan.bigdata.common.utils.ContextUtils;

/**
 * 上报模式的开关配置（如 report_usable），保存在 SharedPreferences 中；未配置的键取调用方给出的默认值
 */
public class ModeConfig {

    private static final String PREF_NAME = "bigdata_mode_config";

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ModeConfig instance;

    public static ModeConfig getInstance() {
        if (instance == null) {
            synchronized (ModeConfig.class) {
                if (instance == null) {
                    instance = new ModeConfig();
                }
            }
        }
        return instance;
    }

    private ModeConfig() {
    }

    public boolean getKeyBooleanValue(String key, boolean defValue) {
        Context context = ContextUtils.getContext();
        // Until a context is available, every key reads as defValue.
        if (context == null) {
            return defValue;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defValue);
    }
}

/*
 * Process-wide singleton over the private SharedPreferences file data_shared, storing long values
 * only. getInstance builds it once under double-checked locking. saveLong uses apply, so the disk
 * write happens later, but getLong sees the new value at once.
 */
package com.brirevan.data.common.shared;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 数据层的SharedPreferences存取
 */
public class SharedManager {

    private static final String SHARED_NAME = "data_shared";

    private static volatile SharedManager sInstance;

    private final SharedPreferences preferences;

    private SharedManager(Context context) {
        preferences = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
    }

    public static SharedManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SharedManager.class) {
                if (sInstance == null) {
                    Context appContext = context.getApplicationContext();
                    // If getApplicationContext returns null, the given context is used instead.
                    sInstance = new SharedManager(appContext != null ? appContext : context);
                }
            }
        }
        return sInstance;
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void saveLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}

/*
 * getInstance builds one shared object on first use and returns it on every later call. Each save
 * method opens a fresh editor, puts one value and commits. Each get reads with a fixed or given
 * default, so 0, false or an empty string also stand for a missing key.
 */
package com.brirevan.common.shared;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The app's key-value settings, kept in the preferences file named after the package (the same
 * file the older watch.shared.SharedTool reads), so values written by either are seen by both.
 */
public class SharedTool {
    private static volatile SharedTool instance;
    private final SharedPreferences preferences;

    /**
     * The application context is kept so the singleton holds no activity; the passed context is
     * used only if that is null.
     */
    private SharedTool(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        preferences = appContext.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking on the volatile field: only the first caller's context is used, and
     * later contexts are ignored.
     */
    public static SharedTool getInstance(Context context) {
        if (instance == null) {
            synchronized (SharedTool.class) {
                if (instance == null) {
                    instance = new SharedTool(context);
                }
            }
        }
        return instance;
    }

    private SharedPreferences.Editor getEditor() {
        return preferences.edit();
    }

    /**
     * commit writes synchronously and returns whether the write reached storage; every save is its
     * own commit.
     */
    public boolean saveInt(String name, int value) {
        return getEditor().putInt(name, value).commit();
    }

    public int getInt(String name) {
        return preferences.getInt(name, 0);
    }

    public int getInt(String name, int def) {
        return preferences.getInt(name, def);
    }

    public boolean saveLong(String name, long value) {
        return getEditor().putLong(name, value).commit();
    }

    public long getLong(String name) {
        return preferences.getLong(name, 0L);
    }

    public long getLong(String name, long def) {
        return preferences.getLong(name, def);
    }

    public boolean saveString(String name, String value) {
        return getEditor().putString(name, value).commit();
    }

    /**
     * A missing key reads as an empty string, not null.
     */
    public String getString(String name) {
        return preferences.getString(name, "");
    }

    /**
     * Writes all pairs in one commit.
     */
    public boolean saveStringList(Map<String, String> values) {
        SharedPreferences.Editor editor = getEditor();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // An empty map still commits and returns the result.
        return editor.commit();
    }

    public boolean saveBoolean(String name, boolean value) {
        return getEditor().putBoolean(name, value).commit();
    }

    public boolean getBoolean(String name) {
        return preferences.getBoolean(name, false);
    }

    public boolean getBoolean(String name, boolean def) {
        return preferences.getBoolean(name, def);
    }

    public boolean remove(String key) {
        return getEditor().remove(key).commit();
    }
}

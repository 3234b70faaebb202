/*
 * Keeps one process-wide Context that every big-data class reads through getContext; it stays null
 * until init runs with a non-null context.
 */
package com.brirevan.bigdata.common.utils;

import android.content.Context;

/**
 * 大数据模块持有的应用上下文，由 BehaviorCollector.Builder 设置
 */
public class ContextUtils {

    private static Context sContext;

    private ContextUtils() {
    }

    /**
     * 保存应用上下文（只保留 ApplicationContext，不持有 Activity）
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        // getApplicationContext can return null for some contexts, so the given context is kept as
        // a fallback.
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * True until init has stored a context.
     */
    public static boolean isEmpty() {
        return sContext == null;
    }
}

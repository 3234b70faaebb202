/*
 * Posts runnables to the main thread's message queue.
 */
package com.brirevan.bigdata.collector.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 切换到主线程执行
 */
public class MainHandlerUtil {

    /**
     * Bound to the main looper when the class loads, so post works from any thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private MainHandlerUtil() {
    }

    public static void post(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }
}

/*
 * Hands work to the Android main thread through one Handler bound to the main Looper, created when
 * the class is first loaded.
 */
package com.brirevan.im.core.common.utils;

import android.os.Handler;
import android.os.Looper;

public class AsyncExecutorUtil {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Posts the runnable to the main thread; it runs later even when called from the main thread.
     */
    public static void runOnMainThread(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }
}

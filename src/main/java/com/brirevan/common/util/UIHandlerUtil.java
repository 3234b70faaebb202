/*
 * Runs work on the main thread through one Handler bound to the main looper, which can be created
 * from any thread.
 */
package com.brirevan.common.util;

import android.os.Handler;
import android.os.Looper;

public class UIHandlerUtil {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Runs at once when already on the main thread, else posts to it.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // Posted work runs later, after the caller returns, whereas on the main thread it runs
            // before this method returns.
            HANDLER.post(runnable);
        }
    }
}

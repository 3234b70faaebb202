/*
 * Throws when called on the main thread, so blocking work fails fast instead of running there.
 */
package com.brirevan.data.common.util;

import android.os.Looper;

/**
 * 线程工具
 */
public final class ThreadUtil {

    private ThreadUtil() {
    }

    /**
     * 在主线程调用时抛出异常（耗时操作不能在主线程执行）
     */
    public static void throwExceptionInMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("this operation must not run on the main thread");
        }
    }
}

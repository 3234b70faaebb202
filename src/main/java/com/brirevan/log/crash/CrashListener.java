/*
 * Callback that CrashHandler gives the crashing thread and its throwable, after logging and
 * flushing.
 */
package com.brirevan.log.crash;

/**
 * 未捕获异常的回调
 */
public interface CrashListener {
    void onUncaughtException(Thread t, Throwable e);
}

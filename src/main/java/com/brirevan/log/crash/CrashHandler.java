/*
 * Installs one shared handler as the default for uncaught exceptions in every thread.
 * setCrashListener stores the listener and, the first time, saves the handler that was installed
 * before. On a crash the handler logs and flushes, then passes the thread and throwable to the
 * listener if one is set, or else to the saved handler.
 */
package com.brirevan.log.crash;

import com.brirevan.log.LogUtil;

/**
 * 全局未捕获异常处理：记下崩溃堆栈并写入日志文件，然后交给CrashListener；
 * 没有设置监听时交回系统原来的处理器。
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    /**
     * Created eagerly, so every setCrashListener call installs the same object and locks on it.
     */
    private static final CrashHandler sInstance = new CrashHandler();

    private static volatile CrashListener sCrashListener;

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    /**
     * 设置崩溃监听，并把CrashHandler装为线程的默认未捕获异常处理器
     */
    public static void setCrashListener(CrashListener listener) {
        sCrashListener = listener;
        synchronized (sInstance) {
            Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
            // Skipping when this handler is already installed keeps mDefaultHandler from pointing
            // back at this handler, which would make uncaughtException call itself without end.
            if (current != sInstance) {
                sInstance.mDefaultHandler = current;
                Thread.setDefaultUncaughtExceptionHandler(sInstance);
            }
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        LogUtil.e(TAG, "uncaught exception in thread " + t.getName(), e);
        LogUtil.flush();
        // Read once into a local, so a concurrent setCrashListener(null) cannot clear it between
        // the check and the call. While a listener is set, the saved handler is never called.
        CrashListener listener = sCrashListener;
        if (listener != null) {
            listener.onUncaughtException(t, e);
        } else if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        }
    }
}

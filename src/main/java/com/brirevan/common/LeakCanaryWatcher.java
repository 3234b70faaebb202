/*
 * Installs LeakCanary at most once per process and keeps the returned RefWatcher in a static
 * field. getRefWatcher returns null until initLeakCanary has run, and it stays null inside the
 * analyzer process.
 */
package com.brirevan.common;

import android.app.Application;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.brirevan.log.LogUtil;

public class LeakCanaryWatcher {

    private static RefWatcher refWatcher;

    /**
     * The method is synchronized on the class, so two threads calling at the same time still
     * install only once.
     */
    public static synchronized void initLeakCanary(Application application) {
        //内存泄露检测工具注册
        if (LeakCanary.isInAnalyzerProcess(application)) {
            return;
        }
        if (refWatcher != null) {
            return;
        }
        LogUtil.i("LeakCanaryWatcher", "LeakCanary.install");
        refWatcher = LeakCanary.install(application);
    }

    public static RefWatcher getRefWatcher() {
        return refWatcher;
    }
}

/*
 * Triggers the hot-fix process by calling hotfix() on the HotFixServiceImpl instance obtained for
 * the application context.
 */
package com.brirevan.watch.view.home.task.delaytask;

import android.app.Activity;

import com.brirevan.watch.service.hotfix.impl.HotFixServiceImpl;

/**
 * 热修复任务
 *
 */
public class HotFixTask extends LauncherTask {

    private static final String TAG = "HotFixTask";

    public HotFixTask(Activity activity) {
        super(activity, TAG);
    }

    @Override
    public void doWork() {
        HotFixServiceImpl.getInstance(context).hotfix();
    }
}

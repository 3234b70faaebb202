package com.brirevan.watch.view.home.task.delaytask;

import android.app.Activity;

import com.brirevan.common.api.AppSafeApi;

/**
 * 安全检测
 *
 */
public class SafeCheckTask extends LauncherTask {

    private static final String TAG = "SafeCheckTask";

    public SafeCheckTask(Activity activity) {
        super(activity, TAG);
    }

    @Override
    public void doWork() {
        //安全检测
        AppSafeApi.appSafeCheck(context);
    }
}

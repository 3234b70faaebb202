/*
 * Calls AppSettingApi.checkAppLastVerFromNetToPopup with the application context to run the
 * network version check.
 */
package com.brirevan.watch.view.home.task.delaytask;

import android.app.Activity;

import com.brirevan.common.api.AppSettingApi;

/**
 * 判断版本更新任务
 *
 */
public class UpdateVersionTask extends LauncherTask {

    private static final String TAG = "UpdateVersionTask";

    public UpdateVersionTask(Activity activity) {
        super(activity, TAG);
    }

    @Override
    public void doWork() {
        AppSettingApi.checkAppLastVerFromNetToPopup(context);
    }
}

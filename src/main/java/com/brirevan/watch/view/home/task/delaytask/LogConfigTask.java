/*
 * Initializes log collection for upload by calling LogUploadApi.initLogCollect with the
 * application context.
 */
package com.brirevan.watch.view.home.task.delaytask;

import android.app.Activity;

import com.brirevan.common.api.LogUploadApi;

/**
 * 利用启动延迟对日志上传模块进行初始化
 *
 *
 */
public class LogConfigTask extends LauncherTask {

    /**
     * 日志tag
     */
    private static final String TAG = "LogConfigTask";

    public LogConfigTask(Activity activity) {
        super(activity, TAG);
    }

    @Override
    public void doWork() {
        LogUploadApi.initLogCollect(context);
    }
}

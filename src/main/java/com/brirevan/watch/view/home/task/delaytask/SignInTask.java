/*
 * Triggers automatic sign-in by calling newAutoSign on the IntegralServiceImpl instance for the
 * application context.
 */
package com.brirevan.watch.view.home.task.delaytask;

import android.app.Activity;

import com.brirevan.watch.service.paradise.impl.IntegralServiceImpl;

/**
 * 自动签到任务
 *
 */
public class SignInTask extends LauncherTask {

    private static final String TAG = "SignInTask";

    public SignInTask(Activity activity) {
        super(activity, TAG);
    }

    @Override
    public void doWork() {
        //签到
        IntegralServiceImpl.getInstance(context).newAutoSign();
    }
}

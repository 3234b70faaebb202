package com.brirevan.watch.view.home.task.delaytask;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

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
        //安全检测: the task runs on an io thread, and a failed check shows its dialog, which needs
        // the main thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AppSafeApi.appSafeCheck(context);
            }
        });
    }
}

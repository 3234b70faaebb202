/*
 * Starts an asynchronous fetch of start page parameters from the web through the
 * StartPageServiceImpl instance for the application context.
 */
package com.brirevan.watch.view.home.task.delaytask;

import android.app.Activity;

import com.brirevan.watch.service.startpage.impl.StartPageServiceImpl;

/**
 * 开屏页启动任务
 *
 */
public class StartPageTask extends LauncherTask {

    private static final String TAG = "StartPageTask";

    public StartPageTask(Activity activity) {
        super(activity, TAG);
    }

    @Override
    public void doWork() {
        StartPageServiceImpl.getInstance(context).getStartPageParamsFromWebAsync();
    }
}

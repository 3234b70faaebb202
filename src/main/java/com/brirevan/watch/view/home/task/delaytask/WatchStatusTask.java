/*
 * Initializes watch online status through the OnlineStaController instance for the application
 * context.
 */
package com.brirevan.watch.view.home.task.delaytask;

import android.app.Activity;

import com.brirevan.common.onlinestatus.OnlineStaController;

/**
 * 手表在线状态task
 *
 */
public class WatchStatusTask extends LauncherTask {

    private static final String TAG = "WatchStatusTask";

    public WatchStatusTask(Activity activity) {
        super(activity, TAG);
    }

    @Override
    public void doWork() {
        OnlineStaController.getInstance(context).initWatchOnlineStatus();
    }
}

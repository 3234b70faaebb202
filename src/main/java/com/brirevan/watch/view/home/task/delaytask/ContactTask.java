/*
 * Initializes contact data by passing the application context held by LauncherTask to
 * ContactApi.initContactData.
 */
package com.brirevan.watch.view.home.task.delaytask;

import android.app.Activity;

import com.brirevan.common.api.ContactApi;

/**
 * 联系人初始化任务
 *
 */
public class ContactTask extends LauncherTask {

    private static final String TAG = "ContactTask";

    public ContactTask(Activity activity) {
        super(activity, TAG);
    }

    @Override
    public void doWork() {
        ContactApi.initContactData(context);
    }
}

/*
 * Walks every watch account from StateManager and has a single BabyHeadManager, built on the
 * application context, check each account's head image for changes.
 */
package com.brirevan.watch.view.home.task.delaytask;

import android.app.Activity;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.view.baby.controller.BabyHeadManager;

import java.util.List;

/**
 * 头像下载任务
 *
 */
public class HeadTask extends LauncherTask {

    private static final String TAG = "HeadTask";

    public HeadTask(Activity activity) {
        super(activity, TAG);
    }

    @Override
    public void doWork() {
        List<WatchAccount> watchAccounts = StateManager.getInstance().getAllWatches(context);
        // A null watch list returns before the BabyHeadManager is created. An empty list creates
        // it and loops zero times.
        if (watchAccounts == null ) {
            return;
        }
        BabyHeadManager mBabyHeadManager = new BabyHeadManager(context);
        for (WatchAccount account : watchAccounts) {
            mBabyHeadManager.checkHeadChanged(account);
        }
    }
}

/*
 * Initializes class-mode data for every watch that StateManager reports, calling
 * ClassModeService.initData once per watch id in list order. If the watch list is null, it does
 * nothing.
 */
package com.brirevan.watch.view.home.task.delaytask;

import android.app.Activity;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.baby.ClassModeService;
import com.brirevan.watch.service.baby.impl.ClassModeServiceImpl;

import java.util.List;

/**
 * 课将模式任务
 *
 */
public class ClassModeTask extends LauncherTask {

    private static final String TAG = "ClassModeTask";

    public ClassModeTask(Activity activity) {
        super(activity, TAG);
    }

    @Override
    public void doWork() {
        LogUtil.d(TAG, "doSomeThing");
        List<WatchAccount> watchAccounts = StateManager.getInstance().getAllWatches(context);
        // A null list means there are no watches to set up. An empty list gets past this check and
        // simply skips the loop.
        if (watchAccounts == null) {
            return;
        }
        ClassModeService classModeService = ClassModeServiceImpl.getClassModeService(context);
        for (WatchAccount watchAccount : watchAccounts) {
            classModeService.initData(watchAccount.getWatchId());

        }
    }
}

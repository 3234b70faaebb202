/*
 * Asks the operation popup service to load popup records from the network asynchronously, passing
 * the id that AccountUtil.getMobileId returns for the application context.
 */
package com.brirevan.watch.view.home.task.delaytask;

import android.app.Activity;

import com.brirevan.watch.service.operationpopup.impl.OperationPopupServiceImpl;
import com.brirevan.watch.util.AccountUtil;

/**
 * 从网络获取运营弹窗任务
 *
 */
public class OperationPopupTask extends LauncherTask {

    private static final String TAG = "OperationPopupTask";

    public OperationPopupTask(Activity activity) {
        super(activity, TAG);
    }

    @Override
    public void doWork() {
        OperationPopupServiceImpl.getOperationPopupService(context)
                .getOperationPopupRecordFromNetAsync(AccountUtil.getMobileId(context));
    }
}

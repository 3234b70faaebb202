/*
 * Handles a reminder change reported by the watch. The reminder is written to the local database,
 * then the watch's full list is read back and passed to TimedReminderUtil.saveTrList, which caches
 * it, stores the on/off flag and posts the event to the UI.
 */
package com.brirevan.watch.view.timedreminder.event;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.service.timedreminder.TimedReminderService;
import com.brirevan.watch.service.timedreminder.impl.TimedReminderServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.view.timedreminder.bean.TimedReminder;
import com.brirevan.watch.view.timedreminder.util.TimedReminderUtil;

/**
 * 手表改了定时提醒（推送 392）：存入本地，再把手表的提醒列表发给界面（LifePlanSwitchEvent）
 */
public class TimedReminderEventManage {

    private static final String TAG = "TimedReminderEventManage";

    /**
     * @param action 1 手表修改了提醒
     */
    public static void postTimedReminderEvent(String watchId, TimedReminder reminder, int action) {
        Context context = BuildConfigApi.getApplicationContext();
        // Without an application context, a watch id or a reminder, nothing is stored and the call
        // is only logged.
        if (context == null || TextUtils.isEmpty(watchId) || reminder == null) {
            LogUtil.w(TAG, "postTimedReminderEvent ignored, watchId = " + watchId + " , reminder = " + reminder);
            return;
        }
        LogUtil.i(TAG, "postTimedReminderEvent action = " + action + " , " + reminder);
        TimedReminderService service = TimedReminderServiceImpl.obtain(context);
        // A reminder that arrives without its own watch id is tagged with the one passed in, so
        // the later query for this watch finds it.
        if (TextUtils.isEmpty(reminder.getWatchId())) {
            reminder.setWatchId(watchId);
        }
        service.insertOrUpdateTr(reminder);
        // Reading back after the insert makes the event carry every stored reminder for the watch,
        // including the one just changed.
        TimedReminderUtil.saveTrList(SharedTool.getInstance(context), watchId, service.getTrFromDb(watchId));
    }
}

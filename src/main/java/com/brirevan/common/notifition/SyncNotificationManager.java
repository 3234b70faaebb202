/*
 * Lazily created singleton that filters notifications before passing them to a new
 * NotificationContextWrapper built on the application context. The filter keeps the highest sync
 * key shown so far for each dialog id, in memory only. A notification with dialog id 0 or a sync
 * key of 0 or less always passes. cancel goes straight to NotificationManagerCompat and does not
 * touch that record.
 */
package com.brirevan.common.notifition;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the app's notifications. A message can arrive more than once (push, sync after login);
 * for a notification of a dialog that carries a sync key, one not newer than the last one shown
 * for that dialog is dropped.
 */
public class SyncNotificationManager {
    private static final String TAG = "SyncNotificationManager";
    /**
     * volatile lets the double-checked lock in getSyncNotificationManager publish a fully built
     * instance to other threads.
     */
    private static volatile SyncNotificationManager instance;

    /**
     * Guarded by the synchronized isNewest. It gains one entry per dialog id and is never cleared.
     */
    private final Map<Long, Long> lastSyncKeys = new HashMap<>();

    private SyncNotificationManager() {
    }

    public static SyncNotificationManager getSyncNotificationManager() {
        if (instance == null) {
            synchronized (SyncNotificationManager.class) {
                if (instance == null) {
                    instance = new SyncNotificationManager();
                }
            }
        }
        return instance;
    }

    public void showNotification(Context context, NotificationInfo info) {
        showNotification(context, info, null);
    }

    public void showNotification(Context context, NotificationInfo info,
                                 NotificationContextWrapper.NotificationCallback callback) {
        if (info == null) {
            return;
        }
        if (!isNewest(info)) {
            LogUtil.i(TAG, "drop an old notification: " + info);
            return;
        }
        new NotificationContextWrapper(context.getApplicationContext()).sendNotification(info, callback);
    }

    private synchronized boolean isNewest(NotificationInfo info) {
        // Example for dialog 7: keys 5 then 5 drop the second one; 5 then 6 show both and store 6;
        // a later 4 is dropped.
        if (info.getDialogId() == 0 || info.getSyncKey() <= 0) {
            return true;
        }
        Long last = lastSyncKeys.get(info.getDialogId());
        if (last != null && info.getSyncKey() <= last) {
            return false;
        }
        // The key is stored only when the notification passes, so a dropped notification never
        // lowers the record.
        lastSyncKeys.put(info.getDialogId(), info.getSyncKey());
        return true;
    }

    public void cancel(Context context, int notificationId) {
        // Cancelling keeps the dialog's stored sync key, so an older notification for that dialog
        // is still blocked afterwards.
        NotificationManagerCompat.from(context).cancel(notificationId);
    }
}

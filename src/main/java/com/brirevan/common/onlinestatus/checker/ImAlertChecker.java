/*
 * The two methods share one SharedTool key. setPushDisconnectedTime writes the disconnect time,
 * and checkImAlert reads it, clears it and may notify. A stored value of 0 or less means no break
 * is pending. The alert is sent through SyncNotificationManager with a fixed notification id.
 */
package com.brirevan.common.onlinestatus.checker;

import android.content.Context;

import com.brirevan.common.R;
import com.brirevan.common.notifition.NotificationInfo;
import com.brirevan.common.notifition.SyncNotificationManager;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.log.LogUtil;

/**
 * Tells the user when the push channel was down for long: the disconnect time is saved when the
 * channel breaks, and checked when it logs in again.
 */
public class ImAlertChecker {
    private static final String TAG = "ImAlertChecker";
    private static final String KEY_PUSH_DISCONNECTED_TIME = "push_disconnected_time";
    /**
     * A break of at least 30 minutes is told.
     */
    public static final long IM_ALERT_INTERVAL = 30 * 60 * 1000L;
    public static final int IM_ALERT_NOTIFICATION_ID = 0x1A1E;

    /**
     * Keeps the first disconnect time until it has been checked, so a channel that breaks again
     * and again is measured from its first break.
     */
    public static void setPushDisconnectedTime(Context context, long time) {
        SharedTool sharedTool = SharedTool.getInstance(context);
        // Example: breaks at 1000 and 5000 with no check in between leave 1000 stored, because the
        // second write is skipped.
        if (sharedTool.getLong(KEY_PUSH_DISCONNECTED_TIME) <= 0) {
            sharedTool.saveLong(KEY_PUSH_DISCONNECTED_TIME, time);
        }
    }

    /**
     * Clears the saved disconnect time; tells the user when the channel was down for at least
     * IM_ALERT_INTERVAL, or for any time when force is set. Returns whether the user was told.
     */
    public static boolean checkImAlert(Context context, boolean force) {
        SharedTool sharedTool = SharedTool.getInstance(context);
        long offTime = sharedTool.getLong(KEY_PUSH_DISCONNECTED_TIME);
        // With nothing pending, no notification is sent and false is returned, even when force is
        // set.
        if (offTime <= 0) {
            return false;
        }
        // The key is cleared before the length test, so a short break is forgotten as well and the
        // next break starts a new measurement.
        sharedTool.remove(KEY_PUSH_DISCONNECTED_TIME);
        // This uses wall-clock time; if the clock has moved back, the result can be negative,
        // which is below the interval.
        long offDuration = System.currentTimeMillis() - offTime;
        LogUtil.i(TAG, "push was disconnected for " + offDuration + "ms");
        // Example: a 29-minute break returns false when force is false, but is still reported when
        // force is true.
        if (!force && offDuration < IM_ALERT_INTERVAL) {
            return false;
        }
        NotificationInfo info = new NotificationInfo()
                .setNotificationId(IM_ALERT_NOTIFICATION_ID)
                .setTitle(context.getString(R.string.im_alert_title))
                .setContent(context.getString(R.string.im_alert_content, offDuration / 60000L));
        SyncNotificationManager.getSyncNotificationManager().showNotification(context, info);
        return true;
    }
}

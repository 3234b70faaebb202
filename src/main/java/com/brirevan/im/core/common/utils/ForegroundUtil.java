/*
 * raisePriority makes the given service a foreground service with an ongoing notification. On API
 * 26 and later a notification must name a channel, so it first makes sure the minimum-importance
 * channel exists; older versions build the notification without one.
 */
package com.brirevan.im.core.common.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

/**
 * Keeps a background service alive on Android 8.0 and later by running it in the foreground with
 * a quiet notification.
 */
public class ForegroundUtil {

    private static final String CHANNEL_ID = "im_foreground";
    private static final String CHANNEL_NAME = "Background service";
    private static final int NOTIFICATION_ID = 0x1A10;

    public static void raisePriority(Service service) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            // Checked first so the channel is created once; a null manager skips creation but the
            // builder still names the channel.
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_MIN));
            }
            builder = new Notification.Builder(service, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(service);
        }
        builder.setSmallIcon(android.R.drawable.stat_notify_sync).setOngoing(true);
        // A fixed id, so calling again updates the one notification instead of adding another.
        service.startForeground(NOTIFICATION_ID, builder.build());
    }
}

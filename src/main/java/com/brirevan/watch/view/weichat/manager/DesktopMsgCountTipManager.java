package com.brirevan.watch.view.weichat.manager;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.brirevan.log.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 桌面图标上的未读数角标
 */
public class DesktopMsgCountTipManager {

    private static final String TAG = "DesktopMsgCountTipManager";

    private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    private int badgeCount;

    private static class SingleInstance {
        private static final DesktopMsgCountTipManager INSTANCE = new DesktopMsgCountTipManager();
    }

    public static DesktopMsgCountTipManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    private DesktopMsgCountTipManager() {
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    /**
     * Sends the launcher badge broadcast with the count; launchers that know it show the number
     * on the app icon. Xiaomi launchers take the count from the notification instead.
     */
    public void updateBadgeCount(Context context, int count) {
        badgeCount = Math.max(count, 0);
        if (isXiaomiDevice()) {
            return;
        }
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName launcher = launchIntent == null ? null : launchIntent.getComponent();
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", badgeCount);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcher == null ? "" : launcher.getClassName());
        context.sendBroadcast(intent);
        LogUtil.d(TAG, "update badge count:" + badgeCount);
    }

    public boolean isXiaomiDevice() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * MIUI reads the badge count from the notification's extra notification.
     */
    public void setXiaomiNotificationBadge(Notification notification, int count) {
        try {
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extraNotification, count);
        } catch (Exception e) {
            LogUtil.w(TAG, "set xiaomi badge fail:" + e);
        }
    }
}

/*
 * Handles a version-compatibility push message. handleVersionCompatible parses the JSON content,
 * triggers a message check, then shows either an in-app upgrade popup or a system notification.
 * The popup is used only when the tip type is popup and isForeground reports the app in front;
 * every other case, including a missing tip type, falls back to showNotification. Tapping the
 * notification sends a broadcast carrying the URL, minimum version, tips and type under the KEY_
 * extras. The popup's upgrade button opens the update screen only for a forced update.
 */
package com.brirevan.watch.view.compatible.business;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;

import com.brirevan.common.api.AppSettingApi;
import com.brirevan.common.api.MsgRecordApi;
import com.brirevan.common.funsupport.functionapp.IconUtil;
import com.brirevan.common.notifition.NotificationInfo;
import com.brirevan.common.notifition.SyncNotificationManager;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.receiver.compatible.CompatibleReceiver;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.compatible.bean.VersionCompatible;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.activity.CustomActivity13;
import com.brirevan.widget.phone.popup.bean.CustomBean13;

import java.util.List;

public class VersionCompatibleDeal {
    private static final String TAG = "version_compatible";

    /**
     * These are the extra names put on the broadcast intent in showNotification; the component
     * handling that broadcast must read the same names.
     */
    public static final String KEY_VERSION_URL = "versionCompatible_versionUrl";
    public static final String KEY_VERSION = "versionCompatible_version";
    public static final String KEY_TIP = "versionCompatible_tip";
    public static final String KEY_TYPE = "versionCompatible_type";

    /**
     * Shared across calls so the icon is decoded once; showNotification decodes it again only when
     * it is null or recycled.
     */
    public static Bitmap largeIcon;

    /**
     * 处理兼容数据
     */
    public static void handleVersionCompatible(Context context, ImMessageData imMessageData) {
        String msgContent = imMessageData.getMessage().getContent();
        final VersionCompatible versionCompatible = JSONUtil.fromJSON(msgContent, VersionCompatible.class);
        LogUtil.d(TAG, "versionCompatible=" + versionCompatible);
        // A null parse result stops here, before any message check or display.
        if (versionCompatible == null) {
            LogUtil.e(TAG, "versionCompatible is null");
            return;
        }
        // 检查新消息或下载
        MsgRecordApi.checkNewMsgOrDownload(context);
        Integer tipType = versionCompatible.getTipType();
        // Null is handled first because comparing this Integer with the int constants below
        // unboxes it and would throw on null.
        if (tipType == null) {
            LogUtil.e(TAG, "versionCompatible.getTipType() is null");
            showNotification(context, versionCompatible, imMessageData);
            return;
        }
        if (tipType == VersionCompatibleConstant.TipeType.TIP_NOTIFICATION) {
            showNotification(context, versionCompatible, imMessageData);
        } else if (tipType == VersionCompatibleConstant.TipeType.TIP_POPUP) { // 弹窗
            // A popup is shown only while the app process is in the foreground; otherwise the same
            // content becomes a notification.
            if (isForeground(context)) {// app处于前台运行
                showUpgradeDialog(context, versionCompatible);
            } else {
                showNotification(context, versionCompatible, imMessageData);
            }
        } else {
            showNotification(context, versionCompatible, imMessageData);
        }
    }

    /**
     * 程序是否在前台运行
     */
    public static boolean isForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            // Finds the process whose name equals the package name and reports true only at
            // IMPORTANCE_FOREGROUND. No match, or no ActivityManager, yields false.
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(context.getPackageName())) {
                    // 前台运行
                    return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    private static void showNotification(Context context, VersionCompatible
            versionCompatible, ImMessageData imMessageData) {
        SyncNotificationManager syncNotificationManager = SyncNotificationManager.getSyncNotificationManager();
        if (largeIcon == null || largeIcon.isRecycled()) {
            largeIcon = BitmapFactory.decodeResource(context.getResources(), IconUtil.getIcon());
        }
        NotificationInfo notificationInfo = new NotificationInfo();
        notificationInfo.setSmallIcon(IconUtil.getIcon());
        notificationInfo.setLargeIcon(largeIcon);
        notificationInfo.setAutoCancel(true);
        notificationInfo.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        notificationInfo.setTitle(context.getString(R.string.tip));
        notificationInfo.setContent(versionCompatible.getTips());
        Intent intent = new Intent();
        intent.setAction("com.brirevan.watch.receiver.compatible.CompatibleReceiver");
        intent.setComponent(new ComponentName(context, CompatibleReceiver.class));
        intent.putExtra(KEY_VERSION_URL, versionCompatible.getVersionUrl());
        intent.putExtra(KEY_VERSION, versionCompatible.getAppMiniVersion());
        intent.putExtra(KEY_TIP, versionCompatible.getTips());
        intent.putExtra(KEY_TYPE, versionCompatible.getType());
        // Request code 0 with FLAG_UPDATE_CURRENT means each new notification replaces the extras
        // of the same PendingIntent instead of creating another one.
        notificationInfo.setIntent(PendingIntent.getBroadcast(context, 0, intent, PendingIntent
                .FLAG_UPDATE_CURRENT));
        // The fixed id 100 is used for every compatibility notification; the dialog id and sync
        // key come from the push message.
        notificationInfo.setNotificationId(100).setDialogId(imMessageData.getDialogId()).setSyncKey(imMessageData
                .getSyncKey());
        syncNotificationManager.showNotification(context, notificationInfo);
    }

    public static void showUpgradeDialog(Context context, final VersionCompatible compatible) {
        String tips = compatible.getTips();
        // The banner, title, tip text, and cancel and upgrade labels configure a CustomBean13
        // popup; onLeftClick and onRightClick receive its button taps.
        CustomBean13 bean13 = CustomBean13.configCommon3(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.banner_find_new_version),
                context.getResources().getString(R.string.version_compatible_upgrade_title),
                tips, context.getResources().getString(R.string.version_compatible_cancle),
                context.getResources().getString(R.string.version_compatible_upgrade),
                new CustomBean13.OnActivityCallBack() {

                    @Override
                    public void onLeftClick(CustomActivity13 activity, View v) {
                        super.onLeftClick(activity, v);
                        activity.finish();
                    }

                    @Override
                    public void onRightClick(CustomActivity13 activity, View v) {
                        super.onRightClick(activity, v);
                        Integer type = compatible.getType();
                        // A missing type returns before finish, so the popup stays open.
                        if (type == null) {
                            return;
                        }
                        // Only TYPE_UPDATE opens the update info screen; TYPE_PROMPT and any other
                        // value just close the popup.
                        if (type == VersionCompatibleConstant.CompatibleType.TYPE_PROMPT) {
                            // 提示更新
                        } else if (type == VersionCompatibleConstant.CompatibleType.TYPE_UPDATE) {
                            // 强制更新
                            AppSettingApi.startUpdateInfoActivity(activity);
                        }
                        activity.finish();
                    }
                }
        );
        bean13.setDescGravity(Gravity.CENTER);
        bean13.setHintGravity(Gravity.CENTER);
        // The popup activity is started through PopupActivityManager with this bean, after the
        // description and hint text are centered.
        PopupActivityManager.startActivity(context, bean13);
    }
}

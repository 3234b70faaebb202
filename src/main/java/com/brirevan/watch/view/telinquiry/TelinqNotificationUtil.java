/*
 * Posts a system notification when a push message reports a reply to a phone-bill or data inquiry,
 * and tapping it sends a broadcast to NotificationReceiver. showNotification picks the title and
 * text, reuses one shared large-icon bitmap and derives a per-watch notification id. It then
 * applies the user's sound and vibration choices and hands the finished NotificationInfo to
 * SyncNotificationManager.
 */
package com.brirevan.watch.view.telinquiry;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.brirevan.common.funsupport.functionapp.IconUtil;
import com.brirevan.common.notifition.NotificationIdManager;
import com.brirevan.common.notifition.NotificationInfo;
import com.brirevan.common.notifition.NotifyHelper;
import com.brirevan.common.notifition.SyncNotificationManager;
import com.brirevan.common.push.bean.ImAndroid;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImNotification;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.receiver.NotificationReceiver;

/**
 * 话费查询有了回复时的系统通知，点开进入话费查询界面（ACTION_NOTIFICATION_PHONE_BILL）
 */
public class TelinqNotificationUtil {

    private static final String TAG = "TelinqNotificationUtil";

    /**
     * 与同一手表的其他通知错开 id 与请求码
     */
    private static final int NOTIFICATION_OFFSET = 400;

    /**
     * 通知的大图标，解码一次后共用（服务销毁时回收）
     */
    public static Bitmap notificationIcon;

    /**
     * The push's own title and alert replace the string-resource defaults only when they are
     * non-empty, so a push with no notification block, or with blank fields, still shows the
     * generic text.
     */
    public static void showNotification(Context context, ImMessage message) {
        String title = context.getString(R.string.telinq_notification_title);
        String content = context.getString(R.string.telinq_notification_content);
        ImNotification imNotification = message.getNotification();
        ImAndroid imAndroid = imNotification == null ? null : imNotification.getAndroid();
        if (imAndroid != null) {
            if (!TextUtils.isEmpty(imAndroid.getTitle())) {
                title = imAndroid.getTitle();
            }
            if (!TextUtils.isEmpty(imAndroid.getAlert())) {
                content = imAndroid.getAlert();
            }
        }
        // The icon is decoded on first use and again whenever it has been recycled, because a
        // recycled bitmap cannot be drawn.
        if (notificationIcon == null || notificationIcon.isRecycled()) {
            notificationIcon = BitmapFactory.decodeResource(context.getResources(), IconUtil.getIcon());
        }
        Intent intent = new Intent();
        intent.setAction("com.brirevan.watch.ACTION_NOTIFICATION_PHONE_BILL");
        // The explicit component sends the broadcast only to NotificationReceiver, and the watchId
        // extra tells the receiver which watch the reply came from.
        intent.setComponent(new ComponentName(context, NotificationReceiver.class));
        intent.putExtra("watchId", message.getWatchId());
        // The same number serves as both the notification id and the PendingIntent request code,
        // so each watch gets its own pending intent; for example, a per-watch id of 3 becomes 403.
        // With FLAG_UPDATE_CURRENT, a later reply for the same watch reuses that pending intent
        // and refreshes its extras.
        int notificationId = NotificationIdManager.getInstance().getNotificationId(context, message.getWatchId())
                + NOTIFICATION_OFFSET;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationInfo info = new NotificationInfo();
        info.setSmallIcon(IconUtil.getIcon())
                .setNotificationId(notificationId)
                .setAutoCancel(true)
                .setTitle(title)
                .setContent(content)
                .setIntent(pendingIntent)
                .setLargeIcon(notificationIcon);
        // With both switches on, the combined sound and vibration defaults are used; with both
        // off, no defaults are set here at all.
        if (NotifyHelper.isVoiceNotify(context) && NotifyHelper.isVibrateNotify(context)) {
            info.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        } else if (NotifyHelper.isVoiceNotify(context)) {
            info.setDefaults(Notification.DEFAULT_SOUND);
        } else if (NotifyHelper.isVibrateNotify(context)) {
            info.setDefaults(Notification.DEFAULT_VIBRATE);
        }
        LogUtil.i(TAG, "show telinquiry notification " + notificationId);
        SyncNotificationManager.getSyncNotificationManager().showNotification(context, info);
    }
}

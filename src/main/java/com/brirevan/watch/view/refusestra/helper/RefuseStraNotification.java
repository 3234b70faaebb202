/*
 * Shows and cancels rejected-stranger-call notifications, keeping one notification id per watch.
 * notifyTags is a static map from notification id to watch id. getNotifyId reuses an id found
 * there or hands out a new one, and showRefuseStraNotification records that pair after showing.
 * cancel, cancelByTag and cancelAll remove notifications from the system and their entries from
 * the map. All of this state is static and shared across the process.
 */
package com.brirevan.watch.view.refusestra.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.SparseArray;

import com.brirevan.common.funsupport.functionapp.IconUtil;
import com.brirevan.common.notifition.NotificationInfo;
import com.brirevan.common.notifition.NotifyHelper;
import com.brirevan.common.notifition.SyncNotificationManager;
import com.brirevan.component.api.settings.constant.NotifyType;
import com.brirevan.watch.XtcApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class RefuseStraNotification {
    private static AtomicInteger notifyIdGenerator = new AtomicInteger(1000);
    private static SparseArray<String> notifyTags = new SparseArray<>();
    private static int requestCode = 1;
    public static Bitmap iconBitmap;

    public static int getNotifyId(String watchId) {
        for (int i = 0 ; i < notifyTags.size() ; i++)
        {
            if (notifyTags.valueAt(i).equals(watchId))
            {
                return notifyTags.keyAt(i);
            }
        }

        // New ids run from 1001 to 9999 and then wrap. For example, after 9999 the increment gives
        // 10000, which resets the counter, and 1000 is returned. A new id is not recorded until a
        // notification is shown, so two lookups without a show return different ids.
        if (notifyIdGenerator.incrementAndGet() > 9999) {
            notifyIdGenerator.set(1000);
        }
        return notifyIdGenerator.get();
    }

    /**
     * The code cycles through 2 to 1000 and then 1. Distinct request codes stop
     * FLAG_UPDATE_CURRENT from overwriting the extras of an earlier PendingIntent that matches.
     */
    public static int getRequestCode() {
        requestCode++;
        if (requestCode > 1000) {
            requestCode = 1;
        }
        return requestCode;
    }

    /**
     * 创建NotificationInfo
     * @param context
     * @return
     */
    private static NotificationInfo buildNotificationInfo(Context context, Intent intent,
                                                          String tickerText, String title, String content) {
        NotificationInfo info = new NotificationInfo();

        NotifyType type = NotifyHelper.getNotifyType(XtcApplication.getContext());
        // Sound and vibration follow the user's notify setting, and any other NotifyType sets no
        // defaults.
        if (type == NotifyType.All) {
            info.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        } else if (type == NotifyType.Voice) {
            info.setDefaults(Notification.DEFAULT_SOUND);
        } else if (type == NotifyType.Vibrate) {
            info.setDefaults(Notification.DEFAULT_VIBRATE);
        }
        // The large icon is decoded once and cached. It is decoded again only if it was never
        // created or has been recycled.
        if (null == iconBitmap || iconBitmap.isRecycled()) {
            iconBitmap = BitmapFactory.decodeResource(context.getResources(),
                    IconUtil.getIcon());
        }

        info.setSmallIcon(IconUtil.getIcon());
        info.setLargeIcon(iconBitmap);
        info.setTickerText(tickerText);
        info.setAutoCancel(true);
        // Priority is set only on API 16 and above, where the setting exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            info.setPriority(Notification.PRIORITY_MAX);
        }

        info.setTitle(title);
        info.setContent(content);

        PendingIntent contentIntent = PendingIntent.getBroadcast(context, getRequestCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        info.setIntent(contentIntent);
        return info;
    }

    public static void showRefuseStraNotification(Context context, Intent intent, int id,
                                                  String tickerText, String title, String content,
                                                  String watchId) {

        NotificationInfo notificationInfo = buildNotificationInfo(context, intent, tickerText, title, content);
        notificationInfo.setNotificationId(id);

        SyncNotificationManager syncNotificationManager = SyncNotificationManager.getSyncNotificationManager();
        if (syncNotificationManager != null) {
            syncNotificationManager.showNotification(context, notificationInfo);
        }
        // The id-to-watch pair is recorded even when no SyncNotificationManager is available and
        // nothing was shown.
        notifyTags.put(id, watchId);
    }

    public static void cancel(Context context, int id) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(id);
        }
        // The map entry is dropped whether or not a NotificationManager was found.
        notifyTags.remove(id);
    }

    public static void cancelByTag(Context context, String tag) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Integer> keys = new ArrayList<>();
        for (int i = 0 ; i < notifyTags.size(); i++) {
            String val = notifyTags.valueAt(i);
            if ((val != null) && val.equals(tag)) {
                int key = notifyTags.keyAt(i);
                keys.add(key);
                if (nm != null) {
                    nm.cancel(key);
                }
            }
        }

        //不能直接在上面循环删除，因为删除一个元素后，后面元素的位置跟着改变，会删除错误的元素
        for (Integer key : keys) {
            notifyTags.remove(key);
        }

        keys.clear();
    }

    /**
     * NotificationManager.cancelAll clears every notification posted by the app, not only these,
     * and then empties the whole id map.
     */
    public static void cancelAll(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }
        notifyTags.clear();
    }
}

/*
 * Handles two daily-exercise push messages. onDailyExerciseMessage accepts only type 111: it
 * parses the JSON content, fills in a title, an alert, the watch id and timestamps, and posts an
 * event only when that watch is the currently selected one. showTargetCompleteNotification accepts
 * only type 113: it checks the notification payload and shows a system notification whose tap
 * broadcasts to NotificationReceiver. A static bitmap caches the large icon across calls.
 */
package com.brirevan.watch.view.dailyexercise.helper;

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
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.common.push.bean.ImNotification;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.receiver.NotificationReceiver;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.dailyexercise.bean.DailyExerciseData;
import com.brirevan.watch.view.dailyexercise.event.DailyExerciseEventManager;

/**
 * 描述 每日运动消息处理类
 *
 */
public class DailyExerciseHandle {
    /**
     * Large icon shared by all notifications. It is decoded on first use and decoded again
     * whenever it has been recycled.
     */
    public static Bitmap bitmap;

    /**
     * 每日运动最新数据更新
     *
     */
    public static void onDailyExerciseMessage(Context context, ImMessage message) {
        //消息类型
        if (111 != message.getType().intValue()) {
            return;
        }
        LogUtil.d("接收到每日运动最新数据更新推送");
        //推送消息转化为实体对象
        DailyExerciseData dailyExerciseData = JSONUtil.fromJSON(message.getContent(), DailyExerciseData.class);
        LogUtil.d("DailyExerciseHandle","---EventBusData---dailyExerciseData----->"+dailyExerciseData);
        if (null == dailyExerciseData) {
            return;
        }
        //对实体对象中的其它属性赋值
        WatchAccount watchAccount = StateManager.getInstance().getWatchAccountById(context, message.getWatchId());
        // Falls back to the default watch name when no account matches the message's watch id.
        String watchName = context.getResources().getString(R.string.watch_default_name);
        if (watchAccount != null) {
            watchName = watchAccount.getName();
        }
        dailyExerciseData.setTitle(context.getResources().getString(R.string.daily_exercise));
        // The alert is the watch name, then a fixed phrase, then the current total step count.
        dailyExerciseData.setAlert(watchName + context.getResources().getString(R.string.daily_exercise_curtotal_step) + dailyExerciseData.getCurTotalSteps());
        dailyExerciseData.setWatchId(message.getWatchId());
        // The push timestamp is used for both the last sport log time and the creation time.
        dailyExerciseData.setLastestSportLogTime(message.getTimestamp());
        dailyExerciseData.setCreateTime(message.getTimestamp());

        postIfCurrentWatch(context, dailyExerciseData);
    }

    private static void postIfCurrentWatch(Context context, DailyExerciseData data) {
        String watchId = data.getWatchId();
        if (isCurrentWatch(context, watchId)) {
            // Messages for watches other than the selected one are dropped without any event being
            // posted.
            DailyExerciseEventManager.postDailyExerciseEvent(watchId, data, 1);
        }
    }

    /**
     * 每日运动达标通知
     *
     */
    public static void showTargetCompleteNotification(Context context, ImMessageData imMessageData) {
        /**消息体*/
        ImMessage message = imMessageData.getMessage();
        /**消息类型*/
        if (113 != message.getType().intValue()) {
            return;
        }
        /**通知*/
        ImNotification imNotification = message.getNotification();
        if (imNotification == null) {
            LogUtil.e("yizw", "通知为空");
            return;
        }
        /**通知内容*/
        ImAndroid imAndroid = imNotification.getAndroid();
        if (imAndroid == null) {
            LogUtil.d("yizw", "通知imAndroid为空");
            return;
        }
        // The message is dropped only when both the title and the alert are empty; either one
        // alone is enough to continue.
        if (TextUtils.isEmpty(imAndroid.getTitle()) && TextUtils.isEmpty(imAndroid.getAlert())) {
            LogUtil.d("yizw", "通知内容为空");
            return;
        }
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), IconUtil.getIcon());
        }
        //通知意图
        Intent intent = new Intent();
        intent.setAction("com.brirevan.watch.ACTION_NOTIFICATION_DAILY_EXERCISE_TARGET_COMPLETE");
        intent.setComponent(new ComponentName(context, NotificationReceiver.class));
        //设置监护人手表id
        intent.putExtra("watchId", message.getWatchId());
        // The offset of 300 is added to the per-watch id. For example, an id of 5 gives 305, which
        // serves as both the PendingIntent request code and the notification id. Each watch
        // therefore keeps one notification, and FLAG_UPDATE_CURRENT refreshes its extras.
        int notificationInt = 300;
        int notificationId = NotificationIdManager.getInstance().getNotificationId(context, message.getWatchId());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId + notificationInt, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        //构建通知信息对象
        NotificationInfo info = new NotificationInfo();
        info.setSmallIcon(IconUtil.getIcon())//设置小图标
                .setNotificationId(notificationId + notificationInt)//设置通知id
                .setAutoCancel(true)//设置自动取消
                .setTitle(imAndroid.getTitle())
                .setContent(imAndroid.getAlert())//设置标题和内容
                .setIntent(pendingIntent)//设置意图
                .setLargeIcon(bitmap);//设置大图标
        // Sound and vibration defaults follow the user's settings. If neither is enabled, no
        // defaults are set.
        if (NotifyHelper.isVoiceNotify(context) && NotifyHelper.isVibrateNotify(context)) {
            info.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);//使用默认声音和震动
        } else if (NotifyHelper.isVoiceNotify(context)) {
            info.setDefaults(Notification.DEFAULT_SOUND);
        } else if (NotifyHelper.isVibrateNotify(context)) {
            info.setDefaults(Notification.DEFAULT_VIBRATE);
        }
        SyncNotificationManager.getSyncNotificationManager().showNotification(context, info);
    }

    /**
     * 是否当前手表
     *
     */
    private static boolean isCurrentWatch(Context context, String watchId) {
        // An empty or null watch id never counts as the current watch.
        if (TextUtils.isEmpty(watchId)) {
            return false;
        }
        return watchId.equals(StateManager.getInstance().getCurrentWatchId(context.getApplicationContext()));
    }
}

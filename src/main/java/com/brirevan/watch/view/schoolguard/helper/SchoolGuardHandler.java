/*
 * Turns school-guard messages into UI events and system notifications. handleImMessage reads an IM
 * message: type 94 only starts an asynchronous switch-state fetch for the watch, type 28 is parsed
 * into a SchoolGuardWarn and passed to notifyWarn, and other types are dropped. notifyWarn posts a
 * refresh event, then either posts a screen-update event when the record screen shows the same
 * watch or builds a notification. The decoded large icon is kept in a static field shared across
 * calls.
 */
package com.brirevan.watch.view.schoolguard.helper;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.brirevan.common.funsupport.functionapp.IconUtil;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.notifition.NotificationIdManager;
import com.brirevan.common.notifition.NotificationInfo;
import com.brirevan.common.notifition.NotifyHelper;
import com.brirevan.common.notifition.SyncNotificationManager;
import com.brirevan.common.push.bean.ImAndroid;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.common.push.bean.ImNotification;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.net.watch.bean.schoolguard.NetSchoolGuardWarn;
import com.brirevan.watch.receiver.NotificationReceiver;
import com.brirevan.watch.service.NetModelConvert;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.schoolguard.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.third.behavior.schoolguard.SgBeh;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.schoolguard.event.SchoolGuardEventManager;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * @desc 上学守护处理各种类型的消息
 *
 */
public class SchoolGuardHandler {
    /**
     * Cached app icon bitmap, decoded lazily in showWarnNotification and decoded again if it has
     * been recycled.
     */
    public static Bitmap largeIcon;

    /**
     * 处理来自服务器的提醒列表
     */
    public static void handleWarnList(List<SchoolGuardWarn> warns) {
        // Null or empty lists do nothing; otherwise only the first warn is used, and only its
        // watch id reaches the event.
        if (warns == null || warns.size() <= 0) {
            return;
        }
        postWarnEvent(warns.get(0));
    }

    /**
     * 产生消息获取的事件
     */
    private static void postWarnEvent(SchoolGuardWarn warn) {
        if (warn == null) {
            return;
        }
        // Event code 3 with a zero extra; notifyWarn posts the same event before choosing between
        // screen update and notification.
        SchoolGuardEventManager.postSchoolGuardEvent(warn.getWatchId(), 3, 0);
    }

    /**
     * 处理来自IM的上学守护消息 <p>
     */
    public static void handleImMessage(Context context, ImMessageData imMessageData) {
        ImMessage imMessage = imMessageData.getMessage();
        int contentType = imMessage.getType();
        switch (contentType) {
            // Type 28 falls through to the notification path below; type 94 and every other type
            // return from inside the switch.
            case 28:
                break;
            case 94:
                syncSwitchState(context, imMessage.getWatchId());
                return;
            default:
                return;
        }
        ImNotification imNotification = imMessage.getNotification();
        if (imNotification == null) {
            LogUtil.e("通知为空");
            return;
        }

        ImAndroid imAndroid = imNotification.getAndroid();
        if (imAndroid == null) {
            LogUtil.d("通知imAndroid为空");
            return;
        }

        // A notification is shown only when the IM payload carries a title or an alert; either one
        // is enough.
        if (TextUtils.isEmpty(imAndroid.getTitle()) && TextUtils.isEmpty(imAndroid.getAlert())) {
            LogUtil.d("通知内容为空");
            return;
        }

        // The message content is JSON for the warn; if it does not parse to an object nothing is
        // shown or reported. Title, alert and watch id are then taken from the IM envelope rather
        // than from the content.
        NetSchoolGuardWarn netSchoolGuardWarn = JSONUtil.fromJSON(imMessage.getContent(), NetSchoolGuardWarn.class);
        if (netSchoolGuardWarn == null) {
            return;
        }

        SchoolGuardWarn warn = NetModelConvert.netSchoolGuardWarnToSchoolGuardWarn(netSchoolGuardWarn);
        warn.setTitle(imAndroid.getTitle());
        warn.setAlert(imAndroid.getAlert());
        warn.setWatchId(imMessage.getWatchId());
        notifyWarn(context, warn, imMessageData);

        // The warn is reported after notifyWarn, whichever branch notifyWarn took.
        SgBeh.reportSchoolGuardWarn(context, warn);
    }

    /**
     * 同步上学守护开关的状态 <p>
     *
     * @param watchId 当前要同步的手表id
     */
    private static void syncSwitchState(Context context, final String watchId) {
        LogUtil.i("同步上学守护开关,watchId = " + watchId);
        SchoolGuardServiceImpl.getSchoolGuardService(context.getApplicationContext())
                .getSgSwitchAsync(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber());
    }

    /**
     * 根据当前界面来判断是否需要系统通知 <p>
     */
    private static void notifyWarn(Context context, SchoolGuardWarn warn, ImMessageData imMessageData) {
        postWarnEvent(warn);
        String watchId = warn.getWatchId();
        boolean inRecordActivity = ActivityUtil.isSpecifyActivity("SchoolGuardRecordActivity");
        boolean isCurrentWatch = isCurrentWatch(context, watchId);
        // Both conditions are needed: with the record screen open for another watch, or the
        // current watch on another screen, a notification is still shown.
        if (inRecordActivity && isCurrentWatch) {
            LogUtil.d("不需要显示通知，通知更新界面");
            SchoolGuardEventManager.postSchoolGuardEvent(watchId, 1, 0);
        } else {
            LogUtil.d("显示通知");
            showWarnNotification(context, watchId, warn.getTitle(), warn.getAlert(), imMessageData);
        }
    }

    /**
     * 显示通知 <p>
     */
    private static void showWarnNotification(Context context, String watchId, String title, String content,
                                             ImMessageData imMessageData) {
        LogUtil.d("--schoolGuard-imMessageData---" + imMessageData);
        if (largeIcon == null || largeIcon.isRecycled()) {
            largeIcon = BitmapFactory.decodeResource(context.getResources(), IconUtil.getIcon());
        }
        Intent intent = new Intent();
        intent.setAction("com.brirevan.watch.ACTION_NOTIFICATION_SCHOOL_GUARD");
        intent.setComponent(new ComponentName(context, NotificationReceiver.class));
        intent.putExtra("watchId", watchId);
        // The per-watch notification id plus 300 serves as both the PendingIntent request code and
        // the notification id, so two warns that get the same id share one PendingIntent, whose
        // watchId extra FLAG_UPDATE_CURRENT replaces, and one notification slot.
        int requestCode = NotificationIdManager.getInstance().getNotificationId(context, watchId) + 300;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // 通知的样式设置
        NotificationInfo info = new NotificationInfo();
        info.setSmallIcon(IconUtil.getIcon()).setNotificationId(requestCode).setAutoCancel(true)
                .setTitle(title).setContent(content).setIntent(pendingIntent).setLargeIcon(largeIcon);

        // 通知消息声音与震动规则
        if (NotifyHelper.isVoiceNotify(context) && NotifyHelper.isVibrateNotify(context)) {
            info.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        } else if (NotifyHelper.isVoiceNotify(context)) {
            info.setDefaults(Notification.DEFAULT_SOUND);
        } else if (NotifyHelper.isVibrateNotify(context)) {
            info.setDefaults(Notification.DEFAULT_VIBRATE);
        }

        SyncNotificationManager.getSyncNotificationManager().showNotification(context, info);
    }

    /**
     * 确定下发消息的手表是否是界面中正在操作的手表 <p>
     */
    private static boolean isCurrentWatch(Context context, String watchId) {
        // A null or empty watch id never counts as current, so such warns always go to a
        // notification.
        if (TextUtils.isEmpty(watchId)) {
            return false;
        }
        String currentWatchId = StateManager.getInstance().getCurrentWatchId(context.getApplicationContext());
        return watchId.equals(currentWatchId);
    }
}

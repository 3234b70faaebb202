/*
 * Turns a location push message into a status-bar notification whose tap sends a broadcast back
 * into this app. handleLocationMessage walks from the message to its notification and then its
 * Android payload, stopping silently if any of them is null. It reads an optional numeric "type"
 * from the message's JSON content and passes it to postLocationNotification. That method derives a
 * notification id from the watch id and both type values, and cancels any notification already
 * shown under that id. It then builds the broadcast PendingIntent and the NotificationInfo, shows
 * them through SyncNotificationManager and asks MsgRecordApi to check for new messages.
 */
package com.brirevan.location.view.controller;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.MsgRecordApi;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.funsupport.functionapp.IconUtil;
import com.brirevan.common.notifition.NotificationIdManager;
import com.brirevan.common.notifition.NotificationInfo;
import com.brirevan.common.notifition.NotifyHelper;
import com.brirevan.common.notifition.SyncNotificationManager;
import com.brirevan.common.push.bean.ImAndroid;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.common.push.bean.ImNotification;
import com.brirevan.location.R;
import com.brirevan.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定位推送通知控制器
 */
class LocationNotificationController {

    static void handleLocationMessage(Context context,ImMessageData msgData) {
        if (msgData == null) {
            return;
        }
        ImMessage message = msgData.getMessage();
        if (message == null) {
            return;
        }

        ImNotification imNotification = message.getNotification();
        if (imNotification == null) {
            return;
        }

        ImAndroid imAndroid = imNotification.getAndroid();
        if (imAndroid == null) {
            return;
        }
        // -1 is kept when the content is empty, is not JSON or has no integer "type"; the
        // notification is still posted in each of these cases.
        int type = -1;
        try {
            if (!TextUtils.isEmpty(message.getContent())) {
                type = (new JSONObject(message.getContent()).getInt("type"));
            }
        } catch (JSONException e) {
            LogUtil.e("type" + e);
        }
        postLocationNotification(context, type, imAndroid, msgData);
    }

    /**
     * 获取通知ID
     */
    private static int computeNotificationId(Context context, String watchId,
            int strType, int type) {
        // Default id used when neither case below applies; the two ifs are not exclusive, so a
        // type of 6 or 7 overrides the strType 40 id. Example: strType 40, type 6 and a per-watch
        // id of 3 give 503 first, then 403 as the result.
        int notificationId = R.layout.activity_common_address;

        if (strType == 40) {
            notificationId =
                    500 + NotificationIdManager.getInstance().getNotificationId(context, watchId);
        }

        //定位类型为6或7时使用单独的通知ID
        if ((type == 6) || (type == 7)) {
            notificationId =
                    400 + NotificationIdManager.getInstance().getNotificationId(context, watchId);
        }
        return notificationId;
    }

    /**
     * 发送定位通知
     */
    private static void postLocationNotification(Context context, int type, ImAndroid imAndroid,
            ImMessageData msgData) {
        ImMessage imMessage = msgData.getMessage();

        int notificationId = computeNotificationId(context, imMessage.getWatchId(),
                imMessage.getType(), type);

        SyncNotificationManager syncNotificationManager = SyncNotificationManager
                .getSyncNotificationManager();
        // Cancelling by the same id before showing makes a newer message for that id replace the
        // earlier notification rather than stack beside it.
        if (syncNotificationManager != null) {
            // 将之前的通知移除
            syncNotificationManager.cancel(context, notificationId);
        }
        String pushId = null;
        String androidVcName = null;
        // Both keys are read with getString, which throws when a key is missing; if pushId is
        // found but androidVcName is not, pushId keeps its value and androidVcName stays null.
        try {
            if (imMessage.getContent() != null) {
                JSONObject jsonObject = new JSONObject(imMessage.getContent());
                pushId = jsonObject.getString("pushId");
                androidVcName = jsonObject.getString("androidVcName");

            }
        } catch (JSONException e) {
            LogUtil.e("没有找到pushId" + e.toString());
        }

        Intent intent = new Intent();
        intent.setAction("com.brirevan.watch.ACTION_NOTIFICATION_MSG_LOCATION");
        // Limiting the broadcast to this app's package keeps receivers in other apps from getting
        // it.
        intent.setPackage(context.getPackageName());
        // The raw flag value is used in place of the named constant; it lets the
        // broadcast reach receivers in the background.
        intent.addFlags(0x01000000); // Intent.FLAG_RECEIVER_INCLUDE_BACKGROUND
        intent.putExtra("strType", imMessage.getType());
        intent.putExtra("type", type);
        intent.putExtra("watchId", imMessage.getWatchId());
        intent.putExtra("title", imAndroid.getTitle());
        intent.putExtra("mobileId", AccountInfoApi.getMobileId(context));
        intent.putExtra("pushId", pushId);
        intent.putExtra("androidVcName", androidVcName);
        // The notification id is the request code, so messages with different ids keep separate
        // PendingIntents, while FLAG_UPDATE_CURRENT replaces the extras of an existing one with
        // the same id and action.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The large icon is decoded from the same resource used as the small icon.
        Bitmap whiteBitmap = BitmapFactory.decodeResource(context.getResources(),
                IconUtil.getIcon());
        NotificationInfo notificationInfo = new NotificationInfo();
        notificationInfo.setTitle(imAndroid.getTitle())
                .setContent(imAndroid.getAlert())
                .setLargeIcon(whiteBitmap)
                .setAutoCancel(true)
                .setSmallIcon(IconUtil.getIcon())
                .setTickerText(context.getString(AppFunSupportUtil.getAppNameId()))
                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND)
                .setAutoCancel(true).setIntent(pendingIntent);

        //根据通知提示模式设置
        if (NotifyHelper.isVoiceNotify(context) && NotifyHelper.isVibrateNotify(context)) {
            // The defaults chosen in this block replace those set in the builder chain above, so
            // the user's sound and vibration settings decide the result; with both off, only the
            // lights default is used.
            notificationInfo.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
        } else if (NotifyHelper.isVoiceNotify(context)) {
            notificationInfo.setDefaults(Notification.DEFAULT_SOUND);
        } else if (NotifyHelper.isVibrateNotify(context)) {
            notificationInfo.setDefaults(Notification.DEFAULT_VIBRATE);
        } else {
            notificationInfo.setDefaults(Notification.DEFAULT_LIGHTS);
        }

        // The push's dialog id and sync key travel on the notification into
        // SyncNotificationManager.
        notificationInfo.setNotificationId(notificationId)
                .setDialogId(msgData.getDialogId())//设置通知消息的dialogId
                .setSyncKey(msgData.getSyncKey());

        SyncNotificationManager.getSyncNotificationManager().showNotification(
                context, notificationInfo);
        //检查新消息或下载
        MsgRecordApi.checkNewMsgOrDownload(context);
    }

}

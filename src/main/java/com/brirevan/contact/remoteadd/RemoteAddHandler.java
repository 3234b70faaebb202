/*
 * Handles the three push types for remote friend requests: an incoming apply, an agreement and a
 * refusal. receiveApply updates the contact red point and then shows the request in one of three
 * ways. If the module switch's display flag is 1, it goes to the message record. Otherwise it
 * shows a dialog when this app's task is in front, or a system notification when it is not. It
 * then parses the content into a FriendApplyPush, refreshes that friend's head image and posts a
 * REMOTE_ADD event of type 0. agreeApply and refuseApply only parse their payloads and post
 * REMOTE_ADD events of types 3 and 4. All methods are static; the only shared state is
 * NOTIFICATION_ID.
 */
package com.brirevan.contact.remoteadd;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.api.MsgRecordApi;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.funsupport.functionapp.IconUtil;
import com.brirevan.common.notifition.NotificationInfo;
import com.brirevan.common.notifition.NotificationReceiver;
import com.brirevan.common.notifition.NotifyHelper;
import com.brirevan.common.notifition.SyncNotificationManager;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.contact.bean.FriendApplyPush;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.component.api.contact.event.EventType;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitchConstant;
import com.brirevan.component.api.settings.constant.NotifyType;
import com.brirevan.contact.R;
import com.brirevan.contact.bussiness.DealContact;
import com.brirevan.contact.event.RemoteAddData;
import com.brirevan.contact.remoteadd.bean.AgreePush;
import com.brirevan.contact.remoteadd.bean.HeadHelper;
import com.brirevan.contact.remoteadd.bean.RefusePush;
import com.brirevan.contact.remoteadd.util.ApplyUtil;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.FileConstants;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

import java.io.File;
import java.util.List;

/**
 * 类描述：异地添加加好友收到推送的处理类
 */

public class RemoteAddHandler {
    
    /**
     * Serves both as the PendingIntent request code and as the notification id, so every apply
     * notification shares one id and one PendingIntent slot.
     */
    private static final int NOTIFICATION_ID = 150;
    
    /**
     * 收到申请异地添加好友申请时的处理
     */
    public static void receiveApply(Context context, ImMessageData imMessageData) {
        ImMessage imMessage = imMessageData.getMessage();
        LogUtil.d("remote:" + imMessage.getContent());
        // With empty content nothing happens: no red point, no dialog or notification, and no
        // event.
        if (TextUtils.isEmpty(imMessage.getContent())) {
            return;
        }
        // The red point is updated before the content is parsed, so it changes even when the
        // content later fails to parse into a FriendApplyPush.
        DealContact.dealContactRedPoint();
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(ModuleSwitchConstant.ModuleIdentifier.Module_Add_Friend_ApplyDialog, context);
        List<ActivityManager.RunningTaskInfo> listTask = null;
        if (activityManager != null) {
            // Asks for at most one task, the one in front, which is all the foreground check below
            // needs.
            listTask = activityManager.getRunningTasks(1);
        }
        String appId = AppFunSupportUtil.getApplicationId();
        // Foreground means the top activity belongs to this app's application id; a null manager
        // or an empty task list counts as background.
        if (listTask != null && listTask.size() > 0 && listTask.get(0).topActivity.getPackageName().equals(appId)) {
            // A display flag of 1 sends the request to the message record whether or not the app
            // is in front; a null switch falls back to the dialog.
            if (moduleSwitch != null && moduleSwitch.getDisplay() == 1) {
                MsgRecordApi.dealWithMessageRecord(context, imMessageData);
            } else {
                ApplyUtil.alertDialog(context, imMessage.getContent());
            }
        } else {
            if (moduleSwitch != null && moduleSwitch.getDisplay() == 1) {
                MsgRecordApi.dealWithMessageRecord(context, imMessageData);
            } else {
                // 弹出通知
                showRemoteAddNotification(context, imMessage.getContent(), imMessageData);
            }
        }
        RemoteAddData remoteAddData = new RemoteAddData();
        // Type 0 marks an incoming apply; agreeApply uses 3 and refuseApply uses 4 for the same
        // REMOTE_ADD event.
        remoteAddData.setType(0);
        // Parsing happens after the dialog or notification step, so a payload that does not parse
        // is still shown but gets no head refresh and no event.
        FriendApplyPush friendApplyPush = JSONUtil.fromJSON(imMessage.getContent(), FriendApplyPush.class);
        if (friendApplyPush == null) {
            return;
        }
        remoteAddData.setData(friendApplyPush);
        // The old head file and its cache entry are removed first; if the push has no icon, the
        // friend is left with no local head image.
        deleteHeadImage(friendApplyPush.getFriendId());
        if (!TextUtils.isEmpty(friendApplyPush.getIcon())) {
            HeadHelper.downRemoteFriendHead(context, friendApplyPush.getFriendId(), friendApplyPush.getBindNumber());
        }
        EventObserver.activateEvent(remoteAddData, EventType.REMOTE_ADD);
        
        
    }
    
    /**
     * 显示申请通知的响应点击通知的Action
     */
    private static void showRemoteAddNotification(Context context, String contents, ImMessageData imMessageData) {
        NotificationInfo info = new NotificationInfo();
        info.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), IconUtil.getIcon()))
                .setSmallIcon(IconUtil.getIcon())
                .setAutoCancel(true);
        
        // Maps the user's notify setting onto notification defaults; a value outside these four
        // leaves the defaults unset.
        NotifyType notifyType = NotifyHelper.getNotifyType(context);
        if (notifyType == NotifyType.All) { // 全部响应（震动和声音）
            info.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
        } else if (notifyType == NotifyType.Voice) { // 只有声音
            info.setDefaults(Notification.DEFAULT_SOUND);
        } else if (notifyType == NotifyType.Vibrate) { // 只有震动
            info.setDefaults(Notification.DEFAULT_VIBRATE);
        } else if (notifyType == NotifyType.None) { // 都没有
            info.setDefaults(0xFFFFFF00);
        }
        
        info.setContent(context.getString(R.string.remote_add_friend_apply));
        info.setTickerText(context.getString(AppFunSupportUtil.getAppNameId()));
        
        // The explicit component means the broadcast goes only to NotificationReceiver, and the
        // raw JSON content is passed as the friendApplyPush extra.
        Intent intent = new Intent("com.brirevan.watch.ACTION_NOTIFICATION_REMOTE_ADD");
        intent.setComponent(new ComponentName(context, NotificationReceiver.class));
        intent.putExtra("friendApplyPush", contents);
        
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code, so a tap delivers the latest apply's content; FLAG_ONE_SHOT lets it fire
        // once.
        info.setIntent(PendingIntent.getBroadcast(context, NOTIFICATION_ID, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT));
        info.setDialogId(imMessageData.getDialogId())
                .setSyncKey(imMessageData.getSyncKey())
                .setNotificationId(NOTIFICATION_ID);
        SyncNotificationManager.getSyncNotificationManager().showNotification(context, info);
    }
    
    /**
     * 收到好友允许请求时的处理
     */
    public static void agreeApply(Context context, ImMessage imMessage) {
        LogUtil.d("remote:" + imMessage.getContent());
        // Content that does not parse produces no event.
        AgreePush friendApplyPush = JSONUtil.fromJSON(imMessage.getContent(), AgreePush.class);
        if (friendApplyPush != null) {
            RemoteAddData remoteAddData = new RemoteAddData();
            remoteAddData.setType(3);
            remoteAddData.setData(friendApplyPush);
            EventObserver.activateEvent(remoteAddData, EventType.REMOTE_ADD);
        }
    }
    
    /**
     * 拒绝异地添加好友请求的推送
     */
    public static void refuseApply(Context context, ImMessage imMessage) {
        LogUtil.d("remote:" + imMessage.getContent());
        // Content that does not parse produces no event.
        RefusePush friendApplyPush = JSONUtil.fromJSON(imMessage.getContent(), RefusePush.class);
        if (friendApplyPush != null) {
            RemoteAddData remoteAddData = new RemoteAddData();
            remoteAddData.setType(4);
            remoteAddData.setData(friendApplyPush);
            EventObserver.activateEvent(remoteAddData, EventType.REMOTE_ADD);
        }
    }
    
    /**
     * 删除头像
     */
    private static void deleteHeadImage(String friendId) {
        if (friendId == null) {
            return;
        }
        // Example: for friendId "42" the path is the head image directory, then "42", then the
        // saved JPG extension.
        String remoteFilePath = PhoneFolderManager.getHeadImageDir()
                + friendId + FileConstants.IFileName.SAVED_JPG_EXTENSION;
        // Evicting the entry from the Fresco cache keeps an image view from showing the old bitmap
        // after the file is deleted.
        FrescoUtil.evictFromCache(remoteFilePath);
        LogUtil.d("remoteFilePath::" + remoteFilePath);
        File remoteFile = new File(remoteFilePath);
        if (remoteFile.exists()) {
            remoteFile.delete();
        } else {
            LogUtil.w("remote friend head image is not exist");
        }
    }
}

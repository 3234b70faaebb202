/*
 * Decides how to tell the user about an incoming chat message: notifyNewMessage only plays a sound
 * when the message's dialog is the cached current dialog and a ChatActivity is in front, and
 * otherwise goes through notifyNotOnChatActivity. That path reads unread counts, resolves which
 * bound watch and chat member the message belongs to, and fills a NotificationInfo. It attaches a
 * broadcast PendingIntent aimed at NotificationReceiver, updates the desktop badge and hands
 * everything to SyncNotificationManager. The dialog id, cast to int, is used as the notification
 * id, the PendingIntent request code and the id cancelNotification removes. cachedLargeIcon is
 * static state shared by every notification built here.
 */
package com.brirevan.watch.view.weichat.business;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.funsupport.functionapp.IconUtil;
import com.brirevan.common.notifition.NotificationContextWrapper;
import com.brirevan.common.notifition.NotificationInfo;
import com.brirevan.common.notifition.NotifyHelper;
import com.brirevan.common.notifition.SyncNotificationManager;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.common.util.ListUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.settings.constant.NotifyType;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.dialog.DialogMsg;
import com.brirevan.watch.receiver.NotificationReceiver;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.weichat.impl.DialogAccountServiceImpl;
import com.brirevan.watch.view.weichat.WeiChatHandler;
import com.brirevan.watch.view.weichat.bean.ChatMember;
import com.brirevan.watch.view.weichat.bean.ChatMsg;
import com.brirevan.watch.view.weichat.constant.ChatMsgType;
import com.brirevan.watch.view.weichat.manager.ChattingCacheManager;
import com.brirevan.watch.view.weichat.manager.DesktopMsgCountTipManager;
import com.brirevan.watch.view.weichat.manager.ReceivedMsgManager;
import com.brirevan.watch.view.weichat.manager.chatmsgcommand.ChatMsgCommandManager;

import java.text.MessageFormat;
import java.util.List;

/**
 * 通知类
 */
public class ChatNotify {

    private static final String TAG = ChatNotify.class.getSimpleName();

    /**
     * Notification id used when the message carries no dialog id.
     */
    private static final int defaultNotificationId = 100;

    /**
     * App icon bitmap decoded once and reused for every chat notification; fillNotificationInfo
     * decodes it again if it is null or has been recycled.
     */
    public static Bitmap cachedLargeIcon;

    /**
     * Only messages in RECEIVED state make a sound, and only when NotifyHelper reports voice
     * notification enabled; any other state returns silently.
     */
    public static void playVoiceIfNeeded(Context context, ChatMsg chatMsg){
        if (chatMsg.getState() != DialogMsg.Status.RECEIVED) {
            return;
        }
        if (!NotifyHelper.isVoiceNotify(context)) {
            return;
        }
        PlayNotifyVoiceManager.getInstance().play();
    }


    /**
     * Both conditions must hold to skip the notification: a matching dialog id while another
     * activity is in front still posts one, and a null current dialog id never equals the
     * message's id.
     */
    public static void notifyNewMessage(Context context, ChatMsg chatMsg, String watchId)  {
        Long currentDialogId = ChattingCacheManager.getInstance().getCurrentDialogId();

        if (chatMsg.getDialogId().equals(currentDialogId) && ActivityUtil.isSpecifyActivity("ChatActivity")) {
            playVoiceIfNeeded(context, chatMsg);
        } else {
            notifyNotOnChatActivity(context, chatMsg, watchId);
        }
    }

    /**
     * Builds and posts a system notification for a message the user is not currently looking at,
     * stopping early when there is nothing unread or no watch can be resolved.
     */
    private static void notifyNotOnChatActivity(Context context, ChatMsg chatMsg, String watchId) {
        boolean isSingle = chatMsg.getChatType() == DialogMsg.ChatType.SINGLE_CHAT;
        // Counts unread messages of the same chat type (single or group) for the watch; this count
        // is also passed into the notification text.
        int unreadCount = ReceivedMsgManager.getUnreadCountByChatType(XtcApplication.getContext(), watchId,
                isSingle);
        LogUtil.d(TAG, MessageFormat.format("dialogId:{0}     watchId:{1}     notification unread count:{2}",
                chatMsg.getDialogId(), watchId, unreadCount));
        // With zero unread messages of this chat type, neither the notification nor the badge is
        // updated.
        if (unreadCount == 0){
            LogUtil.d(TAG, "msg unread count is 0 ,stop send notification");
            return;
        }
        ChatMember chatMember;
        // For group chats the watchId argument is replaced by the first watch in the dialog that
        // StateManager reports as bound; if none matches, the argument is kept as passed.
        if (!isSingle) {
            List<String> watchIds = DialogAccountServiceImpl.getInstance(context).getWatchIds(chatMsg.getDialogId());
            if (ListUtil.isEmpty(watchIds)) {
                LogUtil.w(TAG, "watchIds ==null ,notifyNotOnChatActivity group chat dialogId don't find watchId.");
                return;
            }

            for (String item : watchIds) {
                if (StateManager.getInstance().containWatch(context, item)) {
                    watchId = item;
                    break;
                }
            }

            chatMember = DialogAccountServiceImpl.getInstance(XtcApplication.getContext()).getChatMember(chatMsg
                    .getDialogId(), chatMsg.getImAccountId(), watchId);
        } else {
            // For single chats the dialog id is looked up from the watch id instead of being taken
            // from the message.
            chatMember = DialogAccountServiceImpl.getInstance(XtcApplication.getContext()).getChatMember(
                    WeiChatHandler.getDialogIdByWatchId(context, watchId), chatMsg.getImAccountId(), watchId);
        }

        LogUtil.d(TAG, MessageFormat.format("ImAccountId:{0}   watchId:{1}  chatMsg.getDialogId():{2}", chatMsg.getImAccountId(), watchId, chatMsg.getDialogId()));

        // Checked after the member lookups, so an empty watchId only stops the notification, not
        // those lookups.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e(TAG, "notifyNotOnChatActivity watchId == null,");
            return;
        }

        NotificationInfo notificationInfo = new NotificationInfo();
        // Fills icons, defaults, ids and title first; content and intent are added afterwards on
        // the same object.
        fillNotificationInfo(context, chatMsg, notificationInfo, isSingle, watchId);
        notificationInfo.setContent(ChatMsgCommandManager.getInstance().getNotifyContent(context, chatMsg, chatMember,
                unreadCount, isSingle));
        final PendingIntent contentIntent = buildChatPendingIntent(context, chatMsg, watchId);
        notificationInfo.setIntent(contentIntent);

        SyncNotificationManager syncNotificationManager = SyncNotificationManager.getSyncNotificationManager();
        //更新桌面角标的未读数
        final int msgCount = ReceivedMsgManager.getTotalUnreadCount(context);
        DesktopMsgCountTipManager.getInstance().updateBadgeCount(context.getApplicationContext(), msgCount);
        // The callback runs when the builder is ready; on Xiaomi devices the badge count is read
        // again at build time and set on the built Notification itself.
        syncNotificationManager.showNotification(context, notificationInfo, new NotificationContextWrapper.NotificationCallback() {
            @Override
            @NonNull
            public Notification onNotification(@NonNull NotificationCompat.Builder builder) {
                Notification notification = builder.build();
                if (DesktopMsgCountTipManager.getInstance().isXiaomiDevice()) {
                    int msgCountNum = ReceivedMsgManager.getTotalUnreadCount(context);
                    DesktopMsgCountTipManager.getInstance().setXiaomiNotificationBadge(notification, msgCountNum);
                }
                return notification;
            }
        });
    }

    private static void fillNotificationInfo(Context context, ChatMsg chatMsg, NotificationInfo notificationInfo,
                                             boolean isSingle, String watchId) {
        // Without a sync key, no field is set here (defaults, icons, id, title, priority); the
        // caller still adds content and intent.
        if (null == chatMsg.getSyncKey()) {
            LogUtil.e(TAG, "notify fail by null msg SyncKey.  watchId is " + watchId + "  chatMsg is " + chatMsg);
            return;
        }

        // Maps the user's notify type to Notification defaults flags; a type other than these four
        // leaves defaults unset.
        NotifyType notifyType = NotifyHelper.getNotifyType(XtcApplication.getContext());
        if (notifyType == NotifyType.All) {
            notificationInfo.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        } else if (notifyType == NotifyType.Voice) {
            notificationInfo.setDefaults(Notification.DEFAULT_SOUND);
        } else if (notifyType == NotifyType.Vibrate) {
            notificationInfo.setDefaults(Notification.DEFAULT_VIBRATE);
        } else if (notifyType == NotifyType.None) {
            notificationInfo.setDefaults(-256);
        }
        if (cachedLargeIcon == null || cachedLargeIcon.isRecycled()) {
            cachedLargeIcon = BitmapFactory.decodeResource(context.getResources(), IconUtil.getIcon());
        }
        notificationInfo.setSmallIcon(IconUtil.getIcon());
        notificationInfo.setTickerText(AppFunSupportUtil.getAppName(context));
        notificationInfo.setLargeIcon(cachedLargeIcon);
        // Uses the dialog id truncated to int, for example 4294967397 (2^32 + 101) becomes 101,
        // which cancelNotification reproduces with its own cast.
        notificationInfo.setNotificationId(chatMsg.getDialogId() != null ? chatMsg.getDialogId().intValue() : defaultNotificationId);
        notificationInfo.setDialogId(chatMsg.getDialogId());
        notificationInfo.setSyncKey(chatMsg.getSyncKey());

        // Title rule: with no cached account or an empty name, the generic baby title is used;
        // otherwise a single chat shows the watch name and a group chat shows the dialog title.
        WatchAccount watchBaby = ChattingCacheManager.getInstance().getWatchByWatchId(context, watchId);
        String title;
        if (null != watchBaby) {
            String babyName = watchBaby.getName();
            if (TextUtils.isEmpty(babyName)) {
                title = context.getString(R.string.chat_notify_title_baby);
            } else {
                title = isSingle ? babyName : WeiChatHandler.getDialogTitle(context, chatMsg.getDialogId());
            }
        } else {
            title = context.getString(R.string.chat_notify_title_baby);
        }
        notificationInfo.setTitle(title);

        // Priority is only set on API 16 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notificationInfo.setPriority(NotificationCompat.PRIORITY_MAX);
        }

    }

    /**
     * Broadcast to NotificationReceiver carrying dialogId, watchId and chatMode; using the dialog
     * id as request code gives each dialog its own PendingIntent, and FLAG_UPDATE_CURRENT
     * refreshes the extras of an existing one for the same dialog.
     */
    private static PendingIntent buildChatPendingIntent(Context context, ChatMsg chatMsg, String watchId) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setAction("com.brirevan.watch.ACTION_NOTIFICATION_WEICHAT");
        intent.setComponent(new ComponentName(context, NotificationReceiver.class));

        bundle.putLong("dialogId", chatMsg.getDialogId());
        boolean isSingle = chatMsg.getChatType() == DialogMsg.ChatType.SINGLE_CHAT;
        bundle.putString("watchId", watchId);
        bundle.putInt("chatMode", isSingle ? ChatMsgType.ImChatMode.SINGLE_CHAT : ChatMsgType.ImChatMode.GROUP_CHAT);
        intent.putExtras(bundle);
        return PendingIntent.getBroadcast(context, chatMsg.getDialogId().intValue(), intent, PendingIntent
                .FLAG_UPDATE_CURRENT);
    }

    /**
     * Removes the system notification whose id is the dialog id cast to int; does nothing if the
     * NotificationManager service is unavailable.
     */
    public static void cancelNotification(final long dialogId) {
        NotificationManager manager = (NotificationManager) XtcApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != manager) {
            manager.cancel((int) dialogId);
        }
    }
}

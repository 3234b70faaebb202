/*
 * Takes each chat push off the caller's thread and handles it on one worker owned by the
 * singleton. For each message, handleMessage either stores a read receipt, or finds the watch that
 * owns the dialog, lets ChatMsgCommandManager parse the push into a DialogMsg, and inserts or
 * updates that row by message id. Messages echoed back from this phone's own account are marked
 * sent and stop after storage. Other members' messages raise the unread count and post a
 * notification. Because every message goes through the one worker, handleMessage never runs twice
 * at once and needs no locking of its own.
 */
package com.brirevan.watch.view.weichat.manager.chatmsgreceive;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.im.core.app.bean.PushMessage;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.dialog.DialogMsg;
import com.brirevan.watch.service.weichat.impl.DialogMsgServiceImpl;
import com.brirevan.watch.service.weichat.impl.ReadMsgReceiptServiceImpl;
import com.brirevan.watch.view.weichat.WeiChatHandler;
import com.brirevan.watch.view.weichat.bean.ChatMsg;
import com.brirevan.watch.view.weichat.business.ChatNotify;
import com.brirevan.watch.view.weichat.constant.ChatMsgType;
import com.brirevan.watch.view.weichat.manager.ChattingCacheManager;
import com.brirevan.watch.view.weichat.manager.ReceivedMsgManager;
import com.brirevan.watch.view.weichat.manager.chatmsgcommand.ChatMsgCommandManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 接收微聊推送消息：按到达顺序在一个后台线程中解析、保存，更新未读数并通知
 */
public class WeiChatMsgReceiveManager {

    private static final String TAG = "WeiChatMsgReceiveManager";

    /**
     * A single worker thread that is never shut down; it lives as long as the process-wide
     * instance.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Holder class: the JVM builds INSTANCE once, the first time getInstance touches it, without
     * explicit locking.
     */
    private static class SingleInstance {
        private static final WeiChatMsgReceiveManager INSTANCE = new WeiChatMsgReceiveManager();
    }

    public static WeiChatMsgReceiveManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    private WeiChatMsgReceiveManager() {
    }

    /**
     * Queues a pushed chat message; messages are handled one after another in arrival order.
     */
    public void enqueueMessage(Context context, final PushMessage pushMessage) {
        // Only the application context is kept, so a queued task never holds on to a short-lived
        // context such as an Activity.
        final Context appContext = context.getApplicationContext();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Any exception is logged here, so a failing push is dropped and the messages
                // queued after it still run.
                try {
                    handleMessage(appContext, pushMessage);
                } catch (Exception e) {
                    LogUtil.e(TAG, e);
                }
            }
        });
    }

    /**
     * A read receipt is stored; any other message is saved in its dialog (single chat: the
     * watch's IM account, family chat: the family dialog), counted as unread when another member
     * sent it, and announced.
     */
    void handleMessage(Context context, PushMessage pushMessage) {
        // Computed before the receipt check because building the receipt data needs it as well.
        boolean isSingle = WeiChatHandler.isSingleChatDialog(context, pushMessage.getDialogId());
        if (WeiChatHandler.isReadReceipt(pushMessage)) {
            ImMessageData data = ChatMsgCommandManager.getInstance().buildImMessageData(context, pushMessage, isSingle);
            ReadMsgReceiptServiceImpl.getInstance(context).insertReadMsgReceiptStatus(data, pushMessage.getImAccountId());
            return;
        }
        // In a single chat the dialog id is the watch's IM account id; in a family chat the watch
        // is found from the dialog.
        String watchId = isSingle
                ? AccountInfoApi.getWatchIdByWatchImAccountId(context, pushMessage.getDialogId())
                : AccountInfoApi.getWatchIdByDialogId(context, pushMessage.getDialogId(), null);
        Long belongToImAccountId = WeiChatHandler.getWatchImAccountId(context, watchId);
        Pair<String, DialogMsg> result = ChatMsgCommandManager.getInstance()
                .handleReceivedMsg(context, pushMessage, isSingle, belongToImAccountId);
        // A push that could not be parsed is dropped: nothing is saved, counted or announced.
        if (result == null || result.second == null) {
            LogUtil.w(TAG, "unreadable chat msg:" + pushMessage);
            return;
        }
        DialogMsg dialogMsg = result.second;
        // A watch id returned by parsing wins over the one found from the dialog.
        if (!TextUtils.isEmpty(result.first)) {
            watchId = result.first;
        }
        Long ownImAccountId = ChattingCacheManager.getInstance().getAccountId();
        // With no cached account id, no message counts as this phone's own.
        boolean isOwnMsg = ownImAccountId != null && ownImAccountId.equals(dialogMsg.getImAccountId());
        if (isOwnMsg) {
            // this phone's own message coming back: it is sent
            dialogMsg.setMsgStatus(DialogMsg.Status.SENDED);
        }
        // a voice message was saved while its description was handled
        if (pushMessage.getMsgType() != ChatMsgType.ImMsgType.VOICE_DESC) {
            // Matching on message id keeps a repeated push from adding a second row. The stored
            // row only takes the new sync key, plus the sent status for own messages.
            DialogMsg existing = DialogMsgServiceImpl.getInstance(context).queryByMsgId(dialogMsg.getMsgId());
            if (existing != null) {
                existing.setSyncKey(dialogMsg.getSyncKey());
                if (isOwnMsg) {
                    existing.setMsgStatus(DialogMsg.Status.SENDED);
                }
                DialogMsgServiceImpl.getInstance(context).updateDialog(existing);
            } else {
                DialogMsgServiceImpl.getInstance(context).insertWeiChatMsg(dialogMsg);
            }
        }
        // The message is already stored at this point, so a null result only skips the steps that
        // follow.
        ChatMsg chatMsg = ChatMsgCommandManager.getInstance().toChatMsg(dialogMsg);
        if (chatMsg == null) {
            return;
        }
        ChatMsgCommandManager.getInstance().cleanYellowMsg(chatMsg);
        // Own messages stop here, after cleanYellowMsg, so they never raise the unread count or
        // notify.
        if (isOwnMsg) {
            return;
        }
        ReceivedMsgManager.updateChatUnreadCount(context, dialogMsg.getDialogId(), watchId, isSingle);
        ChatNotify.notifyNewMessage(context, chatMsg, watchId);
    }
}

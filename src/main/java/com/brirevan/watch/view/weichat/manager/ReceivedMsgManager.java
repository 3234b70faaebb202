package com.brirevan.watch.view.weichat.manager;

import android.content.Context;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.dialog.DialogMsg;
import com.brirevan.watch.service.weichat.impl.DialogMsgServiceImpl;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.weichat.business.ChatNotify;
import com.brirevan.watch.view.weichat.observe.evententity.WeiChatCountEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 微聊未读消息数。每个会话（单聊、群聊）记录已读到的同步key，未读数为会话中
 * 之后收到的别人的消息条数；总数同时显示在桌面角标上，并以 WeiChatCountEvent 告知会话列表
 */
public class ReceivedMsgManager {

    private static final String TAG = "ReceivedMsgManager";

    private static final String KEY_UNREAD_RECORDS = "key_weichat_unread_records";

    /**
     * One dialog's unread state.
     */
    static class UnreadRecord {
        Long dialogId;
        boolean single;
        String watchId;
        long readSyncKey;
        int count;

        boolean isDialog(Long otherDialogId, boolean otherSingle) {
            return dialogId != null && dialogId.equals(otherDialogId) && single == otherSingle;
        }
    }

    /**
     * Counts again the dialog's messages from others after the last read one, and shows the new
     * total on the launcher badge.
     */
    public static synchronized void updateChatUnreadCount(Context context, Long dialogId, String watchId, boolean isSingle) {
        if (dialogId == null) {
            return;
        }
        List<UnreadRecord> records = loadRecords(context);
        UnreadRecord record = findOrCreate(records, dialogId, watchId, isSingle);
        record.count = countUnread(context, record);
        saveRecords(context, records);
        LogUtil.d(TAG, "dialogId:" + dialogId + " single:" + isSingle + " unread:" + record.count);
        updateBadge(context, records);
    }

    /**
     * The dialog is read up to its newest message: its count becomes 0.
     */
    public static synchronized void clearReceivedMsgTip(Context context, Long dialogId, String watchId, boolean isSingle) {
        if (dialogId == null) {
            return;
        }
        List<UnreadRecord> records = loadRecords(context);
        UnreadRecord record = findOrCreate(records, dialogId, watchId, isSingle);
        long maxSyncKey = DialogMsgServiceImpl.getInstance(context).queryMaxSyncKey(dialogId, chatType(isSingle));
        record.readSyncKey = Math.max(record.readSyncKey, maxSyncKey);
        record.count = 0;
        saveRecords(context, records);
        updateBadge(context, records);
    }

    /**
     * The watch's family dialog is read up to its newest message, e.g. before it is merged.
     */
    public static void clearChatUnreadCount(Context context, String watchId, long dialogId) {
        clearReceivedMsgTip(context, dialogId, watchId, false);
        ChatNotify.cancelNotification(dialogId);
    }

    public static synchronized void clearAllUnreadCount(Context context) {
        SharedTool.getInstance(context).remove(KEY_UNREAD_RECORDS);
        DesktopMsgCountTipManager.getInstance().updateBadgeCount(context, 0);
    }

    /**
     * Forgets the dialogs of a watch, e.g. when it is unbound.
     */
    public static synchronized void resetTargetWatchMsgCount(Context context, String watchId) {
        List<UnreadRecord> records = loadRecords(context);
        Iterator<UnreadRecord> iterator = records.iterator();
        while (iterator.hasNext()) {
            UnreadRecord record = iterator.next();
            if (watchId != null && watchId.equals(record.watchId)) {
                iterator.remove();
            }
        }
        saveRecords(context, records);
        updateBadge(context, records);
    }

    /**
     * Forgets the dialogs of watches this phone is no longer bound to.
     */
    public static synchronized void clearUnboundWatchUnreadCount(Context context) {
        List<UnreadRecord> records = loadRecords(context);
        Iterator<UnreadRecord> iterator = records.iterator();
        while (iterator.hasNext()) {
            UnreadRecord record = iterator.next();
            if (record.watchId == null || !AccountInfoApi.containWatch(context, record.watchId)) {
                iterator.remove();
            }
        }
        saveRecords(context, records);
        updateBadge(context, records);
    }

    public static synchronized int getUnreadCountByChatType(Context context, String watchId, boolean isSingle) {
        int count = 0;
        for (UnreadRecord record : loadRecords(context)) {
            if (record.single == isSingle && watchId != null && watchId.equals(record.watchId)) {
                count += record.count;
            }
        }
        return count;
    }

    public static synchronized int getTotalUnreadCount(Context context) {
        return total(loadRecords(context));
    }

    private static int total(List<UnreadRecord> records) {
        int count = 0;
        for (UnreadRecord record : records) {
            count += record.count;
        }
        return count;
    }

    private static void updateBadge(Context context, List<UnreadRecord> records) {
        DesktopMsgCountTipManager.getInstance().updateBadgeCount(context, total(records));
        WeiChatCountEvent event = new WeiChatCountEvent();
        event.setAllUnreadCount(total(records));
        EventBus.getDefault().post(event);
    }

    private static int chatType(boolean isSingle) {
        return isSingle ? DialogMsg.ChatType.SINGLE_CHAT : DialogMsg.ChatType.GROUP_CHAT;
    }

    /**
     * Messages of others, not deleted, with a sync key after the last read one.
     */
    private static int countUnread(Context context, UnreadRecord record) {
        List<DialogMsg> msgs = DialogMsgServiceImpl.getInstance(context)
                .getAllMsgWithCurrentDialog(record.dialogId, chatType(record.single));
        if (msgs == null) {
            return 0;
        }
        Long ownImAccountId = ChattingCacheManager.getInstance().getAccountId();
        int count = 0;
        for (DialogMsg msg : msgs) {
            if (msg.isDelete()) {
                continue;
            }
            if (ownImAccountId != null && ownImAccountId.equals(msg.getImAccountId())) {
                continue;
            }
            long syncKey = msg.getSyncKey() == null ? 0 : msg.getSyncKey();
            if (syncKey > record.readSyncKey) {
                count++;
            }
        }
        return count;
    }

    private static UnreadRecord findOrCreate(List<UnreadRecord> records, Long dialogId, String watchId, boolean isSingle) {
        for (UnreadRecord record : records) {
            if (record.isDialog(dialogId, isSingle)) {
                if (watchId != null) {
                    record.watchId = watchId;
                }
                return record;
            }
        }
        UnreadRecord record = new UnreadRecord();
        record.dialogId = dialogId;
        record.single = isSingle;
        record.watchId = watchId;
        records.add(record);
        return record;
    }

    private static List<UnreadRecord> loadRecords(Context context) {
        String json = SharedTool.getInstance(context).getString(KEY_UNREAD_RECORDS);
        List<UnreadRecord> records = JSONUtil.toCollection(json, List.class, UnreadRecord.class);
        return records == null ? new ArrayList<UnreadRecord>() : new ArrayList<>(records);
    }

    private static void saveRecords(Context context, List<UnreadRecord> records) {
        SharedTool.getInstance(context).saveString(KEY_UNREAD_RECORDS, JSONUtil.toJSON(records));
    }
}

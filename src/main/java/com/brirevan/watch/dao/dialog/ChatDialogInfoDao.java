/*
 * Reads and writes ChatDialogInfo rows in the chat_dialog_list table of the weichat database
 * through the OrmLiteDao base. A conversation is found by mobileId, dialogId and chatType. Most
 * updaters first load the row with queryOneChatDialog, change fields on that object and write the
 * whole object back with update. Deleting is soft: isDelete is set, and queryByMobileId filters
 * those rows out. Exceptions from the base DAO are caught and logged, so callers get null, false
 * or nothing instead of an exception.
 */
package com.brirevan.watch.dao.dialog;

import android.content.Context;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.brirevan.common.util.ListUtil;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.weichat.bean.ChatDialogListWatchInfo;
import com.brirevan.watch.view.weichat.observe.ChatModuleObserverManager;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ChatDialogInfoDao extends OrmLiteDao<ChatDialogInfo> {

    private static final String TAG = "ChatDialogInfoDao";
    public static final String TABLE_NAME = "chat_dialog_list";
    public static final String ACTION_CLEAR_ALL_LAST_CONTENT = "clear_all_last_content";
    private static final String UPDATE_TIME = "updateTime";
    private static final String LAST_MSG_CONTENT = "lastMsgContent";
    private static final String DIALOG_HEAD_PATH = "dialogHeadPath";
    private static final String DIALOG_ID = "dialogId";
    private static final String MOBILE_ID = "mobileId";
    private static final String CHAT_TYPE = "chatType";
    private static final String IS_DELETE = "isDelete";

    /**
     * Context is not used; the base DAO receives the entity class and the weichat.db file name.
     */
    public ChatDialogInfoDao(Context context) {
        super(ChatDialogInfo.class, "weichat.db");
    }

    /**
     * Inserts only when dialogId is set and non-zero; it returns the same object on success and
     * null otherwise, including when insert throws.
     */
    public ChatDialogInfo create(ChatDialogInfo info) {
        Long dialogId = info.getDialogId();
        if (dialogId != null && dialogId != 0) {
            try {
                super.insert(info);
                return info;
            } catch (Exception e) {
                LogUtil.e(e);
            }
        } else {
            LogUtil.w(TAG, "dialogId == null || dialogId == 0L");
        }
        return null;
    }

    /**
     * Returns the visible dialogs of one mobileId: isDelete must be false, and the base orders
     * them on updateTime with false as its order flag; null on error.
     */
    public List<ChatDialogInfo> queryByMobileId(String mobileId) {
        Map<String, Object> map = new HashMap<>(2);
        map.put(MOBILE_ID, mobileId);
        map.put(IS_DELETE, false);
        try {
            return super.queryByOrder(map, UPDATE_TIME, false);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return null;
    }

    /**
     * Matches all three of dialogId, mobileId and chatType but not isDelete, so soft-deleted
     * dialogs are still returned and can be updated again.
     */
    public ChatDialogInfo queryOneChatDialog(Long dialogId, String mobileId, int chatType) {
        if (dialogId == null || mobileId == null) {
            LogUtil.w(TAG, "dialogId == null || mobileId == null");
            return null;
        }

        Map<String, Object> map = new HashMap<>(3);
        map.put(DIALOG_ID, dialogId);
        map.put(MOBILE_ID, mobileId);
        map.put(CHAT_TYPE, chatType);
        try {
            return super.queryForFirst(map);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return null;
    }

    /**
     * The where string goes to the base update unchanged; the dialogId check is the same one
     * create uses.
     */
    public boolean updateChatDialogInfo(ChatDialogInfo info, String where) {
        Long dialogId = info.getDialogId();
        if (dialogId != null && dialogId != 0) {
        	try {
                return super.update(info,where);
            } catch (Exception e) {
                LogUtil.e(e);
            }
        } else {
            LogUtil.w(TAG, "dialogId == null || dialogId == 0L");
        }
        return false;
    }

    /**
     * Does nothing when the dialog is not stored; updateTime is taken from the caller, not from
     * the clock.
     */
    public void updateLastMsgContent(String mobileId, Long dialogId, int chatType, String lastMsgContent,
            long updateTime, String msgId) {
        if (dialogId == null || mobileId == null) {
            LogUtil.w(TAG, "dialogId == null || mobileId == null");
            return;
        }
        ChatDialogInfo info = queryOneChatDialog(dialogId, mobileId, chatType);
        if (info == null) {
            return;
        }
        info.setLastMsgContent(lastMsgContent);
        info.setUpdateTime(updateTime);
        info.setMsgId(msgId);
        try {
            super.update(info);
        }catch (Exception e){
            LogUtil.e(TAG,e);
        }

    }

    /**
     * Sets hadSync for one watch inside the dialog's watchIds JSON. Example: watchIds holds A
     * (hadSync false) and B (hadSync true). Called with watchId A and true, A becomes true, the
     * list is serialized back into watchIds and the row is saved. Called with B, the loop meets B
     * already true, notifies ChatModuleObserverManager with info and 15, and returns without
     * saving. A missing row or an empty list also returns early.
     */
    public void updateSyncStatus(String mobileId, String watchId, Long dialogId, int chatType, boolean isHadSync) {
        ChatDialogInfo info = queryOneChatDialog(dialogId, mobileId, chatType);
        if (info == null) {
            LogUtil.w(TAG,
                    String.format(Locale.getDefault(), "updateSyncStatus localInfo == null," +
                            "watchId:%s  dialogId:%d  chatType:%d  hadSync:%s", watchId, dialogId, chatType, isHadSync));
            return;
        }
        List<ChatDialogListWatchInfo> dialogListWatchInfos = (List<ChatDialogListWatchInfo>) JSONUtil.toCollection(
                info.getWatchIds(), List.class, ChatDialogListWatchInfo.class);

        LogUtil.d(TAG, String.format(Locale.getDefault(), "updateSyncStatus,watchId:%s  dialogId:%d  chatType:%d  hadSync:%s" +
                "    dialogListWatchInfos:%s", watchId, dialogId, chatType, isHadSync, dialogListWatchInfos));
        if (ListUtil.isEmpty(dialogListWatchInfos)) {
            LogUtil.w(TAG, "updateSyncStatus dialogListWatchInfos is null");
            return;
        }
        for (ChatDialogListWatchInfo watchInfo : dialogListWatchInfos) {
            // watchId is the receiver of equals, so it must not be null.
            if (watchId.equals(watchInfo.getWatchId())) {
                // Returning on an already-synced entry also skips any later entries in the list
                // with the same watchId.
                if (watchInfo.isHadSync()) {
                    LogUtil.d(TAG, "updateSyncStatus:this watchId had update sync type is true, don't continue." + watchInfo);
                    ChatModuleObserverManager.getInstance().notifyObservers(info, 15);
                    return;
                }
                watchInfo.setHadSync(isHadSync);
            }
        }
        info.setWatchIds(JSONUtil.toJSON(dialogListWatchInfos));
        LogUtil.d(TAG, "updateSyncStatus:this watchId update sync type is true:" + info);
        try {
            super.update(info);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
    }

    public void clearAllLastMsgContent(String mobileId) {
        // Both column changes are queued on one builder, so a single update() clears
        // lastMsgContent and stamps the current time on every row of this mobileId, whether it is
        // soft-deleted or not.
        UpdateBuilder<ChatDialogInfo, Integer> updateBuilder = getDao().updateBuilder();
        try {
            //将所有的lastMsgContent字段置空
            updateBuilder.updateColumnValue(LAST_MSG_CONTENT, "").where().eq(MOBILE_ID, mobileId).prepare();
            //将所有的updateTime字段置当前时间
            updateBuilder.updateColumnValue(UPDATE_TIME, System.currentTimeMillis()).where().eq(MOBILE_ID, mobileId).prepare();
            int updateCount = updateBuilder.update();
            // Listeners on chat_dialog_list are told with ACTION_CLEAR_ALL_LAST_CONTENT only after
            // update() has returned; if it throws, nothing is published.
            DaoObserver.publish(TABLE_NAME, 6, ACTION_CLEAR_ALL_LAST_CONTENT, null);
            LogUtil.d(TAG, "clearAllLastMsgContent mobileId:" + mobileId + " update  count:" + updateCount);
        } catch (SQLException e) {
            LogUtil.e(TAG, e);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
    }

    /**
     * Soft-deletes every dialog of mobileId in one statement; unlike deleteOneChatDialog, it
     * leaves lastMsgContent as it is.
     */
    public void deleteAllDialogInfo(String mobileId) {
        UpdateBuilder updateBuilder = getDao().updateBuilder();
        try {
            updateBuilder.updateColumnValue(IS_DELETE, true).where().eq(MOBILE_ID, mobileId);
            int updateCount = updateBuilder.update();
            LogUtil.d(TAG, "deleteAllDialogInfo mobileId:" + mobileId + " update  count:" + updateCount);
        } catch (SQLException e) {
            LogUtil.e(TAG, e);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
    }

    /**
     * Clears lastMsgContent and sets isDelete on the loaded object, then saves it; the result is
     * false if the dialog is not stored or the update throws.
     */
    public boolean deleteOneChatDialog(String mobileId, Long dialogId, int chatType) {
        boolean isSuccess = false;
        ChatDialogInfo info = queryOneChatDialog(dialogId, mobileId, chatType);
        if (info == null) {
            LogUtil.w(TAG,"local is not exist target chat dialog info.");
            return false;
        }
        info.setLastMsgContent("");
        info.setDelete(true);
        try {
            isSuccess = super.update(info);
        }catch (Exception e){
            LogUtil.e(TAG,e);
        }
        return isSuccess;
    }

    public boolean updateGroupHead(String mobileId, Long dialogId, String headPath) {

        if (dialogId == null || mobileId == null) {
            LogUtil.w(TAG,"dialogId == null || mobileId == null");
            return false;
        }

        // The lookup uses chatType 0 only, so a dialog stored under another chatType is reported
        // as missing and its head path is not changed.
        ChatDialogInfo localInfo = queryOneChatDialog(dialogId, mobileId, 0);
        if (localInfo == null) {
            LogUtil.w(TAG,"local is not exist current chat dialog!");
            return false;
        }

        localInfo.setDialogHeadPath(headPath);
        try {
            return super.update(localInfo);
        }catch (Exception e){
            LogUtil.e(TAG,e);
        }
        return false;
    }
}

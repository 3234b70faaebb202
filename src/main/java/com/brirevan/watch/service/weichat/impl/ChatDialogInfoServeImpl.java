/*
 * Keeps per-mobile chat dialog records in ChatDialogInfoDao, and every method here works through
 * that DAO. Most methods pass their arguments straight through. getAllChatDialogAsyncFromLocal
 * wraps the mobile-id query in an Observable, and insertOrUpdateInfo chooses between creating a
 * record and merging newInfo into the stored one. The DAO is built once in the constructor and
 * shared by all methods.
 */
package com.brirevan.watch.service.weichat.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.dialog.ChatDialogInfo;
import com.brirevan.watch.dao.dialog.ChatDialogInfoDao;
import com.brirevan.watch.service.weichat.videochat.IChatDialogSerce;
import com.brirevan.watch.view.weichat.WeiChatHandler;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ChatDialogInfoServeImpl implements IChatDialogSerce{
    private static final String TAG = "ChatDialogInfoServeImpl";
    private ChatDialogInfoDao dialogInfoDao;

    public ChatDialogInfoServeImpl(Context context){
        dialogInfoDao = new ChatDialogInfoDao(context);
    }

    @Override
    public Observable<List<ChatDialogInfo>> getAllChatDialogAsyncFromLocal(final String mobileId) {
        // Nothing runs until subscription. Each subscriber triggers a fresh query on an io()
        // thread and gets the list as one item, followed by completion.
        return Observable.create(new Observable.OnSubscribe<List<ChatDialogInfo>>() {
            @Override
            public void call(Subscriber<? super List<ChatDialogInfo>> subscriber) {
                subscriber.onNext(dialogInfoDao.queryByMobileId(mobileId));
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io());
    }

    @Override
    public List<ChatDialogInfo> queryByMobileId(String mobileId) {
        return dialogInfoDao.queryByMobileId(mobileId);
    }

    @Override
    public ChatDialogInfo queryOneChatDialog(Long dialogId, String mobileId, int chatType) {
        return dialogInfoDao.queryOneChatDialog(dialogId, mobileId, chatType);
    }

    @Override
    public boolean updateChatDialogInfo(ChatDialogInfo chatDialogInfo, String watchId) {
        return dialogInfoDao.updateChatDialogInfo(chatDialogInfo, watchId);
    }

    @Override
    public void updateLastMsgContent(String mobileId, Long dialogId,
            int chatType, String lastMsgContent, long updateTime, String msgId) {
        dialogInfoDao.updateLastMsgContent(mobileId, dialogId, chatType, lastMsgContent,
            updateTime, msgId);
    }

    @Override
    public void updateSyncStatus(String mobileId, String watchId, Long dialogId,
            int chatType, boolean isHadSync) {
        dialogInfoDao.updateSyncStatus(mobileId, watchId, dialogId, chatType, isHadSync);
    }

    @Override
    public boolean deleteOneChatDialog(String mobileId, Long dialogId, int chatType) {
        return dialogInfoDao.deleteOneChatDialog(mobileId, dialogId, chatType);
    }

    @Override
    public void clearAllLastMsgContent(String mobileId) {
        dialogInfoDao.clearAllLastMsgContent(mobileId);
    }

    @Override
    public void deleteAllDialogInfo(String mobileId) {
        LogUtil.d(TAG, "deleteAllDialogInfo:" + mobileId);
        dialogInfoDao.deleteAllDialogInfo(mobileId);
    }

    @Override
    public boolean updateGroupHead(String mobileId, Long dialogId, String headPath) {
        return dialogInfoDao.updateGroupHead(mobileId, dialogId, headPath);
    }

    @Override
    public ChatDialogInfo insertOrUpdateInfo(ChatDialogInfo newInfo, long lastUpdateTime, String targetId) {
        // A null argument logs a warning and returns null, so a null result means nothing was
        // written.
        if (newInfo == null) {
            LogUtil.w(TAG, "newInfo == null");
            return null;
        }
        // The lookup uses the dialog id, mobile id and chat type of newInfo, and targetId plays no
        // part in it.
        ChatDialogInfo oldInfo = dialogInfoDao.queryOneChatDialog(newInfo.getDialogId(), newInfo.getMobileId(),
                newInfo.getChatType());
        // When no record is stored, newInfo takes lastUpdateTime and is created, and that same
        // object is returned. For example, lastUpdateTime 500 gives a new row with update time
        // 500, whatever newInfo carried before.
        if (oldInfo == null) {
            newInfo.setUpdateTime(lastUpdateTime);
            dialogInfoDao.create(newInfo);
            LogUtil.d(TAG, "ChatDialogInfo create new:" + newInfo);
            return newInfo;
        } else {
            // For example, a deleted record with no content, stored time 100 and lastUpdateTime
            // 500 goes into the merge with time 500. A deleted record that still has content keeps
            // 100.
            if (oldInfo.isDelete()) {
                //假删除状态下，对话内容为空时以本次更新时间刷新updateTime
                if (TextUtils.isEmpty(oldInfo.getLastMsgContent())) {
                    oldInfo.setUpdateTime(lastUpdateTime);
                }
            }
            //服务器的对话信息和本地的同步状态合并
            ChatDialogInfo mergedInfo = WeiChatHandler.mergeWatchSyncState(newInfo, oldInfo);
            // canUse is always taken from newInfo and the delete flag is cleared, so this path
            // revives a deleted dialog. The merged object, not newInfo, is written with targetId
            // and returned.
            mergedInfo.setCanUse(newInfo.isCanUse());
            mergedInfo.setDelete(false);
            dialogInfoDao.updateChatDialogInfo(mergedInfo, targetId);
            LogUtil.d(TAG, "ChatDialogInfo update:" + mergedInfo);
            return mergedInfo;
        }
    }

    /**
     * Inserts through the DAO's insert with targetId, unlike the create path inside
     * insertOrUpdateInfo, and returns the argument without reporting the insert's outcome.
     */
    @Override
    public ChatDialogInfo create(ChatDialogInfo chatDialogInfo, String targetId) {
        dialogInfoDao.insert(chatDialogInfo, targetId);
        return chatDialogInfo;
    }
}

package com.brirevan.watch.service.weichat.videochat;

import com.brirevan.watch.dao.dialog.ChatDialogInfo;

import java.util.List;

import rx.Observable;

/**
 * Dialogs are keyed by mobileId, dialogId and chatType together, so callers must pass all three
 * consistently to hit the same row.
 */
public interface IChatDialogSerce {

    ChatDialogInfo create(ChatDialogInfo info, String mobile);

    Observable<List<ChatDialogInfo>> getAllChatDialogAsyncFromLocal(String mobileId);

    ChatDialogInfo queryOneChatDialog(Long dialogId, String mobileId, int chatType);

    boolean updateGroupHead(String mobileId, Long dialogId, String headPath);

    void clearAllLastMsgContent(String mobileId);

    void deleteAllDialogInfo(String mobileId);

    boolean deleteOneChatDialog(String mobileId, Long dialogId, int chatType);

    void updateLastMsgContent(String mobileId, Long dialogId, int chatType, String lastMsgContent, long updateTime, String msgId);

    boolean updateChatDialogInfo(ChatDialogInfo info,String mobileId);

    List<ChatDialogInfo> queryByMobileId(String mobileId);

    /**
     * Takes the message time separately from info, so the stored time comes from this argument.
     */
    ChatDialogInfo insertOrUpdateInfo(ChatDialogInfo info, long msgTime, String mobileId);

    /**
     * isHadSync chooses whether watchId is added to or removed from the sync state.
     */
    void updateSyncStatus(String mobileId, String watchId, Long dialogId, int chatType, boolean isHadSync);
}

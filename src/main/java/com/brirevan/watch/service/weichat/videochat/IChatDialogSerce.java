package com.brirevan.watch.service.weichat.videochat;

import com.brirevan.watch.dao.dialog.ChatDialogInfo;

import java.util.List;

import rx.Observable;

/**
 * Dialogs are keyed by watchId, groupId and chatType together, so callers must pass all three
 * consistently to hit the same row.
 */
public interface IChatDialogSerce {

    ChatDialogInfo create(ChatDialogInfo info, String mobile);

    Observable<List<ChatDialogInfo>> getAllChatDialogAsyncFromLocal(String mobileId);

    ChatDialogInfo queryOneChatDialog(Long groupId, String watchId, int chatType);

    boolean updateGroupHead(String groupHead, Long groupId, String watchId);

    void clearAllLastMsgContent(String mobileId);

    void deleteAllDialogInfo(String mobileId);

    boolean deleteOneChatDialog(String watchId, Long groupId, int chatType);

    void updateLastMsgContent(String watchId, Long groupId, int chatType, String lastMsgContent, long lastMsgTime, String msgType);

    boolean updateChatDialogInfo(ChatDialogInfo info,String mobileId);

    List<ChatDialogInfo> queryByMobileId(String mobileId);

    /**
     * Takes the message time separately from info, so the stored time comes from this argument.
     */
    ChatDialogInfo insertOrUpdateInfo(ChatDialogInfo info, long msgTime, String mobileId);

    /**
     * addTag chooses whether msgId is added to or removed from the sync state.
     */
    void updateSyncStatus(String mobileId, String msgId, Long groupId, int chatType, boolean addTag);
}

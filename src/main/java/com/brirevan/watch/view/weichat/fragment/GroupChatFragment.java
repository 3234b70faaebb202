/*
 * Group-chat version of the base chat list. It reports itself as not single chat and caches the
 * dialog id looked up from the current watch id. On load it creates the dialog through
 * DialogService, sends a sync request when an id was found, and then asks the presenter to set the
 * dialog up.
 */
package com.brirevan.watch.view.weichat.fragment;

import com.brirevan.common.api.ImPhoneApi;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.view.weichat.WeiChatHandler;
import com.brirevan.watch.view.weichat.manager.ChattingCacheManager;

/**
 * Description : 聊天界面，负责加载数据及初始化列表
 */
public class GroupChatFragment extends BaseChatFragment {
    private static final String TAG = GroupChatFragment.class.getSimpleName();
    private Long chatDialogId;

    public static GroupChatFragment newInstance() {
        return new GroupChatFragment();
    }

    @Override
    public int getChatType() {
        return 0;
    }

    @Override
    public boolean isSingleChat() {
        return false;
    }

    @Override
    public Long resolveDialogId() {
        // The lookup repeats while the cache is null, so a null result is retried on the next
        // call; setDialogId replaces the cached value.
        if (chatDialogId == null) {
            String mWatchId = ChattingCacheManager.getInstance().getWatchId();
            chatDialogId = WeiChatHandler.getDialogIdByWatchId(chatActivity, mWatchId);
        }
        return chatDialogId;
    }

    @Override
    public void setDialogId(Long dialogId) {
        this.chatDialogId = dialogId;
    }

    @Override
    public void switchDialogData(String watchId,final Long dialogId) {
        // Does nothing when the presenter is missing; otherwise the watch id is updated before the
        // presenter switches dialogs.
        if (dataPresenter != null) {
            mWatchId = watchId;
            LogUtil.d(TAG, "SingleChatFragment obtainData mChatDialogId:" + chatDialogId+"  refresh chatDialogId:"+dialogId
                    + "  mWatchId:" + mWatchId);
            dataPresenter.switchToDialog(dialogId);
        }
    }

    @Override
    public void loadChatData() {
        // super runs first so the adapter has the watch id; resolveDialogId fills chatDialogId,
        // which the null check below relies on.
        super.loadChatData();
        dialogService.createDialog(resolveDialogId());
        if (chatDialogId != null) {
            ImPhoneApi.sendSyncRequest(2L,
                    20,
                    null);
        }

        LogUtil.d(TAG, "GroupChatFragment obtainData mChatDialogId:" + resolveDialogId()
                + "  mWatchId:" + mWatchId);
        dataPresenter.initDialog();
    }
}

/*
 * Chat fragment for a one-to-one chat, built on BaseChatFragment. It resolves its dialog id lazily
 * from the current watch's IM account. It tells the data presenter to change dialog when data is
 * switched, and to check the watch account when data is loaded. It reloads the current dialog when
 * a refresh event arrives. It subscribes to EventBus in init and unsubscribes in onDestroy, so
 * events reach it only between those calls.
 */
package com.brirevan.watch.view.weichat.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.view.weichat.WeiChatHandler;
import com.brirevan.watch.view.weichat.observe.evententity.RefreshAdapterEvent;
import com.brirevan.widget.common.ptrrefresh.layout.PullRefreshFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SingleChatFragment extends BaseChatFragment{

    private static final String TAG = "SingleChatFragment";
    /**
     * Null until setDialogId stores a value or resolveDialogId looks one up.
     */
    private Long dialogId;

    public static SingleChatFragment newInstance() {
        return new SingleChatFragment();

    }

    @Override
    public void init(Context context, PullRefreshFrameLayout refreshLayout, RecyclerView recyclerView) {
        super.init(context, refreshLayout, recyclerView);
        // greenrobot EventBus rejects registering the same subscriber twice, so init should run
        // once per instance.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Long resolveDialogId() {
        // The first call looks up the id through chatActivity and keeps it; later calls reuse it.
        // A null result is not kept, so the next call looks it up again.
        if (dialogId == null){
            dialogId = WeiChatHandler.getCurrentWatchImAccountId(chatActivity);
        }
        return dialogId;
    }

    @Override
    public void setDialogId(Long dialogId) {
        this.dialogId = dialogId;
    }

    @Override
    public void switchDialogData(String watchId, Long dialogId) {
        // With no presenter the call is ignored, including the mWatchId update. The stored
        // dialogId field is never changed here; only the presenter receives the new id.
        if (dataPresenter != null){
            mWatchId = watchId;
            LogUtil.d(TAG, "SingleChatFragment obtainData mChatDialogId:" + this.dialogId+ "  refresh chatDialogId:" + dialogId + "  mWatchId:" + mWatchId);
            dataPresenter.changeDialog(dialogId);
        }
    }

    @Override
    public void loadChatData(){
        super.loadChatData();
        LogUtil.d(TAG, "SingleChatFragment obtainData mChatDialogId:" + getDialogId() + "  mWatchId:" + mWatchId);
        // Runs after the base load, and dataPresenter is used without a null check, so it must
        // already be set.
        dataPresenter.checkWatchAccount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshAdapterEvent event) {
        LogUtil.d(TAG, event.toString());
        // Events whose isRefresh is false are only logged.
        if (event.isRefresh()) {
            /* 当前聊天界面数据刷新 */
            refreshCurrentDialog();
        }
    }

    @Override
    public int getChatType() {
        // Fixed type code 1, paired with isSingleChat returning true.
        return 1;
    }

    @Override
    public boolean isSingleChat() {
        return true;
    }

}

/*
 * Runs a chat message list as the view side of WeiChatDataPresenter. init wires a pull-to-refresh
 * layout and a RecyclerView to a ChatAdapter backed by a SortedList, registers a database listener
 * that forwards changes to the presenter, and starts loading. The presenter calls back through the
 * IWeiChatView methods to add, replace, remove or clear messages, and this class then scrolls,
 * marks visible messages read and redraws the adapter. onPause stores whether the list sat at the
 * bottom, and onDestroy undoes the registration made in init. Subclasses supply the dialog id and
 * how a dialog switch loads data.
 */
package com.brirevan.watch.view.weichat.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.util.SortedList;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.RxDebounceUtil;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.service.weichat.DialogService;
import com.brirevan.watch.service.weichat.impl.DialogServiceImpl;
import com.brirevan.watch.view.weichat.activity.ChatActivity;
import com.brirevan.watch.view.weichat.activity.adapter.ChatAdapter;
import com.brirevan.watch.view.weichat.activity.adapter.ChatSortedListCallBack;
import com.brirevan.watch.view.weichat.bean.ChatMsg;
import com.brirevan.watch.view.weichat.business.DateUtil;
import com.brirevan.watch.view.weichat.business.DensityUtil;
import com.brirevan.watch.view.weichat.business.MsgUtil;
import com.brirevan.watch.view.weichat.iview.IFragmentChangeListener;
import com.brirevan.watch.view.weichat.iview.IWeiChatView;
import com.brirevan.watch.view.weichat.manager.ChattingCacheManager;
import com.brirevan.watch.view.weichat.manager.voiceplay.PlayControlManager;
import com.brirevan.watch.view.weichat.presenter.WeiChatDataPresenter;
import com.brirevan.widget.common.ptrrefresh.header.checker.DefaultRefreshChecker;
import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;
import com.brirevan.widget.common.ptrrefresh.layout.PullRefreshFrameLayout;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Description : 聊天界面，负责加载数据及初始化列表
 */
public abstract class BaseChatFragment implements IWeiChatView {

    private static final String TAG = BaseChatFragment.class.getSimpleName();

    /**
     * Preference key read in showVoiceModeTip with a default of true, so the mode tip appears only
     * once a false value has been stored.
     */
    public static final String SWITCH_MODE_IS_LOUDSPEAKER_PLAY = "weichat_switch_mode_is_loudspeaker_play";

    /** 切换语音模式提示时间 */
    public static final String LAST_SHOW_VOICE_MODE_CHANGE_TIME = "last_show_voice_mode_change_time";
    /**
     * Key shared by the debounce in delayUpdateMsgListOnBackground and its removal in onDestroy,
     * so both refer to the same pending refresh.
     */
    public static final String DELAY_UPDATE_MSG_LIST_ON_BACKGROUND = "delay_update_msg_list_on_background";

    protected ChatActivity chatActivity;
    private ChatAdapter chatAdapter;
    private RecyclerView recyclerView;
    protected String mWatchId;
    protected WeiChatDataPresenter dataPresenter;
    private PullRefreshFrameLayout refreshLayout;
    /**
     * The sorted container the adapter displays; it is created in setupRecyclerView, and
     * clearListData and getCurrentMsgList use it directly.
     */
    private SortedList<ChatMsg> msgList;
    private IFragmentChangeListener fragmentChangeListener;

    /**
     * The action, the timer observable and the subscription are created on first use in
     * showVoiceModeTip and reused later; the subscription is kept so cancelDelayHide can stop a
     * pending hide.
     */
    private Action1<Long> hideTopVoiceAction;

    private Observable<Long> delayHideObservable;

    private Subscription delayHideSubscription;

    private Context appContext;
    protected DialogService dialogService;

    /**
     * isPaused and wasAtBottom are set together in onPause and reset in onResume;
     * shouldJumpToBottom reads the stored snapshot while paused.
     */
    private boolean isPaused;
    private boolean wasAtBottom;

    /** 对数据库进行操作时进行监听 */
    private DaoListener daoListener = new DaoListener() {
        @Override
        public void onDataChanged(int daoOperationType, String tableName, Object data) {
            // The presenter is created in init before this listener is registered, so changes are
            // forwarded as long as the presenter exists.
            if (dataPresenter != null){
                dataPresenter.onDataChanged(daoOperationType, data,tableName);
            }
        }
    };

    /** 切换语音模式时的回调 */
    private ChatAdapter.OnSwitchModeClickListener switchModeListener = new ChatAdapter.OnSwitchModeClickListener() {
        @Override
        public void click(boolean isLoudSpeakerMode) {
            updateLoudspeakerTip(isLoudSpeakerMode);
            //切换模式时暂停语音播放
            PlayControlManager.getInstance().pauseForModeSwitch();
        }

        @Override
        public void showTodayTopChangeModeTip() {
            showVoiceModeTip();
        }
    };

    /** 更新语音模式顶部弹框文本 */
    private void updateLoudspeakerTip(boolean isLoudSpeakerMode) {
        LogUtil.i("setOnSwitchModeClickListener mIsLoudspeakerPlay: "
                + isLoudSpeakerMode);
        if (fragmentChangeListener != null) {
            fragmentChangeListener.setTopVoiceTipLayout(isLoudSpeakerMode);
        }
    }

    /**
     * The order matters: the presenter exists before the view check, and initView must run before
     * loadChatData, because loadChatData and the adapter-based methods need the adapter that
     * setupRecyclerView creates.
     */
    public void init(Context context, PullRefreshFrameLayout refreshLayout, RecyclerView listView) {
        chatActivity = (ChatActivity) context;
        appContext = XtcApplication.getContext();
        mWatchId = ChattingCacheManager.getInstance().getWatchId();
        dialogService = DialogServiceImpl.getInstance(appContext);
        dataPresenter = new WeiChatDataPresenter(this);

        LogUtil.d(ChatActivity.TAG, "onViewCreated");
        this.refreshLayout = refreshLayout;
        this.recyclerView = listView;

        // If either view is missing, the adapter is never built and the listener is never
        // registered, so every adapter null guard in this class returns early.
        if (null == this.refreshLayout || null == this.recyclerView) {
            LogUtil.w(TAG, "list view is null,stop init");
            return;
        }

        initView();
        DaoObserver.regist(daoListener);
        loadChatData();
    }

    public void onResume() {
        isPaused = false;
        // Clearing the snapshot makes shouldJumpToBottom use the live scroll position again.
        wasAtBottom = false;
    }

    public void notifyAdapterMsgChanged(String msgId) {
        chatAdapter.refreshShareAnimLayout(msgId);
    }

    @Nullable
    public View getMsgView(String msgId) {
        return chatAdapter.getContentImageView(msgId);
    }

    public void onPause() {
        LogUtil.d(TAG, "onPause");
        if (chatAdapter != null) {
            chatAdapter.dismissPopup();
        }
        pauseAllVoice();
        // The position is stored before isPaused is set, so shouldJumpToBottom returns this
        // snapshot for the whole paused period.
        wasAtBottom = isListAtBottom();
        isPaused = true;
    }

    public void onDestroy() {
        LogUtil.d(TAG, "onDestroy");
        switchModeListener = null;
        cancelDelayHide();
        DaoObserver.unRegist(daoListener);
        if (chatAdapter != null) {
            chatAdapter.destroy();
        }
        // No null check is made here, so this relies on init having created the presenter.
        dataPresenter.onDestroy();
        RxDebounceUtil.getInstance().remove(DELAY_UPDATE_MSG_LIST_ON_BACKGROUND);
    }

    public void notifyMsgUpdated(final String msgId) {
        if (chatAdapter == null) {
            return;
        }
        chatAdapter.refreshItemById(msgId);
    }

    public void pauseAllVoice() {
        if (chatAdapter != null) {
            chatAdapter.stopVoice();
        }
    }

    public void refreshMsgList() {
        if (chatAdapter != null){
            chatAdapter.notifyDataSetChanged();
        }

    }

    public void notifyReadWatchLayout(String msgId) {
        LogUtil.d(TAG, "notifyReadWatchLayout msgId:" + msgId);
        if (chatAdapter == null) {
            return;
        }
        chatAdapter.refreshReadWatchImg(msgId);
    }

    public void onEmojiDataLoaded() {
        LogUtil.i(TAG, "update emoji load path after load emoji data file.");
        // The list is redrawn only when updateEmojiDirs reports a change.
        if (chatAdapter.updateEmojiDirs()) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        if (null == refreshLayout) {
            return;
        }
        refreshLayout.setPullToRefreshEnable(true);
        // A pull disables the layout and asks the presenter for history; hideRefreshLayout later
        // completes the refresh and enables it again, so a second pull cannot start while one is
        // loading.
        refreshLayout.setCheckRefHelper(new DefaultRefreshChecker() {
            @Override
            public void onRefreshBegin(final BaseFrameLayout frame) {
                if (refreshLayout == null) {
                    LogUtil.w("mRefreshLayout == null");
                    return;
                }
                refreshLayout.setEnabled(false);
                dataPresenter.loadHistoryMsgs();
            }
        });
        setupRecyclerView();
    }

    /**
     * 更新语音播放状态
     * @param msgId         消息id
     * @param isRecallMsg   撤回消息为后来异步操作,播放打断
     */
    public void updateReadState(final String msgId,final boolean isRecallMsg) {
        if (chatAdapter != null) {
            chatAdapter.setMsgRecording(msgId,isRecallMsg);
        }
    }

    /**
     * 显示切换模式提示弹框
     */
    private void showVoiceModeTip() {
        boolean isLoudSpeakerMode = SharedTool.getInstance(appContext)
                .getBoolean(SWITCH_MODE_IS_LOUDSPEAKER_PLAY, true);
        // lastShowTime holds the midnight of the day the tip was last shown, because the method
        // saves todayZeroTime rather than the current time.
        long lastShowTime = SharedTool.getInstance(XtcApplication.getContext()).getLong(
                LAST_SHOW_VOICE_MODE_CHANGE_TIME);
        long todayZeroTime = DateUtil.getTodayZeroTime();
        // 每天最多提示一次
        if ((todayZeroTime - lastShowTime) >= 86400000L) {
            // The tip is shown only in earpiece mode, and the date is saved only in this branch,
            // so a loudspeaker-mode call does not use up the day's tip.
            if (!isLoudSpeakerMode) {
                if (fragmentChangeListener != null) {
                    fragmentChangeListener.setTopVoiceTipVisible(View.VISIBLE);
                }
                if (delayHideObservable == null) {
                    delayHideObservable = Observable.timer(3L, TimeUnit.SECONDS);
                    hideTopVoiceAction = new Action1<Long>() {

                        @Override
                        public void call(Long aLong) {
                            if (fragmentChangeListener != null) {
                                fragmentChangeListener.setTopVoiceTipVisible(View.GONE);
                            }
                            LogUtil.i("-----mRlTopVoiceTipLayout hide------ ");
                        }
                    };
                    LogUtil.i("init mDelayHideTopVoiceObservable ");
                } else {
                    cancelDelayHide();
                    LogUtil.i("mDelayHideTopVoiceObservable!=null  mDelayTopVoiceSubscription.unsubscribe() ");
                }
                // The timer runs on the io scheduler, and the hide action is delivered on the main
                // thread, where the tip view can be changed.
                delayHideSubscription = delayHideObservable.subscribeOn(
                        Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(hideTopVoiceAction);

                SharedTool.getInstance(appContext).saveLong(
                        LAST_SHOW_VOICE_MODE_CHANGE_TIME, todayZeroTime);
            }
        }

    }

    /**
     * 取消之前的顶部弹框消失任务
     */
    private void cancelDelayHide() {
        if (delayHideSubscription != null && !delayHideSubscription.isUnsubscribed()) {
            delayHideSubscription.unsubscribe();
        }
    }

    /**
     * The base version only passes the watch id to the adapter; subclasses extend it to start
     * loading a dialog.
     */
    public void loadChatData() {
        if (chatAdapter != null) {
            chatAdapter.setWatchId(mWatchId);
        }
    }

    public void setFragmentChangeListener(IFragmentChangeListener fragmentChangeListener) {
        this.fragmentChangeListener = fragmentChangeListener;
    }

    public abstract boolean isSingleChat();

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(chatActivity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter is built first, because the SortedList callback needs it, and it then
        // receives the list that the callback keeps in step.
        chatAdapter = new ChatAdapter(null, chatActivity, isSingleChat());
        recyclerView.setAdapter(chatAdapter);
        chatAdapter.setRecyclerView(recyclerView);

        msgList = new SortedList<>(ChatMsg.class, new ChatSortedListCallBack(chatAdapter));
        chatAdapter.setMsgList(msgList);
        chatAdapter.setSwitchModeListener(switchModeListener);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //当开始滚动时重置底部输入框布局
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    chatActivity.resetInputIfKeyboardHidden();
                }

                /*
                滚动中做出提前的标记
                 */
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    chatAdapter.setIgnoreReadReceipt(true);
                } else {
                    chatAdapter.setIgnoreReadReceipt(false);
                    //当有可见的消息后再进行已读标记
                    if (msgList==null||msgList.size()<=0){
                        return;
                    }
                    markVisibleMsgsRead();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (chatActivity != null) {
                    chatActivity.resetInputMode();
                }
                // Returning false leaves the event to the RecyclerView, so scrolling still works
                // after the input mode is reset.
                return false;
            }
        });
    }

    /**
     * Requests a debounced full redraw under a 200 ms window; the actual notifyDataSetChanged
     * happens in delayUpdateSubscriber's onNext.
     */
    public void delayUpdateMsgListOnBackground() {
        RxDebounceUtil.getInstance().debounce(DELAY_UPDATE_MSG_LIST_ON_BACKGROUND, 200L,
                TimeUnit.MILLISECONDS, delayUpdateSubscriber)
                .start(DELAY_UPDATE_MSG_LIST_ON_BACKGROUND, "");
    }

    private Subscriber delayUpdateSubscriber = new Subscriber() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            LogUtil.e(TAG, e);
        }

        @Override
        public void onNext(Object o) {
            if (chatAdapter == null) {
                return;
            }
            LogUtil.d(TAG, "delay_update_msg_adapter_on_background");
            chatAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public String getWatchId() {
        return mWatchId;
    }

    @Override
    public Long getDialogId() {
        return resolveDialogId();
    }

    public abstract Long resolveDialogId();

    @Override
    public void setNewDialogId(Long id) {
        setDialogId(id);
    }

    public abstract void setDialogId(Long dialogId);

    @Override
    public void jumpToBottom() {
        scrollToLatest();
    }

    /**
     * While paused, the live layout is not used; the answer is the bottom state saved in onPause.
     */
    @Override
    public boolean shouldJumpToBottom() {
        if (isPaused) {
            return wasAtBottom;
        } else {
            return isListAtBottom();
        }
    }

    /**
     * 判断listview是否在底部
     *
     * @return result
     */
    private boolean isListAtBottom() {
        if (chatAdapter == null
                || recyclerView == null
                || chatAdapter.getItemCount() <= 0) {
            LogUtil.i(TAG, "数据源大小为0，所以不执行滚动");
            return false;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        return manager.findLastVisibleItemPosition() == chatAdapter.getItemCount() - 1;
    }

    @Override
    public void addNewMsg(final ChatMsg msg) {
        if (chatAdapter == null) {
            return;
        }
        chatAdapter.addOrRefreshMsg(msg);
        chatAdapter.dismissPopup();
    }

    @Override
    public void updateOldMsg(final ChatMsg msg) {
        if (chatAdapter == null) {
            return;
        }
        chatAdapter.addOrRefreshMsg(msg);
        // Replacing a message redraws the whole list only while paused; see notifyOnBackground.
        notifyOnBackground();
    }

    /**
     * The post goes to the UI thread so callers on other threads can use it, but the full redraw
     * happens only while paused; when resumed it does nothing.
     */
    @Override
    public void notifyOnBackground() {
        chatActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isPaused) {
                    chatAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void addNewMsgList(List<ChatMsg> msgList) {
        if (chatAdapter == null) {
            return;
        }
        LogUtil.d(ChatActivity.TAG, "addNewMsgList");
        //加载正常新消息后,需要移动调整recycler底部
        appendMsgs(msgList);
        notifyOnBackground();
        scrollToLatest();
        chatAdapter.dismissPopup();
    }

    @Override
    public Activity getContext() {
        return chatActivity;
    }

    @Override
    public void loadMoreMsg(List<ChatMsg> msgList) {
        if (chatAdapter == null) {
            return;
        }
        LogUtil.i(ChatActivity.TAG, "loadMoreMsg:");
        // The position returned by replaceList is passed to scrollAfterLoadMore to place the view
        // after older messages arrive.
        int msgPosition = appendMsgs(msgList);
        notifyOnBackground();
        //准确滚动到正确位置，需要特殊处理
        scrollAfterLoadMore(msgPosition);
        chatAdapter.dismissPopup();
    }

    private int appendMsgs(List<ChatMsg> msgList) {
        return chatAdapter.replaceList(msgList);
    }

    /**
     * 加载历史消息后，滚动recycler视图
     */
    private void scrollAfterLoadMore(int position) {
        if (chatAdapter == null
                || recyclerView == null
                || chatAdapter.getItemCount() <= 0) {
            LogUtil.i(TAG, "数据源大小为0，所以不执行滚动");
            return;
        }
        // Example: position 20 scrolls to item 19 and then shifts the content down by 6 dp, so
        // part of the item above shows; position 0 or less goes to item 0 with no shift.
        recyclerView.scrollToPosition(position <= 0 ? 0 : position - 1);
        if (position > 0) {
            recyclerView.scrollBy(0, -DensityUtil.dip2px(chatActivity, 6));
        }
    }

    public void scrollToLatest() {
        if (chatAdapter == null
                || recyclerView == null
                || chatAdapter.getItemCount() <= 0) {
            LogUtil.i(TAG, "数据源大小为0，所以不执行滚动");
            return;
        }
        // Example: with 5 items, this scrolls to position 4; the count check above keeps the
        // position at 0 or more.
        int position = chatAdapter.getItemCount() - 1;
        LogUtil.d(TAG, "jump to " + position);
        recyclerView.scrollToPosition(position <= 0 ? 0 : position);
    }

    @Override
    public void removeMsg(ChatMsg msg) {
        if (chatAdapter == null) {
            return;
        }
        chatAdapter.removeMsg(msg);
        notifyOnBackground();
    }

    @Override
    public void clearListData() {
        // msgList is used without a null check, so this must run only after setupRecyclerView has
        // created it.
        msgList.clear();
        notifyOnBackground();
    }

    /**
     * 切换手表重新加载数据
     */
    @Override
    public void reloadData(String watchId,final Long dialogId) {
        if (dialogId == null){
            LogUtil.e(TAG,"dialogId==null");
            return;
        }
        // A new dialog id is stored and loaded through the subclass, after the adapter is pointed
        // at the new watch; the same id only refreshes the counts through the presenter.
        if (!dialogId.equals(resolveDialogId())) {
            setNewDialogId(dialogId);
            if (chatAdapter!=null){
                chatAdapter.setWatchId(watchId);
            }
            switchDialogData(watchId,dialogId);
        }else {
            refreshCurrentDialog();
            LogUtil.d(TAG,"dialogId is not change,refresh adapter");
        }
    }

    public abstract void switchDialogData(final String mWatchId,final Long dialogId);

    public void refreshCurrentDialog() {
        dataPresenter.refreshAdapterWithWatchCount();
    }

    @Override
    public void refreshAdapter(int watchMsgCount) {
        // The title is refreshed even when the adapter is missing; the adapter then takes the
        // current watch id and count before a full redraw.
        if (fragmentChangeListener != null) {
            fragmentChangeListener.refreshTitleName();
        }

        if (chatAdapter == null) {
            return;
        }
        chatAdapter.setWatchId(mWatchId);
        chatAdapter.setWatchCount(watchMsgCount);
        chatAdapter.notifyDataSetChanged();
    }

    @Override
    public void changeRecordInputMode() {
        if (fragmentChangeListener != null) {
            fragmentChangeListener.changeRecordInputMode();
        }
    }

    @Override
    public SortedList<ChatMsg> getCurrentMsgList() {
        return msgList;
    }

    @Override
    public int getCurrentTopMsgDbId() {
        // Returns the database id of the first item in the list, or 0 when there is no such
        // message.
        ChatMsg msg = chatAdapter.getChatMsg(0);
        if (msg != null) {
            return msg.getId();
        } else {
            return 0;
        }
    }

    @Override
    public void setCurrentWatchCount(int count) {
        if (chatAdapter == null) {
            return;
        }
        chatAdapter.setWatchCount(count);
    }

    @Override
    public void hideRefreshLayout() {
        chatActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete(true);
                    refreshLayout.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void updateSchoolGuardHint() {
        if (fragmentChangeListener != null) {
            fragmentChangeListener.updateSchoolGuardHint();
        }
    }

    @Override
    public void notifyWatchReadLayout() {
        // Marking is skipped until the list has been built and holds at least one item.
        if (recyclerView == null
                || chatAdapter == null
                ||chatAdapter.getItemCount()<=0){
            return;
        }
        markVisibleMsgsRead();
    }

    /**
     * Walks the visible range inclusively. For example, first 3 and last 7 check items 3 to 7, and
     * each message from the current account that the watch has not fully read gets its read layout
     * refreshed.
     */
    private void markVisibleMsgsRead(){
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastVisibleItems = manager.findLastVisibleItemPosition();
        //得到当前界面，第一个子项的位置
        int firstVisibleItems = manager.findFirstVisibleItemPosition();

        for (int i = firstVisibleItems; i < lastVisibleItems+1; i++) {
            ChatMsg chatMsg = chatAdapter.getChatMsg(i);
            if (chatMsg!=null
                    && MsgUtil.isMsgOfCurrentAccount(chatMsg)
                    && !chatMsg.isWatchAllRead()){
                notifyReadWatchLayout(chatMsg.getMsgId());
            }
        }
    }

    @Override
    public void updateSpecialLayout(int msgCount) {
        if (fragmentChangeListener != null) {
            // Example: a count of 2 or more passes true; 0 or 1 passes false.
            fragmentChangeListener.onMergeFamilyCircle(msgCount>1);
        }
    }
}

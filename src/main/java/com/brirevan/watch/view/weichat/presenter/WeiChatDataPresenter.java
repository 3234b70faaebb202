/*
 * Backs the chat screen with data: it loads the current dialog's messages from the local database
 * in pages of PAGE_SIZE, keeps the view's message list in step with database change notifications,
 * and asks the server to sync when local history runs out. checkWatchAccount and initDialog are
 * the entry points. Each one requests record parameters, loads the first local page and fetches
 * the dialog account in the background, and the account result can lead to switchToDialog, which
 * clears the list and runs initDialog again. Database reads run on the io scheduler and deliver on
 * the main thread, with each subscription bound to ChatActivity's "on_destroy" event. Record
 * parameters come back through the IChatGetRecordParam callbacks and are saved with SharedTool.
 */
package com.brirevan.watch.view.weichat.presenter;

import android.support.v7.util.SortedList;
import android.util.Pair;

import com.brirevan.common.api.ImPhoneApi;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.phone.database.dao.DaoOperation;
import com.brirevan.im.core.common.listener.OnReceiveFinishListener;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.dialog.Dialog;
import com.brirevan.watch.dao.dialog.DialogMsg;
import com.brirevan.watch.net.watch.bean.weichat.VideoRecordParamRes;
import com.brirevan.watch.service.weichat.DialogAccountService;
import com.brirevan.watch.service.weichat.DialogMsgService;
import com.brirevan.watch.service.weichat.impl.DialogAccountServiceImpl;
import com.brirevan.watch.service.weichat.impl.DialogMsgServiceImpl;
import com.brirevan.watch.service.weichat.impl.DialogServiceImpl;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.weichat.activity.ChatActivity;
import com.brirevan.watch.view.weichat.bean.ChatMsg;
import com.brirevan.watch.view.weichat.bean.VoiceMsg;
import com.brirevan.watch.view.weichat.business.ChatTechCollectHelper;
import com.brirevan.watch.view.weichat.business.MsgUtil;
import com.brirevan.watch.view.weichat.constant.ChatMsgType;
import com.brirevan.watch.view.weichat.iview.IChatGetRecordParam;
import com.brirevan.watch.view.weichat.iview.IWeiChatView;
import com.brirevan.watch.view.weichat.manager.ChatAdapterSqlDataManager;
import com.brirevan.watch.view.weichat.manager.chatmsgcommand.ChatMsgCommandManager;
import com.brirevan.watch.view.weichat.observe.evententity.RefreshAdapterEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 主要负责和数据相关的业务逻辑
 * 例如同步数据，从数据库拿数据，聊天列表相关数据处理
 */
public class WeiChatDataPresenter extends BasePresenter<IWeiChatView> implements IChatGetRecordParam{
    private static final String TAG = "WeiChatDataPresenter";

    /**
     * 每次获取数据的个数
     */
    private static final Long PAGE_SIZE = 20L;

    /**
     * Handed to server sync requests in onMsgsLoaded so the pull-to-refresh indicator is hidden
     * once the sync finishes. The sync may call back off the UI thread, which is why it goes
     * through hideRefreshOnUiThread.
     */
    private OnReceiveFinishListener syncFinishListener = new OnReceiveFinishListener() {
        @Override
        public void onFinish() {
            hideRefreshOnUiThread();
        }
    };

    /**
     * Field initializers run after the BasePresenter constructor returns, so these singletons see
     * whatever mApplicationContext that constructor has set.
     */
    private DialogAccountService dialogAccountService = DialogAccountServiceImpl.getInstance(mApplicationContext);
    private DialogMsgService dialogMsgService = DialogMsgServiceImpl.getInstance(mApplicationContext);
    /**
     * Reports back to this presenter through onGetRecordParamSuccess and onGetRecordParamFailure.
     */
    private ChatVideoGetRecordParamPresenter recordParamPresenter = new ChatVideoGetRecordParamPresenter(this);
    private SharedTool sharedTool = SharedTool.getInstance(mApplicationContext);

    public WeiChatDataPresenter(IWeiChatView iView) {
        super(iView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once the listener is nulled, any sync started later from onMsgsLoaded passes null, so
        // nothing hides the refresh layout after destroy.
        syncFinishListener = null;
        recordParamPresenter.onDestroy();
    }

    /**
     * 在该方法中获取账号信息
     */
    public void checkWatchAccount() {
        // Resets the view to a one-watch layout, requests record parameters, loads the first local
        // page, then fetches the dialog account for the watch. The account fetch only posts a
        // RefreshAdapterEvent and never switches dialogs. changeDialog calls this after clearing
        // the list.
        if (view == null) {
            return;
        }

        // The status string is passed as is to loadRecordParam; initDialog passes "1" instead.
        setRecordStatus("3");
        view.setCurrentWatchCount(1);
        view.updateSpecialLayout(1);
        initChatData();
        // Binding to the activity's destroy event ends the subscription with the screen. observeOn
        // makes onNext run on the main thread, where touching the view is allowed.
        dialogAccountService.getDialogAccountAsync(view.getWatchId())
                .compose(RxLifeManager.getInstance().bindLifeEvent(ChatActivity.TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Pair<Boolean,Long>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG,e);
                    }

                    @Override
                    public void onNext(Pair<Boolean, Long> pair) {
                        handleAccountResult(pair);
                    }

                    public void handleAccountResult(Pair<Boolean, Long> pair) {

                        // pair.first is unboxed in the if below, so a null flag would throw inside
                        // onNext.
                        Boolean isHaveAccount = pair.first;
                        if(isHaveAccount) {
                            postRefreshAdapterEvent();
                        }
                    }
                });

    }

    private void setRecordStatus(String status) {
        // The result arrives asynchronously in onGetRecordParamSuccess, not as a return value.
        recordParamPresenter.loadRecordParam(status);
    }

    /**
     * 初始化对话框相关界面元素
     */
    public void initDialog() {
        // Each public entry point returns early when no view is attached, because every step below
        // reads from or writes to it.
        if (view == null) {
            return;
        }

        setRecordStatus("1");
        // The watch count is refreshed now from the stored dialog and again in onCompleted, after
        // the account fetch may have changed the dialog.
        refreshWatchCount();
        // When an account already exists for the current dialog, local messages load at once.
        // Otherwise loading waits for the account result, or for an error, so it uses the dialog
        // the fetch settles on.
        if (dialogAccountService.isHaveDialogAccount(view.getDialogId())) {
            initChatData();
            dialogAccountService
                    .getDialogAccountAsync(view.getWatchId())
                    .compose(RxLifeManager.getInstance().bindLifeEvent(ChatActivity.TAG, "on_destroy"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Pair<Boolean, Long>>() {
                        @Override
                        public void onCompleted() {
                            refreshWatchCount();
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.e(TAG,e);
                            ChatTechCollectHelper.recordUpdateDialogFail(mApplicationContext,e.getMessage());
                        }

                        @Override
                        public void onNext(Pair<Boolean, Long> pair) {
                            handleAccountResult(pair);
                        }

                        public void handleAccountResult(Pair<Boolean, Long> result) {
                            if (view == null) {
                                return;
                            }
                            Boolean needJumpDialog = result.first;
                            Long dialogId = result.second;
                            if (needJumpDialog) {
                                // switchToDialog re-enters initDialog, which starts a new account
                                // fetch. Repeated jumps happen only while the results keep asking
                                // for one.
                                switchToDialog(dialogId);
                            }
                        }
                    });
        } else {
            dialogAccountService
                    .getDialogAccountAsync(view.getWatchId())
                    .compose(RxLifeManager.getInstance().bindLifeEvent(ChatActivity.TAG, "on_destroy"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Pair<Boolean, Long>>() {
                        @Override
                        public void onNext(Pair<Boolean, Long> pair) {
                            handleAccountResult(pair);
                        }

                        @Override
                        public void onCompleted() {
                            // If onNext switched dialogs, getDialogId now returns the new id, so
                            // the count shown belongs to the dialog the user ends up in.
                            refreshWatchCount();
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.e(TAG,e);
                            ChatTechCollectHelper.recordUpdateDialogFail(mApplicationContext,e.getMessage());
                            // On failure the local page is still loaded, so the screen shows
                            // stored messages instead of staying empty.
                            initChatData();
                        }

                        public void handleAccountResult(Pair<Boolean, Long> result) {
                            // This loads from the dialog that is current before any jump. On a
                            // jump, switchToDialog then clears the list and loads again for the
                            // new id.
                            initChatData();
                            if (view == null) {
                                return;
                            }
                            Boolean needJumpDialog = result.first;
                            Long dialogId = result.second;
                            if (needJumpDialog) {
                                view.setNewDialogId(dialogId);
                                switchToDialog(dialogId);
                            }

                        }
                    });


        }

    }

    /**
     * Broadcasts a refresh request on the default EventBus. Whoever subscribes to
     * RefreshAdapterEvent does the actual redraw.
     */
    public void postRefreshAdapterEvent() {
        RefreshAdapterEvent event = new RefreshAdapterEvent();
        event.setRefresh(true);
        EventBus.getDefault().post(event);
    }

    /**
     * Same reset as switchToDialog, but it ends in checkWatchAccount, so no server sync is sent.
     * The id is set and the SQL cache and list are cleared before reloading, so pages of the new
     * dialog are not merged with the old one's.
     */
    public void changeDialog(Long dialogId) {
        if (view == null) {
            return;
        }
        view.setNewDialogId(dialogId);
        ChatAdapterSqlDataManager.getInstance().clearCache();
        view.clearListData();
        view.changeRecordInputMode();
        checkWatchAccount();
    }

    public void switchToDialog(Long dialogId) {
        if (view == null) {
            return;
        }
        // The new id must be set before initDialog, because every query that initDialog starts
        // reads view.getDialogId().
        view.setNewDialogId(dialogId);
        ChatAdapterSqlDataManager.getInstance().clearCache();
        view.clearListData();
        view.changeRecordInputMode();
        initDialog();
        if(view.getDialogId() != null){
            // Sync arguments 10L and 20 are fixed. No finish listener is passed, so this sync does
            // not hide the refresh layout.
            ImPhoneApi.sendSyncRequest(10L, 20, null);
        }
    }

    /**
     * 加载更多消息
     */
    public void loadHistoryMsgs() {
        // Pages older history starting from the view's top database id. onMsgsLoaded either
        // appends the page or, when it is empty, turns to a server sync. On error the refresh
        // indicator is hidden here. On a null dialog id, queryLocalMsgs hides it itself.
        if (view == null) {
            return;
        }
        queryLocalMsgs(view.getCurrentTopMsgDbId(), new Subscriber<List<ChatMsg>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (view == null) {
                    return;
                }
                view.hideRefreshLayout();
            }

            @Override
            public void onNext(List<ChatMsg> chatMsgs) {
                onMsgsLoaded(chatMsgs);
            }
        });
    }

    /**
     * Entry point for DAO change notifications. A WatchAccount change only updates the guard hint.
     * Everything else is ignored unless dataType is "dialog_msg".
     */
    public void onDataChanged(int daoOperationType, Object data, String dataType) {
        if (view == null){
            return;
        }
        if (data instanceof WatchAccount){
            view.updateSchoolGuardHint();
            return;
        }
        if (!"dialog_msg".equals(dataType)) {
            // 对话只用的是dialogMsg表
            return;
        }

        // 是否消息列表滚到最后面
        boolean shouldJumpToBottom = view.shouldJumpToBottom();

        DialogMsg dialogMsg = null;
        if (data instanceof List) {
            List list = (List) data;
            if (!ListUtil.isEmpty(list)) {
                // Every item is applied, but dialogMsg keeps only the last item's result. For [a
                // message in this dialog, a message from another dialog] the first is added, the
                // second returns null, and no jump happens. The whole data object is passed only
                // for logging.
                for (Object obj : list) {
                    dialogMsg = handleDialogMsgChange(daoOperationType, data, obj);
                }

                // The adapter is notified once per batch rather than per item. An empty list skips
                // both the notify and the jump.
                view.notifyOnBackground();
                jumpToBottomIfNeeded(daoOperationType, shouldJumpToBottom, dialogMsg);
            }
        } else {
            dialogMsg = handleDialogMsgChange(daoOperationType, data, data);

            view.notifyOnBackground();
            jumpToBottomIfNeeded(daoOperationType, shouldJumpToBottom, dialogMsg);
        }

    }

    /**
     * 插入消息时判断是否需要跳转到底部
     */
    private void jumpToBottomIfNeeded(int daoOperationType, boolean shouldJumpToBottom, DialogMsg dialogMsg) {
        // Scrolls to the bottom only for INSERT or INSERT_BATCH into the current dialog, and only
        // when the message belongs to the current IM account or the user was already at the
        // bottom. For example, an incoming message from another account while the user is scrolled
        // up gives false || false, so there is no jump. UPDATE never jumps.
        Long currentDialogId = view.getDialogId();
        if (null == dialogMsg || currentDialogId == null) {
            LogUtil.w(TAG,"dialogMsg == null or currentDialogId == null");
            return;
        }
        // A message returned by handleDialogMsgChange has already passed this same dialog check,
        // so its dialog id is non-null here.
        if (!dialogMsg.getDialogId().equals(currentDialogId)) {
            return;
        }
        boolean isCurrentAccount = MsgUtil.checkCurrentImAccount(mApplicationContext,dialogMsg.getImAccountId());
        // 是否用户发送、接收未读消息
        boolean isChatMsgNotRead =
                (daoOperationType == DaoOperation.INSERT_BATCH ||
                    daoOperationType == DaoOperation.INSERT);
        boolean isChatMsgChange = (isCurrentAccount && isChatMsgNotRead) || (shouldJumpToBottom && isChatMsgNotRead);

        if(isChatMsgChange) {
            LogUtil.d(TAG,"only current is  list last pos ,insert new data,shouldJumpToBottom");
            view.jumpToBottom();
        }
    }

    /**
     * Applies one changed row to the view and returns it only when it has a msgId and belongs to
     * the current dialog; otherwise it returns null. Deletes of non-voice messages are logged but
     * still return the message, so the caller may still jump.
     */
    private DialogMsg handleDialogMsgChange(int daoOperationType, Object data, Object item) {
        if (null == item) {
            return null;
        }
        if (!(item instanceof DialogMsg)) {
            return null;
        }
        LogUtil.d(TAG, "DialogMsg change:" + view.getDialogId() + "  daoOperationType:" + daoOperationType + ",data:" + data);
        DialogMsg dialogMsg =  (DialogMsg) item;
        Long currentDialogId = view.getDialogId();
        if ((dialogMsg.getMsgId() == null) || currentDialogId == null) {
            LogUtil.w(TAG,"dialogMsg.getMsgId() == null or currentDialogId == null");
            return null;
        }
        // A notification can carry a row without its content. In that case the full row is re-read
        // by msgId, and the change is dropped if the row is gone.
        if(dialogMsg.getMsg() == null){
            dialogMsg = dialogMsgService.queryByMsgId(dialogMsg.getMsgId());
            if (dialogMsg == null) {
                return null;
            }
            LogUtil.w(TAG,"dialogMsg:" + JSONUtil.toJSON(dialogMsg));
        }
        if (!dialogMsg.getDialogId().equals(currentDialogId)) {
            LogUtil.w(TAG, "received message is not belong to current dialog!"
                    + "  currentDialogId:" + currentDialogId
                    + "  dialogMsg.getDialogId():" + dialogMsg.getDialogId());
            return null;
        }
        // getMsgType is unboxed into an int, so a row with a null type would throw here.
        int msgType = dialogMsg.getMsgType();
        if (daoOperationType == DaoOperation.INSERT ||
                daoOperationType == DaoOperation.INSERT_BATCH ||
                daoOperationType == DaoOperation.UPDATE) {
            switch (msgType) {
                case ChatMsgType.ImMsgType.TEXT:
                    applyChatMsg(dialogMsg, daoOperationType);
                    break;
                case ChatMsgType.ImMsgType.VOICE_DESC:
                    // isRecording is true only for a single INSERT whose status is one of the four
                    // send states. For example, INSERT with SENDING gives true, while UPDATE with
                    // SENDED or INSERT_BATCH with SENDING gives false.
                    int msgStatus = dialogMsg.getMsgStatus();
                    // 是否发送中
                    boolean isSending = (msgStatus == DialogMsg.Status.SENDED
                            || msgStatus == DialogMsg.Status.SENDING
                            || msgStatus == DialogMsg.Status.SEND_FAIL
                            || msgStatus == DialogMsg.Status.RESEND);
                    // 是否录制中
                    boolean isRecording = daoOperationType == DaoOperation.INSERT && isSending;

                    applyVoiceMsg(dialogMsg, isRecording, daoOperationType);
                    break;
                default:
                    // Unknown types are still shown through the generic path; the warning is
                    // logged after they are applied.
                    applyChatMsg(dialogMsg, daoOperationType);
                    LogUtil.w(TAG, "unsupport chat msg type");
                    break;
            }
        } else if (daoOperationType == DaoOperation.DELETE || daoOperationType == DaoOperation.DELETE_BATCH) {
            if (msgType == ChatMsgType.ImMsgType.VOICE_DESC) {
                deleteChatMsg(dialogMsg);
            } else {
                LogUtil.w(TAG,"do not care about delete operation of the dialog msg that msg type is " + msgType);
            }
        }

        return dialogMsg;
    }

    /**
     * Converts the row with ChatMsgCommandManager and drops it if no ChatMsg results. UPDATE
     * replaces the existing item in place, while both insert kinds append.
     */
    private void applyChatMsg(DialogMsg dialogMsg, int daoOperationType) {
        ChatMsg chatMsg = ChatMsgCommandManager.getInstance().toChatMsg(dialogMsg);
        if (null == chatMsg) {
            LogUtil.w(TAG,"chatMsg == null");
            return;
        }
        LogUtil.i(TAG, "daoListener:" + JSONUtil.toJSON(chatMsg));
        if(daoOperationType == DaoOperation.UPDATE){
            view.updateOldMsg(chatMsg);
        }else {
            view.addNewMsg(chatMsg);
        }
    }

    /**
     * Same conversion and update-or-add choice as applyChatMsg. In addition, the sended animation
     * is turned on only for status SENDED, and the recording flag is set only when the conversion
     * produced a VoiceMsg.
     */
    private void applyVoiceMsg(DialogMsg dialogMsg, boolean isRecording, int daoOperationType) {
        ChatMsg chatMsg = ChatMsgCommandManager.getInstance().toChatMsg(dialogMsg);
        if (null == chatMsg) {
            LogUtil.w(TAG,"chatMsg == null");
            return;
        }
        // intValue() on the boxed status means a null status throws before any view change.
        int msgStatus = dialogMsg.getMsgStatus().intValue();
        if(msgStatus == DialogMsg.Status.SENDED){
            chatMsg.setSendedAnimation(true);
        }
        if (chatMsg instanceof VoiceMsg) {
            ((VoiceMsg) chatMsg).setRecording(isRecording);
        }
        LogUtil.i(TAG, "dealVoiceDesc:" + JSONUtil.toJSON(chatMsg));
        if(daoOperationType == DaoOperation.UPDATE){
            view.updateOldMsg(chatMsg);
        }else {
            view.addNewMsg(chatMsg);
        }
    }

    private void deleteChatMsg(DialogMsg dialogMsg) {
        ChatMsg chatMsg = ChatMsgCommandManager.getInstance().toChatMsg(dialogMsg);
        if (null == chatMsg) {
            LogUtil.w(TAG,"chatMsg == null");
            return;
        }
        LogUtil.d("delete voice chat msg:" + JSONUtil.toJSON(chatMsg));
        view.removeMsg(chatMsg);
    }

    /**
     * The dialog id is read once on the caller's thread and captured, so the background lookup
     * uses the id current at call time. subscribeOn moves the lookup to io even though it comes
     * after observeOn, and observeOn delivers to the main thread.
     */
    private void refreshWatchCount() {
        if (view == null) {
            return;
        }
        final Long currentDialogId = view.getDialogId();
        Observable.create(new Observable.OnSubscribe<Dialog>() {
            @Override
            public void call(Subscriber<? super Dialog> subscriber) {
                Dialog dialog = DialogServiceImpl.getInstance(XtcApplication.getContext()).findDialog(currentDialogId);
                subscriber.onNext(dialog);
                subscriber.onCompleted();
            }
        })
        .compose(RxLifeManager.getInstance().bindLifeEvent(ChatActivity.TAG, "on_destroy"))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new Action1<Dialog>() {
                       @Override
                       public void call(Dialog dialog) {
                           applyDialog(dialog);

                       }

                       public void applyDialog(Dialog dialog) {
                           LogUtil.d(TAG, "dialog = " + dialog);
                           if (view == null) {
                               return;
                           }
                           // A missing dialog is shown as zero watches but still uses the layout
                           // for one.
                           if (dialog == null){
                               LogUtil.w(TAG,"watch count is 0");
                               view.setCurrentWatchCount(0);
                               view.updateSpecialLayout(1);
                               return;
                           }
                           int watchCount = dialog.getWatchCount();
                           // The count given to setCurrentWatchCount is clamped at 0, but
                           // updateSpecialLayout gets the raw value. For example, -1 becomes 0 for
                           // the count while the layout receives -1. notifyWatchReadLayout runs
                           // only when a dialog was found.
                           view.setCurrentWatchCount((watchCount < 1) ? 0 : watchCount);
                           view.updateSpecialLayout(watchCount);
                           view.notifyWatchReadLayout();
                       }
                   }, new Action1<Throwable>() {
                       @Override
                       public void call(Throwable throwable) {
                           LogUtil.e(throwable);
                       }
                   });

    }

    /**
     * An empty local page means the database has no older rows, so the server is asked for up to
     * 20 messages before the sync key of the list's first item; a null key becomes 0, and an empty
     * list uses 1L. For example, if the first item has syncKey 537, the call is
     * sendSyncRequest(537, 20, listener). The refresh indicator stays visible until that listener
     * fires.
     */
    private void onMsgsLoaded(List<ChatMsg> loaded) {
        if (view == null) {
            return;
        }
        SortedList<ChatMsg> currentDataList = view.getCurrentMsgList();
        if (loaded.size() == 0) {
            if (currentDataList != null && currentDataList.size() > 0) {
                Long minSyncKey = currentDataList.get(0).getSyncKey();
                if (minSyncKey == null) {
                    minSyncKey = 0L;
                }
                ImPhoneApi.sendSyncRequest(minSyncKey, 20, syncFinishListener);
            } else {
                ImPhoneApi.sendSyncRequest(1L, 20, syncFinishListener);
            }
        } else {
            view.hideRefreshLayout();
            view.loadMoreMsg(loaded);
        }
    }

    /**
     * Called from the io thread in queryLocalMsgs and from the sync listener, so the hide is
     * posted to the UI thread. view is checked again inside run because it may be gone by the time
     * the runnable runs.
     */
    private void hideRefreshOnUiThread() {
        if (view == null || view.getContext() == null) {
            LogUtil.d(TAG,"mIView == null || mIView.getContext() == null");
            return;
        }
        view.getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    return;
                }
                view.hideRefreshLayout();
            }
        });
    }

    /**
     * Runs the page query on io and always emits one list, possibly empty, then completes. If the
     * dialog id is null, it hides the refresh indicator and completes without emitting. The list
     * is raw-typed, which is why the subscriber is cast to a raw Subscriber to emit it.
     */
    public void queryLocalMsgs(final int lastId, Subscriber<List<ChatMsg>> loadSubscriber) {
        Observable.create(new Observable.OnSubscribe<List<ChatMsg>>() {
            @Override
            public void call(Subscriber<? super List<ChatMsg>> subscriber) {
                if (view == null) {
                    return;
                }
                Long dialogId = view.getDialogId();
                if (dialogId == null) {
                    LogUtil.e(TAG,"dialogid is null");
                    hideRefreshOnUiThread();
                    subscriber.onCompleted();
                    return;
                }
                LogUtil.i(ChatActivity.TAG,"loadMsgFromLocal start dialogid is "+dialogId);
                List msgList = new ArrayList<>();
                msgList.addAll(dialogMsgService.queryHistoryByOrder(
                        dialogId,
                        view.getChatType(),
                        lastId,
                        PAGE_SIZE,
                        false));
                // An empty result is still emitted, so subscribers can request older history
                // from the server.
                if (ListUtil.isEmpty(msgList)) {
                    ((Subscriber) subscriber).onNext(msgList);
                    subscriber.onCompleted();
                } else {
                    ((Subscriber) subscriber).onNext(msgList);
                    subscriber.onCompleted();
                }
            }
        })
        .compose(RxLifeManager.getInstance().bindLifeEvent(ChatActivity.TAG, "on_destroy"))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(loadSubscriber);
    }


    /**
     * Loads the first page and adds it to the view. Unlike loadHistoryMsgs, an empty page does
     * nothing and starts no server sync.
     */
    private void initChatData() {
        if (view == null) {
            return;
        }
        queryLocalMsgs(view.getCurrentTopMsgDbId(), new Subscriber<List<ChatMsg>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(TAG,e);
            }

            @Override
            public void onNext(List<ChatMsg> list) {
                if (view == null) {
                    return;
                }
                if (list.size() > 0) {
                    LogUtil.i(ChatActivity.TAG,"init chat Data size:"+list.size());
                    view.addNewMsgList(list);
                }

            }
        });
    }

    /**
     * Counts entries that are non-null and not marked deleted. For example, [a, null, deleted b,
     * c] gives 2.
     */
    private int countValidMsgs(List<ChatMsg> chatMsgList) {
        int count = 0;
        for (ChatMsg chatMsg : chatMsgList) {
            if (null == chatMsg || chatMsg.isDelete()) {
                continue;
            }
            count++;
        }

        return count;
    }

    /**
     * Computes the watch count on io and passes it to view.refreshAdapter on the main thread. A
     * single chat always uses 1 without reading the dialog. For other chat types, a missing dialog
     * makes the dereference throw; the error reaches the empty onError, and the adapter is not
     * refreshed.
     */
    public void refreshAdapterWithWatchCount() {
        if (view == null) {
            return;
        }
        final Long currentDialogId = view.getDialogId();
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                Dialog dialog = DialogServiceImpl.getInstance(mApplicationContext).findDialog(currentDialogId);
                int watchCount;
                if (view.getChatType() != DialogMsg.ChatType.SINGLE_CHAT) {
                    watchCount = dialog.getWatchCount();
                } else {
                    watchCount = 1;
                }
                LogUtil.d(TAG, "refreshAdapter watchCount:" + watchCount);
                subscriber.onNext(watchCount);
                subscriber.onCompleted();
            }
        })
        .compose(RxLifeManager.getInstance().bindLifeEvent(ChatActivity.TAG, "on_destroy"))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer o) {
                applyWatchCount(o);
            }

            public void applyWatchCount(Integer watchCount) {
                if (view != null) {
                    view.refreshAdapter(watchCount);
                }
            }
        });
    }

    @Override
    public void onGetRecordParamSuccess(VideoRecordParamRes result) {
        // Each parameter is stored under its own SharedTool key. The duration is saved as a long
        // and the rest as ints.
        sharedTool.saveInt("key_record_height", result.getRecordHeight());
        sharedTool.saveInt("key_record_width", result.getRecordWidth());
        sharedTool.saveInt("key_video_bit_rate", result.getBitRate());
        sharedTool.saveInt("key_video_frame_rate", result.getFrameRate());
        sharedTool.saveLong("key_record_duration", result.getDuration());
        sharedTool.saveInt("key_record_audio_bitrate", result.getAudioBitRate());
        sharedTool.saveInt("key_record_audio_sample_rate", result.getAudioSampleRate());
    }

    /**
     * On failure the stored keys are not touched, so any values saved earlier stay in effect.
     */
    @Override
    public void onGetRecordParamFailure() {

    }
}

/*
 * Drives the chat screen's title and bottom control bar. It clears notification and unread tips
 * for the current chat, loads the title, reads module switches that decide whether short video,
 * photo and location sending are offered, and works out whether the merge-family entry shows and
 * which recording voice type applies. Database and service lookups run on the io scheduler;
 * results meant for the view come back on the main thread and are dropped once view is null. Most
 * chains pass through RxLifeManager's bindLifeEvent for the chat activity's on_destroy event;
 * clearMsgTip does not.
 */
package com.brirevan.watch.view.weichat.presenter;

import android.content.Context;
import android.util.Pair;

import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitchConstant;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.dialog.Dialog;
import com.brirevan.watch.service.weichat.impl.DialogAccountServiceImpl;
import com.brirevan.watch.service.weichat.impl.DialogServiceImpl;
import com.brirevan.watch.view.weichat.WeiChatHandler;
import com.brirevan.watch.view.weichat.activity.ChatActivity;
import com.brirevan.watch.view.weichat.bean.ChatMember;
import com.brirevan.watch.view.weichat.business.ChatNotify;
import com.brirevan.watch.view.weichat.iview.IMergeFamilyView;
import com.brirevan.watch.view.weichat.manager.ChattingCacheManager;
import com.brirevan.watch.view.weichat.manager.ReceivedMsgManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 微聊界面控制栏展示相关逻辑
 */
public class ChatControlLayoutShowPresenter extends BasePresenter<IMergeFamilyView> {

    private static final String TAG = "ChatControlLayoutShowPresenter";

    public ChatControlLayoutShowPresenter(IMergeFamilyView baseView) {
        super(baseView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 清除聊天列表中的提示
     */
    public void clearMsgTip(final boolean isSingleChat, final String watchId) {
        // Runs on a worker thread. The view is taken here: the chat screen clears its tip as it
        // closes and lets go of its presenters' view right after.
        final IMergeFamilyView chatView = view;
        Observable.create(
                new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        if (null == chatView) {
                            return;
                        }
                        // The dialog id is read from the captured view on the io thread; when
                        // present, its notification is cancelled before the unread tips are
                        // cleared.
                        Long current_dialog_id = chatView.getDialogIdWhenSendMsg();
                        LogUtil.d(ChatActivity.TAG,
                                                "clearMsgTip getCurrentChatDialogId:" + current_dialog_id);
                        if (current_dialog_id != null) {
                            ChatNotify.cancelNotification(current_dialog_id);
                        }
                        // Single chat clears by the current watch's IM account id, group chat by
                        // the family dialog id looked up from the watch id.
                        if (isSingleChat) {
                            clearSingleChatMsgTip(watchId);
                        } else {
                            clearFamilyMsgTip(watchId);
                        }
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * 清除单聊提示
     */
    private void clearSingleChatMsgTip(String watchId) {
        // Without an IM account id for the current watch there is no key to clear by, so the tip
        // is left as it is.
        Long currentWatchImAccountId = WeiChatHandler.getCurrentWatchImAccountId(mApplicationContext);
        if (null == currentWatchImAccountId) {
            LogUtil.d(ChatActivity.TAG,
                                    "currentWatchImAccountId==null  不继续清除微聊界面的单聊红点");
            return;
        }
        ReceivedMsgManager.clearReceivedMsgTip(mApplicationContext, currentWatchImAccountId, watchId,
                true);
    }

    /**
     * 清除群聊提示
     */
    private void clearFamilyMsgTip(String watchId) {
        Long currentFamilyDialogId = WeiChatHandler.getDialogIdByWatchId(mApplicationContext, watchId);
        LogUtil.d(ChatActivity.TAG, "clearFamilyMsgTip");
        // A missing family dialog id is passed as 0L, so no null reaches clearReceivedMsgTip; the
        // final false marks the group-chat case, against true in the single-chat path.
        ReceivedMsgManager.clearReceivedMsgTip(mApplicationContext,
                currentFamilyDialogId == null ? 0L : currentFamilyDialogId, watchId, false);
    }

    /**
     * 清除已接受到的以前保留的消息
     */
    public void clearReceivedMsgs() {
        // Runs the unbound-watch unread-count clearing on an io thread and sends nothing back to
        // the view.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                ReceivedMsgManager.clearUnboundWatchUnreadCount(mApplicationContext);
                subscriber.onCompleted();
            }
        })
                .compose(RxLifeManager.getInstance().bindLifeEvent(ChatActivity.TAG, "on_destroy"))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * 加载标题信息
     *
     * @param isSingleChat Title是否为当前聊天手表的名称，否则为聊天的Title
     */
    public void loadTitle(final WatchAccount watchAccount, final Long dialogId,
            final boolean isSingleChat) {
        Observable.create(
                new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        // Single chat shows the watch's name, or "" when no account was given;
                        // group chat asks the handler for the title of dialogId. Either way the
                        // lookup runs on io and the title reaches view.refreshTitle on the main
                        // thread, unless the view is gone by then.
                        subscriber.onNext(isSingleChat ? (watchAccount != null ?
                                watchAccount.getName() : "") :
                                WeiChatHandler.getDialogTitle(mApplicationContext, dialogId));
                        subscriber.onCompleted();
                    }
                })
                .compose(RxLifeManager.getInstance().bindLifeEvent(ChatActivity.TAG,
                        "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Subscriber<String>() {
                            @Override
                            public void onCompleted() {
                            }

                            // Errors are only logged; the current title stays.
                            @Override
                            public void onError(Throwable e) {
                                LogUtil.e(TAG, e);
                            }

                            @Override
                            public void onNext(String name) {
                                if (null == view) {
                                    return;
                                }
                                view.refreshTitle(name);
                            }
                        });
    }

    /**
     * 短视频功能是否开启
     */
    public static boolean isShortVideoFunctionOpen(Context context) {
        // The feature counts as open only when a switch record exists for the current watch and
        // its display state equals ModuleSwitch_Visible; no record means closed. The database read
        // is synchronous, and observeShortVideoFunctionOpen wraps it on the io scheduler.
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(Integer.valueOf(ModuleSwitchConstant.ModuleIdentifier.MODULE_CHAT_SHORT_VIDEO),
                ChattingCacheManager.getInstance().getCurrentWatchAccount(context), context);
        LogUtil.d(TAG, "isShortVideoFunctionOpen moduleSwitch:" + moduleSwitch);
        return moduleSwitch != null && moduleSwitch.getDisplay() == ModuleSwitchConstant.State.ModuleSwitch_Visible;
    }

    /**
     * 开启异步监听短视频功能开启
     */
    public static Observable<Pair<Integer, Boolean>> observeShortVideoFunctionOpen(final Context
            context) {
        // Emits one pair and completes; its fixed key 5 differs from the 6 and 7 of the photo and
        // location observables, which lets a subscriber that combines them tell the results apart.
        // No observeOn is applied, so the value arrives on an io thread.
        return Observable.create(
                new Observable.OnSubscribe<Pair<Integer, Boolean>>() {

                    @Override
                    public void call(Subscriber<? super Pair<Integer, Boolean>> subscriber) {
                        boolean isOpen = isShortVideoFunctionOpen(context);
                        subscriber.onNext(
                                new Pair<>(5, isOpen));
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 照片功能是否开启
     */
    public static boolean isPhotoFunctionOpen(final Context context) {
        // Same visibility rule as the short-video check, applied to the photo module switch.
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(Integer.valueOf(ModuleSwitchConstant.ModuleIdentifier.MODULE_CHAT_PHOTO),
                ChattingCacheManager.getInstance().getCurrentWatchAccount(context), context);
        LogUtil.d(TAG, "isPhotoFunctionOpen moduleSwitch:" + moduleSwitch);
        return moduleSwitch != null && moduleSwitch.getDisplay() == ModuleSwitchConstant.State.ModuleSwitch_Visible;
    }

    /**
     * 开启异步监听照片功能开启
     */
    public static Observable<Pair<Integer, Boolean>> observePhotoFunctionOpen(final Context
            context) {
        // Key 6; like the other two, it emits one value on an io thread and completes.
        return Observable.create(
                new Observable.OnSubscribe<Pair<Integer, Boolean>>() {

                    @Override
                    public void call(Subscriber<? super Pair<Integer, Boolean>> subscriber) {
                        boolean isOpen = isPhotoFunctionOpen(context);
                        subscriber.onNext(
                                new Pair<>(6, isOpen));
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 异步监听微聊发送位置的功能开启
     */
    public static Observable<Pair<Integer, Boolean>> observeChatLocationFunctionOpen(final Context
            context) {
        return Observable.create(
                new Observable.OnSubscribe<Pair<Integer, Boolean>>() {

                    @Override
                    public void call(Subscriber<? super Pair<Integer, Boolean>> subscriber) {
                        // Applies the same visibility rule to the send-location switch inline and
                        // emits the result under key 7.
                        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(
                                Integer.valueOf(ModuleSwitchConstant.ModuleIdentifier.MODULE_SEND_LOCATION_CHAT_MSG),
                                ChattingCacheManager.getInstance().getCurrentWatchAccount(context), context);
                        LogUtil.d(TAG, "isChatLocationFunctionOpenAsync moduleSwitch:" +
                                moduleSwitch);
                        boolean isOpen = moduleSwitch != null && moduleSwitch.getDisplay() == ModuleSwitchConstant.State.ModuleSwitch_Visible;
                        subscriber.onNext(
                                new Pair<>(7, isOpen));
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 刷新底部bar的展示：单聊根据聊天成员的语音类型，群聊根据对话中手表的数量及语音类型
     */
    public void refreshMergeFamily(boolean isSingleChat, final Long dialogId,
                                   Long imAccountId, String currentWatchId) {
        if (null == view) {
            return;
        }
        // Single chat is settled synchronously on the calling thread: the merge entry stays hidden
        // and the voice type comes from the chat member, or 0 when no member is found.
        if (isSingleChat) {
            ChatMember chatMember = DialogAccountServiceImpl.getInstance(mApplicationContext)
                    .getChatMember(dialogId, imAccountId, currentWatchId);
            LogUtil.d(TAG, "single chat mode,show entrance:" + chatMember);
            if (null == chatMember) {
                view.onMergeFamily(false, 0);
                return;
            }
            view.onMergeFamily(false, chatMember.getAudioType());
            return;
        }
        // Group chat needs a dialog id; without one the bar is left unchanged.
        if (dialogId == null) {
            LogUtil.w(TAG, "currentFamilyDialogId==null");
            return;
        }
        // The dialog is loaded on io and handled on the main thread; observeOn placed before
        // subscribeOn still delivers on the main thread, since subscribeOn only sets where the
        // create block runs.
        Observable.create(
                new Observable.OnSubscribe<Dialog>() {
                    @Override
                    public void call(Subscriber<? super Dialog> subscriber) {
                        Dialog dialog = queryDialog(dialogId);
                        subscriber.onNext(dialog);
                        subscriber.onCompleted();
                    }
                })
                .compose(RxLifeManager.getInstance().bindLifeEvent(ChatActivity.TAG,
                        "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                //根据watch成员的数量来显示合并家庭成员的按钮是否显示
                .subscribe(
                        new Action1<Dialog>() {
                            @Override
                            public void call(Dialog dialog) {
                                handleDialog(dialog);
                            }

                            public void handleDialog(Dialog dialog) {
                                LogUtil.d(TAG, "dialog = " + dialog);
                                if (null == view) {
                                    return;
                                }
                                // A null dialog leaves the bar unchanged.
                                if (dialog == null) {
                                    LogUtil.w(TAG, "watch count is 0");
                                    return;
                                }
                                // Example: a dialog with 2 watches gives onMergeFamily(true,
                                // voiceType); with 1 watch the entry is hidden but the voice type
                                // is still passed.
                                int watchCount = dialog.getWatchCount();
                                view.onMergeFamily(watchCount > 1,
                                        dialog.getRecordVoiceType());
                            }
                        },
                        new Action1<Throwable>() {
                            // Errors are logged and the bar keeps its state.
                            @Override
                            public void call(Throwable e) {
                                LogUtil.e(e);
                            }
                        });
    }

    /**
     * 查询聊天dialog,可以放用于构建线程中
     */
    public Dialog queryDialog(Long dialogId) {
        // Looks up the dialog synchronously with the application context; refreshMergeFamily calls
        // it inside its io-scheduled block and treats a null result as no dialog.
        return DialogServiceImpl.getInstance(XtcApplication.getContext()).findDialog(dialogId);
    }

}

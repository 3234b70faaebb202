/*
 * Drives a screen where the user picks which of their bound watches join the current watch's
 * family chat dialog, and then asks the server to merge them. loadData runs on an IO thread: it
 * reads the current watch and the logged-in mobile account into fields, builds the selectable
 * items, and hands the current watchId and the items to the view on the main thread. prepareMerge
 * clears unread counts for the chosen watches and then calls requestMerge. On success, each chosen
 * watch's stored family dialog id is rewritten, dialog accounts are reloaded, observers are
 * notified and a sync is scheduled. watchId and mobileId are only set by loadData, so it must run
 * before the merge calls.
 */
package com.brirevan.watch.view.weichat.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ImPhoneApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.ErrorCode;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.component.api.account.bean.ImAccountInfo;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.dialog.ChatDialogInfo;
import com.brirevan.watch.dao.dialog.DialogAccount;
import com.brirevan.watch.net.watch.bean.weichat.MergerFailureAccount;
import com.brirevan.watch.net.watch.bean.weichat.MergerParam;
import com.brirevan.watch.net.watch.bean.weichat.MergerResult;
import com.brirevan.watch.net.watch.http.weichat.ChatHttpServiceProxy;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.weichat.impl.DialogAccountServiceImpl;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.weichat.WeiChatHandler;
import com.brirevan.watch.view.weichat.activity.member.MergerActivity;
import com.brirevan.watch.view.weichat.bean.MergerItem;
import com.brirevan.watch.view.weichat.iview.IMergerView;
import com.brirevan.watch.view.weichat.manager.ChattingCacheManager;
import com.brirevan.watch.view.weichat.manager.ReceivedMsgManager;
import com.brirevan.watch.view.weichat.observe.ChatModuleObserverManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description : 调用合并接口Presenter
 */
public class MergerPresenter extends BasePresenter<IMergerView> {

    private static final String TAG = "MergerPresenter";
    private Context mContext;
    private StateManager stateManager;
    /**
     * Written from the IO thread in loadData. It stays null when the cache holds no current watch
     * account.
     */
    private WatchAccount watchAccount;
    /**
     * Current watch id. It is read later by buildMergerItems, assembleMergerItems and
     * requestMerge, so those depend on loadData having run.
     */
    private String watchId;
    /**
     * Logged-in mobile account id, used to look up each watch's binding record; null if no account
     * is logged in.
     */
    private String mobileId;
    /**
     * Created in the constructor, so it posts to the constructing thread's Looper; a no-arg
     * Handler needs that thread to have one.
     */
    private Handler mHandler;
    private ChatHttpServiceProxy chatHttpServiceProxy;//聊天模块server代理类

    public MergerPresenter(IMergerView view) {
        super(view);
        this.mContext = XtcApplication.getContext();
        stateManager = StateManager.getInstance();
        mHandler = new Handler();
        chatHttpServiceProxy = new ChatHttpServiceProxy(mApplicationContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the view makes every later callback that checks view != null drop its result
        // once the screen is gone.
        view = null;
    }

    /** 加载数据 */
    public void loadData() {
        // The whole build runs on Schedulers.io and is delivered on the main thread. The lifecycle
        // binding to MergerActivity's on_destroy event stops delivery after that event.
        Observable.create(new Observable.OnSubscribe<Pair<String, List<MergerItem>>>() {
            @Override
            public void call(Subscriber<? super Pair<String, List<MergerItem>>> subscriber) {
                // Both lookups must happen before buildMergerItems, because it filters and orders
                // items using watchId and mobileId.
                watchAccount =
                        ChattingCacheManager.getInstance().getCurrentWatchAccount(mApplicationContext);
                if (watchAccount != null) {
                    watchId = watchAccount.getWatchId();
                }
                MobileAccount mobileAccount = stateManager.getLoginedMobileAccount(mApplicationContext);
                if (mobileAccount != null) {
                    mobileId = mobileAccount.getMobileId();
                }
                List<MergerItem> mergerItems = buildMergerItems();//组装本次选项列表的数据
                // <Pair<String, List<MergerItem>> 左边:watchId 右边:组装的数据
                subscriber.onNext(new Pair<>(watchId, mergerItems));
                subscriber.onCompleted();
            }
        }).compose(RxLifeManager.getInstance().<Pair<String, List<MergerItem>>>bindLifeEvent
                (MergerActivity.TAG, "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<String, List<MergerItem>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, so the view gets no list and no selection in
                        // that case.
                        LogUtil.e(TAG, "load mergerItem data error: ", e);
                    }

                    @Override
                    public void onNext(Pair<String, List<MergerItem>> pair) {
                        handleLoadedData(pair);
                    }
                });
    }

    /**
     * 处理加载到的数据
     * @param pair watchId key:Left Value:Right
     */
    private void handleLoadedData(Pair<String, List<MergerItem>> pair)  {
        // pair.second can be null when no watches are stored; it is passed to the view unchanged.
        if (view != null) {
            view.addWatchIdInSelectList(pair.first); //以当前选择的watchId初始化selectedList
            view.fillMergerItemList(pair.second); //初始化UI组件,设置数据
        }
    }

    /** 组装数据 */
    private List<MergerItem> buildMergerItems() {
        //1.显示所有绑定手表的列表:(去除需要过滤的手表) 2.两个状态:可选,不能选中
        //3.先获取该手表对应的会话id，根据这个会话id去获取该会话下所有成员信息
        Long chatDialogId = WeiChatHandler.getDialogIdByWatchId(mApplicationContext, watchId);
        // The members of the current watch's dialog are loaded so that watches already in it can
        // be left out of the list.
        List<WatchAccount> watchAccounts = StateManager.getInstance().getAllWatches(mApplicationContext);
        List<DialogAccount> dialogAccountList =
                DialogAccountServiceImpl.getInstance(mApplicationContext).getDialogAccounts(chatDialogId);
        //根据该会话id获取该会话下所有成员信息，给动态显示手表列表作为过滤依据
        if (watchAccounts == null) {
            // Returns null rather than an empty list when no watch list exists.
            return null;
        }
        return assembleMergerItems(watchAccounts, dialogAccountList);
    }

    /**
     * Builds the selectable items, keeping the current watch pinned at index 0 and selected.
     */
    private List<MergerItem> assembleMergerItems(List<WatchAccount> watchAccounts,
                                             List<DialogAccount> dialogAccountList) {
        List<MergerItem> mergerItems = new ArrayList<>();
        //3.组装数据
        for (WatchAccount watchAccount : watchAccounts) {
            // Watches flagged by FunSupportUtil for this screen are skipped before anything else
            // is checked.
            if (FunSupportUtil.needFilterOnMergeActivity(watchAccount)) {
                LogUtil.w(TAG, "need filter this watch:" + watchAccount);
                continue;
            }
            if (watchAccount == null) {
                LogUtil.e(TAG, "setMergerItemData: account == null");
                continue;
            }
            // Binding record for this mobile account and watch. A watch is listed only if the
            // record exists, has a bind type, and the watch reports firmware.
            MobileWatch wa = AccountInfoApi.getByMobileIdAndWatchId(XtcApplication.getContext(),
                    mobileId, watchAccount.getWatchId());
            //只显示当前手表和不在当前会话成员中的手表
            if (wa != null && wa.getBindType() != null
                    && watchAccount.getFirmware() != null) {
                // The current watch is always kept even though it belongs to its own dialog; any
                // other watch is kept only if it is not yet a member. Example: watches A
                // (current), B and C with dialog members A and B yield items A and C.
                if (watchId.equals(wa.getWatchId())
                        || !WeiChatHandler.isWatchInDialogAccounts(dialogAccountList,
                        wa.getWatchId())) {
                    MergerItem mergerItem = new MergerItem();
                    mergerItem.convertMergerItemData(mApplicationContext, watchAccount);
                    mergerItem.setBindType(wa.getBindType());
                    // An item is supported only when its bind type is 1 and the merge function is
                    // open for that watch.
                    mergerItem.setSupport(mergerItem.getBindType() == 1
                            && WeiChatHandler.isMergeActivityFunOpen(watchAccount, mApplicationContext));
                    //把自己的手表放在list的第一条
                    if (watchAccount.getWatchId().equals(watchId)) {
                        mergerItem.setCanCancel(false);//自己的手表不能取消
                        mergerItem.setSelect(true); //本身默认是选中背景色
                        // Inserting at index 0 puts the current watch first whatever its position
                        // in watchAccounts.
                        mergerItems.add(0, mergerItem);
                    } else {
                        mergerItem.setCanCancel(true);
                        mergerItem.setSelect(false);//其他手表默认未选中
                        mergerItems.add(mergerItem);
                    }
                }
            }
        }
        return mergerItems;
    }

    /**
     * 在调用合并群接口之前取消被选中的手表未读消息数
     *
     * @param watchIds 选中的手表id集合
     */
    public void prepareMerge(final List<String> watchIds) {
        // A null or empty selection returns at once, with no unread clearing and no request.
        if (watchIds != null && watchIds.size() > 0) {
            // No scheduler is applied here, so call() runs synchronously on the thread that
            // subscribes, and the network call starts from that thread.
            Observable.create(new Observable.OnSubscribe<Long>() {
                @Override
                public void call(Subscriber<? super Long> subscriber) {
                    long dialogId;
                    for (String watchId : watchIds) {
                        dialogId = WeiChatHandler.getDialogIdByWatchId(mApplicationContext, watchId);
                        // Each chosen watch's unread count is cleared on the dialog that watch
                        // currently maps to, before the merge replaces that mapping.
                        ReceivedMsgManager.clearChatUnreadCount(mApplicationContext, watchId, dialogId);
                    }
                    // The merge is requested only after every selected watch's unread count has
                    // been cleared.
                    requestMerge(watchIds);
                }
            }).compose(RxLifeManager.getInstance().<Long>bindLifeEvent(MergerActivity.TAG,
                    "on_destroy")).subscribe();
        } else {
            return;
        }
    }

    /** 调用群成员合并接口 */
    public void requestMerge(final List<String> watchIds) {
        // The request carries the current watch (from loadData) plus the selected ids, which
        // normally include the current watch as the first, non-cancellable item.
        MergerParam param = new MergerParam();
        param.setCurrentWatchId(watchId);//当前手表
        param.setWatchIds(watchIds);//手表列表
        chatHttpServiceProxy.mergerDialog(param)
                .compose(RxLifeManager.getInstance().<Object>bindLifeEvent("FamilyActivity",
                        "on_destroy"))
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object response) {
                        // The untyped response is serialized back to JSON and parsed into
                        // MergerResult. A null parse is treated like an unknown failure.
                        MergerResult result = JSONUtil.fromJSON(
                                JSONUtil.toJSON(response), MergerResult.class);
                        if (result == null) {
                            LogUtil.e(TAG, "mergerResult is null in mergerDialog!");
                            showMergeFailure(null);
                            return;
                        }
                        //服务器返回合并结果，更新db表的familyChatDialogId为合并后新的familyChatDialogId
                        for (String watchId : watchIds) {
                            // For each selected watch, the stored ImAccountInfo is updated with
                            // the merged family dialog id and written back as JSON. Watches whose
                            // ImAccountInfo is null keep their old data.
                            MobileWatch mobileWatch2 = AccountInfoApi
                                    .getByMobileIdAndWatchId(mContext, mobileId, watchId);
                            ImAccountInfo familyChat = mobileWatch2.getDialogIds();
                            if (familyChat != null) {
                                familyChat.setFamilyChatDialogId(result.getFamilyChatDialogId());
                                mobileWatch2.setImDialogIds(JSONUtil.toJSON(familyChat));
                                AccountInfoApi.createOrUpdate(mContext, mobileWatch2);
                            }
                        }
                        // The local records are rewritten first, so the dialog reload and the
                        // observers triggered afterwards see the new family dialog id.
                        handleMergeResult(result);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        LogUtil.e("mergerDialog failed:" + codeWapper + ";" + "HttpBusinessException: ",
                                e);
                        // Every HTTP business failure goes to showMergeFailure, which turns the
                        // code into a view callback.
                        showMergeFailure(codeWapper);
                    }
                });
    }

    /**
     * Maps a failure to a view callback after dismissing the loading dialog. A null wrapper or any
     * code other than network error and 1124 ends in mergerInUnknownError.
     */
    private void showMergeFailure(CodeWapper codeWapper) {
        if (view == null) {
            LogUtil.e(TAG, "mIView is null in showMergerForFailure()");
            return;
        }
        view.dismissLoadingDialog();
        if (codeWapper == null) {
            LogUtil.e(TAG, "codeWapper is null in showMergerForFailure()");
            view.mergerInUnknownError();
            return;
        }
        if (codeWapper.code == ErrorCode.NETWORK_ERROR) {//网络错误
            view.mergerInNetworkError(codeWapper);
        } else if (codeWapper.code == 1124) {
            // For code 1124, appData is re-serialized and read as a list of per-watch failure
            // accounts. If that parse returns null, nothing further is shown.
            List<MergerFailureAccount> failureAccounts =
                    (List<MergerFailureAccount>) JSONUtil.toCollection(
                            JSONUtil.toJSON(codeWapper.appData), List.class, MergerFailureAccount.class);
            if (failureAccounts != null) {
                buildFailureMessage(failureAccounts);
            }
        } else {
            view.mergerInUnknownError();
        }
    }

    /**
     * Builds one message: for each failing watch found locally, hint1 formatted with the watch
     * name, then its app names separated by commas, and finally hint2. Example: watch "X" with
     * apps P and Q gives hint1(X) + "P,Q\n" + hint2.
     */
    private void buildFailureMessage(List<MergerFailureAccount> failureAccounts) {
        StringBuilder result = new StringBuilder();
        String phoneName;
        for (MergerFailureAccount mfa : failureAccounts) {
            String watchId = mfa.getWatchId();
            WatchAccount mobileWatch = AccountInfoApi.getWatchByWatchId(mApplicationContext, watchId);
            // Watches with no local account are left out of the message entirely.
            if (mobileWatch == null) {
                continue;
            }
            phoneName = mobileWatch.getName();
            result.append(
                    String.format(Locale.getDefault(),
                            mApplicationContext.getString(R.string.chat_merger_app_not_support_hint1),
                            phoneName));
            for (int i = 0; i < mfa.getAppInfo().size(); i++) {
                MergerFailureAccount.AppInfoBean appInfo = mfa.getAppInfo().get(i);
                // The last app name ends with a newline instead of a comma. A watch with no apps
                // gets only its hint1 text and no newline.
                if (i != mfa.getAppInfo().size() - 1) {
                    result.append(appInfo.getName()).append(",");
                } else {
                    result.append(appInfo.getName()).append("\n");
                }
            }
        }
        result.append(mApplicationContext.getString(R.string.chat_merger_app_not_support_hint2));
        if (view != null) {
            view.showMergerFailureDialog(result.toString());
        }
    }

    /**
     * Reloads all dialog accounts after a successful merge and continues on the main thread, bound
     * to this presenter's on_destroy event.
     */
    private void handleMergeResult(final MergerResult mergerResult) {
        DialogAccountServiceImpl.getInstance(mApplicationContext).
                getAllDialogAccountAsync(3)
                .compose(RxLifeManager.getInstance().<List<ChatDialogInfo>>bindLifeEvent("MergerPresenter",
                        "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<ChatDialogInfo>>() {
                    @Override
                    public void onNext(List<ChatDialogInfo> chatDialogInfos) {
                        // On success the order is: notify observers of the new family dialog,
                        // schedule a sync, dismiss loading and report success, then hand the new
                        // id to the view under the extra key familyDialogId.
                        notifyFamilyDialog(mergerResult.getFamilyChatDialogId());
                        postSyncRequest();
                        if (view != null) {
                            view.dismissLoadingDialog();
                            view.mergerOnSuccess();
                        }
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putLong("familyDialogId", mergerResult.getFamilyChatDialogId());
                        intent.putExtras(bundle);
                        if (view != null) {
                            view.httpCallbackForOnNext(intent);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        LogUtil.e("getDialogAccountAsync failed:" + codeWapper
                                + "; HttpBusinessException", e);
                        // The sync is scheduled even when the reload fails, so the server state is
                        // still pulled.
                        postSyncRequest();
                        LogUtil.e("更新成员信息失败!!!!" + codeWapper.code);
                        if (view != null) {
                            view.dismissLoadingDialog();
                            view.httpCallbackForOnError();
                        }
                    }
                });
    }

    private void postSyncRequest() {
        // Runs one second later on mHandler's thread; nothing cancels it when the presenter is
        // destroyed.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImPhoneApi.sendSyncRequest(0L, 5, null);
            }
        }, 1000L);
    }

    private void notifyFamilyDialog(Long familyDialogId) {
        // Broadcasts the merged family dialog id with event type 4 to the chat module's observers.
        ChatModuleObserverManager.getInstance()
                .notifyObservers(familyDialogId, 4);
    }
}

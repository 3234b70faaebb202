/*
 * Loads and edits group-chat membership for the watch that is current in ChattingCacheManager. The
 * constructor captures the logged-in mobile id and the current watch once, and later queries use
 * these values. The query methods wrap local database reads in Observable.create, run them on the
 * io scheduler, deliver results on the main thread and tie each subscription to the
 * "FamilyActivity"/"on_destroy" lifecycle key of RxLifeManager. removeWatchFromDialog calls the
 * server, then feeds each returned family chat dialog id into updateWatchImDialogId, which
 * rewrites the stored MobileWatch record.
 */
package com.brirevan.watch.view.weichat.activity.member;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.component.api.account.bean.ImAccountInfo;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitchConstant;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.dialog.Dialog;
import com.brirevan.watch.dao.dialog.DialogAccount;
import com.brirevan.watch.net.watch.bean.weichat.RemoveResult;
import com.brirevan.watch.net.watch.http.weichat.ChatHttpServiceProxy;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.weichat.impl.DialogAccountServiceImpl;
import com.brirevan.watch.service.weichat.impl.DialogServiceImpl;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.weichat.WeiChatHandler;
import com.brirevan.watch.view.weichat.bean.ChatMember;
import com.brirevan.watch.view.weichat.bean.WatchFamily;
import com.brirevan.watch.view.weichat.manager.ChattingCacheManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MemberPresenter {

    private static final String TAG = "MemberPresenter";

    private Context mContext;
    private StateManager stateManager;
    /**
     * Set once in the constructor from the logged-in mobile account; it stays null when no account
     * is logged in.
     */
    private String mobileId;
    /**
     * Id of the watch that was current at construction; later changes of the current watch are not
     * picked up here, unlike isMergerFunctionOpen, which rereads the cache on each call.
     */
    private String watchId;
    private WatchAccount watchAccount;
    private ChatHttpServiceProxy chatHttpServiceProxy;

    /**
     * Reads login state and the cached current watch once; watchId is filled only when both the
     * mobile account and the cached watch account exist.
     */
    public MemberPresenter() {
        this.mContext = XtcApplication.getContext();
        this.stateManager = StateManager.getInstance();

        MobileAccount mobileAccount = stateManager.getLoginedMobileAccount(mContext);
        if (mobileAccount != null) {
            this.mobileId = mobileAccount.getMobileId();
            this.watchAccount = ChattingCacheManager.getInstance().getCurrentWatchAccount(mContext);
            if (watchAccount != null) {
                this.watchId = watchAccount.getWatchId();
            }
        }
        this.chatHttpServiceProxy = new ChatHttpServiceProxy(mContext);
    }

    /**
     * Returns null when the chat cache holds no current dialog id, otherwise whatever the dialog
     * service finds for that id.
     */
    public Dialog getCurrentDialog() {
        Long dialogId = ChattingCacheManager.getInstance().getCurrentDialogId();
        if (dialogId == null) {
            return null;
        }
        return DialogServiceImpl.getInstance(mContext).findDialog(dialogId);
    }

    /**
     * 统计群聊中手表成员的个数
     */
    public void countDialogMembers(final long dialogId, Observer<Integer> subscriber) {
        // The database read runs on the io scheduler and the count arrives on the main thread.
        // With no rows the observer gets only onCompleted and no value, so it must not wait for a
        // 0; rows of account types 1, 1 and 2 give 2.
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                List<DialogAccount> accounts = DialogAccountServiceImpl.getInstance(mContext).getDialogAccounts(dialogId);
                if (accounts == null || accounts.size() == 0) {
                    subscriber.onCompleted();
                    return;
                }
                int count = 0;
                for (DialogAccount a : accounts) {
                    if (a.getAccountType() == 1) {
                        count++;
                    }
                }
                subscriber.onNext(count);
                subscriber.onCompleted();
            }
        })
                .compose(RxLifeManager.getInstance().bindLifeEvent("FamilyActivity", "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 合并关注功能是否打开
     */
    public boolean isMergerFunctionOpen() {
        // Reads the switch for the cached watch from the local database, so it blocks the calling
        // thread; hasMergeableWatch calls it from its io-thread body. A missing switch or a null
        // display value counts as closed.
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(
                ModuleSwitchConstant.ModuleIdentifier.Model_MergerChat,
                ChattingCacheManager.getInstance().getCurrentWatchAccount(mContext), mContext);
        boolean isOpen = false;
        if (moduleSwitch != null && moduleSwitch.getDisplay() != null) {
            isOpen = moduleSwitch.getDisplay().intValue() == ModuleSwitchConstant.State.ModuleSwitch_Visible;
        }
        LogUtil.d(TAG, "isFunOpen；" + isOpen + "   MergerChat moduleSwitch:" + moduleSwitch);
        return isOpen;
    }

    /**
     * 是否有可以合并的关注
     * 必须打开合并开关
     * 必须是家庭群主
     * 并且至少关注了 2个手表
     * 关注的手表版本要支持微聊合并关注
     */
    public void hasMergeableWatch(final Long dialogId, Observer<Boolean> subscriber) {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Each failing check emits false and completes, so on every path the observer gets
                // exactly one value.
                if (!isMergerFunctionOpen()) {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    return;
                }

                MobileWatch currentMobileWatch = AccountInfoApi.getByMobileIdAndWatchId(mContext, mobileId, watchId);
                // A missing record for this mobile and watch does not stop the check; only a
                // record whose bind type is not 1 does.
                if (currentMobileWatch != null && 1 != currentMobileWatch.getBindType()) {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    return;
                }

                List<MobileWatch> mobileWatches = AccountInfoApi.getMobileWatchs(mContext);
                // With zero or one bound watch there is nothing to merge with, so false is
                // emitted.
                if (mobileWatches != null && mobileWatches.size() > 1) {
                    List<DialogAccount> accounts = DialogAccountServiceImpl.getInstance(mContext).getDialogAccounts(dialogId);
                    if (accounts == null) {
                        // An empty list lets containsWatchAccount run when the dialog has no
                        // stored members.
                        accounts = new ArrayList<DialogAccount>();
                    }
                    int count = 0;
                    for (MobileWatch watch : mobileWatches) {
                        // These locals shadow the watchId and watchAccount fields for the rest of
                        // the loop body.
                        String watchId = watch.getWatchId();
                        WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(mContext, watchId);
                        // Watches with no stored account or no firmware are skipped before the
                        // merge-support check.
                        if (watchAccount == null || watchAccount.getFirmware() == null) {
                            continue;
                        }
                        // A watch counts when its bind type is 1, WeiChatHandler reports merge
                        // support for it and it is not yet in this dialog. Example: three bound
                        // watches, one already a member and one unsupported, give count 1 and emit
                        // true.
                        if (watch.getBindType() == 1 &&
                            WeiChatHandler.isMergeActivityFunOpen(watchAccount, mContext) &&
                                !containsWatchAccount(accounts, watchAccount)) {
                            count++;
                        }
                    }
                    boolean hasMergerableWatch = count >= 1;
                    subscriber.onNext(hasMergerableWatch);
                    subscriber.onCompleted();
                } else {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                }

            }
        })
                .compose(RxLifeManager.getInstance().bindLifeEvent(
                    "FamilyActivity", "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 判断群成员中是否有这个手表
     */
    private boolean containsWatchAccount(List<DialogAccount> accounts, WatchAccount watchAccount) {
        // Only entries of account type 1 are compared, by account id against the watch id, and the
        // first match ends the scan.
        for (DialogAccount dialogAccount : accounts) {
            if (dialogAccount.getAccountType() == 1 &&
                    dialogAccount.getAccountId().equals(watchAccount.getWatchId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取按手表分组的群聊成员，并在第一组中添加“加号”
     */
    public void getWatchFamilyList(final Context context, final Long dialogId, Subscriber<List<WatchFamily>> subscriber) {
        Observable.create(new Observable.OnSubscribe<List<WatchFamily>>() {
            @Override
            public void call(Subscriber<? super List<WatchFamily>> subscriber) {
                // A null result from the service is passed on to the subscriber as null.
                List<WatchFamily> families = DialogAccountServiceImpl.getInstance(mContext).getWatchFamily(dialogId);
                if (families != null) {
                    for (int i = 0; i < families.size(); i ++) {
                        WatchFamily watchFamily = families.get(i);
                        List<ChatMember> accounts = watchFamily.getAccounts();
                        if (i == 0) {
                            addAddMemberEntry(context, accounts); //只在第一个位置添加 “加号”
                        }
                        // The add entry was appended to this same list in place, so setting it
                        // back keeps that entry in the first group.
                        watchFamily.setAccounts(accounts);
                    }
                }
                subscriber.onNext(families);
                subscriber.onCompleted();
            }
        })
            .compose(
                RxLifeManager.getInstance().bindLifeEvent("FamilyActivity", "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * 获取群聊成员，作为当前手表的一组返回
     */
    public void getFamilyChatMembers(final Context context, final Long dialogId, Subscriber<List<WatchFamily>> subscriber) {
        Observable
            .create(new Observable.OnSubscribe<List<WatchFamily>>() {
            @Override
            public void call(Subscriber<? super List<WatchFamily>> subscriber) {
                // All dialog members go into one group tagged with the watchId captured in the
                // constructor, with the add entry as the last member.
                List<ChatMember> chatMembers = DialogAccountServiceImpl.getInstance(mContext).getChatMembers(dialogId);
                addAddMemberEntry(context, chatMembers);
                WatchFamily watchFamily = new WatchFamily();
                watchFamily.setWatchId(watchId);
                watchFamily.setAccounts(chatMembers);
                List<WatchFamily> families = new ArrayList<WatchFamily>();
                families.add(watchFamily);
                subscriber.onNext(families);
                subscriber.onCompleted();
            }
        })
            .compose(
                RxLifeManager.getInstance().bindLifeEvent("FamilyActivity", "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    // 在成员列表末尾添加“加号”项
    private void addAddMemberEntry(Context context, List<ChatMember> accounts) {
        // The caller's list is changed in place; the new entry carries account type 2, no id, and
        // the localized add label as its name.
        List<ChatMember> chatMembers = accounts == null ? new ArrayList<ChatMember>() : accounts;
        ChatMember chatMember = new ChatMember();
        chatMember.setAccountType(2);
        chatMember.setName(context.getResources().getString(R.string.timed_reminder_voice_add));
        chatMembers.add(chatMember);
    }

    /**
     * 从Dialog中移除手表
     */
    public void removeWatchFromDialog(final String watchId, @NonNull final RemoveCallback callback) {
        // No subscribeOn is applied here, so the request runs on the scheduler the proxy's
        // observable already uses; callbacks are delivered on the main thread.
        chatHttpServiceProxy.removeFromDialog(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifeManager.getInstance().bindLifeEvent("FamilyActivity", "on_destroy"))
                .subscribe(new HttpSubscriber<List<RemoveResult>>() {
                    @Override
                    public void onHttpError(HttpBusinessException httpBusinessException, CodeWapper codeWapper) {
                        LogUtil.e("removeFromDialog failed:" + codeWapper);
                        // The server's error code is passed to the caller unchanged.
                        callback.onFailure(codeWapper.code);
                    }

                    @Override
                    public void onNext(List<RemoveResult> removeResults) {
                        if (removeResults == null || removeResults.size() == 0) {
                            // A null or empty result is reported as failure with code -1.
                            callback.onFailure(-1);
                            return;
                        }
                        for (RemoveResult r : removeResults) {
                            // Every returned watch gets its family chat dialog id stored locally,
                            // not just the removed one. onSuccess fires only for the result whose
                            // watch id equals the requested one, so if none matches, neither
                            // callback is called.
                            updateWatchImDialogId(r.getWatchId(), r.getFamilyChatDialogId());
                            if (watchId.equals(r.getWatchId())) {
                                callback.onSuccess(r);
                            }
                        }
                    }
                });
    }

    /**
     * Receives the outcome of removeWatchFromDialog, through the subscriber that observes on the
     * main thread.
     */
    interface RemoveCallback {
        void onSuccess(RemoveResult result);

        void onFailure(int code);
    }

    /**
     * Looks up the link between the logged-in mobile and the given watch, sets the new family chat
     * id on its ImAccountInfo, serializes that object to JSON and persists it with createOrUpdate.
     * The id must be set before serializing, or the stored JSON keeps the old value. A missing
     * link is only logged, and nothing is written.
     */
    public void updateWatchImDialogId(String watchId, Long imDialogId) {
        MobileWatch mobileWatch = AccountInfoApi.getByMobileIdAndWatchId(mContext, mobileId, watchId);
        if (mobileWatch == null) {
            LogUtil.e("get mobile watch error: watchId:" + watchId + ",imDialogId:" + imDialogId);
            return;
        }
        ImAccountInfo info = mobileWatch.getDialogIds();
        info.setFamilyChatDialogId(imDialogId);
        String json = JSONUtil.toJSON(info);
        mobileWatch.setImDialogIds(json);
        AccountInfoApi.createOrUpdate(mContext, mobileWatch);
    }

}

/*
 * Stores and looks up chat dialog records and finds the dialogs tied to watches bound to the
 * account. Each synchronous method works on DialogDao directly. Each async variant wraps the same
 * work in an RxJava Observable subscribed on the io scheduler, so nothing runs until it is
 * subscribed, and then it runs on an io thread. isWeiChatDialog checks an id against family chat
 * dialog ids parsed from the JSON on bound MobileWatch records. clearDialog resolves a
 * mobile/watch pair to its dialog ids, then deletes the messages, the dialog-account links and
 * finally the dialog row.
 */
package com.brirevan.watch.service.weichat.impl;

import android.content.Context;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.component.api.account.bean.ImAccountInfo;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.dialog.Dialog;
import com.brirevan.watch.dao.dialog.DialogDao;
import com.brirevan.watch.service.account.MobileWatchService;
import com.brirevan.watch.service.weichat.DialogService;
import com.brirevan.watch.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DialogServiceImpl extends BusinessService implements DialogService {

    private static final String TAG = "DialogServiceImpl";

    /**
     * Created once in the constructor and shared by every method, including the ones whose work
     * runs on io-scheduler threads.
     */
    private DialogDao dialogDao;

    /**
     * Private, so callers get instances only through getInstance, which goes through
     * ServiceFactory.
     */
    private DialogServiceImpl(Context context) {
        super(context);
        dialogDao = new DialogDao();
    }

    public static DialogService getInstance(Context context) {
        return ServiceFactory.getBusinessService(context, DialogServiceImpl.class);
    }

    @Override
    public Dialog findDialog(Long dialogId) {
        // A null id is logged and returns null without touching the DAO, so a null result means
        // either no id was given or no row exists.
        if (dialogId == null) {
            LogUtil.e(TAG, "findDialog dialogId == null");
            return null;
        }
        return dialogDao.queryByDialogId(dialogId);
    }

    @Override
    public Observable<Dialog> findDialogAsync(Long dialogId) {
        // The query is deferred until subscription, then runs on an io thread and emits whatever
        // the DAO returns for the id.
        return Observable.just(dialogId)
                .map(new Func1<Long, Dialog>() {
                    @Override
                    public Dialog call(Long dialogId) {
                        return dialogDao.queryByDialogId(dialogId);
                    }
                }).subscribeOn(Schedulers.io());
    }

    @Override
    public boolean insertDialog(Dialog dialog) {
        // The && short-circuits, so a null dialog gives false without calling insert.
        return dialog != null && dialogDao.insert(dialog);
    }

    @Override
    public Observable<Boolean> insertDialogAsync(Dialog dialog) {
        // Applies the same null check as insertDialog, but the check and the insert run on the io
        // thread at subscription.
        return Observable.just(dialog)
                .map(new Func1<Dialog, Boolean>() {
                    @Override
                    public Boolean call(Dialog dialog) {
                        return dialog != null && dialogDao.insert(dialog);
                    }
                }).subscribeOn(Schedulers.io());
    }

    @Override
    public boolean createDialog(Long dialogId) {
        if (dialogId == null) {
            LogUtil.e("ChatError", "dialogId is null");
            return false;
        }
        // Returns true only when no dialog exists yet and the DAO create succeeds; an existing
        // dialog gives false. For example, id 42 with no row creates a Dialog with id 42 and type
        // 1, and returns create's result.
        Dialog dialog = findDialog(dialogId);
        if (dialog == null) {
            dialog = new Dialog();
            dialog.setDialogId(dialogId);
            // Every dialog created by this method and by createDialogAsync gets type 1.
            dialog.setDialogType(1);
            return dialogDao.create(dialog);
        }
        return false;
    }

    @Override
    public Observable<Boolean> createDialogAsync(Long dialogId) {
        // Repeats createDialog's logic inline, so the lookup and the create both run on the io
        // thread.
        return Observable.just(dialogId)
                .map(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long dialogId) {
                        if (dialogId == null) {
                            LogUtil.e("ChatError", "dialogId is null");
                            return false;
                        }
                        Dialog dialog = findDialog(dialogId);
                        if (dialog == null) {
                            dialog = new Dialog();
                            dialog.setDialogId(dialogId);
                            dialog.setDialogType(1);
                            return dialogDao.create(dialog);
                        }
                        return false;
                    }
                }).subscribeOn(Schedulers.io());
    }

    @Override
    public boolean updateDialog(Dialog dialog) {
        // There is no null check here; the dialog goes straight to dialogDao.update, and its
        // result is returned.
        return dialogDao.update(dialog);
    }

    @Override
    public Observable<Boolean> updateDialogAsync(Dialog dialog) {
        return Observable.just(dialog)
                .map(new Func1<Dialog, Boolean>() {
                    @Override
                    public Boolean call(Dialog dialog) {
                        return dialogDao.update(dialog);
                    }
                }).subscribeOn(Schedulers.io());
    }

    @Override
    public boolean isWeiChatDialog(Long dialogId) {
        if (dialogId == null) {
            return false;
        }
        // Rebuilds the id list from account data on every call rather than caching it.
        List<Long> ids = getWeiChatDialogIds();
        LogUtil.i("dialogId:" + dialogId + ",weichat dialogId:" + ids);
        // List.contains compares with Long.equals, so the boxed ids match by value.
        return ids.contains(dialogId);
    }

    /**
     * 查询可参与家庭群聊的绑定手表的 dialogId
     */
    private List<Long> getWeiChatDialogIds() {
        // An empty list, not null, comes back when there are no watches, so isWeiChatDialog can
        // call contains without a check.
        List<Long> dialogIds = new ArrayList<>();
        List<MobileWatch> mobileWatchs = AccountInfoApi.getMobileWatchs(context);
        if (null == mobileWatchs) {
            LogUtil.e("don't have only mobilewatch.");
            return dialogIds;
        }
        for (MobileWatch mobileWatch : mobileWatchs) {
            // Only bindings of type FIRST or SECOND contribute ids; watches with any other bind
            // type are skipped.
            if (mobileWatch.getBindType().equals(MobileWatchService.RelationType.FIRST) ||
                    mobileWatch.getBindType().equals(MobileWatchService.RelationType.SECOND)) {
                // imDialogIds holds JSON for ImAccountInfo. If parsing yields null or the record
                // has no family chat id, that watch adds nothing.
                ImAccountInfo info =
                        JSONUtil.fromJSON(mobileWatch.getImDialogIds(), ImAccountInfo.class);
                if (info != null && info.getFamilyChatDialogId() != null) {
                    dialogIds.add(info.getFamilyChatDialogId());
                }
            }
        }
        return dialogIds;
    }

    @Override
    public boolean clearDialog(String mobileId, String watchId) {
        // A null mobileId fails before any lookup; watchId is passed to the lookup as given.
        if (mobileId == null) {
            return false;
        }

        MobileWatch mobileWatch = AccountInfoApi
                .getByMobileIdAndWatchId(context, mobileId, watchId);
        if (mobileWatch != null) {
            ImAccountInfo info = JSONUtil.fromJSON(mobileWatch.getImDialogIds(), ImAccountInfo.class);
            if (info != null) {
                Long familyChatDeialogId = info.getFamilyChatDialogId();
                Long singlePushDialogId = info.getSinglePushDialogId();
                // Cleanup happens only when a family chat id is present. The single push dialog id
                // read alongside it is used for the push-message delete.
                if (familyChatDeialogId != null) {
                    //0:聊天数据 1:推送
                    DialogMsgServiceImpl.getInstance(context).deleteDialogMsg(familyChatDeialogId, 0);// 删除微聊
                    DialogMsgServiceImpl.getInstance(context).deleteDialogMsg(singlePushDialogId, 1);// 删除推送
                    // The order is messages (chat type 0, push type 1), then the dialog-account
                    // rows, then the dialog row itself.
                    DialogAccountServiceImpl.getInstance(context)
                            .deleteByDialogId(familyChatDeialogId);
                    dialogDao.deleteByDialogId(familyChatDeialogId);
                    // Returns true once the deletes have been issued; the result of
                    // dialogDao.deleteByDialogId is not checked here.
                    return true;
                } else {
                    LogUtil.e("ChatError", "familyChatDialogId is null");
                }
            } else {
                LogUtil.e("ChatError", "info is null");
            }
        } else {
            LogUtil.e("ChatError", "mobileWatch is null");
        }
        return false;
    }

    @Override
    public Observable<Boolean> clearDialogAsync(final String mobileId, final String watchId) {
        // Uses Observable.create, so each branch must call onNext once and then onCompleted
        // itself. Every path below does so, emitting false whenever the id, watch record, parsed
        // info or family chat id is missing.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (mobileId == null) {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    return;
                }
                MobileWatch mobileWatch = AccountInfoApi
                        .getByMobileIdAndWatchId(context, mobileId, watchId);
                if (mobileWatch != null) {
                    ImAccountInfo info = JSONUtil.fromJSON(mobileWatch.getImDialogIds(),
                            ImAccountInfo.class);
                    if (info != null) {
                        Long dialogId = info.getFamilyChatDialogId();
                        Long singlePushDialogId = info.getSinglePushDialogId();
                        if (dialogId != null) {
                            //0:聊天数据 1:推送
                            DialogMsgServiceImpl.getInstance(context)
                                    .deleteDialogMsg(dialogId, 0);// 删除微聊
                            DialogMsgServiceImpl.getInstance(context)
                                    .deleteDialogMsg(singlePushDialogId, 1);// 删除推送
                            DialogAccountServiceImpl.getInstance(context).deleteByDialogId(dialogId);
                            // Unlike clearDialog, this emits the DAO's delete result rather than a
                            // fixed true.
                            subscriber.onNext(dialogDao.deleteByDialogId(dialogId));
                            subscriber.onCompleted();
                        } else {
                            LogUtil.e("ChatError", "dialogId is null");
                            subscriber.onNext(false);
                            subscriber.onCompleted();
                        }
                    } else {
                        LogUtil.e("ChatError", "info is null");
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                    }
                } else {
                    LogUtil.e("ChatError", "mobileWatch is null");
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}

/*
 * Keeps the phone's local copy of family group-chat members in step with the server, and builds
 * the list of chat dialogs from it. Each server response from the chat HTTP proxy is hashed with
 * MD5 and compared with a hash saved in shared preferences for the mobile account, or for the
 * mobile account and dialog. When the hashes match and local rows exist, the database rewrite is
 * skipped. Otherwise saveDialog and saveDialogAccounts upsert the dialog row and its member rows,
 * and delete members that are no longer listed. concatChatDialogInfos then builds single-chat,
 * group and feedback entries, prunes stale local dialogs, persists the rest and may redraw group
 * head images in the background, while the read methods turn stored DialogAccount rows into
 * ChatMember and WatchFamily views.
 */
package com.brirevan.watch.service.weichat.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Pair;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ContactApi;
import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.common.util.ListUtil;
import com.brirevan.component.api.account.bean.ImAccountInfo;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.dialog.ChatDialogInfo;
import com.brirevan.watch.dao.dialog.Dialog;
import com.brirevan.watch.dao.dialog.DialogAccount;
import com.brirevan.watch.dao.dialog.DialogAccountDao;
import com.brirevan.watch.net.watch.bean.weichat.HomeChatDialogListRes;
import com.brirevan.watch.net.watch.bean.weichat.NetFamilyAccount;
import com.brirevan.watch.net.watch.http.weichat.ChatHttpServiceProxy;
import com.brirevan.watch.service.weichat.DialogAccountService;
import com.brirevan.watch.service.weichat.DialogService;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.MD5Util;
import com.brirevan.watch.util.UUIDUtil;
import com.brirevan.watch.view.weichat.WeiChatHandler;
import com.brirevan.watch.view.weichat.bean.ChatDialogListWatchInfo;
import com.brirevan.watch.view.weichat.bean.ChatMember;
import com.brirevan.watch.view.weichat.bean.WatchFamily;
import com.brirevan.watch.view.weichat.business.ImageUtil;
import com.brirevan.watch.view.weichat.business.MsgUtil;
import com.brirevan.watch.view.weichat.business.WeiChatHeadImgHelper;
import com.brirevan.watch.view.weichat.manager.ChattingCacheManager;
import com.brirevan.watch.view.weichat.observe.ChatModuleObserverManager;
import com.brirevan.watch.view.weichat.view.groupchathead.GroupFaceUtil;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * description：聊天会话成员业务
 */

public class DialogAccountServiceImpl extends BusinessService implements DialogAccountService {

    /**
     * 日志门户
     */
    private static final String TAG = "DialogAccountServiceImpl";
    /**
     * Both keys are prefixes: the mobile id is appended, and for the one-family key also the
     * dialog id. The value stored under each is the MD5 of the last server response, so the next
     * response can be compared against it.
     */
    private static final String allFamilyDataKey = "key_all_family_data";
    private static final String oneFamilyDataKey = "key_one_family_data";

    /**
     * The three collaborators are built once in the constructor from the same context and are
     * never reassigned.
     */
    private DialogAccountDao dialogAccountDao;
    private ChatHttpServiceProxy chatHttpServiceProxy;
    private ChatDialogInfoServeImpl chatDialogInfoServeImpl;

    /**
     * The constructor is private, so callers get the service through getInstance.
     */
    private DialogAccountServiceImpl(Context context) {
        super(context);
        dialogAccountDao = new DialogAccountDao(context);
        chatHttpServiceProxy = new ChatHttpServiceProxy(context);
        chatDialogInfoServeImpl = new ChatDialogInfoServeImpl(context);
    }

    public static DialogAccountService getInstance(Context context) {
        // Looks the service up in ServiceFactory by this class and casts it to the interface type.
        return (DialogAccountService) ServiceFactory.getBusinessService(context, DialogAccountServiceImpl.class);
    }

    /**
     * SOURCE retention means the annotation is gone after compilation. It only marks int
     * parameters for tools, and the constants are ordinary implicitly static final ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DialogAccountUpdateType {
        int NORMAL_INIT_DATA = 0;               // 正常初始化数据
        int CONTACT_INFO_CHANGE = 1;            // 联系人信息变更而更新
        int APP_FIRST_OPEN_INIT_DATA = 2;       // 会话列表页面第一次启动初始化数据
        int APP_MERGE_FAMILY_UPDATE_DATA = 3;    // 家庭合并成功后更新最新数据
        int UPDATE_ALL_DATA_WITHOUT_CALLBACK = 4;  // 切换手表/启动主页 更新所有会话缓存数据，但不回调
    }

    @Override
    public boolean isHaveDialogAccount(Long dialogId) {
        // A null id returns false without touching the database. An empty or null result from the
        // query also gives false.
        if (null == dialogId) {
            return false;
        }
        List<DialogAccount> accounts = dialogAccountDao.queryByDialogId(dialogId);
        return null != accounts && accounts.size() > 0;
    }

    @Override
    public Observable<Boolean> isHaveDialogAccountAsync(Long dialogId) {
        // Same rule as isHaveDialogAccount, but the DAO's id-to-list function runs inside map, and
        // subscribeOn moves the query to the io scheduler. A null id is passed into the DAO
        // function instead of being short-circuited.
        return Observable.just(dialogId).map(dialogAccountDao.queryByDialogIdFunc())
                .map(new Func1<List<DialogAccount>, Boolean>() {
                    @Override
                    public Boolean call(List<DialogAccount> accounts) {
                        return null != accounts && accounts.size() > 0;
                    }
                }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Pair<Boolean, Long>> getDialogAccountAsync(String watchId) {
        // The emitted pair holds whether the family dialog id differed from the cached one and was
        // written into the MobileWatch record, and the dialog id the caller should use. No
        // subscribeOn is applied here, so the work runs on whatever scheduler the proxy's
        // observable uses.
        return chatHttpServiceProxy.getDialogAccount(watchId).map(new Func1<NetFamilyAccount,
                Pair<Boolean, Long>>() {
            @Override
            public Pair<Boolean, Long> call(NetFamilyAccount familyAccount) {
                List<WatchFamily> watchFamilys = familyAccount.getFamilyList();
                // Without a family list there is nothing to store, so the result is (false, 0) and
                // no hash is saved.
                if (null == watchFamilys) {
                    return new Pair<>(false, 0L);
                }

                String mobileId = AccountInfoApi.getMobileId(context);
                // A null id and a zero id are both treated as "no family dialog".
                if (familyAccount.getImDialogId() == null || familyAccount.getImDialogId() == 0L) {
                    LogUtil.w(TAG, "familyAccount.getImDialogId() == null || familyAccount" +
                            ".getImDialogId() == 0L");
                    return new Pair<>(false, 0L);
                }
                SharedTool sharedTool = SharedTool.getInstance(context);
                // For mobile id "m1" and dialog 42 the key is "key_one_family_data_m1_42".
                String oneFamilyKey = DialogAccountServiceImpl.oneFamilyDataKey + "_" + mobileId + "_" + familyAccount.getImDialogId();
                String oldData = sharedTool.getString(oneFamilyKey);
                String newMd5 = MD5Util.md5(familyAccount.toString());
                // The flag is true when the saved hash equals the new one, which means the server
                // data is the same as last time.
                boolean hasChange = oldData.equals(newMd5);

                List<DialogAccount> localDialogAccounts = dialogAccountDao.queryByDialogId(familyAccount.getImDialogId());
                // When no local rows exist for the dialog, the match is ignored and the full save
                // below runs.
                if (null == localDialogAccounts || localDialogAccounts.size() == 0) {
                    LogUtil.w(TAG, "local data is null, maybe change serve http url  or first " +
                            "open app.");
                    hasChange = false;
                }

                Long existingId = ChattingCacheManager.getInstance().getDialogId(context);
                // Matching data skips every database write and the hash save. Observers are still
                // notified with code 6, and the cached dialog id is returned with false.
                if (hasChange) {
                    LogUtil.w(TAG, "get one chat Family  data md5 is same");
                    ChatModuleObserverManager.getInstance().notifyObservers(existingId, 6);
                    return new Pair<>(false, existingId);
                }

                LogUtil.d(TAG, "update one family dialog  account info:" + familyAccount);
                // The dialog row is saved before its member rows.
                saveDialog(familyAccount);
                saveDialogAccounts(familyAccount);
                boolean familyDialogIdChanged = false;
                Long dialogId;
                // Long.equals returns false when existingId is null, so a missing cached id goes
                // through the update branch.
                if (familyAccount.getImDialogId().equals(existingId)) {
                    LogUtil.i("更新账户成功!!!");
                    dialogId = existingId;
                } else {
                    familyDialogIdChanged = true;
                    // updateFamilyChatDialogId returns null when the watch record holds no
                    // ImAccountInfo, and in that case the pair carries a null dialog id.
                    dialogId = updateFamilyChatDialogId(familyAccount, watchId);
                }
                // The hash is stored only after the saves above complete. If a save throws, the
                // old hash stays and the next call writes again.
                sharedTool.saveString(oneFamilyKey, newMd5);
                Pair<Boolean, Long> result = new Pair<>(familyDialogIdChanged, dialogId);
                // Observers receive the previously cached id, not the dialogId placed in the
                // result.
                ChatModuleObserverManager.getInstance().notifyObservers(existingId, 6);
                return result;
            }
        });
    }

    @Override
    public Observable<List<ChatDialogInfo>> getAllDialogAccountAsync() {
        // NORMAL_INIT_DATA also makes concatChatDialogInfos send the code-14 refresh at the end.
        return getAllDialogAccountAsync(DialogAccountUpdateType.NORMAL_INIT_DATA);
    }

    @Override
    public Observable<List<ChatDialogInfo>> getAllDialogAccountAsync(@DialogAccountUpdateType final int updateType) {
        return chatHttpServiceProxy.getAllDialogAccount().map(new Func1<HomeChatDialogListRes, List<ChatDialogInfo>>() {
            @Override
            public List<ChatDialogInfo> call(HomeChatDialogListRes familyAccounts) {
                // A null response, or a null family list inside it, emits null. In that case no
                // hash is stored and no dialog list is built.
                if (null == familyAccounts) {
                    LogUtil.w(TAG, "netFamilyAccounts == null,server data is null,maybe all watch is unbind.");
                    return null;
                }
                List<NetFamilyAccount> netFamilyAccounts = familyAccounts.getFamilyDialogs();
                if (null == netFamilyAccounts) {
                    LogUtil.w(TAG, "familyDialogs == null,server data is null,maybe " +
                            "all watch is unbind.");
                    return null;
                }
                LogUtil.d(TAG, String.format(Locale.getDefault(), "getAllDialogAccountAsync " +
                                "updateType:%d ,chatdialog receive netFamilyAccounts:%s",
                        updateType, netFamilyAccounts.size()));
                String mobileId = AccountInfoApi.getMobileId(context);
                SharedTool sharedTool = SharedTool.getInstance(context);
                // For mobile id "m1" the key is "key_all_family_data_m1", one hash for all
                // families together.
                String key = DialogAccountServiceImpl.allFamilyDataKey + "_" + mobileId;
                String oldData = sharedTool.getString(key);
                String newMd5 = MD5Util.md5(familyAccounts.toString());
                LogUtil.d(TAG, String.format("getAllDialogAccountAsync，mobileId:" +
                        "%s oldData Md5:%s , new md5:%s", mobileId, oldData, newMd5));
                // As in getDialogAccountAsync, true here means the stored hash equals the new one.
                boolean hasChange = oldData.equals(newMd5);

                List<DialogAccount> localDialogAccounts = dialogAccountDao.queryForAll();
                if (null == localDialogAccounts || localDialogAccounts.size() == 0) {
                    LogUtil.w(TAG, "local data is null, maybe change serve http url  or first " +
                            "open app.");
                    hasChange = false;
                }
                // APP_FIRST_OPEN_INIT_DATA always rewrites the rows, even when the hash matches.
                if (hasChange && updateType != DialogAccountUpdateType.APP_FIRST_OPEN_INIT_DATA) {
                    LogUtil.w(TAG, "family data md5 is same,don't updateDialogAccounts");
                } else {
                    LogUtil.i(TAG, "family data md5 is not same,start refresh local family data:");
                    // updateDialogAccounts subscribes on the immediate scheduler, so the rows are
                    // written on this io thread before the list is built below.
                    updateDialogAccounts(mobileId, netFamilyAccounts);
                }
                // The new hash is saved in both branches.
                sharedTool.saveString(key, newMd5);
                // The match flag travels on as hasDialogAccountChange, where true means unchanged
                // data.
                return concatChatDialogInfos(mobileId, netFamilyAccounts, updateType, hasChange);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 批量组装会话信息
     */
    private List<ChatDialogInfo> concatChatDialogInfos(String mobileId,
                                                       List<NetFamilyAccount> netFamilyAccounts,
                                                       @DialogAccountUpdateType int updateType,
                                                       boolean hasDialogAccountChange) {
        // Builds the list in a fixed order: single-chat entries, then group entries, then the
        // feedback entry. Stale local dialogs are pruned before the remaining entries are
        // persisted.
        long start = System.currentTimeMillis();
        // haveCallback is true when the data differed from the saved hash or when local rows were
        // missing.
        boolean haveCallback = !hasDialogAccountChange;
        LogUtil.i(TAG, "concatChatDialogInfos start");

        List<ChatDialogInfo> chatDialogInfos = new ArrayList<>();
        List<WatchAccount> watchAccounts = AccountInfoApi.getAllWatches(context);
        LogUtil.d(TAG, "watchAccounts：" + watchAccounts);

        // 添加单聊入口会话
        if (ListUtil.isEmpty(watchAccounts)) {
            LogUtil.w(TAG, "watchAccounts is null.");
            // With no watches the method returns null early: no group entries are built, nothing
            // is pruned, persisted or notified.
            return null;
        }
        for (WatchAccount watchAccount : watchAccounts) {
            ChatDialogInfo chatDialogInfo = new ChatDialogInfo();
            // The helper receives the new info object and whether this is the first open. A false
            // result leaves the watch without a single-chat entry.
            if (!WeiChatHandler.isSingleModuleSwitchOpen(context, watchAccount, chatDialogInfo, updateType == DialogAccountUpdateType.APP_FIRST_OPEN_INIT_DATA)) {
                LogUtil.d(TAG, String.format(Locale.getDefault(), "current model is unsupport single chat.%s",
                        watchAccount));
                continue;
            }

            // The watch's IM account id serves both as the dialog id and as the one imAccountId in
            // the watch list.
            Long dialogId = WeiChatHandler.getImAccountIdOfWatch(watchAccount);
            chatDialogInfo.setMobileId(mobileId);
            chatDialogInfo.setDialogId(dialogId);
            List<ChatDialogListWatchInfo> dialogListWatchInfos = new ArrayList<>();
            ChatDialogListWatchInfo chatDialogListWatchInfo = new ChatDialogListWatchInfo();
            chatDialogListWatchInfo.setImAccountId(dialogId);
            chatDialogListWatchInfo.setWatchId(watchAccount.getWatchId());
            dialogListWatchInfos.add(chatDialogListWatchInfo);
            // watchIds is stored as a JSON array; for a single chat it has exactly one element.
            chatDialogInfo.setWatchIds(JSONUtil.toJSON(dialogListWatchInfos));
            chatDialogInfo.setDelete(false);
            // Single chats use chat type 1; the group entries below use 0.
            chatDialogInfo.setChatType(1);
            // The list holds the object returned by insertExistMsgInfo, not necessarily the one
            // built above.
            chatDialogInfos.add(WeiChatHandler.insertExistMsgInfo(chatDialogInfo, context, watchAccount.getWatchId()));
        }
        LogUtil.d(TAG, "single chat dialogInfos size：" + chatDialogInfos.size());

        // 组装群聊会话信息
        if (null == netFamilyAccounts) {
            LogUtil.d(TAG, "netFamilyAccounts == null");
            // Without family data only the single-chat entries are returned. Pruning, persisting
            // and the feedback entry are skipped.
            return chatDialogInfos;
        }
        for (NetFamilyAccount netFamilyAccount : netFamilyAccounts) {
            if (null == netFamilyAccount) {
                LogUtil.d(TAG, "netFamilyAccount == null");
                continue;
            }
            ChatDialogInfo chatDialogInfo = new ChatDialogInfo();
            chatDialogInfo.setMobileId(mobileId);
            chatDialogInfo.setDialogId(netFamilyAccount.getImDialogId());
            List<ChatDialogListWatchInfo> dialogListWatchInfos = new ArrayList<>();

            List<WatchFamily> watchFamilies = netFamilyAccount.getFamilyList();
            // A family with no member lists gets no group entry at all.
            if (ListUtil.isEmpty(watchFamilies)) {
                LogUtil.d(TAG, "familyList == null");
                continue;
            }
            // Ends up as the watch id of the last family that lists its own watch. If families A
            // and B both do, it is B's watch id; if none does, it stays empty.
            String dialogBelongTo = "";
            for (WatchFamily watchFamily : watchFamilies) {
                List<ChatMember> chatMembers = watchFamily.getAccounts();
                if (ListUtil.isEmpty(chatMembers)) {
                    LogUtil.w(TAG, "watchFamily.getAccounts() is null.");
                    continue;
                }
                for (ChatMember chatMember : chatMembers) {
                    if (null == chatMember) {
                        continue;
                    }
                    // The member whose account id equals the family's watch id is the watch
                    // itself. Only that member is recorded, at most one per family, because of the
                    // break.
                    if (chatMember.getAccountId().equals(watchFamily.getWatchId())) {
                        ChatDialogListWatchInfo chatDialogListWatchInfo = new ChatDialogListWatchInfo();
                        chatDialogListWatchInfo.setImAccountId(chatMember.getImAccountId());
                        chatDialogListWatchInfo.setWatchId(chatMember.getAccountId());
                        dialogListWatchInfos.add(chatDialogListWatchInfo);

                        dialogBelongTo = chatMember.getAccountId();
                        break;
                    }
                }
            }
            chatDialogInfo.setWatchIds(JSONUtil.toJSON(dialogListWatchInfos));
            chatDialogInfo.setDelete(false);
            chatDialogInfo.setChatType(0);
            // Only group entries are marked usable here; single-chat entries leave that field to
            // the handler.
            chatDialogInfo.setCanUse(true);
            chatDialogInfos.add(WeiChatHandler.insertExistMsgInfo(chatDialogInfo, context, dialogBelongTo));
        }

        // 只添加投诉入口会话
        ChatDialogInfo feedbackDialogInfo = WeiChatHandler.initFeedbackEntranceDialog(context);
        // The helper may return null, in which case no feedback entry is added.
        if (feedbackDialogInfo != null) {
            chatDialogInfos.add(feedbackDialogInfo);
        }

        // The feedback entry is in this list, so a local row with its dialog id is not pruned.
        // Pruning also marks flagged entries deleted before they are persisted below.
        deleteStaleLocalDialogs(mobileId, chatDialogInfos);
        // One timestamp is shared by every row written in this pass.
        long updateTime = System.currentTimeMillis();
        boolean isInsertChatEntranceDialog = updateType == DialogAccountUpdateType.APP_MERGE_FAMILY_UPDATE_DATA;
        // Merge updates pass an empty action; every other update type passes the init-entrance
        // action name.
        String dialogAction = isInsertChatEntranceDialog ? "" : "action_name_init_chat_dialog_entrance";
        for (int index = 0, size = chatDialogInfos.size(); index < size; index++) {
            ChatDialogInfo tempItem = chatDialogInfos.get(index);
            // The feedback entry is kept in the result but is not written through
            // insertOrUpdateInfo.
            if (tempItem.getDialogId() == WeiChatHandler.FEEDBACK_DIALOG_ID) {
                continue;
            }

            ChatDialogInfo result = chatDialogInfoServeImpl.insertOrUpdateInfo(tempItem, updateTime, dialogAction);
            if (null == result) {
                LogUtil.w(TAG, "resultInfo ==null");
            } else {
                // The stored version replaces the built item. When insertOrUpdateInfo returns
                // null, the built item stays in the list.
                chatDialogInfos.set(index, result);
            }
        }
        // Runs after persisting, so it reads the watch lists of the stored entries.
        updateSyncStatus(chatDialogInfos);
        LogUtil.i(TAG, MessageFormat.format("new dialogInfos size:{0}  ", chatDialogInfos.size()));
        LogUtil.i(TAG, "concatChatDialogInfos end. use time:" + (System.currentTimeMillis() - start));
        // Example: NORMAL_INIT_DATA with a matching hash and existing local rows gives
        // haveCallback false, so heads are not redrawn. The same input with CONTACT_INFO_CHANGE
        // redraws them.
        if (haveCallback || updateType == DialogAccountUpdateType.APP_FIRST_OPEN_INIT_DATA || updateType == DialogAccountUpdateType.CONTACT_INFO_CHANGE || isInsertChatEntranceDialog) {
            // Head drawing is subscribed on the io scheduler, so this method returns before the
            // new head paths are stored.
            updateDialogGroupHeads(mobileId, netFamilyAccounts);
        }

        if (updateType == DialogAccountUpdateType.NORMAL_INIT_DATA) {
            LogUtil.d(TAG, "notify refresh chat msg list in chat activity");
            // Only NORMAL_INIT_DATA sends code 14; the other update types return without it.
            ChatModuleObserverManager.getInstance().notifyObservers("", 14);
        }
        return chatDialogInfos;
    }

    private void updateDialogGroupHeads(final String mobileId, final List<NetFamilyAccount> netFamilyAccounts) {
        // Each non-null family is emitted in order on one io thread. Its head image is built, and
        // the path is stored for the dialog. The code-10 notification is sent only after the last
        // family completes.
        final long start = System.currentTimeMillis();
        LogUtil.i(TAG, "updateDialogGroupHead start");
        // Observable.create runs this loop when the subscribe below happens, not when the
        // observable is built.
        Observable<Boolean> familyAccountObservable = Observable.create(new Observable.OnSubscribe<NetFamilyAccount>() {
            @Override
            public void call(Subscriber<? super NetFamilyAccount> subscriber) {
                for (NetFamilyAccount netFamilyAccount : netFamilyAccounts) {
                    if (null == netFamilyAccount) {
                        continue;
                    }
                    subscriber.onNext(netFamilyAccount);
                }
                subscriber.onCompleted();
            }
        }).map(new Func1<NetFamilyAccount, Boolean>() {
            @Override
            public Boolean call(NetFamilyAccount netFamilyAccount) {
                String groupHeadPath = buildGroupHeadPath(netFamilyAccount);
                // An empty path means the family had no members, so no database update is made for
                // it.
                if (TextUtils.isEmpty(groupHeadPath)) {
                    LogUtil.d(TAG, "groupHeadPath  is null.");
                    return false;
                }
                boolean isSuccess = chatDialogInfoServeImpl.updateGroupHead(mobileId, netFamilyAccount.getImDialogId(), groupHeadPath);
                LogUtil.d(TAG, "dialogId:" + netFamilyAccount.getImDialogId() + "  insert success:" + isSuccess + "   groupHeadPath:" + groupHeadPath);
                return true;
            }
        });
        // An exception in any family ends the stream through onError, which logs it; the code-10
        // notification is then not sent.
        familyAccountObservable.subscribeOn(Schedulers.io()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
                LogUtil.i(TAG, "updateDialogGroupHead end. use time:" + (System.currentTimeMillis() - start));
                ChatModuleObserverManager.getInstance().notifyObservers("", 10);
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(TAG, e);
            }

            @Override
            public void onNext(Boolean isSuccess) {

            }
        });
    }

    /**
     * 保存家庭关系账户信息
     */
    private void updateDialogAccounts(final String mobileId, final List<NetFamilyAccount> netFamilyAccounts) {
        // Subscribed on the immediate scheduler, so every save finishes on the caller's thread
        // before subscribe returns.
        final long start = System.currentTimeMillis();
        LogUtil.i(TAG, "updateDialogAccounts start");
        // An exception from a save ends the loop, and later families are not saved. It goes to the
        // empty onError, so the caller carries on with the rows written so far.
        Observable<Object> accountObservable = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                for (NetFamilyAccount netFamilyAccount : netFamilyAccounts) {
                    if (null == netFamilyAccount) {
                        continue;
                    }
                    saveDialog(netFamilyAccount);
                    saveDialogAccounts(netFamilyAccount);
                }
                subscriber.onCompleted();
            }
        });
        accountObservable.subscribeOn(Schedulers.immediate()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                LogUtil.i(TAG, "updateDialogAccounts end. use time:" + (System.currentTimeMillis() - start));
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {

            }
        });
    }

    /**
     * 组装群聊会话头像地址
     */
    private String buildGroupHeadPath(NetFamilyAccount netFamilyAccount) {
        // The image is built from up to five heads. Watches come first, then other members in list
        // order.
        List<WatchFamily> watchFamilies = netFamilyAccount.getFamilyList();
        if (ListUtil.isEmpty(watchFamilies)) {
            return "";
        }

        // wholeChatMembers starts with every member; watches are moved out of it into
        // concatMembers.
        List<ChatMember> wholeChatMembers = new ArrayList<>();
        List<ChatMember> concatMembers = new ArrayList<>();
        for (WatchFamily watchFamily : watchFamilies) {
            List<ChatMember> chatMembers = watchFamily.getAccounts();
            if (ListUtil.isEmpty(chatMembers)) {
                LogUtil.w(TAG, "watchFamily.getAccounts() is null.");
                continue;
            }
            wholeChatMembers.addAll(chatMembers);
            for (ChatMember chatMember : chatMembers) {
                if (null == chatMember) {
                    continue;
                }
                // Overwrites the icon on the response's own member objects with the resolved head:
                // a contact id when a contact exists, otherwise the server icon.
                chatMember.setCustomIcon(resolveMemberHead(chatMember, watchFamily.getWatchId()));
                if (chatMember.getAccountId().equals(watchFamily.getWatchId())) {
                    concatMembers.add(chatMember);
                    // remove(Object) drops the first equal element, so a watch is not picked again
                    // in the fill loop below.
                    wholeChatMembers.remove(chatMember);
                }
            }
        }

        LogUtil.d(TAG, "wholeChatMember size:" + wholeChatMembers.size());
        for (ChatMember chatMember : wholeChatMembers) {
            if (null == chatMember) {
                continue;
            }
            // The cap only limits the fill-up with other members. With two watches and six others
            // the image uses 2 + 3 heads. With six watches it uses all six and adds no others.
            if (concatMembers.size() >= 5) {
                LogUtil.d(TAG, "concat 5 chat members");
                break;
            }
            concatMembers.add(chatMember);
        }

        List<Bitmap> headBitmaps = new ArrayList<>();
        for (ChatMember chatMember : concatMembers) {
            if (null == chatMember) {
                continue;
            }
            Bitmap headBitmap = WeiChatHeadImgHelper.getHeadBitmap(context, chatMember);
            if (null == headBitmap) {
                // A member without a loadable head is drawn with the bundled default head image.
                headBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bab_head);
            }
            headBitmaps.add(headBitmap);
        }
        Bitmap groupHeadBitmap = GroupFaceUtil.createGroupFaceBitmap(1, context, headBitmaps);
        // A new UUID makes each rebuild write a new file, named like <head
        // dir>_group_chat_head_42_<uuid>.
        String headPath = PhoneFolderManager.getDefaultHeadImagePath() + "_group_chat_head_" +
                netFamilyAccount.getImDialogId() + "_"
                + UUIDUtil.getUUID();
        ImageUtil.saveBitmap(groupHeadBitmap, headPath);
        // The bitmaps are recycled after saving and cannot be drawn again. This includes the
        // default image decoded above.
        groupHeadBitmap.recycle();
        for (Bitmap headBitmap : headBitmaps) {
            headBitmap.recycle();
        }

        LogUtil.d(TAG, "concatMembers size:" + concatMembers.size() +
                "   DialogId: " + netFamilyAccount.getImDialogId() + "   headPath: " + headPath);
        return headPath;
    }

    private void deleteStaleLocalDialogs(final String mobileId, final List<ChatDialogInfo> interfaceDialogInfos) {
        // Deletes local dialogs of this mobile account that are missing from the new list, have a
        // null or zero id, or are flagged deleted in the new list. Example: local {1,2,3} and new
        // {1,3} deletes 2.
        final List<ChatDialogInfo> localChatDialogInfos = chatDialogInfoServeImpl.queryByMobileId(mobileId);
        if (ListUtil.isEmpty(localChatDialogInfos)) {
            LogUtil.w(TAG, "localChatDialogInfos is null.");
            return;
        }

        final HashMap<Long, ChatDialogInfo> dialogIdChatDialogInfos = new HashMap<>(10);
        // Entries already flagged deleted are removed at once and left out of the map, so a local
        // row with the same id is deleted again below. A later entry with the same dialog id
        // overwrites an earlier one in the map.
        for (ChatDialogInfo item : interfaceDialogInfos) {
            if (item.isDelete()) {
                deleteLocalChatDialog(item, mobileId);
                continue;
            }
            dialogIdChatDialogInfos.put(item.getDialogId(), item);
        }
        // The immediate scheduler keeps the filtering and deletion on the calling thread, so
        // pruning ends before this method returns.
        Observable.from(localChatDialogInfos).filter(new Func1<ChatDialogInfo, Boolean>() {
            @Override
            public Boolean call(ChatDialogInfo chatDialogInfo) {
                if (null == chatDialogInfo.getDialogId() || chatDialogInfo.getDialogId() == 0L) {
                    LogUtil.w(TAG, "need delete this local null dialogId item.");
                    return true;
                }
                ChatDialogInfo tempInfo = dialogIdChatDialogInfos.get(chatDialogInfo.getDialogId());
                return tempInfo == null || tempInfo.isDelete();
            }
        }).subscribeOn(Schedulers.immediate()).subscribe(new Subscriber<ChatDialogInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(TAG, e);
            }

            @Override
            public void onNext(ChatDialogInfo chatDialogInfo) {
                deleteLocalChatDialog(chatDialogInfo, mobileId);
            }
        });
    }

    /**
     * 删除本地会话
     */
    private void deleteLocalChatDialog(ChatDialogInfo localChatDialogInfo, String mobileId) {
        // The passed object is changed in place: its last message is cleared and it is marked
        // deleted, even when the database delete fails.
        boolean isSuccess = chatDialogInfoServeImpl.deleteOneChatDialog(mobileId,
                localChatDialogInfo.getDialogId(), localChatDialogInfo.getChatType());
        LogUtil.d(TAG, "isSuccess:" + isSuccess + " deleteLocalChatDialogInfoIfNotExist chatDialogInfo:" + localChatDialogInfo);
        localChatDialogInfo.setLastMsgContent("");
        localChatDialogInfo.setDelete(true);
        // Observers get code 12 with the item only when the delete did not succeed.
        if (!isSuccess) {
            ChatModuleObserverManager.getInstance().notifyObservers(localChatDialogInfo, 12);
        }
    }

    private Long updateFamilyChatDialogId(NetFamilyAccount netFamilyAccount, String watchId) {
        // Reads the MobileWatch for the current mobile and the given watch, writes the new family
        // dialog id into its ImAccountInfo and saves the record as JSON. Without ImAccountInfo
        // nothing is saved and null is returned.
        String mobileId = AccountInfoApi.getMobileId(context);
        MobileWatch mobileWatch = AccountInfoApi.getByMobileIdAndWatchId(context, mobileId, watchId);
        ImAccountInfo imAccountInfo = mobileWatch.getDialogIds();
        if (null != imAccountInfo) {
            imAccountInfo.setFamilyChatDialogId(netFamilyAccount.getImDialogId());
            mobileWatch.setImDialogIds(JSONUtil.toJSON(imAccountInfo));
            AccountInfoApi.createOrUpdate(context, mobileWatch);
            return netFamilyAccount.getImDialogId();
        }
        return null;
    }

    /**
     * 保存家庭关系账户信息
     */
    private boolean saveDialogAccounts(NetFamilyAccount netFamilyAccount) {
        // Upserts each member keyed by (dialogId, imAccountId, belongTo), then deletes old rows
        // that no new row matches. Example: old rows (7,100,w1) and (7,101,w1) with the server now
        // listing only 100 in dialog 7 deletes 101. If the watch moved to dialog 9, all of dialog
        // 7's old rows are deleted.
        List<DialogAccount> oldDialogAccounts = new ArrayList<>();
        List<WatchFamily> watchFamilies = netFamilyAccount.getFamilyList();
        List<DialogAccount> dialogAccountsNew = new ArrayList<>();
        if (ListUtil.isEmpty(watchFamilies)) {
            LogUtil.w(TAG, "familyList is null.");
            return false;
        }
        for (WatchFamily watchFamily : watchFamilies) {
            List<ChatMember> chatMembers = watchFamily.getAccounts();
            List<DialogAccount> dialogAccounts = dialogAccountDao.queryDialogAccountsByWatchId(watchFamily.getWatchId());
            if (!ListUtil.isEmpty(dialogAccounts)) {
                // Only the dialog of the first row returned for the watch is used to gather old
                // rows.
                Long dialogId = dialogAccounts.get(0).getDialogId();
                // When two watches share a dialog, its rows are gathered once per watch, so the
                // deletion loop may see the same row twice.
                oldDialogAccounts.addAll(dialogAccountDao.queryByDialogId(dialogId));
            }
            // A null member list counts as empty: the old rows above are still collected for
            // deletion.
            if (ListUtil.isEmpty(chatMembers)) {
                LogUtil.w(TAG, "watchFamily.getAccounts() is null.");
                continue;
            }
            for (ChatMember chatMember : chatMembers) {
                DialogAccount dialogAccount = new DialogAccount();
                dialogAccount.setImAccountId(chatMember.getImAccountId());
                // Every row takes the family's dialog id, not an id from the watch entry.
                dialogAccount.setDialogId(netFamilyAccount.getImDialogId());
                dialogAccount.setTextMaxByte(watchFamily.getTextMaxByte());
                dialogAccount.setAccountType(chatMember.getAccountType());
                dialogAccount.setAccountName(chatMember.getName());
                dialogAccount.setAccountId(chatMember.getAccountId());
                dialogAccount.setRole(chatMember.getRole());
                dialogAccount.setAudioType(chatMember.getAudioType());
                fillAccountHead(watchFamily, chatMember, dialogAccount);
                dialogAccount.setBelongTo(watchFamily.getWatchId());

                // Keeping the existing primary key makes the update hit the same row instead of
                // adding a duplicate.
                DialogAccount oldDialogAccount = dialogAccountDao.queryDialogAccount(dialogAccount.getDialogId(),
                        dialogAccount.getImAccountId(), dialogAccount.getBelongTo());
                if (null != oldDialogAccount) {
                    dialogAccount.setId(oldDialogAccount.getId());
                    dialogAccountDao.updateAccountByDialog(dialogAccount);
                } else {
                    dialogAccountDao.insert(dialogAccount);
                }
                dialogAccountsNew.add(dialogAccount);
            }
        }

        LogUtil.d(TAG, String.format(Locale.getDefault(), "oldDialogAccounts.size():%d   old oldDialogAccounts:%s" +
                "    dialogAccountsNew.size():%d  new oldDialogAccounts:%s", oldDialogAccounts.size(), oldDialogAccounts,
                dialogAccountsNew.size(), dialogAccountsNew));
        // Deletion runs only after all upserts, so the comparison sees the complete new set.
        if (!ListUtil.isEmpty(oldDialogAccounts)) {
            for (DialogAccount dialogAccount : oldDialogAccounts) {
                if (!containsDialogAccount(dialogAccount, dialogAccountsNew)) {
                    dialogAccountDao.deleteDialogAccount(dialogAccount.getDialogId(),
                            dialogAccount.getImAccountId(), dialogAccount.getBelongTo());
                    LogUtil.d(TAG, "delete not exist dialog account:" + dialogAccount);
                }
            }
        }
        return false;
    }

    /**
     * 填充账户相关信息，目前只填充头像
     *
     * @param watchFamily 手表信息
     * @param chatMember  成员信息
     * @param dialogAccount 被填充信息的账户
     */
    private void fillAccountHead(WatchFamily watchFamily, ChatMember chatMember, DialogAccount dialogAccount) {
        // 查询联系人表，以最新的头像显示，若联系人表搜不到，显示初始化返回的头像
        DbContact dbContact = ContactApi.queryByMobileIdAndWatchId(context, chatMember
                .getAccountId(), watchFamily.getWatchId());
        // The head stored is the contact id when the contact table has the member under this
        // watch; otherwise it is the server icon. Example: contact "c9" found gives head "c9", and
        // no contact gives the server icon.
        if (null != dbContact) {
            dialogAccount.setAccountHead(dbContact.getContactId());
        } else {
            dialogAccount.setAccountHead(chatMember.getCustomIcon());
        }
        // The download check only runs for account type 0 with a non-empty server icon, even when
        // the head came from the contact. It checks the stored head value.
        if (chatMember.getAccountType() == 0 && !TextUtils.isEmpty(chatMember.getCustomIcon())) {
            downloadContactHeadIfNeeded(dialogAccount.getAccountHead(), dbContact);
        }
    }

    private String resolveMemberHead(ChatMember chatMember, String watchId) {
        // Applies the same contact-first head rule and download check as fillAccountHead, but
        // returns the head so group drawing can set it on the member.
        DbContact dbContact = ContactApi.queryByMobileIdAndWatchId(context, chatMember
                .getAccountId(), watchId);
        String head;
        if (null != dbContact) {
            head = dbContact.getContactId();
        } else {
            head = chatMember.getCustomIcon();
        }
        if (chatMember.getAccountType() == 0 && !TextUtils.isEmpty(chatMember.getCustomIcon())) {
            downloadContactHeadIfNeeded(head, dbContact);
        }
        LogUtil.d(TAG, "chatMember.getAccountId():" + chatMember.getAccountId() + "  watchId:" + watchId + "   head:" + head);
        return head;
    }

    /**
     * dialogAccount 是否在 dialogAccounts 中
     *
     * @param dialogAccount  search
     * @return true 存在， false 不存在
     */
    private boolean containsDialogAccount(DialogAccount dialogAccount, List<DialogAccount> dialogAccounts) {
        // Linear scan that skips null items. A match needs dialog id, IM account id and belongTo
        // all equal.
        for (DialogAccount item : dialogAccounts) {
            if (null == item) {
                continue;
            }
            if (item.getDialogId().equals(dialogAccount.getDialogId())
                    && item.getImAccountId().equals(dialogAccount.getImAccountId()) &&
                    item.getBelongTo().equals(dialogAccount.getBelongTo())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 保存家庭会话信息
     */
    private void saveDialog(NetFamilyAccount familyAccount) {
        // A new dialog gets type 1 and the localized family-chat title. An existing dialog keeps
        // its title and type, and only the limits, watch count, voice type and expression fields
        // are overwritten.
        DialogService dialogService = DialogServiceImpl.getInstance(context);
        Dialog oldDialog = dialogService.findDialog(familyAccount.getImDialogId());
        List<WatchFamily> watchFamilies = familyAccount.getFamilyList();
        if (null == oldDialog) {
            Dialog dialog = new Dialog();
            dialog.setDialogId(familyAccount.getImDialogId());
            dialog.setDialogType(1);
            dialog.setTitle(context.getString(R.string.family_chat));
            dialog.setTextMaxByte(familyAccount.getTextMaxByte());
            // An empty or null family list counts as one watch.
            dialog.setWatchCount(!ListUtil.isEmpty(watchFamilies) ? watchFamilies.size() : 1);
            dialog.setRecordVoiceType(familyAccount.getAudioType());
            dialog.setExpressionUrl(familyAccount.getExpressionUrl());
            dialog.setExpressionUuid(familyAccount.getExpressionUuid());
            dialogService.insertDialog(dialog);
            return;
        }

        oldDialog.setTextMaxByte(familyAccount.getTextMaxByte());
        oldDialog.setWatchCount(!ListUtil.isEmpty(watchFamilies) ? watchFamilies.size() : 1);
        oldDialog.setRecordVoiceType(familyAccount.getAudioType());
        oldDialog.setExpressionUrl(familyAccount.getExpressionUrl());
        oldDialog.setExpressionUuid(familyAccount.getExpressionUuid());
        dialogService.updateDialog(oldDialog);
    }

    /**
     * 判断是否下载头像文件
     */
    private void downloadContactHeadIfNeeded(String contactId, DbContact dbContact) {
        // Nothing is fetched when a file already exists at the path built for this id.
        String headerImagePath = MsgUtil.getHeaderPath(contactId);
        File file = new File(headerImagePath);
        if (file.exists()) {
            return;
        }
        // Without a contact, a temporary DbContact uses the id as both contact id and icon, so
        // ContactApi still has something to check.
        if (null == dbContact) {
            dbContact = new DbContact();
            dbContact.setContactId(contactId);
            dbContact.setCustomIcon(contactId);
        }
        ContactApi.isNeedDownloadContactHeadImage(context, dbContact);
    }

    @Override
    public List<DialogAccount> getDialogAccounts(Long dialogId) {
        // Passes the id straight to the DAO; unlike isHaveDialogAccount there is no null check
        // here.
        return dialogAccountDao.queryByDialogId(dialogId);
    }

    @Override
    public Observable<List<DialogAccount>> getDialogAccountsAsync(Long dialogId) {
        // The DAO observable is moved to the io scheduler.
        return dialogAccountDao.queryByDialogIdObser(dialogId).subscribeOn(Schedulers.io());
    }

    @Override
    public List<String> getWatchIds(Long dialogId) {
        // Null id or null rows give an empty list. Rows with account type 1 are the watches,
        // returned in DAO order.
        List<String> watchIds = new ArrayList<>();
        if (null == dialogId) {
            return watchIds;
        }
        List<DialogAccount> dialogAccounts = getDialogAccounts(dialogId);
        if (null == dialogAccounts) {
            return watchIds;
        }
        for (DialogAccount dialogAccount : dialogAccounts) {
            if (dialogAccount.getAccountType() == 1) {
                watchIds.add(dialogAccount.getAccountId());
            }
        }
        return watchIds;
    }

    @Override
    public Observable<List<String>> getWatchIdsAsync(Long dialogId) {
        // Same type-1 filter as getWatchIds; it runs on io because getDialogAccountsAsync
        // subscribes there.
        return getDialogAccountsAsync(dialogId).map(new Func1<List<DialogAccount>, List<String>>() {
            @Override
            public List<String> call(List<DialogAccount> dialogAccounts) {
                List<String> watchIds = new ArrayList<>();
                for (DialogAccount dialogAccount : dialogAccounts) {
                    if (dialogAccount.getAccountType() == 1) {
                        watchIds.add(dialogAccount.getAccountId());
                    }
                }
                return watchIds;
            }
        });
    }

    @Override
    public void clearDialogAccountCacheRecord(Long dialogId) {
        // Overwrites both stored hashes with an empty string, so the next fetch no longer finds a
        // match for the last response. The all-family hash is cleared too, even though only one
        // dialog id is given.
        String mobileId = AccountInfoApi.getMobileId(context);
        SharedTool sharedTool = SharedTool.getInstance(context);
        String key = DialogAccountServiceImpl.allFamilyDataKey + "_" + mobileId;
        String oneFamilyKey = DialogAccountServiceImpl.oneFamilyDataKey + "_" + mobileId + "_" + dialogId;
        sharedTool.saveString(key, "");
        sharedTool.saveString(oneFamilyKey, "");
        LogUtil.d(TAG,"clearDialogAccountCacheRecord,dialogId-"+dialogId);
    }

    @Override
    public boolean deleteByDialogId(Long dialogId) {
        // Clears the hashes first, then deletes each row by (dialogId, imAccountId). It returns
        // true for a non-null id whatever the per-row results.
        if (null == dialogId) {
            return false;
        }
        clearDialogAccountCacheRecord(dialogId);
        List<DialogAccount> accounts = dialogAccountDao.queryByDialogId(dialogId);
        for (DialogAccount item : accounts) {
            deleteDialogAccount(dialogId, item.getImAccountId());
        }
        return true;
    }

    @Override
    public boolean deleteDialogAccount(String accountId, String watchId) {
        // accountId is passed as the mobile id in the watch lookup. The family dialog id then
        // comes from the record's ImAccountInfo JSON.
        if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(watchId)) {
            LogUtil.e("ChatError", "accountId or watchId is empty");
            return false;
        }
        MobileWatch mobileWatch = AccountInfoApi.getByMobileIdAndWatchId(context, accountId, watchId);
        if (mobileWatch == null) {
            LogUtil.e("ChatError", "mobileWatch is null");
            return false;
        }
        ImAccountInfo info = JSONUtil.fromJSON(mobileWatch.getImDialogIds(), ImAccountInfo.class);
        if (info != null) {
            Long dialogId = info.getFamilyChatDialogId();
            if (dialogId != null) {
                clearDialogAccountCacheRecord(dialogId);
                // The hashes are cleared before the delete, so the next fetch rewrites this
                // family's rows.
                return dialogAccountDao.deleteDialogAccount(dialogId, accountId);
            } else {
                LogUtil.e("ChatError", "dialogId is null");
            }
        } else {
            LogUtil.e("ChatError", "info is null");
        }
        return false;
    }

    @Override
    public boolean deleteDialogAccount(Long dialogId, Long imAccountId) {
        // Either null id returns false without calling the DAO.
        if (null == dialogId || null == imAccountId) {
            return false;
        }
        return dialogAccountDao.deleteDialogAccount(dialogId, imAccountId);
    }

    @Override
    public List<ChatMember> getChatMembers(Long dialogId) {
        // Watches are inserted at the front, which reverses their order. Rows [W1, P1, W2] give
        // [W2, W1, P1].
        List<DialogAccount> dialogAccounts = dialogAccountDao.queryByDialogId(dialogId);
        if (null == dialogAccounts || dialogAccounts.size() == 0) {
            return new ArrayList<>();
        }
        // Every member gets the cached current watch as belongTo, not the belongTo stored on its
        // row.
        String watchId = ChattingCacheManager.getInstance().getWatchId();
        List<ChatMember> chatMembers = new ArrayList<>();
        for (DialogAccount dialogAccount : dialogAccounts) {
            ChatMember chatMember = new ChatMember();
            chatMember.setAccountType(dialogAccount.getAccountType());
            chatMember.setImAccountId(dialogAccount.getImAccountId());
            chatMember.setAccountId(dialogAccount.getAccountId());
            chatMember.setCustomIcon(dialogAccount.getAccountHead());
            chatMember.setName(dialogAccount.getAccountName());
            chatMember.setBelongTo(watchId);
            chatMember.setRole(dialogAccount.getRole());
            chatMember.setAudioType(dialogAccount.getAudioType());
            if (chatMember.getAccountType() == 1) {
                chatMembers.add(0, chatMember);
            } else {
                chatMembers.add(chatMember);
            }
        }
        return chatMembers;
    }

    @Override
    public List<WatchFamily> getWatchFamily(Long dialogId) {
        // Groups members under each type-1 row's watch id. Within a group, watches lead, and the
        // current watch's group is placed first. Members whose belongTo matches no watch row are
        // left out.
        List<DialogAccount> dialogAccounts = dialogAccountDao.queryByDialogId(dialogId);
        if (null == dialogAccounts || dialogAccounts.size() == 0) {
            return new ArrayList<>();
        }
        // Example: current watch w2 and watch rows for w1 and w2 give [w2 group, w1 group].
        String currentWatchId = ChattingCacheManager.getInstance().getWatchId();
        List<ChatMember> allChatMembers = new ArrayList<>();
        List<String> watchIds = new ArrayList<>();
        for (DialogAccount dialogAccount : dialogAccounts) {
            if (dialogAccount.getAccountType() == 1) {
                watchIds.add(dialogAccount.getAccountId());
            }
            ChatMember chatMember = new ChatMember();
            chatMember.setAccountType(dialogAccount.getAccountType());
            chatMember.setImAccountId(dialogAccount.getImAccountId());
            chatMember.setAccountId(dialogAccount.getAccountId());
            chatMember.setCustomIcon(dialogAccount.getAccountHead());
            chatMember.setName(dialogAccount.getAccountName());
            chatMember.setRole(dialogAccount.getRole());
            chatMember.setAudioType(dialogAccount.getAudioType());
            chatMember.setBelongTo(dialogAccount.getBelongTo());
            allChatMembers.add(chatMember);
        }

        List<WatchFamily> watchFamilies = new ArrayList<>();
        for (String watchId : watchIds) {
            List<ChatMember> chatMembers = new ArrayList<>();
            for (ChatMember chatMember : allChatMembers) {
                if (chatMember.getBelongTo().equals(watchId)) {
                    if (chatMember.getAccountType() == 1) {
                        chatMembers.add(0, chatMember);
                    } else {
                        chatMembers.add(chatMember);
                    }
                }
            }

            WatchFamily watchFamily = new WatchFamily();
            watchFamily.setWatchId(watchId);
            watchFamily.setAccounts(chatMembers);
            if (watchId.equals(currentWatchId)) {
                watchFamilies.add(0, watchFamily);
            } else {
                watchFamilies.add(watchFamily);
            }
        }
        return watchFamilies;
    }

    @Override
    public ChatMember getChatMember(Long dialogId, Long imAccountId, String belongTo) {
        if (null == dialogId || null == imAccountId) {
            LogUtil.e(TAG, "dialogId:" + dialogId + "  imAccountId:" + imAccountId);
            return null;
        }
        DialogAccount dialogAccount = dialogAccountDao.queryDialogAccount(dialogId, imAccountId, belongTo);
        if (null == dialogAccount) {
            dialogAccount = dialogAccountDao.queryDialogAccount(dialogId, imAccountId);
        }
        ChatMember chatMember = new ChatMember();
        // With no row found, a placeholder is returned with account type 0 and the default user
        // name, and no ids.
        if (null == dialogAccount) {
            chatMember.setAccountType(0);
            chatMember.setName(context.getString(R.string.user_default_name));
            return chatMember;
        }
        chatMember.setImAccountId(dialogAccount.getImAccountId());
        chatMember.setAccountType(dialogAccount.getAccountType());
        chatMember.setAccountId(dialogAccount.getAccountId());
        chatMember.setCustomIcon(dialogAccount.getAccountHead());
        chatMember.setName(dialogAccount.getAccountName());
        chatMember.setRole(dialogAccount.getRole());
        chatMember.setAudioType(dialogAccount.getAudioType());
        return chatMember;
    }

    @Override
    public Long queryFamilyDialogId(String watchId) {
        // Reads the family dialog id for the watch directly from the DAO.
        return dialogAccountDao.queryFamilyDialogId(watchId);
    }

    @Override
    public DialogAccount queryWatchDialogAccount(Long dialogId) {
        // Returns the DAO's watch row for the dialog without extra checks.
        return dialogAccountDao.queryWatchDialogAccount(dialogId);
    }

    /**
     * 更新是否同步状态
     *
     * @param chatDialogInfos chatDialogInfos
     */
    private void updateSyncStatus(List<ChatDialogInfo> chatDialogInfos) {
        // Parses each entry's watch list from JSON and starts an asynchronous contact fetch, with
        // a null callback, for every watch not yet synced. A watch listed in several entries is
        // fetched once per entry.
        LogUtil.d(TAG, "updateSyncStatus: ");
        for (ChatDialogInfo chatDialogInfo : chatDialogInfos) {
            List<ChatDialogListWatchInfo> dialogListWatchInfos = (List<ChatDialogListWatchInfo>) JSONUtil.toCollection(
                    chatDialogInfo.getWatchIds(), List.class, ChatDialogListWatchInfo.class);
            if (ListUtil.isEmpty(dialogListWatchInfos)) {
                LogUtil.w(TAG, "updateSyncStatus dialogListWatchInfos==null");
                continue;
            }
            for (ChatDialogListWatchInfo chatDialogListWatchInfo : dialogListWatchInfos) {
                LogUtil.d(TAG, "updateSyncStatus chatDialogInfo: " + chatDialogInfo);
                // Watches already flagged as synced are skipped, so no contact fetch is started
                // for them.
                if (chatDialogListWatchInfo.isHadSync()) {
                    continue;
                }
                ContactApi.getOnlyContactDataAsync(context, chatDialogListWatchInfo.getWatchId(), null);
            }
        }
    }
}

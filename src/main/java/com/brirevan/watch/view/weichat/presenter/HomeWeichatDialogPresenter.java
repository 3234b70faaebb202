/*
 * Presenter for the home chat-dialog list. It listens to database change notifications, sorts them
 * by record type and operation, and debounces them per dialog for 300 ms before updating the view
 * or handing message changes to WeiChatHandler. It also loads the list from the local store and
 * then from the server, loads watch accounts and video-chat module switches, and rebuilds each
 * watch's single-chat entrance on an io thread. The shared state is mobileId, debounceKeys and the
 * view. onDestroy must be called to undo what the constructor and the load methods set up.
 */
package com.brirevan.watch.view.weichat.presenter;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.RxDebounceUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitchConstant;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.data.phone.database.dao.DaoOperation;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.dialog.ChatDialogInfo;
import com.brirevan.watch.dao.dialog.DialogMsg;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.weichat.DialogAccountService;
import com.brirevan.watch.service.weichat.impl.ChatDialogInfoServeImpl;
import com.brirevan.watch.service.weichat.impl.DialogAccountServiceImpl;
import com.brirevan.watch.service.weichat.impl.DialogMsgServiceImpl;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.weichat.WeiChatHandler;
import com.brirevan.watch.view.weichat.bean.ChatDialogListWatchInfo;
import com.brirevan.watch.view.weichat.bean.ChatMsg;
import com.brirevan.watch.view.weichat.constant.ChatMsgType;
import com.brirevan.watch.view.weichat.iview.IHomeWeiChatDialogList;
import com.brirevan.watch.view.weichat.manager.ReceivedMsgManager;
import com.brirevan.watch.view.weichat.manager.chatmsgcommand.ChatMsgCommandManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Every asynchronous result is delivered to the main thread and checks view for null before
 * touching it, because it can arrive after the view has gone.
 */
public class HomeWeichatDialogPresenter extends BasePresenter<IHomeWeiChatDialogList> {

    /**
     * TAG is also the prefix of every debounce key and the lifecycle tag passed to RxLifeManager,
     * so changing it changes both.
     */
    private static final String TAG = "HomeWeichatDialogPresenter";

    /**
     * Read once in the constructor; every local query and sync-status update in this class is
     * scoped by this id.
     */
    private String mobileId;
    /**
     * Gets one entry per debounced event, repeats for the same dialog included, and is emptied
     * only in onDestroy after each key has been removed from RxDebounceUtil.
     */
    private List<String> debounceKeys;
    private DialogAccountService dialogAccountService;
    private ChatDialogInfoServeImpl chatDialogInfoService;

    /**
     * The services and mobileId are fixed for the presenter's life; registering daoListener here
     * is what makes handleDataChanged start receiving database events.
     */
    public HomeWeichatDialogPresenter(IHomeWeiChatDialogList iView) {
        super(iView);
        dialogAccountService = DialogAccountServiceImpl.getInstance(mApplicationContext);
        chatDialogInfoService = new ChatDialogInfoServeImpl(mApplicationContext);
        DaoObserver.regist(daoListener);
        debounceKeys = new ArrayList<>();
        mobileId = AccountInfoApi.getMobileId(mApplicationContext);
    }

    /**
     * Undoes the constructor's registration, cancels the pipelines bound to TAG and "on_destroy",
     * and drops all debounce entries so no subscriber fires after the view is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DaoObserver.unRegist(daoListener);
        // This covers every load and refresh method that composes bindLifeEvent(TAG,
        // "on_destroy"); updateWatchStatus is not bound and is not cancelled here.
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
        for (String debounceKey : debounceKeys) {
            RxDebounceUtil.getInstance().remove(debounceKey);
        }
        debounceKeys.clear();
    }

    /**
     * Entry point for every database notification; name identifies the action that caused the
     * write, and code is a DaoOperation value.
     */
    private void handleDataChanged(int code, Object data, String name) {
        if(view == null){
            return;
        }
        // Writes tagged with the entrance-initialisation action are dropped here, so they never
        // reach the debounced per-item handling.
        if ("action_name_init_chat_dialog_entrance".equals(name)) {
            LogUtil.d(TAG, "need filter this command db action,because it was init chat dialog list action." + "--" + data);
            return;
        }
        // Clearing all last contents reloads the whole local list rather than patching single
        // items.
        if("clear_all_last_content".equals(name)){
            refreshChatDialogList();
            return;
        }
        // A list is unpacked and each element handled on its own, so an empty list does nothing;
        // any other value, null included, goes to handleItem as one item.
        if (data instanceof List<?>) {
            List<?> list = (List<?>) data;
            if (!ListUtil.isEmpty(list)) {
                for (Object obj : list) {
                    handleItem(code, obj);
                }
            }
        } else {
            handleItem(code, data);
        }
    }

    /**
     * Only two record types are handled. A ChatDialogInfo with any code other than INSERT or
     * UPDATE fails the DialogMsg check and is ignored, and so is any other type.
     */
    private void handleItem(int code, Object data) {
        if (data == null) {
            LogUtil.w(TAG, "data of obj is null");
            return;
        }
        if (data instanceof ChatDialogInfo) {
            LogUtil.d(TAG," ChatDialogInfo:" + data);
            if (code == DaoOperation.INSERT) {
                //有新的群聊或者单聊被加入
                debounceInsert((ChatDialogInfo) data);
                return;
            } else if (code == DaoOperation.UPDATE) {
                //群聊或者单聊信息有变更
                debounceUpdate((ChatDialogInfo) data);
                return;
            }
        }
        // For messages, batch inserts are treated like single inserts, and an update counts only
        // if it marks the message deleted or is a voice-description status change.
        if (data instanceof DialogMsg) {
            DialogMsg dialogMsg = (DialogMsg) data;
            LogUtil.d(TAG,"add new ChatDialogInfo:" + data);
            if (code == DaoOperation.INSERT || code == DaoOperation.INSERT_BATCH) {
                //队列中有新的消息加入
                debounceChatMsgChange(dialogMsg);
                return;
            }
            //队列中消息有更新,或者队列中消息被删除
            if (code == DaoOperation.UPDATE && dialogMsg.isDelete()) {
                //已删除的话,要去查询群聊列表界面的数据进行局部刷新
                debounceChatMsgChange(dialogMsg);
                return;
            }
            // This branch queries the dialog's last message synchronously on the thread that
            // delivered the notification, and only a READED state triggers the refresh. The
            // debounced item is still the changed message, not the queried one.
            if (dialogMsg.getMsgType() == ChatMsgType.ImMsgType.VOICE_DESC && code == DaoOperation.UPDATE) {
                //自己的消息状态有更新
                DialogMsg remoteDialogMsg = DialogMsgServiceImpl
                        .getInstance(mApplicationContext).queryLastMsg(
                                dialogMsg.getDialogId(), dialogMsg.getChatType());
                ChatMsg chatMsg = ChatMsgCommandManager.getInstance().toChatMsg(remoteDialogMsg);
                if (chatMsg == null) {
                    LogUtil.w(TAG,"chatMsg == null");
                    return;
                }
                if (chatMsg.getState() == DialogMsg.Status.READED) {
                    debounceChatMsgChange(dialogMsg);
                    return;
                }
            }
        }
    }

    /**
     * The key carries the dialog id, so each dialog gets its own debounce entry with a 300 ms
     * window; for dialog 42 the key is "HomeWeichatDialogPresenter_insert_42".
     */
    private void debounceInsert(ChatDialogInfo data) {
        String debounceKey = TAG + "_insert_" + data.getDialogId();
        debounceKeys.add(debounceKey);
        RxDebounceUtil.getInstance().debounce(debounceKey, 300,
                TimeUnit.MILLISECONDS, insertSubscriber)
                .start(debounceKey, data);
    }

    /**
     * Uses the "_update_" prefix, so updates and inserts for the same dialog are debounced
     * separately and neither swallows the other.
     */
    private void debounceUpdate(ChatDialogInfo data) {
        String debounceKey = TAG + "_update_" + data.getDialogId();
        debounceKeys.add(debounceKey);
        RxDebounceUtil.getInstance().debounce(debounceKey, 300,
                TimeUnit.MILLISECONDS, updateSubscriber)
                .start(debounceKey, data);
    }

    /**
     * Message inserts, deletions and read-state changes for one dialog share this single key, so
     * they feed the same debounce entry.
     */
    private void debounceChatMsgChange(DialogMsg data) {
        String debounceKey = TAG + "_chat_msg_change_" + data.getDialogId();
        debounceKeys.add(debounceKey);
        RxDebounceUtil.getInstance().debounce(debounceKey, 300,
                TimeUnit.MILLISECONDS, chatMsgSubscriber)
                .start(debounceKey, data);
    }

    /**
     * A single subscriber instance is handed to every insert debounce key, so its onNext may be
     * called for many different dialogs.
     */
    private Subscriber <Object> insertSubscriber = new Subscriber <Object>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            LogUtil.e(TAG, e);
        }

        @Override
        public void onNext(Object data) {
            // The type check guards the cast because start() is given a plain Object.
            if (data instanceof ChatDialogInfo && view != null) {
                //有新的群聊或者单聊被加入
                LogUtil.d(TAG,"startInsertItem onNext :" + data);
                view.insertMsg((ChatDialogInfo) data);
            }
        }
    };

    /**
     * Shared by all update debounce keys in the same way the insert subscriber is shared by all
     * insert keys.
     */
    private Subscriber <Object> updateSubscriber = new Subscriber <Object>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            LogUtil.e(TAG, e);
        }

        @Override
        public void onNext(Object data) {
            if (data instanceof ChatDialogInfo && view != null) {
                //群聊或者单聊信息有变更
                LogUtil.d(TAG,"startUpdateItem onNext :" + data);
                view.updateMsg((ChatDialogInfo) data);
            }
        }
    };

    /**
     * Unlike the other two subscribers it never touches the view; it passes the message on with
     * the application context, so it does not depend on the view being present.
     */
    private Subscriber <Object> chatMsgSubscriber = new Subscriber <Object>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            LogUtil.e(TAG, e);
        }

        @Override
        public void onNext(Object data) {
            if(data instanceof DialogMsg){
                LogUtil.d(TAG,"startNotifyItemByChatMsgChange onNext :" + data);
                WeiChatHandler.handleDialogMsg(mApplicationContext, (DialogMsg) data);
            }
        }
    };

    /**
     * Field initialisers run before the constructor body, so this listener already exists when the
     * constructor registers it.
     */
    private DaoListener daoListener = new DaoListener() {
        @Override
        public void onDataChanged(int code, Object data, String name) {
            handleDataChanged(code, data, name);
        }
    };

    /**
     * Loads all watches asynchronously; an empty or null list is not passed to the view, so
     * setSupportVideoCallWatchs only ever receives at least one watch.
     */
    public void loadSupportVideoCallWatchs(){
        StateManager.getInstance().getAllWatchesAsync(mApplicationContext)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber <List <WatchAccount>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG,e);
                    }

                    @Override
                    public void onNext(List <WatchAccount> watchAccounts) {
                        LogUtil.d(TAG,"watchAccounts:" + watchAccounts);
                        if(view == null){
                            return;
                        }
                        if(ListUtil.isEmpty(watchAccounts)){
                            return;
                        }
                        view.setSupportVideoCallWatchs(watchAccounts);
                    }
                });
    }

    /**
     * watchAccounts must be non-null, because its size is read in the success callback after the
     * switches arrive; the database read runs on the io scheduler.
     */
    public void loadVideoPhoneModuleSwitch(List<WatchAccount> watchAccounts){
        ModuleSwitchApi.getModuleSwitchsByModuleFromDBSync(ModuleSwitchConstant.ModuleIdentifier.MODULE_VIDEO_CHAT, watchAccounts, mApplicationContext)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ModuleSwitch>>() {
                    @Override
                    public void call(List <ModuleSwitch> moduleSwitches) {
                        // This call, and the one in the error action, passes no TAG, unlike the
                        // rest of the class's logging.
                        LogUtil.d("initVideoCall()  ---> mVideoCallModuleSwitchs = " + moduleSwitches);
                        if(view != null){
                            view.setVideoPhoneModuleSwitch(watchAccounts.size(),moduleSwitches);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(throwable);
                    }
                });
    }

    /**
     * Flattens the local dialogs, keeps those with a non-zero id that are not deleted, and
     * collects them back into one list. toList emits even when nothing passes the filter, so
     * onNext runs once on every successful read.
     */
    public void loadLocalChatDialogs(){
        chatDialogInfoService.getAllChatDialogAsyncFromLocal(mobileId)
                .flatMap(new Func1 <List <ChatDialogInfo>, Observable <ChatDialogInfo>>() {
                    @Override
                    public Observable <ChatDialogInfo> call(List <ChatDialogInfo> chatDialogInfos) {
                        if (ListUtil.isEmpty(chatDialogInfos)) {
                            return Observable.empty();
                        }
                        return Observable.from(chatDialogInfos);
                    }
                })
                .filter(new Func1 <ChatDialogInfo, Boolean>() {
                    @Override
                    public Boolean call(ChatDialogInfo chatDialogInfo) {
                        return isValidDialog(chatDialogInfo);
                    }

                    // The null check must come first: comparing the Long with 0 unboxes it, which
                    // would throw on a null id.
                    public Boolean isValidDialog(ChatDialogInfo chatDialogInfo) {
                        return chatDialogInfo.getDialogId() != null && chatDialogInfo.getDialogId() != 0
                                && !chatDialogInfo.isDelete();
                    }
                })
                .toList()
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber <List <ChatDialogInfo>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "obtainChatDialogListData onCompleted");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.e(TAG, throwable);
                        if(view == null){
                            return;
                        }
                        view.hideRefreshLayout();
                    }

                    @Override
                    public void onNext(List <ChatDialogInfo> chatDialogInfos) {
                        // The server load starts before the view check and before the empty check,
                        // so the first-open server fetch always follows a successful local read,
                        // even an empty one.
                        loadServerDialogs(DialogAccountServiceImpl.DialogAccountUpdateType.APP_FIRST_OPEN_INIT_DATA);
                        LogUtil.d(TAG,"get loacal chatDialogInfos = " + chatDialogInfos);
                        if(view == null){
                            return;
                        }
                        // An empty local result is reported as a failure; a later server result
                        // can still call loadSuccess.
                        if(ListUtil.isEmpty(chatDialogInfos)){
                            view.loadFailure();
                            return;
                        }
                        view.loadSuccess(chatDialogInfos);
                    }
                });
    }

    /**
     * Same local read and filter as loadLocalChatDialogs, but with no server fetch afterwards; it
     * is the full reload used when all last contents are cleared.
     */
    public void refreshChatDialogList(){
        chatDialogInfoService.getAllChatDialogAsyncFromLocal(mobileId)
                .flatMap(new Func1 <List <ChatDialogInfo>, Observable <ChatDialogInfo>>() {
                    @Override
                    public Observable <ChatDialogInfo> call(List <ChatDialogInfo> chatDialogInfos) {
                        if (ListUtil.isEmpty(chatDialogInfos)) {
                            return Observable.empty();
                        }
                        return Observable.from(chatDialogInfos);
                    }
                })
                .filter(new Func1 <ChatDialogInfo, Boolean>() {
                    @Override
                    public Boolean call(ChatDialogInfo chatDialogInfo) {
                        return isValidDialog(chatDialogInfo);
                    }

                    public Boolean isValidDialog(ChatDialogInfo chatDialogInfo) {
                        return chatDialogInfo.getDialogId() != null && chatDialogInfo.getDialogId() != 0
                                && !chatDialogInfo.isDelete();
                    }
                })
                .toList()
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber <List <ChatDialogInfo>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "obtainChatDialogListData onCompleted");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.e(TAG,throwable);
                        if(view == null){
                            return;
                        }
                        view.hideRefreshLayout();
                    }

                    @Override
                    public void onNext(List <ChatDialogInfo> chatDialogInfos) {
                        LogUtil.d(TAG,"refresh chat dialog list = " + chatDialogInfos);
                        if(view == null){
                            return;
                        }
                        if(ListUtil.isEmpty(chatDialogInfos)){
                            view.loadFailure();
                            return;
                        }
                        view.loadSuccess(chatDialogInfos);
                    }
                });
    }


    /**
     * Fire-and-forget write on the io scheduler; the OnSubscribe never emits, so the success
     * action never runs and only errors are logged.
     */
    public void updateWatchStatus(String watchId,boolean hadSync) {
        Observable.create(new Observable.OnSubscribe <Object>() {
            @Override
            public void call(Subscriber <? super Object> subscriber) {
                updateLocalWatchStatus(watchId, hadSync);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.e(TAG, throwable);
            }
        });
    }

    /**
     * Looks up both dialog ids for the watch and writes hadSync to each: the family dialog is
     * paired with 0 and the single dialog with 1, the same 1 passed with the single id in
     * getChatDialogForWatch.
     */
    private void updateLocalWatchStatus(String watchId, boolean hadSync){
        Long familyDialogId = WeiChatHandler.getDialogIdByWatchId(mApplicationContext, watchId);
        Long singleDialogId = WeiChatHandler.getWatchImAccountId(mApplicationContext, watchId);
        LogUtil.d(TAG,"updateLocalWatchStatus: "+watchId);
        LogUtil.d(TAG, "updateLocalWatchStatus: watchId--" + watchId
                + "familyChatDialogId--" + familyDialogId
                + "singleChatDialogId--" + singleDialogId
                + "hadSync" + hadSync);
        chatDialogInfoService.updateSyncStatus(mobileId, watchId,
                familyDialogId, 0, hadSync);
        chatDialogInfoService.updateSyncStatus(mobileId, watchId,
                singleDialogId, 1, hadSync);
    }

    /**
     * type is passed through to the account service unchanged; the first-open load passes
     * APP_FIRST_OPEN_INIT_DATA.
     */
    public void loadServerDialogs(int type){
        LogUtil.d(TAG,"loadServerData");
        dialogAccountService.getAllDialogAccountAsync(type)
                .flatMap(new Func1 <List <ChatDialogInfo>, Observable <ChatDialogInfo>>() {
                    @Override
                    public Observable <ChatDialogInfo> call(List <ChatDialogInfo> chatDialogInfos) {
                        if (ListUtil.isEmpty(chatDialogInfos)) {
                            return Observable.empty();
                        }
                        return Observable.from(chatDialogInfos);
                    }
                })
                .filter(new Func1 <ChatDialogInfo, Boolean>() {
                    @Override
                    public Boolean call(ChatDialogInfo chatDialogInfo) {
                        return isValidDialog(chatDialogInfo);
                    }

                    // Unlike the local filters, this one does not drop deleted dialogs, so the
                    // view receives server records whatever their delete flag.
                    public Boolean isValidDialog(ChatDialogInfo chatDialogInfo) {
                        return chatDialogInfo.getDialogId() != null && chatDialogInfo.getDialogId() != 0;
                    }
                })
                .toList()
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber <List <ChatDialogInfo>>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(TAG, "getAllDialogAccountAsync fail = " + codeWapper);
                    }

                    @Override
                    public void onNext(List <ChatDialogInfo> chatDialogInfos) {
                        LogUtil.d(TAG,"getAllDialogAccountAsync chatDialogInfos = " + chatDialogInfos);
                        if(view == null){
                            return;
                        }
                        if (ListUtil.isEmpty(chatDialogInfos)) {
                            view.loadFailure();
                            return;
                        }
                        view.loadSuccess(chatDialogInfos);
                    }

                    // The refresh indicator is hidden when the server stream completes, which
                    // happens after onNext has delivered the list.
                    @Override
                    public void onCompleted() {
                        if(view == null){
                            return;
                        }
                        view.hideRefreshLayout();
                    }
                });
    }

    /**
     * Rebuilds the per-watch single-chat entrances plus the feedback entrance and hands that list
     * to the view.
     */
    public void refreshAllDialogEntrances() {
        getChatDialogsForAllWatch()
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber <Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG,e);
                    }

                    @Override
                    public void onNext(Object o) {
                        if(view == null){
                            return;
                        }
                        // The unchecked cast holds because getChatDialogsForAllWatch emits exactly
                        // one value, a List of ChatDialogInfo.
                        view.refreshSomeChatDialogEntrance((List<ChatDialogInfo>)o);
                    }
                });
    }

    /**
     * Runs on the io scheduler, emits one list and then completes. For example, with two watches
     * where one has single chat switched off, the list holds that watch's dialog followed by the
     * feedback entrance, so two entries in all.
     */
    private Observable <Object> getChatDialogsForAllWatch() {
        return Observable.create(new Observable.OnSubscribe <Object>() {
            @Override
            public void call(Subscriber <? super Object> subscriber) {
            List<WatchAccount> allWatches = AccountInfoApi.getAllWatches(mApplicationContext);
            List<ChatDialogInfo> allDialogInfos = new ArrayList <ChatDialogInfo>();
            for (WatchAccount watchAccount : allWatches) {
                if (watchAccount == null) {
                    LogUtil.w(TAG,"watchAccount==null");
                    continue;
                }
                ChatDialogInfo chatDialogInfo = getChatDialogForWatch(watchAccount.getWatchId());
                if (chatDialogInfo != null) {
                    allDialogInfos.add(chatDialogInfo);
                }
            }
                // The feedback entrance is appended last on every run, so the emitted list is
                // never empty.
                ChatDialogInfo feedbackInfo = WeiChatHandler.initFeedbackEntranceDialog(mApplicationContext);
                allDialogInfos.add(feedbackInfo);
                subscriber.onNext(allDialogInfos);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Returns the stored single-chat dialog for the watch, or null after soft-deleting the local
     * entrance when the account is missing or the single-chat switch is off.
     */
    private ChatDialogInfo getChatDialogForWatch(String watchId) {
        WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(mApplicationContext, watchId);
        Long sinDialogId = WeiChatHandler.getWatchImAccountId(mApplicationContext, watchId);
        ChatDialogInfo localChatDialogInfo = chatDialogInfoService
                .queryOneChatDialog(sinDialogId, mobileId, 1);
        ChatDialogInfo update = new ChatDialogInfo();
        // The switch check runs before the null check on watchAccount and receives the fresh
        // update object, so it is called even for a watch that no longer exists.
        boolean isSingleOpen = WeiChatHandler
                .isSingleModuleSwitchOpen(mApplicationContext, watchAccount, update, false);
        if (watchAccount == null) {
            LogUtil.d(TAG,"watchAccount == null");
            hideSingleChatDialog(localChatDialogInfo, watchId);
            return null;
        }
        if (!isSingleOpen) {
            LogUtil.d(TAG,"updateSingleChatVisible current model is  unsupport single chat."
                    + localChatDialogInfo);
            hideSingleChatDialog(localChatDialogInfo, watchId);
            return null;
        }
        LogUtil.d(TAG, "show single chat. start refresh:" + localChatDialogInfo);
        update.setMobileId(mobileId);
        update.setDialogId(sinDialogId);
        List <ChatDialogListWatchInfo> watchInfos = new ArrayList <ChatDialogListWatchInfo>();
        ChatDialogListWatchInfo watchInfo = new ChatDialogListWatchInfo();
        watchInfo.setImAccountId(sinDialogId);
        watchInfo.setWatchId(watchAccount.getWatchId());
        watchInfos.add(watchInfo);
        // watchIds is stored as JSON of a one-element list holding the IM account id and the watch
        // id.
        update.setWatchIds(JSONUtil.toJSON(watchInfos));
        update.setDelete(false);
        update.setChatType(DialogMsg.ChatType.SINGLE_CHAT);
        // Existing message information is merged into the update before it is written, and the
        // returned object replaces update from here on.
        ChatDialogInfo chatDialogInfo =
                WeiChatHandler.insertExistMsgInfo(update, mApplicationContext, watchId);

        long nowTime = System.currentTimeMillis();
        // Writes with the current time and returns the stored record, which is what the entrance
        // list receives.
        chatDialogInfo = chatDialogInfoService
                .insertOrUpdateInfo(chatDialogInfo, nowTime, "");
        return chatDialogInfo;
    }

    /**
     * Soft-deletes by setting the delete flag instead of removing the row. A missing or already
     * deleted entry causes no write and no unread-count change, so repeated refreshes don't repeat
     * them.
     */
    private void hideSingleChatDialog(ChatDialogInfo chatDialogInfo, String watchId) {
        if (chatDialogInfo == null) {
            LogUtil.w(TAG,"local is not found  single chat data with this watch");
            return;
        }
        if (chatDialogInfo.isDelete()) {
            LogUtil.d(TAG,"was delete type,don't refresh single chat");
            return;
        }
        chatDialogInfo.setDelete(true);
        chatDialogInfoService.updateChatDialogInfo(chatDialogInfo, "");
        // After the flag is saved, the unread count for this dialog and watch is updated with
        // true.
        ReceivedMsgManager.updateChatUnreadCount(mApplicationContext, chatDialogInfo.getDialogId(), watchId, true);
    }
}

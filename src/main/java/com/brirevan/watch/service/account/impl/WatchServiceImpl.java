/*
 * Finds and stores the watch accounts tied to the logged-in mobile account. The current watch is
 * found from a per-mobile watch id kept through SharedTool. If that id is missing or has no local
 * record, the first bound watch in the filtered list becomes current, and its id is saved and
 * announced. Local reads and writes go through WatchAccountDao. The HTTP proxy methods map server
 * replies into WatchAccount and often write them back locally through createOrUpdate. EventBus
 * events are posted when the current watch changes and after a whole list is saved.
 */
package com.brirevan.watch.service.account.impl;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.NetWatchAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.account.watch.WatchAccountDao;
import com.brirevan.watch.eventbus.account.WatchIndexChangeEvent;
import com.brirevan.watch.eventbus.homepage.WatchAccountEvent;
import com.brirevan.watch.net.watch.http.account.WatchAccountHttpServiceProxy;
import com.brirevan.watch.service.NetModelConvert;
import com.brirevan.watch.service.account.WatchService;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.view.baby.controller.BabyHeadManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @see WatchService Watch Service Implementation
 */
public class WatchServiceImpl extends BusinessService implements WatchService {
    /**
     * Log tag for this class; several LogUtil calls below pass only a message and do not use it.
     */
    private static final String TAG = "WatchServiceImpl";

    /**
     * Set in the constructor, but the DAO methods below still rebuild it if it is null before they
     * use it.
     */
    private WatchAccountDao     watchAccountDao;

    /**
     * Used for every remote watch-account call; unlike the DAO it is never checked for null or
     * rebuilt.
     */
    private WatchAccountHttpServiceProxy watchAccountHttpProxy;
    /**
     * Used only by createOrUpdate(WatchAccount), which lets it look at the incoming account before
     * the local record is written.
     */
    private BabyHeadManager     babyHeadManager;

    /**
     * The constructor is private, so callers get an instance from ServiceFactory, which is given
     * this class.
     */
    public static WatchService getInstance(Context context) {
        return (WatchService) ServiceFactory.getBusinessService(context, WatchServiceImpl.class);
    }

    /**
     * Uses the context field set by super(context), so the collaborators must be built after the
     * super call.
     */
    private WatchServiceImpl(Context context) {
        super(context);
        watchAccountDao = new WatchAccountDao(this.context);
        watchAccountHttpProxy = new WatchAccountHttpServiceProxy(this.context);
        babyHeadManager = new BabyHeadManager(this.context);
    }

    /**
     * 获取当前登陆手机账号绑定的手表账号。
     */
    @Override
    @Nullable
    public WatchAccount getCurrentWatch() {
        // loadLogined may give null when nobody is logged in; getWatchByAccount then logs and
        // returns null.
        MobileAccount mobileAccount = MobileServiceImpl.getInstance(context)
                .loadLogined();
        return getWatchByAccount(mobileAccount);
    }

    /**
     * 异步获取当前手机登陆账户绑定的手表账号。
     *
     * @return an async object of current watch account
     */
    @Override
    public Observable<WatchAccount> getCurrentWatchAsync() {
        // The mapping runs on whatever thread loadLoginedAsync emits on, so the fallback write and
        // the event post inside getWatchByAccount happen there too.
        return MobileServiceImpl.getInstance(context).loadLoginedAsync()
                .map(new Func1<MobileAccount, WatchAccount>() {
                    @Override
                    public WatchAccount call(MobileAccount mobileAccount) {
                        return getWatchByAccount(mobileAccount);
                    }
                });
    }

    /**
     * 返回正在使用的手表账号
     *
     * @param mobileAccount 手机用户
     * @return 手表账号
     */
    @Nullable
    private WatchAccount getWatchByAccount(MobileAccount mobileAccount) {
        // Falls back to the first bound watch and records it as current, so a read can have a
        // write and an event as a side effect.
        WatchAccount result = null;
        if (mobileAccount == null) {
            LogUtil.e(TAG, "don't have logined mobileaccount");
            return null;
        }
        SharedTool sharedTool = SharedTool.getInstance(context);
        // The stored id is kept per mobile id, so each logged-in phone account remembers its own
        // current watch.
        String watchId = sharedTool.getCurrentWatchId(mobileAccount.getMobileId());
        // An empty stored id skips the lookup and goes straight to the fallback.
        if (!TextUtils.isEmpty(watchId)) {
            result = getByWatchId(watchId);
        }

        // Also reached when the stored id points at a watch with no local record, for example a
        // deleted "w2". The first listed watch then replaces it, its id is saved, and a
        // WatchIndexChangeEvent is posted because that id differs from "w2".
        if (result == null) {
            LogUtil.w(TAG, "current watch not find");
            List<WatchAccount> watchAccounts = getAllWatches();
            // getAllWatches gives null when nothing is bound, and an empty list when no bound
            // watch has a local record; both end in null.
            if (watchAccounts != null && watchAccounts.size() > 0) {
                result = watchAccounts.get(0);
                setCurrentWatchInternal(mobileAccount, result.getWatchId(), true);
            } else {
                LogUtil.e(TAG, "don't have watchaccount");
                return null;
            }
        }
        return result;
    }

    /**
     * 设置手表账号为当前手表
     */
    @Override
    public boolean setCurrentWatch(String watchId) {
        // Publishes a WatchIndexChangeEvent when the id really changes; returns false only when no
        // mobile account is logged in.
        return setCurrentWatchInternal(MobileServiceImpl.getInstance(context).loadLogined(),
                watchId, true);
    }

    /**
     * set watch as current watch in an async way
     *
     * @param watchId watch id to set
     * @return async observable result
     */
    @Override
    public Observable<Boolean> setCurrentWatchAsync(final String watchId) {
        // The emitted value s is ignored and the captured watchId is used. The save, and any event
        // post, run on the io scheduler.
        return Observable.just(watchId)
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return setCurrentWatch(watchId);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 设置手表账号为当前手表, 不发布广播
     */
    @Override
    public boolean setCurrentWatchNotPublish(String watchId) {
        // Same as setCurrentWatch but never posts the change event.
        return setCurrentWatchInternal(MobileServiceImpl.getInstance(context).loadLogined(), watchId
                , false);
    }

    private boolean setCurrentWatchInternal(MobileAccount mobileAccount, String watchId,
            boolean needPublish) {
        // Returns false only here. An empty id, or an id equal to the stored one, still returns
        // true without saving or posting.
        if (mobileAccount == null) {
            LogUtil.e("dont't have logined mobileaccount");
            return false;
        }
        LogUtil.d("setCurrentWatch watchId = " + watchId + " needPublish " + needPublish);
        SharedTool sharedTool = SharedTool.getInstance(context);
        if (!TextUtils.isEmpty(watchId)) {
            // Comparing with the stored id stops a repeat save and a duplicate event when the same
            // watch is picked again.
            if (!TextUtils.equals(watchId, sharedTool.getCurrentWatchId(mobileAccount
                    .getMobileId()))) {
                sharedTool.saveCurrentWatchId(mobileAccount.getMobileId(), watchId);
                if (needPublish) {
                    //EventBus posting
                    WatchAccount currentWatch = getByWatchId(watchId);
                    EventBus.getDefault().post(new WatchIndexChangeEvent(currentWatch));
                }
            }
        }
        return true;
    }

    /**
     * 获取当前手表的远端手表id
     */
    @Override
    public String getCurrentWatchId() {
        // Goes through the full lookup, so it can also trigger the fallback save and event.
        WatchAccount account = getCurrentWatch();
        return account == null ? null : account.getWatchId();
    }

    /**
     * 异步获取手表watchId
     *
     * @return async observable of watch id
     */
    @Override
    public Observable<String> getCurrentWatchIdAsync() {
        return getCurrentWatchAsync()
                .map(new Func1<WatchAccount, String>() {
                    @Override
                    public String call(WatchAccount watchAccount) {
                        return watchAccount == null ? null : watchAccount.getWatchId();
                    }
                });
    }

    /**
     * Each bound relation is turned into its local WatchAccount, and the IM dialog ids from the
     * relation are copied onto it. Relations without a local record are dropped with a log, and
     * input order is kept. An empty input gives null, but input where nothing matches gives an
     * empty list, so callers must handle both.
     */
    public List<WatchAccount> convertMobileWatches(List<MobileWatch> mobileWatches) {
        List<WatchAccount> watchAccounts = new ArrayList<>();
        if (mobileWatches == null || mobileWatches.isEmpty()) {
            return null;
        }

        // Logs the whole input list as well as its size.
        LogUtil.i(TAG, "lmq，当前绑定的手表，mobileWatches.size：" + mobileWatches.size() + "\n" + mobileWatches);
        for (MobileWatch mobileWatch : mobileWatches) {
            WatchAccount watchAccount = getByWatchId(mobileWatch.getWatchId());
            if (null != watchAccount) {
                watchAccount.setImAccountInfo(mobileWatch.getImDialogIds());
                watchAccounts.add(watchAccount);
            } else {
                LogUtil.i(TAG, "lmq，WatchAccount is null，mobileWatch.getWatchId()：" + mobileWatch.getWatchId());
            }
        }
        LogUtil.i(TAG, "lmq，当前绑定的手表，watchAccounts.size：" + watchAccounts.size());
        return watchAccounts;
    }

    /**
     * 返回所有绑定设备（经过过滤）
     */
    @Override
    public List<WatchAccount> getAllWatches() {
        // Takes the filtered relation list from MobileWatchServiceImpl, so watches removed by that
        // filter never become current here.
        List<MobileWatch> mobileWatches = MobileWatchServiceImpl.getInstance(context)
                .getFilterMobileWatchs();
        return convertMobileWatches(mobileWatches);
    }

    /**
     * 异步获得所有绑定设备（经过过滤）
     *
     * @return async observable of list of watch
     */
    @Override
    public Observable<List<WatchAccount>> getAllWatchesAsync() {
        // Same conversion as getAllWatches, applied to each list the async source emits.
        return MobileWatchServiceImpl.getInstance(context)
                .getFilterMobileWatchsAsync()
                .map(new Func1<List<MobileWatch>, List<WatchAccount>>() {
                    @Override
                    public List<WatchAccount> call(List<MobileWatch> mobileWatches) {
                        return convertMobileWatches(mobileWatches);
                    }
                })
                ;
    }

    /**
     * 获得手表
     */
    @Override
    public WatchAccount getByWatchId(String watchId) {
        // Builds the DAO again if it is null before the lookup.
        if (watchAccountDao == null) {
            watchAccountDao = new WatchAccountDao(context);
        }

        // An empty id returns null without touching the DAO.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        return watchAccountDao.queryByWatchId(watchId);
    }

    /**
     * 通过手表id删除对于的手表账号
     */
    @Override
    public Boolean deleteByWatchId(String watchId) {
        // Returns false for an empty id without building or calling the DAO.
        if (TextUtils.isEmpty(watchId)) {
            return false;
        }

        if (watchAccountDao == null) {
            watchAccountDao = new WatchAccountDao(context);
        }

        return watchAccountDao.deleteByWatchId(watchId);
    }

    /**
     * 根据绑定号查询手表账号
     *
     * @param bindNumber 绑定号
     * @return observable of the watch
     */
    @Override
    public Observable<WatchAccount> getWatchAccountByBindNumberAsync(String bindNumber) {
        // A null server reply becomes null instead of being passed to the converter.
        return watchAccountHttpProxy.getByBindNumber(bindNumber)
                .map(new Func1<NetWatchAccount, WatchAccount>() {
                    @Override
                    public WatchAccount call(NetWatchAccount netWatchAccount) {
                        if (netWatchAccount == null) {
                            return null;
                        }
                        return NetModelConvert.netWatchAccountToWatchAccount(netWatchAccount);
                    }
                });
    }

    /**
     * 根据绑定号查询手表账号，再获取其手机手表关系以供绑定检查
     *
     * @param bindNumber 绑定号
     */
    @Override
    public void getBindCheckInfoByBindNumber(String bindNumber, final OnBindCheckListener
            listener) {
        // Runs in two steps. First the account is looked up by bind number, then the relations for
        // its watch id are fetched. Both results reach the listener on the main thread. An HTTP
        // error at either step goes to listener.onFail with its CodeWapper.
        getWatchAccountByBindNumberAsync(bindNumber)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The subscriber is raw, so the emitted value is cast back to the
                        // WatchAccount made by the mapping above.
                        WatchAccount watchAccount = (WatchAccount) o;
                        super.onNext(watchAccount);
                        // The super hook runs before the null-listener check, so it still sees the
                        // value when no listener is given.
                        if (listener == null) {
                            LogUtil.e("null listener");
                            return;
                        }
                        checkMobileWatchesForBind(watchAccount, listener);
                    }

                    @Override
                    public void onHttpError(
                            HttpBusinessException businessError, CodeWapper codeWapper) {
                        super.onHttpError(businessError, codeWapper);
                        if (listener == null) {
                            LogUtil.e("null listener");
                            return;
                        }
                        listener.onFail(codeWapper);
                    }
                });
    }

    /**
     * 获取手表的所有手机手表关系并回调监听
     */
    private void checkMobileWatchesForBind(final WatchAccount watchAccount, final
    OnBindCheckListener listener) {
        // Passes the account from the first step to onSuccess together with the relations found
        // for its watch id.
        MobileWatchServiceImpl.getInstance(context)
                .getAllMobileWatchesByWatchIdAsync(watchAccount.getWatchId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<MobileWatch>>() {
                    @Override
                    public void onNext(List<MobileWatch> mobileWatches) {
                        super.onNext(mobileWatches);
                        if (listener == null) {
                            LogUtil.e("null listener");
                            return;
                        }
                        listener.onSuccess(mobileWatches, watchAccount);
                    }

                    @Override
                    public void onHttpError(
                            HttpBusinessException businessError, CodeWapper codeWapper) {
                        // super.onHttpError is called before the listener, as in the first step.
                        super.onHttpError(businessError, codeWapper);
                        if (listener == null) {
                            LogUtil.e("null listener");
                            return;
                        }
                        listener.onFail(codeWapper);
                    }
                });
    }

    /**
     * 创建手表账号
     */
    private boolean create(WatchAccount watchAccount) {
        // Rebuilds the DAO if it is null before inserting.
        if (watchAccountDao == null) {
            watchAccountDao = new WatchAccountDao(context);
        }
        return watchAccountDao.create(watchAccount);
    }

    /**
     * 更新手表账号
     */
    @Override
    public boolean update(WatchAccount watchAccount) {
        // Rebuilds the DAO if it is null; the update is keyed by the watch account id.
        if (watchAccountDao == null) {
            watchAccountDao = new WatchAccountDao(context);
        }
        return watchAccountDao.updateByWatchAccountId(watchAccount);
    }

    /**
     * 把手表账号保存到本地
     */
    private synchronized boolean saveWatchAccount(WatchAccount watchAccount, WatchAccount
            oldAccount) {
        // synchronized on this instance, so two saves cannot mix their create and update attempts.
        boolean result;
        // With no old record, an insert is tried first and an update is the fallback. With an old
        // record the order is reversed. In both cases the second call runs only if the first
        // returns false.
        if (oldAccount == null) {
            result = create(watchAccount) || update(watchAccount);
        } else {
            result = update(watchAccount) || create(watchAccount);
            // The number-change check runs only when an old record existed and the save worked,
            // since it compares the new account against the old one.
            if (result) { //检查串号变更
                new WatchNumberServiceImpl().checkChangeNumber(context, watchAccount, oldAccount);
            }
        }
        return result;
    }

    /**
     * 保存手表账号到本地
     *
     * @return 是否保存成功
     */
    @Override
    public boolean createOrUpdate(WatchAccount watchAccount) {
        // Rebuilds the DAO if it is null, because the old record is read directly from it below.
        if (watchAccountDao == null) {
            watchAccountDao = new WatchAccountDao(context);
        }

        // Accounts without a watch id are refused, since the lookup and the save are keyed by it.
        if (watchAccount == null || TextUtils.isEmpty(watchAccount.getWatchId())) {
            LogUtil.e("watchAccount or watchId is null");
            return false;
        }
        // The head check runs before the old record is read and before anything is saved.
        babyHeadManager.checkHeadChanged(watchAccount);  //更新宝贝头像
        // The previous row is read before saving, so saveWatchAccount can choose insert or update
        // and compare numbers.
        WatchAccount oldAccount = watchAccountDao.queryByWatchId(watchAccount.getWatchId());
        return saveWatchAccount(watchAccount, oldAccount);
    }

    /**
     * 保存手表账号列表到本地
     *
     * @return 是否保存成功
     */
    @Override
    public boolean createOrUpdate(List<WatchAccount> watchAccounts) {
        // A null list counts as success and posts no event. An empty list also succeeds but does
        // post the event.
        if (watchAccounts == null) {
            return true;
        }
        // Stops at the first failure; earlier items stay saved and no event is posted.
        for (WatchAccount watchAccount : watchAccounts) {
            if (!createOrUpdate(watchAccount)) {
                return false;
            }
        }
        // Posted once, after every item in the list is saved, not once per account.
        WatchAccountEvent watchAccountEvent = new WatchAccountEvent();
        watchAccountEvent.setType(100);
        EventBus.getDefault().post(watchAccountEvent);
        return true;
    }

    /**
     * 从服务器上获取对应的手表账号并更新本地数据库
     *
     * @param watchId 手表账号id
     * @return 异步结果带手表账号
     */
    @Override
    public Observable<WatchAccount> syncWatchAccountById(String watchId) {
        // The local write happens inside the mapping step. Its result is ignored, so the mapped
        // account is emitted even when the local save fails.
        return watchAccountHttpProxy.getByWatchId(watchId)
                .map(new Func1<NetWatchAccount, WatchAccount>() {
                    @Override
                    public WatchAccount call(NetWatchAccount netWatchAccount) {
                        if (netWatchAccount == null) {
                            return null;
                        }
                        WatchAccount watchAccount = NetModelConvert
                                .netWatchAccountToWatchAccount(netWatchAccount);
                        createOrUpdate(watchAccount);
                        return watchAccount;
                    }
                });
    }

    /**
     * 异步更新手表账号
     *
     * @param watchAccount 待更新的手表账号
     * @return 异步结果带更新后的手表账号
     */
    @Override
    public Observable<WatchAccount> updateWatchAccountAsync(final WatchAccount watchAccount) {
        // The conversion runs right away when the method is called, before anyone subscribes to
        // the request.
        NetWatchAccount netWatchAccount = NetModelConvert
                .watchAccountToNetWatchAccount(watchAccount);
        return watchAccountHttpProxy.update(netWatchAccount)
                .map(new Func1<NetWatchAccount, WatchAccount>() {
                    @Override
                    public WatchAccount call(NetWatchAccount netWatchAccount) {
                        if (netWatchAccount == null) {
                            return null;
                        }
                        // The server's reply, not the argument, is converted and saved, so the
                        // local copy matches what the server sent back.
                        WatchAccount watchAccount = NetModelConvert
                                .netWatchAccountToWatchAccount(netWatchAccount);
                        createOrUpdate(watchAccount);
                        return watchAccount;
                    }
                });
    }

    /**
     * 异步设置上课禁用
     *
     * @param watchAccount 待禁用的手表账号
     * @return 异步结果
     */
    @Override
    public Observable<Object> setClassdisabledAsync(final WatchAccount watchAccount) {
        // The conversion runs right away when the method is called, before anyone subscribes to
        // the request.
        NetWatchAccount netWatchAccount = NetModelConvert.watchAccountToNetWatchAccount(watchAccount);
        return watchAccountHttpProxy.setClassdisabled(netWatchAccount)
                .map(new Func1<Object, Object>() {
                    @Override
                    public Object call(Object o) {
                        // After the server call succeeds, the caller's object is changed: its
                        // account id is set to its watch id, then it is saved locally. The
                        // server's reply is passed on unchanged.
                        watchAccount.setWatchAccountId(watchAccount.getWatchId());
                        createOrUpdate(watchAccount);
                        return o;
                    }
                });
    }

    /**
     * 通过watchId重新拉取手机手表关系和手机账号并保存到本地
     *
     * @param watchId watchId
     */
    @Override
    public void refreshDataByWatchIdForBabyInfo(String watchId, final OnRefreshDataListener
            listener) {
        // Both requests are built here, but the second is subscribed only after the first emits.
        // The calls therefore run one after the other, and an error in the first means the second
        // is never made. Both are observed on the main thread, so saveSyncData runs there.
        final Observable<List<MobileWatch>> observable = MobileWatchServiceImpl.getInstance
                (context).getAllMobileWatchesByWatchIdAsync(watchId)
                .observeOn(AndroidSchedulers.mainThread());
        final Observable<List<MobileAccount>> mobileAccountsObservable = MobileServiceImpl
                .getInstance(context).getMobileAccountsByWatchId(watchId)
                .observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new HttpSubscriber<List<MobileWatch>>() {
            @Override
            public void onNext(final List<MobileWatch> mobileWatches) {
                mobileAccountsObservable.subscribe(new HttpSubscriber<List<MobileAccount>>() {
                    @Override
                    public void onNext(List<MobileAccount> mobileAccounts) {
                        // 保存
                        if (!saveSyncData(mobileWatches, mobileAccounts)) {
                            if (listener != null) {
                                LogUtil.e(
                                        "mobileWatchService insertSyncData mobileWatches " +
                                                "failed. mobileAccounts：" + mobileAccounts);
                                // A local save failure is reported through onFail with a
                                // CodeWapper built here, since there is no server code for it.
                                listener.onFail(new CodeWapper(1008, 1, null));
                            }
                            return;
                        }
                        if (listener != null) {
                            listener.onSuccess(mobileWatches, mobileAccounts);
                        }
                    }

                    // Unlike the bind-check subscribers, these error handlers do not call
                    // super.onHttpError.
                    @Override
                    public void onHttpError(HttpBusinessException businessError, CodeWapper
                            codeWapper) {
                        if (listener != null) {
                            listener.onFail(codeWapper);
                        }
                    }
                });
            }

            @Override
            public void onHttpError(HttpBusinessException businessError, CodeWapper
                    codeWapper) {
                if (listener != null) {
                    listener.onFail(codeWapper);
                }
            }
        });
    }

    /**
     * 检测手表账号是否存在
     *
     * @param watchId watch id to check
     * @return asynchronous observable result of watch existence check
     */
    @Override
    public Observable<String> checkWatchExistAsync(String watchId) {
        // Passes the proxy observable straight through; nothing is cached or saved locally.
        return watchAccountHttpProxy.checkWatchExist(watchId);
    }

    /**
     * 手机手表关系数据保存到本地
     *
     * @param mobileWatches  a list of watches in charge of current mobile account
     * @param mobileAccounts a list of mobile in charge of current watch account
     * @return <code>true</code> if saved successfully
     */
    private boolean saveSyncData(List<MobileWatch> mobileWatches, List<MobileAccount>
            mobileAccounts) {
        // Relations are saved first. If they fail, accounts are not attempted. If accounts fail
        // afterwards, the saved relations are kept.
        if (!MobileWatchServiceImpl.getInstance(context).createOrUpdate(mobileWatches)) {
            LogUtil.e("mobileWatchService createOrUpdate mobileWatches failed.");
            return false;
        }

        if (!MobileServiceImpl.getInstance(context).createOrUpdate(mobileAccounts)) {
            LogUtil.e("mobileService createOrUpdate mobileAccounts failed.");
            return false;
        }

        return true;
    }
}

/*
 * Keeps the records linking a phone account to a watch in step between the local database and the
 * server, and answers queries about which watches the signed-in phone is linked to. Local reads
 * and writes go through mobileWatchDao, usually keyed by a mobile id and watch id pair. Server
 * calls go through mobileWatchHttpServiceProxy, and the create, bind and refuse requests all pass
 * through requestMobileWatch, which sends a relation with a chosen bind type and converts the
 * reply back. Listener-based methods subscribe themselves and report to the caller, while the
 * Async variants return observables that do nothing until subscribed. After a server-side unbind,
 * admin transfer or family dismissal succeeds, local relation, watch, dialog and contact data are
 * removed or rewritten before the listener is told. Static helpers filter or search relation lists
 * by bind type, with FIRST treated as admin and FIRST or SECOND as bound.
 */
package com.brirevan.watch.service.account.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;
import com.brirevan.common.api.ContactApi;
import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.component.api.account.IAccountInfoService;
import com.brirevan.component.api.account.bean.ChangeAdmin;
import com.brirevan.component.api.account.bean.ImAccountInfo;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.NetMobileWatch;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.account.mobilewatch.dao.MobileWatchDao;
import com.brirevan.watch.net.watch.http.account.MobileWatchHttpServiceProxy;
import com.brirevan.watch.service.NetModelConvert;
import com.brirevan.watch.service.account.MobileWatchService;
import com.brirevan.watch.service.account.event.AccountEventManager;
import com.brirevan.watch.service.baby.impl.ClassModeServiceImpl;
import com.brirevan.watch.service.weichat.impl.DialogAccountServiceImpl;
import com.brirevan.watch.service.weichat.impl.DialogServiceImpl;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.baby.activity.newautocall.AutoCallConstants;
import com.brirevan.watch.view.weichat.WeiChatHandler;
import com.brirevan.watch.view.weichat.manager.ReceivedMsgManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @desc: 手机/关系 账号信息实现类, 与服务器完成信息交互
 */

public class MobileWatchServiceImpl extends BusinessService implements MobileWatchService {
    private static final String TAG = MobileWatchServiceImpl.class.getSimpleName();
    /**
     * Local table access for relation rows; every synchronous read and write in this class goes
     * through it.
     */
    private MobileWatchDao mobileWatchDao;
    /**
     * Server side of the same relations; each network method here starts from one of its calls and
     * then returns or subscribes to the resulting Observable.
     */
    private MobileWatchHttpServiceProxy mobileWatchHttpServiceProxy;

    /**
     * 获取该服务实例
     *
     * @param context Context对象
     */
    public static MobileWatchService getInstance(Context context) {
        // Casts whatever ServiceFactory hands back for this class; the constructor is private, so
        // callers reach the service through here rather than with new.
        return (MobileWatchService) ServiceFactory.getBusinessService(context, MobileWatchServiceImpl.class);
    }

    /**
     * Builds both collaborators from the same context, so the DAO and the HTTP proxy exist for the
     * whole life of the instance and are never replaced.
     */
    private MobileWatchServiceImpl(Context context) {
        super(context);
        mobileWatchDao = new MobileWatchDao(this.context);
        mobileWatchHttpServiceProxy = new MobileWatchHttpServiceProxy(this.context);
    }

    /**
     * Synchronous local lookup; returns whatever the DAO finds for the pair, and callers in this
     * class treat a null result as no stored relation.
     */
    @Override
    public MobileWatch getByMobileIdAndWatchId(@NonNull String mobileId, @NonNull String watchId){
        return mobileWatchDao.queryByMobileIdAndWatchId(mobileId, watchId);
    }

    /**
     * Wraps the pair in an array so the synchronous lookup can run inside map; with
     * subscribeOn(io) the database read happens on an I/O thread and only once someone subscribes.
     */
    @Override
    public Observable<MobileWatch> getByMobileIdAndWatchIdAsync(@NonNull String mobileId, @NonNull String watchId) {
        return Observable.just(new String[]{mobileId, watchId})
                .map(new Func1<String[], MobileWatch>() {
                    @Override
                    public MobileWatch call(String[] strings) {
                        return getByMobileIdAndWatchId(strings[0], strings[1]);
                    }
                }).subscribeOn(Schedulers.io());
    }

    @Override
    public boolean updateByMobileIdAndWatchId(@NonNull MobileWatch mobileWatch){
        return mobileWatchDao.updateByMobileIdAndWatchId(mobileWatch);
    }

    @Override
    public List<MobileWatch> getByMobileId(@NonNull String mobileId){
        return mobileWatchDao.queryByMobileId(mobileId);
    }

    @Override
    public boolean deleteByMobileIdAndWatchId(@NonNull String mobileId, @NonNull String watchId){
        return mobileWatchDao.deleteByMobileIdAndWatchId(mobileId, watchId);
    }

    @Override
    public boolean deleteByWatchId(@NonNull String watchId){
        return mobileWatchDao.deleteByWatchId(watchId);
    }

    @Override
    public boolean deleteByMobileId(@NonNull String mobileId){
        return mobileWatchDao.deleteByMobileId(mobileId);
    }

    /**
     * Delegates to the DAO's without-transaction delete; the same split appears in createOrUpdate
     * versus createOrUpdateWithoutTransaction below, where only the former opens a
     * TransactionManager.
     */
    @Override
    public boolean deleteByMobileIdWithoutTransaction(@NonNull String mobileId) {
        return mobileWatchDao.deleteByMobileIdWithoutTransaction(mobileId);
    }

    /**
     * Combines the current watch id from WatchServiceImpl with the signed-in account's mobile id;
     * returns null when nobody is signed in or either id is empty, otherwise the stored row or
     * null.
     */
    @Override
    public MobileWatch getCurrentMobileWatch() {
        String watchId = WatchServiceImpl.getInstance(context).getCurrentWatchId();
        MobileAccount mobileAccount = MobileServiceImpl.getInstance(context).loadLogined();
        if (mobileAccount == null) {
            LogUtil.e("don't have logined mobileaccount");
            return null;
        }
        String mobileId = mobileAccount.getMobileId();
        // TextUtils.isEmpty covers both null and empty strings, so a missing current watch id ends
        // here with null instead of a database query.
        if (!TextUtils.isEmpty(watchId) && !TextUtils.isEmpty(mobileId)) {
            return getByMobileIdAndWatchId(mobileId, watchId);
        } else {
            return null;
        }
    }

    /**
     * Async form of getCurrentMobileWatch: the signed-in account is mapped to its mobile id, null
     * when signed out, and then the stored pair is looked up through getByMobileIdAndWatchIdAsync.
     */
    @Override
    public Observable<MobileWatch> getCurrentMobileWatchAsync() {
        return MobileServiceImpl.getInstance(context)
                .loadLoginedAsync()
                .map(new Func1<MobileAccount, String>() {
                    @Override
                    public String call(MobileAccount mobileAccount) {
                        return mobileAccount == null ? null : mobileAccount.getMobileId();
                    }
                }).flatMap(new Func1<String, Observable<MobileWatch>>() {
                    @Override
                    public Observable<MobileWatch> call(String mobileId) {
                        // The current watch id is read when the account is emitted, not when this
                        // observable is built, so a watch switch made before subscription is
                        // picked up.
                        String watchId = WatchServiceImpl.getInstance(context).getCurrentWatchId();
                        if (!TextUtils.isEmpty(watchId) && !TextUtils.isEmpty(mobileId)) {
                            return getByMobileIdAndWatchIdAsync(mobileId, watchId);
                        } else {
                            return null;
                        }
                    }
                }).subscribeOn(Schedulers.io());
    }

    /**
     * Returns local rows for one watch across all phones, whereas getByMobileId returns rows for
     * one phone across all watches.
     */
    @Override
    public List<MobileWatch> queryByWatchIdFromDB(String watchId) {
        return mobileWatchDao.queryByWatchId(watchId);
    }

    /**
     * Rows for the signed-in phone only; returns null rather than an empty list when nobody is
     * signed in, which is why getWatchIdByDialogId and others check for null.
     */
    @Override
    public List<MobileWatch> getMobileWatchs() {
        MobileAccount mobileAccount = MobileServiceImpl.getInstance(context).loadLogined();
        if (mobileAccount == null) {
            LogUtil.e("getMobileWatchs mobileAccount is null");
            return null;
        }
        return getByMobileId(mobileAccount.getMobileId());
    }

    /**
     * Unlike the other async getters this adds no subscribeOn, so the database query in map runs
     * on whatever thread loadLoginedAsync emits on.
     */
    @Override
    public Observable<List<MobileWatch>> getMobileWatchsAsync() {
        return MobileServiceImpl.getInstance(context)
                .loadLoginedAsync()
                .map(new Func1<MobileAccount, List<MobileWatch>>() {
                    @Override
                    public List<MobileWatch> call(MobileAccount mobileAccount) {
                        if (mobileAccount == null) {
                            return null;
                        }

                        String mobileId = mobileAccount.getMobileId();
                        return getByMobileId(mobileId);
                    }
                });
    }

    /**
     * Keeps only FIRST and SECOND rows; a null list from getMobileWatchs becomes an empty list
     * through filterBoundWatches.
     */
    @Override
    public List<MobileWatch> getFilterMobileWatchs() {
        List<MobileWatch> mobileWatchList = getMobileWatchs();
        return filterBoundWatches(mobileWatchList);
    }

    @Override
    public Observable<List<MobileWatch>> getFilterMobileWatchsAsync(){
        return getMobileWatchsAsync().map(new Func1<List<MobileWatch>, List<MobileWatch>>() {
            @Override
            public List<MobileWatch> call(List<MobileWatch> mobileWatchList) {
                return filterBoundWatches(mobileWatchList);
            }
        });
    }

    /**
     * Upsert keyed by mobile id and watch id with no transaction of its own, and null input counts
     * as success. Example: with no stored row for (m1, w1) it inserts; with one stored it updates,
     * falls back to insert only if the update reports false, and returns false when both fail.
     */
    @Override
    public boolean createOrUpdateWithoutTransaction(final MobileWatch mobileWatch) {
        LogUtil.i(TAG, "MobileWatchServiceImpl createOrUpdate() mobileWatch =" + mobileWatch);
        if (mobileWatch == null) {
            return true;
        }
        MobileWatch oldMobileWatch = getByMobileIdAndWatchId(mobileWatch.getMobileId(),
                mobileWatch.getWatchId());
        if (oldMobileWatch == null) {
            return mobileWatchDao.insert(mobileWatch);
        } else {
            if (!mobileWatchDao.updateByMobileIdAndWatchId(mobileWatch)
                    && !mobileWatchDao.insert(mobileWatch)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same upsert as createOrUpdateWithoutTransaction, but the lookup and the write run inside one
     * ORMLite transaction on the DAO's connection source, so they are committed together.
     */
    @Override
    public boolean createOrUpdate(final MobileWatch mobileWatch) {
        LogUtil.i(TAG, "MobileWatchServiceImpl createOrUpdate() mobileWatch =" + mobileWatch);
        if (mobileWatch == null) {
            return true;
        }

        ConnectionSource connectionSource = mobileWatchDao.getDao().getConnectionSource();
        TransactionManager transactionManager = new TransactionManager(connectionSource);
        Callable<Boolean> callable = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                MobileWatch oldMobileWatch = getByMobileIdAndWatchId(mobileWatch.getMobileId(),
                        mobileWatch.getWatchId());
                if (oldMobileWatch == null) {
                    return mobileWatchDao.insert(mobileWatch);
                } else {
                    if (!mobileWatchDao.updateByMobileIdAndWatchId(mobileWatch)
                            && !mobileWatchDao.insert(mobileWatch)) {
                        return false;
                    }
                }
                return true;
            }
        };

        // ret stays false when callInTransaction throws; the SQLException is only logged, so
        // callers see a plain false, the same as a failed write.
        boolean ret = false;
        try {
            ret = transactionManager.callInTransaction(callable);
        } catch (SQLException e) {
            LogUtil.e(e);
        }
        return ret;
    }

    /**
     * Each element gets its own transaction and the loop stops at the first failure. Example: for
     * [a, b, c] where b fails, a stays committed, c is never tried and the result is false.
     */
    @Override
    public boolean createOrUpdate(List<MobileWatch> mobileWatches) {
        LogUtil.i(TAG, "MobileWatchServiceImpl createOrUpdate() mobileWatches =" + mobileWatches);
        if (mobileWatches == null) {
            return true;
        }
        for (MobileWatch mobileWatch : mobileWatches) {
            if (!createOrUpdate(mobileWatch)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same stop-at-first-failure loop without transactions, so a caller that wants all-or-nothing
     * behaviour has to wrap this call in its own transaction.
     */
    @Override
    public boolean createOrUpdateWithoutTransaction(List<MobileWatch> mobileWatches) {
        LogUtil.i(TAG, "MobileWatchServiceImpl createOrUpdateWithoutTransaction() mobileWatches =" + mobileWatches);
        if (mobileWatches == null) {
            return true;
        }
        for (MobileWatch mobileWatch : mobileWatches) {
            if (!createOrUpdateWithoutTransaction(mobileWatch)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Finds which watch owns a family chat dialog by parsing each row's imDialogIds JSON into
     * ImAccountInfo and comparing its family chat dialog id. Only rows of the signed-in phone are
     * scanned. Returns null for null input, when nobody is signed in, or when no row matches; the
     * first matching row wins.
     */
    @Override
    public String getWatchIdByDialogId(final Long familyChatDialogId, final Long mobileAccountId) {
        if (familyChatDialogId == null) {
            LogUtil.e("input familyChatDialogId is null.");
            return null;
        }
        List<MobileWatch> mobileWatchs = getMobileWatchs();
        if (null == mobileWatchs) {
            LogUtil.e("don't have only mobilewatch.");
            return null;
        }
        for (MobileWatch mobileWatch : mobileWatchs) {
            // AccountUtil's mobile id is the value compared here, so a row for another phone is
            // skipped even though getMobileWatchs already selected rows by the signed-in account.
            if (!mobileWatch.getMobileId().equals(AccountUtil.getMobileId(context))) {
                continue;
            }
            // A null result from JSONUtil just skips the row, because imAccountInfo is checked
            // before its id is compared.
            ImAccountInfo imAccountInfo = JSONUtil.fromJSON(mobileWatch.getImDialogIds(), ImAccountInfo.class);
            if (imAccountInfo != null && familyChatDialogId.equals(imAccountInfo.getFamilyChatDialogId())) {
                return mobileWatch.getWatchId();
            }
        }
        return null;
    }

    /**
     * Same scan as getWatchIdByDialogId but matching the watch's IM account id; the mobile id
     * filter uses the context passed in, while getMobileWatchs uses the service's own context.
     */
    @Override
    public String getWatchIdByWatchImAccountId(final Long imAccountId, Context context) {
        if (imAccountId == null) {
            LogUtil.e("input imAccountId is null.");
            return null;
        }
        List<MobileWatch> mobileWatchs = getMobileWatchs();
        if (null == mobileWatchs) {
            LogUtil.e("don't have only mobilewatch.");
            return null;
        }
        for (MobileWatch mobileWatch : mobileWatchs) {
            if (!mobileWatch.getMobileId().equals(AccountUtil.getMobileId(context))) {
                continue;
            }
            ImAccountInfo imAccountInfo = JSONUtil.fromJSON(mobileWatch.getImDialogIds(), ImAccountInfo.class);
            if (imAccountInfo != null && imAccountId.equals(imAccountInfo.getImAccountId())) {
                return mobileWatch.getWatchId();
            }
        }
        return null;
    }

    /**
     * Creates a guardian (SECOND) relation on the server, then stores the returned relation
     * locally. The listener hears success only if both steps succeed: a local write failure is
     * reported with a locally built CodeWapper, and a server error passes the server's code
     * through. Without a listener nothing is sent.
     */
    @Override
    public void createGuardian(@NonNull final String mobileId, @NonNull final String watchId,
                               @NonNull final String relation, final int role,
                               final OnCreateMobileWatchListener listener) {

        if (listener == null) {
            LogUtil.e("OnCreateMobileWatchListener is null");
            return;
        }

        MobileWatch mobileWatch = new MobileWatch();
        mobileWatch.setBindType(RelationType.SECOND);
        mobileWatch.setRelation(relation);
        mobileWatch.setWatchId(watchId);
        mobileWatch.setMobileId(mobileId);
        mobileWatch.setRole(role);

        // No observeOn is set here, so onNext, including the database write, runs on the thread
        // the request result is delivered on.
        requestMobileWatch(mobileWatch)
                .subscribe(new HttpSubscriber<MobileWatch>() {

                    @Override
                    public void onNext(MobileWatch mobileWatch) {
                        // This goes through the transactional createOrUpdate, so a relation the
                        // server already accepted can still fail locally and is then reported to
                        // the listener as a failure.
                        if (!MobileWatchServiceImpl.this.createOrUpdate(mobileWatch)) {
                            LogUtil.e("insert mobilewatch failed");
                            CodeWapper codeWapper = new CodeWapper(1008, 1, null);
                            listener.onFail(codeWapper);
                        } else {
                            listener.onSuccess(mobileWatch);
                        }

                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper code) {
                        listener.onFail(code);
                    }
                });
    }

    /**
     * Sends a FOURTH relation for the pair; nothing is written locally, and the listener, which
     * may be null, is checked and called on the main thread.
     */
    @Override
    public void refuseBindApply(@NonNull final String mobileId, @NonNull final String watchId,
                                @NonNull String relation, final OnCreateMobileWatchListener listener) {
        MobileWatch mobileWatch = new MobileWatch();
        mobileWatch.setBindType(RelationType.FOURTH);
        mobileWatch.setRelation(relation);
        mobileWatch.setWatchId(watchId);
        mobileWatch.setMobileId(mobileId);

        requestMobileWatch(mobileWatch)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<MobileWatch>() {
                    @Override
                    public void onNext(MobileWatch mobileWatch) {
                        super.onNext(mobileWatch);
                        if (listener == null) {
                            LogUtil.e("null listener");
                        } else {
                            listener.onSuccess(mobileWatch);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper code) {
                        super.onHttpError(exception, code);
                        if (listener == null) {
                            LogUtil.e("null listener");
                        } else {
                            listener.onFail(code);
                        }
                    }
                });
    }

    /**
     * Same FOURTH request as refuseBindApply, returned unsubscribed and without a main-thread
     * switch, so the caller decides where results are delivered.
     */
    @Override
    public Observable<MobileWatch> refuseBindApplyAsync(@NonNull String mobileId,
                                                        @NonNull String watchId,
                                                        @NonNull String relation) {
        MobileWatch mobileWatch = new MobileWatch();
        mobileWatch.setBindType(RelationType.FOURTH);
        mobileWatch.setRelation(relation);
        mobileWatch.setWatchId(watchId);
        mobileWatch.setMobileId(mobileId);

        return requestMobileWatch(mobileWatch);
    }

    /**
     * Observable form of createGuardian that performs only the server request; unlike
     * createGuardian, it does not store the returned relation locally.
     */
    @Override
    public Observable<MobileWatch> createGuardianAsync(@NonNull final String mobileId,
                                     @NonNull final String watchId,
                                     @NonNull final String relation,
                                     final int role) {
        MobileWatch mobileWatch = new MobileWatch();
        mobileWatch.setBindType(RelationType.SECOND);
        mobileWatch.setRelation(relation);
        mobileWatch.setWatchId(watchId);
        mobileWatch.setMobileId(mobileId);
        mobileWatch.setRole(role);

        return requestMobileWatch(mobileWatch);
    }

    /**
     * Creates an admin (FIRST) relation and also sends the system mode. The server reply goes
     * straight to the listener and, unlike createGuardian, is not written to the local table.
     */
    @Override
    public void createAdmin(@NonNull final String mobileId, @NonNull final String watchId,
                            @NonNull final String relation, final int role, final int systemMode,
                            final OnCreateMobileWatchListener listener) {

        if (listener == null) {
            LogUtil.e("OnCreateMobileWatchListener is null");
            return;
        }

        MobileWatch mobileWatch = new MobileWatch();
        mobileWatch.setBindType(RelationType.FIRST);
        mobileWatch.setRelation(relation);
        mobileWatch.setWatchId(watchId);
        mobileWatch.setMobileId(mobileId);
        mobileWatch.setSystemMode(systemMode);
        mobileWatch.setRole(role);
        requestMobileWatch(mobileWatch)
                .subscribe(new HttpSubscriber<MobileWatch>() {
                    @Override
                    public void onNext(MobileWatch mobileWatch) {
                        listener.onSuccess(mobileWatch);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper code) {
                        super.onHttpError(exception, code);
                        listener.onFail(code);
                    }
                });
    }

    /**
     * 绑定申请
     *
     * @param watchId  watchId
     * @param mobileId mobileId
     * @param relation 称谓
     * @param listener 结果listener
     */
    private void sendBindApply(final @NonNull String watchId, final @NonNull String mobileId,
                               final @NonNull String relation,
                               @NonNull final OnBindApplyListener listener) {

        // Builds a THIRD relation with role and system mode left unset; the server reply object is
        // discarded and the listener only gets a bare success.
        MobileWatch mobileWatch = new MobileWatch();

        mobileWatch.setBindType(RelationType.THIRD);
        mobileWatch.setMobileId(mobileId);
        mobileWatch.setWatchId(watchId);
        mobileWatch.setRelation(relation);

        requestMobileWatch(mobileWatch)
                .subscribe(new HttpSubscriber<MobileWatch>() {

                    @Override
                    public void onNext(MobileWatch mobileWatch) {
                        listener.onSuccess();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper code) {
                        listener.onFail(code);
                    }
                });

    }

    /**
     * Resolves the signed-in account first, then sends the THIRD request for it through
     * sendBindApply. A null account fails with a locally built code before any request is made; an
     * error while loading the account is passed to the listener as received.
     */
    @Override
    public void sendToBindApplyAsync(final String watchId, final String relation,
                                     final OnBindApplyListener listener) {
        if (listener == null) {
            LogUtil.e("OnBindApplyListener is null");
            return;
        }

        MobileServiceImpl.getInstance(context)
                .loadLoginedAsync()
                .subscribe(new HttpSubscriber<MobileAccount>() {

                    @Override
                    public void onNext(MobileAccount mobileAccount) {
                        if (mobileAccount == null) {
                            CodeWapper codeWapper = new CodeWapper(1009, 1, null);
                            listener.onFail(codeWapper);
                            return;
                        }
                        sendBindApply(watchId, mobileAccount.getMobileId(), relation, listener);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper code) {
                        listener.onFail(code);
                    }
                });
    }

    /**
     * Fetches every relation of a watch from the server and converts it; a null or empty server
     * list becomes a null emission rather than an empty list.
     */
    @Override
    public Observable<List<MobileWatch>> getAllMobileWatchesByWatchIdAsync(String watchId) {
        return mobileWatchHttpServiceProxy.getMobileWatchsByWatchId(watchId)
                .map(new Func1<List<NetMobileWatch>, List<MobileWatch>>() {
                    @Override
                    public List<MobileWatch> call(List<NetMobileWatch> netMobileWatches) {
                        return convert(netMobileWatches);
                    }

                    public List<MobileWatch> convert(List<NetMobileWatch> netMobileWatches) {
                        if (netMobileWatches == null || netMobileWatches.isEmpty()) {
                            return null;
                        }
                        return NetModelConvert.netMobileWatchListToMobileWatches(netMobileWatches);
                    }
                });
    }

    @Override
    public Observable<List<NetMobileWatch>> getAllNetMobileWatchesByWatchIdAsync(String watchId) {
        return null;
    }

    /**
     * Same fetch keyed by phone, but a null or empty server list throws NullPointerException
     * inside map, which reaches the subscriber as an error. Example: the server returns [], so the
     * subscriber gets onError, while getAllMobileWatchesByWatchIdAsync would emit null.
     */
    @Override
    public Observable<List<MobileWatch>> getAllMobileWatchesByMobileIdAsync(String mobileId) {
        return mobileWatchHttpServiceProxy.getMobileWatchsByMobileId(mobileId)
                .map(new Func1<List<NetMobileWatch>, List<MobileWatch>>() {
                    @Override
                    public List<MobileWatch> call(List<NetMobileWatch> netMobileWatches) {
                        return convert(netMobileWatches);
                    }

                    public List<MobileWatch> convert(List<NetMobileWatch> netMobileWatches) {
                        if (netMobileWatches == null || netMobileWatches.isEmpty()) {
                            throw new NullPointerException("getMobileWatchsByMobileId return null");
                        }
                        return NetModelConvert.netMobileWatchListToMobileWatches(netMobileWatches);
                    }
                });
    }

    /**
     * Shared send path for the create, bind and refuse requests. The relation is converted to its
     * network form as soon as this method is called, while the HTTP create call and the conversion
     * of the reply run only once subscribed, on an I/O thread.
     */
    private Observable<MobileWatch> requestMobileWatch(final MobileWatch mobileWatch) {
        NetMobileWatch netMobileWatch = NetModelConvert.mobileWatchToNetMobileWatch(mobileWatch);

        return mobileWatchHttpServiceProxy
                .create(netMobileWatch)
                .map(new Func1<NetMobileWatch, MobileWatch>() {
                    @Override
                    public MobileWatch call(NetMobileWatch netMobileWatch) {
                        return toMobileWatch(netMobileWatch);
                    }

                    private MobileWatch toMobileWatch(NetMobileWatch netMobileWatch) {
                        return NetModelConvert.netMobileWatchToMobileWatch(netMobileWatch);
                    }
                }).subscribeOn(Schedulers.io());
    }

    /**
     * 过滤关联关系列表 过滤出绑定和管理员身份的关联关系
     *
     * @param mobileWatches 关联关系列表
     * @return 被绑定和管理身份的关联关系列表
     */
    public static List<MobileWatch> filterBoundWatches(List<MobileWatch> mobileWatches) {
        // Always returns a new list, empty for null input, so callers can iterate without a null
        // check. Every element must carry a bind type, because equals is called on it.
        List<MobileWatch> boundMobileWatches = new ArrayList<>();
        if (mobileWatches == null) {
            return boundMobileWatches;
        }
        for (MobileWatch mobileWatch : mobileWatches) {
            if (mobileWatch.getBindType().equals(RelationType.FIRST)
                    || mobileWatch.getBindType().equals(RelationType.SECOND)) {
                boundMobileWatches.add(mobileWatch);
            }
        }
        return boundMobileWatches;
    }

    /**
     * 过滤出管理员身份的关联关系
     *
     * @param mobileWatches 关联关系列表
     * @return 管理员身份的关联关系列表，输入为 null 时为空列表
     */
    public static List<MobileWatch> filterAdminWatches(List<MobileWatch> mobileWatches) {
        // Comparing from the constant side means a row whose bind type is null is simply skipped
        // here.
        List<MobileWatch> adminMobileWatches = new ArrayList<>();
        if (mobileWatches == null) {
            return adminMobileWatches;
        }
        for (MobileWatch mobileWatch : mobileWatches) {
            if (RelationType.FIRST.equals(mobileWatch.getBindType())) {
                adminMobileWatches.add(mobileWatch);
            }
        }
        return adminMobileWatches;
    }

    /**
     * 在关联关系列表中查找返回指定手机用户的关联关系
     *
     * @param mobileWatches 关联关系列表
     * @param mobileId      手机唯一id
     * @return 指定用户的关联关系
     */
    public static MobileWatch findByMobileId(List<MobileWatch> mobileWatches, String mobileId) {
        // The first match wins; a later row with the same mobile id is never returned.
        if (mobileWatches == null || mobileId == null) {
            return null;
        }
        for (MobileWatch mobileWatch : mobileWatches) {
            if (mobileId.equals(mobileWatch.getMobileId())) {
                return mobileWatch;
            }
        }
        return null;
    }

    /**
     * 在关联关系列表中查找返回指定管理员的关联关系
     *
     * @param mobileWatches 关联关系列表
     * @return 管理员
     */
    public static MobileWatch findAdmin(List<MobileWatch> mobileWatches) {
        // Returns the first FIRST row; if a list held two, the later one is ignored.
        if (mobileWatches == null) {
            return null;
        }
        for (MobileWatch mobileWatch : mobileWatches) {
            if (mobileWatch.getBindType().equals(RelationType.FIRST)) {
                return mobileWatch;
            }
        }
        return null;
    }

    /**
     * Asks the server to delete the relation, then clears local data through dealUnBind before the
     * result reaches the main thread. On success the listener fires first and
     * AccountEventManager.dealUnBindWatch right after; a false from dealUnBind becomes a locally
     * built failure code.
     */
    @Override
    public void unbind(@NonNull String mobileWatchId, final @NonNull String watchId, final @NonNull String mobileId,
                       final IAccountInfoService.OnDeleteMobileWatchListener listener) {
        if (listener == null) {
            LogUtil.e("OnDeleteMobileWatchListener is null");
            return;
        }
        mobileWatchHttpServiceProxy.unBind(mobileWatchId)
                .map(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        // dealUnBind runs in map, upstream of observeOn, so the local cleanup is
                        // finished before the result is handed to the main thread.
                        return dealUnBind(watchId, mobileId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Boolean>() {

                    @Override
                    public void onNext(Boolean result) {
                        if (result) {
                            listener.onSuccess();
                            AccountEventManager.dealUnBindWatch(context, watchId);
                        } else {
                            listener.onFail(new CodeWapper(1001, 1, null));
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper code) {
                        super.onHttpError(exception, code);
                        listener.onFail(code);
                    }
                });
    }

    /**
     * Local half of an unbind, and it needs a signed-in account: without one it returns false and
     * touches nothing. Otherwise it resets the watch's received message count, deletes the pair's
     * relation and refreshes the watch dialogs. If the unbound phone is the signed-in one, its
     * dialog, the watch record and module switches go too; otherwise only that guardian's dialog
     * account is removed. Contacts for the pair are removed in both cases.
     */
    @Override
    public boolean dealUnBind(@NonNull String watchId, @NonNull String mobileId) {

        MobileAccount account = MobileServiceImpl.getInstance(this.context).loadLogined();
        if (account == null) {
            LogUtil.e(TAG, "unbind(), don't have logined mobile account.");
            return false;
        }

        //关联关系删除
        LogUtil.e("dealUnBind watchId:" + watchId);
        ReceivedMsgManager.resetTargetWatchMsgCount(context, watchId);
        // The delete result is ignored; once an account is signed in, dealUnBind returns true
        // whatever the individual deletes report.
        this.deleteByMobileIdAndWatchId(mobileId, watchId);
        WeiChatHandler.refreshWatchDialogs(context);
        //如果解绑的是当前登录账号，要删除会话、手表信息、模块开关等
        if (account.getMobileId().equals(mobileId)) {
            //清除会话信息
            DialogServiceImpl.getInstance(context).clearDialog(mobileId, watchId);
            //删除儿童手表账号信息
            WatchServiceImpl.getInstance(context).deleteByWatchId(watchId);
            //删除手表系统模块信息
            ModuleSwitchApi.deleteModuleSwitchByWatchId(watchId);
        } else {//如果不是当前登录账号，删除该监护人的会话账号信息
            DialogAccountServiceImpl.getInstance(context).deleteDialogAccount(mobileId, watchId);
        }
        //无论是不是当前登录账号都要删除联系人信息
        ContactApi.deleteContactWhenUnbind(context, mobileId, watchId);
        return true;
    }

    /**
     * After the server accepts the transfer, swaps roles locally: the old admin's row becomes
     * SECOND and the guardian's becomes FIRST, each written through a MobileWatch holding only ids
     * and bind type. Contact types are swapped only when both contacts are found; if either is
     * missing, the relation rows still change and the listener still hears success.
     */
    @Override
    public void changeAdmin(final ChangeAdmin changeAdmin, final IAccountInfoService.OnChangeAdminListener listener) {
        if (listener == null) {
            LogUtil.e("OnChangeAdminListener is null");
            return;
        }


        // No scheduler is set, so the relation and contact updates in onNext run on the thread the
        // proxy delivers its result on.
        mobileWatchHttpServiceProxy.changeAdmin(changeAdmin)
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        //将老管理员修改成普通监护人
                        MobileWatch oldAdmin = new MobileWatch();
                        oldAdmin.setMobileId(changeAdmin.getAdminId());
                        oldAdmin.setWatchId(changeAdmin.getWatchId());
                        oldAdmin.setBindType(RelationType.SECOND);

                        mobileWatchDao.updateByMobileIdAndWatchId(oldAdmin);
                        //将老监护人改成管理员
                        MobileWatch newAdmin = new MobileWatch();
                        newAdmin.setMobileId(changeAdmin.getGuardianId());
                        newAdmin.setWatchId(changeAdmin.getWatchId());
                        newAdmin.setBindType(RelationType.FIRST);

                        mobileWatchDao.updateByMobileIdAndWatchId(newAdmin);
                        //将联系人表更新
                        DbContact dbContact = ContactApi.queryByMobileIdAndWatchId(context, changeAdmin.getAdminId(), changeAdmin.getWatchId());
                        DbContact guardianCon = ContactApi.queryByMobileIdAndWatchId(context, changeAdmin.getGuardianId(), changeAdmin.getWatchId());

                        if (dbContact != null && guardianCon != null) {
                            // The old admin's contact takes the _2 types and the guardian's the _1
                            // types, matching the SECOND and FIRST swap made on the relation rows
                            // above.
                            dbContact.setContactType(AutoCallConstants.ContactType.CONTACT_TYPE_2);
                            dbContact.setMobileWatchType(AutoCallConstants.MobileWatchType.MOBILE_WATCH_TYPE_2);

                            guardianCon.setContactType(AutoCallConstants.ContactType.CONTACT_TYPE_1);
                            guardianCon.setMobileWatchType(AutoCallConstants.MobileWatchType.MOBILE_WATCH_TYPE_1);

                            ContactApi.updateByMobileWatchId(context, dbContact);
                            ContactApi.updateByMobileWatchId(context, guardianCon);
                        } else {
                            LogUtil.i("change admin happen oldAdmin or newAdmin is null");
                        }
                        listener.onSuccess();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper code) {
                        listener.onFail(code);
                    }
                });
    }

    /**
     * Transfers admin to the guardian and removes the old admin from the watch. Order after server
     * success: clear the old admin's dialog, promote the guardian to FIRST, delete the old admin's
     * relation, delete the watch record, then notify the listener and finally AccountEventManager.
     */
    @Override
    public void changeAdminAndDeleteSelf(final ChangeAdmin changeAdmin, final IAccountInfoService.OnChangeAdminListener listener) {
        if (listener == null) {
            LogUtil.e("OnChangeAdminListener is null");
            return;
        }
        LogUtil.i("dev，转让管理员：" + JSONUtil.toJSON(changeAdmin));
        mobileWatchHttpServiceProxy.changeAdminAndDeleteSelf(changeAdmin)
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        //清除会话信息
                        DialogServiceImpl.getInstance(context)
                                .clearDialog(changeAdmin.getAdminId(), changeAdmin.getWatchId());

                        //将新管理员修改成管理员
                        MobileWatch newAdmin = new MobileWatch();
                        newAdmin.setMobileId(changeAdmin.getGuardianId());
                        newAdmin.setWatchId(changeAdmin.getWatchId());
                        newAdmin.setBindType(RelationType.FIRST);
                        mobileWatchDao.updateByMobileIdAndWatchId(newAdmin);

                        //将老管理员关联关系删除
                        deleteByMobileIdAndWatchId(changeAdmin.getAdminId(),
                                changeAdmin.getWatchId());
                        //将手表信息删除
                        WatchServiceImpl.getInstance(context)
                                .deleteByWatchId(changeAdmin.getWatchId());

                        listener.onSuccess();

                        // Fired after onSuccess, so the listener's code runs before the unbind
                        // handling in AccountEventManager.
                        AccountEventManager.dealUnBindWatch(context, changeAdmin.getWatchId());

                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper code) {
                        listener.onFail(code);
                    }
                });
    }

    /**
     * Deletes the watch's family on the server, then locally clears the signed-in phone's dialog
     * for it, skipped if nobody is signed in, along with every relation row of the watch, the
     * watch record and its class modes, before the listener and AccountEventManager are told.
     */
    @Override
    public void dismissFamily(final String watchId, final IAccountInfoService.OnDismissFamilyListener listener) {
        LogUtil.i("dev，解散家庭圈：" + watchId);
        mobileWatchHttpServiceProxy.deleteFamily(watchId)
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // The account is loaded synchronously inside onNext, so the cleared dialog
                        // belongs to whoever is signed in when the reply arrives, not when the
                        // request was sent.
                        MobileAccount account = MobileServiceImpl.getInstance(context).loadLogined();
                        if (account != null) {
                            DialogServiceImpl.getInstance(context).clearDialog(account.getMobileId(), watchId);

                        }
                        //删除关联关系
                        deleteByWatchId(watchId);
                        //将手表信息删除
                        WatchServiceImpl.getInstance(context).deleteByWatchId(watchId);
                        //删除上课模式
                        ClassModeServiceImpl.getClassModeService(context).deleteAllClassMode(watchId);
                        listener.onSuccess();
                        AccountEventManager.dealUnBindWatch(context, watchId);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper code) {
                        listener.onFail(code);
                    }
                });
    }

    /**
     * Sends the changed relation to the server; on success it copies the relation value as the
     * salutation, plus the role, into the contact found by mobile watch id. The contact update
     * runs only when a listener is given, so with a null listener the server changes but the local
     * contact does not.
     */
    @Override
    public void updateMobileWatch(final MobileWatch mobileWatch, final OnUpdateMobileWatchListener listener) {
        NetMobileWatch netMobileWatch = NetModelConvert.mobileWatchToNetMobileWatch(mobileWatch);
        mobileWatchHttpServiceProxy.update(netMobileWatch)
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (listener != null) {
                            DbContact dbContact = ContactApi.queryByMobileWatchId(context,
                                    mobileWatch.getMobileWatchId());
                            dbContact.setSalutation(mobileWatch.getRelation());
                            dbContact.setRole(mobileWatch.getRole());
                            ContactApi.updateByMobileWatchId(context, dbContact);
                            listener.onSuccess(mobileWatch);
                        }

                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper code) {
                        if (listener != null) {
                            listener.onFail(code);
                        }
                    }
                });
    }

    /**
     * Admin means bind type FIRST; null input gives false.
     */
    @Override
    public boolean isAdmin(MobileWatch mobileWatch) {
        if (mobileWatch == null) {
            return false;
        }
        if (mobileWatch.getBindType().equals(RelationType.FIRST)) {
            return true;
        }
        return false;
    }

    /**
     * False when nobody is signed in; otherwise decided by isBindWatch for the signed-in mobile
     * id.
     */
    @Override
    public boolean isBindWatch() {
        MobileAccount mobileAccount = MobileServiceImpl.getInstance(context).loadLogined();
        if (mobileAccount == null) {
            return false;
        }

        return isBindWatch(mobileAccount.getMobileId());
    }

    /**
     * True as soon as one of the phone's rows is FIRST or SECOND; rows of any other bind type,
     * such as THIRD from sendBindApply or FOURTH from refuseBindApply, do not count, and no rows
     * means false.
     */
    @Override
    public boolean isBindWatch(@NonNull String mobileId) {

        List<MobileWatch> mobileWatchList = getByMobileId(mobileId);
        if (mobileWatchList == null || mobileWatchList.size() == 0) {
            return false;
        }

        for (MobileWatch tmp : mobileWatchList) {
            if (tmp.getBindType().equals(RelationType.FIRST)
                    || tmp.getBindType().equals(RelationType.SECOND)) {
                return true;
            }
        }

        return false;
    }
}

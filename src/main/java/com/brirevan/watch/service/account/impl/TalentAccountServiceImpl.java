/*
 * Serves talent account data from two sources: network calls through TalentAccountHttpServiceProxy
 * and a local cache through DBTalentAccountDao. Network and read methods hand back the proxy's or
 * DAO's Observable unchanged, so the caller chooses threading and handles errors. Write methods
 * subscribe internally and only log the outcome, returning nothing to the caller. The class holds
 * no state besides the two helpers built once in the constructor.
 */
package com.brirevan.watch.service.account.impl;

import android.content.Context;
import android.util.Log;

import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.account.talent.bean.DBTalentAccount;
import com.brirevan.watch.dao.account.talent.dao.DBTalentAccountDao;
import com.brirevan.watch.net.watch.bean.account.talent.TalentAccountBean;
import com.brirevan.watch.net.watch.bean.account.talent.TalentAccountChangeWatchRequestBean;
import com.brirevan.watch.net.watch.bean.account.talent.TalentAccountUpdateGeniusIconRequestBean;
import com.brirevan.watch.net.watch.http.account.TalentAccountHttpServiceProxy;
import com.brirevan.watch.service.account.ITalentAccountService;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 天才号相关业务处理类
 */
public class TalentAccountServiceImpl extends BusinessService implements ITalentAccountService {

    private static final String TAG = "TalentAccountServiceImpl";

    /**
     * Callers get the instance from ServiceFactory, keyed by this class, rather than constructing
     * it, since the constructor is private; the result is cast to ITalentAccountService.
     */
    public static ITalentAccountService getService(Context context) {
        return (ITalentAccountService) ServiceFactory.getBusinessService(context, TalentAccountServiceImpl.class);
    }

    private final TalentAccountHttpServiceProxy httpServiceProxy;
    private DBTalentAccountDao dbTalentAccountDao;

    /**
     * Both helpers are created from the same context that is passed to BusinessService.
     */
    private TalentAccountServiceImpl(Context context) {
        super(context);
        httpServiceProxy = new TalentAccountHttpServiceProxy(context);
        dbTalentAccountDao = new DBTalentAccountDao(context);
    }

    @Override
    public Observable<List<TalentAccountBean>> loadTalentAccountListFromNet() {
        // Network results are returned to the caller only; nothing here writes them to the
        // database, so a caller that wants them cached must call one of the cache methods itself.
        return httpServiceProxy.getTalentAccountList();
    }

    @Override
    public Observable<TalentAccountBean> loadTalentAccountDetailsFromNetByGeniusId(String geniusId) {
        return httpServiceProxy.loadTalentAccountDetailsFromNetByGeniusId(geniusId);
    }

    @Override
    public Observable<TalentAccountBean> loadTalentAccountDetailsFromNetByWatchId(String talentWatch) {
        return httpServiceProxy.loadTalentAccountDetailsFromNetByWatchId(talentWatch);
    }
    /**
     * These methods return a raw Observable, so the type of the emitted item is not checked at
     * compile time and callers must cast it.
     */
    @Override
    public Observable deleteTalentAccountByNet(String geniusId) {
        return httpServiceProxy.deleteTalentAccount(geniusId);
    }

    @Override
    public Observable changeTalentAccount(TalentAccountChangeWatchRequestBean requestBean) {
        return httpServiceProxy.changeTalentAccount(requestBean);
    }

    @Override
    public Observable updateTalentAccountGeniusIcon(TalentAccountUpdateGeniusIconRequestBean updateGeniusIcon) {
        return httpServiceProxy.updateTalentAccountGeniusIcon(updateGeniusIcon);
    }

    @Override
    public void deleteTalentAccountFromDb(String geniusId) {
        // Fire-and-forget: the caller gets no result, and success, a false result and exceptions
        // are only logged. Without the error Action1, an error from the DAO's Observable would
        // raise OnErrorNotImplementedException in RxJava 1 instead of being logged.
        dbTalentAccountDao.deleteByGeniusIdSync(geniusId)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        LogUtil.d(TAG, "deleteTalentAccountFromDb() 删除天才号" + (aBoolean ? "成功" : "失败"));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(TAG, "deleteTalentAccountFromDb() 删除天才号"
                                + ",出现异常！" + Log.getStackTraceString(throwable));
                    }
                });
    }

    @Override
    public void updateDBTalent(DBTalentAccount dbTalentAccount) {
        // Performs the same upsert as cacheTalentAccountBeanToDB; the two differ only in their log
        // text.
        dbTalentAccountDao.updateOrInsertObser(dbTalentAccount)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        LogUtil.d(TAG, "updateTalent() 更新天才号"
                                + (aBoolean ? "成功" : "失败"));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(TAG, "updateTalent() 更新天才号"
                                + ",出现异常！" + Log.getStackTraceString(throwable));
                    }
                });
    }

    @Override
    public void cacheTalentAccountBeanListToDB(final List<DBTalentAccount> dbTalentAccountList) {
        // clearTableData runs right here, while the chain is being built and before subscribe, on
        // the caller's thread. With no scheduler anywhere in the chain, the batch insert in map
        // also runs synchronously on that thread.
        Observable.just(dbTalentAccountDao.clearTableData())
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        // The insert is skipped when clearing fails, so the new list is never
                        // added on top of rows that were not removed. The false result then flows
                        // on and is logged as a failed add.
                        if (aBoolean) {
                            LogUtil.d(TAG, "cacheTalentAccountBeanListToDB() 清空数据库成功，现在重新插入天才号列表 ");
                            return dbTalentAccountDao.insertDBTalentAccountForBatch(dbTalentAccountList);
                        } else {
                            LogUtil.e(TAG, "cacheTalentAccountBeanListToDB() 清空数据库失败，现在不更新天才号列表了 ");
                            return false;
                        }
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean b) {
                        if (b) {
                            LogUtil.d(TAG, "cacheTalentAccountBeanListToDB() 添加列表成功！");
                        } else {
                            LogUtil.w(TAG, "cacheTalentAccountBeanListToDB() 添加列表失败！");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(TAG, "cacheTalentAccountBeanListToDB() 添加列表失败"
                                + ",出现异常！" + Log.getStackTraceString(throwable));
                    }
                });
    }

    @Override
    public void cacheTalentAccountBeanToDB(DBTalentAccount dbTalentAccount) {
        // A false result from the upsert is logged as a warning and an exception as an error;
        // neither is passed back to the caller.
        dbTalentAccountDao.updateOrInsertObser(dbTalentAccount)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean b) {
                        if (b) {
                            LogUtil.d(TAG, "cacheTalentAccountBeanToDB() 添加或者更新 成功！");
                        } else {
                            LogUtil.w(TAG, "cacheTalentAccountBeanToDB() 添加或者更新 失败！");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(TAG, "cacheTalentAccountBeanToDB() 添加或者更新失败"
                                + ",出现异常！" + Log.getStackTraceString(throwable));
                    }
                });
    }

    @Override
    public Observable<List<DBTalentAccount>> loadTalentAccountBeanListFromDB() {
        // Read methods return the DAO's Observable directly; which thread the query runs on is
        // left to the DAO and the subscriber.
        return dbTalentAccountDao.queryAllDBTalentAccountSync();
    }

    @Override
    public Observable<DBTalentAccount> loadTalentAccountBeanFromDBByWatchId(String watchId) {
        return dbTalentAccountDao.queryDBTalentAccountByWatchIdSync(watchId);
    }

    @Override
    public Observable<DBTalentAccount> loadTalentAccountBeanFromDBByGeniusId(String talentGeniusId) {
        return dbTalentAccountDao.queryDBTalentAccountByGeniusIdSync(talentGeniusId);
    }
}

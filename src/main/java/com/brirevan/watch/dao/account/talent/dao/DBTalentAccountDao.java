/*
 * Data access for talent_account rows in the shared "encrypted_watch_3.db" file, built on
 * OrmLiteDao. Each lookup and delete pairs its key with relatedMobileId, taken from StateManager's
 * logged-in mobile account, so only rows of the current login are seen. The methods named with
 * Sync return Observables that wrap the matching blocking method in Observable.just().map() and
 * run it on Schedulers.io() once subscribed. insertOrUpdateDBTalentAccount reuses the scoped
 * genius-id lookup to choose between insert and update.
 */
package com.brirevan.watch.dao.account.talent.dao;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.data.common.util.ThreadUtil;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.account.talent.bean.DBTalentAccount;
import com.brirevan.watch.service.account.StateManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DBTalentAccountDao extends OrmLiteDao<DBTalentAccount> {

    public DBTalentAccountDao(final Context context) {
        // Opens the same database file as WatchAccountDao.
        super(DBTalentAccount.class, "encrypted_watch_3.db");
    }

    public Observable<Boolean> deleteByGeniusIdSync(final String geniusId) {
        // An empty or null geniusId returns null instead of an Observable, so callers must check
        // the result before subscribing.
        if (TextUtils.isEmpty(geniusId)) {
            return null;
        }

        return Observable.just(geniusId)
            .map(new Func1<String, Boolean>() {
                @Override
                public Boolean call(final String geniusId) {
                    return deleteByGeniusId(geniusId);
                }
            })
            .subscribeOn(Schedulers.io());
    }

    /**
     * A row is deleted only when both its id and its relatedMobileId match, so deleting a genius
     * id stored under another mobile account does nothing here.
     */
    private Boolean deleteByGeniusId(final String geniusId) {
        Map<String, Object> deleteKey = new HashMap<>();
        deleteKey.put("id", geniusId);
        deleteKey.put("relatedMobileId", StateManager.getInstance().getLoginedMobileAccount(XtcApplication.getContext()).getMobileId());
        return super.deleteByColumnName(deleteKey);
    }


    public Observable<Boolean> updateOrInsertObser(final DBTalentAccount dbTalentAccount) {
        return Observable.just(dbTalentAccount)
            .map(new Func1<DBTalentAccount, Boolean>() {
                @Override
                public Boolean call(final DBTalentAccount dbTalentAccount) {
                    // A null entity is emitted as a null Boolean rather than false, so subscribers
                    // must handle null.
                    if (dbTalentAccount == null) {
                        return null;
                    }
                    return insertOrUpdateDBTalentAccount(dbTalentAccount);
                }
            })
            .subscribeOn(Schedulers.io());
    }

    private boolean insertOrUpdateDBTalentAccount(final DBTalentAccount dbTalentAccount) {
        if (dbTalentAccount == null) {
            return false;
        }
        ThreadUtil.throwExceptionInMainThread();

        boolean result = false;

        // The insert-or-update choice rests on this scoped lookup. A missing row goes to insert()
        // and an existing row goes to update(); the check and the write are two separate calls.
        DBTalentAccount dbTalenAccountInDatabase = queryDBTalentAccountByGeniusId(dbTalentAccount.getId());
        if (dbTalenAccountInDatabase == null) {
            result = insert(dbTalentAccount);
        } else {
            result = update(dbTalentAccount);
        }

        LogUtil.i("insert or update DBTalentAccount , result = " + result);

        return result;
    }


    /**
     * The whole list travels as a single emission and is written in one insertForBatch call, not
     * item by item.
     */
    public Observable<Boolean> insertDBTalentAccountForBatchSync(final List<DBTalentAccount> entities) {
        return Observable.just(entities)
            .map(new Func1<List<DBTalentAccount>, Boolean>() {
                @Override
                public Boolean call(final List<DBTalentAccount> dbTalentAccountList) {
                    return insertForBatch(dbTalentAccountList);
                }
            })
            .subscribeOn(Schedulers.io());
    }

    /**
     * Blocking form that runs on the caller's thread.
     */
    public boolean insertDBTalentAccountForBatch(final List<DBTalentAccount> list) {
        return super.insertForBatch(list);
    }


    public Observable<DBTalentAccount> queryDBTalentAccountByWatchIdSync(final String watchId) {
        return Observable.just(watchId)
            .map(new Func1<String, DBTalentAccount>() {
                @Override
                public DBTalentAccount call(final String watchId) {
                    return queryDBTalentAccountByWatchId(watchId);
                }
            })
            .subscribeOn(Schedulers.io());
    }

    /**
     * Returns the first row matching both the watchId and the current login's mobileId.
     */
    public DBTalentAccount queryDBTalentAccountByWatchId(final String watchId) {
        Map<String, Object> query = new HashMap<>();
        query.put("watchId", watchId);
        query.put("relatedMobileId", StateManager.getInstance().getLoginedMobileAccount(XtcApplication.getContext()).getMobileId());
        return super.queryForFirst(query);
    }


    public Observable<DBTalentAccount> queryDBTalentAccountByGeniusIdSync(final String geniusId) {
        return Observable.just(geniusId)
            .map(new Func1<String, DBTalentAccount>() {
                @Override
                public DBTalentAccount call(final String geniusId) {
                    return queryDBTalentAccountByGeniusId(geniusId);
                }
            })
            .subscribeOn(Schedulers.io());
    }

    public DBTalentAccount queryDBTalentAccountByGeniusId(final String geniusId) {
        Map<String, Object> query = new HashMap<>();
        query.put("id", geniusId);
        query.put("relatedMobileId", StateManager.getInstance().getLoginedMobileAccount(XtcApplication.getContext()).getMobileId());
        return super.queryForFirst(query);
    }


    public Observable<List<DBTalentAccount>> queryAllDBTalentAccountSync() {
        // The emitted string is only a trigger for map() and is never read.
        return Observable.just("")
            .map(new Func1<String, List<DBTalentAccount>>() {
                @Override
                public List<DBTalentAccount> call(final String s) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("relatedMobileId", StateManager.getInstance().getLoginedMobileAccount(XtcApplication.getContext()).getMobileId());
                    // Qualified super is needed because inside the anonymous Func1 a bare super
                    // would refer to that class's own parent rather than OrmLiteDao.
                    return DBTalentAccountDao.super.queryByColumnName(map);
                }
            })
            .subscribeOn(Schedulers.io());
    }

}

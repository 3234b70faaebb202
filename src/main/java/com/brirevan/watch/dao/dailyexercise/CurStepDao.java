/*
 * Stores the watch's current step record and wraps OrmLiteDao in two layers: synchronous insert,
 * delete, update and lookup methods keyed on the watchId column, and listener-based variants of
 * the same operations. Each listener method wraps its argument in Observable.just and maps it
 * through a matching Func1 factory that calls the synchronous method. That work runs on the Rx io
 * scheduler and the result is delivered on the Android main thread. A true result or a non-null
 * record becomes DbListenerUtil.onSuccess, while false or null becomes onFail with a formatted
 * message. A Throwable raised in the chain is only logged, and the listener receives no callback
 * for it.
 */
package com.brirevan.watch.dao.dailyexercise;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.data.common.database.DbListenerUtil;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 当前步数存储数据库dao
 */
public class CurStepDao extends OrmLiteDao<DbCurStep> {

    public CurStepDao(Context context) {
        // Binds this DAO to the DbCurStep table in the database file encrypted_watch_3.db, the
        // same file name the other daily-exercise DAOs pass.
        super(DbCurStep.class, "encrypted_watch_3.db");
    }


    /**
     * 插入一条步数信息
     *
     * @param dbCurStep 当前步数信息
     * @param listener 回调
     */
    public void insert(final DbCurStep dbCurStep, final OnDbListener listener) {

        // subscribeOn moves the map, and with it the database write, onto the io scheduler, and
        // observeOn hands the Boolean to the main thread. A null dbCurStep is not rejected here:
        // it flows into insertFunc, which yields false, so the listener receives onFail.
        Observable.just(dbCurStep).map(insertFunc()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isOk) {
                        // isOk is built with && in insertFunc, so it is never null and the
                        // auto-unboxing here cannot throw.
                        if (isOk) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            // %s is filled from the record's toString, so the failure text shows
                            // whatever DbCurStep prints, or "null" for a null record.
                            String msg = String.format("insert curStep :%s is fail" , dbCurStep);
                            DbListenerUtil.onFail(listener , msg);
                        }
                    }
                } , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only logs the error: neither onSuccess nor onFail is called, so a caller
                        // waiting on the listener gets no answer when the chain throws.
                        LogUtil.e(throwable);

                    }
                });

    }

    /**
     * Returns a new Func1 on each call, and the null check short-circuits before the synchronous
     * insert is reached, e.g. null gives false and a record gives the result of insert(DbCurStep).
     */
    public Func1<DbCurStep, Boolean> insertFunc() {
        return new Func1<DbCurStep, Boolean>() {
            @Override
            public Boolean call(DbCurStep dbCurStep) {
                return dbCurStep != null && insert(dbCurStep);
            }

        };
    }


    /**
     * 通过watchId删除一条当前步数信息
     *
     * @param watchId 步数表中的watchId
     * @param listener 回调
     */
    public void delete(final String watchId, final OnDbListener listener) {

        // Null or empty ids are rejected on the caller's thread before anything is scheduled, so
        // this surfaces as a thrown exception rather than as onFail.
        if (TextUtils.isEmpty(watchId)) {
            throw new IllegalArgumentException();
        }

        // Same threading as insert: the row removal runs on io and its Boolean reaches the
        // listener on the main thread.
        Observable.just(watchId).map(deleteFunc()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isOk) {
                        if (isOk) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            String msg = String.format("delete curStep by watchId: %s is fail" ,
                                    watchId);
                            DbListenerUtil.onFail(listener , msg);
                        }
                    }
                } ,
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(throwable);
                    }
                });

    }

    /**
     * Repeats the emptiness check so the function also holds when used in other chains: an empty
     * id maps to false without touching the database.
     */
    public Func1<String, Boolean> deleteFunc() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String watchId) {
                return !TextUtils.isEmpty(watchId) && delete(watchId);
            }
        };
    }


    /**
     * 更新当前步数信息
     *
     * @param step 当前步数信息
     * @param listener 回调
     */
    public void update(final DbCurStep step, final OnDbListener listener) {
        // Unlike delete and searchCurStep there is no upfront argument check; a null step becomes
        // false in updateFunc and is reported through onFail.
        Observable.just(step).map(updateFunc()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isOk) {
                        if (isOk) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            String msg = String.format("update curstep :%s is fail" , step);
                            DbListenerUtil.onFail(listener , msg);
                        }
                    }
                } , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(throwable);

                    }
                });
    }

    /**
     * Maps a null record to false before update(DbCurStep) runs, otherwise returns that method's
     * result.
     */
    public Func1<DbCurStep, Boolean> updateFunc() {
        return new Func1<DbCurStep, Boolean>() {
            @Override
            public Boolean call(DbCurStep dbCurStep) {
                return dbCurStep != null && update(dbCurStep);
            }
        };
    }


    /**
     * 根据watchid查找当前步数
     *
     * @param watchId 步数表中的watchId
     * @param listener 回调
     */
    public void searchCurStep(final String watchId, final OnGetDbListener<DbCurStep> listener) {

        // The same guard as delete: an empty id throws here instead of reaching the listener.
        if (TextUtils.isEmpty(watchId)) {
            throw new IllegalArgumentException();
        }

        // A found row goes to onSuccess together with the record; a null lookup result is reported
        // as onFail, so "no row for this watch" counts as a failure.
        Observable.just(watchId).map(searchCurStepFunc()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<DbCurStep>() {
                     @Override
                     public void call(DbCurStep step) {
                         if (step != null) {
                             DbListenerUtil.onSuccess(listener , step);
                         } else {
                             String msg = String.format("search CurStep by watchId:%s fail." ,
                                     watchId);
                             DbListenerUtil.onFail(listener , msg);
                         }
                     }
                 } ,
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                LogUtil.e(throwable);
                            }
                        });
    }

    /**
     * An empty id maps to null, which the subscriber above turns into onFail; any other id is
     * passed to searchCurStep(String).
     */
    public Func1<String, DbCurStep> searchCurStepFunc() {
        return new Func1<String, DbCurStep>() {
            @Override
            public DbCurStep call(String watchId) {
                return TextUtils.isEmpty(watchId) ? null : searchCurStep(watchId);
            }
        };
    }


    /**
     * 根据watchid查找当前步数是否存在
     * @param watchId 手表id
     * @param listener 回调
     */
    public void searchCurStepIsCrted(final String watchId, final
    OnGetDbListener<DbCurStep> listener) {

        if (TextUtils.isEmpty(watchId)) {
            throw new IllegalArgumentException();
        }

        // Same flow as searchCurStep, but it calls searchCurStepIsCrted(String); a non-null record
        // here means a current-step row already exists for the watch.
        Observable.just(watchId).map(searchCurStepIsCrtedFunc()).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                new Action1<DbCurStep>() {
                    @Override
                    public void call(DbCurStep dbCurStep) {
                        if (null != dbCurStep) {
                            DbListenerUtil.onSuccess(listener , dbCurStep);
                        } else {
                            String msg = String.format("search CurStep is crted by watchId:%s fail" +
                                    "." , watchId);
                            DbListenerUtil.onFail(listener , msg);
                        }
                    }
                } , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(throwable);
                    }
                });
    }

    /**
     * Returns null for an empty id, otherwise the result of the synchronous existence lookup.
     */
    public Func1<String, DbCurStep> searchCurStepIsCrtedFunc() {
        return new Func1<String, DbCurStep>() {
            @Override
            public DbCurStep call(String watchId) {
                return TextUtils.isEmpty(watchId)?null:searchCurStepIsCrted(watchId);
            }
        };
    }


    /**
     * Delegates straight to OrmLiteDao.insert with no null check of its own; insertFunc performs
     * that check before calling here.
     */
    @Override
    public boolean insert(DbCurStep dbCurStep) {
        return super.insert(dbCurStep);
    }

    /**
     * Removes the rows whose watchId column equals the id and returns false for null without
     * querying. An empty string is not filtered here, only in deleteFunc and the listener-based
     * delete.
     */
    public boolean delete(String watchId) {

        if (watchId == null) {
            return false;
        }
        return super.deleteByColumnName("watchId" , watchId);
    }

    /**
     * Returns false for null. Otherwise it passes updateBy a one-entry criteria map built from the
     * record's own watchId, e.g. a step whose watchId is "w1" is matched against the row stored
     * under "w1".
     */
    @Override
    public boolean update(DbCurStep step) {
        if (step == null) {
            return false;
        }

        Map<String , Object> params = new HashMap<>();
        params.put("watchId" , step.getWatchId());
        return super.updateBy(step , params);
    }

    /**
     * Returns the first row with this watchId, or null. There is no guard, so the id reaches the
     * query exactly as given.
     */
    public DbCurStep searchCurStep(String watchId) {

        return super.queryForFirst("watchId" , watchId);
    }

    /**
     * Runs the same first-row query as searchCurStep(String); callers read a non-null result as "a
     * row is already created".
     */
    public DbCurStep searchCurStepIsCrted(String watchId){

        return super.queryForFirst("watchId" , watchId);
    }

}

/*
 * Stores the exercise goal for each watch, keyed on the watchId column, and pairs each synchronous
 * OrmLiteDao call with a listener-based version. The listener methods wrap their argument in
 * Observable.just and map it through a Func1 factory that calls the synchronous method. That work
 * runs on the io scheduler and the result is delivered on the Android main thread. A true result
 * or a non-null goal goes to DbListenerUtil.onSuccess, and false or null goes to onFail with a
 * message naming the input. Exceptions in the chain are only logged, and the listener hears
 * nothing for them.
 */
package com.brirevan.watch.dao.dailyexercise;

import android.content.Context;
import android.support.annotation.NonNull;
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
 * Description :运动目标dao
 */
public class GoalDao extends OrmLiteDao<DbGoal> {

    public GoalDao(Context context) {
        // Uses the DbGoal table in encrypted_watch_3.db, the file name shared with the step,
        // exercise and per-hour DAOs.
        super(DbGoal.class, "encrypted_watch_3.db");
    }

    /**
     * 插入一条运动目标信息
     *
     * @param dbGoal 运动目标信息
     * @param listener 回调
     */
    public void insert(final DbGoal dbGoal, final OnDbListener listener) {

        // Database work happens on the io scheduler and the callback runs on the main thread. A
        // null dbGoal is allowed in and ends in onFail, because insertFunc maps it to false.
        Observable.just(dbGoal).map(insertFunc()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isOk) {
                        // isOk always comes from a && expression, so unboxing it here cannot
                        // throw.
                        if (isOk) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            String msg = String.format("insert goal :%s is fail" , dbGoal);
                            DbListenerUtil.onFail(listener , msg);
                        }
                    }
                } , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only logs: the listener receives neither callback when the insert chain
                        // throws.
                        LogUtil.e(throwable);

                    }
                });
    }

    /**
     * Guards against null before calling insert(DbGoal), e.g. null gives false without a database
     * call.
     */
    public Func1<DbGoal, Boolean> insertFunc() {
        return new Func1<DbGoal, Boolean>() {
            @Override
            public Boolean call(DbGoal dbGoal) {
                return dbGoal != null && insert(dbGoal);
            }

        };
    }


    /**
     * 通过watchId删除一条运动目标信息
     *
     * @param watchId 目标表中的watchId
     * @param listener 回调
     */
    public void delete(final String watchId, final OnDbListener listener) {

        // Empty or null ids throw IllegalArgumentException synchronously on the caller's thread;
        // nothing is scheduled in that case.
        if (TextUtils.isEmpty(watchId)) {
            throw new IllegalArgumentException();
        }

        // The row removal runs on io, and success or failure reaches the listener on the main
        // thread.
        Observable.just(watchId).map(deleteFunc()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isOk) {
                        if (isOk) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            String msg = String.format("delete goal by watchId: %s is fail" ,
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
     * The emptiness check repeats the caller's guard so this function is also usable on its own in
     * other chains; an empty id gives false.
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
     * 更新运动目标信息
     *
     * @param goal 运动目标信息
     * @param listener 回调
     */
    public void update(final DbGoal goal, final OnDbListener listener) {
        // No upfront check on goal: a null goal is turned into false by updateFunc and reported as
        // onFail with "null" in the message.
        Observable.just(goal).map(updateFunc()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                                new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean isOk) {
                                        if (isOk) {
                                            DbListenerUtil.onSuccess(listener);
                                        } else {
                                            String msg = String.format(
                                                    "update goal:%s is fail" , goal);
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
     * Returns false for a null goal, otherwise the Boolean from update(DbGoal).
     */
    public Func1<DbGoal, Boolean> updateFunc() {
        return new Func1<DbGoal, Boolean>() {
            @Override
            public Boolean call(DbGoal goal) {
                return goal != null && update(goal);
            }
        };
    }


    /**
     * Looks up the goal for a watch and reports the record through onSuccess, or onFail when no
     * row is found; null or empty ids throw before any work is scheduled.
     */
    public void searchGoal(final String watchId, final OnGetDbListener<DbGoal> listener) {

        if (TextUtils.isEmpty(watchId)) {
            throw new IllegalArgumentException();
        }

        // The found record is handed to onSuccess, and a null result, meaning no row for the
        // watch, is reported through onFail.
        Observable.just(watchId).map(searchGoalFunc()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<DbGoal>() {
                     @Override
                     public void call(DbGoal dbGoal) {
                         if (dbGoal != null) {
                             DbListenerUtil.onSuccess(listener , dbGoal);
                         } else {
                             String msg = String.format(
                                     "search goal by watchId:%s fail." , watchId);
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
     * An empty id maps to null, which ends in onFail; any other id reaches searchGoal(String).
     */
    public Func1<String, DbGoal> searchGoalFunc() {
        return new Func1<String, DbGoal>() {
            @Override
            public DbGoal call(String watchId) {
                return TextUtils.isEmpty(watchId) ? null : searchGoal(watchId);
            }
        };
    }

    /**
     * 根据watchid查找运动目标数据是否存在
     *
     * @param watchId 手表id
     * @param listener 回调
     */
    public void searchGoalIsSeted(final String watchId, final OnGetDbListener<DbGoal> listener) {

        // Same guard as searchGoal: the id must be non-empty or the call throws immediately.
        if (TextUtils.isEmpty(watchId)) {
            throw new IllegalArgumentException();
        }

        // Differs from searchGoal only in calling searchGoalIsSeted(String); a non-null goal tells
        // the listener that a goal row exists for the watch.
        Observable.just(watchId).map(searchGoalIsSetedFunc()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<DbGoal>() {
                     @Override
                     public void call(DbGoal dbGoal) {
                         if (null != dbGoal) {
                             DbListenerUtil.onSuccess(listener , dbGoal);
                         } else {
                             String msg = String.format("search goal is set by watchId:%s fail" +
                                     "." , watchId);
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
     * Returns null for an empty id, otherwise the existence lookup result.
     */
    public Func1<String, DbGoal> searchGoalIsSetedFunc() {
        return new Func1<String, DbGoal>() {
            @Override
            public DbGoal call(String watchId) {
                return TextUtils.isEmpty(watchId) ? null : searchGoalIsSeted(watchId);
            }
        };
    }


    /**
     * Passes straight to OrmLiteDao.insert without a null check; insertFunc performs that check
     * first.
     */
    @Override
    public boolean insert(DbGoal dbGoal) {
        return super.insert(dbGoal);
    }

    /**
     * Deletes by the watchId column and returns false for null without a database call; empty
     * strings are filtered only by deleteFunc and the listener-based delete.
     */
    public boolean delete(String watchId) {

        if (watchId == null) {
            return false;
        }
        return super.deleteByColumnName("watchId" , watchId);
    }

    /**
     * Returns false for null, otherwise passes updateBy a criteria map holding only the goal's own
     * watchId, e.g. a goal with watchId "w1" is matched against the row stored under "w1".
     */
    @Override
    public boolean update(DbGoal goal) {
        if (goal == null) {
            return false;
        }

        Map<String , Object> params = new HashMap<>();
        params.put("watchId" , goal.getWatchId());
        return super.updateBy(goal , params);
    }

    public DbGoal searchGoal(@NonNull String watchId) {

        return super.queryForFirst("watchId" , watchId);
    }

    /**
     * Unlike searchGoal, a null id returns null here without reaching the query; otherwise it runs
     * the same first-row lookup by watchId.
     */
    public DbGoal searchGoalIsSeted(String watchId) {

        if (watchId == null) {
            return null;
        }

        return super.queryForFirst("watchId" , watchId);
    }

}

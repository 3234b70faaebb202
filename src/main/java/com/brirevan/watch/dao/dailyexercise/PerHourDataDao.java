/*
 * Keeps per-hour data rows for each watch and exposes insert, delete, update and two lookups as
 * RxJava 1 Observables. Each *Obser method returns null when its argument is missing. Otherwise it
 * maps a dummy empty-string emission through a Func1 that captures the argument and calls the
 * synchronous OrmLiteDao-backed method. No schedulers are applied, so the subscriber picks the
 * thread, and nothing touches the database until subscription.
 */
package com.brirevan.watch.dao.dailyexercise;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * Description :每小时数据dao
 */
public class PerHourDataDao extends OrmLiteDao<DbPerHourData> {
    public PerHourDataDao(Context context) {
        // Targets the DbPerHourData table in encrypted_watch_3.db, the file the sibling DAOs also
        // name.
        super(DbPerHourData.class , "encrypted_watch_3.db");
    }

    /**
     * 插入数据的Observable对象
     *
     * @param dbPerHourData 每小时数据
     * @return Observable对象
     */
    public Observable<Boolean> insertObser(final DbPerHourData dbPerHourData) {
        // Returning null rather than an Observable means callers must check the result before
        // subscribing.
        if (dbPerHourData == null) {
            return null;
        }
        // The emitted empty string is ignored by the Func1; it only triggers a single insert per
        // subscription.
        return Observable.just("").map(insertFunc(dbPerHourData));
    }

    public Func1<String, Boolean> insertFunc(final DbPerHourData dbPerHourData) {
        if (dbPerHourData == null) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String ignored) {
                return insert(dbPerHourData);
            }
        };
    }

    /**
     * 删除watchId对应的信息
     *
     * @param watchId 手表id
     * @return 是否删除成功的Observable对象
     */
    public Observable<Boolean> deleteObser(final String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        // An empty id already returned null above, so deleteFunc always receives a non-empty id
        // here.
        return Observable.just("").map(deleteFunc(watchId));
    }

    public Func1<String, Boolean> deleteFunc(final String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String ignored) {
                return delete(watchId);
            }
        };
    }


    /**
     * Same pattern as insertObser: null input gives a null Observable, otherwise the update runs
     * on subscription.
     */
    public Observable<Boolean> updateObser(final DbPerHourData dbPerHourData) {
        if (dbPerHourData == null) {
            return null;
        }
        // The Func1 captures the record, so the value emitted by just("") plays no part in the
        // update.
        return Observable.just("").map(updateFunc(dbPerHourData));
    }

    public Func1<String, Boolean> updateFunc(final DbPerHourData dbPerHourData) {
        if (dbPerHourData == null) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String ignored) {
                return update(dbPerHourData);
            }
        };
    }

    /**
     * 返回查找数据的Observable对象
     *
     * @param watchId   watchId
     * @param createDate 创建日期
     * @return Observable对象
     */
    public Observable<DbPerHourData> searchDbPerHourDataObser(final String watchId , final int createDate) {
        // createDate is an int and is not checked; only an empty watchId yields a null Observable.
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return Observable.just("").map(searchDbPerHourDataFunc(watchId , createDate));
    }

    public Func1<String, DbPerHourData> searchDbPerHourDataFunc(final String watchId ,
                                                                final int createDate) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, DbPerHourData>() {
            @Override
            public DbPerHourData call(String ignored) {
                return searchDbPerHourData(watchId , createDate);
            }
        };
    }

    /**
     * 查找每小时数据是否存在
     *
     * @param watchId 手表id
     * @return 每小时数据的Observable对象
     */
    public Observable<DbPerHourData> searchPerHourDataIsCrtedObser(final String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return Observable.just("").map(searchPerHourDataIsCrtedFunc(watchId));
    }

    /**
     * The id arrives under the name accountId but is passed to searchPerHourDataIsCrted, which
     * queries the watchId column.
     */
    public Func1<String, DbPerHourData> searchPerHourDataIsCrtedFunc(final String accountId) {
        if (TextUtils.isEmpty(accountId)) {
            return null;
        }
        return new Func1<String, DbPerHourData>() {
            @Override
            public DbPerHourData call(String ignored) {
                return searchPerHourDataIsCrted(accountId);
            }
        };
    }


    @Override
    public boolean insert(DbPerHourData dbPerHourData) {
        return super.insert(dbPerHourData);
    }

    public boolean delete(String watchId) {

        // Returns false for null; otherwise every row whose watchId column matches is deleted,
        // whatever its createDate.
        if (watchId == null) {
            return false;
        }
        return super.deleteByColumnName("watchId" , watchId);
    }

    @Override
    public boolean update(DbPerHourData data) {
        if (data == null) {
            return false;
        }

        // The criteria map holds only watchId, not createDate, unlike searchDbPerHourData, which
        // filters on both columns.
        Map<String , Object> params = new HashMap<String , Object>();
        params.put("watchId" , data.getWatchId());
        return super.updateBy(data , params);
    }

    /**
     * Both keys go into one criteria map, so the row must match the watch and the date value, e.g.
     * ("w1", 5) returns the first row stored for w1 with createDate 5, or null.
     */
    public DbPerHourData searchDbPerHourData(String watchId , int createDate) {
        Map<String , Object> params = new HashMap<String , Object>();
        params.put("watchId" , watchId);
        params.put("createDate" , createDate);
        return super.queryForFirst(params);
    }

    /**
     * Matches on watchId alone, so any stored row for the watch counts, and a non-null result
     * tells the caller that per-hour data has already been created.
     */
    public DbPerHourData searchPerHourDataIsCrted(String watchId) {
        return super.queryForFirst("watchId" , watchId);
    }
}

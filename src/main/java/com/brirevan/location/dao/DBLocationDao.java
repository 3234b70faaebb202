/*
 * Reads and writes watch location rows through the OrmLiteDao base class, in the same encrypted
 * database file the other DAOs use. Most operations come in a blocking form and an Observable
 * form. The Observable form wraps the blocking call in a Func1 and maps the single item from
 * Observable.just onto it, so the database work runs each time the Observable is subscribed. Only
 * some Observable variants add subscribeOn(Schedulers.io()). The others run on whatever thread
 * subscribes unless the caller adds a scheduler.
 */
package com.brirevan.location.dao;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 定位表数据处理类
 */

public class DBLocationDao extends OrmLiteDao<DBLocation> {
    public DBLocationDao(Context context) {
        super(DBLocation.class, "encrypted_watch_3.db");
    }

    /**
     * 新增位置数据
     *
     * @param dbLocation
     * @return
     */
    public boolean insertDBLocation(DBLocation dbLocation) {
        return super.insert(dbLocation);
    }

    public Observable<Boolean> insertDBLocationObser(final DBLocation dbLocation) {
        // There is no subscribeOn here, so the insert runs on the subscribing thread.
        return Observable.just("").map(insertDBLocationFunc(dbLocation));
    }

    private Func1<String, Boolean> insertDBLocationFunc(final DBLocation dbLocation) {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return insertDBLocation(dbLocation);
            }
        };
    }

    /**
     * 获取最后一条数据
     *
     * @return
     */
    public DBLocation queryLastDBLocation(String watchId) {
        // The arguments are filter column, filter value, order column, flag. queryAllLastLocation
        // passes the order column first, so keep each call's own argument order.
        return super.queryForFirstByOrder("watchId", watchId, "createTime", false);
    }

    /**
     * 获取最后一条数据
     *
     * @param watchId
     * @return
     */
    public Observable<DBLocation> queryLastLocationObser(final String watchId) {
        // A null or empty watchId yields null rather than an Observable, so callers must
        // null-check before subscribing.
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return Observable.just("").map(queryLastLocationFunc(watchId));
    }

    private Func1<String, DBLocation> queryLastLocationFunc(final String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, DBLocation>() {
            @Override
            public DBLocation call(String s) {
                return queryLastDBLocation(watchId);
            }
        };
    }

    /**
     * 按创建时间倒序查询指定手表的所有定位数据
     *
     * @param watchId
     * @return
     */
    public List<DBLocation> queryAllLastLocation(String watchId) {
        return super.queryByOrder("createTime", "watchId", watchId, false);
    }

    /**
     * 获取数据库中指定手表的所有定位数据
     *
     * @param watchId
     * @return
     */
    public Observable<List<DBLocation>> queryAllLastLocationObser(final String watchId) {
        // Same rule as queryLastLocationObser: a null or empty watchId returns null instead of an
        // Observable.
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return Observable.just("").map(queryAllLastLocationFunc(watchId));
    }

    private Func1<String, List<DBLocation>> queryAllLastLocationFunc(final String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, List<DBLocation>>() {
            @Override
            public List<DBLocation> call(String s) {
                return queryAllLastLocation(watchId);
            }
        };
    }

    /**
     * 查询指定新位置时间的位置数据
     *
     * @param locateTime 新位置时间
     * @return
     */
    public DBLocation queryByLocationTime(Long locateTime) {
        // Matches on createTime alone, without watchId, so if two watches share a timestamp the
        // first matching row of either watch is returned.
        return super.queryForFirst("createTime", locateTime);
    }

    /**
     * 异步查询指定新位置时间的位置数据
     *
     * @param locateTime
     * @return
     */
    public Observable<DBLocation> queryByLocationTimeObser(final Long locateTime){
        // The query runs on the io scheduler once the Observable is subscribed.
        return Observable.just("").subscribeOn(Schedulers.io()).map(queryByLocationTimeFunc(locateTime));
    }

    Func1<String,DBLocation> queryByLocationTimeFunc(final Long locateTime){
        return new Func1<String, DBLocation>() {
            @Override
            public DBLocation call(String s) {
                return queryByLocationTime(locateTime);
            }
        };
    }

    /**
     * Deletes every location row of the watch on the io scheduler. Unlike deleteDbData, it has no
     * empty-watchId check and passes the value straight to the delete.
     */
    public Observable<Boolean> clearAllData(final String watchId){
        return Observable.just("").subscribeOn(Schedulers.io()).map(clearAllDataFun(watchId));
    }

    private Func1<String,Boolean> clearAllDataFun(final String watchId){
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return clearAllDBData(watchId);
            }
        };
    }

    private boolean clearAllDBData(String watchId){
        return deleteByColumnName("watchId", watchId);
    }

    public boolean deleteDbData(String watchId){
        if(TextUtils.isEmpty(watchId)){
            return false;
        }
        return deleteByColumnName("watchId",watchId);
    }

    /**
     * A null argument returns false without touching the database; otherwise the result of the
     * base update is returned.
     */
    public boolean updateLocationData(DBLocation dbLocation) {
        boolean isSuccess = false;
        if (dbLocation != null) {
            isSuccess = update(dbLocation);
        }
        return isSuccess;
    }
}

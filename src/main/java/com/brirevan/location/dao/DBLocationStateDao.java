/*
 * Stores and reads location-state rows per watch in the shared encrypted database. It offers an
 * io-scheduled Observable insert and an io-scheduled Observable lookup of a watch's row ordered by
 * createTime. Each is backed by a blocking method that makes the actual OrmLiteDao call.
 */
package com.brirevan.location.dao;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 定位状态表操作处理类
 *
 */

public class DBLocationStateDao extends OrmLiteDao<DBLocationState> {
    public DBLocationStateDao(Context context) {
        super(DBLocationState.class, "encrypted_watch_3.db");
    }

    /**
     * 添加定位状态
     *
     * @param dbLocationState
     * @return
     */
    public Observable<Boolean> insertLocationStateObser(final DBLocationState dbLocationState) {
        return Observable.just("").subscribeOn(Schedulers.io()).map(saveLocationStateFunc(dbLocationState));
    }

    Func1<String, Boolean> saveLocationStateFunc(final DBLocationState dbLocationState) {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return insertLocateState(dbLocationState);
            }
        };
    }

    public Boolean insertLocateState(DBLocationState dbLocationState){
        return super.insert(dbLocationState);
    }

    /**
     * 查询最后新增的定位状态
     *
     * @param watchId
     * @return
     */
    public Observable<DBLocationState> queryLastLocationStateObser(final String watchId){
        // subscribeOn placed after map still moves the whole chain, including the query, to the io
        // scheduler.
        return Observable.just("").map(queryLastLocationStateFunc(watchId)).subscribeOn(Schedulers.io());
    }

    private Func1<String, DBLocationState> queryLastLocationStateFunc(final String watchId) {
        // For a null or empty watchId no function is built, and null is handed to map.
        if(TextUtils.isEmpty(watchId)){
            return null;
        }
        return new Func1<String, DBLocationState>() {
            @Override
            public DBLocationState call(String s) {
                return queryLastLocationState(watchId);
            }
        };
    }

    public DBLocationState queryLastLocationState(String watchId){
        // Same argument order and createTime ordering as DBLocationDao.queryLastDBLocation.
        return super.queryForFirstByOrder("watchId", watchId, "createTime", false);
    }

}

/*
 * Records, for each watchId and mobileId pair, the watchSN values of deleted watch messages. They
 * go into the DbWatchContentDeleteSN table of "encrypted_watch_3.db". Each operation has three
 * forms: a plain method, a Func1 that calls it, and an Observable built with
 * Observable.just("").map(...). That Observable does the database work only when it is subscribed,
 * and on the thread that emits the item. The Func1 and Observable factories return null instead of
 * a value when the object is null or either id is empty, so callers must check before subscribing.
 * Insertion copies just the three key fields from a DbWatchMsgContent into a new
 * DbWatchContentDeleteSN row.
 */
package com.brirevan.watch.dao.receivemsg;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class DeleteWatchMsgDao extends OrmLiteDao<DbWatchContentDeleteSN> {

    public DeleteWatchMsgDao(Context context) {
        super(DbWatchContentDeleteSN.class, "encrypted_watch_3.db");
    }

    public Observable<Boolean> insertObser(final DbWatchMsgContent dbWatchMsgContent) {
        if (dbWatchMsgContent == null) {
            return null;
        }
        // The "" item only triggers the map step; its value is never read by the function.
        return Observable.just("").map(insertFunc(dbWatchMsgContent));
    }

    public Func1<String, Boolean> insertFunc(final DbWatchMsgContent dbWatchMsgContent) {
        if (dbWatchMsgContent == null) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                // The argument s is ignored; the message captured when the factory ran is
                // inserted. Because just() emits again for each subscriber, every subscription
                // inserts another row.
                return insert(dbWatchMsgContent);
            }
        };
    }

    public Observable<DbWatchContentDeleteSN> queryWMsgContentForMaxWatchSNObser(final String watchId, final String mobileId) {
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(mobileId)) {
            return null;
        }
        // The factory has already checked both ids, so the Func1 passed to map is never null here.
        return Observable.just("").map(queryWMsgContentForMaxWatchSNFunc(watchId, mobileId));
    }

    public Func1<String, DbWatchContentDeleteSN> queryWMsgContentForMaxWatchSNFunc(final String watchId, final String mobileId) {
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(mobileId)) {
            return null;
        }
        return new Func1<String, DbWatchContentDeleteSN>() {
            @Override
            public DbWatchContentDeleteSN call(String s) {
                return queryWMsgContentForMaxWatchSN(watchId, mobileId);
            }
        };
    }

    public Observable<List<DbWatchContentDeleteSN>> queryAllDeleteContentObser(final String watchId, final String mobileId) {
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(mobileId)) {
            return null;
        }
        return Observable.just("").map(queryAllDeleteContentFunc(watchId, mobileId));
    }

    public Func1<String, List<DbWatchContentDeleteSN>> queryAllDeleteContentFunc(final String watchId, final String mobileId) {
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(mobileId)) {
            return null;
        }
        return new Func1<String, List<DbWatchContentDeleteSN>>() {
            @Override
            public List<DbWatchContentDeleteSN> call(String s) {
                return queryAllDeleteContent(watchId, mobileId);
            }
        };
    }

    public Observable<DbWatchContentDeleteSN> queryWMsgContentForMinWatchSNObser(final String watchId, final String mobileId) {
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(mobileId)) {
            return null;
        }
        return Observable.just("").map(queryWMsgContentForMinWatchSNFunc(watchId, mobileId));
    }

    public Func1<String, DbWatchContentDeleteSN> queryWMsgContentForMinWatchSNFunc(final String watchId, final String mobileId) {
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(mobileId)) {
            return null;
        }
        return new Func1<String, DbWatchContentDeleteSN>() {
            @Override
            public DbWatchContentDeleteSN call(String s) {
                return queryWMsgContentForMinWatchSN(watchId, mobileId);
            }
        };
    }

    /**
     * 插入一条数据
     */
    public boolean insert(final DbWatchMsgContent dbWatchMsgContent) {
        // Only watchId, mobileId and watchSN are copied into the new row. The argument must be
        // non-null; unlike the wrappers, this method does not check it.
        DbWatchContentDeleteSN dbWatchContentDeleteSN = new DbWatchContentDeleteSN();
        dbWatchContentDeleteSN.setWatchId(dbWatchMsgContent.getWatchId());
        dbWatchContentDeleteSN.setMobileId(dbWatchMsgContent.getMobileId());
        dbWatchContentDeleteSN.setWatchSN(dbWatchMsgContent.getWatchSN());

        return super.insert(dbWatchContentDeleteSN);
    }


    /**
     * 查找watchSN最大的DbWatchContentDeleteSN
     */
    public DbWatchContentDeleteSN queryWMsgContentForMaxWatchSN(String watchId, String mobileId) {
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", watchId);
        map.put("mobileId", mobileId);
        // Filters on both ids and returns the first row ordered by watchSN with the flag false.
        // The minimum lookup below differs only by passing true.
        return super.queryForFirstByOrder(map, "watchSN", false);
    }

    /**
     * 获取对应的 to与from的全部消息
     */
    public List<DbWatchContentDeleteSN> queryAllDeleteContent(String watchId, String mobileId) {
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", watchId);
        map.put("mobileId", mobileId);
        // Returns every row for the pair, and no ordering is requested.
        return super.queryByColumnName(map);
    }

    /**
     * 根据watchId和mobileId查找watchSN最小的DbWatchContentDeleteSN
     */
    public DbWatchContentDeleteSN queryWMsgContentForMinWatchSN(String watchId, String mobileId) {
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", watchId);
        map.put("mobileId", mobileId);
        // Uses the same filter as the maximum lookup, but with the flag true the first row is the
        // smallest watchSN. For example, among rows with 5, 9 and 12 it returns the row with 5.
        return super.queryForFirstByOrder(map, "watchSN", true);
    }
}

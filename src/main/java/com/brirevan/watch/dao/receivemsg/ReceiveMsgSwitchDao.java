/*
 * Stores one DbReceiveMsgSwitch row per mobileId and watch id pair in "encrypted_watch_3.db". It
 * supports insert, update by that pair, and lookup by that pair. As in the other DAOs of this
 * package, each operation has a plain method, a Func1 that calls it, and an Observable from
 * Observable.just("").map(...) that runs on subscription. The factories return null for a null
 * object or an empty id.
 */
package com.brirevan.watch.dao.receivemsg;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class ReceiveMsgSwitchDao extends OrmLiteDao<DbReceiveMsgSwitch> {

    public ReceiveMsgSwitchDao(Context context) {
        super(DbReceiveMsgSwitch.class, "encrypted_watch_3.db");
    }

    public Observable<Boolean> insertObser(final DbReceiveMsgSwitch dbReceiveMsgSwitch) {
        if (dbReceiveMsgSwitch == null) {
            return null;
        }
        return Observable.just("").map(insertFunc(dbReceiveMsgSwitch));
    }

    public Func1<String, Boolean> insertFunc(final DbReceiveMsgSwitch dbReceiveMsgSwitch) {
        if (dbReceiveMsgSwitch == null) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                // The call goes to the overridden insert below, which delegates unchanged to
                // OrmLiteDao.
                return insert(dbReceiveMsgSwitch);
            }
        };
    }

    public Observable<Boolean> updataByWatchIdAndMobileIdObser(final DbReceiveMsgSwitch dbReceiveMsgSwitch) {
        if (dbReceiveMsgSwitch == null) {
            return null;
        }
        return Observable.just("").map(updataByWatchIdAndMobileIdFunc(dbReceiveMsgSwitch));
    }

    public Func1<String, Boolean> updataByWatchIdAndMobileIdFunc(final DbReceiveMsgSwitch dbReceiveMsgSwitch) {
        if (dbReceiveMsgSwitch == null) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return updataByWatchIdAndMobileId(dbReceiveMsgSwitch);
            }
        };
    }

    /**
     * The argument order is mobileId then watchId, the reverse of the other DAOs in this package.
     * Callers must pass them in this order.
     */
    public Observable<DbReceiveMsgSwitch> queryReceiveMsgSwitchObser(final String mobileId, final String watchId) {
        if (TextUtils.isEmpty(mobileId) || TextUtils.isEmpty(watchId)) {
            return null;
        }
        return Observable.just("").map(queryReceiveMsgSwitchFunc(mobileId, watchId));
    }

    public Func1<String, DbReceiveMsgSwitch> queryReceiveMsgSwitchFunc(final String mobileId, final String watchId) {
        if (TextUtils.isEmpty(mobileId) || TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, DbReceiveMsgSwitch>() {
            @Override
            public DbReceiveMsgSwitch call(String s) {
                return queryReceiveMsgSwitch(mobileId, watchId);
            }
        };
    }

    /**
     * 插入一条数据
     *
     * @param dbReceiveMsgSwitch 要插入的对象
     */
    @Override
    public boolean insert(DbReceiveMsgSwitch dbReceiveMsgSwitch) {
        // No lookup for an existing pair is made first, so inserting the same pair twice is left
        // entirely to the base class and the table.
        return super.insert(dbReceiveMsgSwitch);
    }
    /**
     * 更新一条数据
     *
     * @param dbReceiveMsgSwitch 要更新的对象
     */
    @Override
    public boolean update(DbReceiveMsgSwitch dbReceiveMsgSwitch) {
        return super.update(dbReceiveMsgSwitch);
    }

    public boolean updataByWatchIdAndMobileId(DbReceiveMsgSwitch dbReceiveMsgSwitch) {
        // The filter keys are "mobileId" and "WatchId", the same keys that queryReceiveMsgSwitch
        // uses, so the update reaches the rows that lookup would find.
        Map<String, Object> map = new HashMap<>();
        map.put("mobileId", dbReceiveMsgSwitch.getMobileId());
        map.put("WatchId", dbReceiveMsgSwitch.getWatchId());
        // updateBy receives the whole object plus the filter map, and the boolean comes straight
        // from the base class.
        return super.updateBy(dbReceiveMsgSwitch, map);
    }

    /**
     * 查找相同的watchId mobileId
     *
     * @param mobileId mobileId
     * @param watchId watchId
     */
    public DbReceiveMsgSwitch queryReceiveMsgSwitch(String mobileId, String watchId) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobileId", mobileId);
        map.put("WatchId", watchId);
        // Only the first matching row is returned, so if a pair was stored more than once the
        // others are not seen.
        return super.queryForFirst(map);
    }
}

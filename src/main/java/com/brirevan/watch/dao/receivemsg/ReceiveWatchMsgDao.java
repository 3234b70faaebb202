/*
 * Keeps the watch messages received for each watchId and mobileId pair in the DbWatchMsgContent
 * table of "encrypted_watch_3.db". It supports insert, lookups by watchSN, listing, paging and
 * deletion. A message is identified by watchId, mobileId and watchSN together. Insert looks up a
 * row with those three values first and skips the write when one is found, and single deletion
 * filters on the same three. Each operation also has a Func1 wrapper and an Observable from
 * Observable.just("").map(...), which runs the query only on subscription. Those factories return
 * null when the object is null or a required id is empty.
 */
package com.brirevan.watch.dao.receivemsg;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class ReceiveWatchMsgDao extends OrmLiteDao<DbWatchMsgContent> {

    /**
     * Holds the application context rather than the one passed in, so the dao keeps no reference
     * to a shorter-lived context.
     */
    private Context mContext;

    public ReceiveWatchMsgDao(Context context) {
        super(DbWatchMsgContent.class, "encrypted_watch_3.db");
        // The context argument must be non-null, because getApplicationContext is called on it.
        mContext = context.getApplicationContext();
    }

    public Observable<Boolean> insertObser(final DbWatchMsgContent dbWatchMsgContent) {
        if (dbWatchMsgContent == null) {
            return null;
        }
        return Observable.just("").map(insertFunc(dbWatchMsgContent));
    }

    public Func1<String, Boolean> insertFunc(final DbWatchMsgContent dbWatchMsgContent) {
        if (dbWatchMsgContent == null) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                // The call goes to the overridden insert, so subscribing passes through its
                // duplicate check.
                return insert(dbWatchMsgContent);
            }
        };
    }

    public Observable<DbWatchMsgContent> searchSameDbWatchMsgContentObser(final DbWatchMsgContent dbWatchMsgContent) {
        if (dbWatchMsgContent == null) {
            return null;
        }
        return Observable.just("").map(searchSameDbWatchMsgContentFunc(dbWatchMsgContent));
    }

    public Func1<String, DbWatchMsgContent> searchSameDbWatchMsgContentFunc(final DbWatchMsgContent dbWatchMsgContent) {
        if (dbWatchMsgContent == null) {
            return null;
        }
        return new Func1<String, DbWatchMsgContent>() {
            @Override
            public DbWatchMsgContent call(String s) {
                return searchSameDbWatchMsgContent(dbWatchMsgContent);
            }
        };
    }

    public Observable<List<DbWatchMsgContent>> getWMsgContentObser(final String watchId, final String mobileId) {
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(mobileId)) {
            return null;
        }
        return Observable.just("").map(getWMsgContentFunc(watchId, mobileId));
    }

    public Func1<String, List<DbWatchMsgContent>> getWMsgContentFunc(final String watchId, final String mobileId) {
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(mobileId)) {
            return null;
        }
        return new Func1<String, List<DbWatchMsgContent>>() {
            @Override
            public List<DbWatchMsgContent> call(String s) {
                return getWMsgContent(watchId, mobileId);
            }
        };
    }

    /**
     * Only watchId is required here, matching the maximum lookup, which is not restricted to a
     * mobileId.
     */
    public Observable<DbWatchMsgContent> queryWMsgContentForMaxWatchSNObser(final String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return Observable.just("").map(queryWMsgContentForMaxWatchSNFunc(watchId));
    }

    public Func1<String, DbWatchMsgContent> queryWMsgContentForMaxWatchSNFunc(final String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, DbWatchMsgContent>() {
            @Override
            public DbWatchMsgContent call(String s) {
                return queryWMsgContentForMaxWatchSN(watchId);
            }
        };
    }

    public Observable<DbWatchMsgContent> queryWMsgContentForMinWatchSNObser(final String watchId, final String mobileId) {
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(mobileId)) {
            return null;
        }
        return Observable.just("").map(queryWMsgContentForMinWatchSNFunc(watchId, mobileId));
    }

    public Func1<String, DbWatchMsgContent> queryWMsgContentForMinWatchSNFunc(final String watchId, final String mobileId) {
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(mobileId)) {
            return null;
        }
        return new Func1<String, DbWatchMsgContent>() {
            @Override
            public DbWatchMsgContent call(String s) {
                return queryWMsgContentForMinWatchSN(watchId, mobileId);
            }
        };
    }

    public Observable<Boolean> deleteAllLocalWatchMsgObser(final String watchId, final String mobileId) {
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(mobileId)) {
            return null;
        }
        return Observable.just("").map(deleteAllLocalWatchMsgFunc(watchId, mobileId));
    }

    public Func1<String, Boolean> deleteAllLocalWatchMsgFunc(final String watchId, final String mobileId) {
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(mobileId)) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return deleteAllLocalWatchMsg(watchId, mobileId);
            }
        };
    }

    public Observable<Boolean> deleteSingleLocalWatchMsgObser(final DbWatchMsgContent dbWatchMsgContent) {
        if (dbWatchMsgContent == null) {
            return null;
        }
        return Observable.just("").map(deleteSingleLocalWatchMsgFunc(dbWatchMsgContent));
    }

    public Func1<String, Boolean> deleteSingleLocalWatchMsgFunc(final DbWatchMsgContent dbWatchMsgContent) {
        if (dbWatchMsgContent == null) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return deleteSingleLocalWatchMsg(dbWatchMsgContent);
            }
        };
    }

    /**
     * firstIndex and limit are not checked and may be null. They are passed on as page and count.
     */
    public Observable<List<DbWatchMsgContent>> queryPageMsgByWatchIdAndMobileIdObser(final String watchId, final String mobileId, final Long firstIndex, final Long limit) {
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(mobileId)) {
            return null;
        }
        return Observable.just("").map(queryPageMsgByWatchIdAndMobileIdFunc(watchId, mobileId, firstIndex, limit));
    }

    public Func1<String, List<DbWatchMsgContent>> queryPageMsgByWatchIdAndMobileIdFunc(final String watchId, final String mobileId, final Long firstIndex, final Long limit) {
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(mobileId)) {
            return null;
        }
        return new Func1<String, List<DbWatchMsgContent>>() {
            @Override
            public List<DbWatchMsgContent> call(String s) {
                return queryPageMsgByWatchIdAndMobileId(watchId, mobileId, firstIndex, limit);
            }
        };
    }

    /**
     * 插入一条数据
     */
    @Override
    public boolean insert(DbWatchMsgContent dbWatchMsgContent) {
        // Looks for a stored row with the same three identifying values. For example, watchId
        // "w1", mobileId "m1" and watchSN 7 find any row with exactly those.
        DbWatchMsgContent existingContent = searchSameDbWatchMsgContent(dbWatchMsgContent);
        if (existingContent != null) {
            // Compares the three fields again with equals on the stored row's values. When all
            // three match, the write is skipped and false is returned.
            if (existingContent.getWatchId().equals(dbWatchMsgContent.getWatchId())
                    && existingContent.getMobileId().equals(dbWatchMsgContent.getMobileId())
                    && existingContent.getWatchSN().equals(dbWatchMsgContent.getWatchSN())) {
                LogUtil.d("dbWatchMsgContent is the same.");
                return false;
            } else {
                LogUtil.d("dbWatchMsgContent insert success.");
                // Reached only when a row was found but equals reports a difference in one of the
                // three fields; the new message is written anyway.
                return super.insert(dbWatchMsgContent);
            }

        }
        LogUtil.d("dbWatchMsgContent insert success");
        // No row with these three values was found, so the message is written.
        return super.insert(dbWatchMsgContent);
    }

    /**
     * 查找DbWatchMsgContent
     *
     * @param dbWatchMsgContent dbWatchMsgContent
     */
    public DbWatchMsgContent searchSameDbWatchMsgContent(DbWatchMsgContent dbWatchMsgContent) {
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", dbWatchMsgContent.getWatchId());
        map.put("mobileId", dbWatchMsgContent.getMobileId());
        map.put("watchSN", dbWatchMsgContent.getWatchSN());
        // insert treats a null result from this lookup as "no stored copy".
        return super.queryForFirst(map);
    }

    /**
     * 插入一组数据
     *
     * @param dbWatchMsgContent 要插入的对象集合
     */
    @Override
    public boolean insertForBatch(List<DbWatchMsgContent> dbWatchMsgContent) {
        // Batch insert goes straight to the base class, so rows in the list do not pass through
        // the per-row duplicate check in insert.
        return super.insertForBatch(dbWatchMsgContent);
    }

    /**
     * 获取对应的 to与from的全部消息
     */
    public List<DbWatchMsgContent> getWMsgContent(String watchId, String mobileId) {
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", watchId);
        map.put("mobileId", mobileId);
        // Returns all messages for the pair, ordered by createTime with the flag false, the same
        // flag the maximum watchSN lookup uses.
        return super.queryByOrder(map, "createTime", false);
    }

    /**
     * 查找watchSN最大的一条
     *
     * @return 最新的一条DbWatchMsgContent
     */
    public DbWatchMsgContent queryWMsgContentForMaxWatchSN(String watchId) {
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", watchId);
        // Matches on watchId alone, so the returned row may belong to any mobileId.
        return super.queryForFirstByOrder(map, "watchSN", false);
    }

    /**
     * 查找watchSN最小的一条
     *
     * @return 最早的一条DbWatchMsgContent
     */
    public DbWatchMsgContent queryWMsgContentForMinWatchSN(String watchId, String mobileId) {
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", watchId);
        map.put("mobileId", mobileId);
        // The same ordered lookup as the maximum, but with the flag true and restricted to the
        // pair.
        return super.queryForFirstByOrder(map, "watchSN", true);
    }

    /**
     * 删除对应的 watchId和mobileId的全部消息
     */
    public boolean deleteAllLocalWatchMsg(String watchId, String mobileId) {
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", watchId);
        map.put("mobileId", mobileId);
        // Removes every stored message of the pair in this table; the rows kept by
        // DeleteWatchMsgDao are separate and are not changed here.
        return super.deleteByColumnName(map);
    }

    /**
     * 删除数据库中的一条消息
     *
     * @param dbWatchMsgContent 要删除的对象
     */
    public boolean deleteSingleLocalWatchMsg(DbWatchMsgContent dbWatchMsgContent) {
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", dbWatchMsgContent.getWatchId());
        map.put("mobileId", dbWatchMsgContent.getMobileId());
        map.put("watchSN", dbWatchMsgContent.getWatchSN());

        // The filter uses all three identifying values, so only that one message is removed. For
        // example, deleting watchSN 7 of pair w1/m1 leaves watchSN 8 in place.
        return super.deleteByColumnName(map);
    }

    /**
     * 根据watchId与mobileId 分页查找对应的消息，按watchSN降序
     */
    public List<DbWatchMsgContent> queryPageMsgByWatchIdAndMobileId(String watchId,
                                                                    String mobileId,
                                                                    Long page,
                                                                    Long count) {
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", watchId);
        map.put("mobileId", mobileId);
        // Pages are ordered by watchSN with the flag false. page and count go unchanged to
        // queryForPagesByOrder, which decides how they select the rows.
        return super.queryForPagesByOrder(map, "watchSN", false, page, count);
    }
}

/*
 * Stores, looks up and removes phone-watch binding records in encrypted_watch_3.db through the
 * OrmLiteDao base class, with MobileWatchCache in front of every lookup. Single-record lookups try
 * the cache's per-record map first. On a miss they query the first matching row and cache it by
 * mobileWatchId. List lookups by mobileId or watchId use the cache's batch map, keyed by that id.
 * Inserts and updates go straight to the base class, and every delete except
 * deleteByMobileIdWithoutTransaction runs inside an ORMLite transaction. No method here writes to
 * the cache after a change.
 */
package com.brirevan.watch.dao.account.mobilewatch.dao;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.account.mobilewatch.cache.MobileWatchCache;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 手机手表绑定关系
 */
public class MobileWatchDao extends OrmLiteDao<MobileWatch> {

    private static final String TAG = "MobileWatchDao";

    public MobileWatchDao(Context context) {
        // The Context argument is not used.
        super(MobileWatch.class, "encrypted_watch_3.db");
    }



    /**
     * 手机手表绑定
     *
     * @param mobileWatch 手机手表绑定关系
     * @return 是否保存成功
     */
    @Override
    public boolean insert(MobileWatch mobileWatch) {
        // Refuses null with false before any logging or database access.
        if (mobileWatch == null) {
            return false;
        }
        LogUtil.d(TAG, "ktw，mobileWatch insert");
        return super.insert(mobileWatch);
    }

    /**
     * 手机手表绑定
     *
     * @return 是否保存成功，列表为空时返回false
     */
    public boolean insert(List<MobileWatch> mobileWatchs) {
        // Whatever CollectionUtil.isEmpty reports as empty returns false without a database call.
        if (CollectionUtil.isEmpty(mobileWatchs)) {
            return false;
        }
        LogUtil.d(TAG, "ktw，mobileWatchs insert");
        return super.insertForBatch(mobileWatchs);
    }

    /**
     * description 根据唯一标志mobileWatchId获取绑定关系
     *
     * @return 该标志对应的绑定关系
     */
    @Nullable
    public MobileWatch queryByMobileWatchId(String mobileWatchId) {
        if (TextUtils.isEmpty(mobileWatchId)) {
            return null;
        }
        // A cache hit is already a copy, so the caller may change it freely.
        MobileWatch mobileWatchAll = MobileWatchCache.getInstance().getByMobileWatchId(mobileWatchId);
        MobileWatch mobileWatch;
        if (mobileWatchAll != null) {
            LogUtil.d(TAG, "ktw，get mobileWatch from cache");
            mobileWatch = mobileWatchAll;
        } else {
            // On a miss, reads the first row with this mobileWatchId. setMobileWatch ignores null,
            // so an unknown id is looked up in the database every time.
            mobileWatch = super.queryForFirst("mobileWatchId", mobileWatchId);
            MobileWatchCache.getInstance().setMobileWatch(mobileWatch);
            LogUtil.d(TAG, "ktw，get mobileWatch from db");
        }
        return mobileWatch;
    }


    /**
     * description 根据mobileId获取绑定关系
     *
     * @param mobileId 手机id
     * @return 对应的手表绑定列表
     */
    @Nullable
    public List<MobileWatch> queryByMobileId(String mobileId) {
        if (TextUtils.isEmpty(mobileId)) {
            return null;
        }
        // The mobileId itself is the batch tag. queryByWatchId uses the watchId the same way, so
        // both kinds of list share one map.
        List<MobileWatch> mobileWatchTemp = MobileWatchCache.getInstance().getBatchCache(mobileId);
        if (mobileWatchTemp != null) {
            LogUtil.d(TAG, "ktw，get mobileWatchs from cache mobileWatch size = "
                    + mobileWatchTemp.size());
            return mobileWatchTemp;
        } else {
            List<MobileWatch> mobileWatchs = super.queryByColumnName("mobileId", mobileId);
            // A null result is not cached, but an empty list is stored as well.
            MobileWatchCache.getInstance().setBatchCache(mobileId, mobileWatchs);
            LogUtil.d(TAG, "ktw，get mobileWatchs from db size = "
                    + (mobileWatchs == null ? 0 : mobileWatchs.size()));
            return mobileWatchs;
        }
    }

    /**
     * description 根据watchId获取绑定关系
     *
     * @return 对应的手机绑定列表
     */
    @Nullable
    public List<MobileWatch> queryByWatchId(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        List<MobileWatch> mobileWatchTemp = MobileWatchCache.getInstance().getBatchCache(watchId);
        if (mobileWatchTemp != null) {
            LogUtil.d(TAG, "ktw，get mobileWatchs from cache");
            return mobileWatchTemp;
        } else {
            // Reads all rows for this watchId. setBatchCache also puts each row in the
            // single-record map, so queryByMobileWatchId can then hit the cache.
            List<MobileWatch> mobileWatchs  =
                    super.queryByColumnName("watchId", watchId);
            MobileWatchCache.getInstance().setBatchCache(watchId, mobileWatchs);
            LogUtil.d(TAG, "ktw，get mobileWatchs from db");
            return mobileWatchs;
        }
    }


    /**
     * description 根据mobileId和watch获取mobileWatch
     *
     * @param mobileId 手机id
     * @param watchId  手表id
     * @return 绑定关系
     */
    @Nullable
    public MobileWatch queryByMobileIdAndWatchId(String mobileId, String watchId) {
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(mobileId)) {
            return null;
        }
        // Looks for a cached record that carries both ids before going to the database.
        MobileWatch mobileWatchAll = MobileWatchCache.getInstance().getByMobileIdAndWatchId(mobileId, watchId);
        MobileWatch mobileWatch;
        if (mobileWatchAll != null) {
            LogUtil.d(TAG, "ktw，get mobileWatch from cache not null");
            mobileWatch = mobileWatchAll;
        } else {
            // The map carries the column values for the query, keyed by column name.
            Map<String, Object> map = new HashMap<>();
            map.put("watchId", watchId);
            map.put("mobileId", mobileId);
            mobileWatch = super.queryForFirst(map);
            // The row found is cached under its mobileWatchId, where the cache's scan by the two
            // ids will find it next time.
            MobileWatchCache.getInstance().setMobileWatch(mobileWatch);
            LogUtil.d(TAG, "ktw，get mobileWatch from db isNull = " + (mobileWatch == null));
        }
        return mobileWatch;
    }

    /**
     * description 根据mobileWatchId更新一条绑定关系信息
     *
     * @param mobileWatch 绑定关系
     * @return 更新结果
     */
    public boolean updateByMobileWatchId(MobileWatch mobileWatch) {
        // Without a mobileWatchId there is nothing to match on, so the update is refused with
        // false.
        if (mobileWatch == null || TextUtils.isEmpty(mobileWatch.getMobileWatchId())) {
            return false;
        }
        LogUtil.d(TAG, "ktw，mobileWatch update");
        //更新
        return super.updateBy(mobileWatch, "mobileWatchId", mobileWatch.getMobileWatchId());
    }

    /**
     * description 根据mobileId以及watchId更新一条绑定关系信息
     *
     * @param mobileWatch 绑定关系
     * @return 更新结果
     */
    public boolean updateByMobileIdAndWatchId(MobileWatch mobileWatch) {
        if (mobileWatch == null) {
            return false;
        }
        // Both ids are needed to build the match map, so an empty value in either refuses the
        // update.
        if (TextUtils.isEmpty(mobileWatch.getMobileId())
                || TextUtils.isEmpty(mobileWatch.getWatchId())) {
            return false;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", mobileWatch.getWatchId());
        map.put("mobileId", mobileWatch.getMobileId());
        LogUtil.d(TAG, "ktw，mobileWatch update");
        // Updates the row or rows that match the two column values in the map.
        return super.updateBy(mobileWatch, map);
    }


    /**
     * description 解绑mobileWatch，在事务中删除数据库中的绑定关系
     *
     * @return 删除结果
     */
    public boolean deleteByMobileIdAndWatchId(final String mobileId, final String watchId) {
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(mobileId)) {
            return false;
        }
        ConnectionSource connectionSource = super.getDao().getConnectionSource();
        // This TransactionManager wraps the DAO's own connection source. callInTransaction below
        // commits when call returns and rolls back if call throws.
        TransactionManager manager = new TransactionManager(connectionSource);
        boolean isDeleteSuc = false;
        try {
            // A false result from the delete is returned as is and the transaction still commits.
            // Only an exception rolls back; it surfaces as SQLException, and the catch turns it
            // into false.
            isDeleteSuc = manager.callInTransaction(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    Map<String, Object> mobileWatchMap = new HashMap<>();
                    mobileWatchMap.put("mobileId", mobileId);
                    mobileWatchMap.put("watchId", watchId);
                    LogUtil.d(TAG, "ktw，mobileWatch delete。mobileId：" + mobileId + "，watchId：" + watchId);
                    // MobileWatchDao.super reaches the base class deleteByColumnName from inside
                    // the anonymous Callable, where plain super would refer to the anonymous
                    // class's own superclass.
                    return MobileWatchDao.super.deleteByColumnName(mobileWatchMap);
                }
            });
        } catch (SQLException e) {
            LogUtil.e(e);
            isDeleteSuc = false;
        }
        return isDeleteSuc;
    }

    /**
     * description 解绑mobile，删除与mobileId相关的所有绑定关系
     *
     * @return 删除结果
     */
    public boolean deleteByMobileIdWithoutTransaction(final String mobileId) {
        // The id is logged before it is checked, so empty ids also appear in the log.
        LogUtil.d(TAG, "deleteByMobileIdWithoutTransaction() mobileId：" + mobileId);
        if (TextUtils.isEmpty(mobileId)) {
            return false;
        }
        // Deletes every binding for this phone with no transaction of its own, unlike
        // deleteByMobileId.
        return super.deleteByColumnName("mobileId", mobileId);
    }
    /**
     * description 解绑mobile，删除与mobileId相关的所有绑定关系
     *
     * @return 删除结果
     */
    public boolean deleteByMobileId(final String mobileId) {
        if (TextUtils.isEmpty(mobileId)) {
            return false;
        }
        ConnectionSource connectionSource = super.getDao().getConnectionSource();
        TransactionManager manager = new TransactionManager(connectionSource);
        // No initial value is needed, because both the try and the catch assign it.
        boolean isDeleteSuc;
        try {
            isDeleteSuc = manager.callInTransaction(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    LogUtil.d(TAG, "ktw，mobileWatch delete。mobileId：" + mobileId);
                    return MobileWatchDao.super.deleteByColumnName("mobileId", mobileId);
                }
            });
        } catch (SQLException e) {
            LogUtil.e(e);
            isDeleteSuc = false;
        }
        return isDeleteSuc;
    }

    /**
     * description 解绑watch,删除与watchId相关的所有绑定关系
     *
     * @return 删除结果
     */
    public boolean deleteByWatchId(final String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return false;
        }
        ConnectionSource connectionSource = super.getDao().getConnectionSource();
        TransactionManager manager = new TransactionManager(connectionSource);
        boolean isDeleteSuc = false;
        try {
            isDeleteSuc = manager.callInTransaction(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    LogUtil.d(TAG, "ktw，mobileWatch delete。watchId：" + watchId);
                    // Removes every binding for this watch, whichever phones it is bound to.
                    return MobileWatchDao.super.deleteByColumnName("watchId", watchId);
                }
            });
        } catch (SQLException e) {
            LogUtil.e(e);
            isDeleteSuc = false;
        }
        return isDeleteSuc;
    }


    /**
     * description 在事务中批量删除绑定关系
     *
     * @param mobileWatchs 绑定关系列
     */
    @Override
    public boolean deleteForBatch(final List<MobileWatch> mobileWatchs) {
        // No null or empty check is made, so the list goes to the base class as given. The
        // override only adds a transaction: an exception from the base delete rolls back every row
        // it had already removed, and this method then returns false.
        boolean isDeleteSuc;
        ConnectionSource connectionSource = super.getDao().getConnectionSource();
        TransactionManager manager = new TransactionManager(connectionSource);
        try {
            isDeleteSuc = manager.callInTransaction(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    LogUtil.d(TAG, "ktw，mobileWatchs delete");
                    return MobileWatchDao.super.deleteForBatch(mobileWatchs);
                }
            });
        } catch (SQLException e) {
            LogUtil.e(e);
            isDeleteSuc = false;
        }
        return isDeleteSuc;
    }
}

/*
 * Caches phone-watch binding records in memory for MobileWatchDao, as one process-wide instance.
 * Single records sit in queryCache under their mobileWatchId. Whole query results sit in
 * batchQueryCache as JSON text under a tag, which the DAO sets to the mobileId or watchId it
 * queried. Storing a batch also stores each of its records singly, so a list query fills the
 * single-record lookups too. Single records are copied going in and coming out, batches are
 * converted from JSON on each read, and hasUpdatedData empties both maps together.
 */
package com.brirevan.watch.dao.account.mobilewatch.cache;

import android.text.TextUtils;

import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.data.phone.database.ormlite.cache.BaseCache;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 绑定关系的手机手表的缓存
 */
public class MobileWatchCache extends BaseCache<MobileWatch> {

    private static final String TAG = "MobileWatchCache";

    private static MobileWatchCache mInstance;

    private   Map<String, MobileWatch> queryCache;

    /**
     * Each value is the text produced by JSONUtil.toJSON, not the list object itself.
     */
    private   Map<String, String> batchQueryCache;

    private MobileWatchCache() {
        super(MobileWatch.class);
        this.queryCache = new ConcurrentHashMap<>();
        this.batchQueryCache = new ConcurrentHashMap<>();
    }

    @Override
    protected void hasUpdatedData(Object info) {
        // Both maps are cleared together, so a cached batch and the single records taken from it
        // do not fall out of step.
        this.queryCache.clear();
        this.batchQueryCache.clear();
        LogUtil.d(TAG, "ktw，clear mobileWatchs cache.");
    }

    /**
     * Like the inner block, this synchronizes on the class, so the instance is built once.
     */
    public static synchronized  MobileWatchCache getInstance() {
        if (mInstance == null) {
            synchronized (MobileWatchCache.class) {
                if (mInstance == null) {
                    mInstance = new MobileWatchCache();
                }
            }
        }
        return mInstance;
    }

    public MobileWatch getByMobileWatchId(String mobileWatchId) {
        if (TextUtils.isEmpty(mobileWatchId)) {
            return null;
        }
        return copyMobileWatch(queryCache.get(mobileWatchId));
    }

    public MobileWatch getByMobileIdAndWatchId(String mobileId, String watchId) {
        // Scans every cached record and skips those with an empty mobileId or watchId. It returns
        // a copy of the first record whose two ids both match.
        for (MobileWatch mobileWatch : queryCache.values()) {
            if (mobileWatch == null
                    || TextUtils.isEmpty(mobileWatch.getMobileId())
                    || TextUtils.isEmpty(mobileWatch.getWatchId())) {
                continue;
            }
            if (mobileWatch.getMobileId().equals(mobileId)
                    && mobileWatch.getWatchId().equals(watchId)) {
                return copyMobileWatch(mobileWatch);
            }
        }
        return null;
    }

    public List<MobileWatch> getBatchCache(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        String json = this.batchQueryCache.get(tag);
        // Converts the stored JSON back into a list of MobileWatch through an unchecked cast.
        return (List<MobileWatch>) JSONUtil.toCollection(json, List.class, MobileWatch.class);
    }

    public void setBatchCache(String tag, List<MobileWatch> list) {
        // A null list is not cached, so a null query result is fetched from the database again
        // next time. An empty list is stored.
        if (TextUtils.isEmpty(tag) || list == null) {
            return;
        }
        // Holding the instance lock makes the batch entry and its per-record entries one step with
        // respect to other setBatchCache calls.
        synchronized (this) {
            this.batchQueryCache.put(tag, JSONUtil.toJSON(list));
            LogUtil.d(TAG, "ktw，set mobileWatchs batch cache");
            for (MobileWatch mobileWatch : list) {
                setMobileWatch(mobileWatch);
            }
        }

    }

    public void setMobileWatch(MobileWatch mobileWatch) {
        if (mobileWatch == null || mobileWatch.getMobileWatchId() == null) {
            return;
        }
        // An existing record under this mobileWatchId is not overwritten.
        if (!queryCache.containsKey(mobileWatch.getMobileWatchId())) {
            queryCache.put(mobileWatch.getMobileWatchId(), copyMobileWatch(mobileWatch));
        }
    }

    /**
     * Copies the eleven listed fields into a new object. Any other field stays as the no-argument
     * constructor left it.
     */
    private MobileWatch copyMobileWatch(MobileWatch mobileWatch) {
        if (null == mobileWatch) {
            return null;
        }
        MobileWatch mobileWatchTemp = new MobileWatch();
        mobileWatchTemp.setId(mobileWatch.getId());
        mobileWatchTemp.setMobileId(mobileWatch.getMobileId());
        mobileWatchTemp.setWatchId(mobileWatch.getWatchId());
        mobileWatchTemp.setBindType(mobileWatch.getBindType());
        mobileWatchTemp.setRelation(mobileWatch.getRelation());
        mobileWatchTemp.setMobileWatchId(mobileWatch.getMobileWatchId());
        mobileWatchTemp.setWatchSyncKey(mobileWatch.getWatchSyncKey());
        mobileWatchTemp.setSystemMode(mobileWatch.getSystemMode());
        mobileWatchTemp.setRole(mobileWatch.getRole());
        mobileWatchTemp.setMobileNumber(mobileWatch.getMobileNumber());
        mobileWatchTemp.setImDialogIds(mobileWatch.getImDialogIds());
        return mobileWatchTemp;
    }


}

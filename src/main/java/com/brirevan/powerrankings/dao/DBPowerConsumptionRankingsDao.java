/*
 * Reads, writes and deletes DbPowerConsumptionRankingsDetailsBean rows through the OrmLiteDao base
 * class, selecting rows by their watchId column. Each Async method wraps its synchronous
 * counterpart in an RxJava Observable built from Observable.just and map, with
 * subscribeOn(Schedulers.io()). The database work therefore runs on the io scheduler only once
 * something subscribes, and the result is emitted as a single value.
 */
package com.brirevan.powerrankings.dao;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.powerrankings.bean.DbPowerConsumptionRankingsDetailsBean;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * description：电量排行榜明细DB操作保存类
 * <p>
 */

public class DBPowerConsumptionRankingsDao extends OrmLiteDao<DbPowerConsumptionRankingsDetailsBean> {

    public DBPowerConsumptionRankingsDao(Context context) {
        // The base class is given the entity class and this fixed database file name.
        super(DbPowerConsumptionRankingsDetailsBean.class, "encrypted_watch_3.db");
    }

    /**
     * 根据watchId删除对应明细数据
     *
     * @param watchId watchId
     * @return 删除
     */
    public Observable<Boolean> deleteByWatchIdAsync(final String watchId) {
        // A null or empty watchId returns null instead of an Observable, so callers must check the
        // result before subscribing.
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return Observable.just(watchId).map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String watchId) {
                return deleteByWatchId(watchId);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 根据watchId删除对应明细数据
     *
     * @param watchId watchId
     * @return 删除
     */
    private Boolean deleteByWatchId(String watchId) {
        // Builds a column-to-value map holding the single watchId condition, which the base helper
        // uses to pick the rows to remove.
        Map<String, Object> where = new HashMap<>();
        where.put("watchId", watchId);
        return super.deleteByColumnName(where);
    }

    /**
     * 批量保存明细数据
     *
     * @param list dbList
     * @return 是否保存成功
     */
    public Observable<Boolean> insertForBatchAsync(final List<DbPowerConsumptionRankingsDetailsBean> list) {

        // The list is captured at call time. The insert runs on the io scheduler when subscribed
        // and emits the base class result.
        return Observable.just(list).map(new Func1<List<DbPowerConsumptionRankingsDetailsBean>, Boolean>() {
            @Override
            public Boolean call(List<DbPowerConsumptionRankingsDetailsBean> list) {
                return insertForBatch(list);
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public boolean insertForBatch(List<DbPowerConsumptionRankingsDetailsBean> list) {
        return super.insertForBatch(list);
    }

    /**
     * 根据watchId查询列表数据
     *
     * @param watchId watchId
     * @return list
     */
    public Observable<List<DbPowerConsumptionRankingsDetailsBean>> queryByWatchIdAsync(final String watchId) {

        // Unlike deleteByWatchIdAsync, this makes no empty check, and the given watchId goes
        // straight to the query.
        return Observable.just(watchId).map(new Func1<String, List<DbPowerConsumptionRankingsDetailsBean>>() {
            @Override
            public List<DbPowerConsumptionRankingsDetailsBean> call(String s) {
                return queryByWatchId(s);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 根据watchId查询列表数据
     *
     * @param watchId watchId
     * @return list
     */
    public List<DbPowerConsumptionRankingsDetailsBean> queryByWatchId(String watchId) {
        // Runs the query on the calling thread; queryByWatchIdAsync moves the same query onto the
        // io scheduler.
        Map<String, Object> where = new HashMap<>();
        where.put("watchId", watchId);
        return super.queryByColumnName(where);
    }
}

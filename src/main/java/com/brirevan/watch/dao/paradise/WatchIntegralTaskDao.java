/*
 * Keeps points tasks in encrypted_watch_3.db per watch, replacing a watch's whole list on update
 * and reading it back lazily through an Observable.
 */
package com.brirevan.watch.dao.paradise;

import android.content.Context;

import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 积分任务数据库操作
 */
public class WatchIntegralTaskDao extends OrmLiteDao<WatchIntegralTask> {

    public WatchIntegralTaskDao(Context context) {
        super(WatchIntegralTask.class, "encrypted_watch_3.db");
    }

    /**
     * 用新的任务列表替换该手表的全部任务
     */
    public boolean updateIntegralTask(List<WatchIntegralTask> tasks, String watchId) {
        // The old tasks are deleted first and the result is ignored; the new tasks must already
        // carry this watchId, since nothing sets it here.
        super.deleteByColumnName("watchId", watchId);
        if (tasks == null || tasks.isEmpty()) {
            return true;
        }
        return super.insertForBatch(tasks);
    }

    /**
     * 订阅时查询该手表的任务
     */
    public Observable<List<WatchIntegralTask>> queryIntegralTaskObser(String watchId) {
        return Observable.just(watchId).map(new Func1<String, List<WatchIntegralTask>>() {
            @Override
            public List<WatchIntegralTask> call(String watchId) {
                // WatchIntegralTaskDao.super reaches the base DAO from inside the anonymous Func1,
                // where plain super would mean Object; the query runs on the subscriber's thread
                // at subscription.
                return WatchIntegralTaskDao.super.queryByColumnName("watchId", watchId);
            }
        });
    }
}

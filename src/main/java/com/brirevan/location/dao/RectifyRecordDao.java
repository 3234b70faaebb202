/*
 * Keeps per-watch location correction records in the shared encrypted database. It offers a batch
 * insert, an io-scheduled Observable read of a watch's records, and deletes either by watchId or
 * by a given list of records. Each write method returns false on empty input without calling the
 * database.
 */
package com.brirevan.location.dao;

import android.text.TextUtils;

import com.brirevan.component.api.location.bean.DBRectifyRecordBean;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RectifyRecordDao extends OrmLiteDao<DBRectifyRecordBean> {

    public RectifyRecordDao() {
        super(DBRectifyRecordBean.class, "encrypted_watch_3.db");
    }

    public boolean insertDBRectifyRecordBatch(List<DBRectifyRecordBean> data) {
        if (CollectionUtil.isEmpty(data)) {
            LogUtil.w("insertDBRectifyRecordBatch is null");
            return false;
        }
        return super.insertForBatch(data);
    }

    /**
     * 查询指定手表的更正记录
     *
     * @param watchId
     * @return
     */
    public Observable<List<DBRectifyRecordBean>> queryRectifyRecordAsync(String watchId) {
        // This returns the correction records for the given watch.
        return Observable.just("").map(queryDBRectifyRecord(watchId)).subscribeOn(Schedulers.io());
    }

    private Func1<String, List<DBRectifyRecordBean>> queryDBRectifyRecord(final String watchId) {
        return new Func1<String, List<DBRectifyRecordBean>>() {
            @Override
            public List<DBRectifyRecordBean> call(String s) {
                // Returns every record whose watchId matches, with no ordering requested.
                return queryByColumnName("watchId", watchId);
            }
        };
    }

    /**
     * 删除数据库中指定手表所有的更正数据
     *
     * @param watchId
     * @return
     */
    public boolean deleteAllRectifyRecord(String watchId) {
        // A null or empty watchId returns false, so a blank id never triggers a delete on the
        // watchId column.
        if (TextUtils.isEmpty(watchId)) {
            return false;
        }
        return deleteByColumnName("watchId", watchId);
    }


    /**
     * 删除更正记录
     *
     * @return
     */
    public boolean deleteRecordForBatch(List<DBRectifyRecordBean> records) {
        if (CollectionUtil.isEmpty(records)) {
            return false;
        }
        // Deletes only the given records, rather than everything under a watchId as
        // deleteAllRectifyRecord does.
        return deleteForBatch(records);
    }
}

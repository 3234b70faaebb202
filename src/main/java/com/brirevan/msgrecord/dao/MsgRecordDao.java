/*
 * Stores message centre records in the encrypted watch database. Reads filter by watch, or by
 * account and watch, and sort on createTime. The paged reader is a Func1 over PageQueryParam,
 * meant for an Rx map step. Writes go through insertOrUpdate, which finds an existing row by msgId
 * and reuses its row id, so each msgId keeps a single row. deleteByWatchIdAsync wraps the
 * synchronous delete in an Observable that runs on the io scheduler and reports to an OnDbListener
 * on the main thread.
 */
package com.brirevan.msgrecord.dao;

import android.content.Context;

import com.brirevan.component.api.msgrecord.bean.MsgRecord;
import com.brirevan.data.common.database.DbListenerUtil;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 消息记录持久层: the message centre's records, newest first, per account and watch.
 */
public class MsgRecordDao extends OrmLiteDao<MsgRecord> {

    private static final String TAG = "MsgRecordDao";

    public MsgRecordDao(Context context) {
        super(MsgRecord.class, "encrypted_watch_3.db");
    }

    /**
     * One page of a watch's records for an account: from the start position, at most pageSize.
     */
    public class PageQueryParam {
        private final String mobileId;
        private final String watchId;
        /**
         * This is the offset of the first record to return. Paging forward means adding pageSize
         * to it.
         */
        private final long index;
        private final long pageSize;

        public PageQueryParam(String mobileId, String watchId, Long index, long pageSize) {
            this.mobileId = mobileId;
            this.watchId = watchId;
            // A null index means the first page, offset 0. For example, a null index with pageSize
            // 20 returns the first twenty records.
            this.index = index == null ? 0 : index;
            this.pageSize = pageSize;
        }
    }

    public Func1<PageQueryParam, List<MsgRecord>> getPageMapper() {
        return new Func1<PageQueryParam, List<MsgRecord>>() {
            @Override
            public List<MsgRecord> call(PageQueryParam param) {
                Map<String, Object> columns = new HashMap<>();
                columns.put("mobileId", param.mobileId);
                columns.put("watchId", param.watchId);
                // The records are sorted on createTime with the same false flag that
                // queryByWatchId uses, so paged and full reads come back in the same order.
                return queryForPagesByOrder(columns, "createTime", false, param.index, param.pageSize);
            }
        };
    }

    /**
     * The listener is called on the main thread. A true result calls onSuccess. A false result
     * calls onFail with a message naming the watch, and an exception calls onFail with the
     * exception's message.
     */
    public void deleteByWatchIdAsync(final String watchId, final OnDbListener listener) {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(deleteByWatchId(watchId));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        DbListenerUtil.onFail(listener, e.getMessage());
                    }

                    @Override
                    public void onNext(Boolean success) {
                        if (success) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            DbListenerUtil.onFail(listener, "delete msg records of " + watchId + " failed");
                        }
                    }
                });
    }

    /**
     * This removes the watch's records for every account, since no mobileId filter is applied.
     */
    public Boolean deleteByWatchId(String watchId) {
        return deleteByColumnName("watchId", watchId);
    }

    /**
     * &= does not short-circuit, so every record is saved even after one fails. For example, if
     * the second of three records fails, the third is still written and the method returns false.
     */
    public boolean saveRecords(List<MsgRecord> msgRecords) {
        boolean success = true;
        for (MsgRecord msgRecord : msgRecords) {
            success &= insertOrUpdate(msgRecord);
        }
        return success;
    }

    /**
     * A record with a known msgId replaces the stored one (keeping its row id); a new one is added.
     */
    public boolean insertOrUpdate(MsgRecord msgRecord) {
        // The match is on msgId alone, so a record with a known msgId replaces the stored one
        // whatever its watch or account.
        MsgRecord stored = queryForFirst("msgId", msgRecord.getMsgId());
        if (stored == null) {
            return insert(msgRecord);
        }
        msgRecord.setId(stored.getId());
        return update(msgRecord);
    }

    public List<MsgRecord> queryByWatchId(String watchId) {
        return queryByOrder("createTime", "watchId", watchId, false);
    }

    /**
     * Any query exception is logged and reported as 0, so a count of 0 can also mean the query
     * failed.
     */
    public long getRecordCount(String watchId) {
        try {
            return ormLiteDao.queryBuilder().where().eq("watchId", watchId).countOf();
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return 0;
        }
    }

    /**
     * Stores the address found for a record's location.
     */
    public boolean updateAddress(String msgId, String address) {
        // Returns false when no record has this msgId. Otherwise it returns the result of the
        // update.
        MsgRecord stored = queryForFirst("msgId", msgId);
        if (stored == null) {
            return false;
        }
        stored.setAddress(address);
        return update(stored);
    }
}

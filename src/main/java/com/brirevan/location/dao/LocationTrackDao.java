/*
 * Persists a watch's movement track points and reads back one day's points. The inserts are
 * blocking and reject null input with a logged warning before reaching OrmLiteDao. The read is an
 * Observable whose query is built inside a Func1 and runs on the io scheduler when subscribed.
 */
package com.brirevan.location.dao;

import android.content.Context;

import com.brirevan.component.api.location.bean.DBLocationTrack;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 定位记录表的数据管理
 */

public class LocationTrackDao extends OrmLiteDao<DBLocationTrack> {
    public LocationTrackDao(Context context) {
        super(DBLocationTrack.class, "encrypted_watch_3.db");
    }

    /**
     * 新增单条数据到数据库
     *
     * @param dbLocationTrack
     * @return
     */
    public boolean insertDBLocationTrack(DBLocationTrack dbLocationTrack) {
        if (dbLocationTrack == null) {
            LogUtil.w("insertDBLocationTrack is null");
            return false;
        }
        return super.insert(dbLocationTrack);
    }

    /**
     * 批量新增
     *
     * @param dbLocationTracks
     * @return
     */
    public boolean insertDBLocationTrackBatch(List<DBLocationTrack> dbLocationTracks) {
        // The explicit null test runs before CollectionUtil.isEmpty, so both a null list and an
        // empty list log the warning and return false.
        if (dbLocationTracks == null || CollectionUtil.isEmpty(dbLocationTracks)) {
            LogUtil.w("insertDBLocationTrackBatch is null");
            return false;
        }
        return super.insertForBatch(dbLocationTracks);
    }


    /**
     * 查询移动足迹数据
     *
     * @param watchId
     * @param date
     * @return
     */
    public Observable<List<DBLocationTrack>> queryLocationTrackAsync(String watchId, String date) {
        // Nothing is queried until subscription, and each subscription repeats the query.
        return Observable.just("").map(queryLocationTrack(watchId, date)).subscribeOn(Schedulers.io());
    }

    private Func1<String, List<DBLocationTrack>> queryLocationTrack(final String watchId, final String date) {
        return new Func1<String, List<DBLocationTrack>>() {
            @Override
            public List<DBLocationTrack> call(String s) {
                // The map holds both column conditions, watchId and contrailDate, and they are
                // passed in a single queryByColumnName call. date is a String, so it must be in
                // the form the contrailDate column stores.
                Map<String, Object> conditions = new HashMap<>(2);
                conditions.put("watchId", watchId);
                conditions.put("contrailDate", date);
                return queryByColumnName(conditions);
            }
        };
    }
}

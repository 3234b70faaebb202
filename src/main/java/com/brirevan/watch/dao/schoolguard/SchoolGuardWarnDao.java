/*
 * Stores SchoolGuardWarn records and answers questions about today's records for a watch. Both
 * today queries share one builder that starts at local midnight of the server-corrected current
 * date; only the sort direction differs, which decides whether the list runs oldest first or the
 * single result is the latest. Errors are logged and turned into null, and Func1 wrappers expose
 * each operation as an RxJava step.
 */
package com.brirevan.watch.dao.schoolguard;

import android.content.Context;

import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.functions.Func1;

/**
 * 上学守护记录数据库操作
 */
public class SchoolGuardWarnDao extends OrmLiteDao<SchoolGuardWarn> {

    /**
     * Log tag for the exceptions caught in the today queries.
     */
    private static final String TAG = "SchoolGuardWarnDao";

    public SchoolGuardWarnDao(Context context) {
        super(SchoolGuardWarn.class, "encrypted_watch_3.db");
    }

    /**
     * Removes every record of the watch, not a single row.
     */
    public boolean deleteByWatchId(String watchId) {
        return super.deleteByColumnName("watchId", watchId);
    }

    /**
     * Lets an Rx chain of watch ids map to delete results.
     */
    public Func1<String, Boolean> deleteByWatchIdFunc() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String watchId) {
                return deleteByWatchId(watchId);
            }
        };
    }

    /**
     * Returns only the first row matching wgWarnId; if several share it, which one comes back is
     * left to the query.
     */
    public SchoolGuardWarn getSgRecordByWgWarnId(String wgWarnId) {
        return super.queryForFirst("wgWarnId", wgWarnId);
    }

    public boolean updateByWgWarnId(SchoolGuardWarn warn) {
        // Matches on wgWarnId rather than the local key, so a record built from server data with
        // no local id can still update its stored row; null returns false.
        return warn != null && super.updateBy(warn, "wgWarnId", warn.getWgWarnId());
    }

    public Func1<SchoolGuardWarn, Boolean> updateByWgWarnIdFunc() {
        return new Func1<SchoolGuardWarn, Boolean>() {
            @Override
            public Boolean call(SchoolGuardWarn warn) {
                return updateByWgWarnId(warn);
            }
        };
    }

    /**
     * 今日（按服务器校正后的时间）的守护记录，按创建时间先后排列
     */
    public List<SchoolGuardWarn> getTodaySgRecord(String watchId) {
        // Any failure, including one while building the query, is logged and turned into null, so
        // callers must handle null as well as an empty list.
        try {
            return todayQuery(watchId, true).query();
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return null;
        }
    }

    public Func1<String, List<SchoolGuardWarn>> getTodaySgRecordFunc() {
        return new Func1<String, List<SchoolGuardWarn>>() {
            @Override
            public List<SchoolGuardWarn> call(String watchId) {
                return getTodaySgRecord(watchId);
            }
        };
    }

    /**
     * 今日最后一条守护记录
     */
    public SchoolGuardWarn getTodayLastSgRecord(String watchId) {
        try {
            // Sorted newest first, so the first row is the latest record of the day; null means
            // either no record today or an error.
            return todayQuery(watchId, false).queryForFirst();
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return null;
        }
    }

    public Func1<String, SchoolGuardWarn> getTodayLastSgRecordFunc() {
        return new Func1<String, SchoolGuardWarn>() {
            @Override
            public SchoolGuardWarn call(String watchId) {
                return getTodayLastSgRecord(watchId);
            }
        };
    }

    /**
     * Throws rather than logging, so both public callers catch and log in one place.
     */
    private QueryBuilder<SchoolGuardWarn, ?> todayQuery(String watchId, boolean ascending) throws Exception {
        // Uses the device default time zone on the corrected date. For example, a current time of
        // 15:42:10.123 becomes 00:00:00.000 of the same day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(SystemDateUtil.getCurrentDate());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date todayStart = calendar.getTime();
        QueryBuilder<SchoolGuardWarn, ?> builder = super.getDao().queryBuilder();
        // SelectArg binds the values as parameters instead of writing them into the SQL text.
        builder.where().eq("watchId", new SelectArg(watchId))
                .and().ge("createTime", new SelectArg(todayStart));
        // true gives oldest first for the full list; false gives newest first for the single
        // latest record.
        builder.orderBy("createTime", ascending);
        return builder;
    }
}

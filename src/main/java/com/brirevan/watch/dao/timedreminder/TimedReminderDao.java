/*
 * Stores timed reminders in encrypted_watch_3.db. Delete and update address a reminder by the pair
 * watchId and timedReminderId, single lookups use timedReminderId alone, and lists use watchId.
 * Each operation has a Func1 so it can serve as an Rx map step. The insert, update and read Funcs
 * take their argument from the emitted value, while deleteFunc captures its ids when it is built.
 */
package com.brirevan.watch.dao.timedreminder;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;

/**
 * 定时提醒数据处理类
 */

public class TimedReminderDao extends OrmLiteDao<DbTimedReminder>{


    public TimedReminderDao(Context context) {
        super(DbTimedReminder.class, "encrypted_watch_3.db");
    }


    @Override
    public boolean insert(DbTimedReminder timedReminder) {
        return super.insert(timedReminder);
    }

    public Func1<DbTimedReminder, Boolean> insertFunc() {
        return new Func1<DbTimedReminder, Boolean>() {
            @Override
            public Boolean call(DbTimedReminder timedReminder) {
                return insert(timedReminder);
            }
        };
    }

    public boolean delete(String watchId, String timedReminderId) {
        // Nulls return false before any query is made. Empty strings are not rejected here and go
        // on to deleteByColumnName.
        if (watchId == null || timedReminderId == null){
            return false;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("watchId", watchId);
        map.put("timedReminderId", timedReminderId);

        return super.deleteByColumnName(map);
    }

    public Func1<String, Boolean> deleteFunc(final String watchId, final String timedReminderId){
        // Only watchId is checked when the Func1 is built. A null timedReminderId still yields a
        // Func1, whose call returns false through delete, and the emitted value is ignored.
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }

        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return delete(watchId, timedReminderId);
            }
        };
    }

    public boolean deleteAllTr(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return false;
        }
        return super.deleteByColumnName("watchId", watchId);
    }

    public Func1<String, Boolean> deleteAllTrFunc(){
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                // The emitted string is used as the watchId, so an empty or null emission returns
                // false without touching the table.
                return deleteAllTr(s);
            }
        };
    }

    @Override
    public boolean update(DbTimedReminder timedReminder) {
        if (timedReminder == null){
            return false;
        }
        // The row to update is found by the watchId and timedReminderId taken from the reminder
        // itself, so both must match a stored row for anything to change.
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", timedReminder.getWatchId());
        map.put("timedReminderId", timedReminder.getTimedReminderId());


        return super.updateBy(timedReminder, map);
    }

    public Func1<DbTimedReminder, Boolean> updateFunc(){
        return new Func1<DbTimedReminder, Boolean>() {
            @Override
            public Boolean call(DbTimedReminder tr) {
                return update(tr);
            }
        };
    }

    public DbTimedReminder getSameTr(String timedReminderId) {
        if (TextUtils.isEmpty(timedReminderId)) {
            return null;
        }

        // Looks up by timedReminderId alone, so a reminder with that id is found whatever watch it
        // belongs to.
        return queryDbTimedReminder(timedReminderId);

    }

    public Func1<String, DbTimedReminder> getSameTrFunc(){
        return new Func1<String, DbTimedReminder>() {
            @Override
            public DbTimedReminder call(String s) {
                return getSameTr(s);
            }
        };
    }

    public List<DbTimedReminder> getTrList(String watchId){
        return super.queryByColumnName("watchId", watchId);

    }


    public Func1<String, List<DbTimedReminder>> geTrListFunc(){
        return new Func1<String, List<DbTimedReminder>>() {
            @Override
            public List<DbTimedReminder> call(String s) {
                return getTrList(s);
            }
        };
    }

    public DbTimedReminder queryDbTimedReminder(String timedReminderId){
        return super.queryForFirst("timedReminderId", timedReminderId);
    }

}

/*
 * Stores timed reminder themes in encrypted_watch_3.db by mobileId and offers delete-all, listing
 * and batch insert, with Func1 wrappers for the first two.
 */
package com.brirevan.watch.dao.timedreminder;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.List;

import rx.functions.Func1;

/**
 * 定时提醒主题数据处理类,与用户Id关联，与手表无关
 */
public class TimedReminderThemesDao extends OrmLiteDao<DbTimedReminderThemes>{

    public TimedReminderThemesDao(Context context) {
        super(DbTimedReminderThemes.class, "encrypted_watch_3.db");
    }

    public Func1<String, Boolean> deleteAllThemesFunc(String mobileId) {
        // The mobileId argument only decides whether a Func1 is built: an empty one yields null,
        // and a non-empty one is not captured.
        if (TextUtils.isEmpty(mobileId)) {
            return null;
        }

        // 删除时使用传入 call 的 id
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return deleteAllThemes(s);
            }
        };
    }

    public Func1<String, List<DbTimedReminderThemes>> getThemesFunc(String mobileId) {
        if (TextUtils.isEmpty(mobileId)) {
            return null;
        }

        // 查询时使用传入 call 的 id
        return new Func1<String, List<DbTimedReminderThemes>>() {
            @Override
            public List<DbTimedReminderThemes> call(String s) {
                return getThemesFromDb(s);
            }
        };
    }

    public boolean deleteAllThemes(String mobileId) {

        // Removes every theme row whose mobileId column equals the given value and leaves the
        // themes of other mobiles.
        return super.deleteByColumnName("mobileId", mobileId);
    }

    public List<DbTimedReminderThemes> getThemesFromDb(String mobileId){
        return super.queryByColumnName("mobileId", mobileId);
    }

    public boolean insert(List<DbTimedReminderThemes> list){
        // The whole list goes to insertForBatch in one call, with no check for themes already
        // stored.
        return super.insertForBatch(list);
    }
}

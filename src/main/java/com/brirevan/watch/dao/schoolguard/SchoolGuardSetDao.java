/*
 * Stores SchoolGuardSet rows so that one watchId and type pair always addresses one setting.
 * Lookups and updates build the same two-key condition, and Func1 wrappers expose them as steps in
 * an RxJava chain. Deleting all settings for a watch returns a deferred Observable that runs on
 * the io scheduler.
 */
package com.brirevan.watch.dao.schoolguard;

import android.content.Context;

import com.brirevan.component.api.watch.bean.SchoolGuardSet;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 上学守护设置数据库操作，一块手表每种类型（0 学校，1 家，2 守护时间）只保存一条
 */
public class SchoolGuardSetDao extends OrmLiteDao<SchoolGuardSet> {

    public SchoolGuardSetDao(Context context) {
        super(SchoolGuardSet.class, "encrypted_watch_3.db");
    }

    /**
     * Builds the shared watchId and type condition, so query and update always address the same
     * row.
     */
    private Map<String, Object> watchIdAndType(String watchId, int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", watchId);
        map.put("type", type);
        return map;
    }

    /**
     * 根据手表ID和类型查询守护设置
     */
    public SchoolGuardSet getByWatchIdAndType(String watchId, int type) {
        return super.queryForFirst(watchIdAndType(watchId, type));
    }

    /**
     * 以传入设置的手表ID和类型查询守护设置的转换函数
     */
    public Func1<SchoolGuardSet, SchoolGuardSet> getByWatchIdAndTypeFunc() {
        return new Func1<SchoolGuardSet, SchoolGuardSet>() {
            @Override
            public SchoolGuardSet call(SchoolGuardSet set) {
                // Passes null through unchanged, so a chain that emits null gets null back instead
                // of an exception; otherwise it returns the stored setting, which may differ from
                // the one passed in.
                return set == null ? null : getByWatchIdAndType(set.getWatchId(), set.getType());
            }
        };
    }

    /**
     * 根据设置自身的手表ID和类型更新
     */
    public boolean updateByWatchIdAndType(SchoolGuardSet set) {
        // A null argument returns false without a database call.
        return set != null && super.updateBy(set, watchIdAndType(set.getWatchId(), set.getType()));
    }

    /**
     * Wraps updateByWatchIdAndType for use in an Rx map, returning its boolean unchanged.
     */
    public Func1<SchoolGuardSet, Boolean> updateByWatchIdAndTypeFunc() {
        return new Func1<SchoolGuardSet, Boolean>() {
            @Override
            public Boolean call(SchoolGuardSet set) {
                return updateByWatchIdAndType(set);
            }
        };
    }

    /**
     * 删除手表的全部守护设置，在 io 线程执行
     */
    public Observable<Boolean> deleteSchoolGuardGSet(String watchId) {
        // Nothing runs until something subscribes; subscribeOn then moves the delete to the io
        // scheduler, so the caller must subscribe and observe the Boolean result.
        return Observable.just(watchId)
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String watchId) {
                        // SchoolGuardSetDao.super is needed inside the anonymous Func1 to reach
                        // the superclass method of the enclosing DAO.
                        return SchoolGuardSetDao.super.deleteByColumnName("watchId", watchId);
                    }
                })
                .subscribeOn(Schedulers.io());
    }
}

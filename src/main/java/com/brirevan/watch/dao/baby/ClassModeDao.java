/*
 * Keeps class mode records in encrypted_watch_3.db; a record is found by its classId, and the
 * records of a watch are listed by its watchId. Most operations come in three layers. The first is
 * a synchronous method that calls the OrmLiteDao base class. The second is a Func that wraps that
 * method with a null or empty check. The third is a listener method that runs the Func on
 * Schedulers.io() and hands the result back on the Android main thread. The listener methods
 * return nothing, so callers get results only through DbListenerUtil.onSuccess or onFail.
 */
package com.brirevan.watch.dao.baby;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.data.common.database.DbListenerUtil;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.data.common.database.OnGetDbsListener;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ClassModeDao extends OrmLiteDao<ClassMode> {


    public ClassModeDao(Context context) {
        super(ClassMode.class, "encrypted_watch_3.db");
    }

    /**
     * 创建或更新数据库中的上课模式
     */
    public void createOrUpdate(final ClassMode classMode, final OnDbListener listener) {
        // Observable.just takes the argument at call time. subscribeOn moves the map step, and
        // with it the database write, onto an io thread, and observeOn delivers the Boolean to the
        // listener on the main thread.
        Observable.just(classMode)
                .map(createOrUpdateFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            // A null classMode ends up here, because the Func turns it into false;
                            // %s then prints null, and for a real record it uses ClassMode's
                            // toString.
                            String errorMsg = String.format("create or update ClassMode: %s is fail", classMode);
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                });
    }

    /**
     * 插入或更新上课模式的转换函数
     */
    public Func1<ClassMode, Boolean> createOrUpdateFunc() {
        return new Func1<ClassMode, Boolean>() {
            @Override
            public Boolean call(ClassMode classMode) {
                // The null check must come first, because the synchronous createOrUpdate reads
                // classMode.getClassId() without checking.
                return classMode != null && ClassModeDao.this.createOrUpdate(classMode);
            }
        };
    }

    /**
     * 通过上课模式ID，查询数据库中存在的上课模式
     */
    public void queryByClassId(final String classId, final OnGetDbListener<ClassMode> listener) {
        // The exception is thrown on the caller's thread before any Observable is built, so an
        // empty id never reaches the listener.
        if (TextUtils.isEmpty(classId)) {
            throw new IllegalArgumentException();
        }

        Observable.just(classId)
                .map(queryByClassIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ClassMode>() {
                    @Override
                    public void call(ClassMode classMode) {
                        // Only a non-null ClassMode counts as success; a null result from the Func
                        // goes to onFail, with the class id in the message.
                        if (classMode != null) {
                            DbListenerUtil.onSuccess(listener, classMode);
                        } else {
                            String errorMsg = String.format("query classMode by ClassId: %s is fail", classId);
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                });
    }

    /**
     * 通过上课模式ID，查询数据库中存在的上课模式的转换函数
     */
    public Func1<String, ClassMode> queryByClassIdFunc() {
        return new Func1<String, ClassMode>() {
            @Override
            public ClassMode call(String classId) {
                // The Func does its own check because it is public and can be chained without
                // queryByClassId's guard; an empty id gives null and runs no query.
                if(TextUtils.isEmpty(classId)) {
                    return null;
                } else {
                    return ClassModeDao.this.queryByClassId(classId);
                }
            }
        };
    }

    /**
     * 通過手表ID，查询數据库中存在的上課列表
     */
    public void queryByWatchId(final String watchId, final OnGetDbsListener<ClassMode> onGetDbsListener) {
        // Same rule as queryByClassId: an empty watch id throws here instead of reaching onFail.
        if (TextUtils.isEmpty(watchId)) {
            throw new IllegalArgumentException();
        }

        Observable.just(watchId)
                .map(queryByWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ClassMode>>() {
                    @Override
                    public void call(List<ClassMode> classModes) {
                        // Any non-null list goes to onSuccess, including an empty one; only null,
                        // which the Func returns for an empty id, becomes onFail.
                        if (classModes != null) {
                            DbListenerUtil.onSuccess(onGetDbsListener, classModes);
                        } else {
                            String errorMsg = String.format("query classMode by watchId: %s is fail", watchId);
                            DbListenerUtil.onFail(onGetDbsListener, errorMsg);
                        }
                    }
                });
    }

    /**
     * 通过手表ID，查询数据库存在的上课模式列表的转换函数
     */
    public Func1<String, List<ClassMode>> queryByWatchIdFunc() {
        return new Func1<String, List<ClassMode>>() {
            @Override
            public List<ClassMode> call(String watchId) {
                return TextUtils.isEmpty(watchId) ? null : ClassModeDao.this.queryByWatchId(watchId);
            }
        };
    }

    /**
     * 根据上课模式Id删除数据库中存在的上课模式
     */
    public void deleteClassModeByClassId(final String classId, final OnDbListener listener) {
        // Unlike the query methods, this method does no check first: a null or empty classId
        // enters the chain, the Func maps it to false, and the listener gets onFail.
        Observable.just(classId)
                .map(deleteClassModeByClassIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            String errorMsg = String.format("delete ClassMode ClassId: %s is fail", classId);
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                });
    }

    /**
     * 根据上课模式Id删除数据库中存在的上课模式的转换函数
     */
    public Func1<String, Boolean> deleteClassModeByClassIdFunc() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String classId) {
                return TextUtils.isEmpty(classId) ?
                        false :
                        ClassModeDao.this.deleteClassModeByClassId(classId);
            }
        };
    }

    /**
     * 根据手表ID删除数据库存在的自定义上课模式
     */
    public void deleteCustomClassModeByWatchId(final String watchId, final OnDbListener listener) {
        // Follows the same pattern as deleteClassModeByClassId: an empty watchId becomes onFail
        // rather than an exception.
        Observable.just(watchId)
                .map(deleteCustomClassModeByWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            String errorMsg = String.format("delete custom classmode bywatchid: %s is fail", watchId);
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                });
    }

    /**
     * 根据手表ID删除数据库存在的自定义上课模式的转换函数
     */
    public Func1<String, Boolean> deleteCustomClassModeByWatchIdFunc() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String watchId) {
                return TextUtils.isEmpty(watchId)
                        ? false
                        : ClassModeDao.this.deleteCustomClassModeByWatchId(watchId);
            }
        };
    }


    /**
     * 根据上课模式创建数据库中的记录
     */
    public boolean create(ClassMode classMode) {
        // A record without a classId is rejected, because createOrUpdate and the update and delete
        // methods all find rows by that column.
        if(classMode == null || TextUtils.isEmpty(classMode.getClassId())) {
            return false;
        }
        return super.insert(classMode);
    }


    /**
     * 根据上课模式ID更新数据库的上课模式
     */
    public boolean updateByClassId(ClassMode classMode, String classId) {
        // Only the record is checked; classId is passed on as given and selects the rows to
        // overwrite.
        if (classMode == null) {
            return false;
        }
        return super.updateBy(classMode,"classId", classId);
    }

    /**
     * 根据上课模式，创建或者更新数据库中的上课模式
     */
    public boolean createOrUpdate(ClassMode classMode) {
        // classMode must not be null. For example, if classId "c1" is already stored, the lookup
        // finds it and updateByClassId rewrites the rows with classId "c1". For an unstored "c2",
        // create inserts the record, or returns false if the id is empty.
        ClassMode oldClassMode = queryByClassId(classMode.getClassId());
        if (oldClassMode == null) {
            return create(classMode);
        } else {
            return updateByClassId(classMode, oldClassMode.getClassId());
        }
    }

    /**
     * 根据上课模式id查询数据库存在的上课模式
     */
    public ClassMode queryByClassId(String classId) {
        return super.queryForFirst("classId", classId);
    }

    /**
     * 根据手表ID查询数据库存在的上课模式列表
     */
    public List<ClassMode> queryByWatchId(String watchId) {
        // Passes createTime as the ordering column to queryByOrder, with watchId as the filter
        // column.
        return super.queryByOrder("createTime", "watchId", watchId, true);
    }


    /**
     * 根据上课模式ID删除数据库中的上课模式
     */
    public Boolean deleteClassModeByClassId(String classId) {
        return super.deleteByColumnName("classId",classId);
    }

    /**
     * 根据手表ID删除数据库中的自定义模式
     */
    public Boolean deleteCustomClassModeByWatchId(String watchId) {
        // Both entries go into one key-value map, so the delete is limited to rows that match the
        // type and the watchId together; rows of other types on the same watch are not named,
        // unlike in deleteAllClassModeByWatchId.
        Map<String,Object> keyValues = new HashMap<>();
        // type 为 1 表示自定义模式
        keyValues.put("type",1);
        keyValues.put("watchId", watchId);
        return super.deleteByColumnName(keyValues);
    }

    /**
     * 根据手表ID删除数据库中的所有模式
     */
    public Boolean deleteAllClassModeByWatchId(String watchId) {
        // An empty id returns false here, so it never reaches deleteByColumnName.
        if(TextUtils.isEmpty(watchId)) {
            return false;
        }
        return super.deleteByColumnName("watchId",watchId);
    }

}

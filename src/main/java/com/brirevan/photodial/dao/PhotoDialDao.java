package com.brirevan.photodial.dao;

import android.content.Context;

import com.brirevan.component.api.photodial.bean.DbPhotoDial;
import com.brirevan.data.common.database.DbListenerUtil;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 相片表盘数据库操作
 */
public class PhotoDialDao extends OrmLiteDao<DbPhotoDial> {

    private static final String TAG = "PhotoDialDao";

    public PhotoDialDao(Context context) {
        super(DbPhotoDial.class, "encrypted_watch_3.db");
    }

    /**
     * 当前手表和手机的表盘
     */
    public List<DbPhotoDial> queryByWatchAndMobile(String watchId, String mobileId) {
        Map<String, Object> columns = new HashMap<>();
        columns.put("watchId", watchId);
        columns.put("mobileId", mobileId);
        return super.queryByColumnName(columns);
    }

    public void queryByWatchAndMobileAsync(final String watchId, final String mobileId,
                                           final OnGetDbListener<List<DbPhotoDial>> listener) {
        Observable.just(watchId).map(new Func1<String, List<DbPhotoDial>>() {
            @Override
            public List<DbPhotoDial> call(String id) {
                return queryByWatchAndMobile(watchId, mobileId);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<DbPhotoDial>>() {
            @Override
            public void call(List<DbPhotoDial> dials) {
                if (dials != null) {
                    DbListenerUtil.onSuccess(listener, dials);
                } else {
                    DbListenerUtil.onFail(listener, "query photo dials of watchId:" + watchId + " fail.");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.e(TAG, throwable);
                DbListenerUtil.onFail(listener, String.valueOf(throwable));
            }
        });
    }

    public DbPhotoDial queryByPhotoId(String photoId) {
        return super.queryForFirst("photoId", photoId);
    }

    public void getByPhotoId(final String photoId, final OnGetDbListener listener) {
        Observable.just(photoId).map(new Func1<String, DbPhotoDial>() {
            @Override
            public DbPhotoDial call(String id) {
                return queryByPhotoId(id);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<DbPhotoDial>() {
            @Override
            public void call(DbPhotoDial dial) {
                if (dial != null) {
                    DbListenerUtil.onSuccess(listener, dial);
                } else {
                    DbListenerUtil.onFail((OnGetDbListener<?>) listener, "no photo dial of photoId:" + photoId);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.e(TAG, throwable);
            }
        });
    }

    public boolean updateDial(DbPhotoDial dial) {
        return dial != null && super.updateBy(dial, "photoId", dial.getPhotoId());
    }

    /**
     * 已存在则按photoId更新，否则插入
     */
    public boolean saveOrUpdate(DbPhotoDial dial) {
        if (dial == null) {
            return false;
        }
        DbPhotoDial exist = queryByPhotoId(dial.getPhotoId());
        if (exist == null) {
            return super.insert(dial);
        }
        dial.setId(exist.getId());
        return super.update(dial);
    }

    public void saveDial(final DbPhotoDial dial, final OnDbListener listener) {
        runAsync(new Func1<DbPhotoDial, Boolean>() {
            @Override
            public Boolean call(DbPhotoDial d) {
                return saveOrUpdate(d);
            }
        }, dial, listener, "save photo dial fail:" + dial);
    }

    public boolean deleteByPhotoId(String photoId) {
        return super.deleteByColumnName("photoId", photoId);
    }

    public void deleteByPhotoId(final String photoId, final OnDbListener listener) {
        runAsync(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String id) {
                return deleteByPhotoId(id);
            }
        }, photoId, listener, "delete photo dial fail, photoId:" + photoId);
    }

    /**
     * 删除表盘，返回删除的个数
     */
    public int deleteDials(List<DbPhotoDial> dials) {
        int count = 0;
        if (dials == null) {
            return count;
        }
        for (DbPhotoDial dial : dials) {
            if (deleteByPhotoId(dial.getPhotoId())) {
                count++;
            }
        }
        return count;
    }

    private <P> void runAsync(Func1<P, Boolean> func, P param, final OnDbListener listener, final String failMsg) {
        Observable.just(param).map(func).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean success) {
                        if (success) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            DbListenerUtil.onFail(listener, failMsg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(TAG, throwable);
                        DbListenerUtil.onFail(listener, String.valueOf(throwable));
                    }
                });
    }
}

/*
 * Fetches a watch's outdoor activity detail from the server or the local database and keeps the
 * stored copy in step. Network results and beans passed to updateImData go through
 * createCacheFunc, which deletes the watch's stored row and inserts the new bean only if that
 * delete returns true. getLocalThenNetDetail reads the stored bean, hands it to the caller's
 * LocalListener, then flatMaps into the network request. Beans are converted both ways, with the
 * two history lists stored as JSON strings.
 */
package com.brirevan.outdooractivity.service;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.AppConstantApi;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.component.api.outdooractivity.bean.DbOutdoorBean;
import com.brirevan.component.api.system.bean.AppConstantData;
import com.brirevan.log.LogUtil;
import com.brirevan.outdooractivity.bean.HistoryDay;
import com.brirevan.outdooractivity.bean.OutdoorBean;
import com.brirevan.outdooractivity.bean.OutdoorParam;
import com.brirevan.outdooractivity.dao.OutdoorActivityDao;
import com.brirevan.outdooractivity.net.OutdoorActivityHttpServiceProxy;
import com.brirevan.watch.util.JSONUtil;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class OutdoorServiceImpl implements OutdoorService {

    private Context context;
    private OutdoorActivityHttpServiceProxy httpServiceProxy;//网络API
    private OutdoorActivityDao activityDao;//数据库DAO

    public OutdoorServiceImpl(Context context) {
        // The application context is kept so this service does not hold on to the caller's
        // Activity.
        this.context = context.getApplicationContext();
        httpServiceProxy = new OutdoorActivityHttpServiceProxy(this.context);
        activityDao = new OutdoorActivityDao();
    }

    @Override
    public Observable<OutdoorBean> getOutdoorDetailNet(String watchId) {
        OutdoorParam outdoorParam = new OutdoorParam();
        outdoorParam.setWatchId(watchId);
        // Each response is run through the cache step before reaching subscribers.
        return httpServiceProxy.getDetail(outdoorParam).map(createCacheFunc(watchId));
    }

    @Override
    public Observable<OutdoorBean> getOutdoorDetailLocal(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return Observable.empty();
        }
        // The lookup sits inside map, so it runs at subscription time, not when this method is
        // called.
        return Observable.just(watchId).map(new Func1<String, OutdoorBean>() {
            @Override
            public OutdoorBean call(String watchId) {
                if (activityDao == null)
                    activityDao = new OutdoorActivityDao();
                // toOutdoorBean returns null when no row exists, and RxJava 1 map passes that null
                // downstream.
                return toOutdoorBean(activityDao.queryByWatchId(watchId));
            }
        });
    }

    @Override
    public OutdoorBean getLocalDetail(String watchId) {
        if (activityDao == null)
            activityDao = new OutdoorActivityDao();
        // Synchronous form of getOutdoorDetailLocal with no empty-ID guard; a null watchId makes
        // queryByWatchId return null.
        return toOutdoorBean(activityDao.queryByWatchId(watchId));
    }

    @Override
    public Observable<OutdoorBean> getLocalThenNetDetail(final String watchId, LocalListener listener) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            // Completing empty means neither the local listener nor the network request runs.
            return Observable.empty();
        }
        // The local bean reaches the listener before the network call starts. If the local read
        // emits null, the listener receives null and the request still runs.
        return getOutdoorDetailLocal(watchId)
                .map(createLocalListenerFunc(listener))
                .flatMap(createNetDetailFunc(watchId));
    }

    @Override
    public Observable<OutdoorBean> updateImData(OutdoorBean outdoorBean, String watchId) {
        // Caches the given bean the same way as a network result; nothing is written until the
        // Observable is subscribed.
        return Observable.just(outdoorBean).map(createCacheFunc(watchId));
    }

    @Override
    public Observable<AppConstantData> getProposeText() {
        return AppConstantApi.getAppConstantData(context, "kOutDoorActivityTimeTips").map(new Func1<AppConstantData, AppConstantData>() {
            @Override
            public AppConstantData call(AppConstantData data) {
                // A null result skips the SharedTool save but is still emitted; otherwise its v
                // value is saved under the request key.
                if (data != null)
                    SharedTool.getInstance(context).saveString("kOutDoorActivityTimeTips",data.getV());
                return data;
            }
        });
    }

    /**
     * 本地数据回调事件
     *
     * @param localListener 本地回调事件 {@link com.brirevan.outdooractivity.service.OutdoorService.LocalListener}
     * @return {@link Func1}
     */
    private Func1<OutdoorBean,Boolean> createLocalListenerFunc(final LocalListener localListener) {
        // The Boolean only reports whether a listener was present, and createNetDetailFunc ignores
        // it.
        return new Func1<OutdoorBean, Boolean>() {
            @Override
            public Boolean call(OutdoorBean data) {
                if (localListener != null) {
                    localListener.onLocalListener(data);
                    return true;
                }
                return false;
            }
        };

    }

    /**
     * 从网络请求
     *
     * @param watchId 手表id
     * @return {@link Func1}
     */
    private Func1<Boolean,Observable<OutdoorBean>> createNetDetailFunc(final String watchId) {

        return new Func1<Boolean, Observable<OutdoorBean>>() {
            @Override
            public Observable<OutdoorBean> call(Boolean flag) {
                return getOutdoorDetailNet(watchId);
            }
        };
    }

    /**
     * 删除本地旧数据后保存新数据
     *
     * @param watchId 手表id
     * @return {@link Func1}
     */
    private Func1<OutdoorBean,OutdoorBean> createCacheFunc(final String watchId) {

        return new Func1<OutdoorBean, OutdoorBean>() {
            @Override
            public OutdoorBean call(OutdoorBean data) {
                // Saving depends on the delete result. An empty watchId, or a delete returning
                // false, leaves the new bean unsaved, while the bean is still emitted.
                if (deleteLocal(watchId)) {
                    saveLocal(data);
                }
                return data;
            }
        };
    }

    private void saveLocal(OutdoorBean outdoorBean) {
        if (outdoorBean == null) {
            LogUtil.w("outdoorBean is null");
            return;
        }
        if (activityDao == null)
            activityDao = new OutdoorActivityDao();
        // The insert result is only logged, so a failed write does not stop the stream.
        LogUtil.d("createDbOutdoorBean result:" + activityDao.insertBean(toDbOutdoorBean(outdoorBean)));
    }

    private boolean deleteLocal(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return false;
        }
        if (activityDao == null)
            activityDao = new OutdoorActivityDao();
        boolean result = activityDao.delete(watchId);
        LogUtil.d("result:" + result);
        return result;
    }

    /**
     * OutdoorBean转DbOutdoorBean
     *
     * @param bean {@link OutdoorBean}
     * @return {@link DbOutdoorBean}
     */
    private DbOutdoorBean toDbOutdoorBean(OutdoorBean bean) {
        DbOutdoorBean dbBean = new DbOutdoorBean();
        // A null input yields an empty DbOutdoorBean rather than null; saveLocal screens out nulls
        // before calling this.
        if (bean == null)
            return dbBean;
        dbBean.setWatchId(bean.getWatchId());
        dbBean.setActivitiesTime(bean.getActivitiesTime());
        dbBean.setActivitiesDate(bean.getActivitiesDate());
        dbBean.setTitle(bean.getTitle());
        dbBean.setSubtitle(bean.getSubtitle());
        dbBean.setBindTime(bean.getBindTime());
        dbBean.setCreateTime(bean.getCreateTime());
        dbBean.setUpdateTime(bean.getUpdateTime());
        dbBean.setWeekHistoryActivities(JSONUtil.toJSON(bean.getWeekHistoryActivities()));//JSON转化为字符串
        dbBean.setMonthHistoryActivities(JSONUtil.toJSON(bean.getMonthHistoryActivities()));//JSON转化为字符串
        return dbBean;
    }

    /**
     * DbOutdoorBean转OutdoorBean
     *
     * @param bean {@link DbOutdoorBean}
     * @return {@link OutdoorBean}
     */
    private OutdoorBean toOutdoorBean(DbOutdoorBean bean) {
        OutdoorBean outBean = new OutdoorBean();
        // Unlike toDbOutdoorBean, a missing row yields null, so callers of the local reads must
        // handle null.
        if (bean == null)
            return null;
        outBean.setWatchId(bean.getWatchId());
        outBean.setActivitiesTime(bean.getActivitiesTime());//活动时间
        outBean.setActivitiesDate(bean.getActivitiesDate());
        outBean.setTitle(bean.getTitle());
        outBean.setSubtitle(bean.getSubtitle());
        outBean.setBindTime(bean.getBindTime());
        outBean.setCreateTime(bean.getCreateTime());
        outBean.setUpdateTime(bean.getUpdateTime());
        // The raw List cast relies on toCollection building HistoryDay elements from the stored
        // JSON string.
        outBean.setWeekHistoryActivities((List) JSONUtil.toCollection(bean.getWeekHistoryActivities(), List.class, HistoryDay.class));//JSON转化为对象
        outBean.setMonthHistoryActivities((List) JSONUtil.toCollection(bean.getMonthHistoryActivities(), List.class, HistoryDay.class));//JSON转化为对象
        return outBean;
    }
}

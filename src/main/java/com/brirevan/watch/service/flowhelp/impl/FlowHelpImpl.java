/*
 * Provides a watch's flow-control settings, its per-app data usage details and the list of
 * selectable thresholds, each from the server or from a local cache. Network results for control
 * and detail pass through store functions that delete the watch's cached rows and insert the new
 * ones before the caller sees them; the threshold JSON is cached in shared preferences. The
 * local-then-net methods read the cache first, hand it to a LocalListener, then flatMap into the
 * matching network call and deliver that result on the Android main thread. The converters copy
 * fields one by one between beans and DB rows and return empty objects or lists for null input.
 */
package com.brirevan.watch.service.flowhelp.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.AppConstantApi;
import com.brirevan.common.util.ListUtil;
import com.brirevan.component.api.system.bean.AppConstantData;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.flowhelp.DbFlowDetail;
import com.brirevan.watch.dao.flowhelp.DbGetFlowControl;
import com.brirevan.watch.dao.flowhelp.FlowDetailDao;
import com.brirevan.watch.dao.flowhelp.GetFlowControlDao;
import com.brirevan.watch.net.watch.http.flowhelp.FlowHelpHttpServiceProxy;
import com.brirevan.watch.service.flowhelp.FlowHelpService;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.flowhelp.FlowHelpSharePreference;
import com.brirevan.watch.view.flowhelp.bean.DetailBean;
import com.brirevan.watch.view.flowhelp.bean.FlowDetailBean;
import com.brirevan.watch.view.flowhelp.bean.FlowHelpEvent;
import com.brirevan.watch.view.flowhelp.bean.GetFlowControlBean;
import com.brirevan.watch.view.flowhelp.bean.PostFlowControlBean;
import com.brirevan.watch.view.flowhelp.bean.ThresholdConstantBean;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * 流量相关, 对外提供请求接口
 *
 */
public class FlowHelpImpl implements FlowHelpService {

    /**
     * Application context, used to rebuild DAOs lazily and to reach the threshold preference; the
     * proxy and DAOs built in the constructor receive the caller's context as passed.
     */
    private Context                     context;

    /**
     * Remote source for flow control and flow detail; thresholds come from AppConstantApi instead.
     */
    private FlowHelpHttpServiceProxy httpProxy;

    /** 流量详情 */
    private FlowDetailDao flowDetailDao;

    /* 流量控制信息 */
    private GetFlowControlDao flowControlDao;

    /**
     * 已用数据的最小阈值
     */
    private static final double MIN_USED_DATA_THRESHOLD = 0.0000001;

    /**
     * Both DAOs are built here, yet later methods still check them for null and recreate them from
     * the application context before use.
     */
    public FlowHelpImpl(Context context) {
        this.context = context.getApplicationContext();
        httpProxy = new FlowHelpHttpServiceProxy(context);

        flowDetailDao = new FlowDetailDao(context);
        flowControlDao = new GetFlowControlDao(context);

    }

    @Override
    public Observable<GetFlowControlBean> updateWatchFlowControl(PostFlowControlBean bean) {
        // The posted watch id decides which cached row is deleted, while the inserted row takes
        // its id from the server's reply bean.
        String watchId = bean.getWatchId();
        return httpProxy.updateWatchFlowControl(bean).map(storeFlowControl(watchId));
    }

    @Override
    public Observable<GetFlowControlBean> getWatchFlowControlMessage(String watchId) {
        // Uses the same store step as an update: a non-null reply replaces the cached row, and a
        // null reply is mapped to null.
        return httpProxy.getWatchFlowControlMessage(watchId).map(storeFlowControl(watchId));
    }

    @Override
    public Observable<List<DetailBean>> getWatchFlowDetailMessage(String watchId) {
        // Two maps run in order: the first reduces the server reply to filtered app entries, the
        // second replaces the cached detail rows with that list, so the cache holds only entries
        // that passed the filter.
        return httpProxy.getWatchFlowDetailMeaassage(watchId).map(new Func1<FlowDetailBean, List<DetailBean>>() {
            @Override
            public List<DetailBean> call(FlowDetailBean flowDetailBean) {
                LogUtil.d("FlowDetailBean:" + flowDetailBean);
                List<DetailBean> detailBeanList = new ArrayList<>();
                // A null reply or an empty detail list yields an empty list, and the store step
                // still deletes the cached rows for it.
                if (flowDetailBean != null && !ListUtil.isEmpty(flowDetailBean.getWatchDataDetails())) {
                    detailBeanList = filterUsedDetails(flowDetailBean.getWatchDataDetails());
                }
                LogUtil.d("detailBeanList:" + detailBeanList);
                return detailBeanList;
            }
        }).map(storeFlowDetailList(watchId));
    }

    /**
     * 过滤已用数据，返回已用数据不为空或0的详情集合
     *
     * @param detailBeanList 详情集合
     * @return
     */
    private List<DetailBean> filterUsedDetails(List<DetailBean> detailBeanList) {
        List<DetailBean> detailBeans = new ArrayList<>();
        if (!ListUtil.isEmpty(detailBeanList)) {
            for (int i = 0; i < detailBeanList.size(); i++) {
                // An entry is kept only if it is non-null, has a non-empty app name and a non-null
                // usage above 1e-7; for example 0.5 is kept, while 0, 0.00000005 or -1 are
                // dropped. Kept entries are copied into new beans holding only name and usage.
                if (detailBeanList.get(i) != null && detailBeanList.get(i).getUsedData() != null
                        && !TextUtils.isEmpty(detailBeanList.get(i).getAppName())
                        && detailBeanList.get(i).getUsedData() - (double) 0 > MIN_USED_DATA_THRESHOLD) {
                    DetailBean detailBean = new DetailBean();
                    detailBean.setAppName(detailBeanList.get(i).getAppName());
                    detailBean.setUsedData(detailBeanList.get(i).getUsedData());
                    detailBeans.add(detailBean);
                }
            }
        }
        return detailBeans;
    }

    @Override
    public Observable<List<ThresholdConstantBean>> getThresholdConstant() {
        // Reads the server constant named watch_data_list and parses its value string as a list of
        // ThresholdConstantBean.
        return AppConstantApi.getAppConstantData(context, "watch_data_list").map(
                new Func1<AppConstantData, List<ThresholdConstantBean>>() {
                    @Override
                    public List<ThresholdConstantBean> call(AppConstantData appSystemData) {
                        LogUtil.d("thresholdBean:" + appSystemData);
                        List<ThresholdConstantBean> list = new ArrayList<>();
                        if (appSystemData != null && !TextUtils.isEmpty(appSystemData.getV())) {
                            list = (List<ThresholdConstantBean>) JSONUtil.toCollection(appSystemData.getV(), List.class,
                                    ThresholdConstantBean.class);
                            // The raw JSON is saved only when it is non-empty; that saved text is
                            // what getLocalThresholdConstant parses later, so an empty or null
                            // reply leaves the previously cached list in place.
                            FlowHelpSharePreference.saveThresholdList(context, appSystemData.getV());
                        }
                        LogUtil.d("list:" + list);
                        return list;
                    }
                });
    }

    @Override
    public Observable<GetFlowControlBean> getLocalFlowControlMessage(String watchId) {
        // An empty id completes without emitting any item, so subscribers see no value and no DAO
        // lookup happens.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w("watchId=null!");
            return Observable.empty();
        }
        if (flowControlDao == null) {
            flowControlDao = new GetFlowControlDao(context);
        }
        // The DAO lookup runs inside map, at subscription time and on the subscribing thread, not
        // when this method is called. A watch with no cached row still emits an empty
        // GetFlowControlBean rather than nothing.
        return Observable.just(watchId).map(new Func1<String, GetFlowControlBean>() {
            @Override
            public GetFlowControlBean call(String watchId) {
                DbGetFlowControl dbGetFlowControl = flowControlDao.searchFlowControl(watchId);
                return toFlowControlBean(dbGetFlowControl);
            }
        });
    }

    @Override
    public Observable<List<DetailBean>> getLocalFlowDetailMessage(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w("watchId=null!");
            return Observable.empty();
        }
        if (flowDetailDao == null) {
            flowDetailDao = new FlowDetailDao(context);
        }
        // A missing or empty set of cached rows emits an empty list rather than nothing or an
        // error.
        return Observable.just(watchId).map(new Func1<String, List<DetailBean>>() {

            @Override
            public List<DetailBean> call(String watchId) {
                List<DbFlowDetail> dbFlowDetailList = flowDetailDao.searchFlowDetail(watchId);
                return toDetailBeans(dbFlowDetailList);
            }
        });
    }

    @Override
    public Observable<List<ThresholdConstantBean>> getLocalThresholdConstant() {
        // The emitted item only triggers the map; the preference JSON is read and parsed when the
        // Observable is subscribed.
        return Observable.just("").map(new Func1<String, List<ThresholdConstantBean>>() {
            @Override
            public List<ThresholdConstantBean> call(String s) {
                return (List<ThresholdConstantBean>) JSONUtil.toCollection(FlowHelpSharePreference.getThresholdList(context), List.class,
                        ThresholdConstantBean.class);
            }
        });
    }

    @Override
    public Observable<Boolean> updateLocalData(final String watchId, final FlowHelpEvent flowHelpEvent) {
        // Emits the outcome of merging the event into the cached row, or false when the event or
        // the id is missing.
        return Observable.just(watchId).map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return updateFlowControl(watchId, flowHelpEvent);
            }
        });
    }

    @Override
    public Observable<GetFlowControlBean> getLocalThenNetFlowControl(final String watchId, LocalListener localListener) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w("watchId=null!");
            return Observable.empty();
        }

        // Steps run in order: local read, listener callback with the cached bean, then the network
        // fetch, whose reply is stored before it is emitted. observeOn moves only the network
        // result to the main thread, so the local callback runs on the subscribing thread. A
        // missing listener is only logged and the network step still runs.
        return getLocalFlowControlMessage(watchId).map(controlSuccessCallback(localListener))
                .flatMap(fetchFlowControlFromNet(watchId))
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Wraps the listener as a map step; the returned Boolean only records whether a listener was
     * present and is ignored downstream.
     */
    private Func1<GetFlowControlBean, Boolean> controlSuccessCallback(final LocalListener listener) {
        return new Func1<GetFlowControlBean, Boolean>() {
            @Override
            public Boolean call(GetFlowControlBean control) {
                if (listener != null) {
                    listener.onLocalControlSuccess(control);
                    return true;
                } else {
                    LogUtil.e("listener=null");
                    return false;
                }
            }
        };
    }

    /**
     * The incoming Boolean is ignored, so the network request is made whether or not the listener
     * ran.
     */
    private Func1<Boolean, Observable<GetFlowControlBean>> fetchFlowControlFromNet(final String watchId) {
        return new Func1<Boolean, Observable<GetFlowControlBean>>() {
            @Override
            public Observable<GetFlowControlBean> call(Boolean integer) {
                return getWatchFlowControlMessage(watchId);
            }
        };
    }

    @Override
    public Observable<List<DetailBean>> getLocalThenNetFlowDetail(final String watchId, LocalListener localListener) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w("watchId=null!");
            return Observable.empty();
        }

        // Same local-then-network order as for flow control: the cached detail list goes to the
        // listener, then the filtered and stored network list is emitted on the main thread.
        return getLocalFlowDetailMessage(watchId).map(detailSuccessCallback(localListener)).flatMap(fetchFlowDetailFromNet(watchId))
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Func1<List<DetailBean>, Boolean> detailSuccessCallback(final LocalListener listener) {
        return new Func1<List<DetailBean>, Boolean>() {
            @Override
            public Boolean call(List<DetailBean> detailBeans) {
                if (listener != null) {
                    listener.onLocalDetailSuccess(detailBeans);
                    return true;
                } else {
                    LogUtil.e("listener=null");
                    return false;
                }
            }
        };
    }

    /**
     * Each item from the local step triggers one detail request; the local source emits a single
     * list, so one request is made per subscription.
     */
    private Func1<Boolean, Observable<List<DetailBean>>> fetchFlowDetailFromNet(final String watchId) {
        return new Func1<Boolean, Observable<List<DetailBean>>>() {
            @Override
            public Observable<List<DetailBean>> call(Boolean integer) {
                return getWatchFlowDetailMessage(watchId);
            }
        };
    }


    @Override
    public Observable<List<ThresholdConstantBean>> getLocalThenNetThresholdConstant(LocalListener localListener) {
        // Unlike the other two chains there is no id check: the cached preference list is reported
        // first, then the server list is emitted, and that fetch also refreshes the preference
        // when the reply is non-empty.
        return getLocalThresholdConstant().map(thresholdSuccessCallback(localListener)).flatMap(fetchThresholdFromNet()).observeOn(AndroidSchedulers.mainThread());
    }

    private Func1<List<ThresholdConstantBean>, Boolean> thresholdSuccessCallback(final LocalListener listener) {
        return new Func1<List<ThresholdConstantBean>, Boolean>() {
            @Override
            public Boolean call(List<ThresholdConstantBean> thresholdConstantBeans) {
                if (listener != null) {
                    listener.onLocalThresholdSuccess(thresholdConstantBeans);
                    return true;
                } else {
                    LogUtil.e("listener=null");
                    return false;
                }
            }
        };
    }

    private Func1<Boolean, Observable<List<ThresholdConstantBean>>> fetchThresholdFromNet() {
        return new Func1<Boolean, Observable<List<ThresholdConstantBean>>>() {
            @Override
            public Observable<List<ThresholdConstantBean>> call(Boolean integer) {
                return getThresholdConstant();
            }
        };
    }

    /**
     * 转换成对应的实体类
     *
     * @param getFlowControlBean 流控实体类
     * @return
     */
    private DbGetFlowControl toDbFlowControl(GetFlowControlBean getFlowControlBean) {
        // Always returns a non-null row; a null bean yields an empty DbGetFlowControl without a
        // watch id.
        DbGetFlowControl dbGetFlowControl = new DbGetFlowControl();
        if (getFlowControlBean == null) {
            LogUtil.w("flowControlBeanToDb bean=null!");
            return dbGetFlowControl;
        }
        dbGetFlowControl.setWatchId(getFlowControlBean.getWatchId());
        dbGetFlowControl.setRestData(getFlowControlBean.getRestData());
        dbGetFlowControl.setThreshold(getFlowControlBean.getThreshold());
        dbGetFlowControl.setBalanceDate(getFlowControlBean.getBalanceDate());
        dbGetFlowControl.setDataSwitch(getFlowControlBean.getDataSwitch());
        dbGetFlowControl.setH5Tips(getFlowControlBean.getH5Tips());
        dbGetFlowControl.setUpdateTime(getFlowControlBean.getUpdateTime());
        return dbGetFlowControl;
    }

    /**
     * 转换成对应的实体类
     *
     * @param dbGetFlowControl 流控实体类
     * @return
     */
    private GetFlowControlBean toFlowControlBean(DbGetFlowControl dbGetFlowControl) {
        // A null row, as when nothing is cached for the watch, yields an empty bean, so local
        // reads emit an item rather than null.
        GetFlowControlBean getFlowControlBean = new GetFlowControlBean();
        if (dbGetFlowControl == null) {
            LogUtil.w("dbFlowControlToBean is illegal:" + getFlowControlBean);
            return getFlowControlBean;
        }
        getFlowControlBean.setWatchId(dbGetFlowControl.getWatchId());
        getFlowControlBean.setRestData(dbGetFlowControl.getRestData());
        getFlowControlBean.setThreshold(dbGetFlowControl.getThreshold());
        getFlowControlBean.setBalanceDate(dbGetFlowControl.getBalanceDate());
        getFlowControlBean.setDataSwitch(dbGetFlowControl.getDataSwitch());
        getFlowControlBean.setH5Tips(dbGetFlowControl.getH5Tips());
        getFlowControlBean.setUpdateTime(dbGetFlowControl.getUpdateTime());
        return getFlowControlBean;
    }

    /**
     * DetailBean转化成DbFlowDetail，方便存储流量详情
     *
     * @param detailBeanList
     * @return
     */
    private List<DbFlowDetail> toDbFlowDetails(List<DetailBean> detailBeanList, String watchId) {
        // Each entry is stamped with the given watch id rather than one from the bean, so every
        // stored row belongs to the watch whose cache was just cleared. An empty list or id gives
        // an empty result.
        List<DbFlowDetail> flowDetailList = new ArrayList<>();
        if (ListUtil.isEmpty(detailBeanList) || TextUtils.isEmpty(watchId)) {
            LogUtil.w("flowDetailToDb is illegal:" + detailBeanList);
            return flowDetailList;
        }
        for (int i = 0; i < detailBeanList.size(); i++) {
            DbFlowDetail dbFlowDetail = new DbFlowDetail();
            dbFlowDetail.setWatchId(watchId);
            dbFlowDetail.setAppName(detailBeanList.get(i).getAppName());
            dbFlowDetail.setUsedData(detailBeanList.get(i).getUsedData());
            flowDetailList.add(dbFlowDetail);
        }
        return flowDetailList;
    }

    /**
     * DbFlowDetail转化成DetailBean，方便获取流量详情
     *
     * @param dbFlowDetailList
     * @return
     */
    private List<DetailBean> toDetailBeans(List<DbFlowDetail> dbFlowDetailList) {
        // Only app name and usage are copied back; the watch id stays on the DB rows.
        List<DetailBean> detailBeanList = new ArrayList<>();
        if (ListUtil.isEmpty(dbFlowDetailList)) {
            LogUtil.w("dbFlowDetailToBean is illegal:" + dbFlowDetailList);
            return detailBeanList;
        }
        for (int i = 0; i < dbFlowDetailList.size(); i++) {
            DetailBean detailBean = new DetailBean();
            detailBean.setAppName(dbFlowDetailList.get(i).getAppName());
            detailBean.setUsedData(dbFlowDetailList.get(i).getUsedData());
            detailBeanList.add(detailBean);
        }
        return detailBeanList;
    }

    // 将拿到的流控信息存储起来
    private Func1<GetFlowControlBean, GetFlowControlBean> storeFlowControl(final String watchId) {
        return new Func1<GetFlowControlBean, GetFlowControlBean>() {
            @Override
            public GetFlowControlBean call(GetFlowControlBean getFlowControlBean) {
                // For a non-null reply and a non-empty id, the cached row is deleted first, the
                // new one is inserted only if the delete reports true, and the bean is returned
                // either way. Otherwise nothing is stored and null is emitted downstream.
                if (getFlowControlBean != null && !TextUtils.isEmpty(watchId)) {
                    LogUtil.d("storeGetFlowControl:" + getFlowControlBean);
                    boolean result = deleteFlowControl(watchId);
                    if (result) {
                        saveFlowControl(getFlowControlBean);
                    }
                    return getFlowControlBean;
                }
                LogUtil.w("storeGetFlowControl getFlowControlBean=null!");
                return null;
            }
        };
    }

    // 将拿到的流量详情存储起来
    private Func1<List<DetailBean>, List<DetailBean>> storeFlowDetailList(final String watchId) {
        return new Func1<List<DetailBean>, List<DetailBean>>() {
            @Override
            public List<DetailBean> call(List<DetailBean> detailBeanList) {
                // The delete runs even for an empty list, so an empty server reply clears the
                // cache; re-insertion follows only when the delete reports true.
                boolean result = deleteLocalFlowDetail(watchId);
                if (result) {
                    createOrUpdateFlowDetailBeans(detailBeanList, watchId);
                }
                return detailBeanList;
            }
        };
    }

    /**
     * 存储流控信息
     *
     * @param getFlowControlBean
     * @return
     */
    private boolean saveFlowControl(GetFlowControlBean getFlowControlBean) {
        // The row is keyed by the bean's own watch id, so a reply without one is not stored.
        if (getFlowControlBean == null || getFlowControlBean.getWatchId() == null) {
            LogUtil.w("GetFlowControlBean is illegal:" + getFlowControlBean);
            return false;
        }
        if (flowControlDao == null) {
            flowControlDao = new GetFlowControlDao(context);
        }
        DbGetFlowControl dbGetFlowControl = toDbFlowControl(getFlowControlBean);
        boolean result = flowControlDao.insert(dbGetFlowControl);
        LogUtil.d("result:" + result);
        return result;
    }

    /**
     * Applies a partial update: only the non-null threshold, balance date, rest data and update
     * time from the event overwrite cached values, while data switch and H5 tips keep what is
     * stored. When no row is cached, a new row holding just the watch id and the event's fields is
     * passed to update.
     */
    private boolean updateFlowControl(String watchId, FlowHelpEvent flowHelpEvent) {
        if (flowHelpEvent == null || TextUtils.isEmpty(watchId)) {
            LogUtil.w("PostFlowControlBean = null!");
            return false;
        }
        if (flowControlDao == null) {
            flowControlDao = new GetFlowControlDao(context);
        }
        DbGetFlowControl dbGetFlowControl = flowControlDao.searchFlowControl(watchId);
        if (dbGetFlowControl == null) {
            dbGetFlowControl = new DbGetFlowControl();
            dbGetFlowControl.setWatchId(watchId);
        }
        if (flowHelpEvent.getThreshold() != null) {
            dbGetFlowControl.setThreshold(flowHelpEvent.getThreshold());
        }
        if (flowHelpEvent.getBalanceDate() != null) {
            dbGetFlowControl.setBalanceDate(flowHelpEvent.getBalanceDate());
        }
        if (flowHelpEvent.getRestData() != null) {
            dbGetFlowControl.setRestData(flowHelpEvent.getRestData());
        }
        if (flowHelpEvent.getUpdateTime() != null) {
            dbGetFlowControl.setUpdateTime(flowHelpEvent.getUpdateTime());
        }
        return flowControlDao.update(dbGetFlowControl);
    }

    /**
     * 根据watchID删除流量控制信息
     *
     * @param watchId 手表ID
     * @return
     */
    public boolean deleteFlowControl(String watchId) {
        // Returns false for an empty id; in the store step that false also skips the insert that
        // would follow.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w("watchId is null");
            return false;
        }
        if (flowControlDao == null) {
            flowControlDao = new GetFlowControlDao(context);
        }
        boolean result = flowControlDao.delete(watchId);
        LogUtil.d("deleteFlowControl result:" + result);
        return result;
    }

    /**
     * Converts the list to DB rows under the given watch id and batch-inserts them, doing nothing
     * for an empty list or id. It deletes no rows itself; storeFlowDetailList clears them before
     * calling it.
     */
    public void createOrUpdateFlowDetailBeans(List<DetailBean> detailBeanList, String watchId) {
        if (ListUtil.isEmpty(detailBeanList) || TextUtils.isEmpty(watchId)) {
            LogUtil.w("createOrUpdateFlowDetailBeans error:" + detailBeanList);
            return;
        }
        List<DbFlowDetail> detailList = toDbFlowDetails(detailBeanList, watchId);
        LogUtil.d("detailList:" + detailList);
        insertFlowDetails(detailList);
    }

    /**
     * 批量插入流量详情
     *
     * @param flowDetails 流量详情
     */
    private void insertFlowDetails(List<DbFlowDetail> flowDetails) {
        if (flowDetails == null || flowDetails.size() == 0) {
            return;
        }
        if (flowDetailDao == null) {
            flowDetailDao = new FlowDetailDao(context);
        }
        // The batch result is only logged; callers get no success value.
        boolean result = flowDetailDao.insertForBatch(flowDetails);
        LogUtil.d("insertDbFlowDetail result:" + result);
    }

    /**
     * Removes every cached detail row for the watch; storeFlowDetailList re-inserts only when this
     * returns true.
     */
    public boolean deleteLocalFlowDetail(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w("watchId is null");
            return false;
        }
        if (flowDetailDao == null) {
            flowDetailDao = new FlowDetailDao(context);
        }
        boolean result = flowDetailDao.delete(watchId);
        LogUtil.d("deleteLocalFlowDetail result:" + result);
        return result;
    }
}

/*
 * Keeps a watch's last location, last motion state, day tracks, navigation tracks and correction
 * records in local DAOs, and moves that data between the local DAOs and the server through
 * LocationHttpServiceProxy. Read methods come in three forms: synchronous calls, Observables for
 * the caller to subscribe to, and listener callbacks. Sync methods such as getTrackFromServer,
 * syncServerNavigationData and syncRectifyRecord write the server response into the local DAOs
 * inside a map step, so the local copy is updated only when the caller subscribes. Locate commands
 * build a Frequency request and go either through ImTranspondServiceImpl, with timing and
 * behaviour records, or straight through the HTTP proxy.
 */
package com.brirevan.location.service.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.Computor;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.component.api.location.bean.DBLocationTrack;
import com.brirevan.component.api.location.bean.DBNavigationDataBean;
import com.brirevan.component.api.location.bean.DBRectifyRecordBean;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.location.bean.LocationTrackParam;
import com.brirevan.location.bean.LocationWatchIdParam;
import com.brirevan.location.bean.NavigationParam;
import com.brirevan.location.bean.NavigationState;
import com.brirevan.location.bean.NetLocationTrackData;
import com.brirevan.location.bean.NetNavigationData;
import com.brirevan.location.bean.RectifyDeleteParam;
import com.brirevan.location.bean.RectifyQueryParam;
import com.brirevan.location.bean.RectifyRecords;
import com.brirevan.location.bean.WifiSurveyBean;
import com.brirevan.location.constant.Frequency;
import com.brirevan.location.constant.RectificationBean;
import com.brirevan.location.dao.DBLocationDao;
import com.brirevan.location.dao.DBLocationStateDao;
import com.brirevan.location.dao.LocationTrackDao;
import com.brirevan.location.dao.NavigationDataDao;
import com.brirevan.location.dao.RectifyRecordDao;
import com.brirevan.location.net.LocationHttpServiceProxy;
import com.brirevan.location.service.LocationService;
import com.brirevan.location.view.controller.LocationBehaviorController;
import com.brirevan.location.view.controller.LocationDBDataController;
import com.brirevan.location.view.controller.LocationFileController;
import com.brirevan.location.view.controller.LocationImHttpController;
import com.brirevan.location.view.controller.LocationTimeController;
import com.brirevan.location.view.listener.LocationFunListener;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.UUIDUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 定位模块与外部交互业务组件
 * <p>处理定位模块内部本地数据需要与外部产生交互的业务：
 * <li>1，运动状态与定位数据处理相关</li>
 */

public class LocationServiceImpl extends BusinessService implements LocationService {

    private static final String TAG = "LocationServiceImpl";

    /**
     * Built in a field initializer from the inherited context; Java runs field initializers after
     * the super(context) call in the constructor, so context is already set here.
     */
    private DBLocationDao locationDao = new DBLocationDao(context);

    private DBLocationStateDao locationStateDao = new DBLocationStateDao(context);

    private LocationTrackDao locationTrackDao = new LocationTrackDao(context);

    private LocationHttpServiceProxy locationHttpProxy = new LocationHttpServiceProxy(context);

    /**
     * Unlike the three DAO fields above, this DAO and the rectify DAO below take no context.
     */
    private NavigationDataDao navigationDataDao = new NavigationDataDao();

    private final RectifyRecordDao rectifyRecordDao = new RectifyRecordDao();

    /**
     * Only passes context up; every DAO and proxy field is initialized right after this super call
     * returns.
     */
    public LocationServiceImpl(Context context) {
        super(context);
    }

    /**
     * Instances are obtained through ServiceFactory, keyed by this class, and cast to the
     * LocationService interface.
     */
    public static LocationService getLocationService(Context context){
        return (LocationService) ServiceFactory.getBusinessService(context, LocationServiceImpl.class);
    }

    /**
     * 获取最后一条数据库存储的手表运动状态数据
     * @param watchId
     * @return
     */
    @Override
    public DBLocationState getLocalLastState(String watchId) {
        // An empty or null watchId returns null without touching the database, so callers must
        // handle null for both the "no id" case and the "no row" case.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w(TAG, "注意！手表Id为空！");
            return null;
        }
        DBLocationState dbLocationState = locationStateDao.queryLastLocationState(watchId);

        LogUtil.i(TAG,"获取最后一条运动状态数据 -->>"+dbLocationState);
        return dbLocationState;
    }

    /**
     * 获取最后一条数据库存储的手表位置信息
     * @return
     */
    @Override
    public DBLocation getLocalLocation() {
        // Uses the currently selected watch from the account, not a caller-supplied id; if no
        // watch is selected the result is null.
        String watchId = AccountInfoApi.getCurrentWatchId(context);
        DBLocation dbLocation;
        if (!TextUtils.isEmpty(watchId) && locationDao != null){
            dbLocation = locationDao.queryLastDBLocation(watchId);
        } else {
            dbLocation = null;
        }

        LogUtil.i(TAG,"获取最后一条定位点数据 -->>"+dbLocation+" ,watchId = "+watchId);
        return dbLocation;
    }

    /**
     * 存储一个新的位置信息
     * @param needInsertDBLocation
     */
    @Override
    public void saveLocation(DBLocation needInsertDBLocation){
        LogUtil.w("====>>>saveLocation_needInsertDBLocation = "+needInsertDBLocation);
        // Records that are null or have no createTime are dropped silently, with no log of the
        // rejection beyond the line above.
        if (needInsertDBLocation == null) {
            return;
        }
        if (needInsertDBLocation.getCreateTime() == null) {
            return;
        }
        // The insert runs on the io scheduler and the result is only logged; the caller gets no
        // success or failure signal back.
        locationDao.insertDBLocationObser(needInsertDBLocation)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean isSaved) {
                        if (!isSaved){
                            LogUtil.w(TAG, "注意!onNext中DBLocation数据存储异常!");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.w(TAG, "注意!onError中DBLocation数据存储异常! 异常-->"+e.toString());
                    }
                });
    }

    /**
     * 存储一个新的手表运动状态
     * @param needInsertState
     */
    @Override
    public void saveMotionState(DBLocationState needInsertState) {
        LogUtil.w("====>>>saveMotionState_needInsertState = "+needInsertState);
        // Same guards as saveLocation: null input or missing createTime means nothing is written.
        if (needInsertState == null) {
            return;
        }
        if (needInsertState.getCreateTime() == null) {
            return;
        }
        // Unlike saveLocation there is no subscribeOn here, so the insert runs on whatever
        // scheduler the DAO observable sets, or on the calling thread if it sets none.
        locationStateDao.insertLocationStateObser(needInsertState)
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean isSaved) {
                        if (!isSaved){
                            LogUtil.w(TAG, "注意!onNext中DBLocationState数据存储异常!");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.w(TAG, "注意!DBLocationState数据存储异常! 异常-->"+e);
                    }
                });
    }


    /**
     * 清除所有本地数据库缓存数据(DBLocation定位数据和DBlocationState运动状态数据)
     * @return
     */
    @Override
    public Observable<Boolean> clearAllDBLocationData(String watchId) {
        // Passes the call to locationDao only; the caller must subscribe to the returned
        // Observable to run the clear and learn its result.
        return locationDao.clearAllData(watchId);
    }

    /**
     * 发送定位指令
     */
    @Override
    public Observable<Object> locate(){
        // Entry point of the overload chain: locate() → sendLocateCMD() → sendLocateCMD(watchId) →
        // sendLocateCMD(watchId, uid) → sendLocateCMD(watchId, uid, scene).
        return sendLocateCMD();
    }

    /**
     * 发送定位指令
     */
    @Override
    public Observable<Object> sendLocateCMD(){
        // Resolves the watch at call time from the current account selection.
        return sendLocateCMD(AccountInfoApi.getCurrentWatchId(context));
    }

    /**
     * 发送定位指令
     * @param watchId
     * @return
     */
    @Override
    public Observable<Object> sendLocateCMD(String watchId){
        // A fresh request id is created and its request time recorded here; callers that call the
        // two- or three-argument overloads with their own uid skip this recordRequestTime step.
        String uuid = UUIDUtil.getUUID();
        LocationBehaviorController.recordRequestTime(uuid);
        return sendLocateCMD(watchId, uuid);
    }

    /**
     * 发送定位指令
     * @param watchId
     * @param uid
     * @return
     */
    @Override
    public Observable<Object> sendLocateCMD(String watchId, String uid) {
        // Defaults the positioning scene to 0.
        return sendLocateCMD(watchId, uid, 0);
    }

    /**
     * 发送定位指令
     * @param watchId       手表id
     * @param uid           本次定位请求的唯一id标识
     * @param fixedPositionScene 定位场景值
     * @return
     */
    @Override
    public Observable<Object> sendLocateCMD(String watchId, String uid, int fixedPositionScene) {
        // A frequency of -1 with isMulti true is the fixed request shape used by both this method
        // and sendCmdByHttp; only the scene and uid vary between calls.
        Frequency f = new Frequency();
        f.setWatchId(watchId);
        f.setFrequency(-1);
        f.setIsMulti(true);
        f.setUid(uid);
        f.setFixedPositionScene(fixedPositionScene);

        // Stores the command start time under the key "cmdStartTime" together with the uid and
        // watchId, so the later response for the same uid can be matched to its start time.
        LocationFileController.saveLocationTime("cmdStartTime",
                ""+ SystemDateUtil.getCurrentDate().getTime(), uid, watchId);
        LogUtil.i(TAG,"开始发送定位指令!时间 -->>"+LocationTimeController.getCurrentTimeMillis());

        // Counts a "location_send_begin" event for this uid before sending, with zero duration and
        // zero result code.
        LocationBehaviorController.countRequestResult(context,
                "location_send_begin",
                uid, 0L, 0, watchId);

        // The command itself goes through the IM transpond service; the returned Observable must
        // be subscribed for the send to happen.
        return ImTranspondServiceImpl.getTranspondService(context).sendLocateCMD(f);
    }

    /**
     * 异步地从服务器获取最后一个位置信息
     * @param netDataListener
     */
    @Override
    public void getLastPositionFromServer(String watchId, final LocationFunListener.LocationHttpListener netDataListener) {
        // An empty watchId returns without calling the listener at all, so a caller waiting on
        // onSuccess or onFailure gets neither.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w(TAG, "注意！手表Id为空！");
            return;
        }
        LogUtil.i(TAG,"开始向服务器获取最后一次定位点数据");
        // observeOn(io) means both listener callbacks run on a background thread, not the main
        // thread, unlike the other overload and getLastStateFromServer.
        requestLastLocationAsync(watchId)
                .observeOn(Schedulers.io())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object t) {
                        // A null listener still triggers the request; the result is just
                        // discarded.
                        if (netDataListener!=null){
                            LogUtil.i(TAG,"从服务器获取最后一次定位点数据成功,data -->>"+t);
                            netDataListener.onSuccess(t);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        if (netDataListener!=null){
                            LogUtil.w(TAG,"从服务器获取最后一次定位点数据失败,错误码 -->>"+wapper.code);
                            netDataListener.onFailure(wapper);
                        }
                    }
                });
    }

    /**
     * 异步地从服务器获取最后一个位置信息
     * @param context
     * @param watchId
     */
    @Override
    public void getLastPositionFromServer(final Context context, String watchId) {
        // Either guard failing returns silently; no request is made.
        if (TextUtils.isEmpty(watchId) || context == null) {
            LogUtil.w(TAG, "注意！手表Id或context为空！");
            return;
        }
        LogUtil.i(TAG,"开始向服务器获取最后一次定位点数据");
        // Results are delivered on the main thread and handed to a new LocationImHttpController,
        // which processes the location data; errors are only logged.
        requestLastLocationAsync(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {

                    @Override
                    public void onNext(Object s) {
                        LogUtil.i(TAG,"从服务器获取最后一次定位点数据成功,data -->>"+s);
                        // A new controller is created per response, using the context passed to
                        // this method, not the service's own field.
                        LocationImHttpController locationImHttpController =
                                new LocationImHttpController(context);
                        locationImHttpController.handleActiveLocation(s);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        LogUtil.w(TAG,"从服务器获取最后一次定位点数据失败,错误码 -->>"+wapper.code);
                    }
                });
    }

    /**
     * 异步从服务器获取最后一个运动状态数据
     * @param watchId
     * @param netDataListener
     */
    @Override
    public void getLastStateFromServer(String watchId, final LocationFunListener.LocationHttpListener netDataListener) {
        // Same shape as getLastPositionFromServer, but callbacks are delivered on the main thread
        // and nothing is logged.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w(TAG, "注意！手表Id为空！");
            return;
        }
        requestLastStateAsync(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object t) {
                        if (netDataListener!=null){
                            netDataListener.onSuccess(t);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        if (netDataListener!=null){
                            netDataListener.onFailure(wapper);
                        }
                    }
                });
    }

    /**
     * 从服务器异步获取该家庭下所有手表最后一次定位信息
     */
    @Override
    public void getAllLastPositionFromServer(final LocationFunListener.LocationHttpListener dataDownloadListener) {
        // No watchId is needed; the proxy call requests the last position of every watch in one
        // request.
        requestAllPositionAsync()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {

                    @Override
                    public void onNext(Object t) {
                        if (dataDownloadListener==null) {
                            return;
                        }
                        // Calls Computor.compute with the same key before and after the listener
                        // runs, the second call passing true, so the listener's onSuccess sits
                        // between the two calls; keep both calls around it if the listener call
                        // moves.
                        Computor.compute("zoky_getAllLastPositionFromServer");
                        dataDownloadListener.onSuccess(t);
                        Computor.compute("zoky_getAllLastPositionFromServer", true);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        if (dataDownloadListener==null){
                            return;
                        }
                        dataDownloadListener.onFailure(wapper);
                    }
                });
    }


    /**
     *
     * 从服务器异步获取最后一条定位数据
     */
    @Override
    public Observable<Object> requestLastLocationAsync(String watchId) {
        // Thin delegate to the proxy; the three request*Async methods add no threading, so the
        // subscriber chooses where results arrive.
        return locationHttpProxy.requestLastLocation(watchId);
    }

    @Override
    public Observable<Object> requestLastStateAsync(String watchId) {
        return locationHttpProxy.requestLastState(watchId);
    }

    @Override
    public Observable<Object> requestAllPositionAsync() {
        return locationHttpProxy.requestAllLastPosition();
    }

    /**
     * 从本地异步获取最后一条定位数据
     */
    @Override
    public Observable<DBLocation> getLocalLocationAsync(){
        // The watch id is read when the Observable is subscribed, not when this method is called,
        // so a switch of watch in between changes which row is queried.
        return Observable.create(new Observable.OnSubscribe<DBLocation>() {
            @Override
            public void call(Subscriber<? super DBLocation> subscriber) {
                String watchId = AccountInfoApi.getCurrentWatchId(context);
                // With no current watch the subscriber receives neither an item nor onCompleted,
                // so a caller waiting for completion waits forever; callers should not rely on a
                // terminal event here.
                if (TextUtils.isEmpty(watchId)) {
                    return;
                }
                // The query runs on the io scheduler set below; with no observeOn, the item is
                // also delivered on that io thread.
                DBLocation dbLocation = locationDao.queryLastDBLocation(watchId);
                subscriber.onNext(dbLocation);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 从本地异步获取指定手表最后一条定位数据
     * @param watchId
     * @return
     */
    @Override
    public Observable<DBLocation> getLocalLocationAsync(final String watchId){
        // Same as the no-argument version but takes the watch id from the caller; an empty id
        // likewise emits nothing and never completes.
        return Observable.create(new Observable.OnSubscribe<DBLocation>() {
            @Override
            public void call(Subscriber<? super DBLocation> subscriber) {
                if (TextUtils.isEmpty(watchId)) {
                    return;
                }
                DBLocation dbLocation = locationDao.queryLastDBLocation(watchId);
                subscriber.onNext(dbLocation);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 从本地异步获取指定手表的最后一条定位数据
     */
    @Override
    public void getLocalLocationAsync(String watchId,
                                      final LocationFunListener.DBLocationResultListener dataListener){
        // An empty id returns before any query, so the listener is never called.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w(TAG, "注意！手表Id为空！");
            return;
        }

        // Queries on io and delivers on the main thread; the raw BaseSubscriber receives Object
        // and casts it to DBLocation in onNext.
        locationDao.queryLastLocationObser(watchId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onNext(Object t) {
                        notifyLocation((DBLocation) t);
                    }

                    // A null listener makes the query's result go unused rather than failing.
                    private void notifyLocation(DBLocation dbLocation) {
                        if (dataListener!=null){
                            dataListener.getDBResult(dbLocation);
                        }
                    }
                });
    }

    /**
     * 从本地获取所有表近期的最后一次定位数据
     */
    @Override
    public Observable<List<DBLocation>> getAllLocalLocationAsync() {
        // The single emitted value only triggers the map step, so queryForAll runs on the io
        // scheduler at subscription time instead of on the calling thread; the list is delivered
        // on the main thread.
        return Observable.just("").map(new Func1<String, List<DBLocation>>() {
            @Override
            public List<DBLocation> call(String s) {
                return locationDao.queryForAll();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 从本地获取指定手表最后一条运动状态数据
     */
    @Override
    public void getLocalLocationStateAsync(String watchId,
                                           final LocationFunListener.DBStateResultListener dataListener){
        // An empty id returns before any query, so the listener is never called.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w(TAG, "注意！手表Id为空！");
            return;
        }

        // No subscribeOn here, so the state query runs where the DAO observable or the caller
        // places it; only delivery is moved to the main thread.
        locationStateDao.queryLastLocationStateObser(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onNext(Object t) {
                        notifyState((DBLocationState) t);
                    }

                    private void notifyState(DBLocationState dbLocationState) {
                        if (dataListener!=null){
                            dataListener.getDBResult(dbLocationState);
                        }
                    }
                });
    }


    /**
     * 向服务器发送定位纠错数据
     * @return
     */
    @Override
    public Observable<Object> sendLocateCorrect(String watchId, long locationCreateTime, Double correctLat,
                                             Double correctLon, String newAddress) {
        // Packs the corrected coordinates and address, keyed by watch and the original location's
        // createTime, into one request; no local record is changed here.
        RectificationBean rectificationBean = new RectificationBean();
        rectificationBean.setWatchId(watchId);
        rectificationBean.setLocationCreateTime(locationCreateTime);
        rectificationBean.setCorrectLat(correctLat);
        rectificationBean.setCorrectLon(correctLon);
        rectificationBean.setNewAddress(newAddress);
        return locationHttpProxy.sendLocationCorrect(rectificationBean);
    }

    @Override
    public void getWatchSmsPositionOrder(String watchId, final LocationFunListener.LocationHttpResultListener listener) {
        // An empty id returns without calling the listener.
        if(TextUtils.isEmpty(watchId)) {
            return;
        }

        locationHttpProxy.getWatchSmsPositionOrder(watchId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {

                    @Override
                    public void onNext(Object t) {
                        if(listener == null) {
                            return;
                        }
                        listener.onSuccess(t);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        if(listener == null) {
                            return;
                        }
                        // Unlike the LocationHttpListener callbacks, this listener's onFailure
                        // receives both the exception and the code wrapper.
                        listener.onFailure(e, wapper);
                    }
                });
    }

    /**
     * 提交wifi定位问卷
     * @param questId
     * @param mobileId
     * @param watchId
     * @param satisfation
     */
    @Override
    public Observable<Object> submitWifiSurvey(String questId, String mobileId, String watchId, int satisfation) {
        // Builds the survey request from the four arguments and returns the proxy Observable
        // unsubscribed.
        WifiSurveyBean params = new WifiSurveyBean();
        params.setQuestId(questId);
        params.setMobileId(mobileId);
        params.setWatchId(watchId);
        params.setSatisfation(satisfation);
        return locationHttpProxy.submitWifiSurvey(params);
    }

    /**
     * 删除指定手表所有数据库缓存数据
     *
     * @param watchId 手表ID
     */
    @Override
    public void deleteLocalLocation(String watchId) {
        // Runs synchronously on the calling thread; success or failure is only logged and not
        // returned.
        if (locationDao.deleteDbData(watchId)) {
            LogUtil.d(TAG, "deleteLocalLocation success: watchId:" + watchId);
        } else {
            LogUtil.w(TAG, "deleteLocalLocation failed: watchId:" + watchId);
        }
    }

    /**
     * 通过网络请求获取某个手表的轨迹数据
     *
     * @param watchId 手表ID
     * @param qdate   查询日期
     * @param sortId  序号
     * @return 定位轨迹数据Observable
     */
    @Override
    public Observable<Pair<List<DBLocationTrack>, NetLocationTrackData>> getTrackFromServer(final String watchId,
                                                                                            String qdate, Integer sortId) {
        // An empty id yields Observable.empty(), which completes without emitting, so subscribers
        // see onCompleted but no item.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w(TAG, "getTrackFromServer failed, watchId is null");
            return Observable.empty();
        }
        LocationTrackParam param = new LocationTrackParam();
        param.setWatchId(watchId);
        param.setQdate(qdate);
        param.setSortId(sortId);

        // handleTrackData runs inside map, so its database delete and insert happen on whichever
        // thread the proxy Observable emits on, and only when the caller subscribes.
        return locationHttpProxy.getTrackFromServer(param).map(new Func1<NetLocationTrackData,
                Pair<List<DBLocationTrack>, NetLocationTrackData>>() {
            @Override
            public Pair<List<DBLocationTrack>, NetLocationTrackData> call(NetLocationTrackData trackData) {
                return handleTrackData(trackData, watchId);
            }
        });
    }

    /**
     * 更新位置轨迹数据
     *
     * @param trackData 最新轨迹数据
     * @param watchId   手表ID
     */
    private Pair<List<DBLocationTrack>, NetLocationTrackData> handleTrackData(NetLocationTrackData trackData, String watchId) {
        // A null response or one with no track points leaves the database untouched and returns a
        // null list paired with the raw response.
        if (trackData == null || CollectionUtil.isEmpty(trackData.getLocationContrail())) {
            return new Pair<>(null, trackData);
        }
        // Converts the server track into rows tagged with this watchId before any database change.
        List<DBLocationTrack> trackPoints = LocationDBDataController.buildTrackList(trackData, watchId);

        // 删除服务端传递要求更新的某一天的位置轨迹数据并更新本地数据库
        Integer allowUpdate = trackData.getAllowUpdate();
        // The null check comes first because comparing a null Integer with 1 would unbox it and
        // throw; null or 0 skips the delete, and 1 deletes first so the day's rows are replaced
        // instead of duplicated.
        if (allowUpdate != null && allowUpdate == 1) {
            LogUtil.d(TAG, "updateTrackData: deleteByColumnName: " + watchId);
            Map<String, Object> deleteCondition = new HashMap<>();
            deleteCondition.put("watchId", watchId);
            // The day to clear is taken from the first built point's contrailDate, so all points
            // are treated as belonging to that one day.
            deleteCondition.put("contrailDate", trackPoints.get(0).getContrailDate());
            locationTrackDao.deleteByColumnName(deleteCondition);
        }
        // The insert always runs for a non-empty track; without allowUpdate equal to 1, new points
        // are added next to any rows already stored for that day.
        locationTrackDao.insertDBLocationTrackBatch(trackPoints);

        // Returns the rows just written with the raw response, so the caller can show the track
        // and read paging fields such as sortId.
        return new Pair<>(trackPoints, trackData);
    }

    /**
     * 查询本地位置轨迹数据
     *
     * @param watchId 手表ID
     * @param qdate   查询日期
     * @return 本地定位轨迹数据Observable
     */
    @Override
    public Observable<List<DBLocationTrack>> getLocationTrackAsync(String watchId, String qdate) {
        // An empty id yields an Observable that completes without emitting.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w(TAG, "getLocationTrackAsync failed, watchId is null");
            return Observable.empty();
        }
        return locationTrackDao.queryLocationTrackAsync(watchId, qdate);
    }


    @Override
    public Observable<NavigationState> syncServerNavigationState(String watchId) {
        // An empty id yields an Observable that completes without emitting; otherwise the server
        // state is returned as-is and nothing is stored locally.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w(TAG, "syncServerNavigationState failed, watchId is null");
            return Observable.empty();
        }
        LocationWatchIdParam param = new LocationWatchIdParam();
        param.setWatchId(watchId);

        return locationHttpProxy.syncServerNavigationState(param);
    }


    @Override
    public Observable<List<DBNavigationDataBean>> getLocalNavigationDataAsync(String watchId) {

        // No watchId check here, unlike the other local track queries; the value is passed
        // straight to the DAO.
        return navigationDataDao.queryNavigationDataAsync(watchId);
    }


    @Override
    public Observable<NetNavigationData> syncServerNavigationData(String watchId, String navigationId, Long latime) {
        // latime is passed as laTime, and the whole request is logged before it is sent.
        NavigationParam param = new NavigationParam();
        param.setWatchId(watchId);
        param.setNavigationId(navigationId);
        param.setLaTime(latime);
        LogUtil.d(TAG, "syncServerNavigationData param" + param);
        return locationHttpProxy.syncServerNavigationData(param).map(new Func1<NetNavigationData, NetNavigationData>() {
            @Override
            public NetNavigationData call(NetNavigationData data) {
                // A null response or one with no track points is returned as-is, with no database
                // write.
                if (data == null || CollectionUtil.isEmpty(data.getNavigationContrails())) {
                    return data;
                }

                List<DBNavigationDataBean> trackPoints = data.getNavigationContrails();
                // Each point is stamped with the response's navigationId before insertion; this
                // overwrites whatever navigationId each point arrived with, so every stored row
                // belongs to this navigation.
                for (DBNavigationDataBean point : trackPoints) {
                    point.setNavigationId(data.getNavigationId());
                }
                // The batch insert runs inside map, so it happens on the proxy's emitting thread
                // and only when the caller subscribes.
                navigationDataDao.insertDBNavigationDataBatch(trackPoints);

                return data;
            }
        });
    }

    @Override
    public void updateLocation(DBLocation dbLocation) {
        // Synchronous update on the calling thread; the outcome is only logged, under the log text
        // vanishRecommendAddressTag.
        boolean update = locationDao.updateLocationData(dbLocation);
        if (update) {
            LogUtil.d(TAG, "vanishRecommendAddressTag success:");
        } else {
            LogUtil.d(TAG, "vanishRecommendAddressTag failed:");
        }
    }


    /**
     * 通过HTTP发送定位指令
     * @param watchId
     * @param uid
     * @return
     */
    @Override
    public Observable<Object> sendCmdByHttp(String watchId, String uid) {
        // Sends the same fixed request as sendLocateCMD with scene 0, but straight through the
        // HTTP proxy, and without the command start time or the send-begin count that the IM path
        // records.
        Frequency f = new Frequency();
        f.setWatchId(watchId);
        f.setFrequency(-1);
        f.setIsMulti(true);
        f.setUid(uid);
        f.setFixedPositionScene(0);
        return locationHttpProxy.sendLocationCMD(f);
    }

    /**
     * 手表定位点对应的marker点信息
     * @return
     */
    @Override
    public Observable<RectifyRecords> syncRectifyRecord(final String watchId, final Integer page, Integer rows) {
        // Paging values are passed through unchanged; page and rows are not checked here.
        RectifyQueryParam param = new RectifyQueryParam();
        param.setWatchId(watchId);
        param.setPage(page);
        param.setRows(rows);
        return locationHttpProxy.syncRectifyRecord(param).map(new Func1<RectifyRecords, RectifyRecords>() {
            @Override
            public RectifyRecords call(RectifyRecords records) {
                // Only the first page resets local storage: all stored records for the watch are
                // deleted and replaced with this page's records, while later pages are returned
                // without touching the database. For example, page 1 with 20 rows leaves exactly
                // those 20 rows stored, and page 2 changes nothing locally.
                if (page==1) {
                    rectifyRecordDao.deleteAllRectifyRecord(watchId);
                    // The delete above runs even when the response is null, so a null first page
                    // leaves the watch with no local records.
                    if (records != null) {
                        LogUtil.d(TAG, "call: reset local rectify record" + records.getRecords());
                        rectifyRecordDao.insertDBRectifyRecordBatch(records.getRecords());
                    }
                }
                return records;
            }
        });
    }

    /**
     * 同步删除手表定位点对应的marker点信息
     *
     * @param watchId
     * @param ids
     * @return
     */
    @Override
    public Observable<Object> syncDeleteRectifyRecord(String watchId, List<Integer> ids) {
        // Deletes on the server only; local rows must be removed separately, for example through
        // deleteRecordForBatch.
        RectifyDeleteParam param = new RectifyDeleteParam();
        param.setWatchId(watchId);
        param.setIds(ids);
        return locationHttpProxy.syncDeleteRectifyRecord(param);
    }

    @Override
    public Observable<List<DBRectifyRecordBean>> getRectifyRecordFromLocal(String watchId) {
        // Reads only the local copy, which holds what the last page-1 sync stored, minus any local
        // deletions since then.
        return rectifyRecordDao.queryRectifyRecordAsync(watchId);
    }

    @Override
    public void deleteAllRectifyRecord(String watchId) {
        // Synchronous delete of every local record for this watch; the result is only logged, and
        // the server is not contacted.
        boolean b = rectifyRecordDao.deleteAllRectifyRecord(watchId);
        if (b) {
            LogUtil.d(TAG, "deleteAllRectifyRecord success:");
        } else {
            LogUtil.d(TAG, "deleteAllRectifyRecord failed:");
        }
    }


    @Override
    public void deleteRecordForBatch(List<DBRectifyRecordBean> list) {
        // Synchronous local batch delete of the given records; the result is only logged and no
        // server call is made.
        boolean b = rectifyRecordDao.deleteRecordForBatch(list);
        if (b) {
            LogUtil.d(TAG, "deleteRecordForBatch success:");
        } else {
            LogUtil.d(TAG, "deleteRecordForBatch failed:");
        }
    }
}

/*
 * Implements DBLocationModel mostly by delegating to LocationService, AccountInfoApi and
 * LocationViewController. The locate-command methods observe LocationService observables on the
 * Android main thread and turn HttpSubscriber outcomes into SendLocationCMDListener calls, passing
 * uid and requestId through with each result. The sendLocateCMD overload without a locate type
 * retries once through sendCmdByHttp on error, while the locateType overload reports errors
 * directly. The last-position and last-state queries wrap the caller's listener in a
 * LocationFunListener.LocationHttpListener adapter that adds uid or watchId to the forwarded
 * calls.
 */
package com.brirevan.location.view.model.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.component.api.location.listener.LocationHttpListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.location.service.LocationService;
import com.brirevan.location.view.controller.LocationViewController;
import com.brirevan.location.view.listener.LocationFunListener;
import com.brirevan.location.view.model.DBLocationModel;
import com.brirevan.log.LogUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;

public class DBLocationModelImpl implements DBLocationModel {
    private static final String TAG = "DBLocationModelImpl";
    /**
     * Returns a new instance on every call; the class keeps no instance state, so separate
     * instances behave the same.
     */
    public static DBLocationModelImpl newInstance(){
        return new DBLocationModelImpl();
    }

    @Override
    public int getDpData(Context context, int dpValues) {
        return LocationViewController.getDpData(context, dpValues);
    }

    @Override
    public WatchAccount getCurrentWatchAccount(Context context){
        return AccountInfoApi.getCurrentWatch(context);
    }

    @Override
    public String getCurrentWatchInnerModel(WatchAccount watchAccount){
        // Falls back to "Y01" when the account is null or its inner model is null or empty. For
        // example, an account whose getInnerModel() returns "" yields "Y01".
        return watchAccount != null && !TextUtils.isEmpty(watchAccount.getInnerModel())
                ? watchAccount.getInnerModel() : "Y01";
    }

    @Override
    public DBLocation queryDBLocation(String watchId) {
        return null;
    }

    @Override
    public DBLocation getLocalLocationByService(LocationService locationService) {
        // There is no null check, so a null locationService causes a NullPointerException here.
        return locationService.getLocalLocation();
    }

    @Override
    public DBLocationState getLocalLastStateByService(LocationService locationService, String watchId){
        return locationService.getLocalLastState(watchId);
    }


    @Override
    public Subscription sendLocateCMD(final LocationService locationService, final String watchId, final String uid
            , final long requestId, final LocationHttpListener.SendLocationCMDListener listener) {
        // Because of observeOn, the listener is called on the main thread. The returned
        // Subscription covers only this first attempt; the retry started in onHttpError subscribes
        // separately and is not cancelled by it.
        return locationService.sendLocateCMD(watchId, uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        LogUtil.e(TAG, "sendLocateCMD onHttpError: " + e + " codeWapper: " + codeWapper
                                + "\n retry sendCmd, : uid: " + uid + "  watchId:" + watchId);
                        // Any HTTP error on the first attempt triggers exactly one retry. The
                        // caller's onHttpError is reached only if that retry also fails.
                        retrySendCmd(locationService, listener, watchId, uid, requestId);
                    }

                    @Override
                    public void onNext(Object result) {
                        listener.onHttpSuccess(result, uid, requestId);
                    }
                });
    }

    private void retrySendCmd(LocationService locationService, final LocationHttpListener.SendLocationCMDListener listener
            , final String watchId, final String uid, final long requestId) {
        // The retry's Subscription is discarded, so once started it cannot be cancelled from
        // outside.
        locationService.sendCmdByHttp(watchId, uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        LogUtil.e(TAG, "retrySendCmdByHttp onHttpError: " + e + " codeWapper: " + codeWapper);
                        listener.onHttpError(e, codeWapper, uid, requestId);
                    }

                    @Override
                    public void onNext(Object result) {
                        LogUtil.d(TAG, "retrySendCmdByHttp onNext: " + uid);
                        listener.onHttpSuccess(result, uid, requestId);
                    }
                });

    }

    @Override
    public void sendLocateCMD(final LocationService locationService, final String watchId, final String uid
            , final long requestId, final int locateType, final LocationHttpListener.SendLocationCMDListener listener) {
        // Unlike the overload without a locate type, a failure here goes straight to the listener
        // with no retry.
        locationService.sendLocateCMD(watchId, uid, locateType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        listener.onHttpError(e, codeWapper, uid, requestId);
                    }

                    @Override
                    public void onNext(Object result) {
                        listener.onHttpSuccess(result, uid, requestId);
                    }
                });
    }

    @Override
    public void getLastPositionFromServer(final LocationService locationService, final String watchId
            , final String uid, final LocationHttpListener.GetLastPositionFromServerListener listener){
        //从服务器获取watchId的最新位置数据.
        locationService.getLastPositionFromServer(watchId, new LocationFunListener.LocationHttpListener() {
            @Override
            public void onSuccess(Object resultObject) {
                listener.onSuccessLastPos(resultObject);
            }

            @Override
            public void onFailure(CodeWapper codeWapper) {
                listener.onFailureLastPos(codeWapper, uid);
            }
        });
    }

    @Override
    public void getLastStateFromServer(final LocationService locationService, final String watchId
            , final LocationHttpListener.GetLastStateFromServerListener listener) {
        //从服务器获取watchId最新运动状态数据.
        locationService.getLastStateFromServer(watchId, new LocationFunListener.LocationHttpListener() {
                    @Override
                    public void onSuccess(Object resultObject) {
                        LogUtil.i(TAG, "从服务器获取最后一次运动状态数据成功,数据 -->>" + resultObject);
                        // The watchId is added to both outcomes, since the service callback itself
                        // does not carry it.
                        listener.onSuccessLastState(resultObject, watchId);
                    }

                    @Override
                    public void onFailure(CodeWapper codeWapper) {
                        LogUtil.w(TAG, "从服务器获取最后一次运动状态数据失败,错误码 -->>" + codeWapper.code);
                        listener.onFailureLastState(codeWapper, watchId);
                    }
                });
    }

    /**
     * 延迟重试配置
     */
    private Observable<?> retryWithDelay(Observable<? extends Throwable> observable) {
        // Pairs each incoming throwable with a count from Observable.range(1, 3). This allows at
        // most three retries: once the third pair has been emitted, zip completes and no further
        // retry is scheduled.
        return observable
                .zipWith(Observable.range(1, 3), new Func2<Throwable, Integer, Integer>() {
                    @Override
                    public Integer call(Throwable throwable, Integer count) {
                        LogUtil.i(TAG, "SendLocationCMD开始重试！Count -->>" + count + "异常 -->>"
                                + throwable.toString());
                        return count;
                    }
                })
                .flatMap(new Func1<Integer, Observable<? extends Long>>() {
                    // Waits 2^count seconds before resubscribing: 2 s for count 1, 4 s for count 2
                    // and 8 s for count 3, or 14 s in total across all three retries.
                    @Override
                    public Observable<? extends Long> call(Integer count) {
                        // 延时策略，延时时间会叠加
                        return Observable.timer((long) Math.pow(2, count), TimeUnit.SECONDS);
                    }
                });

    }
}

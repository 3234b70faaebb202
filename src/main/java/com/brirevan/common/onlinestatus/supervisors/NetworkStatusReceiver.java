/*
 * Turns connectivity broadcasts into app-wide network status codes and passes each one to a single
 * observer. On every connectivity change it checks whether a network is available. If one is, it
 * pings a host on an io thread, then delivers the resulting code on the main thread. There are
 * three outcomes: closed when no network is available, weak when the ping fails, and normal
 * otherwise.
 */
package com.brirevan.common.onlinestatus.supervisors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brirevan.common.onlinestatus.constant.StatusParams;
import com.brirevan.common.util.NetStatusUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.log.LogUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NetworkStatusReceiver extends BroadcastReceiver implements IAppSupervisor {

    private IStatusObserver mIStatusObserver;

    /**
     * Holds the last computed network code; it is written on the io thread by checkNetWork and
     * ping, then read on the main thread when it is published.
     */
    private int mStatus;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) return;
        String action = intent.getAction();
        LogUtil.i("action = " + action);

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            NetworkInfo networkInfo = NetworkUtil.getNetworkInfo(context);
            // A null NetworkInfo counts as unavailable, so having no active network gives the
            // closed status.
            boolean isNetworkAvailable = (null != networkInfo && networkInfo.isAvailable());
            LogUtil.i("isNetworkAvailable = " + isNetworkAvailable);
            checkNetWork(isNetworkAvailable);
        }
    }

    private void checkNetWork(final boolean isNetworkAvailable) {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Reset to normal first so that each check starts fresh; ping then overwrites it
                // with weak or normal.
                mStatus = StatusParams.NET_NORMAL;
                if (isNetworkAvailable) {
                    ping();
                } else {
                    mStatus = StatusParams.NET_ERROR_CLOSE;
                }
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                // Even on failure the current code is still published, so the observer hears about
                // every connectivity broadcast.
                onAppStatusChange(mStatus);
                LogUtil.e("onError " + throwable);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                onAppStatusChange(mStatus);
            }
        });
    }

    private void ping() {
        // Called only from the io-thread work in checkNetWork, so the ping stays off the main
        // thread.
        boolean ret = NetStatusUtil.pingTest("www.baidu.com", 3);
        if (!ret) {
            mStatus = StatusParams.NET_ERROR_WEAK;
            LogUtil.i("pingTest mStatus = " + mStatus);
        } else {
            mStatus = StatusParams.NET_NORMAL;
        }
    }

    @Override
    public void onAppStatusChange(int status) {
        LogUtil.i("NetWork status = " + status);
        if (null != mIStatusObserver) {
            mIStatusObserver.notifyAppStatusChange(status);
        } else {
            LogUtil.i("mIStatusObserver is null");
        }
    }

    public void setStatusChangeObserver(IStatusObserver observer) {
        mIStatusObserver = observer;
    }

    public void onDestroy() {
        mIStatusObserver = null;
    }

}

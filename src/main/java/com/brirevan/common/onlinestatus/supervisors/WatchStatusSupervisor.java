/*
 * Checks one watch's status over HTTP and sends the result to registered observers as separate
 * online and power status codes. checkWatchOnlineState subscribes to OnlineStatusService on the
 * main thread and passes each result to handleWatchStatus. That method translates the online field
 * first and then the power field. Each translated code reaches every observer through
 * onWatchStatusChange. Raw values with no mapping are dropped instead of being reported.
 */
package com.brirevan.common.onlinestatus.supervisors;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.onlinestatus.bean.OnlineStatus;
import com.brirevan.common.onlinestatus.constant.OnlineStatusConstant;
import com.brirevan.common.onlinestatus.constant.StatusParams;
import com.brirevan.common.onlinestatus.service.OnlineStatusService;
import com.brirevan.common.onlinestatus.service.impl.OnlineStatusServiceImpl;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitchConstant;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;

public class WatchStatusSupervisor implements IWatchSupervisor {
    private static final String TAG = "WatchStatusSupervisor";

    /**
     * Static, so every instance notifies the same observers, and an observer added through one
     * instance is reached from any other.
     */
    private static ArrayList<IStatusObserver> mObservers = new ArrayList<>();

    private OnlineStatusService onlineStatusService;

    private Context mContext;

    public WatchStatusSupervisor(Context context) {
        mContext = context.getApplicationContext();
        onlineStatusService = new OnlineStatusServiceImpl(mContext);
    }


    public void checkWatchOnlineState(final String watchId) {
        // A null or empty id returns before any request is made, so observers hear nothing.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null.");
            return;
        }
        // The class tag is passed as the type argument, and results are delivered on the main
        // thread, so observer callbacks run there.
        onlineStatusService.getWatchOnLineStateAsync(TAG,watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<OnlineStatus>() {
                    @Override
                    public void onNext(OnlineStatus onlineStatus) {
                        if (null != onlineStatus) {
                            handleWatchStatus(watchId, onlineStatus);
                        } else {
                            LogUtil.e("onlineStatus = null");
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper detail) {
                        // A failed request is only logged, and no status is sent to observers.
                        LogUtil.w(TAG, "获取在线状态失败,watchId：" + watchId, e);
                    }

                });
    }


    private void handleWatchStatus(String watchId, OnlineStatus onlineStatus) {
        LogUtil.d("watchId：" + watchId + "，" +
                "onlineStatus：" + onlineStatus.toString());
        // Online status is sent before power status, so observers receive them as two separate
        // calls in that order.
        updateOnlineState(watchId, onlineStatus.getOnlineStatus());
        int powerState = onlineStatus.getPowerState();
        int display = onlineStatus.getDisplay();
        // When the shutdown switch is invisible, including when no switch record exists, the power
        // state is forced to open, so a shut-down state is never reported for that watch.
        if (display == ModuleSwitchConstant.State.ModuleSwitch_InVisible) {
            LogUtil.i("display = 1");
            powerState = OnlineStatusConstant.WatchStatus.OPEN_UP;
        }
        updatePowerState(watchId, powerState);
    }

    /**
     * For example, an online value maps to the online code and is sent; a value other than
     * offline, online or low power returns without notifying anyone.
     */
    private void updateOnlineState(String watchId, int statue) {
        int status;
        switch (statue) {
            case OnlineStatusConstant.OnlineStatus.OFFLINE:
                status = StatusParams.WATCH_OFFLINE;
                break;

            case OnlineStatusConstant.OnlineStatus.ONLINE:
                status = StatusParams.WATCH_ONLINE;
                break;

            case OnlineStatusConstant.OnlineStatus.LOW_POWER:
                status = StatusParams.WATCH_LOW_POWER;
                break;

            default:
                return;
        }
        notifyOnlineStatusChange(watchId, status);
    }

    /**
     * Only shut down and open up produce a notification; any other power state is dropped.
     */
    private void updatePowerState(String watchId, int state) {
        int status;
        switch (state) {
            case OnlineStatusConstant.WatchStatus.SHUT_DOWN:
                status = StatusParams.WATCH_SHUT_DOWN;
                break;

            case OnlineStatusConstant.WatchStatus.OPEN_UP:
                status = StatusParams.WATCH_OPEN;
                break;

            default:
                return;
        }
        notifyPowerStatusChange(watchId, status);
    }

    private void notifySyncStatusChange(String watchId, int status) {
        LogUtil.i("Sync status = " + status);
        onWatchStatusChange(watchId, status);
    }

    private void notifyOnlineStatusChange(String watchId, int status) {
        LogUtil.i("watch online status = " + status);
        onWatchStatusChange(watchId, status);
    }

    private void notifyPowerStatusChange(String watchId, int status) {
        LogUtil.i("Power status = " + status);
        onWatchStatusChange(watchId, status);
    }

    @Override
    public void onWatchStatusChange(String watchId, int status) {
        // Each non-null observer receives the watch id and code, in the order the observers were
        // added.
        for (IStatusObserver observer : mObservers) {
            if (null == observer) continue;
            observer.notifyWatchStatusChange(watchId, status);
        }
    }

    public void addStatusObserver(IStatusObserver observer) {
        if (!mObservers.contains(observer)) {
            // Duplicates are ignored, so one call to removeStatusObserver takes the observer out
            // entirely.
            mObservers.add(observer);
        }
    }

    public void removeStatusObserver(IStatusObserver observer) {
        if (mObservers.contains(observer)) {
            mObservers.remove(observer);
        }
    }

    public void onDestroy() {
    }

}

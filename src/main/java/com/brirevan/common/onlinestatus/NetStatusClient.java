/*
 * Gathers network, IM connection, server and per-watch online signals into one AppStatus and one
 * WatchStatus per watch. The constructor registers two broadcast receivers and two supervisors,
 * and all four report through one shared IStatusObserver. Each report is handled under a lock on
 * the OnlineStaController class, merged into the stored state, and then passed to the
 * OnNetStatusListener. Watch states live in a map keyed by watch ID and are created on first
 * lookup. onDestroy undoes what the constructor set up.
 */
package com.brirevan.common.onlinestatus;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.brirevan.common.Constants;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.onlinestatus.callback.OnNetStatusListener;
import com.brirevan.common.onlinestatus.checker.ImAlertChecker;
import com.brirevan.common.onlinestatus.constant.StatusParams;
import com.brirevan.common.onlinestatus.supervisors.IStatusObserver;
import com.brirevan.common.onlinestatus.supervisors.NetworkStatusReceiver;
import com.brirevan.common.onlinestatus.supervisors.PushStatusSupervisor;
import com.brirevan.common.onlinestatus.supervisors.ServerTroubleReceiver;
import com.brirevan.common.onlinestatus.supervisors.WatchStatusSupervisor;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 网络状态监听，App状态，手表状态
 *
 */
public class NetStatusClient {

    private static final String TAG = "NetStatusClient";

    private Context mContext;
    private NetworkStatusReceiver mNetworkStatusReceiver;
    private ServerTroubleReceiver mServerTroubleReceiver;
    private WatchStatusSupervisor mWatchStatusSupervisor;
    private PushStatusSupervisor mPushStatusSupervisor;
    private OnNetStatusListener onNetStatusListener;

    /**
     * One WatchStatus per watch ID, filled lazily by getWatchStatus and emptied only by
     * clearWatchStatus.
     */
    private Map<String, WatchStatus> watchOnlineMap = new HashMap<>();
    /**
     * Single AppStatus that is updated in place and handed out to every caller of getAppStatus, so
     * callers see later changes.
     */
    private AppStatus appStatus = new AppStatus();

    /**
     * 状态观察者接口
     */
    private IStatusObserver statusObserver = new IStatusObserver() {
        @Override
        public void notifyAppStatusChange(int status) {
            // Locks on the same class monitor that OnlineStaController uses for singleton
            // creation, so reports from different receivers and supervisors are applied one at a
            // time.
            synchronized (OnlineStaController.class) {
                LogUtil.i(TAG, "notifyAppStatusChange，" + "status：" + status);
                updateAppStatus(status);
            }
        }

        @Override
        public void notifyWatchStatusChange(String watchId, int status) {
            synchronized (OnlineStaController.class) {

                LogUtil.i(TAG, "notifyWatchStatusChange，"
                        + "watchId：" + watchId + "，status：" + status);
                // Reports without a watch ID are dropped before any map entry is created.
                if (TextUtils.isEmpty(watchId)) {
                    return;
                }

                updateWatchStatus(watchId, status);
            }
        }
    };

    /**
     * Package-private, so it is built from within this package, such as by OnlineStaController;
     * the application context is used both to register the receivers and to unregister them in
     * onDestroy.
     */
    NetStatusClient(Context context, OnNetStatusListener onNetStatusListener) {
        mContext = context.getApplicationContext();
        this.onNetStatusListener = onNetStatusListener;

        // 网络状态监听
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetworkStatusReceiver = new NetworkStatusReceiver();
        mNetworkStatusReceiver.setStatusChangeObserver(statusObserver);
        // The connectivity receiver is registered with a broadcast permission, so only senders
        // holding that permission reach it; the IM error receiver below is registered without one.
        mContext.registerReceiver(mNetworkStatusReceiver, networkFilter,
                Constants.BroadcastPermission.Permission_Name, null);

        // IM链接异常监听
        IntentFilter imFilter = new IntentFilter();
        imFilter.addAction("com.brirevan.im.core.server_error");
        mServerTroubleReceiver = new ServerTroubleReceiver();
        mServerTroubleReceiver.setStatusChangeObserver(statusObserver);
        mContext.registerReceiver(mServerTroubleReceiver, imFilter);

        // 手表状态监听
        mWatchStatusSupervisor = new WatchStatusSupervisor(mContext);
        mWatchStatusSupervisor.addStatusObserver(statusObserver);

        mPushStatusSupervisor = new PushStatusSupervisor();
        mPushStatusSupervisor.addStatusObserver(statusObserver);
    }

    /**
     * Mirrors the constructor: each receiver and supervisor gets its own onDestroy, both receivers
     * are unregistered from the same application context, and the observer is detached from both
     * supervisors.
     */
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy");

        mNetworkStatusReceiver.onDestroy();
        mContext.unregisterReceiver(mNetworkStatusReceiver);

        mServerTroubleReceiver.onDestroy();
        mContext.unregisterReceiver(mServerTroubleReceiver);

        mPushStatusSupervisor.onDestroy();
        mPushStatusSupervisor.removeStatusObserver(statusObserver);

        mWatchStatusSupervisor.onDestroy();
        mWatchStatusSupervisor.removeStatusObserver(statusObserver);
    }

    /**
     * 刷新所有手表状态，一般在App启动，网络恢复的时候调用
     */
    void refreshAllWatchStatus() {
        LogUtil.i(TAG, "refreshAllWatchStatus");

        // A null account list means there is nothing to refresh; null entries inside the list are
        // skipped.
        List<WatchAccount> watchAccounts = AccountInfoApi.getAllWatches(mContext);
        if (watchAccounts == null)
            return;

        for (WatchAccount account : watchAccounts) {

            if (account == null)
                continue;

            refreshWatchStatus(account.getWatchId());
        }
    }

    /**
     * 刷新指定手表状态
     * @param watchId watchId
     */
    void refreshWatchStatus(String watchId) {
        LogUtil.i(TAG, "refreshWatchStatus:" + watchId);

        // No state is returned here; this client only changes a watch's state when the observer's
        // notifyWatchStatusChange is called.
        mWatchStatusSupervisor.checkWatchOnlineState(watchId);
    }

    void clearWatchStatus() {
        watchOnlineMap.clear();
    }

    /**
     * Never returns null: a missing ID gets a fresh WatchStatus stored under it, so a lookup also
     * creates state. After clearWatchStatus, references that callers still hold are no longer
     * updated, because later updates create new objects.
     */
    WatchStatus getWatchStatus(String watchId) {
        WatchStatus watchStatus = (watchOnlineMap.containsKey(watchId)) ? watchOnlineMap.get(watchId) : null;
        if (watchStatus == null) {
            watchStatus = new WatchStatus();
            watchStatus.setWatchId(watchId);
            watchOnlineMap.put(watchId, watchStatus);
        }
        return watchStatus;
    }

    AppStatus getAppStatus() {
        return appStatus;
    }

    /**
     * Only the latest integer status is remembered, while the flags below accumulate; a repeat of
     * the last status is ignored, but a sequence such as NET_ERROR_WEAK, IM_ERROR, NET_ERROR_WEAK
     * is processed three times.
     */
    private void updateAppStatus(int newStatus) {
        int oldStatus = appStatus.getStatus();
        if (oldStatus == newStatus) {
            LogUtil.i(TAG, "status not change: " + newStatus);
            return;
        }

        // Moving from a closed or weak network to NET_NORMAL re-queries every watch; this happens
        // before the new status is stored.
        if ((oldStatus == StatusParams.NET_ERROR_CLOSE || oldStatus == StatusParams.NET_ERROR_WEAK)
                && newStatus == StatusParams.NET_NORMAL) {
            LogUtil.i(TAG, "网络恢复，重新刷新手表状态");
            refreshAllWatchStatus();
        }

        appStatus.setStatus(newStatus);

        switch (newStatus) {

            case StatusParams.NET_NORMAL: //网络正常
                appStatus.setNetNormal(true);
                appStatus.setNetClose(false);
                appStatus.setNetWeak(false);
                break;
            // A weak network alone keeps netNormal as it was; netNormal turns false only if the IM
            // connection is also in error, and IM_ERROR applies the mirror rule.
            case StatusParams.NET_ERROR_WEAK:  //弱网
                appStatus.setNetWeak(true);
                if (appStatus.isImError()) {
                    appStatus.setNetNormal(false);
                }
                break;
            case StatusParams.NET_ERROR_CLOSE: //断网
                appStatus.setNetClose(true);
                appStatus.setNetNormal(false);
                break;
            // IM recovery sets netNormal true without looking at the close or weak flags.
            case StatusParams.IM_NORMAL:
                appStatus.setImError(false); // IM 连接正常
                appStatus.setNetNormal(true);
                break;
            case StatusParams.IM_ERROR:
                appStatus.setImError(true); // IM 连接异常
                if (appStatus.isNetWeak()) {
                    appStatus.setNetNormal(false);
                }
                // The disconnect time is recorded each time the status changes to IM_ERROR, but
                // not on repeats, because of the equality check at the top.
                long offTime = System.currentTimeMillis();
                // 记录推送断开时间
                ImAlertChecker.setPushDisconnectedTime(mContext, offTime);
                break;
            // IM_LOGIN changes no flag, but it still becomes the stored status and the listener is
            // still notified.
            case StatusParams.IM_LOGIN: // 检查IM提醒
                ImAlertChecker.checkImAlert(mContext, false);
                break;
            case StatusParams.SERVER_ERROR: // 服务器异常
                appStatus.setServerError(true);
                break;
            case StatusParams.SERVER_NORMAL: // 服务器恢复
                appStatus.setServerError(false);
                break;

            default:
                LogUtil.w(TAG, "unknown app status");
        }

        LogUtil.i(TAG, "NetStatus Updated," + appStatus.toString());

        if (onNetStatusListener != null) {
            onNetStatusListener.onAppStatus(appStatus);
        }
    }

    /**
     * Follows the same pattern as updateAppStatus, but per watch: the entry is created if it is
     * missing, a repeated status is ignored, and only the flags named by the new status change.
     */
    private void updateWatchStatus(String watchId, int status) {
        WatchStatus watchStatus = getWatchStatus(watchId);

        if (watchStatus.getOnlineStatus() == status) {
            LogUtil.i(TAG, "status not change: " + status);
            return;
        }

        watchStatus.setOnlineStatus(status);

        switch (status) {

            case StatusParams.WATCH_ONLINE: //在线
                watchStatus.setWatchOnLine(true);
                watchStatus.setWatchLowPower(false);
                break;
            case StatusParams.WATCH_LOW_POWER: //低电离线
                watchStatus.setWatchOnLine(false);
                watchStatus.setWatchLowPower(true);
                break;
            case StatusParams.WATCH_OFFLINE: //离线
                watchStatus.setWatchOnLine(false);
                watchStatus.setWatchLowPower(false);
                break;
            // Shutdown clears the online and low-power flags and sets the shutdown flag;
            // WATCH_OPEN below clears only the shutdown flag and leaves online false until an
            // online report arrives.
            case StatusParams.WATCH_SHUT_DOWN: //关机
                watchStatus.setWatchOnLine(false);
                watchStatus.setWatchLowPower(false);
                watchStatus.setWatchShutdown(true);
                break;
            case StatusParams.WATCH_OPEN:    //手表开机
                watchStatus.setWatchShutdown(false);
                break;
            // Sync state has its own flag: WATCH_SYNC_OVER clears it and WATCH_SYNC_NOT sets it.
            case StatusParams.WATCH_SYNC_OVER:
                watchStatus.setWatchSync(false);
                break;
            case StatusParams.WATCH_SYNC_NOT:
                watchStatus.setWatchSync(true);
                break;

            default:
                LogUtil.w(TAG, "unknown status");
        }

        LogUtil.i(TAG, "NetStatus Updated," + watchStatus.toString());

        if (onNetStatusListener != null) {
            onNetStatusListener.onWatchStatus(watchId, watchStatus);
        }
    }
}

/*
 * Application-wide singleton that owns one NetStatusClient and passes its updates to UI displayers
 * and listeners through UIHandlerUtil.runOnMainThread. It serves two audiences: mDisplayers and
 * mStatusListeners follow the current watch read from AccountInfoApi, while displayerByWatch and
 * statusListenerByWatch follow whichever watch was last passed to showOnlineStatus(String). An app
 * status change redraws both audiences, and a watch status change redraws only the audience whose
 * watch ID matches. Registration methods only change the lists; a new displayer receives nothing
 * until the next update or show call.
 */
package com.brirevan.common.onlinestatus;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.onlinestatus.callback.OnNetStatusListener;
import com.brirevan.common.onlinestatus.displayer.OnlineStaDisplayer;
import com.brirevan.common.util.UIHandlerUtil;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;

/**
 * Description: 手表在线状态控制器
 *
 */
public class OnlineStaController {

    private static final String TAG = "OnlineStaController";

    /**
     * Bundle keys for the four AppStatus error flags handed to displayers.
     */
    public static final String IS_NET_CLOSE = "NetClose";
    public static final String IS_NET_WEAK = "NetWeak";
    public static final String IS_IM_ERROR = "ImError";
    public static final String IS_SERVER_ERROR = "ServerError";

    private Context mContext;
    private String currentWatchId;
    private NetStatusClient netStatusClient;
    /**
     * The watch last passed to showOnlineStatus(String); it stays null until that method is
     * called, so app changes skip the by-watch audience until then.
     */
    private String displayerWatchId;

    private ArrayList<OnlineStaDisplayer> mDisplayers = new ArrayList<>();
    private ArrayList<OnlineStatusChangeListener> mStatusListeners = new ArrayList<>();
    private ArrayList<OnlineStaDisplayer> displayerByWatch = new ArrayList<>();
    private ArrayList<OnlineStatusChangeListener> statusListenerByWatch = new ArrayList<>();

    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile OnlineStaController instance = null;

    private OnlineStaController(Context context) {
        mContext = context.getApplicationContext();
        // The current watch ID is read once here and afterwards changes only through
        // dealWatchChanged.
        currentWatchId = AccountInfoApi.getCurrentWatchId(mContext);

        netStatusClient = new NetStatusClient(mContext, new OnNetStatusListener() {
            @Override
            public void onAppStatus(AppStatus appStatus) {
                showOnlineStatus();
                // Redraws both audiences, because each watch display also shows the app state.
                showOnlineStatus(displayerWatchId);
            }

            @Override
            public void onWatchStatus(String watchId, WatchStatus watchStatus) {
                if (TextUtils.isEmpty(watchId)) {
                    LogUtil.w("watchId is empty");
                    return;
                }
                // One ID can match both, for example when the by-watch screen shows the current
                // watch, and then both audiences are redrawn.
                if (watchId.equals(currentWatchId)) {
                    showOnlineStatus();
                }
                if (watchId.equals(displayerWatchId)) {
                    showOnlineStatus(watchId);
                }
            }
        });
    }

    /**
     * The first call's context supplies the application context; contexts passed in later calls
     * are ignored.
     */
    public static OnlineStaController getInstance(Context context) {
        if (instance == null) {
            synchronized (OnlineStaController.class) {
                if (instance == null) {
                    instance = new OnlineStaController(context);
                }
            }
        }
        return instance;
    }

    /**
     * 初始化手表状态，该方法将在app启动时调用
     */
    public void initWatchOnlineStatus() {
        //刷新所有手表状态
        if (netStatusClient != null) {
            netStatusClient.refreshAllWatchStatus();
        }
    }

    /**
     * 手表切换时调用该方法，需要刷新手表在线状态
     */
    public void dealWatchChanged() {
        String watchId = AccountInfoApi.getCurrentWatchId(mContext);
        LogUtil.i(TAG, "dealWatchChanged, watchId :" + watchId);
        // An empty ID or an unchanged ID leaves currentWatchId as it was; only a real switch
        // triggers a status query, and nothing is redrawn from here.
        if (!TextUtils.isEmpty(watchId) && !watchId.equals(currentWatchId)) {
            //如果当前手表ID发生变化，则刷新该手表状态
            currentWatchId = watchId;
            refreshWatchStatus(currentWatchId);
        } else {
            LogUtil.i(TAG, "watchId 没有变化:" + currentWatchId);
        }
    }

    /**
     * 刷新手表状态
     */
    public void refreshWatchStatus(String watchId) {
        if (netStatusClient != null) {
            netStatusClient.refreshWatchStatus(watchId);
        }
    }

    /**
     * 获取当前App连接状态
     *
     * @return AppStatus
     */
    public AppStatus getAppStatus() {
        // Returns the shared AppStatus object, which reflects later changes; null is returned only
        // if the client was never built.
        if (netStatusClient != null) {
            return netStatusClient.getAppStatus();
        } else {
            return null;
        }
    }

    /**
     * 只清除手表状态，不清除displayer和listener
     */
    public void clear() {
        // Drops all cached watch states; the next lookup for any watch creates a fresh
        // WatchStatus.
        LogUtil.i(TAG, "clear");
        if (netStatusClient != null) {
            netStatusClient.clearWatchStatus();
        }
    }

    /**
     * The runnable reads currentWatchId when it runs, not when it is posted, so a watch switch in
     * between shows the new watch.
     */
    public void showOnlineStatus() {
        if (TextUtils.isEmpty(currentWatchId)) {
            return;
        }
        UIHandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                handleOnlineStatus(currentWatchId);
            }
        });
    }

    /**
     * 展示指定手表的状态
     * @param watchId watchId
     */
    public void showOnlineStatus(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return;
        }
        // Stored before posting, so later app and watch updates keep redrawing this watch; the
        // runnable reads the field when it runs, so after two quick calls both runs show the
        // second watch.
        displayerWatchId = watchId;
        UIHandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                handleNetStatusByWatch(displayerWatchId);
            }
        });
    }

    /**
     * 处理指定手表的状态数据
     * @param watchId watchId
     */
    private void handleNetStatusByWatch(String watchId) {
        if (netStatusClient == null)
            return;
        // getWatchStatus creates an entry when none exists, so watchStatus is never null here.
        WatchStatus watchStatus = netStatusClient.getWatchStatus(watchId);
        AppStatus appStatus = netStatusClient.getAppStatus();

        LogUtil.i(TAG, watchStatus.toString() + appStatus.toString());

        for (OnlineStaDisplayer displayer : displayerByWatch) {
            if (displayer != null) {
                // Each displayer receives the state twice: once as the full objects with a fresh
                // flag Bundle, and once as four plain values for the same watch.
                displayer.showOnlineStatus(watchStatus, appStatus, getBundle(appStatus));
                displayer.showOnlineStatus(watchId, appStatus.isNetNormal(), watchStatus.isWatchOnLine(), watchStatus.isWatchLowPower());
            }
        }

        for (OnlineStatusChangeListener listener : statusListenerByWatch) {
            if (listener != null) {
                listener.onlineStatusChanged(appStatus, watchStatus);
            }
        }
    }

    /**
     * 处理当前手表状态，展示网络异常状态
     *
     * @param watchId watchId
     */
    private void handleOnlineStatus(String watchId) {
        if (netStatusClient == null)
            return;

        WatchStatus watchStatus = netStatusClient.getWatchStatus(watchId);
        AppStatus appStatus = netStatusClient.getAppStatus();

        LogUtil.i(TAG, watchStatus.toString() + appStatus.toString());

        // Unlike the by-watch path, one Bundle is built here and shared by all displayers.
        Bundle bundle = getBundle(appStatus);

        for (OnlineStaDisplayer displayer : mDisplayers) {
            if (displayer != null) {
                displayer.showOnlineStatus(watchStatus, appStatus, bundle);
                displayer.showOnlineStatus(watchId, appStatus.isNetNormal(), watchStatus.isWatchOnLine(), watchStatus.isWatchLowPower());
            }
        }

        for (OnlineStatusChangeListener listener : mStatusListeners) {
            if (listener != null) {
                listener.onlineStatusChanged(appStatus, watchStatus);
            }
        }
    }

    private Bundle getBundle(AppStatus appStatus) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_NET_CLOSE, appStatus.isNetClose());
        bundle.putBoolean(IS_NET_WEAK, appStatus.isNetWeak());
        bundle.putBoolean(IS_IM_ERROR, appStatus.isImError());
        bundle.putBoolean(IS_SERVER_ERROR, appStatus.isServerError());

        return bundle;
    }

    /**
     * Dismisses every displayer in both audiences, then empties all four lists.
     */
    private void recycleDisplayers() {
        for (OnlineStaDisplayer displayer : mDisplayers) {
            if (displayer != null) {
                displayer.dismiss();
            }
        }

        for (OnlineStaDisplayer displayer : displayerByWatch) {
            if (displayer != null) {
                displayer.dismiss();
            }
        }

        mDisplayers.clear();
        displayerByWatch.clear();

        mStatusListeners.clear();
        statusListenerByWatch.clear();
    }

    public void addOnlineStatusDisplayer(OnlineStaDisplayer displayer) {
        // There is no duplicate or null check, so a displayer added twice is drawn twice on each
        // update; the listener methods below do check for duplicates.
        boolean succeed = mDisplayers.add(displayer);
        LogUtil.d(TAG, "addOnlineStatusDisplayer result:" + succeed);
    }

    /**
     * dismiss runs even if the displayer was never added; remove drops only the first matching
     * entry.
     */
    public void removeOnlineStatusDisplayer(OnlineStaDisplayer displayer) {
        if (displayer != null) {
            displayer.dismiss();
        }
        boolean succeed = mDisplayers.remove(displayer);
        LogUtil.d(TAG, "removeOnlineStatusDisplayer result:" + succeed);
    }

    /**
     * 添加手表状态改变监听
     *
     * @param listener OnlineStatusChangeListener
     */
    public void addOnlineStatusChangeListener(OnlineStatusChangeListener listener) {
        // Checking contains before add keeps each listener in the list at most once.
        if (!mStatusListeners.contains(listener)) {
            mStatusListeners.add(listener);
        }
    }

    public void removeOnlineStatusChangeListener(OnlineStatusChangeListener listener) {
        if (mStatusListeners.contains(listener)) {
            mStatusListeners.remove(listener);
        }
    }

    /**
     * 添加指定手表的状态展示
     *
     * @param displayer displayer
     */
    public void addNetStatusDisplayerByWatch(OnlineStaDisplayer displayer) {
        // Adds without a duplicate check, like addOnlineStatusDisplayer.
        displayerByWatch.add(displayer);
    }

    public void removeNetStatusDisplayerByWatch(OnlineStaDisplayer displayer) {
        if (displayer != null) {
            displayer.dismiss();
        }
        displayerByWatch.remove(displayer);
    }

    public void addNetStatusChangeListenerByWatch(OnlineStatusChangeListener listener) {
        LogUtil.d(TAG, "addNetStatusChangeListenerByWatch");
        if (!statusListenerByWatch.contains(listener)) {
            statusListenerByWatch.add(listener);
        }
    }

    public void removeNetStatusChangeListenerByWatch(OnlineStatusChangeListener listener) {
        LogUtil.d(TAG, "removeNetStatusChangeListenerByWatch");
        if (statusListenerByWatch.contains(listener)) {
            statusListenerByWatch.remove(listener);
        }
    }

    /**
     * 手表状态改变则回调该接口
     */
    public interface OnlineStatusChangeListener {

        /**
         * Called from handleOnlineStatus or handleNetStatusByWatch, each run through
         * UIHandlerUtil.runOnMainThread, with the shared AppStatus and the watch's WatchStatus.
         */
        void onlineStatusChanged(AppStatus appStatus, WatchStatus watchStatus);
    }
}

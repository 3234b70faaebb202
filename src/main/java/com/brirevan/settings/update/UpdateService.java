/*
 * Foreground service that downloads one update package, checks it and hands it to the matching
 * install strategy. Callers launch it through start() with an intent that carries a serialized
 * UpdateParam and the AppVersion JSON. onStartCommand cancels any running DownloadTask, applies
 * the mobile-data rule and starts a new task with this service as its listener. DownloadTask
 * callbacks drive the rest: progress updates the optional notification, success runs a size check
 * and then an asynchronous signature check, and every other outcome posts STATUS_FAILED. State
 * lives in one static UpdateStatus that is changed and posted on EventBus at each step, and a
 * connectivity receiver registered in onCreate retries the download when the network changes.
 */
package com.brirevan.settings.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.brirevan.common.Constants;
import com.brirevan.common.base.AppActivityManager;
import com.brirevan.common.funsupport.functionapp.IconUtil;
import com.brirevan.common.notifition.NotificationContextWrapper;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.im.core.common.utils.ForegroundUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.R;
import com.brirevan.settings.bean.update.AppVersion;
import com.brirevan.settings.util.DebugCheckUtil;
import com.brirevan.watch.util.JSONUtil;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdateService extends Service implements DownloadTask.DownloadListener {
    private static final String TAG = UpdateService.class.getSimpleName();

    public static final String EXTRA_UPDATE_PARAM = "update_param";
    public static final String VERSION_INFO = "version_info";

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_DOWNLOADING = 3;

    private AppVersion appVersion;

    private UpdateParam updateParam;

    private DownloadTask downloadTask;

    /**
     * Counts connectivity broadcasts since onCreate; onDestroy resets it so that the next instance
     * also ignores its first broadcast.
     */
    private int connectivityChangeCount = 0;

    private static boolean sStarted;

    /**
     * There is a single shared instance and postStatus changes it in place, so every EventBus
     * subscriber and every getUpdateStatus() caller holds the same object and later sees newer
     * values.
     */
    private static UpdateStatus sStatus = new UpdateStatus(false, STATUS_IDLE);

    private Notification mNotification;

    private static final int NOTIFICATION_ID = 99;

    private NotificationManager mNotificationManager = null;

    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    LogUtil.i(TAG, "action:" + action);
                    /* 剔除第一次网络变化的回调 */
                    connectivityChangeCount++;
                    // Registering for this sticky action delivers the current network state at
                    // once, so the first callback is not a real change and is skipped.
                    if (connectivityChangeCount == 1) {
                        return;
                    }
                    /* 检测当前网络状态 */
                    boolean isWifiConnected = NetworkUtil.isWifiConnected(context);
                    boolean isMobileConnected = NetworkUtil.isMobileConnected(context);
                    boolean isNetworkConnected = NetworkUtil.isNetworkConnected(context);
                    /* 若updateParam为空, 不进行刷新 */
                    if (updateParam == null) {
                        LogUtil.i(TAG, "onReceive --> updateParam is null");
                        return;
                    }
                    /* 显示下载通知时, 切换到流量网络且不允许流量下载, 则不刷新 */
                    if (updateParam.isShowLoadingNotification()) {
                        // Example: Wi-Fi drops, only mobile data remains and isAcceptTraffic is
                        // false; the download is not retried, and if the update screen is visible
                        // the no-Wi-Fi tip is shown instead.
                        if (isMobileConnected && !isWifiConnected && !updateParam.isAcceptTraffic()) {
                            if (UpdateInfoActivity.isVisible) {
                                BaseUpdateStrategy.showNoWifiTipsDialog(context, appVersion);
                            }
                            return;
                        }
                    }
                    /* 有网络情况下均刷新 */
                    if (isNetworkConnected) {
                        // The fields passed here hold the version and params from the last request
                        // that onStartCommand accepted.
                        BaseUpdateStrategy.startUpdateService(context, appVersion, updateParam);
                    }
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onProgress(int progress) {
        // This checks the same flag that made onStartCommand build the notification, so
        // mNotification and mNotificationManager are set whenever updateNotificationProgress runs.
        if (updateParam != null && updateParam.isShowLoadingNotification()) {
            updateNotificationProgress(progress);
        }
    }

    @Override
    public void onSuccess() {
        LogUtil.i("DOWNLOAD_SUCCESS");
        verifyAndInstall();
    }


    @Override
    public void onFailed() {
        LogUtil.i("DOWNLOAD_FAILED");
        postStatus(STATUS_FAILED);
    }

    @Override
    public void onPaused() {
        LogUtil.i("DOWNLOAD_PAUSED");
        // A pause is reported to listeners exactly like a failure.
        postStatus(STATUS_FAILED);
    }

    @Override
    public void onCanceled() {
        LogUtil.i("DOWNLOAD_CANCELED");
        postStatus(STATUS_FAILED);
    }

    private void verifyAndInstall() {
        // The size check runs first, so a missing or wrongly sized file fails at once and the
        // signature check never starts.
        if (!UpdateUtil.isApkDownloaded(appVersion)) {
            postStatus(STATUS_FAILED);
            return;
        }
        // The check runs on an IO thread and its result arrives on the main thread, so the
        // strategies and dialogs below run on the UI thread.
        checkApkValidity(this, appVersion).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("检测 apk 文件 失败 " + e);
                postStatus(STATUS_FAILED);
                stopSelf();
            }

            @Override
            public void onNext(Boolean isValid) {
                LogUtil.i("apk 合法性:" + isValid);
                if (isValid) {
                    // 如果是公测包， 就使用 公测策略
                    if (appVersion.getPublishType() == 1) {
                        UserTestStrategy.userTestDone(UpdateService.this, updateParam, appVersion);
                    } else {
                        UpgradeStrategy.startUpgrade(UpdateService.this, updateParam, appVersion);
                    }
                    // SUCCESS is posted only after the package passed the check and was handed to
                    // a strategy; installing it is left to that strategy.
                    postStatus(STATUS_SUCCESS);
                } else {
                    // The invalid package is deleted so that isApkDownloaded stops reporting it
                    // and the next attempt downloads it again.
                    SafetyUtils.deleteFile(UpdateUtil.getApkPath(appVersion), false, null);
                    DebugCheckUtil.showIllegalAppDialog(AppActivityManager.getInstance().getTopActivity());
                    postStatus(STATUS_FAILED);
                }
                // The service stops after either result, which runs onDestroy and removes the
                // progress notification.
                stopSelf();
            }
        });
    }

    public static void start(Context context,Intent intent){
        int sdkInt = Build.VERSION.SDK_INT;
        LogUtil.d("sdk int "+ sdkInt);
        ComponentName componentName  = null;
        // On API 26 and later a background start needs startForegroundService; onStartCommand
        // raises the priority on the same levels before doing anything else.
        if (sdkInt >= Build.VERSION_CODES.O){
            componentName = context.startForegroundService(intent);
        }else {
            componentName = context.startService(intent);
        }
        if (componentName != null) {
            LogUtil.i("start UpdateService successful");
        } else {
            LogUtil.i("start UpdateService failed,componentName is null!");
        }
    }

    @Override
    public void onCreate() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Only broadcasters holding the given permission reach this receiver; onDestroy
        // unregisters it.
        registerReceiver(connectivityReceiver, filter, Constants.BroadcastPermission.Permission_Name, null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        raiseForegroundPriority();

        // super.onStartCommand returns START_STICKY by default, so a restart by the system can
        // bring a null intent, and that case only posts failure.
        if (intent == null) {
            LogUtil.e(TAG, "onStartCommand Intent is null");
            postStatus(STATUS_FAILED);
        } else {
            // The running task is cancelled before the new request is read, so a repeated start
            // never leaves two downloads running at once.
            if (downloadTask != null) {
                downloadTask.cancelTask();
                downloadTask = null;
            }
            //新下载
            UpdateParam updateParam = (UpdateParam) intent.getSerializableExtra(EXTRA_UPDATE_PARAM);
            AppVersion appVersion = JSONUtil.fromJSON(intent.getStringExtra(VERSION_INFO), AppVersion.class);
            LogUtil.i(TAG, "onStartCommand appVersion is " + this.appVersion + " updateParam is " + this.updateParam);
            if (updateParam == null || appVersion == null) {
                LogUtil.e(TAG, "onStartCommand appVersion is null or updateParam is null");
                postStatus(STATUS_FAILED);
            } else {
                this.appVersion = appVersion;
                this.updateParam = updateParam;
                // The notification flag is stored in the shared status before any of the status
                // posts below carry it.
                sStatus.setShowNotification(this.updateParam.isShowLoadingNotification());
                /* 是否通知栏显示 */
                if (this.updateParam.isShowLoadingNotification()) {
                    createNotification();
                }
                /* 下载前,做一次网络检查, 当前是否为流量, 不允许流量下载 */
                if (NetworkUtil.isCurrentMobileConnected(this) && !this.updateParam.isAcceptTraffic()) {
                    LogUtil.e(TAG, "onStartCommand 当前为流量连接 但是不允许流量下载");
                    postStatus(STATUS_FAILED);
                } else {
                    // The task downloads from appVersion.getFilePath() into the save directory
                    // under the versioned name, the same path that isApkDownloaded and
                    // checkApkValidity later read.
                    downloadTask = new DownloadTask(this.appVersion.getFilePath(), UpdateUtil.getSaveDirectory(), UpdateUtil.getApkFileName(this.appVersion), this);
                    downloadTask.execute();
                    // 设置状态, 更新服务, 下载进行中
                    postStatus(STATUS_DOWNLOADING);
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 发送更新状态
     */
    private void postStatus(int status) {
        // The shared instance is changed before it is posted, so getUpdateStatus() returns the new
        // value at once.
        sStatus.setStatus(status);
        EventBus.getDefault().post(sStatus);
    }

    public static UpdateStatus getUpdateStatus() {
        return sStatus;
    }

    private void raiseForegroundPriority() {
        if (Build.VERSION.SDK_INT >= 26) {
            ForegroundUtil.raisePriority(this);
        }
    }

    /**
     * 创建通知栏
     */
    private void createNotification() {
        Intent button = new Intent(this, getApplicationInfo().getClass());
        PendingIntent pending = PendingIntent.getActivity(this, 0, button, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // On API 26 and later the channel must exist before the builder uses its id; the
        // notification is only built here and is first shown by updateNotificationProgress.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationContextWrapper notificationContextWrapper = new NotificationContextWrapper(getApplicationContext());
            notificationContextWrapper.createNotificationChannel("xtc_download", ResUtil.getString(this, R.string.channel_name_download),
                    false, false, 2);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "xtc_download");
        RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.setting_update_notification);
        remoteView.setImageViewResource(R.id.notification_image, IconUtil.getIcon());
        builder.setSmallIcon(IconUtil.getIcon());
        String tickerString = getString(R.string.about_app_update_apk_is_downloading);
        builder.setTicker(tickerString);
        builder.setAutoCancel(false);
        builder.setOngoing(true);//设置常驻
        builder.setContentIntent(pending);
        builder.setContent(remoteView);
        mNotification = builder.build();
    }

    /**
     * 更新通知栏进度
     */
    private void updateNotificationProgress(int value) {
        mNotification.contentView.setTextViewText(R.id.notification_text1,
                getString(R.string.about_app_update_apk_is_downloading) + ":" + value + "%");
        // The bar maximum is 100, so value is a percentage; for example, 42 shows the downloading
        // label followed by :42% and fills the bar to 42 of 100.
        mNotification.contentView.setProgressBar(R.id.notification_progress, 100, value, false);
        mNotificationManager.notify(NOTIFICATION_ID, mNotification);
    }

    @Override
    public void onDestroy() {
        LogUtil.d("UpdateService destroy.");
        if (downloadTask != null) {
            downloadTask.cancelTask();
        }
        if (mNotificationManager != null) {
            mNotificationManager.cancel(NOTIFICATION_ID);
        }
        unregisterReceiver(connectivityReceiver);
        connectivityChangeCount = 0;
        super.onDestroy();
    }

    /**
     * 检测apk 安全
     */
    Observable<Boolean> checkApkValidity(final Context context, final AppVersion appVersion) {
        // Emits one Boolean from SafetyUtils.isApkSafe, using the saved path and
        // appVersion.getSign(), and then completes.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                String fileName = UpdateUtil.getApkPath(appVersion);
                boolean result = SafetyUtils.isApkSafe(context, fileName, appVersion.getSign());
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}

/*
 * IntentService that downloads the installer APK from a URL passed in the intent, shows progress
 * in an ongoing notification and starts installation when the file arrives. Progress and outcome
 * reach other components through AlipayApkEvent on EventBus, using type codes 100 to 103. A static
 * isDownloading flag, set before the download starts and cleared on error or finish, makes later
 * intents return at once while a download runs. Off wifi, the first intent only asks for
 * confirmation, and a later intent with EXTRA_DOWNLOAD_ANYWAY set to true starts the download.
 */
package com.brirevan.h5.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.funsupport.functionapp.IconUtil;
import com.brirevan.common.notifition.NotificationContextWrapper;
import com.brirevan.common.util.NetStatusUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.h5.R;
import com.brirevan.h5.event.AlipayApkEvent;
import com.brirevan.h5.util.DownloadUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * Description: 支付宝安装包下载服务
 *
 */
public class AlipayApkService extends IntentService {

    public static final String EXTRA_DOWNLOAD_URL = "AlipayApkService.EXTRA_DOWNLOAD_URL";

    /**
     * Boolean extra, false when absent. When true, it skips the wifi-only rule.
     */
    public static final String EXTRA_DOWNLOAD_ANYWAY = "AlipayApkService.EXTRA_DOWNLOAD_ANYWAY";

    /**
     * Static, so it is shared by every instance of the service and keeps its value until error or
     * finish resets it. While it is true, new intents are dropped without any event.
     */
    public static boolean isDownloading = false;
    /**
     * The same id is used for notify and cancel, so only one download notification exists at a
     * time.
     */
    private static final int NOTIFICATION_ID = 100;
    /**
     * Stored in a field because startDownload takes no parameters and reads it from here.
     */
    private String downloadUrl;

    private Notification notification;
    /**
     * Last percent drawn in the notification. It is reset to 0 when each download starts.
     */
    private int lastProgress;
    private NotificationManager notificationManager = null;

    public AlipayApkService() {
        super("AlipayApkService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    /**
     * Removes the progress notification whenever the service is destroyed, including after a
     * failed download.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelNotification();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtil.d("onHandleIntent");
        //正在下载，直接返回
        if (isDownloading) {
            return;
        }
        // With no connection, a failure toast is shown and no event is posted.
        if (!NetStatusUtil.isConnectToNet(this)) {
            ToastUtil.toastFail(R.string.net_error, Toast.LENGTH_SHORT);
            return;
        }
        final boolean isDownloadAnyway = intent.getBooleanExtra(EXTRA_DOWNLOAD_ANYWAY, false);
        downloadUrl = intent.getStringExtra(EXTRA_DOWNLOAD_URL);
        // Wifi, or an explicit override, starts at once. Otherwise event 100 carries the URL so a
        // subscriber can confirm and send a new intent with EXTRA_DOWNLOAD_ANYWAY set to true.
        if (NetworkUtil.isWifiNet(this) || isDownloadAnyway) {
            //wifi网络 或者要求强制下载时
            startDownload();
        } else {
            // 100: 非wifi网络，等待确认
            postEvent(100, downloadUrl, -1);
        }
    }

    private void startDownload() {
        LogUtil.d("downloadAPK downloadUrl = " + downloadUrl);
        // A null or empty URL returns quietly, before the flag is set and before any event.
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }

        // When external storage is not mounted, the not-enough-space message is shown.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.toastNormal(R.string.alipay_apk_space_not_enough, Toast.LENGTH_SHORT);
            return;
        }
        // 101: 开始下载
        postEvent(101, "", -1);
        // The flag is set only after every early return, so a failed precheck never blocks later
        // intents.
        setDownloading(true);
        lastProgress = 0;
        // The free external-storage bytes are passed along with the URL, and DownloadUtil's
        // callbacks drive the rest of the flow.
        DownloadUtil.getInstance().download(downloadUrl, getAvailableBytes(), new DownloadUtil.OnDownLoadListener() {
            @Override
            public void onProgress(long current, long total) {
                updateProgress(current, total);
            }

            @Override
            public void onError(int errorCode, String error) {
                LogUtil.d("downloadAPK errorCode " + errorCode + "---error = " + error);
                // The flag is cleared before event 102 is posted, so a retry started by a
                // subscriber of that event is not dropped as a duplicate.
                resetDownloading();
                // 102: 下载失败
                postEvent(102, error, errorCode);
            }

            @Override
            public void onFinish(File downloadFile) {
                LogUtil.d("onFinish downloadFile " + downloadFile.getAbsolutePath());
                resetDownloading();
                // Only success cancels the notification here. After an error it stays until
                // onDestroy.
                cancelNotification();
                // 103: 下载成功
                postEvent(103, null, -1);
                // Installation starts only if the reported file is actually on disk.
                if (downloadFile.exists()) {
                    DownloadUtil.installApk(downloadFile, AlipayApkService.this);
                }
            }
        });
    }

    /**
     * Free space is the block size times the available block count, for example 4096 * 250000 =
     * 1,024,000,000 bytes. It is 0 when storage is not mounted. Both factors are long, so the
     * product is computed in long.
     */
    private long getAvailableBytes() {
        String status = Environment.getExternalStorageState();
        long availableSize = 0;
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long availCount = sf.getAvailableBlocks();
            availableSize = blockSize * availCount;
        }
        return availableSize;
    }

    private static void resetDownloading() {
        setDownloading(false);
    }

    private static void setDownloading(boolean downloading) {
        AlipayApkService.isDownloading = downloading;
    }


    /**
     * The notification is created on the first callback, even one that later returns early. A
     * total of 0, or a current above total, is ignored, which avoids dividing by zero.
     */
    private void updateProgress(final long current, final long total) {
        if (notification == null) {
            createNotification();
        }
        if (total == 0 || current > total) {
            return;
        }
        // Integer percent: current 512 of total 2048 gives 51200 / 2048 = 25.
        int result = (int) ((current * 100) / total);
        //进度1%回报一次
        if ((result - lastProgress) >= 1) {
            LogUtil.d("updateProgress result = " + result);
            lastProgress = result;
            notification.contentView.setTextViewText(R.id.notification_text,
                    getString(R.string.downloading_alipay_apk) + ":" + result + "%");
            notification.contentView.setProgressBar(R.id.notification_progress, (int) total, (int) current, false);
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * Builds the ongoing, non-auto-cancel notification that updateProgress refreshes.
     */
    private void createNotification() {
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this,
                getApplicationInfo().getClass()), 0);
        // From Android O, a notification must belong to an existing channel, so the low-importance
        // channel is created before the builder uses the same id.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
            NotificationContextWrapper notificationContextWrapper = new NotificationContextWrapper(getApplicationContext());
            notificationContextWrapper.createNotificationChannel(
                    "xtc_download",
                    BuildConfigApi.getApplicationContext().getString(
                            R.string.channel_name_download), false, false, NotificationManager.IMPORTANCE_LOW);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(),"xtc_download");
        RemoteViews remoteViews = new RemoteViews(this.getPackageName(), R.layout.layout_notification_download);
        remoteViews.setImageViewResource(R.id.notification_image,IconUtil.getIcon());
        builder.setSmallIcon(IconUtil.getIcon());
        builder.setTicker(getString(R.string.downloading_alipay_apk));
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        builder.setContentIntent(pendingIntent);
        notification = builder.build();
        // The custom layout replaces contentView after build, and updateProgress writes the text
        // and progress bar into it.
        notification.contentView = remoteViews;
    }

    private void cancelNotification() {
        // The manager is assigned in onCreate, and the null check covers a cancel call that comes
        // before it.
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    /**
     * msg is the URL for 100, empty for 101, the error text for 102 and null for 103. errorCode is
     * -1 except on failure.
     */
    private void postEvent(int type, String error, int errorCode) {
        AlipayApkEvent event = new AlipayApkEvent();
        event.setType(type);
        event.setMsg(error);
        event.setErrorCode(errorCode);
        EventBus.getDefault().post(event);
    }
}

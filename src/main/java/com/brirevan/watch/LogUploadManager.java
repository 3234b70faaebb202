/*
 * Counts two kinds of frequent events, download-token requests and head checks, in static
 * counters. Once a counter reaches its threshold while on Wi-Fi, it zips the watch log directory
 * and uploads the zip to cloud storage. The path runs from countDownloadToken or checkHeadCount to
 * startUpload on a background thread, then requestUploadToken, then zipAndUpload.
 * reportUploadEvent sends a behavior event before the upload and after a success. The static
 * uploading flag lets one attempt start per process, and a saved frequent_download preference,
 * written after success, stops later ones.
 */
package com.brirevan.watch;

import android.content.Context;

import com.brirevan.bigdata.report.util.ZipUtils;
import com.brirevan.common.api.ICloudApi;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.icloud.callback.OnUpLoadListener;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.icloud.TokenManager;
import com.brirevan.watch.third.icloud.bean.DownloadTokenBean;
import com.brirevan.watch.util.JSONUtil;

import java.io.File;
import java.util.HashMap;

public class LogUploadManager {
    private static final String TAG = "LogUploadManager";
    /**
     * The counters are static and never reset, so once one passes its threshold, every later call
     * on Wi-Fi goes on to startUpload.
     */
    private static int headCheckCount = 0;
    private static int tokenRequestCount = 0;
    private static boolean uploading = false;

    public static void countDownloadToken(Context context, DownloadTokenBean downloadTokenBean) {
        tokenRequestCount++;
        LogUtil.d(TAG, "logFilePath："+ PhoneFolderManager.getWatchLogDir());
        // Calls 1 through 2499 only log the count; the 2500th call, and every call after it,
        // reaches the Wi-Fi check.
        if (tokenRequestCount < 2500) {
            LogUtil.d(TAG, "getDownloadTokenCount："+ tokenRequestCount);
            return;
        }
        boolean isWifi = NetworkUtil.isWifiConnected(context);
        LogUtil.d(TAG, "isWifi："+ isWifi);
        // Off Wi-Fi the call just returns, and the counter keeps its value, so the next call made
        // on Wi-Fi goes through.
        if (!isWifi) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The token bean is serialized to JSON because the event parameters are string to string.
        params.put("DownloadTokenBean", JSONUtil.toJSON(downloadTokenBean));
        params.put("action", "getDownloadTokenCount");
        startUpload(context, params);
    }

    public static void checkHeadCount(Context context) {
        headCheckCount++;
        // The threshold here is 1000: the 1000th call is the first to go past this check.
        if (headCheckCount < 1000) {
            LogUtil.d(TAG, "checkDownloadHeadCount："+ headCheckCount);
            return;
        }
        boolean isWifi = NetworkUtil.isWifiConnected(context);
        LogUtil.d(TAG, "isWifi："+ isWifi);
        if (!isWifi) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "checkDownloadHeadCount");
        startUpload(context, params);
    }

    private static void startUpload(final Context context, final HashMap<String, String> params) {
        // The flag is set before the thread starts and nothing here clears it. So at most one
        // background attempt starts per process, whether it later fails or finds the upload
        // already done.
        if (uploading) {
            return;
        }
        uploading = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // This marker is persisted after a successful upload, so once it is true, no
                // upload starts again, even after a restart.
                boolean uploaded = SharedTool.getInstance(context)
                        .getBoolean("frequent_download", false);
                if (uploaded) {
                    return;
                }
                reportUploadEvent(context, params, "prepare_upload");
                // Logs are flushed before the token request and zipping, so pending output can
                // reach the files that get zipped.
                LogUtil.flush();
                LogUploadManager.requestUploadToken(context.getApplicationContext(), params);
            }
        }).start();
    }

    private static void requestUploadToken(final Context context, final HashMap<String, String> params) {
        // On failure nothing is logged or retried, and since uploading stays true, no new attempt
        // starts in this process.
        TokenManager.requestUploadTokenSaved(context, 1, new TokenManager.OnUpLoadTokenListener() {
            @Override
            public void onSuccess(String uptoken) {
                LogUtil.d(TAG, "-----获取Token成功-----");
                LogUploadManager.zipAndUpload(context, params);
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    private static void zipAndUpload(final Context context, final HashMap<String, String> params) {
        String logDir = PhoneFolderManager.getWatchLogDir();
        // The zip is named after the current time in milliseconds and is placed inside the same
        // log directory that gets zipped.
        File zipFile = new File(logDir, System.currentTimeMillis() + ".zip");
        final String zipPath = ZipUtils.zip("utf-8", logDir, zipFile.getAbsolutePath(), "frequent_download");
        ICloudApi.upLoadFile(context, 1, null, zipPath, new OnUpLoadListener() {
            @Override
            public void onSuccess(String key) {
                LogUtil.d(TAG, "-----上传日志成功-----" + "key：" + key);
                // The cloud key is added to the shared params map, so the success event carries it
                // along with the counts.
                params.put("key", key);
                // The local zip is deleted only on success; a failed upload leaves it in the log
                // directory.
                new File(zipPath).delete();

                LogUploadManager.reportUploadEvent(context, params, "upload_success");
                // Once this is saved, the check at the start of the upload thread stops all later
                // uploads.
                SharedTool.getInstance(context).saveBoolean("frequent_download", true);
            }

            @Override
            public void onFailure(String key, int statusCode, String error) {
                LogUtil.w(TAG, "-----上传日志失败-----" + "key：" + key);
                LogUtil.w(TAG, "-----上传日志失败-----" + "statusCode：" + statusCode);
                LogUtil.w(TAG, "-----上传日志失败-----" + "error：" + error);
            }

            @Override
            public void onProgress(String key, double percent) {
            }
        });
    }

    private static void reportUploadEvent(Context context, HashMap<String, String> params, String action) {
        // The counts are read when the report is made, so the prepare event and the success event
        // can carry different values.
        params.put("checkDownloadHeadCount", String.valueOf(headCheckCount));
        params.put("getDownloadTokenCount", String.valueOf(tokenRequestCount));
        params.put("mobileId", getMobileId(context));
        params.put("watchId", getWatchId(context));
        BehaviorUtil.customEvent(context, action, "frequent_download", null, params);
    }

    private static String getWatchId(Context context) {
        return StateManager.getInstance().getCurrentWatchId(context);
    }

    private static String getMobileId(Context context) {
        // The service instance is cast to MobileServiceImpl to reach loadLogined.
        MobileServiceImpl service = (MobileServiceImpl) MobileServiceImpl.getInstance(context);
        MobileAccount account = service.loadLogined();
        // With no logged-in account, null is returned and stored in the map as the mobileId value.
        if (account != null) {
            return account.getMobileId();
        }
        return null;
    }
}

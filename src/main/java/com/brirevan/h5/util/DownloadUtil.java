/*
 * Downloads one package over HTTP on the calling thread into a fixed file name under downloadDir,
 * then can hand that file to the system installer. The download runs as a chain of checks: the
 * request, the free-space check, creating the folder, opening the file, then the copy. Each step
 * that fails closes the response and stops with its own error code, so the listener gets exactly
 * one onError or one onFinish per call.
 */
package com.brirevan.h5.util;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.brirevan.common.util.PermissionUtil;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the Alipay package into {@link #downloadDir} and opens the installer for it. Error
 * codes: 201 the request failed, 202 not enough space, 203 the file cannot be written, 204 the
 * transfer broke off.
 */
public class DownloadUtil {

    private static final String TAG = "DownloadUtil";

    public static final int ERROR_REQUEST = 201;
    public static final int ERROR_SPACE = 202;
    public static final int ERROR_FILE = 203;
    public static final int ERROR_TRANSFER = 204;

    /**
     * Not final, and download reads it on every call, so changing it moves later downloads only.
     */
    public static String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/watch/download/";

    private static final String FILE_NAME = "alipay.apk";

    private final OkHttpClient client = new OkHttpClient();

    public interface OnDownLoadListener {
        void onProgress(long current, long total);

        void onError(int errorCode, String error);

        void onFinish(File downloadFile);
    }

    /**
     * The JVM builds INSTANCE when getInstance first touches Holder, and class initialization is
     * thread-safe, so no locking is needed.
     */
    private static class Holder {
        private static final DownloadUtil INSTANCE = new DownloadUtil();
    }

    public static DownloadUtil getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Downloads on the calling thread (the download service's worker).
     */
    public void download(String url, long availableBytes, OnDownLoadListener listener) {
        Response response;
        try {
            // execute blocks until the headers arrive; Request.Builder.url throws
            // IllegalArgumentException for a malformed URL, so that case is also reported as
            // ERROR_REQUEST.
            response = client.newCall(new Request.Builder().url(url).build()).execute();
        } catch (IOException | IllegalArgumentException e) {
            listener.onError(ERROR_REQUEST, String.valueOf(e.getMessage()));
            return;
        }
        ResponseBody body = response.body();
        // Any non-2xx status ends here, for example a 404 is reported as "http 404".
        if (!response.isSuccessful() || body == null) {
            response.close();
            listener.onError(ERROR_REQUEST, "http " + response.code());
            return;
        }
        long total = body.contentLength();
        // contentLength is -1 when the server sends no length, and then the space check is
        // skipped; with 5,000,000 bytes needed and 4,000,000 free it stops with ERROR_SPACE.
        if (total > 0 && total > availableBytes) {
            response.close();
            listener.onError(ERROR_SPACE, "need " + total + " bytes, " + availableBytes + " free");
            return;
        }
        File dir = new File(downloadDir);
        File file = new File(dir, FILE_NAME);
        if (!dir.exists() && !dir.mkdirs()) {
            response.close();
            listener.onError(ERROR_FILE, "cannot create " + dir);
            return;
        }
        FileOutputStream out;
        try {
            // Opening the stream truncates any earlier download of the same name.
            out = new FileOutputStream(file);
        } catch (IOException e) {
            response.close();
            listener.onError(ERROR_FILE, String.valueOf(e.getMessage()));
            return;
        }
        // The finally block closes the response on both the success and the failure path.
        try (InputStream in = body.byteStream()) {
            byte[] buffer = new byte[8192];
            long current = 0;
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                current += count;
                // total is passed through unchanged, so it may be -1 when the length is unknown.
                listener.onProgress(current, total);
            }
            // Closed inside the try so a failure on the last write or close counts as a broken
            // transfer.
            out.close();
        } catch (IOException e) {
            LogUtil.e(TAG, "download broke off", e);
            try {
                out.close();
            } catch (IOException ignored) {
                // the broken file is deleted below
            }
            file.delete();
            listener.onError(ERROR_TRANSFER, String.valueOf(e.getMessage()));
            return;
        } finally {
            response.close();
        }
        // Reached only after the copy finished and the response was closed.
        listener.onFinish(file);
    }

    /**
     * Opens the system installer for the package.
     */
    public static void installApk(File file, Context context) {
        if (file == null || !file.exists()) {
            LogUtil.w(TAG, "no package to install: " + file);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(PermissionUtil.safeGetUri(context, file), "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start the installer, and the read grant lets it
        // open the file URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}

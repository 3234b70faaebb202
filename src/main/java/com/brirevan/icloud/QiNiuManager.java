/*
 * Stores and fetches files on Qiniu for the app. An upload first checks a local path, asks
 * TokenManager for an upload token, then gives bytes or a path to the Qiniu UploadManager and
 * relays its progress and result to the optional listener. Downloads run synchronously through one
 * OkHttpClient in read, which copies the body into either a file or a byte buffer and reports
 * progress; every error goes to a listener that is never null after orSilent. A file download that
 * does not finish leaves no file behind.
 */
package com.brirevan.icloud;

import android.content.Context;

import com.brirevan.component.api.icloud.callback.OnDownLoadListener;
import com.brirevan.component.api.icloud.callback.OnUpLoadListener;
import com.brirevan.component.api.icloud.callback.OnUpLoadTokenListener;
import com.brirevan.log.LogUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Cloud storage on Qiniu: a token from TokenManager, then the Qiniu upload; downloads are plain
 * HTTP reads of signed addresses.
 */
public class QiNiuManager implements ICloudManager {
    private static final String TAG = "QiNiuManager";
    /**
     * Error code handed to OnDownLoadListener when the address's token is refused (expired).
     */
    public static final int ERROR_TOKEN_EXPIRED = 1502;
    /**
     * Used for local failures: folder not created, I/O errors and a response without body.
     */
    public static final int ERROR_DOWNLOAD = 1501;
    /**
     * Reported with the upload key when TokenManager cannot give a token.
     */
    public static final int ERROR_NO_TOKEN = 1401;

    private static volatile QiNiuManager instance;

    private final Context context;
    private final UploadManager uploadManager;
    private final OkHttpClient httpClient;

    private QiNiuManager(Context context) {
        this.context = context.getApplicationContext();
        this.uploadManager = new UploadManager();
        this.httpClient = new OkHttpClient();
    }

    public static ICloudManager getManager(Context context) {
        if (instance == null) {
            synchronized (QiNiuManager.class) {
                if (instance == null) {
                    instance = new QiNiuManager(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void uploadFileByCover(int fileType, String key, String localPath, OnUpLoadListener listener) {
        // Cover uploads pass their key to TokenManager; plain uploadFile asks for a token with a
        // null key.
        upload(fileType, key, localPath, null, true, listener);
    }

    @Override
    public void uploadFile(int fileType, String key, String localPath, OnUpLoadListener listener) {
        upload(fileType, key, localPath, null, false, listener);
    }

    @Override
    public void uploadData(int fileType, String key, byte[] data, OnUpLoadListener listener) {
        upload(fileType, key, null, data, true, listener);
    }

    private void upload(int fileType, final String key, final String localPath, final byte[] data, boolean cover,
                        final OnUpLoadListener listener) {
        // Checked before any token is fetched, so a missing file costs no token request;
        // uploadData skips the check because its path is null.
        if (localPath != null && !new File(localPath).isFile()) {
            if (listener != null) {
                listener.onFailure(key, ResponseInfo.InvalidFile, "no file: " + localPath);
            }
            return;
        }
        TokenManager.getUploadToken(context, fileType, cover ? key : null, new OnUpLoadTokenListener() {
            @Override
            public void onSuccess(String upToken) {
                // Only the progress handler is supplied; it forwards Qiniu's key and percent as
                // they come.
                UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String progressKey, double percent) {
                        if (listener != null) {
                            listener.onProgress(progressKey, percent);
                        }
                    }
                }, null);
                UpCompletionHandler handler = new UpCompletionHandler() {
                    @Override
                    public void complete(String upKey, ResponseInfo info, JSONObject response) {
                        LogUtil.d(TAG, "upload complete key:" + upKey + " info:" + info);
                        // Without a listener the upload still runs and its result is only logged.
                        if (listener == null) {
                            return;
                        }
                        if (info != null && info.isOK()) {
                            // The key in the server's reply is preferred; when the reply or its
                            // key field is absent, the requested key is reported.
                            String savedKey = response != null ? response.optString("key", upKey) : upKey;
                            listener.onSuccess(savedKey);
                        } else {
                            // A null ResponseInfo is reported with ResponseInfo.UnknownError and
                            // no message.
                            listener.onFailure(upKey, info == null ? ResponseInfo.UnknownError : info.statusCode,
                                    info == null ? null : info.error);
                        }
                    }
                };
                // uploadData passes a null path and the file uploads pass null data, so exactly
                // one branch applies.
                if (data != null) {
                    uploadManager.put(data, key, upToken, handler, options);
                } else {
                    uploadManager.put(localPath, key, upToken, handler, options);
                }
            }

            @Override
            public void onFailure(String errMessage) {
                LogUtil.w(TAG, "no upload token: " + errMessage);
                if (listener != null) {
                    listener.onFailure(key, ERROR_NO_TOKEN, errMessage);
                }
            }
        });
    }

    @Override
    public void downloadFile(String url, String dirPath, String fileName, OnDownLoadListener listener) {
        // After this line every path may call the listener without a null check.
        listener = orSilent(listener);
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            listener.onError(ERROR_DOWNLOAD, "cannot create " + dirPath);
            return;
        }
        File target = new File(dir, fileName);
        OutputStream out = null;
        // Stays false on every failure, including an HTTP error that read already reported, so the
        // finally block deletes the file.
        boolean done = false;
        try {
            out = new FileOutputStream(target);
            done = read(url, out, listener);
            if (done) {
                // File downloads finish with null bytes; the content is in the target file.
                listener.onFinish(null);
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "downloadFile fail:" + url, e);
            listener.onError(ERROR_DOWNLOAD, e.getMessage());
        } finally {
            // Closed before the delete so the file is no longer open when it is removed.
            close(out);
            // a broken download leaves no partial file behind
            if (!done) {
                target.delete();
            }
        }
    }

    @Override
    public void downloadBytes(String url, OnDownLoadListener listener) {
        listener = orSilent(listener);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            // A false return means read has already told the listener about the error.
            if (read(url, out, listener)) {
                listener.onFinish(out.toByteArray());
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "downloadBytes fail:" + url, e);
            listener.onError(ERROR_DOWNLOAD, e.getMessage());
        }
    }

    /**
     * A caller may download with no listener (a cache refresh whose result nobody waits for).
     */
    private static OnDownLoadListener orSilent(OnDownLoadListener listener) {
        if (listener != null) {
            return listener;
        }
        // Errors still reach the log even when nobody listens.
        return new OnDownLoadListener() {
            @Override
            public void onFinish(byte[] bytes) {
            }

            @Override
            public void onProgress(long current, long max) {
            }

            @Override
            public void onError(int code, String message) {
                LogUtil.w(TAG, "download fail " + code + ": " + message);
            }
        };
    }

    /**
     * Copies the body of url to out with progress; a refused token (401, 403) is told as
     * ERROR_TOKEN_EXPIRED, other failures with their HTTP code. Returns whether the body was read.
     */
    private boolean read(String url, OutputStream out, OnDownLoadListener listener) throws IOException {
        Request request = new Request.Builder().url(url).build();
        // A network failure throws out of read to the caller's catch, where it becomes
        // ERROR_DOWNLOAD.
        Response response = httpClient.newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                // Only 401 and 403 are mapped; a 404, for example, reaches the listener as code
                // 404.
                int code = response.code() == 401 || response.code() == 403 ? ERROR_TOKEN_EXPIRED : response.code();
                listener.onError(code, response.message());
                return false;
            }
            ResponseBody body = response.body();
            if (body == null) {
                listener.onError(ERROR_DOWNLOAD, "empty body");
                return false;
            }
            long total = body.contentLength();
            InputStream in = body.byteStream();
            byte[] buffer = new byte[8192];
            long current = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                // With no length, the maximum is kept one ahead of the count, so after 8192 bytes
                // progress reads 8192 of 8193 and never looks complete early.
                listener.onProgress(current, total > 0 ? total : current + 1);
            }
            // with no length given, the end is told once the stream is read
            if (total <= 0) {
                // This final call makes current equal max only once the stream has ended.
                listener.onProgress(current, current);
            }
            return true;
        } finally {
            // Closing the response releases the connection on every path, including thrown
            // exceptions.
            response.close();
        }
    }

    private static void close(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                // A failed close is only logged, so it cannot replace an error already reported.
                LogUtil.e(e);
            }
        }
    }
}

/*
 * Stand-in for the NetEase NRTC video engine (com.netease.nrtc), whose native engine cannot run on a
 * JVM: only the members the app and the first-commit nrtc files use.
 */
package com.netease.nrtc.utility.nos.core;

import android.content.Context;
import android.util.Base64;

import com.netease.nrtc.utility.model.HttpRequest;
import com.netease.nrtc.utility.model.ResponseInfo;
import com.netease.nrtc.utility.model.TransferCallback;
import com.netease.nrtc.utility.nos.config.NetConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Uploads one file in a single HTTP request (the request's method, default POST) and reports the
 * result, with progress, to {@link #callback}.
 */
public class Uploader {

    public TransferCallback callback;

    private final Context context;
    private final String url;
    private final String method;
    private final String body;
    private final File file;
    private final Object data;
    private final String destPath;
    private final HttpRequest request;

    public Uploader(Context context, String url, String method, String body, File file, Object data,
                    String destPath, HttpRequest request) {
        this.context = context;
        this.url = url;
        this.method = method;
        this.body = body;
        this.file = file;
        this.data = data;
        this.destPath = destPath;
        this.request = request;
    }

    public void start() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method == null || method.length() == 0 ? "POST" : method);
            connection.setDoOutput(true);
            connection.setConnectTimeout(new NetConfig().connectTimeout);
            connection.setReadTimeout(new NetConfig().readTimeout);
            if (request.contentType != null) {
                connection.setRequestProperty("Content-Type", request.contentType);
            }
            if (request.headers != null) {
                for (Map.Entry<String, String> header : request.headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (destPath != null) {
                connection.setRequestProperty("x-nos-object", destPath);
            }
            long total = file.length();
            long sent = 0;
            byte[] buffer = new byte[NetConfig.getBufferSize()];
            OutputStream out = connection.getOutputStream();
            InputStream in = new FileInputStream(file);
            try {
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    sent += len;
                    if (callback != null) {
                        callback.onProgress(data, sent, total);
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            int code = connection.getResponseCode();
            InputStream responseStream = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String b64Body = Base64.encodeToString(readAll(responseStream), Base64.NO_WRAP);
            ResponseInfo info = new ResponseInfo(data, connection.getResponseMessage(), code, null, b64Body,
                    connection.getHeaderField("x-nos-request-id"), null);
            if (callback != null) {
                if (code >= 200 && code < 300) {
                    callback.onSuccess(info);
                } else {
                    callback.onFailure(info);
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(e.toString());
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) {
            return out.toByteArray();
        }
        try {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}

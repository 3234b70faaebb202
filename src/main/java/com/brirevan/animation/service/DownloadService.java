/*
 * Queues asynchronous OkHttp GET requests through one shared instance and hands the outcome to the
 * caller's Callback.
 */
package com.brirevan.animation.service;

import com.brirevan.log.LogUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * desc : 下载服务
 */
public class DownloadService {

    /**
     * The holder class is initialised on the first getInstance call, which gives lazy, thread-safe
     * creation.
     */
    private static class SingletonHolder {
        private static DownloadService instance = new DownloadService();
    }

    public static DownloadService getInstance() {
        return SingletonHolder.instance;
    }

    /*
     * 下载
     *
     * @param url
     */
    public void download(String url, Callback callback) {
        try {
            Request request = new Request.Builder()
                    .cacheControl(new CacheControl.Builder().maxAge(Integer.MAX_VALUE, TimeUnit.DAYS).build())
                    .url(url).build();
            OkHttpClient okHttpClient = new OkHttpClient();
            Call reqCall = okHttpClient.newCall(request);
            // Returns at once, and the callback runs later on an OkHttp thread.
            reqCall.enqueue(callback);
        } catch (Exception e) {
            // A malformed URL throws before enqueue, so the callback is never invoked and the
            // error is only logged.
            LogUtil.e(e);
        }
    }


}

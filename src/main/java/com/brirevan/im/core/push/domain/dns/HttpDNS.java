/*
 * Resolves a host name to IP addresses by running a QueryHostTask on a shared five-thread pool,
 * either blocking for the result or starting it in the background. The single instance keeps the
 * most recent task's Future, and the background path checks it so it does not queue another query
 * while the latest one is unfinished. It also counts blocking lookups that returned at least one
 * IP.
 */
package com.brirevan.im.core.push.domain.dns;

import android.content.Context;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.log.LogUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpDNS {

    private static final String TAG = LogTag.tag("HttpDNS");

    private static final String ACCOUNT_ID = "YOUR_ACCOUNT_ID";

    /** 线程池最大线程数量 */
    private static final int MAX_THREAD_NUM = 5;

    /** httpdns服务器ip */
    private static final String SERVER_IP = "119.29.29.29/";

    /**
     * httpdns 调用成功次数
     */
    private AtomicInteger httpDnsCallSuccessCount = new AtomicInteger(0);

    public static final String IM_HTTP_DNS_KEY = "im_http_dns";

    private static HttpDNS instance = new HttpDNS();
    private ExecutorService pool = Executors.newFixedThreadPool(MAX_THREAD_NUM);

    /**
     * Overwritten by both the blocking and the background path, so it always refers to whichever
     * task was submitted last.
     */
    private Future<List<String>> httpdnsFuture;

    private HttpDNS() {
    }

    public static HttpDNS getInstance() {
        return instance;
    }

    /**
     * Entry used by HttpDnsClient with the bare host part. It blocks the calling thread for up to
     * the task's own timeouts plus one retry.
     */
    protected List<String> getIpByHost(Context context, String hostname) {
        return requestHttpdns(context, hostname);
    }

    /**
     * Blocking method to query httpdns.
     *
     * @return List<String> with ips or null if failed.
     */
    private List<String> requestHttpdns(Context context, String hostname) {
        LogUtil.d(TAG, "[getIpByHost] - fetch result from network, host: " + hostname);
        // Every blocking call submits a new task, so its retry counter starts from zero. This is
        // done even when a background task is still running.
        this.httpdnsFuture = pool.submit(new QueryHostTask(context, hostname, SERVER_IP, ACCOUNT_ID));
        List<String> httpdnsResult = null;
        try {
            // get() has no timeout of its own. An ExecutionException or InterruptedException is
            // logged here, and the method then returns null.
            httpdnsResult = this.httpdnsFuture.get();
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        if (httpdnsResult != null && !httpdnsResult.isEmpty()) {
            int result = httpDnsCallSuccessCount.incrementAndGet();
            LogUtil.i(TAG, "increase httpdns call success count:" + result);
        }
        return httpdnsResult;
    }

    /**
     * 异步执行http dns解析任务
     */
    protected void requestHttpdnsAsync(Context context, String hostname) {
        // The background path never returns its list. A caller that asks again while the earlier
        // task is unfinished only gets a warning, and nothing new is queued.
        if (this.httpdnsFuture != null && !this.httpdnsFuture.isDone()) {
            LogUtil.w(TAG, "http dns task is on running");
        } else {
            LogUtil.i(TAG, "sync http dns,hostname:" + hostname);
            this.httpdnsFuture = pool.submit(new QueryHostTask(context, hostname, SERVER_IP, ACCOUNT_ID));
        }
    }

    /**
     * 重置统计数据
     */
    protected void reset() {
        this.httpDnsCallSuccessCount.set(0);
    }

    protected int getHttpDnsCallSuccessCount() {
        return this.httpDnsCallSuccessCount.get();
    }
}

/*
 * Fetches HTTP DNS settings from the server and applies them. The response is cast to HttpDnsInfo,
 * and its cache time, DNS switch, IP and TTL are written into HttpDataTool. HttpManager is then
 * asked to update its DNS config. The switch value is also reported as a custom behavior event. On
 * a business error nothing is applied, so the values HttpDataTool already holds stay in place.
 */
package com.brirevan.watch.view.home.task.delaytask;

import android.app.Activity;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.http.HttpDataTool;
import com.brirevan.http.HttpManager;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.net.watch.bean.httpdns.HttpDnsInfo;
import com.brirevan.watch.net.watch.http.httpdns.HttpDnsInfoServiceProxy;

import java.util.HashMap;

/**
 * 获取httpDns配置信息
 *
 */

public class HttpDnsTask extends LauncherTask {

    private static final String TAG = "HttpDnsTask";

    public HttpDnsTask(Activity activity) {
        super(activity, TAG);
    }

    @Override
    public void doWork() {
        HttpDnsInfoServiceProxy httpDnsInfoServiceProxy = new HttpDnsInfoServiceProxy(context);
        httpDnsInfoServiceProxy.getHttpDnsInfo().subscribe(new HttpSubscriber() {

            @Override
            public void onNext(Object o) {
                // The subscriber is raw-typed, so the value arrives as Object and must be cast. A
                // response of another type would throw ClassCastException here.
                syncDnsInfo((HttpDnsInfo) o);
            }

            /**
             * 同步dns info信息
             * @param httpDnsInfo
             */
            public void syncDnsInfo(HttpDnsInfo httpDnsInfo) {
                LogUtil.d("同步httpDnsInfo：" + httpDnsInfo.toString());
                applyDnsInfo(httpDnsInfo);
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper error) {
            }
        });
    }

    /**
     * 应用到程序中
     *
     * @param httpDnsInfo
     */
    private void applyDnsInfo(HttpDnsInfo httpDnsInfo) {
        HttpDataTool httpDataTool = HttpDataTool.getInstance(context);
        final int pendingCount = httpDnsInfo.getCacheTime();
        final int dnsSwitch = httpDnsInfo.getDnsSwitch();
        final String ip = httpDnsInfo.getIp();
        final int ttl = httpDnsInfo.getTtl();
        httpDataTool.setCacheTime(pendingCount);
        httpDataTool.setDnsSwitch(dnsSwitch);
        httpDataTool.setIp(ip);
        httpDataTool.setTtl(ttl);
        // Called only after all four setters have stored the new values in HttpDataTool.
        HttpManager.getInstance(context).updateDnsConfig(context);

        //上报dns开关
        HashMap<String, String> map = new HashMap<>(1);
        map.put("dnsSwitch", String.valueOf(dnsSwitch));
        BehaviorUtil.customEvent(context, "httpdns_info", map);
    }
}

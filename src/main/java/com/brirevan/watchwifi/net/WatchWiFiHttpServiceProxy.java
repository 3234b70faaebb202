/*
 * Exposes each Retrofit call of WatchWiFiHttpService as an Observable of its payload alone. Every
 * method asks the inherited httpClient for a service instance, calls the matching endpoint, and
 * maps the HttpResponse wrapper through HttpRxJavaCallback, which turns it into the bare result
 * type. No schedulers are set here, so callers subscribe and choose threads themselves.
 */
package com.brirevan.watchwifi.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.component.api.watchwifi.bean.WatchAroundWiFiBean;
import com.brirevan.component.api.watchwifi.bean.WatchWiFiBean;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watchwifi.bean.DeleteWiFiParam;
import com.brirevan.watchwifi.bean.WiFiChangeParam;

import java.util.List;

import rx.Observable;

public class WatchWiFiHttpServiceProxy extends HttpServiceProxy {
    
    /**
     * The httpClient used by every method comes from HttpServiceProxy; this constructor only
     * passes the context up.
     */
    public WatchWiFiHttpServiceProxy(Context context) {
        super(context);
        
    }

    /**
     * 获取手表附近wifi
     *
     */
    public Observable<List<WatchAroundWiFiBean>> getWatchWiFiAround(String watchId) {
        // createService is called anew for each request; nothing is cached in this class.
        return httpClient.createService(WatchWiFiHttpService.class)
                .getWatchWiFiAround(watchId)
                .map(new HttpRxJavaCallback<List<WatchAroundWiFiBean>>());
    }

    /**
     * 获取手表保存的wifi列表
     *
     * @param watchId 手表ID
     */
    public Observable<List<WatchWiFiBean>> getWatchWiFiList(String watchId) {
        return httpClient.createService(WatchWiFiHttpService.class)
                .getWatchWiFiList(watchId)
                .map(new HttpRxJavaCallback<List<WatchWiFiBean>>());
    }
    /**
     * 获取WiFi最大数量
     */
    public Observable<Integer> getMaxWiFiCount() {
        return httpClient.createService(WatchWiFiHttpService.class)
                .getMaxWiFiCount()
                .map(new HttpRxJavaCallback<Integer>());
    }

    /**
     * 添加手表保存的wifi
     */
    public Observable<WatchWiFiBean> addWatchWiFi(WiFiChangeParam param) {
        return httpClient.createService(WatchWiFiHttpService.class)
                .addWatchWiFi(param)
                .map(new HttpRxJavaCallback<WatchWiFiBean>());
    }
    

    /**
     * 修改手表保存的wifi
     */
    public Observable<Object> updateWatchWiFi(WiFiChangeParam param) {
        return httpClient.createService(WatchWiFiHttpService.class)
                .updateWatchWiFi(param)
                .map(new HttpRxJavaCallback<Object>());
    }

    /**
     * 删除手表保存的wifi
     *
     * @param param 请求参数
     */
    public Observable<Object> deleteWatchWiFi(DeleteWiFiParam param) {
        // Deletion is a PUT on a separate path rather than an HTTP DELETE, with DeleteWiFiParam as
        // the body.
        return httpClient.createService(WatchWiFiHttpService.class)
                .deleteWatchWiFi(param)
                .map(new HttpRxJavaCallback<Object>());
    }
}

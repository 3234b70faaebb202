/*
 * Reads and updates a watch's app-store settings and lists its installed apps by delegating each
 * call to AppMallHttpService.
 */
package com.brirevan.watch.net.watch.http.appmall;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.common.net.DomainManager;
import com.brirevan.component.api.watch.bean.AppDataBean;
import com.brirevan.component.api.watch.bean.AppMallBean;
import com.brirevan.http.business.HttpServiceProxy;

import java.util.List;

import rx.Observable;

/**
 * description : 应用商店
 */

public class AppMallHttpServiceProxy extends HttpServiceProxy {

    /**
     * All calls are bound through createService to DomainManager.getStoreAddr(), not the client's default
     * address. The "/appstore" paths are resolved against that host.
     */
    public AppMallHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * The watch id becomes a URL path segment, which Retrofit encodes; a null id is rejected when
     * the request is built.
     */
    public Observable<AppMallBean> getAppMallData(String watchId) {

        // getStoreAddr is read again on every call, so a changed store address applies to the next
        // request.
        return httpClient
                .createService(DomainManager.getStoreAddr(), AppMallHttpService.class)
                .getAppMallData(watchId)
                .map(new HttpRxJavaCallback());
    }

    /**
     * Sends the whole bean as the POST body; the unwrapped payload is a String.
     */
    public Observable<String> updateAppMallData(AppMallBean appMallBean) {

        return httpClient
                .createService(DomainManager.getStoreAddr(), AppMallHttpService.class)
                .updateAppMallData(appMallBean)
                .map(new HttpRxJavaCallback());
    }

    /**
     * Posts an AppMallBean as the request body and emits the unwrapped list of AppDataBean as one
     * item.
     */
    public Observable<List<AppDataBean>> getInstallAppData(AppMallBean appMallBean) {

        return httpClient
                .createService(DomainManager.getStoreAddr(), AppMallHttpService.class)
                .getInstallAppData(appMallBean)
                .map(new HttpRxJavaCallback());
    }
}

/*
 * Gives the app photo-dial requests without the response envelope. Each method builds
 * PhotoDialHttpService against DomainManager's photo dial address, makes the call, and maps the
 * HttpResponse through HttpRxJavaCallback. Subscribers therefore receive the payload type
 * directly.
 */
package com.brirevan.photodial.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.common.net.DomainManager;
import com.brirevan.component.api.photodial.bean.DbPhotoDial;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.photodial.bean.AddDialToWatchBean;

import java.util.List;

import rx.Observable;

public class PhotoDialHttpServiceProxy extends HttpServiceProxy {

    public PhotoDialHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<List<DbPhotoDial>> getPhotodialList(String watchId, String mobileId) {
        // httpClient is inherited from HttpServiceProxy, and the service is built again on each
        // call.
        return httpClient.createService(DomainManager.getPhotodialAddr(), PhotoDialHttpService.class)
               .getPhotodialList(watchId, mobileId)
               .map(new HttpRxJavaCallback());
    }

    public Observable<String> addPhotodial(AddDialToWatchBean addDialToWatchBean) {
        return httpClient.createService(DomainManager.getPhotodialAddr(), PhotoDialHttpService.class)
               .addPhotodial(addDialToWatchBean)
               .map(new HttpRxJavaCallback());
    }
}

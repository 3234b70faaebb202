/*
 * Routes the activity endpoints to base addresses from DomainManager: the share page and
 * new-activity label go to getActivityAddr, and the activity logo goes to getGameAddr. Each method
 * builds a service for its address on every call and unwraps the HttpResponse through
 * HttpRxJavaCallback.
 */
package com.brirevan.watch.net.watch.http.paradise;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.common.net.DomainManager;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.paradise.IntegralOfficialBean;
import com.brirevan.watch.net.watch.bean.paradise.OfficialNewActivityBean;
import com.brirevan.watch.view.paradise.bean.NewActivityBean;

import rx.Observable;

public class ActivityHttpServiceProxy extends HttpServiceProxy {
    public ActivityHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<IntegralOfficialBean> getIntegralOfficialUrl(String model, String watchId, String mobileId, String accountId) {
        return httpClient.createService(DomainManager.getActivityAddr(), ActivityHttpService.class)
                .getIntegralOfficialUrl(model, watchId, mobileId, accountId)
                .map(new HttpRxJavaCallback<IntegralOfficialBean>());
    }

    /**
     * Always sends 1 as query a; for example versionName v, accountId x and watchId w yield
     * /operation/square/label?versionName=v&accountId=x&watchId=w&a=1 on the activity address.
     */
    public Observable<OfficialNewActivityBean> getIntegralOfficialNewActivity(String versionName, String accountId, String watchId) {
        return httpClient.createService(DomainManager.getActivityAddr(), ActivityHttpService.class)
                .getIntegralOfficialNewActivity(versionName, accountId, watchId, 1)
                .map(new HttpRxJavaCallback<OfficialNewActivityBean>());
    }

    /**
     * Uses the game address, not the activity address, although this endpoint is declared in the
     * same interface as the other two.
     */
    public Observable<NewActivityBean> getNewActivity(String watchId) {
        return httpClient.createService(DomainManager.getGameAddr(), ActivityHttpService.class)
                .getNewActivity(watchId)
                .map(new HttpRxJavaCallback<NewActivityBean>());
    }
}

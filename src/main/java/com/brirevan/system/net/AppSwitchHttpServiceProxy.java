/*
 * Exposes the switch endpoints as RxJava observables of payloads. Each method creates
 * AppSwitchHttpService through the inherited httpClient, calls the endpoint, and unwraps the
 * HttpResponse with HttpRxJavaCallback.
 */
package com.brirevan.system.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.component.api.system.bean.SwitchListBean;
import com.brirevan.component.api.system.bean.SwitchParam;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.http.business.HttpServiceProxy;

import rx.Observable;

/**
 * Unlike the constants proxy, this builds the service with createService(Class), without an explicit URL.
 */
public class AppSwitchHttpServiceProxy extends HttpServiceProxy {

    public AppSwitchHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 接口来获取观察者，observable对象将数据分发给Observer
     */
    public Observable<SwitchListBean> searchSwitchList(SwitchParam switchParam){
        // A new service instance is made per call, and the Retrofit Observable is cold, so no
        // request goes out until something subscribes.
        return httpClient.createService(AppSwitchHttpService.class)
                .searchSwitchList(switchParam)
                .map(new HttpRxJavaCallback());
    }

    /**
     * 更新开关
     */
    public Observable<UpdateSwitchParam> updateSwitch(UpdateSwitchParam param){
        return httpClient.createService(AppSwitchHttpService.class)
                .updateSwitch(param)
                .map(new HttpRxJavaCallback());
    }

}

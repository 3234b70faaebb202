/*
 * Turns FlowHelpHttpService calls into Observables of their payload beans by mapping each
 * HttpResponse through HttpRxJavaCallback. Each method requests the service from the inherited
 * httpClient on every call, and the proxy holds no fields of its own.
 */
package com.brirevan.watch.net.watch.http.flowhelp;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.view.flowhelp.bean.FlowDetailBean;
import com.brirevan.watch.view.flowhelp.bean.GetFlowControlBean;
import com.brirevan.watch.view.flowhelp.bean.PostFlowControlBean;

import rx.Observable;

/**
 * Every call uses createService with no explicit host, and none sets a scheduler here.
 */
public class FlowHelpHttpServiceProxy extends HttpServiceProxy{


    public FlowHelpHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * The Observable emits the GetFlowControlBean from the PUT reply, the same type that
     * getWatchFlowControlMessage emits.
     */
    public Observable<GetFlowControlBean> updateWatchFlowControl(PostFlowControlBean controlBean){
        return httpClient.createService(FlowHelpHttpService.class).updateWatchFlowControl(controlBean)
                .map(new HttpRxJavaCallback<GetFlowControlBean>());
    }

    public Observable<GetFlowControlBean> getWatchFlowControlMessage(String watchId){
        return httpClient.createService(FlowHelpHttpService.class).getWatchFlowControlMessage(watchId)
                .map(new HttpRxJavaCallback<GetFlowControlBean>());
    }

    public Observable<FlowDetailBean> getWatchFlowDetailMeaassage(String watchId){
        return httpClient.createService(FlowHelpHttpService.class).getWatchFlowDetailMeaassage(watchId)
                .map(new HttpRxJavaCallback<FlowDetailBean>());
    }

}

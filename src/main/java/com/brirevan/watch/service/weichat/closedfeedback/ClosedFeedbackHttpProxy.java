package com.brirevan.watch.service.weichat.closedfeedback;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.weichat.ClosedFeedbackReq;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The HTTP proxy for closed-dialog feedback, built on the shared httpClient.
 */
public class ClosedFeedbackHttpProxy extends HttpServiceProxy {
    public ClosedFeedbackHttpProxy(Context context) {
        super(context);
    }

    public Observable<String> submitFeedback(ClosedFeedbackReq closedFeedbackReq) {
        // Each response goes through HttpRxJavaCallback, and the request is set to run on the
        // scheduler from Schedulers.io().
        return httpClient.createService(IClosedFeedbackTokenHttp.class)
                .submitFeedback(closedFeedbackReq)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

}

/*
 * Business service that submits a ClosedFeedbackReq through ClosedFeedbackHttpProxy. That proxy
 * posts the request, maps each response through HttpRxJavaCallback and subscribes on
 * Schedulers.io(). Callers get the instance from getFeedbackService.
 */
package com.brirevan.watch.service.weichat.impl;

import android.content.Context;

import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.watch.net.watch.bean.weichat.ClosedFeedbackReq;
import com.brirevan.watch.service.weichat.closedfeedback.ClosedFeedbackHttpProxy;
import com.brirevan.watch.service.weichat.closedfeedback.IClosedFeedbackServe;

import rx.Observable;

public class ClosedFeedbackServeImpl extends BusinessService implements IClosedFeedbackServe {

    private ClosedFeedbackHttpProxy feedbackProxy;

    public ClosedFeedbackServeImpl(Context context) {
        super(context);
        feedbackProxy = new ClosedFeedbackHttpProxy(context);
    }

    /**
     * The factory result is cast to IClosedFeedbackServe, the type this method returns.
     */
    public static IClosedFeedbackServe getFeedbackService(Context context) {
        return (IClosedFeedbackServe) ServiceFactory.getBusinessService(context, ClosedFeedbackServeImpl.class);
    }

    /**
     * Returns the proxy's Observable as it is, so the request starts only when a caller subscribes
     * and already runs on the io scheduler.
     */
    @Override
    public Observable<String> submitFeedback(ClosedFeedbackReq closedFeedbackReq) {
        return feedbackProxy.submitFeedback(closedFeedbackReq);
    }

}

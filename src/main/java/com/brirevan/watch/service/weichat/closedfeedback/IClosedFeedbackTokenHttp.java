/*
 * Retrofit endpoint that posts a ClosedFeedbackReq as the request body and emits the
 * HttpResponse<String> wrapper, which ClosedFeedbackHttpProxy maps to a String.
 */
package com.brirevan.watch.service.weichat.closedfeedback;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.weichat.ClosedFeedbackReq;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface IClosedFeedbackTokenHttp {

    /**
     * 提交意见反馈
     */
    @POST("/feedback")
    Observable<HttpResponse<String>> submitFeedback(@Body ClosedFeedbackReq closedFeedbackReq);

}

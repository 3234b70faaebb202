/*
 * Declares the Retrofit endpoints for a watch's flow control settings and its flow detail. The two
 * reads take watchId as a path segment, and the update is a PUT whose body is PostFlowControlBean.
 */
package com.brirevan.watch.net.watch.http.flowhelp;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.view.flowhelp.bean.FlowDetailBean;
import com.brirevan.watch.view.flowhelp.bean.GetFlowControlBean;
import com.brirevan.watch.view.flowhelp.bean.PostFlowControlBean;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 本包内类请避免修改类名以及部分原声注解，否则会导致接口地址失效，返回解析失败
 */
public interface FlowHelpHttpService {

    @GET("/watchData/getByWatchId/{watchId}")
    Observable<HttpResponse<GetFlowControlBean>> getWatchFlowControlMessage(@Path("watchId") String watchId);

    /**
     * The request and response types differ: the body is PostFlowControlBean, while the reply is
     * parsed as GetFlowControlBean.
     */
    @PUT("/watchData/update")
    Observable<HttpResponse<GetFlowControlBean>> updateWatchFlowControl(@Body PostFlowControlBean bean);

    @GET("/watchData/detail/getBywatchId/{watchId}")
    Observable<HttpResponse<FlowDetailBean>> getWatchFlowDetailMeaassage(@Path("watchId") String watchId);

}

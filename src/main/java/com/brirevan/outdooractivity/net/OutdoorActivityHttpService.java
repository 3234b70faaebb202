/*
 * Retrofit interface that POSTs an OutdoorParam as the JSON body and emits the server's wrapped
 * HttpResponse of OutdoorBean.
 */
package com.brirevan.outdooractivity.net;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.outdooractivity.bean.OutdoorBean;
import com.brirevan.outdooractivity.bean.OutdoorParam;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface OutdoorActivityHttpService {

    @POST("/smartwatch/outdoorActivities/getDetail")
    Observable<HttpResponse<OutdoorBean>> getDetail(@Body OutdoorParam outdoorParam);
}

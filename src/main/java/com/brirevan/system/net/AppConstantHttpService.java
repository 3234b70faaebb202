/*
 * Declares the Retrofit endpoints for reading app constants. One GET fetches a single constant,
 * with its key in the URL path. One POST sends a list of keys as the request body and returns a
 * list.
 */
package com.brirevan.system.net;

import com.brirevan.component.api.system.bean.AppConstantData;
import com.brirevan.http.bean.HttpResponse;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface AppConstantHttpService {

    /**
     * 接口来获取观察者，observable对象将数据分发给Observer
     */
    @GET("/constant/{key}")
    Observable<HttpResponse<AppConstantData>> getAppConstantData(@Path("key") String strKey);

    /**
     * 请求参数使用于post/put声明，并把请求参数作为请求体发送过去，不能用于get请求，建议只作为post或put的参数，@GET用@Query("key") String key
     */
    @POST("/constant/multi")
    Observable<HttpResponse<List<AppConstantData>>> getAppConstantDataList(@Body List<String> keys);
}

/*
 * Retrofit declaration of the H5 gray-release endpoints. Each call returns an Observable of the
 * server's HttpResponse envelope, and the version path segment is substituted from the argument.
 */
package com.brirevan.h5.net;

import com.brirevan.component.api.h5.bean.DbH5Site;
import com.brirevan.h5.bean.H5ShopMallBean;
import com.brirevan.http.bean.HttpResponse;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * The paths begin with a slash, so Retrofit resolves them against the host root and drops any path
 * segment of the base URL.
 */
public interface H5HttpService {
    /**
     * 获取所有的h5的灰度url
     */
    @GET("/smartwatch/server/getH5Url")
    Observable<HttpResponse<List<DbH5Site>>> getH5GrayUrl();

    /**
     * 获取灰度升级的url
     * @param version h5的灰度升级版本
     */
    @GET("/server/getIncrH5Url/{version}")
    Observable<HttpResponse<List<DbH5Site>>> getIncrH5Url(@Path("version") String version);


    /**
     * 获取商城的h5的灰度url
     */
    @POST("/api/entrance/getMallEntrance")
    Observable<HttpResponse<DbH5Site>> getShopMallH5Url(@Body H5ShopMallBean h5ShopMallBean);
}

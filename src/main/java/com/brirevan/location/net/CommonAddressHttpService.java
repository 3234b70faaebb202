package com.brirevan.location.net;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.location.bean.CommonAddressBean;
import com.brirevan.location.bean.NetCommonAddress;
import com.brirevan.location.bean.PassWordCheckParm;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 常用地址
 *
 */
public interface CommonAddressHttpService {

    /**
     * 获取常用地址
     */
    @GET("/smartwatch/markLocation/{watchId}")
    Observable<HttpResponse<NetCommonAddress>> getCommonAddress(@Path("watchId") String watchId);

    /**
     * 发送常用地址
     */
    @POST("/smartwatch/markLocation")
    Observable<HttpResponse<CommonAddressBean>> sendCommonAddress(@Body CommonAddressBean commonAddressBean);

    /**
     * 修改常用地址
     */
    @PUT("/smartwatch/markLocation")
    Observable<HttpResponse<String>> updateCommonAddress(@Body CommonAddressBean commonAddressBean);

    /**
     * 删除常用地址
     */
    @DELETE("/smartwatch/markLocation/{watchId}/{addressId}")
    Observable<HttpResponse<String>> deleteCommonAddress(@Path("watchId") String watchId, @Path("addressId") Long addressId);

    /**
     * 验证密码
     */
    @POST("/smartwatch/markLocation/checkCode")
    Observable<HttpResponse<String>> verifyPassword(@Body PassWordCheckParm checkParam);
}

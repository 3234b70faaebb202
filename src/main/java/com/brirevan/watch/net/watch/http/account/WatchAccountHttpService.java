/*
 * Declares the Retrofit endpoints that read and write a watch account record: fetch it by watch
 * id, check by number whether a watch is registered, update it, PUT it to the class-disabled path,
 * and look it up by a bind number sent in a POST body. Each returns an Observable of a wrapped
 * HttpResponse.
 */
package com.brirevan.watch.net.watch.http.account;

import com.brirevan.component.api.account.bean.NetWatchAccount;
import com.brirevan.http.bean.HttpResponse;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface WatchAccountHttpService {

    /**
     * 根据手表id获取手表帐号信息
     * @param watchId 手表id
     */
    @GET("/watchaccount/id/{watchId}")
    Observable<HttpResponse<NetWatchAccount>> getByWatchId(@Path("watchId") String watchId);

    /**
     * 检测手表是否存在后台(注册)接口
     * @param watchNumber 手表号码
     */
    @GET("/watchaccount/checkIfExist/{number}")
    Observable<HttpResponse<String>> checkWatchExist(@Path("number") String watchNumber);

    /**
     * 更新手表帐号信息
     * @param netWatchAccount 手表帐号信息
     */
    @PUT("/watchaccount")
    Observable<HttpResponse<NetWatchAccount>> update(@Body NetWatchAccount netWatchAccount);

    /**
     * Sends the whole account, as update does, but its payload is untyped, so callers get no
     * account back.
     */
    @PUT("/watchaccount/classdisabled")
    Observable<HttpResponse<Object>> setClassdisabled(@Body NetWatchAccount netWatchAccount);

    /**
     * 获取bindNumber对应的手表帐号信息
     */
    @POST("/watchaccount/bindnumber")
    Observable<HttpResponse<NetWatchAccount>> getByBindNumber(@Body HashMap<String, String> bindNumMap);
}

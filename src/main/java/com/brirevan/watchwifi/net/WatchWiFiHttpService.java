package com.brirevan.watchwifi.net;

import com.brirevan.component.api.watchwifi.bean.WatchAroundWiFiBean;
import com.brirevan.component.api.watchwifi.bean.WatchWiFiBean;
import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watchwifi.bean.DeleteWiFiParam;
import com.brirevan.watchwifi.bean.WiFiChangeParam;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 手表wifi接口
 *
 */
public interface WatchWiFiHttpService {

    /**
     * 获取手表附近wifi
     *
     * @param watchId 手表ID
     */
    @GET("/watchWifi/v2/getWifi/{watchId}")
    Observable<HttpResponse<List<WatchAroundWiFiBean>>> getWatchWiFiAround(@Path("watchId") String watchId);

    /**
     * 获取手表保存的wifi列表
     *
     * @param watchId 手表ID
     */
    @GET("/watchWifi/v2/list/{watchId}")
    Observable<HttpResponse<List<WatchWiFiBean>>> getWatchWiFiList(@Path("watchId") String watchId);

    /**
     * 获取最大WiFi数量
     */
    @GET("/watchWifi/v2/maxWifiCount")
    Observable<HttpResponse<Integer>> getMaxWiFiCount();

    /**
     * 添加手表保存的wifi
     *
     * @param param 请求参数
     */
    @POST("/watchWifi/v2")
    Observable<HttpResponse<WatchWiFiBean>> addWatchWiFi(@Body WiFiChangeParam param);

    /**
     * 修改手表保存的wifi
     *
     * @param param 请求参数
     */
    @PUT("/watchWifi/v2")
    Observable<HttpResponse<Object>> updateWatchWiFi(@Body WiFiChangeParam param);

    /**
     * 删除手表保存的wifi
     *
     * @param param 请求参数
     */
    @PUT("/watchWifi/v2/delete")
    Observable<HttpResponse<Object>> deleteWatchWiFi(@Body DeleteWiFiParam param);

}

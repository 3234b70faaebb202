package com.brirevan.watch.net.watch.http.appmall;

import com.brirevan.component.api.watch.bean.AppDataBean;
import com.brirevan.component.api.watch.bean.AppMallBean;
import com.brirevan.http.bean.HttpResponse;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * description : 应用商店
 */

public interface AppMallHttpService {

    /**
     * 获取应用商店配置信息
     *
     * @param watchId 手表id
     */
    @GET("/appstore/switch/getStoreSwitch/{watchId}")
    Observable<HttpResponse<AppMallBean>> getAppMallData(@Path("watchId") String watchId);

    /**
     * 更新应用商店配置
     */
    @POST("/appstore/switch/updateStoreSwitch")
    Observable<HttpResponse<String>> updateAppMallData(@Body AppMallBean appMallBean);

    /**
     * 获取应用商店下载的应用
     */
    @POST("/appstore/userapp/getUserApps")
    Observable<HttpResponse<List<AppDataBean>>> getInstallAppData(@Body AppMallBean appMallBean);


}

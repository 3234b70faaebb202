package com.brirevan.settings.net.update;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.settings.bean.update.AppVersion;
import com.brirevan.settings.bean.update.Update;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 升级接口
 */
public interface UpdateHttpService {

    /**
     * 更新版本
     */
    @POST("/version/latest")
    Observable<HttpResponse<AppVersion>> updateAppVersion(@Body Update paramsBean);

    /**
     * 获取版本发布历史
     */
    @POST("/version/releaseNote")
    Observable<HttpResponse<Object>> getAppReleaseNote(@Body Update paramsBean);

}

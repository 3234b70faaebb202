package com.brirevan.settings.net.appconfig;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.settings.bean.appconfig.ServerDomain;

import java.util.List;

import retrofit2.http.GET;

import rx.Observable;

/**
 * 配置类http服务
 *
 */
public interface ConfigHttpService {

    /**
     * 获取域名列表
     *
     * @return 域名列表
     */
    @GET("/server/domain/list")
    Observable<HttpResponse<List<ServerDomain>>> getDomainList();
}

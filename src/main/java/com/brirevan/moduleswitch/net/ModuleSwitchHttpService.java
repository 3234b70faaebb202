/*
 * Declares the Retrofit endpoint that posts a ModuleSwitchParam as the JSON body and returns an
 * RxJava Observable of the wrapped list of per-watch module switch responses.
 */
package com.brirevan.moduleswitch.net;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.moduleswitch.ModuleSwitchParam;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ModuleSwitchHttpService {
    /**
     * 获取模块开关信息/server/moduleswitch/getForAppByParam
     */
    @POST("/server/moduleswitch/getForAppByParam")
    Observable<HttpResponse<List<NetModuleSwitchResponse>>> getModuleSwitch(@Body ModuleSwitchParam
                                                                                    moduleSwitchParam);
}

package com.brirevan.settings.net.log;

import com.brirevan.component.api.settings.bean.log.LogStrategy;
import com.brirevan.http.bean.HttpResponse;
import com.brirevan.settings.bean.log.LogStrategyParam;
import com.brirevan.settings.bean.log.LogUploadParam;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;

import rx.Observable;

/**
 * 日志回传接口
 */
public interface LogCollectHttpService {

    // 查询日志收集策略
    @POST("/log/collect/strategy/get")
    Observable<HttpResponse<List<LogStrategy>>> getCollectStrategy(@Body LogStrategyParam param);

    /**
     * 通知服务器上传成功
     */
    @PUT("/log/collect/add")
    Observable<HttpResponse<Object>> notifyUploadSuccess(@Body LogUploadParam param);

}

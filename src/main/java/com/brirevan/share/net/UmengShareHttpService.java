package com.brirevan.share.net;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.share.bean.UmengShareInfoWithModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * app 分享内容接口
 */
public interface UmengShareHttpService {

    /**
     * 获取手表机型对应的 app 分享内容
     */
    @GET("/app/share/info")
    Observable<HttpResponse<UmengShareInfoWithModel>> getShareInfo(@Query("innerModel") String innerModel);
}

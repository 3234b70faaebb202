package com.brirevan.wearremind.net;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.wearremind.bean.WearRecord;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 穿戴提醒http service业务层
 *
 */
public interface WearRemindHttpService {

    /**
     * 获取单个手表的佩戴记录
     * @param watchId 手表ID
     * @return 佩戴记录
     */
    @GET("/notice/wear/{watchId}")
    Observable<HttpResponse<String>> getSafeWearRecord(@Path("watchId") String watchId);

    /**
     * 获取最新佩戴记录
     */
    @GET("/notice/wear/last/{mobileId}")
    Observable<HttpResponse<WearRecord>> getLastSafeWearRecord(@Path("mobileId") String mobileId);
}

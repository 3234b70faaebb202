package com.brirevan.msgrecord.http;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.msgrecord.bean.CallsToRemindTip;

import java.util.List;

import retrofit2.http.GET;

import rx.Observable;

/**
 * 提醒接打电话
 */

public interface CallsToRemindHttpService {

    /**
     * 获取最新提醒接打电话信息
     * @return HttpResponse<List<CallsToRemindTip>>
     */
    @GET("/mobileoperator/charge/latest")
    Observable<HttpResponse<List<CallsToRemindTip>>> getLatestChargeTip();

}

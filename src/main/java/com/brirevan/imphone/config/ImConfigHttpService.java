/*
 * Retrofit GET endpoint that fetches the heartbeat settings for one mobile id, which is placed in
 * the URL path. It returns a wrapped list of ImHeartConf as an RxJava Observable.
 */
package com.brirevan.imphone.config;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.imphone.bean.ImHeartConf;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface ImConfigHttpService {

	/**
	 * 获取 Im 心跳设置相关信息
	 *
	 * @param mobileId mobileId
	 * @return wapper ImHeartConf数组
	 */
	@GET("/mobileinit/imHeartConf/{mobileId}")
	Observable<HttpResponse<List<ImHeartConf>>> getImConfByMobileId(@Path("mobileId") String mobileId);
}

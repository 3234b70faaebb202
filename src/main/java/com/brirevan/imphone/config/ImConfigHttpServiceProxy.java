/*
 * Wraps the Retrofit heartbeat-config endpoint for callers. It builds the service from the
 * inherited httpClient and maps each HttpResponse through HttpRxJavaCallback, so subscribers
 * receive just the ImHeartConf list.
 */
package com.brirevan.imphone.config;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.imphone.bean.ImHeartConf;

import java.util.List;

import rx.Observable;

public class ImConfigHttpServiceProxy extends HttpServiceProxy {

	public ImConfigHttpServiceProxy(Context mContext) {
		super(mContext);
	}

	/**
	 * 获取 Im 心跳设置相关信息
	 *
	 * @param mobileId
	 * @return wapper
	 */
	public Observable<List<ImHeartConf>> getImConfByMobileId(String mobileId) {
		return httpClient.createService(ImConfigHttpService.class)
				.getImConfByMobileId(mobileId)
				.map(new HttpRxJavaCallback());
	}

}

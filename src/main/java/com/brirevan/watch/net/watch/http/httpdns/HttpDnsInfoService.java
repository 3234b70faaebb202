/*
 * Declares a parameterless GET of /httpdns/info that emits the HttpDnsInfo reply wrapped in
 * HttpResponse.
 */
package com.brirevan.watch.net.watch.http.httpdns;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.httpdns.HttpDnsInfo;

import retrofit2.http.GET;

import rx.Observable;

public interface HttpDnsInfoService {
    @GET("/httpdns/info")
    Observable<HttpResponse<HttpDnsInfo>> getHttpDnsInfo();
}

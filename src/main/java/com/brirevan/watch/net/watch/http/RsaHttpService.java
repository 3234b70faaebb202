/*
 * Retrofit GET /rsa that returns a public key as a map. ENC_SWITCH_OPEN is 1 and ENC_SWITCH_CLOSE
 * is 0.
 */
package com.brirevan.watch.net.watch.http;

import com.brirevan.http.bean.HttpResponse;

import java.util.Map;

import retrofit2.http.GET;

import rx.Observable;

/**
 * 获取RSA公钥
 */
public interface RsaHttpService {
  int ENC_SWITCH_OPEN = 1;
  int ENC_SWITCH_CLOSE = 0;

  @GET("/rsa")
  Observable<HttpResponse<Map<String, Object>>> getPublicKey();
}

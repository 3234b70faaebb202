/*
 * Builds RsaHttpService from the inherited httpClient and unwraps the HttpResponse envelope with
 * HttpRxJavaCallback, so subscribers receive the key map itself.
 */
package com.brirevan.watch.net.watch.http;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;

import java.util.Map;

import rx.Observable;

/**
 * 获取rsa公钥
 */
public class RsaHttpServiceProxy extends HttpServiceProxy {

  public RsaHttpServiceProxy(Context context) {
    super(context);
  }

  /**
   * 获取公钥
   */
  public Observable<Map<String, Object>> getPublicKey() {
    return httpClient.createService(RsaHttpService.class).getPublicKey()
        .map(new HttpRxJavaCallback());
  }
}

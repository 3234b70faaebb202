package com.brirevan.watch.service.alipay;

import rx.Observable;

/**
 * 支付宝授权
 */
public interface AlipayService {

    /**
     * 获取支付宝授权所需的签名
     */
    Observable<Object> getMobileSign();
}

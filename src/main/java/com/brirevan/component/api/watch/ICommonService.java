/*
 * Collects app-wide services: registering and removing a background-state listener, running an H5
 * request, forcing offline, decrypting data with its headers, fetching Alipay auth info and
 * producing signing parameters for a URL and body. The H5 request reports through
 * ICommonH5HttpServiceListener and the Alipay call through ICommonServiceListener, while
 * decryptParams and signParams return their results directly. The Alipay method alone needs an
 * Activity instead of a plain Context.
 */
package com.brirevan.component.api.watch;

import android.app.Activity;
import android.content.Context;

import com.brirevan.http.business.h5.H5HttpRequest;
import com.brirevan.http.okhttp.HttpUrl;

import java.util.Map;

/**
 * 通用组件服务
 */
public interface ICommonService {
    /**
     * 设置后台状态变化监听
     *
     * @param context
     * @param listener
     */
    void setOnBackgroundStatusChangeListener(Context context,
                                             OnBackgroundStatusChangeListener listener);

    /**
     * 移除后台状态变化监听
     *
     * @param context
     * @param listener
     */
    void removeOnBackgroundStatusChangeListener(Context context,
                                                OnBackgroundStatusChangeListener listener);

    /**
     * h5封装请求处理
     *
     * @param context
     * @param h5HttpRequest
     * @param h5HttpServiceListener
     */
    void dealH5HttpRequest(Context context, H5HttpRequest h5HttpRequest,
                           ICommonH5HttpServiceListener h5HttpServiceListener);

    //强制离线
    void dealOffLine(Context context);

    //解密
    String decryptParams(Context context, String encryptedData, Map<String, String> headers);

    void getAliPayAuthInfo(Activity activity, ICommonServiceListener listener);

    //默认签名
    Map<String, Object> signParams(Context context, HttpUrl httpUrl, String body);
}

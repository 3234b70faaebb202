/*
 * Gets upload tokens and signed download addresses from the token server through a lazily created,
 * shared service proxy. Each call subscribes to the proxy's Observable and turns the result into
 * the listener's onSuccess or onFailure. On failure the listener receives the CodeWapper's text
 * form. Every listener is optional.
 */
package com.brirevan.icloud;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.component.api.icloud.callback.OnDownLoadTokenListener;
import com.brirevan.component.api.icloud.callback.OnUpLoadTokenListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.icloud.http.DownloadTokenParam;
import com.brirevan.icloud.http.ICloudTokenHttpServiceProxy;
import com.brirevan.log.LogUtil;

import java.util.List;

import rx.Observable;

/**
 * Asks the token server for upload tokens and for signed download addresses.
 */
public class TokenManager {
    private static final String TAG = "icloud.TokenManager";
    /**
     * Created on first use with the application context and reused by all later calls.
     */
    private static ICloudTokenHttpServiceProxy serviceProxy;

    /**
     * Synchronized so that concurrent first calls cannot create two proxies.
     */
    private static synchronized ICloudTokenHttpServiceProxy getProxy(Context context) {
        if (serviceProxy == null) {
            serviceProxy = new ICloudTokenHttpServiceProxy(context.getApplicationContext());
        }
        return serviceProxy;
    }

    /**
     * With no key, the token lets the server name the file.
     */
    public static void getUploadToken(Context context, int fileType, OnUpLoadTokenListener listener) {
        getUploadToken(context, fileType, null, listener);
    }

    /**
     * With a key the token allows writing that key only (and replacing it); without, any name.
     */
    public static void getUploadToken(Context context, int fileType, String key, final OnUpLoadTokenListener listener) {
        // Null and empty keys both select the unscoped token request.
        Observable<Object> request = TextUtils.isEmpty(key)
                ? getProxy(context).getUploadToken(fileType)
                : getProxy(context).getUploadToken(fileType, key);
        request.subscribe(new HttpSubscriber<Object>() {
            @Override
            public void onNext(Object token) {
                if (listener == null) {
                    return;
                }
                // The token arrives untyped, and its string form is what the listener gets. A null
                // or empty token is reported as a failure rather than passed on.
                if (token == null || TextUtils.isEmpty(token.toString())) {
                    listener.onFailure("empty upload token");
                } else {
                    listener.onSuccess(token.toString());
                }
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                LogUtil.w(TAG, "getUploadToken fail:" + codeWapper);
                if (listener != null) {
                    // Concatenation turns a null CodeWapper into the text "null" instead of
                    // throwing.
                    listener.onFailure("" + codeWapper);
                }
            }
        });
    }

    /**
     * Signed addresses that expire.
     */
    public static void getDownloadToken(Context context, int fileType, List<String> keys, Integer longEdge,
                                        Integer shortEdge, OnDownLoadTokenListener listener) {
        // limit true selects expiring addresses.
        requestDownloadToken(context, true, new DownloadTokenParam(fileType, keys, longEdge, shortEdge), listener);
    }

    /**
     * Signed addresses that do not expire.
     */
    public static void getDownloadTokenWithoutLimit(Context context, int fileType, List<String> keys, Integer longEdge,
                                                    Integer shortEdge, OnDownLoadTokenListener listener) {
        requestDownloadToken(context, false, new DownloadTokenParam(fileType, keys, longEdge, shortEdge), listener);
    }

    /**
     * Picture addresses in the given quality (1-100) and format (e.g. "jpg").
     */
    public static void getDownloadToken(Context context, int fileType, List<String> keys, Integer longEdge,
                                        Integer shortEdge, int quality, String format, OnDownLoadTokenListener listener) {
        DownloadTokenParam param = new DownloadTokenParam(fileType, keys, longEdge, shortEdge);
        // Quality and format are set only through this overload. The other overloads leave them at
        // DownloadTokenParam's defaults.
        param.setQuality(quality);
        param.setFormat(format);
        requestDownloadToken(context, true, param, listener);
    }

    private static void requestDownloadToken(Context context, boolean limit, final DownloadTokenParam param,
                                             final OnDownLoadTokenListener listener) {
        // The address list is passed to the listener as received, with no check for null or for a
        // count matching the keys.
        getProxy(context).getDownloadToken(limit, param).subscribe(new HttpSubscriber<List<String>>() {
            @Override
            public void onNext(List<String> tokens) {
                if (listener != null) {
                    listener.onSuccess(tokens);
                }
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                LogUtil.w(TAG, "getDownloadToken fail:" + param + " " + codeWapper);
                if (listener != null) {
                    listener.onFailure("" + codeWapper);
                }
            }
        });
    }
}

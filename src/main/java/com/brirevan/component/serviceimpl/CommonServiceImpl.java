/*
 * Serves assorted ICommonService calls: taking the account offline, fetching payment authorization
 * info, and running HTTP requests made by web pages. dealH5HttpRequest sends a POST or a GET
 * depending on the request type. On an io thread it converts the okhttp Response into an
 * H5HttpResponse with the parsed body fields and the headers, then delivers that on the main
 * thread to the listener's onNext. Failures also arrive through onNext, carrying an error code, so
 * the listener handles both outcomes in one callback. Signing and decryption build a new
 * H5EncryptHttpHelper on each call, and background-status listeners are kept on the XtcApplication
 * instance.
 */
package com.brirevan.component.serviceimpl;

import android.app.Activity;
import android.content.Context;

import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.component.api.watch.ICommonH5HttpServiceListener;
import com.brirevan.component.api.watch.ICommonService;
import com.brirevan.component.api.watch.ICommonServiceListener;
import com.brirevan.component.api.watch.OnBackgroundStatusChangeListener;
import com.brirevan.component.api.watch.bean.H5HttpResponse;
import com.brirevan.http.HttpManager;
import com.brirevan.http.business.h5.H5HttpRequest;
import com.brirevan.http.okhttp.HttpUrl;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.net.watch.http.H5EncryptHttpHelper;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.account.offline.DealOffLine;
import com.brirevan.watch.view.h5.AlipayAuthUtil;
import com.brirevan.watch.view.h5.bean.H5BaseData;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CommonServiceImpl implements ICommonService {
    private static final String TAG = "CommonServiceImpl";

    @Override
    public void dealOffLine(Context context) {
        DealOffLine.startWatchSystemService(context, 1, null);
    }

    @Override
    public void getAliPayAuthInfo(Activity activity, ICommonServiceListener listener) {
        AlipayAuthUtil.getNetOrLocalAliAuthBean(activity, listener);
    }

    /**
     * 处理来自 h5 的 http 请求
     *
     * @param context 上下文
     * @param listener h5Http请求响应接口
     * @param h5HttpRequest http请求
     */
    @Override
    public void dealH5HttpRequest(Context context, H5HttpRequest h5HttpRequest, final ICommonH5HttpServiceListener listener) {
        HttpManager httpManager = HttpManager.getInstance(context);
        LogUtil.d(TAG,"dealH5HttpRequest h5HttpRequest" + h5HttpRequest);
        LogUtil.d(TAG,"dealH5HttpRequest type" + h5HttpRequest.getType());
        Observable<Response> requestObservable;
        // Only the exact type string "1" sends a POST, and any other value is sent as a GET. A
        // null type throws here before any request is made.
        if(h5HttpRequest.getType().equals("1")){
            requestObservable = httpManager.sendPost(h5HttpRequest);
        }else{
            requestObservable = httpManager.sendGet(h5HttpRequest);
        }

        requestObservable.map(new Func1<Response, H5HttpResponse>() {
            @Override
            public H5HttpResponse call(Response response) {
                LogUtil.d(TAG,"dealH5HttpRequest response:" + response);
                H5HttpResponse jsResponse = new H5HttpResponse();
                // A null response produces an H5HttpResponse with no code, description or headers
                // set.
                if (response != null) {
                    try {
                        // okhttp lets a body be read only once, so it is kept as a String and used
                        // both for parsing and for setBody. A missing body throws a
                        // NullPointerException, which the IOException catch does not handle, so it
                        // reaches onError.
                        String body = response.body().string();
                        //封装 body, header
                        H5BaseData baseBody = JSONUtil.fromJSON(body, H5BaseData.class);
                        LogUtil.d(TAG,"h5BaseData:" + baseBody);
                        Map<String, String> headerMap = new HashMap<>();
                        Set<String> names = response.headers().names();
                        // Header names form a set, and response.header returns the last value for
                        // a name, so a repeated header keeps only its last value in the map.
                        for (String name : names) {
                            String value = response.header(name);
                            headerMap.put(name, value);
                        }
                        jsResponse.setHeader(headerMap);
                        // When the body parses, the raw body and each parsed field are copied.
                        // When parsing yields null, the raw body is not set and a fixed code and
                        // description are filled in instead.
                        if (baseBody != null) {
                            jsResponse.setBody(body);
                            jsResponse.setData(baseBody.getData());
                            jsResponse.setDesc(baseBody.getDesc());
                            jsResponse.setCode(baseBody.getCode());
                            jsResponse.setPage(baseBody.getPage());
                            jsResponse.setHttpStatusCode(baseBody.getHttpStatusCode());
                            jsResponse.setUrl(baseBody.getUrl());
                            jsResponse.setSuccess(baseBody.getSuccess());
                        }else{
                            jsResponse.setCode("000001");
                            jsResponse.setDesc("success");
                        }
                    } catch (IOException e) {
                        LogUtil.e(TAG,"错误是：" + e);
                        jsResponse.setCode("A100000");
                        jsResponse.setDesc("unknown error:" + e.getMessage());
                    }
                }
                return jsResponse;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<H5HttpResponse>() {

                    // Holds the last response for this subscription. onError writes into the
                    // initial empty object unless onNext has already replaced it.
                    H5HttpResponse h5HttpResponse = new H5HttpResponse();


                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG,"dealH5HttpRequest e " + e);
                        // Errors from sendPost, sendGet or an unchecked exception in map end here
                        // and are passed to listener.onNext with a fixed error code.
                        h5HttpResponse.setCode("A100000");
                        h5HttpResponse.setDesc("unknown error:" + e.getMessage());
                        LogUtil.e(TAG,"dealH5HttpRequest jsResponse-onError" + h5HttpResponse);
                        listener.onNext(h5HttpResponse);
                    }

                    @Override
                    public void onNext(H5HttpResponse response) {
                        h5HttpResponse = response;
                        LogUtil.d(TAG,"dealH5HttpRequest onNext:" + h5HttpResponse);
                        listener.onNext(h5HttpResponse);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    @Override
    public Map<String, Object> signParams(Context context, HttpUrl url, String body) {
        // The helper is built from the application context obtained through BuildConfigApi, so the
        // result does not depend on the Context the caller passes in.
        H5EncryptHttpHelper h5EncryptHttpHelper = new H5EncryptHttpHelper(BuildConfigApi.getApplicationContext());
        return h5EncryptHttpHelper.buildEncryptedRequest(url, body);
    }

    @Override
    public String decryptParams(Context context, String encryptedData, Map<String, String> headers) {
        H5EncryptHttpHelper h5EncryptHttpHelper = new H5EncryptHttpHelper(BuildConfigApi.getApplicationContext());
        String result = h5EncryptHttpHelper.decryptBodyIfNeeded(encryptedData, headers);
        LogUtil.d(TAG, "decryptParams result:" + result);
        return result;
    }

    @Override
    public void setOnBackgroundStatusChangeListener(Context context, OnBackgroundStatusChangeListener listener) {
       // The application context is cast to XtcApplication, so this throws a ClassCastException if
       // the app runs under a different Application class.
       XtcApplication application =  (XtcApplication)context.getApplicationContext();
       application.addBackgroundListener(listener);
    }

    @Override
    public void removeOnBackgroundStatusChangeListener(Context context, OnBackgroundStatusChangeListener listener) {
        XtcApplication application = (XtcApplication)context.getApplicationContext();
        // Removal needs the same listener object that was passed to
        // setOnBackgroundStatusChangeListener.
        application.removeBackgroundListener(listener);
    }

}

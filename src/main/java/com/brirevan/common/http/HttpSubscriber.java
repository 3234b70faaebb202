/*
 * Turns any error that reaches an Rx HTTP subscriber into an HttpBusinessException plus a
 * CodeWapper, then hands both to the overridable onHttpError hook. onError is final, so subclasses
 * cannot skip this handling. It first picks a branch by exception type to build the pair. It then
 * checks the resulting code for offline states, logs the exception, and only after that calls
 * onHttpError. onNext and onHttpError are empty defaults for subclasses to override.
 */
package com.brirevan.common.http;

import android.util.Log;

import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.api.WatchInitApi;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.bean.HttpResponse;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

/**
 * Description : <Http默认异常处理类>
 *
 * 如果需要处理所有的错误就重写onHttpError()方法
 *
 */

public class HttpSubscriber<T> extends BaseSubscriber<T> {

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
    }

    @Override
    public final void onError(Throwable e) {
        // The base handling runs before classification, so it happens even if a later step throws.
        super.onError(e);
        HttpBusinessException httpBusinessException = null;
        CodeWapper codeWapper = null;
        if (e instanceof HttpBusinessException) {
            HttpBusinessException exception = (HttpBusinessException) e;
            // A successful HTTP status means the failure came from the response body. Its code is
            // then mapped through ErrorCode.AppConvert, and a body with no code falls back to
            // 1002. A failed status is mapped from the status number instead.
            if (exception.isHttpStatusCodeSuccessful()) {
                HttpResponse responseInfo = exception.getFailedHttpResponse();
                String errCode = responseInfo.getCode();
                if(errCode != null){
                    codeWapper = ErrorCode.AppConvert.toCode(errCode, responseInfo.getData());
                } else {
                    codeWapper = new CodeWapper(1002, ErrorCode.TYPE_APP, "");
                }
            } else {
                codeWapper = ErrorCode.StatusConvert.toCode(exception.getHttpStatusCode());
            }
            httpBusinessException = exception;
        } else if (e instanceof SocketTimeoutException
                || e instanceof UnknownHostException
                || e instanceof ConnectException) {
            // Timeout, unknown host and refused connection share one network error code. The stack
            // trace becomes the description so the logged exception carries it.
            HttpResponse responseInfo = new HttpResponse();
            responseInfo.setCode("1111111");
            responseInfo.setDesc(Log.getStackTraceString(e));
            httpBusinessException = new HttpBusinessException(responseInfo);
            codeWapper = new CodeWapper(ErrorCode.NETWORK_ERROR, ErrorCode.TYPE_APP, null);
        } else if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            Response<?> response = exception.response();
            // The wrapped exception is built from the raw Retrofit response, while the code comes
            // from the HTTP status.
            httpBusinessException = new HttpBusinessException(response.raw());
            codeWapper = ErrorCode.StatusConvert.toCode(exception.code());
        } else {

            HttpResponse responseInfo = new HttpResponse();
            responseInfo.setCode("1111111");
            responseInfo.setDesc(Log.getStackTraceString(e));
            httpBusinessException = new HttpBusinessException(responseInfo);
            codeWapper = new CodeWapper(ErrorCode.UNKNOWN_ERROR, ErrorCode.TYPE_APP, null);
        }

        // Every branch above assigns codeWapper, so it is non-null here.
        int code = codeWapper.code;
        dealHttpOffLineError(code);
        LogUtil.e(httpBusinessException);
        onHttpError(httpBusinessException, codeWapper);

    }

    /**
     * 当返回掉线状态时默认进行一次登出操作
     * 如果需要对单独的服务处理掉线请在重载的HttpError中处理
     */
    private void dealHttpOffLineError(int code) {
        LogUtil.d("dealHttpOffLineError code = "+code);
        // Code 1112 calls dealOffLine with 0, and codes 1102, 1116 and 1117 call it with 1. Any
        // other code does nothing, so 1116 leads to dealOffLine(context, 1) while 1002 is ignored.
        if(code == 1112) {
            WatchInitApi.dealOffLine(BuildConfigApi.getApplicationContext(), 0);
        } else if(code == 1102
                || code == 1116
                || code == 1117) {
            WatchInitApi.dealOffLine(BuildConfigApi.getApplicationContext(), 1);
        }
    }

    /**
     * Left empty so subclasses receive data only by overriding it.
     */
    @Override
    public void onNext(T t) {

    }

    /**
     * 发生异常的处理方法
     */
    public void onHttpError(HttpBusinessException httpBusinessException, CodeWapper codeWapper) {

    }

}

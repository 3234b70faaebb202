/*
 * Unwraps the response envelope as an RxJava Func1. Any envelope without the success code leaves
 * call as a thrown HttpBusinessException instead of a value.
 */
package com.brirevan.common.http;

import com.brirevan.http.bean.HttpResponse;

import rx.functions.Func1;

/**
 * 拆开服务器响应信封：成功码时交出 data，其他情况抛出带该响应的 HttpBusinessException
 */
public class HttpRxJavaCallback<T> implements Func1<HttpResponse<T>, T> {

    @Override
    public T call(HttpResponse<T> httpResponse) {
        if (httpResponse == null) {
            // A null response is replaced by an empty envelope so the exception still has a
            // response to carry.
            HttpResponse<T> empty = new HttpResponse<>();
            empty.setDesc("empty response");
            throw new HttpBusinessException(empty);
        }
        // The string match is exact, and a null code also fails it, so both go to the failure
        // branch.
        if (!ErrorCode.SERVER_SUCCESS.equals(httpResponse.getCode())) {
            throw new HttpBusinessException(httpResponse);
        }
        return httpResponse.getData();
    }
}

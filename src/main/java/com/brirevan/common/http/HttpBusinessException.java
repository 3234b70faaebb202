/*
 * Unchecked exception that carries a response envelope in both kinds of failure, so handlers can
 * read code and desc the same way. For an HTTP failure the envelope is built from the OkHttp
 * response, and httpStatusCode tells the two cases apart.
 */
package com.brirevan.common.http;

import com.brirevan.http.bean.HttpResponse;

import okhttp3.Response;

/**
 * 服务器请求失败：http 状态成功但业务码不是成功码（带失败的响应信封），或 http 状态失败（带状态码）
 */
public class HttpBusinessException extends RuntimeException {

    private static final int HTTP_OK = 200;

    private final int httpStatusCode;

    private final HttpResponse failedHttpResponse;

    /**
     * 业务失败：http 状态视为 200
     */
    public HttpBusinessException(HttpResponse failedHttpResponse) {
        super("code=" + failedHttpResponse.getCode() + ", desc=" + failedHttpResponse.getDesc());
        // Business failures record 200, so isHttpStatusCodeSuccessful returns true for them and
        // false for HTTP failures outside 2xx.
        this.httpStatusCode = HTTP_OK;
        this.failedHttpResponse = failedHttpResponse;
    }

    /**
     * http 状态失败：失败响应的 code 为状态码，desc 为状态信息
     */
    public HttpBusinessException(Response rawResponse) {
        super("http status " + rawResponse.code() + " " + rawResponse.message() + " for " + rawResponse.request().url());
        this.httpStatusCode = rawResponse.code();
        HttpResponse response = new HttpResponse();
        // The envelope code becomes the status number as text: 404 gives "404", which never equals
        // the server success string.
        response.setCode(String.valueOf(rawResponse.code()));
        response.setDesc(rawResponse.message());
        this.failedHttpResponse = response;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public boolean isHttpStatusCodeSuccessful() {
        return httpStatusCode >= 200 && httpStatusCode < 300;
    }

    public HttpResponse getFailedHttpResponse() {
        return failedHttpResponse;
    }
}

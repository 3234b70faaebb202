/*
 * Wraps an HTTP call that the server relays under command 20. It carries the target url, an int
 * method code, and the header and body as raw bytes. TranspondResponseEntity adds no fields, so
 * the result is only the base code and desc.
 */
package com.brirevan.im.core.common.request.entity;

import com.brirevan.im.core.common.anotation.CommandValue;
import com.brirevan.im.core.common.anotation.TagValue;

/**
 * HTTP 转发请求，由服务端转给业务接口（命令 20）
 */
@CommandValue(20)
public class TranspondRequestEntity extends RequestEntity {

    @TagValue(54)
    private String url;

    /**
     * The method is an int code, not a method name, and it holds 0 until set.
     */
    @TagValue(55)
    private int method;

    @TagValue(56)
    private byte[] header;

    @TagValue(57)
    private byte[] body;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public byte[] getHeader() {
        return header;
    }

    public void setHeader(byte[] header) {
        this.header = header;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }
}

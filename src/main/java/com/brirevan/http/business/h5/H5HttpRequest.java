/*
 * Holds a request that a web page asks the app to send for it: the target url, the method flag,
 * extra headers and a raw string body. It is plain data with no validation, so any field may be
 * null.
 */
package com.brirevan.http.business.h5;

import java.util.Map;

/**
 * H5 页面经由 App 发出的 http 请求：type 为 "1" 时 POST，否则 GET
 */
public class H5HttpRequest {

    /**
     * A request counts as POST only when its type equals this exact string.
     */
    public static final String TYPE_POST = "1";

    private String url;

    private String type;

    /**
     * Header names map to single values. Null when the page sent no headers.
     */
    private Map<String, String> header;

    /**
     * Sent as the body unchanged, with no encoding applied here.
     */
    private String data;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "H5HttpRequest{" +
                "url='" + url + '\'' +
                ", type='" + type + '\'' +
                ", header=" + header +
                ", data='" + data + '\'' +
                '}';
    }
}

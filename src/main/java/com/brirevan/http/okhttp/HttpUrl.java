/*
 * Wraps the full url of a web-page request that needs signing.
 */
package com.brirevan.http.okhttp;

import java.net.URI;

/**
 * 需要签名的请求地址（H5 传入的完整 url）
 */
public class HttpUrl {

    private final String url;

    public HttpUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Null when the url has no host part or cannot be parsed.
     */
    public String getHost() {
        if (url == null) {
            return null;
        }
        try {
            return new URI(url.trim()).getHost();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return url;
    }
}

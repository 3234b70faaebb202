/*
 * Plain holder describing one outgoing HTTP call through public fields that callers set directly.
 */
package com.netease.nrtc.utility.model;

import java.util.Map;

public final class HttpRequest{


    public String method;

    public String url;

    public String body;

    public String contentType;

    public String host;

    public Map<String, String> headers;

    public HttpRequest() {

    }

    /**
     * Sets only URL, method and body; contentType and headers are cleared explicitly and host
     * stays unset, so all three are null until assigned.
     */
    public HttpRequest(String url, String method, String body) {
        this.url = url;
        this.method = method;
        this.body = body;
        this.contentType = null;
        this.headers = null;
    }

}

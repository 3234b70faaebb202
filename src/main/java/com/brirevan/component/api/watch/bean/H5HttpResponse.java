/*
 * Collects the outcome of one HTTP call made for a page and turns it into JSON with toJSON, which
 * passes the whole object to JSONUtil. There are only setters, so the request code fills the
 * fields, and they are read back only through serialization or toString.
 */
package com.brirevan.component.api.watch.bean;

import com.brirevan.watch.util.JSONUtil;

import java.util.Map;

/**
 * Answer of an HTTP request made for an H5 page, handed back to the page as JSON: the result
 * code and text, the response headers and body, and the fields of the body's envelope.
 */
public class H5HttpResponse {
    private String code;
    private String desc;
    /**
     * header is stored by reference, so entries added to the map after setHeader still end up in
     * the JSON.
     */
    private Map<String, String> header;
    private String body;
    /**
     * data and page are untyped Objects, so their JSON shape depends entirely on the object the
     * caller set.
     */
    private Object data;
    private Object page;
    /**
     * httpStatusCode and success are wrapper types, so they stay null when unset rather than
     * becoming 0 or false.
     */
    private Integer httpStatusCode;
    private String url;
    private Boolean success;

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setPage(Object page) {
        this.page = page;
    }

    public void setHttpStatusCode(Integer httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String toJSON() {
        return JSONUtil.toJSON(this);
    }

    @Override
    public String toString() {
        return "H5HttpResponse{" +
                "code='" + code + '\'' +
                ", desc='" + desc + '\'' +
                ", header=" + header +
                ", body='" + body + '\'' +
                ", data=" + data +
                ", page=" + page +
                ", httpStatusCode=" + httpStatusCode +
                ", url='" + url + '\'' +
                ", success=" + success +
                '}';
    }
}

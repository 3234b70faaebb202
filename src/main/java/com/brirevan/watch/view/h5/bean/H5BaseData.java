/*
 * Read-only envelope of a server reply that is relayed to a web page: status code, description,
 * payload, paging data, HTTP status, URL and a success flag. Every field is boxed or untyped, so
 * anything absent from the reply stays null. data and page remain generic objects, and toString
 * prints all fields for logging.
 */
package com.brirevan.watch.view.h5.bean;

/**
 * 网页经 App 发出的 HTTP 请求的应答体（服务器的信封：code、desc、data...），原样交回网页
 */
public class H5BaseData {

    private String code;

    private String desc;

    private Object data;

    private Object page;

    private Integer httpStatusCode;

    private String url;

    private Boolean success;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public Object getData() {
        return data;
    }

    public Object getPage() {
        return page;
    }

    public Integer getHttpStatusCode() {
        return httpStatusCode;
    }

    public String getUrl() {
        return url;
    }

    public Boolean getSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return "H5BaseData{code='" + code + "', desc='" + desc + "', data=" + data + ", page=" + page
                + ", httpStatusCode=" + httpStatusCode + ", url='" + url + "', success=" + success + '}';
    }
}

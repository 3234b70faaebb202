/*
 * Generic envelope that a JSON response is mapped into, with the payload typed by T.
 */
package com.brirevan.http.bean;

/**
 * 服务器响应信封：code 为 "000001" 时成功，data 为业务数据，desc 为描述
 */
public class HttpResponse<T> {

    /**
     * Kept as text, so the success value "000001" must match with its leading zeros. A numeric 1
     * is not the same.
     */
    private String code;

    private String desc;

    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "HttpResponse{" +
                "code='" + code + '\'' +
                ", desc='" + desc + '\'' +
                ", data=" + data +
                '}';
    }
}

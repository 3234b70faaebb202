/*
 * Carries an application-level result that either side of a request can fill. All fields are
 * public and mutable, so a handler can enrich one instance step by step.
 */
package com.brirevan.http.bean;

/**
 * 应用内错误码：code 为应用错误码（1000 成功），type 为来源（1 业务服务器，2 账号服务），
 * serverCode 为服务器原始返回码，appData 为失败时服务器带回的数据
 */
public class CodeWapper {

    public int code;

    public int type;

    public String desc;

    public String data;

    public Object appData;

    public String serverCode;

    public CodeWapper() {
    }

    /**
     * Sets only code, type and desc. The fields data, appData and serverCode stay null until
     * assigned directly.
     */
    public CodeWapper(int code, int type, String desc) {
        this.code = code;
        this.type = type;
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "CodeWapper{" +
                "code=" + code +
                ", type=" + type +
                ", desc='" + desc + '\'' +
                ", data='" + data + '\'' +
                ", appData=" + appData +
                ", serverCode='" + serverCode + '\'' +
                '}';
    }
}

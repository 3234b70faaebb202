/*
 * Holds an upload token together with the timestamp recorded when it was obtained.
 */
package com.brirevan.watch.third.icloud.bean;

/**
 * 本地保存的上传 token 及其获取时间
 */
public class UploadTokenBean {

    private String token;
    private long timestamp;

    public void setToken(String token) {
        this.token = token;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}

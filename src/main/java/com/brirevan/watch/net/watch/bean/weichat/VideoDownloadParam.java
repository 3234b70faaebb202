/*
 * Write-only request body of a key and an int type, where type stays 0 until setType is called.
 */
package com.brirevan.watch.net.watch.bean.weichat;

/**
 * 获取视频下载地址的请求：视频 key 与类型（1 为视频）
 */
public class VideoDownloadParam {

    private String key;
    private int type;

    public void setKey(String key) {
        this.key = key;
    }

    public void setType(int type) {
        this.type = type;
    }
}

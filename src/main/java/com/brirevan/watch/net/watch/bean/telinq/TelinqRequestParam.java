/*
 * Write-only request body whose watchId and smsContent have setters but no getters, so the class
 * never reads them back itself.
 */
package com.brirevan.watch.net.watch.bean.telinq;

/**
 * 自定义话费查询指令的请求
 */
public class TelinqRequestParam {

    private String watchId;
    private String smsContent;

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }
}

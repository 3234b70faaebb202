/*
 * HTTP DNS settings read from a reply, with getters only. All numbers are ints, so a missing
 * dnsSwitch, cacheTime or ttl reads 0, the same as an explicit 0.
 */
package com.brirevan.watch.net.watch.bean.httpdns;

/**
 * HTTP DNS 配置：开关、解析服务器 IP、缓存时间与 TTL
 */
public class HttpDnsInfo {

    private int dnsSwitch;
    private String ip;
    private int cacheTime;
    private int ttl;

    public int getDnsSwitch() {
        return dnsSwitch;
    }

    public String getIp() {
        return ip;
    }

    public int getCacheTime() {
        return cacheTime;
    }

    public int getTtl() {
        return ttl;
    }
}

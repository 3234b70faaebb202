/*
 * Mutable bean with no validation: ips may be null and ttl stays 0 until it is set. toString shows
 * all three fields, which suits logging.
 */
package com.brirevan.im.core.push.domain.dns;

import java.util.List;

/**
 * HttpDNS answer: the IPs of a host and how long (seconds) they may be used.
 */
public class HttpDNSResult {

    private String host;
    private List<String> ips;
    private long ttl;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public List<String> getIps() {
        return ips;
    }

    public void setIps(List<String> ips) {
        this.ips = ips;
    }

    public long getTtl() {
        return ttl;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    @Override
    public String toString() {
        return "HttpDNSResult{" +
                "host='" + host + '\'' +
                ", ips=" + ips +
                ", ttl=" + ttl +
                '}';
    }
}

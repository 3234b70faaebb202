/*
 * Plain mutable holder for one server address. The no-argument constructor leaves domain and ip
 * null and port and type 0, so a caller that uses it must set all four.
 */
package com.brirevan.im.core.common.config;

/**
 * One address of the IM server: a domain, the IP to use for it ("" to resolve the domain) and the
 * port. Type 1 is a configured server, -1 a backup server, 2 an address found by HttpDNS.
 */
public class ServerConfig {

    private String domain;
    private String ip;
    private int port;
    private int type;

    public ServerConfig() {
    }

    public ServerConfig(String domain, String ip, int port, int type) {
        this.domain = domain;
        this.ip = ip;
        this.port = port;
        this.type = type;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Quotes domain and ip, so in logs an empty ip shows as ip='' and a null one as ip='null'.
        return "ServerConfig{" +
                "domain='" + domain + '\'' +
                ", ip='" + ip + '\'' +
                ", port=" + port +
                ", type=" + type +
                '}';
    }
}

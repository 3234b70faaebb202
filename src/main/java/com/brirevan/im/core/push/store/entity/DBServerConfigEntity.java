/*
 * Plain holder for one stored server-address row, with a getter and setter per column and a
 * toString for logs. It runs no logic of its own, so any rule about which values are valid, and
 * any change to the counters or times, is up to the code that reads and writes rows.
 */
package com.brirevan.im.core.push.store.entity;

/**
 * One row of the sever_config table: an address of the IM server and how connecting to it went.
 * Fields are boxed; null means "not set" (an update leaves that column as it is).
 */
public class DBServerConfigEntity {

    /**
     * Row key; nothing here assigns it, so an entity built for insertion keeps it null until the
     * caller sets it.
     */
    private Integer id;
    private String domain;
    /**
     * Address text kept beside domain; either may be null, as nothing here requires both.
     */
    private String ip;
    /**
     * Port of the address; because it is boxed, callers must check for null before unboxing or
     * they get a NullPointerException.
     */
    private Integer port;
    /** 1 configured, -1 backup, 2 http dns */
    private Integer type;
    /** 1: the last connect succeeded, 0: it failed */
    private Integer lastStatus;
    /**
     * Running tallies of connection outcomes; this class only carries them, so a caller that adds
     * to them must handle null before the arithmetic.
     */
    private Integer connectSuccessCount;
    private Integer connectFailedCount;
    /**
     * Time stamps as plain Long values; their unit is whatever the writer used, as nothing here
     * converts them.
     */
    private Long lastConnTime;
    private Long createTime;
    private Long updateTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getLastStatus() {
        return lastStatus;
    }

    public void setLastStatus(Integer lastStatus) {
        this.lastStatus = lastStatus;
    }

    public Integer getConnectSuccessCount() {
        return connectSuccessCount;
    }

    public void setConnectSuccessCount(Integer connectSuccessCount) {
        this.connectSuccessCount = connectSuccessCount;
    }

    public Integer getConnectFailedCount() {
        return connectFailedCount;
    }

    public void setConnectFailedCount(Integer connectFailedCount) {
        this.connectFailedCount = connectFailedCount;
    }

    public Long getLastConnTime() {
        return lastConnTime;
    }

    public void setLastConnTime(Long lastConnTime) {
        this.lastConnTime = lastConnTime;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Prints every column, with null columns as the text null, so a partly set update entity can
     * still be logged.
     */
    @Override
    public String toString() {
        return "DBServerConfigEntity{" +
                "id=" + id +
                ", domain='" + domain + '\'' +
                ", ip='" + ip + '\'' +
                ", port=" + port +
                ", type=" + type +
                ", lastStatus=" + lastStatus +
                ", connectSuccessCount=" + connectSuccessCount +
                ", connectFailedCount=" + connectFailedCount +
                ", lastConnTime=" + lastConnTime +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                '}';
    }
}

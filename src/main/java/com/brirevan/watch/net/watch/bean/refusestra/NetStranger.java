/*
 * One stranger call rejected by a watch: id, watch, number, time, short-number flag and region. id
 * and isShortNum are boxed and may be null; createTime is a long and reads 0 when absent.
 */
package com.brirevan.watch.net.watch.bean.refusestra;

/**
 * 手表拒接的陌生来电（服务器格式），isShortNum 1 为短号
 */
public class NetStranger {

    private Integer id;
    private String watchId;
    private String number;
    private long createTime;
    private Integer isShortNum;
    private String province;
    private String city;

    public Integer getId() {
        return id;
    }

    public String getWatchId() {
        return watchId;
    }

    public String getNumber() {
        return number;
    }

    /**
     * The only setter, so the number can be rewritten in place, for example into a display form,
     * while every other field keeps the value it was given.
     */
    public void setNumber(String number) {
        this.number = number;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Integer getIsShortNum() {
        return isShortNum;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}

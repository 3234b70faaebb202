/*
 * Holds areaCode and countryCode strings; there are no setters or constructor, so both stay null
 * unless written through reflection.
 */
package com.brirevan.watch.net.sso.bean;

/**
 * 登录服务下发的国家或地区区号
 */
public class SSOAreaCode {

    private String areaCode;
    private String countryCode;

    public String getAreaCode() {
        return areaCode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}

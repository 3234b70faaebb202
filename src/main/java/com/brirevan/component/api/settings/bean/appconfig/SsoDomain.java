/*
 * Wraps a single SSO domain string with a getter, a setter and a toString that quotes the value,
 * so it prints ssoDomain='null' while unset.
 */
package com.brirevan.component.api.settings.bean.appconfig;

public class SsoDomain {

    /**
     * sso域名
     */
    private String ssoDomain;

    public String getSsoDomain() {
        return ssoDomain;
    }

    public void setSsoDomain(String ssoDomain) {
        this.ssoDomain = ssoDomain;
    }

    @Override
    public String toString() {
        return "SsoDomain{" +
                "ssoDomain='" + ssoDomain + '\'' +
                '}';
    }
}

/*
 * Describes one named domain configuration: a name, a domainId, and three holders for app service
 * domains, IM domains and the SSO domain. AppConfigInfo keeps one of these as the current
 * configuration, and every part is set separately through plain setters.
 */
package com.brirevan.component.api.settings.bean.appconfig;

/**
 * 域名信息类
 */
public class DomainInfo {

    /* 域名名称 */
    private String name;

    /**
     * Stored as a plain string; no format or uniqueness is checked here.
     */
    private String domainId;

    /**
     * 域名信息
     */
    private AppDomain appDomain;

    /**
     * im域名信息
     */
    private ImDomain imDomain;

    /**
     * Like the other two holders, this stays null until set, and the getter then returns null.
     */
    private SsoDomain ssoDomain;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public AppDomain getAppDomain() {
        return appDomain;
    }

    public void setAppDomain(AppDomain appDomain) {
        this.appDomain = appDomain;
    }

    public ImDomain getImDomain() {
        return imDomain;
    }

    public void setImDomain(ImDomain imDomain) {
        this.imDomain = imDomain;
    }

    public SsoDomain getSsoDomain() {
        return ssoDomain;
    }

    public void setSsoDomain(SsoDomain ssoDomain) {
        this.ssoDomain = ssoDomain;
    }

    /**
     * The three holders print through their own toString, and a null holder shows as the literal
     * null with no quotes.
     */
    @Override
    public String toString() {
        return "DomainInfo{" +
                "name='" + name + '\'' +
                "domainId='" + domainId + '\'' +
                ", appDomain=" + appDomain +
                ", imDomain=" + imDomain +
                ", ssoDomain=" + ssoDomain +
                '}';
    }
}

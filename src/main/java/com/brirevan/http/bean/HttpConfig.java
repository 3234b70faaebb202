/*
 * Holds the settings shared by every request: the server root plus the app details that
 * RequestInterceptor turns into the Version, Brand and Accept-Language headers. The interceptor
 * skips any of these headers whose value is empty.
 */
package com.brirevan.http.bean;

/**
 * 网络组件配置：服务器根地址与随每个请求发送的应用信息（版本、品牌、语言）
 */
public class HttpConfig {

    /** 打开后请求与响应写入调试日志 */
    private boolean debug;

    /** 服务器根地址 */
    private String baseUrl;

    /** 应用版本，请求头 Version */
    private String appVersion;

    /** 应用品牌，请求头 Brand */
    private String appBrand;

    /** 应用语言，请求头 Accept-Language */
    private String appLanguage;

    public boolean isDebug() {
        return debug;
    }

    /**
     * RequestInterceptor reads this flag from the config on every request, so the change applies
     * to the next request that gets this object from HttpManager. When on, that request's method,
     * url, plaintext body and response code are logged.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Stored exactly as given, with no trimming and no check on a trailing slash.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppBrand() {
        return appBrand;
    }

    public void setAppBrand(String appBrand) {
        this.appBrand = appBrand;
    }

    public String getAppLanguage() {
        return appLanguage;
    }

    public void setAppLanguage(String appLanguage) {
        this.appLanguage = appLanguage;
    }

    @Override
    public String toString() {
        return "HttpConfig{" +
                "debug=" + debug +
                ", baseUrl='" + baseUrl + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", appBrand='" + appBrand + '\'' +
                ", appLanguage='" + appLanguage + '\'' +
                '}';
    }
}

/*
 * Holds the current dynamic configuration, made of the active DomainInfo and a log switch flag,
 * with plain getters and setters and a toString over both.
 */
package com.brirevan.component.api.settings.bean.appconfig;

/**
 * app1.0动态配置
 */
public class AppConfigInfo {

    /**
     * 当前域名
     */
    private DomainInfo domainInfo;

    /** 是否打开日志开关{@link LogSwitch} */
    private boolean isLogOpen;

    public DomainInfo getDomainInfo() {
        return domainInfo;
    }

    public void setDomainInfo(DomainInfo domainInfo) {
        this.domainInfo = domainInfo;
    }

    /**
     * Stored as a boolean, while LogSwitch defines int codes 0 for closed and 1 for open, so
     * callers convert between the two.
     */
    public boolean isLogOpen() {
        return isLogOpen;
    }

    public void setLogOpen(boolean logOpen) {
        isLogOpen = logOpen;
    }

    @Override
    public String toString() {
        return "AppConfigInfo{" +
                "domainInfo=" + domainInfo +
                ", isLogOpen=" + isLogOpen +
                '}';
    }

    /**
     * Int codes for the log switch; as fields of a nested interface they are implicitly public
     * static final.
     */
    public interface LogSwitch {
        /** 关闭 */
        int CLOSE = 0;
        /** 开启 */
        int OPEN = 1;
    }

}

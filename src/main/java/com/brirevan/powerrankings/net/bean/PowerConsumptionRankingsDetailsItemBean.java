/*
 * Holds one app entry of the battery detail answer as Jackson fills it. Unknown JSON properties
 * are skipped instead of failing the parse, so new server fields do not break this class. Each
 * field has a plain getter and setter with no checks.
 */
package com.brirevan.powerrankings.net.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One app of the battery detail answer: its name, package, icon url, share of the power used and
 * time used.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PowerConsumptionRankingsDetailsItemBean {

    private String appName;

    private String appPackage;

    private String icon;

    /**
     * Boxed, like usedTime, so an absent value stays null instead of 0. Unboxing it without a null
     * check throws.
     */
    private Float ratio;

    private Long usedTime;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Float getRatio() {
        return ratio;
    }

    public void setRatio(Float ratio) {
        this.ratio = ratio;
    }

    public Long getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(Long usedTime) {
        this.usedTime = usedTime;
    }

    @Override
    public String toString() {
        // The icon url is left out of this text.
        return "PowerConsumptionRankingsDetailsItemBean{" +
                "appName='" + appName + '\'' +
                ", appPackage='" + appPackage + '\'' +
                ", ratio=" + ratio +
                ", usedTime=" + usedTime +
                '}';
    }
}

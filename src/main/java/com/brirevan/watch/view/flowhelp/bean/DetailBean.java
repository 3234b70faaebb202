/*
 * Holds one app's name and its data usage for the traffic details list. usedData is a boxed
 * Double, so it stays null when no value was set. toString shows both fields.
 */
package com.brirevan.watch.view.flowhelp.bean;

/**
 * 手表上一个应用用掉的流量（MB）
 */
public class DetailBean {

    private String appName;

    private Double usedData;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Double getUsedData() {
        return usedData;
    }

    public void setUsedData(Double usedData) {
        this.usedData = usedData;
    }

    @Override
    public String toString() {
        return "DetailBean{appName='" + appName + "', usedData=" + usedData + '}';
    }
}

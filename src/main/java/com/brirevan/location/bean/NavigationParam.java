/*
 * Identifies one navigation event of one watch, plus laTime, a boxed Long that may be null.
 * toString concatenates the fields into JSON-like text. A null string field prints as "null"
 * inside quotes, while a null laTime prints as bare null.
 */
package com.brirevan.location.bean;

public class NavigationParam {
    private String watchId;
    /** 导航事件id */
    private String navigationId;
    /** 最新位置时间(ap)/updateTime(wapServer) */
    private Long laTime;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getNavigationId() {
        return navigationId;
    }

    public void setNavigationId(String navigationId) {
        this.navigationId = navigationId;
    }

    public Long getLaTime() {
        return laTime;
    }

    public void setLaTime(Long laTime) {
        this.laTime = laTime;
    }

    @Override
    public String toString() {
        return "{" +
                "\"watchId\":\"" + watchId + '\"' +
                ",\"navigationId\":\"" + navigationId + '\"' +
                ",\"laTime\":" + laTime +
                '}';
    }
}

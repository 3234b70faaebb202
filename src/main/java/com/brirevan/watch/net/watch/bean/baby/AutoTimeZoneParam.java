/*
 * Sends a watch's automatic time-zone update switch to the server, keyed by watch id, as a plain
 * holder with getters, setters and a readable toString.
 */
package com.brirevan.watch.net.watch.bean.baby;

/**
 * 手表端向服务端传递时区自动更新开关参数
 */
public class AutoTimeZoneParam {
    private String watchId;
    /*自动时区更新开关 1：打开开关   2：关闭开关*/
    private Integer autoTimeZoneSwitch;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Integer getAutoTimeZoneSwitch() {
        return autoTimeZoneSwitch;
    }

    public void setAutoTimeZoneSwitch(Integer autoTimeZoneSwitch) {
        this.autoTimeZoneSwitch = autoTimeZoneSwitch;
    }

    @Override
    public String toString() {
        // The switch prints unquoted, so 1 shows as autoTimeZoneSwitch=1 and an unset value shows
        // as autoTimeZoneSwitch=null.
        return "AutoTimeZoneParam{" +
                "watchId='" + watchId + '\'' +
                ", autoTimeZoneSwitch=" + autoTimeZoneSwitch +
                '}';
    }
}

/*
 * Carries one watch WiFi event as a mutable object. An int action picks its kind, and the other
 * fields hold the data for that kind, from a single network's id, name, password and status to
 * whole lists of saved or nearby networks. Apart from toString, its only methods are plain getters
 * and setters with no checks.
 */
package com.brirevan.component.api.watchwifi.bean;

import java.util.List;

/**
 * Description : 手表WiFi事件
 */
public class WatchWiFiEvent {

    /**
     * Values for the action field; they start at 3 and continue the 0 to 2 codes listed in that
     * field's comment.
     */
    public static final int NEW_WATCH_WIFI_DELETE = 3;//wifi被删除
    public static final int NWE_WATCH_WIFI_AROUND_LISTS = 4;//手表周围wifi列表
    public static final int NEW_WATCH_WIFI_LIST_CHANGE = 5;

    /**
     * A primitive int, so an event that never had setAction called reads as action 0.
     */
    private int action;//action值类型： 0, "addNewWifi APP添加WIFI"  1, "changeWiFi APP和手表连接的WIFI状态变化"  2, "syncStatus 手表返回同步状态" 3,"wifi被删除"

    private String wifiId;

    private String mac;

    private String watchId;

    private String mobileId;

    private String wifiName;

    private String password;

    private int status;

    /**
     * An unset operation reads as 0, which its own note counts as failure, so set it to 1 on
     * success.
     */
    private int operation;//0 失败 1成功

    /**
     * The getter returns this same list object, not a copy, so changes made through it change the
     * event; it is null until set.
     */
    private List<WatchAroundWiFiBean> wifiMessageList;//手表周围wifi列表信息（有能连接的和不能连接的信息）

    private List<WatchWiFiBean> wifiList;

    /**
     * Wraps a single saved network as a WatchWiFiBean alongside the separate fields above, which
     * the setters do not keep in step with each other.
     */
    private WatchWiFiBean watchWiFiBean;

    public List<WatchAroundWiFiBean> getWifiMessageList() {
        return wifiMessageList;
    }

    public void setWifiMessageList(List<WatchAroundWiFiBean> wifiMessageList) {
        this.wifiMessageList = wifiMessageList;
    }

    public List<WatchWiFiBean> getWifiList() {
        return wifiList;
    }

    public void setWifiList(List<WatchWiFiBean> wifiList) {
        this.wifiList = wifiList;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getWifiId() {
        return wifiId;
    }

    public void setWifiId(String wifiId) {
        this.wifiId = wifiId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public WatchWiFiBean getWatchWiFiBean() {
        return watchWiFiBean;
    }

    public void setWatchWiFiBean(WatchWiFiBean watchWiFiBean) {
        this.watchWiFiBean = watchWiFiBean;
    }

    @Override
    public String toString() {
        return "WatchWiFiEvent{" +
                "action=" + action +
                ", wifiId='" + wifiId + '\'' +
                ", mac='" + mac + '\'' +
                ", watchId='" + watchId + '\'' +
                ", mobileId='" + mobileId + '\'' +
                ", wifiName='" + wifiName + '\'' +
                ", password='" + password + '\'' +
                ", status=" + status +
                ", operation=" + operation +
                ", wifiMessageList=" + wifiMessageList +
                ", wifiList=" + wifiList +
                ", watchWiFiBean=" + watchWiFiBean +
                '}';
    }
}

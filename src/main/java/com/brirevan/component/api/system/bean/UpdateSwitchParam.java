/*
 * Carries the values for one switch update: which watch and switch, two status numbers, an app
 * package name and optionally a full SwitchConfigBean. The three constructors fill different
 * subsets (none, the watch id with switch id and status, or the switch id with a config item), and
 * every other field starts null until a setter fills it. There is no validation, so callers decide
 * which fields must be present.
 */
package com.brirevan.component.api.system.bean;

public class UpdateSwitchParam {

    private String watchId;

    private Integer switchId;

    private Integer switchStatus;

    private Integer updateStatus;

    private String appPackage;

    private SwitchConfigBean item;

    public UpdateSwitchParam() {
    }

    /**
     * Leaves updateStatus, appPackage and item null.
     */
    public UpdateSwitchParam(String watchId, Integer switchId, Integer switchStatus) {
        this.watchId = watchId;
        this.switchId = switchId;
        this.switchStatus = switchStatus;
    }

    /**
     * Leaves watchId, both status fields and appPackage null; the item is kept by reference, so
     * later changes to it show through here.
     */
    public UpdateSwitchParam(Integer switchId, SwitchConfigBean item) {
        this.switchId = switchId;
        this.item = item;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Integer getSwitchId() {
        return switchId;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setSwitchId(Integer switchId) {
        this.switchId = switchId;
    }

    public Integer getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(Integer switchStatus) {
        this.switchStatus = switchStatus;
    }

    public Integer getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(Integer updateStatus) {
        this.updateStatus = updateStatus;
    }

    public SwitchConfigBean getItem() {
        return item;
    }

    public void setItem(SwitchConfigBean item) {
        this.item = item;
    }

    @Override
    public String toString() {
        // item is printed through SwitchConfigBean.toString, so the whole nested config appears
        // inline.
        return "UpdateSwitchParam{" +
                "watchId='" + watchId + '\'' +
                ", switchId=" + switchId +
                ", switchStatus=" + switchStatus +
                ", updateStatus=" + updateStatus +
                ", appPackage='" + appPackage + '\'' +
                ", item=" + item +
                '}';
    }
}

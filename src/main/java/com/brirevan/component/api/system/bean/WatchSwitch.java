/*
 * Holds one switch status as an Integer, so null means no value was given, which is distinct from
 * 0.
 */
package com.brirevan.component.api.system.bean;

/**
 * A watch-side switch value.
 */
public class WatchSwitch {
    private Integer switchStatus;

    public Integer getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(Integer switchStatus) {
        this.switchStatus = switchStatus;
    }

    @Override
    public String toString() {
        return "WatchSwitch{" +
                "switchStatus=" + switchStatus +
                '}';
    }
}

/*
 * Wraps the list of SwitchBean entries in one field with a getter and setter; the list stays null
 * until set, and toString prints it through each element's own toString.
 */
package com.brirevan.component.api.system.bean;

import java.util.List;

public class SwitchListBean {

    private List<SwitchBean> watchSwitches;

    public List<SwitchBean> getWatchSwitches() {
        return watchSwitches;
    }

    public void setWatchSwitches(List<SwitchBean> watchSwitches) {
        this.watchSwitches = watchSwitches;
    }

    @Override
    public String toString() {
        return "SwitchListBean{" +
                "watchSwitches=" + watchSwitches +
                '}';
    }
}

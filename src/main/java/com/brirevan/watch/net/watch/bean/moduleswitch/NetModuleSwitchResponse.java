/*
 * Pairs one watch id with the list of module switches returned for it. The setter stores the list
 * reference and the getter returns that same reference, so changes made through it are seen by
 * every holder. The list is null until set.
 */
package com.brirevan.watch.net.watch.bean.moduleswitch;

import java.util.List;

public class NetModuleSwitchResponse {
    private String watchId;
    private List<NetModuleSwitch> moduleSwitchs;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public List<NetModuleSwitch> getModuleSwitchs() {
        return moduleSwitchs;
    }

    public void setModuleSwitchs(List<NetModuleSwitch> moduleSwitchs) {
        this.moduleSwitchs = moduleSwitchs;
    }

    @Override
    public String toString() {
        return "NetModuleSwitchResponse{" +
                "watchId='" + watchId + '\'' +
                ", moduleSwitchs=" + moduleSwitchs +
                '}';
    }
}

/*
 * Groups the server's module switch entries under the watch id they belong to; the HTTP service
 * returns a list of these.
 */
package com.brirevan.moduleswitch.net;

import java.util.List;

public class NetModuleSwitchResponse {
    private String watchId;

    /**
     * The list is null until set, so callers should check it before iterating.
     */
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

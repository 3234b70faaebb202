/*
 * Request body naming a watch, a switch type and the list of switch ids to query; each field is
 * set by its setter and sent as given.
 */
package com.brirevan.component.api.system.bean;

/**
 * Query for the switches of a watch: the switch type and the switch ids wanted.
 */
public class SwitchParam {
    private String watchId;
    private int type;
    /**
     * The list is stored by reference, not copied, so later changes by the caller show up here;
     * both null and empty are accepted.
     */
    private java.util.ArrayList<Integer> switchIds;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public java.util.ArrayList<Integer> getSwitchIds() {
        return switchIds;
    }

    public void setSwitchIds(java.util.ArrayList<Integer> switchIds) {
        this.switchIds = switchIds;
    }

    @Override
    public String toString() {
        return "SwitchParam{" +
                "watchId='" + watchId + '\'' +
                ", type=" + type +
                ", switchIds=" + switchIds +
                '}';
    }
}

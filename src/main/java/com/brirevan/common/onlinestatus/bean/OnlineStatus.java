/*
 * Plain bean with independent getters and setters. All three ints stay 0 until they are set, and
 * nothing here checks that a value is within its documented codes.
 */
package com.brirevan.common.onlinestatus.bean;

/**
 * Server answer to /imAccount/isOnline/{watchId}: onlineStatus 0 offline, 1 online, 2 offline for
 * low power; powerState 0 shut down, 1 on. display is set locally from the module switch.
 */
public class OnlineStatus {
    private int onlineStatus;
    private int powerState;
    /**
     * Unlike the other two fields, this one is not filled from the server answer.
     */
    private int display;

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public int getPowerState() {
        return powerState;
    }

    public void setPowerState(int powerState) {
        this.powerState = powerState;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    @Override
    public String toString() {
        // Lists all three fields for logging.
        return "OnlineStatus{" +
                "onlineStatus=" + onlineStatus +
                ", powerState=" + powerState +
                ", display=" + display +
                '}';
    }
}

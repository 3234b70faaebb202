/*
 * Receives both per-watch status changes and app-wide status changes from the supervisors.
 */
package com.brirevan.common.onlinestatus.supervisors;

public interface IStatusObserver {
    void notifyWatchStatusChange(String watchId, int watchStatus);

    void notifyAppStatusChange(int appStatus);
}

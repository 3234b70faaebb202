/*
 * Callback for a status change of one watch, identified by its id.
 */
package com.brirevan.common.onlinestatus.supervisors;

public interface IWatchSupervisor {
    void onWatchStatusChange(String watchId, int status);
}

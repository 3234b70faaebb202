/*
 * Callback for app-wide status changes, used by the network, push and server supervisors.
 */
package com.brirevan.common.onlinestatus.supervisors;

public interface IAppSupervisor {
    void onAppStatusChange(int appStatus);
}

package com.brirevan.component.api.schoolguard.callback;

/**
 * 易校学监听器
 */
public interface SchoolGuardUpdateListener {

    /**
     * 易校学记录更新回调
     */
    void onSchoolGuardStatusUpdate(String watchId);

    /**
     * 易校学开关状态变起回调
     * @param status
     * @param watchId
     */
    void onSchoolGuardSwitchChange(boolean status, String watchId);

    /**
     * 收到易校学位置更新的回调
     * @param watchId
     */
    void onReceiveNewRecord(String watchId);

}

/*
 * Defines what the heartbeat states ask the connection layer to do. This covers arming or
 * cancelling the wake alarm, sending a heartbeat, dropping the connection with a reason code, and
 * reading or saving the per-network detection record that holds the heartbeat interval.
 */
package com.brirevan.im.core.push.heartbeat.state;

import android.content.Context;

import com.brirevan.im.core.common.task.ResponseCallback;
import com.brirevan.im.core.push.heartbeat.DetectRecord;

public interface Action {

    /**
     * Reason codes passed to disconnect: AdaptiveState passes DETECT after a failed probe, and
     * ActiveState passes NORMAL after a failed fixed heartbeat.
     */
    int DISCONNECT_REASON_DETECT = 0;

    int DISCONNECT_REASON_NORMAL = 1;

    int DISCONNECT_REASON_SHORT = 2;

    int DISCONNECT_REASON_EXTRA = 3;

    /**
     * @param stateStr 状态名
     * @param delayTime 延时时间
     * @param needWakeTime 唤醒时刻
     */
    void alarm(String stateStr, long delayTime, long needWakeTime);

    /**
     *
     * @param disconnectedType
     * 0:DISCONNECT_REASON_DETECT
     * 1:DISCONNECT_REASON_NORMAL
     * 2:DISCONNECT_REASON_SHORT
     * 3:DISCONNECT_REASON_EXTRA
     */
    void disconnect(Context context, int disconnectedType);

    /**
     * HeartContext calls this with its current network tag, so each network keeps its own record
     * and interval.
     */
    DetectRecord queryDetectRecord(Context context, String networkTag);

    void cancelAlarm(Context context);

    void setPlatform(int platform);

    boolean isConnected();

    void heartbeatRequest(ResponseCallback callback);

    void refreshDetectRecord(Context context, DetectRecord detectRecord);

    void updateDetectRecord(Context context, DetectRecord detectRecord);

    void resetDetectRecord(Context context, DetectRecord detectRecord);

    long getConnectedDuration();

}

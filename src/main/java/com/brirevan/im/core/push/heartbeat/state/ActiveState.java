/*
 * Keeps a fixed heartbeat while the app is in the foreground with the screen on. On entry, on
 * incoming data and after each successful heartbeat, it rearms the alarm with an interval taken
 * from the current network's detection record. A successful heartbeat while the app is no longer
 * active hands over to the low-active state. A failed heartbeat asks the action to disconnect with
 * the normal reason.
 */
package com.brirevan.im.core.push.heartbeat.state;

import android.os.SystemClock;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.utils.NetUtil;
import com.brirevan.im.core.push.heartbeat.DetectRecord;
import com.brirevan.log.LogUtil;

public class ActiveState extends HeartBaseState {

    private static final String TAG = LogTag.tag("ActiveState");

    /**
     * Stores the due time in the shared inner state before arming, so the state machine always
     * holds the deadline of the pending beat.
     */
    private void triggerFixedHeartbeat(DetectRecord detectRecord) {

        long delayTime = triggerFixedHeartTime(detectRecord);

        // The elapsed-realtime clock keeps counting through deep sleep and ignores wall-clock
        // changes, so the deadline stays correct.
        long needWakeTime = SystemClock.elapsedRealtime() + delayTime;
        heartContext.getInnerState().setNextHeartTime(needWakeTime);
        Action action = heartContext.getAction();
        action.alarm(heartContext.getCurrentStateStr(), delayTime, needWakeTime);
    }

    @Override
    protected void into() {
        super.into();
        DetectRecord detectRecord = heartContext.getDetectRecord();
        triggerFixedHeartbeat(detectRecord);
    }

    @Override
    public void heartbeatResponse(boolean isSuccess) {
        if (isSuccess) {
            DetectRecord detectRecord = heartContext.getDetectRecord();
            String networkTag = NetUtil.getNetworkTag(heartContext.getContext());

            // On a network change the tag is switched first and the record re-read, so the next
            // alarm uses the new network's interval.
            if (!detectRecord.getNetworkTag().equals(networkTag)) {
                LogUtil.w(TAG, "network changed on active state,new networkTag: " + networkTag
                        + ", old networkTag: " + detectRecord.getNetworkTag());
           // 更新网络标识
                heartContext.getInnerState().setNetworkTag(networkTag);
                detectRecord = heartContext.getDetectRecord();
            }

            // The alarm is rearmed only while the app stays active; otherwise this success is the
            // last fixed beat before the lower-rate state.
            if(isAppActive()) {
                LogUtil.i(TAG, "start an active heartbeat alarm when app is active");
                triggerFixedHeartbeat(detectRecord);
            } else {
                setState(heartContext.lowActiveState, "OUT_REASON_USER_INACTIVE");
            }
        } else {
            LogUtil.w(TAG, "活跃态 心跳请求失败，断开连接，重头再来，切到空闲状态");
            heartContext.getAction().disconnect(heartContext.getContext(), Action.DISCONNECT_REASON_NORMAL);
        }
    }

    @Override
    public void msgResponse(int msgCmd) {
        // Any data read from the server pushes the next beat back by a full interval, counted from
        // now.
        LogUtil.i(TAG, "read data,command:" + msgCmd + ",reset heartbeat alarm");
        // reset
        triggerFixedHeartbeat(heartContext.getDetectRecord());
    }

    /**
     * Uses the learned interval when stable, otherwise one heartStep below it, never under
     * minHeart. For example, with curHeart 240000, heartStep 30000 and an unstable record the
     * delay is 210000. With curHeart 70000 the result 40000 is raised to minHeart, say 60000.
     */
    private long triggerFixedHeartTime(DetectRecord detectRecord){
        int delayTime;

        if (detectRecord.isStable()) {
            delayTime = detectRecord.getCurHeart();
        } else {
            delayTime = detectRecord.getCurHeart() - detectRecord.getDetectConfig().getHeartStep();
        }

        if (delayTime < detectRecord.getDetectConfig().getMinHeart()) {
            delayTime = detectRecord.getDetectConfig().getMinHeart();
        }

        return delayTime;

    }


}

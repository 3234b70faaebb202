/*
 * Short-heartbeat state that arms an alarm at the detect record's minimum heart interval and
 * counts successful short heartbeats until the connection counts as settled, then hands over to
 * the adaptive state. On entry, and after each successful response while the app is inactive, it
 * checks for a network change (which resets the count) and then either leaves or re-arms. A
 * success while the app is active moves to the active state instead. A failure resets the count
 * and disconnects with the short reason, and message traffic re-arms the alarm.
 */
package com.brirevan.im.core.push.heartbeat.state;

import android.os.SystemClock;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.utils.NetUtil;
import com.brirevan.im.core.push.heartbeat.DetectRecord;
import com.brirevan.log.LogUtil;

/**
 * short heartbeat
 *
 */
public class LowActiveState extends HeartBaseState {
    private static final String TAG = LogTag.tag("LowActiveState");

    @Override
    protected void into() {
        super.into();
        checkConnectionStabled(checkNetWork());
    }

    private void triggerMinHeartbeat(DetectRecord detectRecord) {
        long triggleTime = triggerMinHeartTime(detectRecord);
        // Alarm times use the elapsed-realtime clock, which keeps counting in deep sleep and
        // ignores wall-clock changes; e.g. a min heart of 60000 ms at elapsed 1000000 gives
        // 1060000.
        long alarmTime = SystemClock.elapsedRealtime() + triggleTime;
        heartContext.getInnerState().setNextHeartTime(alarmTime);
        heartContext.getAction().alarm(heartContext.getCurrentStateStr(), triggleTime, alarmTime);
    }

    private long triggerMinHeartTime(DetectRecord detectRecord) {
        return detectRecord.getDetectConfig().getMinHeart();
    }

    @Override
    public void heartbeatResponse(boolean succ) {
        if (succ) {
            increaseShortHeartCount();
            if (isAppActive()) {
                setState(heartContext.activeState, HeartStateOutReason.OUT_REASON_USER_ACTIVE);
            } else {
                DetectRecord detectRecord = checkNetWork();
                LogUtil.d(TAG, "current detectRecord: " + detectRecord.toString());
                checkConnectionStabled(detectRecord);
            }
        } else {
            // A failed short heartbeat restarts the count from zero before disconnecting, so the
            // next connection needs a full run of successes again.
            resetShortHeartCount();
            heartContext.getAction().disconnect(heartContext.getContext(), Action.DISCONNECT_REASON_SHORT);
        }
    }

    private void checkConnectionStabled(DetectRecord detectRecord) {
        // Any one of three conditions ends short heartbeats: enough successes counted, the
        // close-low-active flag that StableState sets on its CMCC retry, or a detect record
        // already marked stable.
        if (isShortHeartCountEnough() || heartContext.isCloseLowActiveState() || detectRecord.isStable()) {
            LogUtil.d("short heartbeat is finished,connected duration:"
                    + heartContext.getAction().getConnectedDuration() + ",short heart count:" + getShortHeartSuccessCount()
                    + ",isCloseLowActiveState:" + heartContext.isCloseLowActiveState());
            setState(heartContext.adaptiveState, HeartStateOutReason.OUT_REASON_NET_STABLE);
        } else {
            triggerMinHeartbeat(detectRecord);
        }

    }

    /**
     * Checks whether the network changed; on change, resets the short heart count.
     *
     * @return the detect record of the current network
     */
    private DetectRecord checkNetWork() {
        DetectRecord detectRecord = heartContext.getDetectRecord();
        String curNetTag = NetUtil.getNetworkTag(heartContext.getContext());
        if (!detectRecord.getNetworkTag().equals(curNetTag)) {
            LogUtil.w(TAG, "network changed on lowActive state,new networkTag: "
                    + curNetTag + ", old networkTag: " + detectRecord.getNetworkTag());
            heartContext.getInnerState().setNetworkTag(curNetTag);
            // Re-read after updating the tag so the returned record belongs to the new network
            // rather than the old one.
            detectRecord = heartContext.getDetectRecord();
            // A new network starts the short-heartbeat count from zero, so the count checked in
            // checkConnectionStabled only reflects successes on this network.
            resetShortHeartCount();
            LogUtil.d(TAG, "intoTime reset to : " + intoTime);
        }
        return detectRecord;
    }

    @Override
    public void msgResponse(int command) {
        LogUtil.i(TAG, "read data,command:" + command + ",reset heartbeat alarm");
        // Uses the record directly without checkNetWork, so a network change is only noticed on
        // the next heartbeat response or entry.
        triggerMinHeartbeat(heartContext.getDetectRecord());
    }
}

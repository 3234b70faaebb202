/*
 * Long-heartbeat state that arms the alarm at the detect record's current heart interval and
 * re-arms it after each success while the record stays valid. A success first saves the record,
 * clearing its failure count when that count is below the configured limit. It then follows a
 * network change to that network's record and leaves for the active or low-active state if the
 * record expired, needs a CMCC retry, or is no longer stable. A failure raises the record's
 * failure count, resets the record once the count reaches the limit, then disconnects.
 */
package com.brirevan.im.core.push.heartbeat.state;

import android.os.SystemClock;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.bigdata.DAManager;
import com.brirevan.im.core.common.utils.NetUtil;
import com.brirevan.im.core.push.heartbeat.DetectRecord;
import com.brirevan.log.LogUtil;

/**
 * Stable heartbeat state, uses the current heart of the detect record
 *
 */
public class StableState extends HeartBaseState {
    private static final String TAG = LogTag.tag("StableState");

    @Override
    protected void into() {
        super.into();
        // Stable connection, cancel flag.
        heartContext.setCloseLowActiveState(false);
        startHeartbeatAlarm(heartContext.getDetectRecord());
    }


    private long triggerStableHeartTime(DetectRecord detectRecord) {
        return detectRecord.getCurHeart();
    }

    private void triggerStableHeartbeat(boolean succ) {
        if (succ) {
            // Saved before the network check, so the success is written to the record of the
            // network the heartbeat actually ran on.
            updateSuccessDetectRecord();
        }
        DetectRecord detectRecord = heartContext.getDetectRecord();
        String curNetTag = NetUtil.getNetworkTag(heartContext.getContext());
        // A null stored tag skips the comparison entirely, so the record is kept as it is.
        if (detectRecord.getNetworkTag() != null && !detectRecord.getNetworkTag().equals(curNetTag)) {
            LogUtil.w(TAG, "network changed on stable state,new networkTag: "
                    + curNetTag + ", old networkTag: " + detectRecord.getNetworkTag());
            heartContext.getInnerState().setNetworkTag(curNetTag);
            detectRecord = heartContext.getDetectRecord();
        }

        // Expiry is compared in wall-clock milliseconds, unlike the elapsed-realtime alarm and
        // stay-duration times.
        long curTime = System.currentTimeMillis();
        // Record expired: refresh it and leave the stable state.
        if (detectRecord.getExpiryDate() < curTime) {
            LogUtil.d(TAG, " detectRecord is expiry, expiryData: "
                    + detectRecord.getExpiryDate() + "　current time: " + curTime);
            // The refresh is requested before setState runs the next state's into(), so that state
            // works from the refreshed record.
            heartContext.getAction().refreshDetectRecord(heartContext.getContext(), detectRecord);
            leaveStable(HeartStateOutReason.OUT_REASON_HEART_EXPIRY, detectRecord);
            return;
        }

        // Time spent here since intoTime; e.g. intoTime 1000000 ms passes the one-hour (3600000
        // ms) check from elapsed 4600000 on.
        long intoStabledDuration = SystemClock.elapsedRealtime() - intoTime;
        int retryIn = detectRecord.getRetryCount();
        // CMCC network with a stable heart of at most 310s for an hour or more: retry once
        if (NetUtil.isCmmcNet(heartContext.getContext(), curNetTag)
                && detectRecord.getCurHeart() <= 310000
                && intoStabledDuration >= 3600000L && retryIn < 1) {
            LogUtil.w(TAG,
                    "cmcc net stabled heart " + detectRecord.getCurHeart() + " is not right,retryCount:" + retryIn);
            // With retryIn 0 the count becomes 1 and the close-low-active flag is set, so
            // LowActiveState moves straight on to the adaptive state instead of sending short
            // heartbeats; the retryIn < 1 guard keeps this record from being retried again.
            detectRecord.setRetryCount(retryIn + 1);
            DAManager.recordCmccHeartProblem(heartContext.getContext(), curNetTag, detectRecord.getCurHeart(), detectRecord.getRetryCount());
            if (detectRecord.getRetryCount() == 1) {
                heartContext.setCloseLowActiveState(true);
            } else {
                heartContext.setCloseLowActiveState(false);
            }
            heartContext.getAction().refreshDetectRecord(heartContext.getContext(), detectRecord);
            leaveStable(HeartStateOutReason.OUT_REASON_HEART_UNSTABLE, detectRecord);
        } else if (!detectRecord.isStable()) {
            leaveStable(HeartStateOutReason.OUT_REASON_HEART_UNSTABLE, detectRecord);
        } else {
            startHeartbeatAlarm(detectRecord);
        }
    }

    private void leaveStable(String outReason, DetectRecord detectRecord) {
        LogUtil.d(TAG, "leaveStable");
        // The reason joins both strings, e.g. OUT_REASON_HEART_EXPIRY followed by
        // OUT_REASON_USER_ACTIVE gives OUT_REASON_HEART_EXPIRYOUT_REASON_USER_ACTIVE.
        if (isAppActive()) {
            setState(heartContext.activeState, outReason + HeartStateOutReason.OUT_REASON_USER_ACTIVE);
        } else {
            setState(heartContext.lowActiveState, outReason + HeartStateOutReason.OUT_REASON_USER_INACTIVE);
        }
    }

    private void startHeartbeatAlarm(DetectRecord detectRecord) {
        long triggerTime = triggerStableHeartTime(detectRecord);
        long alarmTime = SystemClock.elapsedRealtime() + triggerTime;
        heartContext.getInnerState().setNextHeartTime(alarmTime);
        heartContext.getAction().alarm(heartContext.getCurrentStateStr(), triggerTime, alarmTime);
    }

    @Override
    public void heartbeatResponse(boolean succ) {
        if (succ) {
            triggerStableHeartbeat(true);
        } else {
            updateContinueFailedCount();
            // The failure count is stored or the record reset before the connection is dropped.
            heartContext.getAction().disconnect(heartContext.getContext(), Action.DISCONNECT_REASON_NORMAL);
        }
    }

    private void updateSuccessDetectRecord() {
        DetectRecord detectRecord = heartContext.getDetectRecord();
        // Only a count below the limit is cleared; e.g. with a limit of 3, 2 failures become 0,
        // but a count of 3 or more is kept.
        if (detectRecord.getStableFailededCount() < detectRecord.getDetectConfig().getFailCountStable()) {
            LogUtil.d(TAG, "reset stable failed count to 0");
            detectRecord.setStableFailededCount(0);
        }
        LogUtil.d(TAG, " update on stable success,detectRecord: " + detectRecord.toString());
        heartContext.getAction().updateDetectRecord(heartContext.getContext(), detectRecord);
    }

    private void updateContinueFailedCount() {
        DetectRecord detectRecord = heartContext.getDetectRecord();
        int failededCount = detectRecord.getStableFailededCount() + 1;
        detectRecord.setStableFailededCount(failededCount);
        // E.g. with a limit of 3, the third consecutive failure resets the record instead of
        // saving the count; because successes clear counts below the limit, only failures in a row
        // reach it.
        if (failededCount >= detectRecord.getDetectConfig().getFailCountStable()) {
            LogUtil.w(TAG, "stable failed count is over,delete detectRecord:" + detectRecord);
            heartContext.getAction().resetDetectRecord(heartContext.getContext(), detectRecord);
        } else {
            LogUtil.i(TAG, " update on stable failed ,detectRecord: " + detectRecord.toString());
            heartContext.getAction().updateDetectRecord(heartContext.getContext(), detectRecord);
        }
    }

    @Override
    public void msgResponse(int command) {
        LogUtil.i(TAG, "read data,command:" + command + ",reset heartbeat alarm");
        // Incoming data postpones the heartbeat by restarting the full current-heart interval from
        // now.
        startHeartbeatAlarm(heartContext.getDetectRecord());
    }

}

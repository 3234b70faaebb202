/*
 * Probes for the longest heartbeat interval the current network tolerates. After each success the
 * probed value is saved to the detection record and the next probe is armed one step longer, first
 * by heartStep in the long-step phase and then by successStep in the short-step phase. Failures
 * are counted per phase. Enough long-step failures back off one heartStep and switch to short
 * steps. Enough short-step failures, or reaching maxHeart in short steps, mark the record stable
 * with a stableBuf margin and an expiry time.
 */
package com.brirevan.im.core.push.heartbeat.state;

import android.os.SystemClock;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.utils.NetUtil;
import com.brirevan.im.core.push.heartbeat.DetectRecord;
import com.brirevan.log.LogUtil;

public class AdaptiveState extends HeartBaseState {

    private static final String TAG = LogTag.tag("AdaptiveState");

    /**
     * 每次检测失败 多少个 curHeart 后退一次
     */
    private static final int BACK_STEP = 1;

    /**
     * The interval under test. It is written into the record only by updateSuccessDetectRecord, so
     * a failed probe never becomes the saved interval.
     */
    private int curHeart;

    @Override
    protected void into() {
        super.into();
        DetectRecord detectRecord = heartContext.getDetectRecord();
        // A record that is already stable needs no probing, so control passes straight to
        // stableState.
        if (detectRecord.isStable()) {
            // reset
            curHeart = 0;
            LogUtil.d("reset curHeart as 0 when heartbeat is stabled");
            setState(heartContext.stableState, "out_reason_heart_stable");
        } else {
            triggerAdaptiveHeartNext(detectRecord);
        }
    }

    private void triggerAdaptiveHeartNext(DetectRecord detectRecord) {
        // Long-step example: with saved curHeart 120000, heartStep 60000 and maxHeart 300000, the
        // probe is 180000. If the sum reaches maxHeart, the probe falls back to the saved value
        // and the switch to short steps is persisted at once.
        if (!detectRecord.isShortStep()) {
            curHeart = detectRecord.getCurHeart() + detectRecord.getDetectConfig().getHeartStep();
            LogUtil.d(TAG, "longStep detect,curHeart:" + curHeart);
            if (curHeart >= detectRecord.getDetectConfig().getMaxHeart()) {
                curHeart = detectRecord.getCurHeart();
                detectRecord.setShortStep(true);
                heartContext.getAction().updateDetectRecord(heartContext.getContext(), detectRecord);
                LogUtil.i(TAG, "longStep detect finished when success to maxHeart, curHeart:" + curHeart);
            }
        } else {
            // Short-step example: with saved 270000, successStep 10000 and maxHeart 280000, the
            // sum 280000 reaches the maximum. The saved value minus stableBuf (say 20000, giving
            // 250000) then becomes the stable interval, expiring at now plus stableKeepTime. The
            // return skips arming a probe here because the state has already switched.
            curHeart = detectRecord.getCurHeart() + detectRecord.getDetectConfig().getSuccessStep();
            LogUtil.d(TAG, "shortStep detect,curHeart:" + curHeart);
            if (curHeart >= detectRecord.getDetectConfig().getMaxHeart()) {
                // detect finished when ensure max heart
                curHeart = detectRecord.getCurHeart();
                curHeart -= detectRecord.getDetectConfig().getStableBuf();
                detectRecord.setCurHeart(curHeart);
                detectRecord.setStable(true);
                detectRecord.setExpiryDate(System.currentTimeMillis()
                        + detectRecord.getDetectConfig().getStableKeepTime());
                heartContext.getAction().updateDetectRecord(heartContext.getContext(), detectRecord);
                setState(heartContext.stableState, "out_reason_heart_stable");
                LogUtil.d(TAG, "shortStep detect is aways success until maxHeart, so set heartbeat stable.");
                LogUtil.i(TAG, "detect stable heartbeat,detectRecord:" + detectRecord);
                return;
            }
        }

        // The probe is armed on the elapsed clock, and the deadline is stored in the shared inner
        // state.
        long needWakeTime = SystemClock.elapsedRealtime() + curHeart;
        heartContext.getInnerState().setNextHeartTime(needWakeTime);

        heartContext.getAction().alarm(
                heartContext.getCurrentStateStr(), curHeart, needWakeTime);

    }

    /**
     * On the same network a success commits the probed interval. After a network change the result
     * is dropped, because it was measured on another network, and the new tag's record is used
     * instead. If the app has become active, probing stops in favour of the fixed active
     * heartbeat.
     */
    private void triggerAdaptiveHeartbeat(DetectRecord detectRecord, boolean success){

        String networkTag = NetUtil.getNetworkTag(heartContext.getContext());

        LogUtil.d(TAG, "trigger adaptive ，current networkTAG: " + networkTag + ", current detectRecord: " + detectRecord);

        if (detectRecord.getNetworkTag().equals(networkTag)) {
            //更新探测记录
            if (success) {
                updateSuccessDetectRecord(detectRecord);
            }
        } else {
            LogUtil.w(TAG, "network changed on adaptive state,new networkTag: " + networkTag
                    + ", old networkTag: " + detectRecord.getNetworkTag());
            // 更新网络标识
            heartContext.getInnerState().setNetworkTag(networkTag);
            detectRecord = heartContext.getDetectRecord();
        }

        if (isAppActive()) {
            setState(heartContext.activeState, "OUT_REASON_NET_CHANGEDOUT_REASON_USER_ACTIVE");
        } else {
            triggerAdaptiveHeartNext(detectRecord);
        }
    }

    /**
     * A success breaks a run of consecutive failures, so any count still below its limit is
     * cleared; counts already at their limit are kept. curHeart is then saved as the interval, and
     * the record is persisted.
     */
    private void updateSuccessDetectRecord(DetectRecord detectRecord) {
        LogUtil.d(TAG, "update on adaptive success，detectRecord: " + detectRecord.toString());
        if (detectRecord.getLongStepFailedCount() < detectRecord.getDetectConfig().getFailCountLong()
                    && detectRecord.getLongStepFailedCount() != detectRecord.getDetectConfig().getFailCountLong() + 1) {
                detectRecord.setLongStepFailedCount(0);
                LogUtil.d(TAG, "reset longStepFailedCount.");
        }

        if (detectRecord.getShortStepFailedCount() < detectRecord.getDetectConfig().getFailCountShort()) {
            detectRecord.setShortStepFailedCount(0);
            LogUtil.d(TAG, "reset shortStepFailedCount.");
        }
        detectRecord.setCurHeart(curHeart);
        LogUtil.i(TAG, "heartbeat response successful,update curHeart:" + curHeart);
        heartContext.getAction().updateDetectRecord(heartContext.getContext(), detectRecord);
    }

    /**
     * Counts a failure against the current phase, capped at that phase's limit. Short-step
     * example: with failCountShort 3 and saved 250000, the third failure gives 250000 minus
     * stableBuf 20000 = 230000. That value is clamped to minHeart..maxHeart, and the record is
     * marked stable. The record is saved once at the end, whichever branch ran.
     */
    private void updateContinueFailedCount() {
        DetectRecord detectRecord = heartContext.getDetectRecord();
        LogUtil.d(TAG, "update on adaptive failed，detectRecord: " + detectRecord);
        int longFailedCount = detectRecord.getLongStepFailedCount();
        int shortFailedCount;
        if (detectRecord.isShortStep()) {
            shortFailedCount = detectRecord.getShortStepFailedCount();
            if (shortFailedCount < detectRecord.getDetectConfig().getFailCountShort()) {
                ++shortFailedCount;
            }
            detectRecord.setShortStepFailedCount(shortFailedCount);
            LogUtil.i(TAG, "shortStep detect, longFailedCount:" + longFailedCount + " ,shortFailedCount: " + shortFailedCount);
            if (shortFailedCount >= detectRecord.getDetectConfig().getFailCountShort()) {
                int newHeart = detectRecord.getCurHeart();
                newHeart = newHeart - detectRecord.getDetectConfig().getStableBuf();
                if (newHeart < detectRecord.getDetectConfig().getMinHeart()) {
                    LogUtil.w(TAG, "curHeart is small than minHeart, curHeart: " + newHeart);
                    newHeart = detectRecord.getDetectConfig().getMinHeart();
                }
                if (newHeart > detectRecord.getDetectConfig().getMaxHeart()) {
                    LogUtil.w(TAG, "curHeart is lager than maxHeart, curHeart: " + newHeart);
                    newHeart = detectRecord.getDetectConfig().getMaxHeart();
                }
                detectRecord.setCurHeart(newHeart);
                detectRecord.setStable(true);
                detectRecord.setExpiryDate(System.currentTimeMillis()
                        + detectRecord.getDetectConfig().getStableKeepTime());
                LogUtil.i(TAG, "detect stable heartbeat, detectRecord:" + detectRecord + ", curTime:" + System.currentTimeMillis());
            }
        } else {
            if (longFailedCount < detectRecord.getDetectConfig().getFailCountLong()) {
                ++longFailedCount;
            }
            detectRecord.setLongStepFailedCount(longFailedCount);
            LogUtil.i(TAG, "longStep detect, longFailedCount:" + longFailedCount + " ,shortFailedCount: " + detectRecord.getShortStepFailedCount() + " isShortStep: " + detectRecord.isShortStep());
        }
        // The isShortStep test stops a long-step count left at its limit from backing off again
        // once short steps have begun. Back-off example: 180000 minus heartStep 60000 times
        // BACK_STEP 1 gives 120000, floored at minHeart.
        if (longFailedCount >= detectRecord.getDetectConfig().getFailCountLong() && !detectRecord.isShortStep()) {
            // start short detect
            int newHeart = detectRecord.getCurHeart();
            newHeart = newHeart - detectRecord.getDetectConfig().getHeartStep() * BACK_STEP;
            if (newHeart < detectRecord.getDetectConfig().getMinHeart()) {
                newHeart = detectRecord.getDetectConfig().getMinHeart();
            }
            detectRecord.setCurHeart(newHeart);
            detectRecord.setShortStep(true);

            LogUtil.i(TAG, "longStep detect finished when long step failed over, curHeart:" + newHeart);
        }

        heartContext.getAction().updateDetectRecord(heartContext.getContext(), detectRecord);
    }

    @Override
    public void heartbeatResponse(boolean isSuccess) {
        if (isSuccess) {
            triggerAdaptiveHeartbeat(heartContext.getDetectRecord(), true);
        } else {
            updateContinueFailedCount();
            Action action = heartContext.getAction();
            action.disconnect(heartContext.getContext(), Action.DISCONNECT_REASON_DETECT);
        }

    }

    @Override
    public void msgResponse(int msgCmd) {
        // reset
        LogUtil.i(TAG, "read data,command:" + msgCmd + ",reset heartbeat alarm");
        triggerAdaptiveHeartNext(heartContext.getDetectRecord());
    }

}

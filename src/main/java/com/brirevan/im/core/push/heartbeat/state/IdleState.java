/*
 * Heartbeat state in which no heartbeat alarm runs. Entering it clears the short-heartbeat count
 * and the shared inner state. A successful login is the only event here that moves to another
 * state: it records the current network tag, then picks the active state when the app is active
 * and the low-active (short heartbeat) state otherwise. Screen-on, disconnect, heartbeat and
 * message responses are only logged.
 */
package com.brirevan.im.core.push.heartbeat.state;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.utils.NetUtil;
import com.brirevan.log.LogUtil;

/**
 * Idle heartbeat state, heartbeat not running.
 *
 */
public class IdleState extends HeartBaseState {
    private static final String TAG = LogTag.tag("IdleState");

    @Override
    protected void into() {
        super.into();
        resetShortHeartCount();
        // Clears what the previous connection left in the shared inner state; logined sets the
        // network tag again before any heartbeat state starts.
        heartContext.getInnerState().reset();
    }

    /**
     * State: Heartbeat not running.
     * Event: Logined, start heartbeat in active or low active state.
     */
    @Override
    public void logined() {
        String netTag = NetUtil.getNetworkTag(heartContext.getContext());
        // Stored before setState so the next state's into() reads the detect record for this
        // network, the same tag-then-record order StableState and LowActiveState use.
        heartContext.getInnerState().setNetworkTag(netTag);
        LogUtil.i(TAG, "push logined successful,start heartbeat alarm,networkTag:" + netTag);
        if (isAppActive()) {
            setState(heartContext.activeState, HeartStateOutReason.OUT_REASON_HEART_EXPIRY);
        } else {
            setState(heartContext.lowActiveState, HeartStateOutReason.OUT_REASON_TCP_CONNECT);
        }
    }

    @Override
    public void screenOn() {
        LogUtil.d(TAG, "screen on event happened,idleState don't send heartbeatRequest. ");
    }

    /**
     * State: Heartbeat not running.
     * Event: Only logged.
     */
    @Override
    public void disconnect(int disconnectedType) {
        LogUtil.d(TAG, "tcp disconnect,disconnectedType: " + disconnectedType);
    }

    /**
     * Do nothing
     */
    @Override
    public void heartbeatResponse(boolean succ) {
        LogUtil.w(TAG, "Don't allow heartbeatResponse.");
    }

    /**
     * Do nothing
     */
    @Override
    public void msgResponse(int command) {
        LogUtil.w(TAG, "Should not msgResponse.");
    }

}

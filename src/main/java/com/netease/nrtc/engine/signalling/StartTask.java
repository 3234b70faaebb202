/*
 * Resets signalling for a new session: creates the timer that transmit schedules resends on, and
 * empties pending messages and per-user states.
 */
package com.netease.nrtc.engine.signalling;

import java.util.Timer;

final class StartTask implements Runnable {
    @Override
    public void run() {
        this.signalling.timer = new Timer("nrtc_signalling_timer");
        this.signalling.pendingMessages.clear();
        this.signalling.syncStates.clear();
    }

    private final RtcSignalling signalling;

    StartTask(RtcSignalling signalling) {
        this.signalling = signalling;
    }
}

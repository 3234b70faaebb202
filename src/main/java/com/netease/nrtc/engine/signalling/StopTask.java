/*
 * Ends a session: cancels the resend timer, drops pending messages and sync states, and nulls the
 * listener so no further callbacks happen.
 */
package com.netease.nrtc.engine.signalling;

final class StopTask implements Runnable {
    @Override
    public void run() {
        signalling.timer.cancel();
        signalling.pendingMessages.clear();
        signalling.syncStates.clear();
        signalling.listener = null;
    }

    private final RtcSignalling signalling;

    StopTask(RtcSignalling signalling) {
        this.signalling = signalling;
    }

}

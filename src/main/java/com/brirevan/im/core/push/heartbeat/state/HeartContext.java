/*
 * Holds the five state instances, the current state and the shared inner state, and forwards every
 * Event to the current state. setState runs leave on the old state, binds this context to the new
 * one, then runs its into, which may itself switch again. Detection records are fetched from the
 * Action by the current network tag on every call. The machine starts in idle unless an initial
 * state is passed in.
 */
package com.brirevan.im.core.push.heartbeat.state;

import android.content.Context;
import android.content.Intent;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.config.PushHostConfig;
import com.brirevan.im.core.common.utils.ExceptionUtils;
import com.brirevan.im.core.push.heartbeat.DetectRecord;
import com.brirevan.log.LogUtil;

/**
 * 各个状态的上下文
 */
public class HeartContext implements Event {

    private static final String TAG = LogTag.tag("HeartContext");

    /**
     * Mutable values shared by all states: the network tag that selects the detection record, the
     * platform, and the elapsed-clock time of the next scheduled beat.
     */
    public static class InnerState {

        private static final String DEFAULT_NETWORK_TAG = "Default-1B436B9C65AD2353";

        private String networkTag = DEFAULT_NETWORK_TAG;

        /**
         * Taken from host config; if that yields -1, setPlatform can still set it once later.
         */
        private int platform = PushHostConfig.getPlatForm();

        private long nextHeartTime;

        public int getPlatform() {
            return platform;
        }

        /**
         * 只能被赋值一次，-1 表示无效平台
         */
        public void setPlatform(int platform) {

            // -1 is reported and ignored. The platform can change only from -1 to a valid value. A
            // different valid value is reported and ignored, and the same value changes nothing.
            if (platform == -1) {
                ExceptionUtils.e(TAG,"platform is invalid:" + platform);
                return;
            }

            if (this.platform == -1) {
                this.platform = platform;
            } else if (this.platform != platform) {
                ExceptionUtils.e(TAG,"platform is invalid:" + platform + ", beforePlatform=" + this.platform);
            }
        }

        public void reset() {
            nextHeartTime = 0;
        }

        public String getNetworkTag() {
            return networkTag;
        }

        public void setNetworkTag(String networkTag) {
            // A null or empty tag is ignored and the previous one kept, so getDetectRecord always
            // has a non-empty key.
            if (!(networkTag == null || "".equals(networkTag))) {
                this.networkTag = networkTag;
            }
        }

        public long getNextHeartTime() {
            return nextHeartTime;
        }

        public void setNextHeartTime(long nextHeartTime) {
            this.nextHeartTime = nextHeartTime;
        }
    }

    private final InnerState innerState = new InnerState();
    private HeartBaseState state;

    /**
     * Each state is a single instance reused across switches, and getStateStr identifies states by
     * reference.
     */
    public final IdleState idleState = new IdleState();
    public final ActiveState activeState = new ActiveState();
    public final LowActiveState lowActiveState = new LowActiveState();
    public final AdaptiveState adaptiveState = new AdaptiveState();
    public final StableState stableState = new StableState();

    private Context context;

    private Action action;

    /**
     * 屏蔽低频率心跳态，true表示屏蔽，false表示不屏蔽
     */
    private boolean closeLowActiveState;

    public HeartContext(Context context, Action action) {
        this(context, null, action);
    }

    public HeartContext(Context context, HeartBaseState initState, Action action) {
        // Keeps the application context, which lives as long as the process rather than a single
        // component.
        this.context = context.getApplicationContext();
        if (initState == null) {
            this.state = idleState;
        } else {
            this.state = initState;
        }
        // The context is bound and the action stored before into runs, since a state's into reads
        // both through heartContext.
        this.state.setContext(this);
        this.action = action;
        this.state.into();
    }

    @Override
    public void onBind(Intent mDetectData) {
        this.state.onBind(mDetectData);
    }

    @Override
    public void logined() {
        this.state.logined();
    }

    @Override
    public void screenOn() {
        this.state.screenOn();
    }

    @Override
    public void disconnect(int disconnectedType) {
        this.state.disconnect(disconnectedType);
    }

    @Override
    public void heartbeatResponse(boolean isSuccess) {
        this.state.heartbeatResponse(isSuccess);
    }

    @Override
    public void msgResponse(int msgType) {
        this.state.msgResponse(msgType);
    }

    @Override
    public void msgResponse(int msgType, boolean isSuccess) {
        this.state.msgResponse(msgType, isSuccess);
    }

    @Override
    public void heartbeatRequest() {
        // No heartbeat is sent while idle.
        if (state instanceof IdleState) {
            LogUtil.i(TAG, "IdleState don't heartbeatRequest.");
            return;
        }
        this.state.heartbeatRequest();
    }

    public InnerState getInnerState() {
        return innerState;
    }

    public HeartBaseState getState() {
        return state;
    }

    public String getCurrentStateStr() {
        return getStateStr(state);
    }

    /**
     * Compared by reference; an instance that is not one of the five fields is logged and returned
     * as an "unknown state" string.
     */
    public String getStateStr(HeartBaseState state) {

        if (state == idleState) {
            return IdleState.class.getSimpleName();
        }

        if (state == lowActiveState) {
            return LowActiveState.class.getSimpleName();
        }

        if (state == activeState) {
            return ActiveState.class.getSimpleName();
        }

        if (state == adaptiveState) {
            return AdaptiveState.class.getSimpleName();
        }

        if (state == stableState) {
            return StableState.class.getSimpleName();
        }

        LogUtil.w(TAG, "unknown state: " + state.toString());

        return "unknown state: " + state.toString();
    }

    public void setState(HeartBaseState state) {
        // leave runs on the old state before the swap. If the new state's into calls setState, the
        // nested switch completes before this call returns.
        this.state.leave();
        this.state = state;
        this.state.setContext(this);
        this.state.into();
    }

    public Action getAction() {
        return action;
    }

    public Context getContext() {
        return context;
    }

    public boolean isCloseLowActiveState() {
        return closeLowActiveState;
    }

    public void setCloseLowActiveState(boolean closeLowActiveState) {
        this.closeLowActiveState = closeLowActiveState;
    }

    public DetectRecord getDetectRecord() {
        // The record is looked up on each call with the current tag, so a tag change takes effect
        // on the very next call.
        String networkTag = innerState.getNetworkTag();
        return action.queryDetectRecord(context, networkTag);
    }

    public long getConnectedDuration() {
        return action.getConnectedDuration();
    }
}

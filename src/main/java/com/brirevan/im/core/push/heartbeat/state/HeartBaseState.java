/*
 * Holds the behaviour that all heartbeat states share, which subclasses extend with their own
 * response handling and into/leave steps. A disconnect cancels the alarm and goes to idle.
 * Screen-on forces the active state with an immediate alarm, at most once every three minutes. A
 * failed server message triggers an extra heartbeat from the active state. heartbeatRequest holds
 * a wake lock around the request, passes the result back through HeartContext to whichever state
 * is then current, and broadcasts it inside the app's package.
 */
package com.brirevan.im.core.push.heartbeat.state;

import android.content.Intent;
import android.os.SystemClock;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.bigdata.DAManager;
import com.brirevan.im.core.common.config.PushHostConfig;
import com.brirevan.im.core.common.manager.WakeLockManager;
import com.brirevan.im.core.common.manager.WakeLockType;
import com.brirevan.im.core.common.response.PushResponse;
import com.brirevan.im.core.common.task.Call;
import com.brirevan.im.core.common.task.ResponseCallback;
import com.brirevan.im.core.common.task.TaskResponse;
import com.brirevan.im.core.common.utils.ProcessUtil;
import com.brirevan.im.core.common.utils.ScreenUtil;
import com.brirevan.im.core.push.task.ServerException;
import com.brirevan.log.LogUtil;

public abstract class HeartBaseState implements Event, HeartStateOutReason {

    private static final String TAG = LogTag.tag("HeartBaseState");

    private static final String HEARTBEAT_RESPONSE = "com.brirevan.im.HEARTBEAT_RESPONSE";
    private static final String RESPONSE_SUCCESS = "com.brirevan.im.RESPONSE_SUCCESS";
    private static final String RESPONSE_TIMEOUT = "com.brirevan.im.RESPONSE_TIMEOUT";

    protected HeartContext heartContext;

    protected long intoTime;

    /**
     * Static, so it is shared by every state instance. It holds elapsed-clock time, and 0 means no
     * screen-on heartbeat has been sent yet.
     */
    private static long lastHeartbeatTime = 0;

    /**
     * Static and volatile, so one counter is shared by all states and its writes are visible
     * across threads.
     */
    private static volatile int shortHeartSuccessCount = 0;

    HeartBaseState() {
    }

    void setContext(HeartContext context) {
        this.heartContext = context;
    }

    @Override
    public void onBind(Intent mDetectData) {
        // Both the inner state and the action receive the host platform; InnerState accepts a
        // platform only once.
        heartContext.getInnerState().setPlatform(PushHostConfig.getPlatForm());
        heartContext.getAction().setPlatform(PushHostConfig.getPlatForm());
    }

    protected void increaseShortHeartCount() {
        shortHeartSuccessCount = shortHeartSuccessCount + 1;
    }

    protected void resetShortHeartCount() {
        shortHeartSuccessCount = 0;
    }

    protected boolean isShortHeartCountEnough() {
        return shortHeartSuccessCount >= 3;
    }

    protected int getShortHeartSuccessCount() {
        return shortHeartSuccessCount;
    }

    @Override
    public void disconnect(int disconnectedType) {
        LogUtil.d(TAG, "tcp disconnect,disconnectedType: " + disconnectedType);
        heartContext.getAction().cancelAlarm(heartContext.getContext());
        setState(heartContext.idleState, "out_reason_tcp_disconnect");
    }

    @Override
    public void screenOn() {
        // Throttle example: with the last beat at 1000000 and now at 1150000, the gap of 150000 is
        // within 180000, so nothing is sent.
        if (lastHeartbeatTime != 0
                && SystemClock.elapsedRealtime() - lastHeartbeatTime <= 3 * 60 * 1000) {
            LogUtil.w(TAG, "test heartbeat was sent just now,do not send again in less than 3 minutes");
            return;
        }

        LogUtil.d(TAG, "screen on event happened,send a test heartbeat");

        // Switching first means the immediate alarm carries ActiveState's name. The zero delay
        // with the current time as the deadline requests a wake right away.
        setState(heartContext.activeState, "OUT_REASON_HEART_EXPIRY");
        //即刻唤醒
        heartContext.getAction().alarm(heartContext.getCurrentStateStr(), 0, SystemClock.elapsedRealtime());
        lastHeartbeatTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void logined() {
        //empty:default not duty
    }

    @Override
    public void msgResponse(int messageType, boolean isSuccess) {
        LogUtil.d(TAG, " msgType：" + messageType + " ,isSuccess: " + isSuccess);
        // Only a failed message response tests the link; successful ones change nothing here.
        if (!isSuccess) {
            checkConnectHeartbeat();
        }
    }

    @Override
    public abstract void msgResponse(int messageType);

    @Override
    public abstract void heartbeatResponse(boolean isSuccess);

    @Override
    public void heartbeatRequest() {
        // The wake lock has its own timeout. Each callback releases it only after the result has
        // been handled and broadcast.
        WakeLockManager wakeLockMgr = WakeLockManager.getInstance(heartContext.getContext());
        WakeLockManager.Tag tag = wakeLockMgr.acquire(WakeLockType.HEART_BEAT.name, WakeLockType.HEART_BEAT.timeout);
        heartContext.getAction().heartbeatRequest(new ResponseCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.w(TAG, "heartbeat response failed,current heartbeat state:"
                        + heartContext.getCurrentStateStr() + ",error:" + e);
                DAManager.heartbeatFailed(heartContext.getContext(), heartContext.getCurrentStateStr(),
                        heartContext.getDetectRecord(), heartContext.getConnectedDuration(),
                        e.toString());
                // Routed through heartContext rather than this, because the state may have changed
                // while the request was in flight; the state current at response time handles the
                // result.
                heartContext.heartbeatResponse(false);
                sendHeartbeatResponse(false, e);
                WakeLockManager.getInstance(heartContext.getContext()).release(tag);
            }

            @Override
            public void onResponse(Call call, TaskResponse response) {
                LogUtil.i(TAG, "heartbeat response successfully,current heartbeat state:"
                        + heartContext.getCurrentStateStr());
                heartContext.heartbeatResponse(true);
                sendHeartbeatResponse(true, null);
                WakeLockManager.getInstance(heartContext.getContext()).release(tag);
            }
        });
    }

    /**
     * The broadcast goes only to this app's package. The timeout extra is true only for a
     * ServerException with the TIME_OUT code, and false for success and for other failures.
     */
    private void sendHeartbeatResponse(boolean isSucess, Exception ex) {
        LogUtil.d(TAG, "sendTimeoutBroadcast isSuccess = " + isSucess);
        Intent intent = new Intent(HEARTBEAT_RESPONSE);
        intent.setPackage(heartContext.getContext().getPackageName());
        intent.putExtra(RESPONSE_SUCCESS, isSucess);
        intent.putExtra(RESPONSE_TIMEOUT, false);
        // code 1 marks a timeout
        if (ex instanceof ServerException
                && ((ServerException) ex).getCode() == PushResponse.Code.TIME_OUT) {
            intent.putExtra(RESPONSE_TIMEOUT, true);
        }
        heartContext.getContext().sendBroadcast(intent);
    }

    private void checkConnectHeartbeat() {
        LogUtil.d(TAG, "send a test heartbeat to test connection is available");
        // Switching to active first means the result of the heartbeat below is handled by
        // ActiveState, since the callback routes through heartContext.
        setState(heartContext.activeState, "OUT_REASON_HEART_EXTRA");
        heartbeatRequest();
    }

    /**
     * 进入当前状态
     */
    protected void into() {
        LogUtil.i(TAG, "heartbeat state into:" + this.getClass().getSimpleName());
        // Records the entry time on the elapsed clock; leave sets it back to 0.
        intoTime = SystemClock.elapsedRealtime();
    }

    /**
     * 退当前状态
     */
    protected void leave() {
        LogUtil.i(TAG, "heartbeat state leave:" + this.getClass().getSimpleName());
        intoTime = 0;
    }

    /**
     * 设置状态
     *
     * @param targetState 目标状态
     * @param reason      切换原因
     */
    protected void setState(HeartBaseState targetState, String reason) {
        LogUtil.i(TAG, "chang heart state,from " + heartContext.getCurrentStateStr() + "to" + heartContext.getStateStr(targetState) + "，reason:" + reason);
        // HeartContext.setState runs leave on the old state and into on the new one, and an into
        // may switch again at once, for example AdaptiveState to StableState.
        heartContext.setState(targetState);
    }

    boolean isAppActive() {
        boolean isForeground = ProcessUtil.isForeground(heartContext.getContext());
        boolean isBrightScreen  = ScreenUtil.isScreenOn(heartContext.getContext());

        LogUtil.i(TAG, "check app is Active，isForeground：" + isForeground + "，isBrightScreen：" + isBrightScreen);

        // The app counts as active only when it is in the foreground and the screen is on.
        return isForeground && isBrightScreen;
    }


}

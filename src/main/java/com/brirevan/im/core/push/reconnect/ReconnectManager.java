/*
 * Picks the delay before the next reconnect attempt and schedules it as task 101 on the
 * SchedulerManager. dealReconnectPrepare takes a disconnect reason. It first clears the backoff
 * tags when the last connection was stable or the last attempt was long ago, then chooses a mode
 * and a delay. dealReconnectReal records the attempt time and advances the tag of whichever mode
 * prepare chose last, so each failure pushes the next delay one step up. Each tag indexes a
 * per-platform table in seconds (watch for platform 8, phone table otherwise), and the result is
 * clamped between a minimum and a reason-specific maximum.
 */
package com.brirevan.im.core.push.reconnect;

import android.os.SystemClock;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.bigdata.DAManager;
import com.brirevan.im.core.common.scheduler.BaseSchedulerAction;
import com.brirevan.im.core.common.scheduler.SchedulerManager;
import com.brirevan.im.core.common.utils.TimeFormatUtil;
import com.brirevan.im.core.push.connection.Connection;
import com.brirevan.im.core.push.connection.TCPConnection;
import com.brirevan.log.LogUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>
 * <ul>
 *     再接続間隔の時間を管理する機能として担当。
 * </ul>
 * </p>
 */
public class ReconnectManager {

    private static final String TAG = LogTag.tag("ReconnectManager");

    /**
     * Screen-on windows during which a recent attempt suppresses a new one: 60 s on phone, 3 min
     * elsewhere.
     */
    private static final long PERIOD_SCREEN_ON_PHONE = 60 * 1000;
    private static final long PERIOD_SCREEN_ON = 3 * 60 * 1000;
    private static final long PERIOD_NET_ON_MAX = 3 * 60 * 1000;
    private static final long PERIOD_NET_ERROR_MAX = 10 * 60 * 1000;
    private static final long PERIOD_MIN = 5 * 1000;
    private static final long PERIOD_NET_CONN_FAILED = 20 * 60 * 1000;
    private static final long PERIOD_STABLE_TCP = 6 * 60 * 1000; // connected for longer than this, reset all period tags
    private static final long PERIOD_TLV_ERROR_MAX = 20 * 60 * 1000;

    /**
     * tlvErrorPeriodTag starts at -4, so the first four TLV-error reconnects use PERIOD_MIN before
     * the table is reached (-4, -3, -2, -1, then 0).
     */
    private static final int TLV_JUST_SWITCH_DOMAIN_COUNT = 4;

    /**
     * Backoff steps in seconds, indexed by a period tag: 5 s up to 32 min on the watch.
     */
    private static final int[] PERIOD_WATCH = {5, 30, 1 * 60, 2 * 60, 4 * 60, 8 * 60, 16 * 60, 32 * 60};
    /**
     * Phone steps: 5 s, then doubling from 6 s to 1536 s (25.6 min).
     */
    private static final int[] PERIOD_PHONE = {5, 6, 12, 24, 48, 96, 192, 384, 768, 1536};

    /**
     * Reason codes accepted by dealReconnectPrepare in addition to Connection's codes.
     */
    public static final int RECONNECT_REASON_SCREEN_ON = -1;
    public static final int RECONNECT_REASON_CONNECT_FAIL = -2;
    public static final int RECONNECT_REASON_NET_ON = -3;

    /**
     * The mode tells dealReconnectReal which tag to advance; NOW advances none.
     */
    private static final int RECONNECT_MODE_NOW = 0;
    private static final int RECONNECT_MODE_NET_ERROR = 1;
    private static final int RECONNECT_MODE_NET_ON = 2;
    private static final int RECONNECT_MODE_TLV_ERROR = 3;

    private volatile int currentReconnectMode = RECONNECT_MODE_NOW;
    private AtomicInteger netErrorPeriodTag = new AtomicInteger(0);
    private AtomicInteger netOnPeriodTag = new AtomicInteger(0);
    private AtomicInteger tlvErrorPeriodTag = new AtomicInteger(0);
    /**
     * Filled lazily by getPeriodMaxTag; 0 means not yet computed.
     */
    private int periodTagMax;
    private int platform;

    /**
     * Static, so shared by every instance. It starts at 0, so the first checkConnect after more
     * than 22 min of uptime sees a large gap and resets the tags.
     */
    private static long connectRealTime;

    private TCPConnection tcpConnection;

    private BaseSchedulerAction connectSchedulerAction;

    private SchedulerManager schedulerManager;

    public ReconnectManager(Connection connection, BaseSchedulerAction connectSchedulerAction,
            SchedulerManager schedulerManager) {
        // The connection must be a TCPConnection, or this cast throws.
        this.tcpConnection = (TCPConnection)connection;
        this.tlvErrorPeriodTag.set(-(TLV_JUST_SWITCH_DOMAIN_COUNT - 0));
        this.connectSchedulerAction = connectSchedulerAction;
        this.schedulerManager = schedulerManager;
    }

    /**
     * Also forwarded to the scheduler. The platform picks the table and the tag maximum.
     */
    public void setPlatform(int platform) {
        this.platform = platform;
        schedulerManager.setPlatform(platform);
    }

    public void dealReconnectPrepare(int reason) {
        LogUtil.i(TAG, "prepare reconnect, reason: " + reason);

        // Runs before the switch so that tags reset here already shorten the delay computed for
        // this reason.
        checkConnect(reason);

        DAManager.reconnectPrepare(reason);

        // CLOSE and unknown reasons schedule nothing and leave currentReconnectMode unchanged.
        switch (reason) {
            case RECONNECT_REASON_CONNECT_FAIL:
                reconnectForNetError(reason);
                break;

            case RECONNECT_REASON_SCREEN_ON:
                reconnectForScreenOn();
                break;

            case RECONNECT_REASON_NET_ON:
                reconnectForNetOn();
                break;

            case Connection.NETWORK_ERROR:
                reconnectForNetError(reason);
                break;

            // A normal heartbeat timeout retries after a fixed 5 s without touching any tag.
            case Connection.NORMAL_HEARTBEAT_TIMEOUT:
                reconnectNow();
                break;

            case Connection.EXTRA_HEARTBEAT_TIMEOUT:
                reconnectForNetError(reason);
                break;

            case Connection.TLV_PARSE_ERROR:
                reconnectForTLVError();
                break;

            case Connection.CLOSE:
                LogUtil.i(TAG, "close tcp by myself.");
                break;

            default:
                break;
        }
    }

    /**
     * The stamp set here feeds the screen-on window and the 22-minute reset in checkConnect.
     */
    public void dealReconnectReal() {
        connectRealTime = SystemClock.elapsedRealtime();
        LogUtil.i(TAG, "reconnect real, currentReconnectMode: "
                + currentReconnectMode + " connectRealTime: " + connectRealTime);

        switch (currentReconnectMode) {
            case RECONNECT_MODE_NET_ERROR:
                increaseNetErrorPeriodTag();
                break;

            case RECONNECT_MODE_NET_ON:
                increaseNetOnPeriodTag();
                break;

            case RECONNECT_MODE_TLV_ERROR:
                increaseTlvErrorPeriodTag();
                break;

            case RECONNECT_MODE_NOW:
                break;

            default:
                break;
        }
    }

    public void cancelReconnect() {
        LogUtil.d(TAG, "cancel conn task");
        // 101 is the task id also used by resetReconnectAlarm and queried in reconnectForNetOn.
        schedulerManager.cancel(101);
    }

    private void reconnectNow() {
        resetReconnectAlarm(PERIOD_MIN);
        currentReconnectMode = RECONNECT_MODE_NOW;
        LogUtil.i(TAG, "reconnect after " + PERIOD_MIN + "ms, "
                + "currentReconnectMode：" + currentReconnectMode);
    }

    /**
     * Example on a phone: an attempt 40 s ago is under the 60 s window, so nothing is scheduled;
     * 70 s ago schedules a retry in 5 s.
     */
    private void reconnectForScreenOn() {
        long period = PERIOD_SCREEN_ON;
        // platform 1: phone
        if (platform == 1) {
            period = PERIOD_SCREEN_ON_PHONE;
        }
        if (SystemClock.elapsedRealtime() - connectRealTime < period) {
            LogUtil.d(TAG, "do nothing when last connect real < " + period);
        } else {
            resetReconnectAlarm(PERIOD_MIN);
            currentReconnectMode = RECONNECT_MODE_NOW;
            LogUtil.i(TAG, "reconnect after " + PERIOD_MIN + "ms, "
                    + "currentReconnectMode：" + currentReconnectMode);
        }
    }

    /**
     * A connect failure is capped at 20 min with the tag left alone. Other errors are capped at 10
     * min with clampTag. Phone example: tag 9 gives 1536 s, which is cut to 600 s, and the tag
     * drops back to 8.
     */
    private void reconnectForNetError(int reason){
        long period;
        if (reason == RECONNECT_REASON_CONNECT_FAIL) {
            period = computeReconnectTime(netErrorPeriodTag,
                    PERIOD_NET_CONN_FAILED, PERIOD_MIN, false);
        } else {
            period = computeReconnectTime(netErrorPeriodTag,
                    PERIOD_NET_ERROR_MAX, PERIOD_MIN, true);
        }
        resetReconnectAlarm(period);
        currentReconnectMode = RECONNECT_MODE_NET_ERROR;
        LogUtil.i(TAG, "reconnect after " + period + "ms, "
                + "reason:" + reason + " ,currentReconnectMode" + "："
                + currentReconnectMode);
    }

    private void reconnectForTLVError(){
        long period = computeReconnectTime(tlvErrorPeriodTag,
                PERIOD_TLV_ERROR_MAX, PERIOD_MIN, false);

        resetReconnectAlarm(period);
        currentReconnectMode = RECONNECT_MODE_TLV_ERROR;
        LogUtil.i(TAG, "reconnect after " + period + "ms, currentReconnectMode："
                + currentReconnectMode);
    }

    /**
     * An already pending task 101 is kept if it fires sooner than the new delay. Example: 4 s left
     * and 6 s computed keeps it. A non-positive remaining time counts as nothing pending.
     */
    private void reconnectForNetOn() {
        long lastAlarmPeriod = schedulerManager.schedulerCurrentPeriodTime(101);
        long period = computeReconnectTime(netOnPeriodTag,
                PERIOD_NET_ON_MAX, PERIOD_MIN, false);
        if (lastAlarmPeriod > 0 && lastAlarmPeriod < period) {
            LogUtil.d(TAG, "do nothing when currentPeriodTime "
                    + "lastAlarmPeriod < period , lastAlarmPeriod: "
                    + lastAlarmPeriod + " , period: " + period);
        } else {
            resetReconnectAlarm(period);
            currentReconnectMode = RECONNECT_MODE_NET_ON;
            LogUtil.i(TAG, "reconnect after " + period + "ms, "
                    + "currentReconnectMode：" + currentReconnectMode);
        }
    }

    /**
     * The scheduler gets only the relative period; triggerAtMillis is used for reporting and
     * logging.
     */
    private void resetReconnectAlarm(long period) {
        long triggerAtMillis = SystemClock.elapsedRealtime() + period;
        DAManager.connectAlarmSet(period, triggerAtMillis);
        LogUtil.i(TAG, "start an reconnect scheduler task，period："
                + period + "，triggerAtMillis：" + triggerAtMillis);
        schedulerManager.schedule(period, 101, connectSchedulerAction);
    }

    /**
     * 按平台梯度表根据 periodTag 取重连间隔：
     *      1. periodTag 小于 0 时直接返回 minPeriod；
     *      2. periodTag 超出梯度表时置于表末；
     *      3. 间隔超过 maxPeriod 时取 maxPeriod，clampTag 为 true 时将 periodTag 回退（手表 6，手机 8）；
     *      4. 间隔不小于 minPeriod。
     */
    private long computeReconnectTime(AtomicInteger periodTag,
            Long maxPeriod, Long minPeriod, Boolean clampTag) {
        // A negative tag only occurs during the TLV warm-up and yields the minimum.
        if (periodTag.get() < 0) {
            return minPeriod;
        }

        long period = 0;
        // platform 8: watch, 1: phone
        if (platform == 8) {
            if (periodTag.get() > PERIOD_WATCH.length - 1) {
                LogUtil.e(TAG, "period tag :" + periodTag.get());
                periodTag.set(PERIOD_WATCH.length - 1);
            }
            period = PERIOD_WATCH[periodTag.get()] * 1000L;
        } else {
            if (periodTag.get() > PERIOD_PHONE.length - 1) {
                LogUtil.e(TAG, "period tag :" + periodTag.get());
                periodTag.set(PERIOD_PHONE.length - 1);
            }
            period = PERIOD_PHONE[periodTag.get()] * 1000L;
        }

        // Only the watch (platform 8) and phone (platform 1) pull the tag back, and only when
        // clampTag is set.
        if (period > maxPeriod) {
            period = maxPeriod;
            if (clampTag && platform == 8 && periodTag.get() > 6) {
                periodTag.set(6);
                LogUtil.i(TAG, "tag back to 6 on watch.");
            } else if (clampTag && platform == 1 && periodTag.get() > 8) {
                periodTag.set(8);
                LogUtil.i(TAG, "tag back to 8 on phone.");
            }
        }

        // The minimum clamp matters only if a table step is below minPeriod.
        if (period < minPeriod) {
            period = minPeriod;
        }
        LogUtil.i(TAG, "reconnect task period is [" + TimeFormatUtil.format(period) + "]");
        return period;
    }

    /**
     * The tags reset after a connection that lasted over 6 min (this check is skipped on a connect
     * failure) or when the last attempt was over 1,320,000 ms (22 min) ago.
     */
    private void checkConnect(int reason) {
        if (reason != RECONNECT_REASON_CONNECT_FAIL
                && tcpConnection.getConnectedDuration() > PERIOD_STABLE_TCP) {
            resetPeriodTag();
            LogUtil.i(TAG, "last connected time is >" + PERIOD_STABLE_TCP
                    + "ms , just reset all period tag and reconnect.");
        }

        LogUtil.d(TAG, " connectRealTime: " + connectRealTime);
        long dis = SystemClock.elapsedRealtime() - connectRealTime;
        if (dis > 1320000L) {
            resetPeriodTag();
            LogUtil.i(TAG, "last connect is " + dis
                    + "ms ago, just reset all period tag and reconnect.");
        }
    }

    /**
     * Restores the constructor's values, including the TLV warm-up of -4.
     */
    private void resetPeriodTag() {
        if(netErrorPeriodTag.get() != 0) {
            netErrorPeriodTag.set(0);
        }

        if (netOnPeriodTag.get() != 0) {
            netOnPeriodTag.set(0);
        }

        if (tlvErrorPeriodTag.get() != -(TLV_JUST_SWITCH_DOMAIN_COUNT - 0)) {
            tlvErrorPeriodTag.set(-(TLV_JUST_SWITCH_DOMAIN_COUNT - 0));
        }
    }

    /**
     * The check allows an increment while the tag is at most the maximum, so the tag can reach
     * max+1. Phone example: 9 becomes 10, and computeReconnectTime then sets it back to the last
     * index, 9.
     */
    private void increaseNetErrorPeriodTag() {
        if (netErrorPeriodTag.get() <= getPeriodMaxTag()) {
            int increase = netErrorPeriodTag.incrementAndGet();
            LogUtil.i(TAG, "increase connect period net error tag:" + increase);
        }
    }

    private void increaseNetOnPeriodTag() {
        if (netOnPeriodTag.get() <= getPeriodMaxTag()) {
            int increase = netOnPeriodTag.incrementAndGet();
            LogUtil.i(TAG, "increase connect period net on tag:" + increase);
        }
    }

    private void increaseTlvErrorPeriodTag() {
        if (tlvErrorPeriodTag.get() <= getPeriodMaxTag()) {
            int increase = tlvErrorPeriodTag.incrementAndGet();
            LogUtil.i(TAG, "increase connect period tlv error tag:" + increase);
        }
    }

    /**
     * Gives 7 for the watch and 9 for the phone. An unknown platform gives 0, which is never
     * cached, so it is recomputed on each call and the tags stop growing at 1.
     */
    private int getPeriodMaxTag() {
        if (periodTagMax > 0) {
            return periodTagMax;
        } else {
            int max = 0;
            if (platform == 8) {
                max = PERIOD_WATCH.length - 1;
            } else if (platform == 1) {
                max = PERIOD_PHONE.length - 1;
            } else {
                LogUtil.e(TAG, " platform error: " + platform);
            }
            periodTagMax = max;
            LogUtil.i(TAG, "periodTagMax: " + max);
            return max;
        }
    }
}

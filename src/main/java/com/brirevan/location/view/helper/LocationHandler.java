/*
 * A Handler tied to LocationMainFragment through a WeakReference; it turns queued message ids into
 * calls on the fragment. These calls cover failure reporting, showing the last location, server
 * requests for position and motion state, marker updates, the auto-locate and location-time
 * timers, and the chain from locate success to the indoor-map dialog and the locate-type bubble.
 * Sender helpers pick each id's delay: 500 ms, 3000 ms, a caller-given value or a
 * LocationFinalParams duration. Two removal helpers cancel pending locate work, one of them
 * sparing the timeout. Two flags make restarting a timer replace its pending message instead of
 * stacking a second one.
 */
package com.brirevan.location.view.helper;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import com.brirevan.component.api.location.LocationFinalParams;
import com.brirevan.location.R;
import com.brirevan.location.view.presenter.impl.WatchLocatePresenterImpl;
import com.brirevan.location.view.view.impl.LocationMainFragment;
import com.brirevan.log.LogUtil;

import java.lang.ref.WeakReference;

/**
 * Description :定位页handler
 *
 */

public class LocationHandler extends Handler {

    /**
     * Has the same value, 15, as MSG_TIMEOUT_TWO_MINUTE, so a message sent with it is handled as
     * the timeout.
     */
    public static final int REQUEST_TIMEOUT_TWO_MINUTE = 15;

    private final static String TAG = "com.brirevan.location.view.helper.LocationHandler";

    /**
     * No case in handleMessage matches 0, so this id only reaches the default branch and is
     * logged.
     */
    public static final int MSG_INIT = 0;

    /**
     * 1 处理定位失败
     */
    public static final int MSG_DEAL_LOCATE_FAILED = 1;

    /**
     * 1 处理定位失败
     */
    public static final int MSG_DEAL_LOCATE_FAILED_ALT = 1;

    /**
     * 2 显示定位点信息
     */
    public static final int MSG_SHOW_LOCATION_INFO = 2;

    /**
     * 3 从服务器端请求记录
     */
    public static final int MSG_REQUEST_LAST_POSITION = 3;

    /**
     * 4 从服务器端请求最后的运动状态
     */
    public static final int MSG_REQUEST_LAST_STATE = 4;

    /**
     * 5 显示运动状态
     */
    public static final int MSG_SHOW_MOTION_STATE = 5;

    /**
     * 6 设置主marker到顶部
     */
    public static final int MSG_SET_MARKER_TO_TOP = 6;

    /**
     * 7 更新Marker
     */
    public static final int MSG_UPDATE_MARKER = 7;

    /**
     * 8 更新定位时间
     */
    public static final int MSG_UPDATE_LOCATION_TIME = 8;

    /**
     * 9 开始定时计时器
     */
    public static final int MSG_MOTION_TIMER = 9;

    /**
     * 10 显示定位成功后的处理
     */
    public static final int MSG_SHOW_LOCATE_SUCCESS = 10;

    /**
     * 11 定位成功->进行室内定位dialog
     */
    public static final int MSG_LOCATE_SUCCESS_DELAY = 11;

    /**
     * 12 进行室内定位dialog->进行定位方式描述
     */
    public static final int MSG_FINISH_LOCATE = 12;

    /**
     * 13 显示定位方式提示栏
     */
    public static final int MSG_SHOW_LOCATE_TYPE_BUBBLE = 13;

    /**
     * 14 开启室内定位按钮可以使用
     */
    public static final int MSG_ENABLE_LOCATE = 14;

    /**
     * Handled as a failure of type 1 with code 16. removeAllPendingRequests cancels it, but
     * removeLocateRequests leaves it pending.
     */
    public static final int MSG_TIMEOUT_TWO_MINUTE = 15;

    public static final int MSG_DELAYED_REFRESH = 16;

    /**
     * Shares the value 16 with MSG_DELAYED_REFRESH, so both ids show the last location info and
     * removing either removes both.
     */
    public static final int MSG_DELAYED_REFRESH_ALT = 16;

    /**
     * No case handles 26, so such a message is only logged as unknown.
     */
    public static final int MSG_EXTRA_26 = 26;

    /**
     * Set on the first sendTimerMessage(MSG_MOTION_TIMER) and never cleared in this class. Every
     * later call therefore takes the replace path, removing the pending message before posting.
     */
    private boolean motionTimerRunning  = false;
    /**
     * 手表更新定位时间
     */
    private boolean updateTimerRunning = false;

    /**
     * Because the reference is weak, a delayed message does not keep the fragment alive; once the
     * fragment is collected, handleMessage returns without acting.
     */
    private WeakReference<LocationMainFragment> weakReference = null;
    /**
     * Captured at construction and refilled from the fragment in handleMessage when null;
     * describeMessage needs it to read its strings.
     */
    private Context context;

    /**
     * The fragment must be non-null. getContext may still be null if the fragment is not yet
     * attached, which the later refill covers.
     */
    public LocationHandler(LocationMainFragment locationMainFragment) {
        context = locationMainFragment.getContext();
        weakReference = new WeakReference<>(locationMainFragment);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg != null && weakReference != null){
            LocationMainFragment locationMainFragment = weakReference.get();
            if(locationMainFragment == null){
                return;
            }
            if(context == null){
                context = locationMainFragment.getContext();
            }
            int errorCode;
            int type;
            int what = msg.what;
            // describeMessage reads string resources for every message handled, only to build this
            // log line.
            LogUtil.i(TAG, "Message what -->>"+ describeMessage(what));
            switch (what) {
                case MSG_DEAL_LOCATE_FAILED://处理定位失败
                    // String.valueOf turns a missing obj into the text "null", not a null
                    // reference.
                    String watchId = String.valueOf(msg.obj);
                    // Only the type differs between the branches: 0 when the presenter status is
                    // LOCATE_STATE_SEND, 1 otherwise. errorCode is 15 either way.
                    if (locationMainFragment.locationFunction.statusCode == WatchLocatePresenterImpl.LOCATE_STATE_SEND) {
                        type = 0;
                        errorCode = 15;
                    } else {
                        type = 1;
                        errorCode = 15;
                    }
                    locationMainFragment.dealLocationFailed(watchId, type, errorCode);
                    break;
                case MSG_SHOW_LOCATION_INFO://显示定位点信息
                    locationMainFragment.showLastLocationInfo();
                    break;
                case MSG_REQUEST_LAST_POSITION://从服务器端请求记录
                    locationMainFragment.requestLastPosition(String.valueOf(msg.obj));
                    break;
                case MSG_REQUEST_LAST_STATE://从服务器端请求最后的运动状态
                    locationMainFragment.requestLastMotionState();
                    break;
                case MSG_SHOW_MOTION_STATE://显示运动状态
                    locationMainFragment.showMarkerMotionState();
                    break;
                case MSG_SET_MARKER_TO_TOP://设置主marker到顶部
                    locationMainFragment.locationFunction.setMainMarkerToTop();
                    break;
                case MSG_UPDATE_MARKER://更新Marker
                    String currentWatchId = String.valueOf(msg.obj);
                    locationMainFragment.locationFunction.refreshWatchMarker(currentWatchId);
                    break;
                case MSG_UPDATE_LOCATION_TIME://更新定位时间
                    locationMainFragment.refreshTimeIfReady();
                       break;
                case MSG_MOTION_TIMER:
                    locationMainFragment.startAutoLocate();
                    break;
                case MSG_SHOW_LOCATE_SUCCESS:
                    locationMainFragment.afterShowLocateSuccess();
                    break;
                case MSG_LOCATE_SUCCESS_DELAY:
                    // 定位成功->进行室内定位dialog
                    locationMainFragment.showInnerMapSwitchDialog();
                    break;
                case MSG_FINISH_LOCATE:
                    //进行室内定位dialog->进行定位方式描述
                    locationMainFragment.openLocateTypeDesc();
                    break;
                case MSG_SHOW_LOCATE_TYPE_BUBBLE:
                    locationMainFragment.locateTypeBubble.startEnterAnimation();
                    break;
                case MSG_ENABLE_LOCATE: //开启室内定位按钮可以使用
                    // The inner-map preference is written before the flag is set and before
                    // experienceInnerMap and updateInnerMapTip run.
                    locationMainFragment.sharedController.setInnerMapOpen(true);
                    locationMainFragment.indoorMapEnabled = true;
                    locationMainFragment.experienceInnerMap();
                    locationMainFragment.updateInnerMapTip();
                    break;
                case MSG_TIMEOUT_TWO_MINUTE:
                    String locateWatchId = String.valueOf(msg.obj);
                    locationMainFragment.dealLocationFailed(locateWatchId, 1, 16);
                    break;
                case MSG_DELAYED_REFRESH:
                    locationMainFragment.showLastLocationInfo();
                    break;
                default:
                    LogUtil.v(TAG, "Unknown message`s what...");
                    break;
            }
        }
    }

    /**
     * 取消更新定位时间
     */
    public void cancelUpdateLocationTime() {
        // Only the pending time update is removed; updateTimerRunning stays true, so the next
        // sendTimerMessage takes the replace path.
        removeMessages(LocationHandler.MSG_UPDATE_LOCATION_TIME);
    }


    /**
     * delay is in milliseconds.
     */
    public void sendMessageDelay(int what, int delay, String watchID) {
        // obtainMessage(what) already sets what. obj carries the watch id, which handleMessage
        // reads back with String.valueOf.
        Message message = obtainMessage(what);
        message.what = what;
        message.obj = watchID;
        sendMessageDelayed(message, delay);
    }

    public void sendEmptyDelayed(int what, long delayMillis) {
        sendEmptyMessageDelayed(what, delayMillis);
    }

    /**
     * Only MSG_SET_MARKER_TO_TOP is posted, 500 ms later; any other id is ignored. The watch id is
     * attached but not read by that case in handleMessage.
     */
    public void sendMarkerMessage(int what, String watchId) {
        switch (what) {
            case LocationHandler.MSG_SET_MARKER_TO_TOP:
                Message updateMessage = obtainMessage();
                updateMessage.what = LocationHandler.MSG_SET_MARKER_TO_TOP;
                updateMessage.obj = watchId;
                sendMessageDelayed(updateMessage, 500L);
                break;
            default:
                break;
        }
    }

    /**
     * MSG_UPDATE_LOCATION_TIME waits the LocationFinalParams duration, MSG_ENABLE_LOCATE is posted
     * at once, and MSG_SHOW_LOCATE_TYPE_BUBBLE waits 3000 ms. Nothing is removed first, so
     * repeated calls queue duplicates. For other ids the obtained message is never sent.
     */
    public void sendDelayedMessage(int what) {
        Message message = obtainMessage(what);
        switch (what) {
            case MSG_UPDATE_LOCATION_TIME:
                sendMessageDelayed(message, LocationFinalParams.LOCATION_DURATION.UPDATE_LOCATION_TIME_DURATION);
                break;

            case MSG_ENABLE_LOCATE:
                sendMessage(message);
                break;

            case MSG_SHOW_LOCATE_TYPE_BUBBLE:
                sendMessageDelayed(message, 3000L);
                break;

            default:
                break;
        }
    }

    /**
     * Only MSG_MOTION_TIMER and MSG_UPDATE_LOCATION_TIME assign a message and a delay, so callers
     * pass one of these. The first call for a timer posts a fresh message and sets its flag. Later
     * calls remove any pending copy before posting, which keeps at most one copy of that id
     * queued.
     */
    public void sendTimerMessage(int what) {
        Message message = null;
        long time = 0;
        switch (what) {
            case MSG_MOTION_TIMER:
                time = LocationFinalParams.LOCATION_DURATION.AUTO_LOCATE_DURATION;
                if (motionTimerRunning) {
                    message = obtainMessage(what);
                    if (message == null) {
                        message = Message.obtain();
                    }
                    // The message obtained above is not in the queue yet, so removeMessages only
                    // clears the earlier pending copies, not the one about to be sent.
                    removeMessages(what);
                } else {
                    message = Message.obtain();
                    motionTimerRunning = true;
                }
                break;
            case MSG_UPDATE_LOCATION_TIME:
                time = LocationFinalParams.LOCATION_DURATION.UPDATE_LOCATION_TIME_DURATION;
                if (updateTimerRunning) {
                    message = obtainMessage(what);
                    if (message == null) {
                        message = Message.obtain();
                    }
                    removeMessages(what);
                } else {
                    message = Message.obtain();
                    updateTimerRunning = true;
                }
                break;
            default:
                break;
        }
        // what is set explicitly because Message.obtain() on the else path does not set it.
        message.what = what;
        sendMessageDelayed(message, time);
    }

    /**
     * Removing before re-posting restarts the 3000 ms window, so several quick successes open the
     * indoor-map dialog once, 3 s after the last of them.
     */
    public void restartLocateSuccessTimer(){
        removeMessages(LocationHandler.MSG_LOCATE_SUCCESS_DELAY);
        sendEmptyMessageDelayed(MSG_LOCATE_SUCCESS_DELAY,3000L);
    }

    /**
     * 移除所有的等待任务
     */
    public void removeAllPendingRequests() {
        // This also cancels the timeout. The timers, marker, bubble and indoor-map messages are
        // left pending.
        removeMessages(LocationHandler.MSG_DEAL_LOCATE_FAILED);
        removeMessages(LocationHandler.MSG_SHOW_LOCATION_INFO);
        removeMessages(LocationHandler.MSG_REQUEST_LAST_POSITION);
        removeMessages(LocationHandler.MSG_REQUEST_LAST_STATE);
        removeMessages(LocationHandler.MSG_SHOW_MOTION_STATE);
        removeMessages(LocationHandler.MSG_SHOW_LOCATE_SUCCESS);
        removeMessages(MSG_TIMEOUT_TWO_MINUTE);
    }

    /**
     * 移除等待任务(不含超时消息)
     */
    public void removeLocateRequests() {
        // Cancels the same ids as removeAllPendingRequests except MSG_TIMEOUT_TWO_MINUTE, so a
        // pending timeout can still report failure.
        removeMessages(LocationHandler.MSG_DEAL_LOCATE_FAILED);
        removeMessages(LocationHandler.MSG_SHOW_LOCATION_INFO);
        removeMessages(LocationHandler.MSG_REQUEST_LAST_POSITION);
        removeMessages(LocationHandler.MSG_REQUEST_LAST_STATE);
        removeMessages(LocationHandler.MSG_SHOW_MOTION_STATE);
        removeMessages(LocationHandler.MSG_SHOW_LOCATE_SUCCESS);
    }

    /**
     * 输出消息说明
     *
     * @param messageId 消息id
     * @return 消息说明
     */
    public String describeMessage(int messageId) {
        // A null context gives fixed English text without touching resources. Ids without a string
        // of their own, such as MSG_MOTION_TIMER, give the unknown text followed by "-->>" and the
        // number.
        String msg = "";
        if(context == null){
            msg = "context is null !!!";
            return  msg;
        }
        Resources resources = context.getResources();
        switch (messageId) {
            case MSG_DEAL_LOCATE_FAILED:
                msg = resources.getString(R.string.location_main_deal_locate_failed);
                break;
            case MSG_SHOW_LOCATION_INFO:
                msg = resources.getString(R.string.location_main_immediate_show_location_info);
                break;
            case MSG_REQUEST_LAST_POSITION:
                msg = resources.getString(R.string.location_main_request_last_position_from_server);
                break;
            case MSG_REQUEST_LAST_STATE:
                msg = resources.getString(R.string.location_main_request_last_state_from_server);
                break;
            case MSG_SHOW_MOTION_STATE:
                msg = resources.getString(R.string.location_main_show_motion_state_after_waiting_animation);
                break;
            case MSG_SET_MARKER_TO_TOP:
                msg = resources.getString(R.string.location_main_set_main_marker_to_top);
                break;
            case MSG_UPDATE_LOCATION_TIME:
                msg = resources.getString(R.string.location_main_update_location_time_timer);
                break;
            case MSG_TIMEOUT_TWO_MINUTE:
                msg = resources.getString(R.string.location_timeout_over_two_minute);
                break;
            default:
                msg = resources.getString(R.string.location_main_unknown_handler_type) + "-->>" + messageId;
                break;
        }
        return msg;
    }

    public void removeMessagesByWhat(int what){
        removeMessages(what);
    }

}

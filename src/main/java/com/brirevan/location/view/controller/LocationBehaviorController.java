/*
 * Collects analytics events for the location screens and sends each one through
 * BehaviorUtil.countEvent under a single category, stamped with the current formatted time. Static
 * maps keyed by uid or by record create time hold state across one location request.
 * recordRequestTime stores the send time, markFromPush and markMotionPush record whether a
 * location or motion record arrived by push, and putExtraData attaches extra fields.
 * countSuccessResult and countFailedResult read all of this to build one result event per uid, and
 * uploadedByUid stops a second one. Callers should set locateStartTime before a result is counted,
 * because both result methods subtract it from the current time.
 */
package com.brirevan.location.view.controller;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.common.util.TimeFormatUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.LocationFinalParams;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.location.R;
import com.brirevan.location.bean.NetLocation;
import com.brirevan.location.view.abs.ABSLocationFunction;
import com.brirevan.location.view.helper.LocationFunctionHelper;
import com.brirevan.location.view.listener.LocationFunListener;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.watch.util.UUIDUtil;

import java.util.HashMap;

public class LocationBehaviorController implements LocationFunListener.ClearAllDataListener {

    private static final String TAG = "LocationBehaviorController";
    /**
     * Category argument passed to every countEvent call in this class.
     */
    private static final String CATEGORY_LOCATION = "定位";

    /**
     * Behavior id shared by the success and failure result events, so both kinds land under one
     * event name.
     */
    public static final String LOCATION_RESULT = "location_result";
    static final String FAIL_DATA_GAODE = "fail_data_gaode";
    private static final String SUCCESS_SERVER_HAS_NEW_LOCATION = "success_server_has_newLocation";
    private static final String SUCCESS_LOCATION_PUSH = "success_location_push";
    public static final String LOCATION_TAP_MOTION = "location_tap_motion";
    public static final String MOTION_STATE_FAIL_TRIGGERING = "MotionStateFail_Triggering";
    private static final String OVERTIME_SERVER_LOCATION_FAIL = "overtime_server_location_fail";
    private static final String OVERTIME_WATCH = "overtime_watch";
    public static final String LOCATION_SEND = "location_send";
    public static final String LOCATION_SEND_BEGIN = "location_send_begin";
    private static final String LOCATION_TAP_MORE_WATCH_OUTBORDER_TAP = "location_tap_moreWatchOutborderTap";
    private static final String MAP_ZOOM_IN = "map_zoom_in";
    private static final String MAP_ZOOM_OUT = "map_zoom_out";
    private static final String LOCATION_UPDATE = "location_update";
    public static final String LOCATION_UPDATE_TAB = "location_update_tab";
    private static final String LOCATION_CHANGE_TYPE = "location_change_type";
    private static final String LOCATION_TAP_INFORMATION = "location_tap_information";
    private static final String LOCATION_FIND_CHILD = "location_find_child";
    public static final String SMS_POSITION_ENTRANCE = "SmsPosition_Entrance";
    public static final String LOCATION_CLICK_USUAL_ADDRESS = "Location_ClickUsualAddress";
    public static final String USUAL_ADDRESS_CLICK_NAVIGATION_ADD = "UsualAddress_ClickNavigationAdd";
    public static final String USUAL_ADDRESS_SELECT_HOME = "UsualAddress_SelectHome";
    public static final String USUAL_ADDRESS_SELECT_SCHOOL = "UsualAddress_SelectSchool";
    public static final String SMS_POSITION_SEND = "SmsPosition_Send";


    public static final String POSITION_RECTIFICATION_ENTRANCE = "PositionRectification_Entrance";
    public static final String POSITION_RECTIFICATION_NOW = "PositionRectification_Now";
    private static final String OVERTIME_SERVER_MOTION_FAIL = "overtime_server_motion_fail";
    public static final String OVERTIME_LOCATION_PUSH = "overtime_location_push";
    public static final String LOCATION_FAIL_DETAIL = "location_fail_detail";
    public static final String LOCATION_FAIL_SEE = "LocationFail_See";
    public static final String LOCATION_NAVIGATION_ERROR_ALERT = "location_navigation_error_alert";
    public static final String LOCATION_NAVIGATION_STATE = "location_navigation_state";
    public static final String LOCATION_CURRECTSYMBOL_CLICK = "location_currectsymbol_click";
    public static final String LOCATION_CURRECTSYMBOL_GORECORD = "location_currectsymbol_gorecord";
    /**
     * Values written to the "locationStatus" field by countClickEvent and countSwitchEvent, chosen
     * by the indoor-location flag.
     */
    private static final String STATUS_OFF = "0";
    private static final String STATUS_ON = "1";


    //最上面切換手錶按鈕
    private static final String LOCATION_TAP_SWITCHWATCH_SHOW = "location_tap_switchwatch_show";
    public static final String LOCATION_SWITCHWATCH_SUCCESS = "location_switchwatch_success";

    //地址推荐
    public static final String LOCATION_USUAL_ADDRESS_CLICK_RECOMMEND = "location_UsualAddress_ClickRecommend";
    public static final String LOCATION_USUAL_ADDRESS_ADD_RECOMMEND_SUCCESS = "location_UsualAddress_AddRecommendSuccess";
    public static final String LOCATION_USUAL_ADDRESS_RECEIVE_RECOMMEND_PUSH = "location_UsualAddress_ReceiveRecommendPush";

    //轨迹
    public static final String LOCATION_TRACK_ENTRANCE = "location_track_entrance";
    public static final String LOCATION_TRACK_SWITCH_OPEN = "location_track_switch_open";
    public static final String LOCATION_TRACK_SWITCH_CLOSE = "location_track_switch_close";
    public static final String LOCATION_TRACK_CHANGE_DATE = "location_track_change_date";
    public static final String LOCATION_TRACK_HOLD_TIME = "location_track_hold_time";
    /** 切换地图 */
    public static final String SELECT_MAP = "selectMap";
    /** 主手表地图小改大 日志 */
    private static final String MAIN_WATCH_SMALL_BIG = "mainWatch_small_big";
    /** 主手表地图大改小 日志 */
    private static final String MAIN_WATCH_BIG_SMALL = "mainWatch_big_small";
    /** 其他手表地图小改大 日志 */
    private static final String OTHER_WATCH_SMALL_BIG = "otherWatch_small_big";
    /** 其他手表地图大改小 日志 */
    private static final String OTHER_WATCH_BIG_SMALL = "otherWatch_big_small";

    /** 室内定位开关 */
    private static final String LOCATION_INDOOR_SWITCH = "Location_Indoor_Switch";
    /** 室内定位试用提示弹框 */
    public static final String LOCATION_INDOOR_TRIAL_POPUP = "Location_Indoor_TrialPopup";
    /** 以后再说点击事件 */
    public static final String LOCATION_INDOOR_TRIAL_DELAY = "Location_Indoor_TrialDelay";
    /** 取消点击事件 */
    public static final String LOCATION_INDOOR_TRIAL_REJECT = "Location_Indoor_TrialReject";
    /** 立即开启点击事件 */
    public static final String LOCATION_INDOOR_TRIAL_NOW = "Location_Indoor_TrialNow";
    /** 不一致提示弹框弹出事件 */
    public static final String LOCATION_INDOOR_INEXACT_POPUP = "Location_Indoor_InexactPopup";
    /** 手动选择点击事件 */
    public static final String LOCATION_INDOOR_INEXACT_REJECT = "Location_Indoor_InexactReject";
    /** 取消*/
    public static final String LOCATION_INDOOR_INEXACT_CLOSE= "Location_Indoor_InexactClose";
    /** 切换地图*/
    public static final String LOCATION_INDOOR_SWITCH_PAGE = "Location_Indoor_SwitchPage";

    public static final String SUCCESS_SERVER_HAS_MOTION = "success_server_has_motion";
    public static final String SUCCESS_MOTION_PUSH = "success_motion_push";

    public static final int STATE_FIRST = 1;
    public static final int STATE_SECOND = 2;
    public static final int STATE_NONE = 0;
    /**
     * STATE_DEFAULT is an alias of STATE_FIRST, so it equals 1.
     */
    public static final int STATE_DEFAULT = STATE_FIRST;

    /**
     * 定位开始时间，用于计算总耗时
     */
    public static long locateStartTime;

    /**
     * 位置是否来自推送，对应DbLocation.createDate
     */
    private static HashMap<Long, Boolean> fromPushMap = new HashMap<>();

    /**
     * 动作是否来自推送，对应DbState.createDate
     */
    private static HashMap<Long, Boolean> motionPushMap = new HashMap<>();

    /**
     * Send time of the latest location request per watch uid, written by recordRequestTime. Both
     * result methods read it for motionTime, and isRequestTimedOut reads it too. Nothing in this
     * class removes entries, so a new request for the same uid overwrites the old time.
     */
    private static HashMap<String, Long> requestTimeByUid = new HashMap<>();

    /**
     * Extra fields per uid, merged into result events after the base fields. This is the only map
     * that clear() empties.
     */
    private static HashMap<String, HashMap<String, String>> extraDataByUid = new HashMap<>();

    /**
     * Per-uid flag set when a result event is sent. Once it is true, later success or failure
     * calls for that uid return without sending. Nothing in this class resets it.
     */
    private static HashMap<String, Boolean> uploadedByUid = new HashMap<>();

    /**
     * First write wins: once a create time is marked, later marks for the same time are ignored.
     * For example, marking time 5000 as false (server) and then as true (push) leaves false.
     */
    private static void markFromPush(Long time, boolean isPush) {
        if (null == time || null == fromPushMap) return;
        Boolean isEverUpload = fromPushMap.get(time);
        if (null != isEverUpload) return;
        fromPushMap.put(time, isPush);
    }

    /**
     * Same first-write-wins rule as markFromPush, applied to motion records keyed by their create
     * time.
     */
    private static void markMotionPushTime(Long time, boolean isPush) {
        if (null == time || null == motionPushMap) return;
        Boolean isEverUpload = motionPushMap.get(time);
        if (null != isEverUpload) return;
        motionPushMap.put(time, isPush);
    }

    /**
     * Ignores a null location, and the private overload ignores a null create time, so the map
     * never gains a null key from here.
     */
    static void markFromPush(NetLocation location, boolean isPush) {
        if (null == location) return;
        markFromPush(location.getCreateTime(), isPush);
    }

    /**
     * Ignores a null state. Otherwise it marks the state's create time in motionPushMap.
     */
    static void markMotionPush(DBLocationState locationState, boolean isPush) {
        if (null == locationState) return;
        markMotionPushTime(locationState.getCreateTime(), isPush);
    }

    /**
     * Returns null for a time that was never marked, and countSuccessResult keeps that case apart
     * from false.
     */
    private static Boolean isFromPush(Long time) {
        if (null == fromPushMap)
            return null;
        return fromPushMap.get(time);
    }

    private static Boolean isMotionPush(Long time) {
        if (null == motionPushMap)
            return null;
        return motionPushMap.get(time);
    }

    /**
     * Direction picks the tag: true logs the small-to-big event, false the big-to-small event,
     * both with no extra fields.
     */
    public static void countMainWatchSizeEvent(Context context, boolean isSmallToBig) {
        String tag = isSmallToBig ? MAIN_WATCH_SMALL_BIG : MAIN_WATCH_BIG_SMALL;
        countLocationEvent(context, tag);
    }

    public static void countOtherWatchSizeEvent(Context context, boolean isSmallToBig) {
        String tag = isSmallToBig ? OTHER_WATCH_SMALL_BIG : OTHER_WATCH_BIG_SMALL;
        countLocationEvent(context, tag);
    }

    /**
     * Builds and sends one success result event. It first checks for a context, a location
     * function, a non-empty uid and a current watch with an id. ruid comes from dbLocation and
     * marks whose coordinates came back, while uid is the logged-in watch. The push or server
     * outcome is read from the maps that markFromPush and markMotionPush filled. Returns silently
     * without sending if any check fails, or if a result was already sent for uid.
     */
    public static void countSuccessResult(Context context, String uid, ABSLocationFunction absLocationFunction, DBLocation dbLocation, DBLocationState dbLocationState) {
        if (null == context || null == absLocationFunction || TextUtils.isEmpty(uid)) {
            LogUtil.d(TAG, "countSuccessResultBigData: null value");
            return;
        }

        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
        if (null == watchAccount || TextUtils.isEmpty(watchAccount.getWatchId())) {
            LogUtil.d(TAG, "countSuccessResultBigData: watchAccount error");
            return;
        }

        Resources resources = context.getResources();
        String strInitiative = resources.getString(R.string.initiative);
        String strPassivity = resources.getString(R.string.passivity);
        // linkType replace by carcIdFormat
        String carcIdString = context.getString(R.string.lcoation_buried_point_result);

        String curTime = TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime());
        String ruid = null;
        Long locationCreateTime = null;
        Integer locationType = null;
        Integer locationIsIndoor = null;
        if (null != dbLocation) {
            ruid = dbLocation.getUid();
            locationCreateTime = dbLocation.getCreateTime();
            locationType = dbLocation.getLocateWay();
            locationIsIndoor = dbLocation.getIndoor();
        } else {
            LogUtil.d(TAG, "countSuccessResultBigData: dbLocation is null");
        }

        String bindNumber = watchAccount.getBindNumber();
        String firmware = watchAccount.getFirmware();
        long curTimeLong = SystemDateUtil.getCurrentDate().getTime();
        // Total elapsed time since the static locateStartTime. If that field was never set it is
        // 0, and this value becomes the current epoch milliseconds.
        long locationUseTime = curTimeLong - LocationBehaviorController.locateStartTime;

        // A null ruid just finds no entry. Without a recorded request, motionTime is -1; with a
        // request at 10000 ms and now at 13500 ms, it is 3500.
        Long locationRequestSendTime = requestTimeByUid.get(ruid);
        long motionUseTime = locationRequestSendTime == null ? -1 : curTimeLong - locationRequestSendTime;

        // An empty or missing ruid marks the event as passive; otherwise it is initiative.
        String type = TextUtils.isEmpty(ruid) ? strPassivity : strInitiative;

        // When dbLocation is absent, locationType is reported as 0 and LocationIndoor as -1.
        locationType = locationType == null ? 0 : locationType;
        locationIsIndoor = locationIsIndoor == null ? -1 : locationIsIndoor;

        int result = 1000;//成功即为1000 失败放在countFailedResult()
        String locationResult;
        String motionResult;

        // When the request for ruid is older than the failure window, both results become
        // OVERTIME_WATCH and the push maps are not consulted. An empty ruid never counts as timed
        // out.
        boolean isDataOut40Second = isRequestTimedOut(ruid);
        LogUtil.d(TAG, "countSuccessResultBigData: isDataOut40Second: " + isDataOut40Second);
        if (isDataOut40Second) {
            locationResult = OVERTIME_WATCH;
            motionResult = OVERTIME_WATCH;
        } else {
            locationResult = SUCCESS_SERVER_HAS_NEW_LOCATION;
            // With no create time, isFromPush stays false, so the result stays
            // SUCCESS_SERVER_HAS_NEW_LOCATION. A create time that was never marked yields null,
            // which keeps the same default.
            Boolean isFromPush = false;
            if (null != locationCreateTime) {
                isFromPush = isFromPush(locationCreateTime);
            }

            // With no dbLocationState, false gives SUCCESS_SERVER_HAS_MOTION. A state whose time
            // was never marked yields null, so motionResult stays null.
            Boolean isMotionPush = false;
            if (null != dbLocationState) {
                isMotionPush = isMotionPush(dbLocationState.getCreateTime());
            }

            if (null != isFromPush) {
                locationResult = isFromPush ? SUCCESS_LOCATION_PUSH : SUCCESS_SERVER_HAS_NEW_LOCATION;
            } else {
                LogUtil.d(TAG, "countSuccessResultBigData: isFromPush is null");
            }

            motionResult = null;
            if (null != isMotionPush) {
                motionResult = isMotionPush ? SUCCESS_MOTION_PUSH : SUCCESS_SERVER_HAS_MOTION;
            }
        }


        // HashMap accepts the null values that ruid and motionResult may hold, and they are passed
        // on unchanged.
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid); // 当前登录手表uid
        map.put("type", type); // 主被动
        map.put("code", String.valueOf(result));
        map.put("ruid", ruid); // 当前返回经纬度属于谁的uid
        map.put("locationType", String.valueOf(locationType)); // 当次定位方式
        map.put("bindNumber", bindNumber);
        map.put("firmware", firmware);
        map.put("LocationIndoor", String.valueOf(locationIsIndoor));
        map.put("locationTimeLong", String.valueOf(locationUseTime)); //总耗时
        map.put("locationTime", String.valueOf(locationCreateTime)); //手表返回的最后一次定位时间
        map.put("locationResult", locationResult);
        map.put("motionResult", motionResult);
        map.put("motionTime", String.valueOf(motionUseTime));
        // watchStatus and imStatus copy the two pending flags on the location function at the time
        // of the call.
        map.put("watchStatus", String.valueOf(absLocationFunction.pendingFlagAlt)); //主动定位时--手表状态
        map.put("imStatus", String.valueOf(absLocationFunction.pendingFlag)); // 主动定位时--IM状态
        map.put("linkType", carcIdString);

        // Extra data is looked up by ruid here but by uid in countFailedResult. Because putAll
        // runs last, an extra key such as "code" overwrites the base field.
        HashMap<String, String> extraData = extraDataByUid.get(ruid);
        if (null != extraData && ! extraData.isEmpty()) {
            map.putAll(extraData);
        }

        // Deduplication is keyed by uid, not ruid. The flag is set before sending, so a failing
        // send is still never retried for that uid.
        Boolean isEverUploaded = uploadedByUid.get(uid);
        if (null != isEverUploaded && isEverUploaded) {
            LogUtil.d(TAG, "countFailedResultBigData:this currentUid have been upload:" + uid);
            return;
        }
        uploadedByUid.put(uid, true);

        LogUtil.i(TAG, "定位链路埋点：定位成功！开始上报大数据！Data -->> " + map.toString());
        BehaviorUtil.countEvent(context, LOCATION_RESULT, CATEGORY_LOCATION, curTime, map);
    }

    /**
     * Builds and sends one failure result event. ruid is taken as uid, locationTime is always "0",
     * and type, locationType and LocationIndoor are null. The code field carries
     * locationResultCode. It shares uploadedByUid with countSuccessResult, so whichever result
     * method runs first for a uid is the only one reported.
     */
    public static void countFailedResult(Context context, String uid, int locationResultCode, int motionResultCode, ABSLocationFunction absLocationFunction) {
        if (null == context || null == absLocationFunction || TextUtils.isEmpty(uid)) {
            return;
        }

        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
        if (null == watchAccount || TextUtils.isEmpty(watchAccount.getWatchId())) {
            return;
        }

        String curTime = TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime());
        String ruid = uid;
        Long locationCreateTime = 0L; //只有定位成功才会产生这个值
        String locationType = null;
        String locationIsIndoor = null;
        String type = null; // 定位失败 主被动埋点不做区分

        String bindNumber = watchAccount.getBindNumber();
        String firmware = watchAccount.getFirmware();
        long curTimeLong = SystemDateUtil.getCurrentDate().getTime();
        long locationUseTime = curTimeLong - LocationBehaviorController.locateStartTime;

        Long locationRequestSendTime = requestTimeByUid.get(uid);
        long motionUseTime = locationRequestSendTime == null ? -1 : curTimeLong - locationRequestSendTime;

        // A location code of 1000 maps to OVERTIME_WATCH; any other code maps to
        // OVERTIME_SERVER_LOCATION_FAIL.
        String locationResult = OVERTIME_SERVER_LOCATION_FAIL;
        if (locationResultCode == 1000){
            locationResult = OVERTIME_WATCH;
        }

        // A motion code of 1000 leaves motionResult null; any other code maps to
        // OVERTIME_SERVER_MOTION_FAIL.
        String motionResult = OVERTIME_SERVER_MOTION_FAIL;
        if (motionResultCode == 1000){
            motionResult = null;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid); // 当前登录手表uid
        map.put("type", type); // 主被动
        map.put("code", String.valueOf(locationResultCode));
        map.put("ruid", ruid); // 当前返回经纬度属于谁的uid
        map.put("locationType", locationType); // 当次定位方式
        map.put("bindNumber", bindNumber);
        map.put("firmware", firmware);
        map.put("LocationIndoor", locationIsIndoor);
        map.put("locationTimeLong", String.valueOf(locationUseTime)); //总耗时
        map.put("locationTime", String.valueOf(locationCreateTime)); //手表返回的最后一次定位时间
        map.put("locationResult", locationResult);
        map.put("motionResult", motionResult);
        map.put("motionTime", String.valueOf(motionUseTime));
        map.put("watchStatus", String.valueOf(absLocationFunction.pendingFlagAlt)); //主动定位时--手表状态
        map.put("imStatus", String.valueOf(absLocationFunction.pendingFlag)); // 主动定位时--IM状态

        // Unlike countFailedResult's success counterpart, extras are taken by the logged-in uid,
        // and they overwrite the base fields of the same name.
        HashMap<String, String> extraData = extraDataByUid.get(uid);
        if (null != extraData && ! extraData.isEmpty()) {
            map.putAll(extraData);
        }

        Boolean isEverUploaded = uploadedByUid.get(uid);
        if (null != isEverUploaded && isEverUploaded) {
            LogUtil.d(TAG, "countFailedResultBigData:this uuid have been upload:" + uid);
            return;
        }
        uploadedByUid.put(uid, true);

        LogUtil.i(TAG, "定位链路埋点：定位失败！开始上报大数据！Data -->> " + map.toString());
        BehaviorUtil.countEvent(context, LOCATION_RESULT, CATEGORY_LOCATION, curTime, map);
    }

    /**
     * Ignores a call when uid, key or value is empty. The inner map is created on first use, and a
     * repeated key replaces its earlier value. Entries stay until clear() runs.
     */
    public static void putExtraData(String uid, String key, String value) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) return;
        if (null == extraDataByUid) {
            extraDataByUid = new HashMap<>();
        }
        HashMap<String, String> extraDataMap = extraDataByUid.get(uid);
        if (null == extraDataMap) {
            extraDataMap = new HashMap<>();
        }
        extraDataMap.put(key, value);
        extraDataByUid.put(uid, extraDataMap);
    }

    /**
     * Sends a request event only when the watch id resolves to a known watch. linkType comes from
     * a resource chosen by behaviorId. Any behaviorId other than LOCATION_SEND or
     * LOCATION_SEND_BEGIN is still sent, with a null linkType. type is always initiative, and time
     * is the formatted registerTime rather than now.
     */
    public static void countRequestResult(Context context, String behaviorId, String uid, long registerTime, int code, String watchId) {
        if (null == context || TextUtils.isEmpty(uid) || TextUtils.isEmpty(watchId)) return;

        // 手表关系不存在时不上报
        WatchAccount watch = AccountInfoApi.getWatchByWatchId(context, watchId);
        if (null == watch) {
            return;
        }

        String carcIdFormatString = null;
        if (LOCATION_SEND.equals(behaviorId)) {
            carcIdFormatString = context.getString(R.string.location_buried_point_request_result);
        } else if (LOCATION_SEND_BEGIN.equals(behaviorId)) {
            carcIdFormatString = context.getString(R.string.location_buried_point_request_begin);
        }
        String strInitiative = context.getResources().getString(R.string.initiative);

        String requestTimeFormat = TimeFormatUtil.format(registerTime);
        String curTime = TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime());

        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("type", strInitiative);
        map.put("time", requestTimeFormat);
        map.put("code", String.valueOf(code));
        map.put("linkType", carcIdFormatString);
        LogUtil.i(TAG, "定位链路埋点：发送定位请求，开始上报大数据！Data -->> " + map.toString());
        BehaviorUtil.countEvent(context, behaviorId, CATEGORY_LOCATION, curTime, map);
    }

    /**
     * Maps a clicked view id to a behavior id. Two independent checks run: the first if-chain
     * covers the map and info controls, and the later check overrides the result only for
     * ll_head_choice. An id matched by neither leaves behaviorId null and sends nothing. The
     * map-type click alone also adds the "type" field from locationType.
     */
    public static void countClickEvent(Context context, int viewId, int locationType, boolean isIndoorLocation) {

        if (null == context) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("locationStatus", isIndoorLocation ? STATUS_ON : STATUS_OFF); //"locationStatus"字段的值表示开关状态

        String behaviorId = null;
        if (viewId == R.id.bt_guard_line_zoom_in) {
            behaviorId = MAP_ZOOM_IN;
        } else if (viewId == R.id.bt_guard_line_zoom_out) {
            behaviorId = MAP_ZOOM_OUT;
        } else if (viewId == R.id.imb_update_location) {
            behaviorId = LOCATION_UPDATE;
        } else if (viewId == R.id.ll_location_main_map_type) {
            behaviorId = LOCATION_CHANGE_TYPE;
            map.put("type", String.valueOf(locationType));
        } else if (viewId == R.id.rl_location_type) {
            behaviorId = LOCATION_TAP_INFORMATION;
        } else if (viewId == R.id.ll_find_child) {
            behaviorId = LOCATION_FIND_CHILD;
        } else if (viewId == R.id.watch_head_view) {
            behaviorId = LOCATION_TAP_MORE_WATCH_OUTBORDER_TAP; //多手表点击界面外快速隐藏切换手表view
            LogUtil.v(TAG, "Unknown click type...");
        }

        if (viewId == R.id.ll_head_choice) {
            behaviorId = LOCATION_TAP_SWITCHWATCH_SHOW;
        } else {
            LogUtil.v(TAG, "Unknown click type...");
        }


        if (null == behaviorId) return;

        String curTime = TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime());


        // The behavior id doubles as the log tag.
        LogUtil.i(behaviorId, "map = " + map.toString());
        BehaviorUtil.countEvent(context, behaviorId, CATEGORY_LOCATION, curTime, map);
    }

    /**
     * whichSwitch is sent directly as the behavior id, with only the indoor flag as
     * "locationStatus".
     */
    public static void countSwitchEvent(Context context, String whichSwitch, boolean isIndoorLocation) {
        if (null == context) return;
        if(TextUtils.isEmpty(whichSwitch)) return ;
        HashMap<String, String> map = new HashMap<>();
        map.put("locationStatus", isIndoorLocation ? STATUS_ON : STATUS_OFF); //"locationStatus"字段的值表示开关状态
        String curTime = TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime());
        LogUtil.i(whichSwitch, "map = " + map.toString());
        BehaviorUtil.countEvent(context, whichSwitch, CATEGORY_LOCATION, curTime, map);
    }

    /**
     * 记录一个事件的统计
     * @param context 上下文
     * @param event 事件描述
     */
    public static void countLocationEvent(Context context, String event) {
        // Sends a bare event with a null field map. Nothing is sent for a null context or an empty
        // event.
        if (null == context || TextUtils.isEmpty(event)) return;
        BehaviorUtil.countEvent(context, event, CATEGORY_LOCATION, TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime()), null);

    }


    public static void countStateEvent(Context context, String behaviorId, int state) {
        if (null == context || TextUtils.isEmpty(behaviorId)) return;
        HashMap<String, String> map = new HashMap<>();
        // The state is sent as its decimal string under "State", for example 2 becomes "2".
        map.put("State", String.valueOf(state));
        BehaviorUtil.countEvent(context, behaviorId, CATEGORY_LOCATION, TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime()), map);

    }

    /**
     * Reports the distance from the recorded location to destination. With no destination, the
     * distance is the literal "unkonw". Otherwise the record is converted with
     * LocationFunctionHelper.toLatLng and measured by the map utility of globalMapManager, which
     * must then be non-null.
     */
    public static void countDistanceEvent(Context context, String behaviorId, String mapType, DBLocation dbLocation, BaseMapLatLng destination, GlobalMapManager globalMapManager) {
        if (null == context || TextUtils.isEmpty(behaviorId) ||TextUtils.isEmpty(mapType) || null == dbLocation) return;

        String distance;
        if (null == destination) {
            distance = "unkonw";

        } else {
            // Used only in the log line: the stored map type plus one, or 1 when it is absent, so
            // stored 0 logs 1.
            int mapTypeStr = dbLocation.getMapType() != null ? dbLocation.getMapType() + 1 : 1;
            LogUtil.i("mapType = " + mapTypeStr + " ,dbLocation type = " + dbLocation.getMapType());
            BaseMapLatLng latLng = LocationFunctionHelper.toLatLng(dbLocation);
            distance = String.valueOf(globalMapManager.getMapUtil().calculateDistance(latLng, destination)) ;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("currentMap",mapType);
        map.put("distance",distance);
        BehaviorUtil.countEvent(context, behaviorId, CATEGORY_LOCATION, TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime()), map);
    }


    /**
     * Uses the current watch id, with no null check on context. If no watch matches that id,
     * nothing is sent. Switch is "open" or "close".
     */
    public static void countIndoorSwitch(Context context, boolean isIndoorLocation) {
        String watchId = AccountInfoApi.getCurrentWatchId(context);
        WatchAccount watch = AccountInfoApi.getWatchByWatchId(context, watchId);
        if (null == watch) return;
        String bindNumber = watch.getBindNumber();
        HashMap<String, String> map = new HashMap<>();
        map.put("bindNumber",bindNumber);
        map.put("Switch",isIndoorLocation?"open":"close");
        BehaviorUtil.countEvent(context, LOCATION_INDOOR_SWITCH, CATEGORY_LOCATION, TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime()), map);
    }

    /**
     * Overwrites any earlier time for the uid. Later calls to isRequestTimedOut and the result
     * methods measure from this moment.
     */
    public static void recordRequestTime(String currentUid) {
        if (TextUtils.isEmpty(currentUid)) return;
        requestTimeByUid.put(currentUid, SystemDateUtil.getCurrentDate().getTime());
    }

    /**
     * 是否已过最大可请求时间
     * @param currentUid 手表uid
     * @return 如果已超时则返回true，否则返回false
     */
    public static boolean isRequestTimedOut(String currentUid) {

        // An empty uid, or one with no recorded request, counts as not timed out. The comparison
        // is strictly greater, so elapsed time equal to DEAL_REQUEST_LOCATION_FAILED is still in
        // time.
        if (TextUtils.isEmpty(currentUid)) {
            return false;
        }

        Long requestDate = requestTimeByUid.get(currentUid);
        if (null == requestDate) {
            return false;
        } else {
            return SystemDateUtil.getCurrentDate().getTime() - requestDate > LocationFinalParams.LOCATION_DURATION.DEAL_REQUEST_LOCATION_FAILED;
        }
    }


    public static void countBindEvent(Context context, String whichSwitch,String bindNumber) {
        // whichSwitch is the behavior id, and bindNumber is the only field. Both must be
        // non-empty.
        if (null == context || TextUtils.isEmpty(whichSwitch)||TextUtils.isEmpty(bindNumber) ) return;
        String curTime = TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime());
        HashMap<String, String> map = new HashMap<>();
        map.put("bindNumber",bindNumber);
        BehaviorUtil.countEvent(context, whichSwitch, CATEGORY_LOCATION, curTime, map);
    }

    public static void countModeEvent(Context context, String whichSwitch,String bindNumber,int mode) {
        // Unlike countBindEvent, there is no null check on context. The mode is sent as a decimal
        // string under "Mode".
        if ( TextUtils.isEmpty(whichSwitch)||TextUtils.isEmpty(bindNumber) ) return;
        String curTime = TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime());
        HashMap<String, String> map = new HashMap<>();
        map.put("bindNumber",bindNumber);
        map.put("Mode",String.valueOf(mode));

        BehaviorUtil.countEvent(context, whichSwitch, CATEGORY_LOCATION, curTime, map);
    }

    /**
     * 定位轨迹切换天数埋点
     *
     * @param context 上下文
     * @param type 类型
     * @param day 轨迹天数
     */
    public static void countTrackChangeDateEvent(Context context, String type, String day) {
        if (null == context) {
            return;
        }
        // type and day are stored as given, including null, since only the context is checked.
        HashMap<String, String> map = new HashMap<>(2);
        map.put("type", type);
        map.put("date", day);
        BehaviorUtil.countEvent(context, LOCATION_TRACK_CHANGE_DATE, CATEGORY_LOCATION, TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime()), map);
    }

    /**
     * 定位轨迹停留点时间埋点
     *
     * @param context  上下文
     * @param holdTime 停留时间
     */
    public static void countTrackHoldTimeEvent(Context context, String holdTime) {
        if (null == context) {
            return;
        }
        // holdTime is stored as given, including null.
        HashMap<String, String> map = new HashMap<>(2);
        map.put("holdTime", holdTime);
        BehaviorUtil.countEvent(context, LOCATION_TRACK_HOLD_TIME, CATEGORY_LOCATION, TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime()), map);
    }

    /**
     * 构造定位事务uuid
     */
    public static String buildUuid(int locationRequestType, String watchUid) {
        long timeMillis = SystemDateUtil.getCurrentDate().getTime();
        // Fills the resource format with the request type, the current millis and the watch uid,
        // in that order, using the application context. An empty result falls back to
        // UUIDUtil.getUUID().
        String result = String.format(BuildConfigApi.getApplicationContext().getString(R.string.location_buried_point_uuid),
                locationRequestType, timeMillis,watchUid);
        if (TextUtils.isEmpty(result)) return UUIDUtil.getUUID();
        return result;
    }

    /**
     * 记录地图导航状态
     */
    public static void countNavigationStateEvent(Context context, int state) {
        // Only state 1 is sent as "1"; every other value, such as 0 or 2, is sent as "0".
        HashMap<String, String> map = new HashMap<>(2);
        if (state == 1) {
            map.put("state", "1");
        } else {
            map.put("state", "0");
        }
        BehaviorUtil.countEvent(context, LOCATION_NAVIGATION_STATE, CATEGORY_LOCATION, TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime()), map);
    }

    /**
     * Empties only the extra fields. The request times, push marks and uploaded flags stay in
     * place across clear().
     */
    @Override
    public void clear() {
        if (null != extraDataByUid) {
            extraDataByUid.clear();
        }

    }
}

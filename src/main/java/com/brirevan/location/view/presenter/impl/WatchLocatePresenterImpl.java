/*
 * Drives the watch-location screen. It loads cached location and motion-state data, picks an
 * indoor or outdoor map controller, sends locate commands to the server and updates a
 * LocationMainView as results, online-status changes and map callbacks arrive. The expected call
 * order is: constructor, initLocationHandler, preload (model, account, cached data, dialog and
 * shared controllers), then loadMap (map manager and active controller); only after that can
 * sendLocateStateRequest and clickUpdatePosition run. Several fields carry state between calls:
 * currentLocation and lastLocationState hold the newest local data, locationFunction.statusCode
 * holds the network state that gates locating, and currentLocateUid ties delayed handler messages
 * and statistics to one locate attempt. Server replies come back through the listener interfaces
 * this class implements, and onDestroy nulls context so late send-command callbacks are dropped.
 */
package com.brirevan.location.view.presenter.impl;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.SchoolGuardApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.map.MapUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.LocationFinalParams;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.component.api.location.bean.LocationMapStateRecorder;
import com.brirevan.component.api.location.listener.LocationHttpListener;
import com.brirevan.component.api.schoolguard.bean.SchoolPeriod;
import com.brirevan.component.api.watch.bean.SchoolGuardSet;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.location.R;
import com.brirevan.location.bean.WifiQuestionBean;
import com.brirevan.location.service.LocationService;
import com.brirevan.location.service.impl.LocationServiceImpl;
import com.brirevan.location.view.abs.ABSLocationFunction;
import com.brirevan.location.view.controller.LocationAnimationController;
import com.brirevan.location.view.controller.LocationBehaviorController;
import com.brirevan.location.view.controller.LocationDBDataController;
import com.brirevan.location.view.controller.LocationDialogController;
import com.brirevan.location.view.controller.LocationInDoorFunController;
import com.brirevan.location.view.controller.LocationMapModeController;
import com.brirevan.location.view.controller.LocationOutDoorFunController;
import com.brirevan.location.view.controller.LocationSharedController;
import com.brirevan.location.view.controller.LocationTimeController;
import com.brirevan.location.view.helper.LocationFindChildFunction;
import com.brirevan.location.view.helper.LocationFunctionHelper;
import com.brirevan.location.view.helper.LocationHandler;
import com.brirevan.location.view.listener.LocationFunListener;
import com.brirevan.location.view.listener.LocationHelper;
import com.brirevan.location.view.model.DBLocationModel;
import com.brirevan.location.view.model.impl.DBLocationModelImpl;
import com.brirevan.location.view.presenter.WatchLocatePresenter;
import com.brirevan.location.view.view.LocationMainView;
import com.brirevan.location.view.view.impl.LocationMainFragment;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseIndoorMapInfo;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.location.BaseMapLocationResult;
import com.brirevan.map.basemap.overlay.BaseMapCircle;
import com.brirevan.map.basemap.overlay.BaseMapCircleOptions;
import com.brirevan.map.basemap.overlay.BaseMapMarker;
import com.brirevan.map.basemap.overlay.Stroke;
import com.brirevan.map.basemap.status.BaseMapCamera;
import com.brirevan.map.basemap.status.BaseMapCameraUpdateFactory;
import com.brirevan.watch.util.JSONUtil;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 定位模块 主要handle逻辑集合
 */
public class WatchLocatePresenterImpl implements LocationHttpListener.GetLastPositionFromServerListener,
        LocationHttpListener.GetLastStateFromServerListener, LocationHttpListener.SendLocationCMDListener,
        LocationFunListener.LocatePresenterListener, WatchLocatePresenter {
    private static final String TAG = WatchLocatePresenterImpl.class.getName();

    /**
     * Activity-level context used for dialogs and controllers; onDestroy sets it to null, and
     * onHttpSuccess, onHttpError, resetAnimationController and isSchoolGuardRunning test for that.
     */
    private Context context;
    /**
     * Application context used for service and model lookups; unlike context it is kept after
     * onDestroy.
     */
    private Context applicationContext;

    private WatchAccount currentWatchAccount;
    /**
     * Newest location of the current watch, replaced by updateLocalLocation and dealDBLocationDao;
     * it decides indoor versus outdoor controller, the motion state shown and the find-child route
     * start.
     */
    public DBLocation currentLocation;
    /**
     * Built fresh for each locate attempt in sendLocateStateRequest and passed with delayed
     * handler messages, failure reports and success counts, so they can be matched to that
     * attempt.
     */
    private String currentLocateUid;
    /**
     * While this equals "location_from_rectification", sendLocateStateRequest returns at once;
     * clickUpdatePosition overwrites it with "universe_space", which lifts that gate.
     */
    public String locateSource;

    /**
     * Currently active controller, either the cached outdoor or the cached indoor one; reassigned
     * by getABSLocationFunction and null until loadMap runs.
     */
    private ABSLocationFunction locationFunction;
    private GlobalMapManager mapManager;
    private LocationHandler locationHandler;
    private LocationAnimationController animationController;
    private LocationDialogController dialogController;
    private LocationSharedController sharedController;
    private LocationOutDoorFunController outDoorFunction;
    private LocationInDoorFunController inDoorFunction;
    private LocationFindChildFunction findChildFunction;
    private DBLocationModel dbLocationModel;
    /**
     * Motion-state record kept apart from the location; compared against fresh database reads in
     * dealDBLocationStateDao to detect real changes.
     */
    private DBLocationState lastLocationState;
    /**
     * Subscription of the latest send-command request, so onDestroy can unsubscribe it.
     */
    private Subscription locateSubscription;

    private LocationHelper locationHelper;
    private LocationMainView mainView;

    /**
     * True while the map supplies indoor info in onMapIndoorMapMode; tracked separately from
     * indoorMapMode, which follows the mode flag itself.
     */
    public boolean indoorMapActive = false;
    /**
     * Last indoor-mode flag accepted from the map; onWatchChanged resets it so the next indoor
     * callback counts as a fresh entry.
     */
    private boolean indoorMapMode = false;
    public boolean mapLoaded = false;
    /**
     * Latest failure codes of the last-position and last-state requests. They start at 1000, the
     * same code handleSendCmdSuccess reports for success, and are overwritten only by failures.
     */
    private int lastPosFailureCode = 1000;
    private int lastStateFailureCode = 1000;
    /**
     * Read once in preload from the model and handed out unchanged by getDpData.
     */
    private int dpData;
    /**
     * Wall-clock time of the last automatic (source 0) locate request; starting at 0 means the
     * first automatic request always passes the 60-second throttle.
     */
    private long lastLocateRequestTime;
    /**
     * wifi问卷上次弹出时间
     */
    private long lastWifiSurveyTime;

    /**
     * 上学守护时段
     */
    private static final String MORNING_GUARD_TIME = "Morning_guard_time";
    private static final String AFTERNOON_GUARD_TIME = "Afternoon_guard_time";

    /**
     * Network states stored in locationFunction.statusCode by onlineStatusChanged: 0 when phone
     * and watch are online, 1 when the phone is offline, 2 when isSwitchOn is true; the value 3,
     * written as LOCATE_STATE_DEFAULT + 3, means the watch is offline. Log text in
     * sendLocateStateRequest describes 1 as an app network problem and 2 as the watch's low-power
     * state.
     */
    public static final int LOCATE_STATE_SEND = 1;
    public static final int LOCATE_STATE_WAIT = 2;
    public static final int LOCATE_STATE_DEFAULT = 0;

    /**
     * Keeps both the given context and its application context; the LocationHelper receives this
     * presenter as its callback target.
     */
    public WatchLocatePresenterImpl(Context context, LocationMainView locationMainView) {
        this.applicationContext = context.getApplicationContext();
        this.context = context;
        this.mainView = locationMainView;
        this.locationHelper = new LocationHelper(this);
    }

    /**
     * Created on first use and cached; it captures mapManager at that moment, so loadMap must have
     * run first, and a map manager built later is not seen by an already cached controller.
     */
    private ABSLocationFunction getOutDoorFunction() {
        if (outDoorFunction == null) {
            outDoorFunction = new LocationOutDoorFunController(context, mapManager);
        }
        return outDoorFunction;
    }

    /**
     * Same lazy caching as the outdoor controller, with the same dependence on mapManager at first
     * use.
     */
    private ABSLocationFunction getInDoorFunction() {
        if (inDoorFunction == null) {
            inDoorFunction = new LocationInDoorFunController(context, mapManager);
        }
        return inDoorFunction;
    }

    /**
     * Must run before any locate request, because sendLocateStateRequest, dealDBLocationStateDao,
     * animatorEnd and clickUpdatePosition post messages to locationHandler.
     */
    public void initLocationHandler(LocationMainFragment locationMainFragment) {
        locationHandler = new LocationHandler(locationMainFragment);
        mainView.setLocationHandler(locationHandler);
    }

    /**
     * Stores the command end time, tells the view the locate failed with state 0 and the server
     * code, and reports the elapsed milliseconds since startTime with that code; onHttpError then
     * asks for the last position.
     */
    private void handleSendCmdFailure(CodeWapper codeWapper, String uid, long startTime) {
        long currentTime = LocationTimeController.getCurrentTimeMillis();
        LogUtil.i(TAG, "向服务器发送定位指令失败,错误码 ：" + codeWapper.code);
        String watchId = mainView.getCurrentWatchId();
        // locationFunction is still null before loadMap, in which case the end time is not saved.
        if (locationFunction != null) {
            locationFunction.saveCMDEndTime(watchId, uid, currentTime + "");
        }
        mainView.dealLocationFailed(uid, LOCATE_STATE_DEFAULT, codeWapper.code);
        LocationBehaviorController.countRequestResult(context, "location_send", uid, LocationTimeController.getCurrentTimeMillis() - startTime, codeWapper.code, watchId);
    }

    /**
     * Same bookkeeping as the failure path, but it reports code 1000 and leaves the view
     * untouched.
     */
    private void handleSendCmdSuccess(String uid, long startTime) {
        long currentTime = LocationTimeController.getCurrentTimeMillis();
        LogUtil.i(TAG, "向服务器发送定位指令成功!");
        String watchId = mainView.getCurrentWatchId();
        if (locationFunction != null) {
            locationFunction.saveCMDEndTime(watchId, uid, currentTime + "");
        }
        LocationBehaviorController.countRequestResult(context, "location_send", uid, LocationTimeController.getCurrentTimeMillis() - startTime, 1000, watchId);
    }

    /**
     * Asks the service for the last positions of all watches and passes the raw result to the
     * view; a failure is only logged.
     */
    private void requestAllLastPositions() {
        LocationService locationService = LocationServiceImpl.getLocationService(applicationContext);
        locationService.getAllLastPositionFromServer(new LocationFunListener.LocationHttpListener() {
            @Override
            public void onSuccess(Object data) {
                if (mainView != null) {
                    mainView.onSuccessAllWatchPosition(data);
                }
            }

            @Override
            public void onFailure(CodeWapper codeWapper) {
                LogUtil.w(TAG, "======>>>获取所有手表位置出现异常 错误码 -->>" + codeWapper.code);
            }
        });
    }

    /**
     * 清除旧的涟漪动画控制器并新建一个
     */
    private void resetAnimationController() {
        // The old controller is cleared before it is replaced, so two ripple controllers never
        // stay alive together.
        if (animationController != null) {
            animationController.clear();
            animationController = null;
        }
        LogUtil.d(TAG, "涟漪动画 new  locationAnimationController ");
        // After onDestroy, context is null and animationController stays null;
        // cancelRiddleAnimation checks for that before stopping.
        if (context == null) {
            LogUtil.w(TAG, "context is null. ");
            return;
        }
        animationController = new LocationAnimationController(context.getApplicationContext());
    }

    @Override
    public void preload() {
        // Order matters: the model must exist for the calls after it, getWatchAccount sets
        // currentWatchAccount that getLocalLastState needs, and the sharedController created here
        // is read again by loadMap.
        dbLocationModel = DBLocationModelImpl.newInstance();
        dpData = dbLocationModel.getDpData(applicationContext, 17);
        getWatchAccount(applicationContext);
        updateLocalLocation();
        getLocalLastState();
        dialogController = new LocationDialogController(context);
        sharedController = new LocationSharedController(context);
        mainView.initController(dialogController, sharedController);
        mainView.setIsInnerMapOpen(sharedController.isInnerMapOpen());
    }

    @Override
    public void loadMap() {
        mainView.setIsInnerMapOpen(sharedController.isInnerMapOpen());
        // getMapType turns the view's tag into 1, 2 or 3 for the map manager.
        mapManager = new GlobalMapManager(context, getMapType());
        mainView.initMap(mapManager);
        // google MapService is available or not
        if (mapManager.isGoogleMap() && !mapManager.isServiceAvailable()) {
            dialogController.showSingleButtonDialog(R.string.sweet_tip, R.string.location_google_service_error, R.string.location_main_i_know);
        }
        LogUtil.d(TAG, "loadMap getBasicMapManager: " + mapManager);
        // Picks the controller for this map, then sets statusCode to 0 so a new map starts with no
        // network state blocking a locate.
        getABSLocationFunction();
        locationFunction.statusCode = LOCATE_STATE_DEFAULT;
    }

    @Override
    public void init() {
        mainView.startInitOnLineTip();
        mainView.setTipListener();
    }

    @Override
    public void onWatchChanged() {
        if (animationController != null) {
            animationController.clear();
            animationController = null;
            LogUtil.d(TAG, "涟漪动画 locationAnimationController clear");
        }
        // Clearing the flag makes onMapIndoorMapMode treat the next indoor report as an entry for
        // the newly selected watch.
        indoorMapMode = false;
    }

    @Override
    public WatchAccount getWatchAccount(Context context) {
        // Reloaded from the model on every call and pushed to the view, so callers always get the
        // current account.
        currentWatchAccount = dbLocationModel.getCurrentWatchAccount(context);
        mainView.setCurrentWatchAccount(currentWatchAccount);
        return currentWatchAccount;
    }

    @Override
    public ABSLocationFunction getABSLocationFunction() {
        // A map other than Baidu always uses the outdoor controller. Under Baidu, the indoor
        // controller is chosen when LocationFunctionHelper.isIndoorLocation judges currentLocation
        // to be indoor. The choice is redone after map and indoor-mode changes.
        if (!mapManager.isBaiduMap()) {
            locationFunction = getOutDoorFunction();
        } else {
            if (!LocationFunctionHelper.isIndoorLocation(applicationContext, currentLocation)) {
                LogUtil.d(TAG, "百度地图模式： 室外地图");
                locationFunction = getOutDoorFunction();
            } else {
                LogUtil.d(TAG, "百度地图模式： 室内地图");
                locationFunction = getInDoorFunction();
            }
        }
        if (mainView != null) {
            mainView.setABSLocationFunction(locationFunction);
        }
        return locationFunction;
    }

    @Override
    public void sendLocateStateRequest(int sendSource) {

        // The checks run in order, and each one can end the request: rectification source, missing
        // account, map type 3, throttle, then network state.
        if (isLocateFromRectification()) {
            return;
        }

        if (currentWatchAccount == null) {
            return;
        }

        // Source 0 is the automatic request (the log calls it OnCreate) and source 1 is a
        // locate-button click; the log says map type 3 needs no automatic request.
        if (sendSource == 0 && FunSupportUtil.getMapType(currentWatchAccount) == 3) {
            LogUtil.d(TAG, "sendLocateStateRequest: google map needn't auto send location request");
            return;
        }

        if (sendSource == 0) {
            // Only automatic requests are throttled: sent 30 s after the last one, the request is
            // dropped; sent 61 s after, it goes through and resets the timestamp. Clicks never
            // touch the timestamp.
            if (System.currentTimeMillis() - lastLocateRequestTime < 60 * 1000) {
                LogUtil.w(TAG, " don't need send request");
                return;
            }
            lastLocateRequestTime = System.currentTimeMillis();
        }

        // A new uid is made and its request time recorded before the status checks, so even
        // attempts stopped below get a start record.
        currentLocateUid = LocationBehaviorController.buildUuid(0, currentWatchAccount.getBindNumber());
        LogUtil.i(TAG, "发送定位指令，触发位置 -->>"
                + (sendSource == 1 ? "点击定位按钮" : "OnCreate方法中"
        ) + ",currentUid:" + currentLocateUid);

        LocationBehaviorController.recordRequestTime(currentLocateUid);
        // Phone offline: nothing is sent, and only a click gets a toast.
        if (locationFunction.statusCode == LOCATE_STATE_SEND) {
            LogUtil.w(TAG, "注意，App网络出现问题，本次定位失败！不再发定位指令！");
            if (sendSource == 1) {
                mainView.toastMessage(applicationContext.getString(R.string.phone_not_online));
            }
            return;
        }
        // State 2 on a click: isThailandSeriesWatch or isIDISeriesWatch watches get a refresh
        // message in 5 s and fall through to the locate below; other watches get a toast and stop.
        // An automatic request always stops here.
        if (locationFunction.statusCode == LOCATE_STATE_WAIT) {
            LogUtil.w(TAG, "注意，手表处于低电状态，本次定位失败！不再发定位指令！");
            if (sendSource == 1) {
                if (FunSupportUtil.isThailandSeriesWatch(currentWatchAccount)
                        || FunSupportUtil.isIDISeriesWatch(currentWatchAccount)) {
                    locationHandler.sendEmptyMessageDelayed(LocationHandler.MSG_DELAYED_REFRESH, 5 * 1000);
                } else {
                    mainView.toastMessage(applicationContext.getResources().getString(R.string.toast_watch_net_close_please_try_again));
                    return;
                }
            } else {
                return;
            }
        }
        // Watch offline applies to both sources: the two watch series named above schedule a
        // 5-second refresh and keep going, while other watches are handed to the view as not
        // online and stop.
        if (locationFunction.statusCode == LOCATE_STATE_DEFAULT + 3) {
            LogUtil.w(TAG, "注意，手表当前手表未联网，本次定位失败！");
            if (FunSupportUtil.isThailandSeriesWatch(currentWatchAccount) || FunSupportUtil.isIDISeriesWatch(currentWatchAccount)) {
                locationHandler.sendEmptyMessageDelayed(LocationHandler.MSG_DELAYED_REFRESH, 5 * 1000);
            } else {
                mainView.dealCurrentWatchNotOnLine(currentLocateUid, sendSource);
                return;
            }
        }
        boolean needSend = true;
        // A command is sent only when the cached location is stale or indoor; otherwise the last
        // stored point is shown again.
        if (!LocationFunctionHelper.isLocationStaleOrIndoor(applicationContext, currentLocation)) {
            LogUtil.i(TAG, "本地定位点数据仍有效，不再发送定位指令，直接显示上一次定位点信息...");
            needSend = false;
        } else {
            LogUtil.i(TAG, "本地定位点数据已过时，即将发送定位指令...");
        }

        if (sendSource == 0) {
            mainView.showTitleBar();
        }

        // After the command, four messages tagged with the uid are queued: two last-position
        // polls, failure handling and a two-minute timeout, each with its delay from
        // LOCATION_DURATION.
        if (needSend) {
            mainView.showNoLocationLayout();
            sendLocationCMD(currentLocateUid);
            mainView.sendMessageDelay(LocationHandler.MSG_REQUEST_LAST_POSITION, LocationFinalParams.LOCATION_DURATION.FIRST_REQUEST_LOCATE_STATE, currentLocateUid);
            mainView.sendMessageDelay(LocationHandler.MSG_REQUEST_LAST_POSITION, LocationFinalParams.LOCATION_DURATION.SECOND_REQUEST_LOCATE_STATE, currentLocateUid);
            mainView.sendMessageDelay(LocationHandler.MSG_DEAL_LOCATE_FAILED, LocationFinalParams.LOCATION_DURATION.DEAL_REQUEST_LOCATION_FAILED, currentLocateUid);
            mainView.sendMessageDelay(LocationHandler.MSG_TIMEOUT_TWO_MINUTE, LocationFinalParams.LOCATION_DURATION.REQUEST_TIMEOUT_TWO_MINUTE, currentLocateUid);
        } else {
            // No command needed, so the cached location info is shown after a fixed delay instead.
            locationHandler.sendEmptyMessageDelayed(LocationHandler.MSG_SHOW_LOCATION_INFO, LocationFinalParams.LOCATION_DURATION.SHOW_LAST_LOCATION_INFO_TIME);
        }

        // 无论是否需要发定位指令，均请求所有手表的上一次位置
        requestAllLastPositions();
    }

    @Override
    public void sendLocationCMD(String uid) {
        // startTime travels with the request so the callbacks can report its duration. This
        // presenter is the listener, so results land in onHttpSuccess or onHttpError. The stored
        // subscription is what onDestroy cancels.
        long startTime = LocationTimeController.getCurrentTimeMillis();
        String watchId = mainView.getCurrentWatchId();
        LocationService locationService = LocationServiceImpl.getLocationService(applicationContext);
        locateSubscription = dbLocationModel.sendLocateCMD(locationService, watchId, uid, startTime, this);
    }

    @Override
    public DBLocation queryDBLocation(String watchId) {
        return dbLocationModel.queryDBLocation(watchId);
    }

    @Override
    public DBLocation updateLocalLocation() {
        LocationService locationService = LocationServiceImpl.getLocationService(applicationContext);
        // Reads the current watch's stored location through the model and pushes it to the view;
        // the value also drives controller choice.
        currentLocation = dbLocationModel.getLocalLocationByService(locationService);
        mainView.setLocalLocationData(currentLocation);
        return currentLocation;
    }

    @Override
    public DBLocationState getLocalLastState(String watchId) {
        // Plain lookup for any watch id; unlike the no-argument overload it neither caches the
        // result nor updates the view.
        return LocationServiceImpl.getLocationService(context).getLocalLastState(watchId);
    }

    @Override
    public DBLocationState getLocalLastState() {
        LogUtil.i(TAG, "从数据库中的获取运动状态数据...currentWatchAccount = " + currentWatchAccount);
        // The database is read only when the watch has motion state, the state is not carried
        // inside the location, and the account has a non-empty watch id. In every other case the
        // cached lastLocationState is returned, which is null until set.
        if (!LocationMapModeController.isWatchHaveMotionState(applicationContext)) {
            return lastLocationState;
        }
        if (LocationMapModeController.isMotionStateWithPosition(applicationContext)) {
            return lastLocationState;
        } else {
            if (currentWatchAccount == null) {
                return lastLocationState;
            } else {
                String currentWatchId = currentWatchAccount.getWatchId();
                if (TextUtils.isEmpty(currentWatchId)) {
                    return lastLocationState;
                } else {
                    LocationService locationService = LocationServiceImpl.getLocationService(applicationContext);
                    lastLocationState = dbLocationModel.getLocalLastStateByService(locationService, currentWatchId);
                    mainView.setMotionStateDataFromDB(lastLocationState);
                }
            }
        }
        return lastLocationState;
    }

    @Override
    public void initSchoolGuardSetData() {
        // observeOn the main thread so the view is called on the UI thread; errors are only logged
        // with their code.
        SchoolGuardApi.getAllSgSetAsync(context, mainView.getCurrentWatchId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<SchoolGuardSet>>() {
                    @Override
                    public void onNext(List<SchoolGuardSet> data) {
                        mainView.onSuccessSchoolGuardSetData(data);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper info) {
                        LogUtil.w(TAG, "定位界面拉取上学守护数据异常！错误码-->>" + info.code);
                    }
                });
    }

    @Override
    public int getDpData() {
        return dpData;
    }

    @Override
    public BaseMapCircle addMarkerCircle(double lat, double lng, double radius) {
        BaseMapLatLng cirCenter = new BaseMapLatLng(lat, lng);
        // The drawn radius is a third of the given value: radius 300 gives a circle of 100. Stroke
        // and fill use translucent ARGB blues.
        Stroke stroke = new Stroke(Color.argb(52, 136, 199, 255), 2);
        return mapManager.getOverlayClient().addCircle(new BaseMapCircleOptions()
                .setCenter(cirCenter).setRadius(radius / 3).setStroke(stroke)
                .setFillColor(Color.argb(26, 15, 137, 245)));// 填充色
    }

    @Override
    public void showMarkerMotionStateOnCreate() {
        // With motion state, the view is marked as showing motion state and the state is merged
        // onto the marker of currentLocation; otherwise the main text marker is hidden.
        // locationFunction must already exist.
        if (LocationMapModeController.isWatchHaveMotionState(applicationContext)) {
            int motionState = getCurrentDBLocationState();
            mainView.setCurrentLocateState(LocationFinalParams.LOCATION_CURRENT_STATE.IS_SHOWING_MOTION_STATE);
            LogUtil.w("====>>showMarkerMotionStateOnCreate motionState = " + motionState);
            locationFunction.showMergeMotionState(currentLocation, motionState);
        } else {
            locationFunction.hideMainTextMarker();
        }
    }

    @Override
    public int getCurrentDBLocationState() {
        // Module switch 35 set to 1 forces state 0 before any other check.
        if (mainView != null && mainView.getModuleSwitch(35) == 1) {
            Integer motionState = 0;
            LogUtil.w("====>>motionState_0 = " + motionState);
            return motionState;
        }
        // null means no decision yet and becomes 9 at the end. Trace: motion state kept apart from
        // location, stored state not newer, location invalid, so nothing is set and 9 is returned.
        Integer motionState = null;
        if (!LocationMapModeController.isWatchHaveMotionState(applicationContext)) {
            motionState = 0;
            LogUtil.w("====>>motionState_1 = " + motionState);

        } else {
            if (LocationMapModeController.isMotionStateWithPosition(context)) {
                // State carried in the location: a missing location gives 9, otherwise the
                // location's own motion state.
                if (currentLocation == null) {
                    motionState = 9;
                    LogUtil.w("====>>motionState_2 = " + motionState);
                } else {
                    motionState = currentLocation.getMotionState();
                    LogUtil.w("====>>motionState_3 = " + motionState);
                }
            } else {
                // State kept separately: the separate record wins when it is newer than the
                // location; otherwise 0 is used only for a valid location.
                if (LocationFunctionHelper.isNewerThanState(currentLocation, lastLocationState)) {
                    motionState = lastLocationState.getState();
                    LogUtil.w("====>>motionState_4 = " + motionState);
                } else {
                    if (LocationDBDataController.isLocationValid(currentLocation)) {
                        motionState = 0;
                        LogUtil.w("====>>motionState_5 = " + motionState);
                    }
                }
            }
        }
        if (motionState == null) {
            motionState = 9;
            LogUtil.w("====>>motionState_6 = " + motionState);
        }
        return motionState;
    }

    @Override
    public void moveCameraToPosition(Integer motionState, BaseMapLatLng mainCenter, boolean isMain) {
        if (mainCenter == null) {
            LogUtil.d(TAG, "moveCameraToPosition: map LatLng is null");
            return;
        }
        BaseMapCamera.Builder builder = new BaseMapCamera.Builder()
                .setTarget(mainCenter);
        if (builder == null) {
            return;
        }
        // Indoor zoom applies only to the main watch's marker and only when its location is judged
        // indoor; the zoom then also depends on motion state.
        boolean isHandInDoor = isMain && (LocationFunctionHelper.isIndoorLocation(applicationContext, currentLocation));
        float zoomLevel = MapUtil.getZoomLevel(isHandInDoor, motionState);
        LogUtil.i(TAG, "移动Camera到主手表当前的位置..." + mainCenter);
        BaseMapCamera baseMapCamera = builder.setZoom(zoomLevel).build();
        // 200 is passed to animateMapStatus as the animation length.
        mapManager.getOverlayClient().animateMapStatus(BaseMapCameraUpdateFactory.forCamera(baseMapCamera), 200);
    }

    @Override
    public void getLastPositionFromServer(String uid, String type) {
        // type is only logged; the results come back through onSuccessLastPos or onFailureLastPos.
        LogUtil.w("type = " + type);
        String watchId = mainView.getCurrentWatchId();
        LocationService locationService = LocationServiceImpl.getLocationService(applicationContext);
        dbLocationModel.getLastPositionFromServer(locationService, watchId, uid, this);
    }

    @Override
    public void getLastStateFromServer() {
        String watchId = mainView.getCurrentWatchId();
        LocationService locationService = LocationServiceImpl.getLocationService(applicationContext);
        // Results return through onSuccessLastState or onFailureLastState on this presenter.
        dbLocationModel.getLastStateFromServer(locationService, watchId, this);
    }

    @Override
    public LocationHelper getLocationHelper() {
        return locationHelper;
    }

    @Override
    public void dealDBLocationDao() {
        LocationService locationService = LocationServiceImpl.getLocationService(applicationContext);
        // Asynchronous read of the current watch's stored location. Null results and results equal
        // to currentLocation are ignored; otherwise the new location becomes current, is pushed to
        // the view, counted as a success for currentLocateUid, and may trigger the wifi survey.
        locationService.getLocalLocationAsync(mainView.getCurrentWatchId(), new LocationFunListener.DBLocationResultListener() {
            @Override
            public void getDBResult(DBLocation DstDBLocation) {
                if (DstDBLocation == null) {
                    return;
                }
                if (LocationDBDataController.isSameLocation(currentLocation, DstDBLocation)) {
                    LogUtil.i(TAG, "====>>并非当前表位置数据更新...");
                    return;
                }
                LogUtil.i(TAG, "====>>当前表位置数据更新...\n"
                        + " currentDBLocation: " + currentLocation + "\n"
                        + " Dst dbLocation: " + DstDBLocation);
                currentLocation = DstDBLocation;
                mainView.setLocalLocationData(DstDBLocation);
                LocationBehaviorController.countSuccessResult(context, currentLocateUid, locationFunction, currentLocation, lastLocationState);
                mainView.locateSuccess();
                showWifiSurveyIfNeeded(DstDBLocation);
            }
        });
    }

    /**
     * 显示wifi问卷调查
     *
     * @param location watch发来的位置信息
     */
    private void showWifiSurveyIfNeeded(DBLocation location) {
        // The survey is shown only when the location carries survey JSON that parses, names this
        // phone's mobile id, and no survey was shown in the last five minutes.
        String isWifiQuestion = location.getIsWifiQuestion();
        LogUtil.d(TAG, "显示wifi调查问卷弹框指令信息，iswifiQuestion: " + isWifiQuestion);
        if (isWifiQuestion == null) {
            LogUtil.d(TAG, "iswifiQuestion 为 null");
            return;
        }

        String mobileId = AccountInfoApi.getCurrentMobileId(context);
        WifiQuestionBean wifiQuestionBean = JSONUtil.fromJSON(isWifiQuestion, WifiQuestionBean.class);
        if (wifiQuestionBean == null) {
            LogUtil.w(TAG, "wifiQuestionBean 为 null");
            return;
        }

        if (!mobileId.equals(wifiQuestionBean.getMobileId())) {
            LogUtil.w(TAG, "mobileId: " + mobileId + " 问卷的mobileId: " + wifiQuestionBean.getMobileId());
            return;
        }

        // elapsedRealtime is unaffected by wall-clock changes. Because the field starts at 0, the
        // first survey needs device uptime of at least 300000 ms: at uptime 200000 the difference
        // is 200000, below the limit, so it is skipped.
        if (SystemClock.elapsedRealtime() - lastWifiSurveyTime < 5 * 60 * 1000) {
            LogUtil.w(TAG, "5min钟内已经有弹出过，就不弹了。");
            return;
        }
        lastWifiSurveyTime = SystemClock.elapsedRealtime();
        mainView.showWifiSurvey(wifiQuestionBean.getQuestId());
    }

    @Override
    public void dealDBLocationStateDao() {
        LocationService locationService = LocationServiceImpl.getLocationService(applicationContext);
        // Asynchronous read of the stored motion state, ignored when null or equal to
        // lastLocationState.
        locationService.getLocalLocationStateAsync(mainView.getCurrentWatchId(), new LocationFunListener.DBStateResultListener() {
            @Override
            public void getDBResult(DBLocationState DstDBLocationState) {
                if (DstDBLocationState == null) {
                    return;
                }
                if (LocationDBDataController.isSameState(lastLocationState, DstDBLocationState)) {
                    LogUtil.i(TAG, "====>>并非当前表运动状态数据更新...");
                    return;
                }
                LogUtil.i(TAG, "====>>当前表运动状态数据更新...");
                lastLocationState = DstDBLocationState;
                mainView.setMotionStateDataFromDB(DstDBLocationState);
                // A fresh state has arrived, so pending last-state requests and delayed
                // motion-state displays are dropped to avoid showing older data.
                locationHandler.removeMessagesByWhat(LocationHandler.MSG_REQUEST_LAST_STATE);
                locationHandler.removeMessagesByWhat(LocationHandler.MSG_SHOW_MOTION_STATE);
                int currentLocateState = mainView.getCurrentLocateState();
                LogUtil.i(TAG, "====>>当前LocationState -->>" + currentLocateState);
                // The marker is redrawn only in the getting-state, showing-motion-state or
                // locate-success view states.
                if (currentLocateState == LocationFinalParams.LOCATION_CURRENT_STATE.IS_GETTING_STATE
                        || currentLocateState == LocationFinalParams.LOCATION_CURRENT_STATE.IS_SHOWING_MOTION_STATE
                        || currentLocateState == LocationFinalParams.LOCATION_CURRENT_STATE.IS_LOCATE_SUCCESS) {
                    mainView.showMarkerMotionState();
                }
            }
        });
    }

    @Override
    public void onlineStatusChanged(boolean isMobileOnline, boolean isWatchOnline, boolean isSwitchOn) {
        // Trace: isSwitchOn true gives 2 whatever the rest is; otherwise phone and watch online
        // give 0, phone online with watch offline gives 3, and phone offline gives 1.
        int statusCode = LOCATE_STATE_DEFAULT;
        if (isSwitchOn) {
            statusCode = LOCATE_STATE_WAIT;
        } else {
            if (isMobileOnline) {
                statusCode = isWatchOnline ? statusCode : LOCATE_STATE_DEFAULT + 3;
            } else {
                statusCode = LOCATE_STATE_SEND;
            }
        }
        // Before loadMap, locationFunction is null and the new state is dropped rather than
        // stored.
        if (locationFunction == null) {
            LogUtil.w(TAG, "absLocationFunction is null");
        } else {
            locationFunction.pendingFlag = isMobileOnline;
            locationFunction.pendingFlagAlt = isWatchOnline;
            locationFunction.statusCode = statusCode;
            dealNetStateChange(statusCode);
        }
    }

    private void dealNetStateChange(int currentNetSate) {
        // Acts only while a locate started on create or by click is running; isIDISeriesWatch
        // watches are skipped.
        if (!mainView.isOnCreateLocating() && !mainView.isOnClickLocating()) {
            return;
        }
        if (FunSupportUtil.isIDISeriesWatch(currentWatchAccount)) {
            LogUtil.d(TAG, "dealChangeIfLocating: 印尼弱网不进行网络状态变更监听");
            return;
        }
        LogUtil.d(TAG, "occur some change from net while locating，" + " current netState：" + currentNetSate);
        // Maps the state to a failure report: 1 gives (uid, 0, 1), 2 gives (uid, 1, 2), and 3
        // gives (uid, 1, 3); state 0 is only logged.
        switch (currentNetSate) {
            case LOCATE_STATE_SEND:
                mainView.dealLocationFailed(currentLocateUid, LOCATE_STATE_DEFAULT, LOCATE_STATE_SEND);
                break;
            case LOCATE_STATE_WAIT:
                mainView.dealLocationFailed(currentLocateUid, LOCATE_STATE_SEND, LOCATE_STATE_DEFAULT + LOCATE_STATE_WAIT);
                break;
            case LOCATE_STATE_DEFAULT + 3:
                mainView.dealLocationFailed(currentLocateUid, LOCATE_STATE_SEND, LOCATE_STATE_DEFAULT + LOCATE_STATE_DEFAULT
                        + 3);
                break;
            default:
                LogUtil.d(TAG, "not error state:" + currentNetSate);
                break;
        }
    }

    @Override
    public boolean onMarkerClick(BaseMapMarker marker) {
        if (marker == null) {
            return false;
        }
        Bundle extraInfo = marker.getExtraInfo();
        if (extraInfo == null) {
            return false;
        }
        // Bundle.getInt returns 0 for a missing key, so such a marker falls to the last branches
        // unless a MARKER_TEXT_TYPE constant equals 0.
        int tag = extraInfo.getInt("marker_bundle_data");
        String watchId = (String) extraInfo.get("watchId");
        // Tags 1 to 6 and 9 open the motion-state screen for that tag, count the tap, and bring
        // the main marker to the top.
        if (tag == 9 || (tag >= 1 && tag <= 6)) {
            if (locationFunction != null) {
                locationFunction.startMotionStateActivity(tag);
            } else {
                LogUtil.w(TAG, "absLocationFunction is null");
            }
            LocationBehaviorController.countLocationEvent(context, "location_tap_motion");
            mainView.setMainMarkerToTop();
        } else if (tag == LocationFinalParams.MARKER_TEXT_TYPE.UPDATE_OUTTIME_WATCH_ERROR) {
            if (locationFunction != null) {
                locationFunction.openLocationFeedback(context);
            } else {
                LogUtil.w(TAG, "absLocationFunction is null");
            }
            mainView.setMainMarkerToTop();
            LocationBehaviorController.countSwitchEvent(context, "location_fail_detail", mainView.isLocating());
        } else if (tag == LocationFinalParams.MARKER_TEXT_TYPE.RECOMMEND_ADDRESS) {
            String address = extraInfo.getString("recommend_address_data");
            if (locationFunction != null) {
                LocationBehaviorController.countLocationEvent(context, "location_UsualAddress_ClickRecommend");
                // After opening the address editor, the recommendation is cleared from
                // currentLocation and saved, so the same suggestion is not offered again.
                locationFunction.startCommonAddressEdit(address, currentLocation, 1, 3, false, false);
                // 清除推荐地址标记
                vanishRecommendAddressTag(currentLocation);
            } else {
                LogUtil.w(TAG, "absLocationFunction is null");
            }
        } else {
            // The main watch toggles its big-head display and resets marker motion state; another
            // watch toggles its visibility and redraws the marker for its watchId.
            if (tag == LocationFinalParams.MARKER_TEXT_TYPE.IS_MAIN_WATCH) {
                if (locationFunction != null) {
                    locationFunction.toggleBigHead();
                } else {
                    LogUtil.w(TAG, "absLocationFunction is null");
                }
                mainView.initMarkerMotionState();
            } else if (tag == LocationFinalParams.MARKER_TEXT_TYPE.IS_OTHER_WATCH || tag == LocationFinalParams.MARKER_TEXT_TYPE.IS_OTHER_WATCH_TIME) {
                if (locationFunction != null) {
                    locationFunction.toggleWatchVisibility(watchId);
                    locationFunction.refreshWatchMarker(watchId);
                } else {
                    LogUtil.w(TAG, "absLocationFunction is null");
                }
            } else {
                mainView.setMainMarkerToTop();
            }
        }
        // The click is consumed whenever the marker has extras, whichever branch ran.
        return true;
    }

    @Override
    public void onMapStatusChangeStart(BaseMapCamera cameraPosition) {

    }

    @Override
    public void onMapStatusChange(BaseMapCamera cameraPosition) {
        // View map state is reset on every camera step once a map manager exists.
        if (mapManager == null) {
            return;
        }
        mainView.initMapState();
    }

    @Override
    public void onMapStatusChangeFinish(BaseMapCamera cameraPosition) {
        if (cameraPosition == null) {
            return;
        }
        // Re-picks the controller and refreshes zoom controls; while a locate is running it
        // returns before redrawing other watches and out-of-bounds heads.
        getABSLocationFunction();
        mainView.initMapState();
        mainView.initMapZoomLevelBtn();
        if (mainView.isOnCreateLocating() || mainView.isOnClickLocating()) {
            return;
        }
        // 当前的地图比例尺
        LogUtil.i(TAG, "当前地图比例尺 -->>" + LocationMapStateRecorder.SCALE_PER_PIXEL);
        LogUtil.i(TAG, "当前地图ZoomLevel -->>" + LocationMapStateRecorder.MAP_ZOOM_LEVEL);
        mainView.initMarkerMotionState();//初始化MarkerMotionState
        locationFunction.showOtherWatchMarkers(currentLocation);
        mainView.showAllOutOfBoundaryHead();
    }

    @Override
    public void onMapLoaded(boolean isInnerOpen) {
        // Stores the flag passed in; the camera then goes to the watch location if one is known,
        // else to the phone.
        mapLoaded = isInnerOpen;
        mainView.onMapLoaded();
        mainView.showAllLocationInfo();
        if (currentLocation != null) {
            mainView.moveCameraToPosition(currentLocation);
        } else {
            mainView.moveToPhonePosition();
        }
    }

    /**
     * 当前是否是室内地图模式
     *
     * @param isInDoorMapMode 当前模式是否是室内地图模式 true-是 false-否
     * @param indoorInfo      室内地图信息类
     */
    @Override
    public void onMapIndoorMapMode(boolean isInDoorMapMode, BaseIndoorMapInfo indoorInfo) {
        // Calls are ignored in two cases: no indoor mode yet and no indoor info, or already indoor
        // and told indoor again. So repeated indoor reports leave the recorded indoor id and floor
        // unchanged until the map leaves indoor mode.
        if (indoorMapMode || (indoorInfo != null)) {
            if (!indoorMapMode || !isInDoorMapMode) {
                LogUtil.d(TAG, "onMapIndoorMapMode: " + isInDoorMapMode);
                indoorMapMode = isInDoorMapMode;
                if (indoorInfo != null) {
                    indoorMapActive = true;
                    LogUtil.w(TAG, "室内定位楼层 判断定位点是否是当前室内地图的室内定位点: 设置CURRENT_IN_DOOR_ID ： " + indoorInfo.getIndoorId(), new Throwable("test"));
                    // These recorder fields are static, so the indoor id, floor and door type are
                    // shared by all code that reads LocationMapStateRecorder.
                    LocationMapStateRecorder.CURRENT_IN_DOOR_ID = indoorInfo.getIndoorId();
                    LocationMapStateRecorder.CURRENT_FLOOR_NUMBER = indoorInfo.getFloorNumber();
                } else {
                    indoorMapActive = false;
                    LogUtil.d(TAG, "室内定位楼层 判断定位点是否是当前室内地图的室内定位点: 设置CURRENT_IN_DOOR_ID to null");
                    LocationMapStateRecorder.CURRENT_IN_DOOR_ID = null;
                    LocationMapStateRecorder.CURRENT_FLOOR_NUMBER = null;
                }
                if (isInDoorMapMode) {
                    LocationMapStateRecorder.CURRENT_MAP_DOOR_TYPE = 1;
                    LogUtil.i(TAG, "进入室内地图模式" + ",当前室内地图数据 -->> " + indoorInfo);
                } else {
                    LocationMapStateRecorder.CURRENT_MAP_DOOR_TYPE = 0;
                    LogUtil.i(TAG, "退出室内地图模式" + ",当前室内地图数据 -->> " + indoorInfo);
                }
                // The indoor state may change which controller fits, so it is re-picked before the
                // view is told.
                getABSLocationFunction();
                mainView.onMapIndoorMapMode(indoorMapActive, isInDoorMapMode);
            }
        }
    }

    @Override
    public void animatorEnd() {
        // Once the ripple animation ends, the locate-type entrance is offered and a bubble message
        // is queued.
        mainView.showLocateTypeEntrance(R.string.click_entrance_cancel);
        locationHandler.sendDelayedMessage(LocationHandler.MSG_SHOW_LOCATE_TYPE_BUBBLE);
    }

    @Override
    public void findChild(BaseMapLatLng phoneLocation, String uid) {
        LogUtil.d(TAG, "findChild: " + phoneLocation + "\n currentDblocation:" + currentLocation);
        // Created once with the first uid and mapManager seen here; later calls reuse it, so their
        // uid is not applied.
        if (findChildFunction == null) {
            findChildFunction = new LocationFindChildFunction(context, mapManager, uid);
        }
        if (currentLocation == null) {
            dialogController.showSingleButtonDialog(R.string.sweet_tip, R.string.location_no_watch_position_tip, R.string.confirm);
        } else {
            // Without a supplied phone position, the map's last known location is used. If there
            // is none, phone location is started and the user is told no phone position exists.
            if (phoneLocation == null) {
                BaseMapLocationResult result = mapManager.getLocationClient().getLastKnownLocation();
                if (result != null) {
                    LogUtil.d(TAG, "findChild: show find child success dialog :" + result);
                    BaseMapLatLng mapLatLng = new BaseMapLatLng(result.getLatitude(), result.getLongitude());
                    findChildFunction.startNavigation(context, currentLocation, mapLatLng);
                } else {
                    LogUtil.d(TAG, "findChild: show find child failed dialog");
                    mainView.startLocation();
                    dialogController.showSingleButtonDialog(R.string.sweet_tip, R.string.location_no_phone_position_tip, R.string.confirm);
                }
            } else {
                findChildFunction.startNavigation(context, currentLocation, phoneLocation);
            }
        }
    }

    @Override
    public void clickUpdatePosition(DBLocation dbLocation) {
        // Setting locateSource here lifts the rectification gate before any request is sent.
        LogUtil.d(TAG, "clickUpdatePosition:  " + locationFunction.statusCode);
        locateSource = "universe_space";
        mainView.moveCameraToPosition(dbLocation);
        mainView.clearBoundary();
        // Unless a create-time locate is already running, pending requests are cancelled and a
        // click request (source 1) is sent.
        if (!mainView.isOnCreateLocating()) {
            locationHandler.removeAllPendingRequests();
            sendLocateStateRequest(1);
        }
        // After the send, state 1 stops here; states 2 and 3 continue only for
        // isThailandSeriesWatch or isIDISeriesWatch watches; state 0 continues into the locating
        // display.
        if (locationFunction.statusCode != LOCATE_STATE_DEFAULT) {
            if ((locationFunction.statusCode != LOCATE_STATE_DEFAULT + 3)
                    && (locationFunction.statusCode != LOCATE_STATE_WAIT)) {
                return;
            }
            if (FunSupportUtil.isThailandSeriesWatch(currentWatchAccount)
                    || FunSupportUtil.isIDISeriesWatch(currentWatchAccount)) {
                LogUtil.d(TAG, "clickUpdatePosition: watch dis online continue locate process");
            } else {
                return;
            }
        }
        mainView.setCurrentLocateState(LocationFinalParams.LOCATION_CURRENT_STATE.IS_LOCATING);
        // 置为定位中的显示形式
        mainView.widgetEnterLocatingState();
        locationFunction.initAllOtherWatchPosition();
        // The ripple needs a position, so a null dbLocation skips it and only the progress display
        // is shown.
        if (dbLocation != null) {
            mainView.initMapState();
            resetAnimationController();
            locationFunction.playLocationAnimation(animationController, dbLocation);
            mainView.setMainMarkerToTop();
        }
        mainView.markerShowLocationProgress();
    }

    /**
     * 重建涟漪动画控制器并停止动画
     */
    @Override
    public void cancelRiddleAnimation() {
        // The controller is rebuilt and then stopped; if context is already null nothing is
        // created and nothing is stopped.
        resetAnimationController();
        if (animationController != null) {
            animationController.stopAnimation();
        }
    }

    @Override
    public void onHttpError(HttpBusinessException throwable, CodeWapper codeWapper, String uid, long startTime) {
        // context is null only after onDestroy, so late replies are logged and dropped.
        if (context == null) {
            LogUtil.e("onHttpError map have been destroy", throwable);
            return;
        }
        handleSendCmdFailure(codeWapper, uid, startTime);
        // On failure, the server's last known position is requested at once for the same uid.
        getLastPositionFromServer(uid, "发送指令失败发送请求");
    }

    @Override
    public void onHttpSuccess(Object object, String uid, long startTime) {
        if (context == null) {
            LogUtil.w("onHttpSuccess map have been destroy");
            return;
        }
        handleSendCmdSuccess(uid, startTime);
    }

    @Override
    public void onSuccessLastPos(Object object) {
        // Passes the server's reply and currentLocation to the active controller; replies arriving
        // before loadMap are dropped.
        if (locationFunction == null) {
            return;
        }
        locationFunction.sendLocationIm(currentLocation, object);
    }

    @Override
    public void onFailureLastPos(CodeWapper codeWapper, String type) {
        // Only the code is kept, for getFailureLastPosCode; the type is not used.
        lastPosFailureCode = codeWapper.code;
    }

    @Override
    public int getFailureLastPosCode() {
        return lastPosFailureCode;
    }

    @Override
    public void onSuccessLastState(Object object, String type) {
        if (locationFunction == null) {
            return;
        }
        // The raw server reply goes to the controller; replies arriving before loadMap are
        // dropped.
        locationFunction.handleImMessage(object);
    }

    @Override
    public void onFailureLastState(CodeWapper codeWapper, String type) {
        lastStateFailureCode = codeWapper.code;
    }

    @Override
    public int getFailureLastStateCode() {
        return lastStateFailureCode;
    }

    @Override
    public void submitWifiSurvey(String questionId, int satisfaction) {
        LogUtil.d(TAG, "提交wifi调查问卷，questionId: " + questionId + " satisfation:" + satisfaction);
        LocationService locationService = LocationServiceImpl.getLocationService(applicationContext);
        // Concatenating with "" turns a null id into the text "null" instead of failing.
        String mobileId = AccountInfoApi.getCurrentMobileId(context) + "";
        String watchId = AccountInfoApi.getCurrentWatchId(context) + "";
        LogUtil.d(TAG, " mobileId: " + mobileId + " watchId: " + watchId);
        locationService.submitWifiSurvey(questionId, mobileId, watchId, satisfaction).subscribe(new BaseSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                LogUtil.d(TAG, "" + o.toString());
                try {
                    // The reply counts as success only when it is the Integer 1; a reply of
                    // another type fails the cast and is logged.
                    Integer flag = (Integer) o;
                    if (flag == 1) {
                        LogUtil.i(TAG, "submit success");
                    } else {
                        LogUtil.w(TAG, "submit failed ");
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "submit result error ", e);
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        // Releases the animation, helper and pending send command, then nulls context so later
        // callbacks that check it do nothing.
        if (animationController != null) {
            animationController.clear();
            animationController = null;
        }
        if (locationHelper != null) {
            locationHelper.onDestroy();
            locationHelper = null;
        }
        if (locateSubscription != null) {
            locateSubscription.unsubscribe();
        }
        context = null;
    }

    public boolean isLocateFromRectification() {
        // Only the exact source "location_from_rectification" counts; null and empty sources give
        // false.
        return !TextUtils.isEmpty(locateSource) && locateSource.equals("location_from_rectification");
    }

    @Override
    public boolean isSchoolGuardRunning() {
        if (context == null || currentWatchAccount == null) {
            return false;
        }
        // Loads the set of type 2 for the current watch, parses its period JSON into a
        // SchoolPeriod, and asks SchoolGuardApi for the name of the current time period.
        SchoolGuardSet timeSet = SchoolGuardApi.getSchoolGuardSet(context, currentWatchAccount.getWatchId(), 2);
        if (timeSet == null) {
            LogUtil.d("timeSet is null..");
            return false;
        }
        if (timeSet.getPeriod() == null) {
            LogUtil.d("timeSet.getPeriod is null..");
            return false;
        }

        SchoolPeriod period = JSONUtil.fromJSON(timeSet.getPeriod(), SchoolPeriod.class);
        String schoolGuardTimePeriod = SchoolGuardApi.getSchoolGuardTimePeriod(context, period);
        if (TextUtils.isEmpty(schoolGuardTimePeriod)) {
            return false;
        }
        // Only the morning and afternoon period names count as running; any other name gives
        // false.
        switch (schoolGuardTimePeriod) {
            case MORNING_GUARD_TIME:
            case AFTERNOON_GUARD_TIME:
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean isLostOpen(WatchAccount watchAccount) {
        // A null account, watch id or loss switch gives false; otherwise only a switch value of 1
        // gives true.
        if (watchAccount == null || watchAccount.getWatchId() == null || watchAccount.getLossSwitch() == null) {
            return false;
        }
        return watchAccount.getLossSwitch() == 1;
    }

    @Override
    public void deleteUnbindData(Context context) {
        LocationService locationService = LocationServiceImpl.getLocationService(applicationContext);
        // Loads every stored location asynchronously and prunes those whose watch is no longer
        // bound.
        locationService.getAllLocalLocationAsync().subscribe(new BaseSubscriber<List<DBLocation>>() {
            @Override
            public void onNext(List<DBLocation> dbLocations) {
                checkInvalidLocation(dbLocations);
                super.onNext(dbLocations);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });

    }

    @Override
    public void checkInvalidLocation(List<DBLocation> dbLocations) {
        List<WatchAccount> watchAccounts = AccountInfoApi.getAllWatches(applicationContext);
        // With no stored locations or no bound watches, nothing is deleted, even though no stored
        // watch would match.
        if ((dbLocations == null) || (dbLocations.size() < 1) || (watchAccounts == null) || (watchAccounts.size() < 1)) {
            return;
        }
        for (DBLocation location : dbLocations) {
            boolean isUnbind = true;
            for (WatchAccount watchAccount : watchAccounts) {
                // A location with an empty watch id never matches, so it stays marked unbound and
                // is deleted using that empty id.
                if (TextUtils.isEmpty(location.getWatchId())) {
                    continue;
                }
                if (location.getWatchId().equals(watchAccount.getWatchId())) {
                    isUnbind = false;
                    break;
                }
            }
            //数据库中的手表已经解绑
            if (isUnbind) {
                LogUtil.d(TAG, "delete the unBind data : " + location);
                LocationService locationService = LocationServiceImpl.getLocationService(applicationContext);
                locationService.deleteLocalLocation(location.getWatchId());
            }
        }
    }

    @Override
    public void vanishRecommendAddressTag(DBLocation updateDBLocation) {
        // Does nothing without a recommended address; otherwise it blanks the address on the given
        // object and saves it, so passing currentLocation also changes what the screen holds.
        if (updateDBLocation == null) {
            LogUtil.w(TAG, "vanishRecommendAddressTag failed : updateDBLocation is null");
            return;
        }
        if (TextUtils.isEmpty(updateDBLocation.getRecAddr())) {
            LogUtil.w(TAG, "vanishRecommendAddressTag failed : getRecAddr is null");
            return;
        }
        updateDBLocation.setRecAddr("");
        LocationService locationService = LocationServiceImpl.getLocationService(applicationContext);
        locationService.updateLocation(updateDBLocation);
    }

    public int getMapType() {
        // "location_bd" gives 1, "location_gd" gives 2 and "location_gg" gives 3; any other tag
        // falls back to 1.
        String mapType = mainView.getMapTypeTag();
        switch (mapType) {
            case "location_bd":
                return 1;
            case "location_gd":
                return 2;
            case "location_gg":
                return 3;
            default:
                return 1;
        }
    }
}

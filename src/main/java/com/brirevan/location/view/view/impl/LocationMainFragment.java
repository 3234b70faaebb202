/*
 * Drives the watch-location map screen. It binds the views, hands loading to
 * WatchLocatePresenterImpl, and draws the current watch's stored position, address, accuracy
 * circle, motion state, home and school markers, battery, online status and school-guard status.
 * Startup runs createView → preload (the presenter is built here) → bindView → loadData (presenter
 * init, then a map load 300 ms later) → initMap/onMapLoaded → finishLoading, which sets
 * fragmentLoaded and sends the first requests. The presenter reports back through the
 * LocationMainView methods, which update the shared fields currentLocation, currentWatchAccount
 * and locateState. Events that arrive while the fragment is hidden only clear a pending flag, and
 * onHiddenChanged replays them when the fragment is shown again.
 */
package com.brirevan.location.view.view.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.CommonApi;
import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.api.PowerRankingsApi;
import com.brirevan.common.api.SchoolGuardApi;
import com.brirevan.common.base.Computor;
import com.brirevan.common.base.HomeBaseFragment;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.onlinestatus.displayer.OnlineStaView;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.common.util.PositionUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.common.util.UIHandlerUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.LocationFinalParams;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.component.api.location.bean.LocationMapStateRecorder;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitchConstant;
import com.brirevan.component.api.schoolguard.callback.SchoolGuardUpdateListener;
import com.brirevan.component.api.watch.OnBackgroundStatusChangeListener;
import com.brirevan.component.api.watch.bean.SchoolGuardSet;
import com.brirevan.data.common.util.ProcessUtils;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.location.R;
import com.brirevan.location.constant.LocationEvent;
import com.brirevan.location.view.abs.ABSLocationFunction;
import com.brirevan.location.view.activity.CommonAddressActivity;
import com.brirevan.location.view.activity.LocationMessageActivity;
import com.brirevan.location.view.activity.LocationNavigationActivity;
import com.brirevan.location.view.activity.LocationRectificationActivity;
import com.brirevan.location.view.activity.LocationRectificationNewActivity;
import com.brirevan.location.view.activity.LocationTrackActivity;
import com.brirevan.location.view.activity.LocationTypeDescActivity;
import com.brirevan.location.view.activity.RectifyRecordActivity;
import com.brirevan.location.view.controller.LocationBehaviorController;
import com.brirevan.location.view.controller.LocationDialogController;
import com.brirevan.location.view.controller.LocationMapModeController;
import com.brirevan.location.view.controller.LocationSharedController;
import com.brirevan.location.view.controller.LocationTextController;
import com.brirevan.location.view.controller.LocationTimeController;
import com.brirevan.location.view.controller.WatchChoiceController;
import com.brirevan.location.view.helper.LocationFunctionHelper;
import com.brirevan.location.view.helper.LocationHandler;
import com.brirevan.location.view.listener.LocationFunListener;
import com.brirevan.location.view.listener.LocationHelper;
import com.brirevan.location.view.presenter.impl.WatchLocatePresenterImpl;
import com.brirevan.location.view.view.LocationMainView;
import com.brirevan.location.view.widget.LocationAddressView;
import com.brirevan.location.view.widget.LocationBubbleView;
import com.brirevan.location.view.widget.LocationFloorTipView;
import com.brirevan.location.view.widget.LocationProgressbar;
import com.brirevan.location.view.widget.LocationSchoolGuardStatusView;
import com.brirevan.location.view.widget.LocationWatchHeadView;
import com.brirevan.location.view.widget.MapBatteryView;
import com.brirevan.location.view.widget.starSelectView.StarSeleteBar;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapUISettings;
import com.brirevan.map.basemap.location.BaseLocationClient;
import com.brirevan.map.basemap.location.BaseLocationInterface;
import com.brirevan.map.basemap.location.BaseMapLocationOption;
import com.brirevan.map.basemap.location.BaseMapLocationResult;
import com.brirevan.map.basemap.overlay.BaseMapCircle;
import com.brirevan.map.basemap.overlay.BaseMapMarker;
import com.brirevan.map.basemap.overlay.BaseOverlayClient;
import com.brirevan.map.basemap.status.BaseMapCameraUpdateFactory;
import com.brirevan.widget.common.readremind.ReadRemindView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.BottomConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.widget.utils.util.DimenUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LocationMainFragment extends HomeBaseFragment implements View.OnClickListener, LocationMainView {
    /**
     * Bundle key that newInstance uses to store the fragment tag; preload reads it back into
     * mapTypeTag.
     */
    private static final String MAP_TYPE_KEY = "map_type";

    /**
     * Both the on-screen "find child" button and the popup entries share these view ids, so one
     * onClick branch serves both.
     */
    LinearLayout functionButtonsLayout;
    TitleBarView                     titleBarView;//顶部TitleBar布局
    RelativeLayout                   mapView;//地图View
    LocationProgressbar              progressBar;
    RelativeLayout                   outOfWatchLayout;
    LocationAddressView              addressView;
    OnlineStaView mOnlineStaDisplayer;//手表网络和应用状态
    LinearLayout                     zoomLayout;//地图缩放按钮布局
    LinearLayout                     mapTypeLayout;//地图类型切换布局
    LinearLayout                     floorInfoLayout;//楼层信息布局
    TextView                         testResultText;
    TextView                         testMsgText;
    TextView                         locateTypeText;
    LocationFloorTipView             floorTipView;
    RelativeLayout                   locationMainLayout;
    LinearLayout                     commonAddressLayout;
    LinearLayout                     locateTrackLayout;
    private ReadRemindView           trackRedPoint;
    StarSeleteBar                    starSelectBar;
    LinearLayout                     moreMapLayout;
    RelativeLayout                   watchAddressInfoLayout;

    MapBatteryView batteryView;
    LocationSchoolGuardStatusView      schoolGuardStatusView;
    private ImageView schoolGuardIcon;
    private LocationWatchHeadView      watchHeadView;
    private ReadRemindView                       moreWindowRedPoint;

    private View rootView;

    private WatchLocatePresenterImpl locatePresenter;//业务逻辑处理类
    private LinearLayout             popupFindChildLayout;//急速定位
    private LinearLayout             popupLocateTrackLayout;//定位轨迹
    LinearLayout                     popupNavigationLayout;//安全路线
    LinearLayout                     popupRectificationLayout;//位置纠错
    private LinearLayout             popupCommonAddressLayout;//常用地址
    LinearLayout                     popupMessageLayout;
    private RelativeLayout schoolGuardLayout;
    private LinearLayout watchStatusLayout;
    private PopupWindow                                 moreFunWindow;
    private WatchChoiceController                       watchChoiceController;
    private LocationDialogController                    dialogController;//提示dialog控制器
    public ABSLocationFunction           locationFunction;//各种图层信息控制类
    private GlobalMapManager          mapManager;//地图管理类
    private OnlineStaController       onlineStaController;
    private BaseMapMarker             homeMarker;
    private BaseMapMarker             schoolMarker;
    public LocationSharedController  sharedController;

    /**
     * drawAccuracyCircle creates this circle lazily through the presenter and afterwards only
     * moves and resizes it. Setting it to null forces a new circle, which is needed after the
     * overlay client has been cleared.
     */
    private BaseMapCircle    accuracyCircle        = null;//定位精度圆
    /**
     * The phone's own position, filled in only when mapLocationListener receives a successful fix.
     * While it is null, moveToPhonePosition does nothing and findChild receives null.
     */
    private BaseMapLatLng    phoneLatLng;
    /**
     * initMapZoomLevelBtn compares against this value so that the max/min zoom toast fires once,
     * when a limit is first reached, and not on every later status change at that limit.
     */
    private float            lastMapZoom           = 0;//上一地理地图等级
    /**
     * Module switch display values, reloaded by loadModuleSwitches from the local database. For
     * the message, common address, track and navigation entries, a value of 1 hides the entry. A
     * messageSwitchState of 2 opens a maintenance dialog instead of the SMS locate page.
     */
    private int              messageSwitchState    = 1;
    /**
     * Holds the switch row that messageSwitchState is read from. openMessageLocate passes it to
     * showMaintenanceDialog.
     */
    private ModuleSwitch     motionModuleSwitch    = null;
    /**
     * getModuleSwitch returns this value only when asked for type 35; every other type gets
     * messageSwitchState.
     */
    private int              motionSwitchState     = 0;
    private int              trackSwitchState      = 1;
    private int              navigationSwitchState = 1;
    private int              commonAddressSwitchState = 0;
    /**
     * A value of 1 opens LocationRectificationActivity; any other value opens
     * LocationRectificationNewActivity. The address view also receives it through
     * setRectifyEnable.
     */
    private int              rectifyOptimizeState  = 1;
    /**
     * The latest star score from the survey bar. It is cast to int when submitted, so 3.5 is sent
     * as 3.
     */
    private float            surveyScore           = 0;
    /**
     * Both animators are rebuilt on each showWifiSurvey call and cancelled in clearAll.
     */
    private ObjectAnimator   wifiSurveyHideAnimator;
    private ObjectAnimator   wifiSurveyShowAnimator;
    /**
     * The survey id received in showWifiSurvey, sent back together with the score by
     * submitWifiSurvey.
     */
    private String           wifiSurveyId;
    /**
     * Pending-work flags: true means nothing is waiting. An account or head update that arrives
     * while hidden sets dealtAccountUpdated to false. A school-guard event that arrives while
     * hidden or in the background sets dealtSchoolGuard to false. onHiddenChanged(false), and
     * onResume for school guard, run the skipped work and set the flag back to true.
     */
    private boolean dealtAccountUpdated = true;
    private boolean dealtSchoolGuard    = true;
    /**
     * Starts false, so the first time a loaded fragment is shown through onHiddenChanged(false),
     * dealCurrentWatchChanged runs once even if no watchChanged call arrived.
     */
    private boolean dealWatchChanged;
    /**
     * Set to true once the weak-network dialog has been shown. While it is true, an update click
     * shows the dialog again instead of sending a locate command. clearErrorMotion and
     * dealCurrentWatchChanged set it back to false.
     */
    private boolean overtimeTipShown;
    /**
     * Set to true only in finishLoading and back to false in onDestroy. External callbacks and
     * clicks are ignored until it is true, because they use the map, the location function and the
     * handler.
     */
    private boolean fragmentLoaded = false;//整个fragment是否加载完成
    /**
     * Set to false when onResume runs while the fragment is hidden, so that onHiddenChanged(false)
     * still performs the map resume through dealMapOnResume.
     */
    private boolean mapResumed     = true;

    /**
     * The hash code is appended so that log lines from different instances of this fragment can be
     * told apart.
     */
    public String          TAG = "LocationMainFragment" + hashCode();
    protected Context mContext;

    /**
     * Starts true; loadData sets it to false, and after that onHiddenChanged keeps it up to date.
     * Many refresh paths skip UI work while it is true.
     */
    private boolean            fragmentHidden = true;
    /**
     * Set to false when a bind change arrives while the fragment is hidden. onHiddenChanged(false)
     * then deletes the unbind data and sets it back to true.
     */
    private boolean            dealBindChanged = true;
    /**
     * The delayed map-load subscription from loadData. clearAll unsubscribes it so that the
     * callback cannot run on a destroyed fragment.
     */
    private Subscription       dataSubscription;
    /**
     * Built on the first showLocateTypeEntrance call and reused after that; clearAll passes it to
     * clearListeners.
     */
    public  LocationBubbleView locateTypeBubble;
    private LocationHandler    locationHandler;

    //主体区域刷新、状态刷新等相关变量
    private int                      locateState;//当前定位状态

    /**
     * Set by the presenter through setCurrentWatchAccount. It is still null during the first
     * loadModuleSwitches call in preload, and is passed on unchanged in that state.
     */
    private WatchAccount currentWatchAccount;
    /**
     * Replaced through setLocalLocationData. It can be null when the watch has no stored position,
     * and the drawing methods check for that.
     */
    private DBLocation   currentLocation;//本地数据库中的位置点
    private DBLocationState   currentLocationState;//本地数据库中的运动状态点

    /**
     * The tag from newInstance arguments, set in preload and exposed through getMapTypeTag.
     */
    public  String         mapTypeTag;
    private String         currentWatchId;
    private TextView       switchLabelText;
    private BaseMapUISettings   mapUiSettings;
    /**
     * Toggled between 0 and 1 by toggleMapMode; it is also passed to the click statistics.
     */
    private int                mapMode;
    private BaseOverlayClient overlayClient;
    private BaseLocationClient locationClient;
    /**
     * Kept from createView because the map is created later, in initMap, where it is handed to
     * overlayClient.setCreateBundle.
     */
    private Bundle             savedBundle;
    // 室内定位楼层相关
    public  boolean            indoorMapEnabled;
    private String             bindNumber;
    /**
     * Controls whether testResultText and locateTypeText may be shown; preload sets it to false.
     */
    private boolean            locateTextEnabled;
    private String             watchName;

    /**
     * Handles status updates only for the watch currently shown on the map, then forwards the
     * network, online and low-power flags to the presenter and the battery view. clearAll
     * unregisters it and sets it to null.
     */
    public OnlineStaController.OnlineStatusChangeListener onlineStatusChangeListener = new OnlineStaController
            .OnlineStatusChangeListener() {

        @Override
        public void onlineStatusChanged(AppStatus appStatus, WatchStatus watchStatus) {
            LogUtil.d(TAG, "onlineStatusChanged: " + watchStatus + appStatus);
            String watchId = watchStatus.getWatchId();
            // Both ids must be non-empty and equal, so status updates for the user's other watches
            // are logged and dropped.
            if (!TextUtils.isEmpty(watchId) && !TextUtils.isEmpty(currentWatchId) && watchId.equals(currentWatchId)) {
                locatePresenter.onlineStatusChanged(appStatus.isNetNormal(), watchStatus.isWatchOnLine(), watchStatus.isWatchLowPower());
                batteryView.updateStatus(watchStatus);
            } else {
                LogUtil.w(TAG, "not current map watchId changed");
            }
        }
    };

    /**
     * Registered in loadData and removed in clearAll. Before finishLoading it does nothing. Moving
     * to the background redraws the last stored position. Returning to the foreground sends a
     * state request, unless the current watch changed in the meantime or the app is one of the two
     * variants checked by AppFunSupportUtil.
     */
    private OnBackgroundStatusChangeListener backgroundStatusListener = new OnBackgroundStatusChangeListener() {
        @Override
        public void onBackgroundStatusChange(boolean isBackground) {
            LogUtil.d(TAG, "onBackgroundStatusChange: isBackground:" + isBackground);
            if (!fragmentLoaded) {
                LogUtil.w(TAG, "Fragment未加载完成,不可处理外部事件!!!，refreshBindWatch ");
                return;
            }
            String watchId = AccountInfoApi.getCurrentWatchId(mContext);
            if (isBackground) {
                // showLastLocationInfo cancels any locating animation and pending timeouts, so an
                // unfinished locate is not left spinning while in the background.
                showLastLocationInfo();
            } else if (!TextUtils.isEmpty(watchId) && watchId.equals(currentWatchId)) {
                if (AppFunSupportUtil.isImoo() || AppFunSupportUtil.isOkiiApkType()) {
                    LogUtil.d(TAG, "海外版本，启动App不自动定位");
                    return;
                }
                LogUtil.d(TAG, "onBackgroundStatusChange: auto send location request " + currentWatchId);
                // Argument 0 is the same value that finishLoading and onHiddenChanged use for
                // their automatic requests.
                locatePresenter.sendLocateStateRequest(0);
            }
        }
    };

    /**
     * Creates the fragment with its tag in the arguments. If setArguments throws, the error is
     * logged and the fragment is returned without arguments; preload then logs this and leaves
     * mapTypeTag null.
     */
    public static LocationMainFragment newInstance(String fragmentTag) {
        Computor.compute("LocationMainFragment.newInstance");
        LocationMainFragment locationMainFragment = new LocationMainFragment();
        Bundle               bundle               = new Bundle();
        bundle.putString(MAP_TYPE_KEY,fragmentTag);
        try {
            locationMainFragment.setArguments(bundle);
        } catch (Exception e) {
            LogUtil.e(locationMainFragment.TAG, "newInstance: ", e);
        }
        LogUtil.d(locationMainFragment.TAG, "LocationMainFragment newInstance "
                + " fragmentTag: " + fragmentTag);
        return locationMainFragment;
    }

    /**
     * Inflates the layout only once and returns the same rootView on later calls, so views already
     * bound stay valid. The map SDK is initialized before preload and before loadData creates the
     * map.
     */
    @Override
    public View createView(Context context, ViewGroup viewGroup, Bundle savedInstanceState) {
        LogUtil.d("createView");
        this.mContext = context;
        Computor.compute("LocationMainFragment.createView", false);
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.activity_location_main,viewGroup,false);
        }
        // Uses the application context, so the SDK does not keep a reference to the hosting
        // activity.
        SDKInitializer.initialize(mContext.getApplicationContext());
        // Saved state is held until initMap, which runs later from the presenter's map load.
        savedBundle = savedInstanceState;
        preload();
        Computor.compute("LocationMainFragment.createView", true);
        return rootView;
    }

    /**
     * Looks up every view field and routes the clicks to onClick. The fields set here are used
     * later without null checks, except moreMapLayout. initMoreFunWindow must also run here,
     * because it fills the popup fields that refreshFunctionButtons and the locating-state methods
     * change.
     */
    @Override
    public void bindView(View view) {
        Computor.compute("LocationMainFragment.bindView");
        functionButtonsLayout = (LinearLayout)view.findViewById(R.id.ll_find_child);
        titleBarView = (TitleBarView)view.findViewById(R.id.tbv_location_main_top);
        mapView = (RelativeLayout)view.findViewById(R.id.mv_map);
        progressBar = (LocationProgressbar)view.findViewById(R.id.pb_loading);
        outOfWatchLayout = (RelativeLayout)view.findViewById(R.id.rl_out_watch);
        addressView = (LocationAddressView)view.findViewById(R.id.lav_location_info_layout);
        mOnlineStaDisplayer = (OnlineStaView)view.findViewById(R.id.osv_watch_app_state);
        zoomLayout = (LinearLayout)view.findViewById(R.id.lls_location_main_zoom);
        mapTypeLayout = (LinearLayout)view.findViewById(R.id.ll_location_main_map_type);
        floorInfoLayout = (LinearLayout)view.findViewById(R.id.ll_floor_info);
        testResultText = (TextView)view.findViewById(R.id.tv_test_result);
        testMsgText = (TextView)view.findViewById(R.id.tv_test_msg_result);
        locateTypeText = (TextView)view.findViewById(R.id.tv_test_locate_type);
        floorTipView = (LocationFloorTipView)view.findViewById(R.id.ftv_why_floor_error);
        locationMainLayout = (RelativeLayout)view.findViewById(R.id.rl_location_main);
        commonAddressLayout = (LinearLayout)view.findViewById(R.id.ll_common_address);
        locateTrackLayout = (LinearLayout)view.findViewById(R.id.ll_locate_track);
        trackRedPoint = (ReadRemindView)view.findViewById(R.id.tv_track_red_point);
        starSelectBar = (StarSeleteBar)view.findViewById(R.id.ssb_star_bar);
        moreMapLayout = (LinearLayout)view.findViewById(R.id.ll_more_map_nor);
        watchAddressInfoLayout = (RelativeLayout)view.findViewById(R.id.ll_watch_address_info);
        batteryView = (MapBatteryView)view.findViewById(R.id.location_battery_view);
        batteryView.setOnClickListener(this);
        schoolGuardStatusView = (LocationSchoolGuardStatusView)view.findViewById(R.id.location_school_guard_status);
        schoolGuardIcon = (ImageView)view.findViewById(R.id.iv_school_guard_status_icon);
        watchHeadView = (LocationWatchHeadView)view.findViewById(R.id.ll_head_choice);
        schoolGuardLayout = (RelativeLayout)view.findViewById(R.id.rl_school_guard);
        watchStatusLayout = (LinearLayout)view.findViewById(R.id.ll_location_watch_status);
        switchLabelText = (TextView)view.findViewById(R.id.tv_location_switch_label);
        view.findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        view.findViewById(R.id.ll_location_main_map_type).setOnClickListener(this);
        view.findViewById(R.id.ll_find_child).setOnClickListener(this);
        view.findViewById(R.id.bt_guard_line_zoom_in).setOnClickListener(this);
        view.findViewById(R.id.bt_guard_line_zoom_out).setOnClickListener(this);
        view.findViewById(R.id.imb_update_location).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.tv_do_not_tip_again).setOnClickListener(this);
        view.findViewById(R.id.tv_what_to_do).setOnClickListener(this);
        view.findViewById(R.id.ll_common_address).setOnClickListener(this);
        view.findViewById(R.id.ll_locate_track).setOnClickListener(this);
        view.findViewById(R.id.ll_school_guard_status_btn).setOnClickListener(this);
        if (moreMapLayout != null) {
            moreMapLayout.setOnClickListener(this);
        }
        // Clicking the address icon is ignored if it comes within 500 ms of the previous click.
        // Otherwise the click is recorded and the rectify-record dialog opens.
        addressView.setImgListener(new LocationAddressView.OnImageClickListener() {
            @Override
            public void onImageClick() {
                if (LocationFunctionHelper.isFastDoubleClick(500)) {
                    LogUtil.d(TAG, "onImageClick: invalid click");
                    return;
                }
                LocationBehaviorController.countLocationEvent(mContext, "location_currectsymbol_click");
                showRectifyDialog();
            }
        });
        initTitle();
        // The title bar's left message view is created only when the circle page is supported;
        // onDestroy destroys it.
        if (!AppFunSupportUtil.isSupportCirclePage()) {
            titleBarView.showLeftMessageView(false);
        } else {
            titleBarView.showLeftMessageView(true);
            titleBarView.initLeftMessageView();
        }
        watchChoiceController = new WatchChoiceController(mContext, watchHeadView,
                switchLabelText, watchHeadView);
        initMoreFunWindow();
    }

    /**
     * Runs at most once: once locatePresenter exists, later calls return at once. The order
     * matters. The tag is read first, then the presenter is built, because readStartSource writes
     * into it. Only after that are the handler and the presenter's own preload started.
     */
    public void preload() {
        Computor.compute("LocationMainFragment.preload", false);
        LogUtil.d(TAG, "preload start: ");
        if (locatePresenter != null) {
            LogUtil.w(TAG, "LocationFragment have preloaded, need't multiple preload");
            return;
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            String  fragmentTag = getArguments().getString(MAP_TYPE_KEY);
            LogUtil.d(TAG, "preload: mapTag" + fragmentTag);
            setMapTypeTag(fragmentTag);
        } else {
            LogUtil.w(TAG, "preload: getArguments is null");
        }
        locatePresenter = new WatchLocatePresenterImpl(mContext, this);
        // currentWatchAccount may still be null here, so default switch values apply.
        // finishLoading and the watch-change paths read the switches again once the account is
        // known.
        loadModuleSwitches();
        // Keeps the result and locate-type texts hidden for the rest of this fragment's life.
        setLocateTextEnabled(false);
        readStartSource();
        locatePresenter.initLocationHandler(this);
        locatePresenter.preload();
        Computor.compute("LocationMainFragment.preload", true);
        LogUtil.d(TAG, "preload end : ");
    }

    /**
     * Initializes the presenter and registers the background listener, then defers the map load by
     * 300 ms on the main thread. After loadMap, finishLoading runs at once unless the current
     * watch's map type is 3. In that case it is left to onMapLoaded, which calls it only for a
     * Google map.
     */
    @Override
    public void loadData() {
        LogUtil.d(TAG, "load data start");
        Computor.compute("LocationMainFragment.loadData", false);

        locatePresenter.init();
        CommonApi.setOnBackgroundStatusChangeListener(mContext, backgroundStatusListener);

        // One emission on the io scheduler, delayed 300 ms and delivered on the main thread. It is
        // kept in dataSubscription so that clearAll can cancel it if the fragment is destroyed
        // before it fires.
        dataSubscription = Observable.just("")
                .subscribeOn(Schedulers.io())
                .delay(300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        // 初始化地图GlobalMapManager
                        locatePresenter.loadMap();

                        if (FunSupportUtil.getMapType(currentWatchAccount) != 3) {
                            finishLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        LogUtil.e(TAG, "onError: loadMap ", throwable);
                    }
                });

        // The fragment counts as visible from here on, even though fragmentLoaded stays false
        // until finishLoading.
        fragmentHidden = false;
        Computor.compute("LocationMainFragment.loadData", true);
        LogUtil.d(TAG, "load data end ");
    }

    /**
     * Sets fragmentLoaded first, so that the guarded callbacks accept events from now on. It then
     * loads the watch, requests its state, starts the phone fix, reads the switches for the
     * now-known account and draws the markers. It relies on startInitOnLineTip having already set
     * onlineStaController.
     */
    private void finishLoading() {
        fragmentLoaded = true;
        // On the first call currentWatchId is still null, so this always reloads the account, the
        // location and the last state.
        handleWatchIdChange();
        // 发起定位的指令查看手表是否上线状态是否在线等
        locatePresenter.sendLocateStateRequest(0);
        // 开始手机定位
        startLocation();
        loadModuleSwitches();
        initBoundaryAfterMap();
        initSurveyListeners();
        refreshBattery();
        registerSchoolGuardListener();
        refreshSchoolGuardState();
        onlineStaController.showOnlineStatus();
        LogUtil.d(TAG, "load data end real ");
    }

    /**
     * If the current watch id is non-empty and unchanged, nothing happens. Otherwise the presenter
     * reloads the account (which sets currentWatchId through setCurrentWatchAccount), then the
     * stored location and state, and the address view shows the result.
     */
    private void handleWatchIdChange() {
        String currentId = AccountInfoApi.getCurrentWatchId(mContext);
        if (!TextUtils.isEmpty(currentWatchId) && currentWatchId.equals(currentId)) {
            LogUtil.d(TAG, "currentWatchId is no change : " + currentWatchId);
            return;
        }

        LogUtil.w(TAG, "current watch changed , old: " + currentWatchId
                + " new :" + currentId);
        locatePresenter.getWatchAccount(mContext);//获取当前手表账户信息
        locatePresenter.updateLocalLocation();
        locatePresenter.getLocalLastState();
        addressView.applyLocationStyle(currentLocation);
        addressView.showLocation(currentLocation);//地址内容数据刷新
    }

    /**
     * When hidden, it only records that the map was not resumed. When visible, it resumes the map,
     * redraws the address, hides an idle progress bar, refreshes the online status, applies
     * school-guard updates held back while hidden, and restarts the time refresh once loading has
     * finished.
     */
    @Override
    public void onResume() {
        LogUtil.d("onResume");
        Computor.compute("LocationMainFragment.onResume" + this);
        super.onResume();
        if (fragmentHidden) {
            mapResumed = false;
            return;
        }

        dealMapOnResume();

        addressView.applyLocationStyle(currentLocation);
        addressView.showLocation(currentLocation);//地址内容数据刷新
        progressBar.hideWhenIdle();
        onlineStaController.showOnlineStatus();
        LogUtil.i(TAG, "定位界面onResume...");
        // dealtSchoolGuard is false only when a school-guard event arrived while the page was
        // hidden or the app was in the background.
        if (!dealtSchoolGuard && !fragmentHidden) {
            refreshSchoolGuardState();
            schoolGuardStatusView.refresh();
            dealtSchoolGuard = true;
        }

        if (fragmentLoaded) {
            refreshTimeIfReady();
        }
    }

    /**
     * Marks this page as the current one. moveCameraToPosition, moveToPhonePosition and updateTime
     * check that mark, so camera moves only happen while the page is current. Once loaded, it
     * resumes the overlay, fetches the location function again, re-centres on the stored position
     * and updates the indoor tip.
     */
    private void dealMapOnResume() {
        LogUtil.d(TAG, "dealMapOnResume, isLoaded: " + fragmentLoaded);
        ActivityUtil.setCurrentActivityTag(LocationMainFragment.class.getSimpleName());
        if (fragmentLoaded) {
            overlayClient.onResume();
            locatePresenter.getABSLocationFunction();
            moveCameraToPosition(currentLocation);

            updateInnerMapTip();
        }
        mapResumed = true;
    }

    /**
     * Each callback acts only for the watch currently shown. If the page is visible and the app is
     * in the foreground, the refresh runs now; a new record waits one second first. Otherwise
     * dealtSchoolGuard is cleared, and onResume or onHiddenChanged refreshes later. clearAll
     * removes the listeners through clearSchoolGuardListener.
     */
    private void registerSchoolGuardListener() {
        SchoolGuardApi.addSchoolGuardUpdateListener(mContext, new SchoolGuardUpdateListener() {
            @Override
            public void onSchoolGuardSwitchChange(boolean newState, String watchId) {
                if (!TextUtils.isEmpty(currentWatchId) && currentWatchId.equals(watchId)) {
                    refreshSchoolGuardState();
                }
            }

            @Override
            public void onReceiveNewRecord(String currentWatchId) {
                // The parameter hides the field of the same name, hence the explicit
                // LocationMainFragment.this qualifier on both sides of the comparison.
                if (mContext == null || TextUtils.isEmpty(LocationMainFragment.this.currentWatchId)
                        || !LocationMainFragment.this.currentWatchId.equals(currentWatchId)) {
                    return;
                }
                if (!fragmentHidden && ProcessUtils.isAppForeground(mContext)) {
                    Observable.timer(1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    LogUtil.d(TAG, "refresh school guard");
                                    refreshSchoolGuardState();
                                    schoolGuardStatusView.refresh();
                                    refreshHomeAndSchoolMarker(false);
                                }
                            });
                } else {
                    dealtSchoolGuard = false;
                }
            }

            @Override
            public void onSchoolGuardStatusUpdate(final String currentWatchId) {
                // The check and the refresh are posted to the main thread because they read fields
                // and change view visibility.
                UIHandlerUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mContext == null || TextUtils.isEmpty(LocationMainFragment.this.currentWatchId)
                                || !LocationMainFragment.this.currentWatchId.equals(currentWatchId)) {
                            return;
                        }
                        if (!fragmentHidden && ProcessUtils.isAppForeground(mContext)) {
                            refreshSchoolGuardState();
                        } else {
                            dealtSchoolGuard = false;
                        }
                    }
                });
            }
        });
        schoolGuardStatusView.refresh();
    }

    /**
     * Computes how much of the map is covered by the views above it. Example: an online bar 40 px
     * high that is visible, plus an address block of 120 px, gives 160; with the bar hidden it
     * gives 120. Before layout both heights are 0.
     */
    public void updateMapHideHeight() {
        int height = mOnlineStaDisplayer.getHeight();
        int locationTextHeight = watchAddressInfoLayout.getHeight();
        int hideHeight = (mOnlineStaDisplayer.getVisibility() == View.VISIBLE)
                ? height + locationTextHeight
                : locationTextHeight;
        LocationMapStateRecorder.setHideHeight(hideHeight);
        LogUtil.d(TAG, " 上层View的高度：" + "onlineHeight " + height + " locationTextHeight: "
                + locationTextHeight + " hideHeight: " + hideHeight);
    }

    /**
     * Does nothing before the presenter has supplied the location function. forceRefresh removes
     * both markers and rebuilds them; otherwise the watch position is redrawn with the existing
     * home marker, and the school marker is refreshed in place.
     */
    public void refreshHomeAndSchoolMarker(boolean forceRefresh) {
        LogUtil.d(TAG, "refreshHomeAndSchoolMarker new " + forceRefresh);
        if (locationFunction == null) {
            return;
        }
        if (forceRefresh) {
            // Each marker is taken off the map and the reference set to null before it is passed
            // back, so the location function never receives a marker that was already removed.
            removeMarker(homeMarker);
            homeMarker = null;
            removeMarker(schoolMarker);
            schoolMarker = null;
            homeMarker = locationFunction.refreshHomeMarker(homeMarker);
            schoolMarker = locationFunction.showSchoolMarker(schoolMarker);
        } else {
            locationFunction.showWatchPosition(currentLocation, homeMarker);
            schoolMarker = locationFunction.showSchoolMarker(schoolMarker);
        }
    }

    private void removeMarker(BaseMapMarker marker) {
        if (marker != null) {
            marker.remove();
        }
    }

    /**
     * Only drops the reference and does not remove the circle. Callers use it after
     * overlayClient.clear() has already removed the overlays, and drawAccuracyCircle then creates
     * a new circle.
     */
    public void resetAccuracyCircle() {
        accuracyCircle = null;
        drawAccuracyCircle();
    }

    /**
     * Before loading finishes, it only records the hidden flag. On hide, it clears the result
     * text, the error state and the time refresh. On show, it refreshes the time and resumes the
     * map if onResume was skipped. It then runs the pending bind, watch, account and school-guard
     * work in that order and sends a fresh state request.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.fragmentHidden = hidden;
        LogUtil.d(TAG, "onHiddenChanged, isHidden: " + fragmentHidden);
        if (!fragmentLoaded) {
            LogUtil.w(TAG, "Fragment未加载完成,must wait load");
            return;
        }
        if (hidden) {
            LogUtil.d(TAG, "");
            hideResultText();
            clearErrorMotion();
            locationHandler.cancelUpdateLocationTime();
        } else {
            ActivityUtil.setCurrentActivityTag(LocationMainFragment.class.getSimpleName());
            //隐藏时，手表切换
            String currentId = AccountInfoApi.getCurrentWatchId(mContext);
            if (currentId != null && !currentId.equals(currentWatchId)) {
                dealWatchChanged = false;
            }

            refreshTimeIfReady();

            if (!mapResumed) {
                dealMapOnResume();
            }

            // Unbind data is deleted before dealCurrentWatchChanged reloads the stored location,
            // so the reload sees the data after deletion.
            if (!dealBindChanged) {
                clearUnbindData();
                LogUtil.d(TAG, "手表绑定，需要处理刷新: " + "Fragment: " + this.hashCode());
                dealBindChanged = true;
            } else {
                LogUtil.d(TAG, "do nothing when isDealWatchBindChanged is true");
            }

            LogUtil.d(TAG, "手表绑定，需要处理刷新: " + "Fragment: " + this.hashCode());
            if (!dealWatchChanged) {
                dealCurrentWatchChanged();
                dealWatchChanged = true;
            } else {
                LogUtil.d(TAG, "do nothing when isDealWatchChanged is true");
            }

            if (!dealtAccountUpdated) {
                dealWatchAccountUpdate();
                dealtAccountUpdated = true;
            } else {
                LogUtil.d(TAG, "do nothing when isDealtAccountUpdated is true");
            }
            if (!dealtSchoolGuard) {
                refreshSchoolGuardState();
                schoolGuardStatusView.refresh();
                dealtSchoolGuard = true;
            } else {
                LogUtil.d(TAG, "do nothing when isDealtAccountUpdated is true");
            }

            locatePresenter.sendLocateStateRequest(0);
        }
    }

    /**
     * Resets four error states to IS_SHOW_POSITION. GET_POSITION_OVER_FORTY_SECOND is not among
     * them and is left as it is. overtimeTipShown is always cleared, so the next update click
     * sends a command again.
     */
    private void clearErrorMotion() {
        switch (locateState) {
        case LocationFinalParams.LOCATION_CURRENT_STATE.GET_POSITION_OVER_TWO_MINUTE:
        case LocationFinalParams.LOCATION_CURRENT_STATE.GET_POSITION_FAILED_LOW_POWER:
        case LocationFinalParams.LOCATION_CURRENT_STATE.GET_POSITION_FAILED_WATCH:
        case LocationFinalParams.LOCATION_CURRENT_STATE.GET_POSITION_FAILED_NET:
            locateState = LocationFinalParams.LOCATION_CURRENT_STATE.IS_SHOW_POSITION;
            break;
        default:
            LogUtil.d(TAG, "current not be error motion" + locateState);
            break;
        }
        overtimeTipShown = false;
    }

    private void hideResultText() {
        if (testResultText != null) {
            testResultText.setVisibility(View.GONE);
        }
    }

    /**
     * If the Google map service is unavailable, the watch chooser is refreshed even before loading
     * finishes, because every other step below requires fragmentLoaded. While hidden, the change
     * is only marked as pending.
     */
    @Override
    public void watchChanged(String newWatchId) {
        if (mapManager != null && mapManager.isGoogleMap() && !mapManager.isServiceAvailable()) {
            watchChoiceController.refreshCurrentWatch();
        }

        if (!fragmentLoaded) {
            LogUtil.w(TAG, "Fragment未加载完成,不可处理外部事件!!!，watchChanged ");
            return;
        }
        LogUtil.d(TAG, "主表变化： watchId ："
                + newWatchId + "  isHidden: " + fragmentHidden);
        if (fragmentHidden) {
            dealWatchChanged = false;
        } else {
            dealCurrentWatchChanged();
        }
    }

    /**
     * A bind change while hidden only clears dealBindChanged. While visible, unbind data is
     * deleted and the map is rebuilt at once.
     */
    @Override
    public void refreshBindWatch() {
        if (!fragmentLoaded) {
            LogUtil.w(TAG, "Fragment未加载完成,不可处理外部事件!!!，refreshBindWatch ");
            return;
        }
        LogUtil.d(TAG, "refreshBindWatch,  isHidden:" + fragmentHidden);
        if (fragmentHidden) {
            LogUtil.d(TAG, "手表绑定，界面未显示，待显示时刷新: " + "Fragment: " + this.hashCode());
            dealBindChanged = false;
        } else {
            LogUtil.d(TAG, "手表绑定，界面显示，立即刷新: " + "Fragment: " + this.hashCode());
            clearUnbindData();
            resetWatchMapState();
        }
    }

    private void clearUnbindData() {
        locatePresenter.deleteUnbindData(mContext);
        LogUtil.d(TAG, "手表绑定 刷新 执行 ");
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        LogUtil.d("onAttach");
        Computor.compute("LocationMainFragment.onAttach");
        LogUtil.i(TAG, "定位界面 onAttach,当前时间-->>" + LocationTimeController.getCurrentTimeMillis());
    }

    /**
     * Registers for LocationEvent here; clearAll, called from onDestroy, unregisters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Computor.compute("LocationMainFragment.onCreate");
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "定位界面 onCreate >>> savedInstanceState: " + savedInstanceState);
        EventBus.getDefault().register(this);
    }

    private void refreshBattery() {
        batteryView.refreshBattery();
    }


    /**
     * Builds the "more" popup. It is focusable and touchable outside and has a transparent
     * background, so a tap outside closes it. Its entries reuse the main layout's ids, which lets
     * onClick handle popup and on-screen buttons alike.
     */
    public void initMoreFunWindow() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_location_more_fun_window, null);
        moreFunWindow = new PopupWindow(view);
        moreFunWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        moreFunWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        moreFunWindow.setTouchable(true);
        moreFunWindow.setFocusable(true);
        moreFunWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.transparent));
        moreFunWindow.setBackgroundDrawable(dw);


        /* 各个条目的布局*/
        popupRectificationLayout = (LinearLayout) view.findViewById(R.id.ll_locate_rectification);
        popupNavigationLayout = (LinearLayout) view.findViewById(R.id.ll_locate_navigation);
        popupMessageLayout = (LinearLayout) view.findViewById(R.id.ll_message_locate);
        popupCommonAddressLayout = (LinearLayout) view.findViewById(R.id.ll_common_address);
        popupFindChildLayout = (LinearLayout) view.findViewById(R.id.ll_find_child);
        popupLocateTrackLayout = (LinearLayout) view.findViewById(R.id.ll_locate_track);
        // The popup has its own copy of the track red dot; refreshTrackVisibility and the track
        // click keep it in step with trackRedPoint.
        moreWindowRedPoint = (ReadRemindView) view.findViewById(R.id.tv_track_red_point);

        // 各个条目的监听
        popupRectificationLayout.setOnClickListener(this);
        popupNavigationLayout.setOnClickListener(this);
        popupMessageLayout.setOnClickListener(this);
        popupCommonAddressLayout.setOnClickListener(this);
        popupFindChildLayout.setOnClickListener(this);
        view.findViewById(R.id.ll_locate_track).setOnClickListener(this);
    }

    /**
     * Clears the current-page mark so that camera moves requested while paused are skipped. Once
     * loaded, it also clears the error state and stops the per-second time updates.
     */
    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("onPause");
        ActivityUtil.setCurrentActivityTag(null);
        if (mapManager != null) {
            overlayClient.onPause();
        }
        LogUtil.i(TAG, "定位界面onPause...");
        if (!fragmentLoaded) {
            return;
        }
        clearErrorMotion();
        locationHandler.cancelUpdateLocationTime();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d("onStop");
        LogUtil.i(TAG, "定位界面onStop...");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.d("onDestroyView");
        LogUtil.i(TAG, "定位界面 onDestroyView...");
    }

    /**
     * clearAll runs before fragmentLoaded becomes false and before super.onDestroy, while the
     * views and the handler still exist.
     */
    @Override
    public void onDestroy() {
        LogUtil.d("onDestroy");
        clearAll();
        fragmentLoaded = false;
        if (titleBarView != null) {
            titleBarView.destroyLeftMessageView();
        }
        super.onDestroy();
        LogUtil.i(TAG, "定位界面 onDestroy...");
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }

    /**
     * Reloads the account first, so that currentWatchId and the module switches belong to the new
     * watch. It then stops any running locate animation and re-enables the buttons it disabled,
     * reloads the stored location and state, and finally rebuilds the map for the new watch.
     */
    private void dealCurrentWatchChanged() {
        LogUtil.d(TAG, "dealCurrentWatchChanged watchAccount: ");
        locatePresenter.getWatchAccount(mContext);
        watchChoiceController.refreshCurrentWatch();

        if (progressBar != null) {
            progressBar.cancelAnimation();
            functionButtonsLayout.setEnabled(true);
            popupFindChildLayout.setEnabled(true);
            popupRectificationLayout.setEnabled(true);
        }

        if (addressView != null) {
            addressView.setDimmed(false);
        }

        loadModuleSwitches();
        batteryView.refreshBattery();
        schoolGuardStatusView.refresh();
        refreshSchoolGuardState();

        locatePresenter.updateLocalLocation();
        locatePresenter.getLocalLastState();
        locatePresenter.getABSLocationFunction();
        onlineStaController.showOnlineStatus();
        LogUtil.d(TAG, "dealCurrentWatchChanged currentDBLocation " + currentLocation);

        restoreTitleBar();
        resetWatchMapState();
        showLocationAddress(currentLocation);
        // Clearing the flag lets the weak-network dialog appear again for the new watch.
        overtimeTipShown = false;//常规化overtimeTipShown 用于重新控制弹窗
    }

    /**
     * Clears every overlay tied to the old watch and stops the phone fix. It then redraws the
     * current location, the home and school markers and the other watches, and updates the indoor
     * tip. It requires locationFunction and overlayClient to be set.
     */
    private void resetWatchMapState() {
        accuracyCircle = null;
        removeMarker(homeMarker);
        homeMarker = null;
        removeMarker(schoolMarker);
        schoolMarker = null;
        overlayClient.clear();
        locatePresenter.onWatchChanged();
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        locationFunction.onLocationShown(mContext,currentLocation);
        initBoundaryAfterMap();
        locationFunction.showOtherWatchMarkers(currentLocation);
        updateInnerMapTip();
    }

    /**
     * Returns early if there is no watch id or the layout is not bound. The school-guard block is
     * shown only when school guard is on for this watch and it is not an IDI-series watch. The
     * icon shows the running image only when the presenter reports running, the guard state is on,
     * and lost mode is off.
     */
    private void refreshSchoolGuardState() {
        if (TextUtils.isEmpty(currentWatchId) || schoolGuardLayout == null || mContext == null) {
            return;
        }
        if (SchoolGuardApi.isOpenSchoolGuard(mContext, currentWatchId) && !FunSupportUtil.isIDISeriesWatch(currentWatchAccount)) {
            schoolGuardLayout.setVisibility(View.VISIBLE);
            watchStatusLayout.requestLayout();
        }else {
            schoolGuardLayout.setVisibility(View.GONE);
            watchStatusLayout.requestLayout();
        }
        if (null == locatePresenter) {
            return;
        }
        if (locatePresenter.isSchoolGuardRunning() && SchoolGuardApi.getGuardState(mContext,
                currentWatchId) && !locatePresenter.isLostOpen(currentWatchAccount)) {
            LogUtil.d(TAG, "change background: running  " + locatePresenter.isSchoolGuardRunning());
            schoolGuardIcon.setBackgroundResource(R.drawable.location_school_guard_running);
            schoolGuardIcon.requestLayout();
        }else {
            LogUtil.d(TAG, "change background: normal " + locatePresenter.isSchoolGuardRunning());
            schoolGuardIcon.setBackgroundResource(R.drawable.location_school_guard_normal);
            schoolGuardIcon.requestLayout();
        }
    }

    /**
     * Reloads the account and refreshes the battery and school-guard views. If the location
     * function has not been set yet, it asks the presenter for it first, since reinitViews is
     * called on it right after.
     */
    private void dealWatchAccountUpdate() {
        locatePresenter.getWatchAccount(mContext);
        watchChoiceController.refreshCurrentWatch();
        LogUtil.d(TAG, "dealWatchAccountUpdate:" + currentWatchId);

        batteryView.refreshBattery();
        schoolGuardStatusView.refresh();
        refreshSchoolGuardState();

        if (locationFunction == null) {
            LogUtil.w(TAG, " absLocationFunction is null ,get it .");
            locatePresenter.getABSLocationFunction();
        }
        locationFunction.reinitViews();
    }

    /**
     * Reads each switch from the local database for the current account, with its own fallback.
     * Common address: when no value is stored, it is shown only if supported (0) and hidden
     * otherwise (1). Motion falls back to 0. Track, navigation and rectify fall back to 1.
     * Message: no row gives 1 (hidden), but a row whose display is null gives 0 (shown).
     */
    private void loadModuleSwitches() {
        //常用地址
        ModuleSwitch commonAddressModuleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(ModuleSwitchConstant.ModuleIdentifier.MODULE_COMMON_ADDRESS,
                currentWatchAccount, mContext);
        if (commonAddressModuleSwitch != null && commonAddressModuleSwitch.getDisplay() != null) {
            commonAddressSwitchState = commonAddressModuleSwitch.getDisplay();
        } else {
            commonAddressSwitchState = FunSupportUtil.isSupportCommonAddress(mContext) ? 0 : 1;
        }
        // 运动提示
        ModuleSwitch motionSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(ModuleSwitchConstant.ModuleIdentifier.MOTION_SWITCH_VISIBLE,
                currentWatchAccount, mContext);
        if (motionSwitch == null || motionSwitch.getDisplay() == null) {
            motionSwitchState = 0;
        }else {
            motionSwitchState = motionSwitch.getDisplay();
        }

        // 运动轨迹
        ModuleSwitch trackSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(ModuleSwitchConstant.ModuleIdentifier.MODULE_LOCATION_TRACK,
                currentWatchAccount, mContext);
        LogUtil.d(TAG, "trackModuleSwitch: " + trackSwitch);
        if (trackSwitch != null && trackSwitch.getDisplay() != null) {
            trackSwitchState = trackSwitch.getDisplay();
        } else {
            trackSwitchState = 1;
        }
        // 导航提示
        ModuleSwitch navigationSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(ModuleSwitchConstant.ModuleIdentifier.MODULE_LOCATION_NAVIGATION,
                currentWatchAccount, mContext);
        LogUtil.d(TAG, "navigationModuleSwitch: " + navigationSwitch);
        if (navigationSwitch != null) {
            Integer switchState = navigationSwitch.getDisplay();
            if (switchState != null) {
                navigationSwitchState = switchState.intValue();
            } else {
                navigationSwitchState = 1;
            }
        } else {
            navigationSwitchState = 1;
        }
        // 纠错优化
        ModuleSwitch rectifyOptimizeSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(ModuleSwitchConstant.ModuleIdentifier.MODULE_LOCATION_RECTIFY,
                currentWatchAccount, mContext);
        LogUtil.d(TAG, "rectifyOptimizeModuleSwitch: " + rectifyOptimizeSwitch);
        if (rectifyOptimizeSwitch != null && rectifyOptimizeSwitch.getDisplay() != null) {
            rectifyOptimizeState = rectifyOptimizeSwitch.getDisplay();
        } else {
            rectifyOptimizeState = 1;
        }
        // 短信定位
        motionModuleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(44, currentWatchAccount, mContext);

        if (motionModuleSwitch == null) {
            messageSwitchState = 1;
        } else {
            Integer switchState = motionModuleSwitch.getDisplay();
            if (switchState == null) {
                messageSwitchState = 0;
            } else {
                messageSwitchState = switchState.intValue();
            }
        }
    }

    /**
     * Applies only to a Baidu map with map UI settings ready, and only when the requested mode
     * differs from the current one. The field is updated before the settings so that later camera
     * moves pass the new mode.
     */
    private void setIndoorMode(boolean showIndoorMap) {
        if (mapManager == null) {
            return;
        }
        if (!mapManager.isBaiduMap()) {
            return;
        }
        if (indoorMapEnabled == showIndoorMap) {
            return;
        }
        if (mapUiSettings == null) {
            return;
        }
        indoorMapEnabled = showIndoorMap;

        if (indoorMapEnabled) {
            mapUiSettings.setIndoorEnable(true);
            LogUtil.d(TAG, "室内定位楼层:模式 打开");
        } else {
            mapUiSettings.setIndoorEnable(false);
            LogUtil.d(TAG, "室内定位楼层:模式 关闭");
        }
    }

    /**
     * Passes the bundle on so that the map view can save its own state.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (overlayClient != null) {
            overlayClient.onSaveInstanceState(outState);
        }
        LogUtil.i(TAG, "定位界面onSaveInstanceState...");
    }

    /**
     * Shows the indoor-accuracy tip only on a Baidu map with indoor mode on, when the location
     * counts as indoor, the tip was not closed today, "do not tip again" is unset, and the stored
     * inner-map preference is on. Any failed check hides the tip.
     */
    public void updateInnerMapTip() {
        //百度地图 开启状态
        if (!mapManager.isBaiduMap()) {
            setInnerMapTipVisible(false);
            return;
        }
        if (!indoorMapEnabled) {
            setInnerMapTipVisible(false);
            return;
        }
        if (!LocationFunctionHelper.isInnerMapLocation(mContext, currentLocation)) {
            setInnerMapTipVisible(false);
            return;
        }
        long innerMapCloseTime = sharedController.getBubbleCloseDate();
        if (LocationTimeController.isSameDay(innerMapCloseTime)) {
            setInnerMapTipVisible(false);
            return;
        }
        boolean isDoNotTip = sharedController.isBubbleDoNotTipAgain();//确认是否不在提示
        boolean isOpen = LocationSharedController.getIsInnerMapOpenFromSP(mContext);
        LogUtil.i("====>>isBubbleDoNotTipAgain = " + isDoNotTip + " ,isInnerMapOpen = " + isOpen);
        boolean showTip = !isDoNotTip && isOpen;
        setInnerMapTipVisible(showTip);
    }

    private void initTitle() {
        titleBarView.setTitleBarViewTitle(mContext.getString(R.string.location_activity_title_locate));
    }

    /**
     * A locate started from rectification keeps the plain title. Any other locate switches to the
     * locating title and starts its animation. The start time is stored for the statistics in
     * LocationBehaviorController.
     */
    @Override
    public void showTitleBar() {
        boolean fromRectification = locatePresenter.isLocateFromRectification();
        if (fromRectification) {
            titleBarView.setTitleBarViewTitle(getString(R.string.location_activity_title_locate));
        } else {
            titleBarView.setTitleBarViewTitle(getString(R.string.location_activity_title_locating1));
            titleBarView.startLoadingAnimation();
        }
        LocationBehaviorController.locateStartTime = SystemDateUtil.getCurrentDate().getTime();
    }

    private void restoreTitleBar() {
        initTitle();
        titleBarView.stopLoadingAnimation();
    }

    /**
     * Does nothing until a map manager exists. Without a stored position, it shows the no-position
     * text. With one, it draws everything and moves the camera. It then sets the entry visibility:
     * rectification is shown only for a Baidu map.
     */
    private void initBoundaryAfterMap() {
        if (mapManager == null) {
            LogUtil.w(TAG, "initBoundaryAfterInitMap globalMapManager is null ");
            return;
        }
        schoolMarker = locationFunction.showSchoolMarker(schoolMarker);
        homeMarker = locationFunction.refreshHomeMarker(homeMarker);
        // 初始信息刷新
        if (currentLocation == null) {
            addressView.showNoPositionData(getResources().getString(R.string.can_not_get_watch_position));
        } else {
            addressView.applyLocationStyle(currentLocation);
            showAllLocationInfo();
            locatePresenter.showMarkerMotionStateOnCreate();
            moveCameraToPosition(currentLocation);//定位第一点 动画效果
        }

        popupRectificationLayout.setVisibility(mapManager.isBaiduMap() ? View.VISIBLE : View.GONE);
        addressView.setRectifyEnable(rectifyOptimizeState);
        refreshFunctionButtons();
        LogUtil.d(TAG, "current mtrackModuleSwitch : " + trackSwitchState);
    }

    /**
     * The order matters. Showing the track entry hides commonAddressLayout, even if common address
     * was just shown. Global-series watches then hide all three buttons and use the single-button
     * background. Example: common address 0 and track 0 show only the track button.
     */
    private void refreshFunctionButtons() {
        refreshCommonAddressVisibility();
        //短信定位是否显示
        refreshMessageVisibility();
        //轨迹回放是否显示
        refreshTrackVisibility();
        //导航提示
        refreshNavigationVisibility();

        if (FunSupportUtil.isGlobalSeriesWatch(currentWatchAccount)) {
            commonAddressLayout.setVisibility(View.GONE);
            locateTrackLayout.setVisibility(View.GONE);
            moreMapLayout.setVisibility(View.GONE);
            functionButtonsLayout.setBackgroundResource(R.drawable.location_main_status_btn_single_bg);
        } else {
            functionButtonsLayout.setBackgroundResource(R.drawable.location_main_function_btn_top_bg);
            moreMapLayout.setVisibility(View.VISIBLE);
        }

    }

    private void refreshCommonAddressVisibility() {
        if (commonAddressSwitchState == 1) {
            commonAddressLayout.setVisibility(View.GONE);
            popupCommonAddressLayout.setVisibility(View.GONE);
        } else {
            commonAddressLayout.setVisibility(View.VISIBLE);
            popupCommonAddressLayout.setVisibility(View.VISIBLE);
        }
    }

    private void refreshNavigationVisibility() {
        if (navigationSwitchState == 1) {
            popupNavigationLayout.setVisibility(View.GONE);
        } else {
            popupNavigationLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The red dot stays until the track entry is opened once, which stores "track_red_point" as
     * true.
     */
    private void refreshTrackVisibility() {
        boolean isTrackReaded = SharedTool.getInstance(mContext)
                .getBoolean("track_red_point");
        if (trackSwitchState == 1) {
            popupLocateTrackLayout.setVisibility(View.GONE);
            locateTrackLayout.setVisibility(View.GONE);
        } else {
            popupLocateTrackLayout.setVisibility(View.VISIBLE);
            locateTrackLayout.setVisibility(View.VISIBLE);
            commonAddressLayout.setVisibility(View.GONE);
            if (!isTrackReaded) {
                trackRedPoint.setVisibility(View.VISIBLE);
                moreWindowRedPoint.setVisibility(View.VISIBLE);
            } else {
                trackRedPoint.setVisibility(View.GONE);
                moreWindowRedPoint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The SMS locate entry appears only for Y03, with a known account and a switch value other
     * than 1.
     */
    private void refreshMessageVisibility() {
        if (!FunSupportUtil.isY03(mContext)) {
            popupMessageLayout.setVisibility(View.GONE);
            return;
        }
        if (currentWatchAccount == null) {
            popupMessageLayout.setVisibility(View.GONE);
            return;
        }
        if (messageSwitchState == 1) {
            popupMessageLayout.setVisibility(View.GONE);
            return;
        }
        popupMessageLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the locate command at most once per minute while the watch is offline. Example: no
     * earlier send (time 0) sends and stores the time; a second call 30 seconds later only logs.
     * Scene 1 also shows the wait-for-network toast.
     */
    @Override
    public void dealCurrentWatchNotOnLine(String cmd, int scene) {
        long lastCmdTime = sharedController.getWatchNotOnlineCmdTime();
        long currentTime = LocationTimeController.getCurrentTimeMillis();

        if (lastCmdTime == 0 || LocationTimeController.isOverOneMinute(lastCmdTime, currentTime)) {
            LogUtil.w(TAG, "注意，手表上线失败，本次定位失败！但仍然发定位指令 -->> " + lastCmdTime);
            locatePresenter.sendLocationCMD(cmd);
            sharedController.saveWatchNotOnlineCmdTime();//仍然发送的时候，保存最后的定位指令时间
        } else {
            LogUtil.w(TAG, "注意，手表上线失败，本次定位失败！刚刚发送过定位指令，本次不再发送！-->> " + lastCmdTime);
        }
        if (scene == 1) {
            toastMessage(getResources().getString(R.string.toast_cmd_send_wait__net_connect));
        }
    }

    @Override
    public void sendMessageDelay(int what, int delay, String uid) {
        locationHandler.sendMessageDelay(what, delay, uid);
    }

    /**
     * Marks the state as showing motion and draws the stored motion state merged with the
     * position.
     */
    @Override
    public void showMarkerMotionState() {
        int motionState = locatePresenter.getCurrentDBLocationState();
        locateState = LocationFinalParams.LOCATION_CURRENT_STATE.IS_SHOWING_MOTION_STATE;
        LogUtil.w("====>>showMarkerMotionState motionState = " + motionState);
        locationFunction.showMergeMotionState(currentLocation, motionState);
        drawAccuracyCircle();
    }

    /**
     * Maps locateState to a marker style. The five error states draw an error marker, and the
     * getting, server and locating states draw progress. Locate success draws motion on Y01 and
     * progress otherwise. Unknown states only log. The main marker is always raised 500 ms later.
     */
    @Override
    public void initMarkerMotionState() {
        switch (locateState) {
        case LocationFinalParams.LOCATION_CURRENT_STATE.GET_POSITION_OVER_TWO_MINUTE:
        case LocationFinalParams.LOCATION_CURRENT_STATE.GET_POSITION_OVER_FORTY_SECOND:
        case LocationFinalParams.LOCATION_CURRENT_STATE.GET_POSITION_FAILED_LOW_POWER:
        case LocationFinalParams.LOCATION_CURRENT_STATE.GET_POSITION_FAILED_WATCH:
        case LocationFinalParams.LOCATION_CURRENT_STATE.GET_POSITION_FAILED_NET:
            showMotionErrorState(locateState);
            drawAccuracyCircle();
            break;
        case LocationFinalParams.LOCATION_CURRENT_STATE.IS_SHOWING_MOTION_STATE:
            showMarkerMotionState();
            break;
        case LocationFinalParams.LOCATION_CURRENT_STATE.IS_GETTING_STATE:
        case LocationFinalParams.LOCATION_CURRENT_STATE.IS_GETTING_POSITION_FROM_SERVER:
        case LocationFinalParams.LOCATION_CURRENT_STATE.IS_LOCATING:
            markerShowLocationProgress();
            break;
        case LocationFinalParams.LOCATION_CURRENT_STATE.IS_LOCATE_SUCCESS:
            if (FunSupportUtil.isY01(mContext)) {
                showMarkerMotionState();
            } else {
                markerShowLocationProgress();
            }
            break;
        case LocationFinalParams.LOCATION_CURRENT_STATE.IS_SHOW_POSITION:
            showMarkerMotionState();
            break;
        default:
            LogUtil.i(TAG, "未知currentLocateState...");
            break;
        }
        setMainMarkerToTop();
    }

    /**
     * Draws the full stored position with its stored motion state. showLocateSuccessState is the
     * same except that it shows the success text and always passes motion state 0.
     */
    @Override
    public void showAllLocationInfo() {
        locateState = LocationFinalParams.LOCATION_CURRENT_STATE.IS_SHOW_POSITION;
        locationFunction.onLocationStateChanged(locatePresenter.indoorMapActive, currentLocation);
        drawAccuracyCircle();
        updateTime();
        showLocateTypeText();

        progressBar.updateLocationBackground(currentLocation);

        int motionState = locatePresenter.getCurrentDBLocationState();
        LogUtil.w("====>>showAllLocationInfo motionState = " + motionState);
        locationFunction.showMergeMotionState(currentLocation, motionState);

        addressView.showLocation(currentLocation);

        locationFunction.onLayoutLocation(floorInfoLayout, currentLocation);
        locationFunction.showWatchPosition(currentLocation, homeMarker);
    }

    private void showLocateSuccessState() {
        locateState = LocationFinalParams.LOCATION_CURRENT_STATE.IS_SHOW_POSITION;
        locationFunction.onLocationStateChanged(locatePresenter.indoorMapActive, currentLocation);
        drawAccuracyCircle();
        updateTime();
        showResultText(R.string.locate_success);
        showLocateTypeText();

        progressBar.updateLocationBackground(currentLocation);

        // Motion state 0 is drawn right after a fresh fix, instead of the stored state that
        // showAllLocationInfo reads.
        int motionState = 0;
        LogUtil.w("====>>showLocationInfoButState motionState = " + motionState);
        locationFunction.showMergeMotionState(currentLocation, motionState);

        addressView.showLocation(currentLocation);

        locationFunction.onLayoutLocation(floorInfoLayout, currentLocation);
        locationFunction.showWatchPosition(currentLocation, homeMarker);
    }

    /**
     * Needs a position with a radius and a convertible coordinate; otherwise it returns without
     * drawing. The first call creates the circle through the presenter; later calls move and
     * resize it. The null check covers the presenter returning no circle.
     */
    public void drawAccuracyCircle() {
        if (currentLocation == null) {
            return;
        }
        Integer accuracyRadius = currentLocation.obtainRadius();
        if (accuracyRadius == null) {
            return;
        }
        BaseMapLatLng mapLatLng = LocationFunctionHelper.toLatLng(currentLocation);
        if (mapLatLng == null) {
            return;
        }
        Double latitude = mapLatLng.getLatitude();
        Double longitude = mapLatLng.getLongitude();
        if (accuracyCircle == null) {
            accuracyCircle = locatePresenter.addMarkerCircle(latitude, longitude, accuracyRadius.intValue());
        } else {
            accuracyCircle.setCenter(mapLatLng);
            accuracyCircle.setRadius(accuracyRadius.intValue());
        }
        if (accuracyCircle != null) {
            accuracyCircle.setVisible(true);
        }
    }

    /**
     * Stops the locating animation and the timeouts, draws the new fix, centres the camera, stores
     * the uid, and redraws the other watches and the off-screen heads. It dereferences
     * currentLocation, so a location must be set before this is called.
     */
    @Override
    public void locateSuccess() {
        LogUtil.i(TAG, "Locate success...");
        addressView.applyLocationStyle(currentLocation);
        restoreLocateState();
        cancelLocateTimeout();
        showLocateSuccessState();
        moveCameraToPosition(currentLocation);//定位成功，动画效果
        locationFunction.saveData(currentWatchId, currentLocation.getUid());
        locationFunction.showOtherWatchMarkers(currentLocation);

        updateMapHideHeight();
        locationFunction.onOutOfRangeLocation(outOfWatchLayout, currentLocation, headClickListener);//超出边界手表头像布局
        updateLocateProgress(true);

        // The success timer restarts only while the page is visible, so a hidden page schedules no
        // further refreshes from here.
        if (!fragmentHidden) {
            // 重新开始计时
            locationHandler.restartLocateSuccessTimer();
        }
    }

    @Override
    public int getCurrentLocateState() {
        return locateState;
    }

    @Override
    public void setCurrentLocateState(int locationState) {
        this.locateState = locationState;
    }

    /**
     * Same steps as locateSuccess, except that a null location stops after the camera step.
     * updateLocateProgress(false) then posts the success message at once instead of after a delay.
     */
    public void showLastLocationInfo() {
        LogUtil.i(TAG, "Show last location info state...currentDBLocation： " + currentLocation);
        addressView.applyLocationStyle(currentLocation);
        restoreLocateState();
        cancelLocateTimeout();
        showLocateSuccessState();
        moveCameraToPosition(currentLocation);

        if (currentLocation == null) {
            LogUtil.w(TAG, " currentDBLocation is null");
            return;
        }

        locationFunction.saveData(currentWatchId, currentLocation.getUid());
        locationFunction.showOtherWatchMarkers(currentLocation);

        updateMapHideHeight();
        locationFunction.onOutOfRangeLocation(outOfWatchLayout, currentLocation, headClickListener);
        updateLocateProgress(false);
    }

    /**
     * Does nothing while hidden. The dialog, and the overtimeTipShown flag that blocks further
     * commands, apply only to IDI and Thailand series watches.
     */
    public void showWeakNetworkDialog() {
        if (fragmentHidden) {
            LogUtil.d(TAG, "showWeakNetworkDialog: 非定位页面无需弹框 ");
            return;
        }

        if (FunSupportUtil.isIDISeriesWatch(currentWatchAccount) || FunSupportUtil.isThailandSeriesWatch
                (currentWatchAccount)) {
            dialogController.showSingleButtonDialog(R.string.sweet_tip,
                    R.string.location_overtime_tip,
                    R.string.location_main_i_know);
            overtimeTipShown = true;
        }
    }

    /**
     * Shows a progress marker first only for a fresh fix with the default status code. Example:
     * locateSuccess with status default sets IS_LOCATE_SUCCESS and posts the success message after
     * LOCATE_SUCCESS_INFO_DURATION. Any other case posts it at once.
     */
    private void updateLocateProgress(boolean isShow) {
        if (!isShow || locationFunction.statusCode != WatchLocatePresenterImpl.LOCATE_STATE_DEFAULT) {
            locationHandler.sendEmptyMessage(LocationHandler.MSG_SHOW_LOCATE_SUCCESS);
            return;
        }
        locateState = LocationFinalParams.LOCATION_CURRENT_STATE.IS_LOCATE_SUCCESS;
        markerShowLocationProgress();
        locationHandler.sendEmptyDelayed(LocationHandler.MSG_SHOW_LOCATE_SUCCESS, LocationFinalParams.LOCATION_DURATION.LOCATE_SUCCESS_INFO_DURATION);
    }

    /**
     * A statistics event is recorded every time the tip is shown, not only the first time.
     */
    private void setInnerMapTipVisible(boolean show) {
        floorTipView.setViewVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            LocationBehaviorController.countBindEvent(mContext, "Location_Indoor_InexactPopup", bindNumber);
        }
    }

    /**
     * Applies only to a Baidu map with a stored position. If indoor mode is already on, or the
     * location is outdoors, it only posts the delayed success message. Indoors, the offer dialog
     * appears unless "do not tip again" is set or it was closed today.
     */
    public void showInnerMapSwitchDialog() {
        //======================================室内定位弹窗=============================================
        if (currentLocation == null) {
            return;
        }
        if (!mapManager.isBaiduMap()) {
            return;
        }
        if (indoorMapEnabled) {
            locationHandler.sendDelayedMessage(LocationHandler.MSG_LOCATE_SUCCESS_DELAY);
            return;
        }
        if (!LocationFunctionHelper.isDBLocationInDoor(currentLocation)) {
            // 不在室内
            locationHandler.sendDelayedMessage(LocationHandler.MSG_LOCATE_SUCCESS_DELAY);
            setInnerMapTipVisible(false);
            return;
        }
        if (LocationFunctionHelper.isDBLocationInDoor(currentLocation)) {
            boolean isDialogDoNotTipAgain = sharedController.isDialogDoNotTipAgain();
            // 一直不提示
            if (isDialogDoNotTipAgain) {
                return;
            }
            long dialogTime = sharedController.getDialogCloseDate();
            if (LocationTimeController.isSameDay(dialogTime)) {
                return;
            }
            LogUtil.d(TAG, "showInnerMapSwitchDialog: currentAccount:" + currentWatchAccount);
            dialogController.showInnerMapDialog(watchName,innerMapDialogListener);
            LocationBehaviorController.countBindEvent(mContext, "Location_Indoor_TrialPopup", bindNumber);
        }
    }

    /**
     * Watches without motion state show a motion marker only when the account's loss switch is 1;
     * otherwise the text marker is hidden. When motion state arrives with positions, it is drawn
     * at once. Otherwise a stored state newer than the fix is drawn; if not, the server state is
     * requested and shown after the waiting times.
     */
    @Override
    public void afterShowLocateSuccess() {
        if (!LocationMapModeController.isWatchHaveMotionState(mContext)) {
            locateState = LocationFinalParams.LOCATION_CURRENT_STATE.IS_SHOWING_MOTION_STATE;

            WatchAccount currentAccount = AccountInfoApi.getCurrentWatch(mContext);
            if (locationFunction == null) {
                return;
            }

            // getLossSwitch is unboxed directly, so a null value there throws.
            if (currentAccount != null && currentAccount.getLossSwitch().intValue() == 1) {
                locationFunction.refreshMotionState(currentLocation);
            } else {
                locationFunction.hideMainTextMarker();
            }
            return;
        }

        if (LocationMapModeController.isMotionStateWithPosition(mContext)) {
            showMarkerMotionState();
        } else {
            boolean isNewer = LocationFunctionHelper.isNewerThanState(currentLocation, currentLocationState);
            if (isNewer) {
                showMarkerMotionState();
            } else {
                locateState = LocationFinalParams.LOCATION_CURRENT_STATE.IS_GETTING_STATE;
                markerShowLocationProgress();
                locationHandler.sendEmptyMessageDelayed(LocationHandler.MSG_REQUEST_LAST_STATE, LocationFinalParams.LOCATION_DURATION.START_REQUEST_MOTION_STATE);
                locationHandler.sendEmptyMessageDelayed(LocationHandler.MSG_SHOW_MOTION_STATE, LocationFinalParams.LOCATION_DURATION.MOTION_STATE_WAITING_TIME);
            }
        }
    }

    /**
     * Hidden whenever the texts are disabled or the page is hidden; otherwise it shows the given
     * string resource.
     */
    private void showResultText(int resultId) {
        if (!locateTextEnabled || fragmentHidden) {
            testResultText.setVisibility(View.GONE);
        } else {
            testResultText.setVisibility(View.VISIBLE);
            testResultText.setText(resultId);
        }
    }

    private void showLocateTypeText() {
        if (locateTextEnabled && currentLocation != null) {
            locateTypeText.setVisibility(View.VISIBLE);
            String locateType = LocationTextController.getLocateTypeString(mContext, currentLocation.getLocateWay
                    ());
            locateTypeText.setText(locateType);
        } else {
            locateTypeText.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the locating UI before the error marker is drawn, so no progress animation stays on
     * top of it.
     */
    private void showMotionErrorState(int state) {
        restoreLocateState();
        locationFunction.showLocationException(state, currentLocation);
    }

    /**
     * Failed type 0 means no position reached the app; type 1 carries an error code. Error code 15
     * also records failure statistics with the presenter's last position and state codes. Other
     * watches and the failure text are redrawn in every case.
     */
    @Override
    public void dealLocationFailed(String tag, int failedType, int errorCode) {
        restoreLocateState();
        switch (failedType) {
        case 0:
            handleNoPosition();
            break;
        case 1:
            handleLocationError(errorCode);
            break;
        default:
            LogUtil.v(TAG, "Unknown failed type...");
            break;
        }

        if (errorCode == 15) {
            LocationBehaviorController.countFailedResult(mContext, tag, locatePresenter.getFailureLastPosCode(), locatePresenter.getFailureLastStateCode(), locationFunction);
        }

        locationFunction.showOtherWatchMarkers(currentLocation);
        showResultText(R.string.locate_failed);
        showLocateTypeText();
    }

    /**
     * Without a stored position, the map falls back to the phone's location. With one, the marker
     * shows GET_POSITION_FAILED_NET and the camera centres on the old fix.
     */
    private void handleNoPosition() {
        cancelLocateTimeout();
        if (currentLocation == null) {
            addressView.showNoPositionData(getResources().getString(R.string.can_not_get_watch_position));
            moveToPhonePosition();

        } else {
            locateState = LocationFinalParams.LOCATION_CURRENT_STATE.GET_POSITION_FAILED_NET;
            showMotionErrorState(locateState);
            moveCameraToPosition(currentLocation);
        }

    }

    /**
     * Error 15 shows the weak-network dialog once and removes only the locate requests. Any other
     * code removes all pending requests. With a stored position, the codes map as follows: 15
     * gives OVER_FORTY_SECOND, 16 gives OVER_TWO_MINUTE, a status code of LOCATE_STATE_WAIT gives
     * FAILED_LOW_POWER, and anything else gives FAILED_WATCH.
     */
    private void handleLocationError(int errorCode) {
        if (errorCode != 15) {
            locationHandler.removeAllPendingRequests();
        } else {
            if (!overtimeTipShown) {
                //在上一次tip弹出后 该值已设置为true
                showWeakNetworkDialog();
            }
            locationHandler.removeLocateRequests();
        }
        if (currentLocation == null) {
            addressView.showNoPositionData(getResources().getString(R.string.can_not_get_watch_position));
            moveToPhonePosition();
        } else {
            if (errorCode == 15) {
                locateState = LocationFinalParams.LOCATION_CURRENT_STATE.GET_POSITION_OVER_FORTY_SECOND;
            } else if (errorCode == 16) {
                locateState = LocationFinalParams.LOCATION_CURRENT_STATE.GET_POSITION_OVER_TWO_MINUTE;
            } else if (locationFunction.statusCode == WatchLocatePresenterImpl.LOCATE_STATE_WAIT) {
                locateState = LocationFinalParams.LOCATION_CURRENT_STATE.GET_POSITION_FAILED_LOW_POWER;
            } else {
                locateState = LocationFinalParams.LOCATION_CURRENT_STATE.GET_POSITION_FAILED_WATCH;
            }
            showMotionErrorState(locateState);
            moveCameraToPosition(currentLocation);
            drawAccuracyCircle();
        }
    }

    /**
     * Needs a loaded map and a phone fix, and runs only while this page is the current one. A null
     * radius is passed, since the phone has no accuracy value here.
     */
    @Override
    public void moveToPhonePosition() {
        if (!locatePresenter.mapLoaded || phoneLatLng == null) {
            return;
        }
        boolean result = ActivityUtil.isSpecifyActivity(LocationMainFragment.class.getSimpleName());
        if (!result) {
            LogUtil.i(TAG, "current not in location page " + ActivityUtil.getCurrentActivityTag());
            return;
        }
        locatePresenter.moveCameraToPosition(null, phoneLatLng, indoorMapEnabled);
    }

    /**
     * When the map enters its base indoor mode, the overlays are cleared and everything is redrawn
     * with a small main head. The home and school markers are rebuilt, and the circle is
     * recreated. In both modes the circle, floor info, other watches, the map-type button and the
     * off-screen heads are then updated.
     */
    @Override
    public void onMapIndoorMapMode(boolean focused, boolean baseIndoorMapMode) {
        if (baseIndoorMapMode) {
            overlayClient.clear();
            locationFunction.onLocationShown(mContext,currentLocation);
            int motionState = locatePresenter.getCurrentDBLocationState();

            locationFunction.setMainIsShowBigHead(false);
            locationFunction.showMergeMotionState(currentLocation, motionState);
            locationFunction.onLocationStateChanged(focused, currentLocation);
            refreshHomeAndSchoolMarker(true); //先重置（清除）后自动判断是否显示
            resetAccuracyCircle();
        }

        drawAccuracyCircle();
        locationFunction.onLayoutLocation(floorInfoLayout, currentLocation);
        locationFunction.showOtherWatchMarkers(currentLocation);
        locationFunction.setLayoutVisible(mapTypeLayout, baseIndoorMapMode);
        updateMapHideHeight();
        locationFunction.onOutOfRangeLocation(outOfWatchLayout, currentLocation, headClickListener);
        initMarkerMotionState();

        addressView.applyLocationStyle(currentLocation);
        addressView.showLocation(currentLocation);
    }

    /**
     * Removes the handler messages first, so that no queued timer touches views or clients torn
     * down below. It then detaches the listeners, overlays, map, EventBus, animators, the
     * subscription and the presenter. It assumes the handler and the controllers were created
     * during loading.
     */
    private void clearAll() {
        locationHandler.removeCallbacksAndMessages(null);
        if (onlineStaController != null) {
            onlineStaController.removeOnlineStatusDisplayer(mOnlineStaDisplayer);
            onlineStaController.removeOnlineStatusChangeListener(onlineStatusChangeListener);
        }
        onlineStatusChangeListener = null;
        LocationMapStateRecorder.resetAllState();
        watchChoiceController.onDestroy();
        dialogController.clear();

        titleBarView.recycleLoadingAnimation();//先结束加载动画，再结束

        if(starSelectBar!=null){
            starSelectBar.destroy();
        }

        if (locationFunction != null) {
            locationFunction.clearAll();
            locationFunction.removeMarkers(homeMarker, schoolMarker);
            locationFunction.removeCircles(accuracyCircle, accuracyCircle);
            locationFunction.clearListeners(floorTipView, locateTypeBubble, progressBar);
        }

        if (mapManager != null) {
            mapManager.destory();
        }
        if (outOfWatchLayout != null) {
            outOfWatchLayout.removeAllViews();
            outOfWatchLayout = null;
            headClickListener = null;
        }
        EventBus.getDefault().unregister(this);

        if (wifiSurveyHideAnimator != null) {
            wifiSurveyHideAnimator.cancel();
        }
        if (wifiSurveyShowAnimator != null) {
            wifiSurveyShowAnimator.cancel();
        }
        if (dataSubscription != null) {
            dataSubscription.unsubscribe();
        }
        if (locatePresenter != null) {
            locatePresenter.onDestroy();
        }
        // 移除监听
        if (mContext != null) {
            SchoolGuardApi.clearSchoolGuardListener(mContext.getApplicationContext());
            CommonApi.removeOnBackgroundStatusChangeListener(mContext, backgroundStatusListener);
        }
    }

    /**
     * Turns off the built-in compass, zoom controls and rotation; the layout supplies its own zoom
     * buttons.
     */
    private void initMapUiSettings() {
        mapUiSettings = overlayClient.getMapUISettings();
        mapUiSettings.setCompassEnabled(false);
        mapUiSettings.setZoomControlsEnabled(false);
        mapUiSettings.setRotateGesturesEnabled(false);
        mapUiSettings.setLogoPosition(0);
    }

    /**
     * Registers mapLocationListener and starts the phone fix, asking for an address and a
     * direction. The listener stops the client after its first callback.
     */
    @Override
    public void startLocation() {
        if (mapManager == null) {
            LogUtil.w(TAG, "startLocation: basicMapManager is null");
            return;
        }
        locationClient = mapManager.getLocationClient();
        locationClient.registerLocationListener(mapLocationListener);
        BaseMapLocationOption locationOption = new BaseMapLocationOption();
        locationOption.setScanSpan(0);
        locationOption.setNeedAddress(true);
        locationOption.setNeedDeviceDirect(true);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    @Override
    public boolean isOnClickLocating() {
        return progressBar.isAnimating();
    }

    @Override
    public void showAllOutOfBoundaryHead() {
        updateMapHideHeight();
        locationFunction.onOutOfRangeLocation(outOfWatchLayout, currentLocation, headClickListener);
    }

    @Override
    public boolean isOnCreateLocating() {
        // True while the title bar's loading animation runs, which showTitleBar starts for locates
        // that do not come from rectification.
        return titleBarView.getStateLoadingAnimation();
    }

    @Override
    public boolean isLocating() {
        return isOnClickLocating();
    }

    /**
     * Shows the survey bar and slides it in. Both animators are rebuilt first, so the start check
     * always sees a new animator.
     */
    @Override
    public void showWifiSurvey(String surveyId) {
        LogUtil.d(TAG, "显示WIFI调查问卷 View");
        starSelectBar.showSurvey();
        createWifiSurveyAnimators();
        if (wifiSurveyShowAnimator != null && !wifiSurveyShowAnimator.isRunning()) {
            wifiSurveyShowAnimator.start();
        }
        wifiSurveyId = surveyId;
    }


    /**
     * The show animation moves the bar from -250 dp to 0 over 350 ms after a 1 s delay and makes
     * it visible when it starts. The hide animation moves it back to -250 dp over 250 ms and sets
     * it to GONE when it ends.
     */
    private void createWifiSurveyAnimators() {
        wifiSurveyShowAnimator = ObjectAnimator.ofFloat(starSelectBar, "translationX", DimenUtil.dp2Px(mContext, -250.0F), 0.0F);
        wifiSurveyShowAnimator.setStartDelay(1000);
        wifiSurveyShowAnimator.setDuration(350);
        wifiSurveyShowAnimator.setInterpolator(new DecelerateInterpolator());
        wifiSurveyShowAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                starSelectBar.setVisibility(View.VISIBLE);
            }

        });
        wifiSurveyHideAnimator = ObjectAnimator.ofFloat(starSelectBar, "translationX", 0.0F, DimenUtil.dp2Px(mContext, -250.0F));
        wifiSurveyHideAnimator.setInterpolator(new AccelerateInterpolator());
        wifiSurveyHideAnimator.setDuration(250);
        wifiSurveyHideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                starSelectBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Needs a loaded map and a location, and moves the camera only while this page is current. The
     * location's radius is passed along with the coordinate and the indoor flag.
     */
    @Override
    public void moveCameraToPosition(DBLocation dbLocation) {
        if (!locatePresenter.mapLoaded || dbLocation == null) {
            return;
        }
        boolean result = ActivityUtil.isSpecifyActivity(LocationMainFragment.class.getSimpleName());
        if (!result) {
            LogUtil.i(TAG, "current not in location page " + ActivityUtil.getCurrentActivityTag());
            return;
        }
        BaseMapLatLng latLng = LocationFunctionHelper.toLatLng(dbLocation);
        Integer radius = dbLocation.obtainRadius();
        locatePresenter.moveCameraToPosition(radius, latLng , indoorMapEnabled);
    }

    /**
     * Ignores all clicks until loading has finished. Every click is recorded with the map mode and
     * the locating flag. Entries that open a page dismiss the popup first; "find child" is also
     * ignored if it comes within 500 ms of the previous click.
     */
    @Override
    public void onClick(View v) {
        if (!fragmentLoaded) {
            LogUtil.w(TAG, "Fragment未加载完成,不可处理外部事件!!!， onClick");
            return;
        }
        int id = v.getId();
        LocationBehaviorController.countClickEvent(mContext,id, mapMode, isLocating());
        if (id == R.id.ll_location_main_map_type) {
            toggleMapMode();
        } else if (id == R.id.ll_find_child) {
            dismissMoreWindow();
            if (LocationFunctionHelper.isFastDoubleClick(500)) {
                LogUtil.d(TAG, "onClick: invalid double Click");
                return;
            }

            locatePresenter.findChild(phoneLatLng, bindNumber);
        } else if (id == R.id.bt_guard_line_zoom_in) {
            LogUtil.d(TAG, "location map, zoom_in globalMapManager" + mapManager);
            // Zooms by one step, animated over 200 ms.
            overlayClient.animateMapStatus(BaseMapCameraUpdateFactory.zoomIn(), 200);
        } else if (id == R.id.bt_guard_line_zoom_out) {
            LogUtil.d(TAG, "location map, zoom_out globalMapManager" + mapManager);
            overlayClient.animateMapStatus(BaseMapCameraUpdateFactory.zoomOut(), 200);
        } else if (id == R.id.imb_update_location) {
            onUpdateClick();
        } else if (id == R.id.iv_close) {
            // Closing the tip stores today's date, so updateInnerMapTip keeps the tip hidden for
            // the rest of the day.
            floorTipView.startSilently();
            sharedController.saveBubbleCloseDate();
            LocationBehaviorController.countBindEvent(mContext, "Location_Indoor_InexactClose", bindNumber);
        } else if (id == R.id.tv_what_to_do) {
            openLocateTypeDesc();
            LocationBehaviorController.countModeEvent(mContext, "Location_Indoor_SwitchPage", bindNumber, 1);
        } else if (id == R.id.tv_do_not_tip_again) {
            sharedController.saveBubbleDoNotTipAgain(true);
            floorTipView.startNotifying();
            LocationBehaviorController.countBindEvent(mContext, "Location_Indoor_InexactReject", bindNumber);
        } else if (id == R.id.ll_locate_rectification) {
            LogUtil.d(TAG, "onClick: rectification");
            dismissMoreWindow();
            onRectificationClick();
        } else if (id == R.id.ll_message_locate) {
            dismissMoreWindow();
            LocationBehaviorController.countLocationEvent(mContext,"SmsPosition_Entrance");
            openMessageLocate();
        } else if (id == R.id.ll_common_address) {
            dismissMoreWindow();
            LocationBehaviorController.countLocationEvent(mContext, "Location_ClickUsualAddress");
            startActivity(new Intent(mContext, CommonAddressActivity.class));
        } else if (id == R.id.ll_school_guard_status_btn) {
            SchoolGuardApi.startSchoolGuard(mContext);
        } else if (id == R.id.ll_more_map_nor) {
            showMoreWindow();
        } else if (id == R.id.ll_locate_track) {
            // Opening the track page marks the red dot as read for good and hides both copies of
            // it.
            SharedTool.getInstance(mContext).saveBoolean("track_red_point", true);
            trackRedPoint.setVisibility(View.GONE);
            moreWindowRedPoint.setVisibility(View.GONE);
            LocationBehaviorController.countLocationEvent(mContext, "location_track_entrance");
            dismissMoreWindow();
            startActivity(new Intent(mContext, LocationTrackActivity.class));
        } else if (id == R.id.ll_locate_navigation) {
            dismissMoreWindow();
            startActivity(new Intent(mContext, LocationNavigationActivity.class));
        } else if (id == R.id.location_battery_view) {
            onBatteryClick();
        }else {
            LogUtil.v(TAG, "Unknown id...");
        }
    }

    /**
     * A visible survey is submitted first. A click during a running locate only shows a toast.
     * While the weak-network flag is set, the dialog is shown again instead of a command being
     * sent.
     */
    private void onUpdateClick() {
        LogUtil.d(TAG, "deal Click Update button");
        if (starSelectBar != null && starSelectBar.getVisibility() == View.VISIBLE) {
            submitWifiSurvey();
        }
        locatePresenter.vanishRecommendAddressTag(currentLocation);

        if (isOnClickLocating()) {
            toastMessage(getString(R.string.is_locate_now));
            return;
        }
        if (overtimeTipShown) {
            LogUtil.d(TAG, "dealClickUpdatebutton: don't send cmd");
            showWeakNetworkDialog();
            return;
        } else {
            locatePresenter.clickUpdatePosition(currentLocation);
        }
    }

    //关闭更多窗口
    private void dismissMoreWindow() {
        if (moreFunWindow == null) {
            return;
        }
        moreFunWindow.dismiss();
    }

    //显示更多窗口
    private void showMoreWindow() {
        if (moreFunWindow == null) {
            return;
        }
        moreFunWindow.showAsDropDown(mapTypeLayout);
    }

    /**
     * Only I11, I12 and I13 watches react. Switch 83 is then read: display 0 opens the power
     * ranking page, display 2 shows the unavailable tip if an activity is attached, and any other
     * value does nothing.
     */
    private void onBatteryClick() {
        boolean isZ3 = FunSupportUtil.isI11(currentWatchAccount);
        boolean isZ2 = FunSupportUtil.isI12(currentWatchAccount);
        boolean isZ5 = FunSupportUtil.isI13(currentWatchAccount);

        LogUtil.v(TAG, "batteryViewClick() --> " + "isZ3 ="
                + isZ3 + " isZ2 = " + isZ2 + " isZ5" + isZ5);
        if (!isZ2 && !isZ3 && !isZ5) {
            LogUtil.v(TAG, "batteryViewClick() --> " + "不是Z系列手表点击 电池图标 ,不做处理");
            return;
        }
        Observable.just(ModuleSwitchApi.getModuleSwitchByModuleFromDB
                (83,
                        currentWatchAccount, mContext))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ModuleSwitch>() {
                    @Override
                    public void call(ModuleSwitch mPowerConsumptionRankingsModuleSwitch) {
                        LogUtil.v(TAG, "batteryViewClick() --> "
                                + "Z系列手表点击 电池图标 "
                                + "mPowerConsumptionRankingsModuleSwitch = "
                                + mPowerConsumptionRankingsModuleSwitch);
                        if (null == mPowerConsumptionRankingsModuleSwitch) {
                            LogUtil.v(TAG, "batteryViewClick() --> "
                                    + "Z系列手表点击 电池图标 "
                                    + "获取到的功能开关为空");
                            return;
                        }
                        if (mPowerConsumptionRankingsModuleSwitch.getDisplay().intValue() == 0) {
                            LogUtil.v(TAG, "batteryViewClick() --> "
                                    + "Z系列手表点击 电池图标 "
                                    + " 功能开关 设置为可见 跳转到 耗电排行页面");
                            PowerRankingsApi.startPowerConsumptionRankingsActivity(mContext,
                                    "Locate_ElectricIcon");
                        } else if (mPowerConsumptionRankingsModuleSwitch.getDisplay().intValue() == 2) {
                            LogUtil.v(TAG, "batteryViewClick() --> "
                                    + "Z系列手表点击 电池图标 "
                                    + "  功能开关 设置为可见不可用，点击弹出提示框");
                            if (null != getActivity()) {
                                ModuleSwitchApi.showModuleUselessTipDialog(getActivity(),
                                        mPowerConsumptionRankingsModuleSwitch);
                            }
                        } else {
                            LogUtil.v(TAG, "batteryViewClick() --> "
                                    + "Z系列手表点击 电池图标 "
                                    + " 功能开关 设置为不可见，点击无效");
                        }
                    }
                }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                LogUtil.d(TAG, "batteryViewClick() --> " + "获取 耗电排行 功能开关失败："
                                        + Log.getStackTraceString(throwable));
                            }
                        });

    }

    //短信定位入口
    private void openMessageLocate() {
        if (currentWatchAccount == null) {
            LogUtil.w(TAG, "注意，当前手表账户数据异常，WatchAccount数据为空！！！");
            return;
        }

        String firmWareNumber = currentWatchAccount.getFirmware();
        if (TextUtils.isEmpty(firmWareNumber)) {
            LogUtil.w(TAG, "注意，当前手表账户数据异常，firmWareNumber数据为空！！！");
            return;
        }

        if (VersionUtil.compare(firmWareNumber, "2.70") < 0) {
            dialogController.showVersionMismatchDialog();
            return;
        }

        if (messageSwitchState == 2) {
            dialogController.showMaintenanceDialog(motionModuleSwitch);
        } else {
            startActivity(new Intent(mContext, LocationMessageActivity.class));
        }
    }

    //位置纠错入口
    private void onRectificationClick() {
        boolean locationFresh = isLocationFresh();
        LocationBehaviorController.countStateEvent(mContext, "PositionRectification_Entrance", locationFresh ? 0 : 1);
        if (locationFresh) {
            openRectificationActivity();
        } else {
            if (currentLocation == null) {
                dialogController.showSingleButtonDialog(R.string.sweet_tip,
                        R.string.now_watch_have_no_position,
                        R.string.location_main_i_know);
            } else {
                dialogController.showSingleButtonDialog(R.string.sweet_tip,
                        R.string.location_rectification_dialog_overtime_content,
                        R.string.location_main_i_know);
            }
        }
    }

    /**
     * Closing the survey also submits it, using whatever score was last selected (0 if none).
     */
    private void initSurveyListeners() {
        starSelectBar.setOnStarChangeListener(new StarSeleteBar.OnStarChangeListener() {
            @Override
            public void onSeleteFinish(StarSeleteBar seleteBar, float score) {
                LogUtil.d(TAG, "Survey: onSeleteFinish: " + score);
                surveyScore = score;
            }
        });
        starSelectBar.setOnStarClickListener(new StarSeleteBar.OnStarClickListener() {
            @Override
            public void onSubmitClick(View v) {
                LogUtil.d(TAG, "Survey: onSubmitClick");
                submitWifiSurvey();
            }

            @Override
            public void onCloseClick(View v) {
                LogUtil.d(TAG, "Survey: onCloseClick");
                submitWifiSurvey();
            }
        });
    }

    /**
     * Sends the id and the integer score, then slides the bar out unless the hide animation is
     * already running.
     */
    private void submitWifiSurvey() {
        locatePresenter.submitWifiSurvey(wifiSurveyId, (int)surveyScore);
        //隐藏
        if (wifiSurveyHideAnimator != null && !wifiSurveyHideAnimator.isRunning()) {
            wifiSurveyHideAnimator.start();
        }
    }

    /**
     * Fresh means created less than 300000 ms (five minutes) ago. Example: created at 1000000 and
     * now 1200000 gives 200000, so it is fresh. No location counts as stale.
     */
    private boolean isLocationFresh() {
        if (currentLocation != null) {
            Long createTime = currentLocation.getCreateTime();
            Long currentTime = SystemDateUtil.getCurrentDate().getTime();
            LogUtil.v(TAG, "createTime" + createTime + ",currentTime" + currentTime + "currentTime-createTime" + (currentTime - createTime));
            return (currentTime - createTime) < 300000L;
        } else {
            return false;
        }
    }

    private void openRectificationActivity() {
        Intent intent = rectifyOptimizeState == 1 ? new Intent(mContext,
        LocationRectificationActivity.class) : new Intent(mContext, LocationRectificationNewActivity.class);
        startActivity(intent);
    }

    /**
     * Resets the locating UI, removes the off-screen heads and hides the accuracy circle without
     * removing it, so drawAccuracyCircle can show it again.
     */
    @Override
    public void clearBoundary() {
        restoreLocateState();
        outOfWatchLayout.removeAllViews();
        //清除定位精度圆
        if (accuracyCircle != null) {
            accuracyCircle.setVisible(false);
        }
    }

    /**
     * Later calls only change the text and replay the enter animation, unless it is already
     * running. The first call builds the bubble and places it in locationMainLayout at the detail
     * address's x, with y shifted down by the presenter's getDpData offset.
     */
    @Override
    public void showLocateTypeEntrance(int stringId) {
        if (locateTypeBubble != null) {
            locateTypeBubble.setText(stringId);
            if (locateTypeBubble.isAnimating()) {
                return;
            }
            locateTypeBubble.startEnterAnimation();
            return;
        }
        locateTypeBubble = new LocationBubbleView(mContext);
        locateTypeBubble.setTextSize(14);
        locateTypeBubble.setText(stringId);
        locateTypeBubble.setTextColor(getResources().getColor(R.color.location_black_333333));
        locateTypeBubble.setGravity(Gravity.CENTER);
        locateTypeBubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the bubble hides it, opens the locate-type page and schedules the bubble
                // to appear again later.
                locateTypeBubble.setVisibility(View.GONE);
                openLocateTypeDesc();
                locationHandler.sendDelayedMessage(LocationHandler.MSG_SHOW_LOCATE_TYPE_BUBBLE);
                LocationBehaviorController.countModeEvent(mContext, "Location_Indoor_SwitchPage", bindNumber, 2);
            }
        });
        if (locateTypeBubble.isAnimating()) {
            return;
        }

        int[] location = new int[2];
        addressView.getDetailAddressLocation(location);

        int x = location[0];
        int y = location[1];
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(x, y + locatePresenter.getDpData(), 0, 0);
        locationMainLayout.addView(locateTypeBubble, params);
    }

    /**
     * Switches between the two overlay map modes: field 0 sends mode 2 and becomes 1; field 1
     * sends mode 1 and becomes 0.
     */
    private void toggleMapMode() {
        if (mapMode == 0) {
            mapMode = 1;
            overlayClient.setMapMode(2);
        } else {
            mapMode = 0;
            overlayClient.setMapMode(1);
        }
    }

    /**
     * Starts the progress animation, dims the address, hides the texts and disables the locate and
     * rectify entries; restoreLocateState reverses each step.
     */
    @Override
    public void widgetEnterLocatingState() {
        progressBar.startAnimation();
        addressView.setDimmed(true);
        testResultText.setVisibility(View.GONE);
        locateTypeText.setVisibility(View.GONE);
        functionButtonsLayout.setEnabled(false);
        popupFindChildLayout.setEnabled(false);
        popupRectificationLayout.setEnabled(false);
    }

    private void restoreLocateState() {
        locatePresenter.cancelRiddleAnimation();
        restoreTitleBar();
        addressView.setDimmed(false);
        if (locateTextEnabled && !fragmentHidden) {
            testResultText.setVisibility(View.VISIBLE);
            locateTypeText.setVisibility(View.VISIBLE);
        }
        functionButtonsLayout.setEnabled(true);
        popupFindChildLayout.setEnabled(true);
        popupRectificationLayout.setEnabled(true);
        progressBar.cancelAnimation();
    }

    /**
     * The accuracy circle is hidden only while locating or while fetching from the server. For a
     * location with fixed scene 26, the motion flag is whether the fix is newer than the stored
     * state; for any other scene it stays true.
     */
    @Override
    public void markerShowLocationProgress() {
        boolean visible = (locateState != LocationFinalParams.LOCATION_CURRENT_STATE.IS_LOCATING) && (locateState != LocationFinalParams.LOCATION_CURRENT_STATE.IS_GETTING_POSITION_FROM_SERVER);
        if (accuracyCircle != null) {
            accuracyCircle.setVisible(visible);
        }
        Integer fixedScene = null;
        boolean motionState_7 = true;
        if(currentLocation != null){
            fixedScene = currentLocation.getFixedPositionScene();
            if(fixedScene != null && fixedScene.intValue() == 26){//处理定位到显示定位中出现运动状态圆点的情况
                motionState_7 = LocationFunctionHelper.isNewerThanState(currentLocation, currentLocationState);
            }
        }
        LogUtil.d(TAG , "motionState_7 = " + motionState_7 + " ,currentLocateState = " + locateState + " ,fixedScene = " + fixedScene);
        locationFunction.showLocateState(locateState, motionState_7, currentLocation);
        setMainMarkerToTop();
    }

    private void cancelLocateTimeout() {
        locationHandler.removeAllPendingRequests();
    }

    /**
     * Turns on the indoor layer directly, without changing indoorMapEnabled, then re-centres and
     * redraws the markers.
     */
    public void experienceInnerMap() {
        if (mapUiSettings != null) {
            mapUiSettings.setIndoorEnable(true);
        } else {
            LogUtil.d(TAG, "experienceInnerMap: mapUISettings is null");
        }
        LogUtil.d(TAG, "室内定位楼层:模式 打开");
        moveCameraToPosition(currentLocation);
        refreshHomeAndSchoolMarker(false);
    }

    /**
     * Asks the server only when the watch has motion state and that state does not come with
     * positions.
     */
    public void requestLastMotionState() {
        //判读是否需要运动状态数据
        if (!LocationMapModeController.isWatchHaveMotionState(mContext)
                || LocationMapModeController.isMotionStateWithPosition(mContext)) {
            // 1 没有运动状态 2 提供位置标识
            return;
        }
        LogUtil.i(TAG, "开始向服务器获取最后一次运动状态数据");
        locatePresenter.getLastStateFromServer();
    }

    /**
     * Switches the marker to the fetching style before asking the server for the result of the
     * given uid.
     */
    public void requestLastPosition(String uid) {
        //通过uid来获取后台任务最后一次更新的数据
        locateState = LocationFinalParams.LOCATION_CURRENT_STATE.IS_GETTING_POSITION_FROM_SERVER;
        markerShowLocationProgress();
        locatePresenter.getLastPositionFromServer(uid, "主动发送请求");
    }

    /**
     * Example: with a maximum of 21, going from 20 to 21 shows the max toast once; a later change
     * while still at 21 does not, because lastMapZoom is already 21. The minimum works the same
     * way.
     */
    @Override
    public void initMapZoomLevelBtn() {
        float zoomLevel = mapUiSettings.getMapZoomLevel(); //地图当前缩放级别
        float maxZoomLevel = mapUiSettings.getMaxZoomLevel(); //地图支持的最大缩放级别
        float minZoomLevel = mapUiSettings.getMinZoomLevel(); //地图支持的最小缩放级别
        if (zoomLevel >= maxZoomLevel && lastMapZoom < maxZoomLevel) {
            toastMessage(getResources().getString(R.string.location_map_zoom_max));
        }
        if (zoomLevel <= minZoomLevel && lastMapZoom > minZoomLevel) {
            toastMessage(getResources().getString(R.string.location_map_zoom_min));
        }
        lastMapZoom = zoomLevel;
    }

    /**
     * Starts an update like a click would, then schedules the motion timer if the handler exists.
     */
    public void startAutoLocate() {
        toastMessage(getResources().getString(R.string.start_auto_locate));
        locatePresenter.clickUpdatePosition(currentLocation);

        if (locationHandler != null) {
            locationHandler.sendTimerMessage(LocationHandler.MSG_MOTION_TIMER);
        }
    }

    public void refreshTimeIfReady() {
        if (currentLocation == null || locationFunction == null) {
            return;
        }
        updateTime();
    }

    /**
     * Refreshes the time text and the marker, then schedules the next time message, so it repeats
     * through the handler. The loop stops while hidden or when another page is current, and the
     * pause and hide paths cancel the pending message.
     */
    @Override
    public void updateTime() {
        if (fragmentHidden || locationHandler == null || !ActivityUtil.isSpecifyActivity(LocationMainFragment.class
                .getSimpleName())) {
            return;
        }
        LogUtil.d(TAG, "updateTime: ");
        addressView.showTime(currentLocation);  //顶层数据动态刷新
        initMarkerMotionState(); //底层地图数据动态刷新
        locationHandler.sendTimerMessage(LocationHandler.MSG_UPDATE_LOCATION_TIME);
    }

    @Override
    public void setMainMarkerToTop() {
        // The marker is raised 500 ms later so that it ends up above the markers drawn just
        // before.
        locationHandler.sendEmptyDelayed(LocationHandler.MSG_SET_MARKER_TO_TOP, 500L);
    }

    /**
     * Copies the map scale and zoom into the static recorder, where code outside this fragment can
     * read them.
     */
    @Override
    public void initMapState() {
        if (mapUiSettings == null) {
            LogUtil.d(TAG, "initMapState: mapUiSetting is null");
            return;
        }
        LocationMapStateRecorder.SCALE_PER_PIXEL = mapUiSettings.getScalePerPixel();
        LocationMapStateRecorder.MAP_ZOOM_LEVEL = mapUiSettings.getMapZoomLevel();
    }

    /**
     * Delivered on the main thread. Only type 0 is handled, and its data must be a Boolean, which
     * becomes the indoor mode; events with null data or type are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationEvent(LocationEvent event) {
        if (event == null) {
            return;
        }

        Object data = event.getData();
        if (data == null) {
            return;
        }

        Integer type = event.getType();
        if (type == null) {
            return;
        }

        switch (type) {
        case 0:
            setIndoorMode((Boolean) data);
            break;
        default:
            LogUtil.i(TAG, "未知LocationEvent类型 type -->> " + type);
            break;
        }
    }

    public void openLocateTypeDesc() {
        startLocateTypeActivity(mContext, LocationTypeDescActivity.class, currentLocation, indoorMapEnabled);
    }

    /**
     * Returns without opening anything when there is no location. A missing locate way becomes 0,
     * and an indoor location with indoor mode on is sent as 6.
     */
    private static void startLocateTypeActivity(Context context, Class<?> cls, DBLocation dbLocation, boolean
            indoorMapEnabled) {
        if (dbLocation == null) {
            return;
        }

        Integer locateWay = dbLocation.getLocateWay();
        if (locateWay == null) {
            locateWay = 0;
        }

        boolean isIndoorType = indoorMapEnabled && LocationFunctionHelper.isDBLocationInDoor(dbLocation);
        if (isIndoorType) {
            locateWay = 6;
        }

        Intent intent = new Intent(context, cls);
        intent.putExtra("locateType", locateWay);
        context.startActivity(intent);
    }

    private void setLocateTextEnabled(boolean locateTextEnabled) {
        this.locateTextEnabled = locateTextEnabled;
    }

    /**
     * A null account is stored but leaves the id, name and bind number of the previous watch
     * unchanged.
     */
    @Override
    public void setCurrentWatchAccount(WatchAccount watchAccount) {
        this.currentWatchAccount = watchAccount;
        if (currentWatchAccount == null) {
            LogUtil.w(TAG, "理论上这里不可为Null !!!");
            return;
        }
        this.currentWatchId = currentWatchAccount.getWatchId();
        this.watchName = currentWatchAccount.getName();
        bindNumber = currentWatchAccount.getBindNumber();
        // The static field makes the current watch id available to the location functions without
        // a reference to this fragment.
        ABSLocationFunction.CURRENT_WATCH_ID = currentWatchAccount.getWatchId();
        LogUtil.i(TAG, "当前手表账户 -->>" + currentWatchAccount);
    }

    @Override
    public void setABSLocationFunction(ABSLocationFunction absLocationFunction) {
        this.locationFunction = absLocationFunction;
    }

    @Override
    public void setLocationHandler(LocationHandler locationHandler) {
        this.locationHandler = locationHandler;
    }

    /**
     * Sets the status texts on the online view and joins the shared controller as a displayer and
     * listener. Example: paragraphs of 10 and 20 characters give spans over [0,10) and [10,30).
     * finishLoading needs this to have run, because it uses onlineStaController.
     */
    @Override
    public void startInitOnLineTip() {
        SpannableString spannableString;
        String          text1   = getString(R.string.watch_net_close_dialog_content_paragraph_first);
        String          text2   = getString(R.string.watch_net_close_dialog_content_paragraph_second);
        int             length1 = text1.length();
        int             length2 = text2.length();
        spannableString = new SpannableString(text1 + text2);
        ForegroundColorSpan color1 = new ForegroundColorSpan(Color.parseColor("#000000"));
        ForegroundColorSpan color2 = new ForegroundColorSpan(Color.parseColor("#7f7f7f"));
        // The first paragraph is drawn black and the second grey.
        spannableString.setSpan(color1, 0, length1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(color2, length1, length1 + length2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mOnlineStaDisplayer.setWatchLowPowerText(getString(R.string.alert_watch_low_power));
        mOnlineStaDisplayer.setWatchOfflineDialogText(spannableString);
        mOnlineStaDisplayer.setWatchLowPowerDialogText(getString(R.string.alert_watch_low_power_dialog_content));
        onlineStaController = OnlineStaController.getInstance(mContext);
        onlineStaController.addOnlineStatusDisplayer(mOnlineStaDisplayer);
        onlineStaController.addOnlineStatusChangeListener(onlineStatusChangeListener);
    }

    @Override
    public void setIsInnerMapOpen(boolean isInnerMapOpen) {
        indoorMapEnabled = isInnerMapOpen;
    }

    /**
     * Keeps the map manager, sets the style and view type, attaches the presenter's map-loaded
     * listener and the saved bundle, then creates the map inside mapView.
     */
    @Override
    public void initMap(GlobalMapManager mapManager) {
        this.mapManager = mapManager;
        overlayClient = mapManager.getOverlayClient();
        overlayClient.setCustomMapStylePath(mapManager.getDefaultStylePath());
        overlayClient.setMapViewType(1);
        overlayClient.setOnMapLoadedListener(locatePresenter.getLocationHelper().mapLoadedListener);
        overlayClient.setCreateBundle(savedBundle);
        overlayClient.init(getActivity(), mapView);
    }

    /**
     * For a Google map, this is where finishLoading runs; an exception there is logged so that the
     * map settings below are still applied. After that the UI settings, indoor mode and the
     * presenter's map listeners are set up for either map.
     */
    @Override
    public void onMapLoaded() {
        if (mapManager.isGoogleMap()) {
            try {
                finishLoading();
            } catch (Exception e) {
                LogUtil.e(TAG, "onMapLoaded: loaded Exception:", e);
            }
            overlayClient.onResume();
        }
        initMapUiSettings();
        if (indoorMapEnabled) {
            mapUiSettings.setIndoorEnable(true);
            LogUtil.d(TAG, "室内定位楼层:模式 打开");
        } else {
            mapUiSettings.setIndoorEnable(false);
            LogUtil.d(TAG, "室内定位楼层:模式 关闭");
        }

        overlayClient.setMyLocationEnabled(false);
        overlayClient.setMapCustomEnable(true);
        overlayClient.setOnMapBaseIndoorMapListener(locatePresenter.getLocationHelper().indoorMapListener);
        overlayClient.setOnMarkerClickListener(locatePresenter.getLocationHelper().markerClickListener);
        overlayClient.setOnMapStatusChangeListener(locatePresenter.getLocationHelper().mapStatusChangeListener);
    }

    @Override
    public void initController(LocationDialogController dialogController, LocationSharedController
            sharedController) {
        this.dialogController = dialogController;
        this.sharedController = sharedController;
    }

    @Override
    public void setTipListener() {
        // Without a helper or a tip listener, the floor tip view stays without one.
        LocationHelper locationHelper = locatePresenter.getLocationHelper();
        if (locationHelper == null || locationHelper.tipListener == null) {
            return;
        }

        floorTipView.setTipListener(locationHelper.tipListener);
    }

    @Override
    public void setLocalLocationData(DBLocation dbLocation) {
        LogUtil.i(TAG, "从数据库中的获取位置点数据..." + dbLocation);
        currentLocation = dbLocation;
    }

    /**
     * Motion state is read from the database only for watches that have it and that do not receive
     * it together with positions.
     */
    @Override
    public void setMotionStateDataFromDB(DBLocationState dbLocationState) {
        LogUtil.i(TAG, "从数据库中的获取运动状态数据...");
        // 没有运动状态
        if (!LocationMapModeController.isWatchHaveMotionState(mContext)) {
            return;
        }
        // 运动状态不随位置点提供时，从数据库读取
        if (!LocationMapModeController.isMotionStateWithPosition(mContext)) {
            currentLocationState = locatePresenter.getLocalLastState(currentWatchId);
        }
    }

    @Override
    public void toastMessage(final String content) {
        ToastUtil.toastNormal(content, ToastUtil.LENGTH_SHORT);
    }

    /**
     * Shows the "getting position" text only when there is no stored location to display.
     */
    @Override
    public void showNoLocationLayout() {
        if (currentLocation == null) {
            addressView.showNoPositionData(getResources().getString(R.string.is_getting_position));
        }
    }

    @Override
    public String getCurrentWatchId() {
        return currentWatchId;
    }

    /**
     * Other watches are redrawn only when no locate is in progress; while one is running, the list
     * is stored but not drawn.
     */
    @Override
    public void onSuccessAllWatchPosition(Object object) {
        LogUtil.i(TAG, "======>>>获取当前所有手表的位置信息成功 数据 -->>" + object);
        if (locationFunction == null) {
            return;
        }

        List<DBLocation> list = LocationFunctionHelper.filterNonGoogleWatches(mContext, object);
        locationFunction.updateLocationList(list);

        if (!isLocating()) {
            locationFunction.initAllOtherWatchPosition();
            locationFunction.showOtherWatchMarkers(currentLocation);
            locationFunction.onLayoutLocation(floorInfoLayout, currentLocation);
            LogUtil.d("====>>onSuccessAllWatchPosition");
            initMarkerMotionState();
        } else {
            LogUtil.w(TAG, "pb is running,do not refresh other watch.....");
        }
    }

    @Override
    public void onSuccessSchoolGuardSetData(List<SchoolGuardSet> list) {
        if (locationFunction == null) {
            return;
        }
        schoolMarker = locationFunction.showSchoolMarker(schoolMarker);//显示学校
        homeMarker = locationFunction.refreshHomeMarker(homeMarker);//显示家
    }

    @Override
    public void showLocationAddress(DBLocation dbLocation) {
        // Nothing is shown while the address view is not bound.
        if (addressView == null) {
            return;
        }
        addressView.showLocation(dbLocation);
    }


    /**
     * Example: type 35 returns motionSwitchState; any other type, such as 44, returns
     * messageSwitchState.
     */
    @Override
    public int getModuleSwitch(int type) {
        int currentModuleSwitchState = messageSwitchState;
        if (type == 35) {
            currentModuleSwitchState = motionSwitchState;
        }
        LogUtil.i("====>>motionState_mModuleSwitch = " + currentModuleSwitchState + " ,type = " + type);
        return currentModuleSwitchState;
    }

    /**
     * Copies the launch source into the presenter, defaulting to "universe_space" when the intent
     * has no value. Without an activity or intent, the presenter's value is left unchanged.
     */
    private void readStartSource() {
        Intent intent = null;
        if (getActivity() != null) {
            intent = getActivity().getIntent();
        }
        if (intent == null) {
            return;
        }
        locatePresenter.locateSource = intent.getStringExtra("start_from_where");
        if (TextUtils.isEmpty(locatePresenter.locateSource)) {
            locatePresenter.locateSource = "universe_space";
        }
    }

    /**
     * Ignored before loading finishes or without a map manager. While hidden, the update is marked
     * as pending; while visible, the account is reloaded and the map rebuilt.
     */
    @Override
    public void watchAccountUpdated(String uid) {
        super.watchAccountUpdated(uid);
        if (!fragmentLoaded) {
            LogUtil.w(TAG, "Fragment未加载完成,不可处理外部事件!!!，watchAccountUpdated");
            return;
        }
        if (mapManager == null) {
            LogUtil.w(TAG, "watchAccountUpdated globalMapManager is null, not allowed to do update");
            return;
        }
        LogUtil.d(TAG, "watchAccountUpdated " + "isHidden: " + fragmentHidden);
        if (fragmentHidden) {
            dealtAccountUpdated = false;
        } else {
            dealWatchAccountUpdate();
            refreshAfterWatchUpdate();
        }
    }

    @Override
    public void watchHeadUpdated(String uid) {
        super.watchHeadUpdated(uid);
        if (!fragmentLoaded) {
            LogUtil.w(TAG, "Fragment未加载完成,不可处理外部事件!!!，watchHeadUpdated");
            return;
        }
        LogUtil.d(TAG, "watchHeadUpdated ，" + "isHidden: " + fragmentHidden);
        if (fragmentHidden) {
            // A head update shares the account flag, so onHiddenChanged runs only
            // dealWatchAccountUpdate for it, without refreshAfterWatchUpdate.
            dealtAccountUpdated = false;
        } else {
            dealWatchAccountUpdate();
            refreshAfterWatchUpdate();
        }
    }

    /**
     * Rebuilds the overlays for the updated account and draws the motion marker and the other
     * watches on top.
     */
    private void refreshAfterWatchUpdate() {
        resetWatchMapState();
        showMarkerMotionState();
        locationFunction.showOtherWatchMarkers(currentLocation);

        LogUtil.d(TAG, "watchHeadUpdated is over");
    }

    /**
     * Tapping the locate tab again while this page is visible counts as an update click.
     */
    @Override
    public void onClickNavigation(String fragmentTag) {
        LogUtil.d(TAG, "onClickNavigation fragmentTag: " + fragmentTag);
        if (!fragmentLoaded) {
            LogUtil.w(TAG, "Fragment未加载完成,不可处理外部事件!!!, onClickNavigation");
            return;
        }
        // 点击定位 刷新位置
        if ("location_gd".equals(fragmentTag) && !fragmentHidden) {
            LogUtil.d(TAG, "onClickNavigation click update position: ");
            LocationBehaviorController.countLocationEvent(mContext, "location_update_tab");
            onUpdateClick();
        }
        super.onClickNavigation(fragmentTag);
    }

    /**
     * Reloads the switches and refreshes only the track entry; the other entries keep their old
     * visibility until the next refreshFunctionButtons.
     */
    @Override
    public void moduleSwitchRefresh(String function) {
        super.moduleSwitchRefresh(function);
        if (!fragmentLoaded) {
            LogUtil.w(TAG, "Fragment未加载完成,不可处理外部事件!!!, moduleSwitchRefresh");
            return;
        }
        loadModuleSwitches();
        refreshTrackVisibility();
    }

    /**
     * A bottom dialog with one item that opens the rectify record list and a button that only
     * closes the dialog.
     */
    private void showRectifyDialog() {
        BottomConfirmBean.OnClickListener listener = new BottomConfirmBean.OnClickListener() {
            @Override
            public void onBottomBtnClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onItemClick(Dialog dialog, View view, int index) {
                DialogUtil.dismissDialog(dialog);
                // 去记录列表
                Intent intent = new Intent(mContext, RectifyRecordActivity.class);
                startActivity(intent);
                LocationBehaviorController.countLocationEvent(mContext,
                        "location_currectsymbol_gorecord");
            }
        };
        String dialogTitle = getString(R.string.sweet_tip);
        String desc = getString(R.string.location_have_been_optimize);
        String rectifyRecord = getString(R.string.looking_rectification_record);
        String iknown = getString(R.string.rectify_i_know);
        CharSequence[] itemTexts = new CharSequence[]{rectifyRecord};
        BottomConfirmBean mBean = new BottomConfirmBean.Builder().title(dialogTitle)
                .desc(desc).itemTexts(itemTexts).buttonText(iknown)
                .type(1).listener(listener).build();
        DialogUtil.showDialog(DialogUtil.makeBottomConfirmDialog(mContext, mBean, false));
    }

    /**
     * 超出边界手表头像点击事件监听
     */
    private View.OnClickListener headClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LocationBehaviorController.countClickEvent
                    (mContext,R.id.watch_head_view, mapMode, isLocating());
            // Each off-screen head carries its watch's DBLocation as its view tag, and a click
            // centres the camera on it.
            DBLocation dbLocation = (DBLocation) v.getTag();
            LogUtil.d(TAG, "头像点击： dbLocation: " + dbLocation.getWatchId());
            moveCameraToPosition(dbLocation);
        }
    };

    /**
     * dialog多种点击监听事件
     */
    private LocationFunListener.InnerMapDialogClickListener innerMapDialogListener = new LocationFunListener
            .InnerMapDialogClickListener() {
        // "Try now" stores today's close date and posts the enable message through the handler.
        @Override
        public void onRightClick() {
            sharedController.saveDialogCloseDate();
            locationHandler.sendDelayedMessage(LocationHandler.MSG_ENABLE_LOCATE);
            dialogController.dismissInnerMapDialog();
            LocationBehaviorController.countBindEvent(mContext, "Location_Indoor_TrialNow", bindNumber);
        }

        // Declining suppresses the dialog for good and shows the locate-type bubble as a pointer
        // to where the mode can be found later.
        @Override
        public void onLeftClick() {
            updateInnerMapTip();
            sharedController.saveDialogDoNotTipAgain(true);
            showLocateTypeEntrance(R.string.click_entrance_again);
            locationHandler.sendDelayedMessage(LocationHandler.MSG_SHOW_LOCATE_TYPE_BUBBLE);
            dialogController.dismissInnerMapDialog();
            LocationBehaviorController.countBindEvent(mContext, "Location_Indoor_TrialReject", bindNumber);
        }

        // Closing only stores today's date, so the dialog can appear again on a later day.
        @Override
        public void onCloseClick() {
            sharedController.saveDialogCloseDate();
            dialogController.dismissInnerMapDialog();
            LocationBehaviorController.countBindEvent(mContext, "Location_Indoor_TrialDelay", bindNumber);
        }
    };

    /**
     * A successful fix is saved as the phone location and kept in phoneLatLng. The client is
     * stopped after any callback, successful or not, so at most one result is taken per
     * startLocation.
     */
    BaseLocationInterface.OnMapLocationListener mapLocationListener = new BaseLocationInterface.OnMapLocationListener() {
        @Override
        public void onLocationChanged(BaseMapLocationResult mapLocation) {
            // 获得用户位置点
            LogUtil.d(TAG, "onLocationChanged: " + mapLocation);
            if (null != mapLocation && mapLocation.isSuccess()) {
                PositionUtil.saveCurrentMobileLocation(mContext, mapLocation);
                phoneLatLng = new BaseMapLatLng(mapLocation.getLatitude(), mapLocation.getLongitude());
            }
            locationClient.stopLocation();
        }
    };

    @Override
    public String getMapTypeTag(){
        return mapTypeTag;
    }

    @Override
    public void setMapTypeTag(String mapTypeTag) {
        this.mapTypeTag = mapTypeTag;
    }
}

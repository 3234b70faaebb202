/*
 * Shows a watch's navigation on a map. On creation it builds the map, reads the home and school
 * addresses, and asks the server for the current navigation state. When a navigation is running
 * (state 1), it loads stored track points and starts a 30-second poll that requests points from
 * the last point's time. It appends new points and redraws a dotted route from the origin, with
 * the watch head marker and accuracy circle at the newest point. When the same navigation leaves
 * state 1, polling is cancelled and a toast or dialog is shown. With no navigation, it shows an
 * add-address prompt or the watch's last stored location, depending on whether any common address
 * is known.
 */
package com.brirevan.location.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.base.WatchHeadUtils;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.map.MapUtil;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBNavigationDataBean;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.location.R;
import com.brirevan.location.bean.NavigationState;
import com.brirevan.location.bean.NetCommonAddress;
import com.brirevan.location.bean.NetNavigationData;
import com.brirevan.location.service.LocationService;
import com.brirevan.location.service.impl.CommonAddressServiceImpl;
import com.brirevan.location.service.impl.LocationServiceImpl;
import com.brirevan.location.view.controller.LocationBehaviorController;
import com.brirevan.location.view.helper.LocationEventManager;
import com.brirevan.location.view.helper.LocationFunctionHelper;
import com.brirevan.location.view.widget.LocationCircleView;
import com.brirevan.location.view.widget.LocationNavigationInfoView;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapUISettings;
import com.brirevan.map.basemap.overlay.BaseMapCircle;
import com.brirevan.map.basemap.overlay.BaseMapCircleOptions;
import com.brirevan.map.basemap.overlay.BaseMapMarker;
import com.brirevan.map.basemap.overlay.BaseMapMarkerOptions;
import com.brirevan.map.basemap.overlay.BaseMapPolyline;
import com.brirevan.map.basemap.overlay.BaseMapPolylineOptions;
import com.brirevan.map.basemap.overlay.BaseOverlayInterface;
import com.brirevan.map.basemap.overlay.Stroke;
import com.brirevan.map.basemap.status.BaseMapCamera;
import com.brirevan.map.basemap.status.BaseMapCameraUpdateFactory;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.widget.utils.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Listens for its own zoom and add-address clicks, for map load (to fit the route and set UI
 * options) and for map status changes (to toast at the zoom limits).
 */
public class LocationNavigationActivity extends BaseActivity implements View.OnClickListener,
    BaseOverlayInterface.OnMapLoadedListener, BaseOverlayInterface.OnMapStatusChangeListener {

    private static final String TAG = "LocationNavigationActivity";
    /**
     * Compared with the code of a failed server response in syncServerNavigationData; on a match
     * the watch marker is placed at the navigation origin.
     */
    private static final String navigationErrorCode = "000310"; // 服务器错误码

    private Context mContext;
    private GlobalMapManager mapManager;
    private LocationService locationService;

    private String currentWatchId;
    /**
     * True when the database list, the server list, or either home or school coordinates exist;
     * showNotNavigating uses it to choose between the two empty pages.
     */
    private boolean hasCommonAddress; //是否设置了常用地址

    /**
     * Starts at 0 and is updated on every map status change, so the limit toasts fire only when
     * the zoom crosses a limit, not on each change while it stays there.
     */
    private float lastZoomLevel; // 上一次的缩放级别

    private NavigationState currentNavigationState; // 当前导航信息
    /**
     * Track points in the order they are received; the last element's laTime and navigationId are
     * sent as the request cursor. It is replaced by the local list on load and grown with addAll
     * by server batches.
     */
    private List<DBNavigationDataBean> navigationDataList = new ArrayList<>(); // 当前轨迹Polyline路线点集合
    /**
     * Also updated by handleNavigationData, so a change from 1 to another code is detected
     * whichever response arrives first.
     */
    private int lastStateType = -1; // 上一次导航状态码,当前首次进入导航页面初始值是-1

    /**
     * Codes 2 and 3 both end in the "navigation end" toast, and 4 in the unsynchronized dialog;
     * any other code other than 1 only logs.
     */
    private final int stateCodeOne=1; // 正在导航
    private final int stateCodeTwo=2; // 导航结束
    private final int stateCodeThree=3; // 导航结束
    private final int stateCodeFour=4; // 导航结束,轨迹未同步

    /**
     * Page codes are kept apart from state codes; currentPage starts at 0, which matches none of
     * them, so the first showNotNavigating call is never blocked.
     */
    private final int pageNavigation = 5;  // 导航中轨迹页面
    private final int pageEmptyNoSetCommon = 6; // 没任何导航数据，没设常用地址页面
    private final int pageEmptySetCommon = 7; // 没任何导航数据，已设常用地址页面
    private int currentPage; // 当前界面显示的页面

    /**
     * Polling has its own tag so it can be cancelled on stop or restart without touching one-shot
     * requests under syncDataTag.
     */
    private final String pollingTag = "rxlife_tag_polling";
    private final String syncDataTag = "rxlife_tag_sync_data";

    /**
     * Lets onResume skip the address reload on the first resume, because initData has already
     * loaded them.
     */
    private boolean isFirstResume = true;
    /**
     * Kept so initMap can hand it to the overlay client as the create bundle.
     */
    private Bundle savedInstanceState;

    private RelativeLayout mapView;
    private BaseMapCircle accuracyCircle;
    private BaseMapMarker watchMarker; // 手表当前位置点
    private BaseMapMarker originMarker;
    private BaseMapMarker destinationMarker;
    private BaseMapMarker noNavigationMarker; // 当前位置点
    private BaseMapPolyline routePolyline;

    private RelativeLayout navigationContainer;
    private LinearLayout notNavigatingContainer;
    private LocationNavigationInfoView navigationInfoView;

    private BaseMapMarker homeMarker;
    private BaseMapMarker schoolMarker;
    private BaseMapLatLng homeLatLng; // 家常用地址
    private BaseMapLatLng schoolLatLng; // 校园常用地址
    private Bitmap watchHeadBitmap; // 手表头像

    private OnlineStaController onlineStaController; // 展示手表APP使用状态
    private NetStaView mOnlineStaDisplayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "NavigationActivity Life onCreate...");
        mContext = this;
        this.savedInstanceState=savedInstanceState;
        locationService = LocationServiceImpl.getLocationService(mContext.getApplicationContext());
        setContentView(R.layout.activity_location_navigation);
        currentWatchId = AccountInfoApi.getCurrentWatchId(mContext);
        // The order matters: initMap needs mapView from initView, and initData leads to marker
        // calls that need mapManager from initMap.
        initView();
        initMap();
        initData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mapView = findViewById(R.id.location_navigation_map_main);

        TitleBarView navigationTopbar = findViewById(R.id.titleBar_navigation_top);
        LinearLayout navigationZoomOutBtn = findViewById(R.id.navigation__zoom_out_btn);
        LinearLayout navigationZoomInBtn = findViewById(R.id.navigation_zoom_in_btn);

        navigationContainer = findViewById(R.id.rl_location_navigation_open);
        notNavigatingContainer = findViewById(R.id.ll_location_navigation_close);
        navigationInfoView = findViewById(R.id.rl_navigation_info);
        TextView addCommonAddressBtn = findViewById(R.id.tv_add_common_address);
        mOnlineStaDisplayer = findViewById(R.id.nsv_watch_app_state);
        onlineStaController = OnlineStaController.getInstance(this);
        // Registered here and removed in onDestroy, so the status view is only updated while the
        // activity lives.
        onlineStaController.addOnlineStatusDisplayer(mOnlineStaDisplayer);

        addCommonAddressBtn.setOnClickListener(this);
        navigationTopbar.setRightOnClickListener(this);
        navigationZoomInBtn.setOnClickListener(this);
        navigationZoomOutBtn.setOnClickListener(this);

    }

    /**
     * 初始化地图
     */
    private void initMap() {
        mapManager = new GlobalMapManager(LocationNavigationActivity.this);
        // The loaded listener is attached before init is called on the overlay client.
        mapManager.getOverlayClient().setOnMapLoadedListener(this);
        mapManager.getOverlayClient().setCustomMapStylePath(mapManager.getDefaultStylePath());
        mapManager.getOverlayClient().setCreateBundle(savedInstanceState);
        mapManager.getOverlayClient().init(LocationNavigationActivity.this, mapView);

        // Null coordinates mean the address is not set; the update methods then add no marker.
        homeLatLng = LocationFunctionHelper.getGuardHomeLatLng(mContext,currentWatchId);
        schoolLatLng = LocationFunctionHelper.getGuardSchoolLatLng(mContext,currentWatchId);
        updateHomeMarker();
        updateSchoolMarker();

    }

    /**
     * 根据数据库配置信息,重新加载home点覆盖物
     */
    public void updateHomeMarker() {
        LogUtil.d(TAG, "refresh homeMapLatLng: " + homeLatLng);
        // On null it returns without touching an existing marker, so that marker keeps its last
        // position.
        if (null==homeLatLng){
            return;
        }
        // The marker is created once and only moved afterwards; it is added as non-clickable with
        // a fixed drawable.
        if (null == homeMarker) {
            homeMarker = mapManager.getOverlayClient().addMarker(new BaseMapMarkerOptions()
                    .setVisible(true).setPosition(homeLatLng).setIconRes(R.drawable.location_home_shadow).setClickable(false));
        } else {
            homeMarker.setPosition(homeLatLng);
        }
    }

    /**
     * 根据数据库配置信息,重新加载学校覆盖物
     */
    public void updateSchoolMarker() {
        LogUtil.d(TAG, "refresh homeMapLatLng: " + schoolLatLng);
        if (null==schoolLatLng){
            return;
        }
        // Same create-once-then-move rule as the home marker, using the school drawable.
        if (null == schoolMarker) {
            schoolMarker = mapManager.getOverlayClient().addMarker(new BaseMapMarkerOptions()
                    .setVisible(true).setIconRes(R.drawable.location_school_shadow)
                    .setClickable(false).setPosition(schoolLatLng));
        } else {
            schoolMarker.setPosition(schoolLatLng);
        }
    }

    /**
     * 根据服务器下发的导航起点信息,在地图上展示导航起点(经纬度)
     *
     * @param beLa   起点纬度
     * @param beLo   起点经度
     */
    public void updateOriginMarker(Double beLa, Double beLo) {
        // The marker view is inflated only when the marker is first created; later calls just move
        // it to the new origin.
        BaseMapLatLng localLatLng = new BaseMapLatLng(beLa,beLo);
        LogUtil.d(TAG, "refresh homeMapLatLng: " + localLatLng);
        if (originMarker == null) {
            View originMarkerView = LayoutInflater.from(mContext).inflate(R.layout.layout_origin_marker, null);
            originMarker = mapManager.getOverlayClient().addMarker(new BaseMapMarkerOptions()
                    .setVisible(true).setIconView(originMarkerView).setClickable(false).setPosition(localLatLng));
        } else {
            originMarker.setPosition(localLatLng);
        }
    }

    /**
     * 根据服务器下发的导航终点信息,在地图上展示导航终点(经纬度)
     *
     * @param goalLa   终点纬度
     * @param goalLo   终点经度
     */
    public void updateDestinationMarker(Double goalLa, Double goalLo) {
        BaseMapLatLng localLatLng = new BaseMapLatLng(goalLa,goalLo);
        LogUtil.d(TAG, "refresh homeMapLatLng: " + localLatLng);
        // The destination marker follows the same create-once pattern, with its own layout.
        if (destinationMarker == null) {
            View originMarkerView = LayoutInflater.from(mContext).inflate(R.layout.layout_destination_marker, null);
            destinationMarker = mapManager.getOverlayClient().addMarker(new BaseMapMarkerOptions()
                    .setVisible(true).setIconView(originMarkerView).setClickable(false).setPosition(localLatLng));
        } else {
            destinationMarker.setPosition(localLatLng);
        }

    }

    /**
     * 初始化数据,从本地数据库中加载常用地址
     */
    private void initData() {
        // Loaded before any watch marker exists, because the head image is only set when a marker
        // is first created; if it is null, the layout's own image is kept.
        watchHeadBitmap = WatchHeadUtils.getHeadPicByWatchId(mContext.getApplicationContext(), currentWatchId);
        // The local part of this sets hasCommonAddress at once, before the navigation state
        // response arrives and picks a page.
        loadCommonAddresses(); // 从数据库和服务器加载常用地址点

        syncNavigationState(); // 同步导航状态,如果没有导航中的信息,就显示未导航状态

        // Each navigation state event reruns the server sync; onDestroy clears this listener.
        LocationEventManager.setNavigationStateListener(new LocationEventManager.NavigationStateListener() {
            @Override
            public void onNavigationStateUpdate(String updateTime) {
                syncNavigationState();
            }
        });
    }

    /**
     * 从服务器同步导航状态
     */
    private void syncNavigationState() {
        // The result is handled on the main thread and bound to syncDataTag. An HTTP error falls
        // back to the not-navigating page.
        locationService.syncServerNavigationState(currentWatchId)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxLifeManager.getInstance().bindLifeEvent(syncDataTag,"on_destroy"))
            .subscribe(new HttpSubscriber<NavigationState>() {
                @Override
                public void onNext(NavigationState navigationState) {
                    handleNavigationState(navigationState);
                }
                @Override
                public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                    super.onHttpError(exception, codeWapper);
                    LogUtil.e(TAG, "syncNavigationState failed: ", exception);
                    showNotNavigating();
                }
            });
    }

    /**
     * 从服务器同步的NavigationState进行处理
     *
     * @param navigationState 导航状态实体
     */

    public void handleNavigationState(NavigationState navigationState) {
        LogUtil.d(TAG, "syncNavigationState navigationState: " + navigationState
            + " lastStateType:" + lastStateType);
        // A null state, like a failed request, shows the not-navigating page.
        if (navigationState == null) { // 没有导航状态数据,显示未导航中状态
            showNotNavigating();
            return;
        }
        int currentStateType = navigationState.getStateType();

        // Only the first state after opening is reported, because lastStateType holds -1 only
        // until the first non-null state.
        if (lastStateType == -1) { // 首次进入,上报当前的状态
            LocationBehaviorController.countNavigationStateEvent(mContext, currentStateType);
        }

        // The previous state and type are captured before the fields are overwritten, so the
        // comparison below uses the prior response.
        NavigationState lastNavigationState = currentNavigationState;

        currentNavigationState = navigationState;
        int last = lastStateType;
        lastStateType = currentStateType;

        // A stop is handled only for the same navigation ID moving from 1 to another code. For
        // example, a previous state (A, 1) and a new state (A, 3) give handleNavigationStop(3) and
        // the end toast, and the page is left as it is. A new state (B, 1) reaches
        // showPage(pageNavigation) instead.
        if (lastNavigationState != null &&
                lastNavigationState.getNavigationId().equals(navigationState.getNavigationId())
                && last == stateCodeOne && currentStateType != stateCodeOne) {
            handleNavigationStop(currentStateType); // 与上次是同一个导航ID,导航已结束
        } else {
            currentNavigationState = navigationState;
            // A non-1 state reaches showNotNavigating, which does nothing once the navigation page
            // is shown.
            if (navigationState.getStateType() == stateCodeOne) {
                showPage(pageNavigation); //正在导航中,显示当前正在导航
            } else {
                showNotNavigating();
            }
        }
    }

    /**
     * 没有正在进行中的导航信息，展示导航未开始的界面
     */
    public void showNotNavigating() {
        // Only handleNavigationState calls showPage with pageNavigation, and the empty pages are
        // only shown from here, so once the navigation page is shown it stays until the activity
        // is destroyed.
        if (currentPage == pageNavigation) {
            LogUtil.d(TAG, "currentPage is navigating , need not show notNavigating");
            return;
        }
        if (hasCommonAddress) {
            showPage(pageEmptySetCommon);
        } else {
            showPage(pageEmptyNoSetCommon);
        }
    }

    //根据类型,进行页面切换
    private void showPage(final int code) {
        LogUtil.d(TAG, "dealNavigationPageShow:"+code);
        // Set before the switch so the guards in showNotNavigating and handleCommonAddress see the
        // new page at once.
        currentPage = code;
        switch (code) {
        // Hides old position overlays and the route before loading the track; this needs
        // currentNavigationState to be non-null, which handleNavigationState sets before calling
        // it.
        case pageNavigation: // 展示导航中界面
            hideNavigationMarkers();
            hideNavigationMarkers();
            removeRoutePolyline();
            navigationContainer.setVisibility(View.VISIBLE);
            notNavigatingContainer.setVisibility(View.GONE);
            // Loads stored points, which also starts polling and the first server request, then
            // places the origin and destination and fits the camera.
            loadLocalNavigationData(currentNavigationState.getNavigationId());
            showNavigationInfo();
            break;
        case pageEmptyNoSetCommon: // 展示没有导航界面
            navigationContainer.setVisibility(View.GONE);
            notNavigatingContainer.setVisibility(View.VISIBLE);
            break;
        // With a common address set, the map container is shown with the watch's last stored
        // location instead of the add-address prompt.
        case pageEmptySetCommon: // 展示手表当前位置
            navigationContainer.setVisibility(View.VISIBLE);
            notNavigatingContainer.setVisibility(View.GONE);
            loadLocalLocation();
            break;
        default:
            LogUtil.d(TAG,"nothing to do ");
            break;
        }
    }

    /**
     * 展示当前的导航基本信息
     */
    private void showNavigationInfo() {
        // Without a state there are no origin or goal coordinates to draw or fit.
        if (currentNavigationState == null) {
            LogUtil.d(TAG, "showNavigationInfo : currentNavigationState is null. ");
            return;
        }
        navigationInfoView.setCurrentState(currentNavigationState);
        updateOriginMarker(currentNavigationState.getBeLa(), currentNavigationState.getBeLo());
        updateDestinationMarker(currentNavigationState.getGoalLa(),currentNavigationState.getGoalLo());
        fitMapToNavigationRoute();
    }

    /**
     * 缩放地图,使得其既能显示导航起点,也显示终点
     */
    private void fitMapToNavigationRoute() {
        // 获得起点和终点,并使其在屏幕可视范围内
        List<BaseMapLatLng> allPoints = new ArrayList<>();
        // The camera is fitted to the origin and goal only, not to the track points.
        BaseMapLatLng originPoint = new BaseMapLatLng(currentNavigationState.getBeLa()
                , currentNavigationState.getBeLo());
        BaseMapLatLng endPoint = new BaseMapLatLng(currentNavigationState.getGoalLa()
                , currentNavigationState.getGoalLo());

        allPoints.add(originPoint);
        allPoints.add(endPoint);
        // The fitted area is the map view minus 20dp of width and 280dp of height; at 3 px per dp,
        // a 1080x1920 view gives 1020x1080 px.
        mapManager.getOverlayClient().moveMapCamera(allPoints,
                mapView.getWidth() - DimenUtil.dp2Px(mContext, 20),
                mapView.getHeight() - DimenUtil.dp2Px(mContext, 280),300);
    }

    /**
     * 加载数据库内本地的所有轨迹数据
     *
     * @param navigationId 当前导航ID
     */
    private void loadLocalNavigationData(final String navigationId) {
        // Polling starts whether or not points were found. An empty list restarts from time 0;
        // otherwise the last stored point's navigation ID and laTime become the cursor.
        locationService.getLocalNavigationDataAsync(navigationId)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxLifeManager.getInstance().bindLifeEvent(syncDataTag,"on_destroy"))
            .subscribe(new BaseSubscriber<List<DBNavigationDataBean>>() {
                @Override
                public void onNext(List<DBNavigationDataBean> navigationDataBeen) {
                    LogUtil.d(TAG, "getNavigationDataFromLocal: " + navigationDataBeen);
                    startNavigationPolling(); //开启规定时间轮询,主动拉取服务器最新轨迹点
                    // 展示Polyline和定时更新Polyline
                    if (CollectionUtil.isEmpty(navigationDataBeen)) {
                        navigationDataList.clear();
                        syncServerNavigationData(navigationId, 0L);
                    } else {
                        // The local list becomes the working list itself, so later server batches
                        // are appended to it.
                        navigationDataList = navigationDataBeen;
                        DBNavigationDataBean dataBean = navigationDataBeen.get(navigationDataBeen.size() - 1);
                        syncServerNavigationData(dataBean.getNavigationId(), dataBean.getLaTime());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // On a local read error, polling is not started and no server request is made.
                    LogUtil.e(TAG, "getNavigationDataFromLocal failed: ", e);
                }
            });
    }

    /**
     * 从服务器同步转换得到的导航路线
     *
     * @param navigationId   以前已经获取的导航ID
     * @param time           上一次获取到轨迹的最后时间.如果是第一调数据,time传入值为0.
     */
    private void syncServerNavigationData(String navigationId, Long time) {
        // Each request waits one second before its result is handled on the main thread, and is
        // bound to syncDataTag so onDestroy cancels it.
        locationService.syncServerNavigationData(currentWatchId, navigationId, time)
            .compose(RxLifeManager.getInstance().bindLifeEvent(syncDataTag,"on_destroy"))
            .delay(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new HttpSubscriber<NetNavigationData>() {
                @Override
                public void onNext(NetNavigationData netNavigationData) {
                    handleNavigationData(netNavigationData);
                }

                @Override
                public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                    super.onHttpError(exception, codeWapper);
                    // Only a failed response whose code equals navigationErrorCode moves the watch
                    // marker to the navigation origin; other errors are only logged.
                    if (null!= exception && null!= exception.getFailedHttpResponse()
                            && navigationErrorCode.equals(exception.getFailedHttpResponse().getCode())) {
                        updateWatchMarker(currentNavigationState.getBeLa(),currentNavigationState.getBeLo());
                    }

                    LogUtil.e(TAG, "syncNavigationDataFromNet failed: ", exception);
                }

                public void handleNavigationData(NetNavigationData netNavigationData) {
                    LogUtil.d(TAG, "syncNavigationDataFromNet netNavigationData: " + netNavigationData);
                    if (null == netNavigationData) {
                        return;
                    }
                    List<DBNavigationDataBean> dbNavigationDataBeanList = netNavigationData.getNavigationContrails();
                    // 把列表中的新数据合并未完整的轨迹数据
                    if (!CollectionUtil.isEmpty(dbNavigationDataBeanList) && !isSameData(dbNavigationDataBeanList)) {
                        navigationDataList.addAll(dbNavigationDataBeanList);
                    }

                    int currentState = netNavigationData.getStateType();
                    // The stop check runs on every poll result. On a stop it returns before
                    // redrawing, so the route stays as last drawn.
                    if (lastStateType == stateCodeOne && currentState != stateCodeOne) {
                        handleNavigationStop(currentState); // 结束导航状态处理
                        lastStateType = currentState;
                        return;
                    } else {
                        lastStateType = currentState;
                    }

                    // Overlays are hidden and the route removed before redrawing; the update
                    // methods make the markers and circle visible again.
                    hideNavigationMarkers();
                    removeRoutePolyline();
                    if (CollectionUtil.isEmpty(navigationDataList)) {
                        LogUtil.d(TAG, " currentNavigationData is null");
                        return;
                    }
                    // 展示Polyline
                    showNavigationPolyline(navigationDataList);
                    // The newest point sets both the accuracy circle and the watch head marker;
                    // its radius goes straight to updateAccuracyCircle.
                    DBNavigationDataBean lastNavigationDataBean = navigationDataList.get(navigationDataList.size() - 1);
                    // 获得轨迹点集合的最后一个点作为手表当前位置点
                    if (lastNavigationDataBean != null) {
                        updateAccuracyCircle(lastNavigationDataBean.getLa(), lastNavigationDataBean.getLo(), lastNavigationDataBean.getRadius());
                        updateWatchMarker(lastNavigationDataBean.getLa(), lastNavigationDataBean.getLo());
                    }
                }

            });
    }

    /**
     * 导航结束的处理,取消轮询并根据状态码进行提示
     *
     * @param currentState 服务器传回的当前导航轨迹状态码
     */
    private void handleNavigationStop(int currentState) {
        LogUtil.d(TAG, "watch Navigation stop, newStateType:"+currentState+" ");
        // Only the polling subscription is cancelled; requests still pending under syncDataTag can
        // still be delivered.
        RxLifeManager.getInstance().cancelSubscribe(pollingTag,"on_destroy"); //取消轮询的订阅
        switch (currentState) {
        case stateCodeTwo:
        case stateCodeThree:
            ToastUtil.toastNormal(getString(R.string.navigation_end), Toast.LENGTH_SHORT);
            break;
        case stateCodeFour:
            showUnsynchronizedDialog();
            break;
        default:
            LogUtil.d(TAG,"nothing to do"+currentState);
            break;
        }

    }

    /**
     * 隐藏精度圈,手表点和当前位置点等覆盖物
     */
    private void hideNavigationMarkers() {
        // Overlays are hidden rather than removed, so the same instances can be moved and shown
        // again by the update methods.
        if (accuracyCircle != null) {
            accuracyCircle.setVisible(false);
        }
        if (watchMarker != null) {
            watchMarker.setVisible(false);
        }
        if (noNavigationMarker != null) {
            noNavigationMarker.setVisible(false);
        }
    }

    /**
     * 根据轨迹点的集合,在地图上绘制Polyline并展示
     *
     * @param navigationDataBeanList 轨迹点的集合
     */
    private void showNavigationPolyline(List<DBNavigationDataBean> navigationDataBeanList) {
        // An empty list draws nothing and leaves any existing route in place.
        if (CollectionUtil.isEmpty(navigationDataBeanList)) {
            LogUtil.e(TAG, "showPolyline failed,  points must more than one");
            return;
        }
        BaseMapPolylineOptions routePolyLineOptions = new BaseMapPolylineOptions();
        List<BaseMapLatLng> mapLatLngList = new ArrayList<>();
        // 添加起点
        mapLatLngList.add(new BaseMapLatLng(currentNavigationState.getBeLa(), currentNavigationState.getBeLo()));
        for (DBNavigationDataBean dbNavigationDataBean : navigationDataBeanList) {
            mapLatLngList.add(new BaseMapLatLng(dbNavigationDataBean.getLa(), dbNavigationDataBean.getLo()));
        }
        routePolyLineOptions.setWidth(20)
            .setPoints(mapLatLngList).setDottedLine(true).setAssetResourceStr("location_navigation_map_arrow.png");
        removeRoutePolyline();
        routePolyline = mapManager.getOverlayClient().addPolyline(routePolyLineOptions);
    }

    /**
     * Removes the marker fields and the route before onDestroy clears and destroys the overlay
     * client.
     */
    private void removeAllOverlays() {
        removeMarker(originMarker);
        removeMarker(destinationMarker);
        removeMarker(watchMarker);
        removeMarker(schoolMarker);
        removeMarker(homeMarker);
        removeRoutePolyline();
    }

    private void removeRoutePolyline() {
        if (routePolyline != null) {
            routePolyline.remove();
        }
    }

    private void removeMarker(BaseMapMarker watchMarker) {
        if (watchMarker != null) {
            watchMarker.remove();
        }
    }

    /**
     * 判断新获取的轨迹数据的最后一个点是否与当前轨迹的最后一个点时间相同
     *
     * @param dataBeanList 新获取的轨迹数据
     * @return 时间相同返回true
     */
    private boolean isSameData(List<DBNavigationDataBean> dataBeanList) {
        // Returns false when either list is empty, which lets a first batch always be appended.
        if (CollectionUtil.isEmpty(navigationDataList) || CollectionUtil.isEmpty(dataBeanList)) {
            return false;
        }
        Long currentTime = navigationDataList.get(navigationDataList.size() - 1).getLaTime();
        Long destTime = dataBeanList.get(dataBeanList.size() - 1).getLaTime();
        LogUtil.d(TAG, "check weather isSameData,"
                +"currentTime: " + currentTime + "  destTime:" + destTime);
        // A null current time counts as different. For example, current last laTime 1000 and new
        // last laTime 1000 return true, so the batch is dropped.
        return currentTime != null && currentTime.equals(destTime);
    }

    /**
     * 手动获取常用地址数据.并显示最后一次查询的数据
     */
    private void loadCommonAddresses() {
        // Only coordinates still null are read again; coordinates already held are kept, and the
        // markers are not redrawn here.
        if (null==homeLatLng) {
            homeLatLng = LocationFunctionHelper.getGuardHomeLatLng(mContext, currentWatchId);
        }
        if (null==schoolLatLng) {
            schoolLatLng = LocationFunctionHelper.getGuardSchoolLatLng(mContext,currentWatchId);
        }
        // 读取数据库中的常用地址
        CommonAddressServiceImpl addressService=new CommonAddressServiceImpl(mContext);

        // Any one of the three sources is enough to count as having an address.
        hasCommonAddress = !CollectionUtil.isEmpty(addressService.getCommonAddress(currentWatchId))
                || homeLatLng != null || schoolLatLng != null;
        LogUtil.d(TAG, " netCommonAddress: " + hasCommonAddress);

        // 从服务器获取常用地址
        addressService.getCommonAddressAsync(currentWatchId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new HttpSubscriber<NetCommonAddress>() {
                @Override
                public void onNext(NetCommonAddress netCommonAddress) {
                    handleCommonAddress(netCommonAddress);
                }

                @Override
                public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                    super.onHttpError(exception, codeWapper);
                }

                public void handleCommonAddress(NetCommonAddress netCommonAddress) {
                    super.onNext(netCommonAddress);
                    if(null == netCommonAddress){
                        return;
                    }
                    LogUtil.d(TAG, " netCommonAddress: exist data:  "
                            + CollectionUtil.isEmpty(netCommonAddress.getMarkLocationList()));
                    // The flag is recomputed from the server list, with the held home and school
                    // coordinates still counting.
                    hasCommonAddress = !CollectionUtil.isEmpty(netCommonAddress.getMarkLocationList())
                            || homeLatLng != null || schoolLatLng != null;
                    // The page is redrawn only when an empty page is showing, so the navigation
                    // page is never replaced from here.
                    if (currentPage== pageEmptyNoSetCommon || currentPage== pageEmptySetCommon) {
                        showNotNavigating();
                    }
                }
            });
    }

    /**
     * 加载本地定位数据,移动地图并展示手表当前位置
     */
    private void loadLocalLocation(){
        // No stored location leaves the page without a position marker or camera move.
        DBLocation dbLocation=LocationServiceImpl.getLocationService(mContext).getLocalLocation();
        if (null==dbLocation){
            LogUtil.e(TAG, "loadLocationInfo is null");
            return;
        }
        // The camera moves as soon as latitude and longitude exist, even when the radius is
        // missing and no circle or marker is drawn.
        moveToLocation(dbLocation);
        Double la=dbLocation.obtainLatitude();
        Double lo=dbLocation.obtainLongitude();
        Integer radius=dbLocation.obtainRadius();
        if (la == null || lo == null || radius == null) {
            LogUtil.d(TAG, "loadLocationInfo: locate is null");
            return;
        }
        updateAccuracyCircle(la, lo, radius);
        updateNoNavigationMarker(la, lo);
    }

    /**
     * 添加手表的当前位置点
     *
     * @param la   纬度
     * @param lo   经度
     */
    private void updateWatchMarker(Double la, Double lo) {
        // The head marker is created once with a centered anchor, and the bitmap is applied only
        // then. Later calls move it and make it visible again.
        BaseMapLatLng localLatLng = new BaseMapLatLng(la,lo);
        if (watchMarker == null) {
            View customMarker = LayoutInflater.from(this).inflate(R.layout.layout_track_watch_head_marker, null);
            LocationCircleView watchHeaderIv = customMarker.findViewById(R.id.lcv_watch_head);
            if (watchHeadBitmap != null) {
                watchHeaderIv.setImageBitmap(watchHeadBitmap);
            }
            watchMarker = mapManager.getOverlayClient().addMarker(new BaseMapMarkerOptions()
                    .setAnchor(0.5f, 0.5f).setPosition(localLatLng).setIconView(customMarker));
        } else {
            watchMarker.setPosition(localLatLng);
            watchMarker.setVisible(true);
        }
        if (null != watchMarker){
            // It is raised to the top on every call so it stays above the route, circle and
            // address markers.
            watchMarker.setToTop();
        }
    }

    /**
     * 非导航状态下,在地图上显示手表当前位置的头像
     *
     * @param la 纬度
     * @param lo 经度
     */
    private void updateNoNavigationMarker(Double la, Double lo) {
        // The bottom-center anchor puts the marker's lower edge on the location, unlike the
        // centered navigation marker.
        BaseMapLatLng localLatLng = new BaseMapLatLng(la,lo);
        if (noNavigationMarker == null) {
            View customView = LayoutInflater.from(this).inflate(R.layout.layout_no_navigation_marker, null);
            LocationCircleView watchUserIcon = customView.findViewById(R.id.iv_big_merge_single);
            if (watchHeadBitmap != null) {
                watchUserIcon.setImageBitmap(watchHeadBitmap);
            }
            noNavigationMarker =mapManager.getOverlayClient().addMarker(new BaseMapMarkerOptions()
                    .setAnchor(0.5f, 1f).setPosition(localLatLng).setIconView(customView));
        } else {
            noNavigationMarker.setPosition(localLatLng);
            noNavigationMarker.setVisible(true);
        }
        if(null!=noNavigationMarker){
            noNavigationMarker.setToTop();
        }
    }
    /**
     * 根据手表回传的定位和精度,同步地图上蓝色圈圈位置和大小
     *
     * @param la  纬度
     * @param lo  经度
     * @param radius 手表定位的精度
     */
    private void updateAccuracyCircle(Double la, Double lo, Integer radius) {
        BaseMapLatLng localLatLng = new BaseMapLatLng(la,lo);
        // The stroke and fill colors are fixed; only the center and radius change between calls.
        Stroke stroke = new Stroke(Color.argb(52, 136, 199, 255), 2);
        if (null == accuracyCircle) {
            accuracyCircle = mapManager.getOverlayClient().addCircle(new BaseMapCircleOptions()
                    .setCenter(localLatLng)
                    .setRadius(radius.doubleValue())
                    .setStroke(stroke)
                    .setFillColor(Color.argb(26, 15, 137, 245)));
        } else {
            accuracyCircle.setCenter(localLatLng);
            // The radius is unboxed with doubleValue, so callers must pass a non-null value;
            // loadLocalLocation checks for this before calling.
            accuracyCircle.setRadius(radius.doubleValue());
            accuracyCircle.setVisible(true);
        }
    }

    /**
     * 显示导航未同步提示
     */
    public void showUnsynchronizedDialog() {
        // Reported before the dialog is built, so each unsynchronized stop is counted once.
        LocationBehaviorController.countLocationEvent(mContext, "location_navigation_error_alert");
        LogUtil.d(TAG, "showUnsynchronizedDialog");
        String title = getString(R.string.sweet_tip);
        String message = getString(R.string.navigation_unsynchronized);
        String button = getString(R.string.location_main_i_know);
        SingleBtnConfirmBean singleBtnConfirmBean = new SingleBtnConfirmBean(title, message, button);
        singleBtnConfirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View v) {
                // The only button just dismisses the dialog; no other action follows.
                DialogUtil.dismissDialog(dialog);
            }
        });
        DialogUtil.showDialog(DialogUtil.makeSingleBtnConfirmDialog(mContext, singleBtnConfirmBean, false));
    }

    /**
     * 根据定位地址移动地图到中心点
     *
     * @param location 包含经纬度
     */
    private void moveToLocation(DBLocation location) {
        if (location == null) {
            return;
        }
        Double la = location.obtainLatitude();
        Double lo = location.obtainLongitude();
        if (la == null || lo == null) {
            LogUtil.d(TAG, "moveToLocation: locate is null");
            return;
        }
        BaseMapLatLng localLatLng = new BaseMapLatLng(la,lo);
        // The zoom level comes from MapUtil based on the location's radius.
        float zoom = MapUtil.getZoomLevel(false, location.obtainRadius());
        mapManager.getOverlayClient().animateMapStatus(BaseMapCameraUpdateFactory.forLatLngZoom(localLatLng, zoom));
    }

    /**
     * 开启定时器,主动拉取最新的导航轨迹
     */
    public void startNavigationPolling() {
        // Cancelling first keeps a single interval running when loadLocalNavigationData starts
        // polling again.
        RxLifeManager.getInstance().cancelSubscribe(pollingTag,"on_destroy");
        LogUtil.d(TAG, "startNavigationPolling");
        // Observable.interval emits its first tick after one period, so the first poll comes 30
        // seconds after start; ticks are handled on the main thread.
        Observable.interval((long) 30, TimeUnit.SECONDS)
            .compose(RxLifeManager.getInstance().bindLifeEvent(pollingTag,"on_destroy"))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<Long>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    LogUtil.e(e);
                }

                @Override
                public void onNext(Long aLong) {
                    LogUtil.d(TAG, "NavigationPolling sendRequest");
                    // Each tick sends the last point's navigation ID and laTime as the cursor, or,
                    // with no points, the current navigation ID and 0.
                    if (!CollectionUtil.isEmpty(navigationDataList)) {
                        DBNavigationDataBean lastNavigationDataBean = navigationDataList.get(navigationDataList
                                .size() - 1);
                        syncServerNavigationData(lastNavigationDataBean.getNavigationId(),
                                lastNavigationDataBean.getLaTime());
                    } else {
                        // This branch needs currentNavigationState, which showPage(pageNavigation)
                        // set before polling could start.
                        syncServerNavigationData(currentNavigationState.getNavigationId(), 0L);
                    }
                }
            });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle to the map and turns the custom style on; onPause reverses both.
        if (mapManager.getOverlayClient() != null) {
            mapManager.getOverlayClient().onResume();
            mapManager.getOverlayClient().setMapCustomEnable(true);
        }
        LogUtil.i(TAG, "NavigationActivity Life onResume..."+isFirstResume);
        ActivityUtil.setCurrentActivityTag(TAG);
        onlineStaController.showOnlineStatus();
        // Later resumes, such as returning from the common address screen, reload the addresses so
        // the empty page can switch.
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            // 非首次显示时,重新加载常用地址
            loadCommonAddresses();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i(TAG, "NavigationActivity Life onPause...");
        if (mapManager.getOverlayClient() != null) {
            mapManager.getOverlayClient().onPause();
            mapManager.getOverlayClient().setMapCustomEnable(false);
        }
        ActivityUtil.setCurrentActivityTag(null);

    }

    @Override
    protected void onDestroy() {
        LogUtil.i(TAG, "NavigationActivity Life onDestroy...");
        super.onDestroy();
        // Overlays are removed and both subscription tags cancelled before the overlay client is
        // cleared and destroyed.
        removeAllOverlays();
        RxLifeManager.getInstance().cancelSubscribe(pollingTag,"on_destroy");
        RxLifeManager.getInstance().cancelSubscribe(syncDataTag,"on_destroy");
        if (mapManager.getOverlayClient() != null) {
            mapManager.getOverlayClient().clear();
            mapManager.getOverlayClient().onDestroy();
            mapManager.getOverlayClient().setOnMarkerClickListener(null);
            mapManager.getOverlayClient().setOnMapStatusChangeListener(null);
        }
        onlineStaController.removeOnlineStatusDisplayer(mOnlineStaDisplayer);
        // Clears the static listener so navigation events no longer reach this destroyed activity.
        LocationEventManager.clearNavigationStateListener();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each button animates one zoom step; the status change that follows runs the zoom limit
        // check.
        if (id == R.id.navigation_zoom_in_btn) { // 放大地图
            mapManager.getOverlayClient().animateMapStatus(BaseMapCameraUpdateFactory.zoomIn());
        } else if (id == R.id.navigation__zoom_out_btn) { // 缩小地图
            mapManager.getOverlayClient().animateMapStatus(BaseMapCameraUpdateFactory.zoomOut());
        } else if (id == R.id.tv_add_common_address) { // 跳转到常用地址页面
            startActivity(new Intent(mContext,CommonAddressActivity.class));
        } else {
            LogUtil.d("click nothing");
        }
    }

    @Override
    public void onMapLoaded() {
        // The fit is repeated here when the navigation page was shown before the map finished
        // loading.
        if (currentPage == pageNavigation) {
            fitMapToNavigationRoute();
        }
        // The status listener is registered only after load, so zoom limit checks start once the
        // map is ready.
        mapManager.getOverlayClient().setOnMapStatusChangeListener(this);

        BaseMapUISettings mapUISettings = mapManager.getOverlayClient().getMapUISettings();
        // The built-in compass and zoom controls are turned off, because the layout has its own
        // zoom buttons.
        mapUISettings.setCompassEnabled(false);
        mapUISettings.setZoomControlsEnabled(false);
        mapUISettings.setLogoPosition(0);

        LogUtil.d(TAG, "onMapLoaded");
    }

    @Override
    public void onMapStatusChange(BaseMapCamera position) {
        checkZoomLimit();
    }

    @Override
    public void onMapStatusChangeFinish(BaseMapCamera position) {

    }

    private void checkZoomLimit() {
        if (mapManager == null) {
            return;
        }
        float currentLevel = mapManager.getOverlayClient().getMapUISettings().getMapZoomLevel();
        float maxLevel = mapManager.getOverlayClient().getMapUISettings().getMaxZoomLevel();
        float minLevel = mapManager.getOverlayClient().getMapUISettings().getMinZoomLevel();
        // For example, with max 21, last 20 and current 21, the max toast is shown; on the next
        // change at 21, last is 21, so no toast.
        if (currentLevel >= maxLevel && lastZoomLevel < maxLevel) {
            ToastUtil.toastNormal(R.string.location_map_zoom_max, Toast.LENGTH_SHORT);
        }
        // The minimum check mirrors the maximum one, firing only on the change that reaches or
        // passes the lower limit.
        if (currentLevel <= minLevel && lastZoomLevel > minLevel) {
            ToastUtil.toastNormal(R.string.location_map_zoom_min, Toast.LENGTH_SHORT);
        }
        lastZoomLevel = currentLevel;
    }

    @Override
    protected void releaseDialogs() {

    }
}

/*
 * Shows a watch's location track on a map for today, yesterday or the day before, picked by
 * dateOffset. Each date change clears the map and reads stored track points first. If none are
 * stored, or the last one is not finished, it asks the server for points after the last sortId; a
 * server answer with reStatus 0 arms a ten-second timer, which either a type-500 push or the timer
 * itself turns into the next request. Drawing needs the map, so onMapLoaded runs initData to draw
 * whatever tracks already holds, while later loads draw at once. Points become a polyline plus
 * start, middle and end markers with bubbles, each keyed by sortId so a marker click can find its
 * point and bubble. Switch 80 decides whether the track panel or the closed panel is shown.
 */
package com.brirevan.location.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.AppSwitchApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.base.WatchHeadUtils;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.map.MapUtil;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.common.util.TimeUtils;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.LocationFinalParams;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationTrack;
import com.brirevan.component.api.location.listener.LocationTrackListener;
import com.brirevan.component.api.system.bean.DbSwitchBean;
import com.brirevan.component.api.system.bean.DbSwitchConfigBean;
import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.component.api.system.bean.SwitchParam;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.data.phone.database.ormlite.observer.DataListener;
import com.brirevan.data.phone.database.ormlite.observer.DataUpdateManager;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.location.R;
import com.brirevan.location.bean.NetLocationTrackData;
import com.brirevan.location.service.LocationService;
import com.brirevan.location.service.impl.LocationServiceImpl;
import com.brirevan.location.view.controller.LocationBehaviorController;
import com.brirevan.location.view.helper.LocationEventManager;
import com.brirevan.location.view.helper.LocationFunctionHelper;
import com.brirevan.location.view.widget.LocationCircleView;
import com.brirevan.location.view.widget.LocationTrackAddressInfoView;
import com.brirevan.location.view.widget.LocationTrackDateNewView;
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
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.widget.utils.util.DimenUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Takes its own view clicks plus map click, map loaded and camera change callbacks; only the
 * loaded listener is set in initMap, the other map and marker listeners are set in onMapLoaded, so
 * they only fire once the map is ready.
 */
public class LocationTrackActivity extends BaseActivity implements View.OnClickListener,
        BaseOverlayInterface.OnMapClickListener, BaseOverlayInterface.OnMapLoadedListener,
        BaseOverlayInterface.OnMapStatusChangeListener {
    public static final String TAG = "LocationTrackActivity";

    /**
     * Kinds stored under the markerType key in the extra Bundle of each point marker and read back
     * in handleMarkerClick; bubble markers get no extra Bundle from this class.
     */
    @Retention(RetentionPolicy.SOURCE)
    protected @interface MARKER_MODE {
        int START_POINT = 1;
        int MEDIUM_POINT = 2;
        int END_POINT = 3;
    }


    /**
     * Values that addLingerMarker stores as a middle point's mediumPointType; showPressedMarker
     * draws a pressed look only for LINGER and NORMAL.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface POINT_TYPE {
        int SCHOOL = 0;   //上学
        int HOME = 1;     //回家
        int LINGER = 2;   //停留
        int NORMAL = 3;   //普通
    }

    /**
     * Z-index values that order the overlays: 10 for the polyline on Gaode maps, 11 for normal
     * middle points, 12 for the start marker, 13 for school, home and linger markers and the start
     * bubble, 14 for the end point and linger bubbles, 15 for the end bubble and the bubble shown
     * on a click.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LayerLevel {
        int LINE = 10;
        int BOTTOM = 11;
        int MEDIUM1 = 12;
        int MEDIUM2 = 13;
        int MEDIUM3 = 14;
        int TOP = 15;
    }


    /**
     * Zoom level that normal middle points need to exceed to be visible; at 18 or below,
     * addLingerMarker and updateZoomState hide them.
     */
    public static final int ZOOM_LINGER_THRESHOLD = 18;
    /**
     * Values of dateOffset, which also index dateView and shownDates; the day before is the
     * literal 2 in onClick.
     */
    public static final int DATE_TODAY = 0;
    public static final int DATE_YESTERDAY = 1;
    public static final int DATE_SIZE = 3;
    /**
     * RxLifeManager tag shared by the delayed bubble timer and the five-second bubble removal
     * timer.
     */
    private static final String SHOW_BUBBLE_CONTROL_TAG = "show_bubble_control";

    /**
     * Value of getFinished on a track point that closes the day; a last point with any other
     * value, or null, makes loadLocalTracks ask the server for newer points.
     */
    public static final int FINISHED = 1;
    public static final int STATE_INIT = 0;
    /**
     * A switch status of 1 means the track function is off, as updateSwitchView shows.
     */
    public static final int SWITCH_STATUS_CLOSE = 1;

    private TitleBarView titleBar;
    private float currentZoom;
    /**
     * Zoom from the previous camera change, compared in updateZoomState so the max and min toasts
     * appear only when a limit is first reached.
     */
    private float lastZoomLevel = 0;

    private LinearLayout zoomOut;
    private LinearLayout zoomIn;
    private RelativeLayout openLayout;
    private RelativeLayout closeLayout;
    private GlobalMapManager mapManager;
    private RelativeLayout mapView;
    private LocationService locationService;
    private LocationTrackDateNewView dateView;
    private LocationTrackAddressInfoView addressInfoView;
    /**
     * Self reference, used as the Context inside the anonymous subscribers and listeners.
     */
    private LocationTrackActivity activity;
    /**
     * Each of these subscriptions is unsubscribed before it is replaced, so at most one of each
     * kind runs at a time.
     */
    private Subscription trackSubscription;
    private Subscription overTimeSubscription;
    private Subscription lingerSubscription;
    /**
     * Set by setOverTimeRequest and cleared by its timer, by changeDate, and by the first type-500
     * push that arrives while it is set.
     */
    private boolean waitingUpdatePush;//是否正在请求广播刷新,默认不处于等待更新状态
    /**
     * Tag the ten-second retry timer is bound to in RxLifeManager; cancelSubscribe with this tag
     * drops a pending retry.
     */
    private String retryTag = "rxlife_tag_retry";
    private BaseMapMarker schoolMarker;
    private BaseMapMarker homeMarker;
    private BaseMapMarker startMarker;
    private BaseMapMarker endMarker;
    private BaseMapMarker currentMarker;
    /**
     * The bubble currently shown for a click, or the end bubble after addEndBubble;
     * showClickTrackBubble removes it before adding the next, so only one such bubble is up.
     */
    private BaseMapMarker bubbleMarker;

    /**
     * True while the bubbles shown automatically on a day's first draw are still on the map; the
     * first map click, pressed point or five-second timer to arrive removes them and clears the
     * flag.
     */
    private boolean lingerBubblePending;
    private BaseMapMarker pressedMarker;
    private int sdkVersion = Build.VERSION.SDK_INT;

    /**
     * Ranges over 0 to 2 and is passed to DateFormatUtil.getPastDate for every local and server
     * query.
     */
    private int dateOffset = 0;//轨迹页面显示的时间
    private BaseMapCircle accuracyCircle;
    private String currentWatchId;
    private String watchName;
    private DBLocation localLocation;
    private SwitchBean trackSwitch;
    /**
     * Bundle keys for the marker kind and the sortId in each point marker's extra info.
     */
    private String MARKER_TYPE = "markerType";
    private String sortIdKey = "sortId";
    private List<BaseMapMarker> lingerMarkers = new ArrayList<>();
    private List<BaseMapMarker> pointMarkers = new ArrayList<>();
    /**
     * Bubble markers keyed by the sortId of their point; removeAllLingerBubble and clearBubbles
     * walk it to take bubbles off the map.
     */
    private SparseArray<BaseMapMarker> markerBySortId = new SparseArray<>();
    /**
     * Views are stored even when the bubble is not put on the map, so a later click can still show
     * them.
     */
    private SparseArray<View> bubbleViews = new SparseArray<>();//所有汽包View
    /**
     * Filled by addStartMarker, addLingerMarker and addEndPointMarker, and read by
     * handleMarkerClick through the sortId in the clicked marker's Bundle.
     */
    private SparseArray<DBLocationTrack> trackBySortId = new SparseArray<>();//所有轨迹点
    /**
     * Keyed by dateOffset; once a day is marked, later draws of that day skip the automatic
     * bubbles for as long as this activity lives.
     */
    private SparseBooleanArray shownDates = new SparseBooleanArray();//是否显示过轨迹了
    /**
     * School and home stay totals for the whole list, rebuilt by each preCalculateLingerPoint call
     * and used in the linger bubble text.
     */
    private long schoolLingerTime;
    private long homeLingerTime;
    /**
     * Points of the selected day in sortId order; server results are appended to it, and date
     * changes and full updates clear it.
     */
    private List<DBLocationTrack> tracks = new ArrayList<>();//常用的轨迹数组
    private Bitmap watchHeadBitmap;
    private Bundle savedBundle;
    private BaseMapPolyline trackPolyline;
    /**
     * Set in onMapLoaded; until then loadLocalTracks only fills tracks and leaves drawing to
     * initData.
     */
    private boolean mapLoaded;
    /**
     * Set once a polyline has been drawn; initData uses it to avoid drawing the same tracks twice.
     */
    private boolean trackDrawn;
    private Subscription bubbleSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "LocationTrack Life onCreate...");
        activity = this;
        savedBundle = savedInstanceState;
        locationService = LocationServiceImpl.getLocationService(activity.getApplicationContext());
        currentWatchId = AccountInfoApi.getCurrentWatchId(activity);
        WatchAccount currentWatch = AccountInfoApi.getCurrentWatch(activity);
        watchName = currentWatch == null ? "" : currentWatch.getName();
        setContentView(R.layout.activity_location_track);
        // Views must exist before initMap and the switch loads, because these touch mapView,
        // titleBar and the two panels.
        initView();
        initMap(savedInstanceState);
        loadTrackFunctionSwitch();
        loadSwitchFromNet();

        // A null clickType keeps this first load out of the date-change event count.
        changeDate(dateOffset, null);//加载本地信息
        // Start time for the stay-duration event sent in onDestroy.
        createTime = System.currentTimeMillis();
    }

    //初始化：加载头像、定位信息，轨迹未绘制时绘制已加载的轨迹
    private void initData() {

        // With no current watch there is nothing to load, so the head bitmap stays null and
        // nothing is drawn.
        if (TextUtils.isEmpty(currentWatchId)) {
            return;
        }
        watchHeadBitmap = WatchHeadUtils.getHeadPicByWatchId(activity.getApplicationContext(), currentWatchId);


        // The watch's own position is loaded when nothing is drawn yet, so the camera has a place
        // to go even without points.
        if (!trackDrawn || CollectionUtil.isEmpty(tracks)) {
            loadLocationInfo();
        }


        //轨迹尚未绘制时用已加载的数据绘制
        if (!trackDrawn && !CollectionUtil.isEmpty(tracks)) {
            // Draws tracks that loadLocalTracks or the server filled before the map finished
            // loading.
            clearAllMapTrack();
            showPolyline(tracks);
            showTrackPointMarker(tracks);
        } else {
            LogUtil.d(TAG, "initData: need not refresh data");
        }
    }

    //先加载本地数据
    private void loadLocalTracks() {
        // Reads stored points for the selected date and hands the list to onNext on the main
        // thread.
        locationService.getLocationTrackAsync(currentWatchId, DateFormatUtil.getPastDate(dateOffset))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<DBLocationTrack>>() {


            @Override
            public void onError(Throwable e) {
                LogUtil.e(TAG, "getLocationTrackFromLocal failed: ", e);

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(List<DBLocationTrack> dbLocationTracks) {
                LogUtil.d(TAG, "local dbLocationTracks: " + dbLocationTracks);

                // No stored points: the server is asked from sortId 0, and the camera moves to the
                // last known location meanwhile.
                if (CollectionUtil.isEmpty(dbLocationTracks)) {
                    tracks.clear();
                    loadTrackFromServer(0);
                    moveToLocation(localLocation);
                } else {
                    // Takes over the returned list itself, so later appends from the server go
                    // into this same list; the first point is flagged before drawing.
                    tracks = dbLocationTracks;
                    tracks.get(0).setFirstTrackPoint(true);
                    DBLocationTrack lastTrack = dbLocationTracks.get(dbLocationTracks.size() - 1);
                    // An unfinished last point means the day is still open, so the server is asked
                    // only for points after that sortId.
                    if (lastTrack.getFinished() == null || lastTrack.getFinished() != FINISHED) {
                        loadTrackFromServer(lastTrack.getSortId());
                    }

                    // Before the map is loaded this only fills tracks; onMapLoaded then calls
                    // initData, which draws them because trackDrawn is still false.
                    if (mapLoaded) {
                        showPolyline(dbLocationTracks);
                        showTrackPointMarker(dbLocationTracks);
                    } else {
                        LogUtil.d(TAG, "onNext: isMapLoaded is false");
                    }
                }
            }
        });
    }

    private void initView() {
        openLayout = (RelativeLayout) findView(R.id.rl_location_track_open);
        closeLayout = (RelativeLayout) findView(R.id.rl_location_track_close);
        operationButton = (TextView) findView(R.id.tv_operation_btn);
        titleBar = (TitleBarView) findView(R.id.titleBar_track_setting_top);
        mapView = (RelativeLayout) findViewById(R.id.location_track_map_main);
        zoomOut = (LinearLayout) findViewById(R.id.msg_address_zoom_out_btn);
        zoomIn = (LinearLayout) findViewById(R.id.msg_address_zoom_in_btn);
        dateView = (LocationTrackDateNewView) findView(R.id.dv_location_track_date);
        addressInfoView = (LocationTrackAddressInfoView) findView(R.id.rl_guard_address);

        operationButton.setOnClickListener(this);
        titleBar.setRightOnClickListener(this);
        zoomIn.setOnClickListener(this);
        zoomOut.setOnClickListener(this);
        dateView.setBeforeYesterdayClickListener(this);
        dateView.setYesterdayClickListener(this);
        dateView.setTodayClickListener(this);

        // Unregistered in onDestroy; switch table changes reload the switch through dataListener.
        DataUpdateManager.getInstance().register(dataListener);
        LocationEventManager.setTrackListener(new LocationTrackListener() {
            @Override
            public void onTrackUpdate(Integer type, String watchId) {
                LogUtil.d(TAG, "onTrackUpdate, isWaitingUpdatePush: " + waitingUpdatePush + "  type: " + type);
                // Pushes for another watch are dropped; when no watch id is known, every push is
                // taken.
                if (!TextUtils.isEmpty(currentWatchId) && !currentWatchId.equals(watchId)) {
                    LogUtil.d(TAG, "onTrackUpdate: not currentWatchId push : " + currentWatchId);
                    return;
                }

                // Only type 500 counts, and only while a retry is pending, so stray pushes do not
                // start extra requests.
                if (type == 500) {
                    if (!waitingUpdatePush) {
                        LogUtil.d(TAG, "onTrackUpdate: need not update track");
                        return;
                    }
                    waitingUpdatePush = false;
                    // The push makes the ten-second retry timer redundant, so it is cancelled
                    // before the new request.
                    RxLifeManager.getInstance().cancelSubscribe(retryTag, "on_destroy");

                    if (CollectionUtil.isEmpty(tracks)) {
                        loadTrackFromServer(0);
                    } else {
                        loadTrackFromServer(tracks.get(tracks.size() - 1).getSortId());
                    }
                }
            }
        });
    }

    private void initMap(Bundle savedInstanceState) {
        mapManager = new GlobalMapManager(this);
        mapManager.getOverlayClient().setOnMapLoadedListener(this);
        mapManager.getOverlayClient().setCustomMapStylePath(mapManager.getDefaultStylePath());
        // The saved state goes to the map before init, so the map can restore itself from it.
        mapManager.getOverlayClient().setCreateBundle(savedInstanceState);
        mapManager.getOverlayClient().init(activity, mapView);

    }

    //手表当前定位信息
    private void loadLocationInfo() {
        LocationService locationService = LocationServiceImpl.getLocationService(activity);
        // Kept in localLocation, which the server error and empty-track paths later show for
        // today.
        localLocation = locationService.getLocalLocation();
        if (localLocation == null) {
            LogUtil.w(TAG, "loadLocationInfo is null");
            return;
        }
        LogUtil.d(TAG, "loadLocationInfo: currentLocation :" + localLocation);
        moveToLocation(localLocation);
    }

    private void moveToLocation(DBLocation dbLocation) {
        if (dbLocation == null) {
            return;
        }

        Double latitude = dbLocation.obtainLatitude();
        Double longitude = dbLocation.obtainLongitude();
        if (latitude == null || longitude == null) {
            LogUtil.d(TAG, "moveToLocation: locate is null");
            return;
        }
        BaseMapLatLng latLng = new BaseMapLatLng(latitude, longitude);
        // Zoom comes from the location's error radius, so a wide radius gives a wider view.
        float zoomLevel = MapUtil.getZoomLevel(false, dbLocation.obtainRadius());//根据误差范围设置地图比例尺
        LogUtil.d(TAG, "moveToLocation: zoomLevel：" + zoomLevel);
        mapManager.getOverlayClient().animateMapStatus(BaseMapCameraUpdateFactory.forLatLngZoom(latLng, zoomLevel));
    }

    //显示定位数据
    private void showWatchLocation(DBLocation dbLocation) {
        if (dbLocation == null) {
            LogUtil.w(TAG, "showWatchLocation: dbLocation is null");
            return;
        }

        Double latitude = dbLocation.obtainLatitude();
        Double longitude = dbLocation.obtainLongitude();
        // The radius is read from localLocation, the value both callers pass in as dbLocation.
        Integer radius = localLocation.obtainRadius();

        if (latitude == null || longitude == null || radius == null) {
            LogUtil.d(TAG, "loadLocationInfo: locate is null");
            return;
        }
        LogUtil.d(TAG, "showWatchLocation : " + dbLocation);


        moveToLocation(dbLocation);//显示地图
        addressInfoView.setCurrentStatus(LocationTrackAddressInfoView.STATUS.SHOW_DETAIL_INFO);
        addressInfoView.setPoi(dbLocation.getLocationPoiData());
        addressInfoView.setAddress(dbLocation.getLocationAddressData());
        addressInfoView.setLocateTime(dbLocation.getCreateTime());
        addressInfoView.setWatchHead(watchHeadBitmap);
        addressInfoView.setWatchName(watchName);
        //底部终点位置更新成当前定位信息
        DBLocationTrack currentTrack = new DBLocationTrack();
        currentTrack.setLatitude(latitude);
        currentTrack.setLongitude(longitude);
        // sortId -1 keys this synthetic end point in trackBySortId, bubbleViews and
        // markerBySortId, so a click on it still finds its point and bubble.
        currentTrack.setSortId(-1);
        addEndPointMarker(currentTrack);//假轨迹点
        addEndBubble(currentTrack, true);
        showAccuracyCircle(latitude, longitude, radius);//误差圈
    }

    private void loadTrackFunctionSwitch() {
        // Reads switch 80 of type 6 from local storage; when none is stored, the panels stay as
        // the layout set them.
        trackSwitch = AppSwitchApi.getSwitchBeanLocal(this, currentWatchId, 80, 6);
        LogUtil.d(TAG, "trackFunctionSwitch : " + trackSwitch);
        if (trackSwitch == null) {
            return;
        }

        if (!TextUtils.isEmpty(trackSwitch.getSwitchName())) {
            titleBar.setTitleBarViewTitle(trackSwitch.getSwitchName());
        }
        updateSwitchView(trackSwitch.getSwitchStatus());
    }

    //拉取网络轨迹开关
    private void loadSwitchFromNet() {
        SwitchParam switchParam = new SwitchParam();
        switchParam.setWatchId(currentWatchId);
        ArrayList<Integer> list = new ArrayList<>();
        list.add(80);
        switchParam.setSwitchIds(list);
        switchParam.setType(6);
        AppSwitchApi.getSwitchListNet(activity, switchParam)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<SwitchBean>>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        LogUtil.e(e);
                    }

                    @Override
                    public void onNext(List<SwitchBean> list) {
                        if (CollectionUtil.isEmpty(list)) {
                            LogUtil.w(TAG, "dbFunctionSwitch is null");
                            return;
                        }

                        SwitchBean switchBean = list.get(0);
                        LogUtil.d(TAG, "dbFunctionSwitch from server:" + switchBean);
                        // Replaces trackSwitch and the title, but the open and closed panels keep
                        // the state set from local storage.
                        trackSwitch = switchBean;

                        if (!TextUtils.isEmpty(switchBean.getSwitchName())) {
                            titleBar.setTitleBarViewTitle(switchBean.getSwitchName());
                        }
                    }
                });
    }

    private void loadTrackFromServer(Integer sortId) {
        // The info panel shows a fetching state until onNext or onError sets another.
        addressInfoView.setCurrentStatus(LocationTrackAddressInfoView.STATUS.FETCHING_DATA);

        //请求当前Track
        String pastDate = DateFormatUtil.getPastDate(dateOffset);

        // Cancels an earlier request so its result cannot land after this one.
        if (trackSubscription != null) {
            trackSubscription.unsubscribe();
        }
        // The request starts one second after subscribing, so a newer call, or changeDate
        // unsubscribing within that second, stops it before it is sent.
        trackSubscription = locationService.getTrackFromServer(currentWatchId, pastDate, sortId)
                .observeOn(AndroidSchedulers.mainThread()).delaySubscription(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Subscriber() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "syncTrackDataFromNet error:", e);
                        ToastUtil.toastFail(R.string.fail_connect_internet, ToastUtil.LENGTH_SHORT);
                        // On failure, points already drawn stay; without points, today falls back
                        // to the watch's last location if it is from today, and other days show a
                        // retry-later state.
                        if (!CollectionUtil.isEmpty(tracks)) {//有数据显示：数据
                            addressInfoView.setCurrentStatus(LocationTrackAddressInfoView.STATUS.SHOW_DETAIL_INFO);
                            return;
                        }

                        if (dateOffset != DATE_TODAY) {//无数据，非当日显示等待拉起
                            addressInfoView.setCurrentStatus(LocationTrackAddressInfoView.STATUS.RETRY_LATER);
                        } else {
                            //当日，有定位点，显示定位数据
                            if (localLocation != null && DateFormatUtil.isCurrentDay(localLocation.getCreateTime())) {
                                showWatchLocation(localLocation);
                            } else {
                                addressInfoView.setCurrentStatus(LocationTrackAddressInfoView.STATUS.RETRY_LATER);
                            }
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // The service emits a pair of converted points and the raw server answer;
                        // the cast relies on that shape.
                        Pair<List<DBLocationTrack>, NetLocationTrackData> infoPair = (Pair<List<DBLocationTrack>, NetLocationTrackData>) o;
                        syncTrackData(infoPair);
                    }

                    private void syncTrackData(Pair<List<DBLocationTrack>, NetLocationTrackData> infoPair) {
                        List<DBLocationTrack> dbTrackList = infoPair.first;
                        NetLocationTrackData netBean = infoPair.second;
                        // sortId here is the argument of the enclosing loadTrackFromServer call.
                        LogUtil.d(TAG, "syncTrackDataFromNet : currentWatchId " + currentWatchId + " sortId: " + sortId +
                                "  track data:" + netBean);

                        if (netBean == null) {
                            return;
                        }
                        // reStatus 0 means the answer holds no result yet: fetching stays on
                        // screen and a retry is armed from the last known sortId, or 0 when empty.
                        if (netBean.getReStatus() == 0) {
                            addressInfoView.setCurrentStatus(LocationTrackAddressInfoView.STATUS.FETCHING_DATA);
                            if (CollectionUtil.isEmpty(tracks)) {
                                setOverTimeRequest(0);
                            } else {
                                setOverTimeRequest(tracks.get(tracks.size() - 1).getSortId());
                            }
                            return;
                        }

                        //从新更新接口，清掉本地缓存
                        if (netBean.getAllowUpdate() != null && netBean.getAllowUpdate() == 1) {
                            clearAllMapTrack();
                            tracks.clear();//清空
                        }

                        // New points are appended unless their last sortId equals ours; for
                        // example, tracks ending at sortId 7 and an answer ending at 7 adds
                        // nothing.
                        if (!CollectionUtil.isEmpty(dbTrackList) && !isLastTrackSame(dbTrackList)) {
                            tracks.addAll(dbTrackList);//拼接数据
                        }

                        // No points even after the merge: today with a location from today shows
                        // that location, otherwise the day is shown as having no data.
                        if (CollectionUtil.isEmpty(tracks)) {//没有轨迹点，直接显示当前定位信息
                            if (dateOffset == DATE_TODAY && localLocation != null && DateFormatUtil.isCurrentDay(localLocation.getCreateTime())) {
                                LogUtil.d(TAG, "onNext: currentTracks is null , show location");
                                showWatchLocation(localLocation);
                            } else {
                                LogUtil.d(TAG, "onNext: currentTracks is null , show default content" + localLocation);
                                addressInfoView.setCurrentStatus(LocationTrackAddressInfoView.STATUS.NO_DATA_ALL_DAY);
                            }
                        } else if (!CollectionUtil.isEmpty(dbTrackList)) {//更新数据有变化了才刷新
                            LogUtil.d(TAG, "onNext: refresh all track: " + tracks);
                            tracks.get(0).setFirstTrackPoint(true);
                            clearAllMapTrack();
                            showPolyline(tracks);
                            showTrackPointMarker(tracks);
                        } else {//轨迹没变化：本地数据维持不动
                            LogUtil.d(TAG, "onNext: show local data: ");
                            addressInfoView.setCurrentStatus(LocationTrackAddressInfoView.STATUS.SHOW_DETAIL_INFO);
                        }
                    }
                });
    }

    //最后两次轨迹数据是否相同
    private boolean isLastTrackSame(List<DBLocationTrack> dbTrackList) {
        if (CollectionUtil.isEmpty(tracks) || CollectionUtil.isEmpty(dbTrackList)) {
            return false;
        }
        // intValue compares the numbers; comparing the Integer objects with == would test identity
        // instead.
        return tracks.get(tracks.size() - 1).getSortId().intValue()
                == dbTrackList.get(dbTrackList.size() - 1).getSortId().intValue();
    }

    private void setOverTimeRequest(final Integer sortId) {
        //这边重置以下定时器，确保每次只有1个请求(最新一次请求)
        RxLifeManager.getInstance().cancelSubscribe(retryTag, "on_destroy");

        // Set before the timer so that a type-500 push in the next ten seconds triggers the
        // request early and cancels the timer.
        waitingUpdatePush = true;
        if (overTimeSubscription != null) {
            overTimeSubscription.unsubscribe();
        }

        // Fires once after ten seconds, on the main thread, and then asks the server again from
        // sortId.
        overTimeSubscription = Observable.timer(10L, TimeUnit.SECONDS)
                .compose(RxLifeManager.getInstance().bindLifeEvent(retryTag, "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(e);
                        waitingUpdatePush = false;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        LogUtil.d(TAG, "setOverTimeRequest doing ,sortId:" + sortId);
                        waitingUpdatePush = false;
                        loadTrackFromServer(sortId);
                    }
                });
    }

    private void showTrackPointMarker(List<DBLocationTrack> locationContrail) {
        if (CollectionUtil.isEmpty(locationContrail)) {
            LogUtil.w(TAG, "showTrackPointMarker: locationContrail is null");
            return;
        }
        // On a day's first draw the bubbles are shown and a five-second timer is armed to take
        // them off again.
        boolean hasShown = shownDates.get(dateOffset);
        if (!hasShown) {
            scheduleLingerPending(5000);
        }

        int size = locationContrail.size();
        DBLocationTrack endTrackPoint = locationContrail.get(size - 1);
        // The info panel shows the last point, the newest of the day.
        showTrackInfo(endTrackPoint);
        LogUtil.d(TAG, "showTrackPointMarker: size: " + size);

        // One point draws no polyline, because showPolyline needs two, and no start bubble;
        // shownDates is not set on this path.
        if (size == 1) {
            if (endTrackPoint == null) {
                LogUtil.w(TAG, "showTrackPointMarker: end marker is null");
                return;
            }
            addEndPointMarker(endTrackPoint);
            // Today the last point is the current position, so it gets the current-point bubble
            // and an accuracy circle; other days get the end-point bubble.
            if (dateOffset == DATE_TODAY) {
                addEndBubble(endTrackPoint, true);
                showAccuracyCircle(endTrackPoint.getLatitude(), endTrackPoint.getLongitude(), endTrackPoint.getRadius());//误差圈
            } else {
                addEndBubble(endTrackPoint, false);
            }

            //定位到第一个点
            BaseMapLatLng latLng = new BaseMapLatLng(endTrackPoint.getLatitude(), endTrackPoint.getLongitude());
            float zoomLevel = MapUtil.getZoomLevel(false, endTrackPoint.getRadius());//根据误差范围设置地图比例尺
            LogUtil.d(TAG, "moveToLocation: zoomLevel：" + zoomLevel);
            mapManager.getOverlayClient().animateMapStatus(BaseMapCameraUpdateFactory.forLatLngZoom(latLng, zoomLevel));
            return;
        }

        // Must run before the bubbles are built, because addLingerBubble reads the school and home
        // totals it fills.
        preCalculateLingerPoint(locationContrail);//预计算逗留时间们

        //添加第一个跟终点
        addStartPointBubble(locationContrail.get(0), hasShown);
        addStartMarker(locationContrail.get(0));

        //默认自动消除
        lingerBubblePending = true;

        // Middle points are indices 1 to size minus 2; for five points, indices 1, 2 and 3.
        for (int i = 1; i < size - 1; i++) {
            DBLocationTrack locationTrack = locationContrail.get(i);
            addLingerMarker(locationTrack);
            addLingerBubble(locationTrack, hasShown);
        }
        addEndPointMarker(endTrackPoint);
        if (dateOffset == DATE_TODAY) {
            addEndBubble(endTrackPoint, true);
            showAccuracyCircle(endTrackPoint.getLatitude(), endTrackPoint.getLongitude(), endTrackPoint.getRadius());//误差圈
        } else {
            addEndBubble(endTrackPoint, false);
        }
        // Marks the day shown only after every bubble has been added.
        shownDates.put(dateOffset, true);
    }

    private void preCalculateLingerPoint(List<DBLocationTrack> locationContrail) {
        if (CollectionUtil.isEmpty(locationContrail)) {
            return;
        }
        int size = locationContrail.size();
        // Totals start at zero on each call, so redrawing the same list does not double them.
        schoolLingerTime = 0;
        homeLingerTime = 0;
        DBLocationTrack lastTrack = null;
        for (int i = 0; i < size; i++) {
            DBLocationTrack currentTrack = locationContrail.get(i);
            if (currentTrack == null) {
                LogUtil.d(TAG, "preCalculateLingerPoint: track is null");
                continue;
            }
            // Points without both times are skipped and never become lastTrack.
            Long currentBeginTime = currentTrack.getBeginTime();
            Long currentEndTime = currentTrack.getEndTime();

            if (currentBeginTime == null || currentEndTime == null) {
                LogUtil.d(TAG, "preCalculateLingerPoint: time is null");
                continue;
            }
            // A school linger point adds its own stay; a school point that is not one adds the gap
            // since the previous school point's end. Example: a linger point from 8:00 to 9:00
            // adds 3600000 ms, then a school point ending at 9:30 adds 1800000, giving 5400000 on
            // that point.
            if (currentTrack.getPositionType() != null && currentTrack.getPositionType() == LocationFinalParams.POSITION_TYPE.SCHOOL) {
                if (currentTrack.isLingerPoint()) {
                    schoolLingerTime += (currentEndTime - currentBeginTime);
                } else if (lastTrack != null && lastTrack.getPositionType() != null && lastTrack.getPositionType() == LocationFinalParams.POSITION_TYPE.SCHOOL &&
                        lastTrack.getEndTime() != null) {
                    //上一个点是常去地点
                    schoolLingerTime += (currentEndTime - lastTrack.getEndTime());
                }
                // Each school point keeps the running total reached at that point.
                currentTrack.setLingerTotalTime(schoolLingerTime);

            }
            if (currentTrack.getPositionType() != null && currentTrack.getPositionType() == LocationFinalParams.POSITION_TYPE.HOME) {
                if (currentTrack.isLingerPoint()) {
                    homeLingerTime += (currentEndTime - currentBeginTime);
                } else if (lastTrack != null && lastTrack.getPositionType() != null && lastTrack.getPositionType() == LocationFinalParams.POSITION_TYPE.HOME &&
                        lastTrack.getEndTime() != null) {
                    //上一个点是常去地点
                    homeLingerTime += (currentEndTime - lastTrack.getEndTime());
                }
                currentTrack.setLingerTotalTime(homeLingerTime);

            }
            // Moved on for every point with both times, whatever its type, so the gap rule only
            // joins back-to-back points of the same kind.
            lastTrack = currentTrack;
        }
    }

    /**
     * 添加逗留点气泡
     *
     * @param locationTrack
     * @param hasShown      是否显示过轨迹了,显示过了就不要显示气泡了
     */
    private void addLingerBubble(DBLocationTrack locationTrack, boolean hasShown) {
        // Only linger points get a bubble; other middle points get none.
        if (locationTrack == null || !locationTrack.isLingerPoint()) {
            return;
        }

        BaseMapLatLng builder = new BaseMapLatLng(locationTrack.getLatitude(), locationTrack.getLongitude());
        //气泡View
        View bubbleView = LayoutInflater.from(activity).inflate(R.layout.track_linger_bubble, null);
        TextView bubbleTime = (TextView) bubbleView.findViewById(R.id.tv_track_linger_time);
        // Plain linger points show their own stay; school and home points show the whole-day
        // totals left in the fields by preCalculateLingerPoint, counted with days.
        long totalTime = locationTrack.getEndTime() - locationTrack.getBeginTime();
        String template;
        Integer positionType = locationTrack.getPositionType();
        boolean countDay = false;
        if (positionType != null && positionType == LocationFinalParams.POSITION_TYPE.SCHOOL) {
            template = getString(R.string.location_track_school);
            totalTime = schoolLingerTime;
            countDay = true;
        } else if (positionType != null && positionType == LocationFinalParams.POSITION_TYPE.HOME) {
            template = getString(R.string.location_track_home);
            totalTime = homeLingerTime;
            countDay = true;
        } else {
            template = getString(R.string.location_track_linger);
        }
        String timestamp = TimeUtils.convertToHourTime(activity, totalTime, countDay);

        LogUtil.d(TAG, "addLingerBubble: locationTrackBean:" + locationTrack);
        bubbleTime.setText(String.format(template, timestamp));
        // Stored before the hasShown check so a later click can show the bubble.
        bubbleViews.put(locationTrack.getSortId(), bubbleView);//添加并可以重用
        if (hasShown) {//不是第一次拉取显示数据，不要显示气泡，气泡只有第一次需要显示
            LogUtil.d(TAG, "addLingerBubble: not first load , need not show");
            return;
        }
        BaseMapMarker addMarker = mapManager.getOverlayClient().addMarker(new BaseMapMarkerOptions()
                .setVisible(true)//默认
                .setPosition(builder)
                .setIconView(bubbleView)
                .setAnchor(LocationFinalParams.OVERLAY_ANCHOR.MARKER_ANCHOR_X, LocationFinalParams.OVERLAY_ANCHOR.MARKER_ANCHOR_Y)
                .setDraggable(false));
        // Markers go into markerBySortId only when really added, so removal later touches only
        // live ones.
        if (addMarker == null) return;
        addMarker.setZIndex(LayerLevel.MEDIUM3);
        markerBySortId.put(locationTrack.getSortId(), addMarker);
    }

    //首个轨迹气泡
    private void addStartPointBubble(DBLocationTrack startLocationTrack, boolean hasShown) {
        if (startLocationTrack == null) {
            return;
        }

        BaseMapLatLng startPosition = new BaseMapLatLng(startLocationTrack.getLatitude(), startLocationTrack.getLongitude());
        //气泡View
        View bubbleView = LayoutInflater.from(activity).inflate(R.layout.track_head_bubble, null);
        Integer positionType = startLocationTrack.getPositionType();
        if (positionType != null && positionType == LocationFinalParams.POSITION_TYPE.SCHOOL) {
            // Takes off the school middle marker kept from an earlier addLingerMarker before the
            // start bubble takes its place.
            removeMarker(schoolMarker);
            LocationCircleView imageView = (LocationCircleView) bubbleView.findViewById(R.id.iv_track_bubble_head);
            imageView.setImageResource(R.drawable.location_track_school_bubble);
        } else if (positionType != null && positionType == LocationFinalParams.POSITION_TYPE.HOME) {
            removeMarker(homeMarker);
            LocationCircleView imageView = (LocationCircleView) bubbleView.findViewById(R.id.iv_track_bubble_head);
            imageView.setImageResource(R.drawable.location_track_home_bubble);
        } else {
            // Other point types swap in the linger bubble layout, which has no head image.
            bubbleView = LayoutInflater.from(activity).inflate(R.layout.track_linger_bubble, null);
        }

        TextView bubbleTime = (TextView) bubbleView.findViewById(R.id.tv_track_linger_time);
        String timestamp = getString(R.string.location_track_start_point);
        bubbleTime.setText(timestamp);
        // Stored before the hasShown check, so clicking the start point still shows this bubble on
        // later draws.
        bubbleViews.put(startLocationTrack.getSortId(), bubbleView);//添加并可以重用

        if (hasShown) {//不是第一次拉取显示数据，不要显示气泡，气泡只有第一次需要显示
            LogUtil.d(TAG, "addStartPointBubble: not first load , need not show");
            return;
        }

        // Removes the start bubble of an earlier draw before adding a new one.
        removeMarker(startMarker);
        startMarker = mapManager.getOverlayClient().addMarker(new BaseMapMarkerOptions()
                .setVisible(true)//默认
                .setPosition(startPosition)
                .setIconView(bubbleView)
                .setAnchor(LocationFinalParams.OVERLAY_ANCHOR.MARKER_ANCHOR_X, LocationFinalParams.OVERLAY_ANCHOR.MARKER_ANCHOR_Y)
                .setDraggable(false));
        if (startMarker == null) return;
        startMarker.setZIndex(LayerLevel.MEDIUM2);
        markerBySortId.put(startLocationTrack.getSortId(), startMarker);
    }

    //终点
    private void addEndBubble(DBLocationTrack endTrackPoint, boolean isCurrentDay) {
        if (endTrackPoint == null) {
            return;
        }

        BaseMapLatLng latLng = new BaseMapLatLng(endTrackPoint.getLatitude(), endTrackPoint.getLongitude());
        //气泡View
        View bubbleView = LayoutInflater.from(activity).inflate(R.layout.track_head_bubble, null);
        LocationCircleView ivTrackBubbleHead = (LocationCircleView) bubbleView.findViewById(R.id.iv_track_bubble_head);
        TextView textView = (TextView) bubbleView.findViewById(R.id.tv_track_linger_time);

        Integer positionType = endTrackPoint.getPositionType();
        if (positionType != null && positionType == LocationFinalParams.POSITION_TYPE.SCHOOL) {
            ivTrackBubbleHead.setImageResource(R.drawable.location_track_school_bubble);
        } else if (positionType != null && positionType == LocationFinalParams.POSITION_TYPE.HOME) {
            ivTrackBubbleHead.setImageResource(R.drawable.location_track_home_bubble);
        } else {
            // The watch head is hidden for other types unless this is the current-day bubble,
            // which makes the head visible below.
            ivTrackBubbleHead.setImageBitmap(watchHeadBitmap);
            ivTrackBubbleHead.setVisibility(View.GONE);
        }

        String timestamp;
        if (isCurrentDay) {
            ivTrackBubbleHead.setVisibility(View.VISIBLE);
            timestamp = getString(R.string.location_track_current_point);
        } else {
            timestamp = getString(R.string.location_track_end_point);
        }
        textView.setText(timestamp);

        // Kept so a click on the end point can show this bubble again after it is removed.
        bubbleViews.put(endTrackPoint.getSortId(), bubbleView);//添加并可以重用
        removeMarker(endMarker);

        endMarker = mapManager.getOverlayClient().addMarker(new BaseMapMarkerOptions()
                .setVisible(true)//默认
                .setPosition(latLng)
                .setIconView(bubbleView)
                .setAnchor(LocationFinalParams.OVERLAY_ANCHOR.MARKER_ANCHOR_X, LocationFinalParams.OVERLAY_ANCHOR.MARKER_ANCHOR_Y)
                .setDraggable(false));
        // Assigned before the null check, so a failed add also leaves bubbleMarker null and the
        // next click removes nothing.
        bubbleMarker = endMarker;//这边汽包肯定显示
        if (endMarker == null) {
            return;
        }
        endMarker.setZIndex(LayerLevel.TOP);
        markerBySortId.put(endTrackPoint.getSortId(), endMarker);
    }

    //起点
    private void addStartMarker(DBLocationTrack startLocationTrack) {
        if (startLocationTrack == null) {
            return;
        }

        BaseMapLatLng builder = new BaseMapLatLng(startLocationTrack.getLatitude(), startLocationTrack.getLongitude());
        //气泡View
        View startView = LayoutInflater.from(activity).inflate(R.layout.layout_track_start_marker, null);
        BaseMapMarker startMaker = mapManager.getOverlayClient().addMarker(new BaseMapMarkerOptions()
                .setVisible(true)//默认
                .setPosition(builder)
                .setIconView(startView)
                .setAnchor(0.5f, 0.5f)
                .setDraggable(false));

        // Tracked in pointMarkers so clearLingerAndPoints removes it with the other point markers.
        pointMarkers.add(startMaker);
        // Lets handleMarkerClick find this point from the sortId in the marker's Bundle.
        trackBySortId.put(startLocationTrack.getSortId(), startLocationTrack);
        Bundle bundle = new Bundle();
        bundle.putInt(MARKER_TYPE, MARKER_MODE.START_POINT);
        bundle.putInt(sortIdKey, startLocationTrack.getSortId());
        startMaker.setExtraInfo(bundle);
        startMaker.setZIndex(LayerLevel.MEDIUM1);
    }

    //逗留点
    private void addLingerMarker(DBLocationTrack locationTrack) {
        if (locationTrack == null) {
            return;
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.layout_track_linger_marker, null);
        ImageView ivTrackPoint = (ImageView) view.findViewById(R.id.iv_location_track_point);

        BaseMapLatLng builder = new BaseMapLatLng(locationTrack.getLatitude(), locationTrack.getLongitude());
        boolean isLinger = false;
        boolean isSchool = false;
        boolean isHome = false;
        Integer positionType = locationTrack.getPositionType();

        //普通点需要隐藏
        if (!locationTrack.isLingerPoint()) {
            isLinger = true;
            locationTrack.setMediumPointType(POINT_TYPE.NORMAL);
            ivTrackPoint.setImageResource(R.drawable.location_track_line_normal);
        } else if (positionType != null && positionType == LocationFinalParams.POSITION_TYPE.SCHOOL) {
            locationTrack.setMediumPointType(POINT_TYPE.SCHOOL);
            ivTrackPoint.setImageResource(R.drawable.location_track_line_school);
            isSchool = true;
        } else if (positionType != null && positionType == LocationFinalParams.POSITION_TYPE.HOME) {
            locationTrack.setMediumPointType(POINT_TYPE.HOME);
            ivTrackPoint.setImageResource(R.drawable.location_track_line_home);
            isHome = true;
        } else {
            locationTrack.setMediumPointType(POINT_TYPE.LINGER);
            ivTrackPoint.setImageResource(R.drawable.location_track_line_linger);
        }

        BaseMapMarker trackMarker = mapManager.getOverlayClient().addMarker(new BaseMapMarkerOptions()
                .setVisible(true)//默认
                .setPosition(builder)
                .setIconView(view)
                .setAnchor(0.5f, 0.55f)
                .setDraggable(false));
        if (trackMarker == null) {
            return;
        }
        // Normal points start visible only above the zoom threshold and then follow
        // updateZoomState; the others are always visible.
        if (isLinger) {
            if (currentZoom > ZOOM_LINGER_THRESHOLD) {
                trackMarker.setVisible(true);
            } else {
                trackMarker.setVisible(false);
            }
            trackMarker.setZIndex(LayerLevel.BOTTOM);
            lingerMarkers.add(trackMarker);
        } else {
            trackMarker.setZIndex(LayerLevel.MEDIUM2);
            pointMarkers.add(trackMarker);
        }
        // School and home markers are kept so addStartPointBubble of a later draw can take them
        // off.
        if (isSchool) {
            schoolMarker = trackMarker;
        } else if (isHome) {
            homeMarker = trackMarker;
        }
        trackBySortId.put(locationTrack.getSortId(), locationTrack);

        Bundle bundle = new Bundle();
        bundle.putInt(MARKER_TYPE, MARKER_MODE.MEDIUM_POINT);
        bundle.putInt(sortIdKey, locationTrack.getSortId());
        trackMarker.setExtraInfo(bundle);
    }

    //终点轨迹
    private void addEndPointMarker(DBLocationTrack endTrackPoint) {
        if (endTrackPoint == null) {
            return;
        }

        BaseMapLatLng builder = new BaseMapLatLng(endTrackPoint.getLatitude(), endTrackPoint.getLongitude());
        //气泡View
        View endView = LayoutInflater.from(activity).inflate(R.layout.layout_track_end_marker, null);
        ImageView ivTrackEnd = (ImageView) endView.findViewById(R.id.iv_track_end_point);
        // The finished icon shows for a finished last point and for every past day; today's open
        // track keeps the layout's default icon.
        if ((endTrackPoint.getFinished() != null && endTrackPoint.getFinished() == FINISHED)
                || dateOffset != DATE_TODAY) {
            //轨迹结束
            ivTrackEnd.setImageResource(R.drawable.location_track_end_finish);
        }

        // This local shadows the endMarker field, which holds the end bubble; the point marker
        // lives only in pointMarkers.
        BaseMapMarker endMarker = mapManager.getOverlayClient().addMarker(new BaseMapMarkerOptions()
                .setVisible(true)//默认
                .setPosition(builder)
                .setIconView(endView)
                .setAnchor(0.5f, 0.5f)
                .setDraggable(false));
        if (endMarker == null) {
            LogUtil.d(TAG, "addEndPointMarker: endMarker is null");
            return;
        }
        endMarker.setZIndex(LayerLevel.MEDIUM3);
        pointMarkers.add(endMarker);
        trackBySortId.put(endTrackPoint.getSortId(), endTrackPoint);

        Bundle bundle = new Bundle();
        bundle.putInt(MARKER_TYPE, MARKER_MODE.END_POINT);
        bundle.putInt(sortIdKey, endTrackPoint.getSortId());
        endMarker.setExtraInfo(bundle);
    }

    private void showPolyline(List<DBLocationTrack> tracks) {
        //至少2个点
        if (CollectionUtil.isEmpty(tracks) || tracks.size() < 2) {
            LogUtil.w(TAG, "showPolyline failed");
            return;
        }
        BaseMapPolylineOptions polylineOptions = new BaseMapPolylineOptions();
        List<BaseMapLatLng> points = new ArrayList<>();
        for (DBLocationTrack track : tracks) {
            points.add(new BaseMapLatLng(track.getLatitude(), track.getLongitude()));
        }
        //轨迹渲染
        if (mapManager.isGaodeMap()) {
            polylineOptions.setWidth(90)
                    .setPoints(points)
                    .setDottedLine(true)
                    .setZIndex(10f)
                    .setAssetResourceStr("location_navigation_map_arrow_new_gd.png");
        } else {
            polylineOptions.setWidth(20)
                    .setPoints(points)
                    .setDottedLine(true)
                    .setAssetResourceStr("location_navigation_map_arrow_new.png");
        }
        // Removes the previous polyline so only one track line is on the map.
        if (trackPolyline != null) trackPolyline.remove();
        trackPolyline = mapManager.getOverlayClient().addPolyline(polylineOptions);
        trackDrawn = true;
        LogUtil.d(TAG, "moveToLocation: zoomLevel：" + currentZoom);
        // Fits the camera to every point within the map view less 150 dp in width and 280 dp in
        // height, leaving room for the panels.
        mapManager.getOverlayClient().moveMapCamera(points, mapView.getWidth() - DimenUtil.dp2Px(activity, 150),
                mapView.getHeight() - DimenUtil.dp2Px(activity, 280), 300);
    }

    private TextView operationButton;

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_operation_btn) {//打开关闭轨迹开关
            changeTrackFunctionSwitch();
        } else if (viewId == R.id.tv_titleBarView_right) {
            //打开轨迹设置页面
            openTrackSetting();
        } else if (viewId == R.id.msg_address_zoom_in_btn) { // 显示更多
            zoomMapIn();
        } else if (viewId == R.id.msg_address_zoom_out_btn) {// 显示更少
            zoomMapOut();
        } else if (viewId == R.id.rl_track_before_yesterday) {//前天
            // A tap on the day already shown does nothing; otherwise the offset is set before
            // changeDate reads it.
            if (dateOffset == 2) {
                LogUtil.d(TAG, "onClick: need not change date");
                return;
            }
            dateOffset = 2;
            changeDate(dateOffset, "0");
        } else if (viewId == R.id.rl_track_yesterday) {//昨天
            if (dateOffset == DATE_YESTERDAY) {
                LogUtil.d(TAG, "onClick: need not change date");
                return;
            }
            dateOffset = DATE_YESTERDAY;
            changeDate(dateOffset, "1");
        } else if (viewId == R.id.rl_track_today) {//今天
            if (dateOffset == DATE_TODAY) {
                LogUtil.d(TAG, "onClick: need not change date");
                return;
            }
            dateOffset = DATE_TODAY;
            changeDate(dateOffset, "1");
        } else {
            LogUtil.d("click nothing");
        }
    }

    private void openTrackSetting() {
        if (trackSwitch == null) {
            LogUtil.w(TAG, "dealClickModeSetting: trackFunctionSwitch is null , can not jump ");
            return;
        }
        // The switch travels as JSON together with the watch id to the settings screen.
        String data = JSONUtil.toJSON(trackSwitch);
        Intent intent = new Intent(LocationTrackActivity.this, TrackSettingActivity.class);
        intent.putExtra("trackSwitch", data);
        intent.putExtra("watchId", currentWatchId);
        startActivity(intent);
    }

    private void changeDate(final int toDayOffset, String clickType) {
        //这边重置以下定时器，确保每次只有1个请求(最新一次请求)
        RxLifeManager.getInstance().cancelSubscribe(retryTag, "on_destroy");
        waitingUpdatePush = false;
        LogUtil.d(TAG, "dealChangeDate" + toDayOffset + "clickType: " + clickType);
        // Cancels an in-flight server request for the previous date.
        if (trackSubscription != null) trackSubscription.unsubscribe();

        if (!TextUtils.isEmpty(clickType)) {
            LocationBehaviorController.countTrackChangeDateEvent(activity, clickType, DateFormatUtil.getPastDate(toDayOffset));
        }
        // The map and list are cleared before the local read, so points of two dates never mix.
        clearAllMapTrack();
        tracks.clear();
        dateView.setSelectedIndex(toDayOffset);
        loadLocalTracks();
    }


    /**
     * Runs each clear step; callers reach it from date changes, full server updates, initData and
     * onDestroy.
     */
    private synchronized void clearAllMapTrack() {
        clearLingerAndPoints();
        clearPolyline();
        clearCurrentMarkers();
        clearBubbles();
        LogUtil.d(TAG, "clearAllMapTrack success");
    }

    private void clearBubbles() {
        for (int i = 0; i < markerBySortId.size(); i++) {
            BaseMapMarker mapMarker = markerBySortId.valueAt(i);
            removeMarker(mapMarker);
        }
        markerBySortId.clear();
        bubbleViews.clear();
        // The bubble and end markers are removed on their own as well, because a clicked bubble is
        // never put into markerBySortId.
        removeMarker(bubbleMarker);
        removeMarker(endMarker);
    }

    private void clearCurrentMarkers() {
        if (currentMarker != null) {
            currentMarker.remove();
            currentMarker = null;
        }
        if (accuracyCircle != null) {
            accuracyCircle.remove();
            // Nulled so the next showAccuracyCircle adds a new circle instead of moving the
            // removed one.
            accuracyCircle = null;
        }
    }

    private void clearPolyline() {
        if (trackPolyline != null) {
            trackPolyline.remove();
        }
    }

    private void clearLingerAndPoints() {
        for (BaseMapMarker lingerMarker : lingerMarkers) {
            removeMarker(lingerMarker);
        }
        lingerMarkers.clear();
        for (BaseMapMarker marker : pointMarkers) {
            removeMarker(marker);
        }
        pointMarkers.clear();
        trackBySortId.clear();
        // The pressed marker is not kept in either list, so it is removed separately.
        removeMarker(pressedMarker);
    }


    private void removeMarker(BaseMapMarker mapMarker) {
        if (mapMarker == null) {
            return;
        }
        mapMarker.remove();
    }

    //打开关闭轨迹开关
    private void changeTrackFunctionSwitch() {
        // Taps closer than 500 ms apart are ignored, so one press sends one request.
        if (LocationFunctionHelper.isFastDoubleClick(500)) {
            LogUtil.d(TAG, "changeTarckFunctionSwitch  isFastDoubleClick");
            return;
        }
        LogUtil.d(TAG, "changeTarckFunctionSwitch: " + trackSwitch);
        // Without a switch bean there is no status to flip, so the user is asked to retry.
        if (trackSwitch == null) {//没有成功缓存过开关
            ToastUtil.toastNormal(getString(R.string.toast_net_error_please_try_again), ToastUtil.LENGTH_SHORT);
            return;
        }
        int switchStatus = 0;
        // A closed switch (1) is sent as 0 to open it, anything else is sent as 1 to close it.
        if (trackSwitch.getSwitchStatus() == SWITCH_STATUS_CLOSE) {
            LocationBehaviorController.countLocationEvent(activity, "location_track_switch_open");
        } else {
            LocationBehaviorController.countLocationEvent(activity, "location_track_switch_close");
            switchStatus = SWITCH_STATUS_CLOSE;
        }
        // The local status is flipped before the request and before the display check.
        trackSwitch.setSwitchStatus(switchStatus);

        //灰度状态下不做任何动作
        Integer display = trackSwitch.getDisplay();
        if (display != null && display == 2) {
            return;
        }

        UpdateSwitchParam updateSwitchParam = new UpdateSwitchParam();
        updateSwitchParam.setWatchId(currentWatchId);
        updateSwitchParam.setSwitchId(80);
        updateSwitchParam.setSwitchStatus(switchStatus);
        // Effectively final copy so the anonymous subscriber can read the requested status.
        int finalSwitchStatus = switchStatus;
        AppSwitchApi.updateSwitchNet(activity, updateSwitchParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateSwitchParam>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.toastNormal(getString(R.string.toast_net_error_please_try_again), ToastUtil.LENGTH_SHORT);
                        LogUtil.e(TAG, "updateFunctionSwitchAsync error", e);
                        //同步失败回滚
                        if (finalSwitchStatus == 0) {
                            trackSwitch.setSwitchStatus(SWITCH_STATUS_CLOSE);
                        } else {
                            trackSwitch.setSwitchStatus(0);
                        }
                    }

                    @Override
                    public void onNext(UpdateSwitchParam switchParam) {
                        LogUtil.d("update switch success " + switchParam);
                        // The panels change only after the server confirms.
                        trackSwitch.setSwitchStatus(finalSwitchStatus);
                        updateSwitchView(finalSwitchStatus);
                    }
                });
    }

    private void updateSwitchView(int status) {
        // Closed shows the closed panel and disables the settings entry in the title bar; any
        // other status shows the track panel and the settings entry.
        if (status == SWITCH_STATUS_CLOSE) {
            closeLayout.setVisibility(View.VISIBLE);
            openLayout.setVisibility(View.GONE);
            titleBar.setRightTextViewEnable(false);
            LogUtil.d(TAG, "setRightTextViewText: gone");
            titleBar.setRightTextViewText("");
        } else {
            closeLayout.setVisibility(View.GONE);
            openLayout.setVisibility(View.VISIBLE);
            titleBar.setRightTextViewEnable(true);
            LogUtil.d(TAG, "setRightTextViewText:visible");
            titleBar.setRightTextViewText(R.string.location_track_setting);
        }
    }

    private void zoomMapOut() {
        mapManager.getOverlayClient().animateMapStatus(BaseMapCameraUpdateFactory.zoomOut());
    }

    private void zoomMapIn() {
        mapManager.getOverlayClient().animateMapStatus(BaseMapCameraUpdateFactory.zoomIn());
    }

    @Override
    protected void releaseDialogs() {

    }

    @Override
    public void onMapStatusChange(BaseMapCamera cameraPosition) {
        updateZoomState();
    }

    /**
     * 缩放地图后进行状态的调整
     */
    private void updateZoomState() {
        if (this.mapManager == null) return;
        // Reads zoom and its limits from the map each time, so any camera change, including the
        // zoom buttons, is covered.
        float zoomLevel = this.mapManager.getOverlayClient().getMapUISettings().getMapZoomLevel();
        //针对最大最小缩放的处理
        float maxZoomLevel = this.mapManager.getOverlayClient().getMapUISettings().getMaxZoomLevel();
        float minZoomLevel = this.mapManager.getOverlayClient().getMapUISettings().getMinZoomLevel();
        // Toasts only on the change that reaches a limit; for a max of 19, going from 17.5 to 19
        // toasts, and a later change that stays at 19 does not.
        if (zoomLevel >= maxZoomLevel && lastZoomLevel < maxZoomLevel) {
            ToastUtil.toastNormal(R.string.location_map_zoom_max, ToastUtil.LENGTH_SHORT);
        }

        if (zoomLevel <= minZoomLevel && lastZoomLevel > minZoomLevel) {
            ToastUtil.toastNormal(R.string.location_map_zoom_min, ToastUtil.LENGTH_SHORT);
        }

        // Normal middle points follow the zoom: shown above 18, hidden at 18 or below.
        if (zoomLevel > ZOOM_LINGER_THRESHOLD) {
            showLingerMarkers();
        } else {
            hideLingerMarkers();
        }
        this.lastZoomLevel = zoomLevel;
    }

    /**
     * 不显示暂停图标
     */
    private void hideLingerMarkers() {
        for (BaseMapMarker lingerMarker : lingerMarkers) {
            if (lingerMarker != null) {
                lingerMarker.setVisible(false);
            }
        }
    }

    /**
     * 显示暂停图标
     */
    private void showLingerMarkers() {
        for (BaseMapMarker lingerMarker : lingerMarkers) {
            if (lingerMarker != null) {
                lingerMarker.setVisible(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapManager != null) {
            // The map view follows the activity's resume and pause, as map views on Android need.
            mapManager.getOverlayClient().onResume();
            mapManager.getOverlayClient().setMapCustomEnable(true);
        }
        LogUtil.i(TAG, "LocationTrack Life onResume...");
        // Set on resume and cleared on pause, so the tag names this screen only while it is in
        // front.
        ActivityUtil.setCurrentActivityTag(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i(TAG, "LocationTrack Life onPause...");
        if (mapManager != null) {
            mapManager.getOverlayClient().onPause();
            mapManager.getOverlayClient().setMapCustomEnable(false);
        }
        ActivityUtil.setCurrentActivityTag(null);
    }

    private long createTime;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "LocationTrack Life onDestroy...");
        // Overlays go first, then every running subscription, so no callback draws on a destroyed
        // map.
        clearAllMapTrack();
        if (trackSubscription != null) {
            trackSubscription.unsubscribe();
        }
        if (overTimeSubscription != null) {
            overTimeSubscription.unsubscribe();
        }
        if (lingerSubscription != null) {
            lingerSubscription.unsubscribe();
        }

        if (mapManager != null) {
            mapManager.getOverlayClient().clear();
            mapManager.getOverlayClient().onDestroy();
            mapManager.getOverlayClient().setOnMarkerClickListener(null);
            mapManager.getOverlayClient().setOnMapStatusChangeListener(null);
        }

        // Milliseconds since onCreate, sent as a string with the stay-duration event.
        String timeBetween = String.valueOf(System.currentTimeMillis() - createTime);
        LocationBehaviorController.countTrackHoldTimeEvent(activity.getApplicationContext(), timeBetween);

        DataUpdateManager.getInstance().unRegister(dataListener);
        LocationEventManager.clearTrackListener();
    }

    /**
     * Set on the map in onMapLoaded and cleared in onDestroy.
     */
    public BaseOverlayInterface.OnMarkerClickListener markerClickListener = new BaseOverlayInterface.OnMarkerClickListener() {

        @Override
        public boolean onMarkerClick(BaseMapMarker marker) {
            LogUtil.d(TAG, "onMarkerClick: " + marker);
            return handleMarkerClick(marker);
        }
    };

    private boolean handleMarkerClick(BaseMapMarker mapMarker) {
        if (mapMarker == null) {
            return false;
        }

        Bundle bundle = mapMarker.getExtraInfo();
        if (bundle == null) {
            LogUtil.w(TAG, "dealMarkClick: bundle is null");
            return false;
        }
        // Bundle.getInt gives 0 for a missing key, which matches no MARKER_MODE, so such markers
        // fall to the default branch.
        int markType = bundle.getInt(MARKER_TYPE);
        int sortId = bundle.getInt(sortIdKey);

        switch (markType) {
            case MARKER_MODE.MEDIUM_POINT:
            case MARKER_MODE.START_POINT:
            case MARKER_MODE.END_POINT:
                LogUtil.d(TAG, "click trackPoint : " + markType);
                // No point under that sortId, for example after a clear, leaves the click consumed
                // with nothing shown.
                DBLocationTrack trackBean = trackBySortId.get(sortId);
                if (trackBean == null) {
                    break;
                }

                // The info panel, camera, bubble and pressed look all change for the clicked
                // point.
                showTrackInfo(trackBean);//地址变更
                //地图中心点移动
                mapManager.getOverlayClient().animateMapStatus(BaseMapCameraUpdateFactory
                        .forLatLng(new BaseMapLatLng(trackBean.getLatitude(), trackBean.getLongitude())));
                showClickTrackBubble(trackBean);
                // On Gaode the pressed marker is added 20 ms later, after the camera animation has
                // started.
                if (mapManager.isGaodeMap()) {
                    showBubbleDelayed(trackBean, 20);
                } else {
                    showBubbleDelayed(trackBean, 0);
                }
                break;
            default:
                LogUtil.d(TAG, "other Marker click");
                break;
        }
        // Any marker with a Bundle reports the click as handled, whatever its kind.
        return true;
    }

    //延时显示按下的轨迹点
    private void showBubbleDelayed(final DBLocationTrack trackBean, long delayTimeInMills) {
        // A zero delay adds the pressed marker at once, with no timer.
        if (delayTimeInMills == 0) {
            showPressedMarker(trackBean);
            return;
        }
        // A new click cancels the previous delayed marker, so only the latest point is pressed.
        if (bubbleSubscription != null) bubbleSubscription.unsubscribe();
        bubbleSubscription = Observable.timer(delayTimeInMills, TimeUnit.MILLISECONDS)
                .compose(RxLifeManager.getInstance().bindLifeEvent(SHOW_BUBBLE_CONTROL_TAG, "on_destroy"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new BaseSubscriber<Long>() {
                            @Override
                            public void onError(Throwable s) {
                                LogUtil.e(TAG, "onError: ", s);
                            }

                            @Override
                            public void onNext(Long aLong) {
                                showPressedMarker(trackBean);
                            }
                        });
    }

    //替换点击时候定位点的外观，醒目的
    private void showPressedMarker(final DBLocationTrack trackBean) {
        //先清空所有逗留气泡
        if (lingerBubblePending) {
            lingerBubblePending = false;
            removeAllLingerBubble();
        }

        // The previous pressed marker is removed before the type check, so pressing a start, end,
        // school or home point just clears it.
        removeMarker(pressedMarker);
        //气泡View
        View mediumText = LayoutInflater.from(activity).inflate(R.layout.layout_track_linger_marker, null);
        ImageView ivTrackPoint = (ImageView) mediumText.findViewById(R.id.iv_location_track_point);

        BaseMapLatLng builder = new BaseMapLatLng(trackBean.getLatitude(), trackBean.getLongitude());
        switch (trackBean.getMediumPointType()) {
            case POINT_TYPE.LINGER:
                ivTrackPoint.setImageResource(R.drawable.location_track_line_linger_pressed);
                break;
            case POINT_TYPE.NORMAL:
                ivTrackPoint.setImageResource(R.drawable.location_track_line_normal_pressed);
                break;
            default:
                LogUtil.d(TAG, "showPressedMarker: not medium linger point" + trackBean.getMediumPointType());
                return;
        }

        pressedMarker = mapManager.getOverlayClient().addMarker(new BaseMapMarkerOptions()
                .setVisible(true)//默认
                .setPosition(builder)
                .setIconView(mediumText)
                .setAnchor(0.5f, 0.55f)
                .setDraggable(false));
        if (pressedMarker != null) {
            // Raised above all other overlays so the pressed point is never hidden.
            pressedMarker.setToTop();
        }
    }

    //点击气泡
    private void showClickTrackBubble(DBLocationTrack trackBean) {
        // The previous bubble is removed first, so a point without a stored view leaves no bubble.
        removeMarker(bubbleMarker);
        if (trackBean == null) {
            return;
        }
        View bubbleView = bubbleViews.get(trackBean.getSortId());
        if (bubbleView == null) {
            LogUtil.w(TAG, "showClickTrackBubble: bubbleView is null");
            return;
        }
        // On Gaode the bubble layout is turned into a bitmap ImageView before it is used as an
        // icon.
        if (mapManager.isGaodeMap()) {
            //高德分支
            bubbleView = toImageView(bubbleView);
        }

        BaseMapLatLng position = new BaseMapLatLng(trackBean.getLatitude(), trackBean.getLongitude());
        bubbleMarker = mapManager.getOverlayClient().addMarker(new BaseMapMarkerOptions()
                .setVisible(true)//默认
                .setPosition(position)
                .setIconView(bubbleView)
                .setAnchor(LocationFinalParams.OVERLAY_ANCHOR.MARKER_ANCHOR_X, LocationFinalParams.OVERLAY_ANCHOR.MARKER_ANCHOR_Y)
                .setDraggable(false));
        if (bubbleMarker != null) {
            bubbleMarker.setZIndex(LayerLevel.TOP);
        }
    }

    //将ViewGroup/RelativeLayout转化为ImageView
    private View toImageView(View viewGroup) {
        ImageView imageView = new ImageView(activity);
        viewGroup.setDrawingCacheEnabled(true);
        // Measures the layout with no size limit, lays it out at that size, and takes its drawing
        // cache as the bitmap.
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        viewGroup.measure(width, height);
        int measuredWidth = viewGroup.getMeasuredWidth();
        int measuredHeight = viewGroup.getMeasuredHeight();
        viewGroup.layout(0, 0, measuredWidth, measuredHeight);
        viewGroup.buildDrawingCache();
        Bitmap bitmap = viewGroup.getDrawingCache();
        imageView.setImageBitmap(bitmap);

        return imageView;
    }

    private void showAccuracyCircle(Double latitude, Double longitude, Integer radius) {
        BaseMapLatLng mapLatLng = new BaseMapLatLng(latitude, longitude);
        Stroke stroke = new Stroke(Color.argb(52, 136, 199, 255), 2);
        // Adds a circle the first time and moves and resizes it afterwards; clearCurrentMarkers
        // resets it to null.
        if (accuracyCircle == null) {
            accuracyCircle = mapManager.getOverlayClient().addCircle(new BaseMapCircleOptions()
                    .setCenter(mapLatLng)
                    .setRadius(Double.valueOf(radius))
                    .setStroke(stroke)
                    .setFillColor(Color.argb(26, 15, 137, 245)));
        } else {
            accuracyCircle.setCenter(mapLatLng);
            accuracyCircle.setRadius(Double.valueOf(radius));
        }
    }

    //显示当前地址等信息
    private void showTrackInfo(DBLocationTrack trackBean) {
        LogUtil.d(TAG, "showTrackInfo: trackBean : " + trackBean);
        addressInfoView.setCurrentStatus(LocationTrackAddressInfoView.STATUS.SHOW_DETAIL_INFO);
        // The title line prefers the POI, then the address, then a fixed text; the address line
        // prefers the address, then the POI.
        if (!TextUtils.isEmpty(trackBean.getPoi())) {
            addressInfoView.setPoi(trackBean.getPoi());
        } else if (!TextUtils.isEmpty(trackBean.getAddress())) {
            addressInfoView.setPoi(trackBean.getAddress());
        } else {
            addressInfoView.setPoi(getString(R.string.locate_success_but_poi_address_failed));
        }

        if (!TextUtils.isEmpty(trackBean.getAddress())) {
            addressInfoView.setAddress(trackBean.getAddress());
        } else if (!TextUtils.isEmpty(trackBean.getPoi())) {
            addressInfoView.setAddress(trackBean.getPoi());
        } else {
            addressInfoView.setAddress(getString(R.string.locate_success_but_detail_address_failed));
        }

        addressInfoView.setLocateTimeText(trackBean.getLocationTime(), trackBean.getLocationTimeRange());
        addressInfoView.setWatchHead(watchHeadBitmap);
        addressInfoView.setWatchName(watchName);

        Integer positionType = trackBean.getPositionType();
        // The tip shows only for linger points at school or home.
        if (positionType != null && trackBean.isLingerPoint()
                && (positionType == LocationFinalParams.POSITION_TYPE.SCHOOL || positionType == LocationFinalParams.POSITION_TYPE.HOME)) {
            addressInfoView.setLatestTipVisble(true);
        } else {
            addressInfoView.setLatestTipVisble(false);
        }
    }

    @Override
    public void onMapClick(BaseMapLatLng baseMapLatLng) {
        //清除掉所有逗留气泡
        if (lingerBubblePending) {
            lingerBubblePending = false;
            removeAllLingerBubble();
        }
    }

    private void removeAllLingerBubble() {
        LogUtil.d(TAG, "removeAllLingerBubble: " + bubbleViews);
        for (int i = 0; i < markerBySortId.size(); i++) {
            BaseMapMarker mapMarker = markerBySortId.valueAt(i);
            // The end bubble stays; the other markers are removed but left in markerBySortId,
            // which clearBubbles empties later.
            if (mapMarker == endMarker) {
                LogUtil.d(TAG, "removeAllLingerBubble: need not remove end");
                continue;
            }
            removeMarker(mapMarker);
        }
    }

    /**
     * Fires once after the given delay and removes the automatic bubbles if nothing removed them
     * first.
     */
    private void scheduleLingerPending(int lingerTimeInMills) {
        if (lingerSubscription != null) lingerSubscription.unsubscribe();
        lingerSubscription = Observable.timer(lingerTimeInMills, TimeUnit.MILLISECONDS)
                .compose(RxLifeManager.getInstance().bindLifeEvent(SHOW_BUBBLE_CONTROL_TAG, "on_destroy"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new BaseSubscriber<Long>() {
                            @Override
                            public void onError(Throwable s) {
                                LogUtil.e(TAG, "onError: ", s);
                            }

                            @Override
                            public void onNext(Long aLong) {
                                //清除掉所有逗留气泡
                                if (lingerBubblePending) {
                                    lingerBubblePending = false;
                                    removeAllLingerBubble();
                                }
                            }
                        });
    }

    @Override
    public void onMapLoaded() {
        LogUtil.d(TAG, "onMapLoaded");
        // Set first, so loadLocalTracks results after this point are drawn at once.
        mapLoaded = true;
        mapManager.getOverlayClient().setMapCustomEnable(true);
        mapManager.getOverlayClient().setMyLocationEnabled(false);

        BaseMapUISettings mapUISettings = mapManager.getOverlayClient().getMapUISettings();
        mapUISettings.setCompassEnabled(false);
        mapUISettings.setZoomControlsEnabled(false);
        mapUISettings.setLogoPosition(0);

        // These listeners are only attached now, so clicks and zoom changes cannot reach overlays
        // before the map exists.
        mapManager.getOverlayClient().setOnMapStatusChangeListener(LocationTrackActivity.this);
        mapManager.getOverlayClient().setOnMapClickListener(LocationTrackActivity.this);
        mapManager.getOverlayClient().setOnMarkerClickListener(markerClickListener);

        // Draws points that arrived before the map finished loading.
        initData();
    }

    @Override
    public void onMapStatusChangeFinish(BaseMapCamera cameraPosition) {

    }

    public DataListener dataListener = new DataListener() {
        @Override
        public void onDataChanged(String className) {
            super.onDataChanged(className);
            LogUtil.d("className:" + className);
            if (TextUtils.isEmpty(className)) {
                return;
            }

            // A change to either switch table reloads switch 80 from local storage and refreshes
            // the panels.
            if (className.equals(EncryptDatabaseUtil.extractTableName(DbSwitchBean.class))) {
                LogUtil.i(TAG, "====>>收到DbSwitchBean表变化通知...");
                loadTrackFunctionSwitch();
            }

            if (className.equals(EncryptDatabaseUtil.extractTableName(DbSwitchConfigBean.class))) {
                LogUtil.i(TAG, "====>>收到DbSwitchConfigBean表变化通知...");
                loadTrackFunctionSwitch();
            }
        }
    };


}

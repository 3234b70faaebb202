/*
 * Draws and updates map markers for a set of watches: one main watch with its head and status
 * text, the other watches, and the home, school and recommended-address spots. Each show method
 * turns a location record and a state code into lists of views from the view and text controllers,
 * then passes them to showMainTextMarker and showMainHeadMarker, which create a marker on first
 * use and then reuse it. Markers are cached in fields and in watchMarkers, keyed by watch id, with
 * a "text" suffix for text markers; watchVisibility holds per-watch flags. removeAllMarkers must
 * run before clearMaps, since it walks the cached markers; subclasses fill in the hooks at the
 * end.
 */
package com.brirevan.location.view.abs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.api.H5Api;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.common.util.SizeConvertUtil;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.component.api.location.LocationFinalParams;
import com.brirevan.component.api.location.bean.AreaCircle;
import com.brirevan.component.api.location.bean.AreaCircleAgent;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.LocationMapStateRecorder;
import com.brirevan.component.api.watch.bean.SchoolGuardWifi;
import com.brirevan.location.R;
import com.brirevan.location.bean.RecommendAddressBean;
import com.brirevan.location.view.activity.CommonAddressEditActivity;
import com.brirevan.location.view.activity.LocationMotionStateActivity;
import com.brirevan.location.view.controller.LocationAnimationController;
import com.brirevan.location.view.controller.LocationBehaviorController;
import com.brirevan.location.view.controller.LocationDBDataController;
import com.brirevan.location.view.controller.LocationFileController;
import com.brirevan.location.view.controller.LocationImHttpController;
import com.brirevan.location.view.controller.LocationTextController;
import com.brirevan.location.view.controller.LocationTimeController;
import com.brirevan.location.view.controller.LocationViewController;
import com.brirevan.location.view.helper.LocationFunctionHelper;
import com.brirevan.location.view.listener.LocationFunListener;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapProjection;
import com.brirevan.map.basemap.overlay.BaseMapCircle;
import com.brirevan.map.basemap.overlay.BaseMapMarker;
import com.brirevan.map.basemap.overlay.BaseMapMarkerOptions;
import com.brirevan.watch.util.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * 这个类主要对地图的应用逻辑进行处理（包括地图上的标注、文字等数据的转换等）
 * </p>
 */
@SuppressLint("InflateParams")
public abstract class ABSLocationFunction {
    private static final String TAG = "ABSLocationFunction";


    public static String CURRENT_WATCH_ID;

    //控制类
    /**
     *<p>MAP好友文字及点位控制</p>
     */
    private LocationTextController textController;
    /**
     * <p>数据文件控制</p>
     */
    private LocationFileController fileController;
    /**
     *<p>IM及HTTP 更新地图相关逻辑控制</p>
     */
    private LocationImHttpController imHttpController;
    /**
     *<p>DB数据处理控制</p>
     */
    protected LocationDBDataController dbDataController;
    /**
     * <p>View 绘制获取控制</p>
     */
    protected LocationViewController viewController;

    //地图相关
    /**
     *<p>全局地图工具类子类对象</p>
     */
    protected GlobalMapManager mapManager;
    /**
     * <p>地图信息数据更新数据集</p>
     */
    private static List<DBLocation> locationList;
    /**
     * <p>主自己的点</p>
     */
    private BaseMapMarker mainHeadMarker;
    /**
     * <p>主自己的文字及状态</p>
     */
    private BaseMapMarker mainTextMarker;
    /**
     *<p>推荐地址点位</p>
     */
    private BaseMapMarker recommendMarker;
    /**
     * <p>家/在家附近点位（调用方未传入marker时创建）</p>
     */
    private BaseMapMarker watchPositionMarker;

    //服务对象
    /**
     * <p>上下文环境</p>
     */
    protected Context context;
    /**
     * Id of the main watch. It is read from account info at construction and replaced by
     * refreshDbData, keys the main head marker in watchMarkers, and is passed to the helpers that
     * look up home and school coordinates.
     */
    protected String currentWatchId;
    protected LayoutInflater layoutInflater;
    protected int screenWidth;
    protected int screenHeight;

    public int statusCode;

    public boolean pendingFlag = false;
    public boolean pendingFlagAlt = false;

    /**
     * Sector codes returned by getOutOfRangePosition; they run clockwise from the top-left corner,
     * and 0 means the point is on screen or on a sector border.
     */
    private final int POSITION_NONE = 0;
    private final int POSITION_TOP_LEFT = 1;
    private final int TOP = 2;
    private final int POSITION_TOP_RIGHT = 3;
    private final int RIGHT = 4;
    private final int POSITION_BOTTOM_RIGHT = 5;
    private final int BOTTOM = 6;
    private final int POSITION_BOTTOM_LEFT = 7;
    private final int LEFT = 8;

    /**
     * Drives the main markers' size: it is passed to every view builder, and when an existing text
     * marker is updated its visibility follows this flag.
     */
    protected boolean mainIsShowBigHead = true;

    /**
     * Per-watch flag for the other watches. A missing entry reads differently by caller:
     * initAllOtherWatchPosition treats it as true, refreshWatchMarker stores false, and
     * isWatchVisible returns false.
     */
    private HashMap<String, Boolean> watchVisibility = new HashMap<>();
    /**
     * Marker cache. A bare watch id maps to that watch's head marker, and the id plus "text" maps
     * to its text marker. The main watch id also gets the recommend marker and then the main head
     * marker, with the later put winning.
     */
    private HashMap<String, BaseMapMarker> watchMarkers = new HashMap<>();


    //初始化对象，必须在子类构造函数中设置相应的参数数据
    protected ABSLocationFunction(Context context, GlobalMapManager mapClient) {
        // Only the application context is kept, so every activity started from this class needs
        // FLAG_ACTIVITY_NEW_TASK.
        this.context = context.getApplicationContext();
        this.mapManager = mapClient;
        LogUtil.d(TAG, "ABSLocationFunction init: " + mapClient);
        // Fields without initializers are still null when this constructor body runs, so both
        // checks pass and every controller is created here.
        if (null == fileController) {
            layoutInflater = LayoutInflater.from(context);
            screenWidth = ScreenUtil.getPxWidth(context);
            screenHeight = ScreenUtil.getPxHeight(context);
            currentWatchId = AccountInfoApi.getCurrentWatchId(context);
            textController = new LocationTextController(this.context);
            fileController = new LocationFileController();
            imHttpController = new LocationImHttpController(this.context);
        }
        if (null == dbDataController) {
            dbDataController = new LocationDBDataController(this.mapManager);
            viewController = new LocationViewController(this.context);
        }
    }

    /**
     * <p>
     * 底部的LinearLayout控制显示和隐藏
     * </p>
     *
     * @param ll 需要控制的线性布局
     * @param isGone true：设置View是否是消失的；false：设置View是否是显示的
     */
    public void setLayoutVisible(LinearLayout ll, boolean isGone) {
        // A null layout is ignored. In both branches requestLayout follows the visibility change
        // so that the parent measures again.
        if (null != ll) {
            if (isGone) {
                ll.setVisibility(View.GONE);
                ll.requestLayout();
            } else {
                ll.setVisibility(View.VISIBLE);
                ll.requestLayout();
            }
        }
    }

    /**
     * <p>
     * 更新当前手表信息
     * </p>
     *
     * @param currentDBLocation currentDBLocation 当前切换的手表DBLocation对象
     */
    public void refreshDbData(Context context,DBLocation currentDBLocation) {
        // Resets the map for a switched watch: it drops every marker, empties both caches, takes
        // the new main id, then redraws the other watches from the shared static list.
        LogUtil.d(TAG, "refreshDBData , currentDBLocation:" + currentDBLocation);
        // This must run before clearMaps: removeAllMarkers removes markers from the map by walking
        // watchMarkers, so clearing the map first would leave the cached markers on screen.
        removeAllMarkers();
        clearMaps();
        if (currentDBLocation != null) {
            currentWatchId = currentDBLocation.getWatchId();
        }
        // locationList is static, so it is shared by every instance. Until updateLocationList has
        // run once, the map is only cleared and nothing is redrawn.
        if (locationList == null) {
            return;
        }
        dbDataController.saveLocations(context, locationList);
        // Both the head and text caches were just emptied, so every other watch gets a new head
        // marker here.
        initAllOtherWatchPosition();
    }

    /**
     * 重新实例化视图及文字控制对象
     */
    public void reinitViews() {
        // Only the view and text controllers are replaced; the DB, file and IM controllers and all
        // cached markers stay as they are.
        viewController = new LocationViewController(context);
        textController = new LocationTextController(context);
    }

    /**
     * 通过标识反转大头状态
     */
    public void toggleBigHead() {
        // Flips the flag and reports the new value. Views already on the map keep their size until
        // the next show call rebuilds them.
        mainIsShowBigHead = !mainIsShowBigHead;
        LocationBehaviorController.countMainWatchSizeEvent(context, mainIsShowBigHead);
    }

    /**
     * 直接设置所谓“大头状态”
     *
     * @param b b
     */
    public void setMainIsShowBigHead(boolean b) {
        mainIsShowBigHead = b;
    }

    /**
     * <p>
     * 展示头像和运动状态
     * </p>
     *
     * @param currentDBLocation 当前显示的对象
     * @param motionState 运动状态
     */
    public void showMergeMotionState(DBLocation currentDBLocation, int motionState) {
        // The recommend tag is shown when there is no record at all, or when the record has a
        // non-empty recommended address.
        boolean needShowRecommendTag = true;
        if (currentDBLocation != null) {
            needShowRecommendTag = !TextUtils.isEmpty(currentDBLocation.getRecAddr());
        }
        // Any fix whose age text is not the "just" string has its motion state replaced by 10.
        // That value picks its branch in the switch below and also goes to the text builder and to
        // the text marker extras.
        if (currentDBLocation != null
                && !LocationTimeController.getOutDoorLocateTime(context,
                currentDBLocation.getCreateTime()).equals(context.getString(R.string.just))) {
            motionState = 10;
        }
        LogUtil.d("====>>showMergeMotionStateAnimation motionState = " + motionState
                + "  needShowRecommendTag: " + needShowRecommendTag);
        // Subclass hook; it runs before any views are built.
        onLocationShown(context, currentDBLocation);
        // Other watches to be merged into the main head; the same list is passed to every
        // createMergeView call, so each animation frame shows them.
        List<DBLocation> needMergeList = dbDataController.getNeedMergeMainLocations();
        LogUtil.w("======>>>needMergeList is " + (needMergeList != null ? needMergeList.size() : -1)
                + "  ,mainIsShowBigHead is " + mainIsShowBigHead
                + " ,motionState = " + motionState);
        //头像集合
        ArrayList<View> headViewList = new ArrayList<>();
        //文字集合
        ArrayList<View> textViewList = new ArrayList<>();
        // Walk and run states build one view per animation frame. For example, a walking watch
        // gives six head views, and the marker code below then uses setIconList instead of a
        // single icon.
        switch (motionState) {
            case LocationFinalParams.MOTION_STATE.NO_STATE:
                headViewList.add(viewController.createMergeView(context, mainIsShowBigHead, needMergeList, R.id.current_watch_id, needShowRecommendTag));
                break;
            case LocationFinalParams.MOTION_STATE.MOTION_WALK:
            case LocationFinalParams.MOTION_STATE.MOTION_SLIGHT_WALK:
                headViewList.add(viewController.createMergeView(context, mainIsShowBigHead, needMergeList, R.drawable.location_state_walk1, needShowRecommendTag));
                headViewList.add(viewController.createMergeView(context, mainIsShowBigHead, needMergeList, R.drawable.location_state_walk2, needShowRecommendTag));
                headViewList.add(viewController.createMergeView(context, mainIsShowBigHead, needMergeList, R.drawable.location_state_walk3, needShowRecommendTag));
                headViewList.add(viewController.createMergeView(context, mainIsShowBigHead, needMergeList, R.drawable.location_state_walk4, needShowRecommendTag));
                headViewList.add(viewController.createMergeView(context, mainIsShowBigHead, needMergeList, R.drawable.location_state_walk5, needShowRecommendTag));
                headViewList.add(viewController.createMergeView(context, mainIsShowBigHead, needMergeList, R.drawable.location_state_walk6, needShowRecommendTag));
                break;
            case LocationFinalParams.MOTION_STATE.MOTION_RUN:
            case LocationFinalParams.MOTION_STATE.MOTION_SLIGHT_RUN:
                headViewList.add(viewController.createMergeView(context, mainIsShowBigHead, needMergeList, R.drawable.location_state_run1, needShowRecommendTag));
                headViewList.add(viewController.createMergeView(context, mainIsShowBigHead, needMergeList, R.drawable.location_state_run2, needShowRecommendTag));
                headViewList.add(viewController.createMergeView(context, mainIsShowBigHead, needMergeList, R.drawable.location_state_run3, needShowRecommendTag));
                headViewList.add(viewController.createMergeView(context, mainIsShowBigHead, needMergeList, R.drawable.location_state_run4, needShowRecommendTag));
                break;
            case LocationFinalParams.MOTION_STATE.MOTION_RANDOM:
                headViewList.add(viewController.createMergeView(context, mainIsShowBigHead, needMergeList, R.drawable.location_state_disorder, needShowRecommendTag));
                break;
            case LocationFinalParams.MOTION_STATE.MOTION_SIT:
                headViewList.add(viewController.createMergeView(context, mainIsShowBigHead, needMergeList, R.drawable.location_state_sit, needShowRecommendTag));
                break;
            case LocationFinalParams.MOTION_STATE.MOTION_DEFAULT_STATE:
            case LocationFinalParams.MOTION_STATE.MOTION_SHOW_TIME:
            default:
                headViewList.add(viewController.createMergeView(context, mainIsShowBigHead, needMergeList, R.id.current_watch_id, needShowRecommendTag));
                break;
        }
        // The text marker always gets exactly one view, built from the possibly replaced motion
        // state and the record's time.
        SpannableStringBuilder builder = textController.buildLocateTimeText(motionState, currentDBLocation);
        textViewList.add(viewController.createTextView(context, builder, mainIsShowBigHead));
        LogUtil.d(TAG, "运动状态文字：" + builder);
        // The text marker is placed first. The head marker call also adds or removes the recommend
        // marker and picks the head anchor from needShowRecommendTag.
        showMainTextMarker(currentDBLocation, textViewList, motionState);
        showMainHeadMarker(currentDBLocation, headViewList, needShowRecommendTag);
    }

    /**
     * <p>
     * 显示/更新推荐地址点,初始化时创建，显示后不能消失，可以更新文字。
     * </p>
     *
     * @param currentDBLocation 当前显示的对象
     */
    private void showRecommendMarker(DBLocation currentDBLocation) {

        // When there is no map or no coordinate, an existing recommend marker is only hidden and
        // stays cached, so a later call with a valid coordinate can show it again.
        BaseMapLatLng latLng = LocationFunctionHelper.toLatLng(currentDBLocation);
        if (null == mapManager || latLng == null) {
            if (recommendMarker != null) {
                recommendMarker.setVisible(false);
            }
            return;
        }
        //点marker
        if (null == recommendMarker) {
            // Inflated with a null parent because the view is used as a marker icon and never
            // joins a layout tree.
            View headerView = LayoutInflater.from(context).inflate(R.layout.layout_recommend_marker,null);
            BaseMapMarkerOptions markerOptions = new BaseMapMarkerOptions()
                    .setPosition(latLng)
                    .setClickable(false)
                    .setVisible(true).setAnchor(0.15047f, 0.5f)
                    .setIconView(headerView);
            // Also stored under the main watch id. showMainHeadMarker later puts its own marker
            // under the same key, which replaces this entry.
            recommendMarker = mapManager.getOverlayClient().addMarker(markerOptions);
            watchMarkers.put(currentWatchId,recommendMarker);
            // The extras are written only when the marker is created. Later calls move and show it
            // but leave the stored address as it was on first creation.
            Bundle bundle = new Bundle();
            bundle.putInt("marker_bundle_data", LocationFinalParams.MARKER_TEXT_TYPE.RECOMMEND_ADDRESS);
            bundle.putString("recommend_address_data", currentDBLocation.getRecAddr());
            if (recommendMarker != null) {
                recommendMarker.setExtraInfo(bundle);
            } else {
                LogUtil.w(TAG, "marker is null.");
            }
        } else {
            // An existing marker only has its position and visibility updated here, not its icon.
            recommendMarker.setPosition(latLng);
            recommendMarker.setVisible(true);
        }
    }


    /**
     * <p>
     * 显示定位提示状态
     * </p>
     *
     * @param locateState 定位状态
     * @param isText 是否显示运动状态获取中的文字
     * @param currentDBLocation currentDBLocation
     */
    public void showLocateState(int locateState, boolean isText, DBLocation currentDBLocation) {
        // Shows a transient locating state. Each case picks one head view and at most one text
        // view, then both markers are redrawn without the recommend marker.
        onLocationShown(context, currentDBLocation);
        ArrayList<View> headViewList = new ArrayList<>();
        ArrayList<View> textViewList = new ArrayList<>();
        final Resources resources = context.getResources();
        List<DBLocation> needMergeList = dbDataController.getNeedMergeMainLocations();
        switch (locateState) {
            case LocationFinalParams.LOCATION_CURRENT_STATE.IS_LOCATING:
                // 正在定位
                headViewList.add(viewController.createDefaultHeadView(context, mainIsShowBigHead));
                textViewList.add(viewController.createTextView(context, resources.getString(R.string.is_locate_now_three), mainIsShowBigHead));
                break;
            case LocationFinalParams.LOCATION_CURRENT_STATE.IS_GETTING_POSITION_FROM_SERVER:
                // 正在发起定位
                headViewList.add(viewController.createMergeView(context, mainIsShowBigHead, needMergeList, R.id.current_watch_id, false));
                textViewList.add(viewController.createTextView(context, resources.getString(R.string.is_request_location_three), mainIsShowBigHead));
                break;
            case LocationFinalParams.LOCATION_CURRENT_STATE.IS_LOCATE_SUCCESS:
                headViewList.add(viewController.createMergeView(context, mainIsShowBigHead, needMergeList, R.id.current_watch_id, false));
                // 发起定位成功
                textViewList.add(viewController.createTextView(context, resources.getString(R.string.locate_success), true));
                break;
            case LocationFinalParams.LOCATION_CURRENT_STATE.IS_GETTING_STATE:// 正在获取运动状态
                headViewList.add(viewController.createMergeView(context, mainIsShowBigHead, needMergeList, R.id.current_watch_id, false));
                // When isText is false the text list stays empty, and showMainTextMarker hides the
                // text marker instead of drawing it.
                if (isText) {
                    textViewList.add(viewController.createTextView(context, resources.getString(R.string.is_request_motion_state_three), mainIsShowBigHead));
                }
                break;
            // An unknown state leaves both lists empty, which hides both main markers.
            default:
                LogUtil.v(TAG, "Unknown locate type...");
                break;
        }
        // The text marker extras get the unknown type for every state in this method.
        showMainTextMarker(currentDBLocation, textViewList, LocationFinalParams.MARKER_TEXT_TYPE.MARKER_TEXT_STATE_UNKNOWN);
        // Passing false removes the recommend marker and sets the head anchor to 1.00.
        showMainHeadMarker(currentDBLocation, headViewList, false);
    }


    /**
     * <p>
     * 显示定位异常状态
     * </p>
     *
     * @param locateState 定位状态
     * @param currentDBLocation currentDBLocation
     */
    public void showLocationException(int locateState, DBLocation currentDBLocation) {
        LogUtil.d("======>>>locateState = " + locateState);
        // A null record returns before anything changes, so the markers keep their last content.
        if (null == currentDBLocation) {
            return;
        }
        //文字集合
        ArrayList<View> textViewList = new ArrayList<>();
        //头像集合
        ArrayList<View> headViewList = new ArrayList<>();
        onLocationShown(context, currentDBLocation);
        List<DBLocation> mergeList = dbDataController.getNeedMergeMainLocations();
        // The marker type goes into the text marker's extras. Low-power and watch-failure cases
        // keep the unknown type; only the timeout and network cases set a specific one.
        int markerType = LocationFinalParams.MARKER_TEXT_TYPE.MARKER_TEXT_STATE_UNKNOWN;
        switch (locateState) {
            case LocationFinalParams.LOCATION_CURRENT_STATE.GET_POSITION_OVER_TWO_MINUTE:
                // For watches of these two series the two-minute timeout returns early and draws
                // nothing, so the markers keep their previous content.
                if (FunSupportUtil.isIDISeriesWatch(currentWatchId)||FunSupportUtil.isThailandSeriesWatch(currentWatchId)) {
                    LogUtil.d(TAG, "showLocationException: IDI watch don't show overtime");
                    return;
                } else {
                    markerType = LocationFinalParams.MARKER_TEXT_TYPE.UPDATE_OUTTIME_WATCH_ERROR;
                    headViewList.add(viewController.createMergeView(context, mainIsShowBigHead, mergeList, R.id.current_watch_id, false));
                }
                break;
            case LocationFinalParams.LOCATION_CURRENT_STATE.GET_POSITION_OVER_FORTY_SECOND:
                markerType = LocationFinalParams.MARKER_TEXT_TYPE.UPDATE_TIMEOUT_WAITING;
                headViewList.add(viewController.createMergeView(context, mainIsShowBigHead, mergeList, R.id.current_watch_id, false));
                break;
            case LocationFinalParams.LOCATION_CURRENT_STATE.GET_POSITION_FAILED_LOW_POWER:
            case LocationFinalParams.LOCATION_CURRENT_STATE.GET_POSITION_FAILED_WATCH:
                headViewList.add(viewController.createMergeView(context, mainIsShowBigHead, mergeList, R.id.current_watch_id, false));
                break;
            case LocationFinalParams.LOCATION_CURRENT_STATE.GET_POSITION_FAILED_NET:
                markerType = LocationFinalParams.MARKER_TEXT_TYPE.UPDATE_OUTTIME_APP_ERROR;
                headViewList.add(viewController.createMergeView(context, mainIsShowBigHead, mergeList, R.id.current_watch_id, false));
                break;
            default:
                LogUtil.v(TAG, "Unknown locate type..." + locateState);
                break;
        }
        // The text is built from the raw locate state in every case, including the default case,
        // which has no head view and so hides the head marker.
        textViewList.add(viewController.createTextView(context, textController.buildLocationStateText(locateState), mainIsShowBigHead));
        showMainTextMarker(currentDBLocation, textViewList, markerType);
        showMainHeadMarker(currentDBLocation, headViewList, false);
    }

    /**
     * <p>
     * 触摸手表点切换手表位置及运动状态显示
     * </p>
     * @param watchId watchId
     */
    public void toggleWatchVisibility(String watchId) {
        // An absent or true entry becomes false, and only a stored false becomes true. For
        // example, the first tap on a watch with no entry stores false.
        Boolean visibility = watchVisibility.get(watchId);
        boolean isVisible = visibility != null && !visibility;

        watchVisibility.put(watchId, isVisible);
        // Only the flag and the count event change here. Redrawing is left to refreshWatchMarker
        // or showWatchMarkers.
        LocationBehaviorController.countOtherWatchSizeEvent(context, isVisible);
    }

    /**
     * <p>
     * 显示学校安全区marker
     * </p>
     * @param schoolMapMarker 学校安全区marker对象
     */
    public BaseMapMarker showSchoolMarker(BaseMapMarker schoolMapMarker) {
        // Returns null when the watch has no school coordinate, without hiding or removing the
        // marker passed in, so the caller must deal with the old marker.
        BaseMapLatLng schoolMapLatLng = LocationFunctionHelper.getGuardSchoolLatLng(context, currentWatchId);
        if (null == schoolMapLatLng) {
            return null;
        }
        // The caller owns the result: a new marker is returned but not cached, so passing it back
        // on the next call moves it instead of adding another one.
        if (schoolMapMarker == null) {
            schoolMapMarker = mapManager.getOverlayClient()
                    .addMarker(new BaseMapMarkerOptions()
                            .setVisible(true)
                            .setIconRes(R.drawable.location_school_shadow)
                            .setClickable(false)
                            .setPosition(schoolMapLatLng));
            LogUtil.d(TAG, "showSchoolMapMarker： " + schoolMapMarker);
        }else {
            schoolMapMarker.setPosition(schoolMapLatLng);
        }
        return schoolMapMarker;
    }

    /**
     * <p>
     * 显示手表在家附近的提示，否则刷新家的位置marker
     * </p>
     *
     * @param currentDBLocation currentDBLocation
     * @param schoolMarker 学校安全区marker对象
     */
    public void showWatchPosition(DBLocation currentDBLocation, BaseMapMarker schoolMarker) {
        if (currentDBLocation == null) {
            return;
        }
        // When the caller passes no marker, the marker kept in watchPositionMarker is reused, so
        // repeated calls do not stack markers on the map.
        boolean ownMarker = null == schoolMarker;
        if (ownMarker) {
            schoolMarker = watchPositionMarker;
        }
        //判断手表是否 是表关联的wifi，显示“我在家附近”提示
        if (LocationFunctionHelper.isNeighbourHomeWithWifi(currentDBLocation, context, currentWatchId)) {
            showNearHomeMarker(currentDBLocation, schoolMarker);
        } else {
            BaseMapMarker homeMarker = refreshHomeMarker(schoolMarker);
            // A null result means there is no home coordinate. The field then keeps its previous
            // marker instead of being cleared.
            if (ownMarker && homeMarker != null) {
                watchPositionMarker = homeMarker;
            }
        }
    }

    /**
     * <p>
     * 刷新家的位置 marker，不自动显示刷新数据
     * </p>
     *
     * @param homeMarker 家的marker对象
     */
    public BaseMapMarker refreshHomeMarker(BaseMapMarker homeMarker) {
        // 更新家的位置
        BaseMapLatLng homeMapLatLng = LocationFunctionHelper.getGuardHomeLatLng(context, currentWatchId);
        LogUtil.d(TAG, "refresh homeMapLatLng: " + homeMapLatLng);
        // Without a home coordinate it returns null and leaves any marker passed in as it was.
        if (null == homeMapLatLng) {
            return null;
        }
        if (null == homeMarker) {
            homeMarker = mapManager.getOverlayClient()
                    .addMarker(new BaseMapMarkerOptions().setVisible(true)
                            .setPosition(homeMapLatLng)
                            .setIconRes(R.drawable.location_home_shadow)
                            .setClickable(false));
        } else {
            // An existing marker may be showing the near-home bubble from showNearHomeMarker, so
            // its icon is set back to the home drawable before it is moved.
            homeMarker.setIcon(R.drawable.location_home_shadow);
            homeMarker.setPosition(homeMapLatLng);
        }
        if (homeMarker != null) {
            // The anchor and visibility are set after both branches, so a reused hidden marker
            // becomes visible again.
            homeMarker.setAnchor(LocationFinalParams.OVERLAY_ANCHOR.MARKER_ANCHOR_X, LocationFinalParams.OVERLAY_ANCHOR.MARKER_ANCHOR_Y);
            homeMarker.setVisible(true);
        }
        return homeMarker;
    }

    /**
     * <p>
     * 显示手表：在家Marker
     * </p>
     *
     * @param currentDBLocation currentDBLocation
     * @param schoolMapMarker 学校安全区marker对象
     */
    private void showNearHomeMarker(DBLocation currentDBLocation, BaseMapMarker schoolMapMarker) {
        // The home coordinate is only used to place a new marker; an existing marker keeps its
        // position and only gets the new bubble view.
        BaseMapLatLng schoolMapLatLng = LocationFunctionHelper.getGuardHomeLatLng(context, currentWatchId);
        if (null == schoolMapLatLng || currentDBLocation == null) {
            return;
        }
        String language = SystemLanguageUtil.getFinalLanguage(BuildConfigApi.getApplicationContext());
        View headerView;
        // Both Chinese locales use one layout and every other language uses the foreign layout.
        if (("zh-CN").equals(language) || ("zh-HK").equals(language)) {
            headerView = layoutInflater.inflate(R.layout.layout_near_home, null);
        } else {
            headerView = layoutInflater.inflate(R.layout.layout_near_home_foreign, null);
        }
        // This field is set only when a marker is created here, whether or not the caller passed
        // one.
        if (null == schoolMapMarker) {
            schoolMapMarker = mapManager.getOverlayClient()
                    .addMarker(new BaseMapMarkerOptions()
                            .setVisible(true)
                            .setPosition(schoolMapLatLng)
                            .setIconView(headerView)
                            .setClickable(false));
            watchPositionMarker = schoolMapMarker;
        } else {
            schoolMapMarker.setIconView(headerView);
        }
        // A newly created marker is kept in watchPositionMarker and reused when the caller passes
        // null.
        schoolMapMarker.setAnchor(0.5f, 0.5f);
    }

    /**
     * <p>
     * 隐藏所有手表点位置及文字
     * </p>
     */
    public void hideAllWatchMarkers() {
        // This local list comes from the DB controller and hides the static field of the same
        // name; each watch's head and text markers are hidden but stay cached.
        List<DBLocation> locationList = dbDataController.getAllLocations();
        if (null == locationList) {
            return;
        }
        for (DBLocation watchLocation : locationList) {
            hideWatchMarkers(watchLocation);
        }
    }

    /**
     * <p>
     * 初始化所有其他手表点位置
     * </p>
     */
    public void initAllOtherWatchPosition() {
        // Creates or updates a head marker for each stored watch. In this loop only the head
        // marker is built; the cached text marker is just written back.
        if (mapManager == null) {
            return;
        }
        List<DBLocation> watchLocationList = dbDataController.getAllLocations();
        for (DBLocation watchLocation : watchLocationList) {
            if (null == watchLocation) {
                continue;
            }

            //位置坐标数据
            BaseMapLatLng latLng = LocationFunctionHelper.toLatLng(watchLocation);
            //当前遍历对象
            String watchId = watchLocation.getWatchId();

            //点位置对应获取的String状态数据
            String outDoorLocateTime = LocationTimeController.getOutDoorLocateTime(context, watchLocation.getCreateTime());
            //对应当前marker位置显示
            BaseMapMarker textMarker = watchMarkers.get(watchId + "text");

            // A watch with no flag yet is shown by default, and that default is stored below.
            Boolean visibility = watchVisibility.get(watchId);
            if (visibility == null) {
                visibility = true;
            }

            //默认的headView
            View headerView = viewController.createWatchView(context, outDoorLocateTime,
                    watchId, visibility);

            //当前对应marker对象
            BaseMapMarker headMarker = watchMarkers.get(watchId);
            // Records with no view or no coordinate are skipped before the cache writes, so their
            // earlier markers and flags stay unchanged.
            if (headerView == null|| latLng == null) {
                continue;
            }
            if (headMarker == null) {
                headMarker = mapManager.getOverlayClient().addMarker(new BaseMapMarkerOptions()
                        //位置头像marker对象
                        .setIconView(headerView)
                        //marker定位点
                        .setPosition(latLng)
                        //设置点位隐藏显示状态
                        .setVisible(visibility)
                        //点击事件图层
                        .setClickable(false));
                // Extras mark the marker as another watch's and carry its id, so the marker itself
                // says which watch it belongs to.
                Bundle b = new Bundle();
                //传递标识
                b.putInt("marker_bundle_data", LocationFinalParams.MARKER_TEXT_TYPE.IS_OTHER_WATCH);
                //对应点位数据对象Id,方便后期操作
                b.putString("watchId", watchId);
                headMarker.setExtraInfo(b);
            } else {
                // 更新marker数据
                headMarker.setPosition(latLng);
                // An existing marker gets the stored visibility, so a watch hidden with
                // toggleWatchVisibility stays hidden after a refresh.
                headMarker.setVisible(visibility);
                headMarker.setIconView(headerView);
            }
            LogUtil.d(TAG, " initAllOtherWatchPosition:" + watchId);
            //点位数据缓存用于后期操作
            watchVisibility.put(watchId, visibility);

            //缓存头像及文字框marker对象，便于操作
            watchMarkers.put(watchId + "text", textMarker);
            // The text entry is written back as it was read, which stores a null value when the
            // watch never had a text marker.
            watchMarkers.put(watchId, headMarker);
        }
    }

    /**
     * Replaces the list shared by all instances and saves it through the DB controller; the map is
     * not redrawn here.
     */
    public void updateLocationList(List<DBLocation> UpdateLocationlist) {
        locationList = UpdateLocationlist;
        dbDataController.saveLocations(context,UpdateLocationlist);
    }

    /**
     * <p>
     * 刷新非主手表头像数据，通过头像LAYOUT对象通过外部传入的对应参数对View进行重新数据设置。
     * </p>
     *
     * @param watchId 当前watchId
     */
    public void refreshWatchMarker(String watchId) {
        // Rebuilds the icon of one other watch from its current flag and fix time, without moving
        // the marker.
        if (null == watchId) {
            return;
        }

        //位置显示标志
        Boolean visibility = watchVisibility.get(watchId);
        // A watch with no flag counts as hidden here, and false is stored, unlike
        // initAllOtherWatchPosition, which defaults to shown.
        if (visibility == null) {
            visibility = false;
            watchVisibility.put(watchId, false);
        }

        //通过watchId找到绑定当前手表的marker对象
        BaseMapMarker marker = watchMarkers.get(watchId);
        // The flag is stored before this check, so even a watch with no marker gets a false entry.
        if (null == marker) {
            return;
        }

        //获取当前遍历的手表点对象数据
        DBLocation location = findLocationByWatchId(watchId);
        //获取当前点位置对应获取的String状态数据
        String outDoorTime = location != null ? LocationTimeController.getOutDoorLocateTime(context, location.getCreateTime()) : null;
        //构建更新点位view
        View view = viewController.createWatchView(context, outDoorTime, watchId, visibility);
        marker.setIconView(view);
    }

    /**
     * <p>
     * 通过watchId获取对应手表点位对象数据
     * </p>
     *
     * @param watchId 当前watchId标识
     * @return DBLocation对象
     */
    private DBLocation findLocationByWatchId(String watchId) {

        // Linear search over the DB controller's list; the first record with an equal id wins, and
        // null entries are skipped.
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        //获取所有手表点数据集
        List<DBLocation> locationList = dbDataController.getAllLocations();
        if (locationList == null) {
            return null;
        }
        for (DBLocation single : locationList) {
            if (single == null) {
                continue;
            }
            //当前数据对应watchId
            String locationWatchId = single.getWatchId();
            if (TextUtils.isEmpty(watchId) || !locationWatchId.equals(watchId)) {
                continue;
            }
            return single;
        }

        return null;
    }

    /**
     * <p>
     * 进入定位失败的反馈页面
     * </p>
     *
     * @param context context
     */
    public void openLocationFeedback(Context context) {
        // Opens the failure feedback web page through H5Api, which builds the page address with a
        // timestamp from a numeric id and two page addresses.
        H5Api.startCommonH5Activity(context, H5Api.getH5UrlWithTimeStamp(context, 68,
                "https://h5.example/watch/feedback_v4/fail_location.html",
                "https://h5.example/watch/grey/feedback_v4/fail_location.html"));
    }

    /**
     * <p>
     * 向服务器发送IM协议，获取手表当前最新位置
     * </p>
     *
     * @param currentDBLocation currentDBLocation
     * @param tag 手动刷新标志
     */
    public void sendLocationIm(DBLocation currentDBLocation, Object tag) {
        // Passes the tag on to the IM/HTTP controller unchanged; this class does nothing more with
        // it.
        imHttpController.handleServerLocation(currentDBLocation, tag);
    }

    /**
     * <p>
     * 处理收到的IM消息
     * </p>
     *
     * @param obj 需要处理的IM消息
     */
    public void handleImMessage(Object obj) {
        imHttpController.handleActiveMotionState(obj);
    }

    /**
     * Empty default; subclasses may fill the bottom layout from the record.
     */
    public void onLayoutLocation(LinearLayout ll_location_bottom, DBLocation locationData) {

    }

    /**
     * <p>
     * 是否处于显示状态
     * </p>
     *
     * @param watchId 需要判断的手表对象id
     * @return true:处于显示状态，false：未记录或处于隐藏状态
     */
    private boolean isWatchVisible(String watchId) {
        // False for both an absent entry and a stored false, so only an explicit true counts as
        // visible.
        if (watchVisibility == null) {
            return false;
        }
        Boolean visibility = watchVisibility.get(watchId);
        if (visibility == null) {
            return false;
        }
        return visibility;
    }

    /**
     * <p>
     * 设置主手表文字marker的显示。
     * </p>
     * @param currentDBLocation 定位位置数据对象，用于获取经纬度
     * @param textViewList 文字显示对象
     * @param markerDataType marker处理标志
     */
    private void showMainTextMarker(DBLocation currentDBLocation, ArrayList<View> textViewList, int markerDataType) {
        // Shared by every show path. An empty view list, a missing coordinate or a missing map
        // hides the marker, and when a coordinate is known it is also moved there.
        LogUtil.w("======>>>textViewList size is " + (textViewList != null ? textViewList.size() : -1));
        BaseMapLatLng latLng = LocationFunctionHelper.toLatLng(currentDBLocation);
        //隐藏之前的点
        if (null == textViewList || textViewList.isEmpty() || latLng == null || mapManager == null) {
            if (mainTextMarker != null) {
                if (latLng != null) {
                    mainTextMarker.setPosition(latLng);
                }
                mainTextMarker.setVisible(false);
            }
            return;
        }

        //文字状态显示
        if (mainTextMarker == null) {
            BaseMapMarkerOptions markerOptions = new BaseMapMarkerOptions()
                    //marker定位点
                    .setPosition(latLng)
                    .setAnchor(LocationFinalParams.OVERLAY_ANCHOR.MARKER_ANCHOR_X, LocationFinalParams.OVERLAY_ANCHOR.MARKER_ANCHOR_Y)
                    //事件无法穿透
                    .setClickable(false)
                    .setVisible(true);
            // Several views make a frame list and one view makes a static icon; the same rule
            // applies on update below.
            if (textViewList.size() > 1) {
                markerOptions.setIconList(textViewList);
            } else {
                markerOptions.setIconView(textViewList.get(0));
            }
            mainTextMarker = mapManager.getOverlayClient().addMarker(markerOptions);
        } else {
            if (textViewList.size() > 1) {
                mainTextMarker.setIconList(textViewList);

            } else {
                mainTextMarker.setIconView(textViewList.get(0));
            }
            mainTextMarker.setPosition(latLng);
            mainTextMarker.setVisible(mainIsShowBigHead);
        }
        // The extras are replaced on every successful call, so the stored type always matches the
        // last state drawn.
        if (mainTextMarker != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("marker_bundle_data", markerDataType);
            mainTextMarker.setExtraInfo(bundle);
        }
    }

    /**
     * <p>
     * 显示主手表头像点位置。
     * </p>
     *
     * @param currentDBLocation currentDBLocation
     * @param headViewList 点位置头像View列表
     * @param isShowRecommend 是否显示推荐点
     */
    private synchronized void showMainHeadMarker(DBLocation currentDBLocation, ArrayList<View> headViewList, boolean isShowRecommend) {
        // Synchronized on this instance, like removeAllMarkers and setMainMarkerToTop, so these
        // marker changes do not overlap across threads.
        LogUtil.w("======>>>headViewList size is " + (headViewList != null ? headViewList.size() : -1)
                + "  needShowPoint: " + isShowRecommend);
        //文字显示锚定标志
        float anchorY;
        // When a recommend marker is shown, the head is anchored slightly above its point (1.02
        // instead of 1.00 of its height). Otherwise the recommend marker is removed and dropped,
        // so it is built again the next time.
        if (isShowRecommend) {
            showRecommendMarker(currentDBLocation);
            anchorY = (float) 1.02;
        } else {
            //去除推荐地址点
            removeMarker(recommendMarker);
            recommendMarker = null;
            anchorY = (float) 1.00;
        }
        BaseMapLatLng latLng = LocationFunctionHelper.toLatLng(currentDBLocation);
        //隐藏之前的点
        if (null == headViewList || headViewList.isEmpty() || mapManager == null || latLng == null) {
            if (mainHeadMarker != null) {
                mainHeadMarker.setVisible(false);
            }
            return;
        }

        // marker头像状态显示
        if (mainHeadMarker == null) {
            BaseMapMarkerOptions markerOptions = new BaseMapMarkerOptions()
                    //marker定位点
                    .setPosition(latLng)
                    //事件无法穿透
                    .setClickable(false)
                    .setVisible(true)
                    .setAnchor(0.5f, anchorY);
            if (headViewList.size() > 1) {
                markerOptions.setIconList(headViewList);
            } else {
                markerOptions.setIconView(headViewList.get(0));
            }
            mainHeadMarker = mapManager.getOverlayClient().addMarker(markerOptions);
            // The main head marker is cached under the main watch id, replacing any recommend
            // marker stored there.
            watchMarkers.put(currentWatchId, mainHeadMarker);
            Bundle bundle = new Bundle();
            bundle.putInt("marker_bundle_data", LocationFinalParams.MARKER_TEXT_TYPE.IS_MAIN_WATCH);
            if (mainHeadMarker != null) {
                // Only on that map type is a 200 frame period set for animated icon lists; other
                // map types keep their default period.
                if (mapManager.isGaodeMap()) {
                    mainHeadMarker.setPeriod(200);
                }
                mainHeadMarker.setExtraInfo(bundle);
            } else {
                LogUtil.w(TAG, "marker is null.");
            }
        } else {
            // On update the anchor is set again because the recommend state may have changed since
            // the marker was created.
            if (headViewList.size() > 1) {
                mainHeadMarker.setIconList(headViewList);
            } else {
                mainHeadMarker.setIconView(headViewList.get(0));
            }
            mainHeadMarker.setAnchor(0.5f, anchorY);
            // 更新点位坐标位置
            mainHeadMarker.setPosition(latLng);
            // 更新显示状态
            mainHeadMarker.setVisible(true);
        }
    }

    /**
     * <p>
     * 隐藏其手表，防止与大头重复显示
     * </p>
     *
     * @param watchFunction 需要隐藏的手表定位数据
     */
    protected void hideWatchMarkers(DBLocation watchFunction) {
        // Hides but keeps both of the watch's markers, so showWatchMarkers can bring them back.
        if (watchFunction == null) {
            return;
        }
        //当前需要隐藏手表对应的watchId
        String watchId = watchFunction.getWatchId();
        LogUtil.d(TAG, "======>>> MapMarker控制 隐藏：" + watchId);
        //marker标注
        BaseMapMarker headMapMarker = watchMarkers.get(watchId);
        //文字marker标注
        BaseMapMarker textMapMarker = watchMarkers.get(watchId + "text");
        if (headMapMarker != null) {
            headMapMarker.setVisible(false);
        }
        if (textMapMarker != null) {
            textMapMarker.setVisible(false);
        }
    }

    /**
     * <p>
     * 显示好友手表位置
     * </p>
     *
     * @param watchFunction 需要显示的手表定位数据
     */
    protected void showWatchMarkers(DBLocation watchFunction) {
        if (watchFunction == null) {
            return;
        }
        //当前需要显示手表对应的watchId
        String watchId = watchFunction.getWatchId();
        LogUtil.d(TAG, "======>>> MapMarker控制 显示：" + watchId);
        //marker标注
        BaseMapMarker headMapMarker = watchMarkers.get(watchId);
        //文字marker标注
        BaseMapMarker textMapMarker = watchMarkers.get(watchId + "text");
        //好友点位及文字显示标志
        Boolean visibility = isWatchVisible(watchId);
        if (textMapMarker != null) {
            textMapMarker.setVisible(visibility);
        } else {
            LogUtil.d(TAG, "======>>> MapMarker控制: textMapMarker is null ");
        }
        if (headMapMarker != null) {
            headMapMarker.setVisible(true);
        } else {
            LogUtil.d(TAG, "======>>> MapMarker控制: headMapMarker is null ");
        }
    }

    /**
     * <p>
     * 将主手表点所有头像设置至顶部
     * </p>
     *
     */
    public synchronized void setMainMarkerToTop() {
        // Both main markers are raised when present; a missing one is only logged.
        if (mainTextMarker != null) {
            mainTextMarker.setToTop();
        } else {
            LogUtil.w(TAG, "注意！将主手表的头像及文本置顶出现异常！原因是mainTextMarker为空！");
        }
        if (mainHeadMarker != null) {
            mainHeadMarker.setToTop();
        } else {
            LogUtil.w(TAG, "注意！将主手表的头像及文本置顶出现异常！原因是mainHeadMarker为空！");
        }
    }

    /**
     * 将好友手表点所有头像设置至顶部
     * @param watchId 设置至顶部的watchId
     */
    public void bringWatchMarkersToTop(String watchId) {
        // An empty id does nothing; otherwise the text marker is raised first, then the head
        // marker.
        if (TextUtils.isEmpty(watchId)) {
            return;
        }
        //通过watchId找到当前marker标注点
        BaseMapMarker textMapMarker = watchMarkers.get(watchId + "text");
        BaseMapMarker headMapMarker = watchMarkers.get(watchId);
        //防止空指针
        if (textMapMarker != null) {
            textMapMarker.setToTop();
        }
        if (headMapMarker != null) {
            headMapMarker.setToTop();
        }
    }

    /**
     * <p>
     * 显示超出屏幕范围手表位置 防止与大头重复显示
     * </p>
     *
     * @param layoutContainer container
     * @param watchFunction 超出范围的手表定位数据
     * @param l 监听事件
     */
    protected void showOutOfRangeWatch(RelativeLayout layoutContainer, DBLocation watchFunction,
                                       View.OnClickListener l) {
        // Draws an edge indicator for a watch whose projected point lies off the visible map area.
        // It picks a sector, places the view at that edge, rotates it to point at the watch, and
        // adds it to the container.
        if (null == mapManager || null == layoutContainer || null == watchFunction) {
            return;
        }
        BaseMapLatLng latLng = LocationFunctionHelper.toLatLng(watchFunction);
        if (latLng == null) {
            return;
        }
        String watchId = watchFunction.getWatchId();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The record is stored as the view tag, so the click listener gets the record from the
        // clicked view.
        View openComLayout = viewController.createOutOfRangeView(context, watchId);
        openComLayout.setTag(watchFunction);
        openComLayout.setOnClickListener(l);
        openComLayout.measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int width = openComLayout.getMeasuredWidth();
        int height = openComLayout.getMeasuredHeight();
        // Screen coordinates come from the current map projection; without one, nothing is added.
        BaseMapProjection projection = mapManager.getOverlayClient().getMapProjection();
        if (projection == null) {
            LogUtil.d(TAG, "showOutOfRangeWatch: mapProjection is null");
            return;
        }
        Point point = projection.toScreenPoint(latLng);
        int position = getOutOfRangePosition(point);
        int ohHeight = LocationMapStateRecorder.OUT_LAYOUT_HEIGHT;
        LogUtil.d(TAG, "calculateWatchPosition: " + point + " ohHeight: " + ohHeight + " position: " + position);
        int x = 0;
        int y = 0;
        float angle = 0;
        // Side indicators are inset by 6 dp from the left edge, and the right side adds the same
        // margin.
        int displayMargin = SizeConvertUtil.dpTopx(context, 6.0f);
        // The rotation turns the indicator toward the watch, with 0 for bottom, 90 for left, 180
        // for top and -90 for right, and corners halfway between.
        switch (position) {
            // A point inside the area, or on a sector border, adds no view.
            case POSITION_NONE:
                //在屏幕范围内，不显示
                return;
            case POSITION_TOP_LEFT:
                //左上
                x = 0;
                y = 0;
                angle = 135;
                break;
            case TOP:
                //上
                x = point.x > 0 && point.x < width ? 0 : point.x > screenWidth - width
                        && point.x < screenWidth ? screenWidth - width : point.x - width / 2;
                y = 0;
                angle = 180;
                break;
            case POSITION_TOP_RIGHT:
                //右上
                x = screenWidth - width;
                y = 0;
                angle = -135;
                break;
            case RIGHT:
                //右
                x = displayMargin + screenWidth - height;
                y = point.y > 0 && point.y < width ? 0 : point.y > ohHeight - width
                        && point.y < ohHeight ? ohHeight - width : point.y - width / 2;
                angle = -90;
                break;
            case POSITION_BOTTOM_RIGHT:
                //右下
                x = screenWidth - width;
                y = ohHeight - height;
                angle = -45;
                break;
            case BOTTOM:
                //下
                x =  point.x > 0 && point.x < width ? 0 : point.x > screenWidth - width
                        && point.x < screenWidth ? screenWidth - width : point.x - width / 2;
                y = ohHeight - height;
                angle = 0;
                break;
            case POSITION_BOTTOM_LEFT:
                //左下
                x = 0;
                y = ohHeight - height;
                angle = 45;
                break;

            case LEFT:
                //左
                x = displayMargin;
                y = point.y > 0 && point.y < width ? 0 : point.y > ohHeight - height
                        && point.y < ohHeight ? ohHeight - width : point.y - height / 2;
                angle = 90;
                break;
            default:
                LogUtil.d("<<-- UnKnow position -->>");
                break;
        }
        // The view is added with a new margin each call; this method never removes views added
        // earlier.
        openComLayout.setRotation(angle);
        params.setMargins(x, y, 0, 0);
        layoutContainer.addView(openComLayout, params);
    }

    /**
     * Sorts a projected point into a sector using the screen width, the hidden top band and the
     * out-of-range layout height. With screenWidth 1080, hideHeight 100 and ohHeight 1500: (-20,
     * 50) is top-left, (500, 2000) is bottom, (500, 800) returns 0.
     */
    private int getOutOfRangePosition(Point point) {
        int ohHeight = LocationMapStateRecorder.OUT_LAYOUT_HEIGHT;
        int hideHeight = LocationMapStateRecorder.sHideHeight;
        if (point == null) {
            return 0;
        }
        double x = point.x;
        double y = point.y;
        // Comparisons are strict, so points lying exactly on an edge, such as x == 0 or x ==
        // screenWidth, match no sector and return 0.
        if (x < 0 && y < hideHeight) {
            return POSITION_TOP_LEFT;
        } else if (x > 0 && x < screenWidth && y < hideHeight) {
            return TOP;
        } else if (x > screenWidth && y < hideHeight) {
            return POSITION_TOP_RIGHT;
        } else if (x > screenWidth && y > 0 && y < ohHeight + hideHeight) {
            return RIGHT;
        } else if (x > screenWidth && y > ohHeight + hideHeight) {
            return POSITION_BOTTOM_RIGHT;
        } else if (x > 0 && x < screenWidth && y > ohHeight + hideHeight) {
            return BOTTOM;
        } else if (x < 0 && y > ohHeight + hideHeight) {
            return POSITION_BOTTOM_LEFT;
        } else if (x < 0 && y > 0 && y < ohHeight + hideHeight) {
            return LEFT;
        }
        return 0;
    }


    /**
     * <p>
     * 按手表类型，播放对应的位置变化动画
     * </p>
     *
     * @param controller 定位动画ANIM实例化对象
     * @param currentDBLocation currentDBLocation
     */
    public void playLocationAnimation(LocationAnimationController controller, DBLocation currentDBLocation) {
        // The animation controller gets the map manager and record; a null controller is logged
        // and skipped.
        if (controller == null) {
            LogUtil.w(TAG, "locationAnimationController is null.");
            return;
        }
        controller.start(mapManager, currentDBLocation);
    }

    /**
     * <p>
     * 隐藏主手表文字状态
     * </p>
     *
     */
    public void hideMainTextMarker() {
        // Hides the text marker without removing it, so the next show call reuses it.
        if (null == mainTextMarker) {
            return;
        }
        mainTextMarker.setVisible(false);
    }

    /**
     * <p>
     * 记录执行命令最新更新时间
     * </p>
     *
     * @param mainTime 定位命令执行后时间
     * @param batteryTime 电量命令执行后时间
     * @param simTime sim卡信息命令执行后时间
     */
    public void saveCMDEndTime(String mainTime, String batteryTime, String simTime) {
        // Saving is left entirely to the file controller; the three times are passed unchanged.
        fileController.saveCMDEndTime(mainTime, batteryTime, simTime);
    }

    //本地文件缓存模块
    public void saveData(String jsonString, String fileName) {
        // Despite its general name, this calls the file controller's regeocode save method with
        // the JSON and file name.
        fileController.saveRegeoCodeEndTime(jsonString, fileName);
    }

    /**
     * <p>
     * 跳转至某个动画状态
     * </p>
     *
     * @param stateValue 当前需要跳转的状态值
     */
    public void startMotionStateActivity(Integer stateValue) {
        // The application context is kept in this class, so NEW_TASK is required to start an
        // activity from it.
        Intent intent = new Intent(context, LocationMotionStateActivity.class);
        intent.putExtra("stateValue", stateValue);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * <p>
     * 清除listener
     * </p>
     *
     * @param listener 要清除的listener
     */
    private void clearListener(LocationFunListener.ClearAllDataListener listener) {
        if (null == listener) {
            return;
        }
        listener.clear();
    }

    /**
     * <p>
     * 清除map集合
     * </p>
     *
     * @param map 要清除的map
     */
    private void clearMap(HashMap<?, ?> map) {
        if (null == map) {
            return;
        }
        map.clear();
    }

    /**
     * <p>
     * 清除所有当前操作的视图及缓存数据对象
     * </p>
     */
    public void clearAll() {
        // The order matters: markers are removed while the caches still hold them, the caches are
        // emptied next, and last the DB and view controllers clear their own data.
        removeAllMarkers();
        clearMaps();
        clearControllers();
    }

    /**
     * Only the DB and view controllers are cleared; the text, file and IM/HTTP controllers keep
     * their state.
     */
    private void clearControllers() {
        clearListener(dbDataController);
        clearListener(viewController);
    }

    /**
     * <p>
     * 清除所有缓存的点位信息
     * </p>
     */
    private synchronized void removeAllMarkers() {
        // Each main marker is removed from the map and then dropped, so the next show call creates
        // a new one.
        removeMarker(mainHeadMarker);
        removeMarker(mainTextMarker);
        removeMarker(recommendMarker);
        removeMarker(watchPositionMarker);
        //清除后置空，便于回收
        watchPositionMarker = null;
        mainHeadMarker = null;
        mainTextMarker = null;
        recommendMarker = null;
        if(watchMarkers!=null){
            // Also removes every cached other-watch marker, plus the main head and recommend
            // markers stored under the main id. The map itself is emptied later by clearMaps.
            for (BaseMapMarker watchMapMarker : watchMarkers.values()) {
                if (watchMapMarker != null) {
                    watchMapMarker.remove();
                }
            }
        }
    }

    /**
     * Clears both caches. Callers run removeAllMarkers first, since only the cache knows the
     * other-watch markers.
     */
    private void clearMaps() {
        clearMap(watchVisibility);
        clearMap(watchMarkers);
    }

    /**
     * <p>
     * 清除多个marker对象
     * </p>
     *
     * @param markers 需要清除的marker对象
     */
    public void removeMarkers(BaseMapMarker... markers) {
        // A null array is ignored, and null entries are skipped by removeMarker.
        if (null == markers) {
            return;
        }
        for (BaseMapMarker marker : markers) {
            removeMarker(marker);
        }
    }

    /**
     * <p>
     * 清除单个marker对象
     * </p>
     *
     * @param marker 需要清除的marker对象
     */
    private void removeMarker(BaseMapMarker marker) {
        if (null == marker) {
            return;
        }
        marker.remove();
    }

    /**
     * <p>
     * 清除多个圆圈对象
     * </p>
     *
     * @param circles 圆圈对象
     */
    public void removeCircles(BaseMapCircle... circles) {
        // Same null rules as removeMarkers, applied to circles.
        if (null == circles) {
            return;
        }
        for (BaseMapCircle circle : circles) {
            removeCircle(circle);
        }
    }

    /**
     * <p>
     * 不显示圆圈
     * </p>
     *
     * @param circle 圆圈对象
     */
    private void removeCircle(BaseMapCircle circle) {
        if (null == circle) {
            return;
        }
        circle.remove();
    }

    /**
     * <p>
     * 清空所有监听
     * </p>
     *
     * @param listeners 要清空的监听列表
     */
    public void clearListeners(LocationFunListener.ClearAllDataListener... listeners) {
        // A null array or null entries are skipped; each remaining listener is asked to clear its
        // data.
        if (null == listeners) {
            return;
        }
        for (LocationFunListener.ClearAllDataListener listener : listeners) {
            if (null == listener) {
                continue;
            }
            clearListener(listener);
        }
    }

    /**
     * <p>
     * 刷新自己头像运动状态
     * </p>
     *
     * @param currentDBLocation currentDBLocation
     */
    public void refreshMotionState(DBLocation currentDBLocation) {
        // A present record redraws the main markers with motion state 0, which
        // showMergeMotionState still replaces with 10 when the fix time is not "just". A null
        // record only hides the text marker.
        if (currentDBLocation != null) {
            showMergeMotionState(currentDBLocation, 0);
        } else {
            hideMainTextMarker();
        }
    }

    /**
     * <p>
     * 进入“编辑常用地址”界面
     * </p>
     *
     * @param recommendAddressJson 推荐地址数据，json字符
     * @param currentDBLocation currentDBLocation
     * @param fromType 来源类型
     * @param addressType 地址类型
     * @param typeChange 是否自定义标志
     * @param fromCommonAddress 是否来自常用地址标志
     */
    public void startCommonAddressEdit(String recommendAddressJson, DBLocation currentDBLocation, int fromType, int addressType, boolean typeChange, boolean fromCommonAddress) {
        // An empty JSON string or a missing record is logged and ignored.
        if (TextUtils.isEmpty(recommendAddressJson) || currentDBLocation == null) {
            LogUtil.w("data or currentDBLocation is null");
            return;
        }

        Intent intent = new Intent(context, CommonAddressEditActivity.class);
        AreaCircle areaCircle = new AreaCircle();
        // The area circle gets latitude as x and longitude as y. The radius is cut to whole units,
        // so 152.7 is stored as 152.0.
        AreaCircleAgent.configureRealX(areaCircle, currentDBLocation.obtainLatitude());
        AreaCircleAgent.configureRealY(areaCircle, currentDBLocation.obtainLongitude());
        if (currentDBLocation.obtainRadius() != null) {
            AreaCircleAgent.configureRealR(areaCircle, (double) currentDBLocation.obtainRadius().intValue());
        }
        String zone = JSONUtil.toJSON(areaCircle);
        RecommendAddressBean recommendAddressBean = JSONUtil.fromJSON(recommendAddressJson, RecommendAddressBean.class);
        if (null == recommendAddressBean) {
            LogUtil.d("recommendAddressBean is null " + recommendAddressJson);
            return;
        } else {
            String nameOfJson = recommendAddressBean.getPoi();
            // A place name longer than eight characters is replaced by a string resource before it
            // goes into the intent.
            if (!TextUtils.isEmpty(nameOfJson) && nameOfJson.length() > 8) {
                // 名称不得超过八个字
                recommendAddressBean.setPoi(context.getString(R.string.training_course));
                LogUtil.d(TAG, "poi name is too long: " + nameOfJson);
            }
        }
        // The recommended Wi-Fi name and MAC are passed to the editor as a JSON string.
        SchoolGuardWifi wifi = new SchoolGuardWifi();
        wifi.setName(recommendAddressBean.getWifiName());
        wifi.setMac(recommendAddressBean.getMac());
        String json = JSONUtil.toJSON(wifi);

        intent.putExtra("recommend_address_data", true);
        intent.putExtra("FromType", fromType);
        intent.putExtra("AddressName", recommendAddressBean.getPoi());
        intent.putExtra("AddressInfo", currentDBLocation.getLocationAddressData());
        intent.putExtra("addressType", addressType);
        intent.putExtra("UserDefined", typeChange);
        intent.putExtra("isFromCommonAddress", fromCommonAddress);
        intent.putExtra("zone", zone);
        intent.putExtra("wifiInfo", json);
        // Fixed address-type code sent to the editor in every call; it does not depend on the
        // arguments.
        intent.putExtra("CommonAddressType", 98);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /*-----------以下方法需子类来实现-------*/
    /**
     * <p>
     * 定位状态有更改（需子类重写）
     * </p>
     *
     * @param isCircleShow isCircleShow
     * @param currentDBLocation currentDBLocation
     */
    public abstract void onLocationStateChanged(boolean isCircleShow, DBLocation currentDBLocation);

    /**
     * <p>
     * 位置有发生变化（需子类重写）
     * </p>
     * @param currentDBLocation currentDBLocation
     */
    public void onLocationChanged(DBLocation currentDBLocation) {
    }

    /**
     * Empty hook run at the start of each show method; subclasses can react to the record being
     * drawn.
     */
    public void onLocationShown(Context context, DBLocation dbLocation) {

    }

    /**
     * <p>
     * 显示位置有更改（需子类重写）
     * </p>
     *
     * @param rl_location_oh 需要操作的相对布局
     * @param currentDBLocation currentDBLocation
     * @param l l
     */
    public void onOutOfRangeLocation(RelativeLayout rl_location_oh, DBLocation currentDBLocation, View.OnClickListener l) {

    }

    /**
     * <p>
     * 按主手表位置显示其他手表的点位（室外控制器重写，逐个区分合并与单独显示）
     * </p>
     *
     * @param mainDBLocation 主手表定位数据
     */
    public void showOtherWatchMarkers(DBLocation mainDBLocation) {
        // The default shows the given record as a single other-watch marker; subclasses may split
        // merged and single watches.
        showOtherWatchSingleMarker(mainDBLocation);
    }

    /**
     * <p>
     * 单独显示一只其他手表的点位
     * </p>
     *
     * @param watchLocation 需要显示的手表定位数据
     */
    public void showOtherWatchSingleMarker(DBLocation watchLocation) {
        // Shows that watch's cached markers; it does not create any.
        showWatchMarkers(watchLocation);
    }

    /**
     * <p>
     * 与主手表合并显示的手表，不再单独显示它的点位
     * </p>
     *
     * @param watchLocation 被合并的手表定位数据
     */
    public void showMergedSingleMarker(DBLocation watchLocation) {
        // A watch merged into the main head has its own markers hidden, so it is not drawn twice.
        hideWatchMarkers(watchLocation);
    }

    /**
     * <p>
     * 清除定位后重置：清除点位后按保存的数据重新绘制其他手表
     * </p>
     *
     * @param context context
     * @param clearedDBLocation 清除后的主手表定位数据
     */
    public void onClearLocation(Context context, DBLocation clearedDBLocation) {
        // Clears all markers and caches, then redraws the other watches from the shared saved
        // list.
        refreshDbData(context, clearedDBLocation);
    }

    /**
     * <p>
     * 刷新主手表点位
     * </p>
     *
     * @param context context
     * @param location 主手表定位数据
     */
    public void onLocationRefresh(Context context, DBLocation location) {
        // The default refresh redraws only the main watch through refreshMotionState.
        refreshMotionState(location);
    }


}

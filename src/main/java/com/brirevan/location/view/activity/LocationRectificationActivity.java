/*
 * Lets the user drag the map under a fixed center icon to correct the watch's last stored
 * position, then submit the corrected point. onCreate sets up the views, loads the stored fix and
 * the current watch, and builds the map. Once the map has loaded, it marks the fix and moves the
 * camera there. Each finished camera move stores the map center as the candidate point,
 * reverse-geocodes it and bounces the icon; the geocode callback fills in the address and enables
 * confirmation only if the center differs from the fix. Confirming sends the candidate if the fix
 * is still recent enough; otherwise a dialog explains why it can't be sent.
 */
package com.brirevan.location.view.activity;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.map.MapUtil;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.LocationFinalParams;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.location.R;
import com.brirevan.location.service.LocationService;
import com.brirevan.location.service.impl.LocationServiceImpl;
import com.brirevan.location.view.controller.LocationBehaviorController;
import com.brirevan.location.view.controller.LocationDBDataController;
import com.brirevan.location.view.controller.LocationViewController;
import com.brirevan.location.view.helper.LocationFunctionHelper;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapUISettings;
import com.brirevan.map.basemap.overlay.BaseMapMarkerOptions;
import com.brirevan.map.basemap.overlay.BaseOverlayClient;
import com.brirevan.map.basemap.overlay.BaseOverlayInterface;
import com.brirevan.map.basemap.search.BaseReCodeOption;
import com.brirevan.map.basemap.search.BaseReCodeResult;
import com.brirevan.map.basemap.search.BaseSearchInterface;
import com.brirevan.map.basemap.status.BaseMapCamera;
import com.brirevan.map.basemap.status.BaseMapCameraUpdate;
import com.brirevan.map.basemap.status.BaseMapCameraUpdateFactory;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 位置校准界面
 */
public class LocationRectificationActivity extends BaseActivity implements View.OnClickListener, BaseOverlayInterface.OnMapLoadedListener, BaseOverlayInterface.OnMapStatusChangeListener, BaseSearchInterface.OnReGeocodeSearchListener {

    private static final String TAG = LocationRectificationActivity.class.getSimpleName();

    /**
     * Radius passed with each reverse-geocode request for the map center.
     */
    private static final int SEARCH_RADIUS = 1000;
    /**
     * Initial camera zoom used by moveToLocation until onMapStatusChange records the user's own
     * zoom.
     */
    public static final float DEFAULT_ZOOM_LEVEL = 19;
    private static final int ZOOM_CHANGE_DURATION_MILLIS = 200;
    /**
     * Delay before the address text is updated after a reverse-geocode result arrives.
     */
    private static final int ANIM_DELAY_MILLIS = 50;

    private RelativeLayout mapContainer;

    private TextView tipText;
    private TextView confirmButton;
    private ImageView centerIcon;
    private RelativeLayout tipLayout;
    private GlobalMapManager mapManager;
    private NetStaView mOnlineStaDisplayer;
    // 设备在线状态管理类
    private OnlineStaController onlineStaController;
    /**
     * Hides the recognition tip while the app's network is not normal and shows it again
     * otherwise, then realigns the center icon because the tip's visibility may change the layout.
     */
    private OnlineStaController.OnlineStatusChangeListener onlineStatusChangeListener = new OnlineStaController.OnlineStatusChangeListener() {
        @Override
        public void onlineStatusChanged(AppStatus appStatus, WatchStatus watchStatus) {
            if (!appStatus.isNetNormal()) {
                setTipVisible(false);
            } else {
                setTipVisible(true);
            }
            if (centerIcon == null) {
                return;
            }

            // Posted so the container bounds and icon size are read after the visibility change
            // has been laid out.
            centerIcon.post(new Runnable() {
                @Override
                public void run() {
                    // 中心图标底部对准地图区域中心
                    setViewMargins(centerIcon,
                            mapContainer.getLeft() + (mapContainer.getWidth() / 2) - (centerIcon.getMeasuredWidth() / 2),
                            mapContainer.getTop() + (mapContainer.getHeight() / 2) - (centerIcon.getMeasuredHeight()));
                }
            });
        }
    };
    private TextView addressText;
    private Handler handler;

    private LocationService locationService;
    /**
     * Coordinates of the stored fix; stays null when the fix has no latitude or longitude, so no
     * center marker is added and isLocationChanged always reports no change.
     */
    private BaseMapLatLng localLatLng;
    /**
     * Last camera target that was reverse-geocoded; it starts at (0, 0) so that the first real
     * camera target always differs and triggers a lookup.
     */
    private BaseMapLatLng lastLatLng;
    HashMap<String, BaseMapLatLng> latLngCache;
    /**
     * Zoom used when returning to the fix, refreshed from the map whenever pendingMapMove lets
     * onMapStatusChange capture it.
     */
    private float zoomLevel;
    /**
     * Zoom seen at the previous finished camera move; checkZoomLimit uses it to toast only when a
     * limit is first reached.
     */
    private float lastZoomLevel ;
    private LocationViewController viewController;
    private DBLocation localLocation;
    private WatchAccount watchAccount;
    // 修正时的经纬度
    private double correctedLatitude;
    private double correctedLongitude;
    // 为true时，下一次地图状态变化会记录当前缩放级别
    private boolean pendingMapMove;

    private BaseOverlayClient overlayClient;
    /**
     * Text from the latest reverse geocode, or the failure string; shared by addressUpdater,
     * sendRectification and the unchanged-target check in onMapStatusChangeFinish.
     */
    private String address;
    /**
     * Runs on handler after each geocode result to show the current address; onDestroy removes it
     * if it is still pending.
     */
    private Runnable addressUpdater = new Runnable() {
        @Override
        public void run() {
            addressText.setText(address);
            addressText.setTextSize(15);
        }
    };


    /**
     * The order matters: initView finds the views, initData loads the fix, the watch account and
     * the view controller, initWidget needs the account and controller, and initMap needs the
     * container and the fix.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_rectification);
        initView();
        initData();
        initWidget();
        initMap(savedInstanceState);
    }

    private void initView() {
        mapContainer = (RelativeLayout) findViewById(R.id.map_view_location_rectification);
        addressText = (TextView) findViewById(R.id.location_rectification_address);
        centerIcon = (ImageView) findViewById(R.id.img_location_rectification);
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.tbv_location_rectification_top);
        tipText = (TextView) findViewById(R.id.tip_location_rectification_tv);
        confirmButton = (TextView) findViewById(R.id.location_rectification_btn);
        mOnlineStaDisplayer = (NetStaView) findViewById(R.id.osv_watch_app_state);
        tipLayout = (RelativeLayout) findViewById(R.id.tip_location_rectification);

        findViewById(R.id.tv_titleBarView_left).setOnClickListener(this);
        findViewById(R.id.move_to_first_position_iv).setOnClickListener(this);
        findViewById(R.id.ll_rectification_zoom_in).setOnClickListener(this);
        findViewById(R.id.ll_rectification_zoom_out).setOnClickListener(this);
        findViewById(R.id.location_rectification_btn).setOnClickListener(this);

        String titleBarViewTitle = getString(R.string.location_rectification_title);
        titleBarView.setTitleBarViewTitle(titleBarViewTitle);
    }

    private void initWidget() {
        // Fills the tip template with the current watch's name.
        String rectificationTip = String.format(getString(R.string.location_rectification_recognition_tip), watchAccount.getName());
        tipText.setText(rectificationTip);

        // Renders the watch icon view into a bitmap so the center icon shows the same picture as
        // the map markers.
        View iconView = viewController.createIconView(this,R.id.current_watch_id);
        Bitmap drawingCache = createViewBitmap(iconView);
        centerIcon.setImageBitmap(drawingCache);
        // Posted so the icon is positioned after the first layout, when the measured sizes and the
        // container bounds are known. With a 1080x1600 container at (0,100) and a 60x80 icon, the
        // margins are (510,820), which puts the icon's bottom at y=900, the container's center.
        centerIcon.post(new Runnable() {
            @Override
            public void run() {
                // 中心图标底部对准地图区域中心
                setViewMargins(centerIcon,
                        mapContainer.getLeft() + (mapContainer.getWidth() / 2) - (centerIcon.getMeasuredWidth() / 2),
                        mapContainer.getTop() + (mapContainer.getHeight() / 2) - (centerIcon.getMeasuredHeight()));
            }
        });
        // Confirmation stays off until a geocode result shows the center has moved away from the
        // fix.
        setConfirmEnabled(false);
        setTipVisible(true);
        bindOnlineStatus();
    }

    private void setTipVisible(boolean isVisible) {
        tipLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void bindOnlineStatus() {

        // Registers both the status displayer and the listener; onDestroy removes both from the
        // same controller instance.
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(mOnlineStaDisplayer);
        onlineStaController.addOnlineStatusChangeListener(onlineStatusChangeListener);
    }

    /**
     * 将View绘制为Bitmap
     */
    private static Bitmap createViewBitmap(View v) {
        // Measuring with UNSPECIFIED lets the detached view take its natural size, and laying it
        // out at the origin with that size gives the drawing cache real bounds to render.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    @Override
    protected void onResume() {
        LogUtil.d(TAG, "LocationRectificationActivity onResume");
        super.onResume();
        // Forwards the activity lifecycle to the map view; overlayClient is created in initMap.
        if (overlayClient != null) {
            overlayClient.onResume();
        }
        // 显示在线状态
        onlineStaController.showOnlineStatus();
    }

    @Override
    protected void onPause() {
        LogUtil.d(TAG, "LocationRectificationActivity onPause");
        super.onPause();
        if (overlayClient != null) {
            overlayClient.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.d(TAG, "LocationRectificationActivity onDestroy");
        // Drops any pending addressUpdater so it cannot touch the views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        if (mapManager != null) {
            mapManager.destory();
        }
        super.onDestroy();
        onlineStaController.removeOnlineStatusDisplayer(mOnlineStaDisplayer);
        onlineStaController.removeOnlineStatusChangeListener(onlineStatusChangeListener);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        zoomLevel = DEFAULT_ZOOM_LEVEL;
        lastLatLng = new BaseMapLatLng(0, 0);
        latLngCache = new HashMap<String, BaseMapLatLng>();
        // Loads the stored fix; its create time is kept because sendRectification sends it with
        // the corrected coordinates.
        locationService = LocationServiceImpl.getLocationService(getApplicationContext());
        localLocation = locationService.getLocalLocation();
        createTime = localLocation.getCreateTime();
        // Created on the thread that runs onCreate, so the posted address updates run on the UI
        // thread.
        handler = new Handler();
        viewController = new LocationViewController(this);
        watchAccount = AccountInfoApi.getCurrentWatch(this);

        loadLocationLatLng();
    }

    private void loadLocationLatLng() {
        Double localLatitude = localLocation.obtainLatitude();
        Double localLongitude = localLocation.obtainLongitude();
        // Without both coordinates localLatLng stays null and the map has no fix to mark or
        // compare against.
        if (localLatitude == null || localLongitude == null) {
            return;
        }
        localLatLng = new BaseMapLatLng(localLatitude, localLongitude);
    }

    private void addCenterMarker() {
        if (overlayClient == null || localLatLng == null) {
            return;
        }
        // The marker is anchored at its center, so the fix sits in the middle of the marker view,
        // while the floating center icon is aligned by its bottom edge.
        View markerView = LayoutInflater.from(this).inflate(R.layout.layout_correct_location_center, null);
        BaseMapMarkerOptions markerOptions = new BaseMapMarkerOptions()
                .setAnchor(0.5f, 0.5f).setPosition(localLatLng)
                .setIconView(markerView);
        overlayClient.addMarker(markerOptions);
    }

    /**
     * 初始化地图数据
     *
     * @param savedInstanceState
     */
    private void initMap(Bundle savedInstanceState) {
        // Lets the first camera change after the map opens record the current zoom into zoomLevel.
        pendingMapMove = true;
        String rawAddress = localLocation.getLocationAddressData();
        // Initial address text falls back from the stored address, to the POI text, to a message
        // saying the detailed address couldn't be found.
        if (!TextUtils.isEmpty(localLocation.getLocationAddressData())) {
            addressText.setText(rawAddress);
        } else if (!TextUtils.isEmpty(localLocation.getLocationPoiData())) {
            addressText.setText(localLocation.getLocationPoiData());
        } else {
            addressText.setText(getString(R.string.locate_success_but_detail_address_failed));
        }
        mapManager = new GlobalMapManager(this);
        overlayClient = mapManager.getOverlayClient();
        overlayClient.setCustomMapStylePath(mapManager.getDefaultStylePath());
        // The saved state is handed to the map client before init so the map view can be created
        // with it.
        overlayClient.setCreateBundle(savedInstanceState);
        overlayClient.setOnMapLoadedListener(this);
        overlayClient.init(this, mapContainer);
        // The reverse-geocode listener must be registered before the first camera move, which is
        // what starts a lookup.
        mapManager.getSearchClient().setOnReGeocodeSearchListener(this);
    }

    /**
     * 点击事件：返回、回到定位点、放大、缩小、确认修正
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        int clickId = view.getId();
        if (clickId == R.id.iv_titleBarView_left || clickId == R.id.tv_titleBarView_left) {
            finish();
        } else if (clickId == R.id.move_to_first_position_iv) {
            moveToLocation();
        } else if (clickId == R.id.ll_rectification_zoom_in) {
            if (overlayClient != null) {
                overlayClient.animateMapStatus(BaseMapCameraUpdateFactory.zoomIn(), ZOOM_CHANGE_DURATION_MILLIS);
            }
        } else if (clickId == R.id.ll_rectification_zoom_out) {
            if (overlayClient != null) {
                overlayClient.animateMapStatus(BaseMapCameraUpdateFactory.zoomOut(), ZOOM_CHANGE_DURATION_MILLIS);
            }
        } else if (clickId == R.id.location_rectification_btn) {
            // Clicks within 500 ms of the previous one are ignored, so a correction isn't
            // submitted twice.
            if (LocationFunctionHelper.isFastDoubleClick(500)) {
                LogUtil.d(TAG, "onClick: invalid double Click");
            } else {
                rectifyLocation();
            }
        }  else {
            LogUtil.d(TAG, "onClick: not catch id");
        }
    }

    /**
     * 修正定位按钮
     */
    private void rectifyLocation() {
        // 定位时间距今不超过5分钟才可修正
        boolean hasLocate = isLocationFresh();
        // Records the attempt with 0 when the fix is recent enough and 1 when it is too old.
        LocationBehaviorController.countStateEvent(getApplicationContext(), "PositionRectification_Now", hasLocate ? 0 : 1);
        if (hasLocate) {
            sendRectification();
        } else {
            int userConfirm =  R.string.sweet_tip;
            int userConfirmContext =  R.string.location_rectification_dialog_overtime_content;
            int confirmText =  R.string.location_main_i_know;
            // false keeps the activity open after the user dismisses the too-old dialog.
            showConfirmDialog(userConfirm,userConfirmContext,confirmText,false);
        }
    }

    /**
     * 提交位置修正，成功后弹框提示，确认后结束界面
     */
    private void sendRectification() {
        // Sends the watch id, the fix's create time, the last map center and its geocoded address;
        // the result is observed on the main thread because the callbacks show a dialog or a
        // toast.
        locationService.sendLocateCorrect(
                watchAccount.getWatchId(), createTime, correctedLatitude, correctedLongitude, address)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<Object>(){
            @Override
            public void
            onNext(Object o) {
                int userConfirm =  R.string.sweet_tip;
                int userConfirmContext =  R.string.location_rectification_dialog_success_content;
                int confirmText =  R.string.location_main_i_know;
                // true makes the success dialog close the activity once acknowledged.
                showConfirmDialog(userConfirm,userConfirmContext,confirmText,true);
                super.onNext(o);
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                Resources resources = getResources();
                String content = resources.getString(R.string.location_rectification_failed);
                // On failure only a toast is shown and the activity stays open, so the user can
                // try again.
                ToastUtil.toastNormal(content, Toast.LENGTH_SHORT);
            }

        });



    }

    /**
     * 修正定位的确认提示框
     *
     * @param titleRid
     * @param contentRid
     * @param okRid
     * @param isFinish true 确认后关闭界面
     */
    public void showConfirmDialog (
            int titleRid, int contentRid, int okRid,
            final boolean isFinish) {
        // Resolves the three resource ids into the strings for a single-button dialog.
        Resources resources = getResources();
        String title = resources.getString(titleRid);
        String content = resources.getString(contentRid);
        String ok = resources.getString(okRid);
        SingleBtnConfirmBean confirmBean = new SingleBtnConfirmBean(title, content, ok);
        confirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                // 如果位置修正成功，修正界面关闭
                DialogUtil.dismissDialog(dialog);
                // Only the success path passes true, so only a confirmed correction ends the
                // activity.
                if(isFinish){
                    finish();
                }

            }

        });
        final Dialog mDialog = DialogUtil.makeSingleBtnConfirmDialog(
                this,
                confirmBean, false);
        DialogUtil.showDialog(mDialog);
    }

    /**
     * 判断定位时间是否离当前时间不超过5分钟
     */
    private boolean isLocationFresh() {
        // A missing fix counts as not fresh, so the too-old dialog is shown instead of sending.
        if (localLocation != null) {
            Long fixLocationCreateTime = localLocation.getCreateTime();
            Long currentTime = SystemDateUtil.getCurrentDate().getTime();
            LogUtil.v(TAG, "createTime" + fixLocationCreateTime + ",currentTime" + currentTime + "currentTime-createTime" + (currentTime - fixLocationCreateTime));
            // Fresh means the time between the fix's creation and the current time is below the
            // configured correction window.
            if (currentTime - fixLocationCreateTime < LocationFinalParams.LOCATION_DURATION.LOCATION_RRCTIFICATION_DURTION) {
                return true;
            }
        }
        return false;
    }

    /**
     * 主动点击移动到定位地点
     */
    private void moveToLocation() {
        if (overlayClient == null) {
            return;
        }
        // Uses zoomLevel, so returning to the fix keeps the zoom the user last settled on rather
        // than forcing the default.
        BaseMapCameraUpdate cameraUpdate = BaseMapCameraUpdateFactory.forLatLngZoom(localLatLng, zoomLevel);
        if (cameraUpdate == null) {
            return;
        }
        overlayClient.animateMapStatus(cameraUpdate, 300);
        // The camera is heading back to the fix, so there is nothing to correct until a new
        // geocode says otherwise.
        setConfirmEnabled(false);
    }


    /**
     * 中心图标落回原位
     */
    private void animateIconReturn() {
        // Starts from the current offset, so a return that begins mid-jump doesn't snap.
        float topMargin = centerIcon.getTranslationY();
        ObjectAnimator fallDown = ObjectAnimator.ofFloat(centerIcon, "translationY", topMargin, 0);
        fallDown.setDuration(200);
        fallDown.start();
        fallDown.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 中心图标底部对准地图区域中心
                setViewMargins(centerIcon,
                        mapContainer.getLeft() + (mapContainer.getWidth() / 2) - (centerIcon.getMeasuredWidth() / 2),
                        mapContainer.getTop() + (mapContainer.getHeight() / 2) - (centerIcon.getMeasuredHeight()));
            }
        });
        // Re-arms zoom capture so the next camera change records the zoom after this move.
        pendingMapMove = true;
    }

    /**
     * 中心图标上跳，结束后落回
     */
    private void animateIconJump() {
        float topMargin = centerIcon.getTranslationY();
        // Lifts the icon 20 px over 150 ms, then animateIconReturn drops it back over 200 ms.
        ObjectAnimator flyUp = ObjectAnimator.ofFloat(centerIcon, "translationY", topMargin, -20);
        flyUp.setDuration(150);
        flyUp.start();
        flyUp.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animateIconReturn();
            }
        });
    }

    /**
     * 测量View得到宽度
     */
    public static int getViewWidth(View view) {
        // UNSPECIFIED specs measure the view at its natural size regardless of any parent.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    /**
     * 测量View得高度
     */
    public static int getViewHeight(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * 通过RelativeLayout参数设置View的左、上边距
     */
    public static void setViewMargins(View v, int l, int t) {
        // Only width and height are copied from the old params; left and top are set, right and
        // bottom become 0, and no RelativeLayout rules carry over, so position comes from the
        // margins alone.
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(v.getLayoutParams());
        marginLayoutParams.setMargins(l,t,0,0);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(marginLayoutParams);
        v.setLayoutParams(layoutParam);

    }

    @Override
    public void onBackPressed() {
        // Back goes through exit, which only finishes the activity.
        exit();
    }

    /**
     * 退出界面
     */
    private void exit() {
        finish();
    }


    /**
     * 检查缩放的区间值
     */
    private void checkZoomLimit() {
        if (overlayClient == null) {
            return;
        }
        float currentZoomLevel = overlayClient.getMapUISettings().getMapZoomLevel();
        float maxZoom = overlayClient.getMapUISettings().getMaxZoomLevel();
        float minZoom = overlayClient.getMapUISettings().getMinZoomLevel();
        // Toasts only when a limit is first reached: with a max of 21, moving from 20 to 21 toasts
        // once, and a later move that stays at 21 does not, because lastZoomLevel is then 21.
        if (currentZoomLevel >= maxZoom && lastZoomLevel < maxZoom) {
            ToastUtil.toastNormal(R.string.location_map_zoom_max, Toast.LENGTH_SHORT);
        }
        if (currentZoomLevel <= minZoom && lastZoomLevel > minZoom) {
            ToastUtil.toastNormal(R.string.location_map_zoom_min, Toast.LENGTH_SHORT);
        }
        lastZoomLevel = currentZoomLevel;
    }

    /**
     * 显示Toast消息
     */
    private void toastMessage(String message) {
        ToastUtil.toastNormal(message, Toast.LENGTH_SHORT);
    }

    /**
     * 和本地定位位置对比，是否有变化
     */
    private boolean isLocationChanged(BaseMapLatLng newLonLat) {
        // A null point or an unknown fix counts as unchanged, which keeps confirmation disabled.
        if (newLonLat == null) {
            return false;
        }
        double latitude = newLonLat.getLatitude();
        double longitude = newLonLat.getLongitude();
        if (localLatLng != null) {
            double localLatitude = localLatLng.getLatitude();
            double localLongitude = localLatLng.getLongitude();
            // A difference in either coordinate, as judged by
            // LocationFunctionHelper.isSameCoordinate, counts as a change.
            if (!LocationFunctionHelper.isSameCoordinate(localLatitude, latitude) ||
                    !LocationFunctionHelper.isSameCoordinate(localLongitude, longitude)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置确认按钮是否可用
     */
    private void setConfirmEnabled(boolean isEnabled) {
        // Null-checked because this can be called before initView has found the button.
        if (confirmButton != null) {
            confirmButton.setEnabled(isEnabled);
        }
    }

    /**
     * 地图加载完后回调
     */
    @Override
    public void onMapLoaded() {
        if (overlayClient != null) {
            BaseMapUISettings mapUISettings = overlayClient.getMapUISettings();
            // Turns off the map's own location dot, compass and zoom controls; the activity
            // provides its own zoom buttons and center icon.
            overlayClient.setMyLocationEnabled(false);
            mapUISettings.setCompassEnabled(false);
            mapUISettings.setZoomControlsEnabled(false);
            // The status listener is only attached after the map has loaded, so camera callbacks
            // start with the move to the fix just below.
            overlayClient.setOnMapStatusChangeListener(this);
            overlayClient.setMapCustomEnable(true);
            addCenterMarker();
            // The camera move ends in onMapStatusChangeFinish, which starts the first reverse
            // geocode for the fix.
            moveToLocation();
        }
    }

    /**
     * 经纬度转化地址回调
     *
     * @param reCodeResult
     */
    @Override
    public void onReGeocodeSearched(BaseReCodeResult reCodeResult) {
        LogUtil.i(TAG, "onReGeocodeSearched --> reCodeResult : " + reCodeResult);
        Resources resources = getResources();
        // Cleared first so a failed or null result leads to the failure text rather than a stale
        // address.
        address = "";
        if (reCodeResult!= null && reCodeResult.isSuccess()) {
            address = MapUtil.getAddressString(reCodeResult, watchAccount.getWatchId());
        }
        if (!TextUtils.isEmpty(address)) {
            // reCodeResult is dereferenced only here, where a non-empty address means it was
            // non-null and successful. Confirmation is enabled only if the geocoded point differs
            // from the fix.
            setConfirmEnabled(isLocationChanged(reCodeResult.location));
        } else {
            // The failure string also tells onMapStatusChangeFinish to look up the same target
            // again.
            address = resources.getString(R.string.location_rectification_recognition_failed);
            setConfirmEnabled(false);
        }
        handler.postDelayed(addressUpdater, ANIM_DELAY_MILLIS);
    }

    /**
     * 地图状态改变监听
     *
     * @param cameraPosition
     */
    @Override
    public void onMapStatusChange(BaseMapCamera cameraPosition) {
        // Any camera movement disables confirmation until the next geocode result decides again.
        setConfirmEnabled(false);
        if (!pendingMapMove) {
            return;
        }
        // pendingMapMove is armed by initMap and by animateIconReturn, so the zoom is captured
        // once per finished geocode cycle.
        pendingMapMove = false;
        setConfirmEnabled(false);

        if (overlayClient != null) {
            zoomLevel = overlayClient.getMapUISettings().getMapZoomLevel();
        }
    }

    /**
     * 地图移动结束：按中心点重新解析地址，并让中心图标跳动
     *
     * @param cameraPosition
     */
    @Override
    public void onMapStatusChangeFinish(BaseMapCamera cameraPosition) {

        if (cameraPosition == null) {
            return;
        }
        // Runs before the duplicate check so the zoom-limit toasts also appear for zoom-only
        // moves.
        checkZoomLimit();
        BaseMapLatLng latLng = cameraPosition.target;
        if (lastLatLng != null && latLng != null) {
            double lastLatitude = lastLatLng.getLatitude();
            double lastLongitude = lastLatLng.getLongitude();
            double newLatitude = latLng.getLatitude();
            double newLongitude = latLng.getLongitude();
            // Exact equality with the last looked-up target skips a new lookup and just re-checks
            // confirmation, unless the last lookup failed, in which case it falls through and
            // retries.
            if (lastLatitude == newLatitude && lastLongitude == newLongitude && !getString(R.string.location_rectification_recognition_failed).equals(address)) {
                setConfirmEnabled(isLocationChanged(latLng));
                return;
            }
        }
        lastLatLng = latLng;
        if (lastLatLng == null) {
            return;
        }
        // Keeps the new center as the point that sendRectification will submit.
        correctedLatitude = lastLatLng.getLatitude();
        correctedLongitude = lastLatLng.getLongitude();

        Resources resources = getResources();
        String localAddressStr = resources.getString(R.string.location_rectification_recognition);
        // Shows the recognizing text until addressUpdater replaces it with the result.
        addressText.setText(localAddressStr);
        addressText.setTextSize(15);

        BaseReCodeOption reCodeOption = new BaseReCodeOption().setLocation(lastLatLng).setRadius(Float.valueOf(SEARCH_RADIUS));
        mapManager.getSearchClient().reGeoCode(this, reCodeOption);
        // The icon bounce ends in animateIconReturn, which re-arms pendingMapMove for the next
        // move.
        animateIconJump();
    }

    @Override
    protected void releaseDialogs() {

    }
}

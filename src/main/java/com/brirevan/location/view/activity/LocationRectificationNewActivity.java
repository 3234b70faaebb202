/*
 * Lets the user drag the map so that a centered watch icon marks a corrected position for the
 * watch's last stored location, and then submits that point. On create it reads the current watch
 * and the stored location, and it builds the map through GlobalMapManager. Once the map loads, it
 * marks the original point and animates the camera there. Each finished camera move stores the
 * camera target as the correction and starts a reverse-geocode search. The search callback fills
 * the shared address and decides whether the confirm button is enabled.
 */
package com.brirevan.location.view.activity;

import android.app.Dialog;
import android.content.Intent;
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
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 位置纠偏New
 */
public class LocationRectificationNewActivity extends BaseActivity implements View.OnClickListener,
        BaseOverlayInterface.OnMapLoadedListener, BaseOverlayInterface.OnMapStatusChangeListener, BaseSearchInterface.OnReGeocodeSearchListener{

    private static final String TAG = "LocationRectificationActivity";
    //默认缩放级别
    public static final float DEFAULT_ZOOM = 19f;
    /**
     * Response code that, when found on a failed submission, selects the over-limit toast instead
     * of the generic failure toast in sendRectification.
     */
    private static final String OVER_LIMIT_CODE = "000320";

    /**
     * Set in initData from the application context. It supplies the stored location and sends the
     * correction.
     */
    private LocationService locationService;

    private ImageView centerIcon;
    private TextView addressText, confirmButton, tipText;
    private RelativeLayout tipLayout, mapContainer;
    /**
     * Created in initData and used only to delay the address text update. onDestroy clears all of
     * its callbacks, so onDestroy depends on initData having run.
     */
    private Handler handler;
    private String watchId;
    /**
     * Written only by onReGeocodeSearched. It is reset to empty, then either filled from a
     * successful result or replaced by the recognition-failed text. It is sent with the correction
     * and is compared in onMapStatusChangeFinish to decide whether to search again at an unchanged
     * spot.
     */
    private String address;
    private WatchAccount watchAccount;
    private DBLocation localLocation;
    /**
     * Copied from the stored location in initData and sent with the correction, so the server can
     * tell which location record is being corrected.
     */
    private Long createTime;
    private NetStaView netStaView;
    private OnlineStaController onlineStaController;

    /**
     * Camera target of the last finished move that started a search. It stays 0 until such a move
     * happens.
     */
    private double correctedLatitude;
    private double correctedLongitude;
    /**
     * Radius passed, as a float, to every reverse-geocode request.
     */
    private final int searchRadius = 1000;
    /**
     * Zoom seen by the previous checkZoomLimit call. It lets the boundary toasts fire only on the
     * move that reaches a limit, not on every later move that stays there.
     */
    private float lastZoomLevel  = 0;
    /**
     * Zoom used by moveToLocation. It starts at DEFAULT_ZOOM and is resampled at the start of a
     * camera change while pendingMapMove is set.
     */
    private float currentZoom;//当前缩放等级
    /**
     * Set true in initMap and in animateIconReturn; the first onMapStatusChange clears it. This
     * way the zoom is read once per move rather than on every change event.
     */
    private boolean pendingMapMove; //下次地图状态变化时是否记录缩放等级

    private Dialog dialog;
    /**
     * Starts at (0,0), so the first finished camera move normally differs from it and triggers a
     * search.
     */
    private BaseMapLatLng lastCameraLatLng;
    /**
     * Remains null when the stored location lacks latitude or longitude. In that case no marker is
     * added and isLocationChanged returns false, which keeps confirm disabled.
     */
    private BaseMapLatLng locationLatLng;

    HashMap<String, BaseMapLatLng> latLngCache;

    private LocationViewController viewController;
    private GlobalMapManager mapManager;
    private BaseOverlayClient overlayClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initWidget uses watchAccount and viewController set by initData, and
        // initMap needs both the views and localLocation.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_rectification_new);
        initView();
        initData();
        initWidget();
        initMap(savedInstanceState);
    }

    @Override
    protected void releaseDialogs() {

    }

    /**
     * Looks up the views kept in fields and routes the clicks handled in onClick to this activity,
     * including the title bar's right text.
     */
    private void initView() {
        mapContainer = (RelativeLayout) findViewById(R.id.map_view_location_rectification);
        addressText = (TextView) findViewById(R.id.location_rectification_address);
        centerIcon = (ImageView) findViewById(R.id.img_location_rectification);

        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.tbv_location_rectification_top);
        tipText = (TextView) findViewById(R.id.tip_location_rectification_tv);
        confirmButton = (TextView) findViewById(R.id.location_rectification_btn);
        netStaView = (NetStaView) findViewById(R.id.osv_watch_app_state);
        tipLayout = (RelativeLayout) findViewById(R.id.tip_location_rectification);

        findViewById(R.id.tv_titleBarView_left).setOnClickListener(this);
        findViewById(R.id.move_to_first_position_iv).setOnClickListener(this);
        findViewById(R.id.ll_rectification_zoom_in).setOnClickListener(this);
        findViewById(R.id.ll_rectification_zoom_out).setOnClickListener(this);
        findViewById(R.id.location_rectification_btn).setOnClickListener(this);
        titleBarView.setTitleBarViewTitle(getString(R.string.location_rectification_title));
        titleBarView.setRightTextViewText(getString(R.string.location_rectify_record));
        titleBarView.setRightOnClickListener(this);
    }

    private void initWidget() {
        // The watch name is read from watchAccount, which loadWatch must already have set.
        String tipStr = String.format(getString(R.string.rectifiy_auto_tip), watchAccount.getName());
        tipText.setText(tipStr);

        // The watch-name view is rendered off screen into a bitmap because the center ImageView
        // only shows an image.
        Bitmap iconBitmap = createViewBitmap(viewController.getWatchNameIconView(this, R.id.current_watch_id));
        centerIcon.setImageBitmap(iconBitmap);
        // Posting defers the margin math until the views are laid out and measured. Example:
        // container left 0, width 1080, icon width 100 gives left margin 490; top 0, height 1600,
        // icon height 120 gives top margin 680. The icon's bottom edge therefore sits on the
        // container's center.
        centerIcon.post(new Runnable() {
            @Override
            public void run() {
                // 根据屏幕中心设置Icon显示位置
                setViewMargins(centerIcon, mapContainer.getLeft() + mapContainer.getWidth() / 2 -
                        centerIcon.getMeasuredWidth() / 2, mapContainer.getTop() +
                        mapContainer.getHeight() / 2 - centerIcon.getMeasuredHeight());
            }
        });

        // Icon初始化位置
        setConfirmEnabled(false);
        // The tip starts visible; the online status listener later hides it whenever the app
        // network is not normal.
        setTipVisible(true);
        // The displayer and listener registered here are removed again in onDestroy.
        bindOnlineStatus();
    }

    private void setTipVisible(boolean isVisible) {
        tipLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void bindOnlineStatus() {
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(netStaView);
        onlineStaController.addOnlineStatusChangeListener(onlineStatusChangeListener);
    }

    /**
     * Measures with UNSPECIFIED specs so the view takes its natural size, lays it out at the
     * origin, and returns the view's drawing cache as the bitmap.
     */
    private static Bitmap createViewBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    @Override
    protected void onResume() {
        LogUtil.d(TAG, "LocationRectificationActivity onResume");
        super.onResume();
        // The map client only exists after initMap, hence the null check before forwarding
        // lifecycle calls.
        if (overlayClient != null) {
            overlayClient.onResume();
        }
        // onlineStaController is set in initWidget during onCreate, so it is present here.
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
        // Drops any pending addressUpdater post before the map and the activity are torn down.
        handler.removeCallbacksAndMessages(null);
        if (mapManager != null) {
            mapManager.destory();
        }
        super.onDestroy();
        // Detaches the displayer and listener added in bindOnlineStatus.
        onlineStaController.removeOnlineStatusDisplayer(netStaView);
        onlineStaController.removeOnlineStatusChangeListener(onlineStatusChangeListener);
    }

    private void initData() {
        currentZoom = DEFAULT_ZOOM;
        // Sentinel camera position that no real first move is expected to match exactly.
        lastCameraLatLng = new BaseMapLatLng(0, 0);
        latLngCache = new HashMap<>();

        locationService = LocationServiceImpl.getLocationService(getApplicationContext());
        localLocation = locationService.getLocalLocation();
        // The stored location is dereferenced directly, so initData relies on the service
        // returning one.
        createTime = localLocation.getCreateTime();

        handler = new Handler();

        viewController = new LocationViewController(this);
        loadWatch();
        loadLocationLatLng();
    }

    private void loadLocationLatLng() {
        // Coordinates come back boxed; if either is null, locationLatLng is left null.
        Double latitude = localLocation.obtainLatitude();
        Double longitude = localLocation.obtainLongitude();
        if (latitude == null || longitude == null) {
            return;
        }
        locationLatLng = new BaseMapLatLng(latitude, longitude);
    }

    private void loadWatch() {
        watchAccount = AccountInfoApi.getCurrentWatch(this);
        watchId = watchAccount.getWatchId();
    }


    private void initMap(Bundle savedInstanceState) {
        // Armed so that the camera change caused by the initial moveToLocation samples the zoom.
        pendingMapMove = true;
        // Address text falls back from the stored address, to the POI text, to a generic
        // located-but-no-address message.
        if (!TextUtils.isEmpty(localLocation.getLocationAddressData())) {
            addressText.setText(localLocation.getLocationAddressData());
        } else if (!TextUtils.isEmpty(localLocation.getLocationPoiData())) {
            addressText.setText(localLocation.getLocationPoiData());
        } else {
            addressText.setText(getString(R.string.locate_success_but_detail_address_failed));
        }

        // 1.获取全局管理类实例
        mapManager = new GlobalMapManager(this);
        // 2.获取地图SDK实例
        overlayClient = mapManager.getOverlayClient();
        // 3.加载自定义地图样式
        overlayClient.setCustomMapStylePath(mapManager.getDefaultStylePath());
        // 4.配置地图默认属性
        overlayClient.setCreateBundle(savedInstanceState);
        // 5.设置地图加载完成监听
        overlayClient.setOnMapLoadedListener(this);
        // 6.初始化地图
        overlayClient.init(this, mapContainer);

        // 7.获取搜索功能实例并设置搜索结果回调
        mapManager.getSearchClient().setOnReGeocodeSearchListener(this);
    }

    /**
     * 在原始定位位置添加Marker
     */
    private void addCenterMarker() {
        // Nothing is drawn without a map or an original point.
        if (overlayClient == null || locationLatLng == null) {
            return;
        }
        // Anchor (0.5, 0.5) centers this marker on the original point, while the floating center
        // icon has its bottom edge on the camera target.
        View iconView = LayoutInflater.from(this).inflate(R.layout.layout_correct_location_center, null);
        BaseMapMarkerOptions markerOptions = new BaseMapMarkerOptions()
                .setAnchor(0.5f, 0.5f)
                .setPosition(locationLatLng)
                .setIconView(iconView);
        overlayClient.addMarker(markerOptions);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.tv_titleBarView_left) {
            finish();
        } else if (id == R.id.move_to_first_position_iv) {
            moveToLocation();
        } else if (id == R.id.ll_rectification_zoom_in) { // 放大地图
            if (overlayClient != null) {
                BaseMapCameraUpdate cameraUpdate = BaseMapCameraUpdateFactory.zoomIn();
                // Each zoom animation fires map status callbacks, which disable confirm until the
                // next search result decides it.
                overlayClient.animateMapStatus(cameraUpdate, 200);
            }
        } else if (id == R.id.ll_rectification_zoom_out) { // 缩小地图
            if (overlayClient != null) {
                BaseMapCameraUpdate cameraUpdate = BaseMapCameraUpdateFactory.zoomOut();
                overlayClient.animateMapStatus(cameraUpdate, 200);
            }
        } else if (id == R.id.location_rectification_btn) { // 纠正按钮
            // A second click within 500 ms is logged and ignored, so a fast double tap cannot open
            // two dialogs.
            if (LocationFunctionHelper.isFastDoubleClick(500)) {
                LogUtil.d(TAG, "onClick: invalid double Click");
            } else {
                rectifyLocation();
            }
        } else if (id == R.id.tv_titleBarView_right) { // 纠正记录
            // The record screen receives the watch id under the "watchId" key.
            Intent intent = new Intent(this, RectifyRecordActivity.class);
            intent.putExtra("watchId", watchId);
            startActivity(intent);

        } else {
            LogUtil.d(TAG, "onClick: not catch id");
        }
    }

    private void rectifyLocation() {
        // The freshness result is counted as event value 0 when fresh and 1 when stale, before any
        // dialog is shown.
        boolean isInTime = isLocationFresh();
        LocationBehaviorController.countStateEvent(getApplicationContext(), "PositionRectification_Now", isInTime ? 0 : 1);

        boolean isInner = LocationFunctionHelper.isDBLocationInDoor(localLocation);
        // The GPS check is evaluated only for locations that are not indoor.
        boolean isOnlyGps = !isInner && LocationFunctionHelper.isLocateWayGps(localLocation);
        // Indoor and GPS-only locations are refused with an information dialog. Otherwise a fresh
        // location gets the confirm dialog and a stale one gets the over-time dialog.
        if (isInner || isOnlyGps) {
            showSingleDialog(R.string.sweet_tip, R.string.not_allow_rectify, R.string.location_main_i_know);
            LogUtil.d(TAG, "locationRectification: InnerDoor location or gps not be allowed rectify");
        } else {
            if (isInTime) {
                showRectifyConfirmDialog(getString(R.string.sweet_tip), getString(R.string.rectify_is_right_locatino));
            } else {
                LogUtil.d(TAG, "dealClickSendBtn: show out of 5 minute");
                showSingleDialog(R.string.sweet_tip, R.string.location_rectification_dialog_overtime_content, R.string.location_main_i_know);
            }
        }
    }

    private void showRectifyConfirmDialog(String tip, String content) {
        String cancelBtn = getString(R.string.rectify_adjust);
        String confirmBtn = getString(R.string.rectify_confirm);
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(tip, content, cancelBtn, confirmBtn);
        // The left button only dismisses, so the user can keep dragging; the right button
        // dismisses and then submits.
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
                sendRectification();
            }
        });
        dialog = DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(dialog);
    }


    /**
     * Sends the coordinates and address from the last finished move and search. Callbacks are
     * observed on the main thread because they show toasts and finish the activity.
     */
    private void sendRectification() {
        locationService.sendLocateCorrect(watchAccount.getWatchId(), createTime, correctedLatitude, correctedLongitude, address)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        LogUtil.d(TAG, "onNext: sendMessageToService successfully");
                        // On success the activity closes before the base subscriber handles the
                        // value.
                        exit();
                        super.onNext(o);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(TAG, "onNext: sendMessageToService failed", e);
                        // A failure carrying a response picks the toast by its code. Without a
                        // response, the generic failure text is shown.
                        if (e != null && e.getFailedHttpResponse() != null) {
                            String code = e.getFailedHttpResponse().getCode();
                            if (OVER_LIMIT_CODE.equals(code)) {
                                ToastUtil.toastNormal(R.string.rectify_over_limit, Toast.LENGTH_SHORT);
                            } else {
                                ToastUtil.toastNormal(R.string.location_rectification_failed, Toast.LENGTH_SHORT);
                            }
                        } else {
                            String failed = getResources().getString(R.string.location_rectification_failed);
                            ToastUtil.toastNormal(failed, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * Takes string resource ids for the title, message and single button. The button only
     * dismisses the dialog.
     */
    public void showSingleDialog(int title, int content, int button) {
        Resources resources = getResources();
        String titleDisplay = resources.getString(title);
        String contentDisplay = resources.getString(content);
        String buttonDisplay = resources.getString(button);
        SingleBtnConfirmBean bean = new SingleBtnConfirmBean(titleDisplay, contentDisplay, buttonDisplay);
        bean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        Dialog singleDialog = DialogUtil.makeSingleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(singleDialog);
    }


    private boolean isLocationFresh() {
        // Five minutes equals 300000 ms.
        final int fiveMinuteMS = 5 * 60 * 1000;
        boolean isInTime = false;

        if (localLocation != null) {
            Long createTime = localLocation.getCreateTime();
            Long currentTime = SystemDateUtil.getCurrentDate().getTime();

            LogUtil.v(TAG, "createTime" + createTime + ",currentTime" + currentTime + "currentTime-createTime" + (currentTime - createTime));
            // The comparison is strict. Example: created at 1000000 and now 1250000 gives a
            // difference of 250000, so the location is fresh. At 1300000 the difference is exactly
            // 300000, so it is not fresh. A null stored location is never fresh.
            if ((currentTime - createTime) < fiveMinuteMS) {
                isInTime = true;
            }
        }
        return isInTime;
    }

    /**
     * Animates back to the original point at the last sampled zoom over 300 ms and disables
     * confirm. If the factory returns no update, nothing happens.
     */
    private void moveToLocation() {
        if (overlayClient != null) {
            BaseMapCameraUpdate cameraUpdate = BaseMapCameraUpdateFactory.forLatLngZoom(locationLatLng, currentZoom);
            if (cameraUpdate == null) {
                return;
            }
            overlayClient.animateMapStatus(cameraUpdate, 300);
            setConfirmEnabled(false);
        }
    }

    private void animateIconReturn() {
        // Animates from the current offset, so a return that starts mid-jump still ends at 0.
        float currentY = centerIcon.getTranslationY();

        // png图标的向下位移动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(centerIcon, "translationY", currentY, 0f);
        animator.setDuration(200);
        animator.start();

        // Once the icon is back at offset 0, the centering margins are reapplied from the
        // container's current bounds.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 根据屏幕中心设置Icon显示位置
                setViewMargins(centerIcon, mapContainer.getLeft() + mapContainer.getWidth() / 2 -
                        centerIcon.getMeasuredWidth() / 2, mapContainer.getTop() +
                        mapContainer.getHeight() / 2 - centerIcon.getMeasuredHeight());
            }
        });

        // Re-armed when the return starts, not when it ends, so the next camera change resamples
        // the zoom.
        pendingMapMove = true;
    }

    private void animateIconJump() {
        float currentY = centerIcon.getTranslationY();

        // png图标的向上位移动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(centerIcon, "translationY", currentY, -20f);
        animator.setDuration(150);
        animator.start();

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animateIconReturn();
            }
        });
    }

    /**
     * Positions a view by top and left margins inside a RelativeLayout parent, keeping the width
     * and height from its current params.
     */
    public static void setViewMargins(View view, int leftMargin, int topMargin) {
        ViewGroup.MarginLayoutParams vl = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        vl.setMargins(leftMargin, topMargin, 0, 0);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(vl);
        view.setLayoutParams(lp);
    }

    @Override
    public void onBackPressed() {
        // Back simply finishes the activity, the same path taken after a successful submission.
        exit();
    }

    private void exit() {
        finish();
    }

    /**
     * 判断地图缩放边界，并提醒
     */
    private void checkZoomLimit() {
        if (overlayClient == null) {
            return;
        }
        // This local zoom shadows the field, so the zoom used by moveToLocation is not changed
        // here.
        float currentZoom = overlayClient.getMapUISettings().getMapZoomLevel();
        float maxZoomLevel = overlayClient.getMapUISettings().getMaxZoomLevel();
        float minZoomLevel = overlayClient.getMapUISettings().getMinZoomLevel();

        // Example: with max 21, a move from 20 to 21 shows the max toast once; a later move that
        // stays at 21 sees a last zoom of 21 and stays silent.
        if(currentZoom >= maxZoomLevel && lastZoomLevel < maxZoomLevel) {
            ToastUtil.toastNormal(R.string.location_map_zoom_max, Toast.LENGTH_SHORT);
        }
        if (currentZoom <= minZoomLevel && lastZoomLevel > minZoomLevel) {
            ToastUtil.toastNormal(R.string.location_map_zoom_min, Toast.LENGTH_SHORT);
        }
        lastZoomLevel = currentZoom;
    }

    /**
     * 判断移动后位置是否和原始位置不同
     * @param cameraLatLng 移动后位置
     * @return 与原始位置不同为true，否则（或无原始位置）为false
     */
    private boolean isLocationChanged(BaseMapLatLng cameraLatLng) {
        // Returns true when either axis differs from the original point according to
        // isSameCoordinate. It returns false for a null target or when there is no original point.
        if(cameraLatLng == null) {
            return false;
        }
        double cameraLat = cameraLatLng.getLatitude();
        double cameraLng = cameraLatLng.getLongitude();
        if(locationLatLng != null) {
            double locLat = locationLatLng.getLatitude();
            double locLng = locationLatLng.getLongitude();
            return !LocationFunctionHelper.isSameCoordinate(locLat, cameraLat)
                    || !LocationFunctionHelper.isSameCoordinate(locLng, cameraLng);
        }
        return false;
    }

    /**
     * Confirm is enabled only after a successful address lookup at a position away from the
     * original point.
     */
    private void setConfirmEnabled(boolean isEnable) {
        if (confirmButton != null) {
            confirmButton.setEnabled(isEnable);
        }
    }

    /**
     * 地图加载完成的回调
     */
    @Override
    public void onMapLoaded() {
        // Camera listeners are registered only here, so no search runs before the map has loaded.
        // The first search comes from the camera move started by moveToLocation below.
        if (overlayClient != null) {
            // 1.隐藏控件
            BaseMapUISettings settings = overlayClient.getMapUISettings();
            overlayClient.setMyLocationEnabled(false);
            settings.setCompassEnabled(false);
            settings.setZoomControlsEnabled(false);
            // 2.设置地图监听
            overlayClient.setOnMapStatusChangeListener(this);

            // 3.设置底图自定义
            overlayClient.setMapCustomEnable(true);

            // 4.添加Marker
            addCenterMarker();

            // 5.移动到目标位置
            moveToLocation();
        }
    }

    /**
     * 地图状态发生改变的回调
     */
    @Override
    public void onMapStatusChange(BaseMapCamera cameraPosition) {
        // Any camera change disables confirm until a finished move and a search result decide
        // again.
        setConfirmEnabled(false);

        // Only the first change event after re-arming samples the zoom.
        if (!pendingMapMove) {
            return;
        }
        pendingMapMove = false;

        // 更新当前缩放等级
        if (overlayClient != null) {
            currentZoom = overlayClient.getMapUISettings().getMapZoomLevel();
        }
    }

    /**
     * 地图状态改变完成的回调
     */
    @Override
    public void onMapStatusChangeFinish(BaseMapCamera cameraPosition) {
        if (cameraPosition == null) {
            return;
        }

        // Runs on every finished change, including ones that do not move the target, such as a
        // pure zoom.
        checkZoomLimit();

        BaseMapLatLng currentCameraLatLng = cameraPosition.target;

        // 移动后位置为上次位置且识别成功时不再去做更新
        if (lastCameraLatLng != null && currentCameraLatLng != null) {
            double lastLat = lastCameraLatLng.getLatitude();
            double lastLng = lastCameraLatLng.getLongitude();
            double currentLat = currentCameraLatLng.getLatitude();
            double currentLng = currentCameraLatLng.getLongitude();

            // Exact double comparison. If the target did not move and the last lookup succeeded,
            // only the confirm state is re-evaluated: no new search and no icon bounce. After a
            // failed lookup, the same spot is searched again.
            if (lastLat == currentLat
                    && lastLng == currentLng
                    && !getString(R.string.location_rectification_recognition_failed)
                    .equals(address)) {
                setConfirmEnabled(isLocationChanged(currentCameraLatLng));
                return;
            }
        }
        lastCameraLatLng = currentCameraLatLng;
        if (lastCameraLatLng == null) {
            return;
        }
        // These become the coordinates that sendRectification submits.
        correctedLatitude = lastCameraLatLng.getLatitude();
        correctedLongitude = lastCameraLatLng.getLongitude();

        // Placeholder text is shown while the reverse-geocode request is pending.
        addressText.setText(getResources().getString(R.string.location_rectification_recognition));
        addressText.setTextSize(15f);

        // The result arrives in onReGeocodeSearched.
        mapManager.getSearchClient().reGeoCode(this,new BaseReCodeOption().setLocation(lastCameraLatLng).setRadius((float) searchRadius));

        // The bounce's return phase re-arms pendingMapMove.
        animateIconJump();
    }

    /**
     * 逆地址搜索的回调
     */
    @Override
    public void onReGeocodeSearched(BaseReCodeResult reCodeResult) {
        LogUtil.i(TAG, "onReGeocodeSearched --> reCodeResult : " + reCodeResult);
        Resources resources = getResources();
        // Reset first, so a failed result never leaves the previous address in place.
        address = "";
        if (reCodeResult != null && reCodeResult.isSuccess()) {
            address = MapUtil.getAddressString(reCodeResult, watchId);
        }

        if (!TextUtils.isEmpty(address)) {
            // This branch is reached only after a successful, non-null result, so reading its
            // location is safe. Confirm is enabled only if that location differs from the original
            // point.
            setConfirmEnabled(isLocationChanged(reCodeResult.location));
        } else {
            // The failure text is stored as the address. onMapStatusChangeFinish compares against
            // it to force a new search at the same spot.
            address = resources.getString(R.string.location_rectification_recognition_failed);
            setConfirmEnabled(false);
        }

        // The label is updated 50 ms later through addressUpdater, and onDestroy cancels that
        // update if it is still pending.
        handler.postDelayed(addressUpdater, 50);
    }

    /**
     * Shows the latest address text, or the failure text, at 15 sp, matching the placeholder size.
     */
    private Runnable addressUpdater = new Runnable() {
        @Override
        public void run() {
            addressText.setText(address);
            addressText.setTextSize(15f);
        }
    };

    private OnlineStaController.OnlineStatusChangeListener onlineStatusChangeListener = new OnlineStaController.OnlineStatusChangeListener() {
        @Override
        public void onlineStatusChanged(AppStatus appStatus, WatchStatus watchStatus) {
            // The tip is hidden while the app network is not normal and shown otherwise.
            if (!appStatus.isNetNormal()) {
                setTipVisible(false);
            } else {
                setTipVisible(true);
            }
            if (centerIcon == null) {
                return;
            }
            // Recomputes the centering margins from the container's current bounds after the
            // visibility change has been laid out.
            centerIcon.post(new Runnable() {
                @Override
                public void run() {
                    // 根据屏幕中心设置Icon显示位置
                    setViewMargins(centerIcon, mapContainer.getLeft() + mapContainer.getWidth() / 2 -
                            centerIcon.getMeasuredWidth() / 2, mapContainer.getTop() +
                            mapContainer.getHeight() / 2 - centerIcon.getMeasuredHeight());
                }
            });
        }
    };
}

/*
 * Lets the user pick a circular guard zone on a map for address type 0 or 1, or a plain circular
 * area for type 3, and then saves it or returns it. The launch extras give the start point, the
 * address text and the type. setupTypeSettings loads the stored set for this type and the set of
 * the other type, whose zone is drawn as a shadow marker and a circle once the map loads. Dragging
 * the map hides the circle and the scope card. When the camera settles, its centre becomes
 * currentPoint, the zone JSON is rebuilt, the address is reverse-geocoded and the circle reappears
 * after a delay. The seek bar snaps the radius to fixed steps and rebuilds the zone the same way,
 * and confirming checks the address and any overlap before the set is sent to the server or handed
 * back through the result intent.
 */
package com.brirevan.watch.view.schoolguard.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.map.MapUtil;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.util.SizeConvertUtil;
import com.brirevan.component.api.location.bean.AreaCircle;
import com.brirevan.component.api.location.bean.AreaCircleAgent;
import com.brirevan.component.api.location.bean.CommonAddress;
import com.brirevan.component.api.watch.bean.SchoolGuardSet;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapUISettings;
import com.brirevan.map.basemap.overlay.BaseMapCircle;
import com.brirevan.map.basemap.overlay.BaseMapCircleOptions;
import com.brirevan.map.basemap.overlay.BaseMapMarkerOptions;
import com.brirevan.map.basemap.overlay.BaseOverlayClient;
import com.brirevan.map.basemap.overlay.BaseOverlayInterface;
import com.brirevan.map.basemap.overlay.Stroke;
import com.brirevan.map.basemap.search.BaseReCodeOption;
import com.brirevan.map.basemap.search.BaseReCodeResult;
import com.brirevan.map.basemap.search.BaseSearchInterface;
import com.brirevan.map.basemap.status.BaseMapCamera;
import com.brirevan.map.basemap.status.BaseMapCameraUpdateFactory;
import com.brirevan.watch.R;
import com.brirevan.watch.service.schoolguard.SchoolGuardService;
import com.brirevan.watch.service.schoolguard.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.behavior.schoolguard.SgBeh;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.schoolguard.bean.Address;
import com.brirevan.watch.view.schoolguard.helper.EaseCubicInterpolator;
import com.brirevan.watch.view.schoolguard.helper.EasingInterpolator;
import com.brirevan.watch.view.widget.seekbarview.GradientSeekBar;
import com.brirevan.watch.view.widget.seekbarview.interfaces.OnProgressChangedListener;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 描述:智能学校守护地址编辑
 */
public class GuardAddressEditActivity extends BaseActivity implements View.OnClickListener,
        BaseOverlayInterface.OnMapLoadedListener, BaseOverlayInterface.OnMapStatusChangeListener,
        BaseSearchInterface.OnReGeocodeSearchListener {

    public static final int REQUEST_CODE = 100;
    private static final String TAG = "GuardAddressEditActivity";
    @Bind(R.id.rl_address_edit_mapview)
    RelativeLayout mapView;

    @Bind(R.id.ib_address_edit_zoomout)
    LinearLayout zoomOut;

    @Bind(R.id.ib_address_edit_zoomin)
    LinearLayout zoomIn;

    @Bind(R.id.tv_titleBarView_right)
    TextView titleBarViewRight;

    @Bind(R.id.tv_address_edit_show_address)
    TextView addressText;

    //最上层拖动调整范围Layout
    @Bind(R.id.adjust_raduis_layout)
    LinearLayout adjustRadiusLayout;

    @Bind(R.id.adjust_radius_seekbar)
    GradientSeekBar mySeekBar;

    @Bind(R.id.tv_left_min_radius)
    TextView leftMinRadiusText;

    @Bind(R.id.tv_right_max_radius)
    TextView rightMaxRadiusText;

    @Bind(R.id.ll_precision_circle_scope)
    LinearLayout precisionCircleScope;

    @Bind(R.id.iv_precision_circle_label)
    ImageView precisionCircleLabel;

    @Bind(R.id.tv_precision_circle_describe)
    TextView precisionCircleDescribe;

    @Bind(R.id.tv_precision_circle_radius)
    TextView precisionCircleRadius;

    /**
     * Drives every branch. Types 0 and 1 edit a stored guard set of that type against the set of
     * the other type. Type 3 edits a CommonAddress and returns only zone JSON. Any other value
     * gets no circle and no range settings.
     */
    private int addressType;

    private int mapMode;//地图类型，普通地图or卫星地图

    /**
     * Null while a reverse-geocode is pending or after one failed; confirmAddress reports that
     * case differently from an empty string.
     */
    private String addressString;//从搜索中得到的地理信息

    private String detailAddress;

    private SharedTool sharedTool;

    /**
     * Replaced by the map manager's outdoor default in initMap and then kept in step with the live
     * camera; resetMapView uses it for the first camera move.
     */
    private float zoomLevel = 16.0f;

    private BaseOverlayClient overlayClient;

    private boolean isZoomTriggered = false;//点击了缩放按钮

    /**
     * True until the first camera settle. On that settle a non-empty address passed in the intent
     * is shown instead of being looked up again.
     */
    private boolean isFirst = true;

    private String currentWatchId;//当前手表ID

    /**
     * Stays null until a reverse-geocode succeeds. saveGuardAddress uses this to decide whether
     * the stored address is overwritten.
     */
    private String addressJson;//逆地理编码的json对象串

    /**
     * Written only by updateZone for type 3; returnAddressResult refuses to finish while it is
     * empty.
     */
    private String zoneJson;

    /**
     * In metres. It starts from the stored zone or from a per-type default, and after that it
     * changes only in seek bar steps.
     */
    private int radius;//圆的半径

    private LoadingDialog mLoadingDialog;

    private GlobalMapManager mapManager;

    /**
     * The stored set for this type. updateZone creates it when none exists, and it is the object
     * that gets saved.
     */
    private SchoolGuardSet guardSet;

    /**
     * The stored set of the opposite type (1 when editing type 0, 0 when editing type 1). It is
     * only read, to draw its zone and to test for overlap.
     */
    private SchoolGuardSet otherGuardSet;

    private CommonAddress commonAddress;

    private boolean isFromCommonAddress;

    /**
     * Created once by drawRadiusCircle and then moved and resized in place; it stays null for
     * types other than 0, 1 and 3.
     */
    private BaseMapCircle radiusCircle;

    // 防抖
    private Subscription delaySubscription;

    //图表动画
    private AnimatorSet labelAnimatorSet;

    private AnimatorSet radiusAnimatorSet;

    // 范围远弹
    private AnimatorSet scopeShowAnimatorSet;

    private AnimatorSet scopeHideAnimatorSet;

    /**
     * Radius in metres of the other type's zone, set by drawSavedZone. While it is 0, isInvalid
     * skips the overlap test.
     */
    private double realRadius;

    /**
     * Centre of the other type's zone. It stays null until drawSavedZone parses it after the map
     * loads.
     */
    private BaseMapLatLng markerPoint;

    /**
     * Centre of the zone being edited: the intent coordinates at first, then the target of each
     * settled camera move.
     */
    private BaseMapLatLng currentPoint;

    /**
     * Target of the last settled camera move, and the reference that isCenterPointNeedChange
     * compares against.
     */
    private BaseMapLatLng centerPoint;

    private int labelIconRes;

    private int shadowIconRes;

    /**
     * Both points are formatted to six decimals before comparing, so a shift smaller than one
     * millionth of a degree counts as no move.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.000000");//定义精确地图地址坐标需要取小数点后几位

    /**
     * Posted on addressText so that onDestroy can remove it. It reads addressString at run time
     * and falls back to the failure text if that is empty by then.
     */
    private Runnable showAddressRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.d("-showTextRunnable--addressString->" + addressString);
            if (!TextUtils.isEmpty(addressString)) {
                addressText.setText(addressString);
            } else {
                addressText.setText(getResources().getString(R.string.address_edit_search_fail));
            }
        }
    };

    /**
     * The order matters. Views are bound before any method touches them, and initMap sets the
     * currentWatchId that setupTypeSettings needs. initData fixes radius and labelIconRes before
     * initWidget uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guard_address_edit);
        ButterKnife.bind(this);
        initMap(savedInstanceState);
        initTools();
        initData();
        initWidget();
        animateRadiusLayoutIn();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view depends on these forwarded resume, pause and save events; each call is
        // guarded because initMap may not have built the client.
        if (overlayClient != null) {
            overlayClient.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (overlayClient != null) {
            overlayClient.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (overlayClient != null) {
            overlayClient.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        // Removed before teardown so that a delayed address update cannot run against a destroyed
        // activity.
        addressText.removeCallbacks(showAddressRunnable);
        super.onDestroy();
        if (mapManager != null) {
            mapManager.destory();
        }
        // Cancels a pending circle reveal, whose callback would otherwise touch map overlays after
        // the map manager has been destroyed.
        if (delaySubscription != null && !delaySubscription.isUnsubscribed()) {
            delaySubscription.unsubscribe();
        }

        if (radiusAnimatorSet != null) {
            radiusAnimatorSet.cancel();
            radiusAnimatorSet = null;
        }
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    private void initTools() {
        sharedTool = SharedTool.getInstance(getApplicationContext());
        // Built once here and reused by each save; it is cancelable so the user can dismiss it
        // while a request is in flight.
        mLoadingDialog = DialogUtil.makeLoadingDialog(GuardAddressEditActivity.this,
                new LoadingDialogBean(getString(R.string.baby_info_update_save_tip)), false);
        mLoadingDialog.setCancelable(true);
    }

    private void initData() {
        mapMode = 0;
        // The keys are read exactly as written, including "longtitude". Missing coordinates
        // default to 0, and a missing type defaults to 0.
        addressType = getIntent().getIntExtra("addressType", 0);// 重要判断
        isFromCommonAddress = getIntent().getBooleanExtra("isFromCommonAddress", false);
        double latitude = getIntent().getDoubleExtra("latitude", 0);
        double longtitude = getIntent().getDoubleExtra("longtitude", 0);
        String tempAddrStr = getIntent().getStringExtra("addressString");//传进来的地址信息
        detailAddress = getIntent().getStringExtra("addressDetail");
        LogUtil.d(TAG, "initData --> addressType: " + addressType + "isFromCommonAddress: " +
                isFromCommonAddress);
        currentPoint = new BaseMapLatLng(latitude, longtitude);
        setupTypeSettings();
        // setupTypeSettings has just written the failure text into addressText, so the incoming
        // address, when one is given, is restored here.
        if (tempAddrStr != null) {
            addressText.setText(tempAddrStr);
        }
        // Runs after setupTypeSettings so the label and the seek bar show the radius it chose, for
        // example 400 for type 0 when no zone is stored. setProgress comes after setProgressRange
        // for the same reason.
        String strRadius = String.valueOf(radius) + getString(R.string.address_edit_meter);
        precisionCircleRadius.setText(strRadius);
        if (addressType == 3) {
            precisionCircleDescribe.setText(getResources().getString(R.string.common_address_range));
        }
        mySeekBar.setProgress(radius);//设置seekbarview半径
        this.addressString = tempAddrStr;
    }

    /**
     * 配置类型属性
     */
    private void setupTypeSettings() {
        // Both stored sets are loaded up front for this watch: type 1 into tempHomeSet and type 0
        // into tempSchoolSet.
        SchoolGuardService service = SchoolGuardServiceImpl.getSchoolGuardService(this);
        SchoolGuardSet tempHomeSet = service.getSchoolGuardSet(currentWatchId, 1);
        SchoolGuardSet tempSchoolSet = service.getSchoolGuardSet(currentWatchId, 0);
        // Types 0 and 1 mirror each other. Each puts its own set into guardSet and the other set
        // into otherGuardSet, and takes radius from the stored zone or a default of 400 or 200.
        // The seek bar range is 200 to 1000 in steps of 100, or 100 to 500 in steps of 50.
        switch (addressType) {
            case 0:
                labelIconRes = R.drawable.location_school;
                shadowIconRes = R.drawable.location_home_shadow;
                addressText.setText(R.string.address_edit_search_fail);
                otherGuardSet = tempHomeSet;
                guardSet = tempSchoolSet;
                AreaCircle areaCircle = null;
                if (guardSet != null) {
                    areaCircle = JSONUtil.fromJSON(guardSet.getZone(), AreaCircle.class);
                }
                if (areaCircle != null) {
                    areaCircle.setWatchId(currentWatchId);
                    // If the zone parses but yields no radius, radius keeps its field default of
                    // 0.
                    Double tmpR = AreaCircleAgent.obtainRealR(areaCircle);
                    if (tmpR != null) {
                        radius = tmpR.intValue();
                    }
                } else {
                    radius = 400;
                }
                leftMinRadiusText.setText(R.string.address_edit_range_200);
                rightMaxRadiusText.setText(R.string.address_edit_range_1000);
                mySeekBar.setProgressRange(200, 1000, 100.0f);
                return;
            case 1:
                labelIconRes = R.drawable.location_home;
                shadowIconRes = R.drawable.location_school_shadow;
                addressText.setText(R.string.address_edit_search_fail);
                otherGuardSet = tempSchoolSet;
                guardSet = tempHomeSet;
                AreaCircle areaCircle2 = null;
                if (guardSet != null) {
                    areaCircle2 = JSONUtil.fromJSON(guardSet.getZone(), AreaCircle.class);
                }
                if (areaCircle2 != null) {
                    areaCircle2.setWatchId(currentWatchId);
                    Double tmpR = AreaCircleAgent.obtainRealR(areaCircle2);
                    if (tmpR != null) {
                        radius = tmpR.intValue();
                    }
                } else {
                    radius = 200;
                }
                leftMinRadiusText.setText(R.string.address_edit_range_100);
                rightMaxRadiusText.setText(R.string.address_edit_range_500);
                mySeekBar.setProgressRange(100, 500, 50.0f);
                return;
            case 3:
                labelIconRes = R.drawable.ic_location_label;
                addressText.setText(R.string.address_edit_search_fail);
                // Type 3 keeps no stored set; a fresh CommonAddress holds the zone that updateZone
                // builds for it.
                if (commonAddress == null) {
                    commonAddress = new CommonAddress();
                }
                radius = 200;
                leftMinRadiusText.setText(R.string.address_edit_range_100);
                rightMaxRadiusText.setText(R.string.address_edit_range_500);
                mySeekBar.setProgressRange(100, 500, 50.0f);
                break;
            default:
                break;
        }
        // Logged for type 3 and for any unknown type, since only types 0 and 1 return early.
        LogUtil.w("错误的位置类型");
    }

    private void initWidget() {
        mySeekBar.setOnProgressChangedListener(new OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                int tempR = 100;
                int index = 50;
                // Each loop walks up from the start of the range until tempR reaches progress.
                // Type 0 steps by 100 from 200; every other type steps by 50 from 100. For
                // example, progress 430 on type 0 goes 200, 300, 400, 500 and stops at 500, while
                // progress 120 on type 1 gives 150. index caps the walk at nine steps.
                if (addressType == 0) {
                    for (tempR = 200, index = 0; index <= 800 && tempR < progress; tempR = tempR + 100, index =
                            index + 100) {

                    }
                } else {
                    for (tempR = 100, index = 0; index <= 400 && tempR < progress; tempR = tempR + 50, index = index +
                            50) {

                    }

                }

                // The circle is redrawn and the zone rebuilt only when the snapped step changes,
                // so small drags within one step do nothing.
                if (tempR != GuardAddressEditActivity.this.radius) {
                    GuardAddressEditActivity.this.radius = tempR;
                    String strRadius = String.valueOf(GuardAddressEditActivity.this.radius) + getString(R.string.address_edit_meter);
                    precisionCircleRadius.setText(strRadius);
                    drawRadiusCircle();
                    updateZone(currentPoint);
                }
            }

            @Override
            public void getProgressOnFinally(int progress) {

            }
        });
        // Type 3 and common-address callers hand a result back instead of saving to the server, so
        // they get the complete label.
        if (addressType == 3 || isFromCommonAddress) {
            titleBarViewRight.setText(R.string.complete);
        }
        precisionCircleLabel.setImageResource(labelIconRes);
    }

    /**
     * Parses the other type's stored zone into realRadius and markerPoint, which isInvalid later
     * needs. It then draws that zone as a shadow marker anchored at its bottom centre, plus a
     * circle. The stored X is used as latitude and Y as longitude, which matches how updateZone
     * writes them.
     */
    private void drawSavedZone() {
        if (otherGuardSet != null && otherGuardSet.getZone() != null) {
            AreaCircle areaCircle = JSONUtil.fromJSON(otherGuardSet.getZone(), AreaCircle.class);
            if (areaCircle != null) {
                areaCircle.setWatchId(currentWatchId);
                Double tempRealR = AreaCircleAgent.obtainRealR(areaCircle);
                if (tempRealR != null) {
                    realRadius = tempRealR;
                }
                Double tempRealX = AreaCircleAgent.obtainRealX(areaCircle);
                Double tempRealY = AreaCircleAgent.obtainRealY(areaCircle);
                if (tempRealX != null && tempRealY != null) {
                    markerPoint = new BaseMapLatLng(tempRealX, tempRealY);
                }
            }
            // Without a parsed centre nothing is drawn, and isInvalid later treats the two zones
            // as not overlapping.
            if (overlayClient == null || markerPoint == null) {
                return;
            }
            overlayClient.addMarker(new BaseMapMarkerOptions().setAnchor(0.5f, 1.0f)
                    .setPosition(markerPoint)
                    .setIconRes(shadowIconRes));
            if (addressType == 0) {
                overlayClient.addCircle(new BaseMapCircleOptions().setCenter(markerPoint)
                        .setRadius(realRadius)
                        .setFillColor(Color.argb(31, 15, 137, 245))
                        .setStroke(new Stroke(Color.argb(31, 15, 137, 245), 1)));
            } else if (addressType == 1) {
                overlayClient.addCircle(new BaseMapCircleOptions().setCenter(markerPoint)
                        .setRadius(realRadius)
                        .setFillColor(Color.argb(31, 15, 137, 245))
                        .setStroke(new Stroke(Color.argb(31, 15, 137, 245), 1)));
            }
        }
    }

    private void initMap(Bundle savedInstanceState) {
        // Sets currentWatchId before initData runs, because the stored-set lookups depend on it.
        currentWatchId = AccountInfoApi.getCurrentWatchId(this);
        mapManager = new GlobalMapManager(this);
        mapManager.getSearchClient().setOnReGeocodeSearchListener(this);
        overlayClient = mapManager.getOverlayClient();
        // Only the load listener is attached here; camera-status callbacks are registered in
        // configureMapSettings once the map has loaded.
        overlayClient.setOnMapLoadedListener(this);
        overlayClient.setCustomMapStylePath(mapManager.getDefaultStylePath());
        overlayClient.setCreateBundle(savedInstanceState);
        overlayClient.init(this, mapView);
        zoomLevel = mapManager.getDefaultOutDoorZoomLevel();
    }

    /**
     * Called from onMapLoaded, so camera callbacks start only after the map exists. A
     * NullPointerException from an incomplete client is logged, and the remaining settings are
     * skipped.
     */
    private void configureMapSettings() {
        try {
            overlayClient.setOnMapStatusChangeListener(this);
            overlayClient.setMapCustomEnable(true);
            BaseMapUISettings settings = overlayClient.getMapUISettings();
            settings.setZoomControlsEnabled(false);
            settings.setScaleControlsEnabled(true);
            settings.setCompassEnabled(false);
        } catch (NullPointerException e) {
            LogUtil.e(e);
        }
    }

    @Override
    @OnClick({R.id.tv_titleBarView_left, R.id.tv_titleBarView_right, R.id.ib_address_edit_zoomin, R.id.ib_address_edit_zoomout, R.id.ll_location_main_map_type})
    public void onClick(View view) {
        SgBeh.reportSchoolGuardClick(this, view.getId());
        switch (view.getId()) {
            case R.id.tv_titleBarView_left:
                finish();
                break;
            case R.id.tv_titleBarView_right:
                if (BusinessUtil.isFastDoubleClick(500)) {
                    return;
                }
                confirmAddress();
                break;
            case R.id.ll_location_main_map_type:
                toggleMapMode();
                break;
            case R.id.ib_address_edit_zoomin:
                isZoomTriggered = true;
                overlayClient.animateMapStatus(BaseMapCameraUpdateFactory.zoomIn(), 500);
                break;
            case R.id.ib_address_edit_zoomout:
                isZoomTriggered = true;
                overlayClient.animateMapStatus(BaseMapCameraUpdateFactory.zoomOut(), 500);
                break;
            default:
                break;
        }
    }

    /**
     * mapMode 0 maps to client mode 1 and mapMode 1 to client mode 2; each tap flips the flag and
     * applies the matching client mode.
     */
    private void toggleMapMode() {
        if (overlayClient == null) {
            return;
        }
        if (mapMode == 0) {
            mapMode = 1;
            overlayClient.setMapMode(2);
        } else {
            mapMode = 0;
            overlayClient.setMapMode(1);
        }
    }

    /**
     * 确认修改的地址
     */
    private void confirmAddress() {
        // Null means the reverse-geocode has not returned or has failed, because requestAddress
        // clears the text first. An empty string means the lookup returned no text.
        if (addressString == null) {
            ToastUtil.toastNormal(R.string.address_edit_search_tip, Toast.LENGTH_SHORT);
        } else if (addressString.length() <= 0) {//地址内容为空
            ToastUtil.toastNormal(R.string.address_edit_search_fail, Toast.LENGTH_SHORT);
        } else {
            // Type 3 skips the stored-set and overlap checks and hands back only the zone.
            if (addressType == 3) {
                returnAddressResult();
            } else {
                // 区域范围非法
                if (guardSet == null || guardSet.getZone() == null) {
                    ToastUtil.toastNormal(R.string.address_edit_select_tip, Toast.LENGTH_SHORT);
                    return;
                }
                // An overlap asks for confirmation. Common-address callers, a watch without WiFi
                // set and the plain overlap case each get their own text, and the right button of
                // every dialog saves anyway.
                if (isInvalid()) {
                    if (isFromCommonAddress) {
                        showCommonAddressDialog();
                    } else {
                        if (checkWifiSet()) {
                            showAreaCrossDialog();
                        } else {
                            showSetWifiDialog();
                        }
                    }
                } else {
                    saveGuardAddress();
                }
            }
        }
    }

    /**
     * zoneJson is filled by updateZone once the map loads or the radius changes, so confirming
     * before then shows the select tip.
     */
    private void returnAddressResult() {
        if (!TextUtils.isEmpty(zoneJson)) {
            Intent intent = new Intent();
            intent.putExtra("addressString", addressString);
            intent.putExtra("zone", zoneJson);
            intent.putExtra("addressDetail", detailAddress);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            ToastUtil.toastNormal(R.string.address_edit_select_tip, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 保存修改后的位置范围和地址
     */
    private void saveGuardAddress() {
        // The dialog is shown first and dismissed on every path below, including the immediate
        // return for common-address callers.
        DialogUtil.showDialog(mLoadingDialog);
        // Without a new reverse-geocode the stored address is kept only for the same stored place.
        if (addressJson != null || !TextUtils.equals(addressString, guardSet.getDescribe())) {
            // With no finished reverse-geocode, addressJson is null, so a changed description
            // clears the stored address rather than keeping one for the old place.
            guardSet.setAddress(addressJson);
        }
        guardSet.setDescribe(addressString);
        final SchoolGuardService service = SchoolGuardServiceImpl.getSchoolGuardService(GuardAddressEditActivity.this);
        // Common-address callers get the edited set back as JSON along with its description and
        // zone, and nothing is sent to the server.
        if (isFromCommonAddress) {
            DialogUtil.dismissDialog(mLoadingDialog);
            String guardSetJson = JSONUtil.toJSON(guardSet);
            Intent intent = new Intent();
            intent.putExtra("schoolGuardSet", guardSetJson);
            intent.putExtra("addressString", guardSet.getDescribe());
            intent.putExtra("zone", guardSet.getZone());
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            // The result arrives on the main thread, and onNext casts the payload to
            // SchoolGuardSet before the success handling.
            service.updateSgSetAsync(guardSet)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpSubscriber() {
                        @Override
                        public void onNext(Object object) {
                            handleSaveSuccess((SchoolGuardSet) object);
                        }

                        public void handleSaveSuccess(SchoolGuardSet set) {
                            super.onNext(set);
                            LogUtil.d("上学守护地址保存成功:" + set.toString());
                            // Records 2 under this watch's school_name_origin key before the
                            // result is returned.
                            sharedTool.saveInt("school_name_origin" + currentWatchId, 2);
                            DialogUtil.dismissDialog(mLoadingDialog);
                            Intent intent = new Intent();
                            intent.putExtra("addressString", set.getDescribe());
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onHttpError(HttpBusinessException t, CodeWapper codeWapper) {
                            super.onHttpError(t, codeWapper);
                            LogUtil.d("修改失败" + codeWapper);
                            DialogUtil.dismissDialog(mLoadingDialog);
                            // The server code is appended in brackets so that different failures
                            // can be told apart.
                            ToastUtil.toastFail(getString(R.string.address_edit_update_fail) + "(" + codeWapper.code + ")",
                                    Toast.LENGTH_SHORT);
                        }
                    });
        }
    }

    /**
     * 检测是否设置了WIFI
     *
     * @return
     */
    private boolean checkWifiSet() {
        SchoolGuardService service = SchoolGuardServiceImpl.getSchoolGuardService(this);
        // The answer only decides which warning text is shown when the zones overlap.
        return service.hasSetWiFi(currentWatchId);
    }

    /**
     * 综合判断两个园区范围是否存在交叉
     *
     * @return
     */
    private boolean isInvalid() {
        // Returns false, which allows a direct save, while the other zone is missing or
        // drawSavedZone has not yet parsed its centre and radius.
        if (otherGuardSet == null || otherGuardSet.getZone() == null || realRadius <= 0 || markerPoint == null) {
            return false;
        }
        // Two circles overlap when their centres are closer than the sum of their radii. For
        // example, centres 500 m apart with radii 400 and 200 give 500 < 600, so the result is
        // true.
        return mapManager.getMapUtil().calculateDistance(currentPoint, markerPoint) < realRadius + radius;
    }

    /**
     * 输入参数:x, y, r, shape
     *
     * @param mapCenter
     */
    private void updateZone(BaseMapLatLng mapCenter) {
        // Rebuilds the zone circle from the given centre and the current radius. Type 3 writes
        // zoneJson and the CommonAddress. Other types write into guardSet, creating it with this
        // watch and type when it is missing, and clear its period.
        if (mapCenter == null) {
            return;
        }
        AreaCircle areaCircle = new AreaCircle();
        AreaCircleAgent.configureRealX(areaCircle, mapCenter.getLatitude());
        AreaCircleAgent.configureRealY(areaCircle, mapCenter.getLongitude());
        AreaCircleAgent.configureRealR(areaCircle, (double) this.radius);
        if (addressType == 3) {
            commonAddress.setShape(0);
            zoneJson = JSONUtil.toJSON(areaCircle);
            commonAddress.setZone(zoneJson);
        } else {
            if (guardSet == null) {
                guardSet = new SchoolGuardSet();
                guardSet.setWatchId(currentWatchId);
                guardSet.setType(addressType);
            }
            guardSet.setShape(0);
            guardSet.setPeriod(null);
            guardSet.setIsFromBabyInfo(false);
            guardSet.setZone(JSONUtil.toJSON(areaCircle));
        }
    }

    /**
     * The first drawing after load places this zone at the start point, then the other zone, and
     * finally moves the camera to currentPoint at zoomLevel over 300 ms.
     */
    private void resetMapView() {
        if (overlayClient == null) {
            return;
        }
        drawRadiusCircle();
        updateZone(currentPoint);
        drawSavedZone();
        overlayClient.animateMapStatus(BaseMapCameraUpdateFactory.forLatLngZoom(currentPoint, zoomLevel), 300);
    }

    private void drawRadiusCircle() {
        // 如果这两个为空，则直接返回
        if (currentPoint == null || overlayClient == null) {
            return;
        }

        // 圆对象为空时新增，否则更新圆心和半径
        if (radiusCircle == null) {
            // All three types share the same translucent fill and stroke. Other types get no
            // circle, so radiusCircle stays null for them.
            if (addressType == 0) {
                radiusCircle = overlayClient.addCircle(new BaseMapCircleOptions().setCenter(currentPoint)
                        .setRadius((double) radius)
                        .setFillColor(Color.argb(31, 15, 137, 245))
                        .setStroke(new Stroke(Color.argb(31, 15, 137, 245), 1)));
            } else if (addressType == 1) {
                radiusCircle = overlayClient.addCircle(new BaseMapCircleOptions().setCenter(currentPoint)
                        .setRadius((double) radius)
                        .setFillColor(Color.argb(31, 15, 137, 245))
                        .setStroke(new Stroke(Color.argb(31, 15, 137, 245), 1)));
            } else if (addressType == 3) {
                radiusCircle = overlayClient.addCircle(new BaseMapCircleOptions().setCenter(currentPoint)
                        .setRadius((double) radius)
                        .setFillColor(Color.argb(31, 15, 137, 245))
                        .setStroke(new Stroke(Color.argb(31, 15, 137, 245), 1)));
            }
        } else {
            radiusCircle.setCenter(currentPoint);
            radiusCircle.setRadius(radius);
        }
    }

    /**
     * 根据经纬度找到对应的地址信息
     */
    public void requestAddress() {
        // Clearing addressString first makes confirmAddress report a pending lookup until
        // onReGeocodeSearched answers. The search uses a radius of 1000 around currentPoint.
        if (currentPoint != null) {
            addressString = null;
            LogUtil.d("getAddress --> currentPoint1 : " + currentPoint);
            if (mapManager.getSearchClient() == null) {
                return;
            }
            mapManager.getSearchClient().reGeoCode(this, new BaseReCodeOption().setLocation(currentPoint)
                    .setRadius(1000f));
        } else {
            LogUtil.d("位置为空");
        }
    }

    /**
     * 显示radiusLayout的动画
     */
    private void animateRadiusLayoutIn() {
        // Slides the radius panel up from 200 dp below its place over 500 ms, cancelling any
        // previous run first.
        int px = SizeConvertUtil.dpTopx(this, 200);
        ObjectAnimator animator = ObjectAnimator.ofFloat(adjustRadiusLayout, "translationY", px, 0f);
        animator.setDuration(500L);
        animator.setInterpolator(new LinearInterpolator());
        if (radiusAnimatorSet != null) {
            radiusAnimatorSet.cancel();
        }
        radiusAnimatorSet = new AnimatorSet();
        radiusAnimatorSet.play(animator);
        radiusAnimatorSet.start();
    }

    /**
     * 家和学校的范围存在交叉
     */
    private void showAreaCrossDialog() {
        showConfirmDialog(getString(R.string.small_range), getString(R.string.area_cross_prompt));
    }

    /**
     * 显示范围过小对话框
     */
    private void showSmallRangeDialog() {
        showConfirmDialog(getString(R.string.small_range), getString(R.string.small_range_prompt));
    }

    /**
     * 显示设置未设置WiFi的对话框
     */
    private void showSetWifiDialog() {
        showConfirmDialog(getString(R.string.reminder), getString(R.string.set_wifi));
    }

    private void showCommonAddressDialog() {
        showConfirmDialog(getString(R.string.reminder), getString(R.string.common_address_dialog));
    }

    /**
     * 显示提示确认的Dialog
     *
     * @param title
     * @param description
     */
    private void showConfirmDialog(String title, String description) {
        // The left button only closes the dialog so the user can re-adjust; the right button
        // closes it and saves regardless of the warning.
        String btnLeftText = getString(R.string.sg_re_adjustment);
        String btnRightText = getString(R.string.sg_save);
        DoubleBtnConfirmBean doubleBtnConfirmBean = new DoubleBtnConfirmBean(title, description,
                btnLeftText, btnRightText);
        doubleBtnConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                saveGuardAddress();
            }
        });
        Dialog dialog = DialogUtil.makeDoubleBtnConfirmDialog(GuardAddressEditActivity.this,
                doubleBtnConfirmBean, false);
        DialogUtil.showDialog(dialog);
    }

    @Override
    public void onMapStatusChange(BaseMapCamera mapCameraPosition) {
        // Fires while the camera moves. It compares against the last settled centre, so once the
        // map has shifted, every call hides the circle and the card. zoomLevel follows the live
        // level.
        LogUtil.i(TAG, "onMapStatusChange --> mapCamera : " + mapCameraPosition);
        if (mapCameraPosition != null) {
            handleCenterChanged(mapCameraPosition.target);
        }
        if (overlayClient != null) {
            zoomLevel = overlayClient.getMapUISettings().getMapZoomLevel();
        }
    }

    @Override
    public void onMapStatusChangeFinish(BaseMapCamera mapCameraPosition) {
        LogUtil.i(TAG, "onMapStatusChangeFinish --> mapCamera : " + mapCameraPosition);
        if (mapCameraPosition == null) {
            return;
        }
        // Computed before centerPoint is overwritten below; otherwise the comparison would never
        // see a change.
        boolean isCenterChange = isCenterPointNeedChange(mapCameraPosition.target);
        currentPoint = mapCameraPosition.target;
        centerPoint = mapCameraPosition.target;
        if (isCenterChange) {
            // The circle is redrawn at once but stays hidden until scheduleShowCircle makes it
            // visible 500 ms later.
            scheduleShowCircle();
            drawRadiusCircle();
            updateZone(currentPoint);
            // On the first settle a supplied address is kept instead of being looked up, which
            // saves a query for the launch point.
            if (isFirst && !TextUtils.isEmpty(addressString)) {
                addressText.post(showAddressRunnable);
            } else {
                requestAddress();
            }
        }
        // Cleared on the first settle even when the centre did not change.
        isFirst = false;
        initMapZoomLevelBtn();
    }

    /**
     * Compares the formatted strings at six decimals. Null input counts as no change, and a
     * missing centerPoint counts as a change.
     */
    public boolean isCenterPointNeedChange(BaseMapLatLng result) {
        LogUtil.i(TAG, "isCenterPointNeedChange --> mapLatLng: " + result + " centerPoint: " + centerPoint);
        if (result == null) {
            return false;
        }

        if (centerPoint == null) {
            return true;
        }

        // 经纬度保留小数点后6位再对比
        boolean isLatChange = !decimalFormat.format(result.getLatitude())
                .equals(decimalFormat.format(centerPoint.getLatitude()));
        boolean isLongChange = !decimalFormat.format(result.getLongitude())
                .equals(decimalFormat.format(centerPoint.getLongitude()));
        LogUtil.i(TAG, "isCenterPointNeedChange --> isLatChange:" + isLatChange + " isLongChange:" + isLongChange);
        if (isLatChange || isLongChange) {
            return true;
        }
        return false;
    }

    private void handleCenterChanged(BaseMapLatLng result) {
        // On a real move it shows the changing text (or the launch address on the first move),
        // fades out the scope card, hides the circle and cancels any pending reveal.
        if (isCenterPointNeedChange(result)) {
            if (isFirst && !TextUtils.isEmpty(addressString)) {
                addressText.post(showAddressRunnable);
            } else {
                addressText.setText(R.string.common_address_change);
            }
            playScopeFadeOut();
            if (radiusCircle != null) {
                radiusCircle.setVisible(false);
            }
            if (delaySubscription != null && !delaySubscription.isUnsubscribed()) {
                delaySubscription.unsubscribe();
            }
        }
        // Running bounce and fade-in animations are jumped to their end so that the label and the
        // card are not left half-way.
        if (labelAnimatorSet != null && labelAnimatorSet.isRunning()) {
            labelAnimatorSet.end();
        }
        if (scopeShowAnimatorSet != null && scopeShowAnimatorSet.isRunning()) {
            scopeShowAnimatorSet.end();
        }
    }

    /**
     * 播放红点卡片下落的动画
     */
    private void playLabelBounceAnimation() {
        // Built once and reused. The label rises 20 dp, drops to 2 dp below rest, rebounds 1 dp up
        // and settles, in sequence over 400 + 200 + 200 + 200 = 1000 ms.
        if (labelAnimatorSet == null) {
            ObjectAnimator step1 = ObjectAnimator.ofFloat(precisionCircleLabel,
                    "translationY", 0, -SizeConvertUtil.dpTopx(this, 20));
            step1.setInterpolator(new EaseCubicInterpolator(1.0f, 0.0f, 0.67f, 0.63f));
            step1.setDuration(400);

            ObjectAnimator step2 = ObjectAnimator.ofFloat(precisionCircleLabel,
                    "translationY", -SizeConvertUtil.dpTopx(this, 20), SizeConvertUtil.dpTopx(this, 2));
            step2.setDuration(200);
            step2.setInterpolator(new EaseCubicInterpolator(1.0f, 0.52f, 0.67f, 1.0f));

            ObjectAnimator step3 = ObjectAnimator.ofFloat(precisionCircleLabel,
                    "translationY", SizeConvertUtil.dpTopx(this, 2), -SizeConvertUtil.dpTopx(this, 1));
            step3.setDuration(200);
            step3.setInterpolator(new EaseCubicInterpolator(0.33f, 0.0f, 0.67f, 1.0f));

            ObjectAnimator step4 = ObjectAnimator.ofFloat(precisionCircleLabel,
                    "translationY", -SizeConvertUtil.dpTopx(this, 1), 0);
            step4.setInterpolator(new EaseCubicInterpolator(0.33f, 0.0f, 0.67f, 1.0f));
            step4.setDuration(200);

            labelAnimatorSet = new AnimatorSet();
            labelAnimatorSet.playSequentially(step1, step2, step3, step4);
        }

        // Not restarted while running, so repeated reveals do not stack.
        if (!labelAnimatorSet.isRunning()) {
            labelAnimatorSet.start();
        }
    }

    /**
     * 播放范围卡片淡出动画
     */
    private void playScopeFadeOut() {
        // Lifts the card 20 dp while fading it out over 240 ms; the end listener resets the
        // translation to 0 so the later fade-in scales in place.
        if (scopeHideAnimatorSet == null) {
            ObjectAnimator ty = ObjectAnimator.ofFloat(precisionCircleScope, "translationY",
                    0, -SizeConvertUtil.dpTopx(this, 20));
            ObjectAnimator alpha = ObjectAnimator.ofFloat(precisionCircleScope, "alpha", 1.0f, 0f);
            scopeHideAnimatorSet = new AnimatorSet();
            scopeHideAnimatorSet.playTogether(ty, alpha);
            scopeHideAnimatorSet.setDuration(240);
            scopeHideAnimatorSet.setInterpolator(new EasingInterpolator());
            scopeHideAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    precisionCircleScope.setTranslationY(0);
                }
            });
        }
        // Plays only from full opacity, so the many status-change calls during one drag start it
        // only once.
        if (!scopeHideAnimatorSet.isRunning() && precisionCircleScope.getAlpha() == 1.0f) {
            scopeHideAnimatorSet.start();
        }
    }

    private void playScopeFadeIn() {
        // Fades and scales the card up from nothing over 360 ms after a 1200 ms start delay.
        // Adding the 500 ms timer, the card appears about 1.7 s after the camera settles.
        if (scopeShowAnimatorSet == null) {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(precisionCircleScope, "alpha", 0, 1.0f);
            ObjectAnimator scalex = ObjectAnimator.ofFloat(precisionCircleScope, "scaleX", 0, 1.0f);
            ObjectAnimator scaley = ObjectAnimator.ofFloat(precisionCircleScope, "scaleY", 0, 1.0f);
            scopeShowAnimatorSet = new AnimatorSet();
            scopeShowAnimatorSet.setDuration(360);
            scopeShowAnimatorSet.playTogether(alpha, scalex, scaley);
            scopeShowAnimatorSet.setInterpolator(new EasingInterpolator());
            scopeShowAnimatorSet.setStartDelay(1200);
        }
        if (!scopeShowAnimatorSet.isRunning()) {
            scopeShowAnimatorSet.start();
        }
    }

    /**
     * 刷新缩放按钮的状态
     */
    private void initMapZoomLevelBtn() {
        // Runs after every settle, so the limit toast repeats each time the camera stops at the
        // maximum or minimum level.
        float currentZoomLevel = overlayClient.getMapUISettings().getMapZoomLevel();
        if (currentZoomLevel >= overlayClient.getMapUISettings().getMaxZoomLevel()) {
            zoomIn.setEnabled(false);
            ToastUtil.toastNormal(R.string.location_map_zoom_max, Toast.LENGTH_SHORT);
        } else {
            zoomIn.setEnabled(true);
        }

        if (currentZoomLevel <= overlayClient.getMapUISettings().getMinZoomLevel()) {
            zoomOut.setEnabled(false);
            ToastUtil.toastNormal(R.string.location_map_zoom_min, Toast.LENGTH_SHORT);
        } else {
            zoomOut.setEnabled(true);
        }
    }

    @Override
    public void onReGeocodeSearched(BaseReCodeResult reCodeResult) {
        LogUtil.i(TAG, "onReGeocodeSearched --> reCodeResult : " + reCodeResult);
        if (reCodeResult != null && reCodeResult.isSuccess()) {
            addressString = MapUtil.getAddressString(reCodeResult, currentWatchId);
            detailAddress = reCodeResult.getAddress();
            Address tmpAddress = new Address();
            tmpAddress.setProvince(reCodeResult.getProvince());
            tmpAddress.setCity(reCodeResult.getCity());
            tmpAddress.setDistrict(reCodeResult.getDistrict());
            tmpAddress.setStreet(reCodeResult.getStreet());
            tmpAddress.setStreetNumber(reCodeResult.getStreetNumber());
            addressJson = JSONUtil.toJSON(tmpAddress);
            LogUtil.i("onReGeocodeSearched --> addressString : " + addressString);
        } else {
            LogUtil.i(TAG, "onReGeocodeSearched --> 逆地理编码失败");
        }
        if (!TextUtils.isEmpty(addressString)) {
            addressText.postDelayed(showAddressRunnable, 50);
        } else {
            addressText.setText(getResources().getString(R.string.address_edit_search_fail));
        }
    }

    @Override
    public void onMapLoaded() {
        configureMapSettings();
        resetMapView();
        BaseMapCamera baseMapCamera = overlayClient.getMapStatus();
        if (baseMapCamera != null) {
            centerPoint = baseMapCamera.target;
        }
    }

    private void scheduleShowCircle() {
        // After a settle, this reveals the circle, bounces the label and fades in the scope card
        // 500 ms later on the main thread. handleCenterChanged unsubscribes it if the map moves
        // again first.
        delaySubscription = Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long along) {
                        radiusCircle.setVisible(true);
                        playLabelBounceAnimation();
                        playScopeFadeIn();
                    }
                });
    }

}

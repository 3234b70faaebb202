/*
 * Lets the user pick a point on a map and send it as a chat message with a map picture. After the
 * permission and provider check, the location client reports fixes every three seconds. The first
 * successful fix, and after that only GPS or offline fixes, centre the map and set the address.
 * Locating stops after a high-accuracy fix, a null report or the fifth report. Each time the map
 * stops moving, its centre is reverse geocoded to an address and the pin bounces, and sending
 * stays disabled while the map moves or when no address is found. Sending snapshots the map, draws
 * the pin in, clips, scales and writes the picture on an IO thread, then sends its path with the
 * address and centre coordinates and closes the screen.
 */
package com.brirevan.location.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.api.WeichatApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.map.MapUtil;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.permission.OnPermissionRequestListener;
import com.brirevan.common.permission.PermissionDialog;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.common.util.PositionUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.data.common.util.ImageUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.location.R;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapUISettings;
import com.brirevan.map.basemap.location.BaseLocationInterface;
import com.brirevan.map.basemap.location.BaseMapLocationOption;
import com.brirevan.map.basemap.location.BaseMapLocationResult;
import com.brirevan.map.basemap.overlay.BaseMapMarker;
import com.brirevan.map.basemap.overlay.BaseMapMarkerOptions;
import com.brirevan.map.basemap.overlay.BaseOverlayClient;
import com.brirevan.map.basemap.overlay.BaseOverlayInterface;
import com.brirevan.map.basemap.search.BaseMapPoiItem;
import com.brirevan.map.basemap.search.BaseReCodeOption;
import com.brirevan.map.basemap.search.BaseReCodeResult;
import com.brirevan.map.basemap.search.BaseSearchInterface;
import com.brirevan.map.basemap.status.BaseMapCamera;
import com.brirevan.map.basemap.status.BaseMapCameraUpdate;
import com.brirevan.map.basemap.status.BaseMapCameraUpdateFactory;
import com.brirevan.watch.util.UUIDUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as its own click, location, map-loaded, map-status and reverse-geocode listener, so every
 * callback reads and writes the same fields below.
 */
public class SendSelfLocationActivity extends BaseActivity implements View.OnClickListener,
        BaseLocationInterface.OnMapLocationListener, BaseOverlayInterface.OnMapLoadedListener,
        BaseOverlayInterface.OnMapStatusChangeListener, BaseSearchInterface.OnReGeocodeSearchListener {

    /**
     * Copied into currentZoom by initData and used for the first camera move, until a map movement
     * records a real level.
     */
    public static final float DEFAULT_ZOOM = 19.0f;
    private static final String TAG = "SendSelfLocationActivity";
    /**
     * One request code serves both the system location settings and the app settings screens;
     * onActivityResult runs the permission check again when either returns.
     */
    private static final int REQUEST_CODE_LOCATION_SETTINGS = 18;
    /**
     * Camera targets exactly equal to this point, compared bit for bit together with the longitude
     * below, are not reverse geocoded.
     */
    private final double defaultLatitude = 39.914935077042394D;
    private final double defaultLongitude = 116.40311899999992D;
    /**
     * Sent as the radius of each reverse-geocode request for the map centre.
     */
    private final int searchRadius = 1000;
    // 地图容器
    private RelativeLayout mapContainer;
    private TextView addressText;
    private ImageView locationIcon;
    /**
     * Removed before a snapshot so only the drawn pin appears in the picture, and added again if
     * saving fails.
     */
    private BaseMapMarker centerMarker;
    private GlobalMapManager mapManager;
    // 里面包含了每次定位的pointName
    private BaseMapLocationResult lastLocationResult;
    /**
     * Last accepted fix, used by the marker and by the return-to-position button, while
     * currentLatLng follows the map centre.
     */
    private BaseMapLatLng targetLatLng;
    private BaseOverlayClient overlayClient;
    /**
     * Map centre whose address is shown and whose coordinates are sent; starts at (0,0) rather
     * than null so comparisons have a value.
     */
    private BaseMapLatLng currentLatLng;
    private String currentAddress; // 当前地球坐标对应的地址
    /**
     * Written only in onMapStatusChange while shouldRecordZoom is set, and read by
     * moveToFirstPosition.
     */
    private float currentZoom;   // 表示上次地图缩放的级别，用于恢复默认的缩放
    /**
     * Set by initMap and again after each icon drop; the next map movement records the zoom once
     * and clears it.
     */
    private boolean shouldRecordZoom;
    // 逆地理编码需要的watchId
    private String currentWatchId;
    private LinearLayout zoomIn;
    private LinearLayout zoomOut;
    // iconLayout在map_view的中心偏上位置
    private LinearLayout iconLayout;
    private NetStaView mOnlineStaDisplayer;
    private OnlineStaController onlineStaController;
    //  发送按钮
    private TextView sendButton;
    /**
     * Created in initData; onDestroy removes all its queued callbacks so updateAddressRunnable
     * can't run after destruction.
     */
    private Handler handler;
    // 定位的次数
    private int locationCount = 0;
    // 最多定位四次
    private final int maxLocationCount = 4;
    // 上一次的map缩放级别
    private float lastZoomLevel = 0;
    // 正在保存图片
    private boolean isSavingPicture;
    /**
     * Reads currentAddress when it runs, not when posted, so a newer geocode result within the 50
     * ms delay is what gets shown; also restores text size 15.
     */
    private Runnable updateAddressRunnable = new Runnable() {
        @Override
        public void run() {
            addressText.setText(currentAddress);
            addressText.setTextSize(15);
        }
    };
    private OnlineStaController.OnlineStatusChangeListener onlineStatusChangeListener = new OnlineStaController.OnlineStatusChangeListener() {
        @Override
        public void onlineStatusChanged(AppStatus appStatus, WatchStatus watchStatus) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_self_location);
        // Order matters: the views must exist before initMap attaches the map to mapContainer,
        // initMap registers the location listener before requestPermissionAndInit starts locating,
        // and initData creates the handler that onDestroy clears.
        initView();
        initData();
        initWidget();
        initMap(savedInstanceState);
        requestPermissionAndInit();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mapContainer = (RelativeLayout) findViewById(R.id.map_view_location_send);
        addressText = (TextView) findViewById(R.id.location_send_address);
        locationIcon = (ImageView) findViewById(R.id.img_location_send);
        iconLayout = (LinearLayout) findViewById(R.id.ll_location_icon);
        zoomIn = findView(R.id.ll_send_locate_zoom_in);
        zoomOut = findView(R.id.ll_send_locate_zoom_out);
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.tbv_location_send_top);
        sendButton = (TextView) findViewById(R.id.location_send_btn);
        mOnlineStaDisplayer = (NetStaView) findViewById(R.id.osv_watch_app_state);
        findViewById(R.id.tv_titleBarView_left).setOnClickListener(this);
        findViewById(R.id.move_to_first_position_iv).setOnClickListener(this);
        findViewById(R.id.ll_send_locate_zoom_in).setOnClickListener(this);
        findViewById(R.id.ll_send_locate_zoom_out).setOnClickListener(this);
        findViewById(R.id.location_send_btn).setOnClickListener(this);

        titleBarView.setTitleBarViewTitle(getString(R.string.location_send_position));
    }

    /**
     * Registers the status view and listener with the shared controller; onResume asks it to show
     * the status and onDestroy removes both.
     */
    private void initWidget() {
        // 获取实例
        onlineStaController = OnlineStaController.getInstance(this);
        // 添加显示器
        onlineStaController.addOnlineStatusDisplayer(mOnlineStaDisplayer);
        // 添加监听器
        onlineStaController.addOnlineStatusChangeListener(onlineStatusChangeListener);
    }

    @Override
    protected void onResume() {
        LogUtil.d(TAG, "SendSelfLocationActivity Life onResume");
        super.onResume();
        // The map client exists only after initMap, hence the null checks here and in onPause.
        if (overlayClient != null) {
            overlayClient.onResume();
        }
        onlineStaController.showOnlineStatus();
    }

    @Override
    protected void onPause() {
        LogUtil.d(TAG, "SendSelfLocationActivity Life onPause");
        super.onPause();
        if (overlayClient != null) {
            overlayClient.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.d(TAG, "SendSelfLocationActivity Life onDestroy");
        // Drops pending address updates, destroys the map, cancels the delayed bounce bound under
        // TAG and "on_pause", then unregisters from the status controller.
        handler.removeCallbacksAndMessages(null);
        if (mapManager != null) {
            mapManager.destory();
        }
        super.onDestroy();
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_pause");

        // 取消注册
        onlineStaController.removeOnlineStatusDisplayer(mOnlineStaDisplayer);
        onlineStaController.removeOnlineStatusChangeListener(onlineStatusChangeListener);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        currentZoom = DEFAULT_ZOOM;
        currentLatLng = new BaseMapLatLng(0, 0);
        handler = new Handler();
        // Passed to MapUtil.getAddressString when a reverse-geocode result has no POI.
        currentWatchId = AccountInfoApi.getCurrentWatchId(SendSelfLocationActivity.this);

    }

    /**
     * 初始化地图
     */
    private void initMap(Bundle bundle) {
        // Lets the first map movement record the starting zoom.
        shouldRecordZoom = true;
        mapManager = new GlobalMapManager(this);

        overlayClient = mapManager.getOverlayClient();
        overlayClient.setCustomMapStylePath(mapManager.getDefaultStylePath());
        overlayClient.setCreateBundle(bundle);
        overlayClient.setOnMapLoadedListener(this);
        overlayClient.init(this, mapContainer);

        // Reverse-geocode results come back to onReGeocodeSearched.
        mapManager.getSearchClient().setOnReGeocodeSearchListener(this);

        // The listener is registered here so it is ready once permission is granted; a fix is
        // requested every 3 seconds with an address.
        if (mapManager.getLocationClient() != null) {
            BaseMapLocationOption locationOption = new BaseMapLocationOption();
            locationOption.setLocationMode(0);
            locationOption.setNeedAddress(true);
            locationOption.setOpenGps(true);
            locationOption.setScanSpan(3 * 1000);
            mapManager.getLocationClient().setLocationOption(locationOption).registerLocationListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_titleBarView_left) {
            finish();
        } else if (id == R.id.move_to_first_position_iv) {
            moveToFirstPosition();
        } else if (id == R.id.ll_send_locate_zoom_in) {
            if (overlayClient != null){
                overlayClient.animateMapStatus(BaseMapCameraUpdateFactory.zoomIn(), 200);
            }
        } else if (id == R.id.ll_send_locate_zoom_out) {
            if (overlayClient != null){
                overlayClient.animateMapStatus(BaseMapCameraUpdateFactory.zoomOut(), 200);
            }
        } else if (id == R.id.location_send_btn) {
            snapshotAndSend();
        }
    }

    /**
     * isSavingPicture makes repeated taps start only one save; it is cleared only on error, since
     * success finishes the activity. The snapshot callback hands the bitmap to
     * buildLocationPicture on an IO thread, and results come back on the main thread: onNext sends
     * the message, onCompleted closes the screen, onError restores the marker.
     */
    private void snapshotAndSend() {
        if (isSavingPicture) {
            LogUtil.w(TAG, "  location picture is saving.");
            return;
        }
        isSavingPicture = true;
        // The marker is taken off so the snapshot holds only the map; the pin layout is drawn in
        // later.
        if (centerMarker != null) {
            centerMarker.remove();
        }

        overlayClient.snapshotMapView(null, new BaseOverlayInterface.OnSnapshotReadyListener() {
            @Override
            public void onSnapshotReady(final Bitmap bitmap) {
                Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        buildLocationPicture(subscriber, bitmap);
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<String>() {
                            @Override
                            public void onCompleted() {
                                finish();
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtil.e(TAG, e);
                                onSaveError();
                            }

                            @Override
                            public void onNext(String pathInLocal) {
                                sendLocationMessage(pathInLocal);
                            }
                        });
            }
        });
    }

    /**
     * Sends the saved picture path with the current address and the map-centre coordinates, not
     * the device fix; the outcome is only logged.
     */
    private void sendLocationMessage(String pathInLocal) {
        WeichatApi.sendLocationChatMsg(this, pathInLocal, currentAddress,
                currentLatLng.getLatitude(), currentLatLng.getLongitude())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.i(TAG, "send location msg end.");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                    }

                    @Override
                    public void onNext(String m) {
                        LogUtil.i(TAG, m);
                    }
                });
    }

    /**
     * Undoes what snapshotAndSend changed so the user can tap send again.
     */
    private void onSaveError() {
        addCenterMarker();
        isSavingPicture = false;
    }

    /**
     * Emits one path and then completes, or emits one error; each error case returns before
     * anything is written. Example with a 1080x1920 snapshot and a 100x120 pin layout: the pin is
     * drawn at (490, 840), so its bottom edge sits on the centre; the clip begins at y 480 with
     * height 960, the middle half around the pin, and the 0.5 scale factors give about 540x480.
     */
    private void buildLocationPicture(Subscriber<? super String> subscriber, Bitmap bitmap) {

        if (currentLatLng == null) {
            subscriber.onError(new Throwable("currentBaseMapLatLng is null."));
            return;
        }
        // Canvas can only draw into a mutable bitmap, so a mutable copy is made and the snapshot
        // itself is left as it is.
        Bitmap BigSizeBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap smallSizeBitmap;
        // 创建画布

        Canvas canvas = new Canvas(BigSizeBitmap);


        // 获取布局文件的视图
        iconLayout.setDrawingCacheEnabled(true);
        // The drawing cache renders the pin layout as it currently looks, ready to be painted onto
        // the copy.
        iconLayout.buildDrawingCache();
        Bitmap layoutBitmap = iconLayout.getDrawingCache();


        // 分别的xy坐标位置为layoutBitmap绘制到掩盖上
        canvas.drawBitmap(layoutBitmap,
                BigSizeBitmap.getWidth() / 2 - layoutBitmap.getWidth() / 2,
                BigSizeBitmap.getHeight() / 2 - layoutBitmap.getHeight(),
                new Paint());
        // 将画布用canvas保存
        canvas.save();
        smallSizeBitmap = ImageUtils.clip(BigSizeBitmap, 0, BigSizeBitmap.getHeight() / 4,
                BigSizeBitmap.getWidth(), BigSizeBitmap.getHeight() / 2);
        if (smallSizeBitmap == null) {
            subscriber.onError(new Throwable("smallSizeBitmap is null."));
            return;
        }

        Bitmap afterScaleBitmap = ImageUtils.scale(smallSizeBitmap, 0.5f, 0.5f);
        if (afterScaleBitmap == null) {
            subscriber.onError(new Throwable("afterScaleBitmap is null."));
            return;
        }

        // Builds the chat folder path plus location_chat/location_<millis>_<uuid>; time and UUID
        // keep names distinct between sends.
        String pathInLocal = String.format(Locale.getDefault(), "%s%slocation_chat%slocation_%d_%s",
                PhoneFolderManager.getWeiChatDir(),
                File.separator,
                File.separator,
                System.currentTimeMillis(),
                UUIDUtil.getUUID());

        LogUtil.d("save location picture filePath：" + pathInLocal);
        // 保存成图片
        saveBitmap(afterScaleBitmap, pathInLocal, 50);

        // 清掉缓存
        iconLayout.destroyDrawingCache();
        // All three bitmaps are recycled before emitting, since only the written file's path
        // leaves this method.
        if (BigSizeBitmap != null && !BigSizeBitmap.isRecycled()) {
            BigSizeBitmap.recycle();
        }

        if (smallSizeBitmap != null && !smallSizeBitmap.isRecycled()) {
            // 回收不用的bitamp，防止OOM
            smallSizeBitmap.recycle();
        }

        if (afterScaleBitmap != null && !afterScaleBitmap.isRecycled()) {
            // 回收不用的bitamp，防止OOM
            afterScaleBitmap.recycle();
        }

        // onNext comes before onCompleted, so the message is sent before the activity finishes.
        subscriber.onNext(pathInLocal);
        subscriber.onCompleted();
    }


    /**
     * 保存到图片
     *
     * @param bitmap       保存的图片
     * @param filePath     保存的路径
     * @param quality      压缩比 0 - 100
     */
    public static void saveBitmap(Bitmap bitmap, String filePath, int quality) {
        // Creates missing parent folders, then writes WEBP at the given quality (50 from
        // buildLocationPicture). Any exception while writing is caught and logged, and the method
        // returns normally.
        File file = new File(filePath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            FileOutputStream fout = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.WEBP, quality, fout);
            fout.flush();
            fout.close();
            LogUtil.d("save: success," + filePath);
        } catch (Exception e) {
            LogUtil.d("save: fail," + filePath);
        }
    }

    /**
     * 移到原始位置
     */
    private void moveToFirstPosition() {
        LogUtil.d(TAG, "moveToFirstPosition" + currentZoom);
        // Animates over 300 ms back to the accepted fix at the zoom last recorded in currentZoom.
        BaseMapCameraUpdate cameraUpdate = BaseMapCameraUpdateFactory.forLatLngZoom(targetLatLng, currentZoom);
        if (cameraUpdate != null && overlayClient != null) {
            overlayClient.animateMapStatus(cameraUpdate, 300);
        }
    }

    /**
     * 从上向下移动定位图标
     */
    private void animateIconDrop() {
        // Second half of the bounce: moves the icon from where the lift left it to 20 px down in
        // 200 ms, then places the layout again.
        float fromY = locationIcon.getTranslationY();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(locationIcon, "translationY", fromY, 20);
        objectAnimator.setDuration(200);
        objectAnimator.start();
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                positionLocationIcon();
            }
        });
        // Re-arms zoom recording so the next map movement stores its zoom.
        shouldRecordZoom = true;
    }

    /**
     * 位置icon
     */
    private void positionLocationIcon() {
        // Posted so it runs after layout, when measured sizes exist. The margins put the layout's
        // horizontal centre on the map's centre and its bottom edge on the map's vertical centre;
        // example: map at left 0, top 200, size 1080x1400, with a 100x120 layout, gives margins
        // 490 and 780.
        iconLayout.post(new Runnable() {
            @Override
            public void run() {
                int height = iconLayout.getMeasuredHeight();
                int width = iconLayout.getMeasuredWidth();
                if (width == 0) {
                    // 当iconLayout刚初始化时，其宽度可能为 0
                    return;
                }
                iconLayout.setVisibility(View.VISIBLE);
                setViewMargins(iconLayout, mapContainer.getLeft() + mapContainer.getWidth() / 2 - width / 2,
                        mapContainer.getTop() + mapContainer.getHeight() / 2 - height);
            }
        });
    }

    /**
     * 向上移动定位图标，结束后再落下
     */
    private void animateIconLift() {
        // Cancels a still-pending delayed start from onMapLoaded so it can't begin a second bounce
        // over this one.
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_pause");
        float fromY = locationIcon.getTranslationY();
        // Rises to -20 px in 150 ms; the end listener chains into the drop.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(locationIcon, "translationY", fromY, -20);
        objectAnimator.setDuration(150);
        objectAnimator.start();
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animateIconDrop();
            }
        });
    }

    /**
     * 设置View在RelativeLayout中的左、上边距
     */
    public static void setViewMargins(View v, int l, int t) {
        // Keeps width and height from the current params, sets the left and top margins and zeroes
        // right and bottom; the parent must be a RelativeLayout for the new params to take effect.
        ViewGroup.MarginLayoutParams p = new ViewGroup.MarginLayoutParams(
                v.getLayoutParams());
        p.setMargins(l, t, 0, 0);
        v.setLayoutParams(new RelativeLayout.LayoutParams(p));
    }

    /**
     * 检查地图缩放极限
     */
    private void checkZoomLimit() {
        if (overlayClient == null) {
            return;
        }
        // Toasts only when the level reaches a limit from inside it: with max 19, going from 18 to
        // 19 toasts, and a later stop still at 19 doesn't, because lastZoomLevel is then 19.
        float currentZoomLevel = overlayClient.getMapUISettings().getMapZoomLevel();

        float maxZoomLevel = overlayClient.getMapUISettings().getMaxZoomLevel();
        float minZoomLevel = overlayClient.getMapUISettings().getMinZoomLevel();

        if (currentZoomLevel >= overlayClient.getMapUISettings().getMaxZoomLevel() && lastZoomLevel < maxZoomLevel) {
            ToastUtil.toastNormal(R.string.location_map_zoom_max, ToastUtil.LENGTH_SHORT);
        }

        if (currentZoomLevel <= overlayClient.getMapUISettings().getMinZoomLevel() && lastZoomLevel > minZoomLevel) {
            ToastUtil.toastNormal(R.string.location_map_zoom_min, ToastUtil.LENGTH_SHORT);
        }
        lastZoomLevel = currentZoomLevel;
    }

    /**
     * 设置发送按钮状态
     */
    private void setSendButtonEnabled(boolean enabled) {
        if (sendButton != null) {
            sendButton.setEnabled(enabled);
        }
    }

    @Override
    public void onLocationChanged(BaseMapLocationResult mapLocation) {
        // Counts every callback, failed or discarded ones included, so the stop limit is reached
        // even without a good fix.
        locationCount++;
        LogUtil.d(TAG, "onLocationChanged, mapLocation:" + mapLocation);
        // 判断不是高精度的就舍弃
        if (null != lastLocationResult && !isHighAccuracy(mapLocation)) {
            LogUtil.d(TAG, "onLocationChanged: 定位成功，但不是高精度的，丢弃");
        } else if (mapLocation != null && mapLocation.isSuccess()) {
            lastLocationResult = mapLocation;
            currentAddress = mapLocation.getPoiName();
            addressText.setText(currentAddress);
            // From here currentLatLng follows the map centre, while targetLatLng keeps this fix
            // for the return button and the marker.
            currentLatLng = new BaseMapLatLng(mapLocation.getLatitude(),
                    mapLocation.getLongitude());

            targetLatLng = new BaseMapLatLng(mapLocation.getLatitude(),
                    mapLocation.getLongitude());

            addCenterMarker();
            moveToFirstPosition();
            setSendButtonEnabled(true);
            // 存储手机的当前位置信息
            PositionUtil.saveCurrentMobileLocation(BuildConfigApi.getApplicationContext(), mapLocation);
        }

        // 如果定位可以停掉了，就停掉
        if (!shouldContinueLocating(mapLocation)) {
            // 可以停了
            if (mapManager.getLocationClient() != null) {
                LogUtil.d(TAG, "onLocationChanged: stopLocation");
                mapManager.getLocationClient().stopLocation();
            }
        }
    }

    /**
     * 是否还应该继续定位，如果定位到了精度高的，就不用继续定位了，如果精度低，且定位次数不超过指定的次数，就继续定位
     */
    private boolean shouldContinueLocating(BaseMapLocationResult mapLocation) {
        // 定位次数不超过指定的次数，且精度低，就继续定位，否则就停了
        boolean shouldContinue = mapLocation != null && locationCount <= maxLocationCount;
        // Example: a network fix on the fourth callback keeps locating (4 <= 4); the fifth stops
        // it (5 > 4), as does any GPS or offline fix or a null result.
        return shouldContinue && !isHighAccuracy(mapLocation);
    }

    /**
     * 是否是高精度的定位结果，只有当定位到的是 GPS 和 LOCATION_TYPE_OFFLINE_LOCATION 时才称为 高精度的定位结果
     */
    private boolean isHighAccuracy(BaseMapLocationResult mapLocation) {
        if (null == mapLocation) {
            return false;
        }
        int locationType = mapLocation.getLocationType();

        return (locationType == BaseMapLocationResult.LOCATION_TYPE_GPS
                || locationType == BaseMapLocationResult.LOCATION_TYPE_OFFLINE_LOCATION);
    }


    /**
     * 添加图像标注
     */

    private void addCenterMarker() {
        // Removes the previous marker first so at most one exists; the new view is anchored by its
        // centre on targetLatLng.
        if (centerMarker != null) {
            centerMarker.remove();
        }

        View layout = LayoutInflater.from(this).inflate(R.layout.layout_correct_location_center, null);
        BaseMapMarkerOptions baseMapMarkerOptions = new BaseMapMarkerOptions()
                .setAnchor(0.5f, 0.5f)
                .setPosition(targetLatLng)
                .setIconView(layout);

        if (overlayClient != null) {
            centerMarker = overlayClient.addMarker(baseMapMarkerOptions);
        }
    }

    @Override
    public void onMapLoaded() {
        LogUtil.d(TAG, "onMapLoaded");
        if (overlayClient != null) {
            BaseMapUISettings settings = overlayClient.getMapUISettings();
            // Hides the built-in location dot, compass and zoom controls; the screen uses its own
            // pin and zoom buttons.
            overlayClient.setMyLocationEnabled(false);
            settings.setCompassEnabled(false);
            settings.setZoomControlsEnabled(false);

            // Map movements are listened to only once the map has loaded.
            overlayClient.setOnMapStatusChangeListener(this);
            overlayClient.setMapCustomEnable(true);
        }

        // After 300 ms the pin is placed and bounced once; the subscription is bound under TAG and
        // "on_pause", which animateIconLift and onDestroy cancel.
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_pause"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        positionLocationIcon();
                        animateIconLift();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {

                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("result invalid: " + requestCode + "resultCode:" + resultCode);
        // Either settings screen returns here; the check runs again and starts location again.
        if (REQUEST_CODE_LOCATION_SETTINGS == requestCode) {
            requestPermissionAndInit();
        }
    }

    /**
     * 请求定位权限，检查定位服务是否开启，然后开始定位
     */
    private void requestPermissionAndInit() {
        PermissionUtil.requestLocationPermission(SendSelfLocationActivity.this, new OnPermissionRequestListener() {
            @Override
            public void onGrantedResult(final boolean granted) {
                LogUtil.d(TAG, "requestPermissionAndInitValue, granted:" + granted);
                boolean isGpsOn = false;
                boolean isNetEnabled = false;
                // Location counts as off only when both the GPS and the network providers are
                // disabled.
                LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                if (null != lm) {
                    isGpsOn = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    isNetEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                }
                // 定位权限没有打开  ，或者，定位信息没有打开
                if (!granted || (!isGpsOn && !isNetEnabled)) {
                    LogUtil.w("没有打开位置信息");
                    // 显示提示dialog
                    DialogUtil.showDialog(PermissionDialog.getLocationPermissionDialog(SendSelfLocationActivity.this, new SingleBtnConfirmBean.OnClickListener() {
                        @Override
                        public void onButtonClick(final Dialog dialog, View v) {
                            DialogUtil.dismissDialog(dialog);
                            // Granted but providers off leads to the location settings; not
                            // granted leads to this app's settings page; both return through
                            // onActivityResult.
                            if (granted) {
                                PermissionDialog.jump2GPSSetting(SendSelfLocationActivity.this, REQUEST_CODE_LOCATION_SETTINGS);
                            } else {
                                PermissionDialog.jump2AppSetting(SendSelfLocationActivity.this, REQUEST_CODE_LOCATION_SETTINGS);
                            }
                        }
                    }));
                }
                // start location
                if (mapManager != null) {
                    // Runs after the check whether or not the dialog was shown.
                    mapManager.getLocationClient().startLocation();
                }
            }
        });
    }


    @Override
    public void onReGeocodeSearched(BaseReCodeResult reCodeResult) {
        LogUtil.i(TAG, "onReGeocodeSearched --> reCodeResult : " + reCodeResult);
        Resources res = getResources();
        // Cleared first so a null or failed result ends in the failure text.
        currentAddress = "";
        if (reCodeResult != null && reCodeResult.isSuccess()) {
            // The first nearby POI name is preferred; without POIs the address is built by MapUtil
            // from the result and the watch id.
            if (!CollectionUtil.isEmpty(reCodeResult.getPoiList())){
                currentAddress = ((BaseMapPoiItem) reCodeResult.getPoiList().get(0)).getName();
            } else {
                currentAddress = MapUtil.getAddressString(reCodeResult, currentWatchId);
            }
        }
        // 地址为空时视为识别失败
        if (!TextUtils.isEmpty(currentAddress)) {
            setSendButtonEnabled(true);
        } else {
            // This exact text marks a failure; onMapStatusChangeFinish compares against it so the
            // same point is geocoded again.
            currentAddress = res.getString(R.string.location_rectification_recognition_failed);
            setSendButtonEnabled(false);
        }
        // Delayed through the handler so onDestroy can drop it.
        handler.postDelayed(updateAddressRunnable, 50);
    }

    @Override
    public void onMapStatusChange(BaseMapCamera baseMapAdapter) {
        // Sending is disabled on every movement; onMapStatusChangeFinish or a geocode result
        // enables it again.
        setSendButtonEnabled(false);
        if (!shouldRecordZoom) {
            return;
        }
        // Records the zoom only on the first change after re-arming, near the start of the
        // movement, and that level is what moveToFirstPosition restores.
        shouldRecordZoom = false;
        setSendButtonEnabled(false);
        if (overlayClient != null) {
            currentZoom = overlayClient.getMapUISettings().getMapZoomLevel();
        }
    }

    @Override
    public void onMapStatusChangeFinish(BaseMapCamera baseMapAdapter) {
        if (baseMapAdapter == null || overlayClient == null) {
            return;
        }
        LogUtil.d(TAG, "onMapStatusChangeFinish --> baseMapCamera: " + baseMapAdapter);
        checkZoomLimit();
        // Defaults to true, so a null current or new centre always takes the refresh path.
        boolean isChangePosition = true;
        double currentLatitude = 0.0d;
        double currentLongitude = 0.0d;
        double newLatitude = 0.0d;
        double newLongitude = 0.0d;
        BaseMapLatLng newLatLng = baseMapAdapter.target;

        // Exact equality: any shift of the centre, however small, or a missing or failed address,
        // triggers a new reverse geocode.
        if (currentLatLng != null && newLatLng != null) {
            currentLatitude = currentLatLng.getLatitude();
            currentLongitude = currentLatLng.getLongitude();

            newLatitude = newLatLng.getLatitude();
            newLongitude = newLatLng.getLongitude();

            /*经纬度没变且上次识别成功时不重新获取，识别失败时重新获取*/
            if (currentLatitude == newLatitude
                    && currentLongitude == newLongitude
                    && !TextUtils.isEmpty(currentAddress)
                    && !getString(R.string.location_rectification_recognition_failed).equals(currentAddress)) {
                isChangePosition = false;
            }
        }

        if (isChangePosition) {
            // The map centre becomes the point that will be sent; a null target returns here with
            // the old text left in place.
            currentLatLng = newLatLng;
            if (currentLatLng == null) {
                return;
            }
            addressText.setText(
                    getResources().getString(R.string.location_rectification_recognition)
            );

            addressText.setTextSize(15);
            // Only an exact bitwise match of both coordinates with the default point skips the
            // geocode, leaving the recognising text shown and sending disabled.
            if (Double.doubleToLongBits(newLatitude) == Double.doubleToLongBits(defaultLatitude) &&
                    Double.doubleToLongBits(newLongitude) == Double.doubleToLongBits(defaultLongitude)) {
                LogUtil.d(TAG, "here is default point, don't reGeoCode");
            } else {
                mapManager.getSearchClient().reGeoCode(this, new BaseReCodeOption()
                        .setLocation(currentLatLng)
                        .setRadius((float) searchRadius));
            }
            // Every refresh bounces the pin, and the drop re-arms zoom recording when it ends.
            animateIconLift();
        } else {
            // Same point with a valid address: nothing changed, so sending is allowed again.
            setSendButtonEnabled(true);
        }
    }

    @Override
    protected void releaseDialogs() {

    }
}

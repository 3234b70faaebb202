/*
 * Shows a location received in a message on a map. It reads the title, send time, POI name,
 * address and a "lon,lat[,radius]" string from the launching Intent and fills the address card.
 * Once the map loads, it centers on that point and adds a marker with the watch avatar and a
 * circle. onCreate binds the views, starts the map through GlobalMapManager's overlay client, then
 * parses the extras into the guardLatLng and radius fields, which onMapLoaded later reads to draw.
 * One click handler serves back, zoom and map-mode buttons, and the state and lifecycle callbacks
 * are forwarded to the overlay client.
 */
package com.brirevan.location.view.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.base.WatchHeadUtils;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.map.MapUtil;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.LocationFinalParams;
import com.brirevan.location.R;
import com.brirevan.location.view.widget.LocationCircleView;
import com.brirevan.location.view.widget.LocationOtherAddressView;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapUISettings;
import com.brirevan.map.basemap.overlay.BaseMapCircleOptions;
import com.brirevan.map.basemap.overlay.BaseMapMarkerOptions;
import com.brirevan.map.basemap.overlay.BaseOverlayClient;
import com.brirevan.map.basemap.overlay.BaseOverlayInterface;
import com.brirevan.map.basemap.overlay.Stroke;
import com.brirevan.map.basemap.status.BaseMapCamera;
import com.brirevan.map.basemap.status.BaseMapCameraUpdateFactory;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * @Description : 地址
 */

public class MsgAddressActivity extends BaseActivity implements View.OnClickListener, BaseOverlayInterface.OnMapLoadedListener, BaseOverlayInterface.OnMapStatusChangeListener {

    private static final String TAG = "MsgAddressActivity";
    private TitleBarView titleBarView;
    private RelativeLayout mapView;
    /**
     * Owns the overlay client and is destroyed in onDestroy.
     */
    GlobalMapManager mapManager;
    private BaseOverlayClient overlayClient;
    private LocationOtherAddressView otherAddressView;
    /**
     * Read from the Intent in initMap, which runs before initData, so the initData log already
     * shows it. It also selects the avatar for the marker.
     */
    private String watchId;
    /**
     * Stays null when the location extra is missing or unparsable, and then no marker or circle is
     * drawn.
     */
    private BaseMapLatLng guardLatLng = null;
    /**
     * In meters, and 0 when the third field is absent. It feeds the address suffix, the camera
     * zoom and the circle size.
     */
    private int radius;
    /**
     * Holds the zoom from the previous finished gesture, so a limit toast appears only when a
     * limit is newly reached.
     */
    private float lastZoomLevel = 0;
    /**
     * Kept so initMap can hand it to the overlay client through setCreateBundle.
     */
    private Bundle savedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_msg_address);
        this.savedInstanceState = savedInstanceState;
        initView();
        initMap();
        initData();
    }

    private void initView() {
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_msg_top);
        mapView =  (RelativeLayout) findViewById(R.id.msg_address_map_main);
        otherAddressView = (LocationOtherAddressView) findViewById(R.id.rl_guard_address);

        findViewById(R.id.tv_titleBarView_left).setOnClickListener(this);
        findViewById(R.id.msg_address_zoom_in_btn).setOnClickListener(this);
        findViewById(R.id.msg_address_zoom_out_btn).setOnClickListener(this);
        findViewById(R.id.ll_msg_address_switch_layout).setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();

        String title = intent.getStringExtra("title");
        // When the extra is absent, the time defaults to now.
        Long sendTime = intent.getLongExtra("sendtime", System.currentTimeMillis());
        String poiFirstName = intent.getStringExtra("poiFirstName");
        String address = intent.getStringExtra("address");
        String location = intent.getStringExtra("location");
        LogUtil.i(TAG, "initData --> watchId =" + watchId + " ,time =" + sendTime + " ,locationDesc =" + poiFirstName +
                " ,address =" + address + " ,location =" + location);

        if(!TextUtils.isEmpty(location)) {
            try {
                // Longitude comes first in the string but BaseMapLatLng takes latitude first. For
                // example, "113.9,22.5,200" gives lat 22.5, lon 113.9 and radius 200.
                String[] locationStr = location.split(",");

                if (locationStr.length >= 2) {
                    double lon = Double.parseDouble(locationStr[0]);
                    double lat = Double.parseDouble(locationStr[1]);
                    guardLatLng = new BaseMapLatLng(lat, lon);
                }
                if (locationStr.length >= 3) {
                    //单位：M
                    radius = Integer.parseInt(locationStr[2]);
                }

            } catch (NumberFormatException e) {
                // A failure keeps whatever was parsed before it. A bad radius keeps the point with
                // radius 0, while a bad coordinate leaves guardLatLng null.
                LogUtil.e(e);
            }

            LogUtil.i(TAG, "initData --> latLonPoint : " + guardLatLng + "--> radius : " + radius);
        }

        showAddress(title, poiFirstName, sendTime, address);
    }

    /**
     * The description falls back to the address and the address falls back to the trimmed
     * description. Each falls back to its own resource string if still empty. For example, a null
     * description with address "X" shows "X" for both. The radius suffix is always appended to the
     * address, even when radius is 0.
     */
    private void showAddress(final String title, final String locationDesc, final Long time, final String address) {
        if(title != null){
            titleBarView.setTitleBarViewTitle(title);
        }

        Resources resources = getResources();
        String locationDescStr = locationDesc;
        if (!TextUtils.isEmpty(locationDescStr)) {
            locationDescStr = locationDescStr.trim();  // trim 非空地址
        } else if (!TextUtils.isEmpty(address)) {
            locationDescStr = address;        // 描述为空时使用地址
        }

        String addressStr = address;
        if (TextUtils.isEmpty(addressStr) && !TextUtils.isEmpty(locationDescStr)) {
            addressStr = locationDescStr;
        }

        if (TextUtils.isEmpty(addressStr)) {
            addressStr = resources.getString(R.string.locate_success_but_detail_address_failed);
        }

        if (TextUtils.isEmpty(locationDescStr)) {
            locationDescStr = resources.getString(R.string.locate_success_but_poi_address_failed);
        }

        String radiusLeft = resources.getString(R.string.radius_left);
        String meterRight = resources.getString(R.string.address_edit_meter_right);
        String radiusStr = radiusLeft + radius + meterRight;

        addressStr = addressStr + radiusStr;
        otherAddressView.updateAddressInfo(getApplicationContext(), locationDescStr, addressStr, time);
    }

    private void initMap() {
        watchId = getIntent().getStringExtra("watchId");
        // A blank watchId falls back to the current watch. The account is only logged.
        WatchAccount account = TextUtils.isEmpty(watchId) ? AccountInfoApi.getCurrentWatch(this) : AccountInfoApi.getWatchByWatchId(this, watchId);
        LogUtil.i(TAG, "initMap --> account : " + account);
        mapManager = new GlobalMapManager(this);
        overlayClient = mapManager.getOverlayClient();
        // The style, saved state and load listener are configured before init so they apply to the
        // first map creation.
        overlayClient.setCustomMapStylePath(mapManager.getDefaultStylePath());
        overlayClient.setCreateBundle(savedInstanceState);
        overlayClient.setOnMapLoadedListener(this);
        overlayClient.init(this, mapView);
    }

    @Override
    public void onClick(View v) {
        // Zoom and map-mode buttons do nothing if the overlay client was never created.
        int i = v.getId();
        if (i == R.id.tv_titleBarView_left) {
            finish();
        } else if (i == R.id.msg_address_zoom_in_btn) {
            if (overlayClient != null) {
                overlayClient.animateMapStatus(BaseMapCameraUpdateFactory.zoomIn());
            }

        } else if (i == R.id.msg_address_zoom_out_btn) {
            if (overlayClient != null) {
                overlayClient.animateMapStatus(BaseMapCameraUpdateFactory.zoomOut());
            }

        } else if (i == R.id.ll_msg_address_switch_layout) {
            toggleMapMode();
        }
    }

    @Override
    public void onMapLoaded() {
        if (overlayClient != null) {
            // Turns off my-location, the compass and built-in zoom controls because this page
            // supplies its own zoom buttons.
            overlayClient.setMyLocationEnabled(false);
            BaseMapUISettings mapUISettings = overlayClient.getMapUISettings();
            mapUISettings.setCompassEnabled(false);
            mapUISettings.setZoomControlsEnabled(false);
            mapUISettings.setLogoPosition(2);
            // Registered only after load, so zoom-limit checks begin with the first finished
            // camera change.
            overlayClient.setOnMapStatusChangeListener(this);
            overlayClient.setMapCustomEnable(true);

            if (guardLatLng != null){
                drawGuardArea();
            }
        }
    }

    public static void handleAddressExtras(String title, long sendTime, String poiFirstName, String address, String location) {

    }

    @Override
    public void onMapStatusChange(BaseMapCamera cameraPosition) {

    }

    @Override
    public void onMapStatusChangeFinish(BaseMapCamera cameraPosition) {
        // Runs on every finished camera move, whether it came from a button or a gesture.
        checkZoomLimit();
    }

    /**
     * Toasts only on the transition into a limit. For example, with max 20, a move from 19 to 20
     * toasts, and a later move ending at 20 with last 20 does not. Because lastZoomLevel starts at
     * 0, a first stop at a minimum above 0 gives no minimum toast.
     */
    private void checkZoomLimit(){
        if(overlayClient == null){
            return;
        }

        float currentLevel = overlayClient.getMapUISettings().getMapZoomLevel();
        float maxLevel = overlayClient.getMapUISettings().getMaxZoomLevel();
        float minLevel = overlayClient.getMapUISettings().getMinZoomLevel();
        if (currentLevel >= maxLevel && lastZoomLevel < maxLevel){
            ToastUtil.toastNormal(R.string.location_map_zoom_max , ToastUtil.LENGTH_SHORT);
        }

        if (currentLevel <= minLevel && lastZoomLevel > minLevel){
            ToastUtil.toastNormal(R.string.location_map_zoom_min , ToastUtil.LENGTH_SHORT);
        }
        lastZoomLevel = currentLevel;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets the map view keep its own state for the setCreateBundle path on recreation.
        super.onSaveInstanceState(outState);
        if (overlayClient != null) {
            overlayClient.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
    protected void onDestroy() {
        // Releases the map after the base class teardown.
        super.onDestroy();
        if (mapManager != null) {
            mapManager.destory();
        }
    }

    /**
     * The local toggle starts at 0. Local 0 switches the client to mode 2 and local 1 switches it
     * back to mode 1.
     */
    private int mapMode;
    private void toggleMapMode() {
        if(overlayClient == null){
            return;
        }

        if(mapMode == 0){
            mapMode = 1;
            overlayClient.setMapMode(2);
        }else{
            mapMode = 0;
            overlayClient.setMapMode(1);
        }
    }
    /**
     * The zoom is derived from the radius via MapUtil. The circle is drawn at three times the
     * radius, so a radius of 200 gives a 600 circle. The stroke and fill use low alpha so the map
     * stays visible underneath.
     */
    private void drawGuardArea() {

        if (guardLatLng == null || overlayClient == null) {
            return;
        }
        float zoomLevel = MapUtil.getZoomLevel(false, radius);
        overlayClient.animateMapStatus(BaseMapCameraUpdateFactory.forLatLngZoom(guardLatLng, zoomLevel));

        overlayClient.addMarker(new BaseMapMarkerOptions()
                .setAnchor(LocationFinalParams.OVERLAY_ANCHOR.MARKER_ANCHOR_X, LocationFinalParams.OVERLAY_ANCHOR.MARKER_ANCHOR_Y)
                .setPosition(guardLatLng)
                .setIconView(createHeadView()));

        overlayClient.addCircle(new BaseMapCircleOptions()
                .setCenter(guardLatLng)
                .setRadius(radius * 3D)
                .setStroke(new Stroke(Color.argb(52, 136, 199, 255), 2))
                .setFillColor(Integer.valueOf(Color.argb(26, 15, 137, 245))));

    }

    /**
     * Inflates the small head layout with a null parent and fills it with the avatar bitmap for
     * watchId. Explicit WRAP_CONTENT params are set because no parent supplies layout params.
     */
    private View createHeadView() {
        LinearLayout mainTabView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_single_main_head_small, null);
        LocationCircleView tabCircle = (LocationCircleView) mainTabView.findViewById(R.id.iv_small_merge_single);
        tabCircle.setImageBitmap(WatchHeadUtils.getHeadBitMapByWatchId(MsgAddressActivity.this, watchId));
        mainTabView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return mainTabView;
    }

    @Override
    protected void releaseDialogs() {

    }
}

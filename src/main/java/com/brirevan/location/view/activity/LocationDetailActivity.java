/*
 * Shows a location message on a map. onCreate runs initView, initData and initMap in that order.
 * initData checks the latitude and longitude extras and sets targetLatLng only when they form a
 * usable point. initMap then creates the map and starts a reverse-geocode search only for that
 * point. onMapLoaded moves the camera and places the watch's head icon as the marker,
 * onReGeocodeSearched fills in the address text, and the Activity lifecycle calls are passed on to
 * the overlay client and the map manager.
 */
package com.brirevan.location.view.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.base.WatchHeadUtils;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.map.MapUtil;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.component.api.location.LocationFinalParams;
import com.brirevan.location.R;
import com.brirevan.location.view.widget.LocationCircleView;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapUISettings;
import com.brirevan.map.basemap.overlay.BaseMapMarkerOptions;
import com.brirevan.map.basemap.overlay.BaseOverlayClient;
import com.brirevan.map.basemap.overlay.BaseOverlayInterface;
import com.brirevan.map.basemap.search.BaseReCodeOption;
import com.brirevan.map.basemap.search.BaseReCodeResult;
import com.brirevan.map.basemap.search.BaseSearchInterface;
import com.brirevan.map.basemap.status.BaseMapCameraUpdateFactory;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * 聊天中的位置消息：在地图上标出消息里的位置，显示位置名称和逆地理得到的详细地址
 */
public class LocationDetailActivity extends BaseActivity implements View.OnClickListener,
        BaseOverlayInterface.OnMapLoadedListener, BaseSearchInterface.OnReGeocodeSearchListener {

    private static final String TAG = "LocationDetailActivity";

    /** 位置消息的默认缩放级别 */
    private static final float DEFAULT_ZOOM = 17.0f;

    /**
     * Radius given to the reverse-geocode search around targetLatLng.
     */
    private static final float SEARCH_RADIUS = 1000f;

    private GlobalMapManager mapManager;
    private BaseOverlayClient overlayClient;
    private TextView poiText;
    private TextView addressText;
    private String watchId;
    /**
     * Stays null when the extras are missing or invalid; in that case both the search and the
     * marker are skipped.
     */
    private BaseMapLatLng targetLatLng;
    /**
     * Kept from onCreate so initMap can hand it to the overlay client to restore map state.
     */
    private Bundle savedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_location_detail);
        this.savedInstanceState = savedInstanceState;
        initView();
        // initData must run before initMap, because initMap reads targetLatLng to decide whether
        // to search.
        initData();
        initMap();
    }

    private void initView() {
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.tbv_location_detail_top);
        titleBarView.setTitleBarViewTitle(getString(R.string.location_detail_title));
        poiText = (TextView) findViewById(R.id.tv_location_detail_poi);
        addressText = (TextView) findViewById(R.id.tv_location_detail_address);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        findViewById(R.id.ll_location_detail_zoom_in).setOnClickListener(this);
        findViewById(R.id.ll_location_detail_zoom_out).setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        watchId = intent.getStringExtra("watchId");
        String poi = intent.getStringExtra("poi");
        // NaN as the default marks an absent extra, which the check below rejects.
        double latitude = intent.getDoubleExtra("latitude", Double.NaN);
        double longitude = intent.getDoubleExtra("longitude", Double.NaN);
        LogUtil.d(TAG, "poi: " + poi + " latitude: " + latitude + " longitude: " + longitude);
        // A missing or empty poi shows a fallback string instead of a blank line.
        poiText.setText(TextUtils.isEmpty(poi) ? getString(R.string.locate_success_but_poi_address_failed) : poi);
        // 坐标缺失或超出范围的消息无法在地图上标出
        if (Double.isNaN(latitude) || Double.isNaN(longitude) || Math.abs(latitude) > 90
                || Math.abs(longitude) > 180 || (latitude == 0 && longitude == 0)) {
            // Example: latitude 95, an absent longitude, or exactly 0,0 ends up here, while 39.9,
            // 116.4 passes. The method returns before targetLatLng is set.
            addressText.setText(R.string.location_detail_no_position);
            ToastUtil.toastNormal(R.string.location_detail_no_position, Toast.LENGTH_SHORT);
            return;
        }
        targetLatLng = new BaseMapLatLng(latitude, longitude);
        // Placeholder until onReGeocodeSearched replaces it.
        addressText.setText(R.string.location_detail_address_loading);
    }

    private void initMap() {
        RelativeLayout mapView = (RelativeLayout) findViewById(R.id.location_detail_map_main);
        mapManager = new GlobalMapManager(this);
        overlayClient = mapManager.getOverlayClient();
        // The style path, saved state and load listener are all set on the client before init
        // attaches the map to mapView.
        overlayClient.setCustomMapStylePath(mapManager.getDefaultStylePath());
        overlayClient.setCreateBundle(savedInstanceState);
        overlayClient.setOnMapLoadedListener(this);
        overlayClient.init(this, mapView);
        // No search starts for an invalid point, so the address text keeps the no-position
        // message.
        if (targetLatLng != null) {
            mapManager.getSearchClient().setOnReGeocodeSearchListener(this)
                    .reGeoCode(this, new BaseReCodeOption().setLocation(targetLatLng).setRadius(SEARCH_RADIUS));
        }
    }

    @Override
    public void onMapLoaded() {
        // Returns early if the callback arrives while the overlay client is null.
        if (overlayClient == null) {
            return;
        }
        BaseMapUISettings mapUISettings = overlayClient.getMapUISettings();
        // The built-in compass and zoom buttons are turned off; zooming goes through the layout's
        // own zoom views in onClick.
        mapUISettings.setCompassEnabled(false);
        mapUISettings.setZoomControlsEnabled(false);
        // With no valid point, the map stays at its default view with no marker.
        if (targetLatLng == null) {
            return;
        }
        // Centres on the point at zoom level 17, then adds the head marker using the shared
        // LocationFinalParams anchor values.
        overlayClient.animateMapStatus(BaseMapCameraUpdateFactory.forLatLngZoom(targetLatLng, DEFAULT_ZOOM));
        overlayClient.addMarker(new BaseMapMarkerOptions()
                .setAnchor(LocationFinalParams.OVERLAY_ANCHOR.MARKER_ANCHOR_X, LocationFinalParams.OVERLAY_ANCHOR.MARKER_ANCHOR_Y)
                .setPosition(targetLatLng)
                .setIconView(createHeadView()));
    }

    @Override
    public void onReGeocodeSearched(BaseReCodeResult result) {
        if (result != null && result.isSuccess()) {
            // MapUtil builds the address text from the result and watchId. An empty string falls
            // back to the failure message, as does a failed or null result.
            String address = MapUtil.getAddressString(result, watchId);
            addressText.setText(TextUtils.isEmpty(address)
                    ? getString(R.string.locate_success_but_detail_address_failed) : address);
        } else {
            addressText.setText(R.string.locate_success_but_detail_address_failed);
        }
    }

    private View createHeadView() {
        // Inflated with a null parent, so layout params are set by hand before the view is used as
        // the marker icon.
        LinearLayout headView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_single_main_head_small, null);
        LocationCircleView headCircle = (LocationCircleView) headView.findViewById(R.id.iv_small_merge_single);
        // The circle shows the head bitmap looked up for watchId.
        headCircle.setImageBitmap(WatchHeadUtils.getHeadBitMapByWatchId(this, watchId));
        headView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return headView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left) {
            finish();
        } else if (id == R.id.ll_location_detail_zoom_in) {
            // Animates one zoom-in step from the current camera view; the zoom-out branch mirrors
            // it.
            overlayClient.animateMapStatus(BaseMapCameraUpdateFactory.zoomIn());
        } else if (id == R.id.ll_location_detail_zoom_out) {
            overlayClient.animateMapStatus(BaseMapCameraUpdateFactory.zoomOut());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map client saves its own state into the same bundle that comes back to onCreate.
        if (overlayClient != null) {
            overlayClient.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (overlayClient != null) {
            // Lifecycle calls are passed on so the map view resumes and pauses with the Activity.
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
        super.onDestroy();
        if (mapManager != null) {
            // Releases the map manager when the screen is destroyed.
            mapManager.destory();
        }
    }

    @Override
    protected void releaseDialogs() {

    }
}

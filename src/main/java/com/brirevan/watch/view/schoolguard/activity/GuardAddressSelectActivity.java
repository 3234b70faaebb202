/*
 * Lets the user pick a place for an address: a header row shows a current position and the list
 * below it shows nearby places of a category chosen by the addressType extra. Types 1 and 3 center
 * on the phone's one-shot location fix. Type 0 asks LocationApi to locate the watch and centers on
 * its stored location, reached through the DAO listener, an error callback or a 40 s timer, each
 * ending in onLocationReady. Choosing the position row or a place opens GuardAddressEditActivity,
 * and a RESULT_OK from it or from the search screen becomes this activity's own result.
 */
package com.brirevan.watch.view.schoolguard.activity;

import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.LocationApi;
import com.brirevan.common.base.AppActivityManager;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.map.MapUtil;
import com.brirevan.common.permission.OnPermissionRequestListener;
import com.brirevan.common.permission.PermissionDialog;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.common.util.PositionUtil;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.location.BaseLocationInterface;
import com.brirevan.map.basemap.location.BaseMapLocationOption;
import com.brirevan.map.basemap.location.BaseMapLocationResult;
import com.brirevan.map.basemap.search.BaseMapPoiItem;
import com.brirevan.map.basemap.search.BasePoiAroundSearchOption;
import com.brirevan.map.basemap.search.BasePoiSearchResult;
import com.brirevan.map.basemap.search.BaseReCodeOption;
import com.brirevan.map.basemap.search.BaseReCodeResult;
import com.brirevan.map.basemap.search.BaseSearchInterface;
import com.brirevan.watch.R;
import com.brirevan.watch.third.behavior.schoolguard.SgBeh;
import com.brirevan.watch.view.schoolguard.adapter.SearchPoiAdapter;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.editText.SearchEditText;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.widget.phone.view.IconCenterEditText;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Acts as its own listener for clicks, the one-shot location fix, nearby search and reverse
 * geocoding; the map manager calls back into the methods below.
 */
public class GuardAddressSelectActivity extends BaseActivity implements View.OnClickListener,
        BaseLocationInterface.OnMapLocationListener, BaseSearchInterface.OnPoiSearchListener,
        BaseSearchInterface.OnReGeocodeSearchListener {
    private final static String TAG = "GuardAddressSelectActivity";
    private GlobalMapManager mapManager;
    private String city;
    /**
     * Passed to searchNearby as the search type; stays empty if the map manager matches neither
     * provider branch in initData.
     */
    private String poiTypeCode = "";
    private String addressString;
    /**
     * Named places from the last non-empty search, in the same order as the rows, looked up by
     * position when a row is clicked.
     */
    private ArrayList<BaseMapPoiItem> poiList;
    /**
     * Backing list handed to SearchPoiAdapter; showPoiNames refills it in place, so it must stay
     * the instance the adapter holds.
     */
    private ArrayList<String> poiNames;
    /**
     * Point behind the position row and reverse geocoding: the stored watch location for type 0,
     * the phone fix for types 1 and 3. While null, tapping the position row opens nothing.
     */
    private BaseMapLatLng currentLatLng;
    /**
     * Accepted values are 0, 1 and 3 from the intent; any other value makes initData finish the
     * activity.
     */
    private int addressType = 0;
    private boolean isFromCommonAddress;
    /**
     * Shared by the search screen and the edit screen, so onActivityResult treats a RESULT_OK from
     * either the same way.
     */
    private static final int REQUEST_CODE = 100;
    /**
     * Used when sending the user to app or location settings; coming back re-runs the permission
     * check.
     */
    private static final int REQUEST_CODE_SETTING = 18;
    private AnimatorSet rotateAnimatorSet;
    private String currentWatchId;
    /**
     * True from locate until stopLocating, so the refresh button cannot start a second request
     * while one is running.
     */
    private boolean isLocating = false;

    @Bind(R.id.around_poi_list)
    ListView aroundListView;
    @Bind(R.id.et_search_address)
    SearchEditText etSearchAddress;
    @Bind(R.id.titleBar_schoolGuardAdress_top)
    TitleBarView titleBarView;
    private TextView nearbyTitleTextView;
    private TextView positionTitleTextView;
    private TextView positionDescTextView;
    private ImageView refreshImageView;
    private TextView refreshWordView;
    private ImageView iconImageView;
    private RelativeLayout phonePositionLayout;
    private RelativeLayout nearbyLayout;

    private static final int MSG_LOCATE_LOADING = 2;
    private static final int MSG_SHOW_LOCATION = 3;
    private static final int MSG_LOCATE_SUCCESS = 4;
    private static final int MSG_LOCATE_FAIL = 5;
    private static final int MSG_LOCATE_NETWORK_ERROR = 6;
    private static final int MSG_LOCATE_WATCH_PROBLEM = 7;
    private static final int MSG_REQUEST_LOCATION = 8;
    private static final int MSG_REQUEST_LOCATION_FAIL = 9;
    private static final int MSG_RESERVED_10 = 10;
    private static final int MSG_RESERVED_11 = 11;
    private static final int CLICK_INTERVAL_MS = 800;

    /**
     * Fallback timer started once the locate request is accepted; unsubscribed in onDestroy.
     */
    private Subscription locateTimeoutSubscription;

    private SearchPoiAdapter poiAdapter;
    /**
     * Detail text sent along with the position row; set from the phone fix for types 1 and 3 or
     * from reverse geocoding.
     */
    private String detailAddress;

    /**
     * Receives database changes. Only a DBLocation whose watch id equals currentWatchId turns into
     * MSG_LOCATE_SUCCESS; locations of other watches and other data types are logged and dropped.
     */
    private DaoListener daoListener = new DaoListener() {
        @Override
        public void onDataChanged(Object data) {
            if (data == null) {
                LogUtil.w("data is null.");
            } else if (data instanceof DBLocation) {
                DBLocation location = (DBLocation) data;
                if (isLocationOfCurrentWatch(location)) {
                    Message message = Message.obtain();
                    message.obj = location;
                    LogUtil.i(TAG, "daolistener:" + data);
                    message.what = MSG_LOCATE_SUCCESS;
                    // The handler is nulled in onDestroy, so a change arriving after that is not
                    // posted.
                    if (handler != null) {
                        handler.sendMessage(message);
                    }
                    LogUtil.d(TAG, "start refresh location.");
                } else {
                    LogUtil.w(TAG, "location is not about yours.");
                }
            } else {
                LogUtil.w(TAG, "do not care the data type.");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_guard_select);
        // Keeps the keyboard down on entry, since the search box on this screen only opens another
        // screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ButterKnife.bind(this);
        // init runs after ButterKnife.bind because initWidget and initMapManager use the bound
        // list, search box and title bar.
        init();
        // Registered after init has set currentWatchId, which isLocationOfCurrentWatch compares
        // against.
        DaoObserver.regist(daoListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DaoObserver.regist(daoListener);
        // Stops the spinning refresh icon; startRotateAnimation builds a new set next time, and
        // stopLocating skips a null set.
        if (rotateAnimatorSet != null) {
            rotateAnimatorSet.removeAllListeners();
            rotateAnimatorSet.cancel();
            rotateAnimatorSet = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down every async source feeding this screen: the DAO listener, queued handler
        // work, the fallback timer and the map clients.
        DaoObserver.unRegist(daoListener);
        if (handler != null) {
            handler.removeCallbacksAndMessages(showAddressRunnable);
            // Later posts from the DAO listener, the timer and the reverse-geocode callback all
            // check handler for null, so they become no-ops.
            handler = null;
        }
        if (locateTimeoutSubscription != null && !locateTimeoutSubscription.isUnsubscribed()) {
            locateTimeoutSubscription.unsubscribe();
        }
        if (mapManager != null) {
            mapManager.destory();
        }
    }

    /**
     * Order matters: initWidget builds the header views that initData writes to and adds the
     * header before initMapManager sets the adapter, and initMapManager creates mapManager, which
     * requestLocationPermission, initData and loadLocalLocation all use.
     */
    private void init() {
        currentWatchId = AccountInfoApi.getCurrentWatchId(this);
        initWidget();
        initMapManager();
        requestLocationPermission();
        initData();
        loadLocalLocation();
    }

    /**
     * Picks the nearby-search category and header texts from addressType. Only type 0 shows the
     * refresh control and starts the watch locate request; types 1 and 3 rely on the phone fix
     * started by requestLocationPermission.
     */
    private void initData() {
        addressType = getIntent().getIntExtra("addressType", 0);
        isFromCommonAddress = getIntent().getBooleanExtra("isFromCommonAddress", false);
        if (addressType == 0) {
            if (mapManager.isBaiduMap()) {
                poiTypeCode = getString(R.string.map_poikey_school);
            } else if (mapManager.isGaodeMap()) {
                poiTypeCode = "141200|141202|141203|141204";
            }
            nearbyTitleTextView.setText(R.string.address_select_nearby_school);
            positionTitleTextView.setText(R.string.address_select_watch_position);
            positionDescTextView.setText(R.string.address_select_accept_watch);
            iconImageView.setBackgroundResource(R.drawable.ic_watch_address);
            startLocating();
            refreshImageView.setVisibility(View.VISIBLE);
            refreshWordView.setVisibility(View.VISIBLE);
        } else if (addressType == 1 || addressType == 3) {
            if (mapManager.isBaiduMap()) {
                poiTypeCode = getString(R.string.map_poikey_house);
            } else if (mapManager.isGaodeMap()) {
                poiTypeCode = "120000|120100|120200|120203|120300|120301|120302|120303|120304";
            }
            if (addressType == 1) {
                // Types 1 and 3 share the search category and header texts and differ only in the
                // title.
                titleBarView.setTitleBarViewTitle(getResources().getString(R.string.address_select_title_home));
            } else {
                titleBarView.setTitleBarViewTitle(getResources().getString(
                        R.string.common_address_select_title));
            }
            nearbyTitleTextView.setText(R.string.baby_nearby_address);
            positionTitleTextView.setText(R.string.address_select_mobile_position);
            positionDescTextView.setText(R.string.address_select_accept_mobile);
            iconImageView.setBackgroundResource(R.drawable.ic_phone_address);
        } else {
            LogUtil.e("错误的设置类型");
            // finish does not return, so the provider check below still runs before the activity
            // closes.
            finish();
        }
        // searchAround returns early for this provider, so the nearby header is hidden to match.
        if(mapManager.isGoogleMap()){
            nearbyLayout.setVisibility(View.GONE);
        } else {
            nearbyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For type 0 only, seeds currentLatLng with the last stored watch location and
     * reverse-geocodes it, so the header can show an address before a new locate completes. A
     * stored location missing either coordinate is ignored.
     */
    private void loadLocalLocation() {
        if (addressType == 0) {
            DBLocation localLocation = LocationApi.getLocalLocation(getApplicationContext());
            if (localLocation != null && localLocation.obtainLatitude() != null && localLocation.obtainLongitude() != null) {
                Double latitude = localLocation.obtainLatitude();
                Double longitude = localLocation.obtainLongitude();
                currentLatLng = new BaseMapLatLng(latitude, longitude);
                reverseGeocode();
            }
        } else {
            LogUtil.d("---ADDRESS_HOME---");
        }
    }

    /**
     * Clears addressString first so the position row does not send a stale name while the lookup
     * runs; the result arrives in onReGeocodeSearched. Searches within 1000 m of currentLatLng and
     * does nothing when it is null.
     */
    public void reverseGeocode() {
        if (currentLatLng != null) {
            addressString = null;
            LogUtil.d("开始逆地理编码，GetAddress:" + currentLatLng.getLatitude() + ", " + currentLatLng.getLongitude());
            mapManager.getSearchClient().reGeoCode(GuardAddressSelectActivity.this, new BaseReCodeOption()
                    .setLocation(currentLatLng).setRadius(Float.valueOf(1000.0F)));
        } else {
            LogUtil.d("位置为空");
        }
    }

    /**
     * The parameter shadows the field and holds the unfiltered items. The names are copied into
     * poiNames, the adapter's list, and the adapter is set again so the list redraws; a null or
     * empty result leaves the current rows as they are.
     */
    private void showPoiNames(List<BaseMapPoiItem> poiList) {
        if (poiList != null && poiList.size() > 0) {
            if (poiNames == null || aroundListView == null) {
                return;
            }
            poiNames.clear();
            for (int i = 0; i < poiList.size(); i++) {
                // Unnamed places are left out of the shown names and out of poiList, so row
                // positions line up with poiList.
                if (!TextUtils.isEmpty(poiList.get(i).getName())) {
                    poiNames.add(poiList.get(i).getName());
                }
            }
            aroundListView.setAdapter(poiAdapter);
        } else {
            LogUtil.d("result is null");
        }
    }

    /**
     * Asks for location permission, then checks that the GPS or the network provider is on. If
     * permission is denied or both are off, a dialog leads to app settings (denied) or location
     * settings (granted but off), both returning with REQUEST_CODE_SETTING so this runs again. The
     * one-shot fix is started whatever the outcome.
     */
    private void requestLocationPermission() {
        PermissionUtil.requestLocationPermission(GuardAddressSelectActivity.this,
                new OnPermissionRequestListener() {
                    @Override
                    public void onGrantedResult(final boolean granted) {
                        boolean isGPSProviderEnable = false;
                        boolean isNetWorkProviderEnable = false;
                        LocationManager locationManager = (LocationManager) getSystemService(GuardAddressSelectActivity.this.LOCATION_SERVICE);
                        if (locationManager != null) {
                            isGPSProviderEnable = locationManager
                                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
                            isNetWorkProviderEnable = locationManager
                                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                        }
                        // Example: granted with GPS off but network on skips the dialog; granted
                        // with both off shows it, and its button opens location settings.
                        if (!granted || !(isGPSProviderEnable || isNetWorkProviderEnable)) {
                            LogUtil.w("没有打开位置信息");
                            DialogUtil.showDialog(PermissionDialog.getLocationPermissionDialog(GuardAddressSelectActivity.this,
                                    new SingleBtnConfirmBean.OnClickListener() {
                                        @Override
                                        public void onButtonClick(Dialog dialog, View view) {
                                            DialogUtil.dismissDialog(dialog);
                                            if (granted) {
                                                PermissionDialog.jump2GPSSetting(GuardAddressSelectActivity.this,
                                                        GuardAddressSelectActivity.REQUEST_CODE_SETTING);
                                            } else {
                                                PermissionDialog.jump2AppSetting(GuardAddressSelectActivity.this,
                                                        GuardAddressSelectActivity.REQUEST_CODE_SETTING);
                                            }
                                        }
                                    }));
                        }
                        LogUtil.d(TAG, "onGrantedResult: startLocation");
                        mapManager.getLocationClient().startLocation();
                    }
                });
    }

    /**
     * Wires the search client's POI and reverse-geocode callbacks and a single-shot location
     * option (scan span 0, with address) to this activity; results arrive in onPoiSearched,
     * onReGeocodeSearched and onLocationChanged.
     */
    private void initMapManager() {
        poiList = new ArrayList<BaseMapPoiItem>();
        poiNames = new ArrayList<String>();
        mapManager = new GlobalMapManager(this);
        mapManager.getSearchClient().setOnPoiSearchListener(this).setOnReGeocodeSearchListener(this);
        BaseMapLocationOption option = new BaseMapLocationOption();
        option.setScanSpan(0);
        option.setNeedAddress(true);
        option.setOnceLocation(true);
        mapManager.getLocationClient().registerLocationListener(this).setLocationOption(option);
        // The adapter keeps poiNames, so later updates go through that same list.
        poiAdapter = new SearchPoiAdapter(this, poiNames);
        aroundListView.setAdapter(poiAdapter);
    }

    /**
     * Builds the list header (position row, nearby title, refresh control) and makes the search
     * box open GuardChoiceAddressActivity with the current type and flag.
     */
    private void initWidget() {
        View headView = View.inflate(this, R.layout.school_address_select_headview, null);
        nearbyTitleTextView = (TextView) headView.findViewById(R.id.text_around_tv);
        nearbyLayout = (RelativeLayout) headView.findViewById(R.id.rl_search_nearby);
        iconImageView = (ImageView) headView.findViewById(R.id.icon_iv);
        positionTitleTextView = (TextView) headView.findViewById(R.id.location_title_tv);
        positionDescTextView = (TextView) headView.findViewById(R.id.location_describe_tv);
        refreshImageView = (ImageView) headView.findViewById(R.id.img_refresh);
        refreshWordView = (TextView) headView.findViewById(R.id.tv_img_refresh);
        refreshImageView.setOnClickListener(this);
        // Hidden by default; initData shows them for type 0 only.
        refreshImageView.setVisibility(View.GONE);
        refreshWordView.setVisibility(View.GONE);

        etSearchAddress.setHint(getResources().getString(R.string.baby_info_zone_search_poi_hint));
        IconCenterEditText iconCenterEditText = (IconCenterEditText) etSearchAddress
                .findViewById(R.id.ic_et_search_view);
        // TYPE_NULL stops text entry, so touching the field only opens the choice screen.
        iconCenterEditText.setInputType(InputType.TYPE_NULL);
        // onTouch fires for every motion event of a touch, so the fast-click check is what stops
        // one tap from opening the screen several times; returning false leaves the event to the
        // view.
        iconCenterEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!BusinessUtil.isFastDoubleClick(CLICK_INTERVAL_MS)) {
                    Intent intent = new Intent(GuardAddressSelectActivity.this, GuardChoiceAddressActivity.class);
                    intent.putExtra("addressType", addressType);
                    intent.putExtra("isFromCommonAddress", isFromCommonAddress);
                    startActivityForResult(intent, REQUEST_CODE);
                }
                return false;
            }
        });

        titleBarView.setLeftOnClickListener(this);
        phonePositionLayout = (RelativeLayout) headView.findViewById(R.id.layout_phone_position);
        phonePositionLayout.setOnClickListener(this);
        // Passing false for isSelectable keeps clicks on the header row itself from reaching
        // onItemClick, though the header still takes list position 0.
        aroundListView.addHeaderView(headView, null, false);
        aroundListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // the first row is the header view
                position = position - 1;
                if (poiList == null) {
                    LogUtil.w("poiList is null");
                    return;
                }
                // Rejects the header and anything past the list; with an empty poiList the upper
                // bound is -1, so every click returns here.
                if (position < 0 || position > poiList.size() - 1) {
                    return;
                }
                final BaseMapPoiItem poiInfo = poiList.get(position);
                // Fetches the full place by id before editing; the listener is set again on each
                // click, and a result without a location is dropped.
                mapManager.getSearchClient().setPlaceIdSearchListener(new BaseSearchInterface.OnPlaceIdSearchListener() {
                    @Override
                    public void onPlaceIdSearched(BaseMapPoiItem result) {
                        LogUtil.w("onPlaceIdSearched --> result : " + result);
                        if (result == null || result.getLocation() == null) {
                            return;
                        }
                        openAddressEditActivity(addressType, result.getName(), result.getLocation().getLatitude(),
                                result.getLocation().getLongitude(), result.getAddress(), isFromCommonAddress);
                    }
                });
                mapManager.getSearchClient().searchByPlaceId(GuardAddressSelectActivity.this, poiInfo.getPlaceId(),
                        poiInfo);
            }
        });
    }

    /**
     * Starts the edit screen with the chosen name, coordinates, detail and flag; its result
     * returns under REQUEST_CODE and is handled in onActivityResult.
     */
    private void openAddressEditActivity(int addressType, String addressName, double latitude, double longitude,
                                         String address, boolean isFromCommonAddress) {
        Intent intent = new Intent(GuardAddressSelectActivity.this, GuardAddressEditActivity.class);
        intent.putExtra("addressType", addressType);
        intent.putExtra("addressString", addressName);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longtitude", longitude);
        intent.putExtra("addressDetail", address);
        intent.putExtra("isFromCommonAddress", isFromCommonAddress);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onClick(View v) {
        // Every click is reported by view id before dispatch, including the back button.
        SgBeh.reportSchoolGuardClick(GuardAddressSelectActivity.this, v.getId());
        switch (v.getId()) {
        case R.id.iv_titleBarView_left:
            finish();
            break;
        case R.id.layout_phone_position:
            // With no position yet, type 0 and type 1 get a toast, type 3 only logs, and nothing
            // opens.
            if (currentLatLng == null) {
                if (addressType == 0) {
                    ToastUtil.toastNormal(R.string.fetch_watch_location_failed, ToastUtil.LENGTH_SHORT);
                } else if (addressType == 1) {
                    ToastUtil.toastNormal(R.string.fetch_phone_location_failed, ToastUtil.LENGTH_SHORT);
                }
                LogUtil.e(TAG, "经纬度为空");
                return;
            }
            double latitude = currentLatLng.getLatitude();
            double longitude = currentLatLng.getLongitude();
            // addressString can still be null here if reverse geocoding has not finished or has
            // failed.
            openAddressEditActivity(addressType, addressString, latitude, longitude, detailAddress, isFromCommonAddress);
            break;

        case R.id.img_refresh:
            // Ignored while a locate request is running; stopLocating resets the flag.
            if (!isLocating) {
                startLocating();
            }
            break;
        default:
            LogUtil.d("null click");
            break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from either the choice screen or the edit screen is forwarded with these
        // four extras, and this screen closes as well.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            Intent intent = new Intent();
            intent.putExtra("addressString", data.getStringExtra("addressString"));
            intent.putExtra("zone", data.getStringExtra("zone"));
            intent.putExtra("addressDetail", data.getStringExtra("addressDetail"));
            intent.putExtra("schoolGuardSet", data.getStringExtra("schoolGuardSet"));
            setResult(RESULT_OK, intent);
            finish();
        } else if (REQUEST_CODE_SETTING == requestCode) {
            // Back from settings: recheck permission and providers, which also starts the fix
            // again.
            requestLocationPermission();
        } else {
            LogUtil.i("result invalid");
        }
    }

    /**
     * Handles the one-shot fix; the client is stopped whatever the outcome. On success the fix is
     * saved as the phone location, then types 1 and 3 adopt it as currentLatLng and detail, naming
     * it by its POI name or, when that is empty, by reverse geocoding. Type 0 centers on the
     * stored watch location instead and uses the fix only when a stored coordinate is missing.
     */
    @Override
    public void onLocationChanged(BaseMapLocationResult mapLocation) {
        LogUtil.i(TAG, "onLocationChanged --> mapLocation: " + mapLocation);
        if (mapLocation == null || !mapLocation.isSuccess()) {
            LogUtil.i(TAG, "onLocationChanged --> 定位失败");
        } else {
            PositionUtil.saveCurrentMobileLocation(this, mapLocation);
            BaseMapLatLng centerPoint = null;
            if (addressType == 1 || addressType == 3) {
                centerPoint = new BaseMapLatLng(mapLocation.getLatitude(), mapLocation.getLongitude());
                currentLatLng = centerPoint;
                detailAddress = mapLocation.getAddress();
                if (!TextUtils.isEmpty(mapLocation.getPoiName())) {
                    addressString = mapLocation.getPoiName();
                } else {
                    reverseGeocode();
                }
            } else {
                DBLocation localLocation = LocationApi.getLocalLocation(getApplicationContext());
                if (localLocation != null && localLocation.obtainLatitude() != null && localLocation.obtainLongitude() != null) {
                    centerPoint = new BaseMapLatLng(localLocation.obtainLatitude(), localLocation.obtainLongitude());
                } else {
                    centerPoint = new BaseMapLatLng(mapLocation.getLatitude(), mapLocation.getLongitude());
                }
            }
            // Runs for every successful fix, so both modes get a nearby list.
            searchAround(centerPoint);
        }
        mapManager.getLocationClient().stopLocation();
    }

    /**
     * True only for a non-null location whose non-null watch id equals currentWatchId.
     */
    private boolean isLocationOfCurrentWatch(DBLocation location) {
        if (location == null) {
            return false;
        }

        if (location.getWatchId() == null) {
            return false;
        }

        if (location.getWatchId().equals(currentWatchId)) {
            return true;
        }
        LogUtil.w(TAG, "the location is not about current watch.");
        return false;
    }

    /**
     * Spinner first, then the request; stopLocating later ends both the spinner and the locating
     * flag.
     */
    private void startLocating() {
        startRotateAnimation();
        locate();
    }

    private void startRotateAnimation() {
        rotateAnimatorSet = new AnimatorSet();

        // One turn per second, from 0 to 359 degrees, linear and repeating until the set is
        // cancelled.
        ObjectAnimator oa = ObjectAnimator.ofFloat(refreshImageView, "rotation", 0, 359);
        oa.setDuration(1000);
        oa.setInterpolator(new LinearInterpolator());
        oa.setRepeatCount(ObjectAnimator.INFINITE);
        oa.setRepeatMode(ObjectAnimator.RESTART);

        rotateAnimatorSet.play(oa);
        rotateAnimatorSet.start();
    }

    /**
     * Cancels the spinner if a set exists; after onPause has nulled the set, only the flag is
     * reset.
     */
    private void stopLocating() {
        if (rotateAnimatorSet != null) {
            rotateAnimatorSet.cancel();
            refreshImageView.clearAnimation();
        }
        isLocating = false;
    }

    /**
     * Asks LocationApi to locate the watch. An accepted request starts the fallback timer; an HTTP
     * error shows a toast for code 1003 when this screen is on top, then falls back at once to the
     * stored location through onLocationReady.
     */
    private void locate() {
        isLocating = true;
        LocationApi.locate(getApplicationContext()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(TAG, "error code:" + codeWapper);
                        if(codeWapper.code == 1003){
                            if (AppActivityManager.getInstance().isTopActivity(GuardAddressSelectActivity.class)) {
                                ToastUtil.toastFail(R.string.location_locate_fail_mobile_problem, ToastUtil.LENGTH_SHORT);
                            }
                        }else {
                            LogUtil.e(TAG, "other error code:" + codeWapper);
                        }
                        LogUtil.d(TAG, "location error code:" + codeWapper.code);
                        onLocationReady();
                    }

                    @Override
                    public void onNext(Object obj) {
                        super.onNext(obj);
                        startLocateTimeout();
                    }
                });
    }

    // falls back to the stored location if no update arrives within 40 seconds
    private void startLocateTimeout() {
        // The timer waits off the main thread and delivers on it; it posts
        // MSG_REQUEST_LOCATION_FAIL instead of calling onLocationReady directly, so nothing
        // happens once onDestroy has nulled the handler.
        locateTimeoutSubscription = Observable.timer(40 * 1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (handler != null) {
                            Message message = Message.obtain();
                            message.what = MSG_REQUEST_LOCATION_FAIL;
                            handler.sendMessage(message);
                        }
                    }
                });
    }

    /**
     * Searches around the latest stored watch location and stops the spinner, which stops even
     * when nothing is stored. If either coordinate is missing, both stay 0, so for example a
     * stored location with a null latitude is searched at (0.0, 0.0).
     */
    private void onLocationReady() {
        LogUtil.d("location success.");
        DBLocation localLocation = LocationApi.getLocalLocation(getApplicationContext());
        if (localLocation != null) {
            Double latitude = 0d;
            Double longitude = 0d;
            if (localLocation.obtainLatitude() != null && localLocation.obtainLongitude() != null) {
                latitude = localLocation.obtainLatitude();
                longitude = localLocation.obtainLongitude();
            }
            BaseMapLatLng centerPoint = new BaseMapLatLng(latitude, longitude);
            searchAround(centerPoint);
        }
        stopLocating();
    }

    /**
     * Nearby search within 4000 m of centerPoint, first page of up to 50 results, limited to
     * poiTypeCode. city comes from the last reverse geocode or, when empty, from the phone's
     * current city, and is kept for later calls.
     */
    private void searchAround(BaseMapLatLng centerPoint) {
        if(mapManager.isGoogleMap()){
            LogUtil.d(TAG, "searchBound: google map don't support search nearby");
            return;
        }
        if (TextUtils.isEmpty(city)) {
            city = PositionUtil.getCurrentMobileCity(this);
        }
        mapManager.getSearchClient().searchNearby(this,
                new BasePoiAroundSearchOption().setLocation(centerPoint).setRadius(4000)
                        .setCity(city).setSearchType(poiTypeCode).setPageNumber(0)
                        .setPageSize(50));
    }

    /**
     * A failure shows a toast only when this screen is on top. A success with items rebuilds
     * poiList from the named items and the rows from the same items; a successful empty result
     * keeps the previous list.
     */
    @Override
    public void onPoiSearched(BasePoiSearchResult basePoiSearchResult) {
        LogUtil.i(TAG, "onPoiSearched --> basePoiSearchResult: " + basePoiSearchResult);
        if (basePoiSearchResult == null || !basePoiSearchResult.isSuccess()) {
            if (AppActivityManager.getInstance().isTopActivity(GuardAddressSelectActivity.class)) {
                LogUtil.d("GuardAddressSelectActivity is TopActivity");
                ToastUtil.toastFail(R.string.address_search_nearby_fail_tip, ToastUtil.LENGTH_SHORT);
            }
        } else {
            List<BaseMapPoiItem> poiItems = basePoiSearchResult.getPoiList();
            if (poiItems != null && poiItems.size() > 0) {
                poiList.clear();
                for (BaseMapPoiItem item : poiItems) {
                    if (!TextUtils.isEmpty(item.getName())) {
                        poiList.add(item);
                    }
                }
                showPoiNames(poiItems);
            }
        }
    }

    /**
     * Keeps city and detail for later searches and for the position row, and builds the display
     * name with MapUtil for the current watch. The header text is set 50 ms later through the
     * handler; an empty name leaves the previous text.
     */
    @Override
    public void onReGeocodeSearched(BaseReCodeResult baseReCodeResult) {
        LogUtil.i(TAG, "onReGeocodeSearched --> baseReCodeResult: " + baseReCodeResult);
        if (baseReCodeResult == null || !baseReCodeResult.isSuccess()) {
            LogUtil.d(TAG, "逆地理编码失败");
        } else {
            city = baseReCodeResult.getCity();
            detailAddress = baseReCodeResult.getAddress();
            addressString = MapUtil.getAddressString(baseReCodeResult, currentWatchId);
            LogUtil.d("地址逆编码完成，地址：" + addressString + " city :" + city);
            if (!TextUtils.isEmpty(addressString) && handler != null) {
                handler.postDelayed(showAddressRunnable, 50);
            }
        }
    }

    @Override
    protected void releaseDialogs() {
    }

    /**
     * Declared after daoListener, but daoListener reads it only when a change arrives, by which
     * time field initialisation is done.
     */
    private Handler handler = new GuardAddressSelectHandler(this);

    /**
     * Static, with a weak reference, so queued messages do not keep a closed activity alive;
     * messages arriving after the activity is collected are ignored.
     */
    private static class GuardAddressSelectHandler extends Handler {
        private WeakReference<GuardAddressSelectActivity> activityRef;

        private GuardAddressSelectHandler(GuardAddressSelectActivity activity) {
            activityRef = new WeakReference<GuardAddressSelectActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final GuardAddressSelectActivity activity = activityRef.get();
            if (activity != null) {
                LogUtil.e(TAG, " activity is not null");
                // MSG_SHOW_LOCATION, MSG_LOCATE_SUCCESS and MSG_REQUEST_LOCATION_FAIL all end in
                // onLocationReady; the three failure messages show a toast and stop the spinner;
                // the loading and request messages only log.
                switch (msg.what) {
                case MSG_LOCATE_LOADING:
                    LogUtil.d(TAG, "LOCATE_LOADING");
                    break;
                case MSG_SHOW_LOCATION:
                    LogUtil.d(TAG, "SHOW_LOCATION");
                    activity.onLocationReady();
                    break;
                case MSG_LOCATE_SUCCESS:
                    LogUtil.d("LOCATE_SUCCESS");
                    activity.onLocationReady();
                    break;
                case MSG_LOCATE_FAIL:
                    LogUtil.d(TAG, "LOCATE_FAIL");
                    ToastUtil.toastFail(R.string.location_locate_fail_other_problem, ToastUtil.LENGTH_SHORT);
                    activity.stopLocating();
                    break;
                case MSG_LOCATE_NETWORK_ERROR:
                    LogUtil.d(TAG, "LOCATE_ERROR_NETWORK");
                    ToastUtil.toastFail(R.string.location_locate_fail_other_problem, ToastUtil.LENGTH_SHORT);
                    activity.stopLocating();
                    break;
                case MSG_LOCATE_WATCH_PROBLEM:
                    LogUtil.d(TAG, "LOCATE_WATCH_PROBLEM");
                    ToastUtil.toastFail(R.string.location_locate_fali_watch_problem, ToastUtil.LENGTH_SHORT);
                    activity.stopLocating();
                    break;
                case MSG_REQUEST_LOCATION:
                    LogUtil.d(TAG, "REQUEST_LOCATION");
                    break;
                case MSG_REQUEST_LOCATION_FAIL:
                    LogUtil.d(TAG, "REQUEST_LOCATION_FAIL");
                    activity.onLocationReady();
                    break;
                default:
                    LogUtil.e(TAG, "no this type.");
                }
            }
        }
    }

    /**
     * Run through the handler on the main thread to put the reverse-geocoded name under the
     * position title.
     */
    private Runnable showAddressRunnable = new Runnable() {
        @Override
        public void run() {
            positionDescTextView.setText(addressString);
        }
    };
}

/*
 * Lets the user pick a home or school address, either by typing a keyword or by tapping a nearby
 * place, and then hands the chosen point to GuardAddressEditActivity and passes its result back to
 * the caller. onCreate runs init, which binds widgets, builds the map clients, applies the mode
 * read from the "addressType" extra and starts locating. In GUARD mode a watch location request
 * goes out; the stored watch location is then read when the DAO listener reports an update, when
 * the request fails, or when a 40 s timer ends, and places around it are searched. In the other
 * modes the phone's own location fix triggers a reverse geocode and a nearby search. Keyword and
 * nearby results both land in onPoiSearched, which refills the shared poiItems and poiNames lists
 * behind the result list.
 */
package com.brirevan.watch.view.schoolguard.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brirevan.common.api.LocationApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.map.MapUtil;
import com.brirevan.common.permission.OnPermissionRequestListener;
import com.brirevan.common.permission.PermissionDialog;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.common.util.PositionUtil;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.location.BaseLocationClient;
import com.brirevan.map.basemap.location.BaseLocationInterface;
import com.brirevan.map.basemap.location.BaseMapLocationOption;
import com.brirevan.map.basemap.location.BaseMapLocationResult;
import com.brirevan.map.basemap.search.BaseMapPoiItem;
import com.brirevan.map.basemap.search.BasePoiAroundSearchOption;
import com.brirevan.map.basemap.search.BasePoiKeySearchOption;
import com.brirevan.map.basemap.search.BasePoiSearchResult;
import com.brirevan.map.basemap.search.BaseReCodeOption;
import com.brirevan.map.basemap.search.BaseReCodeResult;
import com.brirevan.map.basemap.search.BaseSearchInterface;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.third.behavior.schoolguard.SgBeh;
import com.brirevan.watch.view.schoolguard.adapter.SearchPoiAdapter;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.editText.SearchEditText;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * @desc 家庭地址 ｜ 学校地址选择
 */
public class GuardChoiceAddressActivity extends BaseActivity implements View.OnClickListener,
        BaseLocationInterface.OnMapLocationListener, BaseSearchInterface.OnPoiSearchListener,
        BaseSearchInterface.OnReGeocodeSearchListener {
    private static final String TAG = GuardChoiceAddressActivity.class.getSimpleName();
    /**
     * Values of the "addressType" extra; any other value, for example 2, makes initData finish the
     * screen.
     */
    private static final int GUARD = 0;
    private static final int BABY_BOOK = 1;
    private static final int MOBILE_ADDRESS = 3;

    /**
     * Request code for GuardAddressEditActivity; onActivityResult passes a result back only for
     * this code.
     */
    private static final int REQUEST_CODE = 101; // 地址编辑

    /**
     * Replaced in initData by the intent extra, whose default 0 also means GUARD.
     */
    private int addressType = GUARD;
    /**
     * Set by a successful reverse geocode, or read from the phone's city the first time searchPoi
     * finds it empty; used as the city for keyword searches.
     */
    private String currentCity;
    @Bind(R.id.et_search_choice_address)
    SearchEditText etSearchAddress;
    @Bind(R.id.lv_search_result_poi_list)
    ListView resultListView;
    /**
     * Holds only results with a non-empty name, in result order, so its indices match the rows
     * built from poiNames.
     */
    private ArrayList<BaseMapPoiItem> poiItems;
    /**
     * The adapter wraps this same list object, so updatePoiNames refills it in place instead of
     * replacing it.
     */
    private ArrayList<String> poiNames;
    private SearchPoiAdapter poiAdapter;

    /**
     * Set true by startLocate and back to false in showLocalLocation; while true, taps on the
     * refresh button are ignored.
     */
    private boolean isLocating = false;
    private TextView tvAround;
    private RelativeLayout searchAroundLayout;
    private ImageView iconView;
    private TextView tvLocationTitle;
    private TextView tvLocationDescribe;
    private ImageView refreshView;
    private TextView refreshWordView;
    /**
     * Type filter for nearby searches; stays empty when the map is neither the Baidu nor the Gaode
     * kind.
     */
    private String poiTypeCode = "";

    private String currentWatchId;// 当前手表Id
    private GlobalMapManager mapManager;// 地图管理类
    /**
     * Holds the watch's stored location in GUARD mode or the phone's fix in the other modes; null
     * makes the phone-position click send 0 for both coordinates.
     */
    private BaseMapLatLng currentPoint;// 当前点击查询的点
    private String addressString = null;// 定位描述地址
    private String addressDetail = null;// 定位地址
    /**
     * Once non-empty, every later POI result also makes the result list visible.
     */
    private String keyword;// 模糊搜索的关键词

    private boolean fromCommonAddress;// 是否来自常用地址

    /**
     * Static, and holds the activity only through a weak reference, so queued messages do not keep
     * a closed screen reachable; messages that arrive after the activity is collected are dropped.
     */
    private static class ChoiceHandler extends Handler {
        private WeakReference<GuardChoiceAddressActivity> activityRef;
        private ChoiceHandler(GuardChoiceAddressActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            GuardChoiceAddressActivity activity = activityRef.get();
            if(activity != null){
                LogUtil.e(TAG, " activity is not null");
                switch (msg.what) {
                    case MSG_LOCATE_LOADING:
                        LogUtil.d(TAG, "LOCATE_LOADING");
                        break;
                    case MSG_SHOW_LOCATION:
                        LogUtil.d(TAG, "SHOW_LOCATION");
                        activity.showLocalLocation();
                        break;
                    case MSG_LOCATE_SUCCESS:
                        LogUtil.d(TAG, "LOCATE_SUCCESS");
                        activity.showLocalLocation();
                        break;

                    case MSG_LOCATE_FAIL:
                        LogUtil.d(TAG, "LOCATE_FAIL");
                        ToastUtil.toastFail(R.string.location_locate_fail_other_problem, ToastUtil.LENGTH_SHORT);
                        break;

                    case MSG_LOCATE_ERROR_NETWORK:
                        LogUtil.d(TAG, "LOCATE_ERROR_NETWORK");
                        ToastUtil.toastFail(R.string.location_locate_fail_other_problem, ToastUtil.LENGTH_SHORT);
                        break;

                    case MSG_LOCATE_WATCH_PROBLEM:
                        LogUtil.d(TAG, "LOCATE_WATCH_PROBLEM");
                        ToastUtil.toastFail(R.string.location_locate_fali_watch_problem, ToastUtil.LENGTH_SHORT);
                        break;

                    case MSG_REQUEST_LOCATION:
                        LogUtil.d(TAG, "REQUEST_LOCATION");
                        break;

                    case MSG_REQUEST_LOCATION_FAIL:
                        LogUtil.d(TAG, "REQUEST_LOCATION_FAIL");
                        activity.showLocalLocation();
                        break;

                    default:
                        LogUtil.e(TAG, "no this type.");
                        break;
                }
            }
        }
    }

    /**
     * Gets database change notifications; only a DBLocation for the current watch is turned into
     * MSG_LOCATE_SUCCESS, and other data types are only logged.
     */
    private DaoListener daoListener = new DaoListener() {
        @Override
        public void onDataChanged(Object data) {
            if (null == data) {
                LogUtil.w(TAG, "data is null.");
            } else if (data instanceof DBLocation) {
                DBLocation dbLocation = (DBLocation) data;


                if (isCurrentWatchLocation(dbLocation)) {
                    Message message = Message.obtain();
                    // handleMessage does not read obj; showLocalLocation reloads the stored
                    // location through LocationApi instead.
                    message.obj = dbLocation;
                    LogUtil.i(TAG, "daolistener:" + data);
                    message.what = MSG_LOCATE_SUCCESS;
                    // handler is set to null in onDestroy, so an update that arrives late posts
                    // nothing.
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
    /**
     * Message codes for ChoiceHandler; they are static constants, so the handler's switch can use
     * them even though they are declared after it.
     */
    private static final int MSG_REQUEST_LOCATION_FAIL = 9;
    private static final int MSG_LOCATE_LOADING = 2;
    private static final int MSG_SHOW_LOCATION = 3;
    private static final int MSG_LOCATE_SUCCESS = 4;
    private static final int MSG_LOCATE_FAIL = 5;
    private static final int MSG_LOCATE_ERROR_NETWORK = 6;
    private static final int MSG_LOCATE_WATCH_PROBLEM = 7;
    private static final int MSG_REQUEST_LOCATION = 8;
    /**
     * Cleared in onDestroy; every sender checks it for null before posting.
     */
    private Handler handler = new ChoiceHandler(this);
    /**
     * Request code for the GPS and app settings screens; when the user comes back,
     * onActivityResult runs the permission check again whatever the result code.
     */
    private int gpsRequestCode = 111;
    /**
     * Holds only the most recent 40 s timeout, which onDestroy unsubscribes if it is still
     * pending.
     */
    private Subscription timeoutSubscription;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.fitsSystemWindows(true).init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cholice_address);

        // Must run before init, because initWidget and initMapClients use the bound
        // etSearchAddress and resultListView.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DaoObserver.regist(daoListener);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener, drops the handler so late callbacks find it null, cancels a
        // pending timeout and then releases the map manager.
        super.onDestroy();
        DaoObserver.unRegist(daoListener);
        if (handler != null) {
            handler.removeCallbacksAndMessages(showAddressRunnable);
            handler = null;
        }
        if (timeoutSubscription != null && !timeoutSubscription.isUnsubscribed()) {
            timeoutSubscription.unsubscribe();
        }
        mapManager.destory();
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit transition with the close-out animation on every finish.
        overridePendingTransition(0, R.anim.sg_activity_close_out_effect);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The order matters: widgets exist before the map clients set the list adapter, mapManager
     * exists before initData asks which map is active, and addressType is set before initLocation
     * branches on it.
     */
    private void init() {
        DaoObserver.regist(daoListener);
        initWidget();
        initMapClients();
        initData();
        initLocation();
    }

    private void initWidget() {
        // The tv_choice_address view runs a keyword search on click rather than cancelling.
        TextView tv_cancel = (TextView) findViewById(R.id.tv_choice_address);
        tv_cancel.setOnClickListener(this);
        tvAround = (TextView) findViewById(R.id.tv_around);
        searchAroundLayout = (RelativeLayout) findViewById(R.id.rl_search_around);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        tvLocationTitle = (TextView) findViewById(R.id.tv_location_title);
        tvLocationDescribe = (TextView) findViewById(R.id.tv_location_describe);
        refreshView = (ImageView) findViewById(R.id.iv_refresh);
        refreshWordView = (TextView) findViewById(R.id.tv_refresh);
        refreshView.setOnClickListener(this);
        refreshView.setVisibility(View.GONE);
        refreshWordView.setVisibility(View.GONE);
        RelativeLayout rl_phone_address = (RelativeLayout) findViewById(R.id.rl_phone_position);

        rl_phone_address.setOnClickListener(this);

        // 点击POI 项时的监听器
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // poiItems is null only before initMapClients has run.
                if (poiItems == null) {
                    LogUtil.w("poiList is null");
                    return;
                }

                // Blocks further taps while a place-id lookup is pending; the flag is cleared only
                // in the lookup callback.
                if (isSearchingLocation) {
                    LogUtil.d(TAG, "onItemClick: isSearchingLocation");
                    return;
                }

                // poiItems and poiNames hold the same items in the same order because items with
                // empty names are skipped in both, so a position is valid against poiItems.
                if ((position >= 0) && (position < poiItems.size())) {
                    BaseMapPoiItem baseMapPoiItem = poiItems.get(position);

                    isSearchingLocation = true;
                    // The listener is replaced on each tap; the callback opens the edit screen
                    // with the looked-up name, coordinates and address, and a null item or missing
                    // location ends the tap with no screen opened.
                    mapManager.getSearchClient().setPlaceIdSearchListener(new BaseSearchInterface.OnPlaceIdSearchListener() {
                        @Override
                        public void onPlaceIdSearched(BaseMapPoiItem baseMapPoiItem) {
                            isSearchingLocation = false;
                            LogUtil.w("onPlaceIdSearched --> result : " + baseMapPoiItem);
                            if (baseMapPoiItem == null || baseMapPoiItem.getLocation() == null) {
                                return;
                            }

                            openAddressEdit(addressType, baseMapPoiItem.getName(), baseMapPoiItem.getLocation().getLatitude(),
                                    baseMapPoiItem.getLocation().getLongitude(), baseMapPoiItem.getAddress(), fromCommonAddress);
                        }
                    });
                    mapManager.getSearchClient().searchByPlaceId(GuardChoiceAddressActivity.this, baseMapPoiItem.getPlaceId(), baseMapPoiItem);
                } else {
                    LogUtil.w("position:" + position);
                }
            }
        });
        etSearchAddress.setHint(getResources().getString(R.string.baby_info_zone_search_poi_hint));
        // The search field gets the keyboard shortly after the screen opens.
        showInputMethodDelayed();

        etSearchAddress.addTextChangedListener(new SearchEditText.SearchTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.d(TAG, "--beforeTextChanged--");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 针对谷歌地图，不进行自动搜索
                if (!(mapManager != null && mapManager.isGoogleMap())) {
                    searchByInput();
                } else {
                    LogUtil.d(TAG, "onTextChanged: google map need't auto search");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The text is trimmed, so a blank or whitespace-only field runs no search and keyword is left
     * empty.
     */
    private void searchByInput() {
        keyword = etSearchAddress.getText().toString().trim();
        LogUtil.d(TAG, "keyWord:" + keyword);
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        searchPoi(keyword);
    }

    /**
     * Uses the same extra keys as the rl_phone_position click, so both paths give the edit screen
     * the same set of extras.
     */
    private void openAddressEdit(int addressType, String addressString, double lat, double lon, String addressDetail, boolean isFromCommonAddress) {
        Intent intent = new Intent(GuardChoiceAddressActivity.this, GuardAddressEditActivity.class);
        intent.putExtra("addressType", addressType);
        intent.putExtra("addressString", addressString);
        intent.putExtra("latitude", lat);
        intent.putExtra("longtitude", lon);
        intent.putExtra("addressDetail", addressDetail);
        intent.putExtra("isFromCommonAddress", isFromCommonAddress);
        startActivityForResult(intent, REQUEST_CODE);
    }

    private void showInputMethodDelayed() {
        // Waits 500 ms and then asks for the soft keyboard on the main thread, skipping the
        // request if the screen is already closing.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (isFinishing()) {
                            return;
                        }
                        InputMethodManager imm = (InputMethodManager) etSearchAddress.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.showSoftInput(etSearchAddress, 0);
                        }
                    }
                });
    }

    /**
     * @desc 初始化地图client操作
     */
    private void initMapClients() {
        // The lists must exist before the adapter below is created around poiNames.
        poiItems = new ArrayList<>();
        poiNames = new ArrayList<>();
        mapManager = new GlobalMapManager(this);
        // Used to filter DAO location updates and passed to MapUtil when the address text is
        // built.
        currentWatchId = StateManager.getInstance().getCurrentWatchId(getApplicationContext());

        BaseLocationClient locationClient = mapManager.getLocationClient();
        // With no location client, no listener or options are registered here.
        if (locationClient != null) {
            BaseMapLocationOption mapLocationOption = new BaseMapLocationOption();
            mapLocationOption.setLocationMode(0);
            mapLocationOption.setNeedAddress(true);
            mapLocationOption.setNeedDeviceDirect(true);
            locationClient.registerLocationListener(this).setLocationOption(mapLocationOption);
        }

        // This activity receives both reverse-geocode and POI search results, whatever search
        // started them.
        mapManager.getSearchClient().setOnReGeocodeSearchListener(this).setOnPoiSearchListener(this);
        poiAdapter = new SearchPoiAdapter(this, poiNames);
        resultListView.setAdapter(poiAdapter);
        // Kept out of view until a result set arrives while keyword is non-empty.
        resultListView.setVisibility(View.INVISIBLE);
    }

    /**
     * @desc 初始化对应的UI与数据
     */
    private void initData() {
        addressType = getIntent().getIntExtra("addressType", 0);
        fromCommonAddress = getIntent().getBooleanExtra("isFromCommonAddress", false);
        // GUARD mode searches school place types, shows watch labels, asks the watch to locate
        // right away and is the only mode that shows the refresh control.
        if (addressType == GUARD) {
            if (mapManager.isBaiduMap()) {
                poiTypeCode = this.getString(R.string.map_poikey_school);
            } else if (mapManager.isGaodeMap()) {
                // 搜索多个POI类型时用 | 分开，表示或
                poiTypeCode = "141200|141202|141203|141204";
            }
            tvAround.setText(R.string.address_select_nearby_school);
            tvLocationTitle.setText(R.string.address_select_watch_position);
            tvLocationDescribe.setText(R.string.address_select_accept_watch);
            iconView.setBackgroundResource(R.drawable.ic_watch_address);
            relocate();
            refreshView.setVisibility(View.VISIBLE);
            refreshWordView.setVisibility(View.VISIBLE);


        } else if (addressType == BABY_BOOK || addressType == MOBILE_ADDRESS) {
            if (mapManager.isBaiduMap()) {
                poiTypeCode = this.getString(R.string.map_poikey_house);
            } else if (mapManager.isGaodeMap()) {
                poiTypeCode = "120000|120100|120200|120203|120300|120301|120302|120303|120304";
            }
            tvAround.setText(R.string.baby_nearby_address);
            tvLocationTitle.setText(R.string.address_select_mobile_position);
            tvLocationDescribe.setText(R.string.address_select_accept_mobile);
            iconView.setBackgroundResource(R.drawable.ic_phone_address);
        } else {
            LogUtil.e(TAG, "错误的设置类型");
            // An unknown type closes the screen, but the Google-map check below still runs.
            finish();
        }

        /** 谷歌地图，隐藏"搜索周边定位"图标*/
        if (mapManager.isGoogleMap()) {
            searchAroundLayout.setVisibility(View.GONE);
        } else {
            searchAroundLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In GUARD mode a cached watch location is reverse geocoded at once so the description shows
     * an address before the new locate finishes; with no cached coordinates nothing is shown yet.
     * The other modes use the phone's location.
     */
    private void initLocation() {
        // 如果是手表位置
        if (addressType == GUARD) {
            DBLocation dbLocation = LocationApi.getLocalLocation(getApplicationContext());
            if (dbLocation != null && dbLocation.obtainLatitude() != null
                    && dbLocation.obtainLongitude() != null) {
                Double lat, lon;
                lat = dbLocation.obtainLatitude();
                lon = dbLocation.obtainLongitude();
                currentPoint = new BaseMapLatLng(lat, lon);
                reverseGeocodeCurrent();
            }
        } else {
            checkLocationPermission();
        }
    }

    private void checkLocationPermission() {
        PermissionUtil.requestLocationPermission(this, new OnPermissionRequestListener() {
            // A dialog appears when permission is denied or both the GPS and network providers are
            // off; startLocation is called either way, so a fix can still arrive if the user only
            // dismisses the dialog.
            @Override
            public void onGrantedResult(final boolean isGranted) {
                boolean isGpsProviderEnabled = false;
                boolean isNetworkProviderEnabled = false;
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                if (locationManager != null) {
                    isGpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    isNetworkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                }

                if (!isGranted || !(isGpsProviderEnabled || isNetworkProviderEnabled)) {
                    LogUtil.w("没有打开位置信息");
                    DialogUtil.showDialog(
                            PermissionDialog.getLocationPermissionDialog(GuardChoiceAddressActivity.this, new SingleBtnConfirmBean.OnClickListener() {
                                @Override
                                public void onButtonClick(Dialog dialog, View view) {
                                    DialogUtil.dismissDialog(dialog);
                                    // Granted but with providers off leads to the GPS settings;
                                    // denied leads to the app settings; both return through
                                    // gpsRequestCode.
                                    if (isGranted) {
                                        PermissionDialog.jump2GPSSetting(GuardChoiceAddressActivity.this, gpsRequestCode);
                                    } else {
                                        PermissionDialog.jump2AppSetting(GuardChoiceAddressActivity.this, gpsRequestCode);
                                    }
                                }
                            })
                    );
                }
                mapManager.getLocationClient().startLocation();
            }
        });
    }

    /**
     * 当前目标位置反查地址
     */
    public void reverseGeocodeCurrent() {
        // Clears addressString first, so a failed lookup leaves it null rather than holding an
        // earlier address; the result arrives in onReGeocodeSearched within a 1000 m radius.
        if (currentPoint != null) {
            addressString = null;
            LogUtil.d("GetAddress --> currentPoint:" + currentPoint);
            mapManager.getSearchClient().reGeoCode(this, new BaseReCodeOption().setLocation(currentPoint).setRadius(1000f));
        } else {
            LogUtil.d(TAG, "位置为空");
        }
    }

    /**
     * Applies the same non-empty-name filter as onPoiSearched, so each row position matches the
     * poiItems index; an empty or null result keeps the previous rows.
     */
    private void updatePoiNames(List<BaseMapPoiItem> result) {
        if (result == null || result.size() <= 0) {
            LogUtil.d(TAG, "result is null");
            return;
        }
        if (poiNames == null || resultListView == null) {
            return;
        }
        poiNames.clear();
        for (int i = 0; i < result.size(); i++) {
            if (!TextUtils.isEmpty(result.get(i).getName())) {
                poiNames.add(result.get(i).getName());
            }

        }
        // 适配列表数据
        resultListView.setAdapter(poiAdapter);
    }

    /**
     * @desc 点击事件统一分发
     */
    @Override
    public void onClick(View v) {
        // Every click is reported by view id before it is handled.
        SgBeh.reportSchoolGuardClick(this, v.getId());
        switch (v.getId()) {
            case R.id.tv_choice_address:
                searchByInput();
                break;
            case R.id.iv_refresh:
                // Ignored while a watch locate is in progress, so requests do not overlap.
                if (!isLocating) {
                    relocate();
                }
                break;
            case R.id.rl_phone_position:
                // Opens the edit screen with the current point and the last reverse-geocoded
                // address, either of which may still be empty.
                Intent intent = new Intent(GuardChoiceAddressActivity.this, GuardAddressEditActivity.class);
                intent.putExtra("addressType", addressType);
                intent.putExtra("addressString", addressString);
                intent.putExtra("latitude", currentPoint == null ? 0 : currentPoint.getLatitude());
                intent.putExtra("longtitude", currentPoint == null ? 0 : currentPoint.getLongitude());
                intent.putExtra("addressDetail", addressDetail);
                intent.putExtra("isFromCommonAddress", fromCommonAddress);

                startActivityForResult(intent, REQUEST_CODE);
                break;
            default:
                LogUtil.d(TAG, "null click");
        }
    }

    private void finishActivity() {
        // Toggles the soft keyboard with HIDE_NOT_ALWAYS before closing.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void releaseDialogs() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed edit copies its four extras into this screen's result and closes it, so the
        // caller gets the edit screen's data directly; data is read without a null check on this
        // path.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {

            Intent intent = new Intent();
            intent.putExtra("addressString", data.getStringExtra("addressString"));
            intent.putExtra("zone", data.getStringExtra("zone"));
            intent.putExtra("addressDetail", data.getStringExtra("addressDetail"));
            intent.putExtra("schoolGuardSet", data.getStringExtra("schoolGuardSet"));
            setResult(RESULT_OK, intent);
            finish();
        } else if (requestCode == gpsRequestCode) {
            checkLocationPermission();
        }
    }

    /**
     * 模糊搜索位置
     *
     * @param key 搜索关键词
     */
    private void searchPoi(String key) {
        // Looks up the phone's city only while currentCity is empty; asks for the first page of up
        // to 50 results, which come back in onPoiSearched.
        if (TextUtils.isEmpty(currentCity)) {
            currentCity = PositionUtil.getCurrentMobileCity(this);
        }

        LogUtil.d(TAG, "searchPoi -->  keyword: " + key + " currentCity:" + currentCity);
        mapManager.getSearchClient().searchKeyWord(GuardChoiceAddressActivity.this,
                new BasePoiKeySearchOption().setCity(currentCity).setKeyWord(key).setPageNumber(0).setPageSize(50));
    }

    /**
     * Returns true only when a current watch id exists and equals the location's watch id; for
     * example, an empty currentWatchId rejects every update.
     */
    private boolean isCurrentWatchLocation(DBLocation dbLocation) {
        if (TextUtils.isEmpty(currentWatchId)) {
            return false;
        }
        if (dbLocation == null) {
            return false;
        }
        if (dbLocation.getWatchId() == null) {
            return false;
        }
        if (dbLocation.getWatchId().equals(currentWatchId)) {
            return true;
        }
        LogUtil.w(TAG, "the location is not about current watch.");
        return false;
    }

    /**
     * call to locate again
     */
    private void relocate() {
        startLocate();
    }

    /**
     * @desc 请求手表定位
     */
    private void startLocate() {
        // The HTTP call only starts the locate: success starts the 40 s timeout, while the new
        // position itself arrives through the DAO listener; an HTTP error shows a toast only for
        // code 1003 and then searches around the stored location at once.
        isLocating = true;
        LocationApi.locate(getApplicationContext())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(TAG, "error code:" + codeWapper);
                        //手机网络问题
                        if (codeWapper.code == 1003) {
                            ToastUtil.toastFail(R.string.location_locate_fail_mobile_problem, ToastUtil.LENGTH_SHORT);
                        } else {
                            LogUtil.e(TAG, "other error code:" + codeWapper);
                        }
                        LogUtil.d(TAG, "location error code:" + codeWapper.code);
                        showLocalLocation();
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        startLocateTimeout();
                    }
                });
    }

    private void startLocateTimeout() {
        // 40 * 1000 = 40000 ms; when it ends, MSG_REQUEST_LOCATION_FAIL makes the handler search
        // around whatever location is stored.
        timeoutSubscription = Observable.timer(40 * 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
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
     * @desc 以本地定位信息搜索周边
     */
    private void showLocalLocation() {
        // Clears isLocating whatever the outcome; a stored location without both coordinates is
        // searched around (0, 0), and no stored location means no search.
        isLocating = false;
        LogUtil.d(TAG, "location success.");
        DBLocation dbLocation = LocationApi.getLocalLocation(getApplicationContext());
        if (null != dbLocation) {
            Double lat = 0d, lon = 0d;
            if (dbLocation.obtainLatitude() != null && dbLocation.obtainLongitude() != null) {
                lat = dbLocation.obtainLatitude();
                lon = dbLocation.obtainLongitude();
            }
            searchNearby(new BaseMapLatLng(lat, lon));

        }
    }

    /**
     * 周边POI 搜索
     */
    private void searchNearby(final BaseMapLatLng baseLatLng) {
        // 谷歌地图不支持该操作
        if (mapManager.isGoogleMap()) {
            LogUtil.d(TAG, "searchBound: google map don't support search nearby");
            return;
        }

        // This local variable hides the field, so the currentCity field is not changed here.
        String currentCity = PositionUtil.getCurrentMobileCity(GuardChoiceAddressActivity.this);
        mapManager.getSearchClient().searchNearby(GuardChoiceAddressActivity.this,
                new BasePoiAroundSearchOption().setLocation(baseLatLng).setRadius(4000).setCity(currentCity).setSearchType(poiTypeCode).setPageNumber(0).setPageSize(50));

    }

    /**
     * @desc 定位成功监听
     */
    @Override
    public void onLocationChanged(BaseMapLocationResult result) {
        // A successful fix is saved as the phone location; GUARD mode searches around the stored
        // watch location when it has both coordinates and falls back to the phone fix otherwise,
        // while the phone modes also make the fix the current point and reverse geocode it.
        if (result != null && result.isSuccess()) {
            PositionUtil.saveCurrentMobileLocation(this, result);

            final BaseMapLatLng baseLatLng;
            if (addressType != MOBILE_ADDRESS && addressType != BABY_BOOK) {
                DBLocation dbLocation = LocationApi.getLocalLocation(getApplicationContext());
                if (dbLocation != null && dbLocation.obtainLatitude() != null
                        && dbLocation.obtainLongitude() != null) {
                    baseLatLng = new BaseMapLatLng(dbLocation.obtainLatitude(), dbLocation.obtainLongitude());
                } else {
                    baseLatLng = new BaseMapLatLng(result.getLatitude(), result.getLongitude());
                }
            } else {
                baseLatLng = new BaseMapLatLng(result.getLatitude(), result.getLongitude());
                currentPoint = baseLatLng;
                reverseGeocodeCurrent();
            }
            searchNearby(baseLatLng);
        }
        // Runs after failed fixes too, so each startLocation yields at most one handled result.
        mapManager.getLocationClient().stopLocation();
    }

    /**
     * POI 搜索监听
     */
    @Override
    public void onPoiSearched(BasePoiSearchResult result) {
        // Serves both keyword and nearby searches; an empty list keeps the previous results, while
        // a failed search only shows a toast.
        if (result != null && result.isSuccess()) {
            List<BaseMapPoiItem> poiList = result.getPoiList();

            if (poiList != null && poiList.size() > 0) {
                poiItems.clear();
                for (BaseMapPoiItem item : poiList) {
                    if (!TextUtils.isEmpty(item.getName())) {
                        poiItems.add(item);
                    }
                }

                // 如果 关键字搜索，则展示相关信息列表
                if (!TextUtils.isEmpty(keyword)) {
                    resultListView.setVisibility(View.VISIBLE);
                }

                updatePoiNames(poiList);
            } else {
                LogUtil.i(TAG, "搜索结果为空" + result);
            }
        } else {
            ToastUtil.toastNormal(R.string.address_search_nearby_fail_tip, ToastUtil.LENGTH_SHORT);
        }

    }

    /**
     * 定位地址搜索监听
     */
    @Override
    public void onReGeocodeSearched(BaseReCodeResult result) {
        if (result != null && result.isSuccess()) {

            // Stored for later keyword searches, which then skip the phone-city lookup.
            currentCity = result.getCity();
            addressDetail = result.getAddress();

            addressString = MapUtil.getAddressString(result, currentWatchId);

            LogUtil.d("地址逆编码完成，地址：" + addressString + " city :" + currentCity);
            // An empty address leaves the description with its default text.
            if (TextUtils.isEmpty(addressString) || handler == null){
                LogUtil.e(TAG, "--addressString is null--");
                return;
            }

            // Posts the text update 50 ms later; the runnable reads addressString when it runs.
            handler.postDelayed(showAddressRunnable, 50);
        } else {
            LogUtil.d(TAG, "逆地理编码失败");
        }

    }

    private Runnable showAddressRunnable = new Runnable() {
        @Override
        public void run() {
            tvLocationDescribe.setText(addressString);
        }
    };
    // 是否正在查询POI详情
    private boolean isSearchingLocation = false;
}

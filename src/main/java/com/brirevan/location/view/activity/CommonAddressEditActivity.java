/*
 * Screen that edits or creates one saved place for the current watch and decides when its save
 * button may be pressed. Intent extras and the locally stored record fill commonAddressBean, the
 * shared working copy. The rename, location and WiFi pickers are launched from onClick, and their
 * results come back through onActivityResult, which updates the fields and re-runs isSaveDisabled.
 * Saving takes one of two paths: address type 3 sends the bean to the common address service as a
 * create or an update, while types 0 and 1 write the chosen WiFi into a school guard setting and
 * upload that. Each successful save or delete reopens the place list and finishes, except a newly
 * created recommended place, which just finishes.
 */
package com.brirevan.location.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.HolidayGuardApi;
import com.brirevan.common.api.SchoolGuardApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.NetStatusUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.location.bean.AreaCircle;
import com.brirevan.component.api.location.bean.AreaCircleAgent;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.watch.bean.SchoolGuardSet;
import com.brirevan.component.api.watch.bean.SchoolGuardWifi;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.location.R;
import com.brirevan.location.bean.CommonAddressBean;
import com.brirevan.location.service.impl.CommonAddressServiceImpl;
import com.brirevan.location.service.impl.LocationServiceImpl;
import com.brirevan.location.view.controller.LocationBehaviorController;
import com.brirevan.location.view.helper.CommonAddressHelper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * description：编辑常用地点
 * /wifi、地点、必填 , 任意一项发生变化则能保存
 *
 */

public class CommonAddressEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used as the log tag and also sent as the JumpFrom extra when opening the school guard WiFi
     * picker.
     */
    public static final String TAG = "CommonAddressEditActivity";

    TitleBarView titleBarView;
    private TextView saleStoreNoticeHint;

    TextView addressNameText;
    TextView addressInfoText;
    TextView wifiInfoText;
    TextView saveButton;

    ImageView addressNameIcon;

    RelativeLayout addressWifiLayout;

    private String currentWatchId;
    /**
     * Baseline WiFi name set on entry; isSaveDisabled compares it with savedWifiName to detect a
     * WiFi change. The async server load may replace it with the not-required label text when the
     * setting has no family WiFi.
     */
    private String wifiName ;//初始WiFi名称
    /**
     * Stays null until a WiFi picker returns a result, so null means no WiFi has been picked on
     * this screen.
     */
    private String savedWifiName;//新选择的WiFi名称
    private String wifiInfo;//通过意图传进来的wifi信息
    /**
     * Normalized to non-null in initData, because isSaveDisabled and the create callback call
     * equals on it.
     */
    private String originZone;//初始的区域信息
    private boolean recommendAddressData;//是否为推荐常用地点

    private TextView addressSetText;//地点填写框
    private TextView nameSetText;//地点命名填写框
    TextView wifiSetText;//wifi设置框

    private static final int REQUEST_ADDRESS_TITLE = 11; //重命名
    private static final int REQUEST_ADDRESS_LOCATION = 12;

    private static final int REQUEST_SCHOOL_WIFI = 13;
    private static final int REQUEST_HOLIDAY_WIFI = 14;

    public static final int RECOMMEND_ADDRESS = 98;
    public static final int SALE_STORE_TYPE = 99;//营业厅 常量
    /**
     * Defaults to 0 when the extra is absent; 1 hides the delete text and makes save create, any
     * other value makes save update.
     */
    int fromType; //0-编辑进入 1-创建进入
    /**
     * Defaults to 3 when the extra is absent. Types 0 and 1 hide the delete text and name icon and
     * save only WiFi; type 3 allows renaming and saves the whole bean; any other value makes save
     * just return to the list.
     */
    private int addressType;//区分学校、居家、推荐地址 类型集合进行编辑,
    // 0 学校  1 居家  3 推荐
    String addressName;
    String addressInfo;
    /**
     * 0 when absent from the intent; used for the local lookup and passed on to the location
     * selector.
     */
    private Long addressId;
    private boolean userDefined; //是否是自定义的名称

    private boolean isFromCommonAddress;
    private int commonAddressType;
    /**
     * Working copy that create, update and delete send. isSaveDisabled compares the shown text and
     * originZone against its site name, describe and zone, so these act as the baseline until the
     * pickers or save change them.
     */
    private CommonAddressBean commonAddressBean;

    /**
     * Family WiFi for types 0 and 1, loaded from the guard setting or replaced by a picker result;
     * saveSchoolGuardWifi writes it into schoolGuardSet.
     */
    private SchoolGuardWifi schoolGuardWifi;
    /**
     * Guard setting being edited; it can also arrive in the location picker result, and
     * saveSchoolGuardWifi uploads it.
     */
    private SchoolGuardSet schoolGuardSet;
    /**
     * Replaced on each showLoadingDialog call; the request callbacks dismiss whichever instance is
     * current.
     */
    private LoadingDialog mLoadingDialog;
    private Dialog confirmDialog;
    private SharedTool sharedTool;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_address_edit);
        // Views are bound first because initData writes text and visibility into them straight
        // away.
        initView();
        sharedTool = SharedTool.getInstance(getApplicationContext());
        initData();
    }

    private void initView() {
        addressNameText = (TextView) findViewById(R.id.tv_address_name);
        addressInfoText = (TextView) findViewById(R.id.tv_address_info);
        titleBarView = (TitleBarView) findViewById(R.id.tbv_edit_address);
        saveButton = (TextView) findViewById(R.id.tv_hg_save);

        addressNameIcon = (ImageView) findViewById(R.id.iv_address_name);
        addressWifiLayout = (RelativeLayout) findViewById(R.id.rl_address_wifi);

        wifiSetText = (TextView) findViewById(R.id.tv_address_wifi_set);
        wifiInfoText = (TextView) findViewById(R.id.tv_address_wifi_info);

        saleStoreNoticeHint = (TextView) findView(R.id.tv_sale_store_notice_hint);
        addressSetText = (TextView) findViewById(R.id.tv_address_set);
        nameSetText = (TextView) findViewById(R.id.tv_name_set);

        // The title bar's left and right texts act as back and delete; every listener here routes
        // to onClick.
        findViewById(R.id.tv_titleBarView_left).setOnClickListener(this);
        findViewById(R.id.tv_titleBarView_right).setOnClickListener(this);
        findViewById(R.id.rl_edit_address_name).setOnClickListener(this);
        findViewById(R.id.rl_address_location).setOnClickListener(this);
        findViewById(R.id.tv_hg_save).setOnClickListener(this);
        findViewById(R.id.rl_address_wifi).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        fromType = getIntent().getIntExtra("FromType", 0);
        currentWatchId = AccountInfoApi.getCurrentWatchId(this);
        addressId = getIntent().getLongExtra("addressId", 0L);
        addressName = getIntent().getStringExtra("AddressName");
        addressInfo = getIntent().getStringExtra("AddressInfo");
        addressType = getIntent().getIntExtra("addressType", 3);
        userDefined = getIntent().getBooleanExtra("UserDefined", false);
        isFromCommonAddress = getIntent().getBooleanExtra("isFromCommonAddress", false);

        originZone = getIntent().getStringExtra("zone");
        recommendAddressData = getIntent().getBooleanExtra("recommend_address_data", false);
        wifiInfo = getIntent().getStringExtra("wifiInfo");
        commonAddressType = getIntent().getIntExtra("CommonAddressType", 0);
        // Looks up the stored place for this watch and address id; a null result means there is no
        // local record, and one is built from the intent below.
        commonAddressBean = CommonAddressHelper.toCommonAddressBean(CommonAddressServiceImpl.getCommonAddressService(this)
                .getCommonAddress(currentWatchId, addressId));
        LogUtil.d(TAG, "mCommonAddressBean: " + commonAddressBean + "\noriginZoon: "
                + originZone + "\naddressId: " + addressId + "\ncurrentWatchId: " + currentWatchId);

        // With the zone non-null, later originZone.equals calls need no null check.
        if (TextUtils.isEmpty(originZone)) {
            originZone = "";
        }

        //本地没有该常用地点时，用意图传入的数据新建
        if (commonAddressBean == null) {
            commonAddressBean = new CommonAddressBean();
            commonAddressBean.setSiteName(addressName);
            commonAddressBean.setDescribe(addressInfo);
            commonAddressBean.setWatchId(currentWatchId);
            // This type is overwritten two lines below by the CommonAddressType extra, which
            // itself defaults to 0.
            commonAddressBean.setType(0);
            commonAddressBean.setShape(0);
            commonAddressBean.setType(commonAddressType );

            commonAddressBean.setAddress(addressInfo);
            // Seeding the zone from originZone keeps the zone part of isSaveDisabled's unchanged
            // check true until a new location is picked.
            commonAddressBean.setZone(originZone);
        }
        addressNameText.setText(addressName);
        addressInfoText.setText(addressInfo);

        // Edit title only; setupSaleStoreUi later replaces it for sale store places.
        if (fromType == 0) {
            titleBarView.setTitleBarViewTitle(getApplicationContext().getString(R.string.edit_new_place));
        }

        //创建时不显示删除按钮
        if (fromType == 1) {
            titleBarView.setRightTvVisibleOrInvisible(false);
        }
        // School (0) and home (1) places are neither deleted nor renamed here, so the delete text
        // and name icon are hidden whatever fromType is.
        if (0 == addressType || 1 == addressType) {
            titleBarView.setRightTvVisibleOrInvisible(false);
            addressNameIcon.setVisibility(View.INVISIBLE);
        }

        // Type 1 reads the family WiFi from guard setting type 1, type 3 reads the WiFi JSON
        // stored on the bean, and type 0 hides the WiFi row but still loads guard setting type 0
        // so schoolGuardWifi is filled for saving.
        if (1 == addressType) {
            wifiSetText.setText(R.string.home_wifi);
            initSchoolGuardWifi(1);
        } else if (3 == addressType) {
            SchoolGuardWifi mSchoolGuardWifiInfo = JSONUtil.fromJSON(commonAddressBean.getWifiInfo(),
                    SchoolGuardWifi.class);
            wifiName = (mSchoolGuardWifiInfo == null) ? "" : mSchoolGuardWifiInfo.getName();
            wifiSetText.setText(R.string.address_nearby_wifi);

        } else if (0 == addressType) {
            addressWifiLayout.setVisibility(View.GONE);
            wifiSetText.setText(R.string.address_nearby_wifi);
            initSchoolGuardWifi(0);
        }

        //初始化WiFi控件
        updateWifiText(wifiName);

        //保存按钮的初始化状态
        saveButton.setEnabled(false);
        // Runs after the save button is disabled so a recommended place can enable it again, and
        // before setupSaleStoreUi so the sale store labels and title win.
        updateRecommendView();
        setupSaleStoreUi();
    }

    /**
     * 营业厅类型的ui更新
     */
    private void setupSaleStoreUi() {
        // The title is picked from fromType but applied only when the bean type is SALE_STORE_TYPE
        // (99).
        String title = fromType == 1 ?
                getString(R.string.common_address_sale_store_add_title)
                : getString(R.string.common_address_sale_store_modify_title);

        int type = commonAddressBean.getType();
        if (type == SALE_STORE_TYPE) {//营业厅
            addressSetText.setText(getString(R.string.common_address_sale_store_address));
            titleBarView.setTitleBarViewTitle(title);
            nameSetText.setText(getString(R.string.common_address_sale_store_name));
            saleStoreNoticeHint.setVisibility(View.VISIBLE);
            saleStoreNoticeHint.setText(R.string.common_address_sale_store);
            wifiSetText.setText(getString(R.string.common_address_sale_store_wifi));
        }
    }

    /**
     * For a recommended place, shows the hint and computes the first save state; the WiFi JSON
     * passed in the intent becomes both the bean's wifiInfo and the baseline wifiName. Otherwise
     * the hint is hidden.
     */
    private void updateRecommendView() {
        if (recommendAddressData) {
            saleStoreNoticeHint.setVisibility(View.VISIBLE);//营业厅、推荐的常用地方都展示
            // An empty or unparsable wifiInfo extra leaves the WiFi read from the bean in initData
            // in place.
            if (!TextUtils.isEmpty(wifiInfo)) {
                SchoolGuardWifi mSchoolGuardWifiInfo = JSONUtil.fromJSON(wifiInfo, SchoolGuardWifi.class);
                if (mSchoolGuardWifiInfo != null) {
                    commonAddressBean.setWifiInfo(wifiInfo);
                    wifiName = mSchoolGuardWifiInfo.getName();
                    updateWifiText(wifiName);
                }
            }
            if (isSaveDisabled()) {
                saveButton.setEnabled(false);
            } else {
                saveButton.setEnabled(true);
            }
        } else {
            saleStoreNoticeHint.setVisibility(View.GONE);
        }
    }

    /**
     * Empty text shows the not-required label, except for sale store places, where the field stays
     * blank; isSaveDisabled refuses to save those without a WiFi name.
     */
    private void updateWifiText(String showText) {
        LogUtil.d("showWiFiText: " + showText);
        if(!TextUtils.isEmpty(showText)) {
            wifiInfoText.setText(showText);
        } else if(commonAddressBean.getType() == SALE_STORE_TYPE) {
            wifiInfoText.setText("");
        } else {
            wifiInfoText.setText(R.string.not_required_set);
        }
    }

    /**
     * Only the delete confirmation is dismissed in this BaseActivity hook; the loading dialog is
     * closed by the request callbacks.
     */
    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(confirmDialog);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_titleBarView_left) {
            finish();
        } else if (id == R.id.tv_titleBarView_right) {
            showDeleteConfirmDialog();
        } else if (id == R.id.rl_edit_address_name) {//仅推荐地点可重命名
            // Only type 3 opens the rename screen; the new name comes back under
            // REQUEST_ADDRESS_TITLE.
            if (3 == addressType) {
                Intent intent = new Intent(this, CommonAddressTitleActivity.class);
                intent.putExtra("AddressName", addressName);
                intent.putExtra("UserDefined", userDefined);
                intent.putExtra("isRecommendAddr", recommendAddressData);
                intent.putExtra("commonAddressType", commonAddressBean.getType());
                startActivityForResult(intent, REQUEST_ADDRESS_TITLE);
            }
        } else if (id == R.id.rl_address_location) {
            openLocationPicker();
        } else if (id == R.id.tv_hg_save) {
            // The shown name and address text are copied into the bean before sending, so rename
            // and location picker results reach the server.
            if (3 == addressType) {
                commonAddressBean.setSiteName(addressNameText.getText().toString());
                commonAddressBean.setDescribe(addressInfoText.getText().toString());
                if (fromType == 0) {
                    updateCommonAddress();
                } else { //创建常用地址
                    saveNewCommonAddress();
                }
            } else if (1 == addressType || 0 == addressType) {
                //1、学校和居家地址只能更改 Wifi
                saveSchoolGuardWifi();
            } else {
                // Any other address type saves nothing and just goes back to the list.
                returnToCommonAddressList();
            }
        } else if (id == R.id.rl_address_wifi) {
            // Home (type 1) uses the school guard WiFi picker, which returns the WiFi as JSON.
            // Other types use the holiday guard picker, prefilled with the current SSID and BSSID,
            // which returns name and MAC as extras.
            if (1 == addressType) {
                Intent intent = SchoolGuardApi.getSchoolGuardWifiActivityIntent(this);
                intent.putExtra("JumpFrom", TAG);
                intent.putExtra("CurrentWatchId", currentWatchId);
                startActivityForResult(intent, REQUEST_SCHOOL_WIFI);
            } else {
                // Type 0 keeps its WiFi in schoolGuardWifi, other types in the bean's wifiInfo
                // JSON; with no WiFi, empty SSID and BSSID are sent.
                SchoolGuardWifi wifi = addressType == 0 ? schoolGuardWifi
                        : JSONUtil.fromJSON(commonAddressBean.getWifiInfo(), SchoolGuardWifi.class);
                String wifiName = wifi == null ? "" : wifi.getName();
                String wifiMac = wifi == null ? "" : wifi.getMac();
                Intent intent = HolidayGuardApi.getHolidayGuardWiFiActivityIntent(this);
                intent.putExtra("CurrentWatchId", currentWatchId);
                intent.putExtra("SSID", wifiName);
                intent.putExtra("BSSID", wifiMac);
                startActivityForResult(intent, REQUEST_HOLIDAY_WIFI);
            }
        } else {
            LogUtil.w("no catching click type: " + id);
        }
    }

    /**
     * Recommended places open the edit screen placed on the original circle decoded from
     * originZone; others open the selector with the address id. Both report back under
     * REQUEST_ADDRESS_LOCATION.
     */
    private void openLocationPicker() {
        if (recommendAddressData) { //推荐常用地址
            AreaCircle originArea = JSONUtil.fromJSON(originZone, AreaCircle.class);
            Intent guardAddressEditIntent = SchoolGuardApi.getGuardAddressEditActivityIntent(this);
            // If the zone parses to null, no coordinates are passed and the edit screen gets only
            // the type and address texts.
            if (originArea != null) {
                // 设置原有圈的属性
                originArea.setWatchId(currentWatchId);
                guardAddressEditIntent.putExtra("latitude",
                        AreaCircleAgent.obtainRealX(originArea));
                guardAddressEditIntent.putExtra("longtitude",
                        AreaCircleAgent.obtainRealY(originArea));
            }
            guardAddressEditIntent.putExtra("addressType", addressType);
            guardAddressEditIntent.putExtra("addressString", addressName);
            guardAddressEditIntent.putExtra("addressDetail", addressInfo);
            guardAddressEditIntent.putExtra("isFromCommonAddress", isFromCommonAddress);

            startActivityForResult(guardAddressEditIntent, REQUEST_ADDRESS_LOCATION);
        } else {
            Intent guardAddressSelectIntent = SchoolGuardApi.getGuardAddressSelectActivityIntent(this);
            guardAddressSelectIntent.putExtra("addressType", addressType);
            guardAddressSelectIntent.putExtra("addressId", addressId);
            guardAddressSelectIntent.putExtra("isFromCommonAddress", isFromCommonAddress);
            startActivityForResult(guardAddressSelectIntent, REQUEST_ADDRESS_LOCATION);
        }
    }

    /**
     * Each picker result updates a shown field or the WiFi state and then recomputes the save
     * button; a result other than RESULT_OK changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ADDRESS_TITLE: {
                if (RESULT_OK != resultCode) {
                    return;
                }
                // Only the shown name and addressName change here; the bean keeps its old site
                // name until save copies the text in, which is what lets isSaveDisabled see the
                // rename.
                addressName = data.getStringExtra("AddressName");
                addressNameText.setText(addressName);
                if (isSaveDisabled()) {
                    saveButton.setEnabled(false);
                } else {
                    saveButton.setEnabled(true);
                }
            }break;
            case REQUEST_ADDRESS_LOCATION: {
                if (RESULT_OK != resultCode) {
                    return;
                }
                // An empty address drops the whole result, zone and detail included; a
                // schoolGuardSet JSON is taken only together with a non-empty address.
                String address = data.getStringExtra("addressString");
                String schoolGuardSetData = data.getStringExtra("schoolGuardSet");

                if (!TextUtils.isEmpty(address)) {
                    addressInfo = address;
                    LogUtil.d(TAG, "translate data : " + schoolGuardSetData + "  address : " + address);
                    if (!TextUtils.isEmpty(schoolGuardSetData)) {
                        LogUtil.d(TAG, "translate data : data not is null ");
                        schoolGuardSet = JSONUtil.fromJSON(schoolGuardSetData, SchoolGuardSet.class);
                    }
                } else {
                    LogUtil.e(TAG, "return address is null");
                    break;
                }

                String zone = data.getStringExtra("zone");
                String addressDetail = data.getStringExtra("addressDetail");
                // Zone and detail go straight into the bean, so a new zone no longer equals
                // originZone and can enable save; the bean's describe is not touched, so a changed
                // address text also counts as a change.
                commonAddressBean.setZone(zone);
                commonAddressBean.setAddress(addressDetail);

                addressInfoText.setText(addressInfo);
                if (isSaveDisabled()) {
                    saveButton.setEnabled(false);
                } else {
                    saveButton.setEnabled(true);
                }
                break;
            }
            case REQUEST_SCHOOL_WIFI: {
                //设置家庭Wifi
                if (RESULT_OK != resultCode) {
                    return;
                }

                // A missing or unparsable WiFi JSON returns early, leaving the WiFi state and the
                // save button as they were.
                schoolGuardWifi = JSONUtil.fromJSON(data.getStringExtra("schoolGuardWifi"),
                        SchoolGuardWifi.class);
                if (schoolGuardWifi == null) {
                    return;
                }
                // When a different network was picked, savedWifiName now differs from the baseline
                // wifiName, which isSaveDisabled counts as a change.
                savedWifiName = schoolGuardWifi.getName();
                updateWifiText(schoolGuardWifi.getName());
                if (isSaveDisabled()) {
                    saveButton.setEnabled(false);
                } else {
                    saveButton.setEnabled(true);
                }
                LogUtil.d("---UPDATE_WIFI---");
                break;
            }
            case REQUEST_HOLIDAY_WIFI: {
                if (RESULT_OK != resultCode) {
                    return;
                }
                Bundle wifiBundle = data.getExtras();
                if (null == wifiBundle)
                    return;

                // Missing keys fall back to empty strings.
                String wifiName = wifiBundle.getString("wifiName", "");
                String wifiMac = wifiBundle.getString("wifiMac", "");
                savedWifiName = wifiName;
                updateWifiText(wifiName);
                //保存wifi
                SchoolGuardWifi wifi = new SchoolGuardWifi();
                wifi.setWatchId(currentWatchId);
                wifi.setName(wifiName);
                wifi.setMac(wifiMac);
                // Type 0 keeps the WiFi with the watch id for the guard setting save. Other types
                // store it without the watch id as JSON on the bean, which is what save sends and
                // what the sale store check reads.
                if (addressType == 0) {
                    schoolGuardWifi = wifi;
                } else {
                    wifi.setWatchId(null);
                    commonAddressBean.setWifiInfo(JSONUtil.toJSON(wifi));
                }
                if (isSaveDisabled()) {
                    saveButton.setEnabled(false);
                } else {
                    saveButton.setEnabled(true);
                }
                break;
            }
        }
    }

    //保存WiFi到守护设置，成功后返回常用地点列表
    private void saveSchoolGuardWifi() {
        // When no guard setting is held but a WiFi is, the locally stored guard setting of type 1
        // for this watch is fetched.
        if (schoolGuardSet == null && schoolGuardWifi != null) {
            LogUtil.d(TAG, "get schoolGuardSet，currentWatchId：" + currentWatchId);
            schoolGuardSet = SchoolGuardApi.getSchoolGuardSet(getApplicationContext(), currentWatchId, 1);
        }

        // Without a setting there is nothing to upload, so the screen goes back to the list
        // without saving.
        if (null == schoolGuardSet) {
            LogUtil.d(TAG, "schoolGuardSet is null, schoolGuardWifi:" + schoolGuardWifi);
            returnToCommonAddressList();
            return;
        }

        showLoadingDialog();
        // The WiFi is written as a JSON object with name and mac keys into the family WiFi field
        // and flagged with update switch 1; with no WiFi, the setting is uploaded as held.
        if (schoolGuardWifi != null) {
            if (schoolGuardSet != null) {
                JSONObject object = new JSONObject();
                try {
                    object.put("name", schoolGuardWifi.getName());
                    object.put("mac", schoolGuardWifi.getMac());
                    schoolGuardSet.setFamilyWifi(object.toString());
                    schoolGuardSet.setUpdateFamilyWifiSwitch(1);
                } catch (JSONException e) {
                    LogUtil.e(e);
                }
            }

        }

        LogUtil.d(TAG, "schoolGuardSet:  " + schoolGuardSet);
        // Callbacks are moved to the main thread because they touch dialogs, toasts and the
        // activity.
        SchoolGuardApi.updateSgSetAsync(getApplicationContext(), schoolGuardSet).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber() {
            @Override
            public void onNext(Object o) {
                handleSchoolGuardSetResult((SchoolGuardSet) o);
            }

            // On success the WiFi is also stored locally, the loading dialog closed, the value 2
            // saved under school_name_origin plus the watch id in shared storage, and the list
            // reopened.
            public void handleSchoolGuardSetResult(SchoolGuardSet schoolGuardSet) {
                super.onNext(schoolGuardSet);
                if (schoolGuardWifi != null) {
                    SchoolGuardApi.insertWifiSet(schoolGuardWifi, getApplicationContext());
                }
                DialogUtil.dismissDialog(mLoadingDialog);
                LogUtil.d(TAG, "uploadSchoolGuardSet success ："
                        + schoolGuardSet);
                sharedTool.saveInt("school_name_origin" + currentWatchId, 2);
                returnToCommonAddressList();
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                LogUtil.d(TAG, "uploadSchoolGuardSet failed: " + codeWapper);
                DialogUtil.dismissDialog(mLoadingDialog);
                // The error toast tells a failure while connected apart from having no connection;
                // the screen stays open so the user can try again.
                if (NetStatusUtil.isConnectToNet(CommonAddressEditActivity.this)) {
                    ToastUtil.toastFail(R.string.common_address_net_error, ToastUtil.LENGTH_SHORT);
                } else {
                    ToastUtil.toastFail(R.string.common_address_not_connect_net, ToastUtil.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Shows the locally stored data at once, then refreshes it from the server; the int argument
     * is passed through as the guard setting type.
     */
    private void initSchoolGuardWifi(int name) {
        loadSchoolGuardSet(name);
        loadSchoolGuardSetAsync(name);
        LogUtil.e("schoolGuardWifi :" + wifiName);
    }
    /**
     * Synchronous local read; no setting or no family WiFi leaves schoolGuardWifi null and
     * wifiName empty.
     */
    private void loadSchoolGuardSet(int sgType) {
        schoolGuardSet = SchoolGuardApi.getSchoolGuardSet(
                getApplicationContext(), currentWatchId, sgType);
        schoolGuardWifi = parseFamilyWifi(schoolGuardSet);
        wifiName = schoolGuardWifi == null ? "" : schoolGuardWifi.getName();
    }

    /**
     * A non-null server result replaces the setting, the WiFi and the baseline wifiName and
     * redraws the WiFi text; with no family WiFi, wifiName becomes the not-required label text
     * instead of empty.
     */
    private void loadSchoolGuardSetAsync(int sgType) {
        SchoolGuardApi.getSgSetAsync(getApplicationContext(), currentWatchId, sgType).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber() {
            @Override
            public void onNext(Object o) {
                handleSchoolGuardSetResult((SchoolGuardSet) o);
            }

            public void handleSchoolGuardSetResult(SchoolGuardSet schoolGuardSet) {
                if (schoolGuardSet != null) {
                    CommonAddressEditActivity.this.schoolGuardSet = schoolGuardSet;
                    schoolGuardWifi = parseFamilyWifi(CommonAddressEditActivity.this.schoolGuardSet);
                    wifiName = (schoolGuardWifi == null) ? getString(R.string.not_required_set) : schoolGuardWifi.getName();
                    updateWifiText(wifiName);
                }
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                // On failure the name from the local read is shown again.
                LogUtil.w(TAG, "初始化WiFi信息异常" + codeWapper.code);
                updateWifiText(wifiName);
            }
        });
    }

    /**
     * Reads name and mac from the family WiFi JSON into a WiFi tagged with the current watch id.
     * It returns null for a missing setting or field, or for JSON that fails to parse or lacks
     * either key, since JSONObject.get throws JSONException for a missing key.
     */
    private SchoolGuardWifi parseFamilyWifi(SchoolGuardSet schoolGuardSet) {

        try {
            if (schoolGuardSet != null && schoolGuardSet.getFamilyWifi() != null) {
                JSONObject wifiJson = new JSONObject(schoolGuardSet.getFamilyWifi());
                SchoolGuardWifi wifi = new SchoolGuardWifi();
                wifi.setWatchId(currentWatchId);
                wifi.setName(wifiJson.get("name").toString());
                wifi.setMac(wifiJson.get("mac").toString());
                return wifi;
            }
        } catch (JSONException e) {
            LogUtil.e(e);
        }

        return null;
    }

    /**
     * 创建常用地点
     */
    private void saveNewCommonAddress() {
        showLoadingDialog();
        CommonAddressServiceImpl.getCommonAddressService(this).sendCommonAddressAync(commonAddressBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleCommonAddressResult((CommonAddressBean) o);
                    }

                    // For a recommended place whose zone was left unchanged, the locally cached
                    // location takes the new name. The screen then finishes with a success toast
                    // and an analytics event instead of reopening the list.
                    public void handleCommonAddressResult(CommonAddressBean common) {
                        super.onNext(common);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        if (recommendAddressData) {//推荐常用地点
                            if (originZone.equals(commonAddressBean.getZone())) {
                                //更新本地缓存定位的位置名称
                                DBLocation dbLocation = LocationServiceImpl.getLocationService(getApplicationContext()).getLocalLocation();
                                dbLocation.setSiteName(addressName);
                                LocationServiceImpl.getLocationService(getApplicationContext()).updateLocation(dbLocation);
                            }

                            ToastUtil.toastSuccess(getString(R.string.location_common_address_success), ToastUtil.LENGTH_SHORT);
                            LocationBehaviorController.countLocationEvent(getApplicationContext(),
                                    "location_UsualAddress_AddRecommendSuccess");
                            finish();
                        } else {
                            returnToCommonAddressList();
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        if (NetStatusUtil.isConnectToNet(CommonAddressEditActivity.this)) {
                            ToastUtil.toastFail(R.string.common_address_net_error, ToastUtil.LENGTH_SHORT);
                        } else {
                            ToastUtil.toastFail(R.string.common_address_not_connect_net, ToastUtil.LENGTH_SHORT);
                        }
                        LogUtil.d(TAG, "saveCommonAddress e: " + e + "\ncodeWapper:" + codeWapper);
                    }
                });
    }

    /**
     * Sends the edited bean as an update; success reopens the list, and failure keeps the screen
     * open with a toast chosen by connectivity.
     */
    private void updateCommonAddress() {
        showLoadingDialog();
        CommonAddressServiceImpl.getCommonAddressService(this)
                .updateCommonAddressAync(commonAddressBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        returnToCommonAddressList();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        LogUtil.i(TAG, " e: " + e + "/coodeWapper: " + codeWapper);
                        if (NetStatusUtil.isConnectToNet(CommonAddressEditActivity.this)) {
                            ToastUtil.toastFail(R.string.common_address_net_error, ToastUtil.LENGTH_SHORT);
                        } else {
                            ToastUtil.toastFail(R.string.common_address_not_connect_net, ToastUtil.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * 弹出删除确认框, 确认后删除CommonAddress对象, 删除成功则返回CommonAddress列表界面
     */
    private void showDeleteConfirmDialog() {
        String title = ResUtil.getString(this, R.string.tip);
        String content = ResUtil.getString(this, R.string.common_address_delete_content);
        String btnCancel = ResUtil.getString(this, R.string.cancel);
        String btnConfirm = ResUtil.getString(this, R.string.confirm);
        DoubleBtnConfirmBean doubleBtnConfirmBean = new DoubleBtnConfirmBean(title, content, btnCancel, btnConfirm);
        doubleBtnConfirmBean.setContentTextGravity(Gravity.CENTER);
        // Cancel only closes the dialog; confirm closes it and then starts the delete.
        doubleBtnConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
                deleteCommonAddress();
            }
        });
        // Kept in confirmDialog so releaseDialogs can dismiss it.
        confirmDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, doubleBtnConfirmBean, false);
        DialogUtil.showDialog(confirmDialog);

    }

    /**
     * Deletes by the watch id and address id stored on the bean, not by the activity's own fields;
     * success reopens the list.
     */
    private void deleteCommonAddress() {
        showLoadingDialog();
        CommonAddressServiceImpl.getCommonAddressService(this).deleteCommonAddressAync(commonAddressBean.getWatchId()
                , commonAddressBean.getAddressId())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        returnToCommonAddressList();//返回地点列表.
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        if (NetStatusUtil.isConnectToNet(CommonAddressEditActivity.this)) {
                            ToastUtil.toastFail(R.string.common_address_net_error, ToastUtil.LENGTH_SHORT);
                        } else {
                            ToastUtil.toastFail(R.string.common_address_not_connect_net, ToastUtil.LENGTH_SHORT);
                        }
                        LogUtil.d(TAG, "deleteCommonAddress e: " + e);
                    }
                }
        );
    }

    // 返回地址列表界面
    private void returnToCommonAddressList() {
        // Opens a new list screen and closes this one.
        startActivity(new Intent(this, CommonAddressActivity.class));
        finish();
    }

    /**
     * Builds a new cancelable loading dialog on each call and stores it in mLoadingDialog for the
     * callbacks to dismiss.
     */
    private void showLoadingDialog() {
        LoadingDialogBean mLoadingDialogBean = new LoadingDialogBean("");
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, mLoadingDialogBean, false);
        mLoadingDialog.setCancelable(true);
        DialogUtil.showDialog(mLoadingDialog);
    }

    /**
     * Returns true while the save button must stay disabled; every picker result and the
     * recommended setup call it.
     */
    private boolean isSaveDisabled() {
        // Disabled when name, address text and zone all match the bean, when name or address text
        // is empty, or when the address (or a user-defined name) still shows the not-set
        // placeholder. Example: renaming A to B leaves address and zone equal, but B differs from
        // site name A, so the first group is false and save is enabled.
        boolean result = (addressNameText.getText().equals(commonAddressBean.getSiteName())
                && addressInfoText.getText().equals(commonAddressBean.getDescribe())
                && originZone.equals(commonAddressBean.getZone()))
                || TextUtils.isEmpty(addressNameText.getText())
                || TextUtils.isEmpty(addressInfoText.getText())
                || (userDefined && addressNameText.getText().equals(getString(R.string.common_address_no_set)))
                || addressInfoText.getText().equals(getString(R.string.common_address_no_set));

        // Made non-null so equals can be called on it below.
        if (wifiName == null){
            wifiName = "";
        }
        // Turns a disabled result back on when a picked WiFi differs from the baseline, or for any
        // recommended place, as long as neither the address nor a user-defined name shows the
        // placeholder. Example: fields unchanged, baseline WiFi A, picked B; savedWifiName B is
        // not A, so save is enabled.
        if (result && (savedWifiName != null && !wifiName.equals(savedWifiName) || recommendAddressData)

                && (!addressInfoText.getText().equals(getString(R.string.common_address_no_set)))
                && (!userDefined || !addressNameText.getText().equals(getString(R.string.common_address_no_set)))) {
            result = false;
        }

        // Sale store places (type 99) stay disabled while the bean's WiFi JSON is missing or has
        // no name, whatever else changed.
        if (!result) {
            //营业厅未设置WiFi时不能保存
            if (SALE_STORE_TYPE ==commonAddressBean.getType()) {
                SchoolGuardWifi wifi = JSONUtil.fromJSON(commonAddressBean.getWifiInfo(),
                        SchoolGuardWifi.class);
                if (wifi == null || TextUtils.isEmpty(wifi.getName()))
                    result = true;
            }
        }
        return result;
    }
}

/*
 * Shows a watch's saved places: two fixed rows for home and school, built from school-guard
 * settings, followed by user-marked locations, and opens an edit screen for any of them. On
 * creation and on each new intent it first fills its state from local sources (cached guard
 * settings, the local address store, shared-preference constants) and then requests guard
 * settings, marked locations and app constants from the server. Each response replaces the local
 * data and, for list data, refreshes the list on the main thread. The add button opens a menu of
 * preset place kinds, capped by a limit read from the constants. Tapping the title five times and
 * then long-pressing the footer tip opens a password dialog; a verified password opens the edit
 * screen for a store-type address.
 */
package com.brirevan.location.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.AppConstantApi;
import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.api.SchoolGuardApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.bean.CommonAddress;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitchConstant;
import com.brirevan.component.api.system.bean.AppConstantData;
import com.brirevan.component.api.watch.bean.SchoolGuardSet;
import com.brirevan.data.fresco.utils.DensityUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.location.R;
import com.brirevan.location.bean.CommonAddressBean;
import com.brirevan.location.bean.CommonAddressType;
import com.brirevan.location.bean.NetCommonAddress;
import com.brirevan.location.service.impl.CommonAddressServiceImpl;
import com.brirevan.location.view.adapter.CommonAddressAdapter;
import com.brirevan.location.view.adapter.RecycleViewDivider;
import com.brirevan.location.view.controller.LocationBehaviorController;
import com.brirevan.location.view.helper.CommonAddressHelper;
import com.brirevan.location.view.widget.HeaderAndFooterWrapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.MD5Util;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;
import com.brirevan.widget.phone.popupwindow.PopupWindowUtil;
import com.brirevan.widget.phone.popupwindow.adapter.TextListAdapter;
import com.brirevan.widget.phone.popupwindow.bean.TextListBean;
import com.brirevan.widget.phone.popupwindow.bean.TextListItemBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 常用地址界面：展示家、学校地址以及自定义的标注地点
 */
public class CommonAddressActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {

    private static final String TAG = "CommonAddressActivity";

    public static final int DIVIDER_PADDING = 16; //分割线的padding宽度
    private String currentWatchId;
    private PopupWindow popupWindow;
    /**
     * Counts title taps from 1 to 5 and drops back to 0 on the sixth tap; onLongClick checks for
     * exactly 5 and resets it to 0 either way.
     */
    private int clickCount; //连续点击标题的次数
    private EditDialog editDialog;
    /**
     * Set before the password request is sent and cleared in both the success and the error
     * callback, so a second confirm tap during a request is ignored.
     */
    private boolean verifying; // whether is verifying password

    private TitleBarView titleBarView;
    private RecyclerView recyclerView;
    private ImageView rightImageView;
    /**
     * Holds only the user-marked places, not home or school. The adapter keeps this same list
     * instance, so it is cleared and refilled in place rather than reassigned.
     */
    private List<CommonAddress> commonAddresses = new ArrayList<>();
    private CommonAddress[] defaultAddresses = new CommonAddress[2]; // 0:home 1:school
    /**
     * Guard setting of type 0, used to build the school row.
     */
    private SchoolGuardSet schoolGuardSet;
    /**
     * Guard setting of type 1, used to build the home row.
     */
    private SchoolGuardSet homeSchoolGuardSet;
    /**
     * Compared with commonAddresses.size() before adding; replaced by loadLocalConstants with the
     * stored limit minus 2.
     */
    private int maxAddressCount = 8; // 可设置地址的个数，默认8个

    private CommonAddressAdapter adapter;
    private HeaderAndFooterWrapper headerFooterWrapper;
    /**
     * Replaced (not refilled) by loadLocalConstants; only showAddressMenu reads it, each time the
     * menu is built, so new titles show on the next menu opening.
     */
    private List<CommonAddressType> addressTypes = new ArrayList<>(); // 分类地址名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_address);
        // initView must run first because initData sets the adapter and decoration on the
        // recyclerView found here.
        initView();
        initData();
        LogUtil.d(TAG, "CommonAddressActivity onCreate");
    }


    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(TAG, "CommonAddressActivity onResume");
    }

    private void initView() {
        titleBarView = (TitleBarView) findViewById(R.id.tbv_common_address_title);
        recyclerView = (RecyclerView) findViewById(R.id.rv_common_address);
        rightImageView = (ImageView) findViewById(R.id.iv_titleBarView_right);
        titleBarView.findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        titleBarView.findViewById(R.id.iv_titleBarView_right).setOnClickListener(this);
        // The title view's clicks only drive the tap counter for the hidden store-address entry.
        titleBarView.findViewById(R.id.tv_titleBar_title).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_titleBarView_right) {
            LocationBehaviorController.countLocationEvent(this, "UsualAddress_ClickNavigationAdd");
            // The limit covers only the marked places; the home and school rows are not counted.
            if (commonAddresses.size() >= maxAddressCount) {
                ToastUtil.toastNormal(getString(R.string.max_common_address_toast), Toast.LENGTH_SHORT);
            } else {
                showAddressMenu();
            }
        } else if (i == R.id.iv_titleBarView_left) {
            finish();
        } else if (i == R.id.tv_titleBar_title) { // 连续点击点击计数
            // Five taps leave the count at 5, which arms the long press on the footer tip; a sixth
            // tap resets it to 0, so the count must be exactly 5.
            clickCount++;
            if (clickCount > 5) {
                clickCount = 0;
            }
        } else {
            LogUtil.d(TAG, "Unknown id" + i);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d(TAG, "CommonAddressActivity onPause");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "CommonAddressActivity onDestroy");
        // Dismissing a popup that is still showing before the activity goes away keeps its window
        // from outliving the activity.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads local data before the remote requests, so the list shows cached state while the
        // server responses are pending.
        loadSchoolGuardSets();
        refreshData();
    }

    private void initData() {
        // The watch id must be read first; every load and fetch below uses it as its key.
        loadCurrentWatchId();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given the live list and array, so later in-place changes appear after a
        // notifyDataSetChanged on the wrapper.
        adapter = new CommonAddressAdapter(commonAddresses, defaultAddresses);
        headerFooterWrapper = new HeaderAndFooterWrapper(adapter);
        recyclerView.setAdapter(headerFooterWrapper);
        adapter.setOnItemClickListener(new CommonAddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions 0 and 1 are the fixed home and school rows; from position 2 on,
                // position minus 2 indexes commonAddresses. The address types passed are 1 for
                // home, 0 for school and 3 for marked places.
                if (position == 0) {
                    LocationBehaviorController.countLocationEvent(CommonAddressActivity.this, "UsualAddress_SelectHome");
                    openAddressEdit(defaultAddresses[0], 0, 1, false, true, null);
                } else if (position == 1) {
                    LocationBehaviorController.countLocationEvent(CommonAddressActivity.this, "UsualAddress_SelectSchool");
                    openAddressEdit(defaultAddresses[1], 0, 0, false, true, null);
                } else if (position >= 2) {
                    int index = position - 2;
                    // Guards against a position beyond the list, for example one that points past
                    // the last marked place.
                    if (index < commonAddresses.size()) {
                        openAddressEdit(commonAddresses.get(index), 0, 3, false, false, null);
                    }
                }
            }
        });

        RecycleViewDivider divider = new RecycleViewDivider(this,
                LinearLayoutManager.VERTICAL, R.drawable.common_address_divider);
        divider.setDividerPadding(DIVIDER_PADDING);
        recyclerView.addItemDecoration(divider);

        // The header views must be added before data is loaded so the rows exist when the first
        // refresh happens.
        addHeaderAndFooterViews(recyclerView);
        loadSchoolGuardSets();
        refreshData();
    }

    /**
     * 加载当前手表id
     */
    private void loadCurrentWatchId() {
        currentWatchId = AccountInfoApi.getCurrentWatchId(getApplicationContext());
    }

    private void addHeaderAndFooterViews(RecyclerView parent) {
        // add headerviews
        View headerHome = LayoutInflater.from(this).inflate(R.layout.item_common_address_home_head, parent, false);
        // Home and school rows are registered on the inner adapter; only the tip footer goes on
        // the wrapper.
        adapter.addHomeHeaderView(headerHome);
        // add school header
        View headerSchool = LayoutInflater.from(this).inflate(R.layout.item_common_address_school_head, parent, false);
        adapter.addSchoolHeaderView(headerSchool);

        // add tipFooterView
        View footerTip = LayoutInflater.from(this).inflate(R.layout.item_common_address_tip_foot, parent, false);
        TextView tvTip = (TextView) footerTip.findViewById(R.id.tv_setting_notice_hint);
        // The long press on this tip is the second step, after five title taps, that opens the
        // password dialog.
        tvTip.setOnLongClickListener(this);
        // Chooses the tip text once, when the footer is built; a later change to the navigation
        // switch does not update it.
        if (isNavigationDisabled()) {
            tvTip.setText(getString(R.string.common_address_tip_z1));
        } else {
            tvTip.setText(getString(R.string.common_address_tip));
        }
        headerFooterWrapper.addFooterView(footerTip);
    }

    /**
     * 判断导航功能是否被禁用
     *
     * @return true : 被禁用 false: 没被禁用
     */
    private boolean isNavigationDisabled() {
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(this);
        if (watchAccount == null) {
            return false;
        }

        ModuleSwitch navigationModuleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(ModuleSwitchConstant.ModuleIdentifier.MODULE_LOCATION_NAVIGATION,
                watchAccount, this);
        LogUtil.d(TAG, "navigationModuleSwitch: " + navigationModuleSwitch);

        if (null != navigationModuleSwitch) {
            Integer display = navigationModuleSwitch.getDisplay();
            return null != display && display == 0;
        }
        return false;
    }

    /**
     * Synchronous local load: cached guard settings for school (type 0) and home (type 1), the
     * rebuilt home and school rows, then stored addresses and constants. It does not notify the
     * adapter; callers do that later.
     */
    private void loadSchoolGuardSets() {
        Context applicationContext = getApplicationContext();
        schoolGuardSet = SchoolGuardApi.getSchoolGuardSet(applicationContext, currentWatchId, 0);
        homeSchoolGuardSet = SchoolGuardApi.getSchoolGuardSet(applicationContext, currentWatchId, 1);

        buildHomeAddress();
        buildSchoolAddress();

        loadLocalAddresses();
        loadLocalConstants();
    }

    /**
     * Reads the two constants saved by saveAppConstant. For example, a stored limit of "10" gives
     * maxAddressCount 8. If the limit key is empty, the current value, 8 by default, is kept. If
     * the type map is empty, addressTypes is left as it was.
     */
    private void loadLocalConstants() {
        SharedTool sharedTool = SharedTool.getInstance(getApplicationContext());
        String maxAddressCount = sharedTool.getString("markLocationMaxLimit");
        String commonAddressTypeStr = sharedTool.getString("markLocationNameTypeMap");
        if (!TextUtils.isEmpty(maxAddressCount)) {
            this.maxAddressCount = Integer.parseInt(maxAddressCount) - 2;
        }
        if (TextUtils.isEmpty(commonAddressTypeStr)) {
            return;
        }
        this.addressTypes = JSONUtil.toCollection(commonAddressTypeStr, List.class, CommonAddressType.class);
    }

    /**
     * Starts three independent requests; their callbacks can finish in any order, and each one
     * updates only its own part of the state.
     */
    private void refreshData() {
        fetchSchoolGuardSets();
        fetchRemoteAddresses();
        fetchAppConstants();
    }

    /**
     * 构造家地址数据源
     */
    private void buildHomeAddress() {
        String zone = getString(R.string.common_address_no_set);
        CommonAddress commonAddress = new CommonAddress();
        if (homeSchoolGuardSet != null && !TextUtils.isEmpty(homeSchoolGuardSet.getDescribe())
                && !TextUtils.isEmpty(homeSchoolGuardSet.getZone())) {
            zone = homeSchoolGuardSet.getDescribe();
            commonAddress.setZone(homeSchoolGuardSet.getZone());
        }
        commonAddress.setSiteName(getString(R.string.common_address_home));
        commonAddress.setDescribe(zone);
        // Replaces the array slot with a new object instead of changing the old one, so the
        // adapter sees it on the next refresh.
        defaultAddresses[0] = commonAddress;
    }

    /**
     * 构造上学地址数据源
     */
    private void buildSchoolAddress() {
        String zone = getString(R.string.common_address_no_set);
        CommonAddress commonAddress = new CommonAddress();
        if (schoolGuardSet != null && !TextUtils.isEmpty(schoolGuardSet.getDescribe())
                && !TextUtils.isEmpty(schoolGuardSet.getZone())) {
            zone = schoolGuardSet.getDescribe();
            commonAddress.setZone(schoolGuardSet.getZone());
        }
        commonAddress.setSiteName(getString(R.string.common_address_school));
        commonAddress.setDescribe(zone);
        defaultAddresses[1] = commonAddress;
    }


    /**
     * 加载本地标注地点数据源
     */
    private void loadLocalAddresses() {
        CommonAddressServiceImpl service = CommonAddressServiceImpl.getCommonAddressService(this);
        List<CommonAddress> localcommonAddresses = service.getCommonAddress(currentWatchId);
        LogUtil.d(TAG, "LocalcommonAddresses: " + localcommonAddresses);
        commonAddresses.clear();
        // A null or empty local result leaves the list empty rather than keeping older entries.
        if (localcommonAddresses != null && localcommonAddresses.size() > 0) {
            List<CommonAddress> list = CommonAddressHelper.sortByCreateTime(localcommonAddresses);
            commonAddresses.addAll(list);
        }
    }

    /**
     * The server list fully replaces the local one, including with an empty list when the response
     * has no marked locations. On an HTTP error the list shown is the one loaded from local
     * storage.
     */
    private void fetchRemoteAddresses() {
        CommonAddressServiceImpl service = CommonAddressServiceImpl.getCommonAddressService(this);
        service.getCommonAddressAsync(currentWatchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The subscriber is raw, so the item is cast here; a response of another
                        // type would throw at this cast.
                        handleNetAddresses((NetCommonAddress) o);
                    }

                    public void handleNetAddresses(NetCommonAddress netCommonAddresses) {
                        super.onNext(netCommonAddresses);
                        LogUtil.i(TAG, "从服务器获取到的数据：" + netCommonAddresses.toString());
                        List<CommonAddressBean> markLocations = netCommonAddresses.getMarkLocationList();
                        commonAddresses.clear();
                        if (markLocations != null && markLocations.size() > 0) {
                            List<CommonAddress> list = new ArrayList<>();
                            for (CommonAddressBean markLocation : markLocations) {
                                list.add(CommonAddressHelper.toCommonAddress(markLocation));
                            }
                            List<CommonAddress> remoteAddresses = CommonAddressHelper.sortByCreateTime(list);
                            commonAddresses.addAll(remoteAddresses);
                        }
                        headerFooterWrapper.notifyDataSetChanged();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException httpEx, CodeWapper codeWapper) {
                        super.onHttpError(httpEx, codeWapper);
                        LogUtil.d(TAG, "HttpBusinessException:" + httpEx);
                    }
                });
    }


    /**
     * Requests the limit and the type-title map. Each value that comes back is stored and reparsed
     * at once, but the list is not refreshed, so the new values take effect on the next add check
     * or menu opening.
     */
    private void fetchAppConstants() {
        List<String> keys = new ArrayList<String>();
        keys.add("markLocationMaxLimit");
        keys.add("markLocationNameTypeMap");
        LogUtil.i(TAG, "请求常量接口5");
        AppConstantApi.getAppConstantDataList(this, keys).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<List<AppConstantData>>() {
            @Override
            public void onNext(List<AppConstantData> appConstants) {
                // save the mark location constants to shared preferences
                for (AppConstantData appConstant : appConstants) {
                    LogUtil.i(TAG, "getMarkLocationNameTypeMap" + JSONUtil.toJSON(appConstant));
                    // Ignores any other keys the server might return.
                    if ("markLocationMaxLimit".equals(appConstant.getK())
                            || "markLocationNameTypeMap".equals(appConstant.getK())) {
                        saveAppConstant(appConstant);
                    }
                }

            }

            @Override
            public void onHttpError(HttpBusinessException httpEx, CodeWapper codeWapper) {
                LogUtil.e(TAG, "exception:" + httpEx + "  \n codeWapper:" + codeWapper);
            }
        });
    }

    private void saveAppConstant(AppConstantData appConstant) {
        SharedTool sharedTool = SharedTool.getInstance(getApplicationContext());
        String result = appConstant.getV();
        // An empty value is not stored, so an earlier non-empty value stays in place.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        sharedTool.saveString(appConstant.getK(), result);
        // Reparses both keys after each save, so with two constants both are reparsed twice.
        loadLocalConstants();// 重新获取本地数据到变量中
    }

    private void fetchSchoolGuardSets() {
        SchoolGuardApi.getAllSgSetAsync(this, currentWatchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<SchoolGuardSet>>() {
                    @Override
                    public void onNext(List<SchoolGuardSet> schoolGuardSets) {
                        super.onNext(schoolGuardSets);
                        applySchoolGuardSets(schoolGuardSets);
                        headerFooterWrapper.notifyDataSetChanged();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException httpEx, CodeWapper codeWapper) {
                        super.onHttpError(httpEx, codeWapper);
                        LogUtil.e(TAG, "HttpBusinessException: " + httpEx);
                    }
                });
    }

    private void applySchoolGuardSets(List<SchoolGuardSet> schoolGuardSets) {
        for (SchoolGuardSet set : schoolGuardSets) {
            // When two entries share a type, the later one in the list wins.
            if (set.getType().intValue() == 1) {
                homeSchoolGuardSet = set;
                buildHomeAddress();
            } else if (set.getType().intValue() == 0) {
                schoolGuardSet = set;
                buildSchoolAddress();
            }
        }
    }

    /**
     * 打开常用地址编辑界面
     *
     * @param commonAddress  跳转相关参数
     * @param fromType       从哪进入该地址界面
     * @param addressType    类型
     * @param userDefined    是否用户自定义
     * @param isFromCommonAddress 是否从常用地址进入
     * @param commonAddressType   分类地址id
     */
    private void openAddressEdit(CommonAddress commonAddress, int fromType, int addressType,
                                 boolean userDefined, boolean isFromCommonAddress, String commonAddressType) {
        LogUtil.d(TAG, "CommonAddress skip : " + commonAddress + " fromType:" + fromType);
        Intent intentCommonAddress = new Intent(this, CommonAddressEditActivity.class);
        intentCommonAddress.putExtra("FromType", fromType);
        intentCommonAddress.putExtra("addressId", commonAddress.getAddressId());
        intentCommonAddress.putExtra("AddressName", commonAddress.getSiteName());
        intentCommonAddress.putExtra("AddressInfo", commonAddress.getDescribe());
        intentCommonAddress.putExtra("addressType", addressType);
        intentCommonAddress.putExtra("UserDefined", userDefined);
        intentCommonAddress.putExtra("isFromCommonAddress", isFromCommonAddress);
        intentCommonAddress.putExtra("zone", commonAddress.getZone());
        if (!TextUtils.isEmpty(commonAddressType)) {
            try {
                intentCommonAddress.putExtra("CommonAddressType", Integer.parseInt(commonAddressType));
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
        startActivity(intentCommonAddress);
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(editDialog);
    }

    /**
     * 显示添加按钮下的弹窗
     */
    private void showAddressMenu() {
        // Works as a toggle: a tap while the menu is showing closes it without rebuilding.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        final List<TextListItemBean> items = new ArrayList<>();
        final Map<String, TextListItemBean> itemMap = new HashMap<>();

        // The ids 3, 4, 5 and 9 go to the edit screen as the category id; 9 is the user-defined
        // entry. itemMap lets the server titles below replace the default text by id.
        items.add(new TextListItemBean("" + 3, getResources().getString(R.string.training_course), Gravity.CENTER));
        itemMap.put("" + 3, items.get(items.size() - 1));
        items.add(new TextListItemBean("" + 4, getResources().getString(R.string.grandma_house), Gravity.CENTER));
        itemMap.put("" + 4, items.get(items.size() - 1));
        items.add(new TextListItemBean("" + 5, getResources().getString(R.string.classmate_house), Gravity.CENTER));
        itemMap.put("" + 5, items.get(items.size() - 1));
        items.add(new TextListItemBean("" + 9, getResources().getString(R.string.user_defined), Gravity.CENTER));
        itemMap.put("" + 9, items.get(items.size() - 1));

        // Only titles for the four known ids are applied; entries with other types fall through
        // the switch unchanged.
        if (addressTypes.size() > 0) {
            for (CommonAddressType addressType : addressTypes) {
                switch (addressType.getType()) {
                    case "3":
                    case "4":
                    case "5":
                    case "9":
                        itemMap.get(addressType.getType()).setText(addressType.getTitleName());
                        break;
                }
            }
        }

        TextListAdapter.OnItemClickListener l = new TextListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position indexes the same items list that feeds the popup, so the order of the
                // add calls above sets the menu order.
                TextListItemBean itemBean = items.get(position);
                CommonAddress newCommonAddress = new CommonAddress();
                newCommonAddress.setDescribe(getString(R.string.common_address_no_set));
                newCommonAddress.setSiteName(itemBean.getText().toString());
                openAddressEdit(newCommonAddress, 1, 3,
                        itemBean.getId().equals("9"), false, itemBean.getId());
                popupWindow.dismiss();
            }
        };

        popupWindow = PopupWindowUtil.makeTextList(this, new TextListBean(items, l));
        popupWindow.setAnimationStyle(R.style.titlebar_right_dialog_anim);
        int[] location = new int[2];
        rightImageView.getLocationOnScreen(location);
        popupWindow.showAtLocation(rightImageView,
                Gravity.NO_GRAVITY,
                DensityUtil.getDisplayWidth(this) - popupWindow.getContentView().getMeasuredWidth() - DensityUtil.dipToPixels(this, 10.0F),
                location[1] + rightImageView.getHeight());
    }


    /**
     * 显示输入关键字对话框
     */
    private void showEditKeywordDialog(Context context) {
        EditDialogBean editDialogBean = new EditDialogBean(context.getString(R.string.common_address_input_keyword),
                "", context.getString(R.string.cancel), context.getString(R.string.confirm));
        editDialogBean.setOnEditListener(new EditDialogBean.OnEditListener() {
            @Override
            public void onCreate(EditText etEdit, ImageView ivClean, TextView tvTitle) {
            }

            @Override
            public void onLeftClick(Dialog dialog, String text, View ivClean,
                                    EditText etEdit) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(final Dialog dialog, final String text, View ivClean,
                                     EditText etEdit) {
                verifyPasswordAndAdd(dialog, text);
            }
        });
        DialogUtil.dismissDialog(editDialog);
        editDialog = DialogUtil.makeDoubleBtnEditDialog(this, editDialogBean, false);
        editDialog.setCancelable(false);
        DialogUtil.showDialog(editDialog);
    }

    /**
     * 验证输入的密码，验证成功则进入添加商家地址的界面
     */
    private void verifyPasswordAndAdd(final Dialog dialog, final String password) {
        if (TextUtils.isEmpty(password)) {
            ToastUtil.toastNormal(R.string.common_address_password_empty, Toast.LENGTH_SHORT);
            return;
        }

        if (verifying) {
            LogUtil.d(TAG, "need not multiple verify");
            return;
        }

        String passwordMD5 = MD5Util.md5(password + AccountInfoApi.getCurrentMobileId(getApplicationContext()));
        verifying = true;
        CommonAddressServiceImpl.getCommonAddressService(getApplicationContext())
                .verifyPassword(passwordMD5).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        verifying = false;
                        LogUtil.d(TAG, "verifyKeyword success");
                        CommonAddress commonAddress = new CommonAddress();
                        commonAddress.setDescribe(getApplication().getString(R.string.common_address_no_set));
                        // The store name is filled into a format string with the app name; the new
                        // place uses category id "99", not one of the menu ids.
                        commonAddress.setSiteName(String.format(getString(R.string.common_address_xtc_store), AppFunSupportUtil.getAppName(CommonAddressActivity.this)));
                        openAddressEdit(commonAddress, 1, 3, false, false, "99");
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException httpEx, CodeWapper codeWapper) {
                        verifying = false;
                        LogUtil.e(TAG, "verifyPassword failed", httpEx);
                        // Compares the server error code with a code kept in string resources to
                        // choose between the outdated-password message and the general failure
                        // message; the dialog closes in both cases.
                        String errCode = httpEx.getFailedHttpResponse().getCode();
                        if (getString(R.string.common_address_password_outdate_code).equals(errCode)) {
                            ToastUtil.toastNormal(R.string.common_address_password_outdate, Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.toastNormal(R.string.common_address_password_failed, Toast.LENGTH_SHORT);
                        }
                        DialogUtil.dismissDialog(dialog);
                        super.onHttpError(httpEx, codeWapper);
                    }
                });
    }

    @Override
    public boolean onLongClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_setting_notice_hint) {
            // A long press with any other count clears the taps and returns false, so the long
            // press is not handled here.
            if (clickCount == 5) {
                if (commonAddresses.size() >= maxAddressCount) {
                    ToastUtil.toastNormal(getString(R.string.max_common_address_toast), Toast.LENGTH_SHORT);
                } else {
                    // The address limit is checked before the dialog opens, so a full list never
                    // shows the password prompt.
                    showEditKeywordDialog(getApplicationContext());
                }
                clickCount = 0;
                return true;
            }
            clickCount = 0;
            return false;
        } else {
            LogUtil.d(TAG, "Unknown id" + i);
        }
        return false;
    }
}

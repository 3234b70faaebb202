/*
 * Lets the user choose the Wi-Fi network used for school guard on a watch, or hands the choice
 * back to the address edit screen that opened it. initData rebuilds a staging list from the
 * watch's locally stored Wi-Fi records, the phone's current connection, the saved choice and the
 * phone's scan results. It then picks one of three screen states and copies the marked items into
 * displayList, which refreshList sorts and gives to the adapter. The rebuild runs on resume, after
 * the watch records load, on pull-to-refresh and on connectivity or scan broadcasts. Taps toggle a
 * single selection, and the title-bar right button runs save, which may fall back to the saved or
 * connected network, may ask for confirmation when the zone is far away, and either uploads the
 * choice or returns it as JSON.
 */
package com.brirevan.watch.view.schoolguard.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.Constants;
import com.brirevan.common.api.LocationApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.permission.OnPermissionRequestListener;
import com.brirevan.common.permission.PermissionDialog;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.component.api.location.bean.AreaCircle;
import com.brirevan.component.api.location.bean.AreaCircleAgent;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.watch.bean.SchoolGuardSet;
import com.brirevan.component.api.watch.bean.SchoolGuardWifi;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.schoolguard.WatchWiFi;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.schoolguard.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.third.behavior.schoolguard.SgBeh;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.schoolguard.adapter.SchoolGuardWifiAdapter;
import com.brirevan.watch.view.schoolguard.bean.WifiItem;
import com.brirevan.widget.common.ptrrefresh.header.checker.DefaultRefreshChecker;
import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;
import com.brirevan.widget.common.ptrrefresh.layout.PullRefreshFrameLayout;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class SchoolGuardWifiActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Wait in milliseconds between the pull gesture and the rescan and rebuild done by the refresh
     * checker in initView.
     */
    private static final int REFRESH_DELAY_MS = 1000;
    public static final String TAG = "SchoolGuardWifiActivity";

    @Bind(R.id.school_guard_refresh_frame)
    PullRefreshFrameLayout mFrameLayout;

    @Bind(R.id.lv_sg_wifi)
    ListView listView;

    @Bind(R.id.tv_sg_wifi_null)
    TextView wifiNull;

    @Bind(R.id.tv_sg_wifi_close)
    TextView wifiClose;

    @Bind(R.id.titleBar_wifi_top)
    TitleBarView titleBarView;

    @Bind(R.id.rl_wifi_null_close)
    RelativeLayout rlWifiNullClose;

    @Bind(R.id.view_empty)
    View emptyView;

    @Bind(R.id.iv_banner_content)
    TextView mWifiCloseBanner;

    /**
     * Copy of the isSetWifi flag of the item tapped last, so 1 when that was the saved network;
     * save uses it to choose between closing and uploading.
     */
    private int isSetWifi;
    /**
     * Becomes 1 on the first list tap and is never reset, letting save tell a deselection apart
     * from no interaction at all.
     */
    private int userSelected;
    /**
     * Mirrors whether the right title-bar button is enabled; onClick ignores the save click while
     * this is false.
     */
    private boolean rightEnabled = false;

    /**
     * Network of the currently selected item; both values are set back to empty when that item is
     * deselected.
     */
    private String selectedSsid = "";
    private String selectedBssid = "";
    /**
     * Stored choice for this watch, read in init; both are empty when there is none, and savedSsid
     * can be refreshed from a scan result with the same mac.
     */
    private String savedSsid = "";
    private String savedMac = "";
    /**
     * Phone's current connection with quotes removed; both are empty when unknown, so an empty
     * currentBssid means not connected.
     */
    private String currentBssid = "";
    private String currentSsid = "";
    private String watchId;
    private String jumpFrom;
    private WifiManager wifiManager;

    /**
     * Staging list filled by initData in insertion order; markLinkStatus copies each entry into
     * displayList.
     */
    private List<WifiItem> newList = new ArrayList<>();
    /**
     * The same list instance is handed to the adapter in init, so it is cleared and refilled in
     * place rather than replaced.
     */
    private List<WifiItem> displayList = new ArrayList<>();
    private SchoolGuardWifiAdapter wifiAdapter;
    private LoadingDialog mLoadingDialog;
    /**
     * Holds the distance confirmation so releaseDialogs can dismiss it.
     */
    private Dialog dialog;

    //用于map 计算两点之间的距离
    private GlobalMapManager mapManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding must precede init because init already writes to titleBarView, and init must
        // precede the scan request because it sets wifiManager; the list itself is first filled in
        // onResume and again when loadWatchWifiRecords completes.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_schoolguard_wifi);
        ButterKnife.bind(this);

        init();
        initView();

        mapManager = new GlobalMapManager(this);

        requestPermissionAndScan();

        loadWatchWifiRecords();
    }

    /**
     * Request code for both settings screens; onActivityResult matches it to rerun the permission
     * check and scan on return.
     */
    private static final int REQUEST_CODE_LOCATION = 18;

    /**
     * 申请权限并扫描wifi
     */
    private void requestPermissionAndScan() {
        PermissionUtil.requestLocationPermission(this, new OnPermissionRequestListener() {
            @Override
            public void onGrantedResult(boolean granted) {
                final boolean df = PermissionUtil.isWifiLocationEnabled(SchoolGuardWifiActivity.this);
                if (!granted || !df) {
                    LogUtil.w("没有打开位置信息");
                    DialogUtil.showDialog(PermissionDialog.getLocationPermissionDialog(SchoolGuardWifiActivity.this, new SingleBtnConfirmBean.OnClickListener() {
                        @Override
                        public void onButtonClick(Dialog dialog, View view) {
                            DialogUtil.dismissDialog(dialog);
                            // Location switched off takes precedence: the button opens the
                            // location settings, and only with location on but permission refused
                            // does it open this app's settings page.
                            if (!df) {
                                PermissionDialog.jump2GPSSetting(SchoolGuardWifiActivity.this, REQUEST_CODE_LOCATION);
                            } else {
                                PermissionDialog.jump2AppSetting(SchoolGuardWifiActivity.this, REQUEST_CODE_LOCATION);
                            }
                        }
                    }));
                }
                // The scan is started even when the dialog was shown; its results arrive later
                // through the SCAN_RESULTS_AVAILABLE_ACTION branch of receiver.
                if (wifiManager != null) {
                    wifiManager.startScan();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Coming back from either settings screen checks permission again and starts another scan;
        // other request codes go to the base class.
        if (REQUEST_CODE_LOCATION == requestCode) {
            requestPermissionAndScan();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds every time the screen returns; all items are recreated, so selection marks in
        // the list reset while selectedSsid and selectedBssid keep their values.
        initData();
        refreshList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DialogUtil.dismissDialog(mLoadingDialog);
        // Undoes the registration made by registerWifiReceiver during init.
        unregisterReceiver(receiver);
    }

    @Override
    protected void releaseDialogs() {
        // Dismisses both the distance confirmation and the upload spinner.
        DialogUtil.dismissDialog(dialog);
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    private void init() {
        wifiAdapter = new SchoolGuardWifiAdapter(this, displayList);
        // Watch id comes from the launching intent, falling back to the currently selected watch
        // when the extra is absent or empty.
        watchId = getIntent().getStringExtra("CurrentWatchId");
        jumpFrom = getIntent().getStringExtra("JumpFrom");

        if (TextUtils.isEmpty(watchId)) {
            watchId = StateManager.getInstance().getCurrentWatchId(getApplicationContext());
        }

        //从通用设置跳转过来（地址编辑页面），更换右侧按钮文字
        if(! TextUtils.isEmpty(jumpFrom) && LocationApi.getCommonAddressEditActivityTag().equals(jumpFrom)) {
            titleBarView.setRightTextViewText(R.string.complete);
        }
        registerWifiReceiver();
        //从本地读取已保存WIFI信息
        SchoolGuardWifi schoolGuardWifi = SchoolGuardServiceImpl.getSchoolGuardService(this).getWifiSetByWatchId(watchId);
        // Only a record with a name is taken; its mac may still be null, and the next check then
        // turns both values into empty strings, so later code can call equals and isEmpty on them
        // without null checks.
        if (schoolGuardWifi != null && schoolGuardWifi.getName() != null) {
            savedSsid = schoolGuardWifi.getName();
            savedMac = schoolGuardWifi.getMac();
        }
        if (savedSsid == null || savedMac == null) {
            savedSsid = "";
            savedMac = "";
        }

        // Set last in init; initData reaches loadCurrentConnection, which calls wifiManager
        // without a null check, so this must run before the first rebuild.
        wifiManager = (WifiManager) (getApplicationContext().getSystemService(Context.WIFI_SERVICE));
    }

    private void initView() {
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(getString(R.string.sg_wifi_upload_tip)), false);
        // Cancelable so the back key can close the upload spinner.
        mLoadingDialog.setCancelable(true);
        mFrameLayout.setPullToRefreshEnable(true);
        // After REFRESH_DELAY_MS the handler closes the pull header, starts a new scan if location
        // permission is held, and rebuilds from the results the phone already has; the new scan's
        // results come later by broadcast.
        mFrameLayout.setCheckRefHelper(new DefaultRefreshChecker() {
            @Override
            public void onRefreshBegin(BaseFrameLayout baseFrameLayout) {
                //延迟1s后刷新
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFrameLayout.refreshComplete(true);
                        if (PermissionUtil.checkLocationPermission(SchoolGuardWifiActivity.this)) {
                            wifiManager.startScan();
                        }
                        initData();
                        refreshList();
                        LogUtil.d(TAG, "---refreshComplete---");
                    }
                }, REFRESH_DELAY_MS);
            }
        });

        // The empty-state spacer takes 15% of the screen height when the width is over 480 and
        // under 960 or the density is 160, else 10%; for example 720x1280 gives 192 and 1440x2560
        // gives 256.
        if ((AndroidUtil.getScreenWidth(this) > 480 && AndroidUtil.getScreenWidth(this) < 960)
                || AndroidUtil.getDensityDpi(this) == 160) {
            emptyView.getLayoutParams().height = (int) (AndroidUtil.getScreenHeight(this) * 0.15f);
        } else {
            emptyView.getLayoutParams().height = (int) (AndroidUtil.getScreenHeight(this) * 0.1f);
        }
        titleBarView.setRightOnClickListener(this);
        View header = View.inflate(this, R.layout.schoolguard_wifi_header, null);
        TextView iv_banner_content = (TextView) header.findViewById(R.id.iv_banner_content);
        String text = getApplicationContext().getResources().getString(R.string.sg_home_wifi_banner);
        iv_banner_content.setText(text);
        // Added as non-selectable, so the header takes list position 0 and each item's position is
        // one higher than its index in displayList; the click handler in refreshList subtracts
        // that one.
        listView.addHeaderView(header, null, false);
        // The same banner text also appears on the layout shown when the list is hidden.
        mWifiCloseBanner.setText(text);
    }

    /**
     * WiFi是否开启
     */
    public boolean isWifiOn() {
        // Returns false when the Wi-Fi service is unavailable, which initData treats like Wi-Fi
        // being off.
        WifiManager wifiManager = (WifiManager) (getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        if (wifiManager != null) {
            return wifiManager.isWifiEnabled();
        } else {
            return false;
        }
    }

    @SuppressLint("NewApi")
    public void initData() {
        // Both lists are emptied first, and only markLinkStatus refills displayList, so in the
        // Wi-Fi-off state it stays empty.
        if (newList != null) {
            newList.clear();
        }
        if (displayList != null) {
            displayList.clear();
        }
        // Watch scan records are read from local storage here; loadWatchWifiRecords fetches them
        // asynchronously over HTTP and then calls this method again.
        List<WatchWiFi> schoolGuardWatchWifiList = SchoolGuardServiceImpl.getSchoolGuardService(this).getWatchWiFiList(watchId);

        // 获取当前所连接的wifi
        loadCurrentConnection();
        // 手机扫描到的wifi
        List<ScanResult> results = new ArrayList<>();
        // Without Wi-Fi on and location permission, results stays empty, and the rest of the
        // method proceeds as if nothing was scanned.
        if (isWifiOn() && PermissionUtil.checkLocationPermission(this)) {
            results = wifiManager.getScanResults();
        }
        //手表已经扫描到的wifi信息
        if (null != schoolGuardWatchWifiList && schoolGuardWatchWifiList.size() > 0) {
            addWatchWifiItems(schoolGuardWatchWifiList);
        }

        boolean isMatchWithCurrentWifi = false;
        // The conditional binds loosest, so this is true only when there are no scan results,
        // currentBssid is non-empty and currentSsid is not "0x"; with scan results the connected
        // network appears through them instead.
        isMatchWithCurrentWifi = (results != null && results.size() > 0)
                || TextUtils.isEmpty(currentBssid) || "0x".equals(currentSsid) ? false : true;
        //没有扫描结果但手机已连接wifi时，插入到第一条数据
        if (isMatchWithCurrentWifi) {
            addCurrentWifiItem();
        }

        // Wi-Fi off with nothing staged shows the Wi-Fi-off layout; scan results or any staged
        // item show the list; otherwise, Wi-Fi on but nothing found, the empty layout.
        if (!isWifiOn() && newList != null && newList.size() <= 0) {
            showNoWifiState();
        } else if ((results != null && results.size() > 0) || (newList.size() >= 1)) {
            // 有wifi
            showListState();

            if (results != null && results.size() > 0) {
                for (int i = 0; i < results.size(); i++) {
                    // This picks the first result whose BSSID equals the saved mac and refreshes
                    // savedSsid from it, so if the saved router now broadcasts under another name,
                    // the new name is listed and used as the fallback in save.
                    if (results.get(i).BSSID.equals(savedMac)) {
                        savedSsid = results.get(i).SSID;
                        break;
                    }
                }

                //上次已记录过WiFi,则加入到第一条数据
                addSavedWifiIfValid();

                addScanResultItems(results);
            } else {
                // With no scan results, the staged watch records and current connection still have
                // to be copied into displayList.
                markLinkStatus();
            }
        } else {
            showEmptyState();
        }
    }

    private void loadCurrentConnection() {
        // Either value null resets both to empty, so later equals calls never see null; the SSID's
        // surrounding quotes are removed so it matches the unquoted SSIDs of scan results.
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        currentBssid = connectionInfo.getBSSID();
        currentSsid = connectionInfo.getSSID();
        if(null == currentBssid || null == currentSsid) {
            currentBssid = "";
            currentSsid = "";
        } else {
            currentSsid = currentSsid.replaceAll("\"", "");
        }
    }

    /**
     * 手表已经扫描到的wifi
     */
    private void addWatchWifiItems(List<WatchWiFi> schoolGuardWatchWifiList) {
        // Watch records get source 1 and level -2; sortByLevel orders by level descending, so they
        // sort below the saved item (-1) and above the current connection (-3) and all scan
        // results (clamped to -4 or lower).
        for (int i = 0; i < schoolGuardWatchWifiList.size(); i++) {
            WifiItem wifiItem = new WifiItem();
            wifiItem.setWatchId(schoolGuardWatchWifiList.get(i).getWatchId());
            wifiItem.setBSSID(schoolGuardWatchWifiList.get(i).getBSSID());
            wifiItem.setSSID(schoolGuardWatchWifiList.get(i).getSSID());
            wifiItem.setWifiSource(1);
            wifiItem.setLevel(-2);
            wifiItem.setIsSetWifi(0);
            wifiItem.setIsSelect(0);
            wifiItem.setIslink(0);
            // Only the first item of this group is flagged first; the saved and current items are
            // flagged first on their own, and scan results flag their first survivor.
            if (0 == i) {
                wifiItem.setFirst(true);
            } else {
                wifiItem.setFirst(false);
            }
            newList.add(wifiItem);
        }
    }

    /**
     * 没有wifi开启的状态
     */
    private void showNoWifiState() {
        // Hides the list and shows the Wi-Fi-off message; the save button is disabled both
        // visually and through rightEnabled, which onClick checks.
        mFrameLayout.setVisibility(View.INVISIBLE);
        wifiNull.setVisibility(View.INVISIBLE);
        rlWifiNullClose.setVisibility(View.VISIBLE);
        wifiClose.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        titleBarView.setRightTextViewEnable(false);
        rightEnabled = false;
    }

    /**
     * 准备第一条当前连接的wifi信息
     */
    private void addCurrentWifiItem() {
        // Added only when there are no scan results; level -3 places it after saved and watch
        // items, and markLinkStatus may later overwrite its islink of 1.
        WifiItem wifiItem = new WifiItem();
        wifiItem.setWatchId(watchId);
        wifiItem.setBSSID(currentBssid);
        wifiItem.setSSID(currentSsid.replaceAll("\"",
                ""));
        wifiItem.setLevel(-3);
        wifiItem.setIsSetWifi(0);
        wifiItem.setIsSelect(0);
        wifiItem.setIslink(1);
        wifiItem.setFirst(true);
        newList.add(wifiItem);
    }

    /**
     * 空wifi的状态
     */
    private void showEmptyState() {
        // Same as the Wi-Fi-off layout except that the empty message replaces the Wi-Fi-off one.
        mFrameLayout.setVisibility(View.INVISIBLE);
        wifiNull.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        rlWifiNullClose.setVisibility(View.VISIBLE);
        wifiClose.setVisibility(View.INVISIBLE);
        titleBarView.setRightTextViewEnable(false);
        rightEnabled = false;
        markLinkStatus();
    }

    /**
     * 有wifi列表显示时的状态
     */
    private void showListState() {
        // The only state that enables the save button.
        mFrameLayout.setVisibility(View.VISIBLE);
        wifiNull.setVisibility(View.INVISIBLE);
        rlWifiNullClose.setVisibility(View.INVISIBLE);
        wifiClose.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.INVISIBLE);
        titleBarView.setRightTextViewEnable(true);
        rightEnabled =true;
    }

    /**
     * 如果上次已记录过WiFi,则加入到第一条数据
     */
    private void addSavedWifiIfValid() {
        // Called only when scan results exist, so the saved network is listed only then and only
        // when both its mac and name are known.
        if (!TextUtils.isEmpty(savedMac) && !TextUtils.isEmpty(savedSsid)) {
            addSavedWifiItem();
        }
    }

    /**
     * 准备第一条已保存的wifi信息
     */
    private void addSavedWifiItem() {
        // Level -1 is the highest level any item gets, so after sorting the saved network heads
        // the list; it starts selected while selectedSsid stays empty, which save treats as no
        // selection.
        WifiItem wifiItem = new WifiItem();
        wifiItem.setWatchId(watchId);
        wifiItem.setBSSID(savedMac);
        wifiItem.setSSID(savedSsid);
        wifiItem.setLevel(-1);
        wifiItem.setIsSetWifi(1);
        wifiItem.setIsSelect(1);
        wifiItem.setFirst(true);
        newList.add(wifiItem);
    }

    private void addScanResultItems(List<ScanResult> results) {
        // Sorting before filtering decides which duplicate survives: the filter keeps the first
        // item with a given SSID or BSSID, so for two access points named alike the stronger one
        // is listed.
        sortScanResults(results);
        List<WifiItem> scanItems = convertScanResults(results);
        for (int i = 0; i < scanItems.size(); i++) {
            if (0 == i) {
                scanItems.get(i).setFirst(true);
            } else {
                scanItems.get(i).setFirst(false);
            }
            newList.add(scanItems.get(i));
        }
        markLinkStatus();
    }

    private void markLinkStatus() {
        // Link flag for each staged item: when both a saved mac and a current BSSID exist, the
        // saved network gets 1 if connected and 0 if not, and every other item gets 2; with either
        // missing, all get 0. An item with source 0 whose BSSID equals the current one is then
        // forced to 1, so with saved A and connected B, A gets 0 and B gets 2, then 1 if its
        // source is 0.
        if (newList != null && newList.size() > 0) {
            int listSize = newList.size();
            for (int i = 0; i < listSize; i++) {
                WifiItem wifiItem = newList.get(i);
                if (!TextUtils.isEmpty(savedMac) && !TextUtils.isEmpty(currentBssid)) {
                    if (savedMac.equals(wifiItem.getBSSID()) && currentBssid.equals(wifiItem.getBSSID())) {
                        wifiItem.setIslink(1);
                    } else if (savedMac.equals(wifiItem.getBSSID()) && !currentBssid.equals(wifiItem.getBSSID())) {
                        wifiItem.setIslink(0);
                    } else if (!savedMac.equals(wifiItem.getBSSID())) {
                        wifiItem.setIslink(2);
                    }
                } else {
                    wifiItem.setIslink(0);
                }
                if (currentBssid.equals(wifiItem.getBSSID()) && wifiItem.getWifiSource() == 0) {
                    wifiItem.setIslink(1);
                }
                // This is the only place displayList receives items, in staging order; refreshList
                // sorts them afterwards.
                displayList.add(wifiItem);
            }
        } else {
            LogUtil.e("------newList is null-------");
        }
    }

    private List<WifiItem> convertScanResults(List<ScanResult> results) {
        List<WifiItem> list = new ArrayList<>();
        // Null or empty input yields an empty list.
        if(results == null || results.size() < 1) {
            return list;
        }
        for (int i = 0; i < results.size(); i++) {
            WifiItem item = new WifiItem();
            item.setWatchId(watchId);
            String bssid = "";
            String ssid = "";
            // A result with a null SSID or BSSID becomes an item with empty strings for both.
            if (results.get(i).SSID != null && results.get(i).BSSID != null) {
                bssid = results.get(i).BSSID;
                ssid = results.get(i).SSID;
            }
            item.setSSID(ssid);
            item.setBSSID(bssid);

            item.setFrequency(results.get(i).frequency);
            // Levels above -4 are clamped to -4 so scan items never outrank the saved, watch or
            // current items; for example -2 becomes -4 while -55 stays -55.
            if (results.get(i).level > -4) {
                item.setLevel(-4);
            } else {
                item.setLevel(results.get(i).level);
            }
            if (bssid.equals(currentBssid)) {
                item.setIslink(1);
            }
            item.setIsSetWifi(0);
            item.setIsSelect(0);

            boolean goodWifi = true;
            // 过滤无效或重复的wifi
            for (int j = 0; j < list.size(); j++) {
                String listBssId = list.get(j).getBSSID();
                String listSsId = list.get(j).getSSID();
                if ("".equals(results.get(i).SSID) || "".equals(results.get(i).BSSID) ||
                        "00:00:00:00:00:00".equals(results.get(i).BSSID) || results.get(i).BSSID.equals(listBssId) || results.get(i).SSID.equals(listSsId)) {
                    goodWifi = false;
                } else if (results.get(i).level == 0) {
                    goodWifi = false;
                }
                if (!goodWifi) {
                    break;
                }
            }
            if (goodWifi) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * 根据信号强度进行排序
     */
    private void sortByLevel(List<WifiItem> list) {
        // 调用collections的sort方法进行排序
        java.util.Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compare((WifiItem) o1, (WifiItem) o2);
            }

            public int compare(WifiItem w1, WifiItem w2) {
                int level1 = w1.getLevel();
                int level2 = w2.getLevel();

                if (level1 > level2) {
                    return -1;
                } else if (level1 < level2) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }

    // 根据dbm 信号强度值进行排序 从大到小，level越来越小
    private void sortScanResults(List<ScanResult> list) {
        // 调用collections的sort方法进行排
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compare((ScanResult) o1, (ScanResult) o2);
            }

            public int compare(ScanResult w1, ScanResult w2) {
                int level1 = w1.level;
                int level2 = w2.level;

                if (level1 > level2) {
                    return -1;
                } else if (level1 < level2) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }

    private void refreshList() {
        // Sorting here is what puts the saved item first, since markLinkStatus copies items in
        // staging order; the adapter and the item listener are set again on every call.
        sortByLevel(displayList);
        wifiAdapter.setData(displayList);
        listView.setAdapter(wifiAdapter);
        wifiAdapter.setListView(listView);
        wifiAdapter.notifyDataSetChanged();
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 防连续点击
                if(BusinessUtil.isFastDoubleClick(300)) {
                    return ;
                }
                if ((displayList != null) && (displayList.size() >= 1)) {
                    // position includes the header, so one is subtracted: with three items,
                    // tapping position 2 selects index 1; with a single item the index is fixed at
                    // 0.
                    int realPosition = displayList.size() == 1 ? 0 : (position - 1);
                    if (realPosition < displayList.size() && realPosition >= 0) {
                        // isSetWifi and userSelected are recorded even when the tap deselects, so
                        // save sees the item tapped last.
                        isSetWifi = displayList.get(realPosition).getIsSetWifi();
                        userSelected = 1;
                        // Tapping an unselected item makes it the only selected one and records
                        // its network; tapping the selected one clears its flag and the recorded
                        // network, leaving nothing selected.
                        if (displayList.get(realPosition).getIsSelect() == 0) {
                            for (int i = 0; i < displayList.size(); i++) {
                                if (realPosition == i) {
                                    displayList.get(i).setIsSelect(1);
                                } else {
                                    displayList.get(i).setIsSelect(0);
                                }
                            }
                            selectedSsid = displayList.get(realPosition).getSSID();
                            selectedBssid = displayList.get(realPosition).getBSSID();
                        } else if (displayList.get(realPosition).getIsSelect() == 1) {
                            displayList.get(realPosition).setIsSelect(0);
                            selectedSsid = "";
                            selectedBssid = "";
                        } else {
                            LogUtil.i("invalid type");
                        }
                        wifiAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    @OnClick({R.id.tv_titleBarView_left, R.id.tv_titleBarView_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_titleBarView_left: //返回
                back();
                break;
            case R.id.tv_titleBarView_right: //保存
                // The save click does nothing unless the list state is showing, and it is reported
                // to SgBeh before save runs.
                if(!rightEnabled) {
                    return ;
                }
                SgBeh.reportSchoolGuardClick(this, R.id.titleBar_wifi_top);
                save();
                break;
            default:
                LogUtil.i("invalid click");
                break;
        }
    }

    /**
     * 获取手表Wifi扫描记录
     */
    private void loadWatchWifiRecords() {
        // onNext ignores the list it receives and rebuilds from the local getWatchWiFiList; a
        // failure only shows a toast with the server code and leaves the list as it was.
        SchoolGuardServiceImpl.getSchoolGuardService(this).getWatchWiFiListRecordAsync(watchId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<WatchWiFi>>() {
                    @Override
                    public void onNext(List<WatchWiFi> watchWiFis) {
                        super.onNext(watchWiFis);
                        initData();
                        refreshList();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        ToastUtil.toastNormal(getString(R.string.get_wifi_fail) + "(" + codeWapper.code + ")", ToastUtil.LENGTH_SHORT);
                    }
                });
    }

    private void save() {
        // 都没有选择wifi
        if (("").equals(selectedBssid) && ("").equals(selectedSsid)) {
            // 未选择，但是保存的wifi不为空
            if (!("").equals(savedSsid) && !("").equals(savedMac)) {
                // 点击的是已保存的WIFI
                if (isSetWifi == 1) {
                   // The saved item starts selected, so a last tap on it deselected it, and the
                   // empty selection is sent.
                   saveWifi();
                } else {
                    // 点击过列表中的wifi
                    if (userSelected == 1) {
                        selectedSsid = "";
                        selectedBssid = "";
                    } else {
                        selectedSsid = savedSsid;
                        selectedBssid = savedMac;
                    }
                    saveWifi();
                }
            } else {
                if (("").equals(savedSsid) && ("").equals(savedMac)) {
                    if (!("").equals(currentSsid) && !("").equals(currentBssid)) {
                        // 1.原有保存的信息为空 2.当前连接的wifi不为空 ---保存当前连接的wifi
                        if (userSelected == 1) {
                            saveWifi();
                        } else {
                            selectedSsid = currentSsid;
                            selectedBssid = currentBssid;
                            saveWifi();
                        }
                    } else {
                        saveWifi();
                    }
                } else {
                    saveWifi();
                }
            }
        } else { //有选择wifi
            //选择的是已保存的WIFI
            if (isSetWifi == 1) {
                // A selected saved network needs no upload; the screen reports success and closes
                // with RESULT_OK.
                finishActivity();
            } else {//普通wifi
                // 两个地点相距超过1000米
                if (isOverThousandMeters()) {
                    showOverDistanceDialog();
                } else {
                    saveWifi(); //直接保存wifi
                }
            }
        }
    }

    private void finishActivity() {
        ToastUtil.toastNormal(R.string.sg_wifi_select_success, ToastUtil.LENGTH_SHORT);
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        back();
    }

    private void saveWifi() {
        // Sends whatever selectedSsid and selectedBssid hold, empty strings included.
        final SchoolGuardWifi schoolGuardWifi = new SchoolGuardWifi();
        schoolGuardWifi.setWatchId(watchId);
        schoolGuardWifi.setMac(selectedBssid);
        schoolGuardWifi.setName(selectedSsid);
        //从通用设置页面跳转过来，处理数据并返回
        if(! TextUtils.isEmpty(jumpFrom) && LocationApi.getCommonAddressEditActivityTag().equals(jumpFrom)) {
            String jsonResult = JSONUtil.toJSON(schoolGuardWifi);
            Intent intent = new Intent();
            intent.putExtra("schoolGuardWifi", jsonResult);
            LogUtil.d(TAG, "translast data wifi to Common : " + jsonResult);
            setResult(RESULT_OK, intent);
            finish();
        } else { //普通设置页面保存
            DialogUtil.showDialog(mLoadingDialog);
            SchoolGuardServiceImpl.getSchoolGuardService(this).updateSgWifiAsync(schoolGuardWifi).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpSubscriber() {
                        @Override
                        public void onNext(Object o) {
                            // The raw HttpSubscriber delivers an Object, which is cast to
                            // SchoolGuardWifi before the base onNext runs.
                            handleSavedWifi((SchoolGuardWifi)o);
                        }

                        public void handleSavedWifi(SchoolGuardWifi wifi) {
                            super.onNext(wifi);
                            DialogUtil.dismissDialog(mLoadingDialog);
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                            super.onHttpError(e, codeWapper);
                            DialogUtil.dismissDialog(mLoadingDialog);
                            // On failure the screen stays open with the selection intact, so
                            // saving can be tried again.
                            ToastUtil.toastFail(getString(R.string.sg_wifi_update_fail) + "(" + codeWapper.code + ")", ToastUtil.LENGTH_SHORT);
                        }
                    });
        }
    }

    /**
     * 两个地点是否超过1000米
     */
    private boolean isOverThousandMeters() {
        // Compares the stored local location with the center of the watch's school zone from
        // getSchoolGuardSet(watchId, 1); when the location, zone, parsed circle or either
        // coordinate is missing it returns false, so saving goes ahead without the prompt, and
        // exactly 1000 counts as over.
        DBLocation dbLocation = LocationApi.getLocalLocation(getApplicationContext());
        if(null != dbLocation) {
            BaseMapLatLng latLng = new BaseMapLatLng(dbLocation.obtainLatitude(), dbLocation.obtainLongitude());
            BaseMapLatLng areaCircleLatLng = null;
            SchoolGuardSet schoolGuardSet = SchoolGuardServiceImpl.getSchoolGuardService(this).getSchoolGuardSet(watchId, 1);
            if(null != schoolGuardSet && null != schoolGuardSet.getZone()) {
                AreaCircle circle = JSONUtil.fromJSON(schoolGuardSet.getZone(), AreaCircle.class);
                if (null != circle) {
                    circle.setWatchId(watchId);
                    Double x = AreaCircleAgent.obtainRealX(circle);
                    Double y = AreaCircleAgent.obtainRealY(circle);
                    if (null != x && null != y) {
                        areaCircleLatLng = new BaseMapLatLng(x, y);
                    }
                }
            }

            if(null != areaCircleLatLng) {
                double distance = mapManager.getMapUtil().calculateDistance(areaCircleLatLng, latLng);
                return distance >= 1000;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private void showOverDistanceDialog() {
        String title = getString(R.string.reminder);
        String content = getString(R.string.over_thousand_prompt);
        String cancel = getString(R.string.cancel);
        String ensure = getString(R.string.ensure);
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, content, cancel, ensure);
        // Cancel only closes the dialog and keeps the selection; confirm uploads anyway.
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                saveWifi();
            }
        });
        dialog = DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(dialog);
    }

    private void registerWifiReceiver() {
        // 监听网络变化广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.setPriority(1000);
        // The third argument limits delivery to senders holding that permission; the null handler
        // makes onReceive run on the main thread, so it can rebuild views directly.
        registerReceiver(receiver, filter, Constants.BroadcastPermission.Permission_Name, null);
    }

    public static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            String action = intent.getAction();
            // Connectivity changes always rebuild the list, while new scan results rebuild it only
            // when it is empty, so a list the user is choosing from is not reset by background
            // scans.
            switch (action) {
                case CONNECTIVITY_ACTION:
                    LogUtil.d("接收系统发送的网络变化的广播");
                    initData();
                    refreshList();
                    break;
                case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                    LogUtil.d("wifi扫描结果已更新");
                    if(displayList == null || displayList.size() < 1) {
                        initData();
                        refreshList();
                    }
                    break;
                default:
                    LogUtil.i("invalid type");
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity and still passes the event to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        finish();
    }

    /**
     * Holds the activity only weakly, and handleMessage only logs; the class serves as mHandler
     * below.
     */
    private static final class wifiHandler extends Handler {
        private WeakReference<SchoolGuardWifiActivity> activityRef;
        private wifiHandler(SchoolGuardWifiActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SchoolGuardWifiActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            LogUtil.e(TAG, " activity is not null");
        }
    }
    /**
     * Created with the other field initialisers, before onCreate; it is used only for the
     * postDelayed in the pull-to-refresh handler.
     */
    private Handler mHandler = new wifiHandler(this);
}

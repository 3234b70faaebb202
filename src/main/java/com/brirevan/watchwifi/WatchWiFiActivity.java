/*
 * Shows the Wi‑Fi networks saved for the current watch, lets the user check entries in an edit
 * mode and delete them, and decides whether a new network may be added. On create, a local list
 * and then a network list both pass through refreshWiFiList, which carries check marks over to the
 * new beans. updateListOrEmptyView then toggles the empty hint and sets the editable flag that
 * gates edit mode. Checking an item runs the adapter callback, then onSelectChanged and
 * collectSelectedWiFi, which refill deleteWiFiIdList and deleteWiFiParam before the delete button
 * is redrawn. Online status feeds the adapter and OnlineStaController, and list-change events from
 * WatchWiFiListenerManager reload the local list. Every lifecycle-bound subscription is tagged
 * with TAG and "on_destroy" and is cancelled in onDestroy.
 */
package com.brirevan.watchwifi;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ActivityStartApi;
import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.OnlineStatus;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.onlinestatus.service.impl.OnlineStatusServiceImpl;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.NetStatusUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.watchwifi.bean.WatchAroundWiFiBean;
import com.brirevan.component.api.watchwifi.bean.WatchWiFiBean;
import com.brirevan.component.api.watchwifi.bean.WatchWiFiEvent;
import com.brirevan.component.api.watchwifi.listener.WatchWiFiListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watchwifi.adapter.WatchWiFiAddListAdapter;
import com.brirevan.watchwifi.bean.DeleteWiFiParam;
import com.brirevan.watchwifi.presenter.WatchWiFiListenerManager;
import com.brirevan.watchwifi.service.WatchWiFiService;
import com.brirevan.watchwifi.service.impl.WatchWiFiServiceImpl;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 功    能：手表WiFi首页
 */

public class WatchWiFiActivity extends BaseActivity implements View.OnClickListener,
        WatchWiFiListener {
    /**
     * Used as the key for the listener manager, the RxLifeManager bindings and the online-status
     * request, so the registrations made in onCreate and removed in onDestroy match by this value.
     */
    public static final String TAG = "WatchWiFiActivity";
    /**
     * Fallback cap used when the max-count request fails or the cached value is zero.
     */
    private static final int DEFAULT_MAX_WIFI_COUNT = 5;

    private TitleBarView titleBarView;
    private NetStaView mOnlineStaDisplayer;
    private RelativeLayout noWiFiLayout;
    private RecyclerView wiFiRecyclerView;
    private RelativeLayout addWiFiLayout;
    private TextView addTextView;
    private RelativeLayout deleteLayout;
    private TextView deleteTextView;

    private LoadingDialog mLoadingDialog;
    private Dialog outLineDialog;
    private Dialog lowPowerDialog;
    private Dialog waitCheckDialog;
    private WatchWiFiAddListAdapter wiFiAddListAdapter;

    /**
     * Beans currently handed to the adapter; check state lives on these objects, and
     * refreshWiFiList replaces the whole list.
     */
    private List<WatchWiFiBean> wiFiList = new ArrayList<>();
    /**
     * Ids of the checked beans, rebuilt on each selection change; this same list object is handed
     * to deleteWiFiParam, so the two stay in step.
     */
    private List<String> deleteWiFiIdList = new ArrayList<>();
    private DeleteWiFiParam deleteWiFiParam;
    private OnlineStaController onlineStaController;

    /**
     * Stays -1 until the first online-status response; the values 0 and 2 choose the offline and
     * low-power dialogs.
     */
    private int watchOnlineStatus = -1;
    /**
     * Overwritten in initData, first from the per-watch cache and then by the network reply.
     */
    private int maxWiFiCount = DEFAULT_MAX_WIFI_COUNT;
    private int selectCount = 0;
    /**
     * Set only in onNewIntent from the "comeFromAddActivity" extra; a value of 1 lets
     * loadOnlineStatus pop the low-power or offline dialog.
     */
    private int comeFromAddActivityFlag;
    /**
     * isEdit tracks whether the edit-mode UI is on; editable below is true only while the list has
     * entries and is set by showEmptyView and showWiFiListView.
     */
    private boolean isEdit = false;
    private boolean editable = false;
    private String watchId;
    private WatchAccount watchAccount;

    /**
     * Order matters here: init sets watchId before initData and loadOnlineStatus use it, and
     * initView creates the adapter before any list callback calls refreshWiFiList. The online
     * controller must exist before onResume calls showOnlineStatus.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_wifi_main);
        bindView();
        bindListeners();
        init();
        initView();
        initData();
        loadOnlineStatus();
        initOnlineStatusController();
    }

    private void bindView() {
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_watch_wifi_top);
        mOnlineStaDisplayer = (NetStaView) findViewById(R.id.osv_watch_app_state);
        noWiFiLayout = (RelativeLayout) findViewById(R.id.rl_watch_wifi_no);
        wiFiRecyclerView = (RecyclerView) findViewById(R.id.lv_watch_wifi);
        addWiFiLayout = (RelativeLayout) findViewById(R.id.rl_watch_wifi_add);
        addTextView = (TextView) findViewById(R.id.tv_watch_wifi_add_text);
        deleteLayout = (RelativeLayout) findViewById(R.id.rl_watch_wifi_delete);
        deleteTextView = (TextView) findViewById(R.id.tv_watch_wifi_delete_text);
    }

    private void bindListeners() {
        titleBarView.setLeftOnClickListener(this);
        titleBarView.setRightOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        addTextView.setOnClickListener(this);
        // Registered under TAG so onWatchWiFiListChange reloads the list while this screen lives;
        // onDestroy removes it with the same key.
        WatchWiFiListenerManager.addWatchWiFiListener(TAG, this);
    }

    private void init() {
        watchId = AccountInfoApi.getCurrentWatchId(this);
        watchAccount = AccountInfoApi.getCurrentWatch(this);
        // Must run after watchId is read, because the parameter object copies it.
        initDeleteWiFiParam();
    }

    /**
     * 功  能: 初始化删除的参数对象
     */
    private void initDeleteWiFiParam() {
        String mobileId = AccountInfoApi.getCurrentMobileId(this);
        // Holds the watch and mobile ids for every delete; the list of Wi‑Fi ids is filled in
        // later by collectSelectedWiFi and clearCheckState.
        deleteWiFiParam = new DeleteWiFiParam();
        deleteWiFiParam.setWatchId(watchId);
        deleteWiFiParam.setMobileId(mobileId);
    }

    private void initView() {
        // One loading dialog is built here and reused for every delete request; it is shown and
        // dismissed around the request.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this,
                new LoadingDialogBean(getResources().getString(R.string.watch_wifi_deleting)),
                false);
        // The adapter is created here, so later callbacks that call setData or
        // notifyDataSetChanged depend on this step.
        initRecyclerView();
    }

    private void initData() {
        // The key is per watch, so each watch keeps its own cached limit; a zero read here is
        // replaced by the default in checkCanAddWiFi.
        maxWiFiCount = SharedTool.getInstance(this).getInt("mMaxWifiCount" + watchId);
        // The three requests start independently and may finish in any order.
        requestMaxWiFiCount();
        loadWiFiListFromLocalAndNet();
        loadWatchWiFiAround();
    }

    /**
     * 同时获取本地数据与网络数据,以网络数据为准,更新UI
     */
    private void loadWiFiListFromLocalAndNet() {
        // The local list comes through the listener callback and the network list through onNext;
        // both go through refreshWiFiList, so the network result replaces the local one while
        // keeping the user's check marks.
        WatchWiFiServiceImpl.getInstance(getApplicationContext()).getLocalAndNetWiFiList(watchId,
                new WatchWiFiService.OnLocalAndNetListener() {

                    @Override
                    public void onLocalSuccess(List<WatchWiFiBean> wiFiBeans) {
                        LogUtil.d(TAG, "local wifiList:" + wiFiBeans);
                        refreshWiFiList(wiFiBeans);
                        updateListOrEmptyView();
                    }

                    @Override
                    public void onLocalFail() {
                    }
                }).compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<WatchWiFiBean>>() {

                    @Override
                    public void onNext(List<WatchWiFiBean> wiFiBeen) {
                        super.onNext(wiFiBeen);
                        LogUtil.d(TAG, "net wifiList:" + wiFiBeen);
                        refreshWiFiList(wiFiBeen);
                        updateListOrEmptyView();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException httpBusinessException,
                                            CodeWapper codeWapper) {
                        super.onHttpError(httpBusinessException, codeWapper);
                        LogUtil.e("getWiFiListFormLocalAndNet onHttpError:" + codeWapper);
                        // On a network error, whatever list is already shown, local or empty, is
                        // used to redraw the empty hint and edit button.
                        updateListOrEmptyView();
                    }
                });
    }

    private void refreshWiFiList(List<WatchWiFiBean> wifiList) {
        // keepCheckedState reads the old wiFiList, so it must run before the field is reassigned
        // here.
        wiFiList = keepCheckedState(wifiList);
        wiFiAddListAdapter.setData(wiFiList);
        wiFiAddListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the status display and redraws the rows each time the screen returns to the
        // front.
        onlineStaController.showOnlineStatus();
        wiFiAddListAdapter.notifyDataSetChanged();
    }

    /**
     * 获取最大WiFi热点保存数
     */
    private void requestMaxWiFiCount() {
        // The result is delivered on the main thread, so maxWiFiCount is only written there.
        WatchWiFiServiceImpl.getInstance(getApplicationContext()).getMaxWiFiCountAsync()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber() {

                    @Override
                    public void onNext(Object o) {
                        // The subscriber is untyped, so the value is cast to Integer before use.
                        saveMaxWiFiCount((Integer) o);
                    }

                    private void saveMaxWiFiCount(Integer o) {
                        super.onNext(o);
                        maxWiFiCount = o;
                        // Caches the value under the per-watch key that initData reads on the next
                        // launch.
                        SharedTool.getInstance(WatchWiFiActivity.this)
                                .saveInt("mMaxWifiCount" + watchId, o);
                        LogUtil.i("getMaxWatchWifiCount:" + maxWiFiCount);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException httpBusinessException,
                                            CodeWapper codeWapper) {
                        super.onHttpError(httpBusinessException, codeWapper);
                        // On error the default replaces any value read from the cache in initData.
                        maxWiFiCount = DEFAULT_MAX_WIFI_COUNT;
                        LogUtil.e("getMaxWatchWifiCount onHttpError:" + codeWapper);
                    }
                });
    }

    /**
     * 网络请求后保留选中的状态
     *
     * @param wiFiBeanList 网络返回列表
     */
    private List<WatchWiFiBean> keepCheckedState(List<WatchWiFiBean> wiFiBeanList) {
        // A null or empty input yields a fresh empty list, so wiFiList is never set to null
        // through this path.
        if (wiFiBeanList == null || wiFiBeanList.size() == 0) {
            return new ArrayList<>();
        }

        // On the first load there are no old check marks to carry over, so the new list is
        // returned unchanged.
        if (wiFiList == null || wiFiList.size() == 0) {
            return wiFiBeanList;
        }
        // Matches old and new beans by wifiId and copies the old check flag. For example, old [A
        // checked, B] and new [B, A, C] give A checked, B unchecked, and C left as it arrived.
        // Beans whose id is null keep their own flag.
        for (int i = 0; i < wiFiList.size(); i++) {
            for (int j = 0; j < wiFiBeanList.size(); j++) {
                if (wiFiList.get(i).getWifiId() != null && wiFiBeanList.get(j).getWifiId() != null) {
                    if (wiFiList.get(i).getWifiId().equals(wiFiBeanList.get(j).getWifiId())) {
                        wiFiBeanList.get(j).setCheck(wiFiList.get(i).isCheck());
                    }
                }
            }

        }
        // The same list object that was passed in is returned after being changed in place.
        return wiFiBeanList;
    }

    /**
     * 只加载本地数据
     */
    private void loadLocalWiFiList() {
        // Used after list-change events and in onNewIntent; unlike the first load it only reads
        // local data and also resets edit mode.
        WatchWiFiServiceImpl.getInstance(getApplicationContext())
                .getLocalWatchWiFiAllAsync(watchId)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG,
                        "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<WatchWiFiBean>>() {

                    @Override
                    public void onNext(List<WatchWiFiBean> wiFiBeanList) {
                        super.onNext(wiFiBeanList);
                        LogUtil.i("getWiFiListFormLocal:" + wiFiBeanList);
                        refreshWiFiList(wiFiBeanList);
                        updateListOrEmptyView();
                        // editable was just set by updateListOrEmptyView. A non-empty list
                        // re-applies the current isEdit, so edit mode survives a reload. An empty
                        // list forces edit mode off.
                        if (editable) {
                            refreshEditMode();
                        } else {
                            isEdit = false;
                            exitEditMode();
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException httpBusinessException,
                                            CodeWapper codeWapper) {
                        super.onHttpError(httpBusinessException, codeWapper);
                        LogUtil.e("getWiFiListFormLocal onHttpError:" + codeWapper);
                    }
                });
    }

    /**
     * 更新当前WiFi列表是否有数据的UI提示
     */
    private void updateListOrEmptyView() {
        // Besides the hint, this decides editable, which gates onEditClick and the edit-mode
        // choice in loadLocalWiFiList.
        if (wiFiList == null || wiFiList.size() == 0) {
            showEmptyView();
        } else {
            showWiFiListView();
        }
    }

    /**
     * 无WiFi情况下显示UI: 显示无WiFi提示,隐藏右上角编辑按钮
     */
    private void showEmptyView() {
        noWiFiLayout.setVisibility(View.VISIBLE);
        titleBarView.setRightTvVisibleOrInvisible(false);
        editable = false;
    }

    /**
     * 有WiFi情况下显示UI: 隐藏无WiFi提示,右上角显示编辑按钮
     */
    private void showWiFiListView() {
        noWiFiLayout.setVisibility(View.GONE);
        titleBarView.setRightTvVisibleOrInvisible(true);
        titleBarView.setRightTextViewText(getResources().getString(R.string.edit));
        editable = true;
    }

    private void initRecyclerView() {
        wiFiRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        wiFiAddListAdapter = new WatchWiFiAddListAdapter(this);
        setAdapterListeners();
        wiFiRecyclerView.setAdapter(wiFiAddListAdapter);
    }

    /**
     * 绑定事件
     */
    private void setAdapterListeners() {
        // Any check or uncheck in the adapter triggers a full recount rather than an incremental
        // update.
        wiFiAddListAdapter.setOnSelectedChangeListener(new WatchWiFiAddListAdapter.OnSelectedChangeListener() {

            @Override
            public void onSelectedItemChange() {
                onSelectChanged();
            }
        });
        // A tap outside edit mode opens the add screen preloaded with that network.
        wiFiAddListAdapter.setOnItemClickNoEditListener(
                new WatchWiFiAddListAdapter.OnItemClickNoEditListener() {
                    @Override
                    public void onItemClickNoEdit(View view, WatchWiFiBean wiFiBean) {
                        openWiFiEdit(wiFiBean);
                    }
                });
        wiFiAddListAdapter.setOnImageClickListener(
                new WatchWiFiAddListAdapter.OnImageClickListener() {

                    @Override
                    public void onImageClick(int position, View view, int statue) {
                        // Uses the same codes as watchOnlineStatus: 2 shows the low-power dialog,
                        // 0 shows the offline dialog, and any other value shows the wait-check
                        // dialog.
                        if (statue == 2) {
                            //弹框提醒手表电量低
                            showLowPowerDialog();
                        } else if (statue == 0) {
                            //弹框提醒手表离线
                            showOutLineDialog();
                        } else {
                            showWaitCheckDialog();
                        }
                    }
                });
    }

    /**
     * 打开WiFi编辑界面
     *
     * @param wiFiBean 单个WiFi数据对象
     */
    private void openWiFiEdit(WatchWiFiBean wiFiBean) {
        Intent intent = new Intent();
        // Sets needPassword on the bean held in wiFiList before it is passed, so the row object
        // itself is changed too.
        wiFiBean.setNeedPassword(2);
        intent.putExtra("newBean", wiFiBean);
        // The target screen is opened with type 0 here, while the add button opens
        // WatchWifiSelectActivity instead.
        intent.putExtra("wifiAddType", 0);
        intent.setClass(this, WatchWiFiAddActivity.class);
        startActivity(intent);
    }

    /**
     * 选项变化时,实时更新当前选择的数量
     */
    private void onSelectChanged() {
        // Recreates the list if it was dropped, so collectSelectedWiFi can clear and fill it.
        if (deleteWiFiIdList == null) {
            deleteWiFiIdList = new ArrayList<>();
        }
        collectSelectedWiFi();
        LogUtil.i(" deleteWiFiParam:" + deleteWiFiParam + " mSelectCount:" + selectCount);
        updateDeleteButton();
    }

    /**
     * 收集当前选择的WiFi
     */
    private void collectSelectedWiFi() {
        // Recounts from the beans each time, so the count and ids match the check flags. For
        // example, three beans with two checked give selectCount 2 and a list of those two ids,
        // null ids included.
        deleteWiFiIdList.clear();
        selectCount = 0;
        for (WatchWiFiBean wiFiBean : wiFiList) {
            if (wiFiBean.isCheck()) {
                selectCount++;
                String wifiId = wiFiBean.getWifiId();
                deleteWiFiIdList.add(wifiId);
            }
        }
        // Hands the refreshed id list to the delete parameter, so a delete sends exactly the
        // current selection.
        deleteWiFiParam.setWifiIdList(deleteWiFiIdList);
    }

    /**
     * 更新删除按钮的状态
     */
    private void updateDeleteButton() {
        // With two selected the button reads the delete text plus "(2)" at full opacity; with none
        // it is dimmed to 0.3 and not clickable.
        if (selectCount > 0) {
            deleteTextView.setAlpha(1f);
            deleteLayout.setClickable(true);
            String resultString = getString(R.string.delete) + "(" + selectCount + ")";
            deleteTextView.setText(resultString);
        } else {
            deleteTextView.setAlpha(0.3f);
            deleteLayout.setClickable(false);
            String resultString = getString(R.string.delete);
            deleteTextView.setText(resultString);
        }
    }

    /**
     * 重置选择数
     */
    private void resetSelection() {
        // Clears the counter and id list but not the beans' check flags; entering edit mode then
        // recounts from those flags through onSelectChanged.
        selectCount = 0;
        if (deleteWiFiIdList == null) {
            deleteWiFiIdList = new ArrayList<>();
        }
        deleteWiFiIdList.clear();
        updateDeleteButton();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, and the flag is read before
        // loadOnlineStatus checks it. A missing extra gives 0, so no dialog is shown.
        setIntent(intent);
        comeFromAddActivityFlag = getIntent().getIntExtra("comeFromAddActivity", 0);
        loadLocalWiFiList();
        loadOnlineStatus();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left) {
            finish();
        } else if (id == R.id.tv_titleBarView_right) {
            onEditClick();
        } else if (id == R.id.tv_watch_wifi_add_text) {
            // Network and count checks run first; checkModuleSwitch returns true and shows its own
            // dialog when adding is blocked, so only false lets the select screen open.
            if (checkCanAddWiFi() && !checkModuleSwitch()) {
                startWiFiSelectActivity();
            }
        } else if (id == R.id.rl_watch_wifi_delete) {
            deleteSelectedWiFi();
        } else {
            LogUtil.e("error click");
        }

    }

    private void startWiFiSelectActivity() {
        startActivity(new Intent(this, WatchWifiSelectActivity.class));
    }

    /**
     * 删除选择的WiFi
     */
    private void deleteSelectedWiFi() {
        // Nothing checked means no request; the delete layout is also made non-clickable in that
        // state by updateDeleteButton.
        if (deleteWiFiIdList.size() < 1) {
            LogUtil.i("deleteWifiIdList size<1");
            return;
        }
        DialogUtil.showDialog(mLoadingDialog);
        WatchWiFiServiceImpl
                .getInstance(getApplicationContext())
                .deleteWatchWiFiAsync(deleteWiFiParam)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG,
                        "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new HttpSubscriber<List<WatchWiFiBean>>() {

                            @Override
                            public void onNext(List<WatchWiFiBean> wiFiBeen) {
                                super.onNext(wiFiBeen);
                                DialogUtil.dismissDialog(mLoadingDialog);
                                LogUtil.d("deleteWatchWiFiAsync after list:" + wiFiBeen);
                                // The reply carries the remaining list. Clearing isEdit and
                                // calling refreshEditMode leads to exitEditMode, which also clears
                                // any leftover check marks.
                                refreshWiFiList(wiFiBeen);
                                updateListOrEmptyView();
                                isEdit = false;
                                refreshEditMode();
                            }

                            @Override
                            public void onHttpError(
                                    HttpBusinessException httpBusinessException,
                                    CodeWapper codeWapper) {
                                super.onHttpError(httpBusinessException, codeWapper);
                                DialogUtil.dismissDialog(mLoadingDialog);
                                LogUtil.e("deleteNewWatchWiFiAsync onHttpError:" + codeWapper);
                                // The loading dialog is dismissed first, then an error toast is
                                // shown.
                                showDeleteError(codeWapper);
                            }
                        });
    }

    /**
     * 删除WiFi失败错误提示
     *
     * @param codeWapper 错误码
     */
    private void showDeleteError(CodeWapper codeWapper) {
        // A lost connection gets a plain network message; otherwise the delete-failed text is
        // shown with the server code appended.
        if (!NetStatusUtil.isConnectToNet(this)) {
            ToastUtil.toastFail(getResources().getString(R.string.watch_wifi_net_error),
                    Toast.LENGTH_SHORT);
        } else {
            ToastUtil.toastNormal(
                    getResources().getString(R.string.watch_wifi_delete_fail) +
                            "(" + codeWapper.code + ")",
                    Toast.LENGTH_SHORT);
        }
    }

    /**
     * 检查WIFI是否可以增加
     */
    private boolean checkCanAddWiFi() {
        if (!NetStatusUtil.isConnectToNet(this)) {
            ToastUtil.toastFail(getResources().getString(R.string.watch_wifi_net_error),
                    Toast.LENGTH_SHORT);
            return false;
        }

        //取不到最大值时的默认值
        if (maxWiFiCount == 0) {
            maxWiFiCount = DEFAULT_MAX_WIFI_COUNT;
        }

        LogUtil.d("mMaxWifiCount:" + maxWiFiCount);
        // For example, with a limit of 5 and five saved networks, adding is refused with the limit
        // message.
        if (wiFiList != null && wiFiList.size() >= maxWiFiCount) {
            ToastUtil.toastNormal(getResources().getString(R.string.watch_wifi_add_to_max),
                    Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * 点击编辑或取消
     */
    private void onEditClick() {
        // The selection is reset even when the list is empty and the click does nothing else.
        resetSelection();
        LogUtil.d("checkEdit isEdit:" + isEdit + " editable:" + editable);
        if (editable) {
            // Toggles between edit and normal mode; the right title button shows Cancel while
            // editing and Edit otherwise.
            isEdit = !isEdit;
            refreshEditMode();
        }
    }

    /**
     * 更新编辑模式的UI
     */
    private void refreshEditMode() {
        LogUtil.d(TAG, "isEdit:" + isEdit);
        if (isEdit) {
            enterEditMode();
            // Recounts after entering edit mode, so the delete button reflects checks kept from an
            // earlier reload.
            onSelectChanged();
        } else {
            exitEditMode();
        }
    }

    /**
     * 进入编辑模式
     */
    private void enterEditMode() {
        titleBarView.setRightTextViewText(getResources().getString(R.string.cancel));
        wiFiAddListAdapter.setEditMode(true);
        wiFiAddListAdapter.notifyDataSetChanged();
        // While editing, the add area and back arrow are hidden and the delete bar is shown;
        // exitEditMode reverses each of these.
        addWiFiLayout.setVisibility(View.GONE);
        deleteLayout.setVisibility(View.VISIBLE);
        titleBarView.setLeftIvVisibleOrInvisible(false);
    }

    /**
     * 退出编辑模式
     */
    private void exitEditMode() {
        titleBarView.setRightTextViewText(getResources().getString(R.string.edit));
        wiFiAddListAdapter.setEditMode(false);
        wiFiAddListAdapter.notifyDataSetChanged();
        addWiFiLayout.setVisibility(View.VISIBLE);
        deleteLayout.setVisibility(View.GONE);
        titleBarView.setLeftIvVisibleOrInvisible(true);
        // Leaving edit mode drops every check mark, so the next edit session starts with none
        // selected.
        clearCheckState();//清除check状态
    }

    /**
     * 清除check状态
     */
    private void clearCheckState() {
        if (wiFiList == null) {
            return;
        }

        for (int i = 0; i < wiFiList.size(); i++) {
            if (wiFiList.get(i).isCheck()) {
                wiFiList.get(i).setCheck(false);
            }
        }

        // The same list instance is already held by the parameter; setting it again keeps the
        // parameter empty after the clear.
        deleteWiFiIdList.clear();
        deleteWiFiParam.setWifiIdList(deleteWiFiIdList);
        LogUtil.d("setListCheckFalse deleteWiFiParam:" + deleteWiFiParam);

        wiFiAddListAdapter.setData(wiFiList);
        wiFiAddListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void releaseDialogs() {
        // Dismisses the four dialog fields; the upgrade dialog is a local variable and is not
        // among them.
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(outLineDialog);
        DialogUtil.dismissDialog(lowPowerDialog);
        DialogUtil.dismissDialog(waitCheckDialog);
    }

    /**
     * 获取当前界面在线状态
     */
    private void loadOnlineStatus() {
        // The reply updates the adapter's status, which drives the per-row icon state reported
        // back through onImageClick.
        new OnlineStatusServiceImpl(getApplicationContext())
                .getWatchOnLineStateAsync(TAG, watchId)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG,
                        "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<OnlineStatus>() {
                    @Override
                    public void onNext(OnlineStatus status) {
                        watchOnlineStatus = status.getOnlineStatus();
                        LogUtil.d(TAG, "watchState:" + watchOnlineStatus);
                        wiFiAddListAdapter.setOnlineStatus(watchOnlineStatus);
                        // Dialogs pop automatically only when coming back from the add flow with
                        // the flag set to 1; otherwise the status only updates the list.
                        if (watchOnlineStatus == 2 && comeFromAddActivityFlag == 1) {
                            showLowPowerDialog();
                        }
                        if (watchOnlineStatus == 0 && comeFromAddActivityFlag == 1) {
                            showOutLineDialog();
                        }
                    }

                    // Errors are ignored, so the adapter keeps the last known status.
                    @Override
                    public void onHttpError(
                            HttpBusinessException httpBusinessException,
                            CodeWapper codeWapper) {
                    }
                });
    }

    /**
     * 弹框提醒当前手表未被检测时
     */
    private void showWaitCheckDialog() {
        String okString = getResources().getString(R.string.watch_wifi_i_konw);
        SingleBtnConfirmBean singleBtnConfirmBean =
                new SingleBtnConfirmBean(getResources().getString(R.string.watch_wifi_hint),
                        getResources().getString(R.string.watch_wifi_wait_check), okString);
        singleBtnConfirmBean
                .setClickListener(
                        new SingleBtnConfirmBean.OnClickListener() {

                            @Override
                            public void onButtonClick(Dialog dialog, View button) {
                                DialogUtil.dismissDialog(dialog);
                            }
                        });

        // The dialog can be closed with the back key but not by touching outside; the field is
        // overwritten each call, so releaseDialogs dismisses only the latest one.
        waitCheckDialog = DialogUtil.makeSingleBtnConfirmDialog(this, singleBtnConfirmBean,
                false);
        waitCheckDialog.setCanceledOnTouchOutside(false);
        waitCheckDialog.setCancelable(true);
        DialogUtil.showDialog(waitCheckDialog);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (wiFiAddListAdapter != null) {
            // Stops the adapter's animations while the screen is not visible; the null check
            // covers a stop before the adapter exists.
            wiFiAddListAdapter.stopAnim();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made during onCreate, using the same displayer and TAG.
        onlineStaController.removeOnlineStatusDisplayer(mOnlineStaDisplayer);
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
        WatchWiFiListenerManager.removeWatchWiFiListener(TAG);
    }

    /**
     * 弹框提醒手表电量低
     */
    private void showLowPowerDialog() {
        String okString = getResources().getString(R.string.watch_wifi_i_konw);
        SingleBtnConfirmBean singleBtnConfirmBean =
                new SingleBtnConfirmBean(getResources().getString(R.string.watch_wifi_hint),
                        getResources().getString(R.string.watch_wifi_low_power), okString);
        singleBtnConfirmBean
                .setClickListener(new SingleBtnConfirmBean.OnClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, View button) {
                        DialogUtil.dismissDialog(dialog);
                    }
                });

        lowPowerDialog =
                DialogUtil.makeSingleBtnConfirmDialog(this, singleBtnConfirmBean, false);
        lowPowerDialog.setCanceledOnTouchOutside(false);
        lowPowerDialog.setCancelable(true);
        DialogUtil.showDialog(lowPowerDialog);
    }

    /**
     * 弹框提醒手表离线
     */
    private void showOutLineDialog() {
        String okString = getResources().getString(R.string.watch_wifi_i_konw);
        SingleBtnConfirmBean singleBtnConfirmBean =
                new SingleBtnConfirmBean(getResources().getString(R.string.watch_wifi_hint),
                        getResources().getString(R.string.watch_wifi_out_line), okString);
        singleBtnConfirmBean
                .setClickListener(
                        new SingleBtnConfirmBean.OnClickListener() {
                            @Override
                            public void onButtonClick(Dialog dialog, View button) {
                                DialogUtil.dismissDialog(dialog);
                            }
                        });

        outLineDialog = DialogUtil.makeSingleBtnConfirmDialog(this, singleBtnConfirmBean,
                false);
        outLineDialog.setCanceledOnTouchOutside(false);
        outLineDialog.setCancelable(true);
        DialogUtil.showDialog(outLineDialog);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key finishes the screen and the event is still passed to the base class.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 请求周边wifi
     */
    private void loadWatchWiFiAround() {
        // The nearby list is only logged here and is not kept in any field.
        WatchWiFiServiceImpl.getInstance(getApplicationContext()).getWatchWiFiAroundAsync(watchId)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG,
                        "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<WatchAroundWiFiBean>>() {
                    @Override
                    public void onNext(List<WatchAroundWiFiBean> watchAroundWiFiBeanList) {
                        super.onNext(watchAroundWiFiBeanList);
                        LogUtil.d("getWatchWifiAroundList:" + watchAroundWiFiBeanList);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException httpBusinessException,
                                            CodeWapper codeWapper) {
                        super.onHttpError(httpBusinessException, codeWapper);
                        LogUtil.e("getWatchWifiAroundList onHttpError:" + codeWapper);
                    }
                });
    }

    /**
     * 检查模块开关与手表固件版本
     *
     * @return true 禁止增加wifi功能；false 可以增加wifi
     */
    private boolean checkModuleSwitch() {
        // The check runs only when at least one network is saved, so adding the first one is never
        // blocked here.
        if (wiFiList != null && wiFiList.size() > 0) {
            ModuleSwitch moduleSwitch =
                    ModuleSwitchApi.getModuleSwitchByModuleFromDB(51,
                            watchAccount, this);
            LogUtil.d("moduleSwitch:" + moduleSwitch + " watchAccount:" + watchAccount);
            // A record whose display is neither null nor 0 blocks adding. Empty tips or any
            // display other than 1 shows the upgrade dialog; display 1 with tips shows a plain
            // notice. For example, display 2 with tips gives the upgrade dialog showing that text.
            if (moduleSwitch != null && moduleSwitch.getDisplay() != null &&
                    moduleSwitch.getDisplay() != 0) {
                String tips = moduleSwitch.getTips();
                if (TextUtils.isEmpty(tips) || moduleSwitch.getDisplay() != 1) {
                    //当tips为空时或者display不为1时，弹升级提示框
                    showUpgradeDialog(tips);
                } else {
                    //弹其它提示框
                    showTipsDialog(tips);
                }
                return true;
            }
            // Used only when no switch record exists: the firmware string is compared with a fixed
            // threshold per watch type, and a result of -1 blocks adding with the default upgrade
            // text.
            if (moduleSwitch == null && watchAccount != null && watchAccount.getFirmware() != null) {
                if (FunSupportUtil.isI11(this)) {
                    if (VersionUtil.compare(watchAccount.getFirmware(), "1.6.0")
                            == -1) {
                        showUpgradeDialog("");
                        LogUtil.d("local check low");
                        return true;
                    }
                }
                if (FunSupportUtil.isI12(this)) {
                    if (VersionUtil.compare(watchAccount.getFirmware(), "1.2.0")
                            == -1) {
                        showUpgradeDialog("");
                        LogUtil.d("local check low");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 功    能：提示弹框
     */
    private void showTipsDialog(String tips) {
        String okString = getResources().getString(R.string.watch_wifi_i_konw);
        SingleBtnConfirmBean singleBtnConfirmBean = new SingleBtnConfirmBean(
                getResources().getString(R.string.watch_wifi_hint), tips, okString);
        singleBtnConfirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View button) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        // Reuses the outLineDialog field; unlike the other notices, this one cannot be cancelled
        // with the back key.
        outLineDialog = DialogUtil.makeSingleBtnConfirmDialog(this,singleBtnConfirmBean, false);
        outLineDialog.setCanceledOnTouchOutside(false);
        outLineDialog.setCancelable(false);
        DialogUtil.showDialog(outLineDialog);
    }

    /**
     * 功    能：升级弹框
     */
    private void showUpgradeDialog(String tips) {
        String leftString = getResources().getString(R.string.watch_wifi_cancel);
        String rightString = getResources().getString(R.string.version_compatible_upgrade);
        // Empty tips fall back to the built-in upgrade text.
        String content = TextUtils.isEmpty(tips) ?
                getResources().getString(R.string.watch_wifi_wear_low) : tips;
        DoubleBtnConfirmBean doubleBtnConfirmBean = new DoubleBtnConfirmBean(
                getResources().getString(R.string.watch_wifi_hint), content, leftString,
                rightString);
        doubleBtnConfirmBean.setClickListener(
                new DoubleBtnConfirmBean.OnClickListener() {
                    @Override
                    public void onLeftClick(Dialog dialog, View button) {
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onRightClick(Dialog dialog, View button) {
                        // The right button starts the app update screen before closing the dialog.
                        ActivityStartApi.startAppUpdateFromLocation(WatchWiFiActivity.this);
                        DialogUtil.dismissDialog(dialog);
                    }
                });
        Dialog dialog =
                DialogUtil.makeDoubleBtnConfirmDialog(this, doubleBtnConfirmBean, false);
        // The dialog closes only through one of its two buttons.
        dialog.setCancelable(false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * 功    能：手表在线状态管理者
     */
    private void initOnlineStatusController() {
        // The controller is shared through getInstance, so this screen's displayer is added here
        // and removed in onDestroy.
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(mOnlineStaDisplayer);
    }

    @Override
    public void onWatchWiFiListChange(WatchWiFiEvent wifiEvent) {
        // Any list-change event reloads only the local copy, which also resets edit mode as
        // loadLocalWiFiList decides.
        loadLocalWiFiList();
    }

}

/*
 * Builds the network picker: a RecyclerView fed by WifiSelectPresenter through the
 * UpdateWifiListListener callbacks, with row taps handing the chosen WatchWiFiBean to the add
 * screen. Loading runs in a fixed order: loadWatchWiFi first, and its first updateWifiList answer
 * triggers loadWatchAroundWiFi once. Every around-Wi-Fi push from WatchWiFiListenerManager runs
 * loadWatchWiFi again. Every way out (back, add other, picking a row) finishes this screen.
 */
package com.brirevan.watchwifi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.component.api.watchwifi.bean.WatchWiFiBean;
import com.brirevan.component.api.watchwifi.bean.WatchWiFiEvent;
import com.brirevan.component.api.watchwifi.listener.WatchAroundWiFiListener;
import com.brirevan.watchwifi.adapter.WatchWifiSelectAdapter;
import com.brirevan.watchwifi.constant.WatchWiFiAddType;
import com.brirevan.watchwifi.presenter.WatchWiFiListenerManager;
import com.brirevan.watchwifi.presenter.WifiSelectPresenter;
import com.brirevan.watchwifi.widget.WifiSelectItemDecoration;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

/**
 * 选择WiFi: the networks around the watch (from the server) and around the phone; picking one opens
 * WatchWiFiAddActivity for its password, "add other" opens it with a free name. The networks the
 * watch reports by IM push (395) while it is open are shown as they come.
 */
public class WatchWifiSelectActivity extends BaseActivity implements WifiSelectPresenter.UpdateWifiListListener,
        WatchWifiSelectAdapter.OnClickListener, View.OnClickListener, WatchAroundWiFiListener {

    /**
     * Also the key this screen's push listener is registered and removed under.
     */
    private static final String TAG = "WatchWifiSelectActivity";

    private WatchWifiSelectAdapter selectAdapter;
    private WifiSelectPresenter presenter;
    private String watchId;
    /**
     * Set on the first updateWifiList so loadWatchAroundWiFi is requested only once per screen,
     * however often the list reloads after pushes.
     */
    private boolean aroundAsked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_wifi_select);
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.tbv_watch_wifi_select_title);
        titleBarView.setLeftOnClickListener(this);
        findViewById(R.id.tv_watch_wifi_select_add_other).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_watch_wifi_select);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new WifiSelectItemDecoration());
        selectAdapter = new WatchWifiSelectAdapter(this);
        selectAdapter.setListener(this);
        recyclerView.setAdapter(selectAdapter);

        // Read once here; every load and push reload uses this same id for as long as the screen
        // is open.
        watchId = AccountInfoApi.getCurrentWatchId(this);
        presenter = new WifiSelectPresenter(this);
        presenter.setUpdateWifiListListener(this);
        presenter.loadWatchWiFi(watchId, this);
        // Registered last, after the presenter exists, because a push calls
        // presenter.loadWatchWiFi.
        WatchWiFiListenerManager.addWatchAroundWiFiListener(TAG, this);
    }

    @Override
    public void onWatchAroundWiFiListChange(WatchWiFiEvent event) {
        // the push's networks are stored locally first
        presenter.loadWatchWiFi(watchId, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed by the same TAG it was added with in onCreate, so pushes stop reaching this
        // screen once it is destroyed.
        WatchWiFiListenerManager.removeWatchAroundWiFiListener(TAG);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_watch_wifi_select_add_other) {
            Intent intent = new Intent(this, WatchWiFiAddActivity.class);
            intent.putExtra(WatchWiFiAddType.WIFI_ADD_TYPE_KEY, WatchWiFiAddType.ADD_TYPE_1);
            startActivity(intent);
            // Finishing here and in openAdd keeps this picker out of the back stack, so leaving
            // the add screen does not come back to it.
            finish();
        } else {
            // Any other view with this listener, i.e. the title bar's left button, just closes the
            // screen.
            finish();
        }
    }

    private void openAdd(WatchWiFiBean bean) {
        Intent intent = new Intent(this, WatchWiFiAddActivity.class);
        // ADD_TYPE_0 together with the picked bean means the network name is already known; watch
        // rows and phone rows take this same path.
        intent.putExtra(WatchWiFiAddType.WIFI_ADD_TYPE_KEY, WatchWiFiAddType.ADD_TYPE_0);
        intent.putExtra(WatchWiFiAddType.NEW_BEAN_KEY, bean);
        startActivity(intent);
        finish();
    }

    @Override
    public void onWatchWifiItemClicked(WatchWiFiBean bean) {
        openAdd(bean);
    }

    @Override
    public void onPhoneWiFiItemClicked(WatchWiFiBean bean) {
        openAdd(bean);
    }

    @Override
    public void on5gItemCkick(View view) {
        // 5 GHz rows cannot be picked; both callbacks only show the unsupported toast.
        ToastUtil.toastNormal(R.string.watch_wifi_unsupport, ToastUtil.LENGTH_SHORT);
    }

    @Override
    public void on5gClicked(View view) {
        ToastUtil.toastNormal(R.string.watch_wifi_unsupport, ToastUtil.LENGTH_SHORT);
    }

    @Override
    public void updateWatchWifiList(List<WatchWiFiBean> list) {
        selectAdapter.updateWatchWifiList(list);
    }

    @Override
    public void updatePhoneWifiList(List<WatchWiFiBean> list) {
        selectAdapter.updatePhoneWifiList(list);
    }

    @Override
    public void updateWifiList(List<WatchWiFiBean> aroundList, List<WatchWiFiBean> phoneList) {
        selectAdapter.updateWifiList(aroundList, phoneList);
        // the watch's own list has loaded (the mark methods compare against it): then the networks
        // around the watch, once, so that the two loads never fill the presenter's lists together
        if (!aroundAsked) {
            aroundAsked = true;
            presenter.loadWatchAroundWiFi(watchId);
        }
    }

    /**
     * This screen ignores the presenter's refresh and Wi-Fi state calls; only the list updates are
     * used.
     */
    @Override
    public void setRefresh(boolean isRefresh) {
    }

    @Override
    public void setIsWiFiActive(boolean isWiFiActive) {
    }

    @Override
    protected void releaseDialogs() {
    }
}

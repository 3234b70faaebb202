/*
 * Lets the user pick a WiFi network from three groups: the network already associated, networks
 * seen around the watch, and networks the phone finds. The presenter is created with the SSID and
 * BSSID from the Intent. It loads data and calls back through RefreshListener, and each callback
 * forwards its list or state to the adapter. A watch-around listener registered under TAG passes
 * pushed watch networks to the presenter and is removed in onDestroy. A row click returns the
 * chosen network's SSID and BSSID as the activity result and closes the screen.
 */
package com.brirevan.watch.view.holidayguard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirevan.common.api.WatchWiFiApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.component.api.watchwifi.bean.WatchWiFiEvent;
import com.brirevan.component.api.watchwifi.listener.WatchAroundWiFiListener;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.view.holidayguard.adapter.HolidayGuardWiFiAdapter;
import com.brirevan.watch.view.holidayguard.bean.WiFiInfo;
import com.brirevan.watch.view.holidayguard.presenter.HolidayGuardWiFiPresenter;

import java.util.List;

/**
 * 选择家的WiFi：已关联的WiFi、手表周围的WiFi、手机搜索到的WiFi；
 * 选中后把 "wifiName"、"wifiMac" 返回给打开它的界面
 */
public class HolidayGuardWiFiActivity extends BaseActivity implements HolidayGuardWiFiPresenter.RefreshListener,
        HolidayGuardWiFiAdapter.onItemClickListener {

    private static final String TAG = "HolidayGuardWiFiActivity";

    private TitleBarView titleBarView;
    private HolidayGuardWiFiAdapter adapter;
    private HolidayGuardWiFiPresenter presenter;
    /** 打开时已关联的WiFi，点击关联项时原样返回 */
    private WiFiInfo associatedWifi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday_guard_wifi);
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_holidayGuardWifi_top);
        titleBarView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_holiday_guard_wifi);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HolidayGuardWiFiAdapter(this);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);

        Intent intent = getIntent();
        presenter = new HolidayGuardWiFiPresenter(this, intent.getStringExtra("SSID"), intent.getStringExtra("BSSID"));
        // Set before the first refresh so the presenter's early callbacks already reach this
        // activity.
        presenter.setRefreshListener(this);
        // 服务器没有手表WiFi时，手表周围的WiFi由IM推送(395)送来
        WatchWiFiApi.addWatchAroundWiFiListener(TAG, new WatchAroundWiFiListener() {
            @Override
            public void onWatchAroundWiFiListChange(WatchWiFiEvent wiFiEvent) {
                String watchId = StateManager.getInstance().getCurrentWatchId(HolidayGuardWiFiActivity.this);
                // Pushes for another watch, or pushes without a list, are ignored. The current
                // watch id is read anew at each push rather than fixed at creation.
                if (wiFiEvent.getWifiMessageList() != null && watchId != null && watchId.equals(wiFiEvent.getWatchId())) {
                    presenter.onWatchAroundWifiReceived(wiFiEvent.getWifiMessageList());
                }
            }
        });
        // The first load starts only after both listeners are in place, so a push that arrives
        // during it is still delivered.
        presenter.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The TAG key must match the one used when adding the listener; removing it stops pushes
        // from reaching the destroyed presenter.
        WatchWiFiApi.removeWatchAroundWiFiListener(TAG);
        presenter.onDestroy();
        adapter.cancelAnimation();
    }

    @Override
    protected void releaseDialogs() {

    }

    @Override
    public boolean isNeedWatchWiFi() {
        return adapter.supportsPhoneWifi();
    }

    @Override
    public void refreshCompleted() {
        adapter.refreshCompleted();
    }

    @Override
    public void updateAssociatedWifi(WiFiInfo associatedWifi) {
        // Kept here as well as in the adapter because a click on the associated row arrives as
        // null and is resolved from this field.
        this.associatedWifi = associatedWifi;
        adapter.updateAssociatedWifi(associatedWifi);
    }

    @Override
    public void startRefreshWatchWifi() {
        adapter.startRefreshWatchWifi();
    }

    @Override
    public void updateWatchWifiList(List<WiFiInfo> watchWifiList) {
        adapter.updateWatchWifiList(watchWifiList);
    }

    @Override
    public void updatePhoneWifiList(List<WiFiInfo> phoneWifiList) {
        adapter.updatePhoneWifiList(phoneWifiList);
    }

    /**
     * @param info 选中的WiFi；null 表示点击了已关联的WiFi
     */
    @Override
    public void onClick(WiFiInfo info) {
        WiFiInfo selected = info == null ? associatedWifi : info;
        // A click on the associated row before the presenter has reported one resolves to null and
        // is ignored.
        if (selected == null) {
            return;
        }
        LogUtil.d(TAG, "selected wifi: " + selected.getSSID());
        Intent data = new Intent();
        data.putExtra("wifiName", selected.getSSID());
        data.putExtra("wifiMac", selected.getBSSID());
        // Returns RESULT_OK with wifiName and wifiMac. Leaving through the title bar finishes
        // without setting any result.
        setResult(RESULT_OK, data);
        finish();
    }
}

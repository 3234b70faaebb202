/*
 * Builds every state of the list through showRows. A head row comes first, with the battery level,
 * how long ago it was uploaded, a loading flag and the watch id. Then come the record rows and,
 * optionally, a footer note. The screen first shows an empty list with a loading head and then
 * asks the presenter to load. The presenter answers through onLoadComplete or onError, and each
 * answer replaces the whole list with setDataList.
 */
package com.brirevan.powerrankings;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.component.api.powerrankings.PowerConsumptionRankingsConstans;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.powerrankings.adapter.ItemViewType;
import com.brirevan.powerrankings.adapter.PowerConsumptionRankingsAdapter;
import com.brirevan.powerrankings.adapter.bean.PowerConsumptionRankingsFooterBean;
import com.brirevan.powerrankings.adapter.bean.PowerConsumptionRankingsHeadBean;
import com.brirevan.powerrankings.adapter.bean.RecyclerViewItemData;
import com.brirevan.powerrankings.net.bean.PowerConsumptionRankingsDetailsItemBean;
import com.brirevan.powerrankings.presenter.PowerConsumptionRankingsPresenter;
import com.brirevan.powerrankings.view.IPowerConsumptionRankingsView;

import java.util.ArrayList;
import java.util.List;

/**
 * 耗电排行: the watch's battery level and the apps that used most of it, from
 * GET /electricityStatistics/getBatteryDetail/{watchId} (cached rows when that fails).
 * The watch is the intent's ACTION_KEY_INTENT_PARAM_WATCHID, else the current watch.
 */
public class PowerConsumptionRankingsActivity extends BaseActivity
        implements IPowerConsumptionRankingsView<List<RecyclerViewItemData<PowerConsumptionRankingsDetailsItemBean>>> {

    private PowerConsumptionRankingsAdapter adapter;
    private PowerConsumptionRankingsPresenter presenter;
    private String watchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_consumption_rankings);
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.tbv_power_consumption_rankings_title);
        titleBarView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_power_consumption_rankings);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PowerConsumptionRankingsAdapter(this, getLayoutInflater());
        recyclerView.setAdapter(adapter);

        watchId = getIntent().getStringExtra(PowerConsumptionRankingsConstans.IntentExtraType.ACTION_KEY_INTENT_PARAM_WATCHID);
        if (TextUtils.isEmpty(watchId)) {
            // The current watch is used when the extra is missing or empty.
            watchId = AccountInfoApi.getCurrentWatchId(this);
        }
        // The presenter must exist before showRows gets a positive batteryTime, because the upload
        // age is formatted through it.
        presenter = new PowerConsumptionRankingsPresenter(this);
        // The loading state: battery 0, no upload time, no records and no footer, since noteTips
        // is null.
        showRows(new ArrayList<RecyclerViewItemData<PowerConsumptionRankingsDetailsItemBean>>(), 0, 0, true, null);
        presenter.loadDetailsFromNet(this, watchId);
    }

    @Override
    public void onLoadComplete(List<RecyclerViewItemData<PowerConsumptionRankingsDetailsItemBean>> records, int battery, long batteryTime) {
        // Success always ends the list with the note footer.
        showRows(records, battery, batteryTime, false, getString(R.string.power_consumption_rankings_note_tips));
    }

    @Override
    public void onError(CodeWapper codeWapper) {
        // On failure the records are dropped, battery and time go to 0, loading turns off, and the
        // footer shows the failure text.
        showRows(new ArrayList<RecyclerViewItemData<PowerConsumptionRankingsDetailsItemBean>>(), 0, 0, false,
                getString(R.string.power_consumption_rankings_load_fail));
    }

    private void showRows(List<RecyclerViewItemData<PowerConsumptionRankingsDetailsItemBean>> records, int battery,
                          long batteryTime, boolean loading, String noteTips) {
        // A raw-typed list, because head, records and footer carry different bean types; each
        // row's dataType tells the adapter how to draw it.
        List<RecyclerViewItemData> rows = new ArrayList<>();

        PowerConsumptionRankingsHeadBean headBean = new PowerConsumptionRankingsHeadBean();
        headBean.setBattery(battery);
        // A batteryTime of 0 or less leaves the upload time empty instead of formatting it.
        headBean.setUploadTime(batteryTime > 0 ? presenter.formatTimeAgo(batteryTime, this) : "");
        headBean.setLoading(loading);
        // This WatchStatus carries only the watch id; its other fields keep their defaults.
        WatchStatus watchStatus = new WatchStatus();
        watchStatus.setWatchId(watchId);
        headBean.setWatchStatus(watchStatus);
        RecyclerViewItemData<PowerConsumptionRankingsHeadBean> head = new RecyclerViewItemData<>();
        head.setDataType(ItemViewType.VIEW_TYPE_HEAD);
        head.setT(headBean);
        rows.add(head);

        // The records go in as given, between the head row and the footer.
        rows.addAll(records);

        // A null note means no footer row at all, as in the loading state.
        if (noteTips != null) {
            PowerConsumptionRankingsFooterBean footerBean = new PowerConsumptionRankingsFooterBean();
            footerBean.setNoteTips(noteTips);
            RecyclerViewItemData<PowerConsumptionRankingsFooterBean> footer = new RecyclerViewItemData<>();
            footer.setDataType(ItemViewType.VIEW_TYPE_FOOTER);
            footer.setT(footerBean);
            rows.add(footer);
        }
        // The whole list is handed over at once, so each call replaces what was shown before.
        adapter.setDataList(rows);
    }

    /**
     * Nothing to release: the code shown here opens no dialogs.
     */
    @Override
    protected void releaseDialogs() {
    }
}

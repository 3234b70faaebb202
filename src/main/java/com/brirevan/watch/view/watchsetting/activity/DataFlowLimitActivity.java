/*
 * Screen for choosing a data flow limit for the current watch, driven by DataFlowLimitPresenter
 * through the IDataFlowLimitView callbacks. If a current watch exists, onCreate binds views,
 * creates the presenter, asks it for data and registers the online-status view. The presenter
 * supplies the options through showDataListView, a tap hands the position back to it, and
 * saveSuccess closes the screen. onDestroy releases the presenter and the status registration.
 */
package com.brirevan.watch.view.watchsetting.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.view.watchsetting.adapter.DataFlowLimitAdapter;
import com.brirevan.watch.view.watchsetting.presenter.DataFlowLimitPresenter;
import com.brirevan.watch.view.watchsetting.presenter.IDataFlowLimitView;

import java.util.List;

/**
 * [数据流量上限设置]
 * 
 */
public class DataFlowLimitActivity extends BaseActivity implements IDataFlowLimitView {

    private String watchId;
    private WatchAccount watchAccount;
    private DataFlowLimitAdapter adapter;

    private DataFlowLimitPresenter presenter;
    public static final int requestCode = 10001;
    @Bind(R.id.osv_watch_app_state)
    NetStaView mOnlineStaDisplayer;
    private OnlineStaController onlineStaController;
    @Bind(R.id.rv_flow_list)
    RecyclerView mRvLimit;

    @Override
    protected void onCreate(Bundle savedInstanState) {
        super.onCreate(savedInstanState);
        setContentView(R.layout.activity_data_flow_limit);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onlineStaController.showOnlineStatus();
    }

    private void init() {
        watchAccount = StateManager.getInstance().getCurrentWatch(this);
        // Without a current watch the screen closes and presenter and controller stay null.
        // finish() during onCreate makes the system go straight to onDestroy, whose null checks
        // cover this case.
        if (watchAccount == null)
            finish();
        else {
            watchId = watchAccount.getWatchId();
            presenter = new DataFlowLimitPresenter(this);
            presenter.initData();
            initOnlineStatus();
        }
    }

    private void initOnlineStatus() {
        // The displayer added here is removed again in onDestroy.
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(mOnlineStaDisplayer);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 没有当前手表时未完成初始化
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (onlineStaController != null) {
            onlineStaController.removeOnlineStatusDisplayer(mOnlineStaDisplayer);
        }
    }

    @Override
    public void showDataFlowSettingEntrance(boolean show) {

    }

    @Override
    public void showDataListView(List<Integer> list) {
        // Each list the presenter delivers gets a new adapter, replacing any earlier one.
        adapter = new DataFlowLimitAdapter(list, this);
        mRvLimit.setLayoutManager(new LinearLayoutManager(this));
        mRvLimit.setAdapter(adapter);
        adapter.setOnClickItemListener(new DataFlowLimitAdapter.OnClickItemListener() {
            @Override
            public void clickItem(int position) {
                // The list is redrawn first, then the position goes to the presenter to save.
                adapter.notifyDataSetChanged();
                presenter.setDataFlowLimit(position);
            }
        });
    }

    @Override
    public String getWatchId() {
        return watchId;
    }

    @Override
    public void refreshDataFlowLimitCount(int position) {
        // Relies on showDataListView having created the adapter first.
        adapter.selectByValue(position);
    }

    @Override
    public void saveSuccess() {
        finish();
    }

    @Override
    protected void releaseDialogs() {
    }
}

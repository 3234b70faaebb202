/*
 * Shows the current watch's flow detail list. onCreate binds views, attaches a linear list
 * adapter, then asks the presenter to load details for the current watch id. The presenter answers
 * through showFlowDetailList, which switches between the list with its footer and an empty-state
 * panel. Only the detail callback acts here; the other view-interface callbacks do nothing on this
 * screen. The presenter is released in onDestroy.
 */
package com.brirevan.watch.view.flowhelp.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.util.ListUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.flowhelp.adapter.FlowDetailAdapter;
import com.brirevan.watch.view.flowhelp.bean.DetailBean;
import com.brirevan.watch.view.flowhelp.bean.GetFlowControlBean;
import com.brirevan.watch.view.flowhelp.bean.PostFlowControlBean;
import com.brirevan.watch.view.flowhelp.bean.ThresholdConstantBean;
import com.brirevan.watch.view.flowhelp.presenter.FlowHelpControlPresenter;
import com.brirevan.watch.view.flowhelp.presenter.IFlowHelpControlView;

import java.util.List;

/**
 * 流量详情页面
 */
public class FlowHelpDetailActivity extends BaseActivity implements IFlowHelpControlView {

    private static final String TAG = "FlowHelpDetailActivity";

    @Bind(R.id.cv_detail)
    RecyclerView detailView;
    @Bind(R.id.rl_show_no_detail)
    RelativeLayout showNoDetail;
    @Bind(R.id.rl_item_footer_section)
    RelativeLayout detailFooter;

    private FlowHelpControlPresenter presenter;
    private FlowDetailAdapter detailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_help_detail);
        // Binding must come before initView, because initAdapter dereferences detailView.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initAdapter();
        String watchId = AccountUtil.getCurrentWatchId();
        presenter = new FlowHelpControlPresenter(this);
        // The adapter is attached before this request, so the result callback finds an adapter
        // ready to fill.
        presenter.loadDetails(watchId);
    }

    private void initAdapter() {
        detailAdapter = new FlowDetailAdapter(this);
        detailView.setLayoutManager(new LinearLayoutManager(this));
        detailView.setAdapter(detailAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is only assigned in initView, so the null check guards a destroy that happens
        // before that ran.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    /**
     * Control, threshold, save and pull-refresh callbacks from the shared presenter interface have
     * no effect on this screen.
     */
    @Override
    public void showControlView(final GetFlowControlBean controlBean, boolean isNetworkConnected) {

    }

    @Override
    public void showFlowThresholdList(List<ThresholdConstantBean> selectLists) {

    }

    @Override
    public void showFlowDetailList(List<DetailBean> detailLists) {
        LogUtil.d(TAG, "list:" + detailLists);
        updateDetailView(detailLists);
    }

    private void updateDetailView(List<DetailBean> detailLists) {
        // An empty result hides the list and its footer and shows the no-detail panel. Otherwise
        // the reverse happens, and the adapter gets the new list and redraws every row.
        if (ListUtil.isEmpty(detailLists)) {
            detailView.setVisibility(View.GONE);
            showNoDetail.setVisibility(View.VISIBLE);
            detailFooter.setVisibility(View.GONE);
        } else {
            detailView.setVisibility(View.VISIBLE);
            showNoDetail.setVisibility(View.GONE);
            detailFooter.setVisibility(View.VISIBLE);
            detailAdapter.setDataList(detailLists);
            detailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshThresholdView(int threshold) {

    }

    @Override
    public void saveSuccess(PostFlowControlBean postFlowControlBean) {

    }

    @Override
    public void pullRefreshComplete(boolean isEmpty) {

    }

    @Override
    protected void releaseDialogs() {

    }
}

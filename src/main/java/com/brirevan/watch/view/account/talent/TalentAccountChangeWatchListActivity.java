/*
 * Shows the talent accounts passed in the intent as a list, split into accounts whose mobile id
 * matches the current mobile id and all the others, so the user can pick one to move onto the
 * destination watch. onCreate registers with EventBus, parses the intent JSON into the destination
 * WatchAccount and the account list, builds the views and loading dialog, and only then starts the
 * split. The split runs on an io thread and fills two field lists, which the main-thread
 * subscriber hands to the adapter. Tapping an item opens TalentAccountChangeWatchActivity with
 * that account and the destination watch details, and EventBus events can refresh the list or
 * close the screen.
 */
package com.brirevan.watch.view.account.talent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.net.watch.bean.account.talent.TalentAccountBean;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.account.talent.adapter.TalentAccountAdapterItemDecoration;
import com.brirevan.watch.view.account.talent.adapter.TalentAccountChangeWatchListAdapter;
import com.brirevan.watch.view.account.talent.event.TalentAccountEventBusData;
import com.brirevan.watch.view.account.talent.utils.NoDoubleClickListener;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 天才号更换手表列表界面
 */

public class TalentAccountChangeWatchListActivity extends BaseActivity{
    private static final String TAG = TalentAccountChangeWatchListActivity.class.getSimpleName();
    private TitleBarView titleBarView;
    private RecyclerView mRecyclerView;
    private TalentAccountChangeWatchListAdapter adapter;
    /**
     * Replaced in parseIntentData; it stays an empty list if the activity has no intent.
     */
    private List<TalentAccountBean> talentAccountList = new ArrayList<>();
    /**
     * Filled only by the split in initData, which onCreate runs once, so each list is filled once
     * and never cleared.
     */
    private List<TalentAccountBean> talentAccountAdminBeanList = new ArrayList<>();
    private List<TalentAccountBean> talentAccountNotAdminBeanList = new ArrayList<>();
    /**
     * Destination watch, read in startChangeWatchActivity for every dest_* extra; it stays null if
     * there is no intent.
     */
    private WatchAccount watchAccount;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_account_change_watch_list);

        // Paired with unregister in onDestroy; onEventMainThread gets no events unless this
        // registration has been made.
        EventBus.getDefault().register(this);
        // The order matters: initData reads talentAccountList from parseIntentData and uses
        // mLoadingDialog and adapter from initView.
        parseIntentData();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void releaseDialogs() {
        // Dismisses the loading dialog from initView, which may still be showing if the split has
        // not finished.
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    // 解析数据
    private void parseIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            String watchAccountJson = intent.getStringExtra("action_key_intent_param_change_watch_dest_watch_account");
            String talentAccountBeanListJson = intent.getStringExtra("action_key_intent_param_change_watch_talent_list");
            LogUtil.d(TAG, MessageFormat.format("watchAccountJson = {0} ," +
                    "talentAccountBeanListJson = {1} ", watchAccountJson, talentAccountBeanListJson));
            watchAccount = JSONUtil.fromJSON(watchAccountJson, WatchAccount.class);
            // The cast gives the field its element type; the call is asked for a List of
            // TalentAccountBean.
            talentAccountList = (List<TalentAccountBean>) JSONUtil.toCollection(talentAccountBeanListJson, List.class, TalentAccountBean.class);
        }
    }

    private void initView() {
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_change_watch);
        titleBarView.setLeftOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });

        // Which callback the adapter fires decides the admin flag passed on to the next screen.
        adapter = new TalentAccountChangeWatchListAdapter(this, getLayoutInflater());
        adapter.setItemClickListener(new TalentAccountChangeWatchListAdapter.OnClickListener() {
            @Override
            public void onAdminItemClick(View view, TalentAccountBean talentAccountBean) {
                LogUtil.d(TAG, "点击管理员item");
                startChangeWatchActivity(talentAccountBean, true);
            }

            @Override
            public void onNotAdminItemClick(View view, TalentAccountBean talentAccountBean) {
                LogUtil.d(TAG, "点击非管理员item");
                startChangeWatchActivity(talentAccountBean, false);
            }
        });
        mRecyclerView = (RecyclerView) findView(R.id.rv_change_watch);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);

        // Outer margin and between-item margin, both in pixels, go to the item decoration.
        int topMargin = this.getResources().getDimensionPixelSize(R.dimen.change_watch_margin_out);
        int topMargin_item = this.getResources().getDimensionPixelSize(R.dimen.change_watch_margin_item);
        mRecyclerView.addItemDecoration(new TalentAccountAdapterItemDecoration(topMargin, topMargin_item));
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
    }

    /**
     * Copies the chosen account's own ids into the plain extras and the destination watch's ids
     * into the dest_* extras; watchAccount must be non-null here.
     */
    private void startChangeWatchActivity(TalentAccountBean talentAccountBean, boolean isAdminAccount) {
        Intent intent = new Intent(TalentAccountChangeWatchListActivity.this, TalentAccountChangeWatchActivity.class);
        intent.putExtra("action_key_intent_param_genius_id", talentAccountBean.getId());
        intent.putExtra("action_key_intent_param_watch_id", talentAccountBean.getWatchId());
        intent.putExtra("action_key_intent_param_model", talentAccountBean.getModel());
        intent.putExtra("action_key_intent_param_genius_number", talentAccountBean.getBindNumber());
        intent.putExtra("action_key_intent_param_dest_watch_id", watchAccount.getWatchId());
        intent.putExtra("action_key_intent_param_dest_bind_number", watchAccount.getBindNumber());
        intent.putExtra("action_key_intent_param_dest_inner_model", watchAccount.getInnerModel());
        intent.putExtra("action_key_intent_param_dest_short_model", watchAccount.getShortModel());
        // This screen always passes false for is_bound.
        intent.putExtra("action_key_intent_param_is_bound", false);
        intent.putExtra("action_key_intent_param_change_watch_is_admin", isAdminAccount);
        startActivity(intent);
    }

    private void initData() {
        // Shown before the split starts; the success callback and the error callback both dismiss
        // it.
        DialogUtil.showDialog(mLoadingDialog);
        // Read on the main thread and kept final so the map function on the io thread can capture
        // it.
        final String mobileId = StateManager.getInstance().getCurrentMobileId(this);
        // just emits the whole list once; map returns null as a Void because its real result is
        // left in the two field lists.
        Observable
                .just(talentAccountList)
                .map(new Func1<List<TalentAccountBean>, Void>() {
                    @Override
                    public Void call(List<TalentAccountBean> talentAccountBeanList) {
                        for (TalentAccountBean talentAccountBean : talentAccountBeanList) {
                            // Null entries are skipped, so they land in neither list.
                            if(talentAccountBean == null){
                                continue;
                            }
                            String mobileIdAdmin = talentAccountBean.getMobileId();
                            LogUtil.d(TAG, "initData() mobileId = " + mobileId + " ,mTalentMobileId = " + mobileIdAdmin);
                            // With a current mobile id of "A", an account whose mobile id is "A"
                            // goes to the admin list, and one with "B" or null goes to the other
                            // list.
                            if (mobileId.equals(mobileIdAdmin)) {
                                talentAccountAdminBeanList.add(talentAccountBean);
                            } else {
                                talentAccountNotAdminBeanList.add(talentAccountBean);
                            }
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        LogUtil.d(TAG, "talentAccountAdminBeanList = " + talentAccountAdminBeanList);
                        LogUtil.d(TAG, "talentAccountNotAdminBeanList = " + talentAccountNotAdminBeanList);

                        // The adapter gets both lists at once, after the split has completed.
                        adapter.setData(talentAccountAdminBeanList, talentAccountNotAdminBeanList);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        // A failure is only logged; the adapter keeps whatever data it had and
                        // gets no new lists.
                        LogUtil.e(TAG, "初始化出现异常 " + Log.getStackTraceString(throwable));

                    }
                });
    }

    // 更新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TalentAccountEventBusData eventBusData) {
        // Case 3, labelled in the log as the head-image download, only re-binds the rows with the
        // same lists. Case 4 closes the screen. Any other type, including the 1 posted by the
        // delete screen, is just logged.
        switch (eventBusData.getType()) {
            case 3:
                LogUtil.d(TAG, "onEventMainThread() -->  TalentAccountEventBusData.TYPE_DOWNLOAD_TALENT_HEAD_IMAGE 重新刷新天才号列表");
                adapter.notifyDataSetChanged();
                break;
            case 4:
                LogUtil.d(TAG, "onEventMainThread() -->  TalentAccountEventBusData.TYPE_FINISH_TALENT_ACCOUNT_CHANGE_WATCH_LIST_ACTIVITY finish掉");
                finish();
                break;
            default:
                LogUtil.d(TAG, "onEventMainThread() -->  other type");
                break;
        }
    }
}

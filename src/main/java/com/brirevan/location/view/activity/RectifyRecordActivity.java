/*
 * Shows the rectification records for the current watch id in a pull-to-refresh list, merging a
 * local cache with paged server data and offering an edit mode for batch deletion. Records flow
 * into allRecords from loadLocalRecords or syncRecords, and refreshDiffList copies them into
 * adapterRecords, the list the adapter displays. Page state (currentPage, totalPage) drives
 * load-more, and pageMode switches between scrolling, where refresh and load-more are on, and
 * editing, where checkboxes, select-all and the delete bar are on. Checked flags live on the
 * record beans themselves, so every selection pass walks allRecords.
 */
package com.brirevan.location.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.component.api.location.bean.DBRectifyRecordBean;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.location.R;
import com.brirevan.location.bean.RectifyRecords;
import com.brirevan.location.service.LocationService;
import com.brirevan.location.service.impl.LocationServiceImpl;
import com.brirevan.location.view.adapter.RecordDiffCallBack;
import com.brirevan.location.view.adapter.RectifyRecordAdapter;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.common.ptrrefresh.adpter.ClassicRecyclerAdapter;
import com.brirevan.widget.common.ptrrefresh.footer.LoadMoreHelper.RecyclerLoadMoreHelper;
import com.brirevan.widget.common.ptrrefresh.footer.OnLoadMoreListener;
import com.brirevan.widget.common.ptrrefresh.footer.PushLoadMoreView;
import com.brirevan.widget.common.ptrrefresh.header.checker.DefaultRefreshChecker;
import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;
import com.brirevan.widget.common.ptrrefresh.layout.PullRefreshFrameLayout;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 纠偏记录页面
 */

public class RectifyRecordActivity extends BaseActivity implements View.OnClickListener{


    private static final String TAG = "RectifyRecordActivity";

    /**
     * Used both as the per-request page size and as the threshold for load-more, e.g. 40 records
     * keep load-more off while exactly 100 turn it on.
     */
    private static final Integer PAGE_SIZE = 100;


    private Context mContext;

    private PullRefreshFrameLayout pullRefreshLayout;
    private RecyclerView recyclerView;
    private TextView deleteText;


    private RelativeLayout deleteLayout;
    private RelativeLayout emptyView;

    private LocationService locationService;

    private String currentWatchId;

    private RectifyRecordAdapter adapter;

    private ClassicRecyclerAdapter classicAdapter;
    /**
     * The list object handed to the adapter in initView; only loadLocalRecords and refreshDiffList
     * change its contents.
     */
    private List<DBRectifyRecordBean> adapterRecords = new ArrayList<>();

    /**
     * Working set of records: network results, deletions and selection flags act on this list
     * before refreshDiffList mirrors it into adapterRecords.
     */
    private List<DBRectifyRecordBean> allRecords = new ArrayList<>();

    private TitleBarView titleBarView;

    /**
     * currentPage is the last page appended; totalPage stays -1 until a server response supplies
     * the real count, and the load-more listener keeps fetching while it is -1.
     */
    private Integer currentPage = 1;
    private Integer totalPage = -1;


    /**
     * Holds one of the PAGE_MODE values; toggleEditMode flips it and calls the matching enter or
     * exit method.
     */
    @PAGE_MODE
    private int pageMode = PAGE_MODE.SCROLL;

    /**
     * Source retention: the annotation only marks which ints pageMode may hold and leaves nothing
     * at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    protected @interface PAGE_MODE {
        int SCROLL = 1;
        int EDIT = 2;
    }

    private boolean allSelected; //记录全选状态

    private RecyclerLoadMoreHelper loadMoreHelper;

    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The service must exist before initData, which starts a network sync through
        // exitEditMode.
        locationService = LocationServiceImpl.getLocationService(mContext.getApplicationContext());
        setContentView(R.layout.activity_rectify_record);
        // initView must run before initData because exitEditMode and the subscribers use the title
        // bar, adapter and load-more helper it creates.
        initView();
        initData();
    }

    private void initView() {

        //初始化view
        recyclerView = (RecyclerView) findViewById(R.id.rv_rectify_record);
        pullRefreshLayout = (PullRefreshFrameLayout) findViewById(R.id.pr_layout);
        deleteText = (TextView) findViewById(R.id.tv_delete_message_btn);
        deleteLayout = (RelativeLayout) findViewById(R.id.rl_delete_record);
        emptyView = (RelativeLayout) findView(R.id.rl_record_empty);
        //设置recyclerView

        adapter = new RectifyRecordAdapter(mContext);
        // The RecyclerView gets the ClassicRecyclerAdapter wrapper, while data updates and
        // notifications go to the inner RectifyRecordAdapter.
        classicAdapter = new ClassicRecyclerAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setData(adapterRecords);
        recyclerView.setAdapter(classicAdapter);


        pullRefreshLayout.setPullToRefreshEnable(true);
        pullRefreshLayout.setCheckRefHelper(new DefaultRefreshChecker() {
            @Override
            public void onRefreshBegin(BaseFrameLayout baseFrameLayout) {
                // A pull always reloads page 1, which syncRecords treats as a reset of currentPage
                // and allRecords.
                syncRecords(false, 1);
            }

        });

        PushLoadMoreView loadMoreView = new PushLoadMoreView();
        loadMoreHelper = new RecyclerLoadMoreHelper();

        loadMoreHelper.attachToView(recyclerView, loadMoreView);
        // Load-more starts disabled; updateLoadMoreState and exitEditMode turn it on only once
        // allRecords holds at least PAGE_SIZE records.
        loadMoreHelper.setLoadMoreEnable(false);
        loadMoreHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Stops when the known last page is loaded, e.g. totalPage 3 and currentPage 3;
                // while totalPage is still -1 or pages remain, it requests currentPage + 1.
                if (!totalPage.equals(-1) && currentPage.equals(totalPage)) {
                    LogUtil.d(TAG ,"loadMore: the data is up-to-date ");
                    loadMoreHelper.loadMoreComplete(false);
                }else {
                    syncRecords(true, currentPage + 1);
                }
            }
        });



        titleBarView = (TitleBarView) findViewById(R.id.tbv_location_rectification_top);


        adapter.setOnSelectedChangeListener(new RectifyRecordAdapter.OnSelectedChangeListener() {
            @Override
            public void onSelectedChange(DBRectifyRecordBean dbRectifyRecordBean, int position) {
                if (dbRectifyRecordBean == null){
                    return;
                }
                // The flag is toggled on the bean itself, then countChecked recounts over
                // allRecords to refresh the delete button and select-all label.
                dbRectifyRecordBean.setChecked(!dbRectifyRecordBean.isChecked());
                countChecked();
                adapter.notifyDataSetChanged();
            }
        });



        // The delete bar and both title-bar sides share onClick, which dispatches by view id.
        deleteLayout.setOnClickListener(this);
        titleBarView.setRightOnClickListener(this);
        titleBarView.setLeftOnClickListener(this);


    }


    /**
     * Takes the watch id from the intent's "watchId" extra, falling back to the account's current
     * watch when it is missing or empty. exitEditMode then starts the page-1 network sync before
     * loadLocalRecords reads the cache, so either result can arrive first.
     */
    private void initData () {
        Intent intent = getIntent();
        if (intent != null) {
            currentWatchId = intent.getStringExtra("watchId");
        }
        if (TextUtils.isEmpty(currentWatchId)) {
            currentWatchId = AccountInfoApi.getCurrentWatchId(mContext);
        }
        exitEditMode();

        loadLocalRecords(); //加载本地记录

    }

    /**
     * 从本地加载纠偏记录
     */
    private void loadLocalRecords() {
        // Cached records are shown only while allRecords is still empty, so the cache never
        // replaces a network page that arrived first; an empty cache only disables the edit
        // button.
        locationService.getRectifyRecordFromLocal(currentWatchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<DBRectifyRecordBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, " getRectifyRecordFromLocal error:", e);
                    }

                    @Override
                    public void onNext(List<DBRectifyRecordBean> dbRectifyRecordBeen) {
                        LogUtil.d(TAG ,"getRectifyRecordFromLocal: recordBeans: " + dbRectifyRecordBeen);
                        if (CollectionUtil.isEmpty(dbRectifyRecordBeen)) {
                            titleBarView.setRightTextViewEnable(false);
                            LogUtil.d(TAG, "onNext: local data is null");
                        } else {
                            titleBarView.setRightTextViewEnable(true);
                            if (!CollectionUtil.isEmpty(allRecords)) {
                                LogUtil.d(TAG, "onNext: data have been updated from net");
                            }else {
                                // Fills both lists directly and notifies the adapter without a
                                // diff pass.
                                adapterRecords.addAll(dbRectifyRecordBeen);
                                allRecords.addAll(dbRectifyRecordBeen);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                })
        ;


    }

    /**
     * 同步指定页码的纠偏记录
     */
    private void syncRecords(final boolean isLoadMore, final Integer page) {

        // Requests one page of PAGE_SIZE records. On success, page 1 resets currentPage and
        // allRecords, the page's records are appended, totalPage is updated and the list is
        // diffed; for load-more, currentPage advances after updateLoadMoreState runs. Example:
        // loading page 2 of 2 sees currentPage 1 < 2, then currentPage becomes 2, so the next
        // loadMore call stops at the equality check.
        locationService
                .syncRectifyRecord(currentWatchId, page, PAGE_SIZE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<RectifyRecords>() {
                    @Override
                    public void onNext(RectifyRecords records) {

                        super.onNext(records);
                        // Ends the pull-refresh state for every response, including null and
                        // load-more ones.
                        pullRefreshLayout.refreshComplete(true);

                        if (records == null) {
                            //返回空时做空页处理
                            LogUtil.d(TAG, "syncRectifyRecordFromNet: data is null");
                            // Only a null first page counts as empty; a null later page keeps what
                            // is shown and just ends load-more.
                            if (page == 1) {
                                emptyView.setVisibility(View.VISIBLE);
                                titleBarView.setRightTextViewEnable(false);
                                allRecords.clear();
                                // refreshDiffList is what empties adapterRecords here, by copying
                                // the now-empty allRecords into it.
                                refreshDiffList();
                                adapter.notifyDataSetChanged();
                            }

                            loadMoreHelper.loadMoreComplete(false);
                            return;
                        }else {
                            emptyView.setVisibility(View.GONE);
                            titleBarView.setRightTextViewEnable(true);
                        }

                        if (page == 1) {
                            currentPage = 1;
                            // Clearing here makes a pull-to-refresh or an edit-mode exit replace
                            // the list instead of appending page 1 again.
                            allRecords.clear();
                        }
                        LogUtil.d(TAG, "syncRectifyRecordFromNet : records: " + records.getRecords());
                        totalPage = records.getTotalPage();


                        if (!CollectionUtil.isEmpty(records.getRecords())) {

                            allRecords.addAll(records.getRecords());
                        }
                        refreshDiffList();
                        updateLoadMoreState();

                        if (isLoadMore) {
                            currentPage++;
                        }

                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.d(TAG, "syncRectifyRecordFromNet : error: ", e);
                        ToastUtil.toastNormal(getString(R.string.toast_net_error_please_try_again), ToastUtil.LENGTH_SHORT);
                        // The edit button stays usable only if the adapter already shows records,
                        // e.g. from the local cache.
                        if (adapter.getItemCount() == 0) {
                            titleBarView.setRightTextViewEnable(false);
                        }else {
                            titleBarView.setRightTextViewEnable(true);
                        }
                        updateLoadMoreState();
                        // Passes false here, where onNext passes true.
                        pullRefreshLayout.refreshComplete(false);
                    }
                });

    }

    /**
     * 根据当前页码更新load more 状态
     */
    private void updateLoadMoreState() {
        // Compares by value through unboxing; with totalPage still -1 the test is false, so no
        // further page is reported.
        if (currentPage < totalPage) {
            loadMoreHelper.loadMoreComplete(true);
        }else {
            loadMoreHelper.loadMoreComplete(false);
        }
        // Enabled by list size, not page count, so a first page shorter than PAGE_SIZE keeps
        // load-more off even when totalPage is larger.
        if (allRecords.size() >= PAGE_SIZE) {
            loadMoreHelper.setLoadMoreEnable(true);
        }else {
            loadMoreHelper.setLoadMoreEnable(false);
        }
    }


    /**
     * 比较列表差异。
     */
    private void refreshDiffList() {
        // Snapshots are taken because the diff runs on a new thread while allRecords can keep
        // changing on the main thread.
        final List<DBRectifyRecordBean> oldRecords = new ArrayList<>(adapterRecords);
        final List<DBRectifyRecordBean> newRecords = new ArrayList<>(allRecords);
        Observable.create(new Observable.OnSubscribe<DiffUtil.DiffResult>() {
            @Override
            public void call(Subscriber<? super DiffUtil.DiffResult> subscriber) {
                // The old list is a copy of adapterRecords and the new one a copy of allRecords,
                // both taken on the main thread.
                subscriber.onNext(DiffUtil.calculateDiff(
                        new RecordDiffCallBack(oldRecords, newRecords), true));
                subscriber.onCompleted();

            }
        })
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<DiffUtil.DiffResult>() {
            @Override
            public void call(DiffUtil.DiffResult result) {
                LogUtil.d(TAG, "call: " + result);
                // The DiffResult is only logged; adapterRecords is rebuilt from allRecords as it
                // is now, not from the snapshot, and the whole list is redrawn.
                adapterRecords.clear();
                adapterRecords.addAll(allRecords);
                adapter.setData(adapterRecords);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The left text view is visible only in edit mode, where it acts as select-all; the left
        // icon, shown in scroll mode, goes back.
        int id = v.getId();
        if (id == R.id.tv_titleBarView_right) {
            toggleEditMode();
        } else if (id == R.id.iv_titleBarView_left) {
            back(null);
        } else if (id == R.id.tv_titleBarView_left) {
            toggleSelectAll();
        } else if (id == R.id.rl_delete_record) {
            showDeleteConfirmDialog(
                    getString(R.string.delete_rectify_record),
                    getString(R.string.confirm_delete_rectify_record)
                    );
        } else {
            LogUtil.d(TAG, "onClick: don't catch  this click");
        }
    }

    /**
     * 全选
     */
    private void toggleSelectAll() {
        // count stays 0 when deselecting, so updateDeleteButton disables delete; when selecting it
        // equals allRecords.size(), e.g. 5 records give the delete label with (5).
        int count = 0;
        if (allSelected) {
            for (DBRectifyRecordBean record : allRecords) {
                record.setChecked(false);
            }
            adapter.notifyDataSetChanged();
            allSelected = false;
        }else {
            for (DBRectifyRecordBean record: allRecords) {
                record.setChecked(true);
                count++;
            }
            adapter.notifyDataSetChanged();
            allSelected = true;
        }

        updateDeleteButton(count);

    }

    /**
     * 过滤出需要删除的记录， 删除并提交给服务器。然后刷新列表。
     */
    private void deleteSelectedRecords() {

        // Splits allRecords by checked flag: checked ids go to the server, checked beans to the
        // local batch delete, and the rest are kept for the success case.
        List<Integer> rectifyIds = new ArrayList<>();
        List<DBRectifyRecordBean> rectifyRecordBeen = new ArrayList<>();
        final List<DBRectifyRecordBean> remainingRecords = new ArrayList<>();

        for (DBRectifyRecordBean record: allRecords) {
            if (record.isChecked()) {
                rectifyIds.add(record.getId());
                rectifyRecordBeen.add(record);
            }else {
                remainingRecords.add(record);
            }
        }

        // The local batch delete is issued before the server request, whatever that request
        // returns.
        locationService.deleteRecordForBatch(rectifyRecordBeen);
        locationService.syncDeleteRectifyRecord(currentWatchId, rectifyIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        LogUtil.d(TAG ,"onNext: syncDeleteRectifyRecord successful: " + o);
                        // allRecords is replaced only once the server accepts the delete; on error
                        // it keeps every record.
                        allRecords.clear();
                        allRecords.addAll(remainingRecords);
                        updateDeleteButton(0);
                        refreshDiffList();
                        // When nothing remains, toggleEditMode leaves edit mode (pageMode is EDIT
                        // here), which also starts a fresh page-1 sync.
                        if (CollectionUtil.isEmpty(allRecords)) {
                            loadMoreHelper.setLoadMoreEnable(false);
                            toggleEditMode();
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        ToastUtil.toastNormal(getString(R.string.toast_net_error_please_try_again), ToastUtil.LENGTH_SHORT);
                        LogUtil.d(TAG, "onHttpError: syncDeleteRectifyRecord error ", e);
                    }
                });


    }

    /**
     * 切换编辑模式 和正常模式
     */
    private void toggleEditMode() {
        // Selections are cleared on every switch, so entering or leaving edit mode starts with
        // nothing checked.
        for (DBRectifyRecordBean recordBean: allRecords) {
            recordBean.setChecked(false);
        }
        if (pageMode == PAGE_MODE.SCROLL) {
            pageMode = PAGE_MODE.EDIT;
            enterEditMode();
        }else if (pageMode == PAGE_MODE.EDIT) {
            pageMode = PAGE_MODE.SCROLL;
            exitEditMode();
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * 记录选中的item数量，并更新删除按钮及其状态
     */
    private void countChecked() {
        // Counts over allRecords, not the adapter, so it includes any records not yet copied into
        // adapterRecords.
        int count = 0;
        for (DBRectifyRecordBean record : allRecords) {
            if (record.isChecked()) {
                count++;
            }
        }
        updateDeleteButton(count);
    }

    /**
     * 根据按选择情况改变 删除按钮的点击与否， 及其显示文案 以及左上角按钮显示为全选还是取消全选
     * @param checkedCount 选中的item数量
     */
    private void updateDeleteButton(int checkedCount) {
        // A positive count enables delete and shows the count, e.g. 3 gives the delete label with
        // (3); zero dims it to 30% alpha and makes it unclickable.
        if (checkedCount > 0) {
            deleteText.setAlpha(1f);
            String tempStr =  getString(R.string.delete) + "(" + checkedCount + ")";
            deleteText.setText(tempStr);
            deleteLayout.setClickable(true);
        }else {
            deleteText.setAlpha(0.3f);
            deleteText.setText(getString(R.string.delete));
            deleteLayout.setClickable(false);
            allSelected = false;
        }

        // Compared against the adapter's item count and overriding the allSelected value set
        // above; with 0 checked and 0 items, allSelected becomes true and the label reads
        // cancel-select-all.
        if (checkedCount >= adapter.getItemCount()) {
            allSelected = true;
            titleBarView.setLeftTextViewText(getString(R.string.cancel_select_all));
        }else {
            allSelected = false;
            titleBarView.setLeftTextViewText(getString(R.string.selectall));
        }
    }

    /**
     * 退出编辑模式
     */
    private void exitEditMode() {
        // Restores scroll mode: back icon instead of select-all text, the Edit label, load-more
        // only with at least PAGE_SIZE records, and the delete bar hidden.
        adapter.setEditMode(false);

        titleBarView.setLeftTvVisibleOrInvisible(false);
        titleBarView.setLeftIvVisibleOrInvisible(true);
        titleBarView.setRightTextViewText(getString(R.string.edit));
        titleBarView.setRightTvTextColor(getResources().getColorStateList(R.color.color_titlebar_text_black));

        if (allRecords.size() >= PAGE_SIZE) {
            loadMoreHelper.setLoadMoreEnable(true);
        }else {
            loadMoreHelper.setLoadMoreEnable(false);
        }
        pullRefreshLayout.setPullToRefreshEnable(true);
        deleteLayout.setVisibility(View.GONE);
        deleteText.setText(getString(R.string.delete));
        // Every exit from edit mode, including the first call from initData, reloads page 1 from
        // the server.
        syncRecords(false, 1);
    }

    /**
     * 进入编辑模式
     */
    private void enterEditMode() {
        adapter.setEditMode(true);

        titleBarView.setLeftTvVisibleOrInvisible(true);
        titleBarView.setLeftTextViewText(getString(R.string.selectall));
        titleBarView.setLeftIvVisibleOrInvisible(false);
        titleBarView.setRightTextViewText(getString(R.string.complete));
        titleBarView.setRightTvTextColor(getResources().getColorStateList(R.color.color_titlebar_text_orange));

        // Refresh and load-more are turned off so no page sync replaces allRecords while records
        // are being selected.
        loadMoreHelper.setLoadMoreEnable(false);
        pullRefreshLayout.setPullToRefreshEnable(false);
        deleteLayout.setVisibility(View.VISIBLE);
        // Resets the delete bar to its disabled state and the left label to select-all.
        updateDeleteButton(0);
    }

    /**
     * 显示一个删除确认的dialog
     */
    private void showDeleteConfirmDialog(String title,  String desc) {
        String cancel = getString(R.string.cancel);
        String confirm = getString(R.string.rectify_confirm);
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, desc, cancel, confirm);
        // The right button dismisses the dialog before running deleteSelectedRecords; the left one
        // only dismisses.
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                deleteSelectedRecords();
            }
        });
        // Kept in the dialog field, replacing any dialog stored there before.
        dialog = DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(dialog);

    }


    @Override
    protected void releaseDialogs() {

    }

}

/*
 * Screen where the user picks watches whose chats are to be merged, then saves. onCreate builds
 * the title bar with a save action, creates a MergerPresenter with this activity as its
 * IMergerView, sets up the list with a header, and only then asks the presenter to load. The
 * presenter answers through the IMergerView methods: it fills the list, preselects ids, and
 * reports success, errors or the final result. Selection lives in the adapter's watch-id list,
 * which save hands to prepareMerge. onDestroy drops pending handler work and cancels subscriptions
 * under this activity's tag.
 */
package com.brirevan.watch.view.weichat.activity.member;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.weichat.bean.MergerItem;
import com.brirevan.watch.view.weichat.iview.IMergerView;
import com.brirevan.watch.view.weichat.presenter.MergerPresenter;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

public class MergerActivity extends BaseActivity implements IMergerView {
    public static final String TAG = "MergerActivity";
    public static final String familyDialogIdKey = "familyDialogId";

    private TitleBarView titleBarView;
    private RecyclerView recyclerView;
    private MergerPresenter presenter;
    private MergerAdapter adapter;
    private Handler mHandler;
    private LoadingDialog mLoadingDialog;
    private Dialog failureDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merger);
        initTitleBar();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // Cancels the subscriptions registered under this activity's tag for the destroy event,
        // after pending handler callbacks have been removed.
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(failureDialog);
    }

    private void initTitleBar() {
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_wechatFamilyMerge_top);
        titleBarView.setTitleBarViewTitle(getString(R.string.chat_merger_activity_title));
        titleBarView.setRightTextViewText(getString(R.string.chat_merger_save));
        titleBarView.setRightTvVisibleOrInvisible(true);
        titleBarView.setRightTvTextColor(getResources().getColorStateList(R.color.color_titlebar_text_orange));
    }

    private void initData() {
        // The presenter, handler and adapter must exist before loadData, because the presenter's
        // callbacks fill and preselect rows through the adapter.
        presenter = new MergerPresenter(this);
        mHandler = new Handler();
        initRecyclerView();
        initEvent();
        presenter.loadData();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_watch);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        adapter = new MergerAdapter(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        View headView = View.inflate(this, R.layout.item_chat_merger_header, null);
        // The header inflated here sits above the watch rows.
        adapter.addHeaderView(headView);
    }

    private void initEvent() {
        titleBarView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Merging needs at least two selected watch ids; with one or none, only a hint is
                // shown. The adapter's list is passed directly, so the presenter sees the same
                // list the adapter edits.
                List<String> selectList = adapter.getSelectedWatchIds();
                if (selectList.size() > 1) {
                    showLoadingDialog();
                    presenter.prepareMerge(adapter.getSelectedWatchIds());
                } else {
                    ToastUtil.toastNormal(getString(R.string.chat_merger_no_select_hint), Toast.LENGTH_SHORT);
                }
            }
        });

        // Tapping a row and tapping its check icon have the same effect.
        MergerItemClickSupport.from(recyclerView)
                .setOnItemClickListener(new MergerItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        toggleItemSelection(position);
                    }

                    @Override
                    public void onCheckIvClick(RecyclerView recyclerView, int position, View v) {
                        toggleItemSelection(position);
                    }
                });

        titleBarView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MergerActivity.this.finish();
            }
        });
    }

    /**
     * Checks run in a fixed order: a row that cannot be cancelled is refused first, then an
     * unsupported watch, and only then is the selection flipped. The item flag and the adapter's
     * id list are changed together, because binding sets the flag from the id list and would
     * otherwise bring a deselected row back.
     */
    private void toggleItemSelection(int position) {
        if (position == 0) { //点击第零个item的时候不响应
            return;
        }

        MergerItem item = adapter.getItem(position);
        if (item == null) {
            LogUtil.e("get data error!");
            return;
        }

        if (!item.isCanCancel()) {
            ToastUtil.toastNormal(R.string.chat_merger_not_cancel_current_watch, Toast.LENGTH_SHORT);
            return;
        } else if (!item.isSupport()) {
            ToastUtil.toastNormal(R.string.chat_merger_not_support_merger, Toast.LENGTH_SHORT);
            return;
        } else if (item.isSelect()) {
            item.setSelect(false);
            adapter.deselectItem(position);
        } else {
            item.setSelect(true);
            adapter.selectItem(position);
        }
        adapter.updateItem(position, item);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The dialog ignores back and outside touches, so it stays up until dismissLoadingDialog or
     * releaseDialogs dismisses it.
     */
    private void showLoadingDialog() {
        String text = getResources().getString(R.string.chat_merger_wait_message);
        LoadingDialogBean dialogBean = new LoadingDialogBean(text);
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, dialogBean, false);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        DialogUtil.showDialog(mLoadingDialog);
    }

    @Override
    public void addWatchIdInSelectList(String watchId) {
        adapter.addSelectedWatchId(watchId);
    }

    @Override
    public void fillMergerItemList(List<MergerItem> itemList) {
        adapter.fillList(itemList);
    }

    @Override
    public void mergerOnSuccess() {
        // Leaves the loading dialog showing and only changes its text, which assumes
        // showLoadingDialog has already run.
        mLoadingDialog.setText(getString(R.string.chat_merger_success_update_info));
        ToastUtil.toastNormal(R.string.chat_merger_result_success, Toast.LENGTH_SHORT);
    }

    @Override
    public void dismissLoadingDialog() {
        // Posted with runOnUiThread so the dialog is touched on the main thread even when this is
        // called from another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismissDialog(mLoadingDialog);
            }
        });
    }

    @Override
    public void mergerInNetworkError(final CodeWapper wapper) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.toastFail(getString(R.string.code_net_work_error) + wapper.code, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void mergerInUnknownError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.toastNormal(R.string.chat_merger_result_failure, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void httpCallbackForOnNext(Intent backDataIntent) {
        // Returns the presenter's intent as an OK result and closes the screen.
        setResult(Activity.RESULT_OK, backDataIntent);
        finish();
    }

    @Override
    public void httpCallbackForOnError() {
        ToastUtil.toastNormal(getString(R.string.chat_merger_update_info_failure), Toast.LENGTH_SHORT);
    }

    @Override
    public void showMergerFailureDialog(final String infoString) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String title = getResources().getString(R.string.chat_merger_chat_failure);
                String info = infoString;
                String buttonText = getResources().getString(R.string.i_known);
                SingleBtnConfirmBean dialogBean = new SingleBtnConfirmBean(title, info, buttonText);
                dialogBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, View view) {
                        DialogUtil.dismissDialog(dialog);
                    }
                });
                // Kept in failureDialog so that releaseDialogs can dismiss it.
                failureDialog = DialogUtil.makeSingleBtnConfirmDialog(MergerActivity.this, dialogBean, false);
                DialogUtil.showDialog(failureDialog);
            }
        });
    }
}

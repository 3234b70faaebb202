/*
 * Lets the user pick or type a flow threshold for the current watch and submits it through the
 * presenter. onCreate binds views, builds the threshold adapter, has the presenter load threshold
 * options and this watch's stored control settings, and registers an online-status listener. A
 * list tap sets the threshold field and runs handleThresholdSelect. That method compares the
 * threshold with the data already used, then either posts at once or asks for confirmation first.
 * After saveSuccess the screen closes, but it first warns when flow ran out this month while the
 * watch is offline.
 */
package com.brirevan.watch.view.flowhelp.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.EditTextUtils;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.URegex;
import com.brirevan.watch.view.baby.bean.WatchFlowEvent;
import com.brirevan.watch.view.flowhelp.FlowHelpBehavior;
import com.brirevan.watch.view.flowhelp.FlowHelpSharePreference;
import com.brirevan.watch.view.flowhelp.FlowHelpUtils;
import com.brirevan.watch.view.flowhelp.adapter.ThresholdAdapter;
import com.brirevan.watch.view.flowhelp.bean.DetailBean;
import com.brirevan.watch.view.flowhelp.bean.GetFlowControlBean;
import com.brirevan.watch.view.flowhelp.bean.PostFlowControlBean;
import com.brirevan.watch.view.flowhelp.bean.ThresholdConstantBean;
import com.brirevan.watch.view.flowhelp.presenter.FlowHelpControlPresenter;
import com.brirevan.watch.view.flowhelp.presenter.IFlowHelpControlView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.Calendar;
import java.util.List;

/**
 * 流量档位页面
 */
public class FlowHelpThresholdActivity extends BaseActivity implements IFlowHelpControlView {

    /**
     * These event kinds reach handleThresholdSelect, so recordThresholdBehavior can log a list
     * pick apart from a typed value.
     */
    private static final int TYPE_SWITCH = 1;
    private static final int TYPE_EDIT = 2;
    // 当前手表端流量不限档位value
    private static final int NO_THRESHOLD = -1;
    // 可输入的最小流量档位
    private static final int MIN_THRESHOLD = 100;
    // 输入框最多设置长度
    private static final int MAX_INPUT_LENGTH = 5;
    /**
     * Handed to EditTextUtils.setInputFilter together with MAX_INPUT_LENGTH for the edit dialog.
     */
    private static final String DECIMAL_POINT_REGEX = "[.]";

    @Bind(R.id.cv_threshold)
    RecyclerView recyclerView;

    private ThresholdAdapter thresholdAdapter;
    private FlowHelpControlPresenter presenter;

    /**
     * Set by showControlView. handleThresholdSelect reads its threshold and rest data, so this
     * field must be set before any selection is handled.
     */
    private GetFlowControlBean controlBean;
    private String watchId;
    /**
     * The threshold being chosen. It is set by a list tap or the edit dialog, then read by the
     * confirm text, behavior logging and buildPostFlowControlBean.
     */
    private Integer threshold;
    private OnlineStaController onlineStaController;
    /**
     * Updated by onlineStatusChangeListener. It stays false until the first status callback, so
     * saveSuccess treats the watch as online before then.
     */
    private boolean isWatchOffline = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_help_threshold);
        // Views must be bound before initView, since initAdapter sets up recyclerView.
        ButterKnife.bind(this);
        initView();
        initOnlineStatus();
    }

    private void initView() {
        initAdapter();
        watchId = AccountUtil.getCurrentWatchId();
        presenter = new FlowHelpControlPresenter(this);
        presenter.loadThresholds();
        presenter.loadLocalControl(watchId);
    }

    private void initAdapter() {
        thresholdAdapter = new ThresholdAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(thresholdAdapter);
        thresholdAdapter.setItemListener(new ThresholdAdapter.OnClickItemListener() {
            @Override
            public void clickSwitchItem(int position, ThresholdConstantBean selectBean) {
                // A switch tap copies the tapped option's threshold. A NO_THRESHOLD value is later
                // posted without the usage check.
                threshold = selectBean.getThreshold();
                handleThresholdSelect(TYPE_SWITCH);
            }

            @Override
            public void clickDetailItem(int position, ThresholdConstantBean selectBean) {
                // A detail tap logs a behavior event and opens the edit dialog instead of
                // selecting the option directly.
                FlowHelpBehavior.logBehavior(FlowHelpThresholdActivity.this,
                        9, null ,null);
                showEditThresholdDialog();
            }
        });
    }

    /**
     * 监听手表的在线状态变化
     */
    private void initOnlineStatus() {
        onlineStaController = OnlineStaController.getInstance(this);
        // Paired with the removal in onDestroy, so the listener does not outlive this screen.
        onlineStaController.addOnlineStatusChangeListener(onlineStatusChangeListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (onlineStaController != null) {
            onlineStaController.showOnlineStatus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
        if(onlineStaController != null) {
            onlineStaController.removeOnlineStatusChangeListener(onlineStatusChangeListener);
        }
    }

    /**
     * 处理流量档位的选择，如果已用流量不小于选择的档位，会弹窗确认，否则直接提交
     * @param eventType  根据该值记点
     */
    private void handleThresholdSelect(int eventType) {
        // Without a network nothing is posted and a failure toast appears; the selection is not
        // reverted here.
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastUtil.toastFail(R.string.phone_no_internet, ToastUtil.LENGTH_SHORT);
            return;
        }
        double totalThreshold = controlBean.getThreshold();
        double restData = controlBean.getRestData();
        // Total threshold minus rest data, which the doc comment treats as data already used.
        // Example: threshold 500 and rest 200 give 300, so picking 300 or less asks for
        // confirmation while picking 500 posts directly.
        double leftData = totalThreshold - restData;
        // The Integer field is unboxed for this comparison. The unlimited value skips the usage
        // check and logs its own event.
        if (threshold == NO_THRESHOLD) {
            FlowHelpBehavior.logBehavior(this, 19, null, null);
            presenter.postControl(buildPostFlowControlBean());
        } else if (leftData >= threshold) {
            showConfirmThresholdDialog(eventType);
        } else {
            // The new threshold is above the used amount, so the choice is logged by kind and
            // posted with no dialog.
            recordThresholdBehavior(eventType);
            presenter.postControl(buildPostFlowControlBean());
        }
    }

    /**
     * 根据类型记录用户选择的流量档位
     * @param eventType  选择或编辑
     */
    private void recordThresholdBehavior(int eventType) {
        // Only TYPE_SWITCH and TYPE_EDIT log anything, and the threshold goes as text in the last
        // argument.
        if (eventType == TYPE_SWITCH) {
            FlowHelpBehavior.logBehavior(this, 8, null, threshold + "");
        }
        if (eventType == TYPE_EDIT) {
            FlowHelpBehavior.logBehavior(this, 10, null, threshold + "");
        }
    }

    /**
     * Confirming the edit dialog accepts only values of at least MIN_THRESHOLD, and then handles
     * the value as an edit.
     */
    private void showEditThresholdDialog() {
        String title = getResources().getString(R.string.flow_help_edit_dialog_title);
        String content = getResources().getString(R.string.flow_help_edit_dialog_content);
        String hintText = getResources().getString(R.string.flow_help_edit_dialog_hint);
        String cancelBtnText = getResources().getString(R.string.cancel);
        String confirmBtnText = getResources().getString(R.string.confirm);
        EditDialogBean editDialogBean = new EditDialogBean(title, content, cancelBtnText, confirmBtnText);
        editDialogBean.setEtHintText(hintText);
        editDialogBean.setOnEditListener(new EditDialogBean.OnEditListener() {
            @Override
            public void onCreate(EditText editText, ImageView textIco, TextView tvTitle) {
                // DigitsKeyListener(false, true) allows unsigned digits with a decimal point.
                editText.setKeyListener(new DigitsKeyListener(false, true));
                EditTextUtils.setInputFilter(editText, textIco, DECIMAL_POINT_REGEX, MAX_INPUT_LENGTH);
            }

            @Override
            public void onLeftClick(Dialog dialog, String text, View tvLeft, EditText editText) {
                FlowHelpBehavior.logBehavior(FlowHelpThresholdActivity.this,
                        11, null ,null);
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, String text, View tvRight, EditText editText) {
                // Empty text and values under MIN_THRESHOLD keep the dialog open with the same
                // toast. Example: 99 is rejected, while 100 closes the dialog and continues.
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    threshold = URegex.toInteger(editText.getText().toString());
                    if (threshold >= MIN_THRESHOLD) {
                        // The dialog is dismissed before handleThresholdSelect, which may open the
                        // confirm dialog in its place.
                        DialogUtil.dismissDialog(dialog);
                        handleThresholdSelect(TYPE_EDIT);
                    } else {
                        ToastUtil.toastNormal(getResources().getString(R.string.flow_help_toast), ToastUtil.LENGTH_SHORT);
                    }
                } else {
                    ToastUtil.toastNormal(getResources().getString(R.string.flow_help_toast), ToastUtil.LENGTH_SHORT);
                }
            }
        });
        EditDialog editDialog = DialogUtil.makeDoubleBtnEditDialog(this, editDialogBean, false);
        editDialog.setCancelable(true);
        DialogUtil.showDialog(editDialog);
    }

    /**
     * 已用流量不小于选择的流量档位时的确认弹窗
     */
    private void showConfirmThresholdDialog(int eventType) {
        String title = getResources().getString(R.string.tip);
        String cancelBtnText = getResources().getString(R.string.cancel);
        String confirmBtnText = getResources().getString(R.string.confirm);
        // The message is built from leading text, then the threshold with the unit string, then
        // closing text.
        String flowValue = threshold + getResources().getString(R.string.flow_help_flow_unit);
        String content = getResources().getString(R.string.flow_help_confirm_dialog_content) + flowValue
                + getResources().getString(R.string.flow_help_confirm_dialog_content_end);
        DoubleBtnConfirmBean dialogBean = new DoubleBtnConfirmBean(title, content, cancelBtnText, confirmBtnText);
        dialogBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View cancelView) {
                // 取消选择，恢复选择
                thresholdAdapter.setCheckedPosition(thresholdAdapter.getCheckedPosition());
                thresholdAdapter.notifyDataSetChanged();
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View confirmView) {
                // 确定选择，保存数据
                recordThresholdBehavior(eventType);
                presenter.postControl(buildPostFlowControlBean());
                DialogUtil.dismissDialog(dialog);
            }
        });
        DialogUtil.showDialog(DialogUtil.makeDoubleBtnConfirmDialog(this, dialogBean, false));
    }

    /**
     * Called only from saveSuccess. Its single button dismisses the dialog and then finishes the
     * activity.
     */
    private void showOverFlowDialog() {
        String title = getString(R.string.flow_over_tip_title);
        String content = getString(R.string.flow_help_over_dialog_content);
        String btnText = getString(R.string.i_known);
        SingleBtnConfirmBean dialogBean = new SingleBtnConfirmBean(title, content, btnText);
        dialogBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                finish();
            }
        });
        DialogUtil.showDialog(DialogUtil.makeSingleBtnConfirmDialog(this, dialogBean, false));
    }

    @Override
    public void showControlView(final GetFlowControlBean controlBean, boolean isNetworkConnected) {
        // Stored for handleThresholdSelect and also handed to the adapter; isNetworkConnected is
        // not used here.
        this.controlBean = controlBean;
        LogUtil.e("showControlView:" + controlBean);
        thresholdAdapter.setFlowControl(controlBean);
        thresholdAdapter.notifyDataSetChanged();
    }

    @Override
    public void showFlowThresholdList(List<ThresholdConstantBean> selectLists) {
        LogUtil.d("showFlowThresholdList:" + selectLists);
        // An empty list falls back to the options from FlowHelpUtils.getThresholdOptions.
        if (ListUtil.isEmpty(selectLists)) {
            selectLists = FlowHelpUtils.getThresholdOptions(this);
        }
        thresholdAdapter.setThresholds(selectLists);
        thresholdAdapter.notifyDataSetChanged();
    }

    /**
     * Detail and pull-refresh callbacks are not used by this screen.
     */
    @Override
    public void showFlowDetailList(List<DetailBean> detailLists) {

    }


    /**
     * 检查流量已用完的日期是否为当前月份
     */
    private boolean isFlowOverThisMonth() {
        // Returns false when the stored message for this watch is empty, parses to null, or has an
        // empty overStream.
        String flowMessage = FlowHelpSharePreference.getShowFlowOverTip(this, watchId);
        if (TextUtils.isEmpty(flowMessage)) {
            LogUtil.d("flowMessage is null");
            return false;
        }
        WatchFlowEvent watchFlowEvent = JSONUtil.fromJSON(flowMessage, WatchFlowEvent.class);
        if (watchFlowEvent == null || TextUtils.isEmpty(watchFlowEvent.getOverStream())) {
            return false;
        }
        // The timestamp is taken as seconds and multiplied by 1000 to get milliseconds. It is then
        // formatted so that splitting on '-' puts the year at index 0 and the month at index 1.
        String imDate = DateFormatUtil.format("yyyy-MM-dd", Long.parseLong(watchFlowEvent.getTimestamp()) * 1000L);
        String[] imDateStr = imDate.split("-");
        int imYear = Integer.parseInt(imDateStr[0]);
        int imMonth = Integer.parseInt(imDateStr[1]);
        LogUtil.d("times im:" + imYear + " " + imMonth);

        Calendar c = Calendar.getInstance();
        int currentYear = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to match the 1-based formatted month.
        // January gives 0 + 1 = 1, against "01" parsed to 1.
        int currentMonth = c.get(Calendar.MONTH)+1;
        LogUtil.d("times current:" + currentYear + " " + currentMonth);
        // Year and month must both match, so the same month in another year returns false.
        return imYear == currentYear && imMonth == currentMonth;
    }

    @Override
    public void refreshThresholdView(int threshold) {
        thresholdAdapter.selectByThreshold(threshold);
    }

    private PostFlowControlBean buildPostFlowControlBean() {
        // A new bean is built for every post from the current watchId and threshold fields, with
        // the balance date left null.
        PostFlowControlBean postFlowControlBean = new PostFlowControlBean();
        postFlowControlBean.setWatchId(watchId);
        postFlowControlBean.setThreshold(threshold);
        postFlowControlBean.setBalanceDate(null);
        return postFlowControlBean;
    }

    @Override
    public void saveSuccess(PostFlowControlBean postFlowControlBean) {
        // Offline state is the last value the listener saw. If either condition is false, the
        // screen closes straight away.
        boolean checkFlowOverEqualTime = isFlowOverThisMonth();
        LogUtil.d("isWatchOffLine:" + isWatchOffline + " checkFlowOverEqualTime:" + checkFlowOverEqualTime);

        // 如果流量已用完的日期为当前月份且手表离线，弹窗提示用户
       if (checkFlowOverEqualTime && isWatchOffline) {
           showOverFlowDialog();
        } else {
            finish();
        }
    }

    @Override
    public void pullRefreshComplete(boolean isEmpty) {

    }

    private OnlineStaController.OnlineStatusChangeListener onlineStatusChangeListener = new OnlineStaController.OnlineStatusChangeListener() {
        @Override
        public void onlineStatusChanged(AppStatus appStatus, WatchStatus watchStatus) {
            // Only the watch status is used; the app status argument is ignored.
            isWatchOffline = !watchStatus.isWatchOnLine();
        }
    };

    /**
     * The dialogs shown here are not kept in fields, so there is nothing to release.
     */
    @Override
    protected void releaseDialogs() {

    }
}

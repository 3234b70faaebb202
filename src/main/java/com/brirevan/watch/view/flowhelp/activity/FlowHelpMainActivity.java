/*
 * Shows a watch's data-usage status screen: remaining data as digit images and an animated arc,
 * the monthly threshold, the billing day, pull-to-refresh and a watch online-status bar. onCreate
 * binds views, then initData creates FlowHelpControlPresenter and asks it for details, thresholds
 * and control data. The presenter answers through the IFlowHelpControlView callbacks, chiefly
 * showControlView, which feeds updateFlowControl; that method caches the last full result in
 * currentBean so onResume can redraw it. Picking a billing day posts a PostFlowControlBean, and
 * FlowHelpManager data events or a return from the threshold screen trigger a reload. On the
 * account's first launch, two guide popups appear in turn once the window gains focus.
 */
package com.brirevan.watch.view.flowhelp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.api.H5Api;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.onlinestatus.displayer.OnlineStaView;
import com.brirevan.common.util.NetStatusUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.flowhelp.FlowHelpBehavior;
import com.brirevan.watch.view.flowhelp.FlowHelpSharePreference;
import com.brirevan.watch.view.flowhelp.FlowHelpUtils;
import com.brirevan.watch.view.flowhelp.bean.DetailBean;
import com.brirevan.watch.view.flowhelp.bean.FlowHelpEvent;
import com.brirevan.watch.view.flowhelp.bean.GetFlowControlBean;
import com.brirevan.watch.view.flowhelp.bean.PostFlowControlBean;
import com.brirevan.watch.view.flowhelp.bean.ThresholdConstantBean;
import com.brirevan.watch.view.flowhelp.imhandler.FlowHelpManager;
import com.brirevan.watch.view.flowhelp.presenter.FlowHelpControlPresenter;
import com.brirevan.watch.view.flowhelp.presenter.IFlowHelpControlView;
import com.brirevan.watch.view.weichat.business.DensityUtil;
import com.brirevan.watch.view.widget.flowhelpview.ShadowCircleProcessView;
import com.brirevan.widget.common.ptrrefresh.header.checker.GroupRefreshChecker;
import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;
import com.brirevan.widget.common.ptrrefresh.layout.PullRefreshFrameLayout;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnSingleWheelBean;
import com.brirevan.widget.phone.listitem.normal.SingleNormalDetailListItem;
import com.brirevan.widget.phone.listitem.normal.SingleNormalListItem;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 流量管家主页面
 */
public class FlowHelpMainActivity extends BaseActivity implements FlowHelpManager.FlowHelpImListener, IFlowHelpControlView {
    /**
     * Request code for the threshold screen. onActivityResult reloads control data whenever this
     * code comes back, whatever the result code is.
     */
    public static final int REQUEST_THRESHOLD = 10001;

    private static final String TAG = "FlowHelpMainActivity";
    private static final String DOT = ".";
    /**
     * Horizontal offset, in dip, of both guide popups from the left of their anchor row.
     */
    private static final int TIP_OFFSET_DIP = 20;
    /**
     * Overlap, in dip, between a guide popup's bottom edge and the top of its anchor row; it is
     * used in the y offset passed to showAsDropDown.
     */
    private static final int TIP_GAP_DIP = 8;
    /**
     * Threshold value that means no limit. It hides the digit counter and update time, shows the
     * no-limit label and text, and draws the arc at zero.
     */
    private static final int NO_LIMIT = -1;

    @Bind(R.id.refresh_frame)
    PullRefreshFrameLayout pullRefreshLayout;
    @Bind(R.id.shadow_progress_bar)
    ShadowCircleProcessView shadowProgress;
    @Bind(R.id.rl_flow_control)
    SingleNormalDetailListItem flowControl;
    @Bind(R.id.rl_flow_detail)
    SingleNormalListItem flowDetail;
    @Bind(R.id.rl_monthly_knot_day)
    SingleNormalDetailListItem monthlyKnotDay;
    //watch状态显示
    @Bind(R.id.oav_watch_app_state)
    OnlineStaView mOnlineStaDisplayer;
    @Bind(R.id.flow_out_tip)
    TextView tvFlowOutTip;
    @Bind(R.id.tv_top_update_time)
    TextView topUpdateTime;
    @Bind(R.id.tv_top_no_limit)
    TextView topNoLimit;
    @Bind(R.id.rl_top_flow_count)
    RelativeLayout rlFlowCount;
    @Bind(R.id.iv_flow_number_one)
    ImageView numberOne;
    @Bind(R.id.iv_flow_number_two)
    ImageView numberTwo;
    @Bind(R.id.iv_flow_number_three)
    ImageView numberThree;
    @Bind(R.id.iv_flow_number_four)
    ImageView numberFour;
    @Bind(R.id.iv_flow_number_five)
    ImageView numberFive;
    @Bind(R.id.iv_flow_number_point)
    ImageView numberPoint;
    @Bind(R.id.iv_flow_number_point_one)
    ImageView numberPointOne;

    private String mobileId;
    private String watchId;
    /**
     * Labels for the billing-day wheel, loaded once in initData. The day number sent to the server
     * is the label's index plus one, so position 0 stands for day 1.
     */
    private String[] dayOptions;
    private Dialog dayPickerDialog;
    /**
     * Value text of the threshold row, taken from the row widget in bindView.
     */
    private TextView thresholdText;
    /**
     * Value text of the billing-day row. showDayPicker compares this text with dayOptions to
     * preselect the wheel.
     */
    private TextView balanceDateText;
    /**
     * Holds only one guide popup at a time. showSecondTip replaces the first one, and row clicks,
     * the tip link and onDestroy close whichever is showing.
     */
    private PopupWindow tipPopup;
    /**
     * Last control data applied with pullRefresh false. It stays null until the first such update,
     * and onResume redraws from it.
     */
    private GetFlowControlBean currentBean;
    private FlowHelpControlPresenter presenter;
    /**
     * True from the start of a pull-to-refresh until the 1.5 s runnable clears it. While it is
     * set, updateFlowControl forces the arc animation instead of animating only on change.
     */
    private boolean refreshing = false;
    /**
     * Set by checkFirstLaunch and consumed on the first window focus, so the guide shows at most
     * once per launch.
     */
    private boolean isFirst = false;
    private Integer selectedBalanceDate; //选择的结算日
    /**
     * Posts the delayed runnable that ends a refresh; onDestroy removes its pending callbacks.
     */
    private Handler refreshHandler = new Handler();

    /**
     * watch状态控制器
     */
    private OnlineStaController onlineStaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_help_main);
        ButterKnife.bind(this);

        // The order matters. Views must be bound before bindView reads the row text views.
        // initData sets mobileId, which checkFirstLaunch needs, and setupOnlineStatus creates
        // onlineStaController, which onResume uses.
        bindView();
        initView();
        initData();
        setupOnlineStatus();
        checkFirstLaunch();
    }

    /**
     * 检查是否第一次进入，检查是否需要显示图文指引
     */
    private void checkFirstLaunch() {
        // The stored flag is cleared at once. If the window never gains focus, the guide is lost
        // for this account rather than offered again.
        isFirst = FlowHelpSharePreference.isFlowHelpFirst(this, mobileId);
        if (isFirst) {
            FlowHelpSharePreference.setFlowHelpFirst(this, mobileId, false);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Waiting for focus means the rows are laid out and measured before a popup is anchored to
        // them.
        if (hasFocus && isFirst) {
            isFirst = false;
            showFirstTip();
        }
    }

    /**
     * 显示第一个图文指引
     */
    private void showFirstTip() {
        View menuView = LayoutInflater.from(this).inflate(R.layout.pop_flow_help_first_tip, null);
        if (menuView == null) {
            LogUtil.w("menuView is null");
            return;
        }
        // The popup window itself wraps its content; only the inflated view's own layout params
        // are set to match_parent.
        menuView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tipPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tipPopup.setBackgroundDrawable(getDrawable());
        tipPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (tipPopup != null) {
                    tipPopup.dismiss();
                }
            }
        });

        // Measuring with UNSPECIFIED gives the popup's natural height, which the y offset below
        // needs before the popup is shown.
        menuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        if (tipPopup != null) {
            tipPopup.setAnimationStyle(R.style.flow_help_tip_one);
            // The y offset lifts the popup by its own height plus the row height and lowers it by
            // TIP_GAP_DIP. Its bottom edge therefore sits that far inside the row's top edge. For
            // example, a 120 px popup, a 150 px row and a 24 px gap give an offset of -246.
            tipPopup.showAsDropDown(flowControl, DensityUtil.dip2px(this, TIP_OFFSET_DIP),
                    -(menuView.getMeasuredHeight() + flowControl.getMeasuredHeight() - DensityUtil.dip2px(this, TIP_GAP_DIP)));
            // After 3 s the first popup closes and the second guide opens, but only if the first
            // is still showing; closing it early with a tap ends the guide. The timer is bound to
            // the on_destroy event, which onDestroy cancels.
            Observable.timer(3000, TimeUnit.MILLISECONDS)
                    .compose(RxLifeManager.getInstance().bindLifeEvent(TAG,
                            "on_destroy"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            super.onNext(aLong);
                            if (tipPopup != null && tipPopup.isShowing()) {
                                tipPopup.dismiss();
                                showSecondTip();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // On a timer error the first popup is closed and the second guide is
                            // not shown.
                            if (tipPopup != null && tipPopup.isShowing()) {
                                tipPopup.dismiss();
                            }
                            LogUtil.e("showGuide error:" + e);
                        }
                    });
        }
    }

    /**
     * 显示第二个图文指引
     */
    private void showSecondTip() {
        View menuView = LayoutInflater.from(this).inflate(R.layout.pop_flow_help_second_tip, null);
        if (menuView == null) {
            LogUtil.w("menuView is null");
            return;
        }
        menuView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tipPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tipPopup.setBackgroundDrawable(getDrawable());
        tipPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (tipPopup != null) {
                    tipPopup.dismiss();
                }
            }
        });

        menuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        if (tipPopup != null) {
            tipPopup.setAnimationStyle(R.style.flow_help_tip_two);
            // Same offset formula as the first guide, anchored to the billing-day row instead.
            tipPopup.showAsDropDown(monthlyKnotDay, DensityUtil.dip2px(this, TIP_OFFSET_DIP),
                    -(menuView.getMeasuredHeight() + monthlyKnotDay.getMeasuredHeight() - DensityUtil.dip2px(this, TIP_GAP_DIP)));

            // The second guide closes itself after 4.5 s, and nothing follows it.
            Observable.timer(4500, TimeUnit.MILLISECONDS)
                    .compose(RxLifeManager.getInstance().bindLifeEvent(TAG,
                            "on_destroy"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            super.onNext(aLong);
                            if (tipPopup != null && tipPopup.isShowing()) {
                                tipPopup.dismiss();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            if (tipPopup != null && tipPopup.isShowing()) {
                                tipPopup.dismiss();
                            }
                            LogUtil.e("showTipTwo error:" + e);
                        }
                    });
        }
    }

    /**
     * Returns a transparent oval shape, used as the background of both guide popups.
     */
    private Drawable getDrawable() {
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        shapeDrawable.getPaint().setColor(getResources().getColor(android.R.color.transparent));
        return shapeDrawable;

    }

    /**
     * 绑定view
     */
    private void bindView() {
        // The first content text of each row is made visible so the threshold and billing-day
        // values can appear in it.
        thresholdText = flowControl.getContent1();
        thresholdText.setVisibility(View.VISIBLE);

        balanceDateText = monthlyKnotDay.getContent1();
        balanceDateText.setVisibility(View.VISIBLE);

        // Registers under TAG. onDestroy unregisters with the same key, and events arrive in
        // onFlowDataChangeListener.
        FlowHelpManager.registerListener(TAG, this);
    }

    /**
     * 初始化view
     */
    private void initView() {
        pullRefreshLayout.setPullToRefreshEnable(true);
        pullRefreshLayout.setCheckRefHelper(new GroupRefreshChecker() {
            @Override
            public void onRefreshBegin(BaseFrameLayout baseFrameLayout) {
                // With no network the pull ends at once as failed and nothing is requested.
                if (!NetStatusUtil.isConnectToNet(getApplicationContext())) {
                    pullRefreshLayout.refreshComplete(false);
                    ToastUtil.toastFail(getResources().getString(R.string.flow_help_net_error), ToastUtil.LENGTH_SHORT);
                    return;
                }
                refreshing = true;
                // Action code 2 is recorded only for a pull that actually requests data.
                requestFlowData();
                FlowHelpBehavior.logBehavior(FlowHelpMainActivity.this, 2, null, null);
                // The spinner is ended after a fixed 1.5 s, as failed, whenever the response
                // arrives. A response within that window finds refreshing set and replays the arc
                // animation.
                refreshHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullRefreshLayout.refreshComplete(false);
                        refreshing = false;
                        LogUtil.d(TAG, "--refreshComplete--");
                    }
                }, 1500);
            }
        });
    }

    /**
     * 初始化data
     */
    private void initData() {
        // watchId keys every presenter request and filters FlowHelpManager events; mobileId keys
        // the first-launch flag.
        mobileId = AccountUtil.getMobileId(this);
        watchId = AccountUtil.getCurrentWatchId(this);
        dayOptions = FlowHelpUtils.getDayOptions(this);

        presenter = new FlowHelpControlPresenter(this);
        presenter.loadDetails(watchId);
        presenter.loadThresholds();

        // Asks for control data right away; onResume redraws only once currentBean exists.
        requestFlowData();
        setupOutFlowTip();
    }

    /**
     * 设置被动跑流量提醒
     */
    private void setupOutFlowTip() {
        // tip1 must contain tip2's text. The clickable span covers the first occurrence of tip2
        // inside tip1; without a match the start would be -1, which setSpan rejects.
        String outFlowTip = getString(R.string.flow_help_out_flow_tip1);
        SpannableString ss = new SpannableString(outFlowTip);
        String tipSpan = getString(R.string.flow_help_out_flow_tip2);
        ss.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                if (tipPopup != null && tipPopup.isShowing()) {
                    tipPopup.dismiss();
                }
                FlowHelpBehavior.logBehavior(FlowHelpMainActivity.this, 6, null, null);
                // H5Api.getH5Url returns the address to open from the two candidates given, and
                // the common H5 screen then loads it.
                String url = H5Api.getH5Url(getApplicationContext(), 70,
                        "https://static.watch.example/watch/feedback_v4/flow_switch.html",
                        "https://static.watch.example/watch/grey/feedback_v4/flow_switch.html");
                H5Api.startCommonH5Activity(FlowHelpMainActivity.this, url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // 去掉下划线
                int color = FlowHelpMainActivity.this.getResources().getColor(R.color.orange_ffaa22);
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, outFlowTip.indexOf(tipSpan), outFlowTip.indexOf(tipSpan) + tipSpan.length(), Spannable.SPAN_MARK_MARK);
        tvFlowOutTip.setText(ss);
        // The transparent highlight hides the press highlight LinkMovementMethod draws. The
        // movement method is what lets the ClickableSpan receive taps.
        tvFlowOutTip.setHighlightColor(getResources().getColor(R.color.white_00ffffff));
        tvFlowOutTip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 请求流量数据
     */
    private void requestFlowData() {
        presenter.loadControl(watchId);
        // The request is made before the network check, so offline it still runs and the toast
        // only warns.
        if (!NetStatusUtil.isConnectToNet(getApplicationContext())) {
            ToastUtil.toastFail(getResources().getString(R.string.flow_help_net_error_first), ToastUtil.LENGTH_SHORT);
        }
    }

    /**
     * 下拉刷新时重置圆弧
     *
     * @param value          剩余流量
     * @param threshold      流量阈值
     * @param fullAnimTime   动画时间
     * @param resetAnimTime  动画时间
     */
    private void animateProgress(float value, float threshold, long fullAnimTime, long resetAnimTime) {
        // Non-positive data or no limit draws the arc at zero; otherwise the real value is drawn
        // against the threshold. Unlike animateProgressIfChanged, this always animates.
        if (value <= 0 || threshold == NO_LIMIT) {
            value = 0;
            shadowProgress.setProgressWithAnimation(value, threshold, fullAnimTime, resetAnimTime);
        } else {
            shadowProgress.setProgressWithAnimation(value, threshold, fullAnimTime, resetAnimTime);
        }
    }

    @OnClick({R.id.rl_flow_control, R.id.rl_flow_detail, R.id.rl_monthly_knot_day})
    public void onViewClicked(View view) {
        // Reached through the binder's debounced listeners. The threshold and detail rows close
        // any guide popup first; the billing-day row leaves it open.
        switch (view.getId()) {
            case R.id.rl_flow_control:
                //流量控制阈值
                if (tipPopup != null && tipPopup.isShowing()) {
                    tipPopup.dismiss();
                }
                FlowHelpBehavior.logBehavior(this, 3, null, null);
                Intent intent = new Intent(this, FlowHelpThresholdActivity.class);
                // Started for a result, so returning from the threshold screen reloads control
                // data in onActivityResult.
                startActivityForResult(intent, REQUEST_THRESHOLD);
                break;
            case R.id.rl_flow_detail:
                //流量明细
                if (tipPopup != null && tipPopup.isShowing()) {
                    tipPopup.dismiss();
                }
                FlowHelpBehavior.logBehavior(this, 4, null, null);
                startActivity(new Intent(this, FlowHelpDetailActivity.class));
                break;
            case R.id.rl_monthly_knot_day:
                //每月结算日
                FlowHelpBehavior.logBehavior(this, 5, null, null);
                showDayPicker();
                break;
            default:
                LogUtil.i(TAG, "Unknown clicked id...");
                break;
        }
    }

    /**
     * 显示结算日选择
     */
    private void showDayPicker() {
        String[] buttonTexts = new String[]{getResources().getString(R.string.cancel),
                getResources().getString(R.string.confirm),};
        // The wheel starts at the label equal to the current billing-day text; with no match,
        // findIndex gives 0, the first option.
        DoubleBtnSingleWheelBean bean = new DoubleBtnSingleWheelBean(dayOptions,
                buttonTexts[0], buttonTexts[1],
                findIndex(balanceDateText.getText() + "", dayOptions));
        bean.setClickListener(new DoubleBtnSingleWheelBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view, int i) {
                if (presenter != null) {
                    // The picked label is looked up again in dayOptions and turned into a 1-based
                    // day, so the third entry sends balanceDate 3. If labels repeat, the first
                    // match wins. The dialog is closed in both branches.
                    selectedBalanceDate = findIndex(dayOptions[i], dayOptions) + 1;
                    presenter.postControl(buildPostBean());
                    DialogUtil.dismissDialog(dialog);
                } else {
                    LogUtil.w("presenter=null");
                }
                DialogUtil.dismissDialog(dialog);
            }
        });
        dayPickerDialog = DialogUtil.makeDoubleBtnSingleWheelDialog(this, bean, false);
        DialogUtil.showDialog(dayPickerDialog);
    }

    /**
     * Linear search with equals that returns the first matching index, or 0 when nothing matches.
     * o must not be null; callers pass text built by string concatenation.
     */
    private int findIndex(String o, String[] array) {
        for (int i = 0; i < array.length; i++) {
            if (o.equals(array[i])) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing refreshing makes the redraw below use the change-only animation, so returning
        // to the screen does not replay an unchanged arc.
        refreshing = false;
        LogUtil.d("currentBean:" + currentBean);
        if (currentBean != null) {
            updateFlowControl(currentBean, false);
        }
        // onlineStaController must already exist, which setupOnlineStatus in onCreate ensures.
        onlineStaController.showOnlineStatus();// 显示watch状态
    }

    /**
     * 按需重置圆弧
     *
     * @param value          剩余流量
     * @param threshold      流量阈值
     * @param fullAnimTime   动画时间
     * @param resetAnimTime  动画时间
     */
    private void animateProgressIfChanged(float value, float threshold, long fullAnimTime, long resetAnimTime) {
        // Negative values are clamped to zero before asking the view whether to animate. When
        // shouldAnimate returns false, the arc is left untouched.
        if (value < 0) {
            value = 0;
        }
        boolean forward = shadowProgress.shouldAnimate(value, threshold);
        if (forward) {
            if (value <= 0 || threshold == NO_LIMIT) {
                value = 0;
                shadowProgress.setProgressWithAnimation(value, threshold, fullAnimTime, resetAnimTime);
            } else {
                shadowProgress.setProgressWithAnimation(value, threshold, fullAnimTime, resetAnimTime);
            }
        }
    }


    private void showUpdateTime(String updateTime) {
        // updateTime must be a numeric string, because Long.parseLong throws NumberFormatException
        // otherwise. The text is the relative time plus the update suffix.
        long time = Long.parseLong(updateTime);
        String timeAgo = FlowHelpUtils.formatTimeAgo(time, this) + getResources().getString(R.string.daily_exercise_time_update);

        topUpdateTime.setText(timeAgo);
    }

    private void showFlowCount(GetFlowControlBean data) {
        if (data == null) {
            LogUtil.w("GetFlowControlBean = null");
            return;
        }

        // No limit hides the counter with INVISIBLE, which keeps its layout space, and shows the
        // label. Otherwise zero or negative remaining data is shown as 0.
        if (data.getThreshold() == NO_LIMIT) {
            rlFlowCount.setVisibility(View.INVISIBLE);
            topNoLimit.setVisibility(View.VISIBLE);
            topUpdateTime.setVisibility(View.INVISIBLE);
        } else {
            rlFlowCount.setVisibility(View.VISIBLE);
            topNoLimit.setVisibility(View.GONE);
            topUpdateTime.setVisibility(View.VISIBLE);

            if (data.getRestData() <= 0) {
                showFlowDigits(0);
            } else {
                showFlowDigits(data.getRestData());
            }
        }
    }

    private void showFlowDigits(double restData) {
        // Rounds to one decimal half-up, then intValue drops the fraction, leaving the integer
        // part. For example 1234.56 becomes 1234.6 and then 1234, giving digits 0, 1, 2, 3, 4 from
        // the ten-thousands down.
        int allDigits = new BigDecimal(restData).setScale(1, BigDecimal.ROUND_HALF_UP).intValue();
        int digit4 = allDigits / 10000;
        int digit3 = allDigits % 10000 / 1000;
        int digit2 = allDigits % 1000 / 100;
        int digit1 = allDigits % 100 / 10;
        int digit0 = allDigits % 10;

        // 万级
        if (digit4 != 0) {
            numberOne.setVisibility(View.VISIBLE);
            numberOne.setImageResource(digitDrawable(digit4));
        } else {
            numberOne.setVisibility(View.GONE);
        }
        // 千级
        if (digit4 == 0 && digit3 == 0) {
            numberTwo.setVisibility(View.GONE);
        } else {
            numberTwo.setVisibility(View.VISIBLE);
            numberTwo.setImageResource(digitDrawable(digit3));
        }
        // 百级
        if (digit2 == 0 && digit3 == 0 && digit4 == 0) {
            numberThree.setVisibility(View.GONE);
        } else {
            numberThree.setVisibility(View.VISIBLE);
            numberThree.setImageResource(digitDrawable(digit2));
        }
        // 十级
        if (digit1 == 0 && digit2 == 0 && digit3 == 0 && digit4 == 0) {
            numberFour.setVisibility(View.GONE);
        } else {
            numberFour.setVisibility(View.VISIBLE);
            numberFour.setImageResource(digitDrawable(digit1));
        }
        numberFive.setVisibility(View.VISIBLE);
        numberFive.setImageResource(digitDrawable(digit0));

        // Double's string form of a number always contains a dot, for example "3.0", so any
        // non-zero value shows the point and a tenths digit; zero hides both.
        String countText = restData+"";
        LogUtil.d("countText:" + countText);
        if (countText.contains(DOT) && restData != 0) {
            numberPoint.setVisibility(View.VISIBLE);

            // The value is rounded to one decimal place half-up and its last character becomes the
            // tenths digit, so 3.46 gives 3.5 and shows 5; 3.96 rounds to 4.0 and shows 0 while
            // the integer digits show 4.
            BigDecimal decimal = new BigDecimal(restData);
            BigDecimal formatedDecimal = decimal.setScale(1,BigDecimal.ROUND_HALF_UP);
            String floatString = formatedDecimal.toString();
            int num = Integer.parseInt(floatString.substring(floatString.length() - 1));

            numberPointOne.setVisibility(View.VISIBLE);
            numberPointOne.setImageResource(digitDrawable(num));
        } else {
            numberPoint.setVisibility(View.GONE);
            numberPointOne.setVisibility(View.GONE);
        }
    }

    /**
     * Maps 0 to 9 to their digit images; any other number falls back to the 0 image.
     */
    private int digitDrawable(int number) {
        int digitDrawable = R.drawable.exercise_ic_number_0;
        switch (number) {
            case 0:
                digitDrawable = R.drawable.exercise_ic_number_0;
                break;
            case 1:
                digitDrawable = R.drawable.exercise_ic_number_1;
                break;

            case 2:
                digitDrawable = R.drawable.exercise_ic_number_2;
                break;
            case 3:
                digitDrawable = R.drawable.exercise_ic_number_3;
                break;
            case 4:
                digitDrawable = R.drawable.exercise_ic_number_4;
                break;
            case 5:
                digitDrawable = R.drawable.exercise_ic_number_5;
                break;
            case 6:
                digitDrawable = R.drawable.exercise_ic_number_6;
                break;
            case 7:
                digitDrawable = R.drawable.exercise_ic_number_7;
                break;
            case 8:
                digitDrawable = R.drawable.exercise_ic_number_8;
                break;
            case 9:
                digitDrawable = R.drawable.exercise_ic_number_9;
                break;
            default:
                break;
        }
        return digitDrawable;
    }

    private void showThresholdText(int threshold) {
        String formatThreshold = formatThreshold(threshold);
        thresholdText.setText(formatThreshold);
    }

    private void showBalanceDate(int day) {
        // The text is the day number followed by the day suffix. showDayPicker preselects
        // correctly only when this text equals one of the dayOptions labels.
        String formatDay = day + getResources().getString(R.string.day);
        balanceDateText.setText(formatDay);
    }

    /**
     * The threshold is in M units. Values below 1024 show as whole M, values below 1024*1024 as G
     * with one decimal, and larger values as T. For example 500 shows 500M and 1536 shows 1.5G.
     * The decimal separator follows the default locale.
     */
    private String formatThreshold(int thresholdSizeM) {
        if (thresholdSizeM == NO_LIMIT) {
            return getResources().getString(R.string.not_limit_data_flow);
        }
        float k = 1024;
        float m = k * 1024;
        if ((float) thresholdSizeM < k) {
            return thresholdSizeM+"M";
        } else if ((float) thresholdSizeM < m) {
            return String.format(Locale.getDefault(),"%.1fG", (float) thresholdSizeM / k);
        } else {
            return String.format(Locale.getDefault(),"%.1fT", (float) thresholdSizeM / m);
        }
    }

    /**
     * @param bean               要显示的bean
     * @param pullRefresh :为true时不刷新进度圆弧
     */
    private void updateFlowControl(GetFlowControlBean bean, boolean pullRefresh) {
        // Ignored unless the bean carries a watchId. The texts are refreshed every time;
        // currentBean and the arc change only when pullRefresh is false.
        if (bean == null || TextUtils.isEmpty(bean.getWatchId())) {
            LogUtil.w("GetFlowControlBean =null");
            return;
        }
        if (!TextUtils.isEmpty(bean.getUpdateTime())) {
            showUpdateTime(bean.getUpdateTime());
        } else {
            topUpdateTime.setText("--");
        }
        showThresholdText(bean.getThreshold());
        showBalanceDate(bean.getBalanceDate());
        showFlowCount(bean);
        shadowProgress.setNeedRepeat(true);

        if (!pullRefresh) {
            currentBean = bean;
            // A refresh in progress forces the animation. Otherwise the arc animates only when
            // shouldAnimate reports a change from what is drawn.
            if (refreshing) {
                animateProgress((float) currentBean.getRestData(), currentBean.getThreshold(), 1000, 1000);
            } else {
                animateProgressIfChanged((float) currentBean.getRestData(), currentBean.getThreshold(), 1000, 1000);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches from the shared online-status controller so it stops calling into this screen.
        // The RxLifeManager cancel stops pending guide timers, and removing handler callbacks
        // stops the refresh-end runnable from touching views after destroy.
        onlineStaController.removeOnlineStatusDisplayer(mOnlineStaDisplayer);//移除watch状态控制台
        onlineStaController.removeOnlineStatusChangeListener(onlineStatusChangeListener);

        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
        DialogUtil.dismissDialog(dayPickerDialog);
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
            tipPopup = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
        FlowHelpManager.unregisterListener(TAG);
        super.onDestroy();
    }

    @Override
    protected void releaseDialogs() {
        // Hook from BaseActivity; it dismisses only the billing-day picker.
        DialogUtil.dismissDialog(dayPickerDialog);
    }

    @Override
    public void showFlowThresholdList(List<ThresholdConstantBean> data) {
        // no op.
    }

    @Override
    public void refreshThresholdView(int currentThreshold) {
        // no op.
    }

    @Override
    public void showFlowDetailList(List<DetailBean> data) {
        // no op.
    }

    @Override
    public void showControlView(GetFlowControlBean data, boolean pullRefresh) {
        // Presenter callback for control data. The pullRefresh flag passes straight through to
        // updateFlowControl.
        LogUtil.d("showControlView:" + data + " noNeedRefreshProgress:" + pullRefresh);
        updateFlowControl(data, pullRefresh);
    }

    private PostFlowControlBean buildPostBean() {
        PostFlowControlBean postFlowControlBean = new PostFlowControlBean();
        postFlowControlBean.setWatchId(watchId);
        // selectedBalanceDate must be set before this is called, which onRightClick does
        // immediately beforehand. Only watchId and balanceDate carry values; the threshold is sent
        // as null.
        postFlowControlBean.setBalanceDate(selectedBalanceDate);
        postFlowControlBean.setThreshold(null);
        return postFlowControlBean;
    }

    @Override
    public void saveSuccess(PostFlowControlBean postFlowControlBean) {
        // The billing-day text changes only after the presenter reports the save, and only when
        // the saved bean carries a day.
        if (postFlowControlBean != null && postFlowControlBean.getBalanceDate() != null) {
            showBalanceDate(postFlowControlBean.getBalanceDate());
        }
    }

    @Override
    public void pullRefreshComplete(boolean success) {
        if (pullRefreshLayout != null) {
            // The presenter reports the refresh outcome here. The 1.5 s runnable in initView also
            // ends the refresh, as failed.
            pullRefreshLayout.refreshComplete(success);
        }
    }

    @Override
    public void onFlowDataChangeListener(boolean result, FlowHelpEvent event) {
        // Reloads from local data only for a successful event about the current watch; events for
        // other watches are ignored.
        if (result && event != null && !TextUtils.isEmpty(watchId) && watchId.equals(event.getWatchId())) {
            if (presenter != null) {
                presenter.loadLocalControl(watchId);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code, including cancel, reloads control data; super.onActivityResult is not
        // called.
        if (requestCode == REQUEST_THRESHOLD) {
            if (presenter != null) {
                presenter.loadControl(watchId);
            }
        }
    }

    /**
     * 设置watch在线状态显示
     */
    private void setupOnlineStatus() {
        // Dialog texts are set before the displayer is registered. onDestroy removes both the
        // displayer and the listener from the shared controller.
        onlineStaController = OnlineStaController.getInstance(this);
        mOnlineStaDisplayer.setWatchOfflineDialogText(getString(R.string.flow_help_watch_net_illegal_dialog_text));
        mOnlineStaDisplayer.setWatchLowPowerDialogText(getString(R.string.flow_help_watch_low_power_dialog_text));
        onlineStaController.addOnlineStatusDisplayer(mOnlineStaDisplayer);
        onlineStaController.addOnlineStatusChangeListener(onlineStatusChangeListener);
    }

    /**
     * listen for online status changed.
     */
    private OnlineStaController.OnlineStatusChangeListener onlineStatusChangeListener = new OnlineStaController.OnlineStatusChangeListener() {
        @Override
        public void onlineStatusChanged(AppStatus appStatus, WatchStatus watchStatus) {
            // A pull refresh is ended as failed when the app's network is down or the watch is
            // offline; otherwise this listener does nothing.
            if (!appStatus.isNetNormal()) {
                pullRefreshLayout.refreshComplete(false);
                return;
            }

            if (!watchStatus.isWatchOnLine()) {
                pullRefreshLayout.refreshComplete(false);
                return;
            }
        }
    };
}

/*
 * Runs the daily step-exercise screen for the current watch. It inflates the layout, binds its
 * views, and keeps today's step count, the day goal, a seven-day series and a 24-hour series in
 * fields that every load path rewrites before redrawing the digit images, the progress ring and
 * the charts. Data comes first from local storage in initData. It then comes from the network when
 * the last saved request is older than the refresh interval or on pull-to-refresh, and also from
 * EventBus events and the observer manager. The host must call inflateView before bindView,
 * forward onResume, onActivityResult and onDestroy, and call onDestroy to undo every registration
 * that init makes. Week mode shows a line chart with seven tap areas; today mode shows an hourly
 * bar chart and exists only when the seven-day feature is off.
 */
package com.brirevan.watch.view.dailyexercise.activity;

import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.Pair;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.brirevan.common.api.ShareApi;
import com.brirevan.common.api.WatchAppManagerApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.NetStatusUtil;
import com.brirevan.common.util.PluralUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.common.util.SizeConvertUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.common.util.TimeUtils;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.share.ShareClient;
import com.brirevan.component.api.share.callback.OnShareResultListener;
import com.brirevan.data.phone.file.FileConstants;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.dailyexercise.DbThumbUp;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.dailyexercise.impl.DailyExerciseServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.behavior.dailyexercise.DailyExerciseBeh;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.watch.view.dailyexercise.bean.CurStep;
import com.brirevan.watch.view.dailyexercise.bean.DailyExerciseData;
import com.brirevan.watch.view.dailyexercise.bean.DailyExerciseTarget;
import com.brirevan.watch.view.dailyexercise.bean.LastWeekData;
import com.brirevan.watch.view.dailyexercise.bean.SportData;
import com.brirevan.watch.view.dailyexercise.bean.SportThumbUp;
import com.brirevan.watch.view.dailyexercise.bean.SportThumbUpDetail;
import com.brirevan.watch.view.dailyexercise.bean.SportThumbUpInfo;
import com.brirevan.watch.view.dailyexercise.event.DailyExerciseEvent;
import com.brirevan.watch.view.dailyexercise.event.DailyExerciseTargetEvent;
import com.brirevan.watch.view.dailyexercise.helper.CreateImage;
import com.brirevan.watch.view.dailyexercise.helper.DailyExerciseHelper;
import com.brirevan.watch.view.dailyexercise.observe.DailyExerciseObserverManager;
import com.brirevan.watch.view.dailyexercise.observe.IDailyExerciseObserve;
import com.brirevan.watch.view.widget.sportview.AxisController;
import com.brirevan.watch.view.widget.sportview.BarChartView;
import com.brirevan.watch.view.widget.sportview.LineChartView;
import com.brirevan.watch.view.widget.sportview.ShadowColorProgress;
import com.brirevan.watch.view.widget.sportview.ShadowFrameLayout;
import com.brirevan.watch.view.widget.sportview.Tools;
import com.brirevan.watch.view.widget.sportview.Tooltip;
import com.brirevan.watch.view.widget.sportview.animation.Animation;
import com.brirevan.watch.view.widget.sportview.animation.ElasticEase;
import com.brirevan.watch.view.widget.sportview.listener.OnEntryClickListener;
import com.brirevan.watch.view.widget.sportview.listener.OnEntryTouchListener;
import com.brirevan.watch.view.widget.sportview.model.BarSet;
import com.brirevan.watch.view.widget.sportview.model.LineSet;
import com.brirevan.watch.view.widget.sportview.model.Point;
import com.brirevan.widget.common.ptrrefresh.header.checker.GroupRefreshChecker;
import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;
import com.brirevan.widget.common.ptrrefresh.layout.PullRefreshFrameLayout;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Acts as the click listener for every tap target bound in bindViews, and as an
 * IDailyExerciseObserve that receives step-status changes keyed by watch id through update.
 */
public class DailyExerciseController implements View.OnClickListener, IDailyExerciseObserve {
    public static final String TAG = "DailyExerciseController";

    /**
     * The header has five digit images, so 99999 is the largest count they can spell;
     * updateStepNumberImages draws any larger count as five nines.
     */
    private static final int MAX_DISPLAY_STEP = 99999;
    /**
     * bindView passes this to shouldRefresh, so opening the screen triggers a network load only
     * when this watch's last saved request time is more than 3 minutes (180000 ms) old.
     */
    private static final int REFRESH_INTERVAL_MINUTES = 3;
    /**
     * Values for stepStatus. In the disabled state updateStepStateView turns off pull-to-refresh,
     * swaps in the closed circle and dims the share area, and onClick turns share, praise and the
     * title action into toasts.
     */
    public static final int STATUS_ENABLED = 0;
    public static final int STATUS_DISABLED = 1;
    /**
     * Values for pageType; the only code that reads pageType is updateLeftIconVisibility, which
     * hides the title bar's left icon in MODE_WEEK.
     */
    public static final int MODE_TODAY = 0;
    public static final int MODE_WEEK = 1;
    /**
     * Passed to the service and checked in loadNetworkData; only TYPE_PULL_REFRESH reselects
     * today's week point after a successful load.
     */
    private static final int TYPE_AUTO_LOAD = 1;
    private static final int TYPE_PULL_REFRESH = 2;

    public static final String START_MODE_KEY = "key_start_mode_for_step";

    private Activity mActivity;
    private Context mApplicationContext;
    private String accountId;
    private CreateImage createImage;

    /**
     * A boxed flag set in initChartMode. initData and refreshAllCharts unbox it, so initChartMode
     * must run before either of them; bindView keeps that order.
     */
    private Boolean sevenDayEnabled;
    /**
     * True while the hourly bar chart is shown. It controls the zero-step placeholder, the 44 dp
     * tooltip offset, and which vertical labels refreshAllCharts writes.
     */
    private Boolean isTodayMode = false;

    private ImageView stepNumberTwoImage;
    private ImageView stepNumberThreeImage;
    private ImageView stepNumberFourImage;
    private ImageView stepNumberFiveImage;
    private RelativeLayout stepCountTipFootLeftLayout;

    private List<String> hourVerticalLabels;
    private List<String> weekVerticalLabels;

    /**
     * Seven empty entry labels for the LineSet. The chart's X labels are turned off and day names
     * are drawn by the horizontal value TextViews instead.
     */
    private final String[] weekLabels = {"", "", "", "", "", "", ""};
    /**
     * One value per day with index 6 as today, matching the way currentStep and network index 6
     * are treated. It is replaced wholesale by helper.toWeekValues on every reload.
     */
    private float[] weekValues = {0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
    /**
     * Twenty-four empty labels, one per hourly bar, used for both the data BarSet and the
     * background BarSet.
     */
    private final String[] hourLabels = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
    /**
     * Steps per hour for today, indexed 0 to 23. showHourTooltip reads hourValues[entryIndex]
     * directly, so bar entry indexes must stay inside this range.
     */
    private float[] hourValues = {0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};

    /**
     * Today's count as shown by the digit images, the progress ring and the tip for week index 6.
     * It is set by loadLocalCurStep and loadNetworkData.
     */
    private int currentStep;
    /**
     * Stays 0 until a goal loads. calculateProgressPercent treats 0 as a goal of 8000, and
     * loadGoal substitutes 8000 for a missing or zero goal.
     */
    private int dayGoal;
    /**
     * Used as a flag rather than a total: after applyLocalThumbUps or the server check it is 1
     * when this account has praised and 0 otherwise. onClick allows a new praise only at 0.
     */
    private int thumbUpCount;
    /**
     * The index of the week point drawn with the highlighted style in updateLinePoints. It starts
     * at 6 so today is selected first.
     */
    private int selectedBarIndex = 6;
    /**
     * Recomputed from weekData before each use. It feeds the vertical week labels and the line
     * chart's upper axis border.
     */
    private int maxWeekStep = 100;
    /**
     * A buffer reused by selectPoint for getLocationOnScreen, so no new array is allocated on each
     * tap.
     */
    private int[] locationOnScreen = new int[2];
    private int stepStatus = STATUS_ENABLED;
    private int pageType = MODE_TODAY;

    private String watchId;

    /**
     * Expected to hold seven days with today at index 6. updateStepCountText, the event handler
     * and loadNetworkData all index into it up to 6.
     */
    private List<LastWeekData> weekData;
    /**
     * Filled from helper.getWeekLabels in bindView. updateStepNumberImagesLabels copies entries 0
     * to 6 into the horizontal texts, but only when at least seven are present.
     */
    private List<String> selectedAxisLabels = new ArrayList<String>();

    private TitleBarView titleBarView;
    private View rootView;
    private PullRefreshFrameLayout refreshLayout;
    private ShadowFrameLayout shadowFrameLayout;
    private TextView titleText;
    private ShadowColorProgress progressBar;

    private RelativeLayout topCircleLayout;
    private RelativeLayout topCircleCloseLayout;
    private RelativeLayout chartLayout;
    private RelativeLayout stepCountTipLayout;
    private RelativeLayout stepCountTipRightLayout;
    private RelativeLayout stepCountTipFootRightLayout;
    private RelativeLayout horizontalLabel0Layout;
    private RelativeLayout horizontalLabel1Layout;
    private RelativeLayout chartTitleLayout;
    private RelativeLayout stepCountTipLeftLayout;

    private LinearLayout horizontalLabelsLayout;
    private LinearLayout horizontalValuesLayout;
    private LinearLayout clickAreaLayout;
    private LinearLayout verticalValuesLayout;

    private TextView todayTitleText;
    private TextView weekTitleText;
    private TextView chartTitleText;
    private TextView stepCountTipText;
    private TextView stepCountTipRightText;
    private TextView verticalValue0Text;
    private TextView verticalValue1Text;
    private TextView verticalValue2Text;
    private TextView verticalValue3Text;
    private TextView horizontalValue0Text;
    private TextView horizontalValue1Text;
    private TextView horizontalValue2Text;
    private TextView horizontalValue3Text;
    private TextView horizontalValue4Text;
    private TextView horizontalValue5Text;
    private TextView horizontalValue6Text;
    private ImageView zeroStepImage;
    private TextView zeroStepText;
    private TextView updateTimeText;
    private TextView goalStepText;
    private ImageView stepNumberOneImage;
    private TextView praiseText;
    private ImageView closeShadowImage;
    private View pointValue0;
    private View pointValue1;
    private View pointValue2;
    private View pointValue3;
    private View pointValue4;
    private View pointValue5;
    private View pointValue6;
    private ImageView praiseImage;

    /**
     * Replaced by a new set on each animateLayoutIn call.
     */
    private AnimatorSet mAnimatorSet;

    private TextView stepCountTipLeftText;
    private View chartTipColorLine;
    private View todayUnderline;
    private View weekUnderline;
    /**
     * Created once by initLineChart and added to the chart. A non-null value tells later
     * initLineChart calls to update values only, so the set is never added twice.
     */
    private LineSet lineSet;
    private LineChartView lineChartView;
    private BarChartView barChartView;
    private View sharePraiseLayout;
    private View shareView;

    private DailyExerciseHelper helper;


    /**
     * Runs on the handler after scheduleShareImage's delay. It calls generateShareImage before
     * shareImage, which decodes the share PNG from the root folder and passes it to the share
     * pane.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {

            createImage.generateShareImage();
            shareImage();
        }
    };


    private ShareClient shareClient;


    /**
     * Used as the end action of bar chart animations in initData and refreshAllCharts.
     */
    private final Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {


            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 5);

        }
    };
    /**
     * A static handler subclass that holds the controller weakly. onDestroy removes all of its
     * callbacks and messages, so delayed share and refresh-complete runnables do not run after
     * teardown.
     */
    private Handler handler = new DailyExerciseHandler(this);
    /**
     * Holds the share timer subscription so that onDestroy can unsubscribe it if it is still
     * pending.
     */
    private Subscription loadSubscription;
    /**
     * Created in initView and shown while the share image is built. It is dismissed on share, on
     * praise results and in releaseDialogs, which also sets it to null.
     */
    private LoadingDialog mLoadingDialog;


    private OnShareResultListener shareResultListener = new OnShareResultListener() {
        @Override
        public void onShareSuccess(SHARE_MEDIA shareType, String platform) {
            // Records a successful share with the platform's string form as the extra value.
            DailyExerciseBeh.record(mApplicationContext, 9, shareType.toString());
        }

        @Override
        public void onShareCancel(SHARE_MEDIA shareType, String platform) {

        }

        @Override
        public boolean onShareFailure(SHARE_MEDIA shareType, String platform) {
            return false;
        }
    };

    /**
     * This is the first entry point. It stores the activity and its application context, inflates
     * the layout without a parent, picks the initial stepStatus from the helper, and then runs
     * init. bindView relies on rootView and helper being set here.
     */
    protected View inflateView(Activity activity, int pageType) {
        this.mActivity = activity;
        mApplicationContext = this.mActivity.getApplicationContext();
        // The parent is null, so the caller is responsible for attaching the returned rootView.
        rootView = LayoutInflater.from(this.mActivity).inflate(R.layout.activity_daily_exercise, null);
        this.pageType = pageType;
        stepStatus = DailyExerciseHelper.isStepEnabled(mApplicationContext) ? STATUS_ENABLED : STATUS_DISABLED;
        init();
        return rootView;
    }

    /**
     * Runs in a fixed order. Views are bound first, then the week labels are loaded and the chart
     * mode is chosen, which sets sevenDayEnabled for initData. Local data loads next, then an
     * optional network load. updateStepStateView runs last so that the enabled or disabled styling
     * applies to views already in their final state.
     */
    public void bindView() {
        initView();
        selectedAxisLabels = helper.getWeekLabels();
        initChartMode();
        initData();
        // With the interval of 3, a request saved 2 minutes ago skips the network, while one saved
        // 4 minutes ago loads again.
        if (shouldRefresh(REFRESH_INTERVAL_MINUTES)) {
            loadNetworkData(TYPE_AUTO_LOAD);
        }
        updateStepStateView();

    }

    /**
     * Reloads the stored goal each time the host resumes, so the goal label and progress ring show
     * any goal saved while the screen was hidden.
     */
    protected void onResume() {
        loadGoal();
    }

    protected void onPause() {

    }

    /**
     * Undoes what init and the loads set up: the loading dialog, the observer registration under
     * code 10001, the EventBus registration, pending handler posts, the share client, the share
     * timer, and every Rx chain bound to TAG with "on_destroy".
     */
    public void onDestroy() {
        releaseDialogs();
        DailyExerciseObserverManager.getInstance().unregisterObserve(this, 10001);
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        shareClient.release(mActivity);
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
        // This ends the network, local, praise and timer chains, each of which is composed with
        // bindLifeEvent(TAG, "on_destroy").
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
    }

    /**
     * The watch id and account id are read once here. Only the second case of onDailyExerciseEvent
     * later replaces watchId. The observer code 10001 must match the one unregistered in
     * onDestroy.
     */
    private void init() {
        watchId = StateManager.getInstance().getCurrentWatchId(mApplicationContext);
        accountId = AccountUtil.getMobileId(mApplicationContext);
        helper = new DailyExerciseHelper(mActivity);
        createImage = new CreateImage(mApplicationContext);
        DailyExerciseObserverManager.getInstance().registerObserve(this, new int[]{10001});
        // Registering makes the two @Subscribe methods below receive events on the main thread
        // until onDestroy unregisters this object.
        EventBus.getDefault().register(this);
        shareClient = ShareApi.initShareClient(mActivity);
        shareClient.setShareListener(shareResultListener);
        DailyExerciseBeh.record(mApplicationContext, 1, null);
    }

    private static class DailyExerciseHandler extends Handler {

        /**
         * A weak reference, so a message still queued does not keep the controller and its
         * activity reachable.
         */
        private WeakReference<DailyExerciseController> controllerRef;

        private DailyExerciseHandler(DailyExerciseController controller) {
            controllerRef = new WeakReference<>(controller);
        }

        /**
         * Only logs when a message arrives while the controller is still reachable. The handler is
         * otherwise used for postDelayed runnables.
         */
        @Override
        public void handleMessage(Message msg) {
            DailyExerciseController controller = controllerRef.get();
            if (controller != null) {
                LogUtil.e(" activity is not null");
            }
        }
    }

    /**
     * Binds the views and hides sharing when the app does not support it. It then creates the
     * loading dialog, sets up pull-to-refresh, and sizes the chart area from the screen height
     * before applying the left-icon rule.
     */
    private void initView() {

        bindViews();
        if (!AppFunSupportUtil.isSupportAppShare()) {
            shareView.setVisibility(View.GONE);
        }
        LoadingDialogBean loadingDialogBean = new LoadingDialogBean("");
        mLoadingDialog = DialogUtil.makeLoadingDialog(mActivity, loadingDialogBean, false);

        //下拉刷新的
        refreshLayout.setPullToRefreshEnable(true);
        // Without a network connection the spinner is closed at once and a toast is shown, so no
        // request starts. Otherwise a TYPE_PULL_REFRESH load starts.
        refreshLayout.setCheckRefHelper(new GroupRefreshChecker() {
            @Override
            public void onRefreshBegin(BaseFrameLayout child) {
                if (!NetStatusUtil.isConnectToNet(mApplicationContext)) {
                    refreshLayout.refreshComplete(false);
                    ToastUtil.toastFail(mActivity.getResources()
                            .getString(R.string.phone_no_internet), ToastUtil.LENGTH_SHORT);
                    return;
                }
                //下拉刷新后执行上线业务
                loadNetworkData(TYPE_PULL_REFRESH);
                // Closes the spinner after 1500 ms whether or not the request has finished. A
                // successful load also calls refreshComplete(true) itself.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.refreshComplete(false);
                        LogUtil.d(TAG, "--refreshComplete--");
                    }
                }, 1500);

            }
        });
        titleText.setTypeface(Typeface.DEFAULT_BOLD);

        //设置界面的尺寸

        int screenHeight = getScreenHeight();
        ViewGroup.MarginLayoutParams chartMarginLayoutParams = (ViewGroup.MarginLayoutParams) chartLayout.getLayoutParams();
        ViewGroup.MarginLayoutParams shadowFrameLayoutMarginLayoutParams = (ViewGroup.MarginLayoutParams) shadowFrameLayout.getLayoutParams();
        int defaultShadowSize = 20;
        // The chart takes 37% of the screen height; for example, a 1920 px screen gives 710 px.
        // The shadow frame is 20 dp taller to fit the shadow around the chart.
        int newHeight = (int) (screenHeight * 0.37);
        chartMarginLayoutParams.height = newHeight;
        shadowFrameLayoutMarginLayoutParams.height = dp2px(defaultShadowSize) + newHeight;
        chartLayout.setLayoutParams(chartMarginLayoutParams);
        shadowFrameLayout.setLayoutParams(shadowFrameLayoutMarginLayoutParams);
        //设置的阴影
        shadowFrameLayout.setShadowOffsets(4, 3);
        // The 44 dp left inset leaves room for the vertical labels. The same 44 dp appears in
        // positionTooltipView for today mode and in positionLinePointer. The bottom inset is a
        // tenth of the chart height minus a small dp amount, so 710 px gives 71 px before that
        // subtraction.
        lineChartView.setPadding(dp2px(44), 0, dp2px(21), newHeight / 10 - dp2px(1));
        barChartView.setPadding(0, 0, dp2px(21), newHeight / 10 - dp2px(5));

        updateLeftIconVisibility();
    }

    /**
     * The left icon is hidden only in MODE_WEEK.
     */
    private void updateLeftIconVisibility() {
        if (pageType == MODE_WEEK) {
            titleBarView.setLeftIvVisibleOrInvisible(false);
        } else {
            titleBarView.setLeftIvVisibleOrInvisible(true);
        }
    }

    /**
     * Only stores the value. The caller must then call updateStepStateView to restyle the screen,
     * as update does.
     */
    public void setStepStatus(int stepStatus) {
        this.stepStatus = stepStatus;
    }

    /**
     * Switches the whole screen between the enabled and disabled looks. Ending with
     * updateZeroStepImage keeps a visible zero-step placeholder matched to the new status.
     */
    public void updateStepStateView() {
        LogUtil.d(TAG, "step status:" + stepStatus);
        boolean isEnabled = stepStatus == STATUS_ENABLED;
        if (isEnabled) {
            refreshLayout.setPullToRefreshEnable(true);
            topCircleLayout.setVisibility(View.VISIBLE);
            topCircleCloseLayout.setVisibility(View.GONE);
            sharePraiseLayout.setAlpha(1f);
            titleBarView.setRightTvTextColor(mActivity.getResources().getColor(R.color.exercise_title_text));
        } else {
            refreshLayout.setPullToRefreshEnable(false);
            topCircleLayout.setVisibility(View.GONE);
            topCircleCloseLayout.setVisibility(View.VISIBLE);
            // The closed circle is sized and shaded only when it is about to be shown.
            applyCloseCircleStyle();
            sharePraiseLayout.setAlpha(0.5f);
            titleBarView.setRightTvTextColor(mActivity.getResources().getColor(R.color.exercise_title_text_disable));

        }
        updateZeroStepImage();
    }


    /**
     * Makes the closed-state circle a square 40% of the screen height on each side, for example
     * 768 px on a 1920 px screen. Behind it goes a radial gradient of radius 120 dp that fades
     * from alpha 26 to 0.
     */
    private void applyCloseCircleStyle() {
        int screenHeight = getScreenHeight();
        int circleLength = (int) (screenHeight * 0.4);
        ViewGroup.MarginLayoutParams topCircleCloseLayoutMarginLayoutParams = (ViewGroup.MarginLayoutParams) topCircleCloseLayout.getLayoutParams();
        topCircleCloseLayoutMarginLayoutParams.width = circleLength;
        topCircleCloseLayoutMarginLayoutParams.height = circleLength;
        topCircleCloseLayout.setLayoutParams(topCircleCloseLayoutMarginLayoutParams);

        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                Color.argb(26, 0, 0, 0),
                Color.argb(26, 0, 0, 0),
                Color.argb(0, 0, 0, 0)
        });
        gradientDrawable.setGradientRadius(dp2px(120));
        gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        closeShadowImage.setBackgroundDrawable(gradientDrawable);
    }

    /**
     * Every view field stays null until this runs, so view methods are only usable after bindView.
     * It also registers this object as the click listener for the two tabs, share, praise, the
     * circle, the progress area, the title's right text and the seven week tap areas.
     */
    private void bindViews() {
        titleBarView = (TitleBarView) rootView.findViewById(R.id.tbv_title);
        titleText = (TextView) rootView.findViewById(R.id.tv_titleBar_title);
        refreshLayout = (PullRefreshFrameLayout) rootView.findViewById(R.id.refresh_frame);
        shadowFrameLayout = (ShadowFrameLayout) rootView.findViewById(R.id.shadow_frame);
        topCircleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_top_circle);
        topCircleCloseLayout = (RelativeLayout) rootView.findViewById(R.id.rl_top_circle_close);
        closeShadowImage = (ImageView) rootView.findViewById(R.id.iv_exercise_bg_close_shadow);
        progressBar = (ShadowColorProgress) rootView.findViewById(R.id.shadow_color_progress_bar);
        updateTimeText = (TextView) rootView.findViewById(R.id.tv_top_update_time);
        goalStepText = (TextView) rootView.findViewById(R.id.tv_top_goal_step);

        stepNumberOneImage = (ImageView) rootView.findViewById(R.id.iv_step_number_one);
        stepNumberTwoImage = (ImageView) rootView.findViewById(R.id.iv_step_number_two);
        stepNumberThreeImage = (ImageView) rootView.findViewById(R.id.iv_step_number_three);
        stepNumberFourImage = (ImageView) rootView.findViewById(R.id.iv_step_number_four);
        stepNumberFiveImage = (ImageView) rootView.findViewById(R.id.iv_step_number_five);

        praiseImage = (ImageView) rootView.findViewById(R.id.iv_praise);
        praiseText = (TextView) rootView.findViewById(R.id.tv_praise);

        chartLayout = (RelativeLayout) rootView.findViewById(R.id.rl_chart);
        chartTitleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_chart_title);
        todayTitleText = (TextView) rootView.findViewById(R.id.tv_chart_title_today);
        weekTitleText = (TextView) rootView.findViewById(R.id.tv_chart_title_week);
        todayUnderline = rootView.findViewById(R.id.underline_chart_title_today);
        weekUnderline = rootView.findViewById(R.id.underline_chart_title_week);
        chartTitleText = (TextView) rootView.findViewById(R.id.tv_chart_title_z3);

        stepCountTipLayout = (RelativeLayout) rootView.findViewById(R.id.rl_step_count_tip);
        stepCountTipText = (TextView) rootView.findViewById(R.id.tv_step_count_tip);
        stepCountTipRightLayout = (RelativeLayout) rootView.findViewById(R.id.rl_step_count_tip_right);
        stepCountTipRightText = (TextView) rootView.findViewById(R.id.tv_step_count_tip_right);
        stepCountTipFootRightLayout = (RelativeLayout) rootView.findViewById(R.id.rl_step_count_tip_foot_right);
        stepCountTipLeftLayout = (RelativeLayout) rootView.findViewById(R.id.rl_step_count_tip_left);
        stepCountTipLeftText = (TextView) rootView.findViewById(R.id.tv_step_count_tip_left);
        stepCountTipFootLeftLayout = (RelativeLayout) rootView.findViewById(R.id.rl_step_count_tip_foot_left);
        chartTipColorLine = rootView.findViewById(R.id.chart_tip_color_line);


        verticalValuesLayout = (LinearLayout) rootView.findViewById(R.id.ll_chart_vertical_values);
        verticalValue0Text = (TextView) rootView.findViewById(R.id.tv_chart_vertical_value0);
        verticalValue1Text = (TextView) rootView.findViewById(R.id.tv_chart_vertical_value1);
        verticalValue2Text = (TextView) rootView.findViewById(R.id.tv_chart_vertical_value2);
        verticalValue3Text = (TextView) rootView.findViewById(R.id.tv_chart_vertical_value3);

        horizontalLabelsLayout = (LinearLayout) rootView.findViewById(R.id.ll_chart_horizontal_lables);
        horizontalValuesLayout = (LinearLayout) rootView.findViewById(R.id.ll_chart_horizontal_values);
        horizontalLabel0Layout = (RelativeLayout) rootView.findViewById(R.id.rl_chart_horizontal_lable0);
        horizontalLabel1Layout = (RelativeLayout) rootView.findViewById(R.id.rl_chart_horizontal_lable1);
        horizontalValue0Text = (TextView) rootView.findViewById(R.id.tv_chart_horizontal_value0);
        horizontalValue1Text = (TextView) rootView.findViewById(R.id.tv_chart_horizontal_value1);
        horizontalValue2Text = (TextView) rootView.findViewById(R.id.tv_chart_horizontal_value2);
        horizontalValue3Text = (TextView) rootView.findViewById(R.id.tv_chart_horizontal_value3);
        horizontalValue4Text = (TextView) rootView.findViewById(R.id.tv_chart_horizontal_value4);
        horizontalValue5Text = (TextView) rootView.findViewById(R.id.tv_chart_horizontal_value5);
        horizontalValue6Text = (TextView) rootView.findViewById(R.id.tv_chart_horizontal_value6);

        //绑定点击区域的视图
        clickAreaLayout = (LinearLayout) rootView.findViewById(R.id.ll_click_area);
        pointValue0 = rootView.findViewById(R.id.point_value0);
        pointValue1 = rootView.findViewById(R.id.point_value1);
        pointValue2 = rootView.findViewById(R.id.point_value2);
        pointValue3 = rootView.findViewById(R.id.point_value3);
        pointValue4 = rootView.findViewById(R.id.point_value4);
        pointValue5 = rootView.findViewById(R.id.point_value5);
        pointValue6 = rootView.findViewById(R.id.point_value6);
        zeroStepImage = (ImageView) rootView.findViewById(R.id.iv_zero_stemp);
        zeroStepText = (TextView) rootView.findViewById(R.id.tv_zero_stemp);

        lineChartView = (LineChartView) rootView.findViewById(R.id.line_chart_view);
        barChartView = (BarChartView) rootView.findViewById(R.id.bar_chart_view);

        shareView = rootView.findViewById(R.id.rl_share);
        sharePraiseLayout = rootView.findViewById(R.id.ll_share_praise);

        //设置点击事件
        rootView.findViewById(R.id.rl_chart_title_today).setOnClickListener(this);
        rootView.findViewById(R.id.rl_chart_title_week).setOnClickListener(this);
        shareView.setOnClickListener(this);
        rootView.findViewById(R.id.rl_praise).setOnClickListener(this);
        rootView.findViewById(R.id.rl_circle_inside).setOnClickListener(this);
        rootView.findViewById(R.id.rl_progress_inside).setOnClickListener(this);
        rootView.findViewById(R.id.tv_titleBarView_right).setOnClickListener(this);

        // onClick maps these seven tap areas to week indexes 0 to 6 together with the point marker
        // at the same index.
        rootView.findViewById(R.id.click_area_value0).setOnClickListener(this);
        rootView.findViewById(R.id.click_area_value1).setOnClickListener(this);
        rootView.findViewById(R.id.click_area_value2).setOnClickListener(this);
        rootView.findViewById(R.id.click_area_value3).setOnClickListener(this);
        rootView.findViewById(R.id.click_area_value4).setOnClickListener(this);
        rootView.findViewById(R.id.click_area_value5).setOnClickListener(this);
        rootView.findViewById(R.id.click_area_value6).setOnClickListener(this);


    }

    /**
     * Reads the week list synchronously from the service. It then starts async loads for today's
     * step, the goal and the local thumb-ups, and builds the line chart. When the seven-day
     * feature is off it also loads today's per-hour string and builds the bar chart; when it is
     * on, only the week labels are applied.
     */
    private void initData() {

        weekData = DailyExerciseServiceImpl.getInstance(mApplicationContext).searchWeekData(watchId);
        loadLocalCurStep();
        loadGoal();
        //本地点赞数量
        loadLocalThumbUp();
        // Values and the maximum come from the freshly read weekData, so the line chart and
        // vertical labels match what the service returned.
        weekValues = helper.toWeekValues(weekData);
        //求得本周的最大值
        maxWeekStep = helper.getMaxWeekStep(weekData);
        initLineChart();
        weekVerticalLabels = helper.getVerticalLabels(maxWeekStep);


        if (!sevenDayEnabled) {
            // The current date is formatted as yyyyMMdd digits and parsed to an int, which is the
            // day key used for per-hour storage.
            String time = DateFormatUtil.transferLongToDate("yyyyMMdd", SystemDateUtil.getCurrentDate().getTime());
            int currentDay = Integer.parseInt(time);
            String localPerHouresDatas = DailyExerciseServiceImpl.getInstance(mApplicationContext).getLocalPerHouresDatas(watchId, currentDay);
            hourValues = helper.parseHourValues(localPerHouresDatas);
            // This maximum drives the hour labels, the bar axis border in playBarAnimation, and
            // the early return in showHourTooltip.
            maxHourStep = helper.getMaxValue(hourValues);
            hourVerticalLabels = helper.getVerticalLabels(maxHourStep);
            //加载设置的数据
            updateVerticalAxisLabels(hourVerticalLabels);
            // The first call adds the hour BarSet and the background set; later calls only replace
            // the hour values.
            setupBarChart(animationRunnable);
        } else {
            updateVerticalAxisLabels(weekVerticalLabels);
        }

    }

    /**
     * 加载点赞数字
     */
    private void loadSportThumbUp() {

        // Fetches the server's thumb-up info for this watch. thumbUpCount becomes 1 if any
        // detail's account id equals this account and 0 otherwise, because the loop resets it to 0
        // on each mismatch and stops at the first match. If the detail list is null or empty, the
        // server count is kept and the praise view is not redrawn.
        DailyExerciseServiceImpl.getInstance(mApplicationContext).getSportThumbupAsync(watchId)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SportThumbUpInfo>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "checkShareViewFromNetwork onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                    }

                    @Override
                    public void onNext(SportThumbUpInfo sportThumbUpInfo) {
                        // A null result leaves the count and the view as the local load set them.
                        if (sportThumbUpInfo == null) {
                            LogUtil.e(TAG, "sportThumbUpInfo==null");
                            return;
                        }
                        thumbUpCount = sportThumbUpInfo.getThumbupCount();
                        List<SportThumbUpDetail> thumbupInfo = sportThumbUpInfo.getThumbupInfo();
                        if (thumbupInfo == null || thumbupInfo.isEmpty()) {
                            LogUtil.e(TAG, "thumbupInfo == null||thumbupInfo.isEmpty()");
                        } else {
                            for (SportThumbUpDetail sportThumbUpDetail : thumbupInfo) {
                                if (sportThumbUpDetail.getAccountId() != null && sportThumbUpDetail.getAccountId().equals(accountId)) {
                                    thumbUpCount = 1;
                                    break;
                                } else {
                                    thumbUpCount = 0;
                                }
                            }
                            updatePraiseView();
                        }
                    }
                });


    }

    /**
     * Any nonzero thumbUpCount shows the praised text and the pressed icon; 0 shows the normal
     * state.
     */
    private void updatePraiseView() {
        if (thumbUpCount == 0) {
            praiseText.setText(mActivity.getString(R.string.daily_exercise_praise));
            praiseImage.setImageResource(R.drawable.exercise_ic_praise_normal);
        } else {
            praiseText.setText(mActivity.getString(R.string.daily_exercise_praised));
            praiseImage.setImageResource(R.drawable.exercise_ic_praise_pressed);
        }
    }

    /**
     * Broadcasts the current goal, watch id and today's steps on EventBus as
     * DAILY_SPORT_DATA_CHANGE. loadNetworkData calls it after each successful load, once goal and
     * progress have been refreshed.
     */
    private void postSportData() {
        SportData sportData = new SportData();
        sportData.setDayGoal(dayGoal);
        sportData.setWatchId(watchId);
        sportData.setTodaySteps(currentStep);
        EventBusData eventBusData = new EventBusData();
        eventBusData.setType(EventBusData.DAILY_SPORT_DATA_CHANGE);
        eventBusData.setData(sportData);
        EventBus.getDefault().post(eventBusData);
    }

    /**
     * Runs on the main thread. Only action 101 with a non-null target is handled: the target is
     * saved locally, then the goal field, its label and the progress ring are updated. Any other
     * action is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDailyExerciseTargetEvent(DailyExerciseTargetEvent event) {
        int action = event.getAction();
        switch (action) {
            case 101:
                if (event.getDailyExerciseTarget() != null) {
                    DailyExerciseServiceImpl.getInstance(mApplicationContext).createOrUpdateLocalGoal(event.getDailyExerciseTarget());
                    DailyExerciseTarget dailyExerciseTarget = event.getDailyExerciseTarget();
                    // This local variable shadows the field, and the next line copies it into the
                    // field.
                    int dayGoal = dailyExerciseTarget.getDayGoal();
                    this.dayGoal = dayGoal;
                    String dayGoalText = mActivity.getString(R.string.daily_exercise_today_goal) + dayGoal;
                    goalStepText.setText(dayGoalText);
                    updateProgress();
                }
                break;
            default:
                LogUtil.i("undefined type");
                break;
        }
    }

    /**
     * Runs on the main thread. For the first case the service processes the pushed data and
     * returns today's steps, which are written into week index 6 before the data and charts are
     * rebuilt. The second case re-reads the current watch and reloads local and network data for
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDailyExerciseEvent(DailyExerciseEvent event) {
        int action = event.getAction();
        switch (action) {
            case 1://收到点赞的推送
                LogUtil.d("-DailyExerciseEvent--event.getDailyExerciseData()->" + event.getDailyExerciseData());
                DailyExerciseData dailyExerciseData = event.getDailyExerciseData();
                if (dailyExerciseData == null) {
                    LogUtil.d("dailyExerciseData==null");
                    return;
                }
                int todaySteps = DailyExerciseServiceImpl.getInstance(mApplicationContext).dealThumbDataNotificationWithServer(dailyExerciseData);
                //手表端会把当前的步数也传过来
                CurStep curStep = new CurStep();
                curStep.setCreateTime(event.getDailyExerciseData().getCreateTime());
                LogUtil.d("-event.getDailyExerciseData()--time-" + TimeUtils.formatFromDesignTime("yyyy-MM-dd HH:mm:ss", dailyExerciseData.getCreateTime()));
                String formatTime = helper.getFormatTime(event.getDailyExerciseData().getCreateTime());
                updateTimeText.setText(formatTime);
                curStep.setCurStep(todaySteps);
                curStep.setWatchId(watchId);
                //重设当前的步数
                weekData.get(6).setCreateTime(curStep.getCreateTime());
                weekData.get(6).setCurStep(curStep.getCurStep());
                updateZeroStepView(curStep.getCurStep());
                initData();
                refreshAllCharts();

                break;
            case 2:
                // watchId is replaced before any reload, so every load that follows and the saved
                // refresh time use the new watch.
                watchId = StateManager.getInstance().getCurrentWatchId(mApplicationContext);
                initData();
                loadLocalThumbUp();
                // This load ignores shouldRefresh and always goes to the network.
                loadNetworkData(TYPE_AUTO_LOAD);
                break;
            default:
                LogUtil.i("undefined type");
                break;

        }

    }

    /**
     * Reads the last request time stored for this watch under the key prefix plus watchId. The
     * default of 0 means a watch that has never loaded always refreshes. The window is
     * minute*60*1000 ms, so 3 gives 180000 ms.
     */
    public boolean shouldRefresh(int minute) {
        long lastRefreshTime = SharedTool.getInstance(mApplicationContext).getLong("daily_exercise_last_requesttime" + watchId, 0L);
        long currentTime = System.currentTimeMillis();
        return currentTime - lastRefreshTime > minute * 60 * 1000;
    }

    /**
     * 加在网络数据
     *
     * @param type 区分的加载的数据的类型
     */
    private void loadNetworkData(final int type) {
        // On success, network index 6 becomes today: currentStep, the digits, the update time, the
        // zero-step view and the week values are set, and the list replaces weekData. The request
        // time is then saved, the goal reloaded, progress and EventBus updated, and the charts
        // redrawn. An HTTP error shows a toast with the error code and closes the spinner.
        DailyExerciseServiceImpl.getInstance(mApplicationContext).getDailyExerciseDatasByWatchIdAsyncAuto(watchId, type)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<LastWeekData>>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        ToastUtil.toastNormal(mActivity.getResources()
                                .getString(R.string.daily_exercise_fail) + "(" + codeWapper.code + ")", ToastUtil.LENGTH_SHORT);
                        //刷新结束
                        refreshLayout.refreshComplete(false);
                    }

                    @Override
                    public void onNext(List<LastWeekData> netWeekData) {
                        super.onNext(netWeekData);
                        LogUtil.d(TAG, "-----netWeekData----" + netWeekData);
                        refreshLayout.refreshComplete(true);
                        // get(6) requires at least seven entries in the returned list.
                        if (netWeekData != null && netWeekData.get(6) != null) {
                            LastWeekData lastWeekData = netWeekData.get(6);
                            currentStep = lastWeekData.getCurStep();
                            updateStepNumberImages(currentStep);
                            String formatTime = helper.getFormatTime(netWeekData.get(6).getCreateTime());
                            updateTimeText.setText(formatTime);
                            updateZeroStepView(currentStep);
                            weekValues = helper.toWeekValues(netWeekData);
                            weekData = netWeekData;

                        }
                        // shouldRefresh compares against this timestamp, and it is saved only on
                        // this success path.
                        long currentTime = System.currentTimeMillis();
                        SharedTool.getInstance(mApplicationContext)
                                .saveLong("daily_exercise_last_requesttime" + watchId, currentTime);
                        loadGoal();
                        updateProgress();
                        postSportData();
                        // In week mode a pull refresh reselects today's point, so its tip shows
                        // the refreshed count.
                        if (type == TYPE_PULL_REFRESH) {
                            if (barChartView.getVisibility() != View.VISIBLE) {
                                selectPoint(6, pointValue6);
                            }

                        }
                        refreshAllCharts();
                    }
                });

    }

    /**
     * 刷新所有的视图
     */
    private void refreshAllCharts() {
        // Rebuilds everything from weekData and stored hour data without a network request. Week
        // values, the maximum and labels are recomputed and the line is redrawn. When the
        // seven-day feature is off, hour data is reloaded, the vertical labels follow the current
        // tab, and the bars are animated only in today mode.
        weekValues = helper.toWeekValues(weekData);
        maxWeekStep = helper.getMaxWeekStep(weekData);
        weekVerticalLabels = helper.getVerticalLabels(maxWeekStep);
        drawLineChart();
        if (!sevenDayEnabled) {
            String time = DateFormatUtil.transferLongToDate("yyyyMMdd", SystemDateUtil.getCurrentDate().getTime());
            int currentDay = Integer.parseInt(time);
            String localPerHouresDatas = DailyExerciseServiceImpl.getInstance(mApplicationContext).getLocalPerHouresDatas(watchId, currentDay);
            hourValues = helper.parseHourValues(localPerHouresDatas);
            maxHourStep = helper.getMaxValue(hourValues);
            hourVerticalLabels = helper.getVerticalLabels(maxHourStep);
            if (isTodayMode) {
                updateVerticalAxisLabels(hourVerticalLabels);
                playBarAnimation(animationRunnable);
            } else {
                updateVerticalAxisLabels(weekVerticalLabels);
            }

            drawBarChart();
        } else {
            updateVerticalAxisLabels(weekVerticalLabels);
        }
        // In week mode the right-hand tip text is refreshed from currentStep.
        if (barChartView.getVisibility() != View.VISIBLE) {
            //更新今日的底下的点
            updateStepCountText(6);

        }


    }

    /**
     * Set 0 is the only line set, added once in initLineChart.
     */
    private void drawLineChart() {
        lineChartView.resetState();
        lineChartView.updateValues(0, weekValues);
        lineChartView.notifyDataUpdate();
    }

    /**
     * Set 0 is the hour BarSet. The background set is added separately and is not updated here.
     */
    private void drawBarChart() {
        barChartView.resetState();
        barChartView.updateValues(0, hourValues);
        barChartView.notifyDataUpdate();
    }

    /**
     * Reads the feature flag into sevenDayEnabled and applies the matching layout. This must run
     * before initData, which unboxes the flag.
     */
    private void initChartMode() {
        sevenDayEnabled = FunSupportUtil.isShowSevenDayExercise(mApplicationContext);
        applySevenDayLayout(sevenDayEnabled);
    }

    /**
     * With the seven-day feature on, the tab row and bar chart are hidden and the week labels are
     * written. With it off, the chart title text is hidden and the screen starts in today mode.
     */
    private void applySevenDayLayout(boolean sevenDayEnabled) {
        if (sevenDayEnabled) {
            chartTitleLayout.setVisibility(View.INVISIBLE);
            barChartView.setVisibility(View.GONE);
            updateStepNumberImagesLabels();
        } else {
            chartTitleText.setVisibility(View.GONE);
            isTodayMode = true;
            switchChartMode(isTodayMode);
        }
    }

    /**
     * The placeholder appears only for zero steps in today mode, and the axis labels are hidden
     * while it shows. Week mode always shows the axes, even at zero.
     */
    private void updateZeroStepView(int currentStep) {
        if (currentStep == 0 && isTodayMode) {
            setVerticalAxisVisibility(View.INVISIBLE);
            zeroStepImage.setVisibility(View.VISIBLE);
            zeroStepText.setVisibility(View.VISIBLE);
        } else {
            setVerticalAxisVisibility(View.VISIBLE);
            zeroStepImage.setVisibility(View.GONE);
            zeroStepText.setVisibility(View.GONE);
        }

        updateZeroStepImage();
    }

    /**
     * Only a placeholder that is not GONE is re-skinned; an INVISIBLE one is still updated. The
     * image follows stepStatus.
     */
    private void updateZeroStepImage() {
        if (zeroStepImage.getVisibility() == View.GONE) {
            return;
        }
        if (stepStatus == STATUS_ENABLED) {
            zeroStepImage.setImageResource(R.drawable.exercise_bg_blank_step);
        } else {
            zeroStepImage.setImageResource(R.drawable.exercise_bg_blank_step_disable);
        }
    }

    /**
     * The vertical values and both horizontal rows are shown or hidden together.
     */
    private void setVerticalAxisVisibility(int visibility) {
        verticalValuesLayout.setVisibility(visibility);
        horizontalLabelsLayout.setVisibility(visibility);
        horizontalValuesLayout.setVisibility(visibility);
    }

    /**
     * 切换视图
     *
     * @param isTodayMode true 为今天 false 为本周
     */
    private void switchChartMode(boolean isTodayMode) {
        if (isTodayMode) {
            clickAreaLayout.setVisibility(View.INVISIBLE);
            barChartView.setVisibility(View.VISIBLE);
            lineChartView.setVisibility(View.INVISIBLE);
            setHorizontalLabelsVisibility(View.GONE);
            setHourLabels();

        } else {
            barChartView.setVisibility(View.INVISIBLE);
            lineChartView.setVisibility(View.VISIBLE);
            setHorizontalLabelsVisibility(View.VISIBLE);
            updateStepNumberImagesLabels();
        }
    }

    /**
     * The right shift runs only while the first label is not GONE, so tapping Today twice does not
     * shift twice. Tapping Week while labels are shown shifts right here, and onWeekTabClick's
     * shiftLabelsLeft then cancels it out.
     */
    private void setHorizontalLabelsVisibility(int visibility) {
        if (horizontalLabel0Layout.getVisibility() != View.GONE) {
            shiftLabelsRight();
        }


        horizontalLabel0Layout.setVisibility(visibility);
        horizontalLabel1Layout.setVisibility(visibility);
        horizontalValue0Text.setVisibility(visibility);
        horizontalValue1Text.setVisibility(visibility);
    }

    /**
     * 加载本地的步数
     */
    private void loadLocalCurStep() {
        // A null watch id only logs an error, leaving currentStep unchanged. A stored step counts
        // only if its createTime is today; otherwise the count is 0, though the stored update time
        // is still shown. On error the screen is redrawn with the previous count and no toast is
        // shown.
        if (watchId == null) {
            LogUtil.e(TAG, "current WatchId==null");
            return;
        }
        DailyExerciseServiceImpl.getInstance(mApplicationContext).getLocalCurStepAsync(watchId)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // The subscriber is raw, so the item arrives as an Object and is cast
                        // here.
                        CurStep curStep = (CurStep) o;
                        if (curStep != null && DailyExerciseHelper.isCurrentDay(curStep.getCreateTime())) {
                            currentStep = curStep.getCurStep();
                        } else {
                            currentStep = 0;
                        }
                        if (curStep != null) {
                            String formatTime = helper.getFormatTime(curStep.getCreateTime());
                            updateTimeText.setText(formatTime);
                        }
                        updateZeroStepView(currentStep);
                        updateStepNumberImages(currentStep);
                        updateProgress();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper error) {
                        super.onHttpError(exception, error);
                        updateStepNumberImages(currentStep);
                        updateZeroStepView(currentStep);
                        //网络u错误不提示用户
                    }
                });
    }

    /**
     * Reads the stored goal for this watch. A missing target or a goal of 0 becomes 8000 before
     * the label and progress are updated. On error a toast shows the error code and the label
     * falls back to 8000.
     */
    private void loadGoal() {
        DailyExerciseServiceImpl.getInstance(mApplicationContext).getLocalGoalAsync(watchId)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        DailyExerciseTarget dailyExerciseTarget = (DailyExerciseTarget) o;
                        if (dailyExerciseTarget != null) {
                            dayGoal = dailyExerciseTarget.getDayGoal();
                        }

                        // A goal of 0 counts as unset, so the 8000 default replaces it.
                        if (dailyExerciseTarget != null && dailyExerciseTarget.getDayGoal() != 0) {
                            dayGoal = dailyExerciseTarget.getDayGoal();
                        } else {
                            dayGoal = 8000;
                        }
                        String dayGoalText = mActivity.getString(R.string.daily_exercise_today_goal) + dayGoal;
                        goalStepText.setText(dayGoalText);
                        updateProgress();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper error) {
                        super.onHttpError(exception, error);
                        ToastUtil.toastNormal(mActivity.getResources()
                                .getString(R.string.daily_exercise_fail) + "(" + error.code + ")", ToastUtil.LENGTH_SHORT);
                        dayGoal = 8000;
                        String dayGoalText = mActivity.getString(R.string.daily_exercise_today_goal) + dayGoal;
                        goalStepText.setText(dayGoalText);
                    }
                });
    }

    /**
     * Pushes the percentage from calculateProgressPercent into the ring.
     */
    private void updateProgress() {
        progressBar.setCurrentValues(calculateProgressPercent());
    }

    /**
     * Computes currentStep as a percentage of dayGoal, using 8000 when the goal is 0. The result
     * is capped at 100 and any nonzero count is raised to at least 0.2. For example, 12000 steps
     * of 8000 gives 150, shown as 100; 10 steps of 8000 gives 0.125, raised to 0.2; 0 steps stays
     * 0.
     */
    private float calculateProgressPercent() {
        float percent;
        if (dayGoal != 0) {
            percent = currentStep * 100f / dayGoal;
        } else {
            percent = currentStep * 100f / 8000f;
        }
        if (percent > 100) {
            percent = 100;
        } else if (percent < 0.2 && currentStep != 0) {
            percent = (float) 0.2;
        }
        return percent;
    }

    /**
     * 刷新头上的数字
     *
     * @param totalStep 现有的步数
     */
    private void updateStepNumberImages(int totalStep) {
        // Any count above 99999 is drawn as 99999.
        if (totalStep > MAX_DISPLAY_STEP) {
            stepNumberOneImage.setVisibility(View.VISIBLE);
            stepNumberOneImage.setImageResource(getNumberDrawableRes(9));
            stepNumberTwoImage.setVisibility(View.VISIBLE);
            stepNumberTwoImage.setImageResource(getNumberDrawableRes(9));
            stepNumberThreeImage.setVisibility(View.VISIBLE);
            stepNumberThreeImage.setImageResource(getNumberDrawableRes(9));
            stepNumberFourImage.setVisibility(View.VISIBLE);
            stepNumberFourImage.setImageResource(getNumberDrawableRes(9));
            stepNumberFiveImage.setImageResource(getNumberDrawableRes(9));
        } else {
            //decimal 十进制
            int wanging = totalStep / 10000;
            int qianwei = totalStep % 10000 / 1000;
            int baiwei = totalStep % 1000 / 100;
            int shiwei = totalStep % 100 / 10;
            int gewei = totalStep % 10;
            if (wanging != 0) {
                stepNumberOneImage.setVisibility(View.VISIBLE);
                stepNumberOneImage.setImageResource(getNumberDrawableRes(wanging));
            } else {
                stepNumberOneImage.setVisibility(View.GONE);
            }

            if (wanging != 0 || qianwei != 0) {
                stepNumberTwoImage.setVisibility(View.VISIBLE);
                stepNumberTwoImage.setImageResource(getNumberDrawableRes(qianwei));
            } else {
                stepNumberTwoImage.setVisibility(View.GONE);
            }
            if (wanging != 0 || qianwei != 0 || baiwei != 0) {
                stepNumberThreeImage.setVisibility(View.VISIBLE);
                stepNumberThreeImage.setImageResource(getNumberDrawableRes(baiwei));
            } else {
                stepNumberThreeImage.setVisibility(View.GONE);
            }
            if (wanging != 0 || qianwei != 0 || baiwei != 0 || shiwei != 0) {
                stepNumberFourImage.setVisibility(View.VISIBLE);
                stepNumberFourImage.setImageResource(getNumberDrawableRes(shiwei));
            } else {
                stepNumberFourImage.setVisibility(View.GONE);
            }
            stepNumberFiveImage.setImageResource(getNumberDrawableRes(gewei));

        }

    }

    /**
     * Writes the seven week labels into the horizontal value texts. The step is skipped unless the
     * list has at least seven entries.
     */
    private void updateStepNumberImagesLabels() {
        //至少要有七个的数据
        if (selectedAxisLabels != null && selectedAxisLabels.size() > 6) {
            horizontalValue0Text.setText(selectedAxisLabels.get(0));
            horizontalValue1Text.setText(selectedAxisLabels.get(1));
            horizontalValue2Text.setText(selectedAxisLabels.get(2));
            horizontalValue3Text.setText(selectedAxisLabels.get(3));
            horizontalValue4Text.setText(selectedAxisLabels.get(4));
            horizontalValue5Text.setText(selectedAxisLabels.get(5));
            horizontalValue6Text.setText(selectedAxisLabels.get(6));
        }
    }

    /**
     * Digits 1 to 9 map to their own images. Zero and any value outside 0 to 9 fall through to the
     * zero image.
     */
    private int getNumberDrawableRes(int number) {
        int numberRes;
        switch (number) {
            case 1:
                numberRes = R.drawable.exercise_ic_number_1;
                break;
            case 2:
                numberRes = R.drawable.exercise_ic_number_2;
                break;
            case 3:
                numberRes = R.drawable.exercise_ic_number_3;
                break;
            case 4:
                numberRes = R.drawable.exercise_ic_number_4;
                break;
            case 5:
                numberRes = R.drawable.exercise_ic_number_5;
                break;
            case 6:
                numberRes = R.drawable.exercise_ic_number_6;
                break;
            case 7:
                numberRes = R.drawable.exercise_ic_number_7;
                break;
            case 8:
                numberRes = R.drawable.exercise_ic_number_8;
                break;
            case 9:
                numberRes = R.drawable.exercise_ic_number_9;
                break;
            case 0:
            default:
                numberRes = R.drawable.exercise_ic_number_0;
        }
        return numberRes;
    }

    /**
     * Only labels 2 to 6 receive hour ticks, because labels 0 and 1 are hidden in today mode.
     */
    private void setHourLabels() {
        horizontalValue2Text.setText(mActivity.getString(R.string.daily_exercise_value_0));
        horizontalValue3Text.setText(mActivity.getString(R.string.daily_exercise_value_6));
        horizontalValue4Text.setText(mActivity.getString(R.string.daily_exercise_value_12));
        horizontalValue5Text.setText(mActivity.getString(R.string.daily_exercise_value_18));
        horizontalValue6Text.setText(mActivity.getString(R.string.daily_exercise_value_24));
    }

    /**
     * Needs at least four numeric strings, with index 0 as the top value, which playBarAnimation
     * also reads as the maximum. Each string is parsed and reformatted with formatStep; a
     * non-numeric entry throws NumberFormatException.
     */
    private void updateVerticalAxisLabels(List<String> labelSource) {
        int verticalLabelMax0 = Integer.parseInt(labelSource.get(0));
        int verticalLabelMax1 = Integer.parseInt(labelSource.get(1));
        int verticalLabelMax2 = Integer.parseInt(labelSource.get(2));
        int verticalLabelMax3 = Integer.parseInt(labelSource.get(3));

        verticalValue0Text.setText(DailyExerciseHelper.formatStep(verticalLabelMax0));
        verticalValue1Text.setText(DailyExerciseHelper.formatStep(verticalLabelMax1));
        verticalValue2Text.setText(DailyExerciseHelper.formatStep(verticalLabelMax2));
        verticalValue3Text.setText(DailyExerciseHelper.formatStep(verticalLabelMax3));
    }

    /**
     * Sets a left margin of 11 dp on pointValue1's layout params and assigns them to pointValue2.
     * It then scrolls the horizontal label row 6 dp; shiftLabelsLeft reverses both.
     */
    private void shiftLabelsRight() {
        ViewGroup.MarginLayoutParams lParams = (ViewGroup.MarginLayoutParams) pointValue1.getLayoutParams();
        lParams.leftMargin = dp2px(11);
        pointValue2.setLayoutParams(lParams);

        horizontalLabelsLayout.scrollBy(dp2px(6), 0);
        horizontalLabelsLayout.postInvalidate();
    }

    /**
     * Mirrors shiftLabelsRight with a 0 margin and a -6 dp scroll, so one right shift followed by
     * one left shift returns the row to its start.
     */
    private void shiftLabelsLeft() {
        ViewGroup.MarginLayoutParams lParams = (ViewGroup.MarginLayoutParams) pointValue1.getLayoutParams();
        lParams.leftMargin = 0;
        pointValue2.setLayoutParams(lParams);

        horizontalLabelsLayout.scrollBy(-dp2px(6), 0);
        horizontalLabelsLayout.postInvalidate();
    }

    /**
     * Configures the tooltip, then routes both entry clicks and touches to showHourTooltip.
     * barDataAdded ensures the hour set and the background set are added only once, and later
     * calls only update set 0. Spacing and corners are then applied and the bars animate with
     * endAction.
     */
    public void setupBarChart(Runnable endAction) {

        /**
         * 设置提示的视图
         */
        int tooltipColor = Color.parseColor("#ff803b");
        Tooltip tooltip = new Tooltip(mActivity);
        tooltip.setBackgroundColor(tooltipColor);
        tooltip.setBackgroundResource(R.drawable.daily_exercise_chart_bg);

        // The enter and exit alpha animations have zero duration, so the tooltip appears and
        // disappears instantly on API 14 and above.
        if (Build.VERSION.SDK_INT >= 14)
            tooltip.setEnterAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 1))
                    .setDuration(0L);

        if (Build.VERSION.SDK_INT >= 14)
            tooltip.setExitAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 0))
                    .setDuration(0L);
        barChartView.setTooltips(tooltip);
        barChartView.setOnEntryClickListener(new OnEntryClickListener() {
            @Override
            public void onClick(int setIndex, int entryIndex, int value, Rect rect) {
                showHourTooltip(entryIndex, value);
            }
        });
        barChartView.setOnEntryTouchListener(new OnEntryTouchListener() {
            @Override
            public void onTouch(int setIndex, int entryIndex, int value, int event, Rect rect) {
                showHourTooltip(entryIndex, value);
            }
        });


        // Without this guard each call would add another pair of sets to the chart.
        if (!barDataAdded) {
            BarSet barSet = new BarSet(hourLabels, hourValues);
            barSet.setColor(Color.parseColor("#ffcb19"));
            barChartView.addData(barSet);
            BarSet barSetBack = new BarSet(hourLabels, helper.getBackgroundValues());
            barChartView.addBackgroundData(barSetBack);
            barDataAdded = true;
        } else {
            barChartView.updateValues(0, hourValues);
        }
        barChartView.setBarSpacing(Tools.fromDpToPx(10));
        barChartView.setCahrtViewBarSpacing(Tools.fromDpToPx(10));
        barChartView.setRoundCorners(Tools.fromDpToPx(5));
        barChartView.setBarLineColor(Color.parseColor("#ffcb19"));
        playBarAnimation(endAction);

    }


    /**
     * Defaults to 100 until hourly data loads. showHourTooltip ignores taps while it is 0 or less.
     */
    private int maxHourStep = 100;
    private boolean barDataAdded;

    /**
     * The first call creates and styles the LineSet over all seven entries, adds it, and sets a
     * click listener that shows the week tip and highlights the point. Later calls only replace
     * the values and restyle the points.
     */
    private void initLineChart() {

        if (lineSet != null) {
            lineChartView.updateValues(0, weekValues);
            updateLinePoints();
            return;
        }
        lineSet = new LineSet(weekLabels, weekValues);
        // The range beginAt(0).endAt(7) covers entries 0 to 6.
        lineSet.setColor(Color.parseColor("#ffaa22"))
                .setThickness(Tools.fromDpToPx(1.5f))
                .setSmooth(false)
                .setGradientFill(new int[]{Color.parseColor("#ffffdebe"), Color.parseColor("#00ffdebe")}, new float[]{0.0f, 1.0f})
                .setDotsColor(Color.parseColor("#ffaa22")).beginAt(0).endAt(7);
        lineChartView.addData(lineSet);
        lineChartView.setOnEntryClickListener(new OnEntryClickListener() {
            @Override
            public void onClick(int setIndex, int entryIndex, int value, Rect rect) {
                showWeekTooltip(entryIndex, value);
                selectChartPoint(entryIndex);
            }
        });


        //修改颜色
        updateLinePoints();

    }

    /**
     * Gives every point the normal style, then enlarges and recolors the point at
     * selectedBarIndex. It then sets the line axis border to a quarter above a tenth of
     * helper.getAxisMax, so an axis max of 10000 gives 1000 and a border of 1250.
     */
    private void updateLinePoints() {
        for (int i = 0; i < weekLabels.length; i++) {
            Point point = (Point) lineSet.getEntry(i);
            point.setColor(Color.parseColor("#ffaa22"));
            point.setRadius(Tools.fromDpToPx(2.5f));
            point.setStrokeColor(Color.parseColor("#ffaa22"));
            point.setStrokeThickness(1f);

            if (i == selectedBarIndex) {
                point.setRadius(Tools.fromDpToPx(3f));
                point.setColor(Color.parseColor("#ffffff"));
                point.setStrokeColor(Color.parseColor("#ff7700"));
                point.setStrokeThickness(Tools.fromDpToPx(2f));

            }

        }


        maxWeekStep = helper.getMaxWeekStep(weekData);

        int maxingWeekStep = helper.getAxisMax(maxWeekStep) / 10;

        lineChartView.setAxisThickness(Tools.fromDpToPx(0))
                .setXLabels(AxisController.LabelPosition.NONE)
                .setYLabels(AxisController.LabelPosition.NONE)
                .setXAxis(false)
                .setYAxis(false)
                .setAxisBorderValues(0, maxingWeekStep * 125 / 100);

        // Called after each restyle so the chart redraws with the new point styles and border.
        lineChartView.show();

    }

    /**
     * Takes the top hour label as the maximum and sets the bar axis border 20% higher, so 1000
     * becomes 1200. The bars then animate with elastic easing, running endAction when they finish.
     */
    private void playBarAnimation(Runnable endAction) {
        List<String> mLabels = helper.getVerticalLabels(maxHourStep);
        int maxStep = Integer.parseInt(mLabels.get(0));


        barChartView.setYLabels(AxisController.LabelPosition.NONE)
                .setXLabels(AxisController.LabelPosition.NONE)
                .setXAxis(false)
                .setYAxis(false)
                .setAxisBorderValues(0, maxStep * 120 / 100);
        Animation animation = new Animation().setEasing(new ElasticEase()).setEndAction(endAction);
        barChartView.playAnimation(animation);

    }

    /**
     * Shows the hour chart with hour labels and the today underline, and hides the week tips and
     * tap areas. hourVerticalLabels is built only when the seven-day feature is off, which is also
     * the only case in which the tab row is left visible.
     */
    private void onTodayTabClick() {
        isTodayMode = true;
        switchChartMode(isTodayMode);
        updateZeroStepView(currentStep);
        updateVerticalAxisLabels(hourVerticalLabels);
        todayTitleText.setAlpha(1f);
        weekTitleText.setAlpha(0.2f);
        clickAreaLayout.setVisibility(View.INVISIBLE);
        stepCountTipLayout.setVisibility(View.INVISIBLE);
        stepCountTipRightLayout.setVisibility(View.INVISIBLE);
        todayUnderline.setVisibility(View.VISIBLE);
        weekUnderline.setVisibility(View.INVISIBLE);
        resetPointColors();
        DailyExerciseBeh.record(mApplicationContext, 4, null);
    }

    /**
     * Shows the line chart with week labels and tap areas, and hides the pointer line and all
     * three tips. shiftLabelsLeft undoes the right shift made while today mode was active.
     */
    private void onWeekTabClick() {
        isTodayMode = false;
        switchChartMode(isTodayMode);
        updateZeroStepView(currentStep);
        updateVerticalAxisLabels(weekVerticalLabels);
        todayTitleText.setAlpha(0.2f);
        weekTitleText.setAlpha(1f);
        chartTipColorLine.setVisibility(View.INVISIBLE);
        stepCountTipLayout.setVisibility(View.INVISIBLE);
        stepCountTipRightLayout.setVisibility(View.INVISIBLE);
        stepCountTipLeftLayout.setVisibility(View.INVISIBLE);
        todayUnderline.setVisibility(View.INVISIBLE);
        clickAreaLayout.setVisibility(View.VISIBLE);
        weekUnderline.setVisibility(View.VISIBLE);
        shiftLabelsLeft();
        DailyExerciseBeh.record(mApplicationContext, 5, null);
    }

    /**
     * Indexes 0 to 5 use the centered tip anchored at value. Index 6, today, uses the right-hand
     * tip and positions its foot view instead of the whole layout.
     */
    private void showWeekTooltip(int entryIndex, int value) {
        updateStepCountText(entryIndex);
        if (entryIndex < 6) {
            stepCountTipRightLayout.setVisibility(View.INVISIBLE);
            positionTooltipView(stepCountTipLayout, value);
            animateLayoutIn(stepCountTipLayout);
        } else {
            stepCountTipLayout.setVisibility(View.INVISIBLE);
            stepCountTipRightLayout.setVisibility(View.VISIBLE);
            positionTooltipView(stepCountTipFootRightLayout, value);
            animateLayoutIn(stepCountTipRightLayout);
        }
    }

    /**
     * Index 6 shows the live currentStep in the right tip, and other indexes show that day's
     * stored count in the centered tip. If weekData has fewer than seven entries, both tips show
     * the zero-step plural.
     */
    private void updateStepCountText(int entryIndex) {
        if (weekData != null && weekData.size() > 6) {
            if (entryIndex == 6) {
                String stepCountTipCurrentDayText = PluralUtil.getQuantityString(mActivity, R.plurals.daily_exercise_step, currentStep);
                stepCountTipRightText.setText(stepCountTipCurrentDayText);
            } else {
                int curStepRefrential = weekData.get(entryIndex).getCurStep();
                String stepCountTipText = PluralUtil.getQuantityString(mActivity, R.plurals.daily_exercise_step, curStepRefrential);
                this.stepCountTipText.setText(stepCountTipText);
            }
        } else {
            String defaultText = PluralUtil.getQuantityString(mActivity, R.plurals.daily_exercise_step, 0);
            stepCountTipText.setText(defaultText);
            stepCountTipRightText.setText(defaultText);
        }
    }

    /**
     * Builds text from the hour, the next hour and that hour's steps; for example, index 8 with
     * 350 steps gives "8" + hour1 + "9" + hour2 + "350". Index 0 uses the left tip, 1 to 19 the
     * centered tip, and 20 to 23 the right tip. The pointer line is then placed at the same x
     * position.
     */
    private void showHourTooltip(int entryIndex, int value) {
        if (maxHourStep <= 0) {
            return;
        }

        String hourText = entryIndex + mActivity.getString(R.string.daily_exercise_hour1) + (entryIndex + 1) + mActivity.getString(R.string.daily_exercise_hour2) + Integer.toString((int) hourValues[entryIndex]);
        if (entryIndex == 0) {
            stepCountTipLeftText.setText(hourText);
            stepCountTipLayout.setVisibility(View.INVISIBLE);
            stepCountTipRightLayout.setVisibility(View.INVISIBLE);
            stepCountTipLeftLayout.setVisibility(View.VISIBLE);
            positionTooltipView(stepCountTipFootLeftLayout, value);
            animateLayoutIn(stepCountTipLeftLayout);
        } else if (entryIndex < 20) {
            stepCountTipText.setText(hourText);
            stepCountTipRightLayout.setVisibility(View.INVISIBLE);
            stepCountTipLeftLayout.setVisibility(View.INVISIBLE);
            positionTooltipView(stepCountTipLayout, value);
            animateLayoutIn(stepCountTipLayout);
        } else {
            stepCountTipRightText.setText(hourText);
            stepCountTipLayout.setVisibility(View.INVISIBLE);
            stepCountTipRightLayout.setVisibility(View.VISIBLE);
            stepCountTipLeftLayout.setVisibility(View.INVISIBLE);
            positionTooltipView(stepCountTipFootRightLayout, value);
            animateLayoutIn(stepCountTipRightLayout);
        }

        positionLinePointer(value);
    }


    /**
     * Stores the index and restyles the line points so the highlight moves immediately.
     */
    private void setSelectedIndex(int selectedIndex) {
        selectedBarIndex = selectedIndex;
        updateLinePoints();
    }

    /**
     * Measures the view without constraints and subtracts half its width, so the tip is centered
     * on value. If the view measures 0, one hour slot is used instead: on a 1080 px screen at
     * density 3 this is (1080 - 180) / 24 = 37. Today mode adds the chart's 44 dp inset.
     */
    private void positionTooltipView(View tooltipView, int value) {

        tooltipView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int mTooltipWidth = tooltipView.getMeasuredWidth();
        if (mTooltipWidth == 0) {
            mTooltipWidth = (AndroidUtil.getScreenWidth(mActivity) - AndroidUtil.dp2px(mActivity, (float) 60)) / 24;
        } else {
            mTooltipWidth = mTooltipWidth / 2;
        }
        tooltipView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) tooltipView.getLayoutParams();
        if (isTodayMode) {
            lParams.leftMargin = value - mTooltipWidth + dp2px(44);
        } else {
            lParams.leftMargin = value - mTooltipWidth;
        }
        lParams.topMargin = 0;
        tooltipView.setLayoutParams(lParams);
    }

    /**
     * Resets all label colors, then highlights the label and line point for the index. Any index
     * outside 0 to 5 is treated as 6.
     */
    private void selectChartPoint(int index) {

        resetPointColors();

        switch (index) {
            case 0:
                setSelectedIndex(0);
                horizontalValue0Text.setTextColor(Color.parseColor("#ff7700"));
                break;
            case 1:
                setSelectedIndex(1);
                horizontalValue1Text.setTextColor(Color.parseColor("#ff7700"));
                break;
            case 2:
                setSelectedIndex(2);
                horizontalValue2Text.setTextColor(Color.parseColor("#ff7700"));
                break;
            case 3:
                setSelectedIndex(3);
                horizontalValue3Text.setTextColor(Color.parseColor("#ff7700"));
                break;
            case 4:
                setSelectedIndex(4);
                horizontalValue4Text.setTextColor(Color.parseColor("#ff7700"));
                break;
            case 5:
                setSelectedIndex(5);
                horizontalValue5Text.setTextColor(Color.parseColor("#ff7700"));
                break;
            case 6:
            default:
                setSelectedIndex(6);
                horizontalValue6Text.setTextColor(Color.parseColor("#ff7700"));
                break;
        }


    }

    /**
     * Returns all seven horizontal labels to the neutral color before one is highlighted.
     */
    private void resetPointColors() {
        horizontalValue0Text.setTextColor(Color.parseColor("#999999"));
        horizontalValue1Text.setTextColor(Color.parseColor("#999999"));
        horizontalValue2Text.setTextColor(Color.parseColor("#999999"));
        horizontalValue3Text.setTextColor(Color.parseColor("#999999"));
        horizontalValue4Text.setTextColor(Color.parseColor("#999999"));
        horizontalValue5Text.setTextColor(Color.parseColor("#999999"));
        horizontalValue6Text.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Slides the layout up from 100 dp below while fading it from 0.1 to 1, both linear over 50
     * ms.
     */
    private void animateLayoutIn(RelativeLayout layout) {
        int animationY = SizeConvertUtil.dpTopx(mActivity, 100);
        mAnimatorSet = new AnimatorSet();
        ObjectAnimator objectAnimatorTranslateY = ObjectAnimator.ofFloat(layout, "translationY", animationY, 0f);

        ObjectAnimator objectAnimatorfadeIn = ObjectAnimator.ofFloat(layout, "alpha", 0.1f, 1f);

        objectAnimatorfadeIn.setRepeatCount(0);
        mAnimatorSet.setDuration(50);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        mAnimatorSet.setInterpolator(linearInterpolator);
        mAnimatorSet.playTogether(objectAnimatorTranslateY, objectAnimatorfadeIn);
        mAnimatorSet.start();
    }


    /**
     * The pointer line sits at value plus the 44 dp chart inset, which matches the today-mode
     * tooltip offset.
     */
    private void positionLinePointer(int value) {
        chartTipColorLine.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) chartTipColorLine.getLayoutParams();
        lParams.leftMargin = value + dp2px(44);
        lParams.topMargin = 0;
        chartTipColorLine.setLayoutParams(lParams);


    }


    /*分享图*/

    /**
     * 分享图片
     */
    private void shareImage() {
        Bitmap imageBmp = null;
        try {
            imageBmp = BitmapFactory.decodeFile(PhoneFolderManager.getRootDir() + "/share_image" + FileConstants.IFileName.SAVED_PNG_EXTENSION);
        } catch (OutOfMemoryError e) {
            while (imageBmp == null) {
                System.gc();
                System.runFinalization();
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                int width = opt.outWidth;
                int height = opt.outHeight;
                WindowManager wm = mActivity.getWindowManager();
                Display display = wm.getDefaultDisplay();
                int screenWidth = display.getWidth();
                int screenHeight = display.getHeight();
                opt.inSampleSize = 1;
                if (width > height) {
                    if (width > screenWidth)
                        opt.inSampleSize = width / screenWidth;
                } else {
                    if (height > screenHeight)
                        opt.inSampleSize = height / screenHeight;
                }

                if (opt.inSampleSize < 2) {
                    opt.inSampleSize = 2;
                }
                opt.inJustDecodeBounds = false;

                imageBmp = BitmapFactory.decodeFile(PhoneFolderManager.getRootDir() + "/share_image" + FileConstants.IFileName.SAVED_PNG_EXTENSION, opt);
            }
        }
        if (imageBmp == null) {
            return;
        }


        // The bytes are taken before recycle, because a recycled bitmap can no longer be
        // compressed.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        imageBmp.compress(Bitmap.CompressFormat.JPEG, 100, os);
        byte[] datas = os.toByteArray();
        //开启分享前先回收
        imageBmp.recycle();

        DialogUtil.dismissDialog(mLoadingDialog);

        shareClient.showImageSocialSharePane(datas);


    }

    /**
     * Waits 100 ms on the io scheduler, then posts refreshRunnable with another 100 ms delay on
     * the main thread. Generation therefore starts about 200 ms after the tap, once the loading
     * dialog is showing. The subscription is kept for onDestroy.
     */
    private void scheduleShareImage() {

        loadSubscription = Observable.timer(100L, TimeUnit.MILLISECONDS)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        handler.postDelayed(refreshRunnable, 100);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(throwable);
                    }
                });

    }

    /**
     * 获取本地的点赞
     */
    private void loadLocalThumbUp() {
        DailyExerciseServiceImpl.getInstance(mApplicationContext).getLocalThumbUpAsync(watchId, DailyExerciseHelper.getCurrentDay())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .subscribe(new HttpSubscriber<List<DbThumbUp>>() {
                    @Override
                    public void onNext(List<DbThumbUp> dbThumbUps) {
                        super.onNext(dbThumbUps);
                        LogUtil.d("--getLocalThumbUpAsync---dbThumbUps->" + dbThumbUps);
                        applyLocalThumbUps(dbThumbUps);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                    }
                });
    }

    /**
     * Needs the current mobile-watch binding, whose relation becomes the salutation; without it
     * the method returns. On success it sets thumbUpCount to 1 and plays the praise animation. On
     * failure it shows a toast with the error code. Both outcomes close the loading dialog.
     */
    private void sendPraise() {
        MobileWatch mobileWatch = StateManager.getInstance()
                .getCurrentMobileWatch(mActivity);
        if (null == mobileWatch) {
            LogUtil.w(TAG, "mobAccount == null");
            return;
        }
        SportThumbUp sportThumbUp = new SportThumbUp();
        sportThumbUp.setAccountId(accountId);
        sportThumbUp.setOperatedAccountId(watchId);
        sportThumbUp.setOperateModel(1);
        sportThumbUp.setSalutation(mobileWatch.getRelation());
        DailyExerciseServiceImpl.getInstance(mApplicationContext).sportThumbUpAsync(sportThumbUp, thumbUpCount)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper error) {
                        super.onHttpError(exception, error);
                        ToastUtil.toastNormal(mActivity.getResources()
                                .getString(R.string.daily_exercise_praise_fail) + "(" + error.code + ")", ToastUtil.LENGTH_SHORT);
                        DialogUtil.dismissDialog(mLoadingDialog);
                    }

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        LogUtil.d("dev", "sendPraise onNext 异步方法调用");
                        ToastUtil.toastNormal(R.string.daily_exercise_praise_success, ToastUtil.LENGTH_SHORT);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        DailyExerciseBeh.record(mApplicationContext, 3, null);
                        thumbUpCount = 1;
                        praiseText.setText(mActivity.getString(R.string.daily_exercise_praised));
                        praiseImage.setImageResource(R.drawable.exercise_anim_parise);
                        // The cast requires exercise_anim_parise to be an animation drawable.
                        AnimationDrawable animationDrawable = (AnimationDrawable) praiseImage.getDrawable();
                        animationDrawable.start();
                    }
                });
    }

    /**
     * Reduces the stored list to the same flag as the server check: 1 if any record's operated
     * account id equals this account id, and 0 otherwise or when the list is empty. It then
     * redraws and asks the server, whose answer can overwrite the flag.
     */
    private void applyLocalThumbUps(List<DbThumbUp> dbThumbUpList) {
        if (dbThumbUpList != null && dbThumbUpList.size() > 0) {
            thumbUpCount = dbThumbUpList.size();
            for (int i = 0; i < dbThumbUpList.size(); i++) {
                if (dbThumbUpList.get(i).getOperatedAccountId() != null && dbThumbUpList.get(i).getOperatedAccountId().equals(accountId)) {
                    thumbUpCount = 1;
                    break;
                } else {
                    thumbUpCount = 0;
                }
            }

        } else {
            thumbUpCount = 0;
        }
        updatePraiseView();
        loadSportThumbUp();

    }

    /**
     * Tab and week-point taps work in either status. Share, praise, the progress area and the
     * title action work only when enabled. When disabled they show a not-allowed toast, and a
     * circle tap opens the watch app manager or the forbid screen.
     */
    @Override
    public void onClick(View v) {
        //要区分监听的 切换
        if (v.getId() == R.id.rl_chart_title_today) {
            onTodayTabClick();
        } else if (v.getId() == R.id.rl_chart_title_week) {
            onWeekTabClick();
        } else if (v.getId() == R.id.click_area_value0) {
            selectPoint(0, pointValue0);
        } else if (v.getId() == R.id.click_area_value1) {
            selectPoint(1, pointValue1);
        } else if (v.getId() == R.id.click_area_value2) {
            selectPoint(2, pointValue2);
        } else if (v.getId() == R.id.click_area_value3) {
            selectPoint(3, pointValue3);
        } else if (v.getId() == R.id.click_area_value4) {
            selectPoint(4, pointValue4);
        } else if (v.getId() == R.id.click_area_value5) {
            selectPoint(5, pointValue5);
        } else if (v.getId() == R.id.click_area_value6) {
            selectPoint(6, pointValue6);
        }
        if (stepStatus == STATUS_ENABLED) {
            if (v.getId() == R.id.rl_share) {
                // A second share tap within 500 ms is ignored, so only one image build is
                // scheduled.
                if (BusinessUtil.isFastDoubleClick(500)) {
                    return;
                }
                DailyExerciseBeh.record(mApplicationContext, 16, currentStep);
                DailyExerciseBeh.record(mApplicationContext, 2, null);
                mLoadingDialog.setText(mActivity.getResources().getString(R.string.daily_exercise_create_img));
                mLoadingDialog.setCancelable(true);
                DialogUtil.showDialog(mLoadingDialog);
                scheduleShareImage();
            } else if (v.getId() == R.id.rl_praise) {
                // A new praise is sent only when thumbUpCount is 0; otherwise the already-praised
                // toast is shown.
                if (thumbUpCount == 0) {
                    sendPraise();
                } else {
                    ToastUtil.toastNormal(R.string.daily_exercise_has_praised, ToastUtil.LENGTH_SHORT);
                }
            } else if (v.getId() == R.id.rl_progress_inside) {
                DailyExerciseBeh.record(mApplicationContext, 6, null);
                Intent intent = new Intent(mActivity, MovingTargetActivity.class);
                mActivity.startActivity(intent);
            } else if (v.getId() == R.id.tv_titleBarView_right) {
                DailyExerciseBeh.record(mApplicationContext, 6, null);
                Intent intent = new Intent(mActivity, MovingTargetActivity.class);
                mActivity.startActivity(intent);
            }
        } else {
            if (v.getId() == R.id.rl_share) {
                ToastUtil.toastNormal(mActivity.getResources()
                        .getString(R.string.daily_exercise_not_allow_share), ToastUtil.LENGTH_SHORT);
            } else if (v.getId() == R.id.rl_praise) {
                ToastUtil.toastNormal(mActivity.getResources()
                        .getString(R.string.daily_exercise_not_allow_share), ToastUtil.LENGTH_SHORT);
            } else if (v.getId() == R.id.rl_circle_inside) {
                // On a 4G watch the app manager opens. Otherwise the forbid screen opens with the
                // flag openFromDailyExercise set to 1, and this activity finishes.
                if (FunSupportUtil.is4GWatch(mApplicationContext)) {
                    WatchAppManagerApi.startWatchAppManagerMainActivity(mActivity);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("openFromDailyExercise", 1);
                    WatchAppManagerApi.startFunctionForbidActivity(mActivity, intent);
                    mActivity.finish();
                }
            } else if (v.getId() == R.id.tv_titleBarView_right) {
                ToastUtil.toastNormal(mActivity.getResources()
                        .getString(R.string.daily_exercise_not_allow_share), ToastUtil.LENGTH_SHORT);
            }
        }
    }

    /**
     * Anchors the week tip at the marker's screen x minus 10 dp, then highlights that day. The
     * parameter can be any of the seven markers, whatever its name.
     */
    private void selectPoint(int index, View pointValue0) {
        //1.界面图形的位置
        pointValue0.getLocationOnScreen(locationOnScreen);
        int locationX = locationOnScreen[0];
        showWeekTooltip(index, locationX - dp2px(10));
        //改变颜色
        selectChartPoint(index);

    }


    /**
     * Dismisses and drops the loading dialog; the dialog callbacks pass the field to dismissDialog
     * afterwards.
     */
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        mLoadingDialog = null;
    }

    /**
     * The host must forward results here so the share SDK receives them.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d(TAG, " requestCode: " + requestCode + "  resultCode: " + resultCode + " data:" + data);
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Returns the default display's height in pixels, or 0 without a window service, which would
     * make initView size the chart to 0.
     */
    private int getScreenHeight() {
        WindowManager windowService = (WindowManager) mApplicationContext.getSystemService(Context.WINDOW_SERVICE);
        if (windowService != null) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            windowService.getDefaultDisplay().getMetrics(outMetrics);
            return outMetrics.heightPixels;
        }
        return 0;
    }

    /**
     * Converts dp to px, rounding half away from zero. For example, at density 2.75, 44 dp gives
     * 121.5 and then 121, and 5 dp gives 14.25 and then 14. A negative value subtracts 0.5 before
     * truncation.
     */
    private int dp2px(float value) {
        DisplayMetrics displayMetrics = mActivity.getResources().getDisplayMetrics();
        float scale = displayMetrics.density;
        return (int) (scale * value + (value >= 0 ? 1 : -1) * 0.5f);
    }

    /**
     * Handles only a Pair of watch id and status. A null status counts as enabled, and pairs for
     * another watch are ignored. The comparison calls equals on this.watchId, so it must be
     * non-null.
     */
    @Override
    public void update(Object observer) {
        LogUtil.d(TAG, "receive notify observer," + observer);
        if (observer == null) {
            return;
        }
        if (observer instanceof Pair) {
            Pair<?, ?> pair = (Pair<?, ?>) observer;
            String watchId = (String) pair.first;
            if (!this.watchId.equals(watchId)) {
                LogUtil.d(TAG, "watchId is not current," + "mCurWatchId:" + this.watchId + "  watchId:" + watchId);
                return;
            }
            int stepStatusTmp = pair.second == null ? STATUS_ENABLED : (Integer) pair.second;
            this.setStepStatus(stepStatusTmp);
            this.updateStepStateView();
        }


    }
}

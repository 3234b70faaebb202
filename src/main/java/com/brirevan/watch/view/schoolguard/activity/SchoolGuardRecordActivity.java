/*
 * Shows one watch's school-guard status for today: a top banner whose icon, text and rotating-ring
 * animation depend on the latest guard record and on where the current time falls among the
 * morning window, afternoon window and home deadline, with a list of today's records below it. On
 * each start it reads the stored guard setting, turns it into epoch-millisecond bounds and HH:mm
 * strings, shows cached records, then replaces them with the server's list plus local notes
 * (negative types) for windows that passed with no matching event. Online-status callbacks,
 * EventBus events and list refreshes all lead to refreshGuardStatus, which reads the shared
 * nowMillis and the first entry of warnList. Taps open period dialogs or setting screens, or
 * confirm turning guarding off and return to SchoolGuardActivity.
 */
package com.brirevan.watch.view.schoolguard.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.brirevan.common.api.LocationApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.map.MapUtil;
import com.brirevan.common.notifition.NotificationIdManager;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.util.HandleWeekUtils;
import com.brirevan.common.util.ImageCacheUtil;
import com.brirevan.common.util.NetStatusUtil;
import com.brirevan.common.util.SizeConvertUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.common.util.TimeUtils;
import com.brirevan.common.widget.BannerView;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.component.api.schoolguard.bean.SchoolPeriod;
import com.brirevan.component.api.watch.bean.SchoolGuardSet;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.search.BaseMapPoiItem;
import com.brirevan.map.basemap.search.BaseReCodeOption;
import com.brirevan.map.basemap.search.BaseReCodeResult;
import com.brirevan.map.basemap.search.BaseSearchInterface;
import com.brirevan.watch.dao.baby.ClassModeLegalHoliday;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.baby.impl.ClassModeServiceImpl;
import com.brirevan.watch.service.schoolguard.SchoolGuardService;
import com.brirevan.watch.service.schoolguard.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.third.behavior.schoolguard.SgBeh;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.functionswitch.utils.ClassModeUtil;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.schoolguard.adapter.SchoolGuardRecordAdapter;
import com.brirevan.watch.view.schoolguard.event.SchoolGuardEvent;
import com.brirevan.watch.view.schoolguard.helper.GuardDataCheckUtil;
import com.brirevan.watch.view.schoolguard.helper.SchoolGuardHelper;
import com.brirevan.watch.view.schoolguard.helper.SgDataUtil;
import com.brirevan.watch.view.schoolguard.helper.SgTipStringUtil;
import com.brirevan.widget.phone.button.ButtonHelper;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 上学守护记录界面
 */
public class SchoolGuardRecordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used as the log tag, and also set as the current activity tag while this screen is resumed
     * and cleared in onPause.
     */
    public static final String TAG = "SchoolGuardRecordActivity";
    /**
     * Request code used only when opening the home-address picker; the Wi-Fi, school-time and
     * school-address screens are started with 1.
     */
    private static final int REQUEST_CODE = 100;

    //当前监护对象的手表ID
    private String watchId;

    //宝贝名称
    private String name;

    //上学守护时段(范围)
    private SchoolPeriod schoolPeriod;
    //上学守护已设置的星期标志位
    private int week = 31;

    //当前手表账户
    private WatchAccount currentWatchAccount;

    //起始时间
    private String startTime = "";

    //结束时间
    private String endTime = "";

    //回家截止时间
    private String homeDeadlineText = "";

    //上学上午的开始时间 - 手表时间点差值
    private int morningStartOffset = -30 * 60;

    //上学上午的结束时间 - 手表时间点差值
    private int morningEndOffset = 30 * 60;

    //上学下午的开始时间 - 手表时间点差值
    private int afternoonStartOffset = -10 * 60;

    //最近一次设置更新的时间
    private String guardDateTime;

    //最近一次设置更新时间的时分点 (HH:mm)
    private String guardTimeHm;

    //上午上学开始时间
    private long morningStartMillis;

    //上午上学结束时间
    private long morningEndMillis;

    //上学下午的开始时间
    private long afternoonStartMillis;

    //上学最后结束时间
    private long schoolEndMillis;

    //回家截止时间的时分点 (HH:mm)
    private String homeDeadlineHm = "";

    //上学上午的结束时间点 (HH:mm)
    private String morningEndHm = "";

    //上学上午的开始时间点(HH:mm)
    private String morningStartHm = "";

    //上学下午的开始时间点(HH:mm)
    private String afternoonStartHm = "";

    //上学开始时间偏移5分钟的时间点
    private long morningStartGraceMillis;

    //上学上午结束时间偏移5分钟的时间点
    private long morningEndGraceMillis;

    //记录显示
    private SchoolGuardRecordAdapter recordAdapter;

    //是否调起悬浮框背景
    private int showHintFlag = 0;

    //上学守护记录
    private List<SchoolGuardWarn> warnList = new ArrayList<>();

    //手表状态自定义
    private static final int STATUS_NORMAL = 0;

    /**
     * Shown in place of the record list when the watch's loss switch is on; refreshGuardStatus
     * makes it visible and hides the list, holiday and empty-data layouts at the same time.
     */
    private RelativeLayout loseWatchLayout;

    //网络状态自定义
    public @interface ConnectionType {
    }

    //手表的网络状态
    @ConnectionType
    private int onlineState;

    //当前最新记录的类型
    private int currentWarnType;

    //--------------------------------------------------------------

    RelativeLayout animLayout;//动画布局
    /**
     * Copy of the configured morning start in full HH:mm:ss form, taken before computeTimeWindows
     * cuts startTime down to HH:mm. parseMillisOnGuardDay needs the seconds part, so the
     * record-state checks compare against this field and not against startTime.
     */
    private String morningStartText = "";//上午上学开始时间点

    /**
     * Icon, two text lines and banner of the notice strip that refreshGuardStatus fills for the
     * lost-watch, phone-offline, watch-offline and low-power cases.
     */
    ImageView thirdStatusIv;//第三方状态图标
    TextView thirdStatusTv;
    TextView settingTitleTv;
    TextView thirdStatusTv2;
    private TextView goPeriodTv;
    private TextView backPeriodTv;

    /**
     * Kept in a field so releaseDialogs can dismiss it together with the prompt and period
     * dialogs.
     */
    private Dialog closeConfirmDialog;


    TextView tvHomeWifi;//家庭wifi
    TextView tvSchoolAddress;//学校地址



    //关闭使用
    private String switchMode;
    //回家截止时间点
    private long homeDeadlineMillis;
    /**
     * Home deadline re-parsed from its HH:mm:ss text alone, so it carries only the time of day;
     * loadGuardRecords compares it through isDayAtOrAfter, which also looks only at time of day.
     */
    private long homeDeadlineDayMillis;

    private Dialog promptDialog;//提示框

    /**
     * Starts INVISIBLE. It is animated in only after the opening prompt is dismissed with showHint
     * equal to 1, and hidden again when tapped or when the settings panel opens.
     */
    private BottomStatusView bottomStatusView;//底部状态条

    //时间格式化
    @SuppressWarnings("SimpleDateFormatWithoutLocale")
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());


    //校验动画
    private long nowMillis;//记录当前时间
    /**
     * 20 dp converted to pixels in initHelpers; the distance the static content text slides down
     * in animateTextDown and back up in animateTextUp.
     */
    private int animationOffsetPx; //文字动画的偏移量 像素
    /**
     * The one running animation. Every animate method first cancels it and strips its listeners,
     * then builds a new set, so at most one end handler can ever fire.
     */
    private AnimatorSet animatorSet;//动画

    //动画图标
    private ImageView outerRingIv;
    private ImageView centerAnimIv;

    //动画显示的文字
    private TextView animStatusExplainTv;
    private TextView animStatusContentTv;

    /**
     * periodDialogType holds PERIOD_GO, PERIOD_LEAVE or PERIOD_HOME; onClick sets it just before
     * showPeriodDetailDialog reads it to pick the title and message.
     */
    private Dialog periodDialog;//上学时段详情弹框
    private int periodDialogType;

    /**
     * Spinner returned when the close button enters its waiting state; it is stopped when the
     * close request answers and again in onDestroy.
     */
    private AnimationDrawable loadingAnim;

    /**
     * staticStatusBanner and animStatusBanner are shown one at a time: animateTextUp shows the
     * static banner and hides the animated one, showRotatingAnimation does the reverse.
     */
    BannerView staticStatusBanner;
    BannerView animStatusBanner;
    BannerView thirdStatusRl;

    //静态展示文字
    private TextView staticStatusContentTv;
    private TextView staticStatusExplainTv;
    private TextView emptyDataTipTv;
    TextView recordBlankTv;

    //静态展示图片
    private ImageView staticStatusIcon;
    /**
     * Shown only through updateLegalHolidayView when the setting's holiday switch is 1 and the
     * class-mode holiday list counts as a holiday.
     */
    private BannerView legalHolidayBanner;//法定节假日

    RelativeLayout statusBgLayout;
    private RelativeLayout legalHolidayLayout;//法定节假日layout
    RelativeLayout emptyDataLayout;//无数据layout

    /**
     * Values for periodDialogType; they select which of the three period texts
     * showPeriodDetailDialog builds.
     */
    private static final int PERIOD_GO = 1;
    private static final int PERIOD_LEAVE = 2;
    private static final int PERIOD_HOME = 3;
    /**
     * Also used as onlineState codes by the status listener: STATE_GO_SCHOOL for no usable phone
     * network, STATE_LEAVE_SCHOOL for watch offline, STATE_BACK_HOME for low watch battery;
     * STATUS_NORMAL (0) means none of these.
     */
    private static final int STATE_GO_SCHOOL = 1;
    private static final int STATE_LEAVE_SCHOOL = 2;
    private static final int STATE_BACK_HOME = 3;


    TextView goPeriodTitleTv;
    TextView backPeriodTitleTv;
    TextView homePeriodTitleTv;
    TextView cancelGuardTv;
    TextView tvHomeAddress;
    TextView schoolTimeTv;
    RelativeLayout closeSwitchLayout;
    RelativeLayout guardSettingLayout;//守护设置
    TextView closeSwitchBtn;
    TextView homePeriodTv;
    NetStaView mOnlineStaDisplayer;

    ImageView rlHintIv;
    private ListView listView;
    /**
     * Used only to save the switched-off state locally after the close request succeeds.
     */
    private SchoolGuardHelper guardHelper;
    /**
     * Static, so shared by every instance of this activity. loadGuardRecords stamps the start and
     * refreshRecordList stamps the end; refreshTopState renders the record-driven state only when
     * the gap is at most 1500 ms. Both begin at 0, so the first check passes.
     */
    private static long loadStartMillis;
    private static long loadEndMillis;

    /**
     * Process-wide status source. The displayer and listener added in initOnlineStatus are removed
     * in onDestroy so the controller drops its references to this activity.
     */
    private OnlineStaController onlineStaController;
    /**
     * Builds the default tip strings; it must receive the baby name from loadCurrentWatch before
     * updateStatusTexts asks it for text.
     */
    private SgTipStringUtil tipStringUtil;

    //网络状态结果回调
    private OnlineStaController.OnlineStatusChangeListener onlineStatusChangeListener =
            new OnlineStaController.OnlineStatusChangeListener() {

        // Maps app and watch status to onlineState, first match wins: phone offline or app network
        // abnormal gives STATE_GO_SCHOOL, watch low power gives STATE_BACK_HOME, watch offline
        // while the phone is online gives STATE_LEAVE_SCHOOL, otherwise STATUS_NORMAL. A
        // low-battery watch that is also offline therefore shows the low-power notice.
        @Override
        public void onlineStatusChanged(AppStatus appStatus, WatchStatus watchStatus) {
            if (!NetStatusUtil.isConnectToNet(SchoolGuardRecordActivity.this)) {
                onlineState = STATE_GO_SCHOOL;
                refreshGuardStatus();
            } else if (!appStatus.isNetNormal() && NetStatusUtil.isConnectToNet(SchoolGuardRecordActivity.this)) {
                onlineState = STATE_GO_SCHOOL;
                refreshGuardStatus();
            } else if (watchStatus.isWatchLowPower()) {
                onlineState = STATE_BACK_HOME;
                refreshGuardStatus();
            } else if (!watchStatus.isWatchOnLine() && NetStatusUtil.isConnectToNet(SchoolGuardRecordActivity.this)) {
                onlineState = STATE_LEAVE_SCHOOL;
                refreshGuardStatus();
            } else {
                onlineState = STATUS_NORMAL;
                refreshGuardStatus();
            }
        }
    };



    /**
     * Order matters: initHelpers creates tipStringUtil and the adapter before onStart uses them,
     * bindStatusViews must run before onStart's resetAnimation touches the animation views, and
     * initOnlineStatus must run before onResume calls showOnlineStatus.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sg_record);
        ButterKnife.bind(this);
        // Both registrations are paired with the unregister calls in onDestroy; without those the
        // bus and DAO observer would keep calling into a destroyed activity.
        EventBus.getDefault().register(this);
        DaoObserver.regist(watchAccountListener);
        initHelpers();
        handleShowPrompt();
        initView();
        bindStatusViews();
        initOnlineStatus();
    }

    /**
     * Loads the watch first so watchId is set before the switch check and the Wi-Fi request use
     * it.
     */
    private void initData() {
        loadCurrentWatch();
        fetchSchoolGuardData();
    }

    /**
     * The extra showPrompt equal to 1 suppresses the enter transition and opens the Wi-Fi prompt;
     * any other value, or no extra, does nothing.
     */
    private void handleShowPrompt() {
        boolean showPromptDialog = getIntent().getIntExtra("showPrompt", 0) == 1;
        if (showPromptDialog) {
            overridePendingTransition(0, 0);
            showPromptDialog();
        }
    }

    //接收上学守护通知类型事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSchoolGuardEvent(SchoolGuardEvent event) {
        // Only action 1 is handled: records are reloaded when the guard period is active today.
        // Other actions are only logged.
        switch (event.getAction()) {
            case 1:
                //上学守护
                if (GuardDataCheckUtil.isPeriodActiveToday(schoolPeriod)) {
                    loadGuardRecords();
                }
                break;

            default:
                LogUtil.i("undefined type");
                break;
        }

    }

    /**
     * Builds a full timestamp by taking today's date as a "yyyy-MM-dd " prefix and appending an
     * HH:mm:ss value, so the result is a time on the current day. Returns -1 when parsing fails.
     */
    private long parseMillisOnGuardDay(String hourMinute) {
        // The prefix ends with a space, so appending an HH:mm:ss value gives a string that fits
        // the second pattern: today's date, a space, then for example 08:00:00.
        String fullTime = new SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault())
                .format(SystemDateUtil.getCurrentDate()) + hourMinute;
        SimpleDateFormat formatter = null;
        if (!TextUtils.isEmpty(fullTime)) {
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        }
        // Callers compare nowMillis with this value, so when parsing fails nowMillis is always at
        // or above it and their "at or after start" branch applies.
        long millis = -1;
        try {
            if (formatter != null) {
                millis = formatter.parse(fullTime).getTime();
            } else {
                LogUtil.e("time is null");
            }
        } catch (ParseException e) {
            LogUtil.e(e.getMessage());
        }
        return millis;
    }

    /**
     * Called by the DAO listener when the current watch's record changes; it only swaps the stored
     * account and does not re-render anything.
     */
    private void updateWatchAccount(WatchAccount watchAccount) {
        currentWatchAccount = watchAccount;
    }

    /**
     * Each return to the foreground rebuilds the screen: hide animation views, reload the watch
     * and check the switch, empty the in-memory records, then recompute windows and records in
     * refreshScreen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        resetAnimation();
        initData();
        clearRecords();
        refreshScreen();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent calls, such as the showHint read when the prompt dialog is
        // dismissed, see the new extras instead of the first launch's.
        setIntent(intent);
        resetAnimation();
        initData();
        clearRecords();
        refreshScreen();
        updateStatusTexts();

    }

    /**
     * Hides the animated banner, ring and its texts so a stale animated state is not visible while
     * the new state is worked out.
     */
    private void resetAnimation() {
        animStatusBanner.setVisibility(View.GONE);
        animLayout.setVisibility(View.GONE);
        animStatusExplainTv.setVisibility(View.GONE);
        animStatusContentTv.setVisibility(View.GONE);
        outerRingIv.setVisibility(View.GONE);
        LogUtil.d(TAG, "resetAnimation: ");
    }

    /**
     * The settings panel is hidden on every resume, so it is closed after returning from any of
     * the setting screens it opens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        onlineStaController.showOnlineStatus();
        ActivityUtil.setCurrentActivityTag(TAG);
        guardSettingLayout.setVisibility(View.GONE);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification for this watch uses the ID from NotificationIdManager plus 300;
        // cancelling it clears the alert once the records are on screen.
        int notificationId = NotificationIdManager.getInstance().getNotificationId(this, watchId) + 300;
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityUtil.setCurrentActivityTag(null);
    }

    /**
     * Stops the spinner, detaches from the shared status controller and both event sources, then
     * strips and cancels the animator so no end handler runs against destroyed views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ButtonHelper.stopLoadingAnim(loadingAnim);
        onlineStaController.removeOnlineStatusDisplayer(mOnlineStaDisplayer);
        onlineStaController.removeOnlineStatusChangeListener(onlineStatusChangeListener);
        EventBus.getDefault().unregister(this);
        DaoObserver.unRegist(watchAccountListener);
        // Listeners are removed before cancel so the end handler of the running animation does not
        // render anything during teardown.
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
        if (bottomStatusView != null) {
            bottomStatusView.destroy();
        }

    }

    /**
     * Checks the switch first, which may leave this screen, then asks for the guard Wi-Fi; that
     * result goes to a plain HttpSubscriber and is not read in this class.
     */
    private void fetchSchoolGuardData() {
        checkSgSwitch();
        SchoolGuardServiceImpl.getSchoolGuardService(getApplication()).getSgWifiAsync(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber());
    }

    /**
     * With no current watch stored, watchId keeps its previous value (null on the first load) and
     * only the name falls back to the default baby name.
     */
    private void loadCurrentWatch() {
        currentWatchAccount = StateManager.getInstance().getCurrentWatch(this);
        if (currentWatchAccount != null) {
            watchId = currentWatchAccount.getWatchId();
            name = currentWatchAccount.getName();
        } else {
            name = getString(R.string.baby_info_defaut_name);
        }
        tipStringUtil.setName(name);
    }

    /**
     * Fetches the drawable as a bitmap through ImageCacheUtil and sets it as the view's image, not
     * its background.
     */
    private void loadStatusIcon(int resId, ImageView imageView) {
        ImageCacheUtil imageCacheUtil = ImageCacheUtil.getInstance();
        Bitmap bitmap = imageCacheUtil.getBitmap(this, resId);
        imageView.setImageBitmap(bitmap);
    }

    private void bindStatusViews() {
        staticStatusBanner = (BannerView) findViewById(R.id.sg_static_status_layout);
        staticStatusIcon = (ImageView) findViewById(R.id.sg_static_status_icon_iv);
        staticStatusContentTv = (TextView) findViewById(R.id.sg_static_status_content_tv);
        staticStatusExplainTv = (TextView) findViewById(R.id.sg_static_status_explain_tv);
        animStatusBanner = (BannerView) findViewById(R.id.sg_animation_status_layout);
        animLayout = (RelativeLayout) findViewById(R.id.sg_anim_layout);
        outerRingIv = (ImageView) findViewById(R.id.sg_outer_ring_animation);
        centerAnimIv = (ImageView) findViewById(R.id.sg_center_animation);
        animStatusExplainTv = (TextView) findViewById(R.id.sg_animation_status_explain_tv);
        animStatusContentTv = (TextView) findViewById(R.id.sg_animation_status_content_tv);
        statusBgLayout = (RelativeLayout) findViewById(R.id.sg_status_bg_layout);



    }

    /**
     * Reads the current watch early so currentWatchAccount is available before onStart reloads it.
     */
    private void initHelpers() {
        currentWatchAccount = StateManager.getInstance().getCurrentWatch(this);
        guardHelper = new SchoolGuardHelper(this);
        // The adapter starts with the initial warnList object; since warnList is later reassigned,
        // refreshRecordList hands the current list over with setData.
        recordAdapter = new SchoolGuardRecordAdapter(this, warnList);
        animationOffsetPx = SizeConvertUtil.dpTopx(this, 20);
        tipStringUtil = new SgTipStringUtil(this);

    }

    /**
     * Looks up the list, period rows, banners, settings panel and lost-watch layout, then routes
     * all their taps to onClick.
     */
    private void initView() {
        listView = (ListView) findViewById(R.id.sg_guard_record_listview);
        emptyDataLayout = (RelativeLayout) findViewById(R.id.sg_empty_data_tip_rl);
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.tbv_motion_state_detail);
        closeSwitchBtn = (TextView) findViewById(R.id.sg_close_switch_btn);
        closeSwitchLayout = (RelativeLayout) findViewById(R.id.sg_close_switch_rl);
        LinearLayout goPeriodLy = (LinearLayout) findViewById(R.id.sg_go_period_layout);
        LinearLayout backPeriodLy = (LinearLayout) findViewById(R.id.sg_back_period_layout);
        LinearLayout homePeriodLy = (LinearLayout) findViewById(R.id.sg_home_period_layout);
        goPeriodTitleTv = (TextView) findViewById(R.id.sg_go_period_title_tv);
        goPeriodTv = (TextView) findViewById(R.id.sg_go_period_tv);//上学提示
        backPeriodTitleTv = (TextView) findViewById(R.id.sg_back_period_title_tv);
        backPeriodTv = (TextView) findViewById(R.id.sg_back_period_tv);//放学提示
        homePeriodTitleTv = (TextView) findViewById(R.id.sg_home_period_title_tv);
        homePeriodTv = (TextView) findViewById(R.id.sg_home_period_tv);//回家提示
        bottomStatusView= (BottomStatusView) findViewById(R.id.rl_normal_hint);
        // Kept invisible until the prompt dialog decides, from the showHint extra, to animate it
        // in.
        bottomStatusView.setVisibility(View.INVISIBLE);

        legalHolidayLayout = (RelativeLayout) findViewById(R.id.sg_legal_holiday_rl_tv);
        legalHolidayBanner = (BannerView) findViewById(R.id.sg_legal_holiday_rl);

        mOnlineStaDisplayer = (NetStaView) findViewById(R.id.osv_watch_app_state);
        emptyDataTipTv = (TextView) findViewById(R.id.sg_empty_data_tip_tv);//无数据状态

        thirdStatusIv = (ImageView) findViewById(R.id.sg_third_status_icon_iv);
        thirdStatusTv = (TextView) findViewById(R.id.sg_third_status_notice_tv);
        thirdStatusRl = (BannerView) findViewById(R.id.sg_third_status_rl);
        thirdStatusTv2 = (TextView) findViewById(R.id.sg_third_status_notice_tv2);


        guardSettingLayout = (RelativeLayout) findViewById(R.id.rl_guard_setting);
        cancelGuardTv = (TextView) findViewById(R.id.tv_cancel_guard);
        tvHomeWifi = (TextView) findViewById(R.id.tv_home_wifi);
        tvHomeAddress = (TextView) findViewById(R.id.tv_home_address);
        tvSchoolAddress = (TextView) findViewById(R.id.tv_school_address);
        schoolTimeTv = (TextView) findViewById(R.id.tv_school_time);
        recordBlankTv = (TextView) findViewById(R.id.tv_record_blank);
        settingTitleTv = (TextView) findViewById(R.id.tv_setting_title);
        loseWatchLayout = (RelativeLayout) findViewById(R.id.rl_sg_lose_watch);

        titleBarView.setLeftOnClickListener(this);
        titleBarView.setRightOnClickListener(this);
        closeSwitchBtn.setOnClickListener(this);
        closeSwitchLayout.setOnClickListener(this);
        goPeriodLy.setOnClickListener(this);
        backPeriodLy.setOnClickListener(this);
        homePeriodLy.setOnClickListener(this);
        bottomStatusView.setOnClickListener(this);

        cancelGuardTv.setOnClickListener(this);
        tvHomeWifi.setOnClickListener(this);
        tvHomeAddress.setOnClickListener(this);
        tvSchoolAddress.setOnClickListener(this);
        schoolTimeTv.setOnClickListener(this);
        recordBlankTv.setOnClickListener(this);
        settingTitleTv.setOnClickListener(this);

    }

    /**
     * Registers the network-state view and the state listener with the process-wide controller;
     * onResume then asks it to show the current status.
     */
    private void initOnlineStatus() {
        //初始化网络状态
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(mOnlineStaDisplayer);
        onlineStaController.addOnlineStatusChangeListener(onlineStatusChangeListener);
    }

    /**
     * 节假日显示
     */
    private void updateLegalHolidayView(int legalHolidaySwitch) {
        List<ClassModeLegalHoliday> type = ClassModeServiceImpl.getClassModeService(this).getClassModeLegalHoliday();
        boolean isLegalWatch = ClassModeUtil.isLegalHoliday(type);
        if (legalHolidaySwitch == 1 && isLegalWatch) {
            legalHolidayLayout.setVisibility(View.VISIBLE);
            emptyDataLayout.setVisibility(View.GONE);
            legalHolidayBanner.setVisibility(View.VISIBLE);
        } else {
            legalHolidayLayout.setVisibility(View.GONE);
            legalHolidayBanner.setVisibility(View.GONE);
        }

    }

    /**
     * 上学守护刷新
     */
    private void refreshScreen() {
        loadSchoolGuardSet();
        refreshTopState();
        // In lost-watch mode the day-specific layout is skipped; refreshGuardStatus draws that
        // mode on its own.
        if (!SchoolGuardHelper.isLossSwitchOn(currentWatchAccount)) {
            updateGuardByDay();
        }
    }

    /**
     * 上学守护-按是否生效日做不同处理
     */
    private void updateGuardByDay() {
        if (GuardDataCheckUtil.checkToDaySwitch(week)) {
            //上学守护生效
            updatePeriodColors();
            loadGuardRecords();
        } else {
            //生效提示
            showWeekHint();
            staticStatusContentTv.setText(getResources().getString(R.string.school_guard_today_close));
            loadStatusIcon(R.drawable.school_go_to_shool1, staticStatusIcon);

            showEmptyState();
        }
    }

    //早上上学状态显示生效日
    private void showWeekHint() {
        String todayText = GuardDataCheckUtil.getNextGuardDayText(this, week);
        if (todayText == null) {
            String dayText = HandleWeekUtils.weekendToText(this, week);
            if (!TextUtils.isEmpty(dayText)) {
                staticStatusExplainTv.setVisibility(View.VISIBLE);
                staticStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_will_guard), dayText, morningEndHm, name));
            }
        } else {
            staticStatusExplainTv.setVisibility(View.VISIBLE);
            staticStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_will_guard2), todayText, morningEndHm, name));
        }
    }

    //动画的时候调用
    private void showWeekHintInto(TextView textView) {
        String todayText = GuardDataCheckUtil.getNextGuardDayText(this, week);
        if (todayText == null) {
            String dayText = HandleWeekUtils.weekendToText(this, week);
            if (!TextUtils.isEmpty(dayText)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(String.format(getResources().getString(R.string.school_guard_will_guard), dayText, morningEndHm, name));
            }
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(String.format(getResources().getString(R.string.school_guard_will_guard2), todayText, morningEndHm, name));
        }
    }






    /**
     * Values from the stored setting replace the current fields; a blank start, school end or
     * deadline then falls back to 08:00:00, 16:30:00 or 18:00:00. If the period JSON does not
     * parse the method returns at once, leaving windows and holiday banner as they were.
     */
    private void loadSchoolGuardSet() {
        SchoolGuardService service = SchoolGuardServiceImpl.getSchoolGuardService(this);
        SchoolGuardSet schoolGuardSet = service.getSchoolGuardSet(watchId, 2);
        if (schoolGuardSet != null && schoolGuardSet.getPeriod() != null) {
            schoolPeriod = JSONUtil.fromJSON(schoolGuardSet.getPeriod(), SchoolPeriod.class);
            if(schoolPeriod==null){
                return;
            }
            week = schoolPeriod.getWeek();
            startTime = schoolPeriod.getMorningStart();
            endTime = schoolPeriod.getAfternoonEnd();
            homeDeadlineText = schoolPeriod.getLtgh();
            morningStartOffset = schoolPeriod.getMorningStartOffset();
            morningEndOffset = schoolPeriod.getMorningEndOffset();
            afternoonStartOffset = schoolPeriod.getAfternoonStartOffset();
        }
        // The defaults apply both when no setting is stored and when the setting has blank times,
        // since TextUtils.isEmpty treats null as empty.
        if (TextUtils.isEmpty(startTime)) {
            startTime = "08:00:00";
        }
        if (TextUtils.isEmpty(endTime)) {
            endTime = "16:30:00";
        }
        if (TextUtils.isEmpty(homeDeadlineText)) {
            homeDeadlineText = "18:00:00";
        }
        // Saved before computeTimeWindows trims startTime to HH:mm, because the record states need
        // the full HH:mm:ss value.
        morningStartText = startTime;

        computeTimeWindows();

        // The holiday banner is left alone in lost-watch mode; a setting without a switch value
        // counts as off (0).
        if (!SchoolGuardHelper.isLossSwitchOn(currentWatchAccount)) {
            if (schoolGuardSet != null && schoolGuardSet.getLegalHolidaySwitch() != null) {
                updateLegalHolidayView(schoolGuardSet.getLegalHolidaySwitch());
            } else {
                updateLegalHolidayView(0);
            }
        }
    }

    /**
     * Turns configured times and offsets into epoch millis for the is-after checks and HH:mm
     * strings for the period rows. Each offset is divided by 60 before SgDataUtil.parseGuardTime,
     * so the default morning offsets -1800 and 1800 become -30 and 30. All steps share one try
     * block, so a failed parse stops there and later fields keep their previous values.
     */
    private void computeTimeWindows() {
        refreshNowMillis();
        try {
            //区分早上上学和下午上学
            Date start = SgDataUtil.parseGuardTime(startTime, morningStartOffset / 60);

            // Bound used by isAfterMorningStart and by the -3 note check; morningStartHm keeps the
            // HH:mm:ss form until it is trimmed below.
            morningStartMillis = start.getTime();
            morningStartHm = sdf.format(start);

            // Built from startTime, not from a separate end time: the morning window end is the
            // start time shifted by the morning end offset.
            Date end = SgDataUtil.parseGuardTime(startTime, morningEndOffset / 60);

            morningEndMillis = end.getTime();
            morningEndHm = sdf.format(end);

            //上午开始时间偏移5分钟的时间
            Date startBefor5min = SgDataUtil.parseGuardTime(startTime, 5);
            // Uses a fixed 5 as the shift, independent of the morning offsets; loadGuardRecords
            // uses this point to decide when the -1 note is due.
            morningStartGraceMillis = startBefor5min.getTime();

            //上午结束时间偏移5分钟的时间
            Date endAfter5min = SgDataUtil.parseGuardTime(startTime, morningEndOffset / 60 + 5);
            // Shift is the morning end offset in sixtieths plus 5, e.g. 1800 / 60 + 5 = 35 with
            // the default offset; the -4 note becomes due after this point.
            morningEndGraceMillis = endAfter5min.getTime();



            // Cut to HH:mm only after every parse that needs startTime's seconds; moving this
            // above them would make them fail. The -1 note shows this trimmed value.
            startTime = startTime.substring(0, 5);
            if (morningStartHm != null) {
                morningStartHm = morningStartHm.substring(0, 5);
            }
            if (morningEndHm!= null) {
                morningEndHm = morningEndHm.substring(0, 5);
            }



            // School end with no shift; isAfterSchoolEnd uses it for the leave-row colour and for
            // record types 10 and 11.
            Date schoolEnd = SgDataUtil.parseGuardTime(endTime, 0);
            schoolEndMillis = schoolEnd.getTime();

            // The afternoon window start is derived from the school end time, shifted by the
            // afternoon offset (default -600 / 60 = -10).
            Date schoolEndMorning = SgDataUtil.parseGuardTime(endTime, afternoonStartOffset / 60);
            afternoonStartMillis = schoolEndMorning.getTime();
            afternoonStartHm = sdf.format(schoolEndMorning);
            afternoonStartHm = afternoonStartHm.substring(0, 5);


            // Trimmed to HH:mm after its last parse, for the same reason as startTime.
            endTime = endTime.substring(0, 5);
            Date homeDeadline = SgDataUtil.parseGuardTime(homeDeadlineText, 0);
            homeDeadlineMillis = homeDeadline.getTime();
            // Formatting and re-parsing with the HH:mm:ss pattern drops the date and keeps only
            // the time of day.
            homeDeadlineDayMillis = sdf.parse(sdf.format(homeDeadline)).getTime();//获取以毫秒为单位的时间
            homeDeadlineHm = homeDeadlineText.substring(0, 5);
            String symbol = getResources().getString(R.string.school_record_symbol);
            String morning = morningStartHm + symbol + morningEndHm;
            goPeriodTv.setText(morning);
            String afternoon = afternoonStartHm + symbol + homeDeadlineHm;
            backPeriodTv.setText(afternoon);
            // In English and Indonesian the 'before' word goes ahead of the deadline time; in
            // other languages it follows it.
            boolean englishFlag = "en".equals(SystemLanguageUtil.getFinalLanguage(this));
            boolean InidnesiaFlag = "in-ID".equals(SystemLanguageUtil.getFinalLanguage(this));
            String gohomePeriodTime = "";
            if (englishFlag || InidnesiaFlag) {
                gohomePeriodTime = getResources().getString(R.string.sg_before) + homeDeadlineHm;
            } else {
                gohomePeriodTime = homeDeadlineHm + getResources().getString(R.string.sg_before);
            }
            homePeriodTv.setText(gohomePeriodTime);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        //最近一次设置更新的时间
        SchoolGuardService schoolGuardService = SchoolGuardServiceImpl.getSchoolGuardService(this);
        // guardTimeHm is characters 11 to 15 of the yyyy-MM-dd HH:mm:ss string, which is the HH:mm
        // part; refreshRecordList prefixes the settings-updated note with it.
        long lastUpdatetime = SgDataUtil.getLatestUpdateTime(schoolGuardService, watchId);
        guardDateTime = TimeUtils.formatFromDesignTime("yyyy-MM-dd HH:mm:ss", lastUpdatetime);
        guardTimeHm = guardDateTime.substring(11, 16);
    }



    /**
     * Compares only the time of day: both values are formatted to HH:mm:ss and parsed back, so
     * their dates are dropped. Now at 09:10:00 against a point at 08:00:00 gives a positive
     * difference and true; a parse failure returns false.
     */
    private boolean isDayAtOrAfter(long dateA, long dateB) {
        String strA = sdf.format(dateA);
        String strB = sdf.format(dateB);
        long timeA = 0;
        long timeB = 0;
        try {
            timeA = sdf.parse(strA).getTime();
            timeB = sdf.parse(strB).getTime();
            long diffMillis = timeA - timeB;//返回的是毫秒
            if (diffMillis >= 0) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            LogUtil.e(e);
        }
        return false;
    }

    /**
     * Linear scan of the given list; true as soon as one record has the type, false for an empty
     * list.
     */
    private boolean hasWarnType(List<SchoolGuardWarn> warnList, int warnType) {
        for (SchoolGuardWarn warn : warnList) {
            if (warn.getType() == warnType)
                return true;
        }
        return false;
    }

    /**
     * warnType 本地时间校正状态
     */
    private void addLocalWarn(int warnType) {
        // Builds a synthetic record of type -1 to -4 whose content is an HH:mm prefix (deadline,
        // start, window start or window end) plus a fixed text; any other type leaves content and
        // type unset.
        SchoolGuardWarn localWarn = new SchoolGuardWarn();
        localWarn.setAddress("");
        localWarn.setCreateTime(SystemDateUtil.getCurrentDate());
        // The id is a random UUID with its dashes removed, so 32 hex characters, unique per note.
        localWarn.setWgWarnId(UUID.randomUUID().toString().trim().replaceAll("-", ""));
        localWarn.setWatchId(watchId);
        switch (warnType) {
            case -2:
                localWarn.setContent(homeDeadlineHm + getString(R.string.sg_local_tip_not_con_and_finish));
                localWarn.setType(-2);
                break;
            case -1:
                localWarn.setContent(startTime + getString(R.string.sg_local_tip_network));
                localWarn.setType(-1);
                break;
            case -3:
                localWarn.setContent(morningStartHm + getString(R.string.sg_local_tip_already_open));
                localWarn.setType(-3);
                break;
            case -4:
                localWarn.setContent(morningEndHm + getString(R.string.sg_local_tip_not_connect));
                localWarn.setType(-4);
                break;
        }

        SchoolGuardServiceImpl.getSchoolGuardService(this).insertSgRecord(localWarn);
        // The note is both stored and appended to the in-memory list, so it appears on screen
        // before and after the next reload.
        if (warnList != null)
            warnList.add(localWarn);
    }

    /**
     * 加载今日守护记录
     */
    private void loadGuardRecords() {
        // Stamps the shared start time read by refreshTopState; refreshNowMillis also updates
        // nowMillis, which the isDayAtOrAfter checks in the callback use.
        loadStartMillis = refreshNowMillis();
        final SchoolGuardService guardService =
                SchoolGuardServiceImpl.getSchoolGuardService(this);
        // warnList is replaced by the returned list and drawn at once, so the cached records show
        // while the server request is in flight.
        warnList = guardService.getTodaySgRecord(watchId);
        refreshRecordList();

        guardService.getSgRecordAsync(watchId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<SchoolGuardWarn>>() {
            @Override
            public void onNext(final List<SchoolGuardWarn> schoolGuardWarns) {
                // Runs on the main thread because of observeOn, so it may change warnList and the
                // views directly.
                super.onNext(schoolGuardWarns);
                // Stored records for this watch are deleted before re-adding. Each server record
                // is written back only in saveWarnAndRefresh after its geocode answer, so records
                // without coordinates stay in memory only.
                guardService.deleteRecord(watchId);
                clearRecords();
                LogUtil.d(TAG, "net schoolGuardWarns: --> " + schoolGuardWarns);
                if (schoolGuardWarns != null && schoolGuardWarns.size() > 0) {
                    for (SchoolGuardWarn warn : schoolGuardWarns) {
                        // Records with empty content are dropped and never shown or stored.
                        if (!TextUtils.isEmpty(warn.getContent())) {

                            fillWarnAddress(warn);
                            warnList.add(warn);
                        }
                    }
                }

                // The guard-opened note is added whenever the current time of day is at or after
                // the window start, without checking for an earlier -3 entry in the new list.
                if (isDayAtOrAfter(nowMillis, morningStartMillis)) {
                    addLocalWarn(-3);
                }

                // After the start grace point, a -1 note is added if no record of type 2, 3, 4 or
                // 9 exists; the block below uses the same four types after the morning end grace
                // point to add a -4 note.
                if (isDayAtOrAfter(nowMillis, morningStartGraceMillis)) {
                    if (!hasWarnType(warnList, 2)
                            && !hasWarnType(warnList, 3)
                            && !hasWarnType(warnList, 4)
                            && !hasWarnType(warnList, 9)) {
                        addLocalWarn(-1);
                    }
                }

                if (isDayAtOrAfter(nowMillis, morningEndGraceMillis)) {
                    if (!hasWarnType(warnList, 2)
                            && !hasWarnType(warnList, 3)
                            && !hasWarnType(warnList, 4)
                            && !hasWarnType(warnList, 9)) {
                        addLocalWarn(-4);
                    }
                }

                //接口回填上学信息后，需要判断
                if (isDayAtOrAfter(nowMillis, homeDeadlineDayMillis)) {
                    //添加本地空白提示
                    if (!hasWarnType(warnList, 7)
                            && !hasWarnType(warnList, 8)
                            && !hasWarnType(warnList, 11)) {
                        // After the home deadline by time of day, a -2 note is added when none of
                        // types 7, 8 or 11 is present.
                        addLocalWarn(-2);
                    }
                }
                // Re-sorts and redraws after the local notes are added; the geocode callbacks may
                // redraw again later as each address arrives.
                refreshRecordList();
            }

            // On failure the cached list from the first phase stays on screen unchanged.
            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper code) {
                super.onHttpError(e, code);
            }
        });
    }

    /**
     * Needs both coordinates; without them it returns and the record is not stored. A new
     * GlobalMapManager is made per record and searched within radius 1000.
     */
    private void fillWarnAddress(final SchoolGuardWarn warn) {
        if (warn == null || warn.obtainLatitude() == null || warn.obtainLongitude() == null) {
            return;
        }
        BaseMapLatLng location = new BaseMapLatLng(warn.obtainLatitude(), warn.obtainLongitude());
        GlobalMapManager globalMapManager = new GlobalMapManager(this);
        // Success with POIs sets the first POI name; success or failure, the record is stored and
        // the list redrawn, so each geocoded record triggers its own refresh.
        globalMapManager.getSearchClient().setOnReGeocodeSearchListener(new BaseSearchInterface.OnReGeocodeSearchListener() {
            @Override
            public void onReGeocodeSearched(BaseReCodeResult baseReCodeResult) {
                LogUtil.i(TAG, "getAddressInfo onReGeocodeSearched --> baseReCodeResult : " + baseReCodeResult);
                if (baseReCodeResult != null && baseReCodeResult.isSuccess()) {
                    if (baseReCodeResult.getPoiList() != null && baseReCodeResult.getPoiList().size() > 0) {
                        warn.setPoiFirstName(((BaseMapPoiItem) baseReCodeResult.getPoiList().get(0)).getName());
                    } else {
                        LogUtil.e("-------reCodeResult.getPoiList() is null------------");
                    }
                    String addressName = MapUtil.getAddressString(baseReCodeResult, watchId);
                    warn.setAddress(addressName);

                    saveWarnAndRefresh(warn);
                } else {
                    LogUtil.w(TAG, "getAddressInfo onReGeocodeSearched --> reGeoCode failed");
                    saveWarnAndRefresh(warn);
                }
            }
        });
        //逆地理编码
        globalMapManager.getSearchClient().reGeoCode(this, new BaseReCodeOption().setLocation(location).setRadius(1000F));
    }

    /**
     * Stores the record and redraws; as the geocode callback for every server record, it can run
     * several times per load.
     */
    private void saveWarnAndRefresh(SchoolGuardWarn warn){
        SchoolGuardServiceImpl.getSchoolGuardService(this).insertSgRecord(warn);
        refreshRecordList();
    }

    /**
     * Runs on every refresh and resets the adapter and click listener. Clicks index into warnList,
     * the same list just given to setData, so positions line up.
     */
    private void setupRecordList() {
        listView.setAdapter(recordAdapter);
        recordAdapter.notifyDataSetChanged();
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a click arriving while the list is empty.
                if (warnList != null && warnList.size() > 0) {
                    SchoolGuardWarn warn = warnList.get(position);
                    openWarnLocation(warn);
                }
            }
        });
    }

    /**
     * Removes the address symbol from address and content, then opens the map screen only for
     * types 3, 4, 6 and 8 with an id and a non-null address; other records ignore the tap.
     */
    private void openWarnLocation(SchoolGuardWarn warn) {
        if (warn == null) {
            return;
        }
        String address = warn.getAddress();
        if (!TextUtils.isEmpty(address)) {
            address = address.replace(getString(R.string.holiday_guard_address_symbol), "");
        }
        String content = warn.getContent();
        if (!TextUtils.isEmpty(content)) {
            content = content.replace(getString(R.string.holiday_guard_address_symbol), "");
        }
        String id = warn.getWgWarnId();
        int type = warn.getType();
        boolean isGo = id != null && address != null
                && (type == 3
                || type == 4
                || type == 6
                || type == 8);
        if (isGo) {
            Intent it = new Intent();
            it.putExtra("title", getString(R.string.chat_watch_location_title));
            it.putExtra("address", address);
            it.putExtra("content", content);
            it.putExtra("watchId", watchId);
            it.putExtra("poiFirstName", warn.getPoiFirstName()); // 地点的第一个（去掉类型后的）地址名称
            if (warn.getCreateTime() != null) {
                it.putExtra("sendtime", warn.getCreateTime().getTime());
            }
            // Packed as longitude, latitude, radius in that order, separated by commas.
            it.putExtra("location", warn.obtainLongitude() + ","
                    + warn.obtainLatitude() + "," + warn.obtainRadius());
            LocationApi.intentToActivity(this, it, "MsgAddressActivity");
        }
    }

    /**
     * These checks read nowMillis without refreshing it, so callers must call refreshNowMillis
     * first. Start checks include equality, end and deadline checks are strict: at exactly
     * morningEndMillis isAfterMorningEnd is still false.
     */
    private boolean isAfterMorningStart() {
        return nowMillis >= morningStartMillis;
    }

    private boolean isAfterMorningEnd() {
        return nowMillis > morningEndMillis;
    }

    private boolean isAfterAfternoonStart() {
        return nowMillis >= afternoonStartMillis;
    }

    private boolean isAfterSchoolEnd() {
        return nowMillis > schoolEndMillis;
    }

    private boolean isAfterHomeDeadline() {
        return nowMillis > homeDeadlineMillis;
    }

    /**
     * Separate HH:mm:ss formatter used only by isInGuardWindow.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    /**
     * 第三方状态文字提示
     */
    private void refreshGuardStatus() {
        nowMillis = refreshNowMillis();
        thirdStatusRl.setVisibility(View.VISIBLE);
        // Lost-watch mode overrides everything else: it shows the lost notice, hides the list,
        // holiday and empty layouts, and stops here.
        if (SchoolGuardHelper.isLossSwitchOn(currentWatchAccount)) {
            thirdStatusIv.setBackgroundResource(R.drawable.ic_lost_lock_no);
            thirdStatusTv.setText(R.string.school_lose_watch_banner);
            String bodyString = getString(R.string.school_lose_watch_content) + name;
            thirdStatusTv2.setText(bodyString);
            thirdStatusRl.setBannerImageResource(R.drawable.vacation_open);
            listView.setVisibility(View.GONE);
            loseWatchLayout.setVisibility(View.VISIBLE);
            legalHolidayLayout.setVisibility(View.GONE);
            emptyDataLayout.setVisibility(View.GONE);
            return;
        }


        //手机无网络
        if (onlineState == STATE_GO_SCHOOL) {
            // No usable phone network: shows the notice and returns without rendering any record
            // state.
            thirdStatusIv.setBackgroundResource(R.drawable.sg_hg_no_internet);
            String no_netString = getString(R.string.alert_net_work_error_banner);
            thirdStatusTv.setText(no_netString);
            thirdStatusTv2.setText("");
            thirdStatusRl.setBannerImageResource(R.drawable.vacation_open);
            return;
        } else if (onlineState == STATUS_NORMAL || !isInGuardWindow() || !isGuardDayToday() || isLegalHolidayActive()) {
            thirdStatusRl.setVisibility(View.GONE);
        } else {
            thirdStatusRl.setVisibility(View.VISIBLE);
            if (onlineState == STATE_LEAVE_SCHOOL) {
                thirdStatusIv.setBackgroundResource(R.drawable.sg_hg_watch_no_internet);
                String noWatchNetStr = getString(R.string.alert_sg_watch_no_internet) + name;
                thirdStatusTv.setText(noWatchNetStr);
                thirdStatusTv2.setText(R.string.alert_sg_watch_connect_internet);
                thirdStatusRl.setBannerImageResource(R.drawable.vacation_open);
                return;
            } else if (onlineState == STATE_BACK_HOME) {
                thirdStatusIv.setBackgroundResource(R.drawable.sg_hg_low_power);
                String no_netStr = getString(R.string.alert_sg_low_power) + name;
                thirdStatusTv.setText(no_netStr);
                thirdStatusTv2.setText(R.string.alert_sg_low_power2);
                thirdStatusRl.setBannerImageResource(R.drawable.vacation_open);
                return;
            }
        }

        // With no records the banner keeps whatever updateStatusTexts drew.
        if (warnList.size() == 0) {
            return;
        }

        if (warnList != null && warnList.size() > 0) {
            // The first record after sorting drives the banner, so the order from sortWarnsByTime
            // decides which state is shown.
            currentWarnType = warnList.get(0).getType();
        }
        LogUtil.d("setGuardStatus------" + currentWarnType);
        // Types -3, -1 and 1 first slide the text down; the animation's end handler then picks the
        // content for the current time band.
        if (currentWarnType == -3) {
            animateTextDown();
        }
        // -4 is the local note for a morning window that ended without a school record; what is
        // shown depends on the current time band.
        if (currentWarnType == -4) {
            if (isAfterMorningStart() && !isAfterAfternoonStart()) {
                loadStatusIcon(R.drawable.school_go_to_shool1, staticStatusIcon);
                staticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_unknown_arrive_situation), name));
                staticStatusExplainTv.setText(String.format(getResources().getString(R.string.will_guard_back_home), afternoonStartHm, name));
                animateTextUp();
            } else if (isAfterAfternoonStart() && !isAfterHomeDeadline()) {
                animStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_guarding_home), name));
                showRotatingAnimation(0);
                animStatusContentTv.setText("");
            } else if (isAfterHomeDeadline()) {
                loadStatusIcon(R.drawable.school_go_home1, staticStatusIcon);
                staticStatusContentTv.setText(R.string.sg_guard_is_stop);
                String content = morningStartHm + String.format(getResources().getString(R.string.school_guard_guarding_school), name);
                staticStatusExplainTv.setText(content);
                animateTextUp();
            }
        }
        // -1 is the local note for no school record by the start grace point; rendering happens in
        // the slide-down end handler.
        if (currentWarnType == -1) {
            animateTextDown();
        }
        // -2 is the local note for no home record by the deadline; it shows the unknown-arrival
        // text and the next guard day.
        if (currentWarnType == -2) {
            loadStatusIcon(R.drawable.school_go_home1, staticStatusIcon);
            staticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_unknown_arrive_situation2), name));
            showWeekHint();
            animateTextUp();
            staticStatusExplainTv.setVisibility(View.VISIBLE);
        }
        // Type 1 is not handled here directly; the slide-down end handler renders it.
        if (currentWarnType == 1) {
            animateTextDown();
        }
        // Type 2 inside the morning-to-afternoon band shows a school text, in the afternoon band
        // the ring animation, otherwise a static text.
        if (currentWarnType == 2) {
            if (isAfterMorningStart() && !isAfterAfternoonStart()) {
                loadStatusIcon(R.drawable.school_go_to_shool1, staticStatusIcon);

                // morningStartText is the configured start without offset, so between the shifted
                // window start and the configured start the near-school text shows, and from the
                // configured start onward the at-school text.
                if (isAfterMorningStart() && nowMillis < parseMillisOnGuardDay(morningStartText)) {
                    staticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_school_near), name));
                } else if (nowMillis >= parseMillisOnGuardDay(morningStartText)) {
                    staticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_school_morning), name));
                }
                staticStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_will_guard4), afternoonStartHm, name));
                animateTextUp();
                staticStatusExplainTv.setVisibility(View.VISIBLE);
            } else if (isAfterAfternoonStart() && !isAfterHomeDeadline()) {
                if (nowMillis < afternoonStartMillis) {
                    animStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_unknown_status), name));
                } else {
                    animStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_will_guard5), name));
                }
                showRotatingAnimation(0);
            } else {
                //不在上学时间段
                loadStatusIcon(R.drawable.school_go_to_shool3, staticStatusIcon);
                staticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_school_morning), name));
                staticStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_will_guarding), name));
                animateTextUp();
            }
        }
        // Type 3 uses the late-arrival texts across the same time bands as type 2, and the stopped
        // text with the next guard day after the deadline.
        if (currentWarnType == 3) {
            if (isAfterMorningStart() && !isAfterAfternoonStart()) {
                loadStatusIcon(R.drawable.school_go_to_shool3, staticStatusIcon);
                staticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_school_late), name));
                staticStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_will_guard4), afternoonStartHm, name));
                animateTextUp();
            } else if (isAfterAfternoonStart() && !isAfterHomeDeadline()) {
                if (nowMillis < afternoonStartMillis) {
                    animStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_unknown_status), name));
                } else {
                    animStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_will_guard5), name));
                }
                showRotatingAnimation(0);
            } else if (isAfterHomeDeadline()) {
                loadStatusIcon(R.drawable.school_go_home1, staticStatusIcon);
                staticStatusContentTv.setText(R.string.sg_guard_is_stop);
                showWeekHint();
                animateTextUp();
            } else {
                loadStatusIcon(R.drawable.school_go_to_shool3, staticStatusIcon);
                staticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_school_late), name));
                staticStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_will_guarding), name));
                animateTextUp();
            }
        }
        if (currentWarnType == 4) {
            // Before the configured start the ring shows the guarding text; from there until the
            // morning end it adds the may-not-be-at-school text; until the afternoon start it
            // shows the afternoon time.
            if (isAfterMorningStart() && nowMillis < parseMillisOnGuardDay(morningStartText)) {
                loadStatusIcon(R.drawable.shool_turn_rotate, outerRingIv);
                animStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_is_guarding_school), name));
                showRotatingAnimation(1);
                animStatusContentTv.setText("");
            } else if (nowMillis >= parseMillisOnGuardDay(morningStartText) && nowMillis < morningEndMillis) {
                loadStatusIcon(R.drawable.shool_turn_rotate, outerRingIv);
                animStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_may_not_school), name));
                animStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_is_guarding_school), name));
                showRotatingAnimation(1);
            } else if (!isAfterAfternoonStart()) {
                animStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_may_not_school), name));
                animStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_will_guard6), afternoonStartHm, name));
                showRotatingAnimation(1);
                loadStatusIcon(R.drawable.school_go_to_shool4, centerAnimIv);
            } else if (isAfterAfternoonStart() && !isAfterHomeDeadline()) {
                if (nowMillis < afternoonStartMillis) {
                    animStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_unknown_status), name));
                } else {
                    animStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_will_guard5), name));
                }
                showRotatingAnimation(0);
                animStatusContentTv.setText("");
            } else if (isAfterHomeDeadline()) {
                loadStatusIcon(R.drawable.school_go_home2, staticStatusIcon);
                staticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_unknown_status), name));
                showWeekHint();
                animateTextUp();
            } else {
                loadStatusIcon(R.drawable.school_go_to_shool4, staticStatusIcon);
                staticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_may_not_school), name));
                staticStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_call), name));
                animateTextUp();
            }
        }
        // Type 5 picks the center icon by gender (getGender() equal to 1 selects the _girl
        // drawable, anything else or null the _boy one).
        if (currentWarnType == 5) {
            if (currentWatchAccount != null && currentWatchAccount.getGender() != null && currentWatchAccount.getGender() == 1) {
                loadStatusIcon(R.drawable.schoolguard_go_school_girl, centerAnimIv);
            } else {
                loadStatusIcon(R.drawable.schoolguard_go_school_boy, centerAnimIv);
            }
            if (isAfterAfternoonStart() && !isAfterHomeDeadline()) {
                //在回家的过程当中
                loadStatusIcon(R.drawable.shool_turn_rotate, outerRingIv);
                animStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_may_leave_school), name));
                animStatusContentTv.setText(String.format(getResources().getString(R.string.is_guard_back_home), name));
                showRotatingAnimation(0);
            } else {
                loadStatusIcon(R.drawable.school_go_home1, staticStatusIcon);
                staticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_may_leave_school), name));
                showWeekHint();
                animateTextUp();
            }
        }
        // Type 6 uses the _late icons: ringed inside the afternoon band, static after the deadline
        // or otherwise.
        if (currentWarnType == 6) {
            if (isAfterAfternoonStart() && !isAfterHomeDeadline()) {
                if (currentWatchAccount != null && currentWatchAccount.getGender() != null && currentWatchAccount.getGender() == 1) {
                    loadStatusIcon(R.drawable.schoolguard_go_school_girl_late, centerAnimIv);
                } else {
                    loadStatusIcon(R.drawable.schoolguard_go_school_boy_late, centerAnimIv);
                }
                loadStatusIcon(R.drawable.shool_turn_rotate, outerRingIv);
                animStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_retention), name));
                showRotatingAnimation(1);
                animStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_is_guarding_home), name));
                animStatusContentTv.setVisibility(View.VISIBLE);
            } else if (isAfterHomeDeadline()) {
                //时间已经超过截至时间
                if (currentWatchAccount != null && currentWatchAccount.getGender() != null && currentWatchAccount.getGender() == 1) {
                    loadStatusIcon(R.drawable.schoolguard_go_school_girl_late, staticStatusIcon);
                } else {
                    loadStatusIcon(R.drawable.schoolguard_go_school_boy_late, staticStatusIcon);
                }
                staticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_retention), name));
                showWeekHint();
                animateTextUp();
            } else {
                if (currentWatchAccount != null && currentWatchAccount.getGender() != null && currentWatchAccount.getGender() == 1) {
                    loadStatusIcon(R.drawable.schoolguard_go_school_girl_late, staticStatusIcon);
                } else {
                    loadStatusIcon(R.drawable.schoolguard_go_school_boy_late, staticStatusIcon);
                }
                staticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_retention), name));
                staticStatusExplainTv.setText(String.format(getResources().getString(R.string.is_guard_back_home), name));
                animateTextUp();
            }
        }
        // Types 7 and 8 are static in every band; type 8 adds the next guard day only once the
        // deadline has passed.
        if (currentWarnType == 7) {
            loadStatusIcon(R.drawable.school_go_home1, staticStatusIcon);
            staticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_is_home), name));
            showWeekHint();
            animateTextUp();
        }
        if (currentWarnType == 8) {
            loadStatusIcon(R.drawable.school_go_home2, staticStatusIcon);
            staticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_may_not_home), name));
            if (isAfterHomeDeadline()) {
                showWeekHint();
            } else if (!isAfterHomeDeadline()) {
                staticStatusExplainTv.setText(String.format(getResources().getString(R.string.is_guard_back_home), name));
            }
            animateTextUp();
        }
        // Type 9 splits the day at the morning window end as well, unlike types 2 to 6 which start
        // at the window start.
        if (currentWarnType == 9) {
            if (isAfterMorningStart() && !isAfterMorningEnd()) {
                loadStatusIcon(R.drawable.shool_turn_rotate, outerRingIv);
                animStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_unknown_school2), name));
                showRotatingAnimation(1);
                animStatusContentTv.setText("");
            } else if (isAfterMorningEnd() && !isAfterAfternoonStart()) {
                loadStatusIcon(R.drawable.school_go_to_shool1, staticStatusIcon);
                staticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_unknown_school2), name));
                staticStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_check_is_home2), afternoonStartHm, name));
                animateTextUp();
            } else if (isAfterAfternoonStart() && !isAfterHomeDeadline()) {
                if (nowMillis < afternoonStartMillis) {
                    animStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_unknown_status), name));
                } else {
                    animStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_will_guard5), name));
                }
                showRotatingAnimation(0);
            } else if (isAfterHomeDeadline()) {
                loadStatusIcon(R.drawable.school_go_home1, staticStatusIcon);
                staticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_unknown_home2), name));
                showWeekHint();
                animateTextUp();
            } else {
                loadStatusIcon(R.drawable.school_go_to_shool1, staticStatusIcon);
                staticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_unknown_school2), name));
                staticStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_will_guarding), name));
                staticStatusExplainTv.setVisibility(View.INVISIBLE);
                animateTextUp();
            }
        }
        // Types 10 and 11 start their ring band at the school end (isAfterSchoolEnd), not at the
        // afternoon window start.
        if (currentWarnType == 10) {
            if (isAfterSchoolEnd() && !isAfterHomeDeadline()) {
                if (currentWatchAccount != null && currentWatchAccount.getGender() != null && currentWatchAccount.getGender() == 1) {
                    loadStatusIcon(R.drawable.schoolguard_go_school_girl_late, centerAnimIv);
                } else {
                    loadStatusIcon(R.drawable.schoolguard_go_school_boy_late, centerAnimIv);
                }
                loadStatusIcon(R.drawable.shool_turn_rotate, outerRingIv);
                animStatusExplainTv.setText(String.format(getResources().getString(R.string.sg_unknown_school), name));
                showRotatingAnimation(1);
                animStatusContentTv.setText("");
            } else if (isAfterHomeDeadline()) {
                if (currentWatchAccount != null && currentWatchAccount.getGender() != null && currentWatchAccount.getGender() == 1) {
                    loadStatusIcon(R.drawable.schoolguard_go_school_girl_late, staticStatusIcon);
                } else {
                    loadStatusIcon(R.drawable.schoolguard_go_school_boy_late, staticStatusIcon);
                }
                staticStatusContentTv.setText(String.format(getResources().getString(R.string.sg_unknown_school2), name, name));
                showWeekHint();
                animateTextUp();
            } else {
                if (currentWatchAccount != null && currentWatchAccount.getGender() != null && currentWatchAccount.getGender() == 1) {
                    loadStatusIcon(R.drawable.schoolguard_go_school_girl_late, staticStatusIcon);
                } else {
                    loadStatusIcon(R.drawable.schoolguard_go_school_boy_late, staticStatusIcon);
                }
                staticStatusContentTv.setText(String.format(getResources().getString(R.string.sg_unknown_school2), name, name));
                staticStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_will_guarding), name));
                animateTextUp();
            }

        }
        // sg_unknown_home2 takes the name twice, once for each placeholder.
        if (currentWarnType == 11) {
            if (isAfterSchoolEnd() && !isAfterHomeDeadline()) {
                loadStatusIcon(R.drawable.shool_turn_rotate, outerRingIv);
                animStatusExplainTv.setText(String.format(getResources().getString(R.string.sg_unknown_home), name));
                showRotatingAnimation(1);
                animStatusContentTv.setText("");
            } else if (isAfterHomeDeadline()) {
                loadStatusIcon(R.drawable.school_go_home2, staticStatusIcon);
                staticStatusContentTv.setText(String.format(getResources().getString(R.string.sg_unknown_home2), name, name));
                showWeekHint();
                animateTextUp();
            } else {
                loadStatusIcon(R.drawable.school_go_home2, staticStatusIcon);
                staticStatusContentTv.setText(String.format(getResources().getString(R.string.sg_unknown_home2), name, name));
                staticStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_will_guarding), name));
                animateTextUp();
            }
        }
    }

    /**
     * 上学守护是否已在守护时间
     *
     * @return true 在上学守护时间
     */
    private boolean isInGuardWindow() {
        // True only strictly between the window start (morningStartHm plus :00) and the home
        // deadline, by time of day. Start 07:30, deadline 18:00:00, now 12:00:00: now minus
        // deadline and start minus now are both negative, so true.
        refreshNowMillis();
        String timeString = timeFormat.format(nowMillis);
        long millSecondNow = 0;
        long millSecondNowByEnd = 0;
        long millSecondNowByStart = 0;
        try {
            millSecondNow = timeFormat.parse(timeString).getTime();
            millSecondNowByEnd = timeFormat.parse(homeDeadlineText).getTime();
            // morningStartHm is already cut to HH:mm, so the seconds are appended to fit the
            // HH:mm:ss pattern.
            millSecondNowByStart = timeFormat.parse(morningStartHm + ":00").getTime();
            millSecondNowByEnd = millSecondNow - millSecondNowByEnd;//现在时间 - 截至时间
            millSecondNowByStart = millSecondNowByStart - millSecondNow;//开始时间  - 现在时间
        } catch (ParseException e) {
            LogUtil.e(e);
        }

        //判断是否在守护时间内
        if (millSecondNowByEnd < 0 && millSecondNowByStart < 0) {
            // If any parse fails, at least one difference stays 0, the strict checks fail and the
            // result is false.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reloads the setting and overwrites schoolPeriod and week as a side effect; if the period
     * JSON does not parse, week keeps its previous value.
     */
    private boolean isGuardDayToday() {
        SchoolGuardService service = SchoolGuardServiceImpl.getSchoolGuardService(this);
        SchoolGuardSet schoolGuardSet = service.getSchoolGuardSet(watchId, 2);
        if (schoolGuardSet != null && schoolGuardSet.getPeriod() != null) {
            schoolPeriod = JSONUtil.fromJSON(schoolGuardSet.getPeriod(), SchoolPeriod.class);
            if (schoolPeriod != null) {
                week = schoolPeriod.getWeek();
            }
        }
        return GuardDataCheckUtil.checkToDaySwitch(week);
    }

    /**
     * Same rule as updateLegalHolidayView, read fresh from the store; a missing setting or switch
     * value counts as not a holiday.
     */
    private boolean isLegalHolidayActive() {
        SchoolGuardService service = SchoolGuardServiceImpl.getSchoolGuardService(this);
        SchoolGuardSet schoolGuardSet = service.getSchoolGuardSet(watchId, 2);
        if (schoolGuardSet == null || schoolGuardSet.getLegalHolidaySwitch() == null) {
            return false;
        }
        int legalHolidaySwitch = schoolGuardSet.getLegalHolidaySwitch();
        List<ClassModeLegalHoliday> type = ClassModeServiceImpl.getClassModeService(this).getClassModeLegalHoliday();
        boolean isLegalWatch = ClassModeUtil.isLegalHoliday(type);
        return legalHolidaySwitch == 1 && isLegalWatch;
    }

    /**
     * Uses nowMillis from the last refresh. The morning window highlights the go row; both the
     * afternoon-to-school-end and school-end-to-deadline bands highlight the leave row; no branch
     * highlights the home row; any other time resets all rows to the default colours.
     */
    private void updatePeriodColors() {
        if (isAfterMorningStart() && !isAfterMorningEnd()) {
            highlightGoRow();  //上学行
        } else if (isAfterAfternoonStart() && !isAfterSchoolEnd()) {
            highlightLeaveRow();//放学行
        } else if (isAfterSchoolEnd() && !isAfterHomeDeadline()) {
            highlightLeaveRow();//放学行
        } else {
            goPeriodTitleTv.setTextColor(Color.parseColor("#222222"));
            goPeriodTv.setTextColor(Color.parseColor("#888888"));
            backPeriodTitleTv.setTextColor(Color.parseColor("#222222"));
            backPeriodTv.setTextColor(Color.parseColor("#888888"));
            homePeriodTitleTv.setTextColor(Color.parseColor("#222222"));
            homePeriodTv.setTextColor(Color.parseColor("#888888"));
        }
    }

    //上午上学
    private void highlightGoRow() {
        goPeriodTitleTv.setTextColor(Color.parseColor("#34dd88"));
        goPeriodTv.setTextColor(Color.parseColor("#34dd88"));
        backPeriodTitleTv.setTextColor(Color.parseColor("#222222"));
        backPeriodTv.setTextColor(Color.parseColor("#888888"));
        homePeriodTitleTv.setTextColor(Color.parseColor("#222222"));
        homePeriodTv.setTextColor(Color.parseColor("#888888"));
    }

    //放学
    private void highlightLeaveRow() {
        goPeriodTitleTv.setTextColor(Color.parseColor("#222222"));
        goPeriodTv.setTextColor(Color.parseColor("#888888"));
        backPeriodTitleTv.setTextColor(Color.parseColor("#34dd88"));
        backPeriodTv.setTextColor(Color.parseColor("#34dd88"));
        homePeriodTitleTv.setTextColor(Color.parseColor("#222222"));
        homePeriodTv.setTextColor(Color.parseColor("#888888"));
    }

    /**
     * 刷新顶部守护状态
     */
    private void refreshTopState() {
        // Only acts when the period is active today. With an abnormal online state it always draws
        // the default texts and the record state.
        staticStatusBanner.setVisibility(View.VISIBLE);
        // With a normal state it draws the defaults, then the record state only if the last load
        // finished within 1500 ms of starting and records exist.
        if (onlineState != 0 && GuardDataCheckUtil.isPeriodActiveToday(schoolPeriod)) {
            //网络或手表状态异常
            updateStatusTexts();
            refreshGuardStatus();
        } else if (GuardDataCheckUtil.isPeriodActiveToday(schoolPeriod)) {
            updateStatusTexts();
            //记录在1.5秒内刷新过才更新状态
            if (loadEndMillis - loadStartMillis <= 1500 && warnList != null && warnList.size() > 0)
                refreshGuardStatus();
        }
    }

    /**
     * Listeners are removed before cancel because cancelling an AnimatorSet calls onAnimationEnd,
     * which would otherwise run the old state's end handler and overwrite the new state.
     */
    private void cancelAnimatorSet() {
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
    }

    /**
     * 动画&动效：文字由上往下移动；
     */
    private void animateTextDown() {
        // Slides the static content text down by animationOffsetPx over 800 ms; on end it renders
        // types -3, -1, 1 and 5 by time band, reading currentWarnType at that moment.
        cancelAnimatorSet();
        animatorSet = new AnimatorSet();
        ObjectAnimator moveDownTextAnimation = ObjectAnimator.ofFloat(staticStatusContentTv, "translationY", 0, animationOffsetPx);
        moveDownTextAnimation.setDuration(800);
        moveDownTextAnimation.setInterpolator(new AccelerateInterpolator());
        //因为文字向下做动画隐藏掉了,所以已经到了另一个动画的状态
        animatorSet.addListener(new AnimatorListenerAdapter() {
            // The handler runs after 800 ms, so nowMillis and currentWarnType may have changed
            // since the animation started; it uses the values current at the end.
            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtil.d("moveDownTextAnimation------" + currentWarnType);
                // -3 is the guard-opened note: ring in the morning window, static text with the
                // afternoon time before the afternoon start, ring until the deadline, then the
                // stopped text and next guard day.
                if (currentWarnType == -3) {
                    if (isAfterMorningStart() && !isAfterMorningEnd()) {
                        //进入上学时候
                        animStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_is_guarding_school), name));
                        showRotatingAnimation(0);
                        animStatusContentTv.setText("");
                    } else if (!isAfterAfternoonStart()) {
                        loadStatusIcon(R.drawable.school_go_to_shool1, staticStatusIcon);
                        staticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_will_guarding), name));
                        staticStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_will_guard6), afternoonStartHm, name));
                        animateTextUp();
                    } else if (!isAfterHomeDeadline()) {
                        animStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_guarding_home), name));
                        showRotatingAnimation(0);
                        animStatusContentTv.setText("");
                    } else {
                        loadStatusIcon(R.drawable.school_go_home1, staticStatusIcon);
                        staticStatusContentTv.setText(R.string.sg_guard_is_stop);
                        showWeekHint();
                        animateTextUp();
                    }
                }

                // -1 chooses between the ring, the unknown-arrival text with the afternoon time,
                // the afternoon text, or a fixed guarding text, by the same time bands.
                if (currentWarnType == -1) {
                    if (isAfterMorningStart() && !isAfterMorningEnd()) {
                        //进入上学时候,上午上学
                        animStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_is_guarding_school), name));
                        showRotatingAnimation(0);
                        animStatusContentTv.setText("");
                    } else if (isAfterMorningEnd() && !isAfterAfternoonStart()) {
                        loadStatusIcon(R.drawable.school_go_to_shool1, staticStatusIcon);//上学图标
                        staticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_unknown_arrive_situation), name));
                        staticStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_will_guard6), afternoonStartHm, name));
                        animateTextUp();
                        staticStatusExplainTv.setVisibility(View.VISIBLE);
                    } else if (isAfterAfternoonStart() && !isAfterHomeDeadline()) {
                        loadStatusIcon(R.drawable.school_go_to_shool1, staticStatusIcon);

                        if (nowMillis < afternoonStartMillis) {
                            staticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_unknown_status), name));
                        } else {
                            staticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_will_guard5), name));
                        }
                        showRotatingAnimation(0);

                    } else {


                        //固定的动画
                        loadStatusIcon(R.drawable.school_go_home1, staticStatusIcon);
                        staticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_will_guarding), name));
                        animateTextUp();
                    }
                }

                // Type 1 in the morning window shows the out-of-door ring; after the morning ends
                // it shows the over text with the afternoon time.
                if (currentWarnType == 1) {
                    if (isAfterMorningStart() && !isAfterMorningEnd()) {
                        animStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_out_of_door), name));
                        showRotatingAnimation(0);
                        animStatusContentTv.setText("");
                    } else if (isAfterMorningEnd() && !isAfterAfternoonStart()) {
                        loadStatusIcon(R.drawable.school_go_home1, staticStatusIcon);
                        staticStatusContentTv.setText(getResources().getString(R.string.school_guard_is_over));
                        staticStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_check_is_home2), afternoonStartHm, name));
                        animateTextUp();
                    } else if (isAfterAfternoonStart() && !isAfterHomeDeadline()) {
                        if (nowMillis < afternoonStartMillis) {
                            staticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_unknown_status), name));
                        } else {
                            staticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_will_guard5), name));
                        }
                        showRotatingAnimation(0);

                    } else {

                        //固定的动画
                        loadStatusIcon(R.drawable.school_go_to_shool1, staticStatusIcon);
                        staticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_will_guarding), name));
                        animateTextUp();
                    }
                }

                // Type 5 never starts this animation in refreshGuardStatus, so this branch runs
                // only if currentWarnType became 5 while another slide-down was running.
                if (currentWarnType == 5) {
                    if (isAfterAfternoonStart() && !isAfterHomeDeadline()) {//时间已经到下午
                        showRotatingAnimation(0);
                        animStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_may_leave_school), name));
                        animStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_is_guarding_home), name));
                    } else {
                        loadStatusIcon(R.drawable.school_go_home1, staticStatusIcon);
                        staticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_may_leave_school), name));
                        showWeekHint();
                        animateTextUp();
                    }

                }

            }
        });
        animatorSet.play(moveDownTextAnimation);
        animatorSet.start();
    }

    /**
     * 动画&动效：顶部动画区文字由下往上显示
     */
    private void animateTextUp() {
        // Switches to the static banner and keeps the explain text hidden until the slide-up from
        // the offset to 0 ends, so the explain line appears only under the settled content.
        outerRingIv.setVisibility(View.GONE);
        staticStatusExplainTv.setVisibility(View.INVISIBLE);
        staticStatusBanner.setVisibility(View.VISIBLE);
        animStatusBanner.setVisibility(View.GONE);

        cancelAnimatorSet();
        animatorSet = new AnimatorSet();
        ObjectAnimator moveUpTextAnimation = ObjectAnimator.ofFloat(staticStatusContentTv, "translationY", animationOffsetPx, 0);
        moveUpTextAnimation.setDuration(800);
        moveUpTextAnimation.setInterpolator(new AccelerateInterpolator());
        // Only shown when the animation finishes normally; a replaced run has its listeners
        // removed first and leaves the text hidden.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtil.d("moveUpTextAnimation------" + currentWarnType);
                staticStatusExplainTv.setVisibility(View.VISIBLE);
            }
        });
        animatorSet.play(moveUpTextAnimation);
        animatorSet.start();
    }

    /**
     * Default banner for each time band, drawn before record-based states: before the window the
     * morning end time, inside it the ring, before the afternoon start the afternoon time, until
     * the deadline the ring, after it the next guard day.
     */
    private void updateStatusTexts() {
        if (!isAfterMorningStart()) {
            staticStatusContentTv.setText(tipStringUtil.getWillTip(morningEndHm, 3));
            loadStatusIcon(R.drawable.school_go_to_shool1, staticStatusIcon);
            staticStatusExplainTv.setText("");
        } else if (!isAfterMorningEnd()) {
            showRotatingAnimation(0);
            outerRingIv.setBackgroundResource(R.drawable.shool_turn_rotate);
            animStatusExplainTv.setText(tipStringUtil.getGuardTip(1));
            animStatusContentTv.setText("");

        } else if (!isAfterAfternoonStart()) {//放学时间点
            // Clears the ring text left from the morning band before switching to the static
            // afternoon tip.
            animStatusExplainTv.setText("");
            staticStatusContentTv.setText(tipStringUtil.getWillTip(afternoonStartHm, 4));
            staticStatusExplainTv.setText("");
            loadStatusIcon(R.drawable.school_go_to_shool1, staticStatusIcon);//上学图标
        } else if (!isAfterHomeDeadline()) {
            //校验中状态
            showRotatingAnimation(0);
            // The ring background is set again after showRotatingAnimation, which may have set it
            // only for some record types.
            outerRingIv.setBackgroundResource(R.drawable.shool_turn_rotate);
            animStatusExplainTv.setText(tipStringUtil.getGuardTip(2));
            animStatusContentTv.setText("");
            staticStatusExplainTv.setVisibility(View.VISIBLE);
            staticStatusExplainTv.setText("");
        } else {
            // After the deadline the next-guard-day hint goes on the content line and the explain
            // line is left empty.
            showWeekHintInto(staticStatusContentTv);
            loadStatusIcon(R.drawable.school_go_home1, staticStatusIcon);
            staticStatusExplainTv.setVisibility(View.VISIBLE);
            staticStatusExplainTv.setText("");
        }
    }

    /**
     * Switches to the animated banner, picks the center icon, then starts an endless ring rotation
     * that replaces any running animation.
     */
    @SuppressWarnings("NewApi")
    private void showRotatingAnimation(int iconType) {
        staticStatusBanner.setVisibility(View.GONE);
        animStatusBanner.setVisibility(View.VISIBLE);
        animLayout.setVisibility(View.VISIBLE);
        animStatusContentTv.setVisibility(View.VISIBLE);
        animStatusExplainTv.setVisibility(View.VISIBLE);


        // For types 1, -3, 5 and 6 the icons are set as backgrounds and iconType 1 picks the _late
        // variant; other types always get the plain icon as an image bitmap.
        if (currentWarnType == 1
                || currentWarnType == -3
                || currentWarnType == 5
                || currentWarnType == 6) {
            outerRingIv.setBackgroundResource(R.drawable.shool_turn_rotate);
            if (currentWatchAccount != null && currentWatchAccount.getGender() != null && currentWatchAccount.getGender() == 1) {
                if (iconType == 1) {
                    centerAnimIv.setBackgroundResource(R.drawable.schoolguard_go_school_girl_late);
                } else {
                    centerAnimIv.setBackgroundResource(R.drawable.schoolguard_go_school_girl);
                }
            } else {
                if (iconType == 1) {
                    centerAnimIv.setBackgroundResource(R.drawable.schoolguard_go_school_boy_late);
                } else {
                    centerAnimIv.setBackgroundResource(R.drawable.schoolguard_go_school_boy);
                }
            }
        } else {
            if (currentWatchAccount != null && currentWatchAccount.getGender() != null && currentWatchAccount.getGender() == 1) {
                loadStatusIcon(R.drawable.schoolguard_go_school_girl, centerAnimIv);
            } else {
                loadStatusIcon(R.drawable.schoolguard_go_school_boy, centerAnimIv);
            }
        }

        cancelAnimatorSet();
        animatorSet = new AnimatorSet();

        outerRingIv.setVisibility(View.VISIBLE);
        // Rotation from 359 to 0 degrees, 1500 ms per turn with linear timing, restarting forever;
        // it stops only when the set is cancelled.
        ObjectAnimator outerRingAnimation = ObjectAnimator.ofFloat(outerRingIv, "rotation", 359, 0);
        outerRingAnimation.setDuration(1500);
        outerRingAnimation.setInterpolator(new LinearInterpolator());
        outerRingAnimation.setRepeatCount(ValueAnimator.INFINITE);
        outerRingAnimation.setRepeatMode(ValueAnimator.RESTART);
        animatorSet.play(outerRingAnimation);
        animatorSet.start();
    }

    /**
     * Updates and returns nowMillis from SystemDateUtil's current date; every is-after check reads
     * the value stored here.
     */
    private long refreshNowMillis() {
        nowMillis = SystemDateUtil.getCurrentDate().getTime();
        return nowMillis;
    }

    @Override
    public void onClick(View view) {
        // Taps within 800 ms of the previous one are ignored, so one double tap cannot open two
        // screens or dialogs.
        if (BusinessUtil.isFastDoubleClick(800)) {
            return;
        }
        // Every accepted tap is reported to SgBeh by view id before it is dispatched.
        SgBeh.reportSchoolGuardClick(this, view.getId());
        int id = view.getId();
        switch (id) {
            case R.id.iv_titleBarView_left:
                back(null);
                break;
            // Opens the in-page settings panel and hides the bottom status bar so the two do not
            // overlap.
            case R.id.tv_titleBarView_right:
                if(bottomStatusView!=null){
                    bottomStatusView.setVisibility(View.INVISIBLE);
                }
                guardSettingLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_school_time:
                Intent goSchoolTimeIntent = new Intent(this, SchoolGuardTimeSetActivity.class);
                goSchoolTimeIntent.putExtra("CurrentWatchId", watchId);
                startActivityForResult(goSchoolTimeIntent, 1);
                break;
            // Both the button and its surrounding layout start the same close flow; switchMode 0
            // selects the close wording in the confirm dialog.
            case R.id.sg_close_switch_btn:
            case R.id.sg_close_switch_rl:
                switchMode = "0";
                showCloseConfirmDialog();
                break;
            case R.id.sg_go_period_layout:
                periodDialogType = PERIOD_GO;
                showPeriodDetailDialog();
                break;
            case R.id.sg_back_period_layout:
                periodDialogType = PERIOD_LEAVE;
                showPeriodDetailDialog();
                break;
            case R.id.sg_home_period_layout:
                periodDialogType = PERIOD_HOME;
                showPeriodDetailDialog();
                break;
            // Tapping the bottom status bar plays its hide animation.
            case R.id.rl_normal_hint:
                bottomStatusView.hideAnimation();
                break;
            //底部家庭和学校位置设置
            case R.id.tv_home_wifi://wifi提醒
                // The Wi-Fi and address screens receive the current watchId; onResume hides the
                // settings panel when they return.
                Intent wifiIntent = new Intent(this, SchoolGuardWifiActivity.class);
                wifiIntent.putExtra("fromBabyInfo", 111);
                wifiIntent.putExtra("CurrentWatchId", watchId);
                startActivityForResult(wifiIntent, 1);//跳转到wifi界面
                break;
            case R.id.tv_home_address://家设置
                Intent home_address = new Intent(this, GuardAddressSelectActivity.class);
                home_address.putExtra("addressType", 1);
                home_address.putExtra("CurrentWatchId", watchId);
                startActivityForResult(home_address, REQUEST_CODE);
                break;
            case R.id.tv_school_address://校设置
                Intent school_address = new Intent(this, GuardAddressSelectActivity.class);
                school_address.putExtra("addressType", 0);
                school_address.putExtra("CurrentWatchId", watchId);
                startActivityForResult(school_address, 1);
                break;
            case R.id.tv_cancel_guard:
                guardSettingLayout.setVisibility(View.GONE);
                break;
            default:
                break;

        }
    }

    /*
     * 显示弹窗提示
     */
    private void showPromptDialog() {
        // showHint is read when the button is pressed, from whatever intent is current then, so
        // onNewIntent's setIntent affects it.
        String title = getString(R.string.reminder);
        String msg = getString(R.string.open_wifi_prompt);
        String button = getString(R.string.i_known);
        SingleBtnConfirmBean bean = new SingleBtnConfirmBean(title, msg, button);
        bean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View button) {
                DialogUtil.dismissDialog(dialog);
                showHintFlag = getIntent().getIntExtra("showHint", 0);
                //显示底部状态条
                if (showHintFlag == 1) {
                    bottomStatusView.showAnimation();
                }
                DialogUtil.dismissDialog(dialog);
            }
        });
        promptDialog = DialogUtil.makeSingleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(promptDialog);
    }

    @SuppressLint("InflateParams")
    private void showPeriodDetailDialog() {
        // Builds the title and message from periodDialogType using the HH:mm strings from
        // computeTimeWindows; an unknown type leaves both empty.
        String title = "";
        String msg = "";
        if (periodDialogType == PERIOD_GO) {
            title = getString(R.string.sg_go_school);
            msg = getString(R.string.sg_guard_time) + morningStartHm + "~" + morningEndHm + "\n"
                    + getString(R.string.sg_guard_content) + "\n" + getString(R.string.sg_go_content1) + "\n"
                    + getString(R.string.sg_go_content2);
        } else if (periodDialogType == PERIOD_LEAVE) {
            title = getString(R.string.sg_leave_school);
            msg = getString(R.string.sg_guard_time) + afternoonStartHm + "~" + homeDeadlineHm + "\n"
                    + getString(R.string.sg_guard_content) + "\n" + getString(R.string.sg_leave_content1) + "\n"
                    + getString(R.string.sg_leave_content2);
        } else if (periodDialogType == PERIOD_HOME) {
            title = getString(R.string.sg_back_home);
            msg = getString(R.string.sg_back_home2) + homeDeadlineHm + "\n"
                    + getString(R.string.sg_guard_content) + "\n" + getString(R.string.sg_home_content1);
        }
        String button = getString(R.string.i_known);
        SingleBtnConfirmBean bean = new SingleBtnConfirmBean(title, msg, button);
        bean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View button) {

                DialogUtil.dismissDialog(dialog);
            }
        });
        periodDialog = DialogUtil.makeSingleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(periodDialog);
    }

    /*
     * 关闭成功后,保存数据并跳转到上学守护页面
     */
    private void onCloseSuccess() {
        // Saves the off state locally with the current time before leaving, so the screen that
        // opens next sees guarding as off.
        guardHelper.saveSchoolGuardSwitch(watchId, SystemDateUtil.getCurrentDate().getTime(), false);
        // If the period is not active today and the week mask is positive, a toast names the days
        // the setting repeats on.
        if (!GuardDataCheckUtil.isPeriodActiveToday(schoolPeriod) && schoolPeriod != null) {
            int week = schoolPeriod.getWeek();
            if (week > 0) {
                String dayText = HandleWeekUtils.weekToText(this, week);
                ToastUtil.toastNormal(getString(R.string.sg_repeat_will_close) + dayText + getString(R.string.sg_repeat_close), Toast.LENGTH_SHORT);
            }
        }
        navigateToGuardHome();
    }

    /*
     * 关闭上学守护确认弹窗
     */
    @SuppressLint("InflateParams")
    private void showCloseConfirmDialog() {
        // switchMode 1 selects the change-warning wording; any other value the close wording.
        String title;
        String msg;
        if (switchMode.equals("1")) {
            title = getString(R.string.school_hint_title2);
            msg = getString(R.string.school_changgewarn);
        } else {
            title = getString(R.string.reminder);
            msg = getString(R.string.school_closewarn);
        }
        String buttonCancel = getString(R.string.cancel);
        String buttonOk = getString(R.string.ensure);// 确认
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, msg, buttonCancel, buttonOk);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View button) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View button) {
                DialogUtil.dismissDialog(dialog);
                closeSchoolGuardSwitch();
            }
        });
        closeConfirmDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(closeConfirmDialog);
    }

    /*
     * 关闭上学守护网络通信
     */
    private void closeSchoolGuardSwitch() {
        // The button shows a spinner with its current text until the request answers; both
        // outcomes stop it.
        loadingAnim = ButtonHelper.changeStateToWaiting(closeSwitchLayout, closeSwitchBtn,
                closeSwitchBtn.getText().toString());
        // Sends switch value 0 for this watch; success saves locally and leaves, reporting result
        // 3, failure reports result 4.
        SchoolGuardServiceImpl.getSchoolGuardService(this).changeSgSwitchAsync(watchId, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean value) {
                super.onNext(value);
                ButtonHelper.stopLoadingAnim(closeSwitchLayout, closeSwitchBtn,
                        loadingAnim, closeSwitchBtn.getText().toString());
                onCloseSuccess();
                SgBeh.reportSchoolGuardResult(SchoolGuardRecordActivity.this, 3);
            }

            @Override
            public void onHttpError(HttpBusinessException ex, CodeWapper code) {
                super.onHttpError(ex, code);
                ButtonHelper.stopLoadingAnim(closeSwitchLayout, closeSwitchBtn,
                        loadingAnim, closeSwitchBtn.getText().toString());
                // Picks the failure toast by the phone's connection state: connected means the
                // request itself failed.
                if (NetStatusUtil.isConnectToNet(SchoolGuardRecordActivity.this)) {
                    ToastUtil.toastFail(R.string.fail_connect_internet, Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.toastFail(R.string.phone_no_internet, Toast.LENGTH_SHORT);
                }
                SgBeh.reportSchoolGuardResult(SchoolGuardRecordActivity.this, 4);
            }
        });
    }


    /**
     * 清空给记录数据
     */
    private synchronized void clearRecords() {
        // Empties whatever list warnList points to now, in place; since warnList is reassigned
        // elsewhere, this may not be the list the adapter started with.
        warnList.clear();
    }

    /**
     * Sorts the list and, when the setting was updated today, replaces any -5 notes with one new
     * one stamped with guardTimeHm and stores it; then binds the list, stamps loadEndMillis and
     * redraws the state. An empty list shows the empty layout instead.
     */
    private void refreshRecordList() {
        if (warnList != null && warnList.size() > 0) {
            warnList = SchoolGuardHelper.sortWarnsByTime(warnList);

            //添加设置更新的本地提示
            if (SgDataUtil.isDateToday(guardDateTime)) {
                // Builds a new list without -5 entries so only one settings-updated note stays;
                // the fresh note is appended after sorting, so it is last.
                List<SchoolGuardWarn> recordList = new ArrayList<>();
                for (int i = 0; i < warnList.size(); i++) {
                    SchoolGuardWarn warn = warnList.get(i);
                    if (warn.getType() != -5) {
                        recordList.add(warn);
                    }
                }


                SchoolGuardWarn refreshWarn = new SchoolGuardWarn();
                refreshWarn.setAddress("");
                refreshWarn.setCreateTime(SystemDateUtil.getCurrentDate());
                refreshWarn.setWgWarnId(UUID.randomUUID().toString().trim().replaceAll("-", ""));
                refreshWarn.setWatchId(watchId);
                refreshWarn.setContent(guardTimeHm + getString(R.string.sg_local_tip_update_settings));
                refreshWarn.setType(-5);
                SchoolGuardServiceImpl.getSchoolGuardService(this).insertSgRecord(refreshWarn);
                recordList.add(refreshWarn);


                warnList = recordList;
            }
            // The adapter gets the current list object so later taps and redraws index the same
            // list.
            recordAdapter.setData(warnList);
            emptyDataLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            setupRecordList();
            // Marks the end of the load so refreshTopState can tell whether records came in within
            // 1500 ms of the start.
            loadEndMillis = refreshNowMillis();
            refreshGuardStatus();
        } else {
            showEmptyState();
        }
    }

    /**
     * Does nothing in lost-watch mode. On a guard day the tip is the current HH:mm plus the
     * settings-updated text, otherwise the no-data text; isGuardDayToday also reloads the stored
     * setting.
     */
    private void showEmptyState() {
        if (!SchoolGuardHelper.isLossSwitchOn(currentWatchAccount)) {
            emptyDataLayout.setVisibility(View.VISIBLE);
            if (isGuardDayToday()) {
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
                Date curDate = SystemDateUtil.getCurrentDate();
                String during = formatter.format(curDate) + getResources().getString(R.string.sg_local_tip_update_settings);
                emptyDataTipTv.setText(during);
            } else {
                emptyDataTipTv.setText(getResources().getString(R.string.school_data_null));
            }
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * When the server reports the switch off, this screen hands over to SchoolGuardActivity; a
     * failed request leaves it open.
     */
    private void checkSgSwitch() {
        SchoolGuardService service = SchoolGuardServiceImpl.getSchoolGuardService(this);
        service.getSgSwitchAsync(watchId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean value) {
                super.onNext(value);
                if (!value) {
                    navigateToGuardHome();
                }
            }

            @Override
            public void onHttpError(HttpBusinessException ex, CodeWapper code) {
                super.onHttpError(ex, code);
            }
        });
    }


    /**
     * The back key goes through back(), which finishes and opens the home screen; the event is
     * still passed to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back(null);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens SchoolGuardActivity with showHint 1 and finishes this screen.
     */
    private void navigateToGuardHome() {
        Intent intent = new Intent(this, SchoolGuardActivity.class);
        intent.putExtra("showHint", 1);
        startActivity(intent);
        finishActivity();
    }

    /**
     * Finishes this screen and opens the home screen through ActivityStarter rather than returning
     * to the previous activity.
     */
    @Override
    public void back(View view) {
        finishActivity();
        ActivityStarter.startXtcHome(SchoolGuardRecordActivity.this);
    }

    /**
     * Dismisses all three dialogs this screen may hold, so none outlives the activity.
     */
    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(closeConfirmDialog);
        DialogUtil.dismissDialog(promptDialog);
        DialogUtil.dismissDialog(periodDialog);
    }

    private void finishActivity() {
        finish();
    }

    /**
     * Ignores data that is not a WatchAccount and accounts of other watches; for the current watch
     * it only replaces the stored account, and the screen is redrawn on the next refresh.
     */
    private DaoListener watchAccountListener = new DaoListener() {
        @Override
        public void onDataChanged(Object data) {
            if (!(data instanceof WatchAccount)) {
                return;
            }
            LogUtil.d("收到数据变更通知");
            WatchAccount watchAccount = (WatchAccount) data;
            if (watchAccount.getWatchId() != null && watchId.equals(watchAccount.getWatchId())) {
                updateWatchAccount(watchAccount);
            }
        }
    };
}

/*
 * Shows and controls a timed real-time forbidden period for the current watch: the user picks a
 * duration in a switch list, and one operation button asks the server to open or close the period.
 * State arrives from the local record on create and resume, from server replies to fetch, open and
 * close calls, and from EventBus pushes. Each source goes through applyForbiddenState, which sets
 * runningStatus, drives the countdown and progress arc, and then calls refreshViewState to switch
 * layouts, button text and spinning icons. The duration list is built from a config string cached
 * under TIMELIST_KEY and refreshed from a remote app constant. Watch online status is tracked so
 * that clicks can be turned into low-power or offline dialogs.
 */
package com.brirevan.realtimeforbidden;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.AppConstantApi;
import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.api.SchoolForbidApi;
import com.brirevan.common.api.WatchVersionApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbidden;
import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbiddenEvent;
import com.brirevan.component.api.system.bean.AppConstantData;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.realtimeforbidden.behavior.RealtimeForbiddenBeh;
import com.brirevan.realtimeforbidden.helper.RealTimeForbiddenHelper;
import com.brirevan.realtimeforbidden.service.RealTimeForbiddenServiceImpl;
import com.brirevan.realtimeforbidden.widget.ColorArcProgressBar;
import com.brirevan.realtimeforbidden.widget.RealTimeSwitchLayout;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * 实时禁用功能
 *
 */

public class RealTimeForbiddenActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag for the LogUtil calls in this class, except the unknown-action branch of the push
     * handler, which logs without a tag.
     */
    public static final String TAG = "RealTimeForbiddenActivity";
    /** 时间列表在SharedPreferences中的Key值 */
    private static final String TIMELIST_KEY = "realtime_forbidden_timelist";

    /** 开启，取消按钮 */
    TextView operationButton;
    /** 文字提示信息 */
    TextView explainText;
    /** 上方数字提示信息 */
    TextView forbiddenHintText;
    /** 右侧关闭后台同步图片 */
    ImageView closeSyncIcon;
    /** 文字提示信息 */
    TextView closeSyncText;
    /** 右侧后台同步图片 */
    ImageView syncIcon;
    /** 提示信息 */
    TextView hintExplainText;
    /** 首次进入的描述 */
    TextView firstTimeHintText;
    /** 开启后的动画View */
    TextView selectText;
    /** 时间 */
    TextView countdownText;
    /** 圆圈进度条布局 */
    ColorArcProgressBar arcProgressBar;
    /** 时间切换按钮 */
    RealTimeSwitchLayout switchLayout;
    /** 选择时间,显示的布局容器 */
    RelativeLayout choiceLayout;
    /** 右侧显示布局容器 */
    RelativeLayout runLayout;
    /** 文本显示布局容器 */
    RelativeLayout explainLayout;
    /** 关闭控件的布局容器 */
    RelativeLayout closeSyncLayout;
    /** 空白视图 */
    View emptyView;
    /** 加载进度条 */
    LoadingDialog mLoadingDialog;
    /** 时间列表 */
    private List<RealTimeForbidden> realTimeForbiddenList;
    /**watchId watch唯一标识*/
    private String watchId;
    /**sharedTool */
    private SharedTool sharedTool;
    /**手表在线状态显示*/
    NetStaView mOnlineStaDisplayer;
    /**手表在线状态管理者*/
    private OnlineStaController onlineStaController;

    /** 弹出框 */
    private Dialog confirmDialog;
    /** 取消时候提示的文案 */
    private String tips = "";
    /** 版本升级标识 2：强制更新 */
    private int display = 0;
    /** 实时禁用运行的状态 0:无 1：运行状态 2：暂停状态 3：关闭状态(关闭手表实时禁用后的状态)*/
    private int runningStatus = 0;
    /** 用户选择的时间 */
    private RealTimeForbidden selectedForbidden;

    /**倒计时*/
    private CountDownTimer countdownTimer;
    /**动画*/
    private AnimatorSet animatorSet;
    /**超时计时器*/
    private CountDownTimer loadingTimer;

    /** 手表在线状态  0-手表在线；2-手表低电；3-手表离线； */
    private int watchStatusCode;

    /**
     * Builds the screen in a fixed order that each step relies on. Views are bound before anything
     * touches them. init must run before initData because it sets watchId and sharedTool. initData
     * must run before initView so the switch list gets the ordered durations. The two network
     * fetches then refresh the screen asynchronously. The online-status controller is created
     * here, before onResume uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realtime_forbidden_main);
        // Registering here lets onRealTimeForbiddenEvent receive pushes for the whole life of the
        // activity; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        bindViews();
        init();
        initData();
        initView();
        fetchRealTimeForbidden();
        fetchForbiddenListConfig();
        initOnlineStatus();
    }

    /**
     * Each time the screen returns to the front, the online indicator is refreshed and any
     * leftover loading dialog is dismissed. The locally stored record is then re-applied with flag
     * 1, so the countdown restarts from the current time rather than from a value left over from
     * before the pause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        onlineStaController.showOnlineStatus();
        DialogUtil.dismissDialog(mLoadingDialog);
        applyForbiddenState(
                RealTimeForbiddenServiceImpl.getInstance(getApplicationContext()).searchLocalRealTimeForbidden(watchId),1);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Undoes everything onCreate and the state methods set up: the EventBus subscription, the
     * online-status displayer and listener, the spinning animator and the countdown timer. This
     * keeps callbacks from reaching views after the activity is gone. The animator's listeners are
     * removed before it is cancelled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        onlineStaController.removeOnlineStatusDisplayer(mOnlineStaDisplayer);
        onlineStaController.removeOnlineStatusChangeListener(onlineStatusChangeListener);
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
        cancelCountdown();
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    /**
     * Overrides a BaseActivity hook. It dismisses both dialogs this activity keeps references to;
     * the low-power and offline dialogs are local and are not tracked here.
     */
    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(confirmDialog);
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    /**
     * Looks up every view from the layout set in onCreate, so it must run after setContentView.
     * Only the operation button and the title-bar back icon get click handling, and both are
     * routed to onClick.
     */
    private void bindViews(){
        switchLayout = (RealTimeSwitchLayout) findViewById(R.id.real_time_switch_layout);
        emptyView = findViewById(R.id.view_empty);
        firstTimeHintText = (TextView) findViewById(R.id.tv_first_time_hint);
        closeSyncLayout = (RelativeLayout) findViewById(R.id.rl_close_sync);
        closeSyncIcon = (ImageView) findViewById(R.id.iv_close_sync);
        closeSyncText = (TextView) findViewById(R.id.tv_close_sync);
        forbiddenHintText = (TextView) findViewById(R.id.tv_realtime_forbidden_hint);
        explainText = (TextView) findViewById(R.id.tv_realtime_forbidden_explain);
        selectText = (TextView) findViewById(R.id.tv_select);
        choiceLayout = (RelativeLayout) findViewById(R.id.rl_choice_realtime);
        operationButton = (TextView) findViewById(R.id.tv_realtime_forbidden_operation);
        runLayout = (RelativeLayout) findViewById(R.id.rl_realtime_forbidden_run);
        explainLayout = (RelativeLayout) findViewById(R.id.rl_explain);
        countdownText = (TextView) findViewById(R.id.tv_countdown);
        syncIcon = (ImageView) findViewById(R.id.iv_sync);
        hintExplainText = (TextView) findViewById(R.id.tv_explain);
        arcProgressBar = (ColorArcProgressBar) findViewById(R.id.realtime_arcProgressBar);
        mOnlineStaDisplayer = (NetStaView) findViewById(R.id.osv_watch_app_state);
        findViewById(R.id.tv_realtime_forbidden_operation).setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
    }

    /**
     * Reads the per-watch context that later calls depend on: the current watchId, the shared
     * preferences helper, and module switch record 23 from the database. When that record is
     * missing, display stays 0 and tips stays empty. In that case onClick never shows the
     * forced-update dialog, and that dialog would fall back to its default message.
     */
    private void init(){
        SystemDateUtil.init(this);
        watchId = AccountInfoApi.getCurrentWatchId(this);
        sharedTool = SharedTool.getInstance(getApplicationContext());
        // The display value read here is what onClick compares with 2. The tips text replaces the
        // default message in showUpdateFirmwareDialog when it is non-empty.
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(23, RealTimeForbiddenActivity.this);
        if(moduleSwitch!=null){
            display = moduleSwitch.getDisplay();
            tips = moduleSwitch.getTips();
        }
    }

    /**
     * 初始化数据:获取实时禁用时间，判断实时禁用状态
     */
    private void initData(){
        // Builds the duration list for this watch from the cached config string; on the first run
        // that string may not have been fetched yet.
        realTimeForbiddenList = RealTimeForbiddenHelper.createDefaultDurations(watchId, sharedTool.getString(TIMELIST_KEY));
        RealTimeForbidden localRealTimeForbidden = RealTimeForbiddenServiceImpl
                .getInstance(getApplicationContext()).searchLocalRealTimeForbidden(watchId);
        // 排序
        realTimeForbiddenList = RealTimeForbiddenHelper.reorderDurations(localRealTimeForbidden, realTimeForbiddenList);

        // The selection is only set when the list has items; with an empty or null list,
        // selectedForbidden keeps its old value, which may be null.
        if (realTimeForbiddenList != null && realTimeForbiddenList.size() > 0) {
            // 当有实时禁用数据时
            if (localRealTimeForbidden != null) {
                // 存在已经设置的实时禁用,则以此时间为返回时间
                selectedForbidden = localRealTimeForbidden;
            } else {
                // 如果没有,则默认选中中间的时长
                int centerPosition;
                // For an even size the lower of the two middle items is chosen. For example, size
                // 4 gives 4/2-1 = 1, the second item, and size 5 gives 5/2 = 2, the third item.
                if (realTimeForbiddenList.size() % 2 == 0) {
                    centerPosition = realTimeForbiddenList.size() / 2 - 1;
                } else {
                    centerPosition = realTimeForbiddenList.size() / 2;
                }
                selectedForbidden = realTimeForbiddenList.get(centerPosition);
            }
        }
    }

    /**
     * 初始化界面
     */
    private void initView(){
        // The loading dialog is created here and reused by openForbidden and closeForbidden, which
        // only change its text. It is cancellable, so the user can back out of a slow request,
        // while the 10-second timeout also closes it.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this,
                new LoadingDialogBean(getResources().getString(R.string.sg_open_loading)),false);
        mLoadingDialog.setCancelable(true);
        bindSwitchListener();
        refreshSwitchList();
    }

    /**
     * Registers the indicator view and the status listener on the shared controller; onDestroy
     * removes both with the same references.
     */
    private void initOnlineStatus() {
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(mOnlineStaDisplayer);
        onlineStaController.addOnlineStatusChangeListener(onlineStatusChangeListener);
    }

    /**
     * Keeps watchStatusCode current for onClick. Low power is checked first, so a watch that
     * reports low power while also offline gets code 2, not 3. Code 0 means the watch is online
     * and not low on power.
     */
    private OnlineStaController.OnlineStatusChangeListener onlineStatusChangeListener = new OnlineStaController.OnlineStatusChangeListener() {
        @Override
        public void onlineStatusChanged(AppStatus appStatus, WatchStatus watchStatus) {
            if (watchStatus.isWatchLowPower()) {
                watchStatusCode = 2;
            } else if (!watchStatus.isWatchOnLine()) {
                //watch离线
                watchStatusCode = 3;
            } else {
                watchStatusCode = 0;
            }
        }
    };

    /**
     * 根据实时禁用信息、倒计时剩余时间（由本地计算的或服务器给的）实时禁用状态
     * @param realTimeForbidden 实时禁用数据
     * @param flag 计算剩余时间的方式标识
     */
    private void applyForbiddenState(RealTimeForbidden realTimeForbidden, int flag) {
        RealTimeForbidden lastRealTimeForbidden = realTimeForbidden;
        // The checks run in order, and the first match sets runningStatus. A time left of 0 or
        // status 0 gives 0, even when status is 3. Otherwise status 3 gives 3, status 2 gives 2,
        // and any other status starts the countdown with 1. For example, status 2 with 300 seconds
        // left shows the full duration text and stops the timer. Status 1 with the same time left
        // starts a timer that ticks for 300 seconds.
        if (RealTimeForbiddenHelper.getTimeLeft(lastRealTimeForbidden, flag) == 0 ||
                lastRealTimeForbidden.getStatus() == 0) {
            // 当剩余时间为0或者status=0,则实时禁用状态为未运行
            runningStatus = 0;
            // 设置圆圈进度为0
            setArcProgress(10, 0);
            // Cancelling here stops a timer left over from an earlier running state, so it does
            // not overwrite the zeroed arc on its next tick.
            cancelCountdown();
        } else if (lastRealTimeForbidden.getStatus() == 3) {
            // 当status=3
            runningStatus = 3;
            // 设置圆圈进度为0
            setArcProgress(10, 0);
            cancelCountdown();
        } else if (RealTimeForbiddenHelper.getTimeLeft(lastRealTimeForbidden, flag) != 0 && lastRealTimeForbidden
                .getStatus() == 2) {
            // 当剩余时间不为0并且status=2时
            runningStatus = 2;
            // While paused, the label shows the full configured duration with the zero suffix
            // instead of a live count, and no timer runs.
            String time = lastRealTimeForbidden.getDuration() + getResources().getString(R.string.real_time_time_zero);
            countdownText.setText(time);
            cancelCountdown();
        } else {
            // 当剩余时间不为0,并且status不为0、2、3时
            runningStatus = 1;
            String time = lastRealTimeForbidden.getDuration() + getResources().getString(R.string.real_time_time_zero);
            countdownText.setText(time);
            // getTimeLeft is in seconds; startCountdown converts it to milliseconds and uses the
            // duration in minutes as the full scale of the arc.
            startCountdown(lastRealTimeForbidden.getDuration(), RealTimeForbiddenHelper.getTimeLeft
                    (lastRealTimeForbidden, flag));
        }
        // Every branch ends here so the layouts, button and animations always match the
        // runningStatus just set.
        refreshViewState();
    }

    /**
     * 开始倒计时
     */
    private void startCountdown(final int minutes, final long countdownTime) {
        // 防止重复创建
        cancelCountdown();
        // Ticks once per second from countdownTime seconds down to zero. Each tick shows the
        // seconds left and sets the arc to their share of minutes*60. For a 30-minute period with
        // 900 seconds left, the arc gets calculatePercent(1800, 900).
        countdownTimer = new CountDownTimer(countdownTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countdownText.setText(RealTimeForbiddenHelper.formatCountdown(millisUntilFinished /1000));
                setArcProgress(10, RealTimeForbiddenHelper.calculatePercent(minutes * 60, millisUntilFinished /
                        1000));
            }

            @Override
            public void onFinish() {
                // 倒计时结束，刷新状态
                countdownText.setText(RealTimeForbiddenHelper.formatCountdown(0));
                // On expiry the locally stored record is re-read and applied with flag 0, which
                // normally drops the screen back to the not-running state. The new timer comes
                // from the record, not from the finished one.
                applyForbiddenState(RealTimeForbiddenServiceImpl.getInstance(getApplicationContext()).searchLocalRealTimeForbidden(watchId),
                        0);

            }
        };
        countdownTimer.start();
    }

    /**
     * 界面上控件的文字显示，图片显示
     */
    private void refreshViewState(){
        // Statuses 0 and 3 both show the duration chooser and the open button; 1 and 2 show the
        // running panel and the cancel button. stopAnimation is called in both branches before a
        // spinner may start, so at most one of the two sync icons is left spinning.
        if(runningStatus == 0||runningStatus == 3){
            // 没有实时禁用
            cancelCountdown();
            // 设置界面文本显示
            forbiddenHintText.setVisibility(View.VISIBLE);
            explainText.setVisibility(View.VISIBLE);
            choiceLayout.setVisibility(View.VISIBLE);
            firstTimeHintText.setVisibility(View.VISIBLE);
            // 关闭后台同步文本部分隐藏
            closeSyncLayout.setVisibility(View.GONE);
            runLayout.setVisibility(View.GONE);
            // 说明文本部分
            explainLayout.setVisibility(View.GONE);
            // 设置更新选项按钮文字和背景
            operationButton.setText(getResources().getString(R.string.realtime_forbidden_open));
            operationButton.setBackgroundResource(R.drawable.realtime_forbidden_operation_bg);
            // 图片停止动画
            stopAnimation();

            // Status 3 reuses the not-running layout, but it replaces the first-time hint with the
            // closing-sync row and its spinning icon.
            if (runningStatus == 3) {
                // 关闭手表实时状态
                firstTimeHintText.setVisibility(View.GONE);
                // 关闭同步文本部分显示
                closeSyncLayout.setVisibility(View.VISIBLE);
                startCloseSyncAnimation();
                closeSyncText.setText(getResources().getString(R.string.realtime_closing_sync));
            }
            // Pushing the list again makes the chooser show the current order after a period ends
            // or is cancelled.
            refreshSwitchList();
        } else {
            // 已设置实时禁用或关闭后台同步任务
            forbiddenHintText.setVisibility(View.GONE);
            explainText.setVisibility(View.GONE);
            choiceLayout.setVisibility(View.GONE);
            // 隐藏关闭同步的布局
            closeSyncLayout.setVisibility(View.GONE);
            runLayout.setVisibility(View.VISIBLE);
            explainLayout.setVisibility(View.VISIBLE);
            // 设置更新选项按钮文字和背景
            operationButton.setText(getResources().getString(R.string.realtime_forbidden_cancel));
            operationButton.setBackgroundResource(R.drawable.realtime_forbidden_close_operation_bg);
            syncIcon.setVisibility(View.GONE);
            hintExplainText.setText(getResources().getString(R.string.realtime_is_running));
            // 图片停止动画
            stopAnimation();

            // Paused (2) differs from running (1) only by the spinning sync icon and the sync
            // text; both keep the countdown label shown by applyForbiddenState.
            if (runningStatus == 2) {
                // 显示后台同步
                syncIcon.setVisibility(View.VISIBLE);
                startSyncAnimation();
                hintExplainText.setText(getResources().getString(R.string.realtime_forbidden_sync));
            }

        }
    }

    /**
     * 设置进度
     * @param speed 播放速度
     * @param currentValues 播放到的位置
     */
    private void setArcProgress(int speed, float currentValues) {
        // Every caller passes speed 10; the speed must be set before the value so that the arc
        // animates with it.
        arcProgressBar.setAniSpeed(speed);
        arcProgressBar.setCurrentValues(currentValues);
    }

    /**
     * 刷新选择控件
     */
    private void refreshSwitchList() {
        // Hands the current list reference to the switch widget; callers reorder or rebuild
        // realTimeForbiddenList first and then call this to show it.
        switchLayout.setRealTimeForbiddenList(realTimeForbiddenList);
    }

    /**
     * 选择控件,选中事件
     */
    private void bindSwitchListener() {
        // A selection only changes selectedForbidden and plays the pop-in animation; nothing is
        // sent until the operation button is pressed.
        switchLayout.setOnItemSelectedListener(new RealTimeSwitchLayout.OnItemSelectedListener() {
            @Override
            public void onItemSelectedListener(RealTimeForbidden itemData) {
                selectedForbidden = itemData;
                playSelectAnimation();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The checks on the operation button run in a fixed order, and each can end the click.
        // First network, then forced update (display 2), then watch low power, then watch offline.
        // Only after all of them does the choice between opening and closing depend on
        // runningStatus.
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left) {
            finish();
        } else if (id == R.id.tv_realtime_forbidden_operation) {
            // 开启或取消
            // 无网络可用时拦截点击
            if (!BusinessUtil.isConnectToNet(this)) {
                ToastUtil.toastFail(R.string.phone_no_internet, ToastUtil.LENGTH_LONG);
                return;
            }
            if (display == 2) {
                // 强制升级
                showUpdateFirmwareDialog();
                return;
            }
            // The low-power and offline dialogs receive the current runningStatus. For a running
            // or paused period, acknowledging the dialog still goes on to closeForbidden; opening
            // is blocked.
            if(watchStatusCode == 2) {
                //watch低电
                showLowPowerDialog(runningStatus);
                return;
            }
            if(watchStatusCode == 3){
                //watch离线
                showOutLineDialog(runningStatus);
                return;
            }

            // Opening is allowed from statuses 0 and 3. It is refused while a school forbidden
            // period is active, and a null selection is ignored inside openForbidden.
            if (runningStatus == 0 || runningStatus == 3) {
                // 学校禁用中，提示并直接返回
                if(SchoolForbidApi.isInSchoolForbidden(this)){
                    ToastUtil.toastNormal(R.string.realtime_in_school_forbidden, ToastUtil.LENGTH_SHORT);
                    return;
                }
                // 开启实时禁用
                openForbidden(selectedForbidden);
            } else {
                closeForbidden();
            }
        }
    }

    /**
     * 获取服务器当前的实时禁用计时开关
     */
    private void fetchRealTimeForbidden() {
        // Asks the server for the watch's current record and handles the reply on the main thread,
        // since the handlers touch views. A failure is only logged, so the screen keeps the state
        // it drew from the local record.
        RealTimeForbiddenServiceImpl.getInstance(getApplicationContext())
                .getRealTimeForbiddenAsync(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<RealTimeForbidden>() {
                    @Override
                    public void onNext(RealTimeForbidden realTimeForbidden) {
                        handleFetched(realTimeForbidden);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(TAG, "getRealTimeForbiddenAsync fail->" + codeWapper);
                    }

                    // The state is applied before the list is reordered around the returned
                    // record, and the switch list is then refreshed to show the new order.
                    public void handleFetched(RealTimeForbidden realTimeForbidden) {
                        applyForbiddenState(realTimeForbidden,1);
                        realTimeForbiddenList = RealTimeForbiddenHelper.reorderDurations(realTimeForbidden, realTimeForbiddenList);
                        refreshSwitchList();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }
                });
    }

    /**
     * 开启实时禁用
     */
    private void openForbidden(RealTimeForbidden realTimeForbidden){
        // Without a selected duration the click does nothing and shows nothing, because the list
        // was empty when initData ran.
        if (realTimeForbidden == null) {
            return;
        }
        DialogUtil.showDialog(mLoadingDialog);
        mLoadingDialog.setText(getResources().getString(R.string.realtime_is_opening));
        // The watchId is set on the selected list item itself before it is sent, so the same
        // object in realTimeForbiddenList carries it afterwards.
        realTimeForbidden.setWatchId(watchId);
        // The 10-second timeout starts together with the request. Every exit path of the
        // subscriber (next, error, completed) dismisses the dialog and cancels the timeout.
        startLoadingTimeout();
        RealTimeForbiddenServiceImpl.getInstance(getApplicationContext())
                .addRealTimeForbiddenAsync(realTimeForbidden)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<RealTimeForbidden>() {
                    @Override
                    public void onNext(RealTimeForbidden realTimeForbidden) {
                        super.onNext(realTimeForbidden);
                        handleOpenResult(realTimeForbidden);
                    }

                    // Applies the server's record, then lets the helper check for a status change.
                    // A behavior entry with action 3 is then reported. Its duration and start time
                    // come from the response when present; otherwise they fall back to 0 and the
                    // current time in milliseconds.
                    public void handleOpenResult(RealTimeForbidden realTimeForbidden) {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        cancelLoadingTimeout();
                        applyForbiddenState(realTimeForbidden,1);
                        RealTimeForbiddenHelper.checkIfRealTimeForbiddenStatusChange(RealTimeForbiddenActivity.this);
                        // 上报行为日志
                        int lastDuration = 0;
                        String actionTime = String.valueOf(SystemDateUtil.getCurrentDate().getTime());
                        if (realTimeForbidden != null) {
                            lastDuration = realTimeForbidden.getDuration();
                            // 以服务器返回的开始时间为准
                            actionTime = RealTimeForbiddenHelper.formatDateTime(realTimeForbidden.getStartTime());
                        }
                        boolean isNetAvailable = BusinessUtil.isConnectToNet(RealTimeForbiddenActivity.this);
                        boolean isInSchoolForbidden = SchoolForbidApi.isInSchoolForbidden(RealTimeForbiddenActivity.this);
                        // The status description combines watchStatusCode with fresh network and
                        // school-forbidden checks made at reporting time, not at click time.
                        RealtimeForbiddenBeh.reportBehavior(RealTimeForbiddenActivity.this,
                                3,
                                lastDuration,
                                actionTime,
                                RealTimeForbiddenHelper.getStatusDesc(watchStatusCode, isNetAvailable, isInSchoolForbidden),
                                RealTimeForbiddenHelper.getTimeLeft(realTimeForbidden, 1));
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(TAG, "open-fail-codeWapper:" + codeWapper);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        cancelLoadingTimeout();
                        // The server code in parentheses is added after the localized failure text
                        // so the user sees which error came back.
                        ToastUtil.toastNormal(getResources().getString(R.string.realtime_forbidden_open_fail) + "(" + codeWapper.code + ")",
                                ToastUtil.LENGTH_LONG);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        DialogUtil.dismissDialog(mLoadingDialog);
                        cancelLoadingTimeout();
                    }
                });
    }

    /**
     * 关闭实时禁用
     */
    private void closeForbidden(){
        // The text is set before the shared dialog is shown, so it never briefly shows the opening
        // text from an earlier request.
        mLoadingDialog.setText(getResources().getString(R.string.realtime_is_closing));
        DialogUtil.showDialog(mLoadingDialog);
        startLoadingTimeout();
        RealTimeForbiddenServiceImpl.getInstance(getApplicationContext())
                .closeRealTimeForbiddenAsync(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<RealTimeForbidden>() {
                    @Override
                    public void onNext(RealTimeForbidden realTimeForbidden) {
                        super.onNext(realTimeForbidden);
                        handleCloseResult(realTimeForbidden);
                    }

                    // The countdown is cancelled before the returned record is applied. initData
                    // then rebuilds the duration list and the default selection from the local
                    // record, and the chooser is refreshed. The behavior entry uses action 4 and
                    // the same duration and time fallbacks as opening.
                    public void handleCloseResult(RealTimeForbidden realTimeForbidden) {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        cancelLoadingTimeout();
                        cancelCountdown();
                        applyForbiddenState(realTimeForbidden,1);
                        RealTimeForbiddenHelper.checkIfRealTimeForbiddenStatusChange(RealTimeForbiddenActivity.this);
                        initData();
                        refreshSwitchList();
                        // 上报行为日志
                        int lastDuration = 0;
                        String actionTime = String.valueOf(SystemDateUtil.getCurrentDate().getTime());
                        if (realTimeForbidden != null) {
                            lastDuration = realTimeForbidden.getDuration();
                            // 以服务器返回的开始时间为准
                            actionTime = RealTimeForbiddenHelper.formatDateTime(realTimeForbidden.getStartTime());
                        }
                        boolean isNetAvailable = BusinessUtil.isConnectToNet(RealTimeForbiddenActivity.this);
                        boolean isInSchoolForbidden = SchoolForbidApi.isInSchoolForbidden(RealTimeForbiddenActivity.this);
                        RealtimeForbiddenBeh.reportBehavior(RealTimeForbiddenActivity.this, 4,
                                lastDuration,
                                actionTime,
                                RealTimeForbiddenHelper.getStatusDesc(watchStatusCode, isNetAvailable, isInSchoolForbidden),
                                RealTimeForbiddenHelper.getTimeLeft(realTimeForbidden, 1));
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(TAG, "get-fail:" + codeWapper);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        ToastUtil.toastFail(getResources().getString(R.string.realtime_forbidden_close_fail)
                                + "(" + codeWapper.code + ")", ToastUtil.LENGTH_LONG);
                        cancelLoadingTimeout();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        DialogUtil.dismissDialog(mLoadingDialog);
                        cancelLoadingTimeout();
                    }
                });
    }

    /**
     * 获取远程列表配置appConstant
     */
    private void fetchForbiddenListConfig() {
        // Fetches the remote duration config. The map step caches a non-empty value in
        // SharedPreferences on the emitting thread, before the switch to the main thread. An empty
        // or null value leaves the cached list untouched.
        AppConstantApi.getAppConstantData(this, "realtimeDisable")
                .map(new Func1<AppConstantData, AppConstantData>() {
                    @Override
                    public AppConstantData call(AppConstantData data) {
                        return saveTimeList(data);
                    }

                    public AppConstantData saveTimeList(AppConstantData data) {
                        if(data != null && !TextUtils.isEmpty(data.getV())){
                            SharedTool.getInstance(RealTimeForbiddenActivity.this).saveString(TIMELIST_KEY , data.getV());
                        }
                        return data;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<AppConstantData>() {
                    @Override
                    public void onNext(AppConstantData data) {
                        handleTimeList(data);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(TAG, "getRealTimeForbiddenList-fail>" + codeWapper.code);
                    }

                    // On the main thread the value is saved again through the activity's
                    // SharedTool. Only when that save reports success are the list, selection and
                    // view setup rebuilt from it. initView creates a new loading dialog and binds
                    // the switch listener again.
                    public void handleTimeList(AppConstantData data) {
                        LogUtil.d(TAG, "data->" + data);
                        if(data != null && !TextUtils.isEmpty(data.getV())){
                            if(sharedTool.saveString(TIMELIST_KEY , data.getV())){
                                initData();
                                initView();
                            }
                        }
                    }
                });
    }

    /**
     * 设置加载超时
     */
    private void startLoadingTimeout() {
        // Any earlier timer is cancelled first, so only one timeout is pending at a time.
        cancelLoadingTimeout();
        // Nothing happens on each tick. After 10 seconds without a reply, the dialog is dismissed
        // and a network-timeout toast is shown; the request itself is not cancelled.
        loadingTimer = new CountDownTimer(10 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {}

            @Override
            public void onFinish() {
                // 关闭加载框
                DialogUtil.dismissDialog(mLoadingDialog);
                ToastUtil.toastFail(getResources().getString(R.string.realtime_forbidden_net_overtime),
                        ToastUtil.LENGTH_LONG);
            }
        };
        loadingTimer.start();
    }

    /**
     * 取消加载超时计时
     */
    private void cancelLoadingTimeout() {
        if(loadingTimer != null) {
            loadingTimer.cancel();
            loadingTimer = null;
        }
    }

    /**
     * 收到手表端推送
     * @param event 事件实体
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRealTimeForbiddenEvent(RealTimeForbiddenEvent event) {
        // Actions 0 and 1 are handled; other actions are only logged. A push with no data, no
        // watchId or another watch's id is ignored. Only action 0 writes the record to local
        // storage and, when that write reports true, runs the status-change check. Both actions
        // then apply the pushed record with flag 0.
        int type = event.getAction();
        switch (type) {
            case 0:
            case 1:
                LogUtil.d(TAG, "处理推送，更新界面数据-DATA-->" + event.getRealTimeForbiddenData());
                if(event.getRealTimeForbiddenData() == null || TextUtils.isEmpty(event.getWatchId())){
                    break;
                }
                if(!event.getWatchId().equals(watchId)){
                    break;
                }
                if(type == 0 && RealTimeForbiddenServiceImpl.getInstance(getApplicationContext())
                        .createOrUpdateLocalRealTimeForbidden(event.getRealTimeForbiddenData())){
                    RealTimeForbiddenHelper.checkIfRealTimeForbiddenStatusChange(RealTimeForbiddenActivity.this);
                }
                applyForbiddenState(event.getRealTimeForbiddenData(),0);
                break;
            default:
                LogUtil.i("undefined type");
                break;
        }
    }

    /**
     * 播放选中时长后的动画
     */
    private void playSelectAnimation() {
        // Scales selectText from nothing to full size around its horizontal center and bottom
        // edge, with an overshoot that makes it pop slightly past full size over 600 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
        scaleAnimation.setInterpolator(new OvershootInterpolator());
        scaleAnimation.setDuration(600);
        selectText.startAnimation(scaleAnimation);
    }

    /**
     * 开始后台同步动画
     */
    private void startSyncAnimation() {
        // Rotates the paused-state sync icon without end, one turn per 1500 ms at constant speed.
        // The set is stored in animatorSet, the same field used by the closing spinner, so
        // stopAnimation and onDestroy stop whichever one was started last.
        animatorSet = new AnimatorSet();
        ObjectAnimator rotation = ObjectAnimator.ofFloat(syncIcon, "rotation",
                0f, 359f);
        rotation.setDuration(1500);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setRepeatMode(ValueAnimator.RESTART);
        animatorSet.play(rotation);
        animatorSet.start();
    }

    /**
     * 开始关闭同步动画
     */
    private void startCloseSyncAnimation() {
        // The same endless 1500 ms rotation as startSyncAnimation, applied to the closing-sync
        // icon shown for status 3.
        animatorSet = new AnimatorSet();
        ObjectAnimator rotation = ObjectAnimator.ofFloat(closeSyncIcon, "rotation",
                0f, 359f);
        rotation.setDuration(1500);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setRepeatMode(ValueAnimator.RESTART);
        animatorSet.play(rotation);
        animatorSet.start();
    }

    /**
     * 停止动画
     */
    private void stopAnimation() {
        // Cancels the running set but keeps the reference; the next start method replaces it with
        // a new set.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    /**
     * 取消倒计时
     */
    private void cancelCountdown(){
        // Setting the field to null lets later calls tell that no timer is running; startCountdown
        // relies on this to avoid two timers updating the label at once.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity here, and the key is then still passed to the superclass
        // handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示升级提示弹窗
     */
    private void showUpdateFirmwareDialog() {
        // Server-provided tips text wins over the default message whenever it is non-empty.
        String message = TextUtils.isEmpty(tips)
                ? getResources().getString(R.string.real_time_update_firmware) : tips;
        String title = getResources().getString(R.string.realtime_hint);
        String leftBtn = getResources().getString(R.string.cancel);
        String rightBtn = getResources().getString(R.string.real_time_go_update);

        DoubleBtnConfirmBean confirmBean =new DoubleBtnConfirmBean(title, message, leftBtn, rightBtn);
        confirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View btn) {
                DialogUtil.dismissDialog(dialog);
            }

            // Opens the watch version screen with true as its flag and then closes this dialog;
            // the confirm dialog reference stays in confirmDialog for releaseDialogs.
            @Override
            public void onRightClick(Dialog dialog, View btn) {
                // 跳转升级页面
                WatchVersionApi.startWatchVersionActivity(RealTimeForbiddenActivity.this, true);
                DialogUtil.dismissDialog(dialog);
            }
        });
        confirmDialog = DialogUtil.makeDoubleBtnConfirmDialog(this,confirmBean,false);
        DialogUtil.showDialog(confirmDialog);
    }

    /**
     * watch低电弹出dialog
     * @param runningStatus watch实时任务状态
     */
    private void showLowPowerDialog(final int runningStatus) {

        // The message depends on whether the user was trying to open (statuses 0 and 3) or close
        // (1 and 2).
        String dialogMsg = (runningStatus == 0 || runningStatus == 3) ?
                getResources().getString(R.string.realtime_low_power_open)
                : getResources().getString(R.string.realtime_low_power_close);


        String rightBtn = getResources().getString(R.string.realtime_i_konw);

        SingleBtnConfirmBean confirmBean =new SingleBtnConfirmBean(getResources().getString(R.string.realtime_hint), dialogMsg, rightBtn);
        confirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View btn) {
                DialogUtil.dismissDialog(dialog);
                // For a running or paused period, the acknowledgement goes on to close it despite
                // low power. For other statuses, the dialog only logs the status.
                if (runningStatus == 1 || runningStatus == 2) {
                    closeForbidden();
                } else {
                    LogUtil.d(TAG, "runningStatus:"+runningStatus);
                }
            }
        });
        // The dialog can be dismissed with Back but not by touching outside; a dismissal with Back
        // skips the close request in onButtonClick.
        Dialog dialog = DialogUtil.makeSingleBtnConfirmDialog(this, confirmBean, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        DialogUtil.showDialog(dialog);
    }

    /**
     * watch离线弹出dialog
     * @param runningStatus watch实时任务状态
     */
    private void showOutLineDialog(final int runningStatus) {

        // Like the low-power dialog, only the message differs between an open attempt (0, 3) and a
        // close attempt (1, 2).
        String dialogMsg = (runningStatus == 0 || runningStatus == 3) ?
                getResources().getString(R.string.realtime_out_line_open)
                : getResources().getString(R.string.realtime_out_line_close);

        String rightBtn = getResources().getString(R.string.realtime_i_konw);

        SingleBtnConfirmBean confirmBean =new SingleBtnConfirmBean(getResources().getString(R.string.realtime_hint), dialogMsg, rightBtn);
        confirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View btn) {
                DialogUtil.dismissDialog(dialog);
                // For a running or paused period, closing is still requested while the watch is
                // offline; the server call then decides the outcome.
                if (runningStatus == 1 || runningStatus == 2) {
                    closeForbidden();
                } else {
                    LogUtil.d(TAG, "runningStatus:"+runningStatus);
                }
            }
        });
        // Shown without keeping a reference, so releaseDialogs does not dismiss this dialog.
        Dialog dialog = DialogUtil.makeSingleBtnConfirmDialog(this, confirmBean, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        DialogUtil.showDialog(dialog);
    }

    /**
     * Empty override of a framework pointer-capture callback; this screen does not use pointer
     * capture.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}

}

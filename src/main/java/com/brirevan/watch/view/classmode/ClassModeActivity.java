/*
 * Shows the class-mode periods stored for the current watch, lets the user add, edit or toggle
 * them, and switches the header between a rotating-ring "running" layout and a disabled or holiday
 * banner. initData reloads the local list into the list shared with the adapter and recomputes
 * classModeRunning, then refreshBanner picks the header from that flag. Reloads happen on resume,
 * after saves, on minute ticks and on class-mode events from EventBus. A switch toggle either
 * opens the period editor or sends an async update whose success shows the bottom hint and sets
 * hintPending. onCreate must run its setup in order, because later steps read fields that earlier
 * ones fill.
 */
package com.brirevan.watch.view.classmode;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.widget.BannerView;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.baby.ClassMode;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.baby.impl.ClassModeServiceImpl;
import com.brirevan.watch.third.behavior.classmode.ClassModeBeh;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.util.SchoolForbiddenUtil;
import com.brirevan.watch.view.baby.activity.BabySetBaseActivity;
import com.brirevan.watch.view.baby.widget.ClassModeListView;
import com.brirevan.watch.view.functionswitch.bean.ClassModeEvent;
import com.brirevan.watch.view.functionswitch.utils.ClassModeUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

public class ClassModeActivity extends BabySetBaseActivity {

    private static final String TAG = "ClassModeActivity";

    @Bind(R.id.class_mode_listview)
    ClassModeListView listView;
    @Bind(R.id.rl_class_mode)
    BannerView rlClassModeBanner;
    @Bind(R.id.iv_banner_image)
    ImageView classModeBanner;
    @Bind(R.id.rl_class_mode_run_layout)
    BannerView runLayout;

    /**
     * Built on dataList itself, so any change to that list is shown after notifyDataSetChanged.
     */
    private ClassModeAdapter adapter;
    /**
     * Written by initData and the minute tick, read only by refreshBanner to choose animation or
     * banner.
     */
    private boolean classModeRunning;

    @Bind(R.id.rl_class_anim_layout)
    RelativeLayout animLayout;
    @Bind(R.id.tv_cm_status_content)
    TextView statusContent;
    @Bind(R.id.iv_cm_status_icon)
    ImageView statusIcon;
    @Bind(R.id.iv_cm_outer_ring_animation)
    ImageView ringAnimation;
    /**
     * Built once in initAnimation and cancelled and cleared in onDestroy; startAnimation and
     * cancelAnimation work through animatorSet.
     */
    private ObjectAnimator ringAnimator;
    private AnimatorSet animatorSet;
    @Bind(R.id.rl_normal_hint)
    BottomStatusView bottomStatusView;
    private String watchId;	// 注意watchId 有可能是null

    // 控制是否显示 "切换成功，需等待下一个节点时间到时才有效" 这行小字
    private boolean hintPending = false;
    @Bind(R.id.osv_watch_app_state)
    NetStaView mOnlineStaDisplayer;
    /**
     * Created in initOnlineStatus during onCreate; onResume and onDestroy dereference it without a
     * null check.
     */
    private OnlineStaController onlineStaController;
    /**
     * Used to update watchId; currentWatchAccount holds a separate read of the same StateManager
     * value for feature and holiday checks.
     */
    private WatchAccount currentWatch;

    @Bind(R.id.titleBar_classmode_top)
    TitleBarView titleBarView;

    /**
     * Compared both with the adapter's switchType and with the "showHint" intent extra.
     */
    private static final int SWITCH_OPEN = 1;
    private WatchAccount currentWatchAccount;
    /**
     * This instance is handed to the adapter, so it is cleared and refilled in place and never
     * replaced.
     */
    private List<ClassMode> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_class_mode);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // The adapter and dataList must exist before initView attaches the adapter to the list
        // view.
        initAdapterAndData();
        // Runs before initView because initView reads currentWatchAccount for the title bar's
        // right button.
        refreshCurrentWatch();
        initView();
        requestClassModes();
        // Must run in onCreate so onlineStaController is set before onResume calls it.
        initOnlineStatus();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from another screen drops any pending hint, so cancelAnimation will not show
        // it again.
        hintPending = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        onlineStaController.showOnlineStatus();//显示手表APP在线状态
        refreshCurrentWatch();
        // Reloads the list from local data on every resume, which also covers changes made in the
        // editor.
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        onlineStaController.removeOnlineStatusDisplayer(mOnlineStaDisplayer);
        if (ringAnimator != null) {
            ringAnimator.cancel();
            ringAnimator = null;
        }
        if (animatorSet != null) {
            // Listeners are removed before cancel so no animation callback reaches the destroyed
            // activity.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
        if (bottomStatusView != null) {
            bottomStatusView.destroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null intent keeps the previous one, so the "showHint" check below then reads the old
        // extras.
        if (intent != null) {
            setIntent(intent);
        }
        // A missing "showHint" extra reads as 0, which hides the hint; only 1 shows it.
        if (getIntent().getIntExtra("showHint", 0) == SWITCH_OPEN) {
            bottomStatusView.showAnimationDelayTime(500);
        } else {
            hideHintAnimation();
        }
    }

    private void initAdapterAndData() {
        dataList = new ArrayList<>();
        // May be null here; refreshCurrentWatch overwrites it whenever a current watch exists.
        watchId = StateManager.getInstance().getCurrentWatchId(this);
        adapter = new ClassModeAdapter(this, dataList);
    }

    private void initView() {
        // INVISIBLE keeps the hint's layout space while it is hidden.
        bottomStatusView.setVisibility(View.INVISIBLE);
        if (!FunSupportUtil.isSupportForbidCall(currentWatchAccount, this)) {
            titleBarView.setRightTvVisibleOrInvisible(false);
        } else {
            titleBarView.setRightTvVisibleOrInvisible(true);
        }
        setupListeners();
        initAnimation();
    }

    @Override
    protected void onWatchAccountChanged(WatchAccount watchAccount) {
        LogUtil.d("watchAccount change");
        // Changes are ignored when the id is null, belongs to another watch, or carries neither
        // the mute switch nor the period; otherwise only the cached watch fields are refreshed,
        // not the list.
        if (watchAccount.getWatchId() == null) {
            LogUtil.d("watchId is null");
            return;
        }
        if (!watchAccount.getWatchId().equals(this.watchId)) {
            LogUtil.i("非当前表的数据变化");
            return;
        }
        if (watchAccount.getSchoolMuteSwitch() == null && watchAccount.getPeriod() == null) {
            return;
        }
        refreshCurrentWatch();
    }

    private void initData() {
        if (dataList != null) {
            // The null check has no effect afterwards: the addAll below uses dataList directly.
            dataList.clear();
        }
        List<ClassMode> classModes = ClassModeServiceImpl.getClassModeService(this).getAllClassModeByWatch(watchId);
        // Computed before the null check, so checkIsRun also receives a null list.
        this.classModeRunning = ClassModeUtil.checkIsRun(classModes);

        // With a null result the list stays empty but refreshBanner is skipped, so the header
        // keeps its previous animation or banner.
        if (classModes != null) {
            dataList.addAll(classModes);
            refreshBanner();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void refreshCurrentWatch() {
        currentWatch = StateManager.getInstance().getCurrentWatch(this);
        // When no current watch exists, watchId keeps its earlier value.
        if (currentWatch != null) {
            watchId = currentWatch.getWatchId();
        } else {
            LogUtil.e("数据初始化失败");
        }
        currentWatchAccount = StateManager.getInstance().getCurrentWatch(this);
    }

    @Override
    protected void saveSuccess() {
        // Re-reads the account first so refreshBanner's holiday checks in initData use the saved
        // settings.
        currentWatchAccount = StateManager.getInstance().getCurrentWatch(this);
        initData();
        showHintAnimation();
    }

    @Override
    protected void onSwitchFailed() {
        ToastUtil.toastFail(R.string.phone_no_internet, ToastUtil.LENGTH_SHORT);
        refreshCurrentWatch();
    }

    private void refreshBanner() {
        // The adapter is notified first so the list matches dataList whichever header is chosen
        // below.
        adapter.notifyDataSetChanged();
        if (classModeRunning) {
            // Holiday banner applies only when today is a legal holiday, the watch's holiday
            // switch is exactly 1, and school-forbidden time is in effect now; a null switch means
            // no holiday banner. A null currentWatchAccount also means no holiday banner.
            if (ClassModeUtil.isLegalHoliday(ClassModeServiceImpl.getClassModeService(this).getClassModeLegalHoliday()) && currentWatchAccount != null && currentWatchAccount.getClassModeHolidaySwitch() != null && currentWatchAccount.getClassModeHolidaySwitch() == 1
                    && SchoolForbiddenUtil.isSchoolForbiddenNow(this, currentWatchAccount)) {
                // 法定节假日禁用提醒
                runLayout.setVisibility(View.GONE);
                // In this holiday case the ring is not started, but an already running animatorSet
                // is not cancelled either.
                rlClassModeBanner.setVisibility(View.VISIBLE);
                rlClassModeBanner.setBannerImageResource(R.drawable.banner_disabled_holiday);
                rlClassModeBanner.setBannerHeadText(getString(R.string.class_mode_holiday_banner_head));
                rlClassModeBanner.setBannerContentText(getString(R.string.class_mode_holiday_banner_content));
            } else {
                startAnimation();
            }
        } else {
            cancelAnimation();
        }
    }

    /**
     * 请求上课模式数据
     */
    private void requestClassModes() {
        // The response is only logged; the displayed list still comes from initData's local read.
        ClassModeServiceImpl.getClassModeService(this).getClassModeAsync(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<ClassMode>>() {
                    @Override
                    public void onNext(List<ClassMode> classModes) {
                        LogUtil.i("ClassMode", "classModes:" + classModes);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                        LogUtil.w("ClassMode", exception.getFailedHttpResponse().toString());
                    }
                });
    }

    /**
     * 后台修改上课模式
     */
    private void updateClassSwitch(int switchPosition, final int switchType) {
        LogUtil.d("修改的序号是：" + switchPosition + "，修改后的值：" + switchType);
        // Builds the request from the row at switchPosition; a null result returns with no
        // request, report or toast.
        ClassMode updateClassSwitchParam = ClassModeUtil.getUpdateClassSwitchParam(dataList.get(switchPosition), switchType);
        if (updateClassSwitchParam == null) {
            return;
        }
        ClassModeServiceImpl.getClassModeService(this).updateClassModeAsync(updateClassSwitchParam)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ClassMode>() {
                    @Override
                    public void onNext(ClassMode o) {
                        // Success reports event 1 for switching on and 3 for switching off; the
                        // error path below reports 2 and 4.
                        onSwitchSuccess( o);
                    }

                    private void onSwitchSuccess(ClassMode classMode) {
                        super.onNext(classMode);
                        if (switchType == SWITCH_OPEN) {
                            ClassModeBeh.reportClassModeEvent(ClassModeActivity.this, 1, null);
                        } else {
                            ClassModeBeh.reportClassModeEvent(ClassModeActivity.this, 3, null);
                        }
                        showHintAnimation();
                        // Set after showing the hint so a later cancelAnimation shows it again
                        // until onRestart, onActivityResult or a type-1 event clears it.
                        hintPending = true;
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                        super.onHttpError(exception, codeWapper);
                        LogUtil.e(TAG, "onHttpError: updateClassSwitch", exception);
                        if (switchType == SWITCH_OPEN) {
                            ClassModeBeh.reportClassModeEvent(ClassModeActivity.this, 2, null);
                        } else {
                            ClassModeBeh.reportClassModeEvent(ClassModeActivity.this, 4, null);
                        }
                        ToastUtil.toastFail(R.string.fail_connect_internet, ToastUtil.LENGTH_SHORT);
                    }
                });
    }

    /**
     * The binder sends clicks from these four ids here, debounced.
     */
    @OnClick({R.id.iv_titleBarView_left, R.id.tv_titleBarView_right, R.id.iv_class_mode_add_image, R.id.rl_normal_hint})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_titleBarView_left:		// 标题栏左侧的返回键
                finish();
                break;
            case R.id.iv_class_mode_add_image:	// 新增时段的“+”按钮
                ClassModeBeh.reportClassModeEvent(this, 18, null);
                // Adds a new period: isAdd is true and there is no classId.
                startTimeActivity(true, null, false);
                break;
            case R.id.rl_normal_hint:	// “切换成功，需等待下一个节点时间到时才有效”提示条
                hideHintAnimation();	// 这里是用户手动点击隐藏提示条
                break;
            case R.id.tv_titleBarView_right:	// 标题栏右侧按钮
                startActivity(new Intent(this, ClassModeMoreActivity.class));
                break;
            default:
                LogUtil.i("invalid click");
        }
    }

    /**
     * 监听listview滚动、item点击、switch开关切换
     *
     */
    private void setupListeners() {
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        adapter.setOnSetListener(new ClassModeAdapter.OnSetListener() {
            @Override
            public void onSet(int position, String classId) {
                LogUtil.d("点击的序号是：" + position + "，classId是：" + classId);
                // Edits the existing period with needOpen false.
                startTimeActivity(false, classId,false);
            }
        });
        adapter.setOnSwitchChangeListener(new ClassModeAdapter.OnSwitchChangeListener() {

            @Override
            public void onSwitchChange(int switchPosition, int switchType) {
                ClassMode classMode = dataList.get(switchPosition);
                // Example: turning a row on (switchType 1) whose am, pm and nm switches are all
                // off opens the editor with needOpen true and sends no update; turning it off, or
                // on with any slot open, goes to updateClassSwitch.
                if (classMode != null && SWITCH_OPEN == switchType && !ClassModeUtil.isOpenSwitch(classMode.getAmSwitch())
                        && !ClassModeUtil.isOpenSwitch(classMode.getPmSwitch()) && !ClassModeUtil.isOpenSwitch(classMode.getNmSwitch())) {
                    ToastUtil.toastNormal(R.string.class_mode_set_time_tip, ToastUtil.LENGTH_SHORT);
                    // 用户手动全部关闭，需要打开
                    startTimeActivity(false, classMode.getClassId(),true);
                    return;
                }

                updateClassSwitch(switchPosition, switchType);
            }
        });
    }

    /**
     * 外圈旋转动画
     */
    private void initAnimation() {
        animatorSet = new AnimatorSet();
        // One turn from 0 to 359 degrees every 1500 ms, repeated without end and restarted each
        // time at a constant speed.
        ringAnimator = ObjectAnimator.ofFloat(ringAnimation, "rotation", 0, 359).setDuration(1500);
        ringAnimator.setInterpolator(new LinearInterpolator());
        ringAnimator.setRepeatCount(ValueAnimator.INFINITE);
        ringAnimator.setRepeatMode(ValueAnimator.RESTART);
        animatorSet.play(ringAnimator);
    }

    /**
     * 打开编辑时段界面
     */
    private void startTimeActivity(boolean isAdd, String classId, boolean handleResult) {
        // The editor gets the period id, add flag, needOpen flag and current watchId; watchId may
        // be null.
        Intent i = new Intent(this, ClassModeTimeActivity.class);
        i.putExtra("classId", classId);
        i.putExtra("isAdd", isAdd);
        i.putExtra("needOpen", handleResult);
        i.putExtra("CurrentWatchId", watchId);
        // onActivityResult ignores the request and result codes, so this request code 1 is never
        // checked.
        startActivityForResult(i, 1);
    }

    /**
     * 从编辑时段的界面返回到上课模式界面的回调函数
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every return from the editor clears hintPending regardless of outcome; onResume then
        // reloads the list.
        hintPending = false;
    }

    private void hideHintAnimation() {
        bottomStatusView.hideAnimation();
    }

    private void showHintAnimation() {
        bottomStatusView.showAnimation();
    }

    //初始化在线状态显示
    private void initOnlineStatus() {
        // refreshCurrentWatch normally filled this already; this re-reads it only if that read
        // found none.
        if (currentWatch == null) {
            currentWatch = StateManager.getInstance().getCurrentWatch(this);
        }
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(mOnlineStaDisplayer);
    }

    /**
     * 分钟时间到的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusData(EventBusData eventData) {
        switch (eventData.getType()) {
            case EventBusData.SYSTEM_MINUTE:	// 到了一分钟整点
                LogUtil.d("一分钟时间到，检测下状态");

                // This value is immediately recomputed by initData from the freshly read list.
                this.classModeRunning = ClassModeUtil.checkIsRun(dataList);
                initData();
                break;
            default:
                LogUtil.i("undefined type");
        }

    }

    public void cancelAnimation() {
        LogUtil.d(TAG, "animatorSet cancelAnimation:");
        // Cancels only while running, so repeated minute ticks in the off state are harmless.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }

        // Uses the same holiday test as refreshBanner, so the off state shows the holiday image
        // when it holds and the plain disabled banner otherwise.
        runLayout.setVisibility(View.GONE);
        rlClassModeBanner.setVisibility(View.VISIBLE);
        if (ClassModeUtil.isLegalHoliday(ClassModeServiceImpl.getClassModeService(this).getClassModeLegalHoliday()) && currentWatchAccount != null && currentWatchAccount.getClassModeHolidaySwitch() != null && currentWatchAccount.getClassModeHolidaySwitch() == 1
                && SchoolForbiddenUtil.isSchoolForbiddenNow(this, currentWatchAccount)) {
            // 法定节假日禁用提醒
            rlClassModeBanner.setBannerImageResource(R.drawable.banner_disabled_holiday);
            rlClassModeBanner.setBannerHeadText(getString(R.string.class_mode_holiday_banner_head));
            rlClassModeBanner.setBannerContentText(getString(R.string.class_mode_holiday_banner_content));
        } else {
            rlClassModeBanner.setBannerImageResource(R.drawable.banner_disabled);
            rlClassModeBanner.setBannerHeadText(getString(R.string.class_mode_banner_head));
            rlClassModeBanner.setBannerContentText(getString(R.string.class_mode_banner_content));
        }
        // Shows the hint again only after a successful toggle in this visit to the screen.
        if (hintPending) {
            showHintAnimation();
        }
    }

    public void startAnimation() {
        LogUtil.d(TAG, "animatorSet startAnimation " + (animatorSet != null));
        // INVISIBLE rather than GONE keeps the banner's space while the running layout is shown.
        rlClassModeBanner.setVisibility(View.INVISIBLE);
        runLayout.setVisibility(View.VISIBLE);
        // Starts only if not already running, so a reload each minute does not restart the ring's
        // rotation.
        if (animatorSet != null && !animatorSet.isRunning()) {
            LogUtil.d(TAG, "animatorSet start");
            animatorSet.start();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back finishes the activity here before the default key handling also runs.
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 监听上课模式更新数据的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClassModeEvent(ClassModeEvent event) {
        int type = event.getAction();
        LogUtil.d("数据变化了，刷新界面");
        switch (type) {
            // Type 1 clears the pending hint and reloads, type 3 reloads but keeps it, and type 2
            // only logs.
            case 1:
                LogUtil.i("ClassMode", "wtx-----2");
                hintPending = false;
                initData();
                break;
            case 2:
                LogUtil.e("ClassMode", "class mode get failed");
                break;
            case 3:
                LogUtil.d("ClassMode", "-----数据变化了，刷新界面-----");
                initData();
                break;
            default:
                LogUtil.i("ClassMode", "undefined type=" + type);
        }
    }
}

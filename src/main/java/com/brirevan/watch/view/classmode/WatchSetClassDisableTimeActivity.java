/*
 * Lets the user edit a watch's class-time disable schedule (a morning and an afternoon start/end
 * window plus a repeat-week value) and turn the feature on or off. initData reads the current
 * watch from StateManager, and loadPeriod parses its period JSON into paired working and orig
 * fields. Each edit goes through applyTimeSelection or onActivityResult, after which
 * updateTimeTexts or updateRepeatText writes the working values back into currentAccount's period
 * and calls hasChanges, which swaps the switch button for the save bar while they differ from the
 * orig values. Saving checks the time order and then submits only the watch id and that period;
 * getWatchAccount gives the base class an account holding the inverted switch value.
 */
package com.brirevan.watch.view.classmode;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.HandleWeekUtils;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.TimeAndWeekUtil;
import com.brirevan.common.widget.BannerView;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.baby.impl.ClassModeServiceImpl;
import com.brirevan.watch.third.behavior.Baby.WatchSetBeh;
import com.brirevan.watch.third.behavior.classdisable.ClassDisableBeh;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.SchoolForbiddenUtil;
import com.brirevan.watch.view.baby.activity.BabySetBaseActivity;
import com.brirevan.watch.view.baby.activity.WatchVersionActivity;
import com.brirevan.watch.view.baby.controller.UpdateBabyManager;
import com.brirevan.watch.view.baby.utils.BabyInfoDataConvertUtils;
import com.brirevan.watch.view.functionswitch.bean.ClassDisableTimeBean;
import com.brirevan.watch.view.functionswitch.utils.ClassModeUtil;
import com.brirevan.watch.view.timedreminder.activity.TimedRepeatActivity;
import com.brirevan.widget.phone.button.ButtonHelper;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.TimeSelectBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.Locale;

/**
 * 上课禁用时间设置界面
 */
public class WatchSetClassDisableTimeActivity extends BabySetBaseActivity {

    /** 请求码——星期选择 */
    private static final int REQUEST_CODE = 100;

    /** 重复星期选择请求码 */
    public static final int REPEAT_REQUEST_CODE = 13;

    @Bind(R.id.rl_classdisable_bg_layout)
    BannerView classDisableBanner;//横幅背景

    @Bind(R.id.rl_btn_classdisable_switch)
    RelativeLayout rlSwitchButton;//开关按键布局

    @Bind(R.id.btn_classdisable_switch)
    TextView switchButton;//开关按键名称

    @Bind(R.id.tv_classdisable_morning_begin)
    TextView morBeginText;//上午开始时间

    @Bind(R.id.tv_classdisable_morning_end)
    TextView morEndText;//上午结束时间

    @Bind(R.id.tv_classdisable_afternoon_begin)
    TextView aftBeginText;//下午开始时间

    @Bind(R.id.tv_classdisable_afternoon_end)
    TextView aftEndText;//下午结束时间

    @Bind(R.id.tv_classdisable_repeat)
    TextView repeatText;//重复星期

    @Bind(R.id.tv_classdisable_upgrade_tip)
    TextView upgradeTip;//升级提示
    /**
     * Shows an animation after each successful save, is hidden again when tapped, and is destroyed
     * in onDestroy.
     */
    @Bind(R.id.rl_normal_hint)
    BottomStatusView bottomStatusView;

    /**
     * Its text, and whether the second hint is shown, are chosen in initView from the feature
     * checks.
     */
    @Bind(R.id.tv_classdisable_hint)
    TextView classdisableHint;
    @Bind(R.id.tv_classdisable_hint2)
    TextView classdisableHint2;

    /**
     * Registered with onlineStaController in initOnlineStatus and removed from it in onDestroy.
     */
    @Bind(R.id.osv_watch_app_state)//在线情况显示类
            NetStaView mOnlineStaDisplayer;

    @Bind(R.id.titleBar_classdisable_top)
    TitleBarView titleBarView;//标题栏布局

    /**
     * Visible only while hasChanges finds unsaved edits; at those times rlSwitchButton is hidden,
     * and the reverse holds otherwise.
     */
    @Bind(R.id.ll_classdisable_save_layout)
    LinearLayout saveLayout;//保存按键布局

    /**
     * Kept so that showTimePicker can skip opening a second picker while one is showing, and so
     * that releaseDialogs can dismiss it.
     */
    private Dialog timePickerDialog;//时间选择弹窗
    private Dialog confirmDialog;//确定弹窗
    /**
     * Returned by ButtonHelper when the switch enters its waiting state, and passed back to it to
     * stop the animation in saveSuccess, onSwitchFailed and onDestroy.
     */
    private AnimationDrawable loadingAnim;     // 加载动画
    private OnlineStaController onlineStaController;

    /**
     * Its period string is rewritten by savePeriodToAccount on every edit, and submitAccount sends
     * that string.
     */
    private WatchAccount currentAccount;//手表信息
    private WatchAccount currentWatch;//当前手表信息
    /**
     * Set by onSavedSuccessfully. updateUpgradeTip hides the upgrade tip once it is true.
     */
    private boolean saved = false;//是否保存成功标志位

    // 界面暂存变量
    /*********************************************************************************************/
    /** 上午禁用开始小时 */
    private int morStartHour = 8;
    /** 上午禁用开始分钟 */
    private int morStartMinute = 0;
    /** 上午禁用结束小时 */
    private int morEndHour = 11;
    /** 上午禁用结束分钟 */
    private int morEndMinute = 30;
    /** 禁用星期 */
    private int week = 31;
    /** 下午禁用开始小时 */
    private int aftStartHour = 14;
    /** 下午禁用开始分钟 */
    private int aftStartMinute = 0;
    /** 下午禁用结束小时 */
    private int aftEndHour = 16;
    /** 下午禁用结束分钟 */
    private int aftEndMinute = 30;
    /** [星期]禁用原始设置 */
    private int origWeek = 31;

    /** [上午]禁用开始小时原始设置 */
    private int origMorStartHour = 8;
    /** [上午]禁用开始分钟原始设置 */
    private int origMorStartMinute = 0;
    /** [上午]禁用结束小时原始设置 */
    private int origMorEndHour = 11;
    /** [上午]禁用结束分钟原始设置 */
    private int origMorEndMinute = 30;
    /** [下午]禁用开始小时原始设置 */
    private int origAftStartHour = 14;
    /** [下午]禁用开始分钟原始设置 */
    private int origAftStartMinute = 0;
    /** [下午]禁用结束小时原始设置 */
    private int origAftEndHour = 16;
    /** [下午]禁用结束分钟原始设置 */
    private int origAftEndMinute = 30;
    /*********************************************************************************************/

    /** 当前手表ID */
    String currentWatchId;

    /** 开关操作，1：关闭，2：开启 */
    private int switchAction = 0;

    /**
     * Order matters: the layout must be set before ButterKnife.bind, and bind must run before
     * initView and initData touch the fields. initOnlineStatus sets onlineStaController, which
     * onResume and onDestroy use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classdisable_time);

        ButterKnife.bind(this);

        initView();
        initData();
        initOnlineStatus();
    }

    @Override
    protected void onResume() {
        // onResume runs after onCreate, so the controller created in initOnlineStatus already
        // exists.
        super.onResume();
        //恢复在线情况显示类
        onlineStaController.showOnlineStatus();
    }

    /**
     * 手表信息变化回调
     *
     * @param watchAccountInfo 变化的电话手表信息
     *
     */
    @Override
    protected void onWatchAccountChanged(WatchAccount watchAccountInfo) {
        // Reloads only for a change to the watch shown here that carries a mute switch or a period
        // value. initData then resets the working and orig values from the freshly read account.
        LogUtil.d("watchAccount change");
        if (watchAccountInfo != null) {
            String watchId = watchAccountInfo.getWatchId();
            if (watchId != null) {
                if (watchId.equals(currentWatchId)) {
                    if (watchAccountInfo.getSchoolMuteSwitch() != null || watchAccountInfo.getPeriod() != null) {
                        initData();
                    }
                } else {
                    LogUtil.i("非当前表的数据变化");
                }
            } else {
                LogUtil.d("watchId is null");
            }
        } else {
            LogUtil.d("watchId is null");
        }
    }

    @Override
    protected void onDestroy() {
        // Passes the animation to ButtonHelper so that it stops before the screen goes away.
        ButtonHelper.stopLoadingAnim(loadingAnim);

        onlineStaController.removeOnlineStatusDisplayer(mOnlineStaDisplayer);
        if (bottomStatusView != null) {
            bottomStatusView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void releaseDialogs() {
        // Also dismisses this screen's two dialogs, besides whatever the base class releases.
        super.releaseDialogs();

        DialogUtil.dismissDialog(timePickerDialog);
        DialogUtil.dismissDialog(confirmDialog);
    }

    /**
     * 初始化界面
     *
     */
    private void initView() {
        // Starts with the switch shown and the save bar hidden. hasChanges later flips them once
        // edits exist.
        saveLayout.setVisibility(View.GONE);
        rlSwitchButton.setVisibility(View.VISIBLE);
        if (FunSupportUtil.isShowClassModeCommonTip(this)) {
            classdisableHint.setText(getString(R.string.baby_info_class_disable_tip2_y03));
        } else {
            classdisableHint.setText(getString(R.string.baby_info_class_disable_tip1_y01));
            classdisableHint2.setText(getString(R.string.baby_info_class_disable_tip2_y01));
        }

        // When isSupportForbidCall is false, the second hint and the title-bar "more" text are
        // hidden and the first hint falls back to its tip text.
        if (!FunSupportUtil.isSupportForbidCall(currentWatch, this)) {
            classdisableHint2.setVisibility(View.GONE);
            classdisableHint.setText(getString(R.string.baby_info_class_disable_tip1_y01));
            titleBarView.setRightTvVisibleOrInvisible(false);
        } else {
            titleBarView.setRightTvVisibleOrInvisible(true);
        }
    }

    /**
     * 初始化数据
     *
     */
    private void initData() {
        // currentAccount and currentWatch both come from the same StateManager call.
        // currentWatchId is what onWatchAccountChanged compares against.
        currentAccount = StateManager.getInstance().getCurrentWatch(this);
        if (currentAccount != null) {
            currentWatchId = currentAccount.getWatchId();
        } else {
            LogUtil.e("数据初始化失败");
        }
        currentWatch = StateManager.getInstance().getCurrentWatch(this);
        loadPeriod();
    }

    /**
     * 读取上课禁用时间
     *
     */
    private void loadPeriod() {
        // With no account, nothing is loaded and the views keep their layout defaults, because the
        // update calls below are skipped too.
        if (currentAccount == null) {
            LogUtil.e("数据初始化失败");
            return;
        }

        if (currentAccount.getPeriod() == null) {
            LogUtil.e("未读取到上课禁用时间");
        } else {
            try {
                ClassDisableTimeBean classDisableTimeBean =
                        JSONUtil.fromJSON(currentAccount.getPeriod(), ClassDisableTimeBean.class);

                if (classDisableTimeBean != null && classDisableTimeBean.getMorningStart() != null) {
                    // Reads hours from characters 0-2 and minutes from characters 3-5, the layout
                    // that savePeriodToAccount writes. For example, "08:30:00" gives hour 8 and
                    // minute 30. Setting the orig and working value together keeps hasChanges
                    // false right after a load.
                    origMorStartHour = morStartHour = Integer.parseInt(classDisableTimeBean.getMorningStart().substring(0, 2));
                    origMorStartMinute = morStartMinute = Integer.parseInt(classDisableTimeBean.getMorningStart().substring(3, 5));
                }

                if (classDisableTimeBean != null && classDisableTimeBean.getMorningEnd() != null) {
                    origMorEndHour = morEndHour = Integer.parseInt(classDisableTimeBean.getMorningEnd().substring(0, 2));
                    origMorEndMinute = morEndMinute = Integer.parseInt(classDisableTimeBean.getMorningEnd().substring(3, 5));
                }

                if (classDisableTimeBean != null && classDisableTimeBean.getAfternoonStart() != null) {
                    origAftStartHour = aftStartHour = Integer.parseInt(classDisableTimeBean.getAfternoonStart().substring(0, 2));
                    origAftStartMinute = aftStartMinute = Integer.parseInt(classDisableTimeBean.getAfternoonStart().substring(3, 5));
                }

                if (classDisableTimeBean != null && classDisableTimeBean.getAfternoonEnd() != null) {
                    origAftEndHour = aftEndHour = Integer.parseInt(classDisableTimeBean.getAfternoonEnd().substring(0, 2));
                    origAftEndMinute = aftEndMinute = Integer.parseInt(classDisableTimeBean.getAfternoonEnd().substring(3, 5));
                }

                // A parse failure partway through is caught below: windows already read keep their
                // new values, and the rest keep their previous ones.
                if (classDisableTimeBean != null) {
                    origWeek = week = classDisableTimeBean.getWeek();
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }

        // These run even when no period was read. The first two rewrite currentAccount's period
        // from the working values and call hasChanges, so the layout swap reflects the freshly
        // loaded state.
        updateTimeTexts();
        updateRepeatText();
        updateSwitchButton();
        //刷新界面内容
        updateView();
        updateUpgradeTip();
    }

    /**
     * 更新开关按键
     *
     */
    private void updateSwitchButton() {
        // A null account leaves the switch unchanged.
        if (currentAccount == null) {
            LogUtil.e("数据初始化失败");
            return;
        }
        // When isNotLightOn is false the feature counts as on: the button shows the open text on a
        // blue background, and otherwise the close text on red.
        if (!BabyInfoDataConvertUtils.isNotLightOn(currentAccount.getSchoolMuteSwitch())) {//开关开启
            switchButton.setText(R.string.class_disable_open);
            rlSwitchButton.setBackgroundResource(R.drawable.bg_function_open_close_button_blue);
        } else {
            rlSwitchButton.setBackgroundResource(R.drawable.bg_function_open_close_button_red);
            switchButton.setText(R.string.class_disable_close);
        }
    }

    /**
     * 更新升级提示标签
     *
     */
    private void updateUpgradeTip() {
        // Shown only for the inner model "Y02" when multi-class mode is unsupported, and only
        // until a save succeeds on this screen.
        if ("Y02".equals(currentAccount.getInnerModel()) && !FunSupportUtil.isSupportMultiClassMode(this)){
            if (!saved){
                upgradeTip.setVisibility(View.VISIBLE);
            } else {
                upgradeTip.setVisibility(View.GONE);
            }
        } else {
            upgradeTip.setVisibility(View.GONE);
        }
    }

    /**
     * 更新上课禁用时间标签
     *
     */
    private void updateTimeTexts() {
        // The eight values go in a fixed order: morning start, morning end, afternoon start,
        // afternoon end, each as hour then minute. The four results come back in that same order,
        // one per label.
        int[] timeArr = new int[]{morStartHour, morStartMinute, morEndHour, morEndMinute, aftStartHour,
                aftStartMinute, aftEndHour, aftEndMinute};
        String[] strTimeArr = HandleWeekUtils.timeToText(timeArr);
        morBeginText.setText(strTimeArr[0]);
        morEndText.setText(strTimeArr[1]);
        aftBeginText.setText(strTimeArr[2]);
        aftEndText.setText(strTimeArr[3]);

        // Keeps currentAccount's period in step with the labels, so that a later submit sends what
        // is displayed.
        savePeriodToAccount();
    }

    /**
     *   刷新界面内容
     */
    private void updateView() {

        //法定节假日禁用开关
        boolean isLegalHoliday  =  ClassModeUtil.isLegalHoliday(ClassModeServiceImpl.getClassModeService(this).getClassModeLegalHoliday());

        // The holiday banner needs all three conditions: a legal holiday, a holiday switch equal
        // to 1, and SchoolForbiddenUtil reporting that the watch is forbidden now. A null holiday
        // switch falls to the normal banner.
        if( isLegalHoliday  && currentWatch.getClassModeHolidaySwitch() != null
                && currentWatch.getClassModeHolidaySwitch().intValue() == 1 && SchoolForbiddenUtil.isForbiddenNow(this,currentWatch) ){
            classDisableBanner.setBannerImageResource(R.drawable.banner_disabled_holiday);
            classDisableBanner.setBannerHeadText(getString(R.string.class_mode_holiday_banner_head));
            classDisableBanner.setBannerContentText(getString(R.string.class_mode_holiday_banner_content));
        }else {
            classDisableBanner.setBannerImageResource(R.drawable.banner_disabled);
            classDisableBanner.setBannerHeadText(getString(R.string.class_mode_banner_head));
            classDisableBanner.setBannerContentText(getString(R.string.class_mode_banner_content));
        }

    }

    /**
     * 更新重复标签
     *
     */
    private void updateRepeatText() {
        // week is shown through TimeAndWeekUtil and then written into the period along with the
        // times.
        String strWeek = TimeAndWeekUtil.intWeekToStrWeek(this, week);
        repeatText.setText(strWeek);

        savePeriodToAccount();
    }

    /**
     * 按键响应
     *
     * @param v 事件来源
     */
    @OnClick({R.id.iv_titleBarView_left, R.id.rl_classdisable_afternoon_begin_layout, R.id.rl_classdisable_afternoon_end_layout,
            R.id.rl_classdisable_morning_begin_layout, R.id.rl_classdisable_morning_end_layout,
            R.id.btn_classdisable_cancel, R.id.btn_classdisable_ensure,
            R.id.rl_classdisable_repeat_layout, R.id.btn_classdisable_switch,
            R.id.rl_btn_classdisable_switch, R.id.tv_classdisable_upgrade_tip, R.id.rl_normal_hint,R.id.tv_titleBarView_right})
    void onClick(View v) {
        // Every click is reported by its view id before it is dispatched.
        WatchSetBeh.reportWatchSettingClick(this, v.getId());
        Intent intent = null;
        switch (v.getId()) {

            case R.id.iv_titleBarView_left://返回按键

                back(v);
                break;
            case R.id.rl_classdisable_morning_begin_layout:// 上课禁用上午起始时间
                // The picker type maps 0 and 1 to the morning start and end, and 2 and 3 to the
                // afternoon start and end. applyTimeSelection uses the same numbers.
                showTimePicker(0);
                break;

            case R.id.rl_classdisable_morning_end_layout://上课禁用上午结束时间
                showTimePicker(1);
                break;

            case R.id.rl_classdisable_afternoon_begin_layout://上课禁用下午开始时间
                showTimePicker(2);
                break;

            case R.id.rl_classdisable_afternoon_end_layout://上课禁用下午结束时间
                showTimePicker(3);
                break;

            case R.id.btn_classdisable_cancel://取消按键
                // Cancel reloads from StateManager through initData, which resets the working and
                // orig values.
                initData();
                break;

            case R.id.btn_classdisable_ensure://确定按键
                validateAndSave();
                break;

            case R.id.rl_btn_classdisable_switch://开关按键
            case R.id.btn_classdisable_switch://开关按键
                // A missing account, or a switch that isNotLightOn reports as off, makes this a
                // request to turn on (2); otherwise it is a request to turn off (1). saveSuccess
                // and onSwitchFailed read this value to choose the event to report.
                if (currentAccount == null
                        || BabyInfoDataConvertUtils.isNotLightOn(currentAccount.getSchoolMuteSwitch())) {
                    switchAction = 2;
                } else {
                    switchAction = 1;
                }

                // The class animator flag is cleared only when turning on while it is set.
                if(ClassModeUtil.isClassAnimatorNum(getApplicationContext())
                        && switchAction == 2){
                    ClassModeUtil.setClassAnimatorNum(getApplicationContext(),false);
                }
                // The button shows a waiting state. saveSuccess and onSwitchFailed stop it using
                // the same loadingAnim and the label read here.
                loadingAnim = ButtonHelper.changeStateToWaiting(rlSwitchButton, switchButton, switchButton.getText().toString());
                changeSwitch();
                break;

            case R.id.rl_classdisable_repeat_layout://上课禁用重复
                // The current week goes to the repeat picker, and its answer returns through
                // onActivityResult under REPEAT_REQUEST_CODE.
                intent = new Intent(this, TimedRepeatActivity.class);
                intent.putExtra("week", week);
                startActivityForResult(intent, REPEAT_REQUEST_CODE);
                break;

            case R.id.tv_classdisable_upgrade_tip://升级提示
                startActivity(new Intent(this, WatchVersionActivity.class));
                break;
            case R.id.tv_titleBarView_right://更多
                startActivity(new Intent(this, ClassModeMoreActivity.class));
                break;
            case R.id.rl_normal_hint:
                bottomStatusView.hideAnimation();
                break;
            default:
                LogUtil.i("null onClick");
                break;
        }
    }

    @Override
    protected WatchAccount getWatchAccount() {
        // Returns null when no account is loaded. Otherwise the result holds only the watch id,
        // the inverted mute switch and the holiday switch.
        if (currentAccount == null) {
            return null;
        } else {
            WatchAccount account = new WatchAccount();
            account.setWatchId(currentAccount.getWatchId());
            // A null switch counts as off. The returned account carries the opposite switch
            // value, which is the requested toggle.
            if (Integer.valueOf(1).equals(currentAccount.getSchoolMuteSwitch())) {
                account.setSchoolMuteSwitch(0);
            } else {
                account.setSchoolMuteSwitch(1);
            }

            // A missing holiday switch is sent as 0 rather than left unset.
            if (currentAccount.getClassModeHolidaySwitch() != null) {
                account.setClassModeHolidaySwitch(currentAccount.getClassModeHolidaySwitch());
            } else {
                account.setClassModeHolidaySwitch(0);
            }

            WatchSetBeh.reportWatchSettingSwitch(this, R.id.btn_classdisable_switch, account.getSchoolMuteSwitch());
            return account;
        }

    }

    /**
     * 后退按钮点击后，检查是否有设置改变，若是，弹出退出确认对话框，若否，则退出
     *
     * @param view 事件来源
     */
    @Override
    public void back(View view) {
        // hasChanges also resets the save bar and switch visibility as it runs.
        if (hasChanges()) {
            showExitConfirmDialog();
        } else {
            finish();
        }
    }


    /**
     * 校验时间设置并保存
     *
     */
    private void validateAndSave() {
        // An empty week value is rejected first. Each window must then start strictly before it
        // ends, and the morning must end strictly before the afternoon starts. For example, a
        // morning ending at 12:00 with an afternoon starting at 12:00 fails the second check,
        // because equal minutes count as a conflict.
        if (week == 0) {
            ToastUtil.toastNormal(R.string.sg_repeat_week_null, Toast.LENGTH_SHORT);
            return;
        }

        if (morStartHour > morEndHour || (morStartHour == morEndHour && morStartMinute >= morEndMinute)) {
            ToastUtil.toastNormal(R.string.baby_classdisable_conflict_start_to_end, Toast.LENGTH_SHORT);
            return;
        }

        if (morEndHour > aftStartHour || (morEndHour == aftStartHour && morEndMinute >= aftStartMinute)) {
            ToastUtil.toastNormal(R.string.baby_classdisable_conflict_morning_to_after, Toast.LENGTH_SHORT);
            return;
        }

        if (aftStartHour > aftEndHour || (aftStartHour == aftEndHour && aftStartMinute >= aftEndMinute)) {
            ToastUtil.toastNormal(R.string.baby_classdisable_conflict_start_to_end, Toast.LENGTH_SHORT);
            return;
        }

        save();
    }

    /**
     * 保存数据
     *
     */
    private void save() {
        // Nothing is sent, and no message appears, when the values equal the loaded ones.
        if (hasChanges()) {
            if (week == 0) {
                ToastUtil.toastNormal(R.string.baby_classdisable_tip_not_repeat, Toast.LENGTH_SHORT);
            } else {
                submitAccount();
            }
        } else {
            LogUtil.d("数据未更改");
        }
    }

    /**
     * 提交至服务器
     *
     */
    private void submitAccount() {
        // Sends only the watch id and the period JSON already built by savePeriodToAccount, so no
        // other account fields go in this request.
        WatchAccount newAccount = new WatchAccount();
        newAccount.setWatchId(currentAccount.getWatchId());
        newAccount.setPeriod(currentAccount.getPeriod());

        LogUtil.d("保存设置");
        UpdateBabyManager.updateBabyInfo(this, newAccount, 6,
                new UpdateBabyManager.OnUpdateBabyInfoListener() {
                    @Override
                    public void onSuccess(WatchAccount watchAccount) {
                        // A successful update marks the screen saved and reports event 5; a
                        // failure reports event 6 and shows nothing to the user.
                        onSavedSuccessfully();
                        ClassDisableBeh.reportClassDisableEvent(WatchSetClassDisableTimeActivity.this, 5, null);
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        ClassDisableBeh.reportClassDisableEvent(WatchSetClassDisableTimeActivity.this, 6, null);
                    }
                });
    }

    @Override
    protected void saveSuccess() {
        // Stops the waiting state on the switch, then reports event 1 after a turn-off request or
        // 3 after a turn-on request.
        ButtonHelper.stopLoadingAnim(rlSwitchButton, switchButton, loadingAnim, switchButton.getText().toString());
        onSavedSuccessfully();
        if (switchAction == 1) {
            ClassDisableBeh.reportClassDisableEvent(this, 1,null);
        } else {
            ClassDisableBeh.reportClassDisableEvent(this, 3,null);
        }
    }

    @Override
    protected void onSwitchFailed() {
        // Stops the waiting state on the switch, then reports event 2 after a turn-off request or
        // 4 after a turn-on request.
        ButtonHelper.stopLoadingAnim(rlSwitchButton, switchButton, loadingAnim, switchButton.getText().toString());
        if (switchAction == 1) {
            ClassDisableBeh.reportClassDisableEvent(this, 2,null);
        } else {
            ClassDisableBeh.reportClassDisableEvent(this, 4,null);
        }
    }

    /**
     * 数据保存成功， 显示上方提示，标记为已保存
     *
     */
    private void onSavedSuccessfully() {
        bottomStatusView.showAnimation();
        saved = true;
    }

    /**
     * 初始化在线状态显示
     *
     */
    private void initOnlineStatus() {
        // onResume and onDestroy call this controller, so they rely on onCreate having run this
        // method first.
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(mOnlineStaDisplayer);
    }

    /**
     * 检查是否有改动
     *
     */
    private boolean hasChanges() {
        // A missing account counts as no change, so back simply finishes.
        if (currentAccount == null) {
            LogUtil.e("accountInfo == null");
            return false;
        }

        boolean hasChanged = false;

        //判断上下午具体时间
        if (origMorStartHour != morStartHour) {
            hasChanged = true;
        }
        if (origMorStartMinute != morStartMinute) {
            hasChanged = true;
        }
        if (origMorEndHour != morEndHour) {
            hasChanged = true;
        }
        if (origMorEndMinute != morEndMinute) {
            hasChanged = true;
        }

        if (origAftStartHour != aftStartHour) {
            hasChanged = true;
        }
        if (origAftStartMinute != aftStartMinute) {
            hasChanged = true;
        }
        if (origAftEndHour != aftEndHour) {
            hasChanged = true;
        }
        if (origAftEndMinute != aftEndMinute) {
            hasChanged = true;
        }
        //判断星期
        if (origWeek != week) {
            hasChanged = true;
        }


        // Besides returning the result, this swaps the save bar and the switch button, so the bar
        // appears as soon as any value differs from the loaded one and disappears when the edits
        // are undone.
        if (hasChanged) {
            saveLayout.setVisibility(View.VISIBLE);
            rlSwitchButton.setVisibility(View.GONE);
        } else {
            saveLayout.setVisibility(View.GONE);
            rlSwitchButton.setVisibility(View.VISIBLE);
        }
        return hasChanged;
    }

    /**
     * 显示时间选择弹窗
     *
     * @param type 时间段类型
     */
    private void showTimePicker(final int type) {
        int hours;
        int minutes;

        // Any type other than 0, 1 or 2 opens the picker on the afternoon end time.
        if (type == 0) {
            hours = morStartHour;
            minutes = morStartMinute;

        } else if (type == 1) {
            hours = morEndHour;
            minutes = morEndMinute;

        } else if (type == 2) {
            hours = aftStartHour;
            minutes = aftStartMinute;

        } else {
            hours = aftEndHour;
            minutes = aftEndMinute;
        }

        // If a picker is already open, the method returns and no second one appears.
        if (DialogUtil.isDialogShowing(timePickerDialog)
                || DialogUtil.isDialogShowing(timePickerDialog)) {
            return;
        }

        TimeSelectBean timeSelectBean = new TimeSelectBean(getApplicationContext(), hours, minutes);
        timeSelectBean.setListener(new TimeSelectBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v, int hour, int minute) {
                // Only the confirm side applies the chosen time; the left button just closes,
                // leaving the values as they were.
                applyTimeSelection(hour, minute, type);
                DialogUtil.dismissDialog(dialog);
            }
        });
        timePickerDialog = DialogUtil.makeTimeSelectDialog(WatchSetClassDisableTimeActivity.this, timeSelectBean, false);
        DialogUtil.showDialog(timePickerDialog);
    }

    /**
     * 应用时间选择
     *
     * @param hour   小时
     * @param minute 分钟
     * @param type   时间段类型
     */
    private void applyTimeSelection(int hour, int minute, int type) {
        // An unknown type only logs, but updateTimeTexts still runs and rewrites the period from
        // the unchanged values.
        if (type == 0) {
            morStartHour = hour;
            morStartMinute = minute;
        } else if (type == 1) {
            morEndHour = hour;
            morEndMinute = minute;
        } else if (type == 2) {
            aftStartHour = hour;
            aftStartMinute = minute;
        } else if (type == 3) {
            aftEndHour = hour;
            aftEndMinute = minute;
        } else {
            LogUtil.i("为定义的时间设置类型");
        }
        updateTimeTexts();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs the same change check as the title-bar back button, and the key is then
        // consumed here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 将上课禁用时间写入手表信息
     *
     */
    private void savePeriodToAccount() {
        // Without an account nothing is written and the layout swap is not refreshed.
        if (currentAccount == null) {
            LogUtil.e("accountInfo == null");
            return;
        }

        // Locale.US keeps the digits ASCII, so loadPeriod's fixed substrings can parse the result.
        // For example, hour 8 and minute 5 become "08:05:00".
        String strMorStart = String.format(Locale.US, "%02d:%02d:00", morStartHour, morStartMinute);
        String strMorEnd = String.format(Locale.US, "%02d:%02d:00", morEndHour, morEndMinute);
        String strAftStart = String.format(Locale.US, "%02d:%02d:00", aftStartHour, aftStartMinute);
        String strAftEnd = String.format(Locale.US, "%02d:%02d:00", aftEndHour, aftEndMinute);

        ClassDisableTimeBean bean = new ClassDisableTimeBean();
        bean.setWeek(week);
        bean.setMorningStart(strMorStart);
        bean.setMorningEnd(strMorEnd);
        bean.setAfternoonStart(strAftStart);
        bean.setAfternoonEnd(strAftEnd);

        currentAccount.setPeriod(JSONUtil.toJSON(bean));

        // Refreshes the save bar and switch visibility after each edit.
        hasChanges();
    }

    /**
     * 显示退出确认对话框
     *
     */
    private void showExitConfirmDialog() {
        String title = ResUtil.getString(this, R.string.tip);
        String content = ResUtil.getString(this, R.string.setting_save_tip_content);
        String leftBtn = ResUtil.getString(this, R.string.cancel);
        String rightBtn = ResUtil.getString(this, R.string.ensure);
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, content, leftBtn, rightBtn);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                // The left (cancel) button drops the edits and closes the screen. The right
                // (ensure) button runs validateAndSave, and the screen stays open afterwards.
                DialogUtil.dismissDialog(dialog);
                finish();
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
                validateAndSave();
            }
        });
        confirmDialog = DialogUtil.makeDoubleBtnConfirmDialog(WatchSetClassDisableTimeActivity.this, bean, false);
        DialogUtil.showDialog(confirmDialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result without data is ignored for both request codes.
        if (intent == null) {
            return;
        }
        // The repeat picker's result is accepted whatever resultCode is; the boolean array it
        // returns is turned into the week value by HandleWeekUtils.
        if (requestCode == REPEAT_REQUEST_CODE) {
            boolean[] weekResult = intent.getBooleanArrayExtra("weekResult");
            week = HandleWeekUtils.booleanArrayToWeek(weekResult);
            updateRepeatText();
        }

        // This path needs RESULT_OK and reads an int "Week" extra, which falls back to 31 when
        // that extra is absent.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            week = intent.getIntExtra("Week", 31);
            updateRepeatText();
        }
    }
}

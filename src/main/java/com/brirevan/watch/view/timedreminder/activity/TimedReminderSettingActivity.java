/*
 * Lets the user create a new timed reminder or edit an existing one for the current watch, then
 * sends it to the server. initData reads the launch intent and the current watch into paired
 * original and selected fields, and initView attaches listeners and draws the selected values.
 * Each editor (title page, repeat page, reminder type page, time picker, the two switches) writes
 * a selected field, redraws its row and calls updateSaveButton, which in edit mode compares
 * selected against original to enable saving. Saving checks network, an empty repeat value, time
 * conflicts with reminders in the local database and the watch's power-off window, then copies the
 * selected fields into the TimedReminder and creates or updates it depending on whether an id
 * exists. A successful create, update or delete finishes with a result holding the returned id and
 * a type of 1, 3 or 2.
 */
package com.brirevan.watch.view.timedreminder.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.HandleWeekUtils;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.timedreminder.impl.TimedReminderServiceImpl;
import com.brirevan.watch.third.behavior.timedreminder.TRBigDataUtil;
import com.brirevan.watch.view.baby.activity.WatchVersionActivity;
import com.brirevan.watch.view.classmode.CommonTitleActivity;
import com.brirevan.watch.view.timedreminder.bean.TimedReminder;
import com.brirevan.watch.view.timedreminder.util.TimedReminderUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.TimeSelectBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.switchbutton.SwitchButton;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 定时提醒 新建  / 修改 页面
 */
public class TimedReminderSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "TimedReminderSettingActivity";

    /**
     * Request codes passed to startActivityForResult; onActivityResult routes each one to its
     * handle*Result method.
     */
    public static final int REQUEST_SUBJECT = 11;
    public static final int REQUEST_REPEAT = 13;
    public static final int REQUEST_REMINDER_TYPE = 14;

    @Bind(R.id.titlebar_remindsetting_top)
    TitleBarView titleBarView; //标题栏
    @Bind(R.id.ll_setting_subject)
    LinearLayout llSubject; //标题 父布局
    @Bind(R.id.tv_subject_name)
    TextView tvSubjectName; //标题 文字
    @Bind(R.id.ll_setting_time)
    LinearLayout llTime; //时间 父布局
    @Bind(R.id.tv_subject_time)
    TextView tvSubjectTime; //时间 文字
    @Bind(R.id.ll_setting_repeat)
    LinearLayout llRepeat; //重复 父布局
    @Bind(R.id.tv_subject_repeat)
    TextView tvSubjectRepeat; //重复 文字
    @Bind(R.id.sb_status)
    SwitchButton sbStatus; //状态 SwitchButton
    @Bind(R.id.v_last_divider)
    View lastDivider;
    @Bind(R.id.rl_setting_voice_report)
    RelativeLayout rlSettingVoice;
    @Bind(R.id.sb_voice_status)
    SwitchButton sbVoiceStatus;
    @Bind(R.id.view_reminder_type) //分割线
    View viewReminderType;
    @Bind(R.id.ll_reminder_type) //提醒形式 父布局
    LinearLayout llReminderType;
    @Bind(R.id.tv_reminder_type) //提醒形式 文字
    TextView tvReminderType;
    @Bind(R.id.tv_bottom) //保存 按钮
    TextView tvBottomBtn;

    /**
     * Parsed from the "timedReminder" extra in edit mode, or a fresh instance when parsing yields
     * null; fillTimedReminderFromUi overwrites it from the selected values just before it is sent.
     */
    private TimedReminder timedReminder; //由INTENT传过来的闹钟用于显示数据

    /**
     * Null for a new reminder; saveTimedReminder uses null versus non-null to choose create or
     * update, and checkTimeConflict passes it along.
     */
    private String timedReminderId; // 闹钟的id

    /**
     * 1 is add and 2 is modify; any other value is shown like add but with the default title
     * resource. Only 2 shows the right title button and starts with save disabled, and only 1
     * writes watch id and colour into the saved reminder.
     */
    private int openType; // 打开类型 添加 / 修改 ,主要是为了区分右上角按钮 的显示和 保存按钮是否可点击

    /**
     * From the "display" extra, -1 when absent; the weather row can appear only when it is 1, and
     * the value is copied into the reminder on save.
     */
    private int display;

    private String color; //添加时候的颜色

    private Dialog offTimeDialog;

    private LoadingDialog mLoadingDialog;

    /**
     * Reminder type code on entry; for a new reminder both this and reminderType start at 3.
     */
    private int originalReminderType; //进入界面时 原sound vibration switch状态

    private int reminderType; //当前选定的提醒形式

    /**
     * Set true only when display is 1 and the weather extra is 0 or 1; refreshVoiceReport also
     * requires app support before showing the row.
     */
    private boolean voiceReportVisible = false;
    /**
     * -1 when the extra was absent; the voice switch sets it to 1 or 0.
     */
    private int weatherSwitch = -1;
    private int originalWeatherSwitch = -1;

    private Dialog updateFirmwareDialog;

    private String watchId;

    private Dialog timeSelectDialog;

    /**
     * The original* values are the baseline isReminderChanged compares against; these defaults
     * hold only where initData does not overwrite them.
     */
    private int originalHours = 7; //原小时
    private int originalMinutes = 0; //原分钟
    private int originalWeeks = 31; //原重复的天
    private String originalTitle = ""; //原 标题
    private int originalStatus = 1; //原 状态
    private WatchAccount watchAccount; //手表账户信息

    private int selectedHours = 7; //选定的小时
    private int selectedMinutes = 0; //选定的分钟
    private int week = 31; // 选定的 重复的天
    private String themeTitle = ""; //选定的 标题
    private int status = 1; //选定的 状态
    /**
     * Stays -1 until the user toggles the status switch, then keeps that choice so
     * updateSaveButton can restore it once other edits are undone.
     */
    private int clickedStatus = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timed_reminder_setting_new);
        // Binding must come before initView, which uses every bound view.
        ButterKnife.bind(this);
        // initData must run first because the refresh calls at the end of initView draw the fields
        // it sets.
        initData();
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        watchAccount = StateManager.getInstance().getCurrentWatch(this);
        // watchId stays null when there is no current watch, and that null is passed to every
        // service call.
        watchId = watchAccount != null ? watchAccount.getWatchId() : null;

        Intent intent = getIntent();
        openType = intent.getIntExtra("settingOpenType", 0);
        color = intent.getStringExtra("color");
        String themeName = intent.getStringExtra("themeName");
        weatherSwitch = intent.getIntExtra("weatherAlarmSwitch", -1);
        // Both start from the same extra, so the weather comparison begins as unchanged.
        originalWeatherSwitch = weatherSwitch;
        display = intent.getIntExtra("display", -1);
        if (display == 1 && (weatherSwitch == 0 || weatherSwitch == 1)) {
            voiceReportVisible = true;
        }
        String trJson = intent.getStringExtra("timedReminder");
        // A null result means add mode and is handled in the else branch.
        timedReminder = TimedReminderUtil.parseTimedReminder(trJson); //TR为空  则为 添加
        // The intent's themeName is the title for a new reminder; edit mode replaces it with the
        // stored title below.
        themeTitle = themeName;
        originalTitle = themeName;
        if (timedReminder != null) { //修改  设置各个 字段
            timedReminderId = timedReminder.getId();
            selectedHours = timedReminder.getHours();
            originalHours = selectedHours;
            selectedMinutes = timedReminder.getMinutes();
            originalMinutes = selectedMinutes;
            week = timedReminder.getWeeks();
            originalWeeks = week;

            themeTitle = timedReminder.getTitle();
            originalTitle = themeTitle;

            status = timedReminder.getStatus();
            originalStatus = status;

            // A reminder with no stored sound or vibration value takes the watch's message setting
            // instead; both are then reduced to one reminder type code by getReminderType.
            int soundSwitchValue = timedReminder.getSoundSwitch() == null ? watchAccount.getMsgSoundSwitch() : timedReminder.getSoundSwitch();
            int vibrationSwitchValue = timedReminder.getVibrationSwitch() == null ? watchAccount.getMsgVibrationSwitch() : timedReminder.getVibrationSwitch();
            reminderType = TimedReminderUtil.getReminderType(soundSwitchValue,vibrationSwitchValue);
            originalReminderType = reminderType;
        } else { //为空  新建
            // A new reminder starts at the current time, e.g. opened at 14:37 gives 14:37 for both
            // selected and original, so the time alone does not count as a change.
            timedReminder = new TimedReminder();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            int iHour = calendar.get(Calendar.HOUR_OF_DAY);
            int iMinute = calendar.get(Calendar.MINUTE);
            selectedHours = iHour;
            originalHours = iHour;
            selectedMinutes = iMinute;
            originalMinutes = iMinute;
            reminderType = 3;
            originalReminderType = 3;
        }
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // One loading dialog is shared by create, update and delete; it is cancelable so the user
        // can dismiss it while a request is pending.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(getString(R.string.timed_reminder_add_voice_committing)), false);
        mLoadingDialog.setCancelable(true);
        titleBarView.setLeftOnClickListener(this);
        titleBarView.setRightOnClickListener(this);
        llSubject.setOnClickListener(this);
        llTime.setOnClickListener(this);
        llRepeat.setOnClickListener(this);
        sbStatus.setOnClickListener(this);
        sbVoiceStatus.setOnClickListener(this);
        tvBottomBtn.setOnClickListener(this);
        llReminderType.setOnClickListener(this); // 模块开关没开 就点击 跳转  不开放
        // onClick has no case for the two switch ids, so their state changes are handled only in
        // onCheckedChanged.
        sbStatus.setOnCheckedChangeListener(this);
        sbVoiceStatus.setOnCheckedChangeListener(this);

        if (this.openType == 1) {
            titleBarView.setRightTvVisibleOrInvisible(false);
            titleBarView.setTitleBarViewTitle(getString(R.string.timed_reminder_add_setting_title));
        } else if (this.openType == 2) {
            titleBarView.setRightTvVisibleOrInvisible(true);
            titleBarView.setTitleBarViewTitle(getString(R.string.timed_reminder_modify_setting_title));
            // Edit mode starts with save disabled until updateSaveButton finds a difference.
            setBottomButtonEnabled(false);
        } else { //没有传 打开类型的话  按添加跑
            titleBarView.setRightTvVisibleOrInvisible(false);
            titleBarView.setTitleBarViewTitle(getString(R.string.timed_reminder_add_setting_title));
            // Only themeTitle gets the default; originalTitle keeps the intent's themeName.
            themeTitle = getResources().getString(R.string.timed_reminder_default_themee);
        }

        // First decision, made synchronously from what the current watch supports.
        if (FunSupportUtil.isSupportShowReminderType(AccountInfoApi.getCurrentWatch(this))) {
            llReminderType.setVisibility(View.VISIBLE);
            viewReminderType.setVisibility(View.VISIBLE);
        } else {
            llReminderType.setVisibility(View.GONE);
            viewReminderType.setVisibility(View.GONE);
        }

        if (FunSupportUtil.isI2C(watchAccount)) {
            // For I2C watches, module switch 55 read from the database overrides the decision
            // above once it arrives on the main thread: the row shows only when its display is
            // exactly 0, and is hidden for a null switch, any other display value or an error.
            ModuleSwitchApi.getModuleSwitchByModuleFromDBSync(55, watchAccount, this)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<ModuleSwitch>() {
                        @Override
                        public void onNext(ModuleSwitch moduleSwitch) {
                            super.onNext(moduleSwitch);
                            LogUtil.i("moduleSwitch for I2C:" + moduleSwitch);
                            if (moduleSwitch != null && moduleSwitch.getDisplay() != null
                                    && moduleSwitch.getDisplay() == 0) {
                                llReminderType.setVisibility(View.VISIBLE);
                                viewReminderType.setVisibility(View.VISIBLE);
                            } else {
                                llReminderType.setVisibility(View.GONE);
                                viewReminderType.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            LogUtil.e("getModuleSwitchByModuleFromDBSync error:" + throwable);
                            llReminderType.setVisibility(View.GONE);
                            viewReminderType.setVisibility(View.GONE);
                        }
                    });
        }

        // Draws every row from the state set in initData.
        refreshSubjectName();
        refreshTimeText();
        refreshRepeatText();
        refreshReminderTypeText();
        refreshStatusSwitch();
        refreshVoiceReport();
    }

    /**
     * 刷新 标题 文字
     */
    private void refreshSubjectName() {
        tvSubjectName.setText(themeTitle);
    }

    /**
     * 刷新时间文字
     */
    private void refreshTimeText() {
        // Zero-padded 24-hour text, e.g. 7 and 5 give "07:05".
        tvSubjectTime.setText(String.format(Locale.getDefault(), "%02d:%02d", selectedHours, selectedMinutes));
    }

    /**
     * 刷新重复文字
     */
    private void refreshRepeatText() {
        tvSubjectRepeat.setText(TimedReminderUtil.getRepeatText(this, week));
    }

    /**
     * 刷新提醒形式文字
     */
    private void refreshReminderTypeText() {
        tvReminderType.setText(TimedReminderUtil.getReminderTypeText(this, reminderType));
    }

    /**
     * 刷新状态开关 from enable to checked  手动状态转换
     */
    private void refreshStatusSwitch() {
        if (TimedReminderUtil.isSwitchOn(status) ) {
            sbStatus.setCheckedNoAnimAndNoCallBack(true);
        } else {
            sbStatus.setCheckedNoAnimAndNoCallBack(false);
        }
    }

    /**
     * 刷新天气播报
     */
    private void refreshVoiceReport() {
        LogUtil.d(TAG,"voiceStatusValue = "+ weatherSwitch);
        // The row needs both voiceReportVisible and app-level support, and the divider follows the
        // row's visibility.
        if (voiceReportVisible && AppFunSupportUtil.isSupportTimeRemindWeather()) {
            rlSettingVoice.setVisibility(View.VISIBLE);
            lastDivider.setVisibility(View.VISIBLE);

            if (TimedReminderUtil.isSwitchOn(weatherSwitch) ) {
                sbVoiceStatus.setCheckedNoAnimAndNoCallBack(true);
            } else {
                sbVoiceStatus.setCheckedNoAnimAndNoCallBack(false);
            }
        } else {
            rlSettingVoice.setVisibility(View.GONE);
            lastDivider.setVisibility(View.GONE);
        }
    }

    /**
     * 设置底部按钮是否可点击   未修改时不可点击
     * @param isEnabled
     */
    private void setBottomButtonEnabled(boolean isEnabled) {
        // Only clickability and background change; the click listener stays attached.
        tvBottomBtn.setClickable(isEnabled);
        if (isEnabled) {
            tvBottomBtn.setBackgroundResource(R.drawable.bg_save_btn_yellow_press);
        } else {
            tvBottomBtn.setBackgroundResource(R.drawable.bg_save_btn_yellow_unpress);
        }
    }

    /**
     * 判断是否修改过
     *  比较 标题 / 时间 / 提醒形式 / 天气播报 / 重复 是否有改动
     */
    private boolean isReminderChanged() {
        // Each check returns on the first difference; status is compared separately in
        // updateSaveButton.
        if (!originalTitle.equals(themeTitle)) {
            return true;
        }
        if(originalHours != selectedHours || originalMinutes != selectedMinutes) {
            return true;
        }
        if(originalReminderType != reminderType) {
            return true;
        }
        if(originalWeatherSwitch != weatherSwitch) {
            return true;
        }
        if(originalWeeks != week) {
            return true;
        }
        return false;
    }

    /**
     * 更新保存按钮 是否可点击
     * @param isStatusClick 是否为点击状态开关之后调用
     */
    private void updateSaveButton(boolean isStatusClick) {
        // Only edit mode tracks changes; in add mode the save button keeps the state initView left
        // it in.
        if (openType != 2) {
            return;
        }
        boolean threeChanged = isReminderChanged();
        LogUtil.d(TAG,"threeChanged = "+threeChanged);
        // Example: originally off (0), the user changes the time, so status is forced to 1 and the
        // switch is redrawn on; if the time is set back, status returns to the user's own toggle
        // or, without one, to 0.
        if (isStatusClick) {
            if(threeChanged){
                status = 1;
            }else if(clickedStatus!=-1){
                status = clickedStatus;
            }else {
                status = originalStatus;
            }
            refreshStatusSwitch();
        }

        // Save is enabled when any field or the status differs, e.g. turning only the status
        // switch from 1 to 0 enables it.
        boolean anyOneChanged = threeChanged || (originalStatus != status) || (originalWeatherSwitch != weatherSwitch);
        LogUtil.i(TAG,"anyOneChanged = "+anyOneChanged);
        if (anyOneChanged) {
            setBottomButtonEnabled(true);
        } else {
            setBottomButtonEnabled(false);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.sb_status:
                // Records the toggle as both status and clickedStatus, then passes false so
                // updateSaveButton keeps this choice instead of forcing status.
                if(buttonView.isChecked()) {
                    status = 1;
                    clickedStatus = 1;
                } else {
                    status = 0;
                    clickedStatus = 0;
                }
                updateSaveButton(false);
                break;
            case R.id.sb_voice_status:
                if (buttonView.isChecked()) {
                    weatherSwitch = 1;
                } else {
                    weatherSwitch = 0;
                }
                // The weather toggle is treated like the other edits, so passing true may force
                // status to 1 when anything differs.
                updateSaveButton(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_titleBarView_left: //返回
                onBackClick();
                break;
            case R.id.tv_titleBarView_right: //删除
                onDeleteClick();
                break;
            case R.id.tv_bottom: //保存
                onSaveClick();
                break;
            case R.id.ll_setting_subject: //标题
                openSubjectPage();
                break;
            case R.id.ll_setting_time: //时间
                showTimePicker();
                break;
            case R.id.ll_setting_repeat: //重复
                openRepeatPage();
                break;
            case R.id.ll_reminder_type: // 提醒形式
                // When the watch cannot set the reminder type, a tap offers a firmware update
                // instead of opening the type page.
                if (FunSupportUtil.isSupportSetReminderType(watchAccount)) {
                    openReminderTypePage();
                } else {  // 不支持设置提醒形式  提示更新固件
                    showUpdateFirmwareDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 返回按钮
     */
    private void onBackClick() {
        // Fast double-click guard, also used by delete, save and the page-opening rows.
        if (TimedReminderUtil.isFastDoubleClick(null)) return;
        back();
    }

    /**
     * 删除按钮
     */
    private void onDeleteClick() {
        if (TimedReminderUtil.isFastDoubleClick(null)) return;
        // Delete needs network; offline, only a toast is shown and no request is made.
        if (!TimedReminderUtil.isConnectToNet(this)) {
            ToastUtil.toastFail(R.string.timed_reminder_not_connect_net,ToastUtil.LENGTH_SHORT);
            return;
        }
        deleteTimedReminder();
    }

    /**
     * 删除
     */
    private void deleteTimedReminder() {
        LogUtil.i(TAG, "\u51c6\u5907\u5220\u9664 \u5f53\u524d tr , currentTrId = " + timedReminderId);
        TRBigDataUtil.reportDeleteAction();
        // The loading dialog stays up until finishWithResult or handleHttpError dismisses it.
        DialogUtil.showDialog(mLoadingDialog);
        TimedReminderServiceImpl.obtain(this).deleteOneTrAsync(watchId, timedReminderId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        LogUtil.d(TAG, "\u5220\u9664 \u6210\u529f!");
                        TRBigDataUtil.reportDeleteSucceed();
                        // Type 2 tells the caller the reminder was deleted.
                        finishWithResult(2, s);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException httpBusinessException, CodeWapper codeWapper) {
                        super.onHttpError(httpBusinessException, codeWapper);
                        LogUtil.d(TAG, "\u5220\u9664 \u5931\u8d25!");
                        TRBigDataUtil.reportDeleteFail();
                        handleHttpError(codeWapper);
                    }
                });
    }

    /**
     * 打开标题设置界面
     */
    private void openSubjectPage() {
        if (TimedReminderUtil.isFastDoubleClick(null)) return;
        Intent intent = new Intent(TimedReminderSettingActivity.this, CommonTitleActivity.class);
        intent.putExtra("Title", themeTitle);
        intent.putExtra("Mode", 3);
        startActivityForResult(intent, REQUEST_SUBJECT);
    }

    /**
     * 弹出时间挑选器
     */
    private void showTimePicker() {
        // Prevents a second picker from stacking on a visible one.
        if (DialogUtil.isDialogShowing(timeSelectDialog)) return;
        TimeSelectBean bean = new TimeSelectBean(this, selectedHours, selectedMinutes);
        bean.setListener(new TimeSelectBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v, int year, int month) {
                // The two ints delivered as year and month are stored as the picked hour and
                // minute.
                selectedHours = year;
                selectedMinutes = month;
                refreshTimeText();
                updateSaveButton(true);
                DialogUtil.dismissDialog(dialog);
            }
        });
        timeSelectDialog = DialogUtil.makeTimeSelectDialog(this, bean, false);
        DialogUtil.showDialog(timeSelectDialog);
    }

    /**
     * 打开重复设置页面
     */
    private void openRepeatPage() {
        if (TimedReminderUtil.isFastDoubleClick(null)) return;
        Intent intent = new Intent(TimedReminderSettingActivity.this, TimedRepeatActivity.class);
        // Sends the current week value; the page's answer comes back as a boolean array in
        // handleRepeatResult.
        intent.putExtra("week", week);
        startActivityForResult(intent, REQUEST_REPEAT);
    }

    /**
     * 打开设置提醒形式页面
     */
    private void openReminderTypePage() {
        if (TimedReminderUtil.isFastDoubleClick(null)) return;
        Intent intent = new Intent(TimedReminderSettingActivity.this, TimedReminderTypeActivity.class);
        intent.putExtra("reminderValue", reminderType);
        startActivityForResult(intent, REQUEST_REMINDER_TYPE);
    }

    /**
     * 底部按钮保存按钮
     */
    private void onSaveClick() {
        if (TimedReminderUtil.isFastDoubleClick(null)) return;
        if (!TimedReminderUtil.isConnectToNet(this)) {
            ToastUtil.toastFail(R.string.timed_reminder_not_connect_net,ToastUtil.LENGTH_SHORT);
            return;
        }
        // A week value of 0 is rejected with a toast before the conflict and off-time checks run.
        if(week==0){
            ToastUtil.toastNormal(R.string.timed_reminder_setting_null,ToastUtil.LENGTH_SHORT);
            return;
        }
        // A non-empty string marks a conflict and becomes the start of the toast text.
        String hour = checkTimeConflict();
        if (!TextUtils.isEmpty(hour)) {
            ToastUtil.toastNormal(hour+getResources().getString(R.string.timed_reminder_time_repeat),ToastUtil.LENGTH_SHORT);
            return;
        }
        // The off-time warning applies only to a reminder saved switched on; confirming it saves
        // anyway.
        if (isInOffTime() && status ==1) {
            showOffTimeDialog();
            return;
        }
        saveTimedReminder();
    }

    /**
     * 检查是否 和已有时间冲突
     */
    private String checkTimeConflict() {
        // The conflict check uses reminders stored in the local database for this watch, not a
        // server query.
        List<TimedReminder> trFromDb = TimedReminderServiceImpl.obtain(this).getTrFromDb(watchId);
        boolean[] booleans = HandleWeekUtils.weekToBoolean(week);

        return TimedReminderUtil.findConflictTime(this, timedReminderId,trFromDb, booleans, selectedHours, selectedMinutes);
    }

    private boolean isInOffTime() {
        // Returns false unless the watch's off-time switch equals 1.
        if (watchAccount != null && watchAccount.getOffTimeSwitch() == 1) { //开关为开才需要做判断
            boolean isValid = false;
            try {
                // All times are parsed as HH:mm:ss on the same reference day so their millisecond
                // values compare directly; the lenient parse turns "24:00:00" into the following
                // midnight, the end of that day.
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

                long offTime = dateFormat.parse(watchAccount.getOffTime()).getTime();
                long onTime = dateFormat.parse(watchAccount.getOnTime()).getTime();
                long twelveTime = dateFormat.parse("24:00:00").getTime();

                String subStr = String.format(Locale.getDefault(), "%02d:%02d", selectedHours, selectedMinutes) + ":00";
                long selTime = dateFormat.parse(subStr).getTime();

                // Example: off 22:00 and on 07:00 wrap past midnight, so 23:30 and 06:00 are
                // inside while 12:00 is outside.
                if (offTime > onTime) { //开启时间在前 关闭时间在后  则关闭时间后 至午夜 和 午夜至开启时间 为 关机时间
                    if ((selTime >= offTime && selTime <= twelveTime) || selTime <= onTime) {
                        isValid = true;
                    }
                } else { //关闭时间在前 开启时间在后  则关闭时间 至 开启时间 之间为 关机时间
                    // Example: off 01:00 and on 06:00 make 03:00 inside; both bounds are
                    // inclusive.
                    if (offTime <= selTime && selTime <= onTime) {
                        isValid = true;
                    }
                }
            } catch (Exception e) {
                // A malformed time is only logged and yields false, so saving goes ahead without
                // the dialog.
                LogUtil.e(e);
            }
            return isValid;
        }
        return false;
    }

    /**
     * 保存TR
     */
    private void saveTimedReminder() {
        DialogUtil.showDialog(mLoadingDialog);
        fillTimedReminderFromUi(); // 从UI上 写入一遍 tr
        LogUtil.w(TAG, "\u6700\u7ec8 tr = " + timedReminder);
        // Only the presence of an id chooses the path; openType is not consulted here.
        if (timedReminderId != null) { // 有id  就是修改
            updateTimedReminder();
        } else {
            createTimedReminder();
        }
    }

    /**
     * 修改 tr
     */
    private void updateTimedReminder() {
        LogUtil.i(TAG, "\u4fee\u6539\u8fd9\u4e2a tr:" + timedReminder);
        TRBigDataUtil.reportUpdateAction();
        TimedReminderServiceImpl.obtain(this).updateOneTrAsync(timedReminder, watchId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        LogUtil.d(TAG, "\u66f4\u65b0tr \u6210\u529f");
                        TRBigDataUtil.reportUpdateSucceed(getApplicationContext(), timedReminder);
                        // Type 3 tells the caller the reminder was updated.
                        finishWithResult(3, s);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException httpBusinessException, CodeWapper codeWapper) {
                        super.onHttpError(httpBusinessException, codeWapper);
                        LogUtil.d(TAG, "\u66f4\u65b0tr \u5931\u8d25");
                        TRBigDataUtil.reportUpdateFail();
                        handleHttpError(codeWapper);
                    }
                });
    }

    /**
     * 创建 tr
     */
    private void createTimedReminder() {
        LogUtil.i(TAG, "\u521b\u5efa\u4e00\u4e2a tr !" + timedReminder);
        TRBigDataUtil.reportAddAction();
        TimedReminderServiceImpl.obtain(this).createOneTrAsync(timedReminder, watchId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        LogUtil.d(TAG, "\u521b\u5efa \u6210\u529f , timedReminderId = " + s);
                        TRBigDataUtil.reportAddSucceed(getApplicationContext(), timedReminder);
                        // Type 1 tells the caller a reminder was created, with s passed back as
                        // trId.
                        finishWithResult(1, s);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException httpBusinessException, CodeWapper codeWapper) {
                        super.onHttpError(httpBusinessException, codeWapper);
                        LogUtil.d(TAG, "\u521b\u5efa \u5931\u8d25");
                        TRBigDataUtil.reportAddFail();
                        handleHttpError(codeWapper);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-OK result is only logged; the handlers still run, and each does nothing when data
        // is null.
        if (resultCode != RESULT_OK) {
            LogUtil.w(TAG, "resultCode != RESULT_OK , return !");
        }
        switch (requestCode) {
            case REQUEST_SUBJECT:
                handleSubjectResult(data);
                break;
            case REQUEST_REPEAT:
                handleRepeatResult(data);
                break;
            case REQUEST_REMINDER_TYPE:
                handleReminderTypeResult(data);
                break;
            default:
                break;
        }
    }

    /**
     * 处理 标题设置界面 返回结果
     *
     * @param data
     */
    private void handleSubjectResult(Intent data) {
        if (data != null) {
            // Any returned data replaces the title and re-evaluates the save button.
            themeTitle = data.getStringExtra("newTitleName");
            refreshSubjectName();
            updateSaveButton(true);
        }
    }

    /**
     * 处理 重复设置界面 返回结果
     *
     * @param data
     */
    private void handleRepeatResult(Intent data) {
        if (data != null) {
            boolean[] booleanArrayExtra = data.getBooleanArrayExtra("weekResult");
            // booleanArrayToWeek turns the repeat page's boolean array back into the int form kept
            // in week.
            week = HandleWeekUtils.booleanArrayToWeek(booleanArrayExtra);
            refreshRepeatText();
            updateSaveButton(true);
        }
    }

    /**
     * 处理 提醒形式设置界面 返回结果
     *
     * @param data
     */
    private void handleReminderTypeResult(Intent data) {
        if (data != null) {
            // A missing extra yields 0.
            reminderType = data.getIntExtra("remindValueResult",0);
            refreshReminderTypeText();
            updateSaveButton(true);
        }
    }

    /**
     * 写入TR  save
     */
    private void fillTimedReminderFromUi() {
        timedReminder.setHours(selectedHours);
        timedReminder.setMinutes(selectedMinutes);
        timedReminder.setWeeks(week);
        timedReminder.setTitle(themeTitle);
        timedReminder.setStatus(status);
        timedReminder.setDisplay(display);
        timedReminder.setWeatherAlarmSwitch(weatherSwitch);
        // The id is written back so an update carries it, while a new reminder keeps a null id.
        timedReminder.setId(timedReminderId);
        timedReminder.setSoundSwitch( TimedReminderUtil.getSoundSwitch(reminderType));
        timedReminder.setVibrationSwitch( TimedReminderUtil.getVibrationSwitch(reminderType));
        // Watch id and colour are written only in add mode, with a fixed white colour when no
        // colour extra was given.
        if (this.openType == 1) {
            timedReminder.setWatchId(watchId);

            if (!TextUtils.isEmpty(color)) {
                timedReminder.setColor(color);
            } else {
                timedReminder.setColor("#ffffff");
            }
        }
    }

    /**
     * 返回
     *
     * @param type
     * @param id
     */
    private void finishWithResult(int type, String id) {
        // The dialog is dismissed before finish so it does not outlive the window.
        DialogUtil.dismissDialog(mLoadingDialog);
        Intent i = new Intent();
        i.putExtra("trId", id);
        i.putExtra("type", type);
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * handleHttpError
     */
    private void handleHttpError(CodeWapper codeWapper) {
        DialogUtil.dismissDialog(mLoadingDialog);
        // Codes 1105 and 1109 get their own messages, and 1109 also shows the code in brackets.
        if (codeWapper.code == 1105) {
            ToastUtil.toastNormal(getResources().getString(R.string.timed_reminder_set_conflict),ToastUtil.LENGTH_SHORT);
            return;
        }
        if(codeWapper.code == 1109){
            ToastUtil.toastNormal(getResources().getString(R.string.timed_reminder_over_max_number)+
                    getResources().getString(R.string.left_bracket)+codeWapper.code+
                    getResources().getString(R.string.right_bracket),ToastUtil.LENGTH_SHORT);
            return;
        }
        // Other codes choose between two messages by current connectivity, each with the code in
        // brackets.
        if (TimedReminderUtil.isConnectToNet(getApplicationContext())) {
            ToastUtil.toastFail(getResources().getString(R.string.fail_connect_internet)+
                            getResources().getString(R.string.left_bracket)+codeWapper.code+
                            getResources().getString(R.string.right_bracket),ToastUtil.LENGTH_SHORT);
        } else {
            ToastUtil.toastFail(getResources().getString(R.string.phone_no_internet)+
                            getResources().getString(R.string.left_bracket)+codeWapper.code+
                            getResources().getString(R.string.right_bracket),ToastUtil.LENGTH_SHORT);
        }
    }

    /**
     * 手机按键回调
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and finishes like the title back button, without the
        // double-click guard.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        finish();
    }

    @Override
    protected void releaseDialogs() {
        // Dismisses each of the four dialogs this activity creates.
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(offTimeDialog);
        DialogUtil.dismissDialog(timeSelectDialog);
        DialogUtil.dismissDialog(updateFirmwareDialog);
    }

    //<editor-fold desc="第一个弹窗  开关机时间展示 OFF Time Dialog">
    private void showOffTimeDialog() {
        String startDatetime, endDotime, content;

        String offTimeConvert = "";
        // substring(0, 5) keeps HH:mm, e.g. "22:00:00" gives "22:00"; an empty value leaves that
        // part blank.
        if(!TextUtils.isEmpty(watchAccount.getOffTime())){
            offTimeConvert = watchAccount.getOffTime().substring(0,5);
        }

        startDatetime = offTimeConvert;

        String onTimeConvert = "";
        if(!TextUtils.isEmpty(watchAccount.getOnTime())){
            onTimeConvert = watchAccount.getOnTime().substring(0,5);
        }
        endDotime = onTimeConvert;

        content = getResources().getString(R.string.timed_reminder_dialog_close_content1) + startDatetime + "-" +
                endDotime + getResources().getString(R.string.timed_reminder_dialog_close_content2);

        DoubleBtnConfirmBean dbcb = new DoubleBtnConfirmBean(getResources().getString(R.string.timed_reminder_dialog_title),
                content, getResources().getString(R.string.cancel), getResources().getString(R.string.timed_reminder_dialog_class_sure));
        dbcb.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
                // The earlier checks have already passed, so confirming goes straight to saving.
                saveTimedReminder();
            }
        });
        offTimeDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, dbcb, false);
        DialogUtil.showDialog(offTimeDialog);
    }
    //</editor-fold>

    //<editor-fold desc="当前版本太低 将要跳转到 固件更新界面进行 更新提示弹窗  ">

    /**
     * 固件版本太低弹窗
     */
    private void showUpdateFirmwareDialog(){
        String replace = getResources().getString(R.string.timed_reminder_update_fireware);
        String title = getResources().getString(R.string.reminder);
        String cancel = getResources().getString(R.string.cancel);
        String update = getResources().getString(R.string.go_to_update);
        DoubleBtnConfirmBean dbcb = new DoubleBtnConfirmBean(title, replace, cancel, update);
        dbcb.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                Intent intent = new Intent(TimedReminderSettingActivity.this, WatchVersionActivity.class);
                intent.putExtra("isFromMainActivityPop", true);
                startActivity(intent);
                DialogUtil.dismissDialog(dialog);
            }
        });
        updateFirmwareDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, dbcb, false);
        DialogUtil.showDialog(updateFirmwareDialog);
    }
    //</editor-fold>
}

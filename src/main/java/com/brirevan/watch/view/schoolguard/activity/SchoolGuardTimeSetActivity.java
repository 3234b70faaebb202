/*
 * Edits a watch's school-guard schedule and sends it to the school-guard service: morning start
 * and end, afternoon start and end, the latest home time, a repeat-week value and a legal-holiday
 * switch. onCreate binds the views and runs initData, which reads the stored setting, hides or
 * shows sections per watch features, parses the stored period into paired origin and current
 * fields, and fills the texts. Time pickers and the repeat screen change only the current fields,
 * and isDataChanged compares them with the origin fields. Saving goes through validateAndSave, an
 * optional power prompt, and save, which on success reloads and finishes with RESULT_OK.
 */
package com.brirevan.watch.view.schoolguard.activity;

import android.annotation.SuppressLint;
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
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.HandleWeekUtils;
import com.brirevan.common.util.NetStatusUtil;
import com.brirevan.common.util.TimeAndWeekUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.schoolguard.bean.SchoolPeriod;
import com.brirevan.component.api.watch.bean.SchoolGuardSet;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.schoolguard.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.third.behavior.schoolguard.SgBeh;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.schoolguard.helper.SchoolGuardHelper;
import com.brirevan.watch.view.timedreminder.activity.TimedRepeatActivity;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.TimeSelectBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.switchbutton.SwitchButton;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 设置时间页面
 */
public class SchoolGuardTimeSetActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Picker type codes go from onClick to showTimePicker and are carried through the picker
     * callback to applyTime, which uses them to choose the hour and minute pair to overwrite. Any
     * other value falls through to an error log.
     */
    public static final int TYPE_MORNING_BEGIN = 1;

    public static final int TYPE_MORNING_END = 2;

    public static final int TYPE_AFTERNOON_BEGIN = 3;

    public static final int TYPE_AFTERNOON_END = 4;

    public static final int TYPE_HOME_TIME = 5;

    public static final String TAG = "SetGuardTimeActivity";

    /**
     * Request code for the repeat screen. onActivityResult decodes the boolean week array only
     * when a result comes back with this code.
     */
    public static final int REQUEST_CODE_REPEAT = 13;

    @Bind(R.id.tv_sg_home_time)
    TextView homeTimeText;

    @Bind(R.id.tv_sg_repeat)
    TextView repeatText;

    @Bind(R.id.tv_sg_morning_begin)
    TextView morningBeginText;

    @Bind(R.id.tv_sg_morning_end)
    TextView morningEndText;

    @Bind(R.id.tv_sg_afternoon_begin)
    TextView afterBeginText;

    @Bind(R.id.tv_sg_afternoon_end)
    TextView afterEndText;

    @Bind(R.id.tv_sg_morning_notice)
    TextView tvMorningNotice;

    @Bind(R.id.tv_sg_afternoon_notice)
    TextView tvAfternoonNotice;

    @Bind(R.id.sg_legal_holiday_switch)
    SwitchButton legalHolidaySwitch;

    @Bind(R.id.rl_sg_legal_holiday)
    RelativeLayout rlLegalHoliday;

    @Bind(R.id.rl_divier_line)
    RelativeLayout rlDivierLine;

    @Bind(R.id.tv_tip_morning)
    TextView tvTipMorning;

    @Bind(R.id.tv_go_school_time)
    TextView tvGoSchoolTime;

    @Bind(R.id.tv_leave_school_time)
    TextView tvLeaveSchoolTime;

    @Bind(R.id.tv_schoolguard_time_tip)
    TextView tvTip;

    @Bind(R.id.rl_sg_afternoon_notice)
    LinearLayout rlSgAfternoonNotice;

    @Bind(R.id.ll_support_after)
    LinearLayout llSpportAfter;

    /**
     * Formatted "HH:mm" copies of the current times, written by refreshTimeTexts.
     * refreshNoticeTexts parses them back, so they must be refreshed before the notices are.
     */
    private String morningBeginStr;

    private String morningEndStr;

    private String afternoonBeginStr;

    private String afternoonEndStr;

    private String homeTimeStr;

    /**
     * Cached result of the last isDataChanged call. validateAndSave and the power prompt read this
     * flag instead of recomputing, so each path that edits a value calls isDataChanged afterwards.
     */
    private boolean dataChanged = false;

    /**
     * Each setting is kept twice: the origin value as loaded and the current value as edited. Both
     * start at the same default, here 08:00 for the morning start, and loadSchoolPeriod overwrites
     * both together so that right after loading they compare equal.
     */
    private int originMorningStartHour = 8;

    private int morningStartHour = 8;

    private int originMorningStartMinute = 0;

    private int morningStartMinute = 0;

    private int originMorningEndHour = 11;

    private int morningEndHour = 11;

    private int originMorningEndMinute = 30;

    private int morningEndMinute = 30;

    private int originAfternoonStartHour = 14;

    private int afternoonStartHour = 14;

    private int originAfternoonStartMinute = 0;

    private int afternoonStartMinute = 0;

    private int originAfternoonEndHour = 16;

    private int afternoonEndHour = 16;

    private int originAfternoonEndMinute = 30;

    private int afternoonEndMinute = 30;

    private int originHomeHour = 18;

    private int homeHour = 18;

    private int originHomeMinute = 0;

    private int homeMinute = 0;

    /**
     * Repeat value passed to and returned from TimedRepeatActivity. A value of 0 means nothing was
     * chosen; validation rejects it when afternoon guard is supported, and buildSchoolPeriod sends
     * 31 in its place.
     */
    private int originWeek = 31;

    private int week = 31;

    //偏移量，单位秒
    private int morningStartOffset = -1800;

    /**
     * The three offsets are used only to build the notice texts and are sent back unchanged in
     * buildSchoolPeriod. Nothing on this page edits them.
     */
    private int morningEndOffset = 1800;

    private int afternoonStartOffset = -600;

    private LoadingDialog mLoadingDialog;

    private Dialog confirmDialog;

    private Dialog timeSelectDialog;

    private Dialog exitConfirmDialog;

    private String currentWatchId;

    private WatchAccount watchAccount;

    private SchoolGuardSet schoolGuardSet;

    private ModuleSwitch moduleSwitch;

    /**
     * Display state of the legal-holiday module. A value of 1 hides the switch row. A value of 2
     * keeps the row but refuses changes in onCheckedChanged. Any other value shows the row unless
     * the isI2C, isY1A or isY02 check holds.
     */
    private int legalHolidayState = 0;

    /**
     * Set by checkNeedPowerPrompt on each save attempt, just before validateAndSave reads it.
     */
    private boolean needPowerPrompt = false;

    /**
     * Starts at 0 like its origin and is reset to the stored value once a period is parsed; if
     * parsing fails both stay 0, matching the switch shown off.
     */
    private int legalHolidaySwitchValue = 0;

    /**
     * Value as loaded with the period. initLegalHolidaySwitch shows this one, so a refused toggle
     * snaps back to the stored state rather than to the last edited one.
     */
    private int originLegalHolidaySwitchValue = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sg_set_time);
        // Views must be bound before init, because initWidget and the refresh methods write to
        // them straight away.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        initAccount();
        initData();
    }

    /**
     * The loading dialog is made not cancelable so it cannot be dismissed while a save request
     * runs. save shows it, and both result callbacks dismiss it.
     */
    private void initAccount() {
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(getString(R.string.baby_info_update_save_tip)), false);
        mLoadingDialog.setCancelable(false);
        // The caller may name a watch. When the extra is absent or empty, the account's current
        // watch is used instead.
        currentWatchId = getIntent().getStringExtra("CurrentWatchId");
        if (TextUtils.isEmpty(currentWatchId)) {
            currentWatchId = StateManager.getInstance().getCurrentWatchId(getApplicationContext());
        }
        watchAccount = AccountInfoApi.getWatchByWatchId(this, currentWatchId);
    }

    /**
     * Order matters here. The setting must be read before loadSchoolPeriod parses it, the times
     * must be parsed before refreshTimeTexts formats them, and the switch listener is attached
     * last. The service is asked for setting type 2, the same type that save writes back.
     */
    private void initData() {
        schoolGuardSet = SchoolGuardServiceImpl.getSchoolGuardService(this).getSchoolGuardSet(currentWatchId, 2);
        initWidget();
        loadSchoolPeriod();
        refreshTimeTexts();
        refreshRepeatText();
        initLegalHolidaySwitch();
    }

    private void initWidget() {

        // The stored switch for module 15 decides the legal-holiday row. When none is stored, the
        // feature-support check stands in: supported maps to state 0 and unsupported to state 1.
        moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(15, this);
        LogUtil.e("-----moduleSwitch------" + moduleSwitch);
        if (moduleSwitch != null) {
            legalHolidayState = moduleSwitch.getDisplay();
        } else {
            boolean isSupportLegalHoliday = FunSupportUtil.isSupportLegalHoliday(this);
            legalHolidayState = isSupportLegalHoliday ? 0 : 1;
        }
        if (legalHolidayState == 1) {
            rlLegalHoliday.setVisibility(View.GONE);
            rlDivierLine.setVisibility(View.GONE);
        } else {
            //请假期服务不显示
            if (FunSupportUtil.isI2C(this) || FunSupportUtil.isY1A(this) || FunSupportUtil.isY02(this)) {
                rlLegalHoliday.setVisibility(View.GONE);
                rlDivierLine.setVisibility(View.GONE);
            } else {
                rlLegalHoliday.setVisibility(View.VISIBLE);
                rlDivierLine.setVisibility(View.VISIBLE);
            }
        }

        // Without afternoon guard, the afternoon rows and the morning tip are hidden and the two
        // remaining rows are relabelled. The combined tip text is then written in
        // refreshNoticeTexts instead.
        if (FunSupportUtil.isSupportAfternoonGuard(this)) {
            llSpportAfter.setVisibility(View.VISIBLE);
            rlSgAfternoonNotice.setVisibility(View.VISIBLE);
            tvTipMorning.setVisibility(View.VISIBLE);
            tvGoSchoolTime.setText(R.string.settint_guard_time_begin);
            tvLeaveSchoolTime.setText(R.string.settint_guard_time_end);
        } else {
            llSpportAfter.setVisibility(View.GONE);
            rlSgAfternoonNotice.setVisibility(View.GONE);
            tvTipMorning.setVisibility(View.GONE);
            tvGoSchoolTime.setText(R.string.school_guardtime);
            tvLeaveSchoolTime.setText(R.string.school_leave_time);
        }
    }

    private void loadSchoolPeriod() {
        // With no stored setting or no period, the field defaults stay, and isDataChanged then
        // reports a change so those defaults can be saved.
        if (schoolGuardSet == null || schoolGuardSet.getPeriod() == null) {
            return;
        }
        // Per-series defaults are applied to the current and origin fields alike before parsing.
        // The isIDISeriesWatch and isHkMoTwSeriesWatch branches leave the morning end and
        // afternoon start at their previous values.
        if (FunSupportUtil.isIDISeriesWatch(watchAccount)) {
            morningStartHour = 7;
            originMorningStartHour = 7;
            morningStartMinute = 0;
            originMorningStartMinute = 0;
            afternoonEndHour = 12;
            originAfternoonEndHour = 12;
            afternoonEndMinute = 0;
            originAfternoonEndMinute = 0;
            homeHour = 14;
            originHomeHour = 14;
            homeMinute = 0;
            originHomeMinute = 0;
        } else if (FunSupportUtil.isThailandSeriesWatch(watchAccount)) {
            morningStartHour = 7;
            originMorningStartHour = 7;
            morningStartMinute = 0;
            originMorningStartMinute = 0;
            morningEndHour = 11;
            originMorningEndHour = 11;
            morningEndMinute = 30;
            originMorningEndMinute = 30;
            afternoonStartHour = 14;
            originAfternoonStartHour = 14;
            afternoonStartMinute = 30;
            originAfternoonStartMinute = 30;
            afternoonEndHour = 16;
            originAfternoonEndHour = 16;
            afternoonEndMinute = 30;
            originAfternoonEndMinute = 30;
            homeHour = 17;
            originHomeHour = 17;
            homeMinute = 30;
            originHomeMinute = 30;
        } else if (FunSupportUtil.isHkMoTwSeriesWatch(watchAccount)) {
            morningStartHour = 8;
            originMorningStartHour = 8;
            morningStartMinute = 0;
            originMorningStartMinute = 0;
            afternoonEndHour = 16;
            originAfternoonEndHour = 16;
            afternoonEndMinute = 30;
            originAfternoonEndMinute = 30;
            homeHour = 18;
            originHomeHour = 18;
            homeMinute = 0;
            originHomeMinute = 0;
        } else {
            morningStartHour = 8;
            originMorningStartHour = 8;
            morningStartMinute = 0;
            originMorningStartMinute = 0;
            morningEndHour = 11;
            originMorningEndHour = 11;
            morningEndMinute = 30;
            originMorningEndMinute = 30;
            afternoonStartHour = 14;
            originAfternoonStartHour = 14;
            afternoonStartMinute = 0;
            originAfternoonStartMinute = 0;
            afternoonEndHour = 16;
            originAfternoonEndHour = 16;
            afternoonEndMinute = 30;
            originAfternoonEndMinute = 30;
            homeHour = 18;
            originHomeHour = 18;
            homeMinute = 0;
            originHomeMinute = 0;
        }
        // Each stored time is read by fixed position: characters 0–2 give the hour and 3–5 the
        // minute, so "07:45:00" gives 7 and 45. A shorter or non-numeric string throws. The catch
        // then keeps whatever fields were assigned before the failure, for example the week.
        SchoolPeriod schoolPeriod;
        try {
            schoolPeriod = JSONUtil.fromJSON(schoolGuardSet.getPeriod(), SchoolPeriod.class);
            // A null parse result keeps the per-series defaults and leaves both switch values at
            // 0.
            if (schoolPeriod == null) {
                return;
            }
            week = schoolPeriod.getWeek();
            originWeek = schoolPeriod.getWeek();

            morningStartHour = Integer.parseInt(schoolPeriod.getMorningStart().substring(0, 2));
            originMorningStartHour = Integer.parseInt(schoolPeriod.getMorningStart().substring(0, 2));

            morningStartMinute = Integer.parseInt(schoolPeriod.getMorningStart().substring(3, 5));
            originMorningStartMinute = Integer.parseInt(schoolPeriod.getMorningStart().substring(3, 5));

            morningEndHour = Integer.parseInt(schoolPeriod.getMorningEnd().substring(0, 2));
            originMorningEndHour = Integer.parseInt(schoolPeriod.getMorningEnd().substring(0, 2));

            morningEndMinute = Integer.parseInt(schoolPeriod.getMorningEnd().substring(3, 5));
            originMorningEndMinute = Integer.parseInt(schoolPeriod.getMorningEnd().substring(3, 5));

            afternoonStartHour = Integer.parseInt(schoolPeriod.getAfternoonStart().substring(0, 2));
            originAfternoonStartHour = Integer.parseInt(schoolPeriod.getAfternoonStart().substring(0, 2));

            afternoonStartMinute = Integer.parseInt(schoolPeriod.getAfternoonStart().substring(3, 5));
            originAfternoonStartMinute = Integer.parseInt(schoolPeriod.getAfternoonStart().substring(3, 5));

            afternoonEndHour = Integer.parseInt(schoolPeriod.getAfternoonEnd().substring(0, 2));
            originAfternoonEndHour = Integer.parseInt(schoolPeriod.getAfternoonEnd().substring(0, 2));

            afternoonEndMinute = Integer.parseInt(schoolPeriod.getAfternoonEnd().substring(3, 5));
            originAfternoonEndMinute = Integer.parseInt(schoolPeriod.getAfternoonEnd().substring(3, 5));

            homeHour = Integer.parseInt(schoolPeriod.getLtgh().substring(0, 2));
            originHomeHour = Integer.parseInt(schoolPeriod.getLtgh().substring(0, 2));

            homeMinute = Integer.parseInt(schoolPeriod.getLtgh().substring(3, 5));
            originHomeMinute = Integer.parseInt(schoolPeriod.getLtgh().substring(3, 5));

            // The offsets are taken as stored and are not cross-checked against the times.
            morningStartOffset = schoolPeriod.getMorningStartOffset();
            morningEndOffset = schoolPeriod.getMorningEndOffset();
            afternoonStartOffset = schoolPeriod.getAfternoonStartOffset();

            LogUtil.d("------schoolGuardSet.getLegalHolidaySwitch()----------" + schoolGuardSet.getLegalHolidaySwitch());
            if (schoolGuardSet.getLegalHolidaySwitch() != null) {
                legalHolidaySwitchValue = schoolGuardSet.getLegalHolidaySwitch();
                originLegalHolidaySwitchValue = schoolGuardSet.getLegalHolidaySwitch();
            } else {
                legalHolidaySwitchValue = 0;
                originLegalHolidaySwitchValue = 0;
            }
        } catch (Exception e) {
            LogUtil.e("数据解析异常");
            LogUtil.e(e);
            return;
        }
    }

    private void initLegalHolidaySwitch() {
        // On first init, setCheckedNoAnim runs before the listener is attached, so the initial
        // state is not handled as a toggle. When onCheckedChanged calls this again, it resets the
        // switch to the stored value.
        if (SchoolGuardHelper.judgeChecked(originLegalHolidaySwitchValue)) {
            legalHolidaySwitch.setCheckedNoAnim(true);
        } else {
            legalHolidaySwitch.setCheckedNoAnim(false);
        }
        legalHolidaySwitch.setOnCheckedChangeListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    /**
     * Dismisses and clears the loading, power-prompt and exit-confirm dialog fields together.
     */
    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        mLoadingDialog = null;
        DialogUtil.dismissDialog(confirmDialog);
        confirmDialog = null;
        DialogUtil.dismissDialog(exitConfirmDialog);
        exitConfirmDialog = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the key, so super does not also close the screen on the unsaved-changes
        // path.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.tv_titleBarView_left, R.id.iv_titleBarView_left, R.id.tv_titleBarView_right,
            R.id.rl_sg_home_time, R.id.rl_sg_repeat, R.id.rl_sg_morning_begin,
            R.id.rl_sg_morning_end, R.id.rl_sg_afternoon_begin, R.id.rl_sg_afternoon_end})
    @Override
    public void onClick(View v) {
        // Each click is reported to SgBeh with the view id before the action runs, including
        // clicks that reach the default branch.
        SgBeh.reportSchoolGuardClick(this, v.getId());
        switch (v.getId()) {
            case R.id.iv_titleBarView_left:
            case R.id.tv_titleBarView_left:
                back();
                break;
            case R.id.tv_titleBarView_right:
                validateAndSave();
                break;

            case R.id.rl_sg_home_time:
                showTimePicker(TYPE_HOME_TIME);
                break;
            case R.id.rl_sg_morning_begin:
                showTimePicker(TYPE_MORNING_BEGIN);
                break;
            case R.id.rl_sg_morning_end:
                showTimePicker(TYPE_MORNING_END);
                break;
            case R.id.rl_sg_afternoon_begin:
                showTimePicker(TYPE_AFTERNOON_BEGIN);
                break;
            case R.id.rl_sg_afternoon_end:
                showTimePicker(TYPE_AFTERNOON_END);
                break;
            // The current week goes to the repeat screen so it can preselect it. The result
            // returns through onActivityResult with REQUEST_CODE_REPEAT.
            case R.id.rl_sg_repeat:
                Intent repeatIntent = new Intent(this, TimedRepeatActivity.class);
                repeatIntent.putExtra("week", week);
                startActivityForResult(repeatIntent, REQUEST_CODE_REPEAT);
                break;

            default:
                LogUtil.i("invalid click");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.sg_legal_holiday_switch:
                // State 2 refuses the change: the switch goes back to the stored value, the
                // module's tip dialog is shown, and isDataChanged is skipped.
                if (legalHolidayState == 2) {//显示故障则不允许修改
                    initLegalHolidaySwitch();
                    ModuleSwitchApi.showModuleUselessTipDialog(this, moduleSwitch);
                    return;
                }

                // Checked maps to 1 and unchecked to 0. isDataChanged below then compares that
                // value with the stored one.
                if (buttonView.isChecked()) {
                    legalHolidaySwitchValue = 1;
                } else {
                    legalHolidaySwitchValue = 0;
                }
                break;
            default:
                break;
        }
        isDataChanged();
    }

    /**
     * Checks that the times run in order, each strictly before the next. Hours are compared first
     * and minutes only on equal hours, so a morning start of 08:00 against an afternoon end of
     * 08:00 fails because 0 >= 0. The first failed check shows its toast and stops.
     */
    private void validateAndSave() {
        // Without afternoon guard, only morning start, afternoon end and home time are checked.
        // The morning end, afternoon start and week are not examined.
        if (!FunSupportUtil.isSupportAfternoonGuard(this)) {
            if (morningStartHour > afternoonEndHour
                    || (morningStartHour == afternoonEndHour && morningStartMinute >= afternoonEndMinute)) {
                ToastUtil.toastNormal(R.string.sg_conflict_start_to_end, Toast.LENGTH_SHORT);
                return;
            } else if (afternoonEndHour > homeHour
                    || (afternoonEndHour == homeHour && afternoonEndMinute >= homeMinute)) {
                ToastUtil.toastNormal(R.string.sg_conflict_end_to_home, Toast.LENGTH_SHORT);
                return;
            }
        } else {
            // With afternoon guard, the full chain must be strictly increasing: morning start,
            // morning end, afternoon start, afternoon end, home time. An empty repeat week is also
            // rejected.
            if (morningStartHour > morningEndHour
                    || (morningStartHour == morningEndHour && morningStartMinute >= morningEndMinute)) {
                ToastUtil.toastNormal(R.string.sg_conflict_start_to_end, Toast.LENGTH_SHORT);
                return;
            }

            if (morningEndHour > afternoonStartHour
                    || (morningEndHour == afternoonStartHour && morningEndMinute >= afternoonStartMinute)) {
                ToastUtil.toastNormal(R.string.sg_conflict_morning_to_after, Toast.LENGTH_SHORT);
                return;
            }

            if (afternoonStartHour > afternoonEndHour
                    || (afternoonStartHour == afternoonEndHour && afternoonStartMinute >= afternoonEndMinute)) {
                ToastUtil.toastNormal(R.string.sg_conflict_start_to_end, Toast.LENGTH_SHORT);
                return;
            }

            if (afternoonEndHour > homeHour
                    || (afternoonEndHour == homeHour && afternoonEndMinute >= homeMinute)) {
                ToastUtil.toastNormal(R.string.sg_conflict_end_to_home, Toast.LENGTH_SHORT);
                return;
            }
            LogUtil.d("------week------" + week);
            if (week == 0) {
                ToastUtil.toastNormal(R.string.sg_repeat_week_null, Toast.LENGTH_SHORT);
                return;
            }
        }

        // Once the order is valid, a long gap before the home time leads to the power prompt.
        // Otherwise the save runs only if isDataChanged last found an edit, so tapping save with
        // nothing changed does nothing.
        checkNeedPowerPrompt();

        if (needPowerPrompt) {
            showPowerPromptDialog();
        } else {
            if (!dataChanged) {
                return;
            }
            save();
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void checkNeedPowerPrompt() {
        try {
            // Both times come from buildSchoolPeriod as "HH:mm:ss" and are parsed onto the same
            // date, so the difference is the gap in milliseconds, truncated to whole hours. For
            // example, 16:30 to 18:30 gives 2 and prompts, while 16:30 to 18:00 gives 1 and does
            // not. Any parse failure turns the prompt off.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            Date time = sdf.parse(buildSchoolPeriod().getAfternoonEnd());
            Date ltgh = sdf.parse(buildSchoolPeriod().getLtgh());
            long diff = (ltgh.getTime() - time.getTime()) / (60 * 60 * 1000);
            needPowerPrompt = diff >= 2L;
        } catch (Exception e) {
            needPowerPrompt = false;
            LogUtil.e(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, such as a cancelled repeat screen, leaves week unchanged.
        if (data == null) return;

        // Any returned data first sets week from the "Week" extra, defaulting to 31. For
        // REQUEST_CODE_REPEAT, that value is then replaced by the week decoded from the
        // "weekResult" boolean array.
        week = data.getIntExtra("Week", 31);
        refreshRepeatText();

        switch (requestCode) {
            case REQUEST_CODE_REPEAT:
                boolean[] weeks = data.getBooleanArrayExtra("weekResult");
                week = HandleWeekUtils.booleanArrayToWeek(weeks);
                refreshRepeatText();
                break;

            default:
                break;
        }
    }

    @SuppressLint("DefaultLocale")
    private void refreshTimeTexts() {
        // Each time is formatted with two-digit padding, so hour 8 and minute 5 show as "08:05".
        // These strings are also the input that refreshNoticeTexts parses, which is why the
        // notices are refreshed after them.
        morningBeginStr = String.format("%02d:%02d", morningStartHour, morningStartMinute);
        morningBeginText.setText(morningBeginStr);
        morningEndStr = String.format("%02d:%02d", morningEndHour, morningEndMinute);
        morningEndText.setText(morningEndStr);
        afternoonBeginStr = String.format("%02d:%02d", afternoonStartHour, afternoonStartMinute);
        afterBeginText.setText(afternoonBeginStr);
        afternoonEndStr = String.format("%02d:%02d", afternoonEndHour, afternoonEndMinute);
        afterEndText.setText(afternoonEndStr);
        homeTimeStr = String.format("%02d:%02d", homeHour, homeMinute);
        homeTimeText.setText(homeTimeStr);

        isDataChanged();
        refreshNoticeTexts();
    }

    private void refreshRepeatText() {
        // This also reruns isDataChanged, so a new week marks the page as edited.
        String weekStr = TimeAndWeekUtil.intWeekToStrWeek(this, week);
        repeatText.setText(weekStr);

        isDataChanged();
    }

    @SuppressLint("SimpleDateFormat")
    private void refreshNoticeTexts() {
        // Notice windows come from the formatted times plus the second-based offsets, converted to
        // whole minutes. With the defaults, 08:00 plus -1800 s gives 07:30 and 08:00 plus 1800 s
        // gives 08:30, so the morning notice reads "07:30-08:30". The afternoon notice starts at
        // the afternoon end plus its offset (16:30 minus 600 s is 16:20) and ends at the home
        // time: "16:20-18:00".
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String morningNoticeStr = null;
        String afternoonNoticeStr = null;
        try {
            cal.setTime(sdf.parse(morningBeginStr));
            cal.add(Calendar.MINUTE, morningStartOffset / 60);
            Date start = cal.getTime();
            cal.setTime(sdf.parse(morningBeginStr));
            cal.add(Calendar.MINUTE, morningEndOffset / 60);
            Date end = cal.getTime();
            morningNoticeStr = sdf.format(start) + "-" + sdf.format(end);

            cal.setTime(sdf.parse(afternoonEndStr));
            cal.add(Calendar.MINUTE, afternoonStartOffset / 60);
            start = cal.getTime();
            afternoonNoticeStr = sdf.format(start) + "-" + homeTimeStr;
        } catch (ParseException e) {
            // On a parse failure the strings that were not built stay null, and the views get null
            // text. A failure in the afternoon part still keeps the finished morning string.
            LogUtil.e(e);
        }

        tvMorningNotice.setText(morningNoticeStr);
        tvAfternoonNotice.setText(afternoonNoticeStr);
        // The single tip is filled only without afternoon guard. It combines both windows through
        // the resource's format string.
        if (!FunSupportUtil.isSupportAfternoonGuard(this)) {
            String tip = String.format(getString(R.string.sg_guard_time_tip), morningNoticeStr, afternoonNoticeStr);
            tvTip.setText(tip);
        }

    }

    /**
     * Reached from the back key and from both title-bar back controls. Unsaved edits bring up a
     * confirmation dialog instead of leaving.
     */
    private void back() {
        if (isDataChanged()) {
            showExitConfirmDialog();
        } else {
            finish();
        }
    }

    private SchoolPeriod buildSchoolPeriod() {
        // Times are written as "HH:mm:00" with Locale.US, so the digits stay ASCII whatever the
        // device locale. An empty week of 0 is sent as 31.
        SchoolPeriod newSchoolPeriod = new SchoolPeriod();

        newSchoolPeriod.setMorningStart(String.format(Locale.US, "%02d:%02d:00",
                morningStartHour, morningStartMinute));
        newSchoolPeriod.setMorningEnd(String.format(Locale.US, "%02d:%02d:00",
                morningEndHour, morningEndMinute));
        newSchoolPeriod.setAfternoonStart(String.format(Locale.US, "%02d:%02d:00",
                afternoonStartHour, afternoonStartMinute));
        newSchoolPeriod.setAfternoonEnd(String.format(Locale.US, "%02d:%02d:00",
                afternoonEndHour, afternoonEndMinute));
        newSchoolPeriod.setLtgh(String.format(Locale.US, "%02d:%02d:00",
                homeHour, homeMinute));
        if (week == 0) {
            newSchoolPeriod.setWeek(31);
        } else {
            newSchoolPeriod.setWeek(week);
        }

        newSchoolPeriod.setMorningStartOffset(morningStartOffset);
        newSchoolPeriod.setMorningEndOffset(morningEndOffset);
        newSchoolPeriod.setAfternoonStartOffset(afternoonStartOffset);
        return newSchoolPeriod;
    }


    private void save() {
        // Shows the non-cancelable loading dialog, builds a type 2 setting with the period as JSON
        // and the current switch value, and sends it. Results are observed on the main thread
        // because the callbacks touch views and dialogs.
        DialogUtil.showDialog(mLoadingDialog);

        SchoolGuardSet sgSet = new SchoolGuardSet();
        sgSet.setWatchId(currentWatchId);
        sgSet.setType(2);
        sgSet.setPeriod(JSONUtil.toJSON(buildSchoolPeriod()));
        sgSet.setLegalHolidaySwitch(legalHolidaySwitchValue);

        Observable<SchoolGuardSet> observable = SchoolGuardServiceImpl.getSchoolGuardService(this).updateSgSetAsync(sgSet);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber() {
            @Override
            public void onNext(Object o) {
                SchoolGuardSet sgSet = (SchoolGuardSet) o;
                onSaveSuccess(sgSet);
            }

            // On success, initData reads the setting from the service again and rebuilds the
            // fields. The caller then gets RESULT_OK with an empty intent, and the page closes.
            public void onSaveSuccess(SchoolGuardSet sgSet) {
                super.onNext(sgSet);
                DialogUtil.dismissDialog(mLoadingDialog);
                initData();
                Intent data = new Intent();
                SchoolGuardTimeSetActivity.this.setResult(RESULT_OK, data);
                finish();
            }

            // On failure the dialog closes and the page stays open with the edits kept. The toast
            // depends on whether the phone has a network connection at all.
            @Override
            public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                super.onHttpError(exception, codeWapper);
                DialogUtil.dismissDialog(mLoadingDialog);
                if (NetStatusUtil.isConnectToNet(SchoolGuardTimeSetActivity.this)) {
                    ToastUtil.toastFail(R.string.fail_connect_internet, Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.toastFail(R.string.phone_no_internet, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * The picker opens at the current value for the chosen type. An unknown type opens at 00:00
     * and logs an error.
     */
    private void showTimePicker(final int type) {
        int startHour;
        int startMinute;

        if (type == TYPE_MORNING_BEGIN) {
            startHour = morningStartHour;
            startMinute = morningStartMinute;
        } else if (type == TYPE_MORNING_END) {
            startHour = morningEndHour;
            startMinute = morningEndMinute;
        } else if (type == TYPE_AFTERNOON_BEGIN) {
            startHour = afternoonStartHour;
            startMinute = afternoonStartMinute;
        } else if (type == TYPE_AFTERNOON_END) {
            startHour = afternoonEndHour;
            startMinute = afternoonEndMinute;
        } else if (type == TYPE_HOME_TIME) {
            startHour = homeHour;
            startMinute = homeMinute;
        } else {
            startHour = 0;
            startMinute = 0;
            LogUtil.e("error type");
        }
        // A picker already on screen blocks a second one, so a repeated tap cannot stack dialogs.
        if (DialogUtil.isDialogShowing(timeSelectDialog)) {
            return;
        }

        if (DialogUtil.isDialogShowing(timeSelectDialog)) {
            return;
        }

        TimeSelectBean timeSelectBean = new TimeSelectBean(this, startHour, startMinute);
        timeSelectBean.setListener(new TimeSelectBean.OnClickListener() {

            @Override
            public void onLeftClick(Dialog timeSelectDialog, View view) {
                DialogUtil.dismissDialog(timeSelectDialog);
            }

            @Override
            public void onRightClick(Dialog timeSelectDialog, View view, int hour, int minute) {
                // Confirm writes the chosen time first, which refreshes the texts and the changed
                // flag, and then closes the picker. Cancel only closes it.
                applyTime(hour, minute, type);
                DialogUtil.dismissDialog(timeSelectDialog);
            }
        });

        timeSelectDialog = DialogUtil.makeTimeSelectDialog(this, timeSelectBean, false);
        DialogUtil.showDialog(timeSelectDialog);
    }


    /**
     * Only the pair named by type changes. No ordering check happens here; that waits for
     * validateAndSave.
     */
    private void applyTime(int hour, int minute, int type) {
        if (type == TYPE_MORNING_BEGIN) {
            morningStartHour = hour;
            morningStartMinute = minute;
        } else if (type == TYPE_MORNING_END) {
            morningEndHour = hour;
            morningEndMinute = minute;
        } else if (type == TYPE_AFTERNOON_BEGIN) {
            afternoonStartHour = hour;
            afternoonStartMinute = minute;
        } else if (type == TYPE_AFTERNOON_END) {
            afternoonEndHour = hour;
            afternoonEndMinute = minute;
        } else if (type == TYPE_HOME_TIME) {
            homeHour = hour;
            homeMinute = minute;
        } else {
            LogUtil.e("error type");
        }

        refreshTimeTexts();
    }

    /**
     * Each origin and current pair is compared, plus the week and the holiday switch, and the
     * result is also stored in dataChanged for later readers. With a default of 08:00 and an
     * edited morning start of 08:15, only the minute pair differs, which is enough to return true.
     */
    private boolean isDataChanged() {
        boolean flag = false;
        if (originMorningStartHour != morningStartHour) {
            flag = true;
        }
        if (originMorningStartMinute != morningStartMinute) {
            flag = true;
        }
        if (originMorningEndHour != morningEndHour) {
            flag = true;
        }
        if (originMorningEndMinute != morningEndMinute) {
            flag = true;
        }

        if (originAfternoonStartHour != afternoonStartHour) {
            flag = true;
        }
        if (originAfternoonStartMinute != afternoonStartMinute) {
            flag = true;
        }
        if (originAfternoonEndHour != afternoonEndHour) {
            flag = true;
        }
        if (originAfternoonEndMinute != afternoonEndMinute) {
            flag = true;
        }

        if (originHomeHour != homeHour) {
            flag = true;
        }
        if (originHomeMinute != homeMinute) {
            flag = true;
        }

        if (originWeek != week) {
            flag = true;
        }
        if (legalHolidaySwitchValue != originLegalHolidaySwitchValue) {
            flag = true;
        }
        // With no stored period the shown defaults are not saved yet, so saving must send them.
        if (schoolGuardSet == null || schoolGuardSet.getPeriod() == null) {
            flag = true;
        }
        dataChanged = flag;
        return flag;
    }

    /**
     * Shown when the home time is at least two whole hours after the afternoon end. Cancel only
     * closes the dialog and leaves the edits unsaved.
     */
    private void showPowerPromptDialog() {
        String title = getString(R.string.reminder);
        String contentMessage = getString(R.string.set_time_power_prompt);
        String leftBtnStr = getString(R.string.cancel);
        String rightBtnStr = getString(R.string.ensure);
        DoubleBtnConfirmBean confirmBean = new DoubleBtnConfirmBean(title, contentMessage, leftBtnStr, rightBtnStr);
        confirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog confirmDialog, View view) {
                DialogUtil.dismissDialog(confirmDialog);
            }

            @Override
            public void onRightClick(Dialog confirmDialog, View view) {
                DialogUtil.dismissDialog(confirmDialog);
                // dataChanged is read again here, so a confirmed prompt with no edits closes
                // without saving.
                if (!dataChanged) {
                    return;
                }
                save();
            }
        });
        confirmDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, confirmBean, false);
        DialogUtil.showDialog(confirmDialog);
    }

    /**
     * Cancel discards the edits and closes the page. Confirm goes through validateAndSave, so an
     * out-of-order schedule keeps the page open with a toast.
     */
    private void showExitConfirmDialog() {
        String title = getString(R.string.tip);
        String contentMessage = getString(R.string.setting_save_tip_content);
        String leftBtnStr = getString(R.string.cancel);
        String rightBtnStr = getString(R.string.ensure);
        DoubleBtnConfirmBean confirmBean = new DoubleBtnConfirmBean(title, contentMessage, leftBtnStr, rightBtnStr);
        confirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog confirmDialog, View view) {
                DialogUtil.dismissDialog(confirmDialog);
                SchoolGuardTimeSetActivity.this.finish();
            }

            @Override
            public void onRightClick(Dialog confirmDialog, View view) {
                // The dialog is closed before validation, so any toast or power prompt that
                // follows appears on the page itself.
                DialogUtil.dismissDialog(confirmDialog);
                validateAndSave();
            }
        });
        exitConfirmDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, confirmBean, false);
        DialogUtil.showDialog(exitConfirmDialog);
    }
}

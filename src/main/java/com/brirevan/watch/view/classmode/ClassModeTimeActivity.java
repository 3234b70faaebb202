/*
 * Lets the user create or edit one class-mode schedule for a watch: a title, a set of repeat days,
 * and three sessions (morning, afternoon, evening), each with an on/off switch and a start and end
 * time. onCreate reads the Intent extras, then initData loads either a default schedule or the
 * stored one for classId into classMode, plus a second instance fetched the same way into
 * originalClassMode. Edit handlers mutate classMode and call updateView or updateSaveButton;
 * updateSaveButton compares the two instances and keeps the difference in updatedClassMode. Saving
 * runs save, validateTimes and a repeat check, then sends classMode (add) or updatedClassMode
 * (edit) to ClassModeService asynchronously. A successful save or delete, and leaving without
 * saving, all finish into ClassModeActivity.
 */
package com.brirevan.watch.view.classmode;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.HandleWeekUtils;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.TimeAndWeekUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.baby.ClassMode;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.baby.ClassModeService;
import com.brirevan.watch.service.baby.impl.ClassModeServiceImpl;
import com.brirevan.watch.third.behavior.classmode.ClassModeBeh;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.functionswitch.bean.ClassModeEvent;
import com.brirevan.watch.view.functionswitch.bean.ClassModeTime;
import com.brirevan.watch.view.functionswitch.utils.ClassModeUtil;
import com.brirevan.watch.view.timedreminder.activity.TimedRepeatActivity;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.TimeSelectBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

/**
 * @desc 课堂模式设置新增/编辑页面
 */
public class ClassModeTimeActivity extends BaseActivity {

    /**
     * Request code for CommonTitleActivity. Its result returns the new title in the newTitleName
     * extra.
     */
    public static final int REQUEST_TITLE = 11;

    /**
     * Request code for TimedRepeatActivity. Its result returns a boolean array under weekResult,
     * which onActivityResult turns into the week value.
     */
    public static final int REQUEST_WEEK = 13;

    @Bind(R.id.tv_cmt_title)
    TextView modeTitle;

    @Bind(R.id.titleBar_classmode_time_top)
    TitleBarView titleBarView;

    @Bind(R.id.rl_cmt_am)
    RelativeLayout amLayout;

    @Bind(R.id.cb_cmt_am)
    CheckBox amSwitch;

    @Bind(R.id.tv_cmt_am_start_title)
    TextView amStartTimeTitle;

    @Bind(R.id.tv_cmt_am_end_title)
    TextView amendTimeTitle;

    @Bind(R.id.tv_cmt_am_start_time)
    TextView amStartTime;

    @Bind(R.id.tv_cmt_am_end_time)
    TextView amEndTime;

    @Bind(R.id.rl_cmt_pm)
    RelativeLayout pmLayout;

    @Bind(R.id.cb_cmt_pm)
    CheckBox pmSwitch;

    @Bind(R.id.tv_cmt_pm_start_title)
    TextView pmStartTimeTitle;

    @Bind(R.id.tv_cmt_pm_end_title)
    TextView pmendTimeTitle;

    @Bind(R.id.tv_cmt_pm_start_time)
    TextView pmStartTime;

    @Bind(R.id.tv_cmt_pm_end_time)
    TextView pmEndTime;

    @Bind(R.id.rl_cmt_nm)
    RelativeLayout nmLayout;

    @Bind(R.id.cb_cmt_nm)
    CheckBox nmSwitch;

    @Bind(R.id.tv_cmt_nm_start_title)
    TextView nmStartTimeTitle;

    @Bind(R.id.tv_cmt_nm_end_title)
    TextView nmendTimeTitle;

    @Bind(R.id.tv_cmt_nm_start_time)
    TextView nmStartTime;

    @Bind(R.id.tv_cmt_nm_end_time)
    TextView nmEndTime;

    @Bind(R.id.tv_cmt_week)
    TextView weekText;

    @Bind(R.id.ll_class_am_layout)
    LinearLayout llAmLayout;

    @Bind(R.id.ll_class_pm_layout)
    LinearLayout llPmLayout;

    @Bind(R.id.ll_class_nm_layout)
    LinearLayout llNmLayout;

    @Bind(R.id.rl_evening_line)
    RelativeLayout rlEveningLine;

    @Bind(R.id.rl_afternoon_line)
    RelativeLayout rlAfternoonLine;

    @Bind(R.id.rl_morning_line)
    RelativeLayout rlMorningLine;

    @Bind(R.id.tv_cmt_switch_btn)
    TextView saveButton;
    @Bind(R.id.tv_class_mode_hint1)
    TextView tvClassModeHint;

    /**
     * Repeat-day value passed to TimedRepeatActivity and checked by save, where 0 blocks saving.
     * The start value 0x1F equals 31, the same value updateView displays when the loaded schedule
     * has no classWeek. updateView overwrites this field whenever classWeek is set.
     */
    private int week = 0x1F;

    /**
     * 页面展示结果
     */
    private ClassMode classMode;

    /**
     * 最初班级信息
     */
    private ClassMode originalClassMode;

    /**
     * 更新后提交服务器班级信息
     */
    private ClassMode updatedClassMode;

    /**
     * Defaults to true when the extra is absent. In add mode the screen uses default data instead
     * of a stored schedule, hides the delete action, keeps save always enabled and calls
     * addClassModeAsync instead of updateClassModeAsync.
     */
    private boolean isAdd;

    /**
     * Read from the needOpen extra, default true. When set, an update that leaves any session
     * switched on also sets classSwitch to 1 on the object sent to the server.
     */
    private boolean needOpen;

    /**
     * Set only in edit mode by initData, and sent to the service by delete. Add mode hides the
     * delete action in updateView.
     */
    private String classId;

    /**
     * Package-visible. Falls back to the current watch from StateManager when the Intent carries
     * no id.
     */
    String watchId;

    /**
     * Held in fields so releaseDialogs can dismiss whichever is still open. timeDialog is also
     * checked so that a second picker is not opened on top of the first.
     */
    private Dialog timeDialog;
    private Dialog deleteDialog;
    private Dialog repeatDialog;
    private Dialog exitDialog;

    /** 数据变化了，刷新界面 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClassModeEvent(ClassModeEvent event){
        // Action 1 means the stored data changed. Only edit mode reloads, and that reload replaces
        // unsaved edits with the stored values; add mode keeps the user's input because initData
        // would reset it to a fresh default.
        int type = event.getAction();
        LogUtil.d("数据变化了，刷新界面");
        switch (type) {
            case 1:
                if(!isAdd){
                    initData();
                }
                break;
            default:
                LogUtil.i("undefined type");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_mode_time);
        // Must come after setContentView so the views exist, and before readIntentExtras, which
        // writes to tvClassModeHint.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy. onClassModeEvent runs on the main thread
        // because it redraws views.
        EventBus.getDefault().register(this);
        readIntentExtras();
        // Depends on isAdd and watchId, which readIntentExtras has just set.
        initData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 读取Intent额外参数
     */
    private void readIntentExtras() {
        // An empty or missing extra falls through to the watch StateManager reports as current.
        watchId = getIntent().getStringExtra("CurrentWatchId");
        if (TextUtils.isEmpty(watchId)) {
            watchId = StateManager.getInstance().getCurrentWatchId(getApplicationContext());
        }
        isAdd = getIntent().getBooleanExtra("isAdd", true);
        needOpen = getIntent().getBooleanExtra("needOpen", true);
        WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(ClassModeTimeActivity.this, watchId);
        String tipText;

        // The hint length depends on the watch. IDI-series watches, checked first, get all three
        // lines. Watches without forbid-call support get one line. All others get two.
        if(FunSupportUtil.isIDISeriesWatch(watchAccount)){
            tipText = getString(R.string.baby_info_class_disable_tip1_y01) + "\n"
                    + getString(R.string.baby_info_class_disable_tip2_y01) + "\n"
                    + getString(R.string.baby_info_class_disable_tip3_y01);
        }else if (!FunSupportUtil.isSupportForbidCall(watchAccount,ClassModeTimeActivity.this)) {
            tipText = getString(R.string.baby_info_class_disable_tip1_y01);
        }else{
            tipText = getString(R.string.baby_info_class_disable_tip1_y01) + "\n"
                    + getString(R.string.baby_info_class_disable_tip2_y01);
        }
        tvClassModeHint.setText(tipText);

    }

    private void initData() {
        if (isAdd) {
            // Fetched by two calls instead of one shared reference. updateSaveButton compares
            // classMode, which the edit handlers mutate, against originalClassMode.
            classMode = ClassModeUtil.getDefaultMode(this, watchId);
            originalClassMode = ClassModeUtil.getDefaultMode(this, watchId);
        } else {
            // classId comes from the Intent. If the service returns null for it, updateView draws
            // nothing and the later handlers that guard against a null classMode do nothing.
            classId = getIntent().getStringExtra("classId");
            ClassModeService classModeService = ClassModeServiceImpl.getClassModeService(this);
            classMode = classModeService.getClassMode(classId);
            originalClassMode = classModeService.getClassMode(classId);
        }
        // Resets any red error marks to grey before the redraw.
        refreshAllTimeColors();
        updateView();
    }

    /**
     * 刷新界面
     */
    private void updateView() {
        // classMode is null when no schedule was found. Every later step reads it, so the whole
        // redraw is skipped.
        if (classMode == null) {
            return;
        }

        //如果是新增或者班级类型是默认班级则隐藏删除按钮
        if (isAdd) {
            // Add mode hides both title-bar texts, including the right delete text, and shows the
            // left icon instead.
            titleBarView.setRightTvVisibleOrInvisible(false);
            titleBarView.setLeftTvVisibleOrInvisible(false);
            titleBarView.setLeftIvVisibleOrInvisible(true);
        } else {
            // Type 0 only hides the delete text and leaves the left side as it was. Any other
            // type, or a missing one, shows both texts and hides the left icon.
            if (classMode.getType() != null && classMode.getType().intValue() == 0) {
                titleBarView.setRightTvVisibleOrInvisible(false);
            } else {
                titleBarView.setRightTvVisibleOrInvisible(true);
                titleBarView.setLeftTvVisibleOrInvisible(true);
                titleBarView.setLeftIvVisibleOrInvisible(false);
            }
        }
        if (!TextUtils.isEmpty(classMode.getTitle())) {
            modeTitle.setText(classMode.getTitle());
        }

        updateAmView();
        // Each session's times are stored as a JSON string. When parsing gives null, the views
        // keep their previous text.
        ClassModeTime amClassTime = JSONUtil.fromJSON(classMode.getAmTime(), ClassModeTime.class);
        if (amClassTime != null) {
            amStartTime.setText(TimeAndWeekUtil.convertTime(amClassTime.getStartTime()));//获取开启时间
            amEndTime.setText(TimeAndWeekUtil.convertTime(amClassTime.getEndTime()));//获取结束时间
        }

        updatePmView();
        ClassModeTime pmClassTime = JSONUtil.fromJSON(classMode.getPmTime(), ClassModeTime.class);
        if (pmClassTime != null) {
            pmStartTime.setText(TimeAndWeekUtil.convertTime(pmClassTime.getStartTime()));//获取开启时间
            pmEndTime.setText(TimeAndWeekUtil.convertTime(pmClassTime.getEndTime()));//获取结束时间
        }

        updateNmView();
        ClassModeTime nmClassTime = JSONUtil.fromJSON(classMode.getNmTime(), ClassModeTime.class);
        if (nmClassTime != null) {
            nmStartTime.setText(TimeAndWeekUtil.convertTime(nmClassTime.getStartTime()));//获取开启时间
            nmEndTime.setText(TimeAndWeekUtil.convertTime(nmClassTime.getEndTime()));//获取结束时间
        }

        // Reading classWeek here also syncs the week field, so the day picker and save see the
        // stored value after every redraw.
        Integer classWeek = classMode.getClassWeek();
        if (classWeek != null) {
            week = classWeek;
            weekText.setText(TimeAndWeekUtil.getWeek(this, week));
        } else {
            LogUtil.w("class mode", "classWeek is null");
            weekText.setText(TimeAndWeekUtil.getWeek(this, 31));
        }
        // The redraw ends by recomputing the change state, so the save button always matches the
        // current data.
        updateSaveButton();
    }

    /** 晚上时段 */
    private void updateNmView() {
        // The switch state comes from the model. On gives dark titles and shows the session's time
        // block and line; off greys the titles and removes block and line with GONE.
        if (ClassModeUtil.isOpenSwitch(classMode.getNmSwitch())) {
            nmSwitch.setChecked(true);
            setNmSectionStyle(getResources().getColor(R.color.black_333333), View.VISIBLE);
        } else {
            nmSwitch.setChecked(false);
            setNmSectionStyle(getResources().getColor(R.color.gray_888888), View.GONE);
        }
    }

    /** 下午时段 */
    private void updatePmView() {
        if (ClassModeUtil.isOpenSwitch(classMode.getPmSwitch())) {
            pmSwitch.setChecked(true);
            setPmSectionStyle(getResources().getColor(R.color.black_333333), View.VISIBLE);
        } else {
            pmSwitch.setChecked(false);
            setPmSectionStyle(getResources().getColor(R.color.gray_888888), View.GONE);
        }
    }

    /** 上午时段 */
    private void updateAmView() {

        // Same rule as the evening and afternoon sessions, applied to the morning views.
        if (ClassModeUtil.isOpenSwitch(classMode.getAmSwitch())) {
            amSwitch.setChecked(true);
            setAmSectionStyle(getResources().getColor(R.color.black_333333), View.VISIBLE);
        } else {
            amSwitch.setChecked(false);
            setAmSectionStyle(getResources().getColor(R.color.gray_888888), View.GONE);
        }
    }

    @OnClick({R.id.tv_titleBarView_left, R.id.tv_titleBarView_right, R.id.rl_cmt_title_layout,
            R.id.rl_cmt_am_start_layout, R.id.rl_cmt_am_end_layout, R.id.rl_cmt_am,
            R.id.rl_cmt_pm_start_layout, R.id.rl_cmt_pm_end_layout, R.id.rl_cmt_pm,
            R.id.rl_cmt_nm_start_layout, R.id.rl_cmt_nm_end_layout, R.id.rl_cmt_nm,
            R.id.rl_cmt_week_layout, R.id.tv_cmt_switch_btn})
    void onClick(View view) {
        // One handler serves every bound view. The six time rows pass picker types 0 to 5 in this
        // order: morning start, morning end, afternoon start, afternoon end, evening start,
        // evening end.
        switch (view.getId()) {
            case R.id.tv_titleBarView_left:
                back(view);
                break;
            case R.id.tv_titleBarView_right:
                // Deleting needs the server, so the confirmation is offered only while a
                // connection is present.
                if (NetworkUtil.isNetworkConnected(this.getApplicationContext())) {
                    showDeleteDialog();
                } else {
                    ToastUtil.toastNormal(R.string.net_exception_new, Toast.LENGTH_SHORT);
                }
                break;
            case R.id.rl_cmt_title_layout:
                Intent titleIntent = new Intent(this, CommonTitleActivity.class);
                titleIntent.putExtra("Title", classMode.getTitle());
                titleIntent.putExtra("Mode", 1);
                startActivityForResult(titleIntent, REQUEST_TITLE);
                break;
            case R.id.rl_cmt_am:
                toggleAmSwitch();
                break;
            case R.id.rl_cmt_am_start_layout:
                showTimePicker(0);
                break;
            case R.id.rl_cmt_am_end_layout:
                showTimePicker(1);
                break;
            case R.id.rl_cmt_pm:
                togglePmSwitch();
                break;
            case R.id.rl_cmt_pm_start_layout:
                showTimePicker(2);
                break;
            case R.id.rl_cmt_pm_end_layout:
                showTimePicker(3);
                break;
            case R.id.rl_cmt_nm:
                toggleNmSwitch();
                break;
            case R.id.rl_cmt_nm_start_layout:
                showTimePicker(4);
                break;
            case R.id.rl_cmt_nm_end_layout:
                showTimePicker(5);
                break;
            case R.id.rl_cmt_week_layout:
                Intent timedReminderIntent = new Intent(this, TimedRepeatActivity.class);
                // Passes the current week value so the picker can preselect the days.
                timedReminderIntent.putExtra("week", week);
                startActivityForResult(timedReminderIntent, REQUEST_WEEK);
                break;
            case R.id.tv_cmt_switch_btn:
                save();
                break;
            default:
                LogUtil.i("null onClick");
                break;
        }
    }

    /**
     * The right button dismisses the dialog and then deletes; the left button only dismisses.
     */
    private void showDeleteDialog() {
        String title = getString(R.string.class_mode_delete_dialog_title);
        String message = getString(R.string.class_mode_delete_dialog_content);
        String leftText = getString(R.string.cancel);
        String rightText = getString(R.string.ensure);
        DoubleBtnConfirmBean confirmBean = new DoubleBtnConfirmBean(title, message, leftText, rightText);
        confirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                delete();
            }
        });
        deleteDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, confirmBean, false);
        DialogUtil.showDialog(deleteDialog);
    }

    /**
     * Add mode always leaves without asking because of the !isAdd test, though updateSaveButton
     * still runs first. Edit mode asks only when updatedClassMode shows a change; otherwise it
     * leaves with hint 2.
     */
    @Override
    public void back(View view) {
        if (updateSaveButton() && !isAdd) {
            showExitConfirmDialog();
        } else {
            navigateToClassList(2);
        }
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(timeDialog);
        DialogUtil.dismissDialog(deleteDialog);
        DialogUtil.dismissDialog(repeatDialog);
        DialogUtil.dismissDialog(exitDialog);
    }

    /**
     * Starts a new ClassModeActivity and finishes this one. showHint is 1 after a successful add,
     * update or delete, and 2 when leaving without saving.
     */
    private void navigateToClassList(int showHint) {
        Intent intent = new Intent(this, ClassModeActivity.class);
        intent.putExtra("showHint", showHint);
        startActivity(intent);
        finish();
    }

    /**
     * Returns whether saving would change anything and enables the save button to match. In edit
     * mode it also refreshes updatedClassMode, which updateClassMode sends later, so that call
     * relies on this method having run after the last edit; updateView and every toggle call it.
     * Add mode always returns true.
     */
    private boolean updateSaveButton() {
        boolean isChanged;
        if (!isAdd) {
            updatedClassMode = ClassModeUtil.getUpdateClassMode(classMode, originalClassMode);
            isChanged = updatedClassMode != null;
        } else {
            isChanged = true;
        }
        if (isChanged) {
            saveButton.setEnabled(true);
        } else {
            saveButton.setEnabled(false);
        }
        return isChanged;
    }

    /**
     * Flips the model switch (1 on, 0 off) together with the checkbox and the section style, then
     * rechecks for changes. Does nothing when no schedule is loaded.
     */
    private void toggleAmSwitch() {
        if (classMode == null) {
            return;
        }
        if (ClassModeUtil.isOpenSwitch(classMode.getAmSwitch())) {
            amSwitch.setChecked(false);
            classMode.setAmSwitch(0);
            setAmSectionStyle(getResources().getColor(R.color.gray_888888), View.GONE);
        } else {
            amSwitch.setChecked(true);
            classMode.setAmSwitch(1);
            setAmSectionStyle(getResources().getColor(R.color.black_333333), View.VISIBLE);
        }
        updateSaveButton();
    }

    private void togglePmSwitch() {
        if (classMode == null) {
            return;
        }
        if (ClassModeUtil.isOpenSwitch(classMode.getPmSwitch())) {
            pmSwitch.setChecked(false);
            classMode.setPmSwitch(0);
            setPmSectionStyle(getResources().getColor(R.color.gray_888888), View.GONE);
        } else {
            pmSwitch.setChecked(true);
            classMode.setPmSwitch(1);
            setPmSectionStyle(getResources().getColor(R.color.black_333333), View.VISIBLE);
        }
        updateSaveButton();
    }

    private void toggleNmSwitch() {
        if (classMode == null) {
            return;
        }
        if (ClassModeUtil.isOpenSwitch(classMode.getNmSwitch())) {
            nmSwitch.setChecked(false);
            classMode.setNmSwitch(0);
            setNmSectionStyle(getResources().getColor(R.color.gray_888888), View.GONE);
        } else {
            nmSwitch.setChecked(true);
            classMode.setNmSwitch(1);
            setNmSectionStyle(getResources().getColor(R.color.black_333333), View.VISIBLE);
        }
        updateSaveButton();
    }

    /**
     * Shared by updateNmView and toggleNmSwitch. The color applies to the two titles; the
     * visibility applies to the time block and its line.
     */
    private void setNmSectionStyle(int color, int visibility) {
        nmStartTimeTitle.setTextColor(color);
        nmendTimeTitle.setTextColor(color);
        llNmLayout.setVisibility(visibility);
        rlEveningLine.setVisibility(visibility);
    }

    private void setPmSectionStyle(int color, int visibility) {
        pmStartTimeTitle.setTextColor(color);
        pmendTimeTitle.setTextColor(color);
        llPmLayout.setVisibility(visibility);
        rlAfternoonLine.setVisibility(visibility);
    }

    private void setAmSectionStyle(int color, int visibility) {
        amStartTimeTitle.setTextColor(color);
        amendTimeTitle.setTextColor(color);
        llAmLayout.setVisibility(visibility);
        rlMorningLine.setVisibility(visibility);
    }

    /**
     * Opens the picker at the stored time for the given type, or at 0:00 when no schedule is
     * loaded. The array from ClassModeUtil.getTime holds the hour at index 0 and the minute at
     * index 1.
     */
    private void showTimePicker(int type) {
        int hour = 0;
        int minute = 0;
        if (classMode == null) {
            showTimeSelectDialog(hour, minute, type);
            return;
        }
        int[] time = ClassModeUtil.getTime(classMode, type);
        hour = time[0];
        minute = time[1];
        showTimeSelectDialog(hour, minute, type);
    }

    private void showTimeSelectDialog(int hour, int minute, final int type) {
        // Returns while a picker is already showing, so quick repeated taps do not stack dialogs.
        if (DialogUtil.isDialogShowing(timeDialog) || DialogUtil.isDialogShowing(timeDialog)) {
            return;
        }

        TimeSelectBean timeSelectBean = new TimeSelectBean(getApplicationContext(), hour, minute);
        timeSelectBean.setListener(new TimeSelectBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog mDialog, View view) {
                DialogUtil.dismissDialog(mDialog);
            }

            @Override
            public void onRightClick(Dialog mDialog, View view, int selectedHour, int selectedMinute) {
                // Confirm writes the time into the model before dismissing; cancel only dismisses.
                applySelectedTime(selectedHour, selectedMinute, type);
                DialogUtil.dismissDialog(mDialog);
            }
        });
        timeDialog = DialogUtil.makeTimeSelectDialog(this, timeSelectBean, false);
        DialogUtil.showDialog(timeDialog);
    }

    /**
     * 时间选择器确认后，重置班级数据时间
     * @param selectedHour 时
     * @param selectedMinute 分
     * @param type 类型 - 上午/下午/晚上的起始/结束
     */
    private void applySelectedTime(int selectedHour, int selectedMinute, final int type) {
        // Seconds are always 00: hour 7 and minute 5 give "07:05:00", and Locale.US keeps the
        // digits ASCII. The redraw runs first, then every time goes back to grey, which clears red
        // marks left by an earlier failed validation.
        String time = String.format(Locale.US, "%02d:%02d:00", selectedHour, selectedMinute);
        ClassModeUtil.updateTime(classMode, time, type);
        updateView();
        refreshAllTimeColors();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back() runs on the Back key. The event is not passed to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // back does not use its view argument, so passing null is fine.
            back(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void save() {
        LogUtil.d("------week------" + week);
        // Week 0 means no day is chosen, so saving stops with a toast.
        if (week == 0) {  //上课日没有设置
            ToastUtil.toastNormal(R.string.sg_repeat_week_null, Toast.LENGTH_SHORT);
            return;
        }

        // validateTimes shows its own toast on failure and may mark the failing times red.
        if (!validateTimes(classMode)) {
            return;
        }

        // A non-null result from isRepeat asks the user first. Confirming that dialog calls doSave
        // directly, so the checks above are not run again.
        if (ClassModeUtil.isRepeat(this, classMode) != null) {
            showRepeatConfirmDialog();
        } else {
            doSave();
        }
    }

    /**
     * Chooses add or update by mode. Both paths leave the screen only when the request succeeds.
     */
    private void doSave() {
        if (isAdd) {
            addClassMode();
        } else {
            updateClassMode();
        }
    }

    private void updateClassMode() {
        // With needOpen true and, for example, only the evening switch on, classSwitch becomes 1.
        // With all three switches off, or needOpen false, classSwitch stays as getUpdateClassMode
        // built it.
        if (needOpen && (ClassModeUtil.isOpenSwitch(classMode.getAmSwitch())
                || ClassModeUtil.isOpenSwitch(classMode.getPmSwitch())
                || ClassModeUtil.isOpenSwitch(classMode.getNmSwitch()))) {
            updatedClassMode.setClassSwitch(1);
        }
        ClassModeService classModeService = ClassModeServiceImpl.getClassModeService(this);
        // Callbacks are moved to the main thread because they start activities and show toasts.
        classModeService.updateClassModeAsync(updatedClassMode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext((ClassMode) o);
                        // Success returns to the list with hint 1 and reports event 9. Failure
                        // reports 16 and shows a toast that includes the server code.
                        navigateToClassList(1);
                        ClassModeBeh.reportClassModeEvent(ClassModeTimeActivity.this, 9, null);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                        super.onHttpError(exception, codeWapper);

                        ClassModeBeh.reportClassModeEvent(ClassModeTimeActivity.this, 16, null);
                        ToastUtil.toastFail(getString(R.string.phone_no_internet) + codeWapper.code + ")", Toast.LENGTH_SHORT);
                    }
                });
    }

    private void addClassMode() {
        // classMode is replaced by the object getAddClassMode returns, and that object is what
        // gets sent.
        classMode = ClassModeUtil.getAddClassMode(classMode);
        ClassModeService classModeService = ClassModeServiceImpl.getClassModeService(this);
        classModeService.addClassModeAsync(classMode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext((ClassMode) o);

                        navigateToClassList(1);
                        ClassModeBeh.reportClassModeEvent(ClassModeTimeActivity.this, 5, null);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                        super.onHttpError(exception, codeWapper);
                        LogUtil.e("-------codeWapper.code-------" + codeWapper.code);
                        ClassModeBeh.reportClassModeEvent(ClassModeTimeActivity.this, 6, null);
                        // Code 1014 shows the over-limit text with the code appended. Any other
                        // error shows a generic connection-failure toast. Either way the screen
                        // stays open.
                        if (codeWapper.code == 1014) {
                            ToastUtil.toastNormal(getString(R.string.class_mode_over_limit) + codeWapper.code + ")", Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.toastFail(R.string.fail_connect_internet, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    private void delete() {
        ClassModeService classModeService = ClassModeServiceImpl.getClassModeService(this);
        // Uses classId, which is set only in edit mode.
        classModeService.deleteClassModeAsync(classId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        navigateToClassList(1);
                        ClassModeBeh.reportClassModeEvent(ClassModeTimeActivity.this, 7, null);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                        super.onHttpError(exception, codeWapper);
                        ClassModeBeh.reportClassModeEvent(ClassModeTimeActivity.this, 8, null);
                        // Only code 1014 shows a message here. On any error the screen stays open.
                        if (codeWapper.code == 1014) {
                            ToastUtil.toastNormal(getString(R.string.class_mode_over_limit) + codeWapper.code + ")", Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * Confirm saves despite the overlap warning by calling doSave. Cancel leaves the user on the
     * screen with the edits intact.
     */
    private void showRepeatConfirmDialog() {
        String title = getString(R.string.tip);
        String message = getString(R.string.class_mode_repeat_tip);
        String leftText = getString(R.string.cancel);
        String rightText = getString(R.string.save);
        DoubleBtnConfirmBean confirmBean = new DoubleBtnConfirmBean(title, message, leftText, rightText);
        confirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                doSave();
            }
        });
        repeatDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, confirmBean, false);
        DialogUtil.showDialog(repeatDialog);
    }

    private void showExitConfirmDialog() {
        String title = getString(R.string.tip);
        String message = getString(R.string.setting_save_tip_content);
        String leftText = getString(R.string.cancel);
        String rightText = getString(R.string.ensure);
        DoubleBtnConfirmBean confirmBean = new DoubleBtnConfirmBean(title, message, leftText, rightText);
        confirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                // In this dialog cancel means leave without saving (hint 2), while confirm runs
                // the full save, including validation.
                DialogUtil.dismissDialog(dialog);
                navigateToClassList(2);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                save();
            }
        });
        exitDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, confirmBean, false);
        DialogUtil.showDialog(exitDialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data Intent changes nothing for either request code.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_WEEK) {
            // booleanArrayToWeek turns the picker's day flags into the week value. updateView then
            // re-reads it from classMode; if classMode is null, updateView returns early and only
            // the week field holds the new value.
            boolean[] useWeek = data.getBooleanArrayExtra("weekResult");
            week = HandleWeekUtils.booleanArrayToWeek(useWeek);
            if (classMode != null) {
                classMode.setClassWeek(week);
            }
            updateView();
        }
        if (requestCode == REQUEST_TITLE) {
            // Reads the title from the extras bundle; it is shown once updateView runs.
            String titleName = data.getExtras().getString("newTitleName");
            if (classMode != null) {
                classMode.setTitle(titleName);
                updateView();
            } else {
                LogUtil.i("accountInfo is null");
            }
        }
    }

    /**
     * 校验当前设置的时间是否符合正常逻辑
     * @param classMode 需要校验的班级
     * @return 时间校验成功返回true, 失败返回false
     */
    private boolean validateTimes(ClassMode classMode) {
        // Checks run in this order. First, each session that is switched on must have parsed
        // times. Then, for each session, start not below end fails only when that session is on,
        // and marks both of its times red. Finally, a pair where only one side has a value fails
        // whether or not the session is on. The first failure shows its toast and returns false.
        if (classMode == null) {
            return false;
        }
        ClassModeTime amTime = JSONUtil.fromJSON(classMode.getAmTime(), ClassModeTime.class);
        ClassModeTime pmTime = JSONUtil.fromJSON(classMode.getPmTime(), ClassModeTime.class);
        ClassModeTime nmTime = JSONUtil.fromJSON(classMode.getNmTime(), ClassModeTime.class);

        Long am_startTime = null, am_endTime = null, pm_startTime = null, pm_endTime = null, nm_startTime = null, nm_endTime = null;
        if (amTime != null) {
            am_startTime = ClassModeUtil.getTime(amTime.getStartTime());
            am_endTime = ClassModeUtil.getTime(amTime.getEndTime());
        } else {
            // A missing or unparsable time string fails only when that session is switched on.
            if (ClassModeUtil.isOpenSwitch(classMode.getAmSwitch())) {
                ToastUtil.toastNormal(R.string.class_mode_not_time, Toast.LENGTH_SHORT);
                return false;
            }
        }
        if (pmTime != null) {
            pm_startTime = ClassModeUtil.getTime(pmTime.getStartTime());
            pm_endTime = ClassModeUtil.getTime(pmTime.getEndTime());
        } else {
            if (ClassModeUtil.isOpenSwitch(classMode.getPmSwitch())) {
                ToastUtil.toastNormal(R.string.class_mode_not_time, Toast.LENGTH_SHORT);
                return false;
            }
        }
        if (nmTime != null) {
            nm_startTime = ClassModeUtil.getTime(nmTime.getStartTime());
            nm_endTime = ClassModeUtil.getTime(nmTime.getEndTime());
        } else {
            if (ClassModeUtil.isOpenSwitch(classMode.getNmSwitch())) {
                ToastUtil.toastNormal(R.string.class_mode_not_time, Toast.LENGTH_SHORT);
                return false;
            }
        }

        // A session that is switched off may keep an inverted range; it is not reported.
        if (am_startTime != null && am_endTime != null && am_startTime >= am_endTime) {
            if (ClassModeUtil.isOpenSwitch(classMode.getAmSwitch())) {
                ToastUtil.toastNormal(R.string.class_mode_start_conflict_end, Toast.LENGTH_SHORT);
                markTimeError(amStartTime);
                markTimeError(amEndTime);
                return false;
            }
        }
        // Both values are null when amTime itself was missing. A single null can only come from
        // ClassModeUtil.getTime returning null for one side.
        if (am_startTime == null && am_endTime != null) {
            ToastUtil.toastNormal(R.string.class_mode_set_start_time_tip, Toast.LENGTH_SHORT);
            return false;
        } else if (am_startTime != null && am_endTime == null) {
            ToastUtil.toastNormal(R.string.class_mode_set_end_time_tip, Toast.LENGTH_SHORT);
            return false;
        }

        if (pm_startTime != null && pm_endTime != null && pm_startTime >= pm_endTime) {
            if (ClassModeUtil.isOpenSwitch(classMode.getPmSwitch())) {
                ToastUtil.toastNormal(R.string.class_mode_start_conflict_end, Toast.LENGTH_SHORT);
                markTimeError(pmStartTime);
                markTimeError(pmEndTime);
                return false;
            }
        }
        if (pm_startTime == null && pm_endTime != null) {
            ToastUtil.toastNormal(R.string.class_mode_set_start_time_tip, Toast.LENGTH_SHORT);
            return false;
        } else if (pm_startTime != null && pm_endTime == null) {
            ToastUtil.toastNormal(R.string.class_mode_set_end_time_tip, Toast.LENGTH_SHORT);
            return false;
        }

        if (nm_startTime != null && nm_endTime != null && nm_startTime >= nm_endTime) {
            if (ClassModeUtil.isOpenSwitch(classMode.getNmSwitch())) {
                ToastUtil.toastNormal(R.string.class_mode_start_conflict_end, Toast.LENGTH_SHORT);
                markTimeError(nmStartTime);
                markTimeError(nmEndTime);
                return false;
            }
        }
        if (nm_startTime == null && nm_endTime != null) {
            ToastUtil.toastNormal(R.string.class_mode_set_start_time_tip, Toast.LENGTH_SHORT);
            return false;
        } else if (nm_startTime != null && nm_endTime == null) {
            ToastUtil.toastNormal(R.string.class_mode_set_end_time_tip, Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * 标记当前时间段为红色，提示出错
     *
     * @param tvTime 出错的时间控件
     */
    private void markTimeError(TextView tvTime) {
        // The red mark stays until refreshAllTimeColors runs on the next time pick or data reload.
        tvTime.setTextColor(getResources().getColor(R.color.red));
    }

    /**
     * 将所有时间段修改为默认颜色
     */
    private void refreshAllTimeColors() {
        // Runs before redraws, so red marks from validateTimes do not outlive the data they
        // referred to.
        setTimeColorGray(amStartTime);
        setTimeColorGray(amEndTime);
        setTimeColorGray(pmStartTime);
        setTimeColorGray(pmEndTime);
        setTimeColorGray(nmStartTime);
        setTimeColorGray(nmEndTime);
    }

    /**
     * 将时间段修改为灰色(默认颜色)
     *
     * @param tvTime 时间控件
     */
    private void setTimeColorGray(TextView tvTime) {
        tvTime.setTextColor(getResources().getColor(R.color.gray_888888));
    }
}

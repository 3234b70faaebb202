/*
 * Lets the user view and edit a watch's scheduled power-off and power-on times and turn that
 * schedule on or off. onCreate binds the views, then initData reads the current watch from
 * StateManager, parses its times into hour and minute fields and redraws the switch, the time
 * labels and the save bar. A picker choice passes through applyTimeSelection into currentAccount,
 * and updateSaveState compares that with the stored copy from WatchServiceImpl, fills
 * pendingAccount with the differences and swaps the switch for the save/cancel bar. save sends
 * pendingAccount through UpdateBabyManager, while the toggle starts a loading animation and calls
 * the inherited changeSwitch.
 */
package com.brirevan.watch.view.baby.activity;

import android.app.Dialog;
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

import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.TimeUtils;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.account.impl.WatchServiceImpl;
import com.brirevan.watch.third.behavior.Baby.WatchSetBeh;
import com.brirevan.watch.view.baby.controller.UpdateBabyManager;
import com.brirevan.watch.view.baby.utils.BabyInfoDataConvertUtils;
import com.brirevan.widget.phone.button.ButtonHelper;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.TimeSelectBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.Locale;

/**
 * @desc 功能：开关机
 */
public class WatchSetOnOffTimeActivity extends BabySetBaseActivity{

    @Bind(R.id.baby_offtime_tv)
    TextView offTimeBtn;

    @Bind(R.id.baby_ontime_tv)
    TextView onTimeBtn;

    @Bind(R.id.on_off_time_save_layout)
    LinearLayout saveLayout;
    @Bind(R.id.rl_on_off_time_switch_btn)
    RelativeLayout rlSwitchButton;
    @Bind(R.id.on_off_time_switch_btn)
    TextView switchButton;

    @Bind(R.id.rl_normal_hint)
    BottomStatusView bottomStatusView;
    @Bind(R.id.osv_watch_app_state)
    NetStaView mOnlineStaDisplayer;

    /**
     * Animation started on the switch button when the schedule is toggled; saveSuccess,
     * onSwitchFailed and onDestroy stop it.
     */
    private AnimationDrawable switchLoadingAnim;
    /**
     * Working copy of the watch whose on and off times are overwritten by picker choices and then
     * compared with the stored copy.
     */
    private WatchAccount currentAccount;
    /**
     * Rebuilt by each full run of updateSaveState with the watch id plus only the times that
     * differ; save sends it.
     */
    private WatchAccount pendingAccount;
    private String currentWatchId;

    private Dialog offTimePickerDialog;
    private Dialog onTimePickerDialog;
    private Dialog exitConfirmDialog;

    /**
     * Defaults of 22:00 off and 06:00 on are shown until initData parses real times; a later
     * initData that finds no times keeps whatever values are already held.
     */
    private int offHour = 22;//设置默认关机时间为22:00
    private int offMinute = 0;
    private int onHour = 6;//设置默认开机时间为06:00
    private int onMinute = 0;
    private OnlineStaController onlineStaController;

    /**
     * Last "HH:mm:00" strings written into currentAccount by saveTimeToAccount.
     */
    private String offTime;
    private String onTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_watchset_onoff_time);
        // Binding must follow setContentView, and initView and initData rely on the bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
        // initOnlineStatus creates onlineStaController here because onResume, which always runs
        // after onCreate, calls it.
        initOnlineStatus();
    }

    /**
     * 监听WatchAccount的数据变化
     */
    @Override
    protected void onWatchAccountChanged(final WatchAccount watchAccount) {
        LogUtil.d("watchAccount change");
        // A null watch id returns early, which also keeps the equals call below from failing.
        if (watchAccount.getWatchId() == null) {
            LogUtil.d("watchId is null");
            return;
        }
        // Changes for other watches are ignored; while currentWatchId is null every change is
        // ignored.
        if (!watchAccount.getWatchId().equals(currentWatchId)) {
            LogUtil.i("非当前表的数据变化");
            return ;
        }

        // Only a change carrying at least one of the four on/off fields triggers a full reload and
        // redraw.
        if (watchAccount.getOffTime() == null && watchAccount.getOnTime() == null
                && watchAccount.getOffTimeSwitch() == null
                && watchAccount.getOnTimeSwitch() == null) {
            return;
        }

        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onlineStaController.showOnlineStatus();
    }

    @Override
    protected void onDestroy() {
        // Stops the toggle animation and detaches the status view before the base class tears
        // down.
        ButtonHelper.stopLoadingAnim(switchLoadingAnim);
        // Undoes the addOnlineStatusDisplayer call made in initOnlineStatus.
        onlineStaController.removeOnlineStatusDisplayer(mOnlineStaDisplayer);
        if (bottomStatusView != null) {
            bottomStatusView.destroy();
        }
        super.onDestroy();
    }

    /**
     * 销毁时关闭dialog，防止泄漏
     */
    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(onTimePickerDialog);
        DialogUtil.dismissDialog(exitConfirmDialog);
        DialogUtil.dismissDialog(offTimePickerDialog);
    }

    private void initView() {
        // The screen starts with the switch shown and the save bar hidden; updateSaveState in
        // initData may swap them right away.
        saveLayout.setVisibility(View.GONE);
        rlSwitchButton.setVisibility(View.VISIBLE);
        bottomStatusView.setVisibility(View.INVISIBLE);
    }

    private void initData() {
        // 获取当前表信息
        currentAccount = StateManager.getInstance().getCurrentWatch(this);
        if (null != currentAccount) {
            currentWatchId = currentAccount.getWatchId();
        } else {
            LogUtil.e("数据初始化失败");
        }

        // 获取开关机时间
        if (null != currentAccount && currentAccount.getOffTime() != null && currentAccount.getOnTime() != null) {
            try {
                // 获取字符串形式的开关机时间，并转换为小时和分钟
                String offTime = currentAccount.getOffTime();
                String onTime = currentAccount.getOnTime();
                // A value such as "22:30:00" splits into "22", "30" and "00", so offHour becomes
                // 22 and offMinute 30 and the seconds are ignored.
                offHour = Integer.parseInt(offTime.split(":")[0]);
                offMinute = Integer.parseInt(offTime.split(":")[1]);
                onHour = Integer.parseInt(onTime.split(":")[0]);
                onMinute = Integer.parseInt(onTime.split(":")[1]);
            } catch (NumberFormatException e) {
                // After a NumberFormatException the fields parsed before the bad part keep their
                // new values and the rest keep their old ones.
                LogUtil.e(e);
            }
        } else {
            LogUtil.e("数据初始化失败");
        }

        // The switch is drawn from the account, the labels from the hour and minute fields, and
        // the save bar from comparing the account with the stored copy.
        updateSwitchState();
        refreshTimeText();
        updateSaveState();
    }

    /**
     * 更新开关机开关控件状态,判断开或关
     */
    private void updateSwitchState() {
        if (null == currentAccount) {
            LogUtil.e("数据初始化失败");
            return;
        }
        // Only the off-time switch value is consulted: when isNotLightOn returns false the button
        // shows the open text on blue, otherwise the close text on red.
        if (!BabyInfoDataConvertUtils.isNotLightOn(currentAccount.getOffTimeSwitch())) {
            switchButton.setText(R.string.on_off_time_open);
            rlSwitchButton.setBackgroundResource(R.drawable.bg_function_open_close_button_blue);
        } else {
            rlSwitchButton.setBackgroundResource(R.drawable.bg_function_open_close_button_red);
            switchButton.setText(R.string.on_off_time_close);
        }
    }

    /**
     * 更新开关机时间设置文本
     */
    private void refreshTimeText() {
        String offInterVal = TimeUtils.getTimeInterVal(this, offHour, offMinute);
        String onInterVal = TimeUtils.getTimeInterVal(this, onHour, onMinute);
        // The zero-padded time is appended after the prefix from TimeUtils, so 6 and 0 give that
        // prefix followed by "06:00".
        onInterVal += String.format(Locale.getDefault(), "%02d:%02d", onHour, onMinute);
        offInterVal += String.format(Locale.getDefault(), "%02d:%02d", offHour, offMinute);

        onTimeBtn.setText(onInterVal);
        offTimeBtn.setText(offInterVal);
    }

    @OnClick({R.id.iv_titleBarView_left, R.id.baby_ontime_layout, R.id.baby_offtime_layout,
            R.id.on_off_time_switch_btn, R.id.on_off_time_cancel_btn, R.id.on_off_time_ensure_btn,
            R.id.rl_on_off_time_switch_btn, R.id.rl_normal_hint})
    void onClick(View view) {
        // Every click is reported with its view id before dispatch, including ids that reach the
        // default branch.
        WatchSetBeh.reportWatchSettingClick(this, view.getId());
        switch (view.getId()) {
            case R.id.iv_titleBarView_left:
                back(view);
                break;
            case R.id.on_off_time_ensure_btn://点击保存按钮
                showSaveConfirmDialog();
                break;
            case R.id.on_off_time_cancel_btn://点击取消按钮
                // Cancel re-runs initData, which reloads the account, redraws everything and
                // recomputes whether the save bar shows.
                initData();
                break;
            case R.id.baby_ontime_layout://点击开机时间
                showOnTimePicker();
                break;
            case R.id.baby_offtime_layout://点击关机时间
                showOffTimePicker();
                break;
            // Both the switch text and its surrounding layout share one path, so a tap on either
            // starts the same toggle.
            case R.id.on_off_time_switch_btn://开关机开关
            case R.id.rl_on_off_time_switch_btn://开关机开关
                // The button switches to a waiting state showing its current label, and the
                // returned animation is kept so the save result handlers can stop it.
                switchLoadingAnim = ButtonHelper.changeStateToWaiting(rlSwitchButton,
                        switchButton, switchButton.getText().toString());
                changeSwitch();
                break;
            // Tapping the bottom hint hides it again.
            case R.id.rl_normal_hint:
                bottomStatusView.hideAnimation();
                break;
            default:
                LogUtil.i("null onClick");
                break;
        }
    }

    /**
     * 点击保存按钮，显示Confirm警告框
     */
    private void showSaveConfirmDialog() {
        final String title = getResources().getString(R.string.baby_onofftime_time_dialog_title);

        // The lowercase prefix variant is used here, with the same zero-padded "HH:mm" appended as
        // on the screen labels.
        String offInterValLowerCase = TimeUtils.getTimeInterLowercaseVal(this, offHour, offMinute);
        String onInterValLowerCase = TimeUtils.getTimeInterLowercaseVal(this, onHour, onMinute);
        offInterValLowerCase += String.format(Locale.getDefault(), "%02d:%02d", offHour, offMinute);
        onInterValLowerCase += String.format(Locale.getDefault(), "%02d:%02d", onHour, onMinute);
        // The off time fills the first placeholder of the message and the on time the second.
        String content = String.format(Locale.getDefault(),
                getResources().getString(R.string.baby_onofftime_time_dialog_content),
                offInterValLowerCase, onInterValLowerCase);

        String left = getResources().getString(R.string.cancel);
        String right = getResources().getString(R.string.confirm);

        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, content, left, right);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {

            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            // Only confirm saves; cancel just closes the dialog and leaves the edits pending with
            // the save bar still shown.
            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                save();
            }
        });

        // This dialog is not kept in a field, so releaseDialogs does not dismiss it.
        Dialog dialog = DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * 显示选择开机时间的对话框
     */
    private void showOnTimePicker() {
        // While either picker is showing, a second one is not opened, for example after quick taps
        // on both time rows.
        if (DialogUtil.isDialogShowing(offTimePickerDialog) || DialogUtil.isDialogShowing(onTimePickerDialog)) {
            return;
        }
        // The picker opens at the current on time.
        TimeSelectBean bean = new TimeSelectBean(getApplicationContext(), onHour, onMinute);
        bean.setListener(new TimeSelectBean.OnClickListener() {

            @Override
            public void onLeftClick(Dialog dialog, View view) {
                LogUtil.i("onLeftClick");
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view, int hour, int minute) {
                LogUtil.i("onRightClick");
                // Action 1 marks the on time; a rejected choice leaves the dialog open so another
                // time can be picked.
                if (applyTimeSelection(hour, minute, 1)) {
                    DialogUtil.dismissDialog(dialog);
                }
            }
        });

        // Kept in a field so the guard above and releaseDialogs can reach it.
        Dialog dialog = onTimePickerDialog = DialogUtil.makeTimeSelectDialog(this, bean, false);
        DialogUtil.showDialog(dialog);
    }

   /**
     * 显示选择关机时间的对话框
     */
    private void  showOffTimePicker() {
        if (DialogUtil.isDialogShowing(offTimePickerDialog) || DialogUtil.isDialogShowing(onTimePickerDialog)) {
            return;
        }
        TimeSelectBean bean = new TimeSelectBean(getApplicationContext(), offHour, offMinute);

        bean.setListener(new TimeSelectBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view, int hour, int minute) {
                // Action 0 marks the off time, with the same keep-open-on-rejection behaviour as
                // the on-time picker.
                if (applyTimeSelection(hour, minute, 0)) {
                    DialogUtil.dismissDialog(dialog);
                }
            }
        });

        Dialog dialog = offTimePickerDialog = DialogUtil.makeTimeSelectDialog(this, bean, false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * 返回值判断输入的时间是否合法(关机时间与开机时间不能相等)
     * @param action 0表示关机时间,1表示开机时间
     * @return 不合法返回false(会弹出Toast提示),否则返回true
     */
    private boolean applyTimeSelection(int hour, int minute, int action) {
        // Equal times are rejected: with on at 06:00, choosing an off time of 06:00 shows the
        // conflict toast, returns false and changes nothing.
        if (0 == action) {      //设置关机时间,不能与开机时间相同
            if (hour == onHour && minute == onMinute) {
                ToastUtil.toastNormal(R.string.baby_onofftime_time_conflict_off_over_on, Toast.LENGTH_SHORT);
                return false;
            }
            offHour = hour;
            offMinute = minute;
        } else if (1 == action) {   //设置开机时间,不能与关机时间相同
            if (hour == offHour && minute == offMinute) {
                ToastUtil.toastNormal(R.string.baby_onofftime_time_conflict_on_over_off, Toast.LENGTH_SHORT);
                return false;
            }
            onHour = hour;
            onMinute = minute;
        } else {
            // An unknown action is only logged, then still falls through to the save step and
            // returns true.
            LogUtil.e("未定义的时间设置类型");
        }
        // Both times are then written into currentAccount, the save bar is recomputed and the
        // labels are redrawn.
        saveTimeToAccount();
        refreshTimeText();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back runs on the Back key, and the key is then consumed here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void back(View view) {
        // updateSaveState returns true when unsaved differences exist, so the user is asked first;
        // it also rebuilds pendingAccount and toggles the save bar as a side effect.
        if (updateSaveState()) {
            showExitConfirmDialog();
        } else {
            finish();
        }
    }

    private void save() {
        // pendingAccount stays null until a run of updateSaveState gets past its null checks.
        if (pendingAccount != null) {
            LogUtil.d("保存设置");
            UpdateBabyManager.updateBabyInfo(this, pendingAccount, 5,
                    new UpdateBabyManager.OnUpdateBabyInfoListener() {
                @Override
                public void onSuccess(WatchAccount watchAccount) {
                    // On success the bottom hint animates; on failure the result is only logged
                    // and the save bar stays as it was.
                    bottomStatusView.showAnimation();
                }

                @Override
                public void onFail(CodeWapper codeWapper) {
                    LogUtil.w("codeWapper:" + codeWapper);
                }
            });
        } else {
            LogUtil.e("参数为空");
        }
    }

    /**
     * 比较数据库中的数据和控件中的数据，返回是否存在差异(是否保存该页面的设置)
     * @return 存在差别返回true,否则返回false
     */
    private boolean updateSaveState() {
        // The stored copy is looked up by the id taken from currentAccount in initData.
        WatchAccount serverAccount =
                WatchServiceImpl.getInstance(this).getByWatchId(currentWatchId);

        // When either copy is missing this returns false without rebuilding pendingAccount or
        // touching the bar.
        if (null == serverAccount || null == currentAccount) {
            return false;
        }

        boolean isChange = false;
        pendingAccount = new WatchAccount();
        /**
         * 关机时间、开机时间任意一项有更改时,记录到pendingAccount中
         */
        pendingAccount.setWatchId(currentAccount.getWatchId());
        // Both null means no change, exactly one null counts as a change, and two values are
        // compared as strings: stored "22:00" against current "22:00:00" is a change, and
        // pendingAccount gets "22:00:00".
        if (serverAccount.getOffTime() != null || currentAccount.getOffTime() != null) {
            if (serverAccount.getOffTime() != null && currentAccount.getOffTime() != null) {
                if (!serverAccount.getOffTime().equals(currentAccount.getOffTime())) {
                    isChange = true;
                    pendingAccount.setOffTime(currentAccount.getOffTime());
                }
            } else {
                isChange = true;
                pendingAccount.setOffTime(currentAccount.getOffTime());
            }
        }

        if (serverAccount.getOnTime() != null || currentAccount.getOnTime() != null) {
            if (serverAccount.getOnTime() != null && currentAccount.getOnTime() != null) {
                if (!serverAccount.getOnTime().equals(currentAccount.getOnTime())) {
                    isChange = true;
                    pendingAccount.setOnTime(currentAccount.getOnTime());
                }
            } else {
                isChange = true;
                pendingAccount.setOnTime(currentAccount.getOnTime());
            }
        }

        // Any difference shows the save/cancel bar in place of the switch; otherwise the switch
        // returns.
        if (isChange) {
            saveLayout.setVisibility(View.VISIBLE);
            rlSwitchButton.setVisibility(View.GONE);
        } else {
            saveLayout.setVisibility(View.GONE);
            rlSwitchButton.setVisibility(View.VISIBLE);
        }
        return isChange;
    }

    /**
     * Builds an update carrying only the watch id and flipped switch values; the switch fields are
     * not part of the updateSaveState comparison.
     */
    @Override
    protected WatchAccount getWatchAccount() {
        if (currentAccount == null) {
            return null;
        }

        WatchAccount updateAccount = new WatchAccount();
        updateAccount.setWatchId(currentAccount.getWatchId());

        // getOffTimeSwitch returns an object; a null value counts as off.
        if (currentAccount.getOffTimeSwitch() != null && currentAccount.getOffTimeSwitch() == 1) {//开
            updateAccount.setOffTimeSwitch(0);
            updateAccount.setOnTimeSwitch(0);
        } else {//关
            updateAccount.setOffTimeSwitch(1);
            updateAccount.setOnTimeSwitch(1);
        }
        // Reports the new switch value that is about to be sent.
        WatchSetBeh.reportWatchSettingSwitch(this, R.id.on_off_time_switch_btn, updateAccount.getOffTimeSwitch());
        return updateAccount;
    }

    private void showExitConfirmDialog() {
        String title = ResUtil.getString(this, R.string.tip);
        String content = ResUtil.getString(this, R.string.setting_save_tip_content);
        String left = ResUtil.getString(this, R.string.cancel);
        String right = ResUtil.getString(this, R.string.ensure);

        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, content, left, right);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {

            // Cancel closes the screen and drops the unsaved edits.
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                finish();
            }

            // Ensure saves the pending changes but does not close the screen.
            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                save();
            }
        });

        // Kept in a field so releaseDialogs can dismiss it.
        exitConfirmDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(exitConfirmDialog);
    }

    private void saveTimeToAccount() {
        if (null == currentAccount) {
            LogUtil.e("未定义的时间设置类型");
            return;
        }

        // Times are stored as "HH:mm:00"; for example, 6 and 5 give "06:05:00".
        offTime = String.format(Locale.getDefault(), "%02d:%02d:00", offHour, offMinute);
        currentAccount.setOffTime(offTime);
        onTime = String.format(Locale.getDefault(), "%02d:%02d:00", onHour, onMinute);
        currentAccount.setOnTime(onTime);

        // The new strings are compared with the stored copy at once, so the save bar reflects the
        // choice right away.
        updateSaveState();
    }

    @Override
    protected void saveSuccess() {
        // Ends the waiting state and restores the button's label before the success hint animates.
        ButtonHelper.stopLoadingAnim(rlSwitchButton, switchButton, switchLoadingAnim,
                switchButton.getText().toString());
        // 显示底部提示动画
        bottomStatusView.showAnimation();
    }

    @Override
    protected void onSwitchFailed() {
        // On failure only the waiting state ends; the displayed switch state is not redrawn here.
        ButtonHelper.stopLoadingAnim(rlSwitchButton, switchButton, switchLoadingAnim,
                switchButton.getText().toString());
    }

    private void initOnlineStatus() {
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(mOnlineStaDisplayer);
    }
}

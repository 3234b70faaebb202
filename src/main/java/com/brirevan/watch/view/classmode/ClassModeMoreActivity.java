/*
 * Shows and edits two class-mode options of the current watch, a holiday switch and a call switch,
 * alongside an online-status indicator and a bottom status bar. currentWatch receives the user's
 * toggles, and refreshedWatch holds the state last read from StateManager. The sync methods
 * compare the two and ask the base class to save only when they differ. Module-switch records from
 * the database hide a row (display 1) or block toggling behind a dialog (display 2), and
 * FunSupportUtil version checks can also force the call switch and show a firmware dialog instead
 * of saving. The base-class success and failure callbacks re-read state and then either animate
 * the bottom bar or show a toast.
 */
package com.brirevan.watch.view.classmode;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.util.NetStatusUtil;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.third.behavior.Baby.WatchSetBeh;
import com.brirevan.watch.third.behavior.classdisable.ClassDisableBeh;
import com.brirevan.watch.third.behavior.classmode.ClassModeBeh;
import com.brirevan.watch.view.baby.activity.BabySetBaseActivity;
import com.brirevan.watch.view.baby.activity.WatchVersionActivity;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.switchbutton.SwitchButton;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * One listener handles both SwitchButtons; onCheckedChanged tells them apart by view id.
 */
public class ClassModeMoreActivity extends BabySetBaseActivity implements CompoundButton.OnCheckedChangeListener{
    /**
     * Flags for showConfirmDialog. They take priority over the feature code, and any other value,
     * such as 0, falls back to the feature's tips text.
     */
    private static final int CALL_CALL_FW_DIALOG = 1;
    private static final int CALL_VERSION_DIALOG = 2;
    /**
     * Feature codes passed as the second argument of showConfirmDialog.
     */
    private static final int FUNC_HOLIDAY = 0;
    private static final int FUNC_CALL = 1;

    @Bind(R.id.rl_legal_status)
    LinearLayout rlLegalStatus;
    @Bind(R.id.tv_legal_notice)
    TextView tvLegalNotice;
    @Bind(R.id.rl_call_status)
    LinearLayout rlCallStatus;
    @Bind(R.id.tv_call_notice)
    TextView tvCallNotice;
    @Bind(R.id.legal_holiday_switch)
    SwitchButton legalHolidaySwitch;
    @Bind(R.id.call_switch)
    SwitchButton disableCallSwitch;
    @Bind(R.id.rl_normal_hint)
    BottomStatusView bottomStatusView;
    @Bind(R.id.osv_watch_app_state)
    NetStaView mOnlineStaDisplayer;
    @Bind(R.id.normal_hint_iv)
    ImageView rlHintIv;

    /**
     * Working copy that toggles are written into; getSecondaryWatchAccount and
     * getAlternateWatchAccount build their payloads from it.
     */
    private WatchAccount currentWatch;
    /**
     * Stored state that the sync methods compare against; a null switch value in it counts as 0.
     */
    private WatchAccount refreshedWatch;

    /**
     * Filled in initView from the database records. A display of 0, the default when no record
     * exists, allows normal toggling. Empty tips fall back to a default message in
     * showConfirmDialog.
     */
    private String holidayTips = "";
    private int holidayDisplay = 0;
    private String callTips = "";
    private int callDisplay = 0;


    //Controller
    private OnlineStaController onlineStaController;

    private LoadingDialog mLoadingDialog;

    private String watchId;

    /**
     * Stays true after a failed call update, since the state refresh sets the switch without a
     * listener callback; while false, one callback is swallowed instead of starting another sync.
     */
    private boolean skipCallSwitchChange = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_mode_more);
        ButterKnife.bind(this);
        // Views must be bound before initView uses them, and initData sets watchId before account
        // changes can be matched. refreshSwitchState then attaches the switch listeners.
        initView();
        initData();
        refreshSwitchState();
        initOnlineStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onlineStaController is created by initOnlineStatus at the end of onCreate, so it is
        // already set here.
        onlineStaController.showOnlineStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the addOnlineStatusDisplayer call made in initOnlineStatus.
        onlineStaController.removeOnlineStatusDisplayer(mOnlineStaDisplayer);
        if (bottomStatusView != null) {
            bottomStatusView.destroy();
        }
    }

    @Override
    protected void releaseDialogs() {
        super.releaseDialogs();
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    @Override
    protected void onWatchAccountChanged(WatchAccount watchAccount) {
        LogUtil.d("watchAccount change");
        if (watchAccount == null || watchAccount.getWatchId() == null) {
            LogUtil.d("watchId is null");
            return;
        }
        if (!watchAccount.getWatchId().equals(watchId)) {
            LogUtil.i("\u975e\u5f53\u524d\u8868\u7684\u6570\u636e\u53d8\u5316");
            return;
        }
        refreshSwitchState();
    }

    private void initView() {
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(getString(R.string.saferecord_submit_data)), false);
        mLoadingDialog.setCancelable(true);
        // Stays hidden until a save succeeds: onBabyInfoUpdated and onAlternateUpdated animate it
        // in, and tapping it hides it again.
        bottomStatusView.setVisibility(View.GONE);
        updateLegalHolidayVisibility();

        updateCallNoticeText();

        // These records override the model-based defaults set above: module 3 drives the holiday
        // row and module 25 the call row.
        ModuleSwitch data = ModuleSwitchApi.getModuleSwitchByModuleFromDB(3, ClassModeMoreActivity.this);
        if (data != null) {
            holidayDisplay = data.getDisplay();
            holidayTips = data.getTips();
        }

        data = ModuleSwitchApi.getModuleSwitchByModuleFromDB(25, ClassModeMoreActivity.this);
        if (data != null) {
            callDisplay = data.getDisplay();
            callTips = data.getTips();
        }

        // Display 1 hides the holiday row even on models where updateLegalHolidayVisibility would
        // show it; any other value defers to that model check.
        if (holidayDisplay == 1) {
            rlLegalStatus.setVisibility(View.GONE);
            tvLegalNotice.setVisibility(View.GONE);
        } else {
            updateLegalHolidayVisibility();
        }
        // The call row has no model check: any display value other than 1 shows it.
        if (callDisplay == 1) {
            rlCallStatus.setVisibility(View.GONE);
            tvCallNotice.setVisibility(View.GONE);
        } else {
            rlCallStatus.setVisibility(View.VISIBLE);
            tvCallNotice.setVisibility(View.VISIBLE);
        }
    }

    private void updateLegalHolidayVisibility() {

        if (FunSupportUtil.isY01(this)) {
            rlLegalStatus.setVisibility(View.GONE);
            tvLegalNotice.setVisibility(View.GONE);
        } else {
            rlLegalStatus.setVisibility(View.VISIBLE);
            tvLegalNotice.setVisibility(View.VISIBLE);
        }

    }

    private void updateCallNoticeText() {
        // Picks one of two hint strings, depending on whether calling parents is supported.
        if (FunSupportUtil.isSupportCallParent(this)) {
            tvCallNotice.setText(getResources().getString(R.string.class_mode_more_call_hint2));
        } else {
            tvCallNotice.setText(getResources().getString(R.string.class_mode_more_call_hint));
        }
    }

    private void initData() {
        // A null watch leaves watchId null, and updateLegalHolidaySwitch and updateCallSwitch then
        // return early because refreshedWatch is also null.
        currentWatch = StateManager.getInstance().getCurrentWatch(this);
        if (currentWatch != null) {
            watchId = currentWatch.getWatchId();
        } else {
            LogUtil.e("\u6570\u636e\u521d\u59cb\u5316\u5931\u8d25");
        }
    }

    /**
     * Loads the current watch into both fields, which drops any unsaved toggle in currentWatch,
     * then redraws both switches. The version checks run last, so they override the stored call
     * value: below the class-mode call version the switch shows on, and at exactly that version it
     * shows off.
     */
    private void refreshSwitchState() {
        currentWatch = StateManager.getInstance().getCurrentWatch(this);
        refreshedWatch = StateManager.getInstance().getCurrentWatch(this);
        updateLegalHolidaySwitch();
        updateCallSwitch();
        if (FunSupportUtil.isLessClassModeCallVersion(this)) {
            disableCallSwitch.setCheckedNoAnimAndNoCallBack(true);
        }
        if (FunSupportUtil.isEqualClassModeCallVersion(this)) {
            disableCallSwitch.setCheckedNoAnimAndNoCallBack(false);
        }
    }

    @OnClick({R.id.iv_titleBarView_left, R.id.rl_normal_hint})
    void onClick(View view) {
        // The back arrow closes the screen; tapping the bottom bar plays its hide animation.
        int id = view.getId();
        switch (id) {
            case R.id.iv_titleBarView_left: {
                finish();
                break;
            }
            case R.id.rl_normal_hint: {
                bottomStatusView.hideAnimation();
                break;
            }
            default:
                LogUtil.i("invalid click");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void updateLegalHolidaySwitch() {
        if (refreshedWatch == null) {
            LogUtil.e("\u6570\u636e\u521d\u59cb\u5316\u5931\u8d25");
            return;
        }
        // Only a stored value of 1 turns the switch on; null or any other value leaves it off.
        if (refreshedWatch.getClassModeHolidaySwitch() != null && refreshedWatch.getClassModeHolidaySwitch() == 1) {
            legalHolidaySwitch.setCheckedNoAnim(true);
        } else {
            legalHolidaySwitch.setCheckedNoAnim(false);
        }
        // Attaching the listener on every refresh keeps this activity as the one listener, because
        // each call replaces the previous one.
        legalHolidaySwitch.setOnCheckedChangeListener(this);
    }
    
    private void updateCallSwitch() {
        if (refreshedWatch == null) {
            LogUtil.e("\u6570\u636e\u521d\u59cb\u5316\u5931\u8d25");
            return;
        }
        if (refreshedWatch.getClassModeCallSwitch() != null && refreshedWatch.getClassModeCallSwitch() == 1) {
            disableCallSwitch.setCheckedNoAnimAndNoCallBack(true);
        } else {
            disableCallSwitch.setCheckedNoAnimAndNoCallBack(false);
        }
        disableCallSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    protected WatchAccount getSecondaryWatchAccount() {
        if (currentWatch == null) {
            return null;
        }
        WatchAccount watchAccount = new WatchAccount();
        watchAccount.setWatchId(currentWatch.getWatchId());
        watchAccount.setWatchAccountId(currentWatch.getWatchAccountId());
        if (currentWatch.getClassModeHolidaySwitch() != null) {
            watchAccount.setClassModeHolidaySwitch(currentWatch.getClassModeHolidaySwitch());
        } else {
            watchAccount.setClassModeHolidaySwitch(0);
        }
        WatchSetBeh.reportWatchSettingSwitch(ClassModeMoreActivity.this, R.id.legal_holiday_switch, watchAccount.getClassModeHolidaySwitch());

        return watchAccount;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        switch (id) {
            case R.id.legal_holiday_switch: {

                // With display 2, the switch is redrawn from refreshedWatch to undo the toggle,
                // and the tips dialog opens instead of a save.
                if (holidayDisplay == 2) {
                    updateLegalHolidaySwitch();
                    showConfirmDialog(0, FUNC_HOLIDAY);
                    return;
                }

                // The new checked state goes into currentWatch and is reported as event 7;
                // syncHolidaySwitch then decides whether a request is needed.
                if (buttonView.isChecked()) {
                    currentWatch.setClassModeHolidaySwitch(1);
                    ClassDisableBeh.reportClassDisableEvent(this, 7, 1);
                } else {
                    currentWatch.setClassModeHolidaySwitch(0);
                    ClassDisableBeh.reportClassDisableEvent(this, 7, 0);
                }
                syncHolidaySwitch();
                break;
            }
            case R.id.call_switch: {

                // Checks run in a fixed order, and the first match returns. Display 2 on non-Y03
                // models comes first, then the two version checks, then Y03 without class-mode
                // call support, then display 2 again, which can only be reached on Y03 models.
                // Example: a Y03 watch at the equal version with callDisplay 2 gets the firmware
                // dialog from the version check, not the tips dialog.
                if (!FunSupportUtil.isY03(this)) {
                    if (callDisplay == 2) {
                        updateCallSwitch();
                        showConfirmDialog(0, FUNC_CALL);
                        return;
                    }
                }

                // The switch is forced back to the state refreshSwitchState gives this version, so
                // the toggle never sticks and no save is made.
                if (FunSupportUtil.isLessClassModeCallVersion(this)) {
                    disableCallSwitch.setCheckedNoAnimAndNoCallBack(true);
                    showConfirmDialog(CALL_VERSION_DIALOG, FUNC_CALL);
                    return;
                }

                if (FunSupportUtil.isEqualClassModeCallVersion(this)) {
                    disableCallSwitch.setCheckedNoAnimAndNoCallBack(false);
                    showConfirmDialog(CALL_CALL_FW_DIALOG, FUNC_CALL);
                    return;
                }

                if (FunSupportUtil.isY03(this) && !FunSupportUtil.isSupportClassModeCall(this)) {
                    //不支持则点击后不变
                    updateCallSwitch();
                    showConfirmDialog(CALL_CALL_FW_DIALOG, FUNC_CALL);
                    return;
                }

                if (callDisplay == 2) {
                    updateCallSwitch();
                    showConfirmDialog(0, FUNC_CALL);
                    return;
                }
                // A null stored call switch counts as off. When the
                // stored value is on, a toggle always syncs off, whatever the new checked state.
                if (refreshedWatch.getClassModeCallSwitch() != null && refreshedWatch.getClassModeCallSwitch() == 1) {
                    currentWatch.setClassModeCallSwitch(0);
                    // Event 19 is reported with 0 on this branch and 1 on the other, so the value
                    // depends on which branch ran, not on isChecked.
                    ClassModeBeh.reportClassModeEvent(this, 19, 0);
                    syncCallSwitch();
                    return;
                } else {
                    // This swallows one callback while the flag is false, so a re-read
                    // state is not sent back to the server.
                    if (!skipCallSwitchChange) {
                        skipCallSwitchChange = true;
                        return;
                    }
                    if (isChecked) {
                        // Unlike the branch above, this one follows the actual checked state.
                        currentWatch.setClassModeCallSwitch(1);
                    } else {
                        currentWatch.setClassModeCallSwitch(0);
                    }
                    ClassModeBeh.reportClassModeEvent(this, 19, 1);
                    syncCallSwitch();
                    return;
                }
            }
        }
    }

    private void syncHolidaySwitch() {
        // A holiday value of null in refreshedWatch counts as off.
        Integer storedHoliday = refreshedWatch.getClassModeHolidaySwitch() != null ? refreshedWatch.getClassModeHolidaySwitch() : 0;
        // Example: refreshedWatch holds null and the user turns the switch on, so 0 is compared
        // with 1. They differ, and changeBabyInfo(10) is requested. Turning it back off before
        // saving compares 0 with 0 and only logs.
        if (!storedHoliday.equals(currentWatch.getClassModeHolidaySwitch())) {
            changeBabyInfo(10);

        } else {
            LogUtil.d("------don't need change------");
        }
    }

    @Override
    protected void onBabyInfoUpdated() {

        // refreshSwitchState reads the watch again, so currentWatch is also reset to the saved
        // state. Event 17 is then reported and the bottom bar animates in.
        refreshedWatch = StateManager.getInstance().getCurrentWatch(this);
        refreshSwitchState();
        ClassModeBeh.reportClassModeEvent(this, 17, null);
        bottomStatusView.showAnimation();
    }

    @Override
    protected void onBabyInfoUpdateFailed(CodeWapper codeWapper) {
        // The toast depends on connectivity: with a connection the request failed, and without one
        // the phone is offline.
        if (NetStatusUtil.isConnectToNet(this)) {
            ToastUtil.toastFail(R.string.fail_connect_internet, ToastUtil.LENGTH_SHORT);
        } else {
            ToastUtil.toastFail(R.string.phone_no_internet, ToastUtil.LENGTH_SHORT);
        }
        // Redraws from stored state, undoing the toggle that failed to save.
        refreshSwitchState();
    }

    @Override
    protected WatchAccount getAlternateWatchAccount() {
        if (currentWatch == null) {
            return null;
        }
        WatchAccount watchAccount = new WatchAccount();
        watchAccount.setWatchId(currentWatch.getWatchId());
        watchAccount.setWatchAccountId(currentWatch.getWatchAccountId());
        if (currentWatch.getClassModeCallSwitch() != null) {
            watchAccount.setClassModeCallSwitch(currentWatch.getClassModeCallSwitch());
        } else {
            watchAccount.setClassModeCallSwitch(0);
        }
        return watchAccount;
    }
    
    private void syncCallSwitch() {
        // A null stored call switch counts as off.
        Integer storedCall = refreshedWatch.getClassModeCallSwitch() != null ? refreshedWatch.getClassModeCallSwitch() : 0;
        // Example: the stored value is 1, and the toggle set currentWatch to 0. They differ, so
        // changeAlternateSwitch is requested; matching values only log.
        if (!storedCall.equals(currentWatch.getClassModeCallSwitch())) {
            changeAlternateSwitch();
        } else {
            LogUtil.d("------don't need change------");
        }
    }

    @Override
    protected void onAlternateUpdated() {
        // Unlike onBabyInfoUpdated, this re-reads refreshedWatch, and currentWatch through
        // initData, but does not redraw the switches, so they keep the state the user left.
        refreshedWatch = StateManager.getInstance().getCurrentWatch(this);
        initData();
        bottomStatusView.showAnimation();
        skipCallSwitchChange = true;
    }
    
    @Override
    protected void onAlternateUpdateFailed(CodeWapper codeWapper) {
        if (NetStatusUtil.isConnectToNet(this)) {
            ToastUtil.toastFail(R.string.fail_connect_internet, ToastUtil.LENGTH_SHORT);
        } else {
            ToastUtil.toastFail(R.string.phone_no_internet, ToastUtil.LENGTH_SHORT);
        }
        skipCallSwitchChange = true;
        refreshSwitchState();
    }

    /**
     * The flag is checked before the feature code. The two call flags select fixed firmware
     * messages; otherwise the feature's tips are shown, or the generic firmware message if the
     * tips are empty. Example: flag 0 with FUNC_HOLIDAY and holidayTips "" shows
     * baby_classdisable_update_firmware.
     */
    private void showConfirmDialog(int flag, final int opration) {
        String message;
        if (flag == CALL_CALL_FW_DIALOG) {
            message = getString(R.string.baby_classdisable_update_firmware_call);
        } else if (flag == CALL_VERSION_DIALOG) {
            message = getString(R.string.baby_classdisable_update_firmware_call_2);
        } else if (opration == FUNC_CALL) {
            message = !TextUtils.isEmpty(callTips) ? callTips : getString(R.string.baby_classdisable_update_firmware);
        } else {
            message = !TextUtils.isEmpty(holidayTips) ? holidayTips : getString(R.string.baby_classdisable_update_firmware);
        }
        String title = getString(R.string.reminder);
        String left = getString(R.string.cancel);
        String right = getString(R.string.msg_category_upgrade_icon);
        DoubleBtnConfirmBean dataBean = new DoubleBtnConfirmBean(title, message, left, right);
        dataBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                // Cancel only closes the dialog; the switch has already been redrawn by the
                // caller.
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                // The right button opens WatchVersionActivity with isFromMainActivityPop set to
                // true, then closes the dialog.
                Intent intent = new Intent(ClassModeMoreActivity.this, WatchVersionActivity.class);
                intent.putExtra("isFromMainActivityPop", true);
                startActivity(intent);
                DialogUtil.dismissDialog(dialog);
            }
        });
        Dialog doubleBtnConfirmDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, dataBean, false);
        DialogUtil.showDialog(doubleBtnConfirmDialog);
    }

    //Owner是否在线的Displayer
    private void initOnlineStatus() {
        // Registers the bound NetStaView with the controller; onResume asks it to show status, and
        // onDestroy removes the view.
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(mOnlineStaDisplayer);
    }
}

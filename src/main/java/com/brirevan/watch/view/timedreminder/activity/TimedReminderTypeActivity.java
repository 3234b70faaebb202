/*
 * Lets the user turn ring and vibration reminders on or off for a timed reminder and hands the
 * combined choice back to the calling screen. The incoming reminderValue extra is split into a
 * ring state and a vibration state with TimedReminderUtil, and these set the two switches.
 * Toggling a switch updates the matching state field. Leaving through the title bar's back icon or
 * the back key combines the states into remindValueResult and finishes with REMIND_RESULT_CODE.
 * The online status display is registered on create, refreshed on resume and unregistered on
 * destroy.
 */
package com.brirevan.watch.view.timedreminder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.view.timedreminder.util.TimedReminderUtil;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

/**
 * @desc 提醒方式
 */
public class TimedReminderTypeActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

    /**
     * Result code set on every exit through finishWithResult, in place of the platform's
     * RESULT_OK.
     */
    public static final int REMIND_RESULT_CODE = 14;

    @Bind(R.id.titlebar_type_top)
    TitleBarView titleBarView;

    @Bind(R.id.ring_switch)
    SwitchButton ringSwitch;

    @Bind(R.id.vibration_switch)
    SwitchButton vibrationSwitch;

    @Bind(R.id.osv_watch_app_state)
    NetStaView mOnlineStaDisplayer;

    private int reminderValue;

    private int ringRemindValue;

    private int vibrationRemindValue;

    /**
     * Current ring choice, 1 for on and 0 for off. It starts from the incoming value, is updated
     * by onCheckedChanged and is read by finishWithResult.
     */
    private int ringState;

    private int vibrationState;

    private WatchAccount watchAccount;

    private OnlineStaController onlineStaController;

    @Override
    protected void releaseDialogs() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timed_reminder_type);
        ButterKnife.bind(this);

        initListeners();
        initView();
        initData();
        initOnlineStatus();
    }

    private void initOnlineStatus() {
        registerOnlineStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onlineStaController is assigned in onCreate, which always runs before onResume.
        onlineStaController.showOnlineStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in registerOnlineStatus, so the controller no longer
        // holds this activity's view or listener.
        onlineStaController.removeOnlineStatusDisplayer(mOnlineStaDisplayer);
        onlineStaController.removeOnlineStatusChangeListener(onlineStatusChangeListener);
    }

    private void initView() {
        titleBarView.setLeftOnClickListener(this);
    }

    private void initData() {
        watchAccount = StateManager.getInstance().getCurrentWatch(this);

        Intent intent = getIntent();
        reminderValue = intent.getIntExtra("reminderValue", 0);
        // ringState holds the live choice, while ringRemindValue keeps the value the screen opened
        // with.
        ringState = ringRemindValue = TimedReminderUtil.getRingState(reminderValue);
        vibrationState = vibrationRemindValue = TimedReminderUtil.getVibrationState(reminderValue);

        setRingSwitch(ringRemindValue);
        setVibrationSwitch(vibrationRemindValue);
    }

    private void setRingSwitch(int ringValue){
        // Only 1 turns the switch on; any other value shows it off. The listener is attached after
        // the state is set, so restoring the switch does not call onCheckedChanged.
        if(ringValue == 1) {
            ringSwitch.setCheckedNoAnim(true);
        } else {
            ringSwitch.setCheckedNoAnim(false);
        }
        ringSwitch.setOnCheckedChangeListener(this);
    }

    private void setVibrationSwitch(int vibrationValue){
        if(vibrationValue == 1) {
            vibrationSwitch.setCheckedNoAnim(true);
        } else {
            vibrationSwitch.setCheckedNoAnim(false);
        }
        vibrationSwitch.setOnCheckedChangeListener(this);
    }

    private void initListeners() {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.ring_switch:
                // Reads the button's state, which is the same value as the isChecked parameter.
                if(buttonView.isChecked()) {
                    ringState = 1;
                } else {
                    ringState = 0;
                }
                break;
            case R.id.vibration_switch:
                if(buttonView.isChecked()) {
                    vibrationState = 1;
                } else {
                    vibrationState = 0;
                }
                break;
        }
    }

    @OnClick({R.id.iv_titleBarView_left})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_titleBarView_left:
                finishWithResult();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before super handles the key, so it is already in place when the
        // activity closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWithResult(){
        Intent intent = new Intent();
        int resultValue = TimedReminderUtil.combineReminderValue(ringState, vibrationState);
        intent.putExtra("remindValueResult", resultValue);
        // setResult has to come before finish for the caller to receive remindValueResult.
        setResult(REMIND_RESULT_CODE, intent);
        finish();
    }

    /**
     * The callback has an empty body, so a status change causes no action in this activity.
     */
    private OnlineStaController.OnlineStatusChangeListener onlineStatusChangeListener = new OnlineStaController.OnlineStatusChangeListener() {
        @Override
        public void onlineStatusChanged(AppStatus appStatus, WatchStatus watchStatus) {
        }
    };

    private void registerOnlineStatus(){
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(mOnlineStaDisplayer);
        onlineStaController.addOnlineStatusChangeListener(onlineStatusChangeListener);
    }
}

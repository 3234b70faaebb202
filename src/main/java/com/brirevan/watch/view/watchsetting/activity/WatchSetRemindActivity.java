/*
 * Shows the current watch's call and message reminder switches and returns the user's changes to
 * the caller. onCreate binds the views, registers a data listener, loads the current WatchAccount,
 * sets the switches from it and attaches the online status view. Each click records 0 or 1 in
 * switchStates. Leaving through back compares those entries with the account and puts any
 * differences, as JSON under "param_data", into the result. Updates from DaoObserver for the same
 * watch id replace the account and redraw the switches.
 */
package com.brirevan.watch.view.watchsetting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.third.behavior.Baby.WatchSetBeh;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.baby.utils.BabyInfoDataConvertUtils;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

/**
 * 手表提醒
 */
public class WatchSetRemindActivity extends BaseActivity {
    @Bind(R.id.sb_call_income_sound)
    SwitchButton mSbCallIncomeSound;
    @Bind(R.id.sb_call_income_shake)
    SwitchButton mSbCallIncomeShake;
    @Bind(R.id.sb_message_sound)
    SwitchButton mSbMessageSound;
    @Bind(R.id.sb_message_shake)
    SwitchButton mSbMessageShake;
    @Bind(R.id.osv_watch_app_state)
    NetStaView mOnlineStaDisplayer;

    private boolean firstTime;
    private OnlineStaController onlineStaController;

    private WatchAccount watchAccount;
    private String currentWatchId;
    // 0.来电铃声 1.来电振动 2.消息铃声 3.消息振动
    private Integer[] switchStates = new Integer[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_set_remind);
        // Binding must come before initData, because refreshSwitches writes to the bound switch
        // fields.
        ButterKnife.bind(this);

        // Paired with the unRegist call in onDestroy, so the listener is removed when the activity
        // is torn down.
        DaoObserver.regist(daoListener);
        initView();
        initData();
        initOnlineStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onlineStaController is assigned by initOnlineStatus in onCreate, which always runs
        // before onResume.
        onlineStaController.showOnlineStatus();
    }

    @Override
    protected void onDestroy() {
        DaoObserver.unRegist(daoListener);

        super.onDestroy();

        onlineStaController.removeOnlineStatusDisplayer(mOnlineStaDisplayer);
    }

    private void initView() {

    }

    private void initData() {
        // May return null; currentWatchId then stays null, and the switch methods log and return
        // early.
        watchAccount = StateManager.getInstance().getCurrentWatch(this);

        if (watchAccount != null) {
            currentWatchId = watchAccount.getWatchId();
        } else {
            LogUtil.e("数据初始化失败");
        }

        refreshSwitches();
    }

    /**
     * Called for each change reported through DaoObserver; objects that are not WatchAccount, and
     * accounts of other watches, are ignored.
     */
    private DaoListener daoListener = new DaoListener() {

        @Override
        public void onDataChanged(Object o) {
            if (!(o instanceof WatchAccount)) {
                return;
            }

            LogUtil.d("收到数据变更通知");
            WatchAccount accountChanged = (WatchAccount) o;

            // The id is null-checked first because equals is called on it; matching by id lets a
            // new copy of the same watch replace the cached one.
            if (accountChanged.getWatchId() != null && accountChanged.getWatchId().equals(
                    WatchSetRemindActivity.this.currentWatchId)) {
                WatchSetRemindActivity.this.watchAccount = accountChanged;
                // refreshSwitches also replaces switchStates, so clicks made before this update
                // are dropped and back reports nothing for them.
                refreshSwitches();
                return;
            }
        }
    };

    private void refreshSwitches() {
        if (watchAccount == null) {
            LogUtil.e("数据初始化失败");
            return;
        } else {
            // The fresh array discards any recorded clicks, so the result reflects only clicks
            // made after the latest refresh.
            switchStates = new Integer[4];
        }

        // Each switch is shown as checked unless isNotLightOn reports the stored value as off, and
        // it is set without animation or callback.
        if (BabyInfoDataConvertUtils.isNotLightOn(watchAccount.getRingSoundSwitch())) {
            mSbCallIncomeSound.setCheckedNoAnimAndNoCallBack(false);
        } else {
            mSbCallIncomeSound.setCheckedNoAnimAndNoCallBack(true);
        }

        if (BabyInfoDataConvertUtils.isNotLightOn(watchAccount.getRingVibrationSwitch())) {
            mSbCallIncomeShake.setCheckedNoAnimAndNoCallBack(false);
        } else {
            mSbCallIncomeShake.setCheckedNoAnimAndNoCallBack(true);
        }

        if (BabyInfoDataConvertUtils.isNotLightOn(watchAccount.getMsgSoundSwitch())) {
            mSbMessageSound.setCheckedNoAnimAndNoCallBack(false);
        } else {
            mSbMessageSound.setCheckedNoAnimAndNoCallBack(true);
        }

        if (BabyInfoDataConvertUtils.isNotLightOn(watchAccount.getMsgVibrationSwitch())) {
            mSbMessageShake.setCheckedNoAnimAndNoCallBack(false);
        } else {
            mSbMessageShake.setCheckedNoAnimAndNoCallBack(true);
        }
    }

    @OnClick({R.id.sb_call_income_sound, R.id.sb_call_income_shake, R.id.sb_message_sound, R.id.sb_message_shake})
    void onClickedView(SwitchButton switchButton) {
        if (watchAccount == null) {
            LogUtil.e("数据初始化失败");
            return;
        }

        int id = switchButton.getId();
        // isChecked is the inverse of the button's current state and feeds only the behaviour
        // report; the switch below reads the button directly.
        boolean isChecked = !switchButton.isChecked();
        WatchSetBeh.reportRemindSwitch(this, id, isChecked);

        // Example: if sb_message_sound reports checked, slot 2 gets 0, and if it is unchecked,
        // slot 2 gets 1. Any other id falls to the default case and only logs.
        switch (switchButton.getId()) {
            case R.id.sb_call_income_sound:
                if (switchButton.isChecked()) {
                    switchStates[0] = 0;
                } else {
                    switchStates[0] = 1;
                }
                break;
            case R.id.sb_call_income_shake:
                if (switchButton.isChecked()) {
                    switchStates[1] = 0;
                } else {
                    switchStates[1] = 1;
                }
                break;
            case R.id.sb_message_sound:
                if (switchButton.isChecked()) {
                    switchStates[2] = 0;
                } else {
                    switchStates[2] = 1;
                }
                break;
            case R.id.sb_message_shake:
                if (switchButton.isChecked()) {
                    switchStates[3] = 0;
                } else {
                    switchStates[3] = 1;
                }
                break;
            default:
                LogUtil.i("null onCheckedChanged");
                break;
        }
    }

    /**
     * 构造更改后的手表参数实体类
     */
    private WatchAccount buildChangedAccount() {
        // Without a loaded account there is nothing to compare against, so back sends no result
        // data.
        if (watchAccount == null) {
            return null;
        }

        // Only the watch id and the differing switches are set, so the object carries just the
        // changes.
        WatchAccount accountChanged = new WatchAccount();
        accountChanged.setWatchId(watchAccount.getWatchId());

        boolean changed = false;

        // Example: slot 0 holding 1 while the stored ring sound value differs sets 1 on the copy,
        // whereas a null slot or a value equal to the stored one leaves the field unset.
        if (switchStates[0] != null && !switchStates[0].equals(watchAccount.getRingSoundSwitch())) {
            accountChanged.setRingSoundSwitch(switchStates[0]);
            changed = true;
        }

        if (switchStates[1] != null && !switchStates[1].equals(watchAccount.getRingVibrationSwitch())) {
            accountChanged.setRingVibrationSwitch(switchStates[1]);
            changed = true;
        }

        if (switchStates[2] != null && !switchStates[2].equals(watchAccount.getMsgSoundSwitch())) {
            accountChanged.setMsgSoundSwitch(switchStates[2]);
            changed = true;
        }

        if (switchStates[3] != null && !switchStates[3].equals(watchAccount.getMsgVibrationSwitch())) {
            accountChanged.setMsgVibrationSwitch(switchStates[3]);
            changed = true;
        }

        // Returning null when nothing differs lets back leave out the extra entirely.
        return changed ? accountChanged : null;
    }

    @Override
    protected void releaseDialogs() {
    }

    @Override
    public void back(View view) {
        Intent intent = new Intent();
        WatchAccount accountChanged = buildChangedAccount();

        if (accountChanged != null) {
            intent.putExtra("param_data", JSONUtil.toJSON(accountChanged));
        }

        // RESULT_OK is set even when nothing changed; the caller tells the two cases apart by
        // whether param_data is present.
        setResult(RESULT_OK, intent);
        super.back(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through back, so it sets the same result as the on-screen
        // back action.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back(null);
        }

        return super.onKeyDown(keyCode, event);
    }

    public boolean isFirstTime() {
        return firstTime;
    }

    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }

    private void initOnlineStatus() {
        // The same controller is used later in onResume and onDestroy, so this must run during
        // onCreate.
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(mOnlineStaDisplayer);
    }
}

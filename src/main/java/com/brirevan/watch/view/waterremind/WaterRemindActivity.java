/*
 * Screen with one button that turns the watch's drinking-water reminder on or off. initData reads
 * the current watch and paints the button from its waterSwitch. A click puts the button into a
 * waiting state and calls the inherited changeSwitch. The overridden hooks build the request
 * account and react to success, failure and account changes. requestedSwitch is set in
 * getWatchAccount and read by saveSuccess and onSwitchFailed, so the success and failure reports
 * depend on getWatchAccount having run for the same click.
 */
package com.brirevan.watch.view.waterremind;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.third.behavior.waterremind.WaterRemindBeh;
import com.brirevan.watch.view.baby.activity.BabySetBaseActivity;
import com.brirevan.widget.phone.button.ButtonHelper;

/**
 * 饮水提醒：打开后手表定时提醒孩子喝水（手表设置 waterSwitch，1 开 0 关）
 */
public class WaterRemindActivity extends BabySetBaseActivity implements View.OnClickListener {

    private static final String TAG = "WaterRemindActivity";

    private RelativeLayout rlSwitchButton;

    private TextView switchButton;

    private BottomStatusView bottomStatusView;

    private NetStaView onlineStaDisplayer;

    private OnlineStaController onlineStaController;

    private WatchAccount currentAccount;

    /**
     * Set by initData and used only to drop account changes that belong to other watches.
     */
    private String currentWatchId;

    /**
     * Waiting animation returned when a click starts a change. Both result hooks and onDestroy
     * stop it. It stays null until the first click.
     */
    private AnimationDrawable loadingAnim;

    /**
     * 这次点击要设成的开关值，成功、失败时按它上报
     */
    private int requestedSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_remind);
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titleBar_water_remind);
        titleBarView.setLeftOnClickListener(this);
        rlSwitchButton = (RelativeLayout) findViewById(R.id.rl_water_remind_switch_btn);
        switchButton = (TextView) findViewById(R.id.water_remind_switch_btn);
        bottomStatusView = (BottomStatusView) findViewById(R.id.rl_normal_hint);
        onlineStaDisplayer = (NetStaView) findViewById(R.id.osv_watch_app_state);
        rlSwitchButton.setOnClickListener(this);
        bottomStatusView.setOnClickListener(this);
        // The hint is hidden until a successful save plays its animation, and tapping it hides it
        // again.
        bottomStatusView.setVisibility(View.INVISIBLE);
        initData();
        // The displayer registered here is removed in onDestroy, and onResume asks the controller
        // to show the status again each time the screen returns.
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(onlineStaDisplayer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onlineStaController.showOnlineStatus();
    }

    /**
     * Fetches the current watch from StateManager on every call, so after a save or an account
     * change the button shows whatever that stored account holds at that moment.
     */
    private void initData() {
        currentAccount = StateManager.getInstance().getCurrentWatch(this);
        if (currentAccount == null) {
            LogUtil.e(TAG, "no current watch");
            // Leaves currentAccount null, so later clicks on the switch are ignored and
            // getWatchAccount returns null.
            return;
        }
        currentWatchId = currentAccount.getWatchId();
        if (BusinessUtil.judgeChecked(currentAccount.getWaterSwitch())) {
            switchButton.setText(R.string.water_remind_open);
            rlSwitchButton.setBackgroundResource(R.drawable.bg_water_remind_button_open);
        } else {
            switchButton.setText(R.string.water_remind_close);
            rlSwitchButton.setBackgroundResource(R.drawable.bg_water_remind_button_close);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left || id == R.id.tv_titleBarView_left) {
            finish();
        } else if (id == R.id.rl_water_remind_switch_btn) {
            if (currentAccount == null) {
                return;
            }
            // The waiting state starts before the request. The returned animation is kept so that
            // either result hook can stop it and restore the current text.
            loadingAnim = ButtonHelper.changeStateToWaiting(rlSwitchButton, switchButton, switchButton.getText().toString());
            changeSwitch();
        } else if (id == R.id.rl_normal_hint) {
            bottomStatusView.hideAnimation();
        }
    }

    /**
     * 请求只带手表 id 和取反后的开关
     */
    @Override
    protected WatchAccount getWatchAccount() {
        if (currentAccount == null) {
            return null;
        }
        WatchAccount account = new WatchAccount();
        account.setWatchId(currentAccount.getWatchId());
        // The new value comes from the stored account, not from the button. A checked waterSwitch
        // gives a request of 0 and any other value gives 1.
        requestedSwitch = BusinessUtil.judgeChecked(currentAccount.getWaterSwitch()) ? 0 : 1;
        account.setWaterSwitch(requestedSwitch);
        // The opened or closed event is reported when the request is built, and the matching
        // success or failure event follows later from the same requestedSwitch.
        WaterRemindBeh.reportWaterRemind(this, requestedSwitch == 1
                ? WaterRemindBeh.TYPE_BUTTON_OPENED : WaterRemindBeh.TYPE_BUTTON_CLOSED);
        return account;
    }

    @Override
    protected void saveSuccess() {
        WaterRemindBeh.reportWaterRemind(this, requestedSwitch == 1
                ? WaterRemindBeh.TYPE_BUTTON_OPENED_SUCCEED : WaterRemindBeh.TYPE_BUTTON_CLOSED_SUCCEED);
        ButtonHelper.stopLoadingAnim(rlSwitchButton, switchButton, loadingAnim, switchButton.getText().toString());
        // Repaints from the stored account after the animation stops, so the button text reflects
        // the saved state and not the text captured when waiting began.
        initData();
        bottomStatusView.showAnimation();
    }

    @Override
    protected void onSwitchFailed() {
        WaterRemindBeh.reportWaterRemind(this, requestedSwitch == 1
                ? WaterRemindBeh.TYPE_BUTTON_OPENED_FAIL : WaterRemindBeh.TYPE_BUTTON_CLOSED_FAIL);
        ButtonHelper.stopLoadingAnim(rlSwitchButton, switchButton, loadingAnim, switchButton.getText().toString());
    }

    @Override
    protected void onWatchAccountChanged(WatchAccount watchAccount) {
        // Ignores changes for another watch and changes that carry no waterSwitch. When no watch
        // was loaded, currentWatchId is null and every change is ignored.
        if (watchAccount.getWatchId() == null || !watchAccount.getWatchId().equals(currentWatchId)
                || watchAccount.getWaterSwitch() == null) {
            return;
        }
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops an animation that may still run if the screen closes before a result arrives.
        ButtonHelper.stopLoadingAnim(loadingAnim);
        onlineStaController.removeOnlineStatusDisplayer(onlineStaDisplayer);
        bottomStatusView.destroy();
    }
}

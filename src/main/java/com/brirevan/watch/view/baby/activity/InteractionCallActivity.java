/*
 * Screen that turns a watch's interaction-call switch on or off. On create it reads the current
 * watch from StateManager, sets the button's text and colour from the stored switch, and attaches
 * the online status display. A tap puts the button into a waiting state and calls the base
 * changeSwitch, which sends getWatchAccount's request carrying the inverted switch. Success stops
 * the wait and shows the bottom status, and failure only stops the wait. A change notification for
 * the same watch with a non-null switch reruns initData, so the button follows the stored value.
 */
package com.brirevan.watch.view.baby.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.third.behavior.Baby.WatchSetBeh;
import com.brirevan.watch.view.baby.utils.BabyInfoDataConvertUtils;
import com.brirevan.widget.phone.button.ButtonHelper;

/**
 * Interaction Call Page
 */
public class InteractionCallActivity extends BabySetBaseActivity {
    private OnlineStaController onlineStaController;
    /**
     * Holds the watch id and the stored switch that getWatchAccount inverts; initData reloads it
     * from StateManager.
     */
    private WatchAccount currentAccount;
    /**
     * Kept from the tap so saveSuccess, onSwitchFailed and onDestroy can stop the same animation.
     */
    private AnimationDrawable loadingAnim;

    private String currentWatchId;
    @Bind(R.id.rl_normal_hint)
    BottomStatusView bottomStatusView;
    @Bind(R.id.rl_interaction_call_switch_btn)
    RelativeLayout rlSwitchButton;
    @Bind(R.id.interaction_call_switch_btn)
    TextView switchButton;

    @Bind(R.id.osv_watch_app_state)
    NetStaView mOnlineStaDisplayer;
    @Bind(R.id.titleBar_interactionCall_top)
    TitleBarView titleBarView;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interaction_call);
        ButterKnife.bind(this);
        initView();
        initListeners();
        initData();
        // Must run in onCreate, because onResume calls onlineStaController and would fail if it
        // were still null.
        initOnlineStatus();
    }

    @Override
    protected void onResume(){
        super.onResume();
        onlineStaController.showOnlineStatus();
    }

    private void initView() {
        titleBarView.setTitleBarViewTitle(getString(R.string.interaction_call));
        // Hidden until a switch change succeeds; saveSuccess then shows it and a tap on it hides
        // it again.
        bottomStatusView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButtonHelper.stopLoadingAnim(loadingAnim);
        // Detaches the displayer added in initOnlineStatus.
        onlineStaController.removeOnlineStatusDisplayer(mOnlineStaDisplayer);
        if(null!=bottomStatusView){
            bottomStatusView.destroy();
        }
    }

    private void initListeners() {

    }

    private void initData() {
        currentAccount = StateManager.getInstance().getCurrentWatch(this);
        if (currentAccount != null) {
            currentWatchId = currentAccount.getWatchId();
            LogUtil.i("currentWatchId ： " + currentWatchId);
            // When isNotLightOn returns false the button shows the open text on blue; otherwise it
            // shows the close text on red.
            if (!BabyInfoDataConvertUtils.isNotLightOn(currentAccount.getInteractionCallSwitch())) {
                switchButton.setText(R.string.interaction_call_open);
                rlSwitchButton.setBackgroundResource(R.drawable.bg_function_open_close_button_blue);
            } else {
                rlSwitchButton.setBackgroundResource(R.drawable.bg_function_open_close_button_red);
                switchButton.setText(R.string.interaction_call_close);
            }
        } else {
            // currentAccount stays null, so getWatchAccount returns null and changeSwitch sends
            // nothing.
            LogUtil.e("数据初始化失败");
        }
    }

    @OnClick({R.id.rl_interaction_call_switch_btn, R.id.interaction_call_switch_btn
            , R.id.iv_titleBarView_left,R.id.rl_normal_hint})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_interaction_call_switch_btn:
            case R.id.interaction_call_switch_btn:
                // The waiting state uses the current label, and the returned animation is kept so
                // the result hooks can stop it.
                loadingAnim = ButtonHelper.changeStateToWaiting(rlSwitchButton, switchButton, switchButton.getText().toString());
                changeSwitch();
                break;
            case R.id.iv_titleBarView_left:
                finish();
                break;
            case R.id.rl_normal_hint:
                bottomStatusView.hideAnimation();
                break;
            default:
                LogUtil.i("invalid click");
        }
    }


    @Override
    protected void onWatchAccountChanged(WatchAccount watchAccount) {
        LogUtil.d("watchAccount change");
        // Notifications without a watch id, or for a different watch, leave the screen unchanged.
        if (null == watchAccount.getWatchId()) {
            LogUtil.d("watchId is null");
            return;
        } else if (!watchAccount.getWatchId().equals(currentWatchId)) {
            LogUtil.i("非当前表的数据变化");
            return;
        } else {
            // A notification that does not carry the switch is ignored, so unrelated field changes
            // do not redraw the button.
            if (null == watchAccount.getInteractionCallSwitch()) {
                return;
            }
            // Reloads from StateManager rather than using the notification payload, so the button
            // shows whatever StateManager holds now.
            initData();
        }
    }

    @Override
    protected void saveSuccess() {
        // Stops the wait with the label still showing, then shows the bottom status; the new text
        // and colour arrive later through onWatchAccountChanged.
        ButtonHelper.stopLoadingAnim(rlSwitchButton, switchButton, loadingAnim, switchButton.getText().toString());
        bottomStatusView.showAnimation();
    }

    @Override
    protected void onSwitchFailed() {
        // Failure only ends the wait; the label and colour keep the old state.
        ButtonHelper.stopLoadingAnim(rlSwitchButton, switchButton, loadingAnim, switchButton.getText().toString());
    }

    /**
     * 初始化在线状态
     */
    private void initOnlineStatus() {
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(mOnlineStaDisplayer);
    }


    @Override
    protected WatchAccount getWatchAccount() {
        // Returning null makes the base changeSwitch send nothing.
        if (currentAccount == null) {
            return null;
        }
        // The request carries only the watch id and the new switch value; no other fields are set.
        WatchAccount paramWatch = new WatchAccount();
        paramWatch.setWatchId(currentAccount.getWatchId());
        // The request carries the opposite of the stored value: 1 sends 0, anything else sends 1.
        // A null stored switch counts as anything else.
        if (Integer.valueOf(1).equals(currentAccount.getInteractionCallSwitch())) {
            paramWatch.setInteractionCallSwitch(0);
        } else {
            paramWatch.setInteractionCallSwitch(1);
        }
        //修改开关行为
        WatchSetBeh.reportWatchSettingSwitch(this, R.id.interaction_call_switch_btn, paramWatch.getInteractionCallSwitch());
        // changeSwitch sends this object with code 7. The behaviour report above runs each time
        // the request is built, before the result is known.
        return paramWatch;
    }

}

/*
 * Screen that shows and toggles the current watch's low-battery protection switch. onCreate binds
 * the views, sets the title and reads the current watch from StateManager. It paints the button
 * blue with the open label or red with the closed label, then registers the online-state view with
 * the shared OnlineStaController. A tap on the switch puts the button into a waiting animation and
 * calls the base class's changeSwitch; getWatchAccount supplies the inverted value, and
 * saveSuccess or onSwitchFailed stop the animation. Account-change callbacks for the same watch
 * repaint the button from StateManager.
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
 * 低电量保护开关设置页
 */
public class PowerLowProtectActivity extends BabySetBaseActivity {

    @Bind(R.id.rl_power_protect_switch_btn)
    RelativeLayout rlSwitchButton;
    @Bind(R.id.power_protect_switch_btn)
    TextView switchButton;
    @Bind(R.id.titleBar_powerProtect_top)
    TitleBarView titleBarView;
    @Bind(R.id.rl_normal_hint)
    BottomStatusView bottomStatusView;
    @Bind(R.id.osv_watch_app_state)
    NetStaView mOnlineStaDisplayer;

    private WatchAccount currentAccount;
    private String currentWatchId;
    private OnlineStaController onlineStaController;
    /**
     * Handle returned by changeStateToWaiting, kept so saveSuccess, onSwitchFailed and onDestroy
     * can stop the same animation; null until the first switch tap.
     */
    private AnimationDrawable loadingAnim;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_protect);
        // Binding must precede initView and initData because both dereference the bound fields.
        ButterKnife.bind(this);
        initView();
        initExtra();
        initData();
        // Registration happens last in onCreate; onResume relies on onlineStaController having
        // been set here.
        initOnlineStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onlineStaController.showOnlineStatus();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButtonHelper.stopLoadingAnim(loadingAnim);
        // Unregisters the displayer so the shared controller no longer holds this screen's view
        // once it is destroyed.
        onlineStaController.removeOnlineStatusDisplayer(mOnlineStaDisplayer);
        if (bottomStatusView != null) {
            bottomStatusView.destroy();
        }
    }

    private void initView() {
        titleBarView.setTitleBarViewTitle(getString(R.string.power_protect));
        // INVISIBLE keeps the hint's layout space; saveSuccess later calls showAnimation on it.
        bottomStatusView.setVisibility(View.INVISIBLE);
    }

    private void initData() {
        currentAccount = StateManager.getInstance().getCurrentWatch(this);
        if(currentAccount != null){
            currentWatchId = currentAccount.getWatchId();
            LogUtil.i("currentWatchId ： " + currentWatchId);

            // The double negative means that when isNotLightOn returns false for the stored switch
            // value, the button shows the open label on blue; otherwise it shows the closed label
            // on red.
            if (!BabyInfoDataConvertUtils.isNotLightOn(
                    currentAccount.getPowerLowProtectSwitch())){
                switchButton.setText(R.string.power_protect_open);
                rlSwitchButton.setBackgroundResource(R.drawable.bg_function_open_close_button_blue);
            }else{
                rlSwitchButton.setBackgroundResource(R.drawable.bg_function_open_close_button_red);
                switchButton.setText(R.string.power_protect_close);
            }

        }else{
            LogUtil.e("数据初始化失败");
        }
    }

    private void initExtra() {
    }

    @OnClick({R.id.iv_titleBarView_left, R.id.power_protect_switch_btn, R.id.rl_power_protect_switch_btn, R.id.rl_normal_hint})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_titleBarView_left:
                finish();
                break;

            case R.id.power_protect_switch_btn:
            case R.id.rl_power_protect_switch_btn:
                // Both the label and its container lead here. The current label text is handed to
                // ButtonHelper together with both views before changeSwitch starts the request.
                loadingAnim =  ButtonHelper.changeStateToWaiting(rlSwitchButton,switchButton,switchButton.getText().toString());
                changeSwitch();
                break;

            case R.id.rl_normal_hint:
                bottomStatusView.hideAnimation();
                break;
            default:
                LogUtil.i("invalid click");
                break;
        }
    }

    @Override
    protected void onWatchAccountChanged(WatchAccount watchAccount) {
        LogUtil.d("watchAccount change");
        // A null id is rejected first so the equals call below cannot throw.
        if(watchAccount.getWatchId() == null){
            LogUtil.d("watchId is null");
            return;
        }
        // 非当前手表的数据变化
        if (!watchAccount.getWatchId().equals(currentWatchId)){
            LogUtil.i("非当前表的数据变化");
            return;
        }
        if(watchAccount.getPowerLowProtectSwitch() == null){
            return;
        }
        // Repaints from StateManager's current watch rather than from the passed account,
        // refreshing currentAccount too.
        initData();
    }



    /**
     * Builds a request carrying only the watch id and the inverted switch, for example 1 becomes
     * 0, and 0 or any other value becomes 1. A null switch value counts as closed and becomes 1.
     */
    @Override
    protected WatchAccount getWatchAccount() {
        if (currentAccount == null){
            return null;
        }
        WatchAccount account  = new WatchAccount();
        account.setWatchId(currentAccount.getWatchId());
        if (currentAccount.getPowerLowProtectSwitch() != null
                && currentAccount.getPowerLowProtectSwitch() == 1){
            account.setPowerLowProtectSwitch(0);
        }else{
            account.setPowerLowProtectSwitch(1);
        }
        // Reports the new value, e.g. 0 after turning protection off, before the request object is
        // returned.
        WatchSetBeh.reportWatchSettingSwitch(this, R.id.power_protect_switch_btn, account.getPowerLowProtectSwitch());
        return account;
    }

    @Override
    protected void saveSuccess(){
        ButtonHelper.stopLoadingAnim(rlSwitchButton, switchButton,loadingAnim, switchButton.getText().toString());
        bottomStatusView.showAnimation();
    }

    @Override
    protected void onSwitchFailed() {
        ButtonHelper.stopLoadingAnim(rlSwitchButton, switchButton,loadingAnim, switchButton.getText().toString());
    }
    private void initOnlineStatus() {
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(mOnlineStaDisplayer);
    }
}

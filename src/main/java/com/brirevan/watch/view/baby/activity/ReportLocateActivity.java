/*
 * Screen that shows and toggles the current watch's location alert switch. onCreate binds the
 * views, hides the bottom hint, reads the current watch from StateManager and paints the button.
 * When the alert shows as closed, an extra tip appears only if the watch's separate location
 * switch is 0. A tap on the switch puts the button into a waiting animation and calls the base
 * class's changeSwitch, with getWatchAccount supplying the inverted value; saveSuccess and
 * onSwitchFailed end the waiting state. Account changes for the same watch repaint everything from
 * StateManager, and the online-state view stays registered with a shared controller for the
 * screen's lifetime.
 */
package com.brirevan.watch.view.baby.activity;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.third.behavior.Baby.WatchSetBeh;
import com.brirevan.watch.view.baby.utils.BabyInfoDataConvertUtils;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.widget.phone.button.ButtonHelper;

/**
 * 定位上报开关设置页
 */
public class ReportLocateActivity extends BabySetBaseActivity {
    @Bind(R.id.report_locate_switch_btn)
    TextView switchButton;
    @Bind(R.id.rl_report_locate_switch_btn)
    RelativeLayout rlSwitchButton;
    @Bind(R.id.rl_normal_hint)
    BottomStatusView bottomStatusView;
    @Bind(R.id.rl_report_location_close)
    RelativeLayout rlHgLocationClose;
    @Bind(R.id.img_report_location_close_bg)
    SimpleDraweeView ivHgLocationCloseBg;
    @Bind(R.id.osv_watch_app_state)
    NetStaView mOnlineStaDisplayer;

    private WatchAccount currentAccount;
    private String currentWatchId;
    private OnlineStaController onlineStaController;
    /**
     * Set on each switch tap from changeStateToWaiting and passed back to ButtonHelper when the
     * request ends.
     */
    private AnimationDrawable loadingAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_locate);
        // Binding has to come before initView and initData, which use the bound fields.
        ButterKnife.bind(this);
        initView();
        initExtra();
        initData();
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
        // Removes this screen's displayer from the shared controller so it is not kept after
        // destruction.
        onlineStaController.removeOnlineStatusDisplayer(mOnlineStaDisplayer);
        if (bottomStatusView != null) {
            bottomStatusView.destroy();
        }
    }

    private void initView() {
        bottomStatusView.setVisibility(View.INVISIBLE);
    }

    private void initData() {
        currentAccount = StateManager.getInstance().getCurrentWatch(this);
        if (currentAccount != null) {
            currentWatchId = currentAccount.getWatchId();
            LogUtil.i("currentWatchId ： " + currentWatchId);

            // Reads the alert switch, not the location switch. When isNotLightOn is false for it,
            // the open state is drawn and the close tip is hidden unconditionally.
            if (!BabyInfoDataConvertUtils.isNotLightOn(currentAccount.getLocationAlertSwitch())) {
                switchButton.setText(R.string.report_locate_open);
                rlSwitchButton.setBackgroundResource(R.drawable.bg_function_open_close_button_blue);
                rlHgLocationClose.setVisibility(View.GONE);
            } else {
                rlSwitchButton.setBackgroundResource(R.drawable.bg_function_open_close_button_red);
                switchButton.setText(R.string.report_locate_close);
                // Only in the closed state does the location switch decide whether the tip is
                // shown.
                updateCloseView();
            }
        } else {
            LogUtil.e("数据初始化失败");
        }
    }

    /**
     * 定位开关关闭时显示提示图，否则隐藏
     */
    private void updateCloseView() {
        // The null check comes first because the Integer is unboxed for the == 0 comparison; null
        // or any non-zero value hides the tip.
        if (currentAccount != null && currentAccount.getLocationSwitch() != null
                && currentAccount.getLocationSwitch() == 0) {
            Drawable placeholder = ContextCompat.getDrawable(this, R.drawable.vacation_location_close);
            // The same drawable serves as both background placeholder and loaded image. It is
            // stretched with FIT_XY into a box 1.89 times as wide as it is tall, e.g. 189 by 100
            // pixels.
            FrescoUtil.with(ivHgLocationCloseBg)
                    .setAspectRatio(1.89F)
                    .setBackgroundImage(placeholder)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .load(R.drawable.vacation_location_close);
            rlHgLocationClose.setVisibility(View.VISIBLE);
        } else {
            rlHgLocationClose.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.iv_titleBarView_left, R.id.report_locate_switch_btn, R.id.rl_report_locate_switch_btn
            , R.id.rl_normal_hint, R.id.iv_report_location_close_question})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_report_location_close_question:
                ActivityStarter.startHelpH5(this);
                break;
            case R.id.iv_titleBarView_left:
                finish();
                break;
            case R.id.report_locate_switch_btn:
            case R.id.rl_report_locate_switch_btn:
                // Both the label and its container lead here. The waiting state is entered before
                // changeSwitch and is ended in saveSuccess or onSwitchFailed.
                loadingAnim = ButtonHelper.changeStateToWaiting(rlSwitchButton, switchButton, switchButton.getText().toString());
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
        // A null id is rejected before equals is called on it.
        if (watchAccount.getWatchId() == null) {
            LogUtil.d("watchId is null");
            return;
        }
        // 非当前手表的数据变化
        if (!watchAccount.getWatchId().equals(currentWatchId)) {
            LogUtil.i("非当前表的数据变化");
            return;
        }
        // initData reloads from StateManager instead of using the passed account, so the close tip
        // is recomputed as well.
        initData();
    }

    @Override
    protected void saveSuccess() {
        // The base class's handling runs before the button leaves its waiting state and before the
        // bottom hint is animated in.
        super.saveSuccess();
        ButtonHelper.stopLoadingAnim(rlSwitchButton, switchButton, loadingAnim, switchButton.getText().toString());
        bottomStatusView.showAnimation();
    }

    @Override
    protected void onSwitchFailed() {
        ButtonHelper.loginFailed(rlSwitchButton, switchButton, loadingAnim, switchButton.getText().toString());
    }

    private void initOnlineStatus() {
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(mOnlineStaDisplayer);
    }

    /**
     * Flips the location alert switch: 1 becomes 0, and 0, null or any other value becomes 1.
     */
    @Override
    protected WatchAccount getWatchAccount() {
        if (currentAccount == null) {
            return null;
        }
        WatchAccount account = new WatchAccount();
        account.setWatchId(currentAccount.getWatchId());
        if (currentAccount.getLocationAlertSwitch() != null && currentAccount.getLocationAlertSwitch() == 1) {
            account.setLocationAlertSwitch(0);
        } else {
            account.setLocationAlertSwitch(1);
        }
        // The report carries the new value, e.g. 1 when a closed alert is being opened.
        WatchSetBeh.reportWatchSettingSwitch(this, R.id.report_locate_switch_btn, account.getLocationAlertSwitch());
        return account;
    }

    private void initExtra() {

    }

}

/*
 * Settings screen for notification ring and vibration. On create it reads the current voice and
 * vibrate flags from NotifyHelper into two switches. Each later toggle writes the new value back,
 * records a behavior event and shows a toast. A row showing whether the system lets the app post
 * notifications is refreshed in every onResume, so coming back from the system app-details page,
 * which opens when that row is tapped, shows the current state. Below KitKat the row is hidden and
 * tapping it opens nothing.
 */
package com.brirevan.settings.notification;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.notifition.NotifyHelper;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.R;
import com.brirevan.widget.phone.switchbutton.SwitchButton;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * 应用设置 - 通知铃声
 *
 */
public class NotificationActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "NotificationActivity";
    SwitchButton voiceSwitch;
    SwitchButton vibrateSwitch;
    TextView permissionStatus;
    RelativeLayout permissionLayout;
    TextView tipDetail;
    TitleBarView titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_appset_notification);
        initView();
    }

    private void initView() {
        voiceSwitch = (SwitchButton) findViewById(R.id.sb_notify_voice);
        vibrateSwitch = (SwitchButton) findViewById(R.id.sb_notify_vibrate);
        titleBar = (TitleBarView) findViewById(R.id.titleBar_settingNotification_top);
        permissionStatus = (TextView) findViewById(R.id.tv_app_setting_is_get_permission);
        permissionLayout = (RelativeLayout) findViewById(R.id.rl_app_setting_is_get_permission);
        tipDetail = (TextView) findViewById(R.id.tv_notification_tip_detail);

        boolean isVoiceNotify=NotifyHelper.isVoiceNotify(this);
        boolean isVibrateNotify=NotifyHelper.isVibrateNotify(this);
        LogUtil.d(TAG,"isVoiceNotify:"+isVoiceNotify+" isVibrateNotify:"+isVibrateNotify);
        // The switches are set without animation before the listeners are attached further down.
        // Restoring the saved values therefore does not fire onCheckedChanged, which would
        // otherwise save the same settings again, log events and show toasts.
        voiceSwitch.setCheckedNoAnim(isVoiceNotify);
        vibrateSwitch.setCheckedNoAnim(isVibrateNotify);

        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        permissionLayout.setOnClickListener(this);
        voiceSwitch.setOnCheckedChangeListener(this);
        vibrateSwitch.setOnCheckedChangeListener(this);
        initTipText();
    }

    private void initTipText(){
        String appName = AppFunSupportUtil.getAppName(this);
        // The app name fills both placeholders of the tip string.
        String tipText = getString(R.string.setting_notification_tip, appName, appName);
        tipDetail.setText(tipText);
    }

    @Override
    protected void releaseDialogs() {

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (R.id.rl_app_setting_is_get_permission == viewId) {
            openAppSettings();
        } else {
            LogUtil.v("Unknown click id...");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        LogUtil.d(TAG,"id:"+id+" isChecked:"+isChecked);

        // Both switches share this listener, so the view id selects which setting changes; the new
        // value is saved before the toast is shown.
        if (id == R.id.sb_notify_voice) {
            // The event value is "1" when the ring is switched on and "0" when it is switched off.
            BehaviorUtil.countEvent(this,"mobile_ring",String.valueOf(isChecked?1:0));
            NotifyHelper.setVoiceNotify(this,isChecked);
            if(isChecked){
                ToastUtil.toastNormal(getText(R.string.app_setting_notification_open_ring), Gravity.CENTER,Toast.LENGTH_SHORT);
            }else{
                ToastUtil.toastNormal(getText(R.string.app_setting_notification_close_ring), Gravity.CENTER,Toast.LENGTH_SHORT);
            }
        } else if (id == R.id.sb_notify_vibrate) {
            // Same flow as the ring switch, using the vibrate setting, its own event name and its
            // own toast texts.
            BehaviorUtil.countEvent(this,"mobile_shake",String.valueOf(isChecked?1:0));
            NotifyHelper.setVibrateNotify(this,isChecked);
            if(isChecked){
                ToastUtil.toastNormal(getText(R.string.app_setting_notification_open_shake), Gravity.CENTER,Toast.LENGTH_SHORT);
            }else{
                ToastUtil.toastNormal(getText(R.string.app_setting_notification_close_shake), Gravity.CENTER,Toast.LENGTH_SHORT);
            }
        } else {
            LogUtil.w("no this id.");
        }
    }

    private void openAppSettings(){
        // Below KitKat nothing is opened; updatePermissionStatus also hides the row on those
        // versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        // The package: URI names this app, so the system opens its own details page rather than a
        // general list.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status is refreshed on every resume instead of once in onCreate, so a change made in
        // system settings while this screen was paused is shown on return.
        updatePermissionStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void updatePermissionStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            permissionLayout.setVisibility(View.VISIBLE);

            // The row text only switches between the open and closed labels, depending on this
            // check.
            boolean isOpen = PermissionUtil.isNotificationEnabled(getApplicationContext());
            LogUtil.d(TAG, "receive message access:" + isOpen);
            if (isOpen) {
                permissionStatus.setText(R.string.already_open);
            } else {
                permissionStatus.setText(R.string.already_close);
            }
        } else {
            permissionLayout.setVisibility(View.GONE);
        }
    }
}

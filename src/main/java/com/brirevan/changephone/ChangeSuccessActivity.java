/*
 * Final screen of a phone change. It shows the number from the NewPhoneNumber extra, records event
 * 20, refreshes account data for the current watch and moves the user on when they confirm. With
 * no stored mobile account, authId stays null and the confirm button reads and leads back to
 * login. Otherwise it returns to app settings, contacts or home by the change type
 * AuthenticationActivity saved in SharedTool. The back key is consumed, so confirm is the way out.
 */
package com.brirevan.changephone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brirevan.changephone.behavior.ChangePhoneBeh;
import com.brirevan.common.api.AccountApi;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ActivityStartApi;
import com.brirevan.common.api.AppSettingApi;
import com.brirevan.common.api.HomeApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.log.LogUtil;

/**
 * 成功页面
 */
public class ChangeSuccessActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ChangeSuccessActivity";
    private TextView successConfirmView;
    private TextView successPhoneView;
    /**
     * Stays null when no mobile account is stored; that null switches the button text and its
     * action to the login path.
     */
    private Integer authId = null;
    private String currentWatchId;
    /**
     * Read from SharedTool, where AuthenticationActivity saved it: 1 goes to settings, 2 to
     * contacts, and any other value to home.
     */
    private int changePhoneType;
    private String newPhoneNumber;
    private SharedTool sharedTool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_success_activity);
        initView();
        // initView runs first because initData sets text on the views it looks up.
        initData();
        ChangePhoneBeh.recordEvent(this, 20, "");
    }

    @Override
    protected void releaseDialogs() {

    }

    private void initView() {
        successConfirmView = (TextView) findViewById(R.id.tv_success_confirm);
        successPhoneView = (TextView) findViewById(R.id.tv_success_phone_number);
        findViewById(R.id.tv_success_confirm).setOnClickListener(this);
        findViewById(R.id.tv_success_tip).setOnClickListener(this);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        sharedTool = SharedTool.getInstance(this);
        newPhoneNumber = getIntent().getStringExtra("NewPhoneNumber");
        LogUtil.d(TAG, "strPhoneNumber:" + newPhoneNumber);
        successPhoneView.setText(newPhoneNumber);
        currentWatchId = AccountInfoApi.getCurrentWatchId(this);
        LogUtil.d(TAG, "currentWatchId:" + currentWatchId);
        changePhoneType = sharedTool.getInt("ChangePhoneType", 0);
        MobileAccount mobileAccount = AccountInfoApi.getMobileAccount(this);
        if(mobileAccount == null) {
            LogUtil.w("MobileAccount is NULL!!!");
        }else {
            authId = mobileAccount.getAuthId();
            LogUtil.d("setNewPhoneAndPassword authId:" + authId);
        }
        // Refreshes only when there is both a watch id and an account; an empty watch id skips the
        // refresh and leaves the button choice unchanged.
        if(!TextUtils.isEmpty(currentWatchId) && mobileAccount != null) {
            AccountInfoApi.refreshDataByWatchId(this, currentWatchId);
        }
        if(authId == null) {
            successConfirmView.setText(getResources().getString(R.string.confirm_back_login));
        }else {
            successConfirmView.setText(getResources().getString(R.string.confirm_back));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_success_confirm) {
            // Checked before the type, so a missing account goes to login whatever the type is.
            if(authId == null) {
                goToLogin();
            }else {
                LogUtil.i(TAG, "functionEntrance:" + changePhoneType);
                if(changePhoneType == 1) {
                    goToAppSetting();
                }else if(changePhoneType == 2) {
                    goToContact();
                }else{
                    goToHome();
                }
            }
        } else {
            LogUtil.i(TAG, "Unknown click id...");
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true for the back key consumes it, so the screen cannot be left without
        // confirming; other keys get the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                LogUtil.i(TAG, "onKeyDown KEYCODE_BACK");
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 回到系统设置
     */
    private void goToAppSetting() {
        // Each navigation helper finishes this screen after starting the next one, so it does not
        // remain on the back stack.
        AppSettingApi.startSettingActivity();
        finish();
    }

    /**
     * 回到通信录
     */
    private void goToContact() {
        ActivityStartApi.startContactActivity(this);
        finish();
    }

    /**
     * 回到主页
     */
    private void goToHome() {
        HomeApi.startHomeActivity(this);
        finish();
    }

    private void goToLogin() {
        AccountApi.startLoginActivity(this);
        finish();
    }

}

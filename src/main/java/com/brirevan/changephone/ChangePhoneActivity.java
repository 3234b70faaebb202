/*
 * Entry screen for changing the account phone number. It shows the current mobile number with a
 * tip and records event 2 tagged with the caller: type 1 is AppSetting, 2 is Contact_Detail, and
 * anything else is Login_View. Tapping the change button starts AuthenticationActivity with the
 * type and current number. No area extras are sent, so that screen uses its default area.
 */
package com.brirevan.changephone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brirevan.changephone.behavior.ChangePhoneBeh;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.log.LogUtil;

/**
 * 更换手机号主界面
 */
public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ChangePhoneActivity";
    private TextView changePhoneView;
    private TextView phoneNumberView;
    private TextView phoneTipView;
    private String phoneNumber;
    /**
     * Passed on unchanged to AuthenticationActivity, which saves it so the success screen can
     * choose where to return.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_phone_activity);
        // initView runs first because initData writes into the views it looks up.
        initView();
        initData();
    }

    private void initView() {
        changePhoneView = (TextView) findViewById(R.id.tv_change_phone);
        phoneNumberView = (TextView) findViewById(R.id.tv_phone_number);
        phoneTipView = (TextView) findViewById(R.id.tv_phone_tip);
        findViewById(R.id.tv_change_phone).setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
    }

    /**
     * 设置页面数据显示
     */
    private void initData() {
        type = getIntent().getIntExtra("ChangePhoneType", 0);
        LogUtil.i(TAG, "type:" + type);
        // The number comes from the stored mobile account, not from the intent, and is shown after
        // the tip label.
        phoneNumber = AccountInfoApi.getMobileAccount(this).getNumber();
        String strPhonrNumber = getResources().getString(R.string.main_phone_tip) + phoneNumber;
        phoneNumberView.setText(strPhonrNumber);
        phoneTipView.setText(getResources().getString(R.string.main_phone_hint));

        if (type == 1) {
            ChangePhoneBeh.recordEvent(this,
                    2, "AppSetting");
        } else if(type == 2) {
            ChangePhoneBeh.recordEvent(this,
                    2, "Contact_Detail");
        } else {
            ChangePhoneBeh.recordEvent(this,
                    2, "Login_View");
        }
    }

    @Override
    protected void releaseDialogs() {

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

    /**
     * 视图点击事件
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_titleBarView_left) {
            finish();
        }else if (viewId == R.id.tv_change_phone) {
            Intent intent = new Intent(this, AuthenticationActivity.class);
            intent.putExtra("ChangePhoneType", type);
            intent.putExtra("OldPhoneNumber", phoneNumber);
            startActivity(intent);
        }else {
            LogUtil.i(TAG, "Unknown click id...");
        }
    }


}

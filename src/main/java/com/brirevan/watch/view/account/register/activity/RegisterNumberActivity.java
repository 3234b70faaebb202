/*
 * Runs the first register step: the typed number and the chosen area code go to
 * MobileService.checkAccount, and only a failure carrying CODE_ACCOUNT_NOT_EXIST goes on to
 * requestRandCode for a register-type SMS code. That code id, with number and area code, opens
 * RegisterVerifyActivity. The loading dialog is shown once in next and stays up across both
 * requests until whichever callback ends the chain dismisses it.
 */
package com.brirevan.watch.view.account.register.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.ErrorCodeDescribe;
import com.brirevan.common.util.AreaCodeUtil;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.MobileService;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.view.account.login.activity.ChooseCountryOrRegionActivity;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * 注册第一步：输入手机号。号码未注册时发送注册验证码并进入验证码页面。
 * Register, step one: area code and phone number. A number that has no account yet gets a
 * register code by SMS and the code screen opens; a registered number is told so.
 */
public class RegisterNumberActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "RegisterNumberActivity";
    /**
     * Request code for the picker, checked in onActivityResult.
     */
    private static final int REQUEST_CODE_AREA = 1;
    /** SSO code of a number that has no account. */
    private static final int CODE_ACCOUNT_NOT_EXIST = 1211;

    private EditText etNumber;
    private TextView tvAreaCode;
    private LoadingDialog loadingDialog;
    /**
     * Every visit starts at the default code; nothing here restores the last login area code.
     */
    private String areaCode = AreaCodeUtil.DEFAULT_AREA_CODE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_number);
        etNumber = (EditText) findViewById(R.id.et_register_number);
        tvAreaCode = (TextView) findViewById(R.id.tv_register_area_code);
        findViewById(R.id.rl_register_area).setOnClickListener(this);
        findViewById(R.id.btn_register_number_next).setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        loadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
        // Shows the default code with the plus prefix before any country is picked.
        tvAreaCode.setText(AreaCodeUtil.AREA_CODE_PLUS + areaCode);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_register_number_next) {
            next();
        } else if (id == R.id.rl_register_area) {
            startActivityForResult(new Intent(this, ChooseCountryOrRegionActivity.class), REQUEST_CODE_AREA);
        } else if (id == R.id.iv_titleBarView_left) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, missing data or an empty code leaves areaCode and its label unchanged.
        if (requestCode == REQUEST_CODE_AREA && resultCode == RESULT_OK && data != null) {
            String code = data.getStringExtra(ChooseCountryOrRegionActivity.EXTRA_AREA_CODE);
            if (!TextUtils.isEmpty(code)) {
                areaCode = code;
                tvAreaCode.setText(AreaCodeUtil.AREA_CODE_PLUS + areaCode);
            }
        }
    }

    private void next() {
        // Trimmed, so surrounding spaces are never sent; an empty result stops here with a toast.
        final String number = etNumber.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            ToastUtil.toastNormal(R.string.please_input_phone_number, Toast.LENGTH_SHORT);
            return;
        }
        // Shown once for both requests; it is not dismissed when checkAccount fails with
        // CODE_ACCOUNT_NOT_EXIST, so it stays visible while the register code is requested.
        DialogUtil.showDialog(loadingDialog);
        MobileServiceImpl.getInstance(getApplicationContext()).checkAccount(number, areaCode,
                new MobileService.OnCheckAccountListener() {
                    @Override
                    public void onSuccess() {
                        DialogUtil.dismissDialog(loadingDialog);
                        ToastUtil.toastNormal(R.string.register_number_already_registered, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        // Only this code continues to the SMS step; any other failure code ends
                        // the flow with its described error text.
                        if (codeWapper.code == CODE_ACCOUNT_NOT_EXIST) {
                            requestRandCode(number);
                        } else {
                            DialogUtil.dismissDialog(loadingDialog);
                            ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(RegisterNumberActivity.this, codeWapper),
                                    Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    private void requestRandCode(final String number) {
        // The system language and country are sent with the code request.
        String locale = SystemLanguageUtil.getLocalLanguageAndCountry(this);
        MobileServiceImpl.getInstance(getApplicationContext()).getRandCode(number, areaCode, locale,
                MobileService.RAND_CODE_TYPE_REGISTER, new MobileService.OnGetRandCodeListener() {
                    @Override
                    public void onSuccess(String randCodeId) {
                        DialogUtil.dismissDialog(loadingDialog);
                        LogUtil.i(TAG, "register code sent");
                        Intent intent = new Intent(RegisterNumberActivity.this, RegisterVerifyActivity.class);
                        // The extra keys are plain strings here, so RegisterVerifyActivity has to
                        // read them with the same spelling.
                        intent.putExtra("com.brirevan.watch.register.area.code", areaCode);
                        intent.putExtra("com.brirevan.watch.register.number", number);
                        intent.putExtra("com.brirevan.watch.register.rand.code.id", randCodeId);
                        // This screen is not finished, so Back from the code screen returns here
                        // with the number still filled in.
                        startActivity(intent);
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        DialogUtil.dismissDialog(loadingDialog);
                        ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(RegisterNumberActivity.this, codeWapper),
                                Toast.LENGTH_SHORT);
                    }
                });
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(loadingDialog);
    }
}

/*
 * Runs the phone login screen: it preloads the last area code and number, checks the typed number
 * and password, and passes them with the current area code to MobileService.login, then opens the
 * home or bind screen and closes itself. The forget-password choice branches into two recovery
 * paths that both start from the typed number: an SMS reset code from MobileService.getRandCode,
 * or a family-number check through the IForget service, each opening its own verification screen
 * with the code id as an extra. One loading dialog is shared by all three requests, and areaCode
 * is the single value every request reads.
 */
package com.brirevan.watch.view.account.login.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.ErrorCodeDescribe;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.AreaCodeUtil;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.net.watch.bean.iforget.IForgetValidateParam;
import com.brirevan.watch.net.watch.bean.iforget.ValidateResult;
import com.brirevan.watch.service.account.MobileService;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.service.iforget.impl.IForgetServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.view.account.bind.NeedBindActivity;
import com.brirevan.watch.view.account.register.activity.RegisterNumberActivity;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.ButtonListBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 登录页面：区号、手机号、密码登录；忘记密码（短信验证码或亲情号码找回）；去注册。
 * Login: area code, phone number and password through the sign-in service; after a login the
 * home screen opens when the account has watches, else the bind screen.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LoginActivity";
    /** Request code of the country / region picker. */
    public static final int REQUEST_CODE_AREA = 1;

    private TextView tvAreaCode;
    private TextView tvCountryName;
    private EditText etNumber;
    private EditText etPassword;
    /**
     * Created once in onCreate and reused by login, requestResetCode and requestFamilyCode; each
     * shows it before its request and every success or failure callback dismisses it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Kept as fields only so releaseDialogs can dismiss them; each is replaced by a new dialog
     * every time its builder method runs.
     */
    private Dialog forgetDialog;
    private Dialog familyDialog;
    /**
     * Area code sent with every request and saved after a successful login; it starts as the
     * stored or default code and is replaced only by a non-empty picker result.
     */
    private String areaCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        tvAreaCode = (TextView) findViewById(R.id.tv_login_area_code);
        tvCountryName = (TextView) findViewById(R.id.tv_login_country_name);
        etNumber = (EditText) findViewById(R.id.et_login_number);
        etPassword = (EditText) findViewById(R.id.et_login_password);
        findViewById(R.id.rl_login_area).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_login_forget_password).setOnClickListener(this);
        findViewById(R.id.tv_login_register).setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        // Built with empty text, so the dialog shows no message while a request runs.
        loadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);

        // 上次登录的区号和号码
        areaCode = SharedTool.getInstance(this).getString("last.area.code");
        // An empty stored value falls back to DEFAULT_AREA_CODE, so areaCode is never empty when
        // the first request is sent.
        if (TextUtils.isEmpty(areaCode)) {
            areaCode = AreaCodeUtil.DEFAULT_AREA_CODE;
        }
        // No country name is known at start, so the name label stays blank until a country is
        // picked.
        showAreaCode(areaCode, null);
        // The number stored here comes from setLastLoginNumber in the login success callback, so
        // it is filled only after an earlier successful login.
        String lastNumber = MobileServiceImpl.getInstance(this).getLastLoginNumber();
        if (!TextUtils.isEmpty(lastNumber)) {
            etNumber.setText(lastNumber);
        }
    }

    private void showAreaCode(String code, String countryName) {
        // Shows the code with the AREA_CODE_PLUS prefix; a null country name is shown as an empty
        // label.
        tvAreaCode.setText(AreaCodeUtil.AREA_CODE_PLUS + code);
        tvCountryName.setText(countryName == null ? "" : countryName);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; clicks from any other view are ignored.
        int id = v.getId();
        if (id == R.id.btn_login) {
            login();
        } else if (id == R.id.rl_login_area) {
            Intent intent = new Intent(this, ChooseCountryOrRegionActivity.class);
            // The picked code comes back through onActivityResult under REQUEST_CODE_AREA.
            startActivityForResult(intent, REQUEST_CODE_AREA);
        } else if (id == R.id.tv_login_forget_password) {
            showForgetDialog();
        } else if (id == R.id.tv_login_register) {
            startActivity(new Intent(this, RegisterNumberActivity.class));
        } else if (id == R.id.iv_titleBarView_left) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data leaves areaCode and both labels unchanged.
        if (requestCode == REQUEST_CODE_AREA && resultCode == RESULT_OK && data != null) {
            String code = data.getStringExtra(ChooseCountryOrRegionActivity.EXTRA_AREA_CODE);
            // An empty code is ignored as well, so the previous area code stays in force.
            if (!TextUtils.isEmpty(code)) {
                areaCode = code;
                showAreaCode(code, data.getStringExtra(ChooseCountryOrRegionActivity.EXTRA_AREA_NAME));
            }
        }
    }

    private String getNumber() {
        // Trimmed, so a number typed with spaces around it, such as " 138 ", is sent as "138";
        // both login and the forget flow read it here.
        return etNumber.getText().toString().trim();
    }

    private void login() {
        final String number = getNumber();
        // The password is trimmed too, so leading or trailing spaces are never sent.
        String password = etPassword.getText().toString().trim();
        // The number is checked before the password, so an empty form shows only the phone-number
        // toast.
        if (TextUtils.isEmpty(number)) {
            ToastUtil.toastNormal(R.string.please_input_phone_number, Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.toastNormal(R.string.please_input_password, Toast.LENGTH_SHORT);
            return;
        }
        DialogUtil.showDialog(loadingDialog);
        final MobileService mobileService = MobileServiceImpl.getInstance(getApplicationContext());
        mobileService.login(number, password, areaCode, new MobileService.OnLoginListener() {
            @Override
            public void onSuccess(int watchCount) {
                DialogUtil.dismissDialog(loadingDialog);
                LogUtil.i(TAG, "login success, watch count = " + watchCount);
                // Number and area code are saved only after a successful login, so a failed
                // attempt never replaces the prefilled values.
                mobileService.setLastLoginNumber(number);
                mobileService.setLastLoginAreaCode(areaCode);
                // Any positive watch count opens the home screen, for example 2; a count of 0
                // opens the bind screen.
                if (watchCount > 0) {
                    startActivity(new Intent(LoginActivity.this, XtcHomeActivity.class));
                } else {
                    startActivity(new Intent(LoginActivity.this, NeedBindActivity.class));
                }
                // Finishing removes the login screen from the back stack, so Back from home or
                // bind does not return here.
                finish();
            }

            @Override
            public void onFailed(CodeWapper codeWapper) {
                DialogUtil.dismissDialog(loadingDialog);
                LogUtil.w(TAG, "login failed: " + codeWapper);
                ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(LoginActivity.this, codeWapper), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 忘记密码：短信验证码找回，或亲情号码找回
     */
    private void showForgetDialog() {
        // The number is read when the dialog opens; both recovery paths use this captured value
        // even if the field is edited later.
        final String number = getNumber();
        if (TextUtils.isEmpty(number)) {
            ToastUtil.toastNormal(R.string.please_input_phone_number, Toast.LENGTH_SHORT);
            return;
        }
        // Item order sets the branch in onItemClick: position 0 is the SMS route and every other
        // position is the family-number route.
        CharSequence[] items = {getString(R.string.forget_password_by_sms), getString(R.string.forget_password_by_family)};
        ButtonListBean bean = new ButtonListBean(getString(R.string.forget_password), items, Gravity.CENTER, getString(R.string.cancel));
        bean.setClickListener(new ButtonListBean.OnClickListener() {
            @Override
            public void onItemClick(Dialog dialog, int position, View view) {
                // The choice dialog is closed before the next step starts, so only the next dialog
                // or screen stays visible.
                DialogUtil.dismissDialog(dialog);
                if (position == 0) {
                    requestResetCode(number);
                } else {
                    askFamilyNumber(number);
                }
            }

            @Override
            public void onBottomButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        forgetDialog = DialogUtil.makeButtonListDialog(this, bean, true);
        DialogUtil.showDialog(forgetDialog);
    }

    /**
     * 亲情号码找回：输入该号码所绑手表上的另一个亲情号码，服务器向它发送验证码后进入验证页面
     */
    private void askFamilyNumber(final String number) {
        // Input field built in code and used as the whole body of the AlertDialog.
        final EditText etFamily = new EditText(this);
        etFamily.setHint(R.string.forget_family_number_hint);
        familyDialog = new android.app.AlertDialog.Builder(this)
                .setTitle(R.string.forget_password_by_family)
                .setView(etFamily)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        String familyNumber = etFamily.getText().toString().trim();
                        // AlertDialog buttons dismiss the dialog on click, so an empty entry only
                        // shows this toast and the user starts again from the forget dialog.
                        if (TextUtils.isEmpty(familyNumber)) {
                            ToastUtil.toastNormal(R.string.please_input_phone_number, Toast.LENGTH_SHORT);
                            return;
                        }
                        requestFamilyCode(number, familyNumber);
                    }
                })
                .create();
        DialogUtil.showDialog(familyDialog);
    }

    private void requestFamilyCode(final String number, final String familyNumber) {
        DialogUtil.showDialog(loadingDialog);
        IForgetValidateParam param = new IForgetValidateParam();
        param.setApplyNumber(number);
        param.setFamilyNumber(familyNumber);
        // Both the requesting and the receiving area code are the login screen's current areaCode.
        param.setGetPassAreaCode(areaCode);
        param.setReceiveAreaCode(areaCode);
        IForgetServiceImpl.getIForgetService(getApplicationContext())
                .checkForgetNumberValidate(param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ValidateResult>() {
                    @Override
                    public void onNext(ValidateResult result) {
                        super.onNext(result);
                        DialogUtil.dismissDialog(loadingDialog);
                        // Only a non-null result whose code is exactly "1" goes on to the
                        // verification screen; anything else shows the refused toast.
                        if (result == null || !"1".equals(result.getCode())) {
                            ToastUtil.toastNormal(R.string.forget_family_number_refused, Toast.LENGTH_SHORT);
                            return;
                        }
                        Intent intent = new Intent(LoginActivity.this, ApplyVerifyActivity.class);
                        intent.putExtra(ApplyVerifyActivity.EXTRA_APPLY_NUMBER, number);
                        intent.putExtra(ApplyVerifyActivity.EXTRA_FAMILY_NUMBER, familyNumber);
                        // The server's rand code key travels as the code id, together with both
                        // numbers and both area codes, which the verification screen needs to
                        // check the code.
                        intent.putExtra(ApplyVerifyActivity.EXTRA_RAND_CODE_ID, result.getRandCodeKey());
                        intent.putExtra(ApplyVerifyActivity.EXTRA_AREA_CODE_GETPASS, areaCode);
                        intent.putExtra(ApplyVerifyActivity.EXTRA_AREA_CODE_RECEIVE, areaCode);
                        startActivity(intent);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        // The error path also dismisses the shared loading dialog, so it never
                        // stays on screen after a failed request.
                        super.onHttpError(e, codeWapper);
                        DialogUtil.dismissDialog(loadingDialog);
                        ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(LoginActivity.this, codeWapper), Toast.LENGTH_SHORT);
                    }
                });
    }

    private void requestResetCode(final String number) {
        DialogUtil.showDialog(loadingDialog);
        // The system language and country are sent with the request alongside number and area
        // code.
        String locale = SystemLanguageUtil.getLocalLanguageAndCountry(this);
        MobileServiceImpl.getInstance(getApplicationContext()).getRandCode(number, areaCode, locale,
                MobileService.RAND_CODE_TYPE_RESET, new MobileService.OnGetRandCodeListener() {
                    @Override
                    public void onSuccess(String randCodeId) {
                        DialogUtil.dismissDialog(loadingDialog);
                        Intent intent = new Intent(LoginActivity.this, ForgetVerifyActivity.class);
                        // The extra keys are plain strings here, so the receiving screen has to
                        // read them with the same spelling.
                        intent.putExtra("forget.area.code", areaCode);
                        intent.putExtra("forget.number", number);
                        intent.putExtra("forget.rand.code.id", randCodeId);
                        // Login is not finished here, so Back from the verification screen returns
                        // to it.
                        startActivity(intent);
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        DialogUtil.dismissDialog(loadingDialog);
                        ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(LoginActivity.this, codeWapper), Toast.LENGTH_SHORT);
                    }
                });
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(loadingDialog);
        DialogUtil.dismissDialog(forgetDialog);
        DialogUtil.dismissDialog(familyDialog);
    }
}

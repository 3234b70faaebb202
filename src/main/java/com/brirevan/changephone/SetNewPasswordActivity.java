/*
 * Collects a password while the account moves to a new phone number, then submits the new number,
 * old number, password and the check data from the earlier verification through modifyUserPhone.
 * onCreate builds the views, reads the intent extras, wires the text, editor and focus listeners,
 * and schedules the keyboard. The next button and the keyboard's done action both call
 * submitNewPassword. That method rejects a blank trimmed password, then picks one of two request
 * forms depending on whether a stored MobileAccount supplies an auth id. modifyPhoneCallBack
 * handles the reply: code 1000 saves the new number and opens ChangeSuccessActivity, and every
 * other outcome shows a toast.
 */
package com.brirevan.changephone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmerel.secureunisignon.common.itf.UICallBack;
import com.evmerel.secureunisignon.common.net.biz.RequestBiz;
import com.evmerel.secureunisignon.common.response.ModifyUserPhoneResponse;
import com.evmerel.secureunisignon.common.response.ResponseResult;
import com.brirevan.changephone.behavior.ChangePhoneBeh;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.ErrorCode;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 修改手机号安全验证：新手机号输入密码
 */
public class SetNewPasswordActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    private final static String TAG = "SetNewPasswordActivity";

    /**
     * All five are filled from intent extras in initData. checkCode holds
     * CheckRandCode_ResultData, the data string returned by the password verification step.
     */
    private String newPhoneNumber;
    private String oldPhoneNumber;
    private String newCountryAreaCode;
    private String oldCountryAreaCode;
    private String checkCode;

    private RequestBiz requestBiz;

    private TextWatcher passwordTextWatcher;
    private TextView accountText;
    private EditText newPasswordEditText;
    private TextView nextButton;

    /**
     * Changed only by togglePasswordVisibility; true means the characters are shown in clear text.
     */
    private boolean passwordVisible = false;
    /**
     * Kept so onDestroy can cancel the delayed keyboard timer.
     */
    private Subscription focusSubscription;
    /**
     * The eye and clear controls each have an icon plus a text label, and the code always shows or
     * hides the clear pair together.
     */
    private ImageView eyeIcon;
    private TextView eyeWordView;
    private ImageView clearIcon;
    private TextView clearWordView;

    /**
     * Shared by both request forms in submitNewPassword.
     */
    private UICallBack<ModifyUserPhoneResponse> modifyPhoneCallBack = new UICallBack<ModifyUserPhoneResponse>() {
        @Override
        public void callInMain(ResponseResult result) {
            LogUtil.d("setNewPhoneAndPassword result:" + result);
            if (result.isSuccess()) {
                ModifyUserPhoneResponse modifyUserPhoneResponse = (ModifyUserPhoneResponse) result;
                CodeWapper codeWapper = ErrorCode.SSOConvert.toCode(modifyUserPhoneResponse.code);
                LogUtil.d("setNewPhoneAndPassword codeWapper:" + codeWapper);
                // Code 1000 is the only success path. The new number is saved under "last.user"
                // before ChangeSuccessActivity is started.
                if (codeWapper.code == 1000) {
                    //更改手机号、密码成功
                    SharedTool.getInstance(SetNewPasswordActivity.this).saveString("last.user", newPhoneNumber);
                    Intent changeSuccIntent = new Intent(SetNewPasswordActivity.this, ChangeSuccessActivity.class);
                    changeSuccIntent.putExtra("NewPhoneNumber", newPhoneNumber);
                    startActivity(changeSuccIntent);

                } else if (codeWapper.code == 1210 || codeWapper.code == 1218) {
                    ToastUtil.toastNormal(getString(R.string.set_new_password_fail_weakpassword), ToastUtil.LENGTH_SHORT);
                } else {
                    // Any other code is appended to the failure text; for example, code 1234 shows
                    // that text followed directly by 1234.
                    ToastUtil.toastNormal(getString(R.string.set_new_password_fail) + codeWapper.code, ToastUtil.LENGTH_SHORT);
                }
            } else {
                // A failed request shows the server failure toast, whatever the cause.
                ToastUtil.toastNormal(getString(R.string.code_sso_rand_code_server_fail), ToastUtil.LENGTH_SHORT);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_new_password_activity);
        // initView must come first: initData writes to accountText, and the watcher and focus
        // listener use the clear views that initView assigns.
        initView();
        initData();
        initTextWatcher();
        showSoftInputDelayed(newPasswordEditText);
    }

    private void initView() {
        accountText = (TextView) findViewById(R.id.tv_account);
        nextButton = (TextView) findViewById(R.id.tv_commit_next);
        newPasswordEditText = (EditText) findViewById(R.id.et_new_password);
        eyeIcon = (ImageView) findViewById(R.id.iv_input_new_password_eye);
        eyeWordView = (TextView) findViewById(R.id.tv_input_new_password_eye);
        clearIcon = (ImageView) findViewById(R.id.iv_input_new_password_clear);
        clearWordView = (TextView) findViewById(R.id.tv_input_new_password_clear);

        findViewById(R.id.tv_commit_next).setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        findViewById(R.id.iv_input_new_password_eye).setOnClickListener(this);
        findViewById(R.id.iv_input_new_password_clear).setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        newPhoneNumber = intent.getStringExtra("NewPhoneNumber");
        newCountryAreaCode = intent.getStringExtra("NewCountryAreaCode");
        LogUtil.d(TAG, "strNewPhoneNumber:" + newPhoneNumber + ",newCountryAreaCode:" + newCountryAreaCode);

        oldPhoneNumber = intent.getStringExtra("OldPhoneNumber");
        LogUtil.d(TAG, "strOldPhoneNumber:" + oldPhoneNumber);

        oldCountryAreaCode = intent.getStringExtra("OldCountryAreaCode");
        LogUtil.d(TAG, "oldCountryAreaCode:" + oldCountryAreaCode);

        checkCode = intent.getStringExtra("CheckRandCode_ResultData");
        LogUtil.d(TAG, "checkCode present:" + (checkCode != null));

        // Client for modifyUserPhone, created with this activity.
        requestBiz = new RequestBiz(this);
        accountText.setText(newPhoneNumber);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including right after onCreate, so any keyboard shown after
        // startup comes from the 500 ms timer.
        newPasswordEditText.clearFocus();
        newPasswordEditText.setSelected(false);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(newPasswordEditText.getWindowToken(), 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void releaseDialogs() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending keyboard timer if the activity is destroyed before it fires.
        if (focusSubscription != null && !focusSubscription.isUnsubscribed()) {
            focusSubscription.unsubscribe();
        }
    }

    private void initTextWatcher() {

        passwordTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final int length = s.length();
                // The clear pair follows the raw length, while the button follows the trimmed
                // length. For example, "  " shows the clear pair but draws the button disabled.
                if (length == 0) {
                    updateNextButton(false);
                    clearIcon.setVisibility(View.GONE);
                    clearWordView.setVisibility(View.GONE);
                } else {
                    updateNextButton(getPassword().length() > 0);
                    clearIcon.setVisibility(View.VISIBLE);
                    clearWordView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        newPasswordEditText.addTextChangedListener(passwordTextWatcher);
        newPasswordEditText.setOnEditorActionListener(this);

        // 焦点监听
        newPasswordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    updateClearIconVisibility(getPassword(), clearIcon);
                } else {
                    clearIcon.setVisibility(View.GONE);
                    clearWordView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The icon to toggle is passed in, but the label toggled is always the clearWordView field;
     * the only caller passes clearIcon.
     */
    private void updateClearIconVisibility(String content, ImageView imageView) {
        final int length = content.length();
        if (length > 0) {
            imageView.setVisibility(View.VISIBLE);
            clearWordView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
            clearWordView.setVisibility(View.GONE);
        }
    }

    private String getPassword(){
        return newPasswordEditText.getText().toString().trim();
    }

    private void updateNextButton(boolean enable) {
        if(enable) {
            this.nextButton.setBackgroundResource(R.drawable.bg_btn_yellow_long);
        } else {
            this.nextButton.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_DONE submits the password.
        if(actionId == EditorInfo.IME_ACTION_DONE) {
            LogUtil.d(TAG,"onEditorAction() EditorInfo.IME_ACTION_DONE");
            submitNewPassword();
        }
        // Returning true marks every editor action as handled, including actions other than done.
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left) {
            // 返回按钮
            finish();

        } else if (id == R.id.tv_commit_next) {
            // 下一步
            ChangePhoneBeh.recordEvent(this, 17, "");
            // Event 17 is recorded before submitNewPassword runs its emptiness check.
            submitNewPassword();

        } else if (id == R.id.iv_input_new_password_eye) {
            // 小眼睛
            togglePasswordVisibility();

        } else if (id == R.id.iv_input_new_password_clear) {
            // Setting empty text fires the watcher, which draws the button disabled and hides the
            // clear pair.
            newPasswordEditText.setText("");

        } else {
            LogUtil.i(TAG,"Unknown click id...");
        }
    }

    /**
     * Besides switching the transformation method and eye drawable, this sets the label to the
     * opposite action and moves the cursor to the end. It then recomputes the clear pair, which is
     * shown only while the field is focused and its trimmed text is non-empty.
     */
    private void togglePasswordVisibility() {
        if(passwordVisible) {
            //隐藏密码
            newPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            eyeIcon.setImageResource(R.drawable.password_eye_close);
            eyeWordView.setText(R.string.change_phone_password_show);

            passwordVisible = false;
            newPasswordEditText.setSelection(newPasswordEditText.getText().toString().length());
        } else {
            //显示密码
            newPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            eyeIcon.setImageResource(R.drawable.password_eye_open);
            eyeWordView.setText(R.string.change_phone_password_hide);

            passwordVisible = true;
            newPasswordEditText.setSelection(newPasswordEditText.getText().toString().length());
        }
        // 更新清空按钮状态
        if (newPasswordEditText.isFocused() && getPassword().length() > 0) {
            clearIcon.setVisibility(View.VISIBLE);
            clearWordView.setVisibility(View.VISIBLE);
        } else {
            clearIcon.setVisibility(View.GONE);
            clearWordView.setVisibility(View.GONE);
        }
    }

    private void showSoftInputDelayed(final EditText editText) {
        // 强制获取焦点
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        focusSubscription = Observable.timer(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        if (inputManager != null) {
                            inputManager.showSoftInput(editText, 0);
                        }
                    }
                });
    }

    private boolean checkPasswordNotEmpty() {
        String password = getPassword();
        if(TextUtils.isEmpty(password)) {
            LogUtil.d("empty password");
            ToastUtil.toastNormal(R.string.input_password_null_tip, ToastUtil.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * 提交新手机号新密码
     */
    private void submitNewPassword() {
        // Blank input stops here, after checkPasswordNotEmpty has shown its toast.
        if (!checkPasswordNotEmpty()) {
            return;
        }

        // Without a stored account, both authId and token stay null, which selects the first
        // request form below.
        MobileAccount account = AccountInfoApi.getMobileAccount(this);
        Integer strAuthId = null;
        String token = null;
        if (null == account) {
            LogUtil.w("MobileAccount is NULL!!!");
        } else {
            strAuthId = account.getAuthId();
            LogUtil.d("setNewPhoneAndPassword authId:" + strAuthId);
            token = account.getToken();
            LogUtil.d("setNewPhoneAndPassword ticket present:" + (token != null));
        }

        // With no auth id, the request carries the old area code and null auth id and token. With
        // an auth id, it carries a null old area code, the auth id as a string and the token. Both
        // forms send the same new number, old number, trimmed password, new area code and
        // checkCode.
        LogUtil.d("setNewPhoneAndPassword strOldPhoneNumber:" + oldPhoneNumber);
        LogUtil.d("setNewPhoneAndPassword oldCountryAreaCode:" + oldCountryAreaCode);
        // 设置手机号和密码
        if (strAuthId == null) {
            // 未登录
            requestBiz.modifyUserPhone(modifyPhoneCallBack, 11, newPhoneNumber, oldPhoneNumber,
                    getPassword(), oldCountryAreaCode, newCountryAreaCode, null, checkCode, null, 3000, 3000);
        } else {
            // 已登录
            requestBiz.modifyUserPhone(modifyPhoneCallBack, 11, newPhoneNumber, oldPhoneNumber,
                    getPassword(), null, newCountryAreaCode, String.valueOf(strAuthId), checkCode, token, 3000, 3000);
        }
    }

}

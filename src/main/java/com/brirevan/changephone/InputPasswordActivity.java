/*
 * Collects the account password for the existing phone number, checks it with the server, and on
 * success moves on to the screen where a new number is entered. onCreate reads the old number,
 * area code and area name from the intent, builds the views, installs the text watcher and
 * schedules the keyboard to appear 500 ms later. onResume then clears focus and hides the
 * keyboard. Tapping next passes a double-tap guard, records a behaviour event and calls
 * verifyPassword, which rejects a blank trimmed password before calling verifyUserPower. Result
 * code 1000 opens SetNewPhoneNumberActivity with the old number data and the server's data string;
 * any other outcome shows a toast.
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
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmerel.secureunisignon.common.itf.UICallBack;
import com.evmerel.secureunisignon.common.net.biz.RequestBiz;
import com.evmerel.secureunisignon.common.response.ResponseResult;
import com.evmerel.secureunisignon.common.response.VerifyUserPowerResponse;
import com.brirevan.changephone.behavior.ChangePhoneBeh;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.ErrorCode;
import com.brirevan.common.http.ErrorCodeDescribe;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.editText.BasicsEditText;
import com.brirevan.widget.phone.listitem.edit.GlobalEditListItem;
import com.brirevan.widget.phone.listitem.normal.GlobalNormalListItem;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 修改手机号安全验证：旧手机号输入密码验证安全
 */
public class InputPasswordActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = "InputPasswordActivity";

    /**
     * Only the starting value of oldCountryAreaCode; onCreate replaces it with the
     * OldCountryAreaCode extra.
     */
    private final static String defaultAreaCode = "86";
    /**
     * Read from the ChangePhoneType extra, 0 when the extra is absent.
     */
    int type;

    /**
     * Client for the verifyUserPower call, created in onCreate with this activity.
     */
    private RequestBiz requestBiz;

    /**
     * The old number, area code and area name come from the intent and are passed unchanged to the
     * next screen.
     */
    private String oldPhoneNumber;
    private String oldCountryAreaCode = defaultAreaCode;
    private String oldCountryAreaName;

    private TextWatcher passwordTextWatcher;
    private GlobalEditListItem currentPasswordItem;
    private BasicsEditText passwordBasicsEdit;
    private ImageView eyeIcon;
    private GlobalNormalListItem accountItem;
    private EditText passwordEditText;
    private TextView nextStepButton;

    /**
     * Changed only by togglePasswordVisibility; true means the characters are shown in clear text.
     */
    private boolean passwordVisible = false;
    /**
     * Kept so onDestroy can cancel the delayed keyboard timer.
     */
    private Subscription focusSubscription;

    /**
     * The eye icon belongs to the compound password item, so it gets its own listener instead of
     * the activity-wide onClick.
     */
    private View.OnClickListener eyeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            togglePasswordVisibility();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_password_activity);
        requestBiz = new RequestBiz(this);

        // Extras are read before initView, because initView writes oldPhoneNumber into the account
        // row.
        Intent intent = getIntent();
        oldPhoneNumber = intent.getStringExtra("OldPhoneNumber");
        oldCountryAreaCode = intent.getStringExtra("OldCountryAreaCode");
        oldCountryAreaName = intent.getStringExtra("OldCountryAreaName");
        LogUtil.i(TAG, "strOldPhoneNumber:" + oldPhoneNumber + ",oldAreaCode:" + oldCountryAreaCode + ",oldAreaName:" + oldCountryAreaName);
        type = getIntent().getIntExtra("ChangePhoneType", 0);
        // initView must run before initTextWatcher and showSoftInputDelayed, which use the
        // passwordBasicsEdit and passwordEditText fields it assigns.
        initView();
        initTextWatcher();
        showSoftInputDelayed(passwordEditText);
    }

    private void initView() {
        currentPasswordItem = (GlobalEditListItem) findViewById(R.id.rl_input_current_password);
        // The eye image, the BasicsEditText wrapper and its inner EditText all come from the one
        // list item. The visibility toggle acts on the inner EditText, while text and the cursor
        // are read and set through the wrapper.
        eyeIcon = currentPasswordItem.getRightImage();
        passwordBasicsEdit = currentPasswordItem.getBasicsEdit();
        passwordEditText = passwordBasicsEdit.getEdit();
        nextStepButton = (TextView) findViewById(R.id.tv_password_next_step);
        accountItem = (GlobalNormalListItem) findViewById(R.id.rl_password_account);

        // Registers the same view that nextStepButton holds, looked up again by id.
        findViewById(R.id.tv_password_next_step).setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        eyeIcon.setOnClickListener(eyeClickListener);

        accountItem.setContent1Text(oldPhoneNumber);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including right after onCreate and when returning from the next
        // screen, so any keyboard shown after startup comes from the 500 ms timer.
        passwordBasicsEdit.clearFocus();
        passwordBasicsEdit.setSelected(false);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(passwordBasicsEdit.getWindowToken(), 0);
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
        // Cancels the timer if the activity is destroyed before it fires, so showSoftInput is not
        // called afterwards; a subscription that has already finished is skipped.
        if (focusSubscription != null && !focusSubscription.isUnsubscribed()) {
            focusSubscription.unsubscribe();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left) {
            finish();

        } else if (id == R.id.tv_password_next_step) {
            // A repeat tap returns before the event is recorded or a request sent, so a double tap
            // produces one verification.
            if (BusinessUtil.isFastDoubleClick(1000)) {
                LogUtil.e(TAG, "is fast double click,return.");
                return;
            }
            // Event 6 is recorded before the emptiness check, so it is counted even when no
            // password was typed.
            ChangePhoneBeh.recordEvent(this, 6, "");
            LogUtil.d(TAG, "onClick tv_password_next_step verifyPassword");
            verifyPassword();

        } else {
            LogUtil.i(TAG,"Unknown click id...");
        }
    }

    /**
     * Switches the inner EditText between PasswordTransformationMethod (masked) and
     * HideReturnsTransformationMethod (characters shown) and swaps the eye drawable. In both
     * branches it then moves the cursor after the last character so typing continues at the end.
     */
    private void togglePasswordVisibility() {
        if(passwordVisible) {
            //隐藏密码
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            eyeIcon.setImageResource(R.drawable.password_eye_close);

            passwordVisible = false;
            passwordBasicsEdit.setSelection(passwordBasicsEdit.getText().toString().length());
        } else {
            //显示密码
            passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            eyeIcon.setImageResource(R.drawable.password_eye_open);

            passwordVisible = true;
            passwordBasicsEdit.setSelection(passwordBasicsEdit.getText().toString().length());
        }
    }

    /**
     * Requests focus at once, then shows the keyboard after a 500 ms Rx timer. The emission is
     * observed on the main thread because showSoftInput is a UI call.
     */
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

    /**
     * The watcher only changes the next button's background; the button stays clickable, and a
     * blank password is stopped later by checkPasswordNotEmpty.
     */
    private void initTextWatcher() {

        passwordTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final int length = s.length();
                // Raw length decides the first branch, trimmed length the second: "   " has length
                // 3 but trims to "", so the button is drawn disabled; "ab" enables it.
                if (length == 0) {
                    updateNextButton(false);
                } else {
                    updateNextButton(getPassword().length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        passwordBasicsEdit.addTextChangedListener(passwordTextWatcher);

        // 焦点监听埋点
        passwordBasicsEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ChangePhoneBeh.recordEvent(InputPasswordActivity.this, 1, null);
                }
            }
        });
    }

    /**
     * Both the emptiness check and the value sent to the server use this trimmed text, so leading
     * and trailing spaces are never submitted.
     */
    private String getPassword(){
        return passwordBasicsEdit.getText().toString().trim();
    }

    /**
     * Swaps only the background drawable; the view's enabled state is left unchanged.
     */
    private void updateNextButton(boolean enable) {
        if(enable) {
            this.nextStepButton.setBackgroundResource(R.drawable.bg_btn_yellow_long);
        } else {
            this.nextStepButton.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
        }
    }

    /**
     * Returns false and shows a toast when the trimmed password is empty; for example "  " fails
     * here.
     */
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
     * Sends the request only when checkPasswordNotEmpty passes; otherwise it only logs.
     */
    private void verifyPassword() {
        LogUtil.d(TAG, "verifyPassword");
        if(checkPasswordNotEmpty()) {
            requestBiz.verifyUserPower(new UICallBack<VerifyUserPowerResponse>(){

                @Override
                public void callInMain(ResponseResult result) {
                    // A failed request shows the network or server toast. A successful one with a
                    // code other than 1000 shows the description ErrorCodeDescribe maps for that
                    // code.
                    if (result.isSuccess()) {
                        VerifyUserPowerResponse verifyUserPowerResponse = (VerifyUserPowerResponse) result;
                        // The raw server code is converted by ErrorCode.SSOConvert into a
                        // CodeWapper; 1000 is the only value that moves on.
                        CodeWapper codeWapper = ErrorCode.SSOConvert.toCode(verifyUserPowerResponse.code);
                        LogUtil.d(TAG, "VerifyUserPowerResponse:"+verifyUserPowerResponse.toString());
                        // Sent on as CheckRandCode_ResultData, the same key SetNewPasswordActivity
                        // later reads into checkCode.
                        String checkData = verifyUserPowerResponse.getData();
                        if (codeWapper.code == 1000) {
                            Intent intentNext = new Intent(InputPasswordActivity.this, SetNewPhoneNumberActivity.class);
                            intentNext.putExtra("OldCountryAreaCode", oldCountryAreaCode);
                            intentNext.putExtra("OldCountryAreaName", oldCountryAreaName);
                            intentNext.putExtra("OldPhoneNumber", oldPhoneNumber);
                            intentNext.putExtra("CheckRandCode_ResultData", checkData);
                            // This activity is not finished here, so back from the next screen
                            // returns to it.
                            startActivity(intentNext);
                        } else {
                            ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(InputPasswordActivity.this,codeWapper),
                                    ToastUtil.LENGTH_SHORT);
                        }
                    } else {
                        ToastUtil.toastNormal(R.string.server_error_net_tip, ToastUtil.LENGTH_SHORT);
                        LogUtil.w("verify Password  fail!");
                    }

                }
            }, 11, oldPhoneNumber, getPassword(), oldCountryAreaCode, 3000, 3000);
        } else {
            LogUtil.i("verify Password fail");
        }
    }
}

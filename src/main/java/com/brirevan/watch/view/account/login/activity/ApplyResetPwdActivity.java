/*
 * Lets the user choose and confirm a new password for a reset request and submits it with values
 * carried in by the launching Intent. onCreate binds views, builds the loading dialog, attaches
 * text watchers and editor-action listeners, then focuses the first field and shows the keyboard
 * after a delay. The next button and the keyboard action on the second field both go through
 * complete(), which validates the two entries before submitResetPassword sends them to the mobile
 * service. Success opens ApplySuccessActivity with the effective time, and failure shows a toast
 * chosen by error code. The loading dialog and the keyboard timer subscription are released in
 * onDestroy.
 */
package com.brirevan.watch.view.account.login.activity;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.ErrorCodeDescribe;
import com.brirevan.common.util.StringUtils;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.MobileService;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.third.behavior.login.LoginBeh;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.editText.BasicsEditText;
import com.brirevan.widget.phone.listitem.edit.GlobalEditListItem;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ApplyResetPwdActivity extends BaseActivity {

    private static final String TAG = "ApplyResetPwdActivity";

    @Bind(R.id.reset_pass_1)
    GlobalEditListItem rlResetPass1;
    @Bind(R.id.reset_pass_2)
    GlobalEditListItem rlResetPass2;
    @Bind(R.id.reset_password_next_btn)
    TextView resetPasswordNextBtn;

    /**
     * Taken from the list items in bindView and null before that, so bindListeners and
     * focusAndShowKeyboard must run after it.
     */
    private BasicsEditText firstPasswordEdit;
    private BasicsEditText secondPasswordEdit;
    /**
     * Whether each field currently shows plain text; both start false, so the first tap on an eye
     * icon switches that field to plain text.
     */
    private boolean firstPasswordVisible = false;
    private boolean secondPasswordVisible = false;

    /**
     * Created once in initData, shown while the reset request runs, and dismissed on success, on
     * failure, in onDestroy and in releaseDialogs.
     */
    LoadingDialog mLoadingDialog;

    /* **************************************************
     * 生命周期
     ****************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_reset_pwd);
        // Must come before bindView, which dereferences rlResetPass1 and rlResetPass2 filled in by
        // this call.
        ButterKnife.bind(this);
        bindView();
        initData();
        bindListeners();
        // Relies on bindView having set firstPasswordEdit a few lines above.
        focusAndShowKeyboard(firstPasswordEdit.getEdit());
    }
    private void bindView() {
        firstPasswordEdit = rlResetPass1.getBasicsEdit();
        rlResetPass1.setRightImageClickListener(firstEyeClickListener);
        secondPasswordEdit = rlResetPass2.getBasicsEdit();
        rlResetPass2.setRightImageClickListener(secondEyeClickListener);
    }

    private void initData() {
        mLoadingDialog = DialogUtil.makeLoadingDialog(ApplyResetPwdActivity.this, new LoadingDialogBean(getResources().getString(R.string.modified)), false);
    }

    /**
     * Holds only the most recent keyboard timer; each focusAndShowKeyboard call overwrites it, so
     * onDestroy can cancel only the latest pending one.
     */
    private Subscription resetSubscription;

    private void focusAndShowKeyboard(final EditText editText){
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // getSystemService may return null, which is why onNext checks inputManager before using
        // it.
        final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // show the soft keyboard after a short delay
        resetSubscription = Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        // observeOn delivers this on the main thread, where the keyboard may be
                        // shown, 500 ms after focus was requested.
                        if (inputManager != null)
                            inputManager.showSoftInput(editText, 0);
                    }
                });
    }

    private void bindListeners() {
        // confirm button state
        firstPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button looks enabled only when both fields hold text, e.g. first "abc" with
                // an empty second field keeps the disabled background; s is untrimmed while the
                // other field is read trimmed, so a field of spaces counts as filled here but as
                // empty in the other field's check.
                if (s.length() == 0) {
                    updateNextButtonState(false);
                } else {
                    updateNextButtonState(getSecondPassword().length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        secondPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    updateNextButtonState(false);
                } else {
                    updateNextButtonState(getFirstPassword().length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Any editor action is handled, since actionId is not checked; returning true consumes it
        // and moves focus, with a delayed keyboard, to the second field.
        firstPasswordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                focusAndShowKeyboard(secondPasswordEdit.getEdit());
                return true;
            }
        });
        secondPasswordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Submitting from the keyboard takes the same validation path as the next button.
                complete();
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Done before super.onDestroy; cancelling the timer keeps a pending onNext from showing
        // the keyboard for a destroyed screen.
        DialogUtil.dismissDialog(mLoadingDialog);
        if(resetSubscription != null && !resetSubscription.isUnsubscribed()){
            resetSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /* **************************************************
     * 点击事件监听
     ****************************************************/

    private View.OnClickListener firstEyeClickListener = new View.OnClickListener() {
        // Field initializers run when the activity is constructed, so both eye listeners already
        // exist when bindView attaches them in onCreate.
        @Override
        public void onClick(View v) {
            toggleFirstPasswordVisibility();
        }
    };
    private View.OnClickListener secondEyeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleSecondPasswordVisibility();
        }
    };

    @OnClick({R.id.iv_titleBarView_left, R.id.reset_password_next_btn})
    void onClick(View view) {
        // Both bound ids land here; any other id only logs a warning.
        switch (view.getId()) {
            case R.id.iv_titleBarView_left:
                back();
                break;
            case R.id.reset_password_next_btn:
                complete();
                break;
            default:
                LogUtil.w("click is null response!");
                break;
        }
    }

    /* **************************************************
     * 内部方法
     ****************************************************/

    private void updateNextButtonState(boolean enable) {
        // Only the background drawable changes; the button stays clickable, so complete() repeats
        // the checks itself.
        if (enable) {
            resetPasswordNextBtn.setBackgroundResource(R.drawable.bg_btn_yellow_long);
        } else {
            resetPasswordNextBtn.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
        }
    }

    private void toggleFirstPasswordVisibility() {
        // Switches between masked and plain text, swaps the eye icon to match, flips the flag,
        // then puts the caret after the last character.
        if (firstPasswordVisible) {
            firstPasswordEdit.getEdit().setTransformationMethod(PasswordTransformationMethod.getInstance());
            rlResetPass1.setRightImageDrawableRes(R.drawable.login_password_eye_close);
            firstPasswordVisible = false;
            // The caret index is the untrimmed length, e.g. "abc " places it at 4.
            firstPasswordEdit.setSelection(firstPasswordEdit.getText().toString().length());

        } else {
            firstPasswordEdit.getEdit().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            rlResetPass1.setRightImageDrawableRes(R.drawable.login_password_eye_open);
            firstPasswordVisible = true;
            firstPasswordEdit.setSelection(firstPasswordEdit.getText().toString().length());
        }
    }

    private void toggleSecondPasswordVisibility() {
        // Same as the first field's toggle, using the second field's state and icon.
        if (secondPasswordVisible) {
            secondPasswordEdit.getEdit().setTransformationMethod(PasswordTransformationMethod.getInstance());
            rlResetPass2.setRightImageDrawableRes(R.drawable.login_password_eye_close);
            secondPasswordVisible = false;
            secondPasswordEdit.setSelection(secondPasswordEdit.getText().toString().length());
        } else {
            secondPasswordEdit.getEdit().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            rlResetPass2.setRightImageDrawableRes(R.drawable.login_password_eye_open);
            secondPasswordVisible = true;
            secondPasswordEdit.setSelection(secondPasswordEdit.getText().toString().length());
        }
    }

    private void back() {
        finish();
    }

    private void complete() {
        // Checks run in order (empty, mismatch, length) and the first failure shows its toast and
        // stops; e.g. "abc12" twice passes the first two but 5 is under 6, while "abcdef" twice is
        // submitted; lengths are measured after trimming, so 16 passes and 17 fails.
        String password1 = getFirstPassword();
        String password2 = getSecondPassword();

        if (StringUtils.isEmptyOrNull(password1)
                || StringUtils.isEmptyOrNull(password2)) {
             ToastUtil.toastNormal(R.string.please_input_password, ToastUtil.LENGTH_SHORT);
            return;
        }
        if (!password1.equals(password2)) {
            ToastUtil.toastNormal(R.string.sso_modify_password_error_not_consistent, ToastUtil.LENGTH_SHORT);
            return;
        }
        if (password1.length() < 6 || password1.length() > 16) {
            ToastUtil.toastNormal(R.string.sso_modify_password_dialog_tip, ToastUtil.LENGTH_SHORT);
            return;
        }

        submitResetPassword();
    }

    /**
     * Trimmed, so leading and trailing spaces never reach the server; submitResetPassword reads
     * this again rather than reusing the value checked in complete().
     */
    private String getFirstPassword() {
        return firstPasswordEdit.getText().toString().trim();
    }

    private String getSecondPassword() {
        return secondPasswordEdit.getText().toString().trim();
    }

    private String getApplyNumber(){
        // Like the other extra getters, returns null when the launching Intent did not set this
        // key.
        return getIntent().getStringExtra("extra_apply_number");
    }

    private String getFamilyNumber(){
        return getIntent().getStringExtra("extra_family_number");
    }

    private String getRandCodeId(){
        return getIntent().getStringExtra("extra_rand_code_id");
    }

    private String getRandCode(){
        return getIntent().getStringExtra("extra_rand_code");
    }

    private String getGetPassAreaCode(){
        return getIntent().getStringExtra("extra_area_code_getpass");
    }

    private String getReceiveAreaCode(){
        return getIntent().getStringExtra("extra_area_code_receive");
    }

    private void submitResetPassword() {
        // Shown before the request; each callback dismisses it before acting on the result.
        DialogUtil.showDialog(mLoadingDialog);
        // Arguments in order: apply number, family number, get-pass area code, receive area code,
        // random code, and the trimmed new password.
        MobileServiceImpl.getInstance(getApplicationContext()).resetFasswordForBindPhone(
                getApplyNumber(),
                getFamilyNumber(),
                getGetPassAreaCode(),
                getReceiveAreaCode(),
                getRandCode(),
                getFirstPassword(),
                new MobileService.OnResetPasswordForBindPhoneListener() {
                    @Override
                    public void onSuccess(String effectTime) {
                        LogUtil.i("HXQ-resetFasswordForBindPhone success");
                        DialogUtil.dismissDialog(mLoadingDialog);
                        navigateToSuccess(effectTime);
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        LogUtil.e("HXQ-resetFasswordForBindPhone fail:" + codeWapper.toString());
                        DialogUtil.dismissDialog(mLoadingDialog);
                        // 1210 and 1218 share one message, 1203 and 1220 each append the numeric
                        // code to their message (e.g. code 1203 shows that string followed by
                        // "1203"), and every other code is described by ErrorCodeDescribe.
                        if (codeWapper.code == 1210 || codeWapper.code == 1218){
                            ToastUtil.toastNormal(R.string.sso_modify_password_failed_weakpassword, ToastUtil.LENGTH_SHORT);
                        } else if (codeWapper.code == 1203){
                            ToastUtil.toastNormal(getString(R.string.code_sso_rand_code_error) + codeWapper.code, ToastUtil.LENGTH_SHORT);
                        } else if (codeWapper.code == 1220){
                            ToastUtil.toastNormal(getString(R.string.code_sso_check_code_invaild) + codeWapper.code, ToastUtil.LENGTH_SHORT);
                        } else {
                            ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(ApplyResetPwdActivity.this, codeWapper), ToastUtil.LENGTH_SHORT);
                        }
                    }
                }
        );
    }

    private void navigateToSuccess(String effectTime) {
        Intent intent = new Intent(this, ApplySuccessActivity.class);
        // A null or empty effect time is left out, and ApplySuccessActivity then falls back to a
        // time of 0.
        if (!TextUtils.isEmpty(effectTime)){
            intent.putExtra(ApplySuccessActivity.EXTRA_EFFECT_TIME, effectTime);
        }
        startActivity(intent);
        // The report is sent after the success screen starts; this activity is not finished, so
        // going back from there returns here.
        LoginBeh.reportForgetPwdClick(this, LoginBeh.ACTION_FORGET_PWD_RESET_PWD_FINISH, 1);
    }

    @Override
    protected void releaseDialogs() {
        // Dismisses the same loading dialog that onDestroy dismisses.
        DialogUtil.dismissDialog(mLoadingDialog);
    }
}

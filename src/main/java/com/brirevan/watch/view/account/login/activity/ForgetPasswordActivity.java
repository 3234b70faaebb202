/*
 * Lets a user set a new password after verification. Two masked input rows, each capped at 16
 * characters from an allowed character set, feed complete(). It checks that both are filled, equal
 * and 6 to 16 characters long, then calls the mobile service with the number, area code, code and
 * code id from the launching Intent. Watchers recolor the next button while typing, editor actions
 * move from the first field to the second and then submit, and eye icons toggle masking. On
 * success an Event of type 1 is posted and the login screen is started; failures become toast
 * messages.
 */
package com.brirevan.watch.view.account.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.NumberKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.base.AppActivityManager;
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
import com.brirevan.watch.view.account.event.Event;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.editText.BasicsEditText;
import com.brirevan.widget.phone.listitem.edit.GlobalEditListItem;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 忘记密码（重置密码）页
 */
public class ForgetPasswordActivity extends BaseActivity {
    private static final String TAG = "ForgetPasswordActivity";

    /**
     * Filled by the generated view binder during ButterKnife.bind in onCreate, so it is null
     * before that call and after unbind.
     */
    @Bind(R.id.change_pass_1)
    GlobalEditListItem rlChangePassword1;

    @Bind(R.id.change_pass_2)
    GlobalEditListItem rlChangePassword2;

    @Bind(R.id.change_password_next_btn)
    TextView forgetPasswordNextBtn;

    /**
     * Inner edit of the first row, taken in bindView; every later method assumes it was set there.
     */
    private BasicsEditText newPasswordEdit;

    private BasicsEditText confirmPasswordEdit;

    /**
     * Both flags start false, so the first tap on an eye icon switches that field to plain text.
     */
    private boolean firstPasswordVisible = false;

    private boolean secondPasswordVisible = false;

    /**
     * Holds the pending delayed keyboard request so onDestroy can cancel it; each
     * focusAndShowKeyboard call overwrites it, so only the latest request can be cancelled there.
     */
    private Subscription showInputSubscription;

    /**
     * Given to the first row's right image in bindView, so that row's eye icon toggles only the
     * new-password field.
     */
    private View.OnClickListener firstEyeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            togglePasswordVisibility1();
        }
    };

    private View.OnClickListener secondEyeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            togglePasswordVisibility2();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: bind must run before bindView, which reads the bound rows, and
        // bindView before bindListeners and the focus call, which use the edits it extracts.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        ButterKnife.bind(this);
        bindView();
        initData();
        bindListeners();
        focusAndShowKeyboard(newPasswordEdit.getEdit());
    }

    private void bindView() {
        newPasswordEdit = rlChangePassword1.getBasicsEdit();
        // The filter caps input at 16 characters, matching the upper bound complete() checks; the
        // key listener limits typing to the characters of R.string.sso_password_digs.
        newPasswordEdit.getEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        newPasswordEdit.getEdit().setKeyListener(digitKeyListener);
        rlChangePassword1.setRightImageClickListener(firstEyeClickListener);
        confirmPasswordEdit = rlChangePassword2.getBasicsEdit();
        confirmPasswordEdit.getEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        confirmPasswordEdit.getEdit().setKeyListener(digitKeyListener);
        rlChangePassword2.setRightImageClickListener(secondEyeClickListener);
    }

    private void initData() {
        // Created once here and reused by every submission.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(getResources().getString(R.string.modified)), false);
    }

    /**
     * 密码输入框聚焦，并延迟弹出键盘
     */
    private void focusAndShowKeyboard(final EditText view) {
        // Focus is requested first because showSoftInput only acts on a view that holds input
        // focus.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        final InputMethodManager inputManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        /**
         * 延时500ms后弹出软键盘
         */
        showInputSubscription = Observable.timer(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        // getSystemService may return null; then the delay still elapses but
                        // nothing is shown.
                        if (inputManager != null) {
                            inputManager.showSoftInput(view, 0);
                        }
                    }
                });
    }

    /**
     * 给密码输入框添加监听
     */
    private void bindListeners() {
        newPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The changed field is tested by its raw length and the other by its trimmed text.
                // Example: first field "abc" and second empty gives false; typing "x" into the
                // second then gives true.
                if (charSequence.length() == 0) {
                    updateNextButton(false);
                } else {
                    boolean enabled = getConfirmPassword().length() > 0;
                    updateNextButton(enabled);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        confirmPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Mirrors the first watcher with the roles swapped, so whichever field changes
                // last decides the button's look.
                if (charSequence.length() == 0) {
                    updateNextButton(false);
                } else {
                    boolean enabled = getNewPassword().length() > 0;
                    updateNextButton(enabled);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        /**
         * 键盘动作监听，切换输入焦点到确认密码框
         */
        newPasswordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, whatever its actionId, moves focus to the confirm field and
                // schedules a new delayed keyboard; returning true consumes the action.
                focusAndShowKeyboard(confirmPasswordEdit.getEdit());
                return true;
            }
        });

        /**
         * 键盘动作监听，提交重置密码
         */
        confirmPasswordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action here submits through the same validation as the next button.
                complete();
                return true;
            }
        });
    }

    /**
     * 更新下一步按钮状态
     */
    private void updateNextButton(boolean isEnable) {
        // Only the background changes; the button stays clickable, so complete() still validates
        // when it is tapped with empty fields.
        if (isEnable) {
            forgetPasswordNextBtn.setBackgroundResource(R.drawable.bg_btn_yellow_long);
        } else {
            forgetPasswordNextBtn.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
        }
    }

    /**
     * The generated binder attaches debounced listeners for these two ids, and both call this
     * method.
     */
    @OnClick({R.id.iv_titleBarView_left, R.id.change_password_next_btn})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_titleBarView_left: {
                back();
                break;
            }
            case R.id.change_password_next_btn: {
                complete();
                break;
            }
            default:
                LogUtil.w("click is null response!");
        }
    }

    /**
     * 切换密码类型
     */
    private void togglePasswordVisibility1() {
        // Swapping the transformation method can move the cursor, so both branches put the
        // selection back at the end of the text.
        if (firstPasswordVisible) {
            newPasswordEdit.getEdit().setTransformationMethod(PasswordTransformationMethod.getInstance());
            rlChangePassword1.setRightImageDrawableRes(R.drawable.login_password_eye_close);
            firstPasswordVisible = false;
            newPasswordEdit.setSelection(newPasswordEdit.getText().toString().length());
        } else {
            newPasswordEdit.getEdit().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            rlChangePassword1.setRightImageDrawableRes(R.drawable.login_password_eye_open);
            firstPasswordVisible = true;
            newPasswordEdit.setSelection(newPasswordEdit.getText().toString().length());
        }
    }

    /**
     * 切换密码类型
     */
    private void togglePasswordVisibility2() {
        // Same as togglePasswordVisibility1, for the confirm field with its own flag and icon.
        if (secondPasswordVisible) {
            confirmPasswordEdit.getEdit().setTransformationMethod(PasswordTransformationMethod.getInstance());
            rlChangePassword2.setRightImageDrawableRes(R.drawable.login_password_eye_close);
            secondPasswordVisible = false;
            confirmPasswordEdit.setSelection(confirmPasswordEdit.getText().toString().length());
        } else {
            confirmPasswordEdit.getEdit().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            rlChangePassword2.setRightImageDrawableRes(R.drawable.login_password_eye_open);
            secondPasswordVisible = true;
            confirmPasswordEdit.setSelection(confirmPasswordEdit.getText().toString().length());
        }
    }

    /**
     * 退出
     */
    private void back() {
        finish();
    }

    /**
     * 重置密码
     */
    private void complete() {
        // Checks run in order: empty, then mismatch, then length 6 to 16. Example: "abc12" in both
        // fields passes the first two and fails only on length, showing the tip; "abc123" and
        // "abc124" stop at the mismatch message.
        String newPassword = getNewPassword();
        String confirmPassword = getConfirmPassword();
        if (StringUtils.isEmptyOrNull(newPassword) || StringUtils.isEmptyOrNull(confirmPassword)) {
            ToastUtil.toastNormal(R.string.please_input_password, Toast.LENGTH_SHORT);
        } else if (!newPassword.equals(confirmPassword)) {
            ToastUtil.toastNormal(R.string.sso_modify_password_error_not_consistent, Toast.LENGTH_SHORT);
        } else if (newPassword.length() >= 6 && newPassword.length() <= 16) {
            submitResetPassword();
        } else {
            ToastUtil.toastNormal(R.string.sso_modify_password_dialog_tip, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 获取新密码
     */
    private String getNewPassword() {
        // Because of the trim, leading or trailing spaces never count toward the length checks and
        // are never sent to the service.
        return newPasswordEdit.getText().toString().trim();
    }

    /**
     * 获取确认密码
     */
    private String getConfirmPassword() {
        return confirmPasswordEdit.getText().toString().trim();
    }

    /**
     * 获取手机号码
     */
    private String getNumber() {
        // The activity that starts this one must put these four extras under exactly these keys; a
        // missing extra reads as null and is passed to the service as is.
        return getIntent().getStringExtra("forget.number");
    }

    /**
     * 获取验证码ID
     */
    private String getRandCodeId() {
        return getIntent().getStringExtra("forget.rand.code.id");
    }

    /**
     * 获取验证码
     */
    private String getRandCode() {
        return getIntent().getStringExtra("forget.rand.code");
    }

    /**
     * 获取区号
     */
    private String getAreaCode() {
        return getIntent().getStringExtra("forget.area.code");
    }

    /**
     * 提交重置密码
     */
    private void submitResetPassword() {
        // The dialog is shown before the request and dismissed as the first step of either
        // callback.
        DialogUtil.showDialog(mLoadingDialog);
        // Arguments go in the order number, area code, new password, code, code id; all are
        // strings, so the compiler would not catch two of them swapped.
        MobileServiceImpl.getInstance(this).forgetPassword(getNumber(), getAreaCode(), getNewPassword(), getRandCode(), getRandCodeId(), new MobileService.OnResetPasswordListener() {
            @Override
            public void onSuccess() {
                DialogUtil.dismissDialog(mLoadingDialog);
                ToastUtil.toastNormal(R.string.reset_success, Toast.LENGTH_SHORT);
                LoginBeh.reportForgetPwdClick(ForgetPasswordActivity.this, LoginBeh.ACTION_FORGET_PWD_RESET_PWD_FINISH, 2); // 上报重置密码行为
                navigateToLogin();
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                DialogUtil.dismissDialog(mLoadingDialog);
                // Codes 1210 and 1218 share one message, 1203 and 1220 each get their own string,
                // and any other code is described by ErrorCodeDescribe.
                if (codeWapper.code == 1210
                        || codeWapper.code == 1218) {
                    ToastUtil.toastNormal(R.string.sso_modify_password_failed_weakpassword, Toast.LENGTH_SHORT);
                } else if (codeWapper.code == 1203) { //验证码错误
                    ToastUtil.toastNormal(getString(R.string.rand_code_error), Toast.LENGTH_SHORT);
                } else if (codeWapper.code == 1220) {
                    ToastUtil.toastNormal(getString(R.string.sso_randcode_expired), Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(ForgetPasswordActivity.this, codeWapper), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * 重置密码成功，回到登录页
     */
    private void navigateToLogin() {
        // The type-1 event is posted on the default EventBus before LoginActivity starts;
        // finishAllExcept then closes the other activities AppActivityManager tracks.
        Event event = new Event();
        event.setType(1);
        EventBus.getDefault().post(event);

        startActivity(new Intent(this, LoginActivity.class));
        AppActivityManager.getInstance().finishAllExcept(LoginActivity.class);
    }

    /**
     * Shared by both fields, and created when the activity is constructed, before bindView assigns
     * it. getAcceptedChars reads the allowed set from a string resource on each call, and
     * getInputType makes setKeyListener mark the field as password text.
     */
    private NumberKeyListener digitKeyListener = new NumberKeyListener() {
        @Override
        protected
        @NonNull
        char[] getAcceptedChars() {
            return getString(R.string.sso_password_digs).toCharArray();
        }

        @Override
        public int getInputType() {
            return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
    };

    /**
     * Created in initData; onDestroy and releaseDialogs both dismiss it.
     */
    LoadingDialog mLoadingDialog;

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and the pending keyboard timer cancelled before super.onDestroy,
        // so the timer cannot fire on a destroyed activity.
        DialogUtil.dismissDialog(mLoadingDialog);
        if (showInputSubscription != null && !showInputSubscription.isUnsubscribed()) {
            showInputSubscription.unsubscribe();
        }
        super.onDestroy();
    }


    @Override
    protected void releaseDialogs() {
        // Only dismisses; the dialog object is kept and can be shown again by a later submission.
        DialogUtil.dismissDialog(mLoadingDialog);
    }
}

/*
 * Checks the three password fields locally, then makes two chained calls to the sign-in service.
 * The first is a weak-password check on the new password. Only if that passes does the second call
 * reset the password for the logged-in number, sending the old password with it. A single loading
 * dialog, made in onCreate, is shown before the first call and dismissed on every result path. On
 * success the screen closes; each failure shows a toast and leaves the fields in place for another
 * try.
 */
package com.brirevan.watch.view.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.ErrorCodeDescribe;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.net.sso.SSONetService;
import com.brirevan.watch.net.sso.impl.SSONetServiceImpl;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * 修改登录密码：旧密码、新密码、确认新密码。
 * Change the login password of the logged-in number: the old password, the new one twice
 * (6 to 16 characters, not too simple); the sign-in service checks the old password.
 */
public class ModifyPassActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ModifyPassActivity";
    /**
     * Inclusive bounds on the trimmed new password's length: 6 and 16 pass, 5 and 17 do not.
     */
    private static final int MIN_LENGTH = 6;
    private static final int MAX_LENGTH = 16;

    private EditText etOld;
    private EditText etNew;
    private EditText etConfirm;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pass);
        etOld = (EditText) findViewById(R.id.et_modify_pass_old);
        etNew = (EditText) findViewById(R.id.et_modify_pass_new);
        etConfirm = (EditText) findViewById(R.id.et_modify_pass_confirm);
        findViewById(R.id.btn_modify_pass_ok).setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        // Built once here so that modify and releaseDialogs work on the same dialog across
        // attempts.
        loadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_modify_pass_ok) {
            modify();
        } else if (v.getId() == R.id.iv_titleBarView_left) {
            finish();
        }
    }

    private void modify() {
        // All three fields are trimmed, so leading and trailing spaces are never part of a
        // password, and a field of only spaces counts as empty.
        final String oldPassword = etOld.getText().toString().trim();
        final String newPassword = etNew.getText().toString().trim();
        String confirm = etConfirm.getText().toString().trim();
        // The confirm field is not tested for empty here; an empty confirm fails the equality
        // check below instead.
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            ToastUtil.toastNormal(R.string.please_input_password, Toast.LENGTH_SHORT);
            return;
        }
        // Length is checked before matching, so a short password gets the length tip even when the
        // two entries differ.
        if (newPassword.length() < MIN_LENGTH || newPassword.length() > MAX_LENGTH) {
            ToastUtil.toastNormal(R.string.sso_modify_password_dialog_tip, Toast.LENGTH_SHORT);
            return;
        }
        if (!newPassword.equals(confirm)) {
            ToastUtil.toastNormal(R.string.modify_password_not_same, Toast.LENGTH_SHORT);
            return;
        }
        MobileAccount account = StateManager.getInstance().getLoginedMobileAccount(this);
        // With no logged-in account the attempt stops with only a log line; the dialog is not
        // shown yet, so nothing needs dismissing.
        if (account == null) {
            LogUtil.w(TAG, "no logged-in account");
            return;
        }
        final String number = account.getNumber();
        // Shown only after every local check passes, and from here on each callback below must
        // dismiss it.
        DialogUtil.showDialog(loadingDialog);
        final SSONetService ssoNetService = SSONetServiceImpl.getService(getApplicationContext());
        // The reset waits on this check, so a weak password never reaches resetPassword and gets
        // its own message rather than a server error text.
        ssoNetService.verifyWeakPassword(newPassword, new SSONetService.OnSSOVerifyWeakPasswordListener() {
            @Override
            public void onSuccess() {
                // Runs only after the weak-password check succeeds. It sends the number captured
                // before the first call, the new password and the old one; the other two arguments
                // are null.
                ssoNetService.resetPassword(number, null, newPassword, null, oldPassword,
                        new SSONetService.OnSSOResetPasswordListener() {
                            @Override
                            public void onSuccess() {
                                DialogUtil.dismissDialog(loadingDialog);
                                ToastUtil.toastNormal(R.string.modify_password_success, Toast.LENGTH_SHORT);
                                finish();
                            }

                            @Override
                            public void onFail(CodeWapper codeWapper) {
                                DialogUtil.dismissDialog(loadingDialog);
                                // The fields keep their text, so the user can correct them and
                                // press the button again.
                                ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(ModifyPassActivity.this, codeWapper),
                                        Toast.LENGTH_SHORT);
                            }
                        });
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                DialogUtil.dismissDialog(loadingDialog);
                ToastUtil.toastNormal(R.string.sso_modify_password_failed_weakpassword, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    protected void releaseDialogs() {
        // Dismisses the loading dialog if a request is still running when this hook is called.
        DialogUtil.dismissDialog(loadingDialog);
    }
}

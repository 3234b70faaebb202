/*
 * Handles the code-entry screen of the forgotten-password flow: the user types a verification
 * code, which is checked before the reset screen opens. onCreate binds views, reads numbers, area
 * codes and a code id from the launching intent, starts a 60-tick countdown that hides the resend
 * button, and raises the keyboard. Submitting checks the typed code against randCodeId; success
 * opens ApplyResetPwdActivity, failure toasts and reports a result code. Resending validates the
 * numbers again, may replace randCodeId and restarts the countdown, whose one live handle is
 * countdownSubscription.
 */
package com.brirevan.watch.view.account.login.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.api.H5Api;
import com.brirevan.changephone.SafeReferenceSubscriber;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.ErrorCodeDescribe;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.StringUtils;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.net.watch.bean.iforget.IForgetValidateParam;
import com.brirevan.watch.net.watch.bean.iforget.ValidateResult;
import com.brirevan.watch.service.account.MobileService;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.service.iforget.impl.IForgetServiceImpl;
import com.brirevan.watch.third.behavior.login.LoginBeh;
import com.brirevan.watch.view.account.login.utils.PhoneClickableSpan;
import com.brirevan.watch.view.account.register.activity.widget.DonutProgress;
import com.brirevan.watch.view.widget.titlebarview.LargeTitleBarView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ApplyVerifyActivity extends BaseActivity implements TextView.OnEditorActionListener {

    private final static String TAG = "ApplyVerifyActivity";
    /**
     * Intent keys read in initData and written again by next for ApplyResetPwdActivity, so the
     * next screen must read the same names.
     */
    public final static String EXTRA_APPLY_NUMBER = "extra_apply_number";
    public final static String EXTRA_FAMILY_NUMBER = "extra_family_number";
    public final static String EXTRA_RAND_CODE_ID = "extra_rand_code_id";
    public final static String EXTRA_AREA_CODE_GETPASS = "extra_area_code_getpass";
    public final static String EXTRA_AREA_CODE_RECEIVE = "extra_area_code_receive";

    /**
     * Only written, by next, carrying the trimmed code the user typed.
     */
    public final static String EXTRA_RAND_CODE = "extra_rand_code";

    @Bind(R.id.titleBar_apply_verify_top)
    LargeTitleBarView mTitleBar;
    @Bind(R.id.apply_verify_code_et)
    EditText applyVerifyCodeEt;
    @Bind(R.id.apply_verify_code_btn)
    TextView applyVerifyCodeBtn;
    @Bind(R.id.apply_get_verify_donut_progress)
    DonutProgress applyGetVerifyDonutProgress;
    @Bind(R.id.apply_verify_next_btn)
    TextView applyVerifyNextBtn;


    /**
     * Built once in initData and shared by both network calls; each shows it before its request
     * and dismisses it in every callback.
     */
    private LoadingDialog mLoadingDialog;

    private String applyNumber;
    private String familyNumber;
    /**
     * Pairs the typed code with the one the server issued; it starts from the intent and
     * handleValidateResult replaces it when a resend returns a non-empty key.
     */
    private String randCodeId;
    private String getPassAreaCode;
    private String receiveAreaCode;

    /**
     * startCountdown cancels this before starting a new run, and onDestroy cancels it so no tick
     * reaches the views after the screen ends.
     */
    private Subscription countdownSubscription;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bind must come before initData, whose countdown callbacks write to bound views, and
        // initData must come before initView, which builds the subtitle from familyNumber.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_verify);
        ButterKnife.bind(this);
        initData();
        initView();
        bindTextWatcher();
        showSoftInputDelayed();
    }

    private void initView() {
        // Tapping the highlighted number opens the dialer prefilled with familyNumber through
        // ACTION_DIAL, which does not place the call itself.
        PhoneClickableSpan phoneClickableSpan =
                new PhoneClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +
                                familyNumber));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                };

        SpannableString spanString;

        // The span covers the first place familyNumber occurs in the formatted tip; for example, a
        // number of 11 characters starting at index 10 makes indices 10 to 21 clickable. With the
        // empty default number, indexOf returns 0 and the span is empty.
        String text = String.format(Locale.getDefault(), getString(R.string.apply_verify_tip),
                familyNumber);
        spanString = new SpannableString(text);
        int index = text.indexOf(familyNumber);
        spanString.setSpan(phoneClickableSpan, index, index + familyNumber.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitleBar.setClickableSubtitle(spanString);
        // Lets the keyboard's Done key submit the code through onEditorAction.
        applyVerifyCodeEt.setOnEditorActionListener(this);
    }

    /**
     * 延时唤起软件盘
     */
    private void showSoftInputDelayed() {
        // The 500 ms timer result is observed on the main thread because showSoftInput acts on the
        // EditText; the null check covers a missing input service.
        final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context
                .INPUT_METHOD_SERVICE);
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        if (inputManager != null) {
                            inputManager.showSoftInput(applyVerifyCodeEt, 0);
                        }
                    }
                });
    }

    private void bindTextWatcher() {
        applyVerifyCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Only the look of the next button changes; it stays clickable when empty, and
            // verifyRandCode rejects an empty code itself. A field holding only spaces gets the
            // enabled style but still trims to empty there.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    applyVerifyNextBtn.setBackgroundResource(R.drawable
                            .bg_btn_yellow_long_disable);
                } else {
                    applyVerifyNextBtn.setBackgroundResource(R.drawable.bg_btn_yellow_long);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void initData() {
        Intent intent = getIntent();
        // With no intent, both area codes default to 86 and the numbers to empty text, while
        // randCodeId stays null.
        if (intent == null) {
            applyNumber = "";
            familyNumber = "";
            getPassAreaCode = "86";
            receiveAreaCode = "86";
        } else {
            applyNumber = intent.getStringExtra(EXTRA_APPLY_NUMBER);
            familyNumber = intent.getStringExtra(EXTRA_FAMILY_NUMBER);
            randCodeId = intent.getStringExtra(EXTRA_RAND_CODE_ID);
            getPassAreaCode = intent.getStringExtra(EXTRA_AREA_CODE_GETPASS);
            receiveAreaCode = intent.getStringExtra(EXTRA_AREA_CODE_RECEIVE);
        }
        // The countdown starts as soon as the screen opens, so the resend button is hidden for the
        // first 60 ticks.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
        startCountdown();
    }


    @OnClick({R.id.iv_titleBarView_left, R.id.apply_verify_code_btn, R.id.apply_verify_next_btn,
            R.id.tv_register_verify_not_received})
    void onClick(View view) {
        // All four bound views share this handler, so each case is chosen by the clicked view's
        // id; the default branch runs only for an id not listed in the annotation.
        switch (view.getId()) {
            case R.id.iv_titleBarView_left:
                back();
                break;
            case R.id.apply_verify_code_btn: {
                checkForgetNumber();
                break;
            }

            case R.id.apply_verify_next_btn: {
                verifyRandCode();
                break;
            }
            case R.id.tv_register_verify_not_received: {
                // H5Api.getH5Url picks the page address from the given id and the two addresses
                // passed here.
                H5Api.startCommonH5Activity(this, H5Api.getH5Url(getApplicationContext(), 72,
                        "https://static.watch.example/watch/feedback_v4/indentifyCode.html",
                        "https://static.watch.example/watch/grey/feedback_v4/indentifyCode.html"));
                break;
            }

            default:
                LogUtil.w("click is null response!");
                break;
        }
    }

    private void back() {
        finish();
    }

    private void next() {
        // randCodeId is not passed on; the next screen gets the typed code under EXTRA_RAND_CODE
        // along with the numbers and area codes.
        Intent intent = new Intent(this, ApplyResetPwdActivity.class);
        intent.putExtra(EXTRA_APPLY_NUMBER, applyNumber);
        intent.putExtra(EXTRA_FAMILY_NUMBER, familyNumber);
        intent.putExtra(EXTRA_AREA_CODE_GETPASS, getPassAreaCode);
        intent.putExtra(EXTRA_AREA_CODE_RECEIVE, receiveAreaCode);
        intent.putExtra(EXTRA_RAND_CODE, getInputRandCode());
        startActivity(intent);
        // Reports result 1 for a verified code; the failure path in verifyRandCode reports 2, 3 or
        // 4 for the same action.
        LoginBeh.reportForgetPwdClick(this, LoginBeh.ACTION_FORGET_PWD_RANDCODE_VERIFY_CLICK_NEXT,1);
    }

    private void verifyRandCode() {
        // The code is trimmed, so input of only spaces is rejected here with a toast and no
        // request is sent.
        if (StringUtils.isEmptyOrNull(getInputRandCode())) {
            ToastUtil.toastNormal(R.string.please_input_rand_code, Toast.LENGTH_SHORT);
            return;
        }

        DialogUtil.showDialog(mLoadingDialog);
        MobileServiceImpl.getInstance(ApplyVerifyActivity.this)
                .checkRandCode(getInputRandCode(), randCodeId,
                        new MobileService.OnCheckRandCodeListener() {
                            @Override
                            public void onSuccess(boolean result) {
                                DialogUtil.dismissDialog(mLoadingDialog);
                                next();
                            }

                            @Override
                            public void onFail(CodeWapper codeWapper) {
                                DialogUtil.dismissDialog(mLoadingDialog);
                                // Server code 1220 shows the expired-code message and reports 2,
                                // 1203 shows the wrong-code message and reports 3, and any other
                                // code shows ErrorCodeDescribe's text and keeps 4. The first two
                                // toasts append the server code after a colon.
                                int resultCode = 4;
                                if (codeWapper.code == 1220) {
                                    ToastUtil.toastNormal(getString(R.string.sso_randcode_expired) +" :"+codeWapper.code,
                                            Toast.LENGTH_SHORT);

                                    resultCode = 2;
                                } else if (codeWapper.code == 1203) {
                                    ToastUtil.toastNormal(getString(R.string.rand_code_error) +" :"+codeWapper.code,
                                            Toast.LENGTH_SHORT);

                                    resultCode = 3;
                                } else {
                                    ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(
                                            ApplyVerifyActivity.this, codeWapper),
                                            Toast.LENGTH_SHORT);

                                }
                                LoginBeh.reportForgetPwdClick(ApplyVerifyActivity.this, LoginBeh.ACTION_FORGET_PWD_RANDCODE_VERIFY_CLICK_NEXT, resultCode);
                            }
                        });
    }

    private String getInputRandCode() {
        return applyVerifyCodeEt.getText().toString().trim();
    }

    private void checkForgetNumber() {
        // A resend sends the same two numbers and area codes read from the intent; the dialog is
        // dismissed in both the success and error callbacks.
        DialogUtil.showDialog(mLoadingDialog);
        IForgetValidateParam forgetValidateParam = new IForgetValidateParam();
        forgetValidateParam.setApplyNumber(applyNumber);
        forgetValidateParam.setFamilyNumber(familyNumber);
        forgetValidateParam.setGetPassAreaCode(getPassAreaCode);
        forgetValidateParam.setReceiveAreaCode(receiveAreaCode);

        IForgetServiceImpl.getIForgetService(this)
                .checkForgetNumberValidate(forgetValidateParam)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ValidateResult>() {
                    @Override
                    public void onNext(ValidateResult validateResult) {
                        super.onNext(validateResult);
                        mLoadingDialog.dismiss();
                        LogUtil.i(TAG, "KLM-checkForgetNumberValidate success!");
                        handleValidateResult(validateResult);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException httpBusinessException,
                                            CodeWapper codeWapper) {
                        super.onHttpError(httpBusinessException, codeWapper);
                        mLoadingDialog.dismiss();
                        LogUtil.i(TAG, "KLM-checkForgetNumberValidate fail:" +
                                codeWapper.toString());
                        ToastUtil.toastFail(R.string.net_warn, Toast.LENGTH_SHORT);
                    }
                });
    }

    private void handleValidateResult(ValidateResult validateResult) {
        // Code "1" means the request was accepted: a non-empty new key replaces randCodeId,
        // otherwise the old one stays, and the countdown restarts from the beginning. Any other
        // code only shows a toast.
        if (validateResult.getCode().equals("1")) {
            String key = validateResult.getRandCodeKey();
            if (!TextUtils.isEmpty(key)) {
                randCodeId = key;
            }
            startCountdown();
        } else {
            ToastUtil.toastNormal(R.string.rand_code_request_fail, Toast.LENGTH_SHORT);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops later ticks and the completion callback from writing to the views
        // of a finished screen.
        DialogUtil.dismissDialog(mLoadingDialog);
        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
            countdownSubscription.unsubscribe();
        }
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    private void startCountdown() {
        // Cancelling the previous run first keeps at most one countdown writing to the views, so a
        // resend restarts from zero instead of two timers interleaving.
        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
            countdownSubscription.unsubscribe();
        }
        // interval with no initial delay emits 0, 1, 2 and so on each second, and take(60) stops
        // after 60 values, so the first tick arrives at once and completion comes about 59 seconds
        // later.
        countdownSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(60)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeReferenceSubscriber<ApplyVerifyActivity, Long>(this) {
                    @Override
                    public void onNextWithTarget(WeakReference<ApplyVerifyActivity> contextRef,
                                           Long aLong) {
                        ApplyVerifyActivity activity = contextRef.get();
                        if (aLong == null || activity == null) {
                            return;
                        }

                        // Values are shifted by one so progress runs from 1 to 60; with a max of
                        // 60, the first tick shows 59 remaining and the last shows 0.
                        long tick = aLong + 1;
                        // Every tick hides the resend button and shows the ring, so the button
                        // stays hidden for the whole run.
                        applyVerifyCodeBtn.setVisibility(View.GONE);
                        applyGetVerifyDonutProgress.setVisibility(View.VISIBLE);
                        long restTime = applyGetVerifyDonutProgress.getMax() - tick;
                        applyGetVerifyDonutProgress.setProgress(tick);
                        applyGetVerifyDonutProgress.setText(String.valueOf(restTime));
                    }

                    @Override
                    public void onCompletedWithTarget(WeakReference<ApplyVerifyActivity> contextRef) {
                        ApplyVerifyActivity activity = contextRef.get();
                        if (activity == null) {
                            return;
                        }

                        // After the last tick the ring is swapped back for the enabled resend
                        // button, with its label reset.
                        applyGetVerifyDonutProgress.setVisibility(View.GONE);
                        applyVerifyCodeBtn.setVisibility(View.VISIBLE);
                        applyVerifyCodeBtn.setEnabled(true);
                        applyVerifyCodeBtn.setText(getString(R.string.get_verify_code));
                    }
                });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only Done submits, but true is returned for every action, so the editor treats all of
        // them as handled.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            verifyRandCode();
        }
        return true;
    }
}

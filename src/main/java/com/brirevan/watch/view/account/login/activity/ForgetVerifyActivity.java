/*
 * Screen in the forgot-password flow where the user enters an SMS code for a phone number passed
 * in the launching intent. onCreate binds the views, reads the number, area code and code id,
 * registers with EventBus and, when READ_SMS is granted, an SMS content observer. It then starts a
 * 60-tick countdown and opens the keyboard. One click requests a new code and restarts the
 * countdown; another checks the typed code through MobileService and, on success, opens
 * ForgetPasswordActivity with the number, code, code id and area code. onDestroy undoes the
 * registrations and stops the countdown.
 */
package com.brirevan.watch.view.account.login.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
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
import com.brirevan.changephone.SmsContent;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.ErrorCodeDescribe;
import com.brirevan.common.util.StringUtils;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.MobileService;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.third.behavior.login.LoginBeh;
import com.brirevan.watch.view.account.event.Event;
import com.brirevan.watch.view.account.register.activity.widget.DonutProgress;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 忘记密码
 */

public class ForgetVerifyActivity extends BaseActivity implements TextView.OnEditorActionListener {
    private static final String TAG = ForgetVerifyActivity.class.getSimpleName();

    /**
     * These fields are filled by the generated view binder during ButterKnife.bind and are null
     * again after unbind.
     */
    @Bind(R.id.forget_verify_code_et)
    EditText forgetVerifyCodeEt;
    @Bind(R.id.forget_verify_code_btn)
    TextView forgetVerifyCodeBtn;
    @Bind(R.id.forget_get_verify_donut_progress)
    DonutProgress forgetGetVerifyDonutProgress;
    @Bind(R.id.forget_verify_next_btn)
    TextView forgetVerifyNextBtn;


    /**
     * Set only when READ_SMS was granted at creation; otherwise it stays null and onDestroy skips
     * unregistering it.
     */
    SmsContent smsObserver;
    /**
     * Read from the intent in initData and forwarded unchanged by next; randCodeId is also
     * replaced after each successful code request, so verification uses the latest id.
     */
    String number;
    String randCodeId;
    String areaCode;

    /**
     * Created in initData and replaced by a new dialog on each verify attempt; requestRandCode
     * shows whichever instance is current.
     */
    LoadingDialog mLoadingDialog;
    /**
     * Kept so startCountdown can cancel an earlier run and onDestroy can stop a running one.
     */
    private Subscription countdownSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_verify);
        ButterKnife.bind(this);

        // initData must follow ButterKnife.bind because the SMS observer and the countdown both
        // use the bound views.
        initData();
        initEditListeners();
        showSoftInputDelayed();
    }

    /**
     * 显示输入框
     */
    private void showSoftInputDelayed() {
        final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard request runs 500 ms later on the main thread, after onCreate has returned.
        Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        if (inputManager != null) {
                            inputManager.showSoftInput(forgetVerifyCodeEt, 0);
                        }
                    }
                });
    }

    /**
     * 监听事件
     */
    private void initEditListeners() {
        forgetVerifyCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the background changes; the button stays clickable, so verifyRandCode keeps
                // its own empty check.
                if (s.length() == 0) {
                    forgetVerifyNextBtn.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
                } else {
                    forgetVerifyNextBtn.setBackgroundResource(R.drawable.bg_btn_yellow_long);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Sends the keyboard's action key to onEditorAction, where Done submits the code.
        forgetVerifyCodeEt.setOnEditorActionListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        // Without an intent the area code is 86, the number is empty and randCodeId stays null.
        // With an intent, a missing or empty area code extra also becomes 86; for example, an
        // extra of "" gives "86".
        if (intent == null) {
            areaCode = "86";
            number = "";
        } else {
            areaCode = intent.getStringExtra("forget.area.code");
            if (TextUtils.isEmpty(areaCode)) {
                areaCode = "86";
            }
            number = intent.getStringExtra("forget.number");
            randCodeId = intent.getStringExtra("forget.rand.code.id");
        }

        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);

        // Paired with unregister in onDestroy; EventBus rejects a second registration of the same
        // subscriber.
        EventBus.getDefault().register(this);

        registerSmsObserver();

        // The countdown starts at once on creation, so the request button is hidden before the
        // user taps it.
        startCountdown();
    }

    private void registerSmsObserver() {
        LogUtil.d(TAG, " registerContentObserver() 注册短信监听");
        // The permission is checked only here; if it is denied, no observer is registered.
        if (ContextCompat.checkSelfPermission(ForgetVerifyActivity.this, Manifest.permission.READ_SMS)
                == PackageManager.PERMISSION_GRANTED) {
            LogUtil.d(TAG, " registerContentObserver() 注册短信监听 获得了短信权限");
            smsObserver = new SmsContent(ForgetVerifyActivity.this, new Handler(), forgetVerifyCodeEt);
            // Passing true also reports changes on URIs below the SMS content URI.
            getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
        }
    }


    /**
     * Each listed id gets a debounced listener from the generated binder, so the default branch
     * only logs.
     */
    @OnClick({R.id.forget_verify_code_btn, R.id.forget_verify_next_btn, R.id.iv_titleBarView_left, R.id.tv_register_verify_not_received})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_verify_code_btn:
                LoginBeh.reportLoginClick(this, LoginBeh.ACTION_FORGETPASSWORD_RAND);
                requestRandCode();
                break;
            case R.id.forget_verify_next_btn:
                LoginBeh.reportLoginClick(this, LoginBeh.ACTION_FORGETPASSWORD_NEXTSTEP);
                verifyRandCode();
                break;
            case R.id.iv_titleBarView_left:
                back();
                break;
            case R.id.tv_register_verify_not_received:
                // H5Api chooses the page address from the given arguments, and the web page opens
                // on top of this screen.
                H5Api.startCommonH5Activity(ForgetVerifyActivity.this, H5Api.getH5Url(getApplicationContext(), 72,
                        "https://static.example/watch/feedback_v4/indentifyCode.html",
                        "https://static.example/watch/grey/feedback_v4/indentifyCode.html"));
                break;
            default:
                LogUtil.w("click is null response!");
                break;
        }
    }

    private void back() {
        finish();
    }

    /**
     * Sends the trimmed code as typed, together with the extras under the same keys that initData
     * reads.
     */
    private void next() {
        Intent intent = new Intent(this, ForgetPasswordActivity.class);
        intent.putExtra("forget.number", number);
        intent.putExtra("forget.rand.code", getRandCodeInput());
        intent.putExtra("forget.rand.code.id", randCodeId);
        intent.putExtra("forget.area.code", areaCode);
        startActivity(intent);
    }

    /**
     * 验证验证码
     */
    private void verifyRandCode() {
        // Input made only of spaces trims to empty and is stopped here with a toast, before any
        // dialog or request.
        if (StringUtils.isEmptyOrNull(getRandCodeInput())) {
            ToastUtil.toastNormal(R.string.please_input_rand_code, Toast.LENGTH_SHORT);
            return;
        }
        // A new dialog replaces mLoadingDialog, so both callbacks below dismiss the instance shown
        // here.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
        DialogUtil.showDialog(mLoadingDialog);

        MobileService mobileService = MobileServiceImpl.getInstance(this);
        mobileService.checkRandCode(getRandCodeInput(), randCodeId, new MobileService.OnCheckRandCodeListener() {
            @Override
            public void onSuccess(boolean isVerifyRandCodeSuccess) {
                DialogUtil.dismissDialog(mLoadingDialog);
                next();
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                DialogUtil.dismissDialog(mLoadingDialog);
                // Codes 1220 and 1203 get their own messages; ErrorCodeDescribe describes any
                // other code.
                if (codeWapper.code == 1220) {
                    ToastUtil.toastFail(getString(R.string.sso_randcode_expired), Toast.LENGTH_SHORT);
                } else if (codeWapper.code == 1203) {
                    ToastUtil.toastNormal(getString(R.string.rand_code_error), Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(ForgetVerifyActivity.this, codeWapper), Toast.LENGTH_SHORT);
                }
            }
        });

    }

    private String getRandCodeInput() {
        return forgetVerifyCodeEt.getText().toString().trim();
    }

    /**
     * 请求短信验证码
     */
    private void requestRandCode() {
        // Shows the dialog from initData, or the one from the latest verify attempt, before the
        // request.
        DialogUtil.showDialog(mLoadingDialog);
        String locale = SystemLanguageUtil.getLocalLanguageAndCountry(this);
        MobileService mobileService = MobileServiceImpl.getInstance(this);
        mobileService.getRandCode(number, areaCode, locale, 2, new MobileService.OnGetRandCodeListener() {
            @Override
            public void onSuccess(String randCodeId) {
                DialogUtil.dismissDialog(mLoadingDialog);
                // The new id is stored first so the next verify uses it; the countdown then
                // restarts and hides the request button again.
                ForgetVerifyActivity.this.randCodeId = randCodeId;

                showSoftInputDelayed();
                startCountdown();
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                DialogUtil.dismissDialog(mLoadingDialog);
                if (codeWapper.code == 1204) {
                    //一天内下发数量达到最大
                    ToastUtil.toastNormal(getString(R.string.sso_randcode_count_limit) + " :" + codeWapper.code, Toast.LENGTH_SHORT);
                } else if (codeWapper.code == 1205) {
                    //用户名为空
                    ToastUtil.toastNormal(getString(R.string.code_sso_name_is_empty) + codeWapper.code, Toast.LENGTH_SHORT);
                } else if (codeWapper.code == 1208) {
                    //用户名格式不正确
                    ToastUtil.toastNormal(getString(R.string.code_sso_name_invalid) + codeWapper.code, Toast.LENGTH_SHORT);
                } else {
                    //其他错误
                    ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(ForgetVerifyActivity.this, codeWapper), Toast.LENGTH_SHORT);
                }
                // Restores the button label after any failure; no countdown is started here.
                forgetVerifyCodeBtn.setText(R.string.get_verify_code);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        // Only type 1 closes this screen; any other type is logged and ignored.
        if (event.getType() != 1) {
            LogUtil.i("undefined type");
            return;

        }
        back();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in initData; the SMS observer is removed only if it was
        // registered.
        EventBus.getDefault().unregister(this);
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
        DialogUtil.dismissDialog(mLoadingDialog);

        // Stops pending ticks so no countdown callback runs after the activity is destroyed.
        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
            countdownSubscription.unsubscribe();
        }
    }

    @Override
    protected void releaseDialogs() {
        // Dismisses whichever loading dialog is current when BaseActivity asks for dialogs to be
        // released.
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    /**
     * 获取短信验证码倒计时
     */
    private void startCountdown() {
        // Cancelling an earlier run first keeps two timers from updating the same views.
        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
            countdownSubscription.unsubscribe();
        }
        // interval(0, 1 s) emits 0 at once and then one value per second; take(60) keeps the 60
        // values 0 to 59 and then completes.
        countdownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeReferenceSubscriber<ForgetVerifyActivity, Long>(this) {
                    @Override
                    public void onCompletedWithTarget(WeakReference<ForgetVerifyActivity> reference) {
                        // The activity arrives as a WeakReference; if it has been cleared, the
                        // views are not touched.
                        ForgetVerifyActivity forgetVerifyActivity = reference.get();
                        if (forgetVerifyActivity != null) {

                            // On completion the donut is hidden and the request button becomes
                            // visible and enabled again with its normal label.
                            forgetVerifyActivity.forgetGetVerifyDonutProgress.setVisibility(View.GONE);
                            forgetVerifyActivity.forgetVerifyCodeBtn.setVisibility(View.VISIBLE);
                            forgetVerifyActivity.forgetVerifyCodeBtn.setEnabled(true);
                            forgetVerifyActivity.forgetVerifyCodeBtn.setText(getString(R.string.get_verify_code));
                        }
                    }

                    @Override
                    public void onNextWithTarget(WeakReference<ForgetVerifyActivity> reference, Long aLong) {
                        ForgetVerifyActivity forgetVerifyActivity = reference.get();
                        if (aLong == null || forgetVerifyActivity == null) {
                            return;
                        }
                        // Shifting makes the ticks run 1 to 60. The first value 0 becomes 1,
                        // giving progress 1 and a label of getMax() minus 1; the last value 59
                        // becomes 60 and shows getMax() minus 60.
                        aLong = aLong + 1;
                        // Visibility is set on every tick, so the donut replaces the button from
                        // the first tick on.
                        forgetVerifyActivity.forgetVerifyCodeBtn.setVisibility(View.GONE);
                        forgetVerifyActivity.forgetGetVerifyDonutProgress.setVisibility(View.VISIBLE);
                        long reserve = forgetVerifyActivity.forgetGetVerifyDonutProgress.getMax() - aLong;
                        forgetVerifyActivity.forgetGetVerifyDonutProgress.setProgress(aLong);
                        forgetVerifyActivity.forgetGetVerifyDonutProgress.setText(String.valueOf(reserve));
                    }
                });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Next is only logged but is still reported as handled, and Done submits the code. Other
        // actions return false, so the default editor handling runs.
        switch (actionId) {
            case EditorInfo.IME_ACTION_NEXT:
                LogUtil.d(TAG, "onEditorAction() EditorInfo.IME_ACTION_NEXT");
                break;
            case EditorInfo.IME_ACTION_DONE:
                LogUtil.d(TAG, "onEditorAction() EditorInfo.IME_ACTION_DONE");
                verifyRandCode();
                break;
            default:
                return false;
        }
        return true;
    }
}

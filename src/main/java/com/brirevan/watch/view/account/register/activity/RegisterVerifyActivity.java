/*
 * Registration screen where the user enters an SMS verification code for a phone number. onCreate
 * binds views, then initData reads the area code, number and code id from the Intent, starts a
 * 60-tick countdown that hides the get-code button, watches the SMS provider when READ_SMS is
 * already granted, and subscribes to EventBus. Requesting a new code stores the returned id and
 * restarts the countdown. Tapping next or pressing the keyboard's done action checks the input and
 * network, verifies the code with the service, and on success opens RegisterPasswordActivity with
 * the number, area code, typed code and id. onDestroy undoes each registration.
 */
package com.brirevan.watch.view.account.register.activity;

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
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.ErrorCodeDescribe;
import com.brirevan.common.util.NetStatusUtil;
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
import com.brirevan.watch.view.account.login.activity.ForgetVerifyActivity;
import com.brirevan.changephone.SafeReferenceSubscriber;
import com.brirevan.changephone.SmsContent;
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
 * Description 注册输入验证码页面
 */
public class RegisterVerifyActivity extends BaseActivity implements TextView.OnEditorActionListener {

    /**
     * Intent中的验证码参数名
     */
    public static final String RAND_CODE_KEY = "register_rand_code";

    /**
     * Intent中的验证码id参数名
     */
    public static final String RAND_CODE_ID_KEY = "register_rand_code_id";

    private static final String TAG = ForgetVerifyActivity.class.getSimpleName();

    /**
     * The four bound views are assigned by the generated ViewBinder during ButterKnife.bind and
     * must not be used before onCreate has bound them.
     */
    @Bind(R.id.register_verify_code_et)
    EditText registerVerifyCodeEt;

    @Bind(R.id.register_get_verify_code_btn)
    TextView registerGetVerifyCodeBtn;

    @Bind(R.id.register_verify_next)
    TextView registerVerifyNext;

    @Bind(R.id.register_get_verify_donut_progress)
    DonutProgress registerGetVerifyDonutProgress;

    /**
     * 国家区号
     */
    private String areaCode;

    /**
     * 手机号码
     */
    private String number;

    /**
     * 验证码唯一标识
     */
    private String randCodeId;

    /**
     * 软加载框
     */
    LoadingDialog mLoadingDialog;

    /**
     * 倒计时订阅
     */
    private Subscription countdownSubscription;

    /**
     * 读取短信的监听
     */
    SmsContent smsContentObserver;

    /**
     * ButterKnife.bind must run before initData and initEditListeners, because both touch the
     * bound views (the countdown, the SMS observer and the listeners all use them).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_verify);
        ButterKnife.bind(this);
        initData();
        initEditListeners();
    }

    private void initEditListeners() {
        registerVerifyCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the background of the next button changes; the button stays clickable, and
                // checkAndSubmit still rejects an empty code with a toast.
                if (s.length() == 0) {
                    registerVerifyNext.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
                    return;
                }
                registerVerifyNext.setBackgroundResource(R.drawable.bg_btn_yellow_long);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Routes keyboard actions on the code field to onEditorAction, which submits on the done
        // action.
        registerVerifyCodeEt.setOnEditorActionListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        // With no Intent the number is empty and randCodeId stays null until a resend succeeds.
        if (intent == null) {
            // 默认86
            areaCode = "86";
            number = "";
        } else {
            areaCode = intent.getStringExtra("com.brirevan.watch.register.area.code");
            // A missing or empty area code extra also falls back to "86".
            if (TextUtils.isEmpty(areaCode)) {
                areaCode = "86";
            }
            number = intent.getStringExtra("com.brirevan.watch.register.number");
            randCodeId = intent.getStringExtra("com.brirevan.watch.register.rand.code.id");
        }
        // One loading dialog is built here and reused for every code request; both request
        // callbacks dismiss it.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this,
                new LoadingDialogBean(getResources().getString(R.string.getting)), false);
        // The countdown starts on entry, so the get-code button stays hidden until the first 60
        // ticks finish.
        startCountdown();
        registerSmsObserver();
        EventBus.getDefault().register(this);
    }

    /**
     * 注册短信监听
     */
    private void registerSmsObserver() {
        LogUtil.d(TAG, " registerContentObserver() 注册短信监听");
        // The permission is only checked, never requested here; without it no observer is
        // registered and smsContentObserver stays null, which onDestroy checks.
        int hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS);
        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
            LogUtil.d(TAG, " registerContentObserver() 注册短信监听 " + "获得了短信权限");
            Handler handler = new Handler();
            // The observer gets the code field and a Handler created on the main thread.
            smsContentObserver = new SmsContent(this, handler, registerVerifyCodeEt);
            getContentResolver().registerContentObserver(
                    Uri.parse("content://sms/"), true, smsContentObserver);
        }
    }

    /**
     * Single click handler for every bound clickable view; each case reports an analytics event
     * through LoginBeh in addition to its action.
     */
    @OnClick({R.id.iv_titleBarView_left, R.id.register_get_verify_code_btn,
            R.id.register_verify_next, R.id.register_verify_code_et, R.id.tv_register_verify_not_received})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_titleBarView_left:
                // 返回
                back();
                break;
            case R.id.register_get_verify_code_btn:
                // 点击获取验证码
                requestRandCode();
                LoginBeh.reportLoginClick(this, LoginBeh.ACTION_REGISTER_RAND);
                break;
            case R.id.register_verify_next:
                // 点击下一步
                checkAndSubmit();
                LoginBeh.reportLoginClick(this, LoginBeh.ACTION_REGISTER_COMMIT);
                break;
            // Tapping the code field only reports an event carrying the phone number; focus and
            // typing are left to the EditText.
            case R.id.register_verify_code_et:
                /*点击输入验证码*/
                LoginBeh.reportRegisterClick(this,
                        LoginBeh.ACTION_REGISTER_CODE_INPUTBOX,
                        number);
                break;
            case R.id.tv_register_verify_not_received:
                LoginBeh.reportRegisterClick(this,
                        LoginBeh.ACTION_REGISTER_CODE_NOTRECEIVED,
                        null);
                // Opens a help web page whose address H5Api picks from the key and the two
                // candidate addresses.
                H5Api.startCommonH5Activity(RegisterVerifyActivity.this,
                        H5Api.getH5Url(getApplicationContext(), 72,
                                "https://static.product.example/watch/feedback_v4/indentifyCode.html",
                                "https://static.product.example/watch/grey/feedback_v4/indentifyCode.html"));
                break;
            default:
                LogUtil.w("no click operation");
                break;
        }
    }

    /**
     * 返回，关闭当前页面
     */
    private void back() {
        finish();
    }

    /**
     * 请求验证码
     */
    private void requestRandCode() {
        // The dialog is shown before the asynchronous request so that randCodeListener can dismiss
        // it on either outcome.
        DialogUtil.showDialog(mLoadingDialog);
        String locale = SystemLanguageUtil.getLocalLanguageAndCountry(this);
        int codeType = 0;
        MobileServiceImpl.getInstance(getApplicationContext())
                .getRandCode(number, areaCode, locale, codeType, randCodeListener);
    }

    /**
     * 让输入框获取焦点，延迟500毫秒后弹出软键盘
     */
    private void showKeyboard(final EditText content) {
        // Focus is requested first so that the delayed showSoftInput call has a focused target.
        content.setFocusable(true);
        content.setFocusableInTouchMode(true);
        content.requestFocus();
        final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Observable.timer emits on a background scheduler by default, so observeOn moves the
        // keyboard call to the main thread; the subscription is not kept and is not cancelled in
        // onDestroy.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Long>() {
                               @Override
                               public void onNext(Long aLong) {
                                   if (inputManager != null) {
                                       inputManager.showSoftInput(content, 0);
                                   }
                               }
                           }
                );
    }

    /**
     * 验证和提交验证码
     */
    private void checkAndSubmit() {
        // Checks run in order: empty input, then connectivity, and only then the server call, so
        // no request is sent for blank input or while offline.
        if (StringUtils.isEmptyOrNull(getInputCode())) {
            ToastUtil.toastNormal(R.string.please_input_rand_code, Toast.LENGTH_SHORT);
            return;
        }

        if (!NetStatusUtil.isConnectToNet(getApplicationContext())) {
            ToastUtil.toastFail(R.string.network_error, Toast.LENGTH_SHORT);
            return;
        }
        verifyRandCode();
    }

    /**
     * 获取输入的验证码
     *
     * @return 验证码
     */
    private String getInputCode() {
        // Trimming means input of only spaces counts as empty, and the trimmed code is what gets
        // verified and forwarded.
        return registerVerifyCodeEt.getText().toString().trim();
    }

    /**
     * 验证验证码
     */
    private void verifyRandCode() {
        // Verification uses the current randCodeId, which is the one from the Intent unless a
        // resend replaced it; no loading dialog is shown for this call.
        MobileServiceImpl.getInstance(getApplicationContext())
                .checkRandCode(getInputCode(), randCodeId, new MobileService.OnCheckRandCodeListener() {
                    @Override
                    public void onSuccess(boolean b) {
                        gotoRegisterPassword();
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        // Codes 1220 and 1203 show the sso_randcode_expired and rand_code_error
                        // strings; any other code is turned into text by ErrorCodeDescribe.
                        if (codeWapper.code == 1220) {
                            ToastUtil.toastNormal(getString(R.string.sso_randcode_expired), Toast.LENGTH_SHORT);
                        } else if (codeWapper.code == 1203) {
                            ToastUtil.toastNormal(getString(R.string.rand_code_error), Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(RegisterVerifyActivity.this, codeWapper), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * 跳转到设置密码页
     */
    private void gotoRegisterPassword() {
        LoginBeh.reportRegisterClick(this,
                LoginBeh.ACTION_REGISTER_CODE_NEXT,
                null);
        // The number and area code keys match the ones initData reads, and the code and id use the
        // public constants. This activity is not finished here, so going back returns to it.
        Intent intent = new Intent(this, RegisterPasswordActivity.class);
        intent.putExtra("com.brirevan.watch.register.number", number);
        intent.putExtra("com.brirevan.watch.register.area.code", areaCode);
        intent.putExtra(RAND_CODE_KEY, getInputCode());// 验证码
        intent.putExtra(RAND_CODE_ID_KEY, randCodeId);// 验证码id
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each step undoes a setup from initData: dialog, EventBus registration, SMS observer,
        // countdown.
        DialogUtil.dismissDialog(mLoadingDialog);
        EventBus.getDefault().unregister(this);
        if (smsContentObserver != null) {
            getContentResolver().unregisterContentObserver(smsContentObserver);
        }

        // Cancelling stops further ticks from reaching the views after destruction.
        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
            countdownSubscription.unsubscribe();
        }
    }

    /**
     * When BaseActivity calls this hook, the shared loading dialog is dismissed.
     */
    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    /**
     * Delivered on the main thread; event type 2 finishes this screen and other types are only
     * logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        switch (event.getType()) {
            case 2:
                back();
                break;
            default:
                LogUtil.i("undefined type");
                break;
        }
    }

    /**
     * 获取验证码的监听
     */
    MobileService.OnGetRandCodeListener randCodeListener = new MobileService.OnGetRandCodeListener() {
        // The new id replaces the old one, so a later verification checks against the most
        // recently sent code.
        @Override
        public void onSuccess(String randcodeId) {
            DialogUtil.dismissDialog(mLoadingDialog);
            // 记录唯一id
            RegisterVerifyActivity.this.randCodeId = randcodeId;
            // Restarting the countdown hides the get-code button again for another 60 ticks.
            startCountdown();
            showKeyboard(registerVerifyCodeEt);
        }

        @Override
        public void onFail(CodeWapper codeWapper) {
            DialogUtil.dismissDialog(mLoadingDialog);
            // Code 1204 shows the sso_randcode_count_limit string followed by " :" and the code;
            // other codes show get_rand_code_fail with the code appended.
            if (codeWapper.code == 1204) {
                ToastUtil.toastNormal(getString(R.string.sso_randcode_count_limit)
                                + " :" + codeWapper.code,
                        Toast.LENGTH_SHORT);
            } else {
                ToastUtil.toastNormal(getString(R.string.get_rand_code_fail)
                                + codeWapper.code,
                        Toast.LENGTH_SHORT);
            }
            /*设置文字*/
            registerGetVerifyCodeBtn.setText(R.string.get_verify_code);
        }
    };

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        // Any running countdown is cancelled first so that two countdowns never update the same
        // views at once, as when a resend succeeds during the initial countdown.
        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
            countdownSubscription.unsubscribe();
        }
        // interval(0, 1s) emits 0 at once and then one value per second; take(60) keeps the values
        // 0 to 59 and then completes.
        countdownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeReferenceSubscriber<RegisterVerifyActivity, Long>(this) {
                    @Override
                    public void onCompletedWithTarget(WeakReference<RegisterVerifyActivity> weakReference) {
                        RegisterVerifyActivity activity = weakReference.get();
                        if (activity != null) {
                            activity.registerGetVerifyDonutProgress.setVisibility(View.GONE);
                            activity.registerGetVerifyCodeBtn.setVisibility(View.VISIBLE);
                            activity.registerGetVerifyCodeBtn.setEnabled(true);
                            activity.registerGetVerifyCodeBtn.setText(getString(R.string.get_verify_code));
                        }
                    }

                    @Override
                    public void onNextWithTarget(WeakReference<RegisterVerifyActivity> weakReference, Long aLong) {
                        RegisterVerifyActivity activity = weakReference.get();
                        if (aLong == null || activity == null) {
                            return;
                        }
                        // Tick values are shifted by one, so value 0 gives progress 1 and a
                        // remaining count of getMax() - 1, and the last value 59 gives progress 60
                        // and getMax() - 60.
                        long progress = aLong + 1;
                        // Visibility is set again on every tick, so each tick keeps the button
                        // hidden and the ring visible.
                        activity.registerGetVerifyCodeBtn.setVisibility(View.GONE);
                        activity.registerGetVerifyDonutProgress.setVisibility(View.VISIBLE);
                        long surplusTime = activity.registerGetVerifyDonutProgress.getMax() - progress;
                        activity.registerGetVerifyDonutProgress.setProgress(progress);
                        String text = String.valueOf(surplusTime);
                        activity.registerGetVerifyDonutProgress.setText(text);

                    }
                });
    }

    /**
     * Only the done action submits; next and other actions are just logged.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            // 下一步
            case EditorInfo.IME_ACTION_NEXT:
                LogUtil.d(TAG, "onEditorAction() EditorInfo.IME_ACTION_NEXT");
                break;
            // 完成
            case EditorInfo.IME_ACTION_DONE:
                LogUtil.d(TAG, "onEditorAction() EditorInfo.IME_ACTION_DONE");
                checkAndSubmit();
                break;
            default:
                LogUtil.d(TAG, "onEditorAction() unrecognized actionId!");
                break;
        }
        // Returning true marks every action as handled, so the keyboard's default behaviour for
        // that action is not run.
        return true;
    }
}

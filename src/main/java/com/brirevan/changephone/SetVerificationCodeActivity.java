/*
 * Lets the user enter an SMS verification code during a phone-number change, resend it, and move
 * on once the server accepts it. onCreate copies the caller's intent extras into fields, wires the
 * views, registers an SMS observer that can fill the input, and starts a 60-tick countdown that
 * hides the resend button. Submitting sends randCodeKey and the typed code through checkRandCode;
 * on acceptance the returned check code goes to SetNewPhoneNumberActivity or
 * SetNewPasswordActivity, depending on the flags. Resending uses verifyFamilyNumber on the family
 * path and requestRandCode otherwise, and each accepted resend restarts the countdown. onDestroy
 * unregisters the observer and stops the countdown.
 */
package com.brirevan.changephone;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.secureunisignon.common.itf.UICallBack;
import com.evmerel.secureunisignon.common.net.biz.RequestBiz;
import com.evmerel.secureunisignon.common.response.CheckRandCodePhoneResponse;
import com.evmerel.secureunisignon.common.response.GetRandCodeResponse;
import com.evmerel.secureunisignon.common.response.ResponseResult;
import com.brirevan.changephone.bean.VerifyAppNumber;
import com.brirevan.changephone.bean.VerifyAppNumberResult;
import com.brirevan.changephone.behavior.ChangePhoneBeh;
import com.brirevan.changephone.service.impl.ChangePhoneServiceImpl;
import com.brirevan.changephone.widget.DonutProgress;
import com.brirevan.common.api.H5Api;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.ErrorCode;
import com.brirevan.common.http.ErrorCodeDescribe;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 功能：验证码页面
 */
public class SetVerificationCodeActivity extends BaseActivity implements TextView.OnEditorActionListener, View.OnClickListener {

    private static final String TAG = "SetVerificationCodeActivity";

    private TextView tipText;
    private TextView commitButton;
    private TextView receiveFailText;
    private TextView getCodeButton;
    private ImageView clearIcon;
    private TextView clearWordView;
    private EditText inputEditText;
    /**
     * Circular countdown shown in place of getCodeButton while a resend is blocked; startCountdown
     * swaps their visibility on each tick.
     */
    private DonutProgress donutProgress;
    /**
     * Built in initData and used by submitCode and requestRandCode for their server calls.
     */
    private RequestBiz requestBiz;


    /**
     * Fallback for newCountryAreaCode when the caller passed none; submitCode applies it before
     * forwarding.
     */
    private static final String DEFAULT_AREA_CODE = "86";

    private String newPhoneNumber;
    /**
     * May be null from the intent; submitCode replaces null with DEFAULT_AREA_CODE before passing
     * it to SetNewPasswordActivity.
     */
    private String newCountryAreaCode;
    // 验证码验证成功后到时候 跳转页面需要的码数据，需要传递的参数
    private String checkCode;
    private String oldPhoneNumber;
    // 默认是中国区
    private String oldCountryAreaCode = DEFAULT_AREA_CODE;
    /**
     * Only read from the intent and forwarded to SetNewPhoneNumberActivity; this screen does not
     * display it.
     */
    private String oldCountryAreaName;

    /**
     * Stays null when READ_SMS was not granted at creation, which is why onDestroy checks it
     * before unregistering.
     */
    private SmsContent smsObserver;
    /**
     * Identifies the earlier code request and is sent together with the typed code in
     * checkRandCode.
     */
    private String randCodeKey;
    private boolean fromFamilyPhone = false; // 判断是否是从家人通讯界面过来
    private boolean fromNewPhonePhone = false; // 判断是否是新手表号码验证界面过来的
    private boolean fromPhoneRandCode = false; // 判断是否是修改手机号请求验证码过来的
    /**
     * Kept so startCountdown can cancel a running countdown before starting a new one, and so
     * onDestroy can stop it.
     */
    private Subscription countdownSubscription;
    /**
     * Created once in initData; shown before each checkRandCode or getRandCode request and
     * dismissed at the start of its callback, in releaseDialogs and in onDestroy.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_verfication_code_activity);
        // Must run first, because initView reads the flags and numbers it sets to build the tip
        // text and the fail-help text.
        initData();
        // initView also calls showSoftInputDelayed and startCountdown; the startCountdown call
        // below cancels the subscription started there, so one countdown remains.
        initView();
        bindInputListeners(); // 设置各个监听
        // Needs inputEditText from initView, since the observer writes the extracted code into
        // that field.
        registerSmsObserver(); // 注册短信观察者
        showSoftInputDelayed(); // 显示软键盘
        startCountdown(); // 开始倒计时
        // Setting empty text fires onTextChanged with length 0, which applies the disabled commit
        // background and hides both clear controls.
        inputEditText.setText("");

    }

    /**
     * getStringExtra returns null for a missing key, so every string read here can be null,
     * including oldCountryAreaCode, whose "86" default is replaced by whatever this read returns.
     */
    private void initData() {
        LogUtil.d(TAG, "initData");
        Intent intent = getIntent();
        newPhoneNumber = intent.getStringExtra("NewPhoneNumber");
        oldCountryAreaCode = intent.getStringExtra("OldCountryAreaCode");
        oldCountryAreaName = intent.getStringExtra("OldCountryAreaName");
        randCodeKey = intent.getStringExtra("randCodeId");
        LogUtil.d(TAG, "strNewPhoneNumber:" + newPhoneNumber + ",randCodeKey:" + randCodeKey);
        LogUtil.d(TAG, "oldCountryAreaCode:" + oldCountryAreaCode + ",oldCountryAreaName:" + oldCountryAreaName);

        newCountryAreaCode = intent.getStringExtra("NewCountryAreaCode");
        LogUtil.d(TAG, "initData newCountryAreaCode:" + newCountryAreaCode);

        oldPhoneNumber = intent.getStringExtra("OldPhoneNumber");
        LogUtil.d(TAG, "initData strOldPhoneNumber:" + oldPhoneNumber);
        fromFamilyPhone = intent.getBooleanExtra("FromFamilyPhone", false);
        fromNewPhonePhone = intent.getBooleanExtra("FromNewPhonePhone", false);
        fromPhoneRandCode = intent.getBooleanExtra("FromPhoneRandCode", false);
        LogUtil.d(TAG, "initData isFromFamilyPhoneView:" + fromFamilyPhone +
                ",isFromNewPhoneView:" + fromNewPhonePhone + ",isFromPhoneRandCode:" + fromPhoneRandCode);

        // Starts as the caller's value; submitCode replaces it only when the server response
        // carries non-null data.
        checkCode = intent.getStringExtra("CheckRandCode_ResultData");
        LogUtil.d(TAG, "checkCode:" + checkCode);
        requestBiz = new RequestBiz(this);
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""),false);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new one; the fields filled
        // in initData are not re-read.
        setIntent(intent);
        LogUtil.d(TAG, "onNewIntent");
    }

    /**
     * Looks up the views, makes this activity the click listener for the back icon, commit, fail
     * text, resend and clear icon, then fills the tip and the fail-help text from the flags.
     */
    @SuppressWarnings("deprecation")
    private void initView() {
        tipText = (TextView) findViewById(R.id.tv_verification_code_tip);
        commitButton = (TextView) findViewById(R.id.tv_commit_code);
        receiveFailText = (TextView) findViewById(R.id.tv_receive_code_fail);
        getCodeButton = (TextView) findViewById(R.id.tv_verify_code_btn);
        inputEditText = (EditText) findViewById(R.id.et_verification_code);
        donutProgress = (DonutProgress) findViewById(R.id.verify_donut_progress);
        donutProgress.setVisibility(View.VISIBLE);

        clearIcon = (ImageView) findViewById(R.id.iv_verification_code_clear);
        clearWordView = (TextView) findViewById(R.id.tv_verification_code_clear);
        clearIcon.setOnClickListener(this);
        findViewById(R.id.tv_commit_code).setOnClickListener(this);
        findViewById(R.id.tv_receive_code_fail).setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        findViewById(R.id.tv_verify_code_btn).setOnClickListener(this);
        updateTipText();

        // The family path gets its own help text for a code that did not arrive.
        if (fromFamilyPhone) {
            receiveFailText.setText(getResources().getString(R.string.verification_code_receive_family_fail));
        } else {
            receiveFailText.setText(getResources().getString(R.string.verification_code_receive_fail));
        }
        showSoftInputDelayed();
        startCountdown();
        inputEditText.setText("");
    }

    /**
     * Builds hint1 + number + hint2 and colors only the number, using newPhoneNumber when the code
     * went to a new or family number and oldPhoneNumber otherwise.
     */
    private void updateTipText() {
        String displaynumber;
        if (fromNewPhonePhone || fromFamilyPhone) {
            displaynumber = newPhoneNumber;
        } else {
            displaynumber = oldPhoneNumber;
        }
        String hint1 = getResources().getString(R.string.input_code_hint1);
        String hint2 = getResources().getString(R.string.input_code_hint2);
        String tipString = hint1 + displaynumber + hint2;
        SpannableStringBuilder style = new SpannableStringBuilder(tipString);
        // Span runs from the end of hint1 to the end of the number; for example, an 8-char hint1
        // and an 11-digit number color indices 8 to 19. A null number is concatenated as "null",
        // and those four characters are colored instead.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_text_black)), hint1.length(), (hint1 + displaynumber).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipText.setText(style);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops SmsContent.onChange from writing into inputEditText after the
        // activity is gone.
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
        DialogUtil.dismissDialog(mLoadingDialog);
        // Stops the interval so no further ticks update views of a destroyed activity.
        if(countdownSubscription!=null&&!countdownSubscription.isUnsubscribed()){
            countdownSubscription.unsubscribe();
        }
    }
    
	/*
     * 释放配置中dialog
	 */
    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    /**
     * 显示软键盘
     */
    private void showSoftInputDelayed() {
        final InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The 500 ms timer postpones the keyboard request until the layout set up in onCreate has
        // had time to attach inputEditText; showSoftInput is then called on the main thread.
        Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Long>() {

            @Override
            public void onNext(Long aLong) {
                if (mInputMethodManager != null) {
                    mInputMethodManager.showSoftInput(inputEditText, 0);
                }
            }
        });
    }

    /**
     * 绑定各个输入监听
    */
    private void bindInputListeners() {
        // Commit background and clear controls follow whether the raw text is empty; this is only
        // visual, and submitCode still rejects empty input on its own.
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int textLength = s.length();
                if (textLength == 0) {
                    commitButton.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
                    clearIcon.setVisibility(View.GONE);
                    clearWordView.setVisibility(View.GONE);
                } else {
                    commitButton.setBackgroundResource(R.drawable.bg_btn_yellow_long);
                    clearIcon.setVisibility(View.VISIBLE);
                    clearWordView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Losing focus hides the clear controls even when text remains; gaining focus shows them
        // only if the trimmed text is non-empty, so spaces alone hide them here although
        // onTextChanged, which counts untrimmed length, shows them.
        inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                if (isFocus) {
                    String inputCode = getInputCode();
                    toggleViewByText(inputCode, clearIcon);
                } else {
                    clearIcon.setVisibility(View.GONE);
                    clearWordView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 根据输入框的输入内容来设置对应的清除符号显示与否
     */
    private void toggleViewByText(String inputText, ImageView clear) {
        // Uses the passed view for the icon but always the clearWordView field for the word, so
        // both switch together.
        int inputTextLength = inputText.length();
        if (inputTextLength > 0) {
            clear.setVisibility(View.VISIBLE);
            clearWordView.setVisibility(View.VISIBLE);
        } else {
            clear.setVisibility(View.GONE);
            clearWordView.setVisibility(View.GONE);
        }
    }

    /**
     * 注册一个短信观察者
     * 用来接收短信验证码
     */
    private void registerSmsObserver() {
        LogUtil.d(TAG, " registerContentObserver() 注册短信监听");
        // Checked once at creation: without READ_SMS no observer exists for this instance, and the
        // user must type the code.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
            LogUtil.d(TAG, " registerContentObserver() 注册短信监听 获得了短信权限");
            smsObserver = new SmsContent(this, new Handler(), inputEditText);
            // notifyForDescendants is true, so changes under any sms sub-URI, the inbox included,
            // reach SmsContent.onChange.
            getContentResolver().registerContentObserver(
                    Uri.parse("content://sms/"), true, smsObserver);
        }
    }

    /**
     * 获取验证码
     */
    private String getInputCode() {
        // Trimmed, so surrounding spaces are not sent and input made only of spaces counts as
        // empty in submitCode.
        return inputEditText.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left) {
            finish();
        } else if (id == R.id.tv_commit_code) {
            submitCode();
        } else if (id == R.id.tv_receive_code_fail) {
            // Records a behavior event, then opens an H5 help page whose address getH5Url picks
            // from the two given.
            ChangePhoneBeh.recordEvent(SetVerificationCodeActivity.this,
                    16, "");
            H5Api.startCommonH5Activity(SetVerificationCodeActivity.this,
                    H5Api.getH5Url(getApplicationContext(), 72,
                            "https://static.watch.example/watch/feedback_v4/indentifyCode.html",
                            "https://static.watch.example/watch/grey/feedback_v4/indentifyCode.html"));
        } else if (id == R.id.tv_verify_code_btn) {
            // Clears the old input before resending so a code from the previous request is not
            // submitted by mistake.
            inputEditText.setText("");
            // The family path resends through verifyFamilyNumber; every other path goes through
            // requestRandCode.
            if (fromFamilyPhone) {
                verifyFamilyNumber();
            } else {
                requestRandCode();
            }
        } else if (id == R.id.iv_verification_code_clear) {
            inputEditText.setText("");
        } else {
            LogUtil.i(TAG, "Unknown click id...");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and still hands the event to super, whose result is returned.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                LogUtil.i(TAG, "onKeyDown KEYCODE_BACK");
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 验证手机号和手机验证码
     */
    private void submitCode() {
        final String inputPhoneNumber = getInputCode();
        boolean isCorrectFormat = false;
        // Only emptiness is checked; any non-empty trimmed text is sent as is, so isCorrectFormat
        // is always true once past this branch.
        if (TextUtils.isEmpty(inputPhoneNumber)) { // 验证码为空
            ToastUtil.toastNormal(R.string.please_input_rand_code, Toast.LENGTH_SHORT);
            return;
        } else {
            isCorrectFormat = true;
        }

        // 验证码正确
        if (isCorrectFormat) {
            // A null area code becomes "86" here, and that value is what SetNewPasswordActivity
            // receives.
            if (newCountryAreaCode == null) {
                newCountryAreaCode = DEFAULT_AREA_CODE;
            }
            final int countryCode;
            countryCode = 11;
            // Dismissed first thing in the callback, so the dialog closes whether the request
            // succeeds or fails.
            DialogUtil.showDialog(mLoadingDialog);
            requestBiz.checkRandCode(new UICallBack<CheckRandCodePhoneResponse>() {
                @Override
                public void callInMain(ResponseResult responseResult) {
                    DialogUtil.dismissDialog(mLoadingDialog);
                    // isSuccess only means a response arrived; the code is accepted only when the
                    // converted code is 1000, and any other value goes to showCheckCodeError.
                    if (responseResult.isSuccess()) {
                        CheckRandCodePhoneResponse result = (CheckRandCodePhoneResponse) responseResult;
                        CodeWapper codeWapper = ErrorCode.SSOConvert.toCode(result.code);
                        LogUtil.d(TAG, "responseResult:" + responseResult.toString());
                        // Server data overrides checkCode only when present; otherwise the value
                        // from the intent is forwarded.
                        if (result.getData() != null) {
                            checkCode = result.getData();
                        }
                        LogUtil.d(TAG, "checkCode:" + checkCode);
                        if (codeWapper.code == 1000) { // 成功就返回
                            LogUtil.d(TAG, "isFromFamilyPhoneView:" + fromFamilyPhone);
                            LogUtil.d(TAG, "isFromPhoneRandCode:" + fromPhoneRandCode);
                            // Family and phone-code flows continue to entering a new number with
                            // the old number's details; the remaining flow goes to setting a
                            // password with both numbers and area codes.
                            if (fromFamilyPhone || fromPhoneRandCode) {
                                // 从家人通讯界面过来的 跳转到新手机号码输入界面
                                Intent intent = new Intent(SetVerificationCodeActivity.this, SetNewPhoneNumberActivity.class);
                                intent.putExtra("OldCountryAreaCode", oldCountryAreaCode);
                                intent.putExtra("OldCountryAreaName", oldCountryAreaName);
                                intent.putExtra("OldPhoneNumber", oldPhoneNumber);
                                intent.putExtra("CheckRandCode_ResultData", checkCode);
                                startActivity(intent);
                            } else {
                                // 进入设置密码页面
                                Intent intent = new Intent(SetVerificationCodeActivity.this, SetNewPasswordActivity.class);
                                intent.putExtra("NewPhoneNumber", newPhoneNumber);
                                intent.putExtra("OldPhoneNumber", oldPhoneNumber);
                                intent.putExtra("OldCountryAreaCode", oldCountryAreaCode);
                                intent.putExtra("NewCountryAreaCode", newCountryAreaCode);
                                intent.putExtra("CheckRandCode_ResultData", checkCode);
                                startActivity(intent);
                            }
                        } else {
                            showCheckCodeError(codeWapper); // 错误码提醒
                        }
                    } else {
                        // A null wrapper makes showCheckCodeError show the generic
                        // verification-failure text.
                        showCheckCodeError(null); // 服务器连接失败
                    }
                }
            }, randCodeKey, inputPhoneNumber, 3000, 3000, countryCode);
        }
    }

    /**
     * Null gives the generic failure text, 1220 and 1203 get their own messages, and any other
     * code is described by ErrorCodeDescribe.
     */
    private void showCheckCodeError(CodeWapper codeWapper) {
        if (codeWapper == null) {
            ToastUtil.toastNormal(getString(R.string.sso_randcode_verfication_fail), Toast.LENGTH_SHORT);
        } else if (codeWapper.code == 1220) {
            // 验证码已过期
            ToastUtil.toastFail(getString(R.string.sso_randcode_expired), Toast.LENGTH_SHORT);
        } else if (codeWapper.code == 1203) {
            // 验证码错误
            ToastUtil.toastNormal(getString(R.string.rand_code_error), Toast.LENGTH_SHORT);
        } else {
            // 根据错误码提示对应的描述
            ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(this, codeWapper), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Asks the server to send a new code, choosing the code type from fromNewPhonePhone and the
     * target number from fromPhoneRandCode; the area code sent is oldCountryAreaCode in both
     * cases.
     */
    private void requestRandCode() {
        final int codeType;
        if (fromNewPhonePhone) {
            codeType = 1; // 表示是绑定手机号码
        } else {
            codeType = 4; // 表示是更换绑定手机号码
        }
        final String phoneNumber;
        LogUtil.d(TAG, "isFromPhoneRandCode:" + fromPhoneRandCode);
        if (fromPhoneRandCode) {
            LogUtil.d(TAG, "strOldPhoneNumber:" + oldPhoneNumber);
            phoneNumber = oldPhoneNumber;
        } else {
            LogUtil.d(TAG, "strNewPhoneNumber:" + newPhoneNumber);
            phoneNumber = newPhoneNumber;
        }

        LogUtil.d(TAG, "codeType:" + codeType + ",phoneNumber:" + phoneNumber);

        final int countryCode;
        countryCode = 11;
        DialogUtil.showDialog(mLoadingDialog);
        // Locale.toString yields forms such as "zh_CN" or "en_US", which are sent as the language
        // of the message.
        String language = getResources().getConfiguration().locale.toString();
        requestBiz.getRandCode(new UICallBack<GetRandCodeResponse>() {
            @Override
            public void callInMain(ResponseResult responseResult) {
                DialogUtil.dismissDialog(mLoadingDialog);
                if (responseResult.isSuccess()) {
                    GetRandCodeResponse result = (GetRandCodeResponse) responseResult;
                    CodeWapper codeWapper = ErrorCode.SSOConvert.toCode(result.code);
                    LogUtil.d(TAG, result.toString());
                    // Only 1000 restarts the keyboard prompt and countdown; other codes leave the
                    // resend button usable and show an error toast.
                    if (codeWapper.code == 1000) {
                        showSoftInputDelayed();
                        startCountdown();
                    } else {
                        showRequestCodeError(codeWapper); // 错误码提醒
                    }
                } else {
                    showRequestCodeError(null); // 服务器连接失败
                    // On a failed request the button text is reset, since no countdown will
                    // restore it.
                    getCodeButton.setText(R.string.get_verify_code);
                }
            }
        }, phoneNumber, oldCountryAreaCode, language, codeType, 3000, 3000, countryCode);
    }

    /**
     * 验证新手机号
     */
    private void verifyFamilyNumber() {
        // The request pairs the old number as the account with newPhoneNumber as the family
        // member, and uses oldCountryAreaCode for both area codes.
        VerifyAppNumber verifyAppNumber = new VerifyAppNumber();
        verifyAppNumber.setAreaCode(oldCountryAreaCode);
        verifyAppNumber.setNumber(oldPhoneNumber);
        verifyAppNumber.setFamilyMemberAreaCode(oldCountryAreaCode);
        verifyAppNumber.setFamilyMemberNumber(newPhoneNumber);
        ChangePhoneServiceImpl.getChangePhoneService(getApplicationContext()).verifyFamilyNumberAsync(verifyAppNumber).
                compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy")).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        VerifyAppNumberResult verifyAppNumberResult = (VerifyAppNumberResult) o;
                        super.onNext(verifyAppNumberResult);
                        LogUtil.d("verifyFamilyNumber data："+verifyAppNumberResult);
                        // Only a result code of 1 restarts the countdown; a null result or any
                        // other code changes nothing on screen.
                        if (verifyAppNumberResult != null && verifyAppNumberResult.getCode() == 1) {
                            showSoftInputDelayed();
                            startCountdown();
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e("verifyFamilyNumber fail:" + codeWapper);
                        // HTTP or business errors show the generic code-request failure text after
                        // the base handler runs.
                        ToastUtil.toastNormal(getString(R.string.code_sso_rand_code_fail), Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * Most branches append the numeric code to the message, for example code 1205 gives the
     * empty-name text followed by "1205"; 1204 adds " :" before the number.
     */
    private void showRequestCodeError(CodeWapper codeWapper) {
        if (codeWapper == null) {
            ToastUtil.toastNormal(getString(R.string.code_sso_rand_code_fail), Toast.LENGTH_SHORT);
        } else if (codeWapper.code == 1204) {
            // 验证码请求次数超限
            ToastUtil.toastNormal(getString(R.string.sso_randcode_count_limit) + " :" + codeWapper.code, Toast.LENGTH_SHORT);
        } else
            // 号码为空
            if (codeWapper.code == 1205) {
                ToastUtil.toastNormal(getString(R.string.code_sso_name_is_empty) + codeWapper.code, Toast.LENGTH_SHORT);
            } else
                // 号码不合法
                if (codeWapper.code == 1208) {
                    ToastUtil.toastNormal(getString(R.string.code_sso_name_invalid) + codeWapper.code, Toast.LENGTH_SHORT);
                } else
                    // 表示服务器异常
                    if (codeWapper.code == 1217 ||
                            codeWapper.code == 1202 ||
                            codeWapper.code == 1006 ||
                            codeWapper.code == 1001) {
                        ToastUtil.toastNormal(getString(R.string.code_sso_rand_code_server_fail) + codeWapper.code, Toast.LENGTH_SHORT);
                    } else {
                        // 根据错误码提示对应的描述
                        ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(this, codeWapper), Toast.LENGTH_SHORT);
                    }
    }

    private void startCountdown() {
        // Cancelling first keeps two countdowns from updating the same views when a resend
        // succeeds mid-count.
        if(countdownSubscription!=null&&!countdownSubscription.isUnsubscribed()){
            countdownSubscription.unsubscribe();
        }
        // interval(0, 1 s) emits 0 at once and then one value per second, so take(60) delivers
        // values 0 to 59 and completes.
        countdownSubscription = Observable.interval(0L,1L,TimeUnit.SECONDS).take(60) // 每秒轮询它一次，一共轮询60次，时间为60s
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeReferenceSubscriber<SetVerificationCodeActivity, Long>(this) {
                    @Override
                    public void onStartWithTarget(WeakReference<SetVerificationCodeActivity> activityRef) {
                        // The activity is reached through a weak reference so the subscriber does
                        // not keep it alive; this resets the button to its ready state and hides
                        // the progress ring.
                        SetVerificationCodeActivity activity = activityRef.get();
                        if (activity != null) {
                            activity.donutProgress.setVisibility(View.GONE);
                            activity.getCodeButton.setVisibility(View.VISIBLE);
                            activity.getCodeButton.setEnabled(true);
                            activity.getCodeButton.setText(getString(R.string.get_verify_code));
                        }
                    }

                    @Override
                    public void onNextWithTarget(WeakReference<SetVerificationCodeActivity> activityRef, Long integer) {
                        SetVerificationCodeActivity activity = activityRef.get();
                        if (integer != null && activity != null) {
                            // Adding 1 makes the first tick show progress 1. If getMax() returns
                            // 60, value 0 gives text "59" and value 59 gives progress 60 and temp
                            // 0, which brings the button back.
                            long i = integer + 1;
                            activity.getCodeButton.setVisibility(View.GONE);
                            activity.donutProgress.setVisibility(View.VISIBLE);
                            long temp = activity.donutProgress.getMax() - i;
                            activity.donutProgress.setProgress(i);
                            activity.donutProgress.setText(String.valueOf(temp));
                            // When the remaining count reaches zero, the progress ring is swapped
                            // back for the enabled get-code button.
                            if (temp <= 0) {
                                activity.donutProgress.setVisibility(View.GONE);
                                activity.getCodeButton.setVisibility(View.VISIBLE);
                                activity.getCodeButton.setEnabled(true);
                                activity.getCodeButton.setText(getString(R.string.get_verify_code));
                            }
                        }
                    }
                });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // DONE submits the code and NEXT is only logged; both return true to consume the action,
        // while any other action returns false so default handling runs.
        switch (actionId) {
            case EditorInfo.IME_ACTION_NEXT:
                LogUtil.d(TAG, "onEditorAction() EditorInfo.IME_ACTION_NEXT");
                break;
            case EditorInfo.IME_ACTION_DONE:
                LogUtil.d(TAG, "onEditorAction() EditorInfo.IME_ACTION_DONE");
                submitCode();
                break;
            default:
                return false;
        }
        return true;
    }
}

/*
 * Second register step. The user enters a password, which is rated weak, middle or strong on every
 * edit, and submits it with the number, area code and rand code read from the starting intent. The
 * text watcher feeds updateStrengthTips, which sets the title bar tip and the tooSimple flag that
 * register checks. register then shows a loading dialog and calls MobileService.register. On
 * success it reports the sign-in, picks the home or bind screen by watch count and saves the area
 * code and number; on failure it logs out and shows a toast chosen by error code.
 */
package com.brirevan.watch.view.account.register.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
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

import com.brirevan.bigdata.collector.encapsulation.entity.attr.UserAttr;
import com.brirevan.common.base.AppActivityManager;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.util.NetStatusUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.MobileService;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.third.behavior.login.LoginBeh;
import com.brirevan.watch.view.account.bind.NeedBindActivity;
import com.brirevan.watch.view.account.event.Event;
import com.brirevan.watch.view.account.login.activity.LoginActivity;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;
import com.brirevan.watch.view.widget.titlebarview.LargeTitleBarView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.editText.BasicsEditText;
import com.brirevan.widget.phone.listitem.edit.GlobalEditListItem;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * <p>注册第二步（输入密码）</p>
 */

public class RegisterPasswordActivity extends BaseActivity implements TextView.OnEditorActionListener {
    private static final String TAG = RegisterPasswordActivity.class.getSimpleName();

    /**输入密码*/
    @Bind(R.id.register_pass_1)
    GlobalEditListItem rlRegisterPass1;

    @Bind(R.id.register_next_btn)
    TextView registerNextBtn;
    BasicsEditText passwordEdit;
    LoadingDialog mLoadingDialog;
    /**
     * Finds any character repeated three times in a row, such as "aaa" in "aaa1B!"; it is used
     * only to downgrade six-character passwords.
     */
    static Pattern repeatCharPattern = Pattern.compile("(.)\\1{2}");
    /**
     * Checked only when strongPattern fails; with matches() the whole text must be 6 to 16
     * characters long and contain a digit and a character from the class as written.
     */
    static Pattern mediumPattern = Pattern.compile("(?=.*[aA-zZ])(?=.*[0-9]).{6,16}$");
    /**
     * Needs a lowercase letter, a digit, an uppercase letter and a character outside letters,
     * digits and underscore, with a total length of 6 to 16.
     */
    static Pattern strongPattern = Pattern.compile("^(?=.*[a-z])(?=.*[0-9])(?=.*[A-Z])(?=.*[^\\w]).{6,16}$");

    @Bind(R.id.titleBar_register_password_top)
    LargeTitleBarView titleBarView;
    private boolean passwordVisible = false;
    /**
     * Set by updateStrengthTips on every non-empty text change; register refuses to submit while
     * it is true.
     */
    private boolean tooSimple = false;
    /**
     * Kept so that onDestroy can cancel a pending delayed keyboard show.
     */
    private Subscription showKeyboardSubscription;


    /**
     * Attached to the password item's right image in bindView; each tap flips between masked and
     * plain text.
     */
    private View.OnClickListener rightImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            togglePasswordVisibility();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_password);
        // The fields must be bound before bindView and initListeners use rlRegisterPass1,
        // titleBarView and registerNextBtn.
        ButterKnife.bind(this);
        bindView();
        initData();
        initListeners();
    }

    /**
     * description：view操作
     */
    private void bindView() {
        passwordEdit =rlRegisterPass1.getBasicsEdit();
        //限制密码输入框可输入的字符
        passwordEdit.getEdit().setKeyListener(DigitsKeyListener.getInstance(getString(R.string.sso_password_digs)));
        // setKeyListener also replaces the field's input type with the listener's own, so the
        // text-password type is set again afterwards; setRawInputType changes only the keyboard
        // type and keeps the digit filter.
        passwordEdit.getEdit().setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Starts masked, matching passwordVisible = false.
        passwordEdit.getEdit().setTransformationMethod(PasswordTransformationMethod.getInstance());
        rlRegisterPass1.setRightImageClickListener(rightImageClickListener);
    }

    /**
     * description：数据初始化
     */
    private void initData() {
        // Created once here and then shown and dismissed around each register call.
        mLoadingDialog = DialogUtil.makeLoadingDialog(RegisterPasswordActivity.this,
                new LoadingDialogBean(getResources().getString(R.string.registering)), false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        //自动弹出键盘
        showKeyboard(passwordEdit.getEdit());
    }

    private void showKeyboard(final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard request runs 500 ms after focus is requested, on the main thread; the
        // subscription is stored so onDestroy can cancel it.
        showKeyboardSubscription = Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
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
     * description：普通点击事件列表
     */
    private void initListeners() {
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text clears the tip and icon and shows the disabled button background;
                // tooSimple keeps its last value, but register rejects empty input first.
                if(s.length() == 0){
                    titleBarView.setTips("");
                    titleBarView.setTipIconRes(0);
                    registerNextBtn.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
                }else {
                    // Trace: "Abc12!" matches strong with no triple, giving strong. "aaa1B!"
                    // matches strong but is six long with "aaa", giving weak. "aaa1B!x" is seven
                    // long, so the repeat rule is skipped and it is strong. "abc123" fails strong
                    // but matches medium, giving middle. "123456" has no letter and is weak.
                    if(strongPattern.matcher(s).matches()){
                        if(repeatCharPattern.matcher(s).find() && s.length() == 6){
                            showWeakTips(); //连续相同字符，6个字符
                        }else{
                            showStrongTips();
                        }
                    }else{
                        if(mediumPattern.matcher(s).matches()){
                            if(repeatCharPattern.matcher(s).find() && s.length() == 6){
                                showWeakTips();
                            }else{
                                showMiddleTips();
                            }
                        }else{
                            showWeakTips();
                        }
                    }
                    // Any non-empty text gets the enabled background, even a weak password;
                    // register still blocks it through tooSimple.
                    registerNextBtn.setBackgroundResource(R.drawable.bg_btn_yellow_long);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordEdit.setOnEditorActionListener(this);
    }

    /**
     * 更新显示密码强度的文字和图像
     * @param tooSimple 是否过于简单
     * @param strengthStr 密码强度文字
     *  @param colorId 密码强度文字颜色主键
     *  @param imgId 图片
     */
    private void updateStrengthTips(boolean tooSimple, String strengthStr, int colorId, int imgId) {
		// Stored here so that every tip change also updates what register will accept.
		this.tooSimple = tooSimple;
		SpannableString strengthTips = new SpannableString(getString(R.string.strength_of_password,
				strengthStr));
		// Colours the last strengthStr.length() characters, which is the strength word when the
		// template ends with its argument; for example, a 12-character tip ending in a 4-character
		// word is coloured from index 8 to 12.
		int strengthStartIndx = strengthTips.length() - strengthStr.length();
		strengthTips.setSpan(new ForegroundColorSpan(ResUtil.getColor(this, colorId)),
				strengthStartIndx, strengthTips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		titleBarView.setTips(strengthTips);
        titleBarView.setTipIconRes(imgId);
	}
	private void showStrongTips() {
		updateStrengthTips(false, getString(R.string.strength_strong), R.color.strong_password,
				R.drawable.ic_locked);

	}

	private void showMiddleTips() {
		updateStrengthTips(false, getString(R.string.strength_middle), R.color.middle_password,
				R.drawable.ic_locked);
	}

	/**
	 * Only the weak tip sets tooSimple to true and uses the unlocked icon.
	 */
	private void showWeakTips() {
		updateStrengthTips(true, getString(R.string.strength_weak), R.color.weak_password,
				R.drawable.ic_unlock);
	}
    @OnClick({R.id.iv_titleBarView_left,
            R.id.register_next_btn, R.id.register_pass_1})
    void onClick(View v) {
        // Clicks arrive through the generated binder; a click on the password item only reports a
        // register click event.
        switch (v.getId()) {
            case R.id.iv_titleBarView_left:
                back();
                break;
            case R.id.register_next_btn:
                register();
                break;
            case R.id.register_pass_1:
				LoginBeh.reportRegisterClick(RegisterPasswordActivity.this,
						LoginBeh.ACTION_REGISTER_PASSWORD_INPUTBOX, null);
                break;

            default:
                LogUtil.w("no click operation");
                break;
        }
    }
    /**
     * 切换密码明文/密文的显示
     */
    private void togglePasswordVisibility() {
        // Each branch swaps the transformation method and the eye icon, flips passwordVisible,
        // then puts the cursor back at the end of the text.
        if (passwordVisible) { //已显示，切换成隐藏
            passwordEdit.getEdit().setTransformationMethod(PasswordTransformationMethod.getInstance());
            rlRegisterPass1.setRightImageDrawableRes(R.drawable.login_password_eye_close);
            passwordVisible = false;
            passwordEdit.setSelection(passwordEdit.getText().toString()
					.length());
        } else { //已隐藏，切换成显示
            passwordEdit
                    .getEdit()
                    .setTransformationMethod(
                            HideReturnsTransformationMethod.getInstance());
            rlRegisterPass1.setRightImageDrawableRes(R.drawable.login_password_eye_open);
            passwordVisible = true;
            passwordEdit.setSelection(passwordEdit.getText().toString()
					.length());
        }
    }

    /**
     * 返回操作
     */
    private void back() {
        finish();
    }
    /**
     * 得到手机号
     */
    private String getNumber(){
        // This and the next three getters read extras from the intent that started this activity;
        // a missing extra yields null.
        return getIntent().getStringExtra("com.brirevan.watch.register.number");
    }
    /**
     * 得到区域code
     */
    private String getAreaCode(){
        return getIntent().getStringExtra("com.brirevan.watch.register.area.code");
    }
    /**
     * 得到验证码
     */
    private String getRandCode(){
        return getIntent().getStringExtra("register_rand_code");
    }
    /**
     * 得到验证码ID
     */
    private String getRandCodeId(){
        return getIntent().getStringExtra("register_rand_code_id");
    }

    /**
     * 得到输入的密码
     * @return
     */
    private String getPassword(){
        return passwordEdit.getText().toString().trim();
    }

    /**
     * 注册操作
     */
    private void register() {
        // Checks run in order: empty, length outside 6–16 (so "abc" fails here), tooSimple, then
        // no network. Each one shows a toast and returns before the loading dialog appears.
        String password = passwordEdit.getText().toString().trim();
        if (StringUtils.isEmptyOrNull(password)) {
            ToastUtil.toastNormal(R.string.please_input_password, Toast.LENGTH_SHORT);
            return;
        }
        if (password.length() < 6 || password.length() > 16) {
            ToastUtil.toastNormal(R.string.sso_modify_password_dialog_tip,
                    Toast.LENGTH_SHORT);
            return;
        }
        if(tooSimple){
            ToastUtil.toastNormal(R.string.password_is_too_simple, Toast.LENGTH_SHORT);
            return;
        }
        if(!NetStatusUtil.isConnectToNet(getApplicationContext())){
            ToastUtil.toastFail(R.string.network_error, Toast.LENGTH_SHORT);
			return;
        }

        // From here the dialog stays up until onSuccess or onFailed dismisses it, or the activity
        // is destroyed.
        DialogUtil.showDialog(mLoadingDialog);

		final MobileService mobileService = MobileServiceImpl
				.getInstance(getApplicationContext());

		// getPassword trims the text again, so the submitted password is the same trimmed text
		// checked above.
		mobileService.register(getNumber(), getAreaCode(), getPassword(),
				getRandCode(), getRandCodeId(), new MobileService.OnLoginListener() {
                    @Override
                    public void onSuccess(int watchCount) {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        reportUserSignInAsync();
						LoginBeh.reportRegisterClick(RegisterPasswordActivity.this,
								LoginBeh.ACTION_REGISTER_PASSWORD_OK, null);
                        // watchCount picks the next screen: 2 goes to the home activity and 0 to
                        // NeedBindActivity, and both paths finish this activity.
                        if (watchCount > 0) {
                            LogUtil.i("绑定手表个数是 ："+watchCount);
                            startHomeActivity();
                        } else {
                            startNeedBindActivity();
                        }
                        //登录手机成功后，缓存该手机号码所在地区代码
                        mobileService.setLastLoginAreaCode(getAreaCode());
                        ToastUtil.toastNormal(R.string.register_succuss, Toast.LENGTH_SHORT);
                        mobileService.setLastLoginNumber(getNumber());
                    }

                    @Override
                    public void onFailed(CodeWapper code) {
                        // 手机账号注册失败
                        mobileService.loginOut();
                        DialogUtil.dismissDialog(mLoadingDialog);
						LoginBeh.reportRegisterClick(RegisterPasswordActivity.this,
								LoginBeh.ACTION_REGISTER_PASSWORD_POPUP, code.serverCode);
						// Codes 1210 and 1218 share one weak-password toast, and 1220 shows the
						// rand-code-expired text. Any other code, such as 1300, is put into the
						// format argument of the generic failure string.
						if (code.code == 1210) {
							//提示密码过于简单
							ToastUtil.toastNormal(R.string.sso_modify_password_failed_weakpassword, Toast.LENGTH_SHORT);
						} else if (code.code == 1218) {
							ToastUtil.toastNormal(R.string.sso_modify_password_failed_weakpassword, Toast.LENGTH_SHORT);
						} else if (code.code == 1220) {
                            ToastUtil.toastNormal(getString(R.string.sso_randcode_expired), Toast.LENGTH_SHORT);
                        } else {
							ToastUtil.toastNormal(String.format(getString(R.string.sso_register_password_failed), code.code),
									Toast.LENGTH_SHORT);
						}

                    }
                }

		);
    }

    /**
     * 通知注册登录成功
     */
    private void reportUserSignInAsync(){
        // Loads the logged-in account off the caller's path. reportSignIn sends the auth id as
        // text and the phone number only when the account and its mobile id are non-null;
        // otherwise it logs an error.
        MobileServiceImpl.getInstance(this).loadLoginedAsync()
                .subscribe(new BaseSubscriber<MobileAccount>() {
                    @Override
                    public void onNext(MobileAccount mobile) {
                        reportSignIn(mobile);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.i("onError = " + throwable);
                        // super.onError keeps BaseSubscriber's own error handling after the log
                        // line.
                        super.onError(throwable);
                    }

                    private void reportSignIn(MobileAccount mobile){
                        if(mobile != null && mobile.getMobileId() != null){
                            UserAttr userAttr = new UserAttr();
                            userAttr.setUserId(String.valueOf(mobile.getAuthId()));
                            userAttr.setPhoneNum(mobile.getNumber());
                            BehaviorUtil.userSingIn(RegisterPasswordActivity.this,userAttr);
                        }else{
                            LogUtil.e("mobileAccount is null");
                        }
                    }
                });
    }
    /**
     * 跳到主页面
     */
    private void startHomeActivity() {
        Intent intent = new Intent(RegisterPasswordActivity.this, XtcHomeActivity.class);
        startActivity(intent);
        finish();
    }

    private void startNeedBindActivity() {
        Intent intent = new Intent(RegisterPasswordActivity.this, NeedBindActivity.class);
        startActivity(intent);
        finish();
    }

	private void logoutAndGoToLogin(String number) {
        MobileServiceImpl.getInstance(getApplicationContext()).setLastLoginNumber(number);
        AppActivityManager.getInstance().finishAll();
        Event loginOutEvent = new Event();
        loginOutEvent.setType(2);
        EventBus.getDefault().post(loginOutEvent);
        startActivity(new Intent(RegisterPasswordActivity.this, LoginActivity.class));
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog and cancelling the pending keyboard show keep either one from
        // acting on this activity after it is destroyed.
        super.onDestroy();
        DialogUtil.dismissDialog(mLoadingDialog);
        if(null != showKeyboardSubscription && !showKeyboardSubscription.isUnsubscribed()){
            showKeyboardSubscription.unsubscribe();
        }
    }

    @Override
    protected void releaseDialogs() {
        // Overrides BaseActivity's dialog release; the loading dialog is the only dialog this
        // activity holds.
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns true for every action, so the editor's default action handling never runs; only
        // DONE submits, through the same checks as the next button.
        switch (actionId) {
            case EditorInfo.IME_ACTION_NEXT:
                LogUtil.d(TAG, "onEditorAction() EditorInfo.IME_ACTION_NEXT");
                break;
            case EditorInfo.IME_ACTION_DONE:
                LogUtil.d(TAG, "onEditorAction() EditorInfo.IME_ACTION_DONE");
                register();
                break;
            default:
                LogUtil.d(TAG, "onEditorAction() unrecognized actionId!");
        }
        return  true;
    }
}

/*
 * Lets the user enter a name to send with a request to bind a watch, limiting and filtering that
 * name as it is typed, and sends the request through MobileWatchServiceImpl. onCreate binds the
 * views, reads the watch id and admin name from the launching intent, hooks the text watcher and
 * opens the keyboard. Sending runs from the OK button or the keyboard's Done action: a loading
 * dialog stays up until the service answers, success opens ApplyWaitActivity, and failure shows a
 * toast. Each send also starts a 60-second countdown that keeps the button disabled, and onDestroy
 * stops that countdown and the pending keyboard timer.
 */
package com.brirevan.watch.view.account.bind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.ErrorCodeDescribe;
import com.brirevan.common.util.CutStringUtil;
import com.brirevan.common.util.EditTextUtils;
import com.brirevan.common.util.InputVerifyUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.MobileWatchService;
import com.brirevan.watch.service.account.impl.MobileWatchServiceImpl;
import com.brirevan.watch.third.behavior.login.LoginBeh;
import com.brirevan.watch.view.widget.titlebarview.LargeTitleBarView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.editText.BasicsEditText;
import com.brirevan.widget.phone.listitem.edit.GlobalEditListItem;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ApplySendActivity extends BaseActivity implements TextView.OnEditorActionListener {

    private static final String TAG = ApplySendActivity.class.getSimpleName();

    public static final int MAX_ASCII_NAME_LENGTH = 16;

    @Bind(R.id.rl_apply_editor) GlobalEditListItem rlApplyEditor;
    @Bind(R.id.apply_ok_btn) TextView applyOkBtn;
    @Bind(R.id.titleBar_apply_send_top) LargeTitleBarView titleBarView;
    /**
     * Last text the watcher accepted; it is put back when a change still exceeds the length limit.
     */
    String initialStr;
    private BasicsEditText basicsEditText;
    String watchId;
    String adminName;
    private Subscription subscription;
    /**
     * Cursor position restored after the watcher rewrites the box; it is kept equal to the length
     * of the accepted text.
     */
    int initialSelEndIndex = 0;
    Handler mHandler = new Handler();
    /**
     * One countdown instance per activity, so its remaining-seconds counter is shared by every
     * send made from this screen.
     */
    TimeRunnable countdownRunnable = new TimeRunnable(this);
    LoadingDialog mLoadingDialog;

    /**
     * A negated character class: each run of characters outside the listed set (digits, ASCII
     * letters and the listed ranges and symbols) matches and is removed by stringFilter.
     */
    private static final String INVALID_CHAR_PATTERN =
            "[^0-9a-zA-Z\u4e00-\u9fa5`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f[-]\u2022\uff0d\uff0f\uff5c\uff3c\uff0f\uff5e\uff20\u300a\u300b\u3008\u3009\u3014\u3015\uff3b\uff3d<>-_\u02c7\uff5b\uff5d\u02c9\u00a8\uff1d\uff1c\uff05\uff04\uff03\uff0b\ufe3f\uff3f\uff06\uff0a\uff02\uff40\uff0e\u3003\u2016\u3005\u300c\u300d\u300e\u300f\u3016\u3017\u2236\uff07\uff02\uff0a \uff06]+";  // 过滤掉此集合以外的字符

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_send);
        ButterKnife.bind(this);
        // initData must run before initView, because initView formats the subtitle with the
        // adminName read from the intent.
        initData();
        initView();
    }

    @Override protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    /**
     * Attaches the watcher that enforces the length and character rules on every change, sets this
     * activity as the Done-key listener, and then requests focus with the keyboard.
     */
    private void setupEditor() {
        basicsEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Each change is cut to the length limit, stripped of characters outside
            // INVALID_CHAR_PATTERN and checked again; whatever the box then holds is saved as the
            // new accepted text and cursor end.
            @Override public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                int maxLength = InputVerifyUtil.MAX_NAME_LENGTH;
                String text = basicsEditText.getText().toString();
                int length = EditTextUtils.getLengthStringByGB2312(text);
                // For non-Chinese text the limit drops to 16, so a name whose GB2312 length is 17
                // is cut here.
                if (!StringUtils.isChinese(text)) {
                    maxLength = MAX_ASCII_NAME_LENGTH;
                }
                if (length > maxLength) {
                    try {
                        // The cut is made by GB2312 byte count, the same length the check above
                        // uses. The cut text is only a candidate; it is checked again
                        // below.
                        initialStr = CutStringUtil.substring(text, maxLength, "GB2312");
                        text = initialStr;
                        basicsEditText.setText(initialStr);   // 把超出要求的text移除
                        initialSelEndIndex = initialStr.length();  // 记录光标当前位置
                        basicsEditText.setSelection(initialSelEndIndex);
                    } catch (UnsupportedEncodingException e) {
                        LogUtil.e(e);
                    }
                }
                String s = stringFilter(text, INVALID_CHAR_PATTERN);  // 过滤非法字符
                // Filtering changed the text, so the box is replaced and the user is warned. The
                // cursor goes to the end of the cut text, or to the end of the text accepted
                // before this change.
                if (!text.equals(s)) {
                    basicsEditText.setText(s);
                    basicsEditText.setSelection(initialSelEndIndex);
                    ToastUtil.toastNormal(R.string.input_invalid, ToastUtil.LENGTH_SHORT);
                }
                // Measures text as it was before filtering; a maxLength of 0 skips this check.
                if (maxLength != 0 && EditTextUtils.getLengthStringByGB2312(text) > maxLength) {
                    basicsEditText.setText(initialStr);
                    basicsEditText.setSelection(initialSelEndIndex);
                }
                // Reads back from the box rather than from text, so whichever rewrite above ran
                // last is what gets saved.
                initialStr = basicsEditText.getText().toString();
                initialSelEndIndex = initialStr.length();  // 记录光标当前位置
            }

            @Override public void afterTextChanged(Editable editable) {
            }
        });
        basicsEditText.setOnEditorActionListener(this);
        focusAndShowKeyboard(basicsEditText.getEdit());
    }

    /**
     * Requests focus at once but asks the input method to show the keyboard only 500 ms later, on
     * the main thread. The timer's subscription is kept so onDestroy can cancel it.
     */
    private void focusAndShowKeyboard(final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        final InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        subscription = Observable.timer(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseSubscriber<Long>() {
                    @Override public void onNext(Long aLong) {
                        if (inputManager != null) {
                            inputManager.showSoftInput(editText, 0);
                        }
                    }
                });
    }

    /**
     * Builds the loading dialog that apply uses and reads the watch id and admin name; a missing
     * extra leaves its field null.
     */
    private void initData() {
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(
                getResources().getString(R.string.operating)), false);
        watchId = getIntent().getStringExtra("apply_watch_id");
        adminName = getIntent().getStringExtra("apply_watch_admin_name");
    }

    private void initView() {
        basicsEditText = rlApplyEditor.getBasicsEdit();
        rlApplyEditor.getBasicsEdit().getEdit().setImeOptions(EditorInfo.IME_ACTION_DONE);
        String format = String.format(ResUtil.getString(this, R.string.apply_info_tip), adminName);
        titleBarView.setSubtitle(format);
        // Seeded with an empty string before the watcher is attached, so the first restore in
        // onTextChanged has a value to put back.
        initialStr = "";
        setupEditor();
    }

    /**
     * Compiles the pattern on every call and deletes all matches; an invalid pattern throws
     * PatternSyntaxException.
     */
    private String stringFilter(String str, String invalidCharPattern) throws PatternSyntaxException {
        Pattern pattern = Pattern.compile(invalidCharPattern);
        Matcher matcher = pattern.matcher(str);
        return matcher.replaceAll("");
    }

    @OnClick({ R.id.apply_ok_btn, R.id.iv_titleBarView_left })
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.apply_ok_btn:
                /* 申请添加手表》 发送验证 */
                LoginBeh.reportLoginClick(this, LoginBeh.ACTION_APPLY_SEND);
                apply();
                break;
            case R.id.iv_titleBarView_left:
                finish();
                break;
            default:
                LogUtil.w("no click operation");
                break;
        }
    }

    /**
     * Returns the trimmed name, or the contact_apply_no_name string when the name is empty or only
     * whitespace.
     */
    private String getRelation() {
        String name = basicsEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            name = getResources().getString(R.string.contact_apply_no_name);
        }
        return name;
    }

    private void startApplyWaitActivity() {
        Intent intent = new Intent(this, ApplyWaitActivity.class);
        intent.putExtra("apply_watch_admin_name", adminName);
        startActivity(intent);
    }

    /**
     * Shows the loading dialog, sends the bind request with the watch id and relation, and starts
     * the countdown at once, before any reply, so the button is disabled whatever the outcome.
     */
    private void apply() {
        DialogUtil.showDialog(mLoadingDialog);
        String relation = getRelation();
        MobileWatchServiceImpl.getInstance(getApplicationContext()).
                sendToBindApplyAsync(watchId, relation, new MobileWatchService.OnBindApplyListener() {
                    @Override public void onSuccess() {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        startApplyWaitActivity();
                    }

                    @Override public void onFail(CodeWapper codeWapper) {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        LogUtil.w("bind apply failed: " + codeWapper);
                        // Known codes map to fixed messages, with the code appended for 1107; any
                        // other code is described by ErrorCodeDescribe.
                        if (codeWapper.code == 1107) {
                            ToastUtil.toastNormal(getString(R.string.code_app_illegal_opetation) + codeWapper.code, ToastUtil.LENGTH_SHORT);
                        } else if (codeWapper.code == 1126) {
                            ToastUtil.toastNormal(R.string.do_not_bind_apply_repeat, ToastUtil.LENGTH_SHORT);
                        } else if (codeWapper.code == 1109) {
                            ToastUtil.toastNormal(R.string.over_max_mobile_count, ToastUtil.LENGTH_SHORT);
                        } else if (codeWapper.code == 1110) {
                            ToastUtil.toastNormal(R.string.over_max_watch_count, ToastUtil.LENGTH_SHORT);
                        } else if (codeWapper.code == 1111) {
                            ToastUtil.toastNormal(R.string.remote_add_search_self_full, ToastUtil.LENGTH_SHORT);
                        } else if (codeWapper.code == 1130) {
                            ToastUtil.toastNormal(R.string.remote_add_search_friend_full, ToastUtil.LENGTH_SHORT);
                        } else {
                            ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(ApplySendActivity.this, codeWapper), ToastUtil.LENGTH_SHORT);
                        }
                    }
                });
        // post runs the first countdown tick on the next loop pass; that tick disables the button
        // and re-posts itself every second.
        mHandler.post(countdownRunnable);
    }

    /**
     * Done sends only while the OK button is enabled, so the keyboard cannot bypass the countdown.
     * Returning true consumes Done, while any other action returns false and keeps its default
     * handling.
     */
    @Override public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            LogUtil.d(TAG, "onEditorAction() EditorInfo.IME_ACTION_DONE");
            /* 弹出键盘输入申请发送时的名称》点击 完成 */
            LoginBeh.reportLoginClick(this, LoginBeh.ACTION_APPLY_NAME_KEY_END);
            if (applyOkBtn.isEnabled()) {
                apply();
            }
            return true;
        } else {
            LogUtil.d("onEditorAction other actionId = " + actionId);
            return false;
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Clearing all callbacks stops a running countdown, which has to happen before
            // mHandler is nulled, since the runnable calls through it.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * 发送按钮倒计时
     */
    private static class TimeRunnable implements Runnable {
        /**
         * Holds the activity weakly so a queued tick does not keep it alive; a tick after the
         * activity is collected does nothing.
         */
        private final WeakReference<ApplySendActivity> weakReference;
        /**
         * Counts down from 60: the first tick shows 60 and disables the button, and each tick one
         * second later shows one less. The tick after the one showing 1 re-enables the button and
         * restores its label.
         */
        private int remainingSeconds = 60;

        TimeRunnable(ApplySendActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            ApplySendActivity activity = weakReference.get();
            if (activity != null) {
                if (remainingSeconds <= 0) {
                    remainingSeconds = 60;
                    activity.applyOkBtn.setEnabled(true);
                    activity.applyOkBtn.setText(activity.getString(R.string.send_apply));
                    // This branch posts nothing new, so the countdown ends here; removeCallbacks
                    // also drops any other queued copy.
                    activity.mHandler.removeCallbacks(this);
                } else {
                    activity.applyOkBtn.setText(activity.getString(R.string.send_apply_time, remainingSeconds));
                    activity.applyOkBtn.setEnabled(false);
                    activity.mHandler.postDelayed(this, 1000);
                }
                remainingSeconds--;
            }
        }
    }
}

/*
 * Screen where the user types a bind number for a watch and submits it for resolution. onCreate
 * inflates the layout, binds views, limits the input field to 16 accepted characters, registers
 * for EventBus events and schedules the soft keyboard to appear. Each edit switches the confirm
 * button's background between its disabled and enabled looks. Both the confirm button and the
 * keyboard's editor action run check, which rejects empty input and otherwise hands the trimmed
 * text to BindNumberHelper. An EventBus event of type 2 closes the screen, and onDestroy
 * unregisters from EventBus and cancels the pending keyboard timer.
 */
package com.brirevan.watch.view.account.bind;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.api.H5Api;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.third.behavior.login.LoginBeh;
import com.brirevan.watch.view.account.bind.impl.DefaultOnResolveBindNumberListener;
import com.brirevan.watch.view.account.bind.utils.BindAlbumEventBusData;
import com.brirevan.watch.view.account.bind.utils.BindNumberHelper;
import com.brirevan.widget.phone.editText.BasicsEditText;
import com.brirevan.widget.phone.listitem.edit.GlobalEditListItem;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 输入imei页面
 */
public class BindInputImeiActivity extends BaseActivity {
    private static final String TAG = "BindInputImeiActivity";
    @Bind(R.id.rl_scan_imei)
    GlobalEditListItem rlScanImei;   //imei编辑输入自定义控件
    @Bind(R.id.tv_scan_ok)
    TextView tvScanOk;               //输入完成按钮

    private BasicsEditText imeiEditText;   //imei编辑输入控件

    /**
     * Holds the one-shot 500 ms keyboard timer so that onDestroy can cancel it if the screen
     * closes before the timer fires.
     */
    private Subscription focusSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_input_imei);
        // Must run before bindView, which reads rlScanImei. bindView must in turn run before
        // initListeners, which uses imeiEditText.
        ButterKnife.bind(this);
        bindView();
        initListeners();
    }

    private void bindView() {
        imeiEditText = rlScanImei.getBasicsEdit();
        // LengthFilter caps the text at 16 characters; once 16 are present, further typed or
        // pasted characters are cut off.
        imeiEditText.getEdit().setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(16)
        });
        // imeiKeyListener is a field initialized when the activity object is constructed, so it is
        // already set when this line runs.
        imeiEditText.getEdit().setKeyListener(imeiKeyListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initListeners. Cancelling the timer here keeps
        // showSoftInput from running after the screen is gone.
        EventBus.getDefault().unregister(this);
        if (focusSubscription != null && !focusSubscription.isUnsubscribed()) {
            focusSubscription.unsubscribe();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindAlbumEventBusData(BindAlbumEventBusData event) {
        if(event == null){
            return;
        }
        // Only type 2 finishes this screen; every other type is ignored.
        switch (event.getType()){
            case 2:
                finish();
                break;
        }
    }

    @OnClick({R.id.iv_titleBarView_left, R.id.tv_need_not_found,
            R.id.rl_scan_imei, R.id.tv_scan_ok})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_titleBarView_left://返回键
                back();
                break;
            case R.id.rl_scan_imei://编辑输入数字
                LoginBeh.reportBindClick(this, LoginBeh.ACTION_BIND_BINDNUMBER_INPUTBOX, null, null);
                break;
            case R.id.tv_scan_ok://输入完成
                check();
                break;
            case R.id.tv_need_not_found://找不到绑定号码
                LoginBeh.reportBindClick(this, LoginBeh.ACTION_BIND_BINDNUMBER_DEFECT, null, null);
                String imeiUrl = "https://static.watch-app.example/watch/bind_v4/index_input.html";
                H5Api.startCommonH5Activity(this, H5Api.getH5Url(getApplicationContext(),
                        58, imeiUrl, "https://static.watch-app.example/watch/grey/bind_v4/index_input.html"));
                break;
            default:
                LogUtil.w("click is null response!");
                break;
        }
    }

    private void initListeners() {
        EventBus.getDefault().register(this);
        imeiEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the button's look changes here; it stays clickable when the field is empty,
                // and check is what blocks an empty submission.
                if(s.length() == 0){
                    tvScanOk.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
                } else {
                    tvScanOk.setBackgroundResource(R.drawable.bg_btn_yellow_long);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        imeiEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs check for any editor action id, not only IME_ACTION_DONE. Returning true
                // marks the action as consumed.
                LogUtil.d(TAG, "onEditorAction() EditorInfo.IME_ACTION_DONE");
                check();
                return true;
            }
        });
        focusAndShowKeyboard(imeiEditText.getEdit());
    }

    private void focusAndShowKeyboard(final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        final InputMethodManager inputManager =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 延迟500毫秒后在主线程弹出软键盘
        focusSubscription = Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Long>() {
                    // timer emits a single value, so this runs once; if no input manager was
                    // obtained, it does nothing.
                    @Override
                    public void onNext(Long aLong) {
                        if (inputManager != null) {
                            inputManager.showSoftInput(editText, 0);
                        }
                    }
                });
    }

    private void back() {
        finish();
    }

    /**
     * 可接收字符
     */
    private NumberKeyListener imeiKeyListener = new NumberKeyListener() {
        @NonNull
        @Override
        protected char[] getAcceptedChars() {
            // Only characters found in the bind_limit string resource pass through this listener;
            // all other characters are dropped.
            return getString(R.string.bind_limit).toCharArray();
        }

        @Override
        public int getInputType() {
            // Requests a plain text keyboard for the field, while getAcceptedChars still limits
            // which characters get in.
            return InputType.TYPE_CLASS_TEXT;
        }
    };

    @Override
    protected void releaseDialogs() {
    }

    private String getImeiText(){
        // Trims surrounding whitespace, so text made only of spaces counts as empty in check.
        return imeiEditText.getText().toString().trim();
    }

    private void check() {
        // Example: input " AB12 " is trimmed to "AB12", reported as a bind click, and passed to
        // resolveBindNumber with a DefaultOnResolveBindNumberListener for this screen. Empty input
        // shows the input_imei toast and stops there.
        String bindNumber = getImeiText();
        if (bindNumber.length() == 0) {
            ToastUtil.toastNormal(R.string.input_imei, Toast.LENGTH_SHORT);
            return;
        }
        LoginBeh.reportBindClick(this, LoginBeh.ACTION_BIND_BINDNUMBER_BIND, null, null);
        BindNumberHelper.getInstance().resolveBindNumber(BindInputImeiActivity.this, bindNumber,
                new DefaultOnResolveBindNumberListener(BindInputImeiActivity.this));
    }

}

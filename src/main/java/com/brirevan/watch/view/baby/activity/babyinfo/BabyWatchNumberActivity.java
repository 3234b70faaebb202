/*
 * Lets the user edit the number of the current watch and send it through UpdateBabyManager.
 * onCreate loads the number from the launching intent, fills and focuses a single-line field, and
 * disables the title bar's confirm action. A text watcher then enables confirm only while the
 * field holds non-empty text that differs from watchNumber. Confirm sends a WatchAccount carrying
 * just the watch id and new number; on success the number goes back to the caller under result
 * code 1 and the screen closes. currentText and cursorPosition mirror the field, while watchNumber
 * is the reference value confirm is compared against.
 */
package com.brirevan.watch.view.baby.activity.babyinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.api.H5Api;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.util.CutStringUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.third.behavior.Baby.BabyInfoBeh;
import com.brirevan.watch.view.baby.controller.UpdateBabyManager;
import com.brirevan.watch.view.baby.utils.BabyUpdateUtils;
import com.brirevan.widget.phone.editText.BaseEditText;

import java.io.UnsupportedEncodingException;

public class BabyWatchNumberActivity extends BaseActivity{

    private static final String TAG = BabyWatchNumberActivity.class.getSimpleName();
    @Bind(R.id.baby_basic_top_content)
    TitleBarView titleBarView;
    @Bind(R.id.et_baby_watch_number)
    BaseEditText editText;
    @Bind(R.id.tv_hint_entrance)
    TextView tvEntrance;


    /**
     * Starts as the intent's number, or empty when that value is the can_not_get_watch_number
     * text, and is overwritten with the field text when confirm is pressed.
     */
    private String watchNumber;
    private String currentText = "";
    private int cursorPosition = 0;
    private String initialStr = "";
    private int initialSelEndIndex = 0;
    private WatchAccount currentWatchAccount;
    private WatchAccount updatedAccount;
    /**
     * Passed unchanged as the type argument of UpdateBabyManager.updateBabyInfo.
     */
    private static final int UPDATE_TYPE = 1;

    @Override
    protected void releaseDialogs() {


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_number);
        ButterKnife.bind(this);
        initVar();
        initWidget();
        // Clearing the text re-runs numberTextWatcher, which removes the clear icon and disables
        // confirm because the field is now empty.
        editText.setOnRightIconClickListener(new BaseEditText.RightIconClickListener() {
            @Override
            public Boolean onRightIconClick() {
                editText.setText("");
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initVar() {
        // If the extra is absent this is null; currentText then stays empty and the field starts
        // blank.
        watchNumber = getIntent().getStringExtra("watchNumber");
        currentWatchAccount = StateManager.getInstance().getCurrentWatch(this);
        if(watchNumber != null){
            // The caller may pass the localized can_not_get_watch_number text instead of a number.
            // It is turned into an empty string so the message never shows as editable text and
            // confirm stays disabled until something is typed.
            if(watchNumber.equals(getResources().getString(
                    R.string.can_not_get_watch_number))){
                watchNumber = "";
                currentText = "";
            }else{
                currentText = watchNumber;
            }

        }

        // Puts the cursor after the last character, e.g. 11 for an 11-character number.
        cursorPosition = currentText.length();
    }

    private void initWidget() {
        editText.setSingleLine();
        // The text is set before the watcher and the filter are attached, so the initial value
        // neither fires numberTextWatcher nor passes through whitespaceFilter. For that reason
        // confirm is disabled explicitly below.
        editText.setText(currentText);
        editText.setSelection(cursorPosition);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.findFocus();
        editText.addTextChangedListener(numberTextWatcher);
        // setFilters replaces the field's whole filter array with this single filter.
        editText.setFilters(new InputFilter[]{whitespaceFilter});
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
        titleBarView.setLeftTextViewText(R.string.cancel);
        titleBarView.setLeftIvVisibleOrInvisible(false);
        titleBarView.setRightTextViewEnable(false);
        titleBarView.setRightOnClickListener(confirmClickListener);
    }

    /**
     * 点击确定监听器
     */
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // From here on watchNumber holds the submitted text. If the update fails and the user
            // edits again, confirm is compared against this value rather than the one loaded at
            // start.
            watchNumber = editText.getText().toString();
            LogUtil.d("watchNumber:" + watchNumber);
            BabyInfoBeh.reportBabyInfoClick(BabyWatchNumberActivity.this, BabyInfoBeh.ACTION_PHONE_NUM_OK);
            save();
        }
    };

    /**
     * 保存从输入页面获取的信息
     */
    private void save(){
        // Only the id and the new number are filled in before the request is sent.
        updatedAccount = new WatchAccount();
        updatedAccount.setWatchId(currentWatchAccount.getWatchId());
        updatedAccount.setNumber(watchNumber);

        UpdateBabyManager.updateBabyInfo(this, updatedAccount, UPDATE_TYPE,
                new UpdateBabyManager.OnUpdateBabyInfoListener() {
                    @Override
                    public void onSuccess(WatchAccount watchAccount) {
                        LogUtil.i(TAG, "回调中拿到的watchAccount是：" + watchAccount);
                        BabyUpdateUtils.updateBabyInfoStatus(BabyWatchNumberActivity.this);
                        LogUtil.i(TAG, "回调之后 中拿到的watchAccount是：" + watchAccount);
                        Intent intent = new Intent();
                        // The caller gets the text as submitted in the updatedNumber extra, not
                        // the watchAccount passed to onSuccess.
                        intent.putExtra("updatedNumber",watchNumber);
                        setResult(1,intent);
                        finish();

                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        // On failure the screen stays open with the typed text, so confirm can be
                        // pressed again.
                        LogUtil.e("---save fail-->" + codeWapper);
                    }
                });
    }

    /**
     * 截断输入框内容，使其长度不超过20
     */
    private String trimToMaxLength() {
        String tempStr = editText.getText().toString();
        if (BusinessUtil.getLengthStringByGB2312(tempStr) > 20) {
            try {
                initialStr = CutStringUtil.substring(tempStr,
                        20, "utf-8");
                tempStr = initialStr;
                editText.setText(initialStr);
                initialSelEndIndex = initialStr.length();
                editText.setSelection(initialSelEndIndex);
            } catch (UnsupportedEncodingException e) {
                LogUtil.e(e);
            }
        }

        if (BusinessUtil.getLengthStringByGB2312(tempStr) >
                20) {
            editText.setText(initialStr);
            editText.setSelection(initialSelEndIndex);
        }

        initialStr = editText.getText().toString();
        initialSelEndIndex = initialStr.length();

        return initialStr;
    }

    /**
     * 监听watchnumber的有效性以及改变确定按钮的颜色
     */
    private TextWatcher numberTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear icon at the right end is shown only while there is text to clear.
            if (TextUtils.isEmpty(s)) {
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.password_clear_selector, 0);
            }
            // Keeps currentText and cursorPosition in step with the field after every edit.
            currentText = editText.getText().toString();
            cursorPosition = currentText.length();
            // Confirm is enabled only for a non-empty value that differs from watchNumber. E.g.
            // with watchNumber 123, typing 1234 enables it, and deleting back to 123 disables it
            // again.
            if (TextUtils.isEmpty(currentText)) {
                titleBarView.setRightTextViewEnable(false);
            } else if (currentText.equals(watchNumber)) {
                titleBarView.setRightTextViewEnable(false);
            } else {
                titleBarView.setRightTextViewEnable(true);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 输入框过滤器
     */
    private InputFilter whitespaceFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            // Rejects an insertion only when the inserted text is exactly one space or one
            // newline, as a single keystroke would be; a pasted string containing spaces equals
            // neither and is kept. Returning an empty string drops the insertion, and returning
            // null keeps it unchanged.
            if (source.equals(" ") || source.toString().contentEquals("\n")) {
                return "";
            }
            return null;
        }
    };

    @OnClick({R.id.tv_titleBarView_left, R.id.tv_hint_entrance})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_titleBarView_left:
                //返回到上一个页面
                BabyInfoBeh.reportBabyInfoClick(BabyWatchNumberActivity.this,
                        5);
                finish();
                break;
            case R.id.tv_hint_entrance:
                // Builds the page address from the application context, an id and two fixed
                // addresses, then opens it in the common in-app web page activity.
                String url = H5Api.getH5Url(getApplicationContext(), 91,
                        "http://static.watch.example/watch/feedback_v4/change_card.html",
                        "http://static.watch.example/watch/grey/feedbac_v4/change_card.html");
                LogUtil.d(TAG,"url:"+url);
                H5Api.startCommonH5Activity(BabyWatchNumberActivity.this, url);
                break;
        }
    }

}

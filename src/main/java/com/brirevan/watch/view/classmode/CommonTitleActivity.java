/*
 * Lets the user edit one short name (a class mode, holiday guard theme or timed reminder theme,
 * chosen by the "Mode" extra) and returns it to the caller. initData reads the starting name,
 * trims it to the mode's limit, sets maxLength and seeds the counter; initView then fills the edit
 * box from originalTitle and wires the done button and text watcher. Every keystroke goes through
 * filterInput and then checkLength, which keep titleName as the last accepted value. The done
 * button is enabled only when titleName is non-empty and differs from originalTitle.
 */
package com.brirevan.watch.view.classmode;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.widget.phone.editText.BaseEditText;
import com.brirevan.widget.phone.listitem.FooterItem;

import java.util.Locale;

/**
 * 修改：班级模式名称 修改：假日守护主题名称 修改：定时提醒主题所共用的页面
 */
public class CommonTitleActivity extends BaseActivity {
    private static final String TAG = "CommonTitleActivity";

    @Bind(R.id.class_mode_title_content)
    TitleBarView titleBarView;

    @Bind(R.id.et_class_mode_title)
    BaseEditText editText;
    private String titleName;
    private int modeType; // 1：班级模式 2：假日守护 其他：定时提醒
    /**
     * 最大字符限制
     */
    private static final int MAX_LEN_MODE2_EN = 16;
    private static final int MAX_LEN_MODE2_CN = 8;
    private static final int MAX_LEN_MODE3_EN = 12;
    private static final int MAX_LEN_MODE3_CN = 4;
    private static final int MAX_LEN_MODE1_EN = 20;
    private static final int MAX_LEN_MODE1_CN = 10;
    /**
     * maxLength is measured in weighted units from getInputStringLen, not raw characters. It
     * always holds the *_EN value because each Chinese limit times its weight equals it (10×2=20,
     * 8×2=16, 4×3=12).
     */
    private int maxLength;// 最大长度

    @Bind(R.id.ft_text_counter)
    FooterItem mTextCounterLabel;// 显示字符数
    private boolean titleChanged = false;// 标记title是否修改
    /**
     * This is the reference the edited text is compared with. It stays "" when no title was passed
     * or when the timed-reminder default name was cleared.
     */
    private String originalTitle = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_title);
        ButterKnife.bind(this);
        initData();
        initView();
        // Tapping the right-hand clear icon empties the box; the empty text then disables the done
        // button in the watcher.
        editText.setOnRightIconClickListener(new BaseEditText
                .RightIconClickListener() {

            @Override
            public Boolean onRightIconClick() {
                editText.setText("");
                return true;
            }
        });
    }

    @Override
    protected void releaseDialogs() {

    }

    private void initData() {
        titleName = getIntent().getStringExtra("Title");
        // A missing "Mode" extra defaults to class mode (1). Any value other than 1 or 2 is
        // treated as a timed reminder.
        modeType = getIntent().getIntExtra("Mode", 1);
        LogUtil.i(TAG, "modeType: " + modeType);
        // 取得的原始的班级模式和班级模式，按最大的长度处理
        titleName = limitLength(titleName);
        LogUtil.i(TAG, "orginInput: " + titleName);
        if (titleName != null) {
            // For timed reminders, a title equal to the default name string is treated as no
            // title, so the box starts empty.
            if (modeType == 3 && titleName.equals(getResources()
                    .getString(R.string.baby_info_defaut_name))) {
                titleName = "";
                originalTitle = "";
            } else {
                originalTitle = titleName;
            }
        } else {
            LogUtil.i(TAG, "titleName is null");
        }
        if (modeType == 1) {
            maxLength = MAX_LEN_MODE1_EN;
            titleBarView.setTitleBarViewTitle(getResources().getString(R.string.class_mode_title));
        } else if (modeType == 2) {
            maxLength = MAX_LEN_MODE2_EN;
            titleBarView.setTitleBarViewTitle(getResources().getString(R.string.holiday_guard_theme_name));
        } else {
            maxLength = MAX_LEN_MODE3_EN;
            titleBarView.setTitleBarViewTitle(getResources().getString(R.string.timed_reminder_theme));
        }
        // Seeds the counter; for example, a class-mode title "abc" shows "3/20".
        int length = getInputStringLen(titleName);
        updateCounter(length);
        titleChanged = false;
    }

    private void initView() {
        titleBarView.setRightTextViewEnable(false);
        titleBarView.setRightOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Done does nothing until the watcher has accepted a non-empty name that differs
                // from the original.
                if (titleChanged) {
                    // 点击了完成按钮，返回新的名称
                    LogUtil.d(TAG, "titleName:" + titleName);
                    Intent data = new Intent();
                    data.putExtra("newTitleName", titleName);
                    setResult(RESULT_OK, data);
                    // This second setResult overwrites the first, so the caller receives result
                    // code 11 with the "newTitleName" extra.
                    setResult(11,
                            data);
                    finish();
                }
            }
        });
        editText.setSingleLine();
        // The text is set before the watcher is added, so the initial title is not run through the
        // filter or counted as a change.
        editText.setText(originalTitle);
        editText.setSelection(originalTitle.length());// 焦点移到文末
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.findFocus();
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String inputStr = s.toString();

                if (inputStr.length() == 0) {
                    titleChanged = false;
                    titleBarView.setRightTextViewEnable(false);
                    editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R
                            .drawable.password_clear_selector, 0);
                }
                // 先过滤非法字符
                String limitingStr = filterInput(s.toString());

                // 无效的字符串则清空
                if (!inputStr.equals(limitingStr) &&
                        TextUtils.isEmpty(limitingStr)) {
                    editText.setText("");
                    editText.setSelection(0);
                }
                // When the filter removed anything, the text is put back to the last accepted
                // titleName and the callback stops. setText fires this watcher again with the
                // restored text.
                if (!inputStr.equals(limitingStr)) {
                    editText.setText(titleName);
                    editText.setSelection(titleName.length());
                    return;
                }

                // 更新标题名称
                titleName = checkLength(limitingStr);
                LogUtil.d(TAG, "titleName:" + titleName);
                LogUtil.d(TAG, "orginStr:" + originalTitle);

                // Clearing the box or typing the original text back disables done again.
                if (originalTitle.equals(titleName) ||
                        TextUtils.isEmpty(titleName)) {
                    titleChanged = false;
                    titleBarView.setRightTextViewEnable(false);
                } else {
                    titleChanged = true;
                    titleBarView.setRightTextViewEnable(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        // 主动弹键盘
        imm.showSoftInput(editText, 0);

    }

    /**
     * @param content 需要过滤的内容
     * @return 过滤之后的内容
     */
    private String filterInput(String content) {
        LogUtil.d(TAG, "inputStr:" + content);
        // The filtering rules live in BusinessUtil.stringFilters; the watcher only compares the
        // result with the input to see whether anything was removed.
        String limitingStr = BusinessUtil.stringFilters(content);
        LogUtil.d(TAG, "limitStr:" + limitingStr);
        return limitingStr;
    }

    /**
     * 长度检测
     *
     * @param limitingStr 等待检查的字符串
     * @return 检查过后的字符串
     */
    private String checkLength(String limitingStr) {
        // Example in class mode: a Chinese input of 11 characters weighs 22 > 20, so the box is
        // reset to the previous titleName. Ten characters weigh 20 and update the counter to
        // "20/20".
        int len = getInputStringLen(limitingStr);
        if (len > maxLength) { // 不是小于等于
            // 长度超出，作为非法处理，使用原来的
            setTitleText(titleName);
            limitingStr = titleName;
        } else {
            updateCounter(len);
        }
        return limitingStr;
    }

    /**
     * 长度截取
     *
     * @param limitingStr 等待截取的字符串
     * @return 截取后的字符串
     */
    private String limitLength(String limitingStr) {
        // Null or empty input comes back unchanged, so initData can still receive a null title.
        if (TextUtils.isEmpty(limitingStr)) {
            return limitingStr;
        }
        int len = 0;
        int length = limitingStr.length(); // 实际的返回字符
        int llength = 0;

        // The cap here counts raw characters and is chosen per mode by whether
        // StringUtils.isChinese reports true. For example, a six-character Chinese timed-reminder
        // title is cut to 4, and an English one of 15 characters is cut to 12.
        if (modeType == 1) {
            // 班级模式,以10个中文字符或20个英文字符为上限
            llength = StringUtils.isChinese(limitingStr) ?
                    MAX_LEN_MODE1_CN : MAX_LEN_MODE1_EN;
        } else if (modeType == 2) {
            // 假日守护,8个中文或者16英文
            llength = StringUtils.isChinese(limitingStr) ?
                    MAX_LEN_MODE2_CN : MAX_LEN_MODE2_EN;
        } else {
            // 定时提醒
            llength = StringUtils.isChinese(limitingStr) ?
                    MAX_LEN_MODE3_CN : MAX_LEN_MODE3_EN;
        }

        len = llength;

        // 截取
        if (length > len) { // 不是小于等于
            limitingStr = subString(limitingStr, len);
        }
        // 取出来之后一定要做判断
        length = limitingStr.length();
        // If the string is still longer than the cap after slicing, it is replaced with an empty
        // string rather than kept.
        if (length > len) { // 不是小于等于
            // 长度超出，作为非法处理，使用空字符串
            limitingStr = "";
            LogUtil.d(TAG, "截取字符串失败");
        }
        LogUtil.d(TAG, "limitLengthStr:" + limitingStr);
        return limitingStr;
    }

    // 设置edittext上面的文字，同时游标移动末尾
    private void setTitleText(String str) {
        editText.setText(str);
        if (!TextUtils.isEmpty(str)) {
            editText.setSelection(str.length());// 焦点移到文末
        } else {
            editText.setSelection(0);
        }
    }

    private void updateCounter(int currentLen) {

        if (mTextCounterLabel != null) {
            // The label reads current/max, for example "14/16" in holiday guard mode, formatted
            // with the default locale.
            String count = String.format(Locale.getDefault(), "%d/%d",
                    currentLen, maxLength);
            mTextCounterLabel.setFooterText(count);
        }
    }

    /**
     * 截取文本
     *
     * @param src        需要截取的文本
     * @param sliceIndex 截取位置
     * @return 截取后的文本
     */
    private String subString(String src, int sliceIndex) {
        if (TextUtils.isEmpty(src)) {
            return src;
        }
        // Slice positions outside 1..length-1 return the text unchanged instead of reaching
        // substring.
        if (sliceIndex <= 0 || sliceIndex >= src.length()) {
            return src;
        }

        return src.substring(0, sliceIndex);
    }

    /**
     * 获取统计的长度，用于作为最大字符判断
     */
    private int getInputStringLen(String inputStr) {
        if (TextUtils.isEmpty(inputStr)) {
            return 0;
        }
        int length = inputStr.length();
        // Weighted length: each character counts 2 when isChinese reports true (3 in
        // timed-reminder mode) and 1 otherwise. For example, "你好" weighs 4 in class mode and 6 in
        // mode 3.
        if (StringUtils.isChinese(inputStr)) {
            if (modeType == 3) {
                return length * 3;
            }
            return length * 2;
        } else {
            return length;
        }
    }

    /**
     * The left title-bar button closes the screen without setting a result, so no new name is
     * returned.
     */
    @OnClick({R.id.tv_titleBarView_left})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_titleBarView_left:
                finish();
                break;
            default:
                break;
        }
    }
}

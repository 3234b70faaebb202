/*
 * Lets the user edit the current watch's baby name within a length limit and returns the accepted
 * name to the caller. The starting name comes from the intent, is cut by limitNameLength, and is
 * shown with a used/max counter. A text watcher then reverts any edit that the string filter
 * changes or that pushes calculateNameLength past maxNameLength, keeping currentText and
 * cursorPosition as the last accepted state. Confirm is enabled only while the text is non-empty
 * and differs from babyName; pressing it sets the name on the cached WatchAccount and returns it
 * under result code 3. While the screen lives, a database listener reloads the name when the
 * current watch's record changes.
 */
package com.brirevan.watch.view.baby.activity.babyinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.util.CutStringUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.third.behavior.Baby.BabyInfoBeh;
import com.brirevan.watch.view.baby.controller.UpdateBabyManager;
import com.brirevan.watch.view.baby.utils.BabyUpdateUtils;
import com.brirevan.widget.phone.editText.BaseEditText;
import com.brirevan.widget.phone.listitem.FooterItem;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class SetBabyNameActivity extends BaseActivity {

    private static final String TAG = "SetBabyNameActivity";

    @Bind(R.id.baby_baisic_top_content)
    TitleBarView titleBarView;

    @Bind(R.id.et_baby_name)
    BaseEditText editText;

    @Bind(R.id.label_text_counter)
    FooterItem mTextCounterLabel;

    private boolean nameChanged = false; //是否改名
    private int cursorPosition = 0; // 光标位置
    private String babyName; // 宝贝名称
    private String currentText = ""; // 当前输入
    private int maxNameLength; // 宝贝名称最大输入长度
    private WatchAccount watchAccount;
    /**
     * Compared with the watch id of database change notifications; it comes from the intent, not
     * from watchAccount.
     */
    private String currentWatchId;

    /**
     * Both limits are in the units of calculateNameLength. The long one applies only when
     * FunSupportUtil reports long-name support for the current watch.
     */
    private final int LONG_NAME_MAX_LENGTH = 16;
    private final int SHORT_NAME_MAX_LENGTH = 8;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_name_change);
        ButterKnife.bind(this);
        // Paired with the unRegist call in onDestroy.
        DaoObserver.regist(watchDataListener);
        // Order matters: init sets maxNameLength and trims babyName, and initData then uses both
        // for the counter and the initial text.
        init();
        initData();
        initView();
    }

    @Override
    protected void releaseDialogs() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DaoObserver.unRegist(watchDataListener);
    }

    private void initView() {
        titleBarView.setRightTextViewEnable(false);
        editText.setOnRightIconClickListener(new BaseEditText.RightIconClickListener() {
            @Override
            public Boolean onRightIconClick() {
                editText.setText("");
                return true;
            }
        });
    }

    private void init() {
        babyName = getIntent().getStringExtra("babyName");
        currentWatchId = getIntent().getStringExtra("currentWatchId");
        watchAccount = StateManager.getInstance().getCurrentWatch(this);
        // Set once here, and both the counter and the watcher measure against it, e.g. 8 on a
        // watch without long-name support.
        maxNameLength =
                FunSupportUtil.isSupportLongName(watchAccount) ? LONG_NAME_MAX_LENGTH : SHORT_NAME_MAX_LENGTH;
        babyName = limitNameLength(babyName);
    }

    private void initData() {
        nameChanged = false;
        // With no name, the field is filled from currentText as it stands and the cursor goes to
        // 0.
        if (babyName != null) {
            currentText = babyName;
            cursorPosition = currentText.length();
        } else {
            LogUtil.i("babyName is null");
            cursorPosition = 0;
        }
        // The counter is filled before setText, and setText runs before this call's watcher is
        // added, so that watcher does not check the initial text.
        updateCounter(calculateNameLength(currentText));
        editText.setSingleLine();
        editText.setText(currentText);
        editText.setSelection(cursorPosition);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    editText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.password_clear_selector, 0);
                }
                // Every setText below re-enters this method at once, so the nested call runs on
                // the reverted text before the outer one continues.
                String inputString = editText.getText().toString();
                String filted = BusinessUtil.stringFilters(inputString);
                if (!inputString.equals(filted) && TextUtils.isEmpty(filted)) {
                    editText.setText("");
                    editText.setSelection(0);
                }
                // Any change made by BusinessUtil.stringFilters counts as rejected input. The
                // field goes back to currentText, the last accepted value, with the cursor where
                // it was.
                if (!inputString.equals(filted)) {
                    editText.setText(currentText);
                    editText.setSelection(cursorPosition);
                }
                // Length is measured on the filtered text. E.g. with maxNameLength 8, an edit
                // measuring 9 is undone and the counter keeps its previous count; an edit
                // measuring 6 shows 6/8.
                int currentLetterNum = calculateNameLength(filted);
                if (currentLetterNum > maxNameLength) {
                    LogUtil.d(TAG, "beforeStr:" + currentText);
                    editText.setText(currentText);
                    editText.setSelection(cursorPosition);
                } else {
                    updateCounter(currentLetterNum);
                }
                // Whatever the field holds now, kept or reverted, becomes the last accepted state.
                currentText = editText.getText().toString();
                cursorPosition = currentText.length();
                // Confirm depends on babyName, not on the length check above. It is enabled for
                // any non-empty text that differs from the starting name, and its click listener
                // is installed again on each such change.
                if (!currentText.equals(babyName) && !StringUtils.isEmptyOrNull(currentText)) {
                    nameChanged = true;
                    titleBarView.setRightTextViewEnable(true);
                    titleBarView.setRightOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (nameChanged) {
                                BabyInfoBeh.reportBabyInfoClick(SetBabyNameActivity.this, BabyInfoBeh.ACTION_NAME_OK);
                                // No update request is made on this path. The name is set on
                                // watchAccount and handed to the caller in the updatedName extra.
                                babyName = editText.getText().toString();
                                watchAccount.setName(babyName);
                                Intent intent = new Intent();
                                intent.putExtra("updatedName",babyName);
                                setResult(3, intent);
                                finish();
                            }
                        }
                    });
                } else {
                    nameChanged = false;
                    titleBarView.setRightTextViewEnable(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick({R.id.tv_titleBarView_left})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_titleBarView_left:
                // Closes without setting a result.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Measures the GB2312-based length and picks the cap by script: text that
     * StringUtils.isChinese accepts is always held to 8, and other text to 16 or 8 depending on
     * long-name support. Too-long text is cut by CutStringUtil; if the cut throws or the result
     * still exceeds the cap, an empty name is returned. E.g. on a long-name watch a Chinese name
     * measuring 10 is cut to fit 8, while a non-Chinese one measuring 10 is kept.
     */
    private String limitNameLength(String babyName) {
        int nameLength = BusinessUtil.getLengthStringByGB2312(babyName);
        int maxLength = !StringUtils.isChinese(babyName)
                ? (FunSupportUtil.isSupportLongName(watchAccount)
                        ? LONG_NAME_MAX_LENGTH : SHORT_NAME_MAX_LENGTH)
                : SHORT_NAME_MAX_LENGTH;
        if (nameLength > maxLength) {
            try {
                babyName = CutStringUtil.substring(babyName, maxLength, "utf-8");
            } catch (UnsupportedEncodingException e) {
                LogUtil.e(e);
                babyName = "";

            }
        }
        if (BusinessUtil.getLengthStringByGB2312(babyName)
                > maxLength) {
            babyName = "";
            LogUtil.d(TAG, "截取字符串失败");
        }
        LogUtil.d(TAG, "limitLengthStr:" + babyName);

        return babyName;

    }


    private void updateCounter(int letterNum) {
        if (mTextCounterLabel != null) {
            // Shows used over maximum, e.g. 5/16. The null check above skips the update while the
            // footer field is null.
            String counterText =
                    String.format(Locale.getDefault(), "%d/%d", letterNum, maxNameLength);
            mTextCounterLabel.setFooterText(counterText);
        }
    }

    private void saveBabyName() {
        WatchAccount watchAccount = new WatchAccount();
        watchAccount.setWatchId(this.watchAccount.getWatchId());
        watchAccount.setName(this.watchAccount.getName());
        UpdateBabyManager.updateBabyInfo(SetBabyNameActivity.this, watchAccount,
                1, new UpdateBabyManager.OnUpdateBabyInfoListener() {
                    @Override
                    public void onSuccess(WatchAccount watchAccount) {
                        BabyUpdateUtils.updateBabyInfoStatus(SetBabyNameActivity.this);
                        finish();
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        LogUtil.i("codeWapper = " + codeWapper);
                    }
                });
    }

    /**
     * watch数据库监听器
     */
    private DaoListener watchDataListener = new DaoListener() {
        @Override
        public void onDataChanged(Object data) {
            // Only WatchAccount payloads are handled; null and any other type are just logged.
            if (data instanceof WatchAccount) {
                handleDataChanged(data);
            } else {
                LogUtil.v(TAG, "未知数据库变更类型...");
            }
        }
    };

    /**
     * 数据发生变更时，更新缓存数据
     */
    private void handleDataChanged(Object data) {
        if (data == null) {
            LogUtil.d(TAG, "data is null");
            return;
        }
        LogUtil.d(TAG, "收到数据变更通知");
        WatchAccount watchAccount = (WatchAccount) data;
        String watchId = watchAccount.getWatchId();
        if (TextUtils.isEmpty(watchId)) {
            return;
        }
        // Notifications for other watches are ignored. If the intent gave no currentWatchId, every
        // notification stops here.
        if (!watchId.equals(currentWatchId)) {
            //不是当前的手表
            return;
        }
        // A change to the current watch replaces babyName with the newly cut name and re-runs
        // initData, which overwrites whatever the user has typed.
        babyName = limitNameLength(watchAccount.getName());
        initData();
    }


    /**
     * 计算姓名长度
     */
    private int calculateNameLength(String name) {
        // Null or empty names count as 0.
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        int length = BusinessUtil.getLengthStringByGB2312(name);
        // E.g. a Chinese name measuring 7 counts as 14 against the 16 cap on a long-name watch,
        // and as 7 against 8 elsewhere, so both caps admit the same Chinese names.
        if (StringUtils.isChinese(name) && FunSupportUtil.isSupportLongName(watchAccount)) {
            //支持长名字时，一个中文长度==两个长度，短名字旧计算正常
            return length * 2;
        }
        return length;
    }
}

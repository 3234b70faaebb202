/*
 * Screen for editing a common place's name. initView sets an input length filter and a live
 * character counter. initData reads the Intent extras, picks the title by address type and
 * pre-fills the field. The right title-bar button trims and checks the text and returns it, while
 * the left one closes the screen without returning anything.
 */
package com.brirevan.location.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.location.R;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.Locale;

/**
 * 常用地点重命名：名称不能为空，最多 8 个字，保存后把新名称作为 "AddressName" 返回
 */
public class CommonAddressTitleActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "CommonAddressTitleActivity";

    /** 名称最大长度 */
    public static final int MAX_NAME_LENGTH = 8;

    private TitleBarView titleBarView;
    private EditText nameEdit;
    private TextView counterText;

    /**
     * Name passed in as the AddressName extra; it may be null, which initData handles.
     */
    private String originName;
    /**
     * When true, the placeholder text passed in is treated as no name.
     */
    private boolean userDefined;
    /**
     * Address type from the Intent, 0 when absent; it is compared with
     * CommonAddressEditActivity.SALE_STORE_TYPE to choose the title.
     */
    private int commonAddressType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_address_title);
        // initView must run first so the views that initData uses have already been found.
        initView();
        initData();
    }

    private void initView() {
        titleBarView = (TitleBarView) findViewById(R.id.tbv_common_address_title_edit);
        nameEdit = (EditText) findViewById(R.id.et_common_address_title);
        counterText = (TextView) findViewById(R.id.tv_common_address_title_counter);
        findViewById(R.id.tv_titleBarView_left).setOnClickListener(this);
        findViewById(R.id.tv_titleBarView_right).setOnClickListener(this);
        // LengthFilter caps typed and pasted text at MAX_NAME_LENGTH chars (UTF-16 units), so the
        // counter never goes past 8/8.
        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_NAME_LENGTH)});
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit, including the setText in initData, so the counter stays in
                // step with the field.
                updateCounter(s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        originName = intent.getStringExtra("AddressName");
        userDefined = intent.getBooleanExtra("UserDefined", false);
        boolean recommendAddress = intent.getBooleanExtra("isRecommendAddr", false);
        commonAddressType = intent.getIntExtra("commonAddressType", 0);
        LogUtil.d(TAG, "originName: " + originName + " userDefined: " + userDefined
                + " recommend: " + recommendAddress + " type: " + commonAddressType);

        if (commonAddressType == CommonAddressEditActivity.SALE_STORE_TYPE) {
            titleBarView.setTitleBarViewTitle(getString(R.string.common_address_sale_store_name));
        } else {
            titleBarView.setTitleBarViewTitle(getString(R.string.common_address_rename_title));
        }
        // 自定义名称的初始文字是 "未设置"，不作为名称填入
        String name = originName;
        // A null extra also becomes empty here, so the length checks below never see null.
        if (TextUtils.isEmpty(name) || (userDefined && name.equals(getString(R.string.common_address_no_set)))) {
            name = "";
        }
        // Example: a 10-character name keeps only its first 8 characters.
        if (name.length() > MAX_NAME_LENGTH) {
            name = name.substring(0, MAX_NAME_LENGTH);
        }
        nameEdit.setText(name);
        // Puts the cursor after the last character.
        nameEdit.setSelection(name.length());
        updateCounter(name.length());
    }

    private void updateCounter(int length) {
        // Example: 3 characters show as "3/8".
        counterText.setText(String.format(Locale.getDefault(), "%d/%d", length, MAX_NAME_LENGTH));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_titleBarView_left) {
            // Finishes without setResult, so the caller receives RESULT_CANCELED and keeps its old
            // name.
            finish();
        } else if (id == R.id.tv_titleBarView_right) {
            saveName();
        }
    }

    private void saveName() {
        // Trimmed first, so text made only of spaces counts as empty; it is refused with a toast
        // and the screen stays open.
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.toastNormal(R.string.common_address_name_empty, Toast.LENGTH_SHORT);
            return;
        }
        Intent data = new Intent();
        // Uses the same AddressName key as the incoming extra; the value returned is the trimmed
        // text.
        data.putExtra("AddressName", name);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void releaseDialogs() {

    }
}

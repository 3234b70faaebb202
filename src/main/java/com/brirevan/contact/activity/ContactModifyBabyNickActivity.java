/*
 * Edits a watch friend's nickname. The current nickname and the original name come in as extras.
 * Save returns the trimmed, non-empty nickname under UPDATED_NICK_NAME_EXTRA with
 * RESULT_NICK_NAME_UPDATED, while back finishes with no result set.
 */
package com.brirevan.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.EditTextUtils;
import com.brirevan.common.util.InputVerifyUtil;
import com.brirevan.contact.R;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * 修改手表好友（小伙伴）的昵称。保存后以结果码4112返回，updatedFriendNickName 为新昵称。
 */
public class ContactModifyBabyNickActivity extends BaseActivity implements View.OnClickListener {

    public static final String FRIEND_NICK_NAME_EXTRA = "friendNickName";
    public static final String FRIEND_ORIGINAL_NAME_EXTRA = "friendOriginalName";
    public static final String UPDATED_NICK_NAME_EXTRA = "updatedFriendNickName";
    public static final int RESULT_NICK_NAME_UPDATED = 4112;

    TitleBarView titleBarView;
    EditText nickNameEdit;
    ImageView clearImage;
    TextView originalNameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_modify_baby_nick);
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_modify_nick_top);
        nickNameEdit = (EditText) findViewById(R.id.et_friend_nick_name);
        clearImage = (ImageView) findViewById(R.id.iv_friend_nick_name_clear);
        originalNameText = (TextView) findViewById(R.id.tv_friend_original_name);
        titleBarView.setTitleBarViewTitle(getString(R.string.nick_name));
        titleBarView.setRightTextViewText(getString(R.string.save));
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        findViewById(R.id.tv_titleBarView_right).setOnClickListener(this);

        // Hands EditTextUtils the same character pattern and InputVerifyUtil.MAX_NAME_LENGTH as
        // the custom relation dialog, together with the clear button.
        EditTextUtils.setInputFilter(nickNameEdit, clearImage, "[^0-9a-zA-Z-\u4e00-\u9fa5\u0e00-\u0e7f\\s*]+", InputVerifyUtil.MAX_NAME_LENGTH);
        String nickName = getIntent().getStringExtra(FRIEND_NICK_NAME_EXTRA);
        if (nickName != null) {
            nickNameEdit.setText(nickName);
            // Puts the cursor after the prefilled text, so typing appends to it.
            nickNameEdit.setSelection(nickNameEdit.getText().length());
        }
        String originalName = getIntent().getStringExtra(FRIEND_ORIGINAL_NAME_EXTRA);
        // The original name line is hidden when none is given; otherwise the name is formatted
        // into contact_friend_original_name.
        if (TextUtils.isEmpty(originalName)) {
            originalNameText.setVisibility(View.GONE);
        } else {
            originalNameText.setText(String.format(getString(R.string.contact_friend_original_name), originalName));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left) {
            finish();
        } else if (id == R.id.tv_titleBarView_right) {
            // The text is trimmed first, so a nickname of only spaces counts as empty and is
            // refused with a toast.
            String nickName = nickNameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(nickName)) {
                ToastUtil.toastNormal(R.string.input_none, Toast.LENGTH_SHORT);
                return;
            }
            Intent data = new Intent();
            data.putExtra(UPDATED_NICK_NAME_EXTRA, nickName);
            setResult(RESULT_NICK_NAME_UPDATED, data);
            finish();
        }
    }

    /**
     * No dialogs are made here, so the hook has nothing to close.
     */
    @Override
    protected void releaseDialogs() {
    }
}

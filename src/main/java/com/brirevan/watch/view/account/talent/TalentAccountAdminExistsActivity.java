/*
 * Shows one of two tips chosen by a boolean extra and closes on either the OK text or the
 * title-bar back icon.
 */
package com.brirevan.watch.view.account.talent;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.watch.R;
import com.brirevan.watch.view.account.talent.utils.TalentAccountConstants;

/**
 * 天才号已有管理员：扫到的手表的天才号已被使用。
 * Shown when the scanned watch's talent account already has an admin: the extra
 * "action_key_admin_exists_is_self" tells whether that admin is this phone (the watch can be
 * managed from here) or someone else (ask that admin).
 */
public class TalentAccountAdminExistsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_account_admin_exists);
        // A missing extra reads as false, so the tip about another admin is shown.
        boolean isSelf = getIntent().getBooleanExtra(
                TalentAccountConstants.IntentExtraType.INTENT_ADMIN_EXISTS_IS_SELF, false);
        TextView tipView = (TextView) findViewById(R.id.tv_admin_exists_tip);
        tipView.setText(isSelf ? R.string.talent_account_admin_exists_self
                : R.string.talent_account_admin_exists_other);
        // One listener shared by the OK text and the back icon, so both only finish the screen.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.tv_admin_exists_ok).setOnClickListener(close);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(close);
    }

    /**
     * Left empty because this screen creates no dialogs.
     */
    @Override
    protected void releaseDialogs() {
    }
}

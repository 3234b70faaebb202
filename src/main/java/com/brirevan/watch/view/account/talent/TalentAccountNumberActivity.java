/*
 * Shows the genius number from the intent extra, formatted through the talent_number_with_colon
 * string. The screen creates no dialogs, so releaseDialogs does nothing.
 */
package com.brirevan.watch.view.account.talent;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.util.ResUtil;
import com.brirevan.watch.R;

/**
 * Description :天才号 - 展示该天才号信息
 *
 *
 */
public class TalentAccountNumberActivity extends BaseActivity {

    private static final String TAG = TalentAccountNumberActivity.class.getSimpleName();

    private TextView talentNumberView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_account_number);

        talentNumberView = (TextView) findView(R.id.tv_talent_number);

        Intent intent = getIntent();
        // Without an intent the number view keeps its layout text.
        if (intent != null) {
            String geniusNumber = intent.getStringExtra("action_key_intent_param_genius_number");
            talentNumberView.setText(ResUtil.getString(this, R.string.talent_number_with_colon, geniusNumber));
        }
    }

    @Override
    protected void releaseDialogs() {

    }
}

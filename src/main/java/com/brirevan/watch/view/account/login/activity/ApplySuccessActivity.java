/*
 * Shows the outcome of a password reset request: it sizes a spacer to 7% of the screen height and
 * fills a tip with the rounded number of hours until the new password takes effect, using
 * EXTRA_EFFECT_TIME. Tapping the back text opens the login screen.
 */
package com.brirevan.watch.view.account.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;

import java.math.BigDecimal;
import java.util.Locale;

/**
 *     desc    : 申请成功页面
 */
public class ApplySuccessActivity extends BaseActivity {

    private static final String TAG = "ApplySuccessActivity";

    @Bind(R.id.view_empty)
    View emptyView;
    @Bind(R.id.tv_tip_content)
    TextView mTvApplySuccessTip;
    /**
     * Written by ApplyResetPwdActivity.navigateToSuccess and read here as a decimal count of
     * milliseconds, compared against the current time in milliseconds.
     */
    public static final String EXTRA_EFFECT_TIME = "extra_effect_time";
    private int screenHeight;

    @Override
    protected void releaseDialogs() {}


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_success);
        ButterKnife.bind(this);
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        initView();
    }

    private void initView() {
        float percent = 0.07f;
        // The cast truncates, e.g. a 1920 px tall screen gives 134.4, so 134 px.
        int height = (int) (screenHeight * percent);
        emptyView.getLayoutParams().height = height;
        Intent intent = getIntent();
        if (intent != null) {
            String effectTime = intent.getStringExtra(EXTRA_EFFECT_TIME);
            long effectTimeLong = 0L;
            try {
                // A missing or non-numeric extra throws NumberFormatException, so effectTimeLong
                // stays 0 and the hour count comes out large and negative.
                effectTimeLong = Long.parseLong(effectTime);
            } catch (NumberFormatException e) {
                LogUtil.e(e);
            }
            long currentDate = SystemDateUtil.getCurrentDate().getTime();
            LogUtil.d(TAG, "当前时间 currentTime = " + currentDate);
            // Milliseconds divided by 3,600,000 give hours, e.g. 19,440,000 ms ahead is 5.4 and
            // rounds to "5", while 5.5 rounds HALF_UP to "6".
            double divide = (effectTimeLong - currentDate) / (1000.00 * 60 * 60);
            BigDecimal bigDecimal = new BigDecimal(divide).setScale(0, BigDecimal.ROUND_HALF_UP);
            String effectHour = bigDecimal.toString();
            LogUtil.d(TAG, "密码生效时间 effectHour = " + effectHour);
            // The same hour string fills both placeholders of the tip format.
            String tip = String.format(Locale.getDefault(), getString(R.string.apply_success_tip),
                    effectHour, effectHour);
            mTvApplySuccessTip.setText(tip);
        }
    }

    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        // Opens the login screen without finishing this one.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }
}

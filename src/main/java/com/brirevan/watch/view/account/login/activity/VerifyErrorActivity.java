/*
 * Shows a verification-error screen with an image, a tip title and message, and a back control
 * that opens LoginActivity. onCreate inflates the layout, binds the views and records the screen
 * height, then calls initView, which needs both. When the launching intent has
 * APPLY_NUMBER_UNBINDING set to true, the layout's texts are replaced with the not-bound-yet
 * strings.
 */
package com.brirevan.watch.view.account.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.watch.R;

/**
 * 校验错误页面
 */
public class VerifyErrorActivity extends BaseActivity {
    @Bind(R.id.iv_verify_error)
    ImageView mImgVerifyError;
    @Bind(R.id.view_empty)
    View emptyView;
    @Bind(R.id.tv_tip_title)
    TextView mTipTitle;
    @Bind(R.id.tv_tip_content)
    TextView mTipContent;

    private int screenHeight;

    /**
     * Intent extra key; only a value of true switches the tip texts, and a missing extra counts as
     * false.
     */
    public static final String APPLY_NUMBER_UNBINDING = "apply_number_unbinding";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_error);
        getWindow().setBackgroundDrawable(null);
        // Must come before initView, which reads emptyView and the tip views that binding fills
        // in.
        ButterKnife.bind(this);
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        initView();
    }

    private void initView() {
        ViewGroup.LayoutParams params = emptyView.getLayoutParams();
        // The spacer is 7% of screen height, e.g. 1920 px gives (int) 134.4 = 134 px.
        params.height = (int) (0.07f * screenHeight);
        if (getIntent().getBooleanExtra(APPLY_NUMBER_UNBINDING, false)) {
            mTipTitle.setText(R.string.not_bind_yet);
            mTipContent.setText(R.string.apply_number_unbinding);
        }
    }

    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        // Opens LoginActivity without finishing this screen, so it stays on the back stack.
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    protected void releaseDialogs() {

    }
}

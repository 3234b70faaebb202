/*
 * Shows that a bind application was refused and lets the user send it again. onCreate reads screen
 * metrics and the watch id, applicant name and admin name from the intent, then sizes the top
 * spacer and sets the refusal text. The confirm button resends the application with the watch id
 * and applicant name. On success it opens ApplyWaitActivity with the admin name and closes this
 * page. On failure it toasts an error chosen by the returned code and also closes.
 */
package com.brirevan.watch.view.account.bind;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.ErrorCodeDescribe;
import com.brirevan.common.util.ResUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.MobileWatchService;
import com.brirevan.watch.service.account.impl.MobileWatchServiceImpl;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * @desc 拒绝申请绑定
 */
public class ApplyRefuseActivity extends BaseActivity {

    DisplayMetrics displayMetrics;
    private int screenHeight;
    private int screenWidth;
    private int densityDpi;
    String watchId;
    String applyName;
    String adminName;
    @Bind(R.id.view_empty)
    View emptyView;
    @Bind(R.id.refuse_info)
    TextView refuseInfo;
    @Bind(R.id.iv_apply_refuse)
    ImageView imgApplyRefuse;
    LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_refuse);
        ButterKnife.bind(this);
        // These metrics are read once here, before initView uses them to size the spacer.
        displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        densityDpi = displayMetrics.densityDpi;
        initData();
        initView();
        DealBind.registerActivity(this);
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        // The reference is cleared after the dialog is dismissed, so a later release call passes
        // null to DialogUtil.
        mLoadingDialog = null;
    }


    private void initData() {
        // The loading dialog is created here, before initView, and reused by apply.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(ResUtil.getString(this, R.string.operating)), false);
        // Each extra is null when the intent lacks it.
        watchId = getIntent().getStringExtra("refuse_watch_id");
        applyName = getIntent().getStringExtra("refuse_apply_name");
        adminName = getIntent().getStringExtra("refuse_admin_name");
    }

    private void initView() {
        // Widths strictly between 480 and 960 px, or a 160 dpi screen, get a spacer of 7% of the
        // height; other screens get 5%. For example, a 720x1280 screen gives (int) 89.6 = 89 px,
        // and a 1080x1920 screen at 480 dpi gives 96 px.
        if ((screenWidth > 480 && screenWidth < 960) || densityDpi == 160) {
            emptyView.getLayoutParams().height = (int) (screenHeight * 0.07f);
        } else {
            emptyView.getLayoutParams().height = (int) (screenHeight * 0.05f);
        }
        refuseInfo.setText(R.string.apply_refuse_info);
    }

    @OnClick({R.id.iv_titleBarView_left, R.id.refuse_ok_btn})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.refuse_ok_btn:
                apply();
                break;
            case R.id.iv_titleBarView_left:
                this.finish();
                break;
            default:
                LogUtil.i("no condition");
                break;
        }

    }

    /**
     * 重新发送申请绑定
     */
    private void apply() {

        // Each callback dismisses the dialog before doing anything else.
        DialogUtil.showDialog(mLoadingDialog);
        MobileWatchServiceImpl.getInstance(this).sendToBindApplyAsync(watchId, applyName, new MobileWatchService.OnBindApplyListener() {
            @Override
            public void onSuccess() {
                DialogUtil.dismissDialog(mLoadingDialog);
                // ApplyWaitActivity is started before this page finishes, so it takes this page's
                // place.
                startApplyWaitActivity();
                finish();

            }

            @Override
            public void onFail(CodeWapper codeWapper) {

                DialogUtil.dismissDialog(mLoadingDialog);
                LogUtil.w("bind apply failed: " + codeWapper);
                // Six codes get their own message, and 1107 also adds the code number to its text.
                // Any other code falls back to ErrorCodeDescribe.
                if (codeWapper.code == 1107) {
                    ToastUtil.toastNormal(getString(R.string.code_app_illegal_opetation) + codeWapper.code, ToastUtil.LENGTH_SHORT);
                } else if (codeWapper.code == 1126) {
                    ToastUtil.toastNormal(R.string.do_not_bind_apply_repeat, ToastUtil.LENGTH_SHORT);
                } else if (codeWapper.code == 1109) {
                    ToastUtil.toastNormal(R.string.over_max_mobile_count, ToastUtil.LENGTH_SHORT);
                } else if (codeWapper.code == 1110) {
                    ToastUtil.toastNormal(R.string.over_max_watch_count, ToastUtil.LENGTH_SHORT);
                } else if (codeWapper.code == 1111) {
                    ToastUtil.toastNormal(R.string.remote_add_search_self_full, ToastUtil.LENGTH_SHORT);
                } else if (codeWapper.code == 1130) {
                    ToastUtil.toastNormal(R.string.remote_add_search_friend_full, ToastUtil.LENGTH_SHORT);
                } else {
                    ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(ApplyRefuseActivity.this, codeWapper), ToastUtil.LENGTH_SHORT);
                }
                // The page closes after any failure, so a retry has to start from another screen.
                finish();
            }
        });
    }

    private void startApplyWaitActivity() {
        Intent intent = new Intent(ApplyRefuseActivity.this, ApplyWaitActivity.class);
        // ApplyWaitActivity receives only the admin name, under the key apply_watch_admin_name.
        intent.putExtra("apply_watch_admin_name", adminName);
        startActivity(intent);
    }
}

/*
 * Shows the waiting screen after a bind request, with a tip naming the watch's admin and a back
 * button whose target depends on whether this phone already has bound watches. onCreate binds the
 * views, reads the admin name from the intent, starts an asynchronous watch lookup and lays out
 * the tip. onNewIntent and bind or unbind events repeat the lookup. The lookup's result sets the
 * intent field, which onBackClick opens if present; otherwise the click chooses between the home
 * screen and CaptureActivity.
 */
package com.brirevan.watch.view.account.bind;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.base.AppActivityManager;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.eventbus.account.BindEvent;
import com.brirevan.watch.eventbus.account.UnbindEvent;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApplyWaitActivity extends BaseActivity {
    private static final String TAG = "ApplyWaitActivity";

    @Bind(R.id.view_empty) View emptyView;
    @Bind(R.id.tv_apply_wait_tip2) TextView applyWaitTip2;
    @Bind(R.id.tv_back) TextView mApplyBack;
    @Bind(R.id.titleBar_apply_confirm_top) TitleBarView titleBarView;

    /**
     * Static, so the last name read by any instance stays readable through getAdminName after this
     * screen closes.
     */
    private static String adminName;    // 当前手表的管理员名称
    /**
     * Back-button destination. Only updateBackButton sets it, and it stays null until a lookup
     * finds a bound watch or, on error, finds the home activity already started.
     */
    private Intent intent;      // 跳转页的意图对象
    private int screenHeight;      // 屏幕高度

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            handleIntent(intent);
        } else {
            LogUtil.w("onNewIntent intent is null!");
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_apply_wait_confirm);
        ButterKnife.bind(this);
        screenHeight = ScreenUtil.getScreenHeight(this);

        Intent intent = getIntent();
        if (intent != null) {
            handleIntent(intent);
        } else {
            LogUtil.w("onCreate intent is null!");
        }
        // handleIntent runs before this, so adminName is set when the tip is formatted.
        initView();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    @Override protected void releaseDialogs() {
    }

    public static String getAdminName() {
        return adminName;
    }

    @OnClick(R.id.tv_back)
    public void onBackClick() {
        if (intent != null) {
            startActivity(intent);
            finish();
        } else {
            LogUtil.d(TAG, "onBackClick intent is null!");
            if (AppActivityManager.getInstance().isActivityStarted(XtcHomeActivity.class)) {
                LogUtil.d(TAG, "onBackClick XtcHomeActivity has already started!");
                startActivity(new Intent(ApplyWaitActivity.this, XtcHomeActivity.class));
            } else {
                CaptureActivityStartFromWhereManager.getInstance().setFromWhere(2);
                startActivity(new Intent(ApplyWaitActivity.this, CaptureActivity.class));
            }
        }
    }

    /**
     * 收到绑定事件，则更新返回按钮
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindEvent(BindEvent bindEvent) {
        LogUtil.d(TAG, "onBind event received");
        updateBackButton();
    }

    /**
     * 收到解绑事件，则更新返回按钮
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnbindEvent(UnbindEvent unbindEvent) {
        LogUtil.d(TAG, "UnbindEvent event received");
        updateBackButton();
    }

    /**
     * Overwrites the shared static adminName, then refreshes the back button from the current
     * bound-watch list.
     */
    private void handleIntent(@NonNull Intent intent) {
        adminName = intent.getStringExtra("apply_watch_admin_name");    // 手表管理员名字
        updateBackButton();
    }

    /**
     * Fetches the bound watches on an IO thread and updates the button on the main thread.
     * mApplyBack is checked for null because the result may arrive after that field has been
     * cleared.
     */
    private void updateBackButton() {
        StateManager.getInstance().getMobileWatchesAsync(this).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseSubscriber<List<MobileWatch>>() {
                    @Override
                    public void onNext(List<MobileWatch> mobileWatches) {
                        if (mApplyBack == null) {
                            return;
                        }
                        mApplyBack.setVisibility(View.VISIBLE);
                        // A non-empty list shows the button labelled for going home and points
                        // intent at XtcHomeActivity; a null or empty list hides the button.
                        if (mobileWatches != null && mobileWatches.size() > 0) {   // 如果正好绑定了手表
                            LogUtil.d(TAG, "mobileWatches.SIZE is " + mobileWatches.size());
                            intent = new Intent(ApplyWaitActivity.this, XtcHomeActivity.class);
                            mApplyBack.setText(R.string.apply_wait_back_home);
                        } else {    // 如果没绑定手表
                            LogUtil.d(TAG, "mobileWatches is null!");
                            mApplyBack.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtil.d(TAG, "getMobileWatchesAsync onError, this shouldn't happen!");
                        if (mApplyBack == null) {
                            return;
                        }
                        mApplyBack.setVisibility(View.VISIBLE);
                        // Without a list, falls back to whether XtcHomeActivity is already
                        // started.
                        if (AppActivityManager.getInstance().isActivityStarted(XtcHomeActivity.class)) {
                            LogUtil.d(TAG, "onBackClick HomepageActivity has already started!");
                            intent = new Intent(ApplyWaitActivity.this, XtcHomeActivity.class);
                            mApplyBack.setText(R.string.apply_wait_back_home);
                        } else {
                            mApplyBack.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void initView() {
        //设置占位view的高度
        emptyView.getLayoutParams().height = (int) (screenHeight * 0.07f);
        String adminTip = String.format(getResources().getString(R.string.apply_has_send), adminName);
        applyWaitTip2.setText(adminTip);

        // The title bar's left button only closes this screen, unlike the back text, which
        // navigates elsewhere.
        titleBarView.setLeftOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });
    }
}

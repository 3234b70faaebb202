/*
 * Shows the bind-success screen for a watch and takes the user to the home screen once the
 * account's bind info is current. onCreate reads the watch id, the model and two flags from the
 * intent, sets the texts, and builds a one-shot animation that plays on the first onResume. It
 * also schedules a bind-info request three seconds later, off the main thread. Tapping confirm
 * either reloads logged-in data in the talent change flow, or goes through refreshBindInfo, which
 * coordinates with the delayed request through needRefreshBindInfo and needFinishOnBind. Every
 * successful path records the binding, opens home and closes the earlier bind screens.
 */
package com.brirevan.watch.view.account.bind;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.animation.AnimationLoader;
import com.brirevan.common.base.AppActivityManager;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.http.ErrorCodeDescribe;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.component.api.account.IAccountInfoService;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.MobileService;
import com.brirevan.watch.service.account.event.AccountEventManager;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.third.behavior.login.LoginBeh;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * @des 绑定确认页面
 */
public class ApplyAgreeActivity extends BaseActivity {

    private static final String TAG = "ApplyAgreeActivity";
    /**
     * 是否是管理员传递过来的标识
     */
    public static final String EXTRA_IS_ADMIN = "extra.is.admin";

    /**
     * 是否是天才变更传递过来的标识。
     */
    public static final String EXTRA_IS_FROM_TALENT_CHANGE = "extra_is_from_talent_change";

    /**
     * 绑定成功，成员类型说明提示
     */
    @Bind(R.id.tv_success_hint_mark)
    TextView mSuccessHintTextView;

    @Bind(R.id.tv_apply_wait_tip1)
    TextView tvApplyWaitTip;

    /**
     * Created in initView and shared by every request path. It is shown before a request and
     * dismissed in each callback or in releaseDialogs.
     */
    LoadingDialog mLoadingDialog;

    //绑定手表ID
    private String watchId;
    //绑定手表型号
    private String model;
    @Bind(R.id.view_empty)
    View emptyView;
    @Bind(R.id.iv_apply_success)
    RelativeLayout relativeLayout;
    //判断是否为管理员
    private boolean isAdmin = false;
    // 是否来自天才变更
    private boolean isFromTalentChange = false;
    /**
     * Read once in onCreate and used only to size emptyView.
     */
    private int screenHeight;
    /**
     * Becomes true once the delayed request has reported back, on success or failure. After that,
     * refreshBindInfo sends its own request instead of waiting.
     */
    private boolean needRefreshBindInfo;
    /**
     * Set by a confirm click that arrives before the delayed request reports. The delayed
     * callbacks then finish the page or show the error themselves.
     */
    private boolean needFinishOnBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_agree);
        ButterKnife.bind(this);
        screenHeight = ScreenUtil.getScreenHeight(this);
        // initData must run before initView, because initView branches on isAdmin and
        // isFromTalentChange, which initData reads from the intent.
        initData();
        initView();
        // Needs relativeLayout, bound above, as the container the animation is drawn in.
        setupAnimation("bind_success.json", "lottieImage/");
        DealBind.registerActivity(this);
    }

    /**
     * Makes the animation play on the first resume only, not each time the user comes back to this
     * page.
     */
    private boolean isFirst = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            animationLoader.startAnimation();
            isFirst = false;
        }
    }

    private AnimationLoader.Builder animationBuilder;
    private AnimationLoader animationLoader;

    /**
     * Sets up a single play (repeat count 0) of the given asset inside relativeLayout. Images are
     * looked up in imageAdress when it is non-empty. Any earlier loader is destroyed before the
     * new one replaces it.
     */
    private void setupAnimation(String animName, String imageAdress) {
        animationBuilder = new AnimationLoader.Builder(getApplicationContext());
        animationBuilder.setAnimationMode(1)
                .setViewGroup(relativeLayout)
                .setAssetPath(animName)
                .setRepeatCount(0);
        addAnimationListeners();

        if (!TextUtils.isEmpty(imageAdress)) {
            animationBuilder.setImageFolderPath(imageAdress);
        }
        if (animationLoader != null) {
            animationLoader.destroy();
        }
        animationLoader = animationBuilder.build();
    }

    /**
     * The update listener does nothing. The lifecycle listener only logs start, end, cancel and
     * repeat under the AnimationMonitor tag.
     */
    private void addAnimationListeners() {
        animationBuilder.setAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

            }
        }).setAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                LogUtil.d("AnimationMonitor", "progress: onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                LogUtil.d("AnimationMonitor", "progress: onAnimationEnd ");
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                LogUtil.d("AnimationMonitor", "progress: onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                LogUtil.d("AnimationMonitor", "progress: onAnimationRepeat");
            }
        });
    }

    private void initView() {
        // The top spacer is 7% of the screen height: a 1920 px screen gives (int) 134.4 = 134 px.
        emptyView.getLayoutParams().height = (int) (screenHeight * 0.07f);
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(ResUtil.getString(this, R.string.getting_data)), false);

        // The talent change flow replaces both texts. Otherwise the hint text changes only for an
        // admin, formatted with the app name, and a non-admin keeps the hint the layout defines.
        if (isFromTalentChange) {
            tvApplyWaitTip.setText(R.string.talent_account_change_watch_success_title);
            mSuccessHintTextView.setText(R.string.talent_account_change_watch_success_content);
        } else { // 非天才变更流程的绑定成功页
            tvApplyWaitTip.setText(R.string.apply_agree_success_tip);
            if (isAdmin) {
                mSuccessHintTextView.setText(getString(R.string.tip_admin_bind_success, AppFunSupportUtil.getAppName(this)));
            }
        }
    }

    /**
     * A missing intent leaves watchId and model null and both flags false; the delayed refresh is
     * scheduled either way.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            watchId = intent.getStringExtra("apply_watch_id"); //获取绑定watchId
            model = intent.getStringExtra("apply_watch_model"); // 获取型号
            isAdmin = intent.getBooleanExtra(EXTRA_IS_ADMIN, false);
            isFromTalentChange = intent.getBooleanExtra(EXTRA_IS_FROM_TALENT_CHANGE, false);
        }
        scheduleBindInfoRefresh();
    }

    /**
     * 进入页面3秒后再更新账户绑定信息
     */
    private void scheduleBindInfoRefresh() {
        // Both flags are read and written under the ApplyAgreeActivity class lock. The lock is
        // held in the refresh callbacks and in refreshBindInfo, so a click and a finishing
        // refresh cannot both miss each other.
        needRefreshBindInfo = false;
        // Handles the result of the delayed request. If a confirm click already set
        // needFinishOnBind, success goes home and failure shows the error toast. Both branches
        // then dismiss the loading dialog that the click showed. With no click yet, the result is
        // only recorded in needRefreshBindInfo.
        final IAccountInfoService.OnBindUpdateListener listener
                        = new IAccountInfoService.OnBindUpdateListener() {
            @Override
            public void onSuccess(@Nullable WatchAccount account) {
                // The binding is recorded on success even when the user has not clicked yet.
                AccountEventManager.dealBindWatch(ApplyAgreeActivity.this, watchId);
                synchronized (ApplyAgreeActivity.class) {
                    if (needFinishOnBind) {
                        goToHomeAndFinish();
                        DialogUtil.dismissDialog(mLoadingDialog);
                    }
                    // This is set even on success, so a later click can see the refresh is done. A
                    // click after that path goes through refreshBindInfo, which requests the bind
                    // info again.
                    needRefreshBindInfo = true;
                }
            }

            @Override
            public void onFailed(CodeWapper codeWapper) {
                // codeWapper may be null here; then nothing is logged and ErrorCodeDescribe
                // receives null.
                String reason = null != codeWapper ? codeWapper.toString() : null;
                if (!TextUtils.isEmpty(reason)) {
                    LogUtil.w(TAG, reason);
                }
                synchronized (ApplyAgreeActivity.class) {
                    if (needFinishOnBind) {
                        ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(ApplyAgreeActivity.this, codeWapper), ToastUtil.LENGTH_SHORT);
                        DialogUtil.dismissDialog(mLoadingDialog);
                    }
                    needRefreshBindInfo = true;
                }
            }
        };
        // Emits once, three seconds after onCreate, on an RxJava scheduler thread rather than the
        // main thread, so the request is started off the UI thread.
        Observable.timer(3L, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (!needRefreshBindInfo) {
                            MobileServiceImpl.getInstance(ApplyAgreeActivity.this)
                                    .initBindInfo(watchId, listener);
                        }
                    }
                });
    }

    @OnClick({R.id.iv_titleBarView_left, R.id.agree_ok_bt})
    void onClick(View view) {
        // Only the two ids bound in the view binder reach here; the default branch only logs.
        switch (view.getId()) {
            case R.id.agree_ok_bt:
                // The click is reported with the watch model before either refresh path starts.
                LoginBeh.reportBindClick(this, LoginBeh.ACTION_BIND_BINDSUCCESS_HOMEPAGE, model, null);

                if (isFromTalentChange) { // 天才变更流程绑定完成
                    refreshLoginedData();
                } else {
                    refreshBindInfo();
                }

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
     * Used only in the talent change flow, and reloads logged-in data rather than bind info. On
     * success it records the binding and goes home. On failure it toasts the described error and
     * leaves the page open.
     */
    private void refreshLoginedData() {
        DialogUtil.showDialog(mLoadingDialog);
        MobileServiceImpl.getInstance(getApplicationContext()).initLoginedData(new MobileService.OnLoginListener() {
            @Override
            public void onSuccess(int type) {
                LogUtil.d(TAG, "refreshInitData() onSuccess");
                AccountEventManager.dealBindWatch(ApplyAgreeActivity.this, watchId);
                goToHomeAndFinish();
                DialogUtil.dismissDialog(mLoadingDialog);
            }

            @Override
            public void onFailed(CodeWapper codeWapper) {
                LogUtil.w(TAG, "refreshInitData() fail code: " + codeWapper);
                String reason = codeWapper.toString();
                if (!TextUtils.isEmpty(reason)) {
                    LogUtil.w(TAG, reason);
                }
                ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(ApplyAgreeActivity.this, codeWapper), ToastUtil.LENGTH_SHORT);
                DialogUtil.dismissDialog(mLoadingDialog);
            }
        });
    }

    /**
     * 重新刷新手表绑定信息
     */
    private void refreshBindInfo() {
        // The dialog is shown before the lock is taken. If the delayed request is still pending,
        // the dialog stays up until that request's callback dismisses it.
        DialogUtil.showDialog(mLoadingDialog);
        synchronized (ApplyAgreeActivity.class) {
            LogUtil.d(TAG, "refreshBindInfo() needRefreshBindInfo =" + needRefreshBindInfo);
            // A result has already arrived, so a new bind-info request is sent, and its own
            // listener finishes the page or shows the error.
            if (needRefreshBindInfo) {
                IAccountInfoService.OnBindUpdateListener listener = new IAccountInfoService.OnBindUpdateListener() {
                    @Override
                    public void onSuccess(@Nullable WatchAccount watchAccount) {
                        LogUtil.d(TAG, "refreshBindInfo() watchId =" + watchId);
                        AccountEventManager.dealBindWatch(ApplyAgreeActivity.this, watchId);
                        goToHomeAndFinish();
                        DialogUtil.dismissDialog(mLoadingDialog);
                    }

                    @Override
                    public void onFailed(CodeWapper codeWapper) {
                        String reason = codeWapper.toString();
                        if (!TextUtils.isEmpty(reason)) {
                            LogUtil.w(TAG, reason);
                        }
                        ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(ApplyAgreeActivity.this, codeWapper), ToastUtil.LENGTH_SHORT);
                        DialogUtil.dismissDialog(mLoadingDialog);
                    }
                };
                MobileServiceImpl.getInstance(this).initBindInfo(watchId, listener);
            } else {
                // No result yet, so no second request is sent; the pending delayed request
                // finishes the page when it reports.
                needFinishOnBind = true;
            }
        }
    }

    /***
     * 退回到首页并关闭掉该窗口
     */
    private void goToHomeAndFinish() {
        // 跳转到首页
        ActivityStarter.startXtcHome(this);
        // 再将下面的窗口关闭掉
        AppActivityManager.getInstance().finishActivity(CaptureActivity.class);
        // Together with the CaptureActivity call above, this closes the earlier screens of the
        // bind flow so they are not left under home.
        AppActivityManager.getInstance().finishActivity(ApplySendActivity.class);
        AppActivityManager.getInstance().finishActivity(ApplyWaitActivity.class);
        // This page finishes last, after home has been started and the other bind screens closed.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the animation built in setupAnimation.
        if (animationLoader != null) {
            animationLoader.destroy();
        }
    }

    @Override
    protected void releaseDialogs() {
        // Only dismisses the shared loading dialog; the reference is kept.
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and ignored, so the user leaves this page through the confirm
        // button or the title bar's left icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Shows the screen for a signed-in phone account that has no bound watch, and decides whether the
 * user belongs somewhere else. onCreate finishes the other activities and builds a loading dialog.
 * Unless the intent asks to skip it, it then queries the account's watch relations. Any FIRST or
 * SECOND relation sends the user to the home page. Only THIRD relations trigger a lookup of that
 * watch's FIRST holder, and ApplyWaitActivity opens with that holder's name. Meanwhile uplineIm
 * brings the IM connection online with the stored login and keeps its subscription for onDestroy
 * to cancel, while the three buttons scan a bind code, switch account or open a help page.
 */
package com.brirevan.watch.view.account.bind;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.api.AppConfigApi;
import com.brirevan.common.api.H5Api;
import com.brirevan.common.api.ImPhoneApi;
import com.brirevan.common.base.AppActivityManager;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.im.core.common.listener.OnReceiveListener;
import com.brirevan.im.core.common.request.PushRequest;
import com.brirevan.im.core.common.response.PushResponse;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.service.account.MobileWatchService;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.service.account.impl.MobileWatchServiceImpl;
import com.brirevan.watch.third.behavior.login.LoginBeh;
import com.brirevan.watch.util.CheckAppUtil;
import com.brirevan.watch.util.FlattenList;
import com.brirevan.watch.view.account.login.activity.LoginActivity;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.homepage.widget.OffLineDialog;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NeedBindActivity extends BaseActivity {

    /**
     * Filled when ButterKnife.bind runs in onCreate, and set back to null by the binder's unbind.
     */
    @Bind(R.id.img_need_bind)
    ImageView imgNeedBind;

    /**
     * Holds the stored-login lookup started in uplineIm, so onDestroy can cancel it if it is still
     * pending.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("onCreate");
        setContentView(R.layout.activity_need_bind);
        ButterKnife.bind(this);
        AppActivityManager.getInstance().finishAllExcept(NeedBindActivity.class);
        // initView must run before initData, because loadBindWatches shows mLoadingDialog, which
        // initView creates.
        initView();
        initData();
        ((XtcApplication) getApplication()).initImDataSource();
        // The IM data source is initialised on the previous line, before uplineIm tries to bring
        // the account online.
        uplineIm();
        // When the offline-dialog helper returns true the activity finishes, but the remaining
        // steps of onCreate still run in this call.
        if (OffLineDialog.dealNeedBindOffLineDialog(this)) {
            finish();
        }
        // Records that the account has no bound watch while this screen is shown.
        MobileServiceImpl.getInstance(this).updateHasBindWatch(false);
        CheckAppUtil.checkApp(this);
    }

    private void uplineIm() {
        AppConfigApi.initSyncSDK(NeedBindActivity.this);
        LogUtil.d("start upline im");
        final MobileServiceImpl mobileService = (MobileServiceImpl) MobileServiceImpl.getInstance(this);
        //give up waiting for the logged-in account after 1s
        subscription = mobileService.loadLoginedAsync().timeout(1, TimeUnit.SECONDS).subscribe(new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                MobileAccount mobileAccount = (MobileAccount) o;
                handleAccount(mobileAccount);
            }

            // An account goes online only if it has both a mobile id and a token; a null or
            // half-filled account is only logged, and IM stays offline.
            public void handleAccount(MobileAccount mobileAccount) {
                if (null == mobileAccount) {
                    LogUtil.e("mobileAccount is null.");
                } else if (TextUtils.isEmpty(mobileAccount.getMobileId()) || TextUtils.isEmpty(mobileAccount.getToken())) {
                    LogUtil.e("mobileAccount is invalid: " + mobileAccount);
                } else {
                    LogUtil.d("execute upline im");
                    // The listener only logs the outcome; a failed upline is not retried here.
                    ImPhoneApi.upline(mobileAccount.getMobileId(), mobileAccount.getToken(), new OnReceiveListener() {
                        @Override
                        public void onReceive(PushRequest pushRequest, PushResponse pushResponse) {
                            if (pushResponse.isSuccess()) {
                                LogUtil.d("IM上线成功");
                            } else {
                                LogUtil.e("IM上线失败:" + pushResponse.getResponseEntity());
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.d("onNewIntent");
        // A relaunch through onNewIntent repeats the offline-dialog check but does not reload the
        // watch list.
        if (OffLineDialog.dealNeedBindOffLineDialog(this)) {
            finish();
        }
    }

    /**
     * Created once in initView and reused. It is shown for the watch query and dismissed on each
     * result, on completion, on HTTP error, in onDestroy and in releaseDialogs.
     */
    LoadingDialog mLoadingDialog;

    private void initView() {
        mLoadingDialog = DialogUtil.makeLoadingDialog(this,
                new LoadingDialogBean(getResources().getString(R.string.getting_data)), false);
    }

    /**
     * Intent extra; when it is true, initData skips the watch query and the screen just waits for
     * a button. It defaults to false, which means the query runs.
     */
    public static final String LOGIN_SHOULD_CHECK_EXTRA = "login.should.check";

    private void initData() {
        // Must be set before loadBindWatches runs, because that method reads the current mobile id
        // from it.
        stateManager = StateManager.getInstance();
        if (!getIntent().getBooleanExtra(LOGIN_SHOULD_CHECK_EXTRA, false)) {
            loadBindWatches();
        } else {
            LogUtil.i(">>>> no need to load");
        }
    }

    StateManager stateManager;

    /**
     * Fetches every relation of the current mobile id, flattens the list into single watches and
     * keeps only the FIRST, SECOND and THIRD bind types. The request runs on the IO scheduler, and
     * results are handled on the main thread.
     */
    private void loadBindWatches() {
        DialogUtil.showDialog(mLoadingDialog);
        MobileWatchServiceImpl.getInstance(this)
                .getAllMobileWatchesByMobileIdAsync(stateManager.getCurrentMobileId(NeedBindActivity.this))
                .flatMap(new FlattenList<MobileWatch>())
                .filter(new Func1<MobileWatch, Boolean>() {
                    @Override
                    public Boolean call(MobileWatch mobileWatch) { //decide if it is bind device
                        // Null entries are dropped here, so handleWatch never receives null.
                        return null != mobileWatch
                                && (mobileWatch.getBindType().equals(MobileWatchService.RelationType.FIRST)
                                || mobileWatch.getBindType().equals(MobileWatchService.RelationType.SECOND)
                                || mobileWatch.getBindType().equals(MobileWatchService.RelationType.THIRD));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    // State built up across onNext calls; onCompleted reads it once the stream
                    // ends.
                    boolean isHomeTarget = false;
                    MobileWatch applyWatch = null;

                    @Override
                    public void onNext(Object o) {
                        MobileWatch watch = (MobileWatch) o;
                        handleWatch(watch);
                    }

                    // A FIRST or SECOND watch sets isHomeTarget and clears applyWatch for good.
                    // THIRD watches count only while no such watch has arrived, and the last THIRD
                    // one wins. Example: THIRD A then THIRD B leaves applyWatch = B. THIRD A, then
                    // FIRST C, then THIRD D leaves isHomeTarget true and applyWatch null.
                    public void handleWatch(MobileWatch watch) {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        if (isHomeTarget == false && MobileWatchService.RelationType.THIRD.equals(watch.getBindType())) {
                            applyWatch = watch;
                        } else {
                            isHomeTarget = true;
                            applyWatch = null;
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // If no watch passed the filter, neither branch runs, and the user stays
                        // on this screen with its three buttons.
                        DialogUtil.dismissDialog(mLoadingDialog);
                        if (isHomeTarget == true) {
                            LogUtil.d("jump to homePage");
                            jumpToHomePage();
                        } else if (null != applyWatch) {
                            LogUtil.d("jump to applyWait");
                            loadApplyAdmin(applyWatch);
                        }
                    }

                    // Looks up every relation of the given watch and keeps only the FIRST ones.
                    // Their relation name becomes the admin name passed to ApplyWaitActivity.
                    private void loadApplyAdmin(MobileWatch watch) {
                        MobileWatchServiceImpl.getInstance(getApplicationContext())
                                .getAllMobileWatchesByWatchIdAsync(watch.getWatchId())
                                .flatMap(new FlattenList<MobileWatch>())
                                .filter(new Func1<MobileWatch, Boolean>() {
                                    @Override
                                    public Boolean call(MobileWatch mobileWatch) {
                                        return MobileWatchService.RelationType.FIRST.equals(mobileWatch.getBindType());
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BaseSubscriber() {
                                    // Starts as the default baby-info name, and updateRelation
                                    // overwrites it. With several FIRST entries, the last one with
                                    // a non-empty relation is used.
                                    private String relation = getString(R.string.baby_info_defaut_name);

                                    @Override
                                    public void onNext(Object o) {
                                        MobileWatch watch = (MobileWatch) o;
                                        updateRelation(watch);
                                    }

                                    public void updateRelation(MobileWatch watch) {
                                        if (null != watch && !TextUtils.isEmpty(watch.getRelation())) {
                                            relation = watch.getRelation();
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        LogUtil.e(e);
                                    }

                                    // Under RxJava's contract onCompleted never follows onError,
                                    // so ApplyWaitActivity opens only when this lookup succeeds.
                                    @Override
                                    public void onCompleted() {
                                        super.onCompleted();
                                        Intent intent = new Intent(NeedBindActivity.this, ApplyWaitActivity.class);
                                        intent.putExtra("apply_watch_admin_name", relation);
                                        startActivity(intent);
                                    }
                                });
                    }

                    @Override
                    public void onHttpError(HttpBusinessException ex, CodeWapper codeWapper) {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        // Code 1003 shows the network warning toast. Code 1104, or an empty data
                        // field, is treated as having no bound watch and is only logged. Any other
                        // error shows the server's data text as the toast.
                        if (codeWapper.code == 1003) {
                            ToastUtil.toastFail(R.string.net_warn, ToastUtil.LENGTH_SHORT);
                        } else if (codeWapper.code == 1104
                                || TextUtils.isEmpty(codeWapper.data)) {//no bind device
                            LogUtil.i(">>>> no bind data");
                        } else {
                            ToastUtil.toastFail(codeWapper.data, ToastUtil.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * A single handler serves all three buttons and switches on the view id; each branch reports
     * the click event before acting.
     */
    @OnClick({R.id.tv_code_not_find, R.id.tv_need_bind, R.id.tv_switch_account})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_need_bind:
                LoginBeh.reportBindClick(this, LoginBeh.ACTION_BIND_BINDCODE_OK, null, null);
                openCapture();
                break;
            case R.id.tv_switch_account:
                LoginBeh.reportBindClick(this, LoginBeh.ACTION_BIND_SWITCHINGACCOUNT, null, null);
                switchAccount();
                break;
            case R.id.tv_code_not_find:
                LoginBeh.reportBindClick(this, LoginBeh.ACTION_BIND_BINDCODE_DEFECT, null, null);
                // Passes 59 and two page addresses to H5Api.getH5Url, and the common web activity
                // opens the URL it returns.
                H5Api.startCommonH5Activity(this, H5Api.getH5Url(getApplicationContext(), 59
                        , "https://static.bindhelp.example/watch/bind_v4/index_scan.html"
                        , "https://static.bindhelp.example/watch/grey/bind_v4/index_scan.html"));
                break;
            default:
                LogUtil.w("no click operation");
                break;
        }
    }

    private void openCapture() {
        Intent intent = new Intent(this, CaptureActivity.class);
        //扫一扫界面从绑定页进入
        CaptureActivityStartFromWhereManager.getInstance().setFromWhere(1);
        startActivity(intent);
    }

    private void jumpToHomePage() {
        ActivityStarter.startXtcHome(this);
        // Finishing after the home page starts removes this screen, so Back from home does not
        // return here.
        finish();
    }

    private void switchAccount() {
        // Logs out first, then opens LoginActivity and finishes this screen, so it does not stay
        // under the login page.
        MobileServiceImpl.getInstance(this).loginOut();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtil.dismissDialog(mLoadingDialog);
        // uplineIm always assigns subscription during onCreate, so it is non-null here.
        // Unsubscribing stops a pending login lookup from bringing IM online after this activity
        // is gone.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
    }

}

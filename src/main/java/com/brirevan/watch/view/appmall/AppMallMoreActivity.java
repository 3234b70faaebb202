/*
 * A settings screen for one watch's app store options: an auto-update switch, a flow-channel check
 * icon shown beneath it, and a watch-side switch. On creation it draws the locally stored
 * AppMallBean first, then asks the server for the data and redraws when the result arrives. Each
 * setting keeps a current value and a saved value, both using 1 and 2. A user change goes to the
 * server only when the current value differs from the saved one. A request always sends a whole
 * AppMallBean: the new value plus the saved values of the other settings. Success and failure both
 * show the shared loading dialog, record a behaviour event and redraw from the local bean.
 */
package com.brirevan.watch.view.appmall;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.api.WatchWiFiApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.util.NetStatusUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitchConstant;
import com.brirevan.component.api.watch.bean.AppMallBean;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.appmall.AppMallServiceImpl;
import com.brirevan.watch.third.behavior.appmall.AppMallBeh;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.switchbutton.SwitchButton;
import com.brirevan.widget.phone.toast.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Both SwitchButtons register this activity as their listener, and onCheckedChanged tells them
 * apart by view id.
 */
public class AppMallMoreActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    public static final String TAG = "AppMallMoreActivity";
    @Bind(R.id.titleBar_app_mall_more)
    TitleBarView titleBarView;

    @Bind(R.id.sb_wifi_auto_update)
    SwitchButton autoUpdateSwitch;

    @Bind(R.id.iv_allow_flow_switch)
    ImageView ivDownChannel;

    @Bind(R.id.rl_allow_flow)
    RelativeLayout rlAllowFlow;

    @Bind(R.id.rl_allow_flow_icon)
    RelativeLayout rlAllowFlowIcon;

    @Bind(R.id.rl_allow_watch)
    RelativeLayout rlAllowWatch;

    @Bind(R.id.sb_watch_allow_update)
    SwitchButton watchUpdateSwitch;

    /**
     * 当前自动更新开关状态
     */
    private int autoUpdateState = 1;
    /**
     * 之前保存的自动更新开关状态
     */
    private int savedAutoUpdateState = 1;
    /**
     * 免流实现开关
     */
    private int downChannelState = 1;
    /**
     * 之前保存的免流实现开关状态
     */
    private int savedDownChannelState = 1;

    /**
     * 手表端开关状态
     */
    private int watchAllowState = 1;
    /**
     * 之前保存的手表端开关状态
     */
    private int savedWatchAllowState = 1;

    /**
     * One loading dialog is shared by every update request. It is shown before each request,
     * dismissed in the result callbacks, and dismissed again in releaseDialogs.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * The current watch's id keys the local lookup, the server fetch and every update bean.
     */
    private String watchId;
    private String mobileId;
    private WatchAccount watchAccount;
    /**
     * Passed to isFastDoubleClick by both the auto-update switch and the flow icon, so a repeat
     * that comes within this interval is dropped.
     */
    private static final int FAST_CLICK_INTERVAL = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_mall_more);
        // Binding must come before init, because init sets the visibility of rlAllowWatch, which
        // is still unset until ButterKnife assigns it.
        ButterKnife.bind(this);
        init();
        initView();
        // Local values are drawn first, so the screen has state before loadAppMallData's network
        // reply redraws it.
        initData();
        loadAppMallData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    private void init() {
        watchId = StateManager.getInstance().getCurrentWatchId(this);
        mobileId = AccountUtil.getMobileId(getApplicationContext());
        // watchAccount may come back null; showWifiSettingDialog checks for that before reading
        // the name.
        watchAccount = StateManager.getInstance().getWatchAccountById(getApplicationContext(), watchId);
        //控制手表端开关的显示
        ModuleSwitch watchSwitch =
                ModuleSwitchApi.getModuleSwitchByModuleFromDB(ModuleSwitchConstant.ModuleIdentifier.MODULE_APP_MALL_WATCH_ALLOW, this);
        LogUtil.d(TAG, "watchSwitch:" + watchSwitch);
        // The watch-side row is shown only when a module switch record exists and its display
        // value equals the visible constant; a missing record hides the row.
        if (watchSwitch != null && watchSwitch.getDisplay().intValue() == ModuleSwitchConstant.State.ModuleSwitch_Visible) {
            rlAllowWatch.setVisibility(View.VISIBLE);
        } else {
            rlAllowWatch.setVisibility(View.GONE);
        }


    }

    /**
     * Reads the stored bean for this watch and redraws all three controls. It also runs after
     * every update result, so the screen follows whatever the local store then holds.
     */
    private void initData() {
        AppMallBean localAppMallBean =
                AppMallServiceImpl.getAppMallService(getApplicationContext()).searchLocalAppMallBean(watchId);
        LogUtil.d(TAG, "localAppMallBean->" + localAppMallBean);
        updateSwitchViews(localAppMallBean);
    }

    private void initView() {
        mLoadingDialog = DialogUtil.makeLoadingDialog(AppMallMoreActivity.this,
                new LoadingDialogBean(getResources().getString(R.string.app_mall_submit_data)), false);
        // Cancelable, so the user can close the dialog while a request is still running.
        mLoadingDialog.setCancelable(true);
        titleBarView.setRightTvVisibleOrInvisible(false);
    }

    /**
     * Copies each value from the bean into both the current field and the saved field, so after a
     * redraw no change is pending. For example, a bean with auto-update 2 sets both
     * autoUpdateState and savedAutoUpdateState to 2. With a null bean the fields keep their values
     * (1 at start), and only the views are redrawn.
     */
    private void updateSwitchViews(AppMallBean appMallBean) {
        if (appMallBean != null) {
            autoUpdateState = appMallBean.getAutoUpdateSwitch();
            savedAutoUpdateState = autoUpdateState;

            downChannelState = appMallBean.getDownChannelSwitch();
            savedDownChannelState = downChannelState;

            watchAllowState = appMallBean.getWatchAllowSwitch();
            savedWatchAllowState = watchAllowState;
        }
        // The three bind methods read only the fields set above, so their order among themselves
        // does not matter.
        bindAutoUpdateSwitch();
        bindWatchAllowSwitch();
        bindDownChannelSwitch();
    }

    /**
     * The flow row under the auto-update switch is visible only while auto-update counts as
     * checked and is hidden otherwise. The listener is attached after the checked state has been
     * set.
     */
    private void bindAutoUpdateSwitch() {
        if (BusinessUtil.judgeChecked(autoUpdateState)) {
            autoUpdateSwitch.setCheckedNoAnimAndNoCallBack(true);
            rlAllowFlow.setVisibility(View.VISIBLE);

        } else {
            autoUpdateSwitch.setCheckedNoAnimAndNoCallBack(false);
            rlAllowFlow.setVisibility(View.GONE);
        }
        autoUpdateSwitch.setOnCheckedChangeListener(this);
    }

    private void bindDownChannelSwitch() {
        // Only the value 2 shows the selected icon; 1 or any other value shows the default one.
        if (downChannelState == 2) {
            ivDownChannel.setBackgroundResource(R.drawable.list_icon_multiplechoice_selected);
        } else {
            ivDownChannel.setBackgroundResource(R.drawable.list_icon_multiplechoice_default);
        }
    }

    private void bindWatchAllowSwitch() {
        if (BusinessUtil.judgeChecked(watchAllowState)) {
            watchUpdateSwitch.setCheckedNoAnimAndNoCallBack(true);
        } else {
            watchUpdateSwitch.setCheckedNoAnimAndNoCallBack(false);
        }
        watchUpdateSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Results are handled on the main thread because they redraw views. On an error the failure is
     * only logged, and the locally drawn values stay.
     */
    private void loadAppMallData() {
        AppMallServiceImpl.getAppMallService(getApplicationContext()).getAppMallData(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object response) {
                        // The subscriber is raw, so the response arrives as Object and is cast to
                        // AppMallBean here.
                        handleAppMallBean((AppMallBean) response);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(TAG, "getAppMallData--fail->" + codeWapper);
                    }

                    public void handleAppMallBean(AppMallBean appMallBean) {
                        LogUtil.d(TAG, "getAppMallData-netAppMallBean->" + appMallBean);
                        updateSwitchViews(appMallBean);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }
                });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LogUtil.i(TAG, "onCheckedChanged = " + isChecked);
        switch (buttonView.getId()) {
            // Checked maps to 1 and unchecked to 2. A request is sent only if this differs from
            // the saved value; for example, with saved 1, unchecking gives 2 and triggers an
            // update.
            case R.id.sb_watch_allow_update:
                if (buttonView.isChecked()) {
                    watchAllowState = 1;
                } else {
                    watchAllowState = 2;
                }
                if (watchAllowState != savedWatchAllowState) {
                    updateWatchAllowSwitch(watchAllowState);
                } else {
                    LogUtil.d(TAG, "watch switch don't need change");
                }
                break;

            case R.id.sb_wifi_auto_update:
                // A repeat within FAST_CLICK_INTERVAL returns before any state is changed or sent.
                if (BusinessUtil.isFastDoubleClick(FAST_CLICK_INTERVAL)) {
                    LogUtil.e(TAG, "is fast double click,return.");
                    return;
                }

                // When the current value is 2, it is set to 1 and sent without reading the
                // switch's checked state and without comparing against the saved value.
                if (autoUpdateState == 2) {
                    autoUpdateState = 1;
                    updateAppMallSwitch(autoUpdateState, 1);
                    return;
                } else {
                    if (buttonView.isChecked()) {
                        autoUpdateState = 1;
                    } else {
                        autoUpdateState = 2;
                    }
                    if (autoUpdateState != savedAutoUpdateState) {
                        //数据发生变化
                        updateAppMallSwitch(autoUpdateState, 1);
                    } else {
                        LogUtil.d(TAG, " wifi switch don't need change");
                    }
                }
                break;

            default:

                break;
        }

    }

    /**
     * The parameter shadows the field of the same name. The bean carries this new watch-side value
     * together with the saved auto-update and flow-channel values, so those two are sent as last
     * confirmed rather than as currently edited.
     */
    private void updateWatchAllowSwitch(final int watchAllowState) {
        DialogUtil.showDialog(mLoadingDialog);

        final AppMallBean appMallBean = new AppMallBean();
        appMallBean.setWatchId(watchId);
        appMallBean.setAccountId(mobileId);
        appMallBean.setAutoUpdateSwitch(savedAutoUpdateState);
        appMallBean.setDownChannelSwitch(savedDownChannelState);
        appMallBean.setWatchAllowSwitch(watchAllowState);
        LogUtil.d(TAG, "updateAppMallBean->" + appMallBean);

        // On failure, the toast text depends on whether the phone has a network connection, and
        // the server code is appended in parentheses. initData then redraws the switches from the
        // local bean.
        AppMallServiceImpl.getAppMallService(getApplicationContext()).updateAppMallData(appMallBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        LogUtil.e(TAG, "updateWatchAllowData--fail->" + codeWapper);
                        //切换失败时，图标也对应着变化，但是失败时服务器没有更新就得改回互斥状态状态不同步
                        if (NetStatusUtil.isConnectToNet(AppMallMoreActivity.this)) {
                            ToastUtil.toastFail(getResources().getString(R.string.fail_connect_internet)
                                    + "(" + codeWapper.code + ")", Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.toastFail(getResources().getString(R.string.phone_no_internet)
                                    + "(" + (codeWapper.code) + ")", Toast.LENGTH_SHORT);
                        }
                        // The event label follows the value that was requested: 1 is recorded as
                        // open, and anything else as close.
                        if (appMallBean.getWatchAllowSwitch().intValue() == 1) {
                            AppMallBeh.recordBehavior(AppMallMoreActivity.this,
                                    23,
                                    "open",
                                    "fail"
                            );
                        } else {
                            AppMallBeh.recordBehavior(AppMallMoreActivity.this,
                                    23,
                                    "close",
                                    "fail"
                            );
                        }
                        initData();
                    }

                    @Override
                    public void onNext(String string) {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        LogUtil.d(TAG, "updateWatchAllowData suc string->" + string);
                        // A redraw from the local bean resets both the current and the saved
                        // watch-side values to what that bean holds.
                        initData();
                        if (appMallBean.getWatchAllowSwitch().intValue() == 1) {

                            AppMallBeh.recordBehavior(AppMallMoreActivity.this,
                                    23,
                                    "open",
                                    "succeed"
                            );
                        } else {
                            AppMallBeh.recordBehavior(AppMallMoreActivity.this,
                                    23,
                                    "close",
                                    "succeed"
                            );
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // The loading dialog is dismissed again on completion, as well as in
                        // onNext and onHttpError.
                        DialogUtil.dismissDialog(mLoadingDialog);
                    }
                });
    }

    /**
     * The back icon finishes the activity. The flow icon toggles the flow-channel value and sends
     * it when it differs from the saved one.
     */
    @OnClick({R.id.iv_titleBarView_left, R.id.rl_allow_flow_icon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_titleBarView_left:
                finish();
                break;
            case R.id.rl_allow_flow_icon:
                if (BusinessUtil.isFastDoubleClick(FAST_CLICK_INTERVAL)) {
                    LogUtil.e(TAG, "is fast double click,return.");
                    return;
                }
                //状态为2且手表未成功设置过WiFi时，弹出WLAN设置提示框
                if (downChannelState == 2) {
                    // When the value is 2 and no successful WiFi setup is recorded locally for
                    // this watch, the tap opens the WLAN prompt and returns without toggling.
                    if (!hasWifiSuccess(this, watchId)) {
                        showWifiSettingDialog();
                        return;
                    }
                }
                // A value of 1 becomes 2, while 2 or any other value becomes 1. For example, saved
                // 1 and current 1 gives 2, which differs from the saved value and sends a request.
                if (downChannelState == 1) {
                    downChannelState = 2;
                } else {
                    downChannelState = 1;
                }
                if (downChannelState != savedDownChannelState) {
                    //状态改变网络请求
                    updateAppMallSwitch(downChannelState, 2);
                } else {
                    LogUtil.d(TAG, "flow switch don't need change");
                }

                break;


        }
    }

    /**
     * A static helper that passes the context and watch id on to WatchWiFiApi's local record of a
     * successful WiFi setup.
     */
    public static boolean hasWifiSuccess(Context mContext, String watchId) {
        return WatchWiFiApi.hasSuccessWiFiLocal(mContext, watchId);
    }

    /**
     * settingType 1 puts switchState into the auto-update field and the saved flow-channel value
     * into the other. settingType 2 does the reverse. Any other type only logs and leaves both
     * fields unset on the bean. The watch-side value is always the saved one. For example, type 2,
     * state 1 and saved auto-update 2 send flow channel 1 and auto-update 2.
     */
    private void updateAppMallSwitch(final int switchState, final int settingType) {
        DialogUtil.showDialog(mLoadingDialog);
        final AppMallBean appMallBean = new AppMallBean();
        appMallBean.setWatchId(watchId);
        appMallBean.setAccountId(mobileId);
        if (settingType == 1) {
            appMallBean.setAutoUpdateSwitch(switchState);
            appMallBean.setDownChannelSwitch(savedDownChannelState);
        } else if (settingType == 2) {
            appMallBean.setDownChannelSwitch(switchState);
            appMallBean.setAutoUpdateSwitch(savedAutoUpdateState);
        } else {
            LogUtil.d(TAG, "updateAppMallBean type:" + settingType);
        }
        appMallBean.setWatchAllowSwitch(savedWatchAllowState);
        LogUtil.d(TAG, "updateAppMallBean->" + appMallBean);

        AppMallServiceImpl.getAppMallService(getApplicationContext()).updateAppMallData(appMallBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        LogUtil.e(TAG, "updateAppMallData--fail->" + codeWapper);
                        //切换失败时，图标也对应着变化，但是失败时服务器没有更新就得改回互斥状态状态不同步
                        if (NetStatusUtil.isConnectToNet(AppMallMoreActivity.this)) {
                            ToastUtil.toastFail(getResources().getString(R.string.fail_connect_internet)
                                    + "(" + codeWapper.code + ")", Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.toastFail(getResources().getString(R.string.phone_no_internet)
                                    + "(" + codeWapper.code + ")", Toast.LENGTH_SHORT);
                        }
                        // The failure event number depends on the setting type and the requested
                        // value, and the bean's value is passed along. A type other than 1 or 2
                        // records nothing.
                        if (settingType == 1) {
                            if (switchState == 1) {
                                AppMallBeh.recordBehavior(AppMallMoreActivity.this,
                                        2,
                                        appMallBean.getAutoUpdateSwitch(),
                                        null
                                );
                            } else {
                                AppMallBeh.recordBehavior(AppMallMoreActivity.this,
                                        6,
                                        appMallBean.getAutoUpdateSwitch(),
                                        null
                                );
                            }
                        } else if (settingType == 2) {
                            if (switchState == 2) {
                                AppMallBeh.recordBehavior(AppMallMoreActivity.this,
                                        4,
                                        appMallBean.getDownChannelSwitch(),
                                        null
                                );
                            } else {
                                AppMallBeh.recordBehavior(AppMallMoreActivity.this,
                                        8,
                                        appMallBean.getDownChannelSwitch(),
                                        null
                                );
                            }
                        }
                        // Redrawing from the local bean moves the controls back to the stored
                        // values after the failed change.
                        initData();
                    }

                    @Override
                    public void onNext(String string) {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        LogUtil.d(TAG, "updateSwitchData suc string->" + string);
                        // On success, the event number again depends on the type and the requested
                        // value, and each number differs from the one used for failure.
                        if (settingType == 1) {
                            if (switchState == 1) {
                                AppMallBeh.recordBehavior(AppMallMoreActivity.this,
                                        1,
                                        appMallBean.getAutoUpdateSwitch(),
                                        null
                                );
                            } else {
                                AppMallBeh.recordBehavior(AppMallMoreActivity.this,
                                        5,
                                        appMallBean.getAutoUpdateSwitch(),
                                        null
                                );
                            }
                        } else if (settingType == 2) {
                            if (switchState == 2) {
                                AppMallBeh.recordBehavior(AppMallMoreActivity.this,
                                        3,
                                        appMallBean.getDownChannelSwitch(),
                                        null
                                );
                            } else {
                                AppMallBeh.recordBehavior(AppMallMoreActivity.this,
                                        7,
                                        appMallBean.getDownChannelSwitch(),
                                        null
                                );
                            }
                        }
                        initData();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        DialogUtil.dismissDialog(mLoadingDialog);
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the key event is still passed to the superclass
        // afterward.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showWifiSettingDialog() {
        // Falls back to the default watch name when there is no account or its name is empty. The
        // set-WiFi text is then appended to form the dialog body.
        String watchName = (watchAccount == null
                || TextUtils.isEmpty(watchAccount.getName())) ? getString(R.string.watch_default_name)
                : watchAccount.getName();
        watchName += getString(R.string.app_mall_set_wifi_content);

        String title = getResources().getString(R.string.reminder);

        String leftBtnTitle = getResources().getString(R.string.cancel);
        String rightBtnTitle = getResources().getString(R.string.app_mall_set_wifi_go);

        DoubleBtnConfirmBean doubleBtnConfirmBean = new DoubleBtnConfirmBean(title, watchName,
                leftBtnTitle, rightBtnTitle);

        // Both buttons set the flow channel to 1 and send it as a type 2 change without comparing
        // against the saved value. The right button also records an event and opens the watch WiFi
        // screen.
        doubleBtnConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                downChannelState = 1;
                updateAppMallSwitch(downChannelState, 2);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                downChannelState = 1;
                updateAppMallSwitch(downChannelState, 2);
                AppMallBeh.recordBehavior(AppMallMoreActivity.this,
                        18, "", null);
                WatchWiFiApi.startWatchWiFiMainActivity(AppMallMoreActivity.this);
                DialogUtil.dismissDialog(dialog);
            }
        });

        Dialog dialog = DialogUtil.makeDoubleBtnConfirmDialog(AppMallMoreActivity.this, doubleBtnConfirmBean, false);
        DialogUtil.showDialog(dialog);

    }
}

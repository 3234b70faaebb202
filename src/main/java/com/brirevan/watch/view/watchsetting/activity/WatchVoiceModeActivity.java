/*
 * Shows the current watch's voice-mode setting as a toggle switch plus a selectable list of modes,
 * and sends changes through VoiceModePresenter. onCreate binds the views, registers listeners and
 * asks the presenter for the switch state. It then shows either cached voice-mode data or starts a
 * network request with a spinner. Results come back through the IVoiceModeView callbacks,
 * VoiceModeDataListener and AppSwitchListener. These share watchId and the suppressListener gate,
 * which keeps programmatic switch changes from being taken as user toggles. isWatchOnLine, fed by
 * OnlineStaController, only decides whether an offline toast is shown.
 */
package com.brirevan.watch.view.watchsetting.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.AppSwitchApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.util.NetStatusUtil;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.component.api.system.AppSwitchListener;
import com.brirevan.component.api.system.IAppSwitchService;
import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.component.api.system.bean.SwitchParam;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.watchsetting.adapter.WatchVoiceModeAdapter;
import com.brirevan.watch.view.watchsetting.bean.VoiceModeDataBean;
import com.brirevan.watch.view.watchsetting.bean.VoiceModeListBean;
import com.brirevan.watch.view.watchsetting.behavior.VoiceModeBehavior;
import com.brirevan.watch.view.watchsetting.controller.VoiceModeController;
import com.brirevan.watch.view.watchsetting.listener.VoiceModeDataListener;
import com.brirevan.watch.view.watchsetting.listener.VoiceModeListenerManager;
import com.brirevan.watch.view.watchsetting.presenter.IVoiceModeView;
import com.brirevan.watch.view.watchsetting.presenter.VoiceModePresenter;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.switchbutton.SwitchButton;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

public class WatchVoiceModeActivity extends BaseActivity implements View.OnClickListener, IVoiceModeView {
    private static final String TAG = "WatchVoiceModeActivity";

    /**
     * Switch type sent when loading the switch list.
     */
    private static final int SWITCH_TYPE = 9;

    /**
     * Id of the voice-mode switch; updates from elsewhere are matched against it, and
     * voiceModeSwitchId starts from it.
     */
    private static final int SWITCH_ID = 236;

    public static final int ACTIVITY_REQUEST_CODE = 10002;

    private TextView titleText;

    private SwitchButton voiceModeSwitch;

    /**
     * The checked-change listener acts only while this is true. It starts false, so switch changes
     * made before the first switch list is applied are ignored. Every programmatic
     * setCheckedNoAnim call is wrapped by setting it false before and true after.
     */
    private boolean suppressListener = false;

    private int voiceModeSwitchId = SWITCH_ID;

    private ImageView loadingIcon;

    private RotateAnimation loadingAnimation;

    private BottomStatusView bottomStatusView;

    private Button reloadButton;

    private OnlineStaController onlineStaController;

    /**
     * Stays false until the first online status callback.
     */
    private boolean isWatchOnLine;

    private WatchVoiceModeAdapter voiceModeAdapter;

    private String watchId;

    private String mobileId;

    private LinearLayout emptyView;

    private VoiceModePresenter presenter;

    private RecyclerView recyclerView;

    /**
     * Turning the switch off asks for confirmation first; turning it on sends the on status at
     * once and records event 3.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!suppressListener) {
                return;
            }
            if (!isChecked) {
                showCloseConfirmDialog();
            } else {
                presenter.updateSwitch(buildUpdateSwitchParam(VoiceModeController
                        .toSwitchValue(true)));
                VoiceModeBehavior.recordVoiceModeEvent(WatchVoiceModeActivity.this,
                        3, null);
            }
        }
    };


    private VoiceModeDataListener voiceModeDataListener = new VoiceModeDataListener() {
        @Override
        public void onVoiceModeDataChange(VoiceModeDataBean dataBean, boolean isChange) {
            LogUtil.d(TAG, "VoiceModeDataBean:" + dataBean + " isLocalData:" + isChange + " isWatchOnLine:" + isWatchOnLine);
            // A non-null bean for another watch, or one without a sound mode, is dropped. A null
            // bean passes: it shows the empty view only when isChange is set, and otherwise just
            // hides it.
            if (dataBean != null && (dataBean.getWatchId() == null ||
                    !dataBean.getWatchId().equals(watchId) || dataBean.getSoundMode() == null)) {
                LogUtil.w(TAG, "data is error!");
                return;
            }
            emptyView.setVisibility(View.GONE);
            // The second flag is logged as isLocalData; when it is set while the watch is offline,
            // the voice_mode_watch_net_fail toast is shown.
            if (isChange && !isWatchOnLine) {
                ToastUtil.toastNormal(R.string.voice_mode_watch_net_fail, ToastUtil.LENGTH_SHORT);
            }
            if (dataBean != null) {
                showVoiceModeData(dataBean);
            } else if (isChange) {
                emptyView.setVisibility(View.VISIBLE);
                cancelAnimation();
            }
        }

        @Override
        public void updateVoiceModeSuccess(VoiceModeDataBean dataBean) {
        }
    };

    private OnlineStaController.OnlineStatusChangeListener onlineStatusChangeListener = new OnlineStaController.OnlineStatusChangeListener() {
        @Override
        public void onlineStatusChanged(AppStatus appStatus, WatchStatus watchStatus) {
            isWatchOnLine = watchStatus.isWatchOnLine();
        }
    };

    private AppSwitchListener appSwitchListener = new AppSwitchListener() {
        @Override
        public void updateSwitchListener(UpdateSwitchParam param) {
            // Applies switch changes for this watch and switch id that are made elsewhere, with
            // the gate off so they neither open the dialog nor send an update. The Integer id is
            // null-checked before it is unboxed for the comparison.
            if (param != null && param.getWatchId() != null
                    && param.getWatchId().equals(watchId) && param.getSwitchId() != null
                    && param.getSwitchId() == SWITCH_ID) {
                suppressListener = false;
                setSwitchChecked(param.getSwitchStatus());
                suppressListener = true;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_setting_voice_mode);
        bindView();
        initData();
        initOnlineStatus();
    }

    private void bindView() {
        titleText = (TextView) findViewById(R.id.tv_allow_watch_set_voice_mode);
        voiceModeSwitch = (SwitchButton) this.findViewById(R.id.sb_allow_watch_set_voice_mode);
        loadingIcon = (ImageView) this.findViewById(R.id.iv_voice_wait);
        bottomStatusView = (BottomStatusView) this.findViewById(R.id.rl_normal_hint);
        reloadButton = (Button) this.findViewById(R.id.bt_load_again);
        emptyView = (LinearLayout) this.findViewById(R.id.ll_empty);
        recyclerView = (RecyclerView) this.findViewById(R.id.rcv_voice_mode);
        setListeners();
    }

    private void setListeners() {
        reloadButton.setOnClickListener(this);
        bottomStatusView.setOnClickListener(this);
        voiceModeSwitch.setOnCheckedChangeListener(checkedChangeListener);
        // Registered under TAG; onDestroy removes it by the same key.
        AppSwitchApi.addSwitchListener(TAG, appSwitchListener);
    }

    private void initData() {
        initTitle();
        watchId = AccountInfoApi.getCurrentWatchId(this);
        mobileId = AccountInfoApi.getCurrentMobileId(this);
        // Also keyed by TAG and removed in onDestroy.
        VoiceModeListenerManager.addListener(TAG, voiceModeDataListener);
        presenter = new VoiceModePresenter(this);
        // The local list callback and getVoiceModeSwitch both go through applySwitchList.
        presenter.loadVoiceModeSwitch(buildSwitchParam(), new IAppSwitchService.LocalSwitchListListener() {
            @Override
            public void onLocalSwitchListListener(List<SwitchBean> list) {
                LogUtil.e("onLocalSwitchListListener:" + list);
                applySwitchList(list);
            }
        });
        // The animation and the adapter must exist before loadVoiceMode, which may cancel the
        // spinner and fill the list.
        initAnimation();
        initRecyclerView();
        loadVoiceMode();
    }

    private SwitchParam buildSwitchParam() {
        SwitchParam param = new SwitchParam();
        param.setWatchId(watchId);
        param.setType(SWITCH_TYPE);
        return param;
    }

    /**
     * Uses voiceModeSwitchId, the same id that applySwitchList looks for.
     */
    private UpdateSwitchParam buildUpdateSwitchParam(Integer status) {
        UpdateSwitchParam param = new UpdateSwitchParam();
        param.setWatchId(watchId);
        param.setSwitchId(voiceModeSwitchId);
        param.setSwitchStatus(status);
        return param;
    }

    private void initAnimation() {
        // One full counterclockwise turn about the icon's centre per second, restarting forever
        // until cancelAnimation.
        loadingAnimation = new RotateAnimation(0, -360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingAnimation.setDuration(1000);
        loadingAnimation.setRepeatMode(Animation.RESTART);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
    }

    private void startAnimation() {
        loadingIcon.setVisibility(View.VISIBLE);
        if (loadingAnimation != null) {
            loadingIcon.setAnimation(loadingAnimation);
            loadingIcon.startAnimation(loadingAnimation);
        }
    }

    private void cancelAnimation() {
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(View.GONE);
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
    }

    /**
     * Takes the status of the first entry whose id matches voiceModeSwitchId. With an empty list
     * or no match, status stays null and setSwitchChecked turns the switch on. Setting the gate
     * true at the end is what first lets user toggles through.
     */
    private void applySwitchList(List<SwitchBean> list) {
        Integer status = null;
        if (!CollectionUtil.isEmpty(list)) {
            for (SwitchBean switchBean : list) {
                if (switchBean != null && switchBean.getSwitchId() != null && switchBean
                        .getSwitchId() == voiceModeSwitchId) {
                    status = switchBean.getSwitchStatus();
                    break;
                }
            }
        }
        suppressListener = false;
        setSwitchChecked(status);
        suppressListener = true;
    }

    private void initTitle() {
        CharSequence textDesc = getText(R.string.allow_watch_setting_voice_mode);
        // The first childNameLen characters get the black 17sp style and the rest get the
        // watch_setting_text_888888_14sp style. For a 20-character title and an 8-character sub
        // text, the spans cover 0 to 8 and 8 to 20. The sub text must not be longer than the
        // title, or setSpan throws.
        int appNameLen = textDesc.length();
        int childNameLen = getText(R.string.allow_watch_setting_voice_mode_sub).length();
        SpannableString spannableString = new SpannableString(textDesc);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.watch_setting_text_black_17sp),
                0, childNameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.watch_setting_text_888888_14sp),
                childNameLen, appNameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleText.setText(spannableString);
    }

    /**
     * A null status leaves the switch on; otherwise the switch is on only when status equals
     * VoiceModeController.toSwitchValue(true).
     */
    private void setSwitchChecked(Integer status) {
        if (status != null) {
            boolean isChecked = status == VoiceModeController.toSwitchValue(true);
            voiceModeSwitch.setCheckedNoAnim(isChecked);
        } else {
            voiceModeSwitch.setCheckedNoAnim(true);
        }
    }

    /**
     * The list stays hidden until showVoiceModeData makes it visible. A tap sends the tapped mode
     * through the presenter and records event 4 with the mode's value; updateVoiceMode later
     * settles the selection.
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        voiceModeAdapter = new WatchVoiceModeAdapter(this);
        voiceModeAdapter.setItemClickListener(new WatchVoiceModeAdapter.OnVoiceItemClickLister() {
            @Override
            public void clickItem(VoiceModeListBean item) {
                if (presenter != null) {
                    presenter.updateVoiceMode(buildVoiceModeDataBean(item));
                    VoiceModeBehavior.recordVoiceModeEvent(WatchVoiceModeActivity.this,
                            4, item.getValue());
                }
            }
        });
        recyclerView.setAdapter(voiceModeAdapter);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Returns null for a null item; otherwise fills in the watch and mobile ids, with the item's
     * value as the sound mode.
     */
    private VoiceModeDataBean buildVoiceModeDataBean(VoiceModeListBean item) {
        VoiceModeDataBean dataBean;
        if (item == null) {
            LogUtil.e(TAG, "bean is null");
            return null;
        } else {
            dataBean = new VoiceModeDataBean();
            dataBean.setWatchId(watchId);
            dataBean.setMobileId(mobileId);
            dataBean.setSoundMode(item.getValue());
        }
        return dataBean;
    }

    /**
     * If VoiceModeController.haveNetVoiceMode is true for this watch, the cache is shown at once;
     * otherwise the presenter fetches the data, and requestVoiceModeData drives the spinner.
     */
    private void loadVoiceMode() {
        emptyView.setVisibility(View.GONE);
        if (VoiceModeController.haveNetVoiceMode(this, watchId)) {
            LogUtil.d(TAG, "net data update");
            cancelAnimation();
            showCachedVoiceMode();
        } else {
            presenter.requestVoiceModeData(watchId);
        }
    }

    private void showCachedVoiceMode() {
        VoiceModeDataBean voiceModeDataBean = VoiceModeController.loadVoiceModeData(this, watchId);
        // With no cached data, the empty view is shown instead of the list.
        if (voiceModeDataBean != null) {
            showVoiceModeData(voiceModeDataBean);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void showVoiceModeData(VoiceModeDataBean dataBean) {
        recyclerView.setVisibility(View.VISIBLE);
        // The mode list is reloaded from the controller each time before the stored sound mode is
        // selected.
        voiceModeAdapter.setModeList(VoiceModeController.getVoiceModeList(this));
        voiceModeAdapter.selectByValue(dataBean.getSoundMode());
        cancelAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onlineStaController is set in onCreate, which runs before any onResume.
        onlineStaController.showOnlineStatus();
    }

    @Override
    protected void releaseDialogs() {
    }

    @Override
    protected void onDestroy() {
        // Drops the TAG-keyed and online-status registrations and stops the spinner before the
        // base teardown.
        if (bottomStatusView != null) {
            bottomStatusView.destroy();
        }
        if (onlineStaController != null) {
            onlineStaController.removeOnlineStatusChangeListener(onlineStatusChangeListener);
        }
        cancelAnimation();
        VoiceModeListenerManager.removeListener(TAG);
        presenter.onDestroy();
        AppSwitchApi.removeSwitchListener(TAG);
        AppSwitchApi.clearSwitchListener();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_normal_hint:
                bottomStatusView.hideAnimation();
                break;
            case R.id.bt_load_again:
                // Reload first checks the phone's connection; when the phone is offline it only
                // shows a toast and sends no request.
                if (!NetStatusUtil.isConnectToNet(getApplicationContext())) {
                    ToastUtil.toastNormal(getString(R.string.voice_mode_app_net_fail), ToastUtil.LENGTH_SHORT);
                    return;
                }
                presenter.requestVoiceModeData(watchId);
                break;
            default:
                break;
        }
    }

    /**
     * Cancel puts the switch back on with the gate off, so the undo is not read as a new toggle.
     * Confirm sends the off status and records event 2.
     */
    private void showCloseConfirmDialog() {
        String title = getResources().getString(R.string.tip);
        String textLeft = getString(R.string.cancel);
        String textRight = getString(R.string.confirm);
        String content = getString(R.string.voice_mode_dialog_tip);
        DoubleBtnConfirmBean doubleBtnConfirmBean = new DoubleBtnConfirmBean(title, content,
                textLeft, textRight);
        doubleBtnConfirmBean.setContentTextGravity(Gravity.LEFT);
        doubleBtnConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                suppressListener = false;
                voiceModeSwitch.setCheckedNoAnim(true);
                suppressListener = true;
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                presenter.updateSwitch(buildUpdateSwitchParam(VoiceModeController
                        .toSwitchValue(false)));
                VoiceModeBehavior.recordVoiceModeEvent(WatchVoiceModeActivity.this,
                        2, null);
            }
        });
        DialogUtil.showDialog(DialogUtil.makeDoubleBtnConfirmDialog(this, doubleBtnConfirmBean,
                false));
    }

    private void initOnlineStatus() {
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusChangeListener(onlineStatusChangeListener);
    }

    @Override
    public void getVoiceModeSwitch(List<SwitchBean> list) {
        LogUtil.e("getVoiceModeSwitch:" + list);
        applySwitchList(list);
    }

    @Override
    public void updateVoiceModeSwitch(UpdateSwitchParam param, boolean isSuccess) {
        // The gate stays off across both branches. On success the confirmed status is applied and
        // the bottom status view animates in. On failure the switch is flipped back, undoing the
        // user's toggle, and a network error is shown.
        suppressListener = false;
        if (isSuccess) {
            if (param != null) {
                setSwitchChecked(param.getSwitchStatus());
                bottomStatusView.showAnimation();
            } else {
                LogUtil.w(TAG, "updateSwitchParam is null");
            }
        } else {
            voiceModeSwitch.setCheckedNoAnim(!voiceModeSwitch.isChecked());
            showNetError();
        }
        suppressListener = true;
    }

    @Override
    public void updateVoiceMode(VoiceModeDataBean dataBean, boolean isSuccess) {
        if (isSuccess) {
            voiceModeAdapter.selectByValue(dataBean.getSoundMode());
            bottomStatusView.showAnimation();
        } else {
            // On failure the adapter's selection is reset to getCurrentPosition() and redrawn
            // before the error toast.
            voiceModeAdapter.setSelectedPosition(voiceModeAdapter.getCurrentPosition());
            voiceModeAdapter.notifyDataSetChanged();
            showNetError();
        }
    }

    @Override
    public void requestVoiceModeData(Object result, boolean isStart) {
        // A start schedules the presenter's delayed update, hides the empty view and spins the
        // icon. The other case stops the spinner, falls back to the cache and shows a network
        // error.
        if (isStart) {
            presenter.updateViewDelayed(watchId);
            emptyView.setVisibility(View.GONE);
            startAnimation();
        } else {
            cancelAnimation();
            showCachedVoiceMode();
            showNetError();
        }
    }

    @Override
    public void showVoiceModeEntrance(boolean isShow) {

    }

    /**
     * Picks the voice_mode_app_net_fail message when the phone has no connection, and
     * net_error_warn otherwise.
     */
    private void showNetError() {
        if (!NetStatusUtil.isConnectToNet(getApplicationContext())) {
            ToastUtil.toastNormal(getString(R.string.voice_mode_app_net_fail), ToastUtil.LENGTH_SHORT);
        } else {
            ToastUtil.toastNormal(getString(R.string.net_error_warn), ToastUtil.LENGTH_SHORT);
        }
    }
}

/*
 * Shows the current watch's name, avatar and firmware, asks the server for a newer firmware, and
 * lets the user set automatic updating and its download channel, Wi-Fi or mobile data.
 * onCreateView loads the watch and its saved flags, fills the fixed views, then starts requests
 * whose callbacks fill newVersionBean, sizeMb, releaseNotes and versionTipsList.
 * refreshVersionDetailUI redraws the lower panel from those fields plus the auto, traffic and
 * manual flags. Switch toggles, row clicks, dialogs and EventBus events change the flags, push
 * them to the server and undo them on an HTTP error.
 */
package com.brirevan.watch.view.baby.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.phone.file.WatchHeadUtils;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.behavior.Baby.BabyInfoBeh;
import com.brirevan.watch.view.baby.activity.WatchCurrentVersionActivity;
import com.brirevan.watch.view.baby.activity.WatchVersionActivity;
import com.brirevan.watch.view.baby.bean.Watch4GAutoAuthorizeStateBean;
import com.brirevan.watch.view.baby.bean.Watch4GVersionBean;
import com.brirevan.watch.view.baby.bean.Watch4GVersionTipsBean;
import com.brirevan.watch.view.baby.bean.Watch4GVersionTipsDetailBean;
import com.brirevan.watch.view.baby.bean.Watch4GVersionTipsExtraBean;
import com.brirevan.watch.view.baby.bean.WatchVersionUpdateEvent;
import com.brirevan.watch.view.baby.controller.BabyEventManager;
import com.brirevan.watch.view.baby.controller.WatchSoftVer;
import com.brirevan.watch.view.baby.helper.WatchVersion4GControl;
import com.brirevan.watch.view.baby.widget.WatchUpdataDetailNewAdapter;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.widget.CircleImageView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.ButtonListBean;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.listitem.choice.SubtitleRightChoiceListItem;
import com.brirevan.widget.phone.listitem.switchs.SubtitleSwitchListItem;
import com.brirevan.widget.phone.switchbutton.SwitchButton;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * watch4G模块的手表版本fragment
 * 
 */
public class WatchVersion4GFragment extends Fragment implements CompoundButton.OnCheckedChangeListener{
    private static final String TAG = "WatchVersion4GFragment";
    private static final String SEPARATOR = "/";
    /**
     * Used to turn byte sizes into whole megabytes. For example, 3,500,000 / 1,048,576 ≈ 3.34, and
     * Math.ceil makes that 4.
     */
    private static final int  BYTES_PER_MB = 1024 * 1024;

    @Bind(R.id.tv_watch_version_watchname) TextView tvWatchName; // 表名称
    @Bind(R.id.tv_watch_version_watchversion) TextView tvWatchVersion; // 表版本
    @Bind(R.id.civ_watch_version_headerImage) CircleImageView civHeaderImage; // 表头像
    @Bind(R.id.rl_watch_version_i11_check_traffic) SubtitleRightChoiceListItem rl4GCheckTraffic; // 4G下勾选流量下载
    @Bind(R.id.rl_watch_version_auto_update) SubtitleSwitchListItem rlAutoUpdate; // 自动升级
    @Bind(R.id.rl_watch_version_content_button_updata) RelativeLayout rlBottomButtonUpdata;//底部显示的升级按钮
    @Bind(R.id.rl_latest_version_img) RelativeLayout rlLatestVersionImg; // 已是最新版本的界面
    @Bind(R.id.rl_watch_version_show_version_detail) RelativeLayout rlContectShowMessage; // 版本详细信息
    @Bind(R.id.rl_watch_version_content_show_image) RelativeLayout rlContentShowImage; // 显示一小段的字
    @Bind(R.id.rl_check_new_version) RelativeLayout rlCheckNewVersion; // 检测是否有新版本
    @Bind(R.id.tv_check_new_version) TextView tvCheckNewVersion; // 新版本的版本号及日期
    @Bind(R.id.rcv_watch_version_show_detail) RecyclerView rcvShowDetail; // 详情
    @Bind(R.id.tv_watch_version_show_image_tip) TextView tvContentShowImageTip;// 显示新版提示
    @Bind(R.id.tv_watch_version_show_image_version) TextView tvContentShowImageVersion;// 显示新版提示

    private Context context;
    private WatchUpdataDetailNewAdapter detailAdapter;
    private Dialog mDialog;
    /**
     * Latest version from the server, or null when there is none. Both grant methods return
     * without a server call while it is null.
     */
    private Watch4GVersionBean newVersionBean;
    private WatchVersionActivity activity;
    /**
     * Update size in whole megabytes, kept as the double from Math.ceil. It feeds the adapter
     * options, the tips request and the too-large warning text, and stays 0 until a version
     * arrives.
     */
    private double sizeMb;
    private LoadingDialog mLoadingDialog;

    /**
     * Tip groups are read by fixed position. Group 1 is the manual detail list, 2 and 3 are the
     * manual Wi-Fi and mobile-data notices, and 4 and 5 are the automatic Wi-Fi and mobile-data
     * details. The list is null until the tips request succeeds.
     */
    private List<Watch4GVersionTipsExtraBean> versionTipsList;
    /**
     * Mirrors the auto-update switch. It is loaded from preferences, replaced by server state, and
     * saved again in onDestroyView.
     */
    private boolean isAutoAuthorize;
    /**
     * Whether automatic updating may use mobile data. It only has a visible row while
     * isAutoAuthorize is true.
     */
    private boolean isTrafficChecked;
    private boolean hasNewVersion;
    /**
     * True when, with auto-update off, this version has already been approved, either by the
     * server's isAuthorized or by a pick in the channel dialog. isManualTraffic records whether
     * that pick was mobile data.
     */
    private boolean isManualAuthorized;
    private boolean isManualTraffic;

    /**
     * Set in onDestroyView. Each network callback checks it first, because after unbinding every
     * view field is null.
     */
    private boolean isDestroyed;
    /**
     * Channel codes sent to the server: 1 for Wi-Fi, 2 for mobile data. These match the "== 2"
     * checks applied to the server's channel fields.
     */
    private final int downloadTypeWifi = 1;
    private final int downloadTypeTraffic = 2;
    /**
     * updateNewVersionUI treats 6 as "no new version" and 6 + 1 as "new version found". As a final
     * int with a constant initializer it can serve as a case label.
     */
    private final int noNewVersionCode = 6;
    private final int trafficTipsIndex = 5;
    /**
     * adapterList is the copy of releaseNotes handed to the adapter, and detailList holds the tip
     * group currently shown.
     */
    private List<String> adapterList = new ArrayList<>();
    private List<Watch4GVersionTipsDetailBean> detailList = new ArrayList<>();
    /**
     * Filled in applyNewVersion with the title first, then the release lines. It is appended to,
     * not cleared.
     */
    private List<String> releaseNotes = new ArrayList<>();
    private SwitchButton autoUpdateSwitch;
    private WatchAccount watchAccount;
    private MobileWatch mobileWatch;

    /**
     * Order matters. initData must run first because it fetches the watch, the switch reference
     * and the saved flags that initView draws. initEvent attaches the switch listener only after
     * initView has set the switch's starting state. The EventBus register here pairs with the
     * unregister in onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i(TAG, "onCreateView");
        View view = View.inflate(getActivity(), R.layout.fragment_watch_version_i11, null);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);

        context = getActivity();
        // The host must be a WatchVersionActivity or this cast throws. Its fromMainActivityPop
        // field is read in onDestroyView and set by the type 6 dialog.
        activity = (WatchVersionActivity) getActivity();
        initData();
        initView();
        requestAuthorizeAndVersionData();
        initEvent();
        return view;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // If either lookup returns null, the method stops here and leaves autoUpdateSwitch and
        // mLoadingDialog null. initView, the version request and initEvent then each return early
        // on their own null checks.
        watchAccount = AccountInfoApi.getCurrentWatch(context);
        mobileWatch = AccountInfoApi.getCurrentMobileWatch(context);
        if (watchAccount == null || mobileWatch == null) {
            LogUtil.e(TAG, "watchAccount==null ||mobileWatch==null");
            return;
        }
        autoUpdateSwitch = rlAutoUpdate.getSwitchButton();
        loadLocalSettings();
        // Built once and reused: shown when a download channel is picked, then dismissed by that
        // path.
        LoadingDialogBean loadingDialogBean = new LoadingDialogBean("");
        mLoadingDialog = DialogUtil.makeLoadingDialog(context, loadingDialogBean, false);
    }

    /**
     * 加载本地保存的自动升级与流量下载标记
     */
    private void loadLocalSettings() {
        if (watchAccount != null) {
            // Keys are suffixed with the watch id so each watch keeps its own pair of flags.
            // saveLocalSettings writes back under the same keys.
            isAutoAuthorize = SharedTool.getInstance(context).getBoolean("autoUpdateButton" + watchAccount.getWatchId());
            isTrafficChecked = SharedTool.getInstance(context).getBoolean("authorize_open" + watchAccount.getWatchId());
        }
        LogUtil.i(TAG, "local save isAutoAuthorize:" + isAutoAuthorize + " isTraffic:" + isTrafficChecked);
    }

    /**
     * Runs from onDestroyView, so whatever the flags hold then, including a rolled-back value, is
     * what the next visit shows before the server answers.
     */
    private void saveLocalSettings(){
        if (watchAccount != null) {
            SharedTool.getInstance(context).saveBoolean("autoUpdateButton" + watchAccount.getWatchId(), isAutoAuthorize);
            SharedTool.getInstance(context).saveBoolean("authorize_open" + watchAccount.getWatchId(), isTrafficChecked);
        }
    }

    /**
     * watch4GAutoAuthorizeStateBean中的属性解析
     */
    private void updateAuthorizeFlags(Watch4GAutoAuthorizeStateBean authorizeStateBean) {
        // Server codes become booleans. isAuthorizeSwitch 1 means auto-update on and any other
        // value means off; downChannelSwitch 2 means mobile data and anything else means Wi-Fi.
        // onWatchVersionUpdateEvent applies the same mapping.
        isAutoAuthorize = authorizeStateBean.getIsAuthorizeSwitch() == 1;
        isTrafficChecked = authorizeStateBean.getDownChannelSwitch() == 2;
    }

    /**
     * 请求表端自动升级授权及最新版本数据
     */
    private void requestAuthorizeAndVersionData() {
        if (watchAccount == null || mobileWatch == null) {
            LogUtil.e(TAG, "watchAccount==null ||mobileWatch==null");
            return;
        }
        // getAutoAuthorizeState reports the watch's authorize state through the listener. It also
        // returns a stream, subscribed here, that delivers the newest version bean to
        // applyNewVersion.
        WatchVersion4GControl.getInstance(context)
                .getAutoAuthorizeState(watchAccount.getWatchId(), new WatchVersion4GControl.GetWatch4GAuthorizeStateListener() {
                    @Override
                    public void onSuccess(Watch4GAutoAuthorizeStateBean watch4GAutoAuthorizeStateBean) {
                        LogUtil.i("versionInfo = " + watch4GAutoAuthorizeStateBean);
                        // A late response must not reach views that ButterKnife.unbind has already
                        // set to null.
                        if (isDestroyed) return;
                        if (watch4GAutoAuthorizeStateBean != null) {
                            updateAuthorizeFlags(watch4GAutoAuthorizeStateBean);
                            autoUpdateSwitch.setCheckedNoAnimAndNoCallBack(isAutoAuthorize);
                            updateAutoUpdateUI();
                        }
                    }

                    @Override
                    public void onFail(int code) {
                        LogUtil.e("code:" + code);
                    }
                })
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object object) {
                        handleVersionBean((Watch4GVersionBean) object);
                    }

                    public void handleVersionBean(Watch4GVersionBean watch4GVersionBean) {
                        if (isDestroyed) return;
                        LogUtil.i("bean = " + watch4GVersionBean);
                        applyNewVersion(watch4GVersionBean);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        if (isDestroyed) return;
                        // On an HTTP error the page shows the "latest version" image, the same as
                        // a null bean.
                        updateNewVersionUI(noNewVersionCode, null);
                        LogUtil.d("codeWapper = " + codeWapper);
                    }
                });
    }

    /**
     * 这里初始化数据
     */
    private void initView() {
        if (watchAccount == null || mobileWatch == null) {
            LogUtil.e(TAG, "watchAccount==null ||mobileWatch==null");
            return;
        }

        // Runs only when both account objects exist. It clears the red-dot flag, then fills the
        // header, name, version text and switch from the saved flags, so the page shows content
        // before the server replies.
        syncWatchSoftVer();
        loadHeadImage(0);
        updateWatchName();
        initDetailAdapter();
        updateVersionText();
        autoUpdateSwitch.setCheckedNoAnimAndNoCallBack(isAutoAuthorize);
        updateAutoUpdateUI();
    }

    /**
     * 更新宝贝名称
     */
    private void updateWatchName(){
        LogUtil.i("watchAccount = " + watchAccount);
        // A known name is formatted into the title string; otherwise a generic title is shown.
        if (watchAccount.getName() != null) {
            String txtNickName = ResUtil.getString(context, R.string.baby_info_about_title, (Object) watchAccount.getName());
            tvWatchName.setText(txtNickName);
        } else {
            LogUtil.i("init baby name failure");
            tvWatchName.setText(ResUtil.getString(context, R.string.baby_info_about_watch));
        }
    }

    /**
     * 加载手表版本信息
     */
    private void updateVersionText() {
        String watchVersion;
        if (watchAccount != null) {
            watchVersion = watchAccount.getFirmware();
            // Blank firmware shows the version_4 text. Otherwise the version_2 prefix is followed
            // by the firmware, with a build date appended when one can be read.
            if (StringUtils.isEmptyOrNullOrBlank(watchVersion)) {
                watchVersion = context.getString(R.string.watchversion_activity_version_4);
            } else {
                watchVersion = context.getString(R.string.watchversion_activity_version_2) + watchVersion;
                String buildTime = watchAccount.getVersionBuildTime();
                // buildTime is read as epoch seconds and multiplied by 1000 for the millisecond
                // formatter, adding "_" plus a yyMMdd date. A value containing "/" is not parsed,
                // and then no suffix is added.
                if (!TextUtils.isEmpty(buildTime) && !buildTime.contains(SEPARATOR)) {
                    watchVersion = watchVersion + "_" + DateFormatUtil.format("yyMMdd", Long.parseLong(buildTime) * 1000L);
                }
            }
        } else {
            watchVersion = context.getString(R.string.watchversion_activity_version_4);
        }
        tvWatchVersion.setText(watchVersion);
    }

    /**
     * Delivered on the main thread so it can touch views. The locals shadow the fields, so "this."
     * marks the stored values. Events for other watches are ignored, and nothing happens unless at
     * least one flag differs from what is held.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWatchVersionUpdateEvent(WatchVersionUpdateEvent event) {
        if (event == null) {
            LogUtil.e(TAG, "event =null");
            return;
        }
        int updateSwitchId = event.getUpdateSwitch();
        int updateChannelId = event.getDownChannelSwitch();
        LogUtil.i("updateSwitch = " + updateSwitchId + "--downChannelSwitch = " + updateChannelId);
        boolean isAutoAuthorize = updateSwitchId == 1;
        boolean isTrafficChecked = updateChannelId == 2;
        if (event.getWatchId().equals(watchAccount.getWatchId())) {
            if (isAutoAuthorize != this.isAutoAuthorize || isTrafficChecked != this.isTrafficChecked) {
                this.isAutoAuthorize = isAutoAuthorize;
                this.isTrafficChecked = isTrafficChecked;
                autoUpdateSwitch.setCheckedNoAnimAndNoCallBack(isAutoAuthorize);
                updateAutoUpdateUI();
                refreshNewVersionInfo();
            }
        }
    }

    /**
     * 在AutoAuthorize 或者 TrafficChecked 发生变动之后
     * 重新向服务器查询一次新版本信息
     */
    private void refreshNewVersionInfo(){
        // Re-reads the newest version after the flags changed. Manual flags are taken from the
        // bean only when it is non-null, auto-update is off and a new version is already known.
        // The panel is redrawn on every success, even with a null bean, while an error leaves the
        // UI as it was.
        WatchVersion4GControl.getInstance(context).getWatchVersion(watchAccount.getWatchId()).subscribe(new HttpSubscriber() {
            @Override
            public void onNext(Object object) {
                handleVersionBean((Watch4GVersionBean) object);
            }

            public void handleVersionBean(Watch4GVersionBean bean) {
                if (isDestroyed) return;
                if (bean != null && !isAutoAuthorize && hasNewVersion) {
                    LogUtil.i("watch4GVersionNewBean = " + bean);
                    applyManualAuthorize(bean);
                }
                refreshVersionDetailUI();
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                if (isDestroyed) {
                    LogUtil.w("--isDestroy--");
                    return;
                }
            }
        });

    }
    /**
     * 初始化事件
     */
    private void initEvent() {
        // autoUpdateSwitch is null only when initData returned early, and then no listener is
        // attached.
        if (autoUpdateSwitch == null) {
            LogUtil.e(TAG, "watchAccount==null ||mobileWatch==null");
            return;
        }
        autoUpdateSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * isDestroyed is set before anything else so pending callbacks stop touching views. If
     * activity.fromMainActivityPop is true and both auto-update and mobile data are on, the
     * current version is granted for mobile-data download on the way out. Flags are saved before
     * unbinding.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isDestroyed = true;
        LogUtil.i("onDestroyView");
        LogUtil.i("isFromMainActivityPop = " + activity.fromMainActivityPop);
        if (activity.fromMainActivityPop && isAutoAuthorize && isTrafficChecked) {
            LogUtil.i("accept one version");
            grantTrafficDownload();
        }
        DialogUtil.dismissDialog(mDialog);
        saveLocalSettings();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (autoUpdateSwitch == null) {
            LogUtil.w("sbAutoUpdate=null.");
            return;
        }
        LogUtil.i(TAG, "onCheckedChanged = " + isChecked);
        // When the phone is offline, a toast is shown and the switch is put back to its previous
        // position. No request is sent and the flags stay unchanged.
        if (!BusinessUtil.isConnectToNet(context)) {
            LogUtil.i(TAG, "phone net outline");
            ToastUtil.toastFail(context.getString(R.string.watchversion_activity_version_5), ToastUtil.LENGTH_SHORT);
            autoUpdateSwitch.setCheckedNoAnimAndNoCallBack(!isChecked);
            return;
        }
        LogUtil.i(TAG, "before isAuthorize = " + isAutoAuthorize);

        // A toggle that matches the stored flag sends nothing.
        if (isAutoAuthorize == isChecked) {
            LogUtil.w(TAG, "isAutoAuthorize = isChecked");
            return;
        }
        // Turning on always resets mobile data to off and syncs with traffic=false, so a failed
        // sync turns auto-update back off. Turning off goes through requestCancelAuthorize, which
        // also returns the version bean.
        if (isChecked) {
            isAutoAuthorize = true;
            isTrafficChecked = false;
            syncAuthorizeState(false);
        } else {
            isAutoAuthorize = false;
            requestCancelAuthorize();
        }
    }

    /**
     * 自动升级开关打开与流量升级之间状态同步
     */
    private void syncAuthorizeState(boolean traffic){
        // The traffic argument tells the error path what to undo. With true (the traffic row after
        // clearing isTrafficChecked), a failure sets mobile data back on. With false (the switch
        // turning on), a failure turns auto-update and the switch off.
        WatchVersion4GControl.getInstance(context).updateAuthorizeSwitch(watchAccount.getWatchId(), isAutoAuthorize, isTrafficChecked)
                .subscribe(new HttpSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean flag) {
                        LogUtil.i("flag = " + flag);
                        if (isDestroyed) return;
                        // A false result opens the type 1 reminder dialog. Its buttons choose
                        // mobile data or Wi-Fi and send the authorization again through
                        // requestAuthorize.
                        if (!flag) {
                            showRemindDialogForType(1);
                        } else {
                            updateAutoUpdateUI();
                            refreshVersionDetailUI();
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.d("codeWapper = " + codeWapper);
                        if (isDestroyed) return;
                        ToastUtil.toastNormal(context.getString(R.string.watchsoft_sync_failure), ToastUtil.LENGTH_SHORT);
                        if (traffic) {
                            isTrafficChecked = true;
                        }
                        else {
                            isAutoAuthorize = false;
                            autoUpdateSwitch.setCheckedNoAnimAndNoCallBack(false);
                        }
                        updateAutoUpdateUI();
                    }
                });
    }

    /**
     * 关闭自动升级
     */
    private void requestCancelAuthorize() {
        // With auto-update now off, the returned bean's manual flags decide whether the panel
        // shows the already-approved notice or the update button. It is then redrawn and the
        // switch state is reported.
        WatchVersion4GControl.getInstance(context).syncAuthorizeSwitchAndVersion(watchAccount.getWatchId(), isAutoAuthorize, isTrafficChecked)
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object object) {
                        handleVersionBean((Watch4GVersionBean) object);
                    }

                    public void handleVersionBean(Watch4GVersionBean bean) {
                        if (isDestroyed) return;
                        if (bean != null && !isAutoAuthorize && hasNewVersion) {
                            applyManualAuthorize(bean);
                        }
                        reportAutoUpdateState();
                        updateAutoUpdateUI();
                        refreshVersionDetailUI();

                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        if (isDestroyed) return;
                        // On failure the flag and switch return to on, and that state is reported
                        // again.
                        isAutoAuthorize = true;
                        reportAutoUpdateState();
                        updateAutoUpdateUI();
                        autoUpdateSwitch.setCheckedNoAnimAndNoCallBack(true);
                    }
                });
    }

    private void applyManualAuthorize(Watch4GVersionBean nowWatch4GVersionBean) {
        // isAuthorized 1 marks this version as approved by hand; downChannel 2 means that approval
        // was for mobile data.
        isManualAuthorized = nowWatch4GVersionBean.getIsAuthorized() == 1;
        isManualTraffic = nowWatch4GVersionBean.getDownChannel() == 2;
    }

    private void applyNewVersion(Watch4GVersionBean watch4GVersionBean) {
        newVersionBean = watch4GVersionBean;
        if (null != newVersionBean) {
            // getSize() is truncated to int, then rounded up to megabytes. For example, 3,500,000
            // bytes gives 3.34, which becomes 4.0.
            sizeMb = Math.ceil(watch4GVersionBean.getSize().intValue() * 1.0 / BYTES_PER_MB);
            // noNewVersionCode + 1 selects the "new version found" branch, which writes the
            // version and date text.
            updateNewVersionUI(noNewVersionCode + 1, newVersionBean);
            hasNewVersion = true;
            // Manual flags are read only while auto-update is off, since refreshVersionDetailUI
            // checks isAutoAuthorize before them.
            if (!isAutoAuthorize) {
                applyManualAuthorize(watch4GVersionBean);
            }
            LogUtil.i("releaseNote = " + watch4GVersionBean.getReleaseNote());
            if (watch4GVersionBean.getReleaseNote() != null) {
                releaseNotes.add(watch4GVersionBean.getReleaseNoteDetail().getTitle());
                releaseNotes.addAll(watch4GVersionBean.getReleaseNoteDetail().getRelease());
            }

            // When isNeedUpdate is true, the panel is redrawn at once with whatever tips are held.
            // Otherwise the tips are fetched first and the redraw happens when they arrive.
            if (WatchVersion4GControl.getInstance(context).isNeedUpdate(watchAccount.getWatchId(), newVersionBean.getVersion(), newVersionBean.getBuildTime())) {
                refreshVersionDetailUI();
            } else {
                requestVersionTips();
            }
        } else {
            updateNewVersionUI(noNewVersionCode, null);
        }
    }

    private void requestVersionTips() {
        // sizeMb is recomputed if it is still 0.
        if (sizeMb == 0) {
            sizeMb = Math.ceil(newVersionBean.getSize().intValue() * 1.0 / BYTES_PER_MB);
        }
        // The cast applies to sizeMb before the multiply, so 4.0 becomes 4 × 1,048,576 =
        // 4,194,304. The size sent is the rounded-up megabytes in bytes, not the raw byte count.
        // From 2048 MB upward the int product overflows.
        int size = (int) sizeMb * BYTES_PER_MB;
        WatchVersion4GControl.getInstance(context).getVersionTips(mobileWatch.getMobileId(), newVersionBean.getWatchId(),
                newVersionBean.getId(), size).subscribe(new HttpSubscriber() {
            @Override
            public void onNext(Object object) {
                handleVersionTips((Watch4GVersionTipsBean) object);
            }

            public void handleVersionTips(Watch4GVersionTipsBean tipsBean) {
                if (isDestroyed) return;
                LogUtil.i("watch4GVersionTipsBean = " + tipsBean);
                // Replaces the whole tip list before the redraw, which reads it by position.
                versionTipsList = tipsBean.getVersionTipBos();
                refreshVersionDetailUI();
            }
            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                if (isDestroyed) {
                    return;
                }
                LogUtil.d("codeWapper = " + codeWapper);
            }
        });
    }

    private void syncWatchSoftVer(){
        // 需要同步时清除标记并发送同步事件
        if (WatchSoftVer.getIsShowRedPoint(context, watchAccount.getWatchId())) {
            WatchSoftVer.saveIsShowRedPoint(context, watchAccount.getWatchId(), false);
            BabyEventManager.postWatchVersionEvent(watchAccount.getWatchId(), 12, 1);
        }
    }

    /**
     * 加载宝贝头像
     */
    private void loadHeadImage(int getImageCount ) {
        LogUtil.i(TAG, "getHeadImage");
        // Counts 0 through 5 are allowed, so there are at most six attempts. Each OutOfMemoryError
        // asks for a GC and retries with the count plus one. After the last failure the avatar
        // keeps whatever image it had.
        if (getImageCount > 5) {
            LogUtil.w(TAG, "get image count max!");
            return;
        }
        try {
            Bitmap imageHead = WatchHeadUtils.getHeadBitMapByWatchId(context, watchAccount.getWatchId(), R.drawable.bab_head_30k);
            civHeaderImage.setImageBitmap(imageHead);
        } catch (OutOfMemoryError oom) {
            LogUtil.e(oom);
            System.gc();
            loadHeadImage(getImageCount + 1);
        }
    }

    /**
     * 根据自动升级开关刷新流量下载选项
     */
    private void updateAutoUpdateUI() {
        LogUtil.i(TAG, "updateSwitchButtonUI isAutoAuthorize:" + isAutoAuthorize + " isTraffic:" + isTrafficChecked);
        // The mobile-data row exists only under auto-update, and its check mark follows
        // isTrafficChecked.
        if (isAutoAuthorize) {
            rl4GCheckTraffic.setVisibility(View.VISIBLE);
            rl4GCheckTraffic.setItemChoiceChecked(isTrafficChecked);
        } else {
            rl4GCheckTraffic.setVisibility(View.GONE);
        }
    }

    /**
     * 根据不同的type设置新版本提示的UI
     */
    private void updateNewVersionUI(int type, Watch4GVersionBean bean) {
        LogUtil.d(TAG, "getNewVersion watch4GVersionBean:" + bean + " type:" + type);
        // Values other than 6 and 7 only log.
        switch (type) {
            case noNewVersionCode: //已是最新版本
                rlLatestVersionImg.setVisibility(View.VISIBLE);
                LogUtil.d(TAG, "getNewVersion:no new version");
                break;
            case noNewVersionCode + 1:
                // A bean with a blank version is shown as up to date. Otherwise, with version
                // "1.2", the text is the version_1 string + "1.2", plus "_" and a yyMMdd date when
                // buildTime is set.
                if (StringUtils.isEmptyOrNullOrBlank(bean.getVersion())) {
                    rlLatestVersionImg.setVisibility(View.VISIBLE);
                    LogUtil.w(TAG, "getNewVersion watch4GVersionBean.getVersion()=null");
                } else {
                    String latestVersion = context.getString(R.string.watchversion_activity_version_1) + bean.getVersion();
                    if (!StringUtils.isEmptyOrNullOrBlank(bean.getBuildTime())) {
                        latestVersion = latestVersion + "_" + DateFormatUtil.format("yyMMdd", Long.parseLong(bean.getBuildTime()) * 1000L);
                    }
                    tvCheckNewVersion.setText(latestVersion);
                    rlLatestVersionImg.setVisibility(View.GONE);
                    LogUtil.d(TAG, "getNewVersion:check new Version");
                }
                break;
            default:
                LogUtil.i(TAG, "getNewVersion default");
                break;
        }
    }

    /**
     * Picks the panel in priority order: no new version shows the latest image; auto-update shows
     * automatic details; a manual approval shows the notice; anything else shows the detail list
     * with the update button.
     */
    private void refreshVersionDetailUI() {
        LogUtil.i(TAG, "updateVersionDetailUI isHaveNewVersion:" + hasNewVersion + " isTraffic:" + isTrafficChecked);
        LogUtil.i(TAG, "updateVersionDetailUI isManualAuthorize:" + isManualAuthorized + " isManualAuthorizeToTraffic:" + isManualTraffic);
        initDetailAdapter();// 确保适配器已初始化

        // Options are set before choosing a layout, so the adapter knows the size in whole
        // megabytes and the manual channel.
        detailAdapter.setDisplayOptions(hasNewVersion, isManualTraffic, (int) sizeMb);
        // The layouts read versionTipsList by fixed index. If it is null or too short, the
        // exception is caught and only logged, and any visibility changes already made stay in
        // place.
        try {
            if (hasNewVersion) {
                adapterList.clear();
                adapterList.addAll(releaseNotes);
                LogUtil.i("mAdapterList = " + adapterList);
                if (isAutoAuthorize) {
                    showAutoUpdateDetail();
                } else if (isManualAuthorized) {
                    showImageLayout();
                } else {
                    showDetailList();
                }
            } else {
                showLatestVersionLayout();
            }
        } catch (Exception e) {
            LogUtil.i("versionTipsList.get() e = " + e);
        }
    }

    /**
     * 显示已手动授权升级后的提示界面
     */
    private void showImageLayout() {
        // Group 3 is used for mobile data and group 2 for Wi-Fi. Within a group, element 0 fills
        // the tip line and element 1 fills the version line.
        rlBottomButtonUpdata.setVisibility(View.GONE);
        rlContentShowImage.setVisibility(View.VISIBLE);
        rlCheckNewVersion.setVisibility(View.GONE);
        rcvShowDetail.setVisibility(View.GONE);
        if (isManualTraffic) {
            tvContentShowImageTip.setText(versionTipsList.get(3).getVersionTips().get(0).getText());
            tvContentShowImageVersion.setText(versionTipsList.get(3).getVersionTips().get(1).getText());
        } else {
            tvContentShowImageTip.setText(versionTipsList.get(2).getVersionTips().get(0).getText());
            tvContentShowImageVersion.setText(versionTipsList.get(2).getVersionTips().get(1).getText());
        }
    }

    /**
     * 显示详细信息的界面
     */
    private void showDetailList() {
        rlBottomButtonUpdata.setVisibility(View.VISIBLE);
        rlContentShowImage.setVisibility(View.GONE);
        rlCheckNewVersion.setVisibility(View.VISIBLE);
        rcvShowDetail.setVisibility(View.VISIBLE);

        LogUtil.i(TAG, "versionTipsList = " + versionTipsList);

        // Group 1's tips go into detailList and are shown with the release notes copied into
        // adapterList.
        detailList.clear();
        detailList.addAll((versionTipsList.get(1).getVersionTips()));
        detailAdapter.updateData(adapterList, detailList);
        detailAdapter.notifyDataSetChanged();
    }

    /**
     * 显示当前已经是最新版本的UI界面
     */
    private void showLatestVersionLayout() {
        // Hides the update button, notice and detail views and shows the up-to-date image.
        rlBottomButtonUpdata.setVisibility(View.GONE);
        rlContentShowImage.setVisibility(View.GONE);
        rlCheckNewVersion.setVisibility(View.GONE);
        rcvShowDetail.setVisibility(View.GONE);
        rlLatestVersionImg.setVisibility(View.VISIBLE);
    }

    /**
     * 控制自动升级的界面
     */
    private void showAutoUpdateDetail() {
        rlBottomButtonUpdata.setVisibility(View.GONE);
        rlCheckNewVersion.setVisibility(View.VISIBLE);
        rcvShowDetail.setVisibility(View.VISIBLE);
        rlContentShowImage.setVisibility(View.GONE);
        // trafficTipsIndex (5) holds the mobile-data tips and group 4 the Wi-Fi tips. The update
        // button stays hidden in this layout.
        if (isTrafficChecked) {
            detailList.clear();
            LogUtil.i(TAG, "open - traffic = " + versionTipsList.get(trafficTipsIndex).getVersionTips());
            detailList.addAll(versionTipsList.get(trafficTipsIndex).getVersionTips());
        } else {
            detailList.clear();
            LogUtil.i(TAG, "open - wifi = " + versionTipsList.get(4).getVersionTips());
            detailList.addAll(versionTipsList.get(4).getVersionTips());
        }
        detailAdapter.updateData(adapterList, detailList);
        detailAdapter.notifyDataSetChanged();
    }

    private void initDetailAdapter() {
        // Created once and then reused, since both initView and every redraw call this.
        if (detailAdapter == null) {
            detailAdapter = new WatchUpdataDetailNewAdapter(context);
            rcvShowDetail.setLayoutManager(new LinearLayoutManager(context));
            rcvShowDetail.setHasFixedSize(true);
            rcvShowDetail.setAdapter(detailAdapter);
        }
    }

    /**
     * 显示下载渠道选择列表，非自动升级并且手动没有升级的情况
     */
    private void showDownloadChoiceIfNeeded() {
        // The channel choice is offered only for a known new version with auto-update off and no
        // manual approval yet.
        if (hasNewVersion && !isAutoAuthorize && !isManualAuthorized) {
            rlContectShowMessage.setVisibility(View.VISIBLE);
            rlContentShowImage.setVisibility(View.GONE);
            showDownloadChoiceDialog();
        }
    }

    private void showDownloadChoiceDialog() {
        String wifiString = context.getString(R.string.watchsoft_select_wifi);
        String trafficString = context.getString(R.string.watchsoft_select_traffic);
        String cancelButton = context.getString(R.string.cancel);

        // Item 0 is Wi-Fi and item 1 is mobile data, as handled in dealDownloadTypeSelected. The
        // bottom button only closes the dialog.
        CharSequence[] items = {wifiString, trafficString};
        ButtonListBean buttonListBean = new ButtonListBean("", items, Gravity.CENTER, cancelButton);
        buttonListBean.setClickListener(new ButtonListBean.OnClickListener() {
            @Override
            public void onItemClick(Dialog dialog, int position, View view) {
                dealDownloadTypeSelected(position);
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onBottomButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });

        // Kept in mDialog so onDestroyView can dismiss it if it is still open.
        mDialog = DialogUtil.makeButtonListDialog(context, buttonListBean, false);
        mDialog.setCanceledOnTouchOutside(true);
        DialogUtil.showDialog(mDialog);
    }

    /**
     * 对下载方式的选择结果加以处理
     */
    private void dealDownloadTypeSelected(int position) {
        LogUtil.i(TAG, "dealDownloadTypeSelected position:" + position);
        // The loading dialog is shown first, and each branch below dismisses it. When offline, the
        // panel is redrawn so it returns to its previous state.
        DialogUtil.showDialog(mLoadingDialog);
        if (!BusinessUtil.isConnectToNet(context)) {
            DialogUtil.dismissDialog(mLoadingDialog);
            refreshVersionDetailUI();
            ToastUtil.toastFail(context.getString(R.string.watchversion_activity_version_5), ToastUtil.LENGTH_SHORT);
            LogUtil.w(TAG, "net is error!");
            return;
        }
        switch (position) {
            // The manual flags are set and the panel redrawn before the server calls.
            // startUpgradeCheck then asks whether the watch can use Wi-Fi and opens Wi-Fi setup
            // when the answer is false.
            case 0: // WiFi下载
                DialogUtil.dismissDialog(mLoadingDialog);
                isManualAuthorized = true;
                isManualTraffic = false;
                refreshVersionDetailUI();
                grantWifiDownload();
                startUpgradeCheck();
                break;
            // Same as Wi-Fi but without the Wi-Fi check.
            case 1:// 流量下载
                DialogUtil.dismissDialog(mLoadingDialog);
                isManualAuthorized = true;
                isManualTraffic = true;
                refreshVersionDetailUI();
                grantTrafficDownload();
                break;
            default:
                LogUtil.e(TAG, "select download type error!");
        }
    }

    /**
     * 授权流量下载
     */
    private void grantTrafficDownload() {
        if (newVersionBean == null) {
            LogUtil.w("grantTrafficDownloadOne newVersionBean is null");
            return;
        }
        // Passes 1, the mobile-data channel code, the version and its build time. The return value
        // is not used here.
        WatchVersion4GControl.getInstance(context).syncCurrentVersion(watchAccount.getWatchId(), 1, downloadTypeTraffic, newVersionBean.getVersion(), newVersionBean.getBuildTime());
    }

    /**
     * 授权wifi下载
     */
    private void grantWifiDownload() {
        if (newVersionBean == null) {
            LogUtil.w("grantWiFiDownloadOne newVersionBean is null");
            return;
        }
        // Same as the mobile-data grant, but with channel code 1.
        WatchVersion4GControl.getInstance(context).syncCurrentVersion(watchAccount.getWatchId(), 1, downloadTypeWifi, newVersionBean.getVersion(), newVersionBean.getBuildTime());
    }

    private void startUpgradeCheck(){
        // A false answer opens the watch Wi-Fi screen. An error redraws the panel and shows a
        // sync-failure toast.
        WatchVersion4GControl.getInstance(context).checkWiFiUse(watchAccount.getWatchId()).subscribe(new HttpSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                if (isDestroyed) return;
                DialogUtil.dismissDialog(mLoadingDialog);
                LogUtil.i("aBoolean = " + aBoolean);
                if (!aBoolean) {
                    ActivityStarter.startWatchWiFi(getActivity());
                }
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                if (isDestroyed) return;
                LogUtil.i("codeWapper = " + codeWapper);
                DialogUtil.dismissDialog(mLoadingDialog);
                refreshVersionDetailUI();
                ToastUtil.toastNormal(context.getString(R.string.watchsoft_sync_failure), ToastUtil.LENGTH_SHORT);
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so one button must be pressed. The right button first sets
     * auto-update on and mobile data off for every type. The shown calls pass types 1 and 6.
     */
    private void showRemindDialog(final int type, String title, String buttonLeft, String buttonRight) {
        LogUtil.i("showRemindDialog type = " + type);
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(context.getString(R.string.reminder), title, buttonLeft, buttonRight);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {

            @Override
            public void onLeftClick(Dialog dialog, View v) {
                LogUtil.i("onLeftClick");
                switch (type) {
                    // Types 1 and 2 left: mobile data on and synced, followed by the size check.
                    // Type 6 left: this version is approved for mobile data and the dialog closes.
                    case 1:
                    case 2:// 流量下载
                        isAutoAuthorize = true;
                        isTrafficChecked = true;
                        requestAuthorize(dialog, type, true);
                        break;
                    case 6:
                        LogUtil.i("accept one version");
                        grantTrafficDownload();
                        DialogUtil.dismissDialog(dialog);
                        updateAutoUpdateUI();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                LogUtil.i("onRightClick");
                isAutoAuthorize = true;
                isTrafficChecked = false;
                // Types 1 and 2 right: synced as Wi-Fi, then Wi-Fi setup opens. Type 6 right: only
                // sets fromMainActivityPop, which onDestroyView reads.
                switch (type) {
                    case 1:
                    case 2:// WiFi下载
                        requestAuthorize(dialog, type, false);
                        break;
                    case 6:
                        activity.fromMainActivityPop = true;
                        DialogUtil.dismissDialog(dialog);
                        break;
                    default:
                }
            }
        });
        bean.setContentTextGravity(Gravity.LEFT);
        Dialog dialog = DialogUtil.makeDoubleBtnConfirmDialog(context, bean, false);
        dialog.setCancelable(false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * 提示框确认后同步自动升级与流量下载授权
     */
    private void requestAuthorize(final Dialog dialog, final int type, final boolean value){
        // The reminder dialog stays open until this request finishes, and both the success and
        // error paths dismiss it.
        WatchVersion4GControl.getInstance(context).syncAuthorizeSwitch(watchAccount.getWatchId(), isAutoAuthorize, isTrafficChecked)
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (isDestroyed) return;
                        reportAutoUpdateState();
                        updateAutoUpdateUI();
                        refreshVersionDetailUI();
                        DialogUtil.dismissDialog(dialog);
                        // With value true, isTrafficTooLarge may open the type 6 dialog, and its
                        // result is not used here. With false, the watch Wi-Fi screen opens.
                        if (value) {
                            isTrafficTooLarge();
                        } else {
                            ActivityStarter.startWatchWiFi(getActivity());
                        }
                    }
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        if (isDestroyed) return;
                        DialogUtil.dismissDialog(dialog);
                        // On error, a mobile-data choice turns auto-update off and leaves the
                        // mobile-data flag on. A Wi-Fi choice from type 1 turns auto-update off,
                        // while a type 2 Wi-Fi choice keeps it on.
                        if (value) {
                            isAutoAuthorize = false;
                            isTrafficChecked = true;
                        }else if (type == 1) {
                            isAutoAuthorize = false;
                        }
                        reportAutoUpdateState();
                        updateAutoUpdateUI();
                        ToastUtil.toastNormal(context.getString(R.string.watchsoft_sync_failure), ToastUtil.LENGTH_SHORT);
                    }
                });

    }

    /**
     * 弹出提示dialog
     */
    private void showRemindDialogForType(int type) {
        String left = context.getString(R.string.watchsoft_show_dialog_left);
        String right = context.getString(R.string.watchsoft_show_dialog_right1);
        String title = "";
        // The watch name prefixes the content string when known; otherwise a generic text is used.
        if (watchAccount.getName() != null) {
            title =  watchAccount.getName() + context.getString(R.string.watchsoft_show_dialog_content);
        } else {
            title = context.getString(R.string.watchsoft_show_dialog_content1);
        }
        showRemindDialog(type, title, left, right);
    }

    /**
     * 判断流量是否过大
     */
    private boolean isTrafficTooLarge() {
        LogUtil.i("judgeTrafficIsLarge = " + newVersionBean);
        // Returns true and opens the type 6 dialog only when a new version is known and its
        // manualAuthorize is 1. sizeMb is a double, so 4 MB appears as "4.0" in the message. False
        // tells onClick it may go ahead.
        if(hasNewVersion){
            if (newVersionBean.getManualAuthorize() == 1) {
                String front = context.getString(R.string.watchsoft_activity_traffic_to_large1);
                String back = context.getString(R.string.watchsoft_activity_traffic_to_large2);
                String content = front + sizeMb + back;
                showRemindDialog(6, content,
                        context.getString(R.string.watchsoft_show_dialog_left),
                        context.getString(R.string.watchsoft_show_dialog_right3));
                return true;
            }
        }
        return false;
    }

    private void reportAutoUpdateState() {
        HashMap<String, String> eventInfo = new HashMap<>();
        eventInfo.put("watchId", watchAccount.getWatchId());
        // The switch state is reported as "1" or "0" together with the watch id.
        eventInfo.put("isAutoUpdate", isAutoAuthorize ? "1" : "0");
        BabyInfoBeh.customEvent(context, BabyInfoBeh.ACTION_AUTOUPDATE_SWITCH, eventInfo);

    }

    @OnClick({R.id.tv_watch_version_content_button_updata,
            R.id.rl_content_item,
            R.id.rl_watch_version_i11_check_traffic})
    void onClick(View view) {
        // The three ids match the click listeners set when the views are bound.
        switch (view.getId()) {
            case R.id.rl_content_item:
                startActivity(new Intent(context, WatchCurrentVersionActivity.class));
                break;
            case R.id.tv_watch_version_content_button_updata:
                reportUpdateButtonClick();
                showDownloadChoiceIfNeeded();
                break;
            case R.id.rl_watch_version_i11_check_traffic:
                LogUtil.i(TAG, "check_traffic");
                // Clicks on the traffic row are ignored while auto-update is off, when the row is
                // hidden anyway.
                if (!isAutoAuthorize) {
                    LogUtil.e(TAG, "error show traffic UI!");
                    return;
                }
                // Turning mobile data on is blocked when the too-large warning opens. Otherwise
                // the flag is set, the row updated and the server synced. Turning it off syncs
                // through syncAuthorizeState(true), whose error path sets it back on.
                if (!isTrafficChecked) {
                    if (!isTrafficTooLarge()) {
                        isTrafficChecked = true;
                        updateAutoUpdateUI();
                        toggleTrafficAuthorize();
                    }
                } else {
                    isTrafficChecked = false;
                    updateAutoUpdateUI();
                    syncAuthorizeState(true);
                }
                break;
            default:
                LogUtil.e(TAG, "Click default");
                break;
        }
    }

    private void reportUpdateButtonClick() {
        HashMap<String, String> eventInfo = new HashMap<>();
        eventInfo.put("watchId", watchAccount.getWatchId());
        BabyInfoBeh.customEvent(context, BabyInfoBeh.ACTION_CLICK_UPDATE, eventInfo);
    }

    private void toggleTrafficAuthorize() {
        // Sends the flags as they now stand. On error isTrafficChecked is flipped back and the row
        // redrawn.
        WatchVersion4GControl.getInstance(context)
                .syncAuthorizeSwitch(watchAccount.getWatchId(), isAutoAuthorize, isTrafficChecked)
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object object) {
                        if (isDestroyed) return;
                        LogUtil.i("object = " + object);
                        refreshVersionDetailUI();
                    }
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        if (isDestroyed) return;
                        isTrafficChecked = !isTrafficChecked;
                        updateAutoUpdateUI();
                        LogUtil.i("codeWapper = " + codeWapper);
                        ToastUtil.toastNormal(context.getString(R.string.watchsoft_sync_failure), ToastUtil.LENGTH_SHORT);
                    }
                });
    }
}

/*
 * Shows the current watch's firmware version, whether a newer version exists, and a switch for
 * automatic updates. On view creation it binds views, reads the current watch from StateManager,
 * restores the switch from a per-watch local flag, then asks the server for the real switch state.
 * A server reply sets autoUpdate and triggers fetchLatestVersion, whose result is stored in
 * versionBean and drawn by refreshVersionView. Switch toggles, EventBus events and the update
 * button all feed back into the same autoUpdate/versionBean pair and redraw. Every async callback
 * checks destroyed first because the bound views are cleared in onDestroyView.
 */
package com.brirevan.watch.view.baby.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.phone.file.WatchHeadUtils;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.net.watch.bean.baby.MobileWatchParam;
import com.brirevan.watch.net.watch.bean.baby.WatchAccountParam;
import com.brirevan.watch.net.watch.bean.baby.WatchAuthorizeState;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.baby.impl.BabyServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.behavior.Baby.BabyInfoBeh;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.baby.activity.WatchCurrentVersionActivity;
import com.brirevan.watch.view.baby.bean.WatchVersionBean;
import com.brirevan.watch.view.baby.bean.WatchVersionUpdateEvent;
import com.brirevan.watch.view.baby.controller.BabyEventManager;
import com.brirevan.watch.view.baby.controller.WatchSoftVer;
import com.brirevan.watch.view.baby.widget.WatchUpdataDetailAdapter;
import com.brirevan.watch.view.widget.CircleImageView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.listitem.switchs.SubtitleSwitchListItem;
import com.brirevan.widget.phone.switchbutton.SwitchButton;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Also acts as the switch's change listener, registered in initEvent.
 */
public class WatchVersionYVFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    private Context context;
    /**
     * Last auto-update state confirmed by the server or by a successful sync. The switch is always
     * reset to this value when a request fails.
     */
    private boolean autoUpdate;
    /**
     * Set in onDestroyView so late network or version callbacks return before touching unbound,
     * null views.
     */
    private boolean destroyed;
    /**
     * Latest version info. It stays null until a version check succeeds, and a failed check keeps
     * the previous value.
     */
    private WatchVersionBean versionBean;
    private WatchAccount watchAccount;
    private MobileWatch mobileWatch;
    private MobileWatchParam mobileWatchParam;
    /**
     * Prefix for the locally saved switch state. The watch id is appended, so each watch gets its
     * own key.
     */
    private static final String autoUpdateButtonKey = "autoUpdateButton";

    @Bind(R.id.watch_ver_iv_head)
    CircleImageView headView;

    @Bind(R.id.watch_ver_name_tv)
    TextView currentWatchNameTv;

    @Bind(R.id.watch_ver_version_tv)
    TextView currVersionTv;


    @Bind(R.id.rl_latest_version_img)
    RelativeLayout rlLatestVersionImg;


    @Bind(R.id.watch_ver_new_version_layout)//有新版本界面
            RelativeLayout newVersionLayout;

    @Bind(R.id.rv_watchversion_new_version_detail)
    RecyclerView rvWatchNewVersionDetail;


    @Bind(R.id.watch_ver_wait_version_layout)
    RelativeLayout waitVersionLayout;

    @Bind(R.id.watch_ver_new_version_tv)
    TextView newVersionTv;

    @Bind(R.id.tv_check_new_version)
    TextView tvCheckNewVersion;

    @Bind(R.id.rl_watch_version_content_button_updata)
    RelativeLayout rlWatchVersionButton;

    @Bind(R.id.tv_watch_version_content_button_updata)
    TextView tvUpdate;

    @Bind(R.id.rl_watch_version_auto_update)
    SubtitleSwitchListItem rlAutoUpdate;

    @Bind(R.id.watch_ver_wait_version_text)
    TextView autoDownloadTv;


    @Bind(R.id.iv_watch_ver_wait_version)
    ImageView ivWatchVerWaitVersion;

    /**
     * Rows for the release note list. It is rebuilt in place each time setNewVersionDetailAdapter
     * runs.
     */
    private ArrayList<String> versionDetailList = new ArrayList<>();
    private SwitchButton switchButton;
    private LoadingDialog mLoadingDialog;
    /**
     * Firmware number as text, taken from the watch account. It is null when the account has no
     * firmware, and then no version is shown.
     */
    private String versionNumber;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_watch_version_fv, null);
        LogUtil.i("onCreateView");
        // Binding must come before initView and initData, which write to the bound views right
        // away.
        ButterKnife.bind(this, view);
        // Registration matches the unregister in onDestroyView, so events arrive only while the
        // view exists.
        EventBus.getDefault().register(this);
        context = getActivity();
        initView();
        initData();
        // initEvent runs after initData, so restoring the saved switch state in initData cannot
        // reach onCheckedChanged and send a sync.
        initEvent();
        // Sends the server request last. Its reply sets autoUpdate and starts the version check.
        loadAuthorizeState();
        return view;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Sets context early as well, since onCreateView is not the first lifecycle step.
        context = getActivity();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.i("onDestroyView");
        // Raised before unbinding so any pending callback sees it before it could touch a cleared
        // view.
        destroyed = true;
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWatchVersionUpdateEvent(WatchVersionUpdateEvent event) {
        int updateSwitch = event.getUpdateSwitch();
        LogUtil.i("onWatchVersionUpdateEvent state = " + updateSwitch);
        boolean newState = updateSwitch == 1;
        // Reacts only when the state really changes and the event is for the watch on screen.
        // Example: autoUpdate false, event switch 1, same watch id gives a new state of true, so
        // the switch is updated without a callback and versions are refetched.
        if (newState != autoUpdate && event.getWatchId().equals(watchAccount.getWatchId())) {
            LogUtil.i("state have updated");
            autoUpdate = newState;
            // The no-callback setter keeps this programmatic change from running onCheckedChanged
            // and syncing back to the server.
            switchButton.setCheckedNoAnimAndNoCallBack(autoUpdate);
            fetchLatestVersion();
        } else {
            LogUtil.i("state no change");
        }
    }

    private void initEvent() {
        switchButton.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        LogUtil.i("onCheckedChanged = " + isChecked);
        // When offline, the switch is flipped back to its previous position at once. For example,
        // a user turning it on gets it turned off again, with no request sent.
        if (!BusinessUtil.isConnectToNet(context)) {
            LogUtil.i("net outline");
            ToastUtil.toastFail(R.string.watchversion_activity_version_5, ToastUtil.LENGTH_SHORT);
            if (switchButton != null) {
                switchButton.setCheckedNoAnimAndNoCallBack(!isChecked);
            }
        } else if (isChecked != autoUpdate) {
            syncAutoUpdate();
        } else {
            LogUtil.i("isChecked = isAutoUpdate");
        }
    }

    private void restoreSwitchChecked() {
        // Forces the switch to show autoUpdate with no animation and without calling
        // onCheckedChanged.
        switchButton.setCheckedNoAnimAndNoCallBack(autoUpdate);
        LogUtil.i("isChecked = " + switchButton.isChecked());
    }

    /**
     * Loads the auto-update switch state of the watch from the server; 1 means auto update on.
     */
    private void loadAuthorizeState() {
        // Without a watch account or a watch id, no request is made. The switch then keeps its
        // locally restored state and the version views keep their initial layout.
        if (null == watchAccount) {
            return;
        }
        WatchAccountParam param = new WatchAccountParam();
        if (TextUtils.isEmpty(watchAccount.getWatchId())) {
            return;
        }
        param.setWatchId(watchAccount.getWatchId());
        BabyServiceImpl.getBabyService(context).getAuthorizeStateAsync(param).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<Object>() {

            @Override
            public void onNext(Object state) {
                if (destroyed) {
                    return;
                }
                if (null != state) {
                    // The untyped reply is turned into JSON and parsed back as WatchAuthorizeState
                    // to read its fields. A null parse result is ignored.
                    WatchAuthorizeState jsState = JSONUtil.fromJSON(JSONUtil.toJSON(state), WatchAuthorizeState.class);
                    LogUtil.i("getAuthorizeState success = " + jsState);
                    if (jsState != null) {
                        int isAutoUpdateFlag = jsState.getIsAuthorizeSwitch();
                        // Only a flag of 1 counts as on. Any other value, including 0, sets
                        // autoUpdate to false.
                        autoUpdate = isAutoUpdateFlag == 1;
                        restoreSwitchChecked();
                        fetchLatestVersion();
                    }
                }
            }

            @Override
            public void onHttpError(HttpBusinessException error, CodeWapper codeWapper) {
                if (destroyed) {
                    return;
                }
                LogUtil.i("getAuthorizeState failure = " + codeWapper);
                // On failure the views are drawn from whatever versionBean holds. On first load
                // that is null, so the latest-version image is shown.
                refreshVersionView();
                refreshCurrentVersionText();
                restoreSwitchChecked();
            }

        });
    }

    /**
     * Sends the current auto-update switch state to the server and toggles it locally on success.
     */
    private void syncAutoUpdate() {
        // A new param object is built on every sync. The error path still reads this field only to
        // log it.
        mobileWatchParam = new MobileWatchParam();
        if (TextUtils.isEmpty(watchAccount.getWatchId())) {
            return;
        }
        mobileWatchParam.setWatchId(watchAccount.getWatchId());
        mobileWatchParam.setMobileId(mobileWatch.getMobileId());

        mobileWatchParam.setCurAuthorizeSwitch(autoUpdate ? 1 : 0);
        BabyServiceImpl.getBabyService(context).syncAuthorizeStateAsync(mobileWatchParam).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<Object>() {
            @Override
            public void onNext(Object state) {
                if (destroyed) {
                    return;
                }
                LogUtil.i("syncAuthorizeState success = " + state + "--" + mobileWatchParam);
                // autoUpdate is flipped only after the server confirms, so it stays in step with
                // the server. The new value is then saved locally under the per-watch key.
                autoUpdate = !autoUpdate;
                HashMap<String, String> map = new HashMap<>();
                map.put("watchId", watchAccount.getWatchId());
                map.put("isAutoUpdate", autoUpdate ? "1" : "0");
                BabyInfoBeh.customEvent(context, BabyInfoBeh.ACTION_AUTOUPDATE_SWITCH, map);
                SharedTool.getInstance(context).saveBoolean(autoUpdateButtonKey
                        + watchAccount.getWatchId(), autoUpdate);
                LogUtil.i("syncAuthorizeState isAutoUpdate:" + autoUpdate);
                // Refetches because the layout chosen in refreshVersionView and the final release
                // note row both depend on autoUpdate.
                fetchLatestVersion();
            }

            @Override
            public void onHttpError(HttpBusinessException error, CodeWapper codeWapper) {
                if (destroyed) {
                    return;
                }
                LogUtil.i("syncAuthorizeState failure = " + codeWapper);
                ToastUtil.toastFail(context.getString(R.string.watchversion_activity_version_5), ToastUtil.LENGTH_SHORT);
                if (switchButton != null) {
                    // autoUpdate still holds the old value, so the switch goes back to it.
                    switchButton.setCheckedNoAnimAndNoCallBack(autoUpdate);
                }
            }
        });
    }


    private void initView() {
        // All three version areas start hidden. refreshVersionView shows exactly one of them
        // later.
        newVersionLayout.setVisibility(View.GONE);
        rlLatestVersionImg.setVisibility(View.GONE);//最新版本图片
        waitVersionLayout.setVisibility(View.GONE);
        // switchButton must be set here, before initData and initEvent use it.
        switchButton = rlAutoUpdate.getSwitchButton();
        ivWatchVerWaitVersion.setBackgroundResource(R.drawable.ic_update_charge);
        LoadingDialogBean bean = new LoadingDialogBean("");
        // The loading dialog is made once and reused by each fetchLatestVersion call, then
        // dismissed in onDestroyView.
        mLoadingDialog = DialogUtil.makeLoadingDialog(context, bean, false);//等待Loading界面 描述

    }


    private void initData() {
        // These two values come from StateManager. watchAccount may be null, and later steps check
        // for that.
        watchAccount = StateManager.getInstance().getCurrentWatch(context);
        mobileWatch = StateManager.getInstance().getCurrentMobileWatch(context);

        restoreLocalCheckedState();
        initTopView();
        refreshCurrentVersionText();
        reportSoftVerEvent();
    }

    private void restoreLocalCheckedState() {
        // Skips the restore without a watch account, since the key needs the watch id.
        if (watchAccount == null || switchButton == null) {
            LogUtil.w("watchAccount or autoUpdateButton = null!");
        } else {
            // The stored flag for this watch id is read from SharedTool and applied to the switch
            // without animation.
            boolean localCheckedState = SharedTool.getInstance(context).getBoolean(
                    autoUpdateButtonKey + watchAccount.getWatchId());//本地保存的自动更新开关状态，按手表 id 区分
            LogUtil.i("initView localCheckedState:" + localCheckedState);
            switchButton.setCheckedNoAnim(localCheckedState);
        }
    }


    /**
     * Reports a pending software version change of the watch once and clears the flag.
     */
    private void reportSoftVerEvent() {
        if (watchAccount == null) {
            return;
        }
        if (watchAccount.getWatchId() == null) {
            return;
        }

        // Reports only while the per-watch flag is set and clears it first, so the event is posted
        // once per flag.
        if (WatchSoftVer.getIsShowRedPoint(context, watchAccount.getWatchId())) {
            WatchSoftVer.saveIsShowRedPoint(context, watchAccount.getWatchId(), false);
            //watch software version change
            BabyEventManager.postWatchVersionEvent(watchAccount.getWatchId(), 12, 1);
        }
    }


    private void refreshCurrentVersionText() {
        String defaultText = context.getString(R.string.watchversion_activity_version_2);
        // Appends "V" and the number when known. For example, firmware 3 gives the label text
        // followed by V3; with no firmware only the label is shown.
        if (null != versionNumber) {
            defaultText = defaultText + "V" + versionNumber;
        }
        currVersionTv.setText(defaultText);
        LogUtil.i("setCurrVersionTv = " + defaultText);
    }



    //初始化头像和   名称
    private void initTopView() {

        LogUtil.i("initTopView");
        if (watchAccount == null) {
            return;
        }
        if (watchAccount.getFirmware() != null) {
            // Appending an empty string converts the firmware value to text.
            versionNumber = watchAccount.getFirmware() + "";
        } else {
            LogUtil.d("get version failure");
        }
        if (watchAccount.getName() != null) {
            String name = watchAccount.getName();
            // With a name, it is set into the about-title format string; otherwise a generic watch
            // title is shown.
            name = ResUtil.getString(context, R.string.baby_info_about_title, name);
            currentWatchNameTv.setText(name);
        } else {
            currentWatchNameTv.setText(ResUtil.getString(context, R.string.baby_info_about_watch));
        }
        // Starts the head image load with a retry count of zero.
        loadHeadImage(0);
    }

    private void loadHeadImage(int retryCount) {
        // Counts 0 through 5 are tried, so there are at most six attempts before giving up and
        // leaving the view unchanged.
        if (retryCount > 5) {
            return;
        }
        try {
            Bitmap bitmap = WatchHeadUtils.getHeadBitMapByWatchId(context, watchAccount.getWatchId(), R.drawable.bab_head_30k);
            headView.setImageBitmap(bitmap);
        } catch (OutOfMemoryError error) {
            LogUtil.e(error);
            // Asks for garbage collection after an OutOfMemoryError so the next recursive attempt
            // has a better chance of decoding the bitmap.
            System.gc();
            loadHeadImage(retryCount + 1);
        }
    }



    //获取最新版本
    private void fetchLatestVersion() {

        // The dialog is not shown when the activity is finishing, but the version check below
        // still runs.
        if (!getActivity().isFinishing()) {
            LogUtil.i("show dialog");

            mLoadingDialog.setText("");
            mLoadingDialog.setCancelable(true);
            DialogUtil.showDialog(mLoadingDialog);

        }
        // Both outcomes dismiss the dialog and redraw. Success also replaces versionBean first, so
        // the redraw uses the new data.
        WatchSoftVer.checkNewVersion(context, watchAccount.getWatchId(), 0, new WatchSoftVer.GetWatchVersionListener() {
            @Override
            public void onSuccess(WatchVersionBean version) {
                if (destroyed) {
                    return;
                }
                LogUtil.i("getlatestVer success version = " + version);
                DialogUtil.dismissDialog(mLoadingDialog);
                versionBean = version;
                refreshVersionView();
                refreshCurrentVersionText();
            }


            @Override
            public void onFail(int errorCode) {
                if (destroyed) {
                    return;

                }
                LogUtil.i("getlatestVer failure = " + errorCode);
                DialogUtil.dismissDialog(mLoadingDialog);
                // versionBean is not cleared on failure, so the screen keeps showing the last
                // known result, or the latest-version image if there is none.
                refreshVersionView();
                refreshCurrentVersionText();
            }
        });
    }

    private void refreshVersionView() {
        // No version info means the watch is treated as up to date. Only the latest-version image
        // is shown.
        if (versionBean == null) {

            LogUtil.i("versionInfo = null");
            newVersionLayout.setVisibility(View.GONE);
            rlLatestVersionImg.setVisibility(View.VISIBLE);
            waitVersionLayout.setVisibility(View.GONE);
            return;
        }
        // Type 1 with authorization 1 hides the button. It shows the new-version area when auto
        // update is on, and the wait area when it is off.
        if (versionBean.getType() == 1)//1 general version upgrade ; 2 force upgrade
        {
            if (versionBean.getIsAuthorized() == 1)//0 forbid  ; 1 accept
            {
                LogUtil.i("one version accept " + versionBean.getIsAuthorized() + "isAutoUpdate = " + autoUpdate);
                rlLatestVersionImg.setVisibility(View.GONE);
                rlWatchVersionButton.setVisibility(View.GONE);
                if (autoUpdate) {
                    waitVersionLayout.setVisibility(View.GONE);
                    newVersionLayout.setVisibility(View.VISIBLE);
                } else {
                    newVersionLayout.setVisibility(View.GONE);
                    waitVersionLayout.setVisibility(View.VISIBLE);
                }
                autoDownloadTv.setText(R.string.watchsoft_upgrade_tip);

            }
            else//0 forbid  ; 1 accept
            {
                LogUtil.i("versionInfo = " + versionBean.getIsAuthorized() + " isAutoUpdate = " + autoUpdate);
                // An unauthorized type 1 version shows the new-version area with the update button
                // so the user can accept it.
                newVersionLayout.setVisibility(View.VISIBLE);
                rlLatestVersionImg.setVisibility(View.GONE);
                waitVersionLayout.setVisibility(View.GONE);
                rlWatchVersionButton.setVisibility(View.VISIBLE);


            }


        } else if (versionBean.getType() == 2) {
            LogUtil.i("Force upgrade");
            // A forced version already authorized, or with auto update on, shows the wait area.
            // For example, authorized 0 with autoUpdate true still lands here.
            if (versionBean.getIsAuthorized() == 1 || autoUpdate) {
                LogUtil.i("versionInfo = " + versionBean.getIsAuthorized() + "  isAutoUpdate = " + autoUpdate);
                newVersionLayout.setVisibility(View.GONE);
                rlLatestVersionImg.setVisibility(View.GONE);
                waitVersionLayout.setVisibility(View.VISIBLE);
                autoDownloadTv.setText(R.string.watchsoft_upgrade_tip);

            } else {

                LogUtil.i("versionInfo = " + versionBean.getIsAuthorized() + "  isAutoUpdate = " + autoUpdate);
                newVersionLayout.setVisibility(View.VISIBLE);
                rlLatestVersionImg.setVisibility(View.GONE);
                waitVersionLayout.setVisibility(View.GONE);
                rlWatchVersionButton.setVisibility(View.VISIBLE);

                // For a forced version the button is relabelled, since accepting is the only
                // choice.
                tvUpdate.setText(R.string.i_known);
            }
        }
        // Version texts and the release note list are filled only when a version string is
        // present. Types other than 1 or 2 leave the visibility unchanged but still reach here.
        if (versionBean.getVersion() != null) {
            String tip = context.getString(R.string.watchsoft_upgrade_ver_tip) + versionBean.getVersion();
            newVersionTv.setText(tip);

            String checkTip = context.getString(R.string.watchversion_activity_version_1)+" V"+versionBean.getVersion();
            tvCheckNewVersion.setText(checkTip);

            // A new LinearLayoutManager is set on every redraw, before the adapter is replaced.
            rvWatchNewVersionDetail.setLayoutManager(new LinearLayoutManager(context));
            setNewVersionDetailAdapter();
        }
    }



    private void setNewVersionDetailAdapter() {

        LogUtil.i("setNewVersionDetailAdapter");
        try {
            // Cleared first so repeated redraws do not pile up rows.
            versionDetailList.clear();
            if (versionBean.getReleaseNote() == null) {
                LogUtil.i("versionInfo.getReleaseNote()==null");
                return;
            }
            // The release note must be a JSON object with a "title" string and a "release" array.
            // If either is missing, a JSONException skips the rest, including setting the adapter.
            JSONObject releaseNoteJSON = new JSONObject(versionBean.getReleaseNote());
            String title = releaseNoteJSON.getString("title");
            if (title != null) {
                versionDetailList.add(title);
            }
            JSONArray releaseArray = releaseNoteJSON.getJSONArray("release");
            if (releaseArray != null) {
                for (int i = 0; i < releaseArray.length(); i++) {
                    if (releaseArray.get(i) != null) {
                        versionDetailList.add(releaseArray.get(i).toString());
                    }
                }
            }
            // The last row is a marker for the adapter: "last" when auto update is on, otherwise
            // empty. For example, a title T with releases a and b and auto update on gives T, a,
            // b, last.
            if (autoUpdate) {
                versionDetailList.add("last");
            } else {
                versionDetailList.add("");
            }
            LogUtil.i("versionNewDetailList = " + versionDetailList);
            rvWatchNewVersionDetail.setAdapter(new WatchUpdataDetailAdapter(context, versionDetailList));

        } catch (JSONException e) {
            LogUtil.e(e);
        }

    }



    @OnClick({R.id.iv_titleBarView_left, R.id.rl_content_item, R.id.tv_watch_version_content_button_updata})
    void onClick(View view) {
        // Every click is reported with the view id before it is handled.
        BabyInfoBeh.reportBabyInfoClick(context, view.getId());
        switch (view.getId()) {
            case R.id.iv_titleBarView_left://title返回控件
                getActivity().finish();
                break;
            case R.id.rl_content_item://进入 下一级  当前版本界面
                startActivity(new Intent(context, WatchCurrentVersionActivity.class));
                break;
            case R.id.tv_watch_version_content_button_updata://确定按钮

                HashMap<String, String> map = new HashMap<>();
                map.put("watchId", watchAccount.getWatchId());
                BabyInfoBeh.customEvent(context, BabyInfoBeh.ACTION_CLICK_UPDATE, map);
                LogUtil.d("button accept one version");
                // Acts only for a version not yet authorized. It tells the server to accept this
                // version, marks the local copy as authorized, and redraws.
                if (versionBean.getIsAuthorized() != 1) {
                    WatchSoftVer.authorizeWatchVersion(context, watchAccount.getWatchId(), 1, versionBean.getVersion());
                    // After this, redrawing moves a type 1 version to the authorized branch and a
                    // type 2 version to the wait area, without refetching.
                    versionBean.setIsAuthorized(1);
                    refreshVersionView();
                }
                break;
            default:
                LogUtil.i("null onClick");
                break;
        }
    }

    private void emptyHookOne() {
    }

    private void emptyHookTwo() {
    }
}

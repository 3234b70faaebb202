/*
 * Shows the app's update page. When the launching intent carries version_info JSON, the page shows
 * that version's title, its release notes and an update button. Otherwise it shows the current
 * version and fetches release notes through AppSettingService. The button text and enabled state
 * follow UpdateStatus, which is read from UpdateService on each resume and also pushed through
 * EventBus while the activity is registered. onCreate must run initView before initData, because
 * initData writes into the views that initView finds. The button hands the download or install to
 * BaseUpdateStrategy, and the WiFi switch stores the auto-update preference in SettingsShared.
 */
package com.brirevan.settings.update;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.R;
import com.brirevan.settings.bean.update.AppVersion;
import com.brirevan.settings.bean.update.ReleaseNote;
import com.brirevan.settings.service.update.AppSettingService;
import com.brirevan.settings.service.update.AppSettingServiceImpl;
import com.brirevan.settings.shared.SettingsShared;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.listitem.switchs.SubtitleSwitchListItem;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 升级信息显示界面
 */
public class UpdateInfoActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /** 是否是前台显示 */
    public static boolean isVisible;


    /** 布局:有新版本 */
    RelativeLayout newVersionLayout;
    /** 布局:没有新版本 */
    RelativeLayout noNewVersionLayout;
    /** 最新版本控件 */
    TextView updateTitleText;
    /** 最新版本内容 */
    TextView updateContentText;
    /** 版本说明内容 */
    TextView newVersionContentText;
    /**当前已是最新版本*/
    TextView noNewVersionText;
    /**更新*/
    TextView updateButton;

    /**WiFi自动更新开关*/
    SubtitleSwitchListItem updateVersionItem;
    /**
     * Taken from updateVersionItem rather than looked up directly; its changes reach
     * onCheckedChanged with the id sb_item_switch.
     */
    SwitchButton wifiSwitchButton;

    /**  当前版本信息 */
    private AppVersion appVersion;
    /**service*/
    private AppSettingService appSettingService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_update_info);
        // Pairs with the unregister in onDestroy, so onEventBusData can receive status events for
        // the whole life of the activity, including while it is paused.
        EventBus.getDefault().register(this);
        initView();
        initData();
        initWidget();
    }

    private void initView() {
        noNewVersionLayout = (RelativeLayout) findViewById(R.id.rl_has_no_new_version);
        newVersionLayout = (RelativeLayout) findViewById(R.id.rl_has_new_version);
        noNewVersionText = (TextView) findViewById(R.id.tv_no_new_version);
        updateTitleText = (TextView) findViewById(R.id.tv_update_title);
        updateContentText = (TextView) findViewById(R.id.tv_update_content);
        updateButton = (TextView) findViewById(R.id.tv_update);
        updateVersionItem = (SubtitleSwitchListItem) findViewById(R.id.rl_update_version);
        wifiSwitchButton = updateVersionItem.getSwitchButton();
        newVersionContentText = (TextView) findViewById(R.id.tv_new_version_content);

        updateButton.setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        wifiSwitchButton.setOnCheckedChangeListener(this);

    }

    private void initData() {
        appSettingService = new AppSettingServiceImpl(this);
        // Shows the saved WiFi auto-update choice on the switch without the toggle animation.
        wifiSwitchButton.setCheckedNoAnim(SettingsShared.isWifiAutoUpdate(this));
        // A null result here selects the no-new-version layout and also makes onResume skip
        // applying the download status.
        appVersion = JSONUtil.fromJSON(getIntent().getStringExtra("version_info"), AppVersion.class);
        if (appVersion != null) {//有新版本
            // 发布类型1为公测版本
            if (appVersion.getPublishType() == 1) {
                UserTestBehaviorUtil.reportUserTestEvent(this, "public_survey_enter_update", appVersion);
            }
            showNewVersion(appVersion);
        } else {//已是最新版本
            showNoNewVersion();
        }
    }


    private void initWidget() {
        updateVersionItem.setContent1Text(getString(R.string.appset_update_item_content));
        updateVersionItem.setTitleText(getString(R.string.appset_update_item_title));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isVisible is true only between onResume and onPause, so other code can tell whether this
        // page is in the foreground.
        isVisible = true;
        LogUtil.i("onResume");
        // Without appVersion there is no package to download, so no status is applied to the
        // button.
        if (appVersion == null) {
            return;
        }
        // Reads the status currently held by UpdateService, so the button is correct when the page
        // returns even if no new event arrives.
        updateButtonByStatus(UpdateService.getUpdateStatus());
    }

    /**
     * 下载
     *
     * @param context
     */
    private void updateApp(Context context) {
        // Computed once and used twice: first to decide whether to report the public-test click,
        // then to tell BaseUpdateStrategy whether to install the existing file or start a
        // download.
        boolean isDownloaded = UpdateUtil.isApkDownloaded(appVersion);
        if (appVersion.getPublishType() == 1 && !isDownloaded) {
            UserTestBehaviorUtil.reportUserTestEvent(this, "public_survey_click_update", appVersion);
        }
        BaseUpdateStrategy.startUpdate(isDownloaded, context, appVersion);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i("onDestroy");
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread because updateButtonByStatus changes the button's text and
     * state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusData(UpdateStatus updateStatus) {
        LogUtil.i("updateStatus = " + updateStatus);
        updateButtonByStatus(updateStatus);
    }

    private void updateButtonByStatus(UpdateStatus updateStatus) {
        if (updateStatus == null) {
            return;
        }

        // A package that is already downloaded takes priority over any status: the button offers
        // immediate install and stays enabled.
        if (UpdateUtil.isApkDownloaded(appVersion)) {
            updateButton.setText(getString(R.string.appset_update_now));
            updateButton.setEnabled(true);
            updateButton.setClickable(true);
            return;
        }
        // Status 0 and 1 show the start label. Status 2 shows start or interrupted depending on
        // isShowNotification. Status 3 shows the updating label and disables the button, so no
        // second download can be started from here. Any other value is logged and leaves the
        // button unchanged.
        switch (updateStatus.getStatus()) {
            case 0:
                updateButton.setText(R.string.appset_updateing_start);
                updateButton.setEnabled(true);
                updateButton.setClickable(true);
                break;
            case 1:
                updateButton.setEnabled(true);
                updateButton.setClickable(true);
                if (UpdateUtil.isApkDownloaded(appVersion)) {
                    updateButton.setText(getString(R.string.appset_update_now));
                } else {
                    updateButton.setText(R.string.appset_updateing_start);
                }
                break;
            case 2:
                // Without a notification shown, a status of 2 looks like a fresh start; with one
                // shown, it is presented as an interrupted update.
                if (!updateStatus.isShowNotification()) {
                    updateButton.setText(R.string.appset_updateing_start);
                } else {
                    updateButton.setText(R.string.appset_update_interrupt);
                }
                updateButton.setEnabled(true);
                updateButton.setClickable(true);
                break;
            case 3:
                updateButton.setText(R.string.appset_updateing);
                updateButton.setEnabled(false);
                updateButton.setClickable(false);
                break;
            default:
                LogUtil.w("unknown update Status:" + updateStatus.getStatus());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The update button and the title bar's back icon share this listener and are told apart
        // by view id.
        if (id == R.id.tv_update) {
            updateApp(this);
        } else if (id == R.id.iv_titleBarView_left) {
            finish();
        } else {
            LogUtil.w("unknown onClick");
        }
    }

    @Override
    protected void releaseDialogs() {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.sb_item_switch) {
            // Records the new state as 1 or 0 for analytics, then stores it, so the next launch of
            // this page restores it in initData.
            BehaviorUtil.countEvent(this, "wifi_auto_update_btn", String.valueOf(isChecked? 1 : 0));
            SettingsShared.setWifiAutoUpdate(this, isChecked);
        }
    }

    private void showNewVersion(AppVersion appVersion) {
        refreshUpdateButton(appVersion);
        newVersionLayout.setVisibility(View.VISIBLE);
        noNewVersionLayout.setVisibility(View.GONE);
        // The release note arrives as a JSON string inside AppVersion and is parsed separately
        // here.
        ReleaseNote releaseNote = JSONUtil.fromJSON(appVersion.getReleaseNote(), ReleaseNote.class);
        // The heading is the new-version label followed directly by the version string.
        String newVersionName = getString(R.string.app_setting_new_version) + appVersion.getVersion();
        updateTitleText.setText(newVersionName);
        StringBuffer releaseNoteText = new StringBuffer();
        releaseNoteText.append(getString(R.string.app_setting_new_version1));
        releaseNoteText.append("\n");
        // A null release note or a null release list leaves only the heading line.
        if (releaseNote != null && releaseNote.getRelease() != null) {
            // Each release line gets its own newline; for example, a release list of "Fix A" and
            // "Add B" produces the heading, then "Fix A", then "Add B", each on its own line.
            for (int i = 0; i < releaseNote.getRelease().size(); i++) {
                releaseNoteText.append(releaseNote.getRelease().get(i));
                releaseNoteText.append("\n");
            }
        }
        updateContentText.setText(releaseNoteText);


    }

    private void refreshUpdateButton(AppVersion appVersion) {
        if (UpdateUtil.isApkDownloaded(appVersion)) {
            updateButton.setText(getString(R.string.appset_update_now));
        } else {
            updateButton.setText(getString(R.string.appset_updateing_start));
        }
    }

    private void showNoNewVersion() {
        newVersionLayout.setVisibility(View.GONE);
        noNewVersionLayout.setVisibility(View.VISIBLE);
        String nowVersionName = getString(R.string.app_setting_no_new_version) + VersionUtil.getFormatVersionName();
        noNewVersionText.setText(nowVersionName);
        // Results are observed on the main thread because showReleaseNote writes to a TextView; on
        // an HTTP error the failure is only logged and the content text is left unchanged.
        appSettingService.getAppReleaseNote().observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<Object>() {

            @Override
            public void onNext(Object object) {
                super.onNext(object);
                if (object != null) {
                    // The received object's toString is treated as the release note JSON.
                    showReleaseNote(object.toString());
                } else {
                    LogUtil.e("object == null");
                }
            }

            @Override
            public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                super.onHttpError(exception, codeWapper);
                LogUtil.e("onHttpError " + exception);
            }
        });
    }

    /**
     * Unlike showNewVersion, the heading is added only when a release list parses. An empty string
     * leaves the text untouched, while a note without a list sets the text to empty.
     */
    private void showReleaseNote(String s) {
        StringBuffer releaseNoteText = new StringBuffer();
        if (!TextUtils.isEmpty(s)) {
            ReleaseNote releaseNote = JSONUtil.fromJSON(s, ReleaseNote.class);
            if (releaseNote != null && releaseNote.getRelease() != null) {
                releaseNoteText.append(getString(R.string.app_setting_new_version1));
                releaseNoteText.append("\n");
                for (int i = 0; i < releaseNote.getRelease().size(); i++) {
                    releaseNoteText.append(releaseNote.getRelease().get(i));
                    releaseNoteText.append("\n");
                }
            }
            // Guards the write in case this view was never found in the inflated layout.
            if (newVersionContentText != null) {
                newVersionContentText.setText(releaseNoteText);
            }
        }
    }
}

/*
 * Shows and edits the settings of the current watch: screen light time, 12/24-hour format,
 * language, sound and vibration, and the automatic or manual time zone. onCreate loads the
 * time-zone list, reads the current WatchAccount and fills every row through refreshSettingItems,
 * and the same refresh runs again whenever the DAO observer reports a change to that watch.
 * Tapping a row opens a sub-screen for a result; a WatchAccount returned as JSON under request
 * code 1 is saved through UpdateBabyManager. Toggling the auto time-zone switch asks the base
 * class to update with type 16, getWatchAccount supplies the switch state for it, and the switch
 * is flipped back when that update fails.
 */
package com.brirevan.watch.view.watchsetting.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.baby.activity.BabySetBaseActivity;
import com.brirevan.watch.view.baby.controller.UpdateBabyManager;
import com.brirevan.watch.view.baby.utils.BabyInfoDataConvertUtils;
import com.brirevan.watch.view.watchsetting.bean.TimeZone;
import com.brirevan.watch.view.watchsetting.bean.WatchLanguageBean;
import com.brirevan.watch.view.watchsetting.controller.WatchLanguageZoneUtil;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * description:手表设置
 */
public class WatchSettingActivity extends BabySetBaseActivity {

    private static final String TAG = "WatchSettingActivity";

    @Bind(R.id.tv_watch_setting_light_time)
    TextView tvWatchSettingLightTime;
    @Bind(R.id.tv_watch_setting_time_spect)
    TextView tvWatchSettingTimeSpect;
    @Bind(R.id.ll_watch_setting_time_spec)
    LinearLayout llWatchSettingTimeSpec;
    @Bind(R.id.osv_watch_app_state)
    NetStaView mOnlineStaDisplayer;
    @Bind(R.id.rl_normal_hint)
    BottomStatusView bottomStatusView;
    @Bind(R.id.ll_watch_setting_language)
    LinearLayout llWatchSettingLanguage;
    @Bind(R.id.tv_watch_setting_language)
    TextView tvWatchLanguage;
    @Bind(R.id.ll_watch_time_zone_content)
    LinearLayout llWatchTimeZoneContent;
    @Bind(R.id.sb_time_zone)
    SwitchButton sbTimeZone;
    @Bind(R.id.ll_watch_setting_timezone)
    LinearLayout llWatchSettingTimezone;
    @Bind(R.id.tv_watch_setting_timezone)
    TextView zoneView;

    boolean showBottomAnimation;
    private WatchAccount watchAccount;
    /**
     * Display strings for the light-time row, indexed by the level that lightTimeToLevel derives
     * from the account.
     */
    private String[] lightTimeArray;

    /**
     * Id of the watch this screen shows; change notifications for any other id are ignored, and
     * getWatchAccount stamps it back into the account.
     */
    private String currentWatchId;
    private String currentLanguage;
    private List<WatchLanguageBean> watchLanguages;
    /**
     * Set to 16 once the time-zone switch is toggled; getWatchAccount copies the switch state into
     * the account only while it holds 16.
     */
    private int pendingSwitchType;
    /**
     * Filled once in onCreate and then only read by refreshZoneText, which matches the account's
     * global time zone against it.
     */
    private List<TimeZone> timeZones;

    /**
     * The DAO observer can deliver data of any type; only non-null WatchAccount objects go on to
     * handleAccountChange, which then filters by watch id.
     */
    private DaoListener daoListener = new DaoListener() {
        @Override
        public void onDataChanged(Object data) {
            if (data == null) {
                return;
            }
            if (data instanceof WatchAccount) {
                handleAccountChange(data);
            }
        }
    };
    private OnlineStaController onlineStaController;
    /**
     * Only the time-zone switch shares this listener; the switch in the id check keeps any other
     * button from triggering an update.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.sb_time_zone:
                    onTimeZoneSwitchChanged(isChecked);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage_watch_setting);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so change notifications reach the screen
        // only while it exists.
        DaoObserver.regist(daoListener);
        // Must run before initVar, because initVar's refresh chain ends in refreshZoneText, which
        // loops over timeZones.
        loadTimeZones();
        initVar();
        setupBottomStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onlineStaController is assigned in initVar during onCreate, so it is always set by the
        // time onResume runs.
        onlineStaController.showOnlineStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations made in onCreate and initVar, so the shared observer and
        // controller stop calling into this activity once it is gone.
        DaoObserver.unRegist(daoListener);
        onlineStaController.removeOnlineStatusDisplayer(mOnlineStaDisplayer);
        super.onDestroy();
        // The null check covers the case where binding never filled the field.
        if (null != bottomStatusView) {
            bottomStatusView.destroy();
        }
    }

    private void initVar() {
        // initOnlineStatus runs before the null check, so the status displayer is registered even
        // when there is no current watch.
        watchAccount = AccountInfoApi.getCurrentWatch(this);
        initOnlineStatus();
        if (watchAccount != null) {
            currentWatchId = watchAccount.getWatchId();
        }
        // Loaded before refreshSettingItems, because refreshLightTime indexes into this array.
        lightTimeArray = getResources().getStringArray(R.array.baby_info_light_time);

        refreshSettingItems();
    }

    /**
     * Each refresh reads watchAccount, so this runs once on creation and again after every
     * accepted account change.
     */
    private void refreshSettingItems() {
        refreshLightTime();
        refreshTimeSpec();
        refreshLanguage();
        refreshTimeZoneSwitch();
    }

    private void setupBottomStatus() {
        bottomStatusView.setVisibility(View.GONE);
        if (showBottomAnimation) {
            bottomStatusView.showAnimation();
        }
    }

    private void refreshLightTime() {
        // The level is used directly as an array index; for example, level 2 shows the third
        // string, and a level at or past the array length leaves the old text and only logs.
        int level = BabyInfoDataConvertUtils.lightTimeToLevel(watchAccount);
        if (null != tvWatchSettingLightTime) {
            if (null != lightTimeArray && lightTimeArray.length > level) {
                tvWatchSettingLightTime.setText(lightTimeArray[level]);
            } else {
                LogUtil.e("lightTimeString is null or index over 6");
            }
        } else {
            LogUtil.e("tvWatchSettingLightTime is null");
        }
    }

    private void refreshTimeSpec() {
        if (llWatchSettingTimeSpec == null) {
            LogUtil.w(TAG, "llWatchSettingTimeSpec=null!");
            return;
        }

        // When the watch does not support a time format choice, the row is hidden and the method
        // returns before any format text is set.
        if (FunSupportUtil.isSupportTimeAspect(watchAccount)) {
            //展示12小时制和24小时制选择项
            llWatchSettingTimeSpec.setVisibility(View.VISIBLE);
        } else {
            LogUtil.w(TAG, "not support show llWatchSettingTimeSpec");
            llWatchSettingTimeSpec.setVisibility(View.GONE);
            return;
        }

        // Only the value 1 selects the 12-hour label; null or any other value, for example 0,
        // shows the 24-hour label.
        Integer timeAspectType = watchAccount.getTimeFormat();
        if (null == timeAspectType) {
            tvWatchSettingTimeSpect.setText(getString(R.string.baby_watchset_time_aspect_24));
        } else if (timeAspectType.equals(1)) {
            tvWatchSettingTimeSpect.setText(getString(R.string.baby_watchset_time_aspect_12));
        } else {
            tvWatchSettingTimeSpect.setText(getString(R.string.baby_watchset_time_aspect_24));
        }
    }

    /**
     * Light time, time format, sound/vibration and time zone use request code 1, which
     * onActivityResult handles; language uses 2, which falls into its default branch. The
     * time-zone row cannot be clicked while auto time zone is on, because refreshTimeZoneItem
     * disables it.
     */
    @OnClick({R.id.ll_watch_setting_light_time, R.id.ll_watch_setting_time_spec, R.id.ll_watch_setting_sound_shake, R.id.rl_normal_hint, R.id.ll_watch_setting_language, R.id.ll_watch_setting_timezone})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_watch_setting_light_time://手表亮屏
                intent = new Intent(WatchSettingActivity.this, LightTimeActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_watch_setting_time_spec://12/24小时制
                intent = new Intent(WatchSettingActivity.this, TimeAspectActivity.class);
                intent.putExtra("isI11", false);
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_watch_setting_sound_shake://响铃震动
                intent = new Intent(WatchSettingActivity.this, WatchSetRemindActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_normal_hint:
                bottomStatusView.hideAnimation();
                break;
            case R.id.ll_watch_setting_language:
                intent = new Intent(WatchSettingActivity.this, WatchLanguageActivity.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.ll_watch_setting_timezone:
                LogUtil.d("点击了设置时区");
                intent = new Intent(WatchSettingActivity.this, WatchTimeZoneActivity.class);
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    private void initOnlineStatus() {
        // The controller comes from a shared instance; this displayer is added here and removed
        // again in onDestroy.
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(mOnlineStaDisplayer);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataBack) {
        switch (requestCode) {
            case 1:
                // Only a RESULT_OK result that carries data is acted on; a cancelled or empty
                // result leaves the screen unchanged.
                if (null != dataBack && Activity.RESULT_OK == resultCode) {
                    bottomStatusView.setVisibility(View.GONE);
                    // The sub-screen returns the changed account as JSON under "param_data"; a
                    // null parse result skips the save.
                    String params = dataBack.getStringExtra("param_data");
                    LogUtil.i(TAG, "changeRemindSwitch param：" + params);
                    WatchAccount account = JSONUtil.fromJSON(params, WatchAccount.class);
                    if (null != account) {
                        saveAccountChange(account);
                    }
                    // When "isShow" is true the bottom status bar is shown again after a 500 ms
                    // delay, having been hidden just above.
                    boolean isShow = dataBack.getBooleanExtra("isShow", false);
                    if (isShow) {
                        bottomStatusView.showAnimationDelayTime(500L);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void saveAccountChange(WatchAccount account) {
        // The account is sent as update type 4; success shows the bottom status animation, while
        // onFail leaves the screen as it is.
        UpdateBabyManager.updateBabyInfo(this, account, 4, new UpdateBabyManager.OnUpdateBabyInfoListener() {
            @Override
            public void onSuccess(WatchAccount dataBabyInfo) {
                bottomStatusView.showAnimation();
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
            }
        });
    }

    /**
     * Example: with currentWatchId "A", a change for watch "B" returns early, while a change for
     * "A" replaces watchAccount and redraws every row.
     */
    private void handleAccountChange(Object data) {
        LogUtil.i(TAG, "收到WatchAccount数据变更通知");
        WatchAccount changeAccount = (WatchAccount) data;
        if (changeAccount == null) {
            LogUtil.w(TAG, "changeAccount is null");
            return;
        }

        String watchId = changeAccount.getWatchId();
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w(TAG, "changeAccount watchId is null");
            return;
        }

        if (!watchId.equals(currentWatchId)) {
            // 不是当前手表的数据变化，不处理
            return;
        }
        watchAccount = changeAccount;
        refreshSettingItems();
    }

    @Override
    protected WatchAccount getWatchAccount() {
        // The account is changed in place, so the held copy shows the new switch state before the
        // update has finished.
        if (watchAccount == null) {
            return null;
        } else {
            watchAccount.setWatchId(currentWatchId);

            boolean isOpen = sbTimeZone.isChecked();

            // 1 is written for on and 0 for off, the same encoding refreshTimeZoneSwitch reads
            // back.
            if (pendingSwitchType == 16) {
                if (isOpen) {
                    watchAccount.setAutoTimeZoneSwitch(1);
                } else {
                    watchAccount.setAutoTimeZoneSwitch(0);
                }
            }
            return watchAccount;
        }
    }

    @Override
    protected void onBabyInfoUpdated() {
        super.onBabyInfoUpdated();
        // The null check skips the refresh when the timezone row field is null, as after unbind.
        if (null == llWatchSettingTimezone) {
            return;
        }
        refreshTimeZoneItem();
    }

    /**
     * 开启自动时区时，灰化 选择时区 item
     */
    private void refreshTimeZoneItem() {
        // With auto time zone on, the row loses its arrow, stops taking clicks and turns a lighter
        // gray; setBounds is needed because setCompoundDrawables draws a drawable at its own
        // bounds.
        if (sbTimeZone.isChecked()) {
            zoneView.setCompoundDrawables(null, null, null, null);
            llWatchSettingTimezone.setClickable(false);
            zoneView.setTextColor(getResources().getColor(R.color.gray_999999));
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.list_icon_arrow);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            zoneView.setCompoundDrawables(null, null, drawable, null);
            llWatchSettingTimezone.setClickable(true);
            zoneView.setTextColor(getResources().getColor(R.color.gray_666666));
        }
        // The zone text is refreshed in both branches, so it always matches the current account.
        refreshZoneText();
    }

    @Override
    protected void onBabyInfoUpdateFailed(CodeWapper reason) {
        super.onSwitchFailed();
        LogUtil.w(TAG, "注意!!!修改相关数据失败，错误码 -->> " + reason.code);
        // The null check skips the rollback when the switch field is null, as after unbind.
        if (null == sbTimeZone) {
            return;
        }
        // 失败，修改view状态
        boolean isOpen = sbTimeZone.isChecked();
        // Sets the switch back to its state before the toggle without firing the listener, so the
        // rollback does not start another type-16 update; example: a failed attempt to switch on
        // leaves the switch off and the row clickable again.
        sbTimeZone.setCheckedNoAnimAndNoCallBack(!isOpen);
        refreshTimeZoneItem();
    }

    @Override
    protected void releaseDialogs() {
        // nothing
    }

    private void refreshLanguage() {
        // The language list is rebuilt on every refresh, and currentWatchId is reset from the
        // account here as well.
        watchLanguages = WatchLanguageZoneUtil.getAllLanguageList(this);
        if (watchAccount != null) {
            currentWatchId = watchAccount.getWatchId();
            currentLanguage = watchAccount.getLanguage();
            LogUtil.i("currentWatchId = " + currentWatchId + "---mCurrentLanguage = " + currentLanguage);
        } else {
            LogUtil.e("数据初始化失败");
        }
        refreshLanguageText();

        boolean isExp = FunSupportUtil.isGlobalSeriesWatch(watchAccount);
        // Module 240 controls the language row; when no switch is stored it is shown only for
        // global-series watches.
        checkItemVisibility(llWatchSettingLanguage, watchAccount, 240, isExp);
    }

    /**
     * 刷新时区选择文案
     */
    private void refreshZoneText() {

        if (zoneView == null)
            return;

        if (watchAccount == null || watchAccount.getGlobalTimeZone() == null)
            return;
        String zone = watchAccount.getGlobalTimeZone();
        if (zone == null) {
            LogUtil.d("TimeZone is null");
            return;
        }
        // The first zone whose value matches names the text; when none matches, the text is left
        // unchanged.
        for (TimeZone timeZone : timeZones) {
            if (zone.equals(timeZone.getZoneValue())) {
                zoneView.setText(timeZone.getZoneName());
                break;
            }
        }
    }

    private void loadTimeZones() {
        timeZones = WatchLanguageZoneUtil.getTimeZoneList(this);
    }

    private void refreshLanguageText() {
        if (tvWatchLanguage == null) {
            return;
        }
        tvWatchLanguage.setText(WatchLanguageZoneUtil.getLanguageTips(this, currentLanguage, watchLanguages));
    }

    private void refreshTimeZoneSwitch() {
        if (watchAccount != null) {
            Integer timeZoneSwitchState = watchAccount.getAutoTimeZoneSwitch();
            // A null state is treated as on, and only a stored value other than 1 turns the switch
            // off; example: 0 gives off, null gives on.
            if (timeZoneSwitchState != null && timeZoneSwitchState.intValue() != 1) {
                sbTimeZone.setCheckedNoAnimAndNoCallBack(false);
            } else {
                sbTimeZone.setCheckedNoAnimAndNoCallBack(true);
            }
        }
        // The state is set without a callback before the listener is attached, so only user
        // toggles reach onTimeZoneSwitchChanged.
        sbTimeZone.setOnCheckedChangeListener(checkedChangeListener);
        refreshTimeZoneItem();

        boolean isExp = FunSupportUtil.isIDISeriesWatch(watchAccount);
        // Module 241 controls the time-zone block; when no switch is stored it is shown only for
        // IDI-series watches.
        checkItemVisibility(llWatchTimeZoneContent, watchAccount, 241, isExp);
    }

    private void onTimeZoneSwitchChanged(boolean checked) {
        // The checked value is not used, because getWatchAccount reads the switch's own state when
        // the account for this update is built.
        pendingSwitchType = 16;
        changeBabyInfo(16);
    }

    /**
     * 从数据库读取模块开关，设置指定项的显示与否
     *
     * @param moduleType  模块类型
     * @param defaultShow 默认显示与否
     */
    private void checkItemVisibility(final View itemView, WatchAccount watchAccount, int moduleType,
                                     final boolean defaultShow) {
        // The switch is read from the database and handled on the main thread; a display value of
        // 0 shows the item and any other value hides it, so a stored 1 hides it even when
        // defaultShow is true.
        LogUtil.d(TAG, "checkItemShow moduleType:" + moduleType + " defaultShow:" + defaultShow);
        ModuleSwitchApi.getModuleSwitchByModuleFromDBSync(moduleType, watchAccount, getApplicationContext())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ModuleSwitch>() {
                    @Override
                    public void onNext(ModuleSwitch moduleSwitch) {
                        super.onNext(moduleSwitch);
                        LogUtil.d(TAG, "checkItemShow moduleSwitch:" + moduleSwitch);
                        // A missing switch falls back to defaultShow, and onError below does the
                        // same, so a failed read never leaves the item's visibility undecided.
                        if (moduleSwitch == null) {
                            itemView.setVisibility(defaultShow ? View.VISIBLE : View.GONE);
                        } else {
                            itemView.setVisibility(moduleSwitch.getDisplay().intValue() == 0 ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        LogUtil.e(TAG, "checkItemShow error:" + throwable);
                        itemView.setVisibility(defaultShow ? View.VISIBLE : View.GONE);
                    }
                });
    }
}

/*
 * Shows the app settings screen, with rows for notifications, password, changing phone, clearing
 * cache, checking for a new version, about, map switching and logout. onClick routes each tap to
 * another screen, a confirm dialog or an API call, and most taps are also reported to BehaviorUtil
 * under a SettingsModuleBtns name. onCreate reads the feature flags first, because initView uses
 * them to hide or wire the version and map rows. It then builds the loading dialog and starts the
 * update check, whose result is kept in the static appVersion. Cache clearing runs as a chain: the
 * confirm dialog calls clearCache, showing the loading dialog fires its OnShowListener, and that
 * runs clearAppCache, which dismisses the loading dialog when done. Holding the logout text for
 * five seconds opens a debug screen instead.
 */
package com.brirevan.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.api.AccountApi;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ChangePhoneApi;
import com.brirevan.common.api.DebugApi;
import com.brirevan.common.api.H5Api;
import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.common.widget.CircleDotView;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.watch.IClearAppCacheService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.http.HttpManager;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.about.AboutActivity;
import com.brirevan.settings.about.UserExperienceUtil;
import com.brirevan.settings.bean.update.AppVersion;
import com.brirevan.settings.notification.NotificationActivity;
import com.brirevan.settings.service.update.AppSettingServiceImpl;
import com.brirevan.settings.update.UpdateInfoActivity;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * app设置界面
 */
public class AppSettingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AppSettingActivity";

    CircleDotView updateInfoDot;

    TextView notificationTip;

    TitleBarView titleBarView;

    TextView clearCacheTip;

    TextView versionTip;

    TextView logoutView;

    /**
     * Main-thread handler that times the five-second hold on the logout text; removeCallbacks
     * cancels whatever it has pending.
     */
    private Handler longPressHandler = new Handler();

    private Dialog logoutDialog;

    private Dialog mapSwitchDialog;

    /**
     * Pending debug-entry runnable, or null when no hold is in progress; removeCallbacks both
     * cancels it and clears this field.
     */
    private LongPressRunnable longPressRunnable;

    /**
     * Read once in onCreate before initView, which uses these flags to show or hide the
     * version-check and map rows.
     */
    private boolean supportAppUpdate;
    private boolean supportSwitchMap;
    /**
     * Map type read from GlobalMapManager; only the values 1 and 3 are handled, and switchMapType
     * flips between them, while any other value leaves it unchanged.
     */
    private int mapType;
    private ImageView mapTipIcon;
    private TextView mapTip;
    private RelativeLayout mapItemLayout;

    // 清除缓存Dialog
    private Dialog clearCacheDialog;

    /**
     * Static, so it is shared across instances: a new screen shows the red dot from an earlier
     * check in onCreate, before its own check returns, and an HTTP error leaves the old value in
     * place.
     */
    private static AppVersion appVersion; // 若为null，表示没有新版本

    private String currentWatchId;

    // 清除缓存数据dialog
    private LoadingDialog loadingDialog;

    private RelativeLayout changePhoneLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_app_setting);
        currentWatchId = AccountInfoApi.getCurrentMobileId(this);
        // Both flags must be read before initView, which branches on them.
        supportAppUpdate = AppFunSupportUtil.isSupportAppUpdate();
        supportSwitchMap = FunSupportUtil.isSupportSwitchMap(this);
        // initView must run first, since updateVersionView and setupDebugEntry below use the views
        // it looks up.
        initView();
        // The loading dialog must exist before any clear-cache confirmation, because clearCache
        // shows it.
        initLoadingDialog();
        initReceiverFilter();
        // The network check runs only when update is supported; its result arrives later on the
        // main thread and calls updateVersionView again.
        if (supportAppUpdate) {
            checkAppUpdate();
        }
        // Shows the stored result at once, either from a previous instance or, on first launch,
        // null, which gives the plain version name.
        updateVersionView(appVersion != null);
        setupDebugEntry();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the UserExperienceUtil HTML download each time this activity's window is
        // attached; the arguments are passed as they stand.
        UserExperienceUtil.downloadHtmlIfNeeded(this, false, null);
    }

    private void initView() {
        updateInfoDot = (CircleDotView) findViewById(R.id.cdv_app_setting_update_info);
        notificationTip = (TextView) findViewById(R.id.tv_notification_tip);
        titleBarView = (TitleBarView) findViewById(R.id.tbv_app_setting_top);
        clearCacheTip = (TextView) findViewById(R.id.tv_clear_cache_tip);
        versionTip = (TextView) findViewById(R.id.tv_check_new_version_tip);
        logoutView = (TextView) findViewById(R.id.tv_app_setting_item_logout);
        mapItemLayout = (RelativeLayout) findViewById(R.id.rl_app_setting_item_map);
        mapTip = (TextView) findViewById(R.id.tv_map_tip);
        mapTipIcon = (ImageView) findViewById(R.id.iv_switch_map_tip);
        // The click listener goes on the logout text itself rather than a row layout;
        // setupDebugEntry later adds a touch listener to the same view.
        logoutView.setOnClickListener(this);
        changePhoneLayout = (RelativeLayout) findViewById(R.id.rl_app_setting_item_change_phone);
        findViewById(R.id.rl_app_setting_item_notification).setOnClickListener(this);
        findViewById(R.id.rl_app_setting_item_password).setOnClickListener(this);
        findViewById(R.id.rl_app_setting_item_clear_cache).setOnClickListener(this);
        findViewById(R.id.rl_app_setting_item_about).setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        mapItemLayout.setOnClickListener(this);
        mapTipIcon.setOnClickListener(this);
        changePhoneLayout.setOnClickListener(this);
        // Without update support the version row is hidden and never gets a listener, so its id
        // never reaches onClick.
        if (supportAppUpdate) {
            findViewById(R.id.rl_setting_check_new_version).setOnClickListener(this);
        } else {
            findViewById(R.id.rl_setting_check_new_version).setVisibility(View.GONE);
        }

        // Map type is read only when switching is supported; otherwise mapType stays 0 and the map
        // row is hidden.
        if (supportSwitchMap) {
            initMapType();
            mapItemLayout.setVisibility(View.VISIBLE);
        } else {
            mapItemLayout.setVisibility(View.GONE);
        }
        // The dot starts hidden; updateVersionView in onCreate shows it if appVersion is already
        // non-null.
        updateInfoDot.setVisibility(View.GONE);

        // The change-phone row is shown only if a switch record for module 238 exists, its display
        // value is 0 and AppFunSupportUtil.isImoo() is false; a null record hides it.
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(238, this);
        LogUtil.d(TAG, "AppSettingActivity changePhone:" + moduleSwitch);
        if(moduleSwitch != null && moduleSwitch.getDisplay() == 0 && !AppFunSupportUtil.isImoo()) {
            changePhoneLayout.setVisibility(View.VISIBLE);
        } else {
            changePhoneLayout.setVisibility(View.GONE);
        }
    }

    private void initMapType() {
        GlobalMapManager globalMapManager = new GlobalMapManager(getApplicationContext());
        mapType = globalMapManager.getMapType();
        // For any mapType other than 1 or 3 the tip keeps the text from the layout.
        if (mapType == 1) {
            mapTip.setText(R.string.switch_baidu_map);
        } else if (mapType == 3) {
            mapTip.setText(R.string.switch_google_map);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so the tip reflects a change made while this screen was not in
        // front.
        updateNotificationStatus();
    }

    /**
     * 更新通知打开或者关闭状态
     */
    private void updateNotificationStatus() {
        // Below KITKAT the tip is hidden; from KITKAT on it reads open or closed according to
        // PermissionUtil.isNotificationEnabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            notificationTip.setVisibility(View.VISIBLE);
            if (PermissionUtil.isNotificationEnabled(getApplicationContext())) {
                notificationTip.setText(R.string.already_open);
            } else {
                notificationTip.setText(R.string.already_close);
            }
        } else {
            notificationTip.setVisibility(View.GONE);
        }
    }

    private void initReceiverFilter() {
        IntentFilter connectFilter = new IntentFilter();
        connectFilter.addAction("com.brirevan.im.core.reconnect");
        connectFilter.addAction("com.brirevan.im.core.connected");
        connectFilter.addAction("com.brirevan.im.core.connect_fail");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen cancels a pending hold, so the debug screen cannot open after the
        // user has moved away.
        removeCallbacks();
    }

    @Override
    protected void onDestroy() {
        // Detaching the show listener means a later show of the loading dialog no longer starts
        // clearAppCache once the activity is going away.
        loadingDialog.setOnShowListener(null);
        loadingShowListener = null;
        super.onDestroy();
    }

    @Override
    protected void releaseDialogs() {
        // Overrides the BaseActivity hook to dismiss the loading, logout and clear-cache dialogs
        // this class keeps.
        DialogUtil.dismissDialog(loadingDialog);
        DialogUtil.dismissDialog(logoutDialog);
        DialogUtil.dismissDialog(clearCacheDialog);
    }

    /**
     * Kept in a field so onDestroy can clear it; initLoadingDialog creates it only while it is
     * null.
     */
    private DialogInterface.OnShowListener loadingShowListener;

    private void initLoadingDialog() {
        // Created once per activity instance and reused for every clear, showing the clearing-data
        // text.
        loadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(getString(R.string.app_settring_clear_data)), false);

        if(loadingShowListener == null) {
            loadingShowListener = new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // Showing the loading dialog is what starts the clearing work, so
                    // clearAppCache runs on each show.
                    clearAppCache();
                }
            };
        }
        loadingDialog.setOnShowListener(loadingShowListener);
    }

    /**
     * 清除app的所有数据
     */
    private void clearAppCache() {
        // 清除http的缓存数据
        HttpManager.getInstance(this).clearCache();
        // Stays null if the clear-cache component is not registered with Router, which throws
        // ComponentNotFoundException, or if the service returns no observable.
        Observable<Boolean> observable = null;
        try {
            IClearAppCacheService clearAppCacheService = Router.getService(IClearAppCacheService.class);
            observable = clearAppCacheService.clearAppCache(this);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "clearAppCache fail", e);
        }

        // Only the subscriber dismisses the loading dialog, so with nothing to subscribe to it is
        // dismissed here; no toast is shown in this case.
        if(observable == null) {
            LogUtil.w(TAG, "clearAppCache observable = null");
            DialogUtil.dismissDialog(loadingDialog);
            return;
        }

        // Results are observed on the main thread because the callbacks dismiss a dialog and show
        // a toast.
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean aBool) {
                DialogUtil.dismissDialog(loadingDialog);
                if(aBool) {
                    LogUtil.i(TAG, "clear cache successful");
                } else {
                    LogUtil.e(TAG, "clear cache failed");
                }
                // The finished toast appears whether the service reported true or false; only the
                // log level differs.
                ToastUtil.toastSuccess(R.string.about_clear_cache_finished,
                        ToastUtil.LENGTH_SHORT);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                // On error the dialog is dismissed, but no toast is shown.
                super.onError(e);
                LogUtil.w(TAG, "clearAppCache observable fail:" + e);
                DialogUtil.dismissDialog(loadingDialog);
            }
        });
    }

    /**
     * 检查app更新
     */
    private void checkAppUpdate() {
        // Observed on the main thread because onNext updates views as well as the static
        // appVersion.
        new AppSettingServiceImpl(this).updateAppVersionAsync(AccountInfoApi.getMobileId(this))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<AppVersion>() {
            @Override
            public void onNext(AppVersion version) {
                LogUtil.i("update appVersion = " + version);
                // A null result clears appVersion, so a later tap on the version row opens
                // UpdateInfoActivity without version data.
                if (version != null) {
                    LogUtil.i("has new appVersion");
                    appVersion = version;
                    updateVersionView(true); // 有新版本，显示红色圆点
                } else {
                    LogUtil.i("no appVersion");
                    appVersion = null;
                    updateVersionView(false);
                }
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                // HTTP errors are only logged; appVersion and the version row keep what they had
                // before.
                LogUtil.e("e: " + e + ", codeWapper: " + codeWapper);
            }
        });
    }

    /**
     * 更新版本信息
     */
    private void updateVersionView(boolean hasNewVersion) {
        // With a new version the tip shows the fixed version string and a red dot; otherwise the
        // dot is hidden and the tip shows the app's formatted version name.
        if (hasNewVersion) {
            versionTip.setText(R.string.app_setting_version);
            updateInfoDot.setVisibility(View.VISIBLE);
            updateInfoDot.setColor(Color.parseColor("#ff4444"));
        } else {
            updateInfoDot.setVisibility(View.GONE);
            versionTip.setText(VersionUtil.getFormatVersionName(this));
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; most branches also record a click event named from
        // SettingsModuleBtns, but the back arrow, map row and map tip icon record none.
        int id = v.getId();
        if (id == R.id.rl_app_setting_item_notification) {
            startToActivity(NotificationActivity.class);
            BehaviorUtil.clickEvent(getApplicationContext(), SettingsModuleBtns.MSG_NOTIFICATION_BTN);
        } else if (id == R.id.rl_app_setting_item_password) {
            AccountApi.startModifyPassword(this);
            BehaviorUtil.clickEvent(getApplicationContext(), SettingsModuleBtns.UPDATE_PASSWORD_BTN);
        } else if (id == R.id.rl_app_setting_item_change_phone) {
            ChangePhoneApi.startChangePhoneActivity(this, 1);
            BehaviorUtil.clickEvent(getApplicationContext(), SettingsModuleBtns.CHANGE_PHONE_BTN);
        } else if (id == R.id.rl_app_setting_item_clear_cache) {
            // This only opens the confirm dialog; the clearing starts after confirmation, through
            // clearCache.
            showClearCacheDialog();
            BehaviorUtil.clickEvent(getApplicationContext(), SettingsModuleBtns.CLEAR_CACHE_BTN);
        } else if (id == R.id.rl_setting_check_new_version) {
            // Passes the static appVersion, which is null when no newer version was found or the
            // check has not returned yet.
            startUpdateInfo(this, appVersion);
            BehaviorUtil.clickEvent(getApplicationContext(), SettingsModuleBtns.UPDATE_APP_VERSION_BTN);
        } else if (id == R.id.rl_app_setting_item_about) {
            startToActivity(AboutActivity.class);
            BehaviorUtil.clickEvent(getApplicationContext(), SettingsModuleBtns.ABOUT_BTN);
        } else if (id == R.id.tv_app_setting_item_logout) {
            showLogoutDialog();
            BehaviorUtil.clickEvent(getApplicationContext(), SettingsModuleBtns.LOGOUT_BTN);
        } else if (id == R.id.iv_titleBarView_left) {
            finish();
        } else if (id == R.id.rl_app_setting_item_map) {
            showMapSwitchDialog();
        } else if (id == R.id.iv_switch_map_tip) {
            // The page address comes from H5Api.getH5Url, given the key 95 and two fixed
            // addresses.
            String url = H5Api.getH5Url(getApplicationContext(),
                    95,
                    "https://static.watch.example/watch/feedback_v4/mapSwitch.html",
                    "https://static.watch.example/watch/grey/feedback_v4/mapSwitch.html");
            H5Api.startCommonH5Activity(AppSettingActivity.this, url);
        } else {
            LogUtil.w("no this id.");
        }
    }

    private void showMapSwitchDialog() {
        String title = getString(R.string.app_setting_switch_map);
        // Stays empty when mapType is neither 1 nor 3, which gives a dialog with no message.
        String msg = "";
        if (mapType == 1) {
            msg = getString(R.string.switch_map_to_google);
        } else if (mapType == 3) {
            msg = getString(R.string.switch_map_to_bd);
        }
        String cancel = getString(R.string.cancel);
        String ensure = getString(R.string.confirm);
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, msg, cancel, ensure);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                // Dismisses first, then switches and saves the new map type.
                switchMapType();
            }
        });
        // A new dialog is built on each tap and replaces the previous one in the field.
        mapSwitchDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(mapSwitchDialog);
    }

    private void switchMapType() {
        GlobalMapManager globalMapManager = new GlobalMapManager(this);
        // Example: mapType 1 becomes 3 and the tip shows the other map's text; 3 becomes 1 in the
        // same way.
        if (mapType == 1) {
            mapType = 3;
            mapTip.setText(R.string.switch_google_map);
        } else if (mapType == 3) {
            mapType = 1;
            mapTip.setText(R.string.switch_baidu_map);
        }
        // Saved through GlobalMapManager on every confirm, even when mapType was neither 1 nor 3
        // and so did not change.
        globalMapManager.setSwitchMapType(mapType);
    }

    /**
     * 启动app版本更新信息界面
     *
     * @param context    {@link Context}
     * @param appVersion {@link AppVersion}
     */
    private void startUpdateInfo(Context context, AppVersion appVersion) {
        Intent addIntent = new Intent();
        // When appVersion is set it is stored as JSON under newVersionContent and also sent as the
        // version_info extra; when it is null the screen opens with neither.
        if (appVersion != null) {
            SharedTool.getInstance(context).saveString("newVersionContent", JSONUtil.toJSON(appVersion));
            addIntent.putExtra("version_info", JSONUtil.toJSON(appVersion));
        }
        addIntent.setClass(context, UpdateInfoActivity.class);
        context.startActivity(addIntent);
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // Dismissing before showing lets a show happen even if the dialog was already up, and each
        // show fires the listener that starts clearAppCache.
        DialogUtil.dismissDialog(loadingDialog);
        DialogUtil.showDialog(loadingDialog);

    }

    /**
     * 显示清除缓存dialog
     */
    private void showClearCacheDialog() {
        String title = getString(R.string.appset_clear_dialog_title);
        String content = getString(R.string.appset_clear_dialog_message);
        String cancel = getString(R.string.app_setting_cancel);
        String ensure = getString(R.string.app_setting_ensure);

        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, content, cancel, ensure);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                BehaviorUtil.clickEvent(getApplicationContext(), SettingsModuleBtns.CANCEL_CLEAR_CACHE_BTN);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                // The confirm dialog is dismissed before clearCache shows the loading dialog.
                DialogUtil.dismissDialog(dialog);
                clearCache();
                BehaviorUtil.clickEvent(getApplicationContext(), SettingsModuleBtns.OK_CLEAR_CACHE_BTN);
            }
        });
        clearCacheDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(clearCacheDialog);
    }

    /**
     * 显示退出登录dialog
     */
    private void showLogoutDialog() {
        String title = ResUtil.getString(this, R.string.appset_logout_title);
        String content = getResources().getString(R.string.appset_logout_hint);
        String cancel = ResUtil.getString(this, R.string.app_setting_cancel);
        String ensure = ResUtil.getString(this, R.string.app_setting_ensure);

        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, content, cancel, ensure);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                BehaviorUtil.countEvent(AppSettingActivity.this, SettingsModuleBtns.CANCEL_LOGOUT, null);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                // Recorded with countEvent rather than clickEvent, and before AccountApi.loginOut
                // is called.
                BehaviorUtil.countEvent(AppSettingActivity.this, SettingsModuleBtns.CONFIRM_LOGOUT, null);
                DialogUtil.dismissDialog(dialog);
                AccountApi.loginOut(AppSettingActivity.this);
            }
        });
        logoutDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(logoutDialog);
    }

    /**
     * 启动Activity
     */
    private void startToActivity(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    // 取消长按
    private void removeCallbacks() {
        // Does nothing when no hold is pending; otherwise it cancels the hold and nulls the field,
        // so a second call also does nothing.
        if (longPressRunnable != null) {
            this.longPressHandler.removeCallbacks(longPressRunnable);
            longPressRunnable = null;
        }
    }

    /**
     * 设置调试入口：按住退出登录5秒
     */
    private void setupDebugEntry() {
        logoutView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // DOWN starts a 5000 ms timer; UP and every other action except MOVE, such as
                // CANCEL, cancel it, so dragging the finger keeps the timer running.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        longPressRunnable = new LongPressRunnable();
                        longPressHandler.postDelayed(longPressRunnable, 5000);
                        break;
                    case MotionEvent.ACTION_UP:
                        removeCallbacks();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    default:
                        removeCallbacks();
                        break;
                }
                // Returning false leaves the event to the view, so ordinary taps on the logout
                // text still reach onClick.
                return false;
            }
        });
    }

    /**
     * Runs after a five-second hold: it first clears its own pending state, then opens the debug
     * screen through DebugApi with the argument 1 passed as is.
     */
    private class LongPressRunnable implements Runnable {
        @Override
        public void run() {
            removeCallbacks();
            DebugApi.startDebugActivity(AppSettingActivity.this, 1);
        }
    }
}

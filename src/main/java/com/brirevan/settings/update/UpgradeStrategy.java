/*
 * Decides how a regular update, one not handled by the public-test strategy, reaches the user. A
 * forced version always gets the upgrade dialog. An optional version downloads silently when Wi-Fi
 * auto-update is on and Wi-Fi is connected; otherwise the dialog is shown at most once per day.
 * The dialog offers to install when the package is already complete on disk and to download
 * otherwise. UpdateService calls back into startUpgrade after a checked download.
 */
package com.brirevan.settings.update;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;

import com.brirevan.common.util.NetworkUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.R;
import com.brirevan.settings.bean.update.AppVersion;
import com.brirevan.settings.bean.update.ReleaseNote;
import com.brirevan.settings.shared.SettingsShared;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.activity.CustomActivity14;
import com.brirevan.widget.phone.popup.bean.CustomBean14;

import java.util.HashMap;

/**
 * 普通下载软件更新策略
 */
public class UpgradeStrategy extends BaseUpdateStrategy {

    public static void showUpgrade(Context context, AppVersion appVersion) {
        if (2 == appVersion.getType()) { // 2 强制更新
            LogUtil.i(" force update");
            showUpgradeDialog(context, appVersion);
        } else {
            showUpgradeIfNeeded(context, appVersion);
        }
    }

    private static void showUpgradeIfNeeded(Context context, AppVersion appVersion) {
        boolean isWifiAutoUpdate = SettingsShared.isWifiAutoUpdate(context);
        boolean canDownloadOnWifi = isWifiAutoUpdate && NetworkUtil.isWifiConnected(context);
        if (canDownloadOnWifi) {
            BaseUpdateStrategy.startUpdateService(context, appVersion, new UpdateParam());
        } else {
            boolean isUpdateAlertToday = SettingsShared.isAlertShownToday(context);
            LogUtil.i("isUpdateAlertToday = " + isUpdateAlertToday);
            // The day flag is saved before the dialog opens, so a dialog that is dismissed still
            // counts as today's alert.
            if (!isUpdateAlertToday) {
                SettingsShared.saveAlertShownToday(context);
                showUpgradeDialog(context, appVersion);
            }
        }
    }

    /**
     * 显示升级提示框
     */
    public static void showUpgradeDialog(final Context context, final AppVersion appVersion) {
        if (appVersion == null) {
            return;
        }
        ReleaseNote releaseNote = JSONUtil.fromJSON(appVersion.getReleaseNote(), ReleaseNote.class);
        // No dialog is shown when the release note JSON fails to parse or has no release list.
        if(releaseNote == null || releaseNote.getRelease() == null){
            return;
        }
        // Slot 0 holds the readiness line and slots 1 to n hold the release notes; for example,
        // three notes give an array of four entries.
        CharSequence[] content = new CharSequence[releaseNote.getRelease().size() + 1];
        String btnString;
        final boolean isApkExist = UpdateUtil.isApkDownloaded(appVersion);
        if (isApkExist) {
            btnString = context.getString(R.string.watchsoft_upgrade_btn_string1);
            content[0] = context.getString(R.string.about_app_update_version_ready);
        } else {
            btnString = context.getString(R.string.watchsoft_upgrade_btn_string2);
            // When nothing is downloaded yet, the line tells the user the download size, formatted
            // by formatSize.
            content[0] = context.getString(R.string.about_app_update_version_not_ready) + formatSize(appVersion.getSize());
        }
        for (int index = 0; index < releaseNote.getRelease().size(); index++) {
            content[index + 1] = releaseNote.getRelease().get(index);
        }
        boolean showClose = true;
        // Forced updates hide the close button, and the back key still runs finishAppIfForced
        // before the popup closes.
        if (2 == appVersion.getType()) {
            showClose = false;
        }
        CustomBean14 customBean14 = CustomBean14.configCommon1(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.banner_find_newversion),
                context.getString(R.string.watchsoft_app_upgrade_title),
                content,
                btnString,
                new CustomBean14.OnActivityCallBack() {
                    @Override
                    public void onSingleClick(CustomActivity14 activity, View view) {
                        super.onSingleClick(activity, view);
                        // isApkExist was captured when the dialog was built, so startUpdate gets
                        // the download state from that moment, not from the time of the click.
                        startUpdate(isApkExist, context, appVersion);
                        activity.finish();
                    }

                    @Override
                    public void onCloseClick(CustomActivity14 activity, View view) {
                        finishAppIfForced(appVersion.getType());
                        activity.finish();
                    }

                    @Override
                    public boolean onBackPressed(CustomActivity14 activity, HashMap hashMap) {
                        finishAppIfForced(appVersion.getType());
                        activity.finish();
                        return false;
                    }
                });
        customBean14.setShowClose(showClose);
        PopupActivityManager.startActivity(context, customBean14);
    }

    public static void startUpgrade(Context context, UpdateParam param, AppVersion appVersion) {
        // UpdateService calls stopSelf right after this returns, so both paths are given the
        // application context rather than the service.
        if (param.isNeedDirectInstall()) {
            BaseUpdateStrategy.installApk(context.getApplicationContext(), appVersion);
        } else {
            showUpgradeDialog(context.getApplicationContext(), appVersion);
        }
    }
}

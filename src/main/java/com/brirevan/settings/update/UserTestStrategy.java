/*
 * Decides how an internal-test update offered by the server reaches the user, keeping shared state
 * in SharedTool storage: the last seen version, a first-check timestamp and a choice code under
 * "user_test_select". dealUpdateVersionUserTest is the entry point. A changed version resets that
 * state. An already downloaded APK leads to the install dialog. Otherwise the app either downloads
 * silently on Wi-Fi inside a six-hour window or follows the stored choice. The two dialog methods
 * store the user's answer (1 Wi-Fi, 2 mobile data, 3 closed) and start the download service, and
 * userTestDone reports completion per code and then installs or prompts.
 */
package com.brirevan.settings.update;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.im.core.common.utils.NetUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.R;
import com.brirevan.settings.bean.update.AppVersion;
import com.brirevan.settings.bean.update.ReleaseNote;
import com.brirevan.settings.shared.SettingsShared;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.activity.CustomActivity13;
import com.brirevan.widget.phone.popup.bean.CustomBean13;

import java.util.HashMap;

/**
 * 内测更新策略
 */
public class UserTestStrategy extends BaseUpdateStrategy {
    private static final String TAG = UserTestStrategy.class.getSimpleName();

    /**
     * 内测更新策略处理
     *
     * @param appVersion 服务端获取到得版本信息
     */
    public static void dealUpdateVersionUserTest(Context context, AppVersion appVersion) {
        // Both arguments are required; a null one is logged and nothing is stored, shown or
        // downloaded.
        if (null == context || null == appVersion) {
            LogUtil.e(TAG, "dealUpdateVersionUserTest context=" + context + " appVersion=" + appVersion);
            return;
        }
        // 返回的新版本更新内测策略，首先获取存储的版本号
        String lastVersion = SharedTool.getInstance(context).getString("user_test_last_version");
        // 与新获取到的版本进行比较，不一致，则重置内测首次检测时间以及内测选择状态
        if (!TextUtils.isEmpty(appVersion.getVersion()) && !appVersion.getVersion().equals(lastVersion)) {
            // A new non-empty version restarts the flow: the window start is cleared (0 means not
            // yet set) and the choice returns to 0, so the user is asked again. An empty version
            // leaves all three keys untouched.
            SharedTool.getInstance(context).saveLong("user_test_first_check_time", 0);
            SharedTool.getInstance(context).saveInt("user_test_select", 0);
            SharedTool.getInstance(context).saveString("user_test_last_version", appVersion.getVersion());
        }
        // With the APK already present the only action is the install dialog, and only while no
        // choice code is stored; any non-zero code suppresses it.
        if (UpdateUtil.isApkDownloaded(appVersion)) {
            int userTestSelect = SharedTool.getInstance(context).getInt("user_test_select", 0);
            // 已经下载好了，则判断内测选择，选过就不处理
            if (0 == userTestSelect) {
                // 没有选择过，则弹窗提醒安装
                showUserTestUpdateWifi(context, appVersion);
            }
        } else {
            // 是否wifi自动更新
            boolean autoUpdateInner = SettingsShared.isWifiAutoUpdate(context) && NetUtil.isWifiNet(context);
            // wifi自动更新 && 满足wifi 静默下载时间窗，则静默下载
            if (autoUpdateInner && isWithinUserTestWindow(context)) {
                // Silent download with a default UpdateParam, unlike the choice paths, which turn
                // on the loading notification. isWithinUserTestWindow runs only when the
                // auto-update flag and Wi-Fi both hold, so the window start is stamped only then.
                // Example: first qualifying check at 10:00 stamps 10:00 and downloads; one at
                // 15:59 still downloads; one at 16:01 falls through to userSelectUpdate.
                UpdateParam updateParam = new UpdateParam();
                startUpdateService(context, appVersion, updateParam);
            } else {
                // 没有下载
                userSelectUpdate(context, appVersion);
            }
        }
    }

    /**
     * 处理用户选择
     */
    private static void userSelectUpdate(Context context, AppVersion appVersion) {
        if (null == context || null == appVersion) {
            LogUtil.e(TAG, "userSelectUpdate context=" + context + " appVersion=" + appVersion);
            return;
        }
        // Code 0 asks through a dialog picked by network type, and nothing is shown when neither
        // mobile nor Wi-Fi is connected. Codes 1 and 2 restart the download with a notification,
        // and 2 also accepts mobile traffic. Code 3 (dialog closed) and any other value do
        // nothing.
        int userTestSelect = SharedTool.getInstance(context).getInt("user_test_select", 0);
        if (0 == userTestSelect) {
            // 用户未进行过选择
            if (NetworkUtil.isCurrentMobileConnected(context)) {
                // 移动网络弹窗请求用户选择，下载策略
                showUserTestUpdateSelect(context, appVersion);
            } else if (NetworkUtil.isWifiConnected(context)) {
                // Wi-Fi网络, 弹窗提醒下载
                showUserTestUpdateWifi(context, appVersion);
            }
        } else if (1 == userTestSelect) {
            // 用户指定Wi-Fi时间窗下载，进行下载处理
            UpdateParam updateParam = new UpdateParam();
            updateParam.setShowLoadingNotification(true);
            startUpdateService(context, appVersion, updateParam);

        } else if (2 == userTestSelect) {
            // 用户选择移动网络流量，那么进行下载
            UpdateParam updateParam = new UpdateParam();
            updateParam.setShowLoadingNotification(true);
            updateParam.setAcceptTraffic(true);
            startUpdateService(context, appVersion, updateParam);
        }
    }

    /**
     * 内测默认策略 - wifi
     */
    public static void showUserTestUpdateWifi(final Context context, final AppVersion appVersion) {
        if (null == context || null == appVersion) {
            LogUtil.e(TAG, "showUserTestUpdateWifi context=" + context + " appVersion=" + appVersion);
            return;
        }
        ReleaseNote releaseNote = JSONUtil.fromJSON(appVersion.getReleaseNote(), ReleaseNote.class);
        // If the release note JSON does not parse or has no release list, no dialog is shown, no
        // event is reported, and the stored choice stays unchanged.
        if (null == releaseNote || null == releaseNote.getRelease()) {
            return;
        }
        // Evaluated once and captured by the callbacks, so the button action and the event names
        // follow the state when the dialog was built, not when it is clicked.
        final boolean isApkExist = UpdateUtil.isApkDownloaded(appVersion);
        StringBuilder releaseNoteBuilder = new StringBuilder();
        // The body is the tip line, then the release entries joined by enter_char with no
        // separator after the last; entries A and B give tip+br+A+br+B.
        String br = context.getString(R.string.enter_char);
        String install = context.getString(R.string.app_user_test_update_experience);
        releaseNoteBuilder.append(context.getString(R.string.app_user_test_update_msg_tip) + br);
        for (int i = 0; i < releaseNote.getRelease().size(); i++) {
            releaseNoteBuilder.append(releaseNote.getRelease().get(i));
            if (i != (releaseNote.getRelease().size() - 1)) {
                releaseNoteBuilder.append(br);
            }
        }
        String titleName;
        if (isApkExist) {
            // Install or download title, each formatted with the version string.
            titleName = String.format(context.getString(R.string.user_test_install_title), appVersion.getVersion());
        } else {
            titleName = String.format(context.getString(R.string.user_test_download_title), appVersion.getVersion());
        }
        //图片，标题，内容，按钮名称
        CustomBean13 customBean13 = CustomBean13.configCommon1(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.user_test_banner),
                titleName, releaseNoteBuilder.toString(), install, new CustomBean13.OnActivityCallBack() {
                    @Override
                    public void onSingleClick(CustomActivity13 mActivity, View v) {
                        // With the APK present the button installs it. Otherwise it stores code 1
                        // and downloads with the same UpdateParam arguments as the Wi-Fi choice in
                        // showUserTestUpdateSelect.
                        if (isApkExist) {
                            // 记录点击
                            UserTestBehaviorUtil.reportUserTestEvent(context, "public_survey_dialog_experience", appVersion);
                            // 安装下载好的应用
                            installApk(context, appVersion);
                        } else {
                            // 记录点击
                            UserTestBehaviorUtil.reportUserTestEvent(context, "public_survey_dialog2_experience", appVersion);
                            // 缓冲选择下载
                            SharedTool.getInstance(context).saveInt("user_test_select", 1);
                            // 下载更新
                            UpdateParam updateParam = new UpdateParam(true, false, true);
                            startUpdateService(context, appVersion, updateParam);
                        }
                        mActivity.finish();
                    }

                    @Override
                    public boolean onBackPressed(CustomActivity13 mActivity, HashMap<String, Object> mDatas) {
                        // Back and close share one path that stores code 3, so later checks for
                        // this version neither prompt nor download again until a new version
                        // resets the code.
                        recordCloseAndFinish(mActivity);
                        return false;
                    }

                    @Override
                    public void onCloseClick(CustomActivity13 mActivity, View v) {
                        recordCloseAndFinish(mActivity);
                    }

                    /**
                     * 操作汇总记录，保存选择，行为反馈记录以及页面关闭
                     * @param mActivity activity
                     */
                    private void recordCloseAndFinish(CustomActivity13 mActivity) {
                        // 记录选择关闭
                        SharedTool.getInstance(context).saveInt("user_test_select", 3);
                        // 记录点击
                        if (isApkExist) {
                            UserTestBehaviorUtil.reportUserTestEvent(context, "public_survey_dialog_close", appVersion);
                        } else {
                            UserTestBehaviorUtil.reportUserTestEvent(context, "public_survey_dialog2_close", appVersion);
                        }
                        mActivity.finish();
                    }
                });
        // The shown-dialog event is reported before the popup starts, named by whether the APK was
        // already downloaded.
        if (isApkExist) {
            // 记录弹窗
            UserTestBehaviorUtil.reportUserTestEvent(context, "public_survey_dialog", appVersion);
        } else {
            // 记录弹窗
            UserTestBehaviorUtil.reportUserTestEvent(context, "public_survey_dialog2", appVersion);
        }

        //启动CustomActivity13
        PopupActivityManager.startActivity(context, customBean13);
    }

    /**
     * 内测更新渠道-使用类型选择
     */
    public static void showUserTestUpdateSelect(final Context context, final AppVersion appVersion) {
        if (null == context || null == appVersion) {
            LogUtil.e(TAG, "showUserTestUpdateSelect context=" + context + " appVersion=" + appVersion);
            return;
        }
        // 在这里做json解析
        ReleaseNote releaseNote = JSONUtil.fromJSON(appVersion.getReleaseNote(), ReleaseNote.class);
        if (null == releaseNote || null == releaseNote.getRelease()) {
            return;
        }

        StringBuilder releaseNoteBuilder = new StringBuilder();
        String br = context.getString(R.string.enter_char);
        // The left button is the mobile-traffic option and the right button is Wi-Fi.
        String flow = context.getString(R.string.app_user_test_update_traffic);
        String wifi = context.getString(R.string.app_user_test_update_wifi);
        // The body starts with the not-ready text and the formatted download size, then the tip
        // and release entries as in showUserTestUpdateWifi. getSize() is unboxed with intValue, so
        // a null size throws NullPointerException here.
        releaseNoteBuilder.append(context.getString(R.string.about_app_update_version_not_ready)
                + formatSize(appVersion.getSize().intValue()) + br +
                context.getString(R.string.app_user_test_update_msg_tip) + br);
        for (int i = 0; i < releaseNote.getRelease().size(); i++) {
            releaseNoteBuilder.append(releaseNote.getRelease().get(i));
            if (i != (releaseNote.getRelease().size() - 1)) {
                releaseNoteBuilder.append(br);
            }
        }
        //图片，标题，内容，按钮名称
        String name = String.format(context.getString(R.string.user_test_download_title), appVersion.getVersion());
        CustomBean13 customBean13 = CustomBean13.configCommon3(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.user_test_banner), name,
                releaseNoteBuilder.toString(), flow, wifi,
                new CustomBean13.OnActivityCallBack() {
                    // Stores code 2 and downloads with UpdateParam(true, true, true), which
                    // differs from the Wi-Fi choice only in its second argument.
                    @Override
                    public void onLeftClick(CustomActivity13 mActivity, View v) {
                        // 记录点击
                        UserTestBehaviorUtil.reportUserTestEvent(context, "public_survey_dialog1_traffic", appVersion);
                        // 添加配置,缓存流量
                        SharedTool.getInstance(context).saveInt("user_test_select", 2);
                        // 启动下载
                        UpdateParam updateParam = new UpdateParam(true, true, true);
                        startUpdateService(context, appVersion, updateParam);
                        mActivity.finish();
                    }

                    @Override
                    public void onRightClick(CustomActivity13 mActivity, View v) {
                        // 记录点击
                        UserTestBehaviorUtil.reportUserTestEvent(context, "public_survey_dialog1_wifi", appVersion);
                        // Code 1 makes userSelectUpdate resume a notified download on later checks
                        // without asking again.
                        SharedTool.getInstance(context).saveInt("user_test_select", 1);
                        // 启动下载
                        UpdateParam updateParam = new UpdateParam(true, false, true);
                        startUpdateService(context, appVersion, updateParam);
                        mActivity.finish();
                    }

                    /**
                     * 关闭弹窗,记录点击
                     * @param mActivity activity
                     */
                    private void recordSelectCloseAndFinish(Activity mActivity) {
                        // 记录点击
                        UserTestBehaviorUtil.reportUserTestEvent(context, "public_survey_dialog1_close", appVersion);

                        // 记录选择关闭
                        SharedTool.getInstance(context).saveInt("user_test_select", 3);
                        mActivity.finish();
                    }

                    @Override
                    public boolean onBackPressed(CustomActivity13 mActivity, HashMap<String, Object> mDatas) {
                        // Closing or going back stores code 3, reports a single close event and
                        // finishes the popup.
                        recordSelectCloseAndFinish(mActivity);
                        return false;
                    }

                    @Override
                    public void onCloseClick(CustomActivity13 mActivity, View v) {
                        recordSelectCloseAndFinish(mActivity);
                    }
                });

        // 记录弹窗事件
        UserTestBehaviorUtil.reportUserTestEvent(context, "public_survey_dialog1", appVersion);
        //启动CustomActivity13
        PopupActivityManager.startActivity(context, customBean13);
    }

    /**
     * 是否在内测策略时间窗内，即首次检测时间6小时内
     *
     * @return 6小时内，返回true，否则返回false
     */
    private static boolean isWithinUserTestWindow(Context context) {
        // Stored start is 0 until set. The first call stamps the current time and returns true, so
        // the window opens at the first qualifying check, not at version arrival. Later calls are
        // true while at most 21,600,000 ms have passed. A clock set backwards gives a negative
        // difference and so also true.
        long firstCheckTime = SharedTool.getInstance(context)
                .getLong("user_test_first_check_time", 0L);
        long currentTime = System.currentTimeMillis();
        if (firstCheckTime <= 0L) {
            SharedTool.getInstance(context).saveLong("user_test_first_check_time", currentTime);
            return true;
        }
        return (currentTime - firstCheckTime) <= 6 * 60 * 60 * 1000;
    }

    /**
     * 内测下载完成
     */
    public static void userTestDone(Context context, UpdateParam updateParam, AppVersion appVersion) {
        if (null == context || (null == appVersion) || (null == updateParam)) {
            LogUtil.e(TAG, "userTestDone context=" + context + " appVersion=" + appVersion + " updateParam = " + updateParam);
            return;
        }
        // The completion event follows the stored code; code 3 reports nothing.
        int select = SharedTool.getInstance(context).getInt("user_test_select", 0);
        if (0 == select) {
            // 时间窗下载完成，上报
            UserTestBehaviorUtil.reportUserTestEvent(context, "public_survey_time_download_done", appVersion);
        } else if (1 == select) {
            // WIFI 下载，安装提示，上报
            UserTestBehaviorUtil.reportUserTestEvent(context, "public_survey_wifi_done", appVersion);
        } else if (2 == select) {
            // 流量下载，安装提示，上报
            UserTestBehaviorUtil.reportUserTestEvent(context, "public_survey_traffic_done", appVersion);
        }
        // A direct-install request installs whatever the code. Otherwise the install dialog
        // appears only for codes 0 and 1, so mobile-data downloads (code 2) get no prompt here.
        if (updateParam.isNeedDirectInstall()) {
            //直接安装
            BaseUpdateStrategy.installApk(context, appVersion);
        } else {
            // 进行安装提示，静默下载策略
            if (0 == select || 1 == select) {
                // 时间窗下载或者WIFI下载，弹窗提醒安装
                showUserTestUpdateWifi(context, appVersion);
            }
        }
    }
}

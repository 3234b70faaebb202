/*
 * Decides when to prompt the user about notifications for video calls, using flags and times
 * stored in SharedTool and unanswered-call callbacks from VideoCallApi. updateCallbackRegistration
 * registers this object for one of the two callbacks, picked by whether notifications are enabled,
 * and for neither when notifications are on and "no more remind" is saved. showOpenNotifyPopup
 * logs permission changes and, when notifications are off, shows a custom popup once per newer app
 * version. hasUnAnswer shows a push whitelist dialog after repeated unanswered calls, at most once
 * a day. hasUnAnswerNoPermission shows a dialog leading to the app settings. unregisterCallbacks
 * clears both registrations.
 */
package com.brirevan.watch.view.homepage.component.notifypermission;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.brirevan.common.api.H5Api;
import com.brirevan.common.api.VideoCallApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.videocall.HasUnAnswerCallback;
import com.brirevan.component.api.videocall.HasUnAnswerCallbackNoPermission;
import com.brirevan.data.common.util.ImageUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnTipConfirmBean;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.activity.CustomActivity13;
import com.brirevan.widget.phone.popup.bean.CustomBean13;

import java.util.List;

/**
 * description：通知权限管理
 */
public class NotifyPermissionManager implements HasUnAnswerCallback, HasUnAnswerCallbackNoPermission {

    private static final String TAG = "NotifyPermissionManager";
    /*
     * 通知开关状态的键
     * */
    private static final String NOTIFY_PERMISSION_STATUS_KEY = "notify_permission_status";
    /*
     *提示开启通知的时候，保存当前的最新版本号，比较版本号，只有最新版本无通知权限，才弹窗提示
     * */
    private static final String OLD_APP_VERSION_KEY = "old_app_version_name_no_pre";
    /*
     *是否勾选过不再提示，默认无，只有弹过一次才会保存这个值
     * */
    private static final String HAS_CLICK_NO_REMIND_KEY = "has_click_no_remind";

    /*
     * 白名单弹框上次弹出的时间
     * */
    private static final String LAST_BOUNCED_TIME_KEY = "last_bounced_time";


    private static final int TEN_SECONDS_MILLIS = 10 * 1000;
    private static final int ONE_MINUTE_MILLIS = 60 * 1000;
    /**
     * 86,400,000 ms still fits in an int, so the product does not overflow.
     */
    private static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    /*
     *是否有i13手表
     * */
    private boolean hasI13Watch = false;

    /**
     * Used for resources, preferences, dialogs and starting activities, so it must stay valid as
     * long as the callbacks are registered.
     */
    private Context mContext;
    /*
     * 上次收到未接回调的时间
     * */
    private long lastWhiteListTime;
    /**
     * Counts hasUnAnswer calls that passed the one-day gate since the last reset; a whitelist
     * dialog or either of its buttons sets it back to 0.
     */
    private int unAnswerCount;
    /**
     * In-memory time of the last whitelist dialog, starting at 0 so the first qualifying call is
     * never blocked by the 10-second gate.
     */
    private long lastPopupTime;

    /**
     * In-memory time of the last no-permission dialog, used for its 10-second gate.
     */
    private long lastNotifyTime;
    /**
     * True while the no-permission dialog is up; either of its buttons clears it so the dialog can
     * appear again.
     */
    private boolean isPopupShownNoPermission;
    private boolean isPopupPending;

    public NotifyPermissionManager(Context context) {
        this.mContext = context;
    }

    /**
     * 更新通知回调注册
     * 根据HAS_CLICK_NO_REMIND_KEY 是否已保存决定是否注册通知回调
     */
    public void updateCallbackRegistration() {
        boolean isNotificationEnabled = PermissionUtil.isNotificationEnabled(mContext);
        LogUtil.d(TAG, "isNotificationEnabled: " + isNotificationEnabled);
        if (isNotificationEnabled) {
            // With notifications on, the no-permission callback is dropped, and the whitelist
            // callback stays active only if the user has not saved "no more remind".
            VideoCallApi.setHasUnAnswerCallbackNoPermission(mContext, null);
            //没有勾选过不再提示
            if (!SharedTool.getInstance(mContext).getBoolean(HAS_CLICK_NO_REMIND_KEY)) {
                VideoCallApi.setHasUnAnswerCallback(mContext, this);
            } else {
                VideoCallApi.setHasUnAnswerCallback(mContext, null);
            }
        } else {
            // Without permission, only the no-permission callback is active, so both kinds of
            // dialog can never be triggered at once.
            VideoCallApi.setHasUnAnswerCallback(mContext, null);
            VideoCallApi.setHasUnAnswerCallbackNoPermission(mContext, this);
        }
    }

    /**
     * 显示提示弹框
     * 版本号比上次提示时更新且无通知权限时，显示自定义弹窗
     */
    public void showOpenNotifyPopup() {
        //当前通知权限状态
        boolean notifyPermission = PermissionUtil.isNotificationEnabled(mContext);
        //上次保存的状态
        boolean notifyStatus = SharedTool.getInstance(mContext)
                .getBoolean(NOTIFY_PERMISSION_STATUS_KEY);
        LogUtil.d(TAG, "showOpenNotifyPopup: save notifyStatus" + notifyStatus);

        //通知权限发生变化
        if (notifyStatus != notifyPermission) {
            // Inside this branch !notifyStatus equals the current permission, so the event reports
            // and stores the new state.
            NotifyPermissionBehavior.reportNotifyStatus(mContext, !notifyStatus);
            SharedTool.getInstance(mContext).saveBoolean(NOTIFY_PERMISSION_STATUS_KEY, !notifyStatus);
        }
        //已开启通知，则不再弹窗
        if (notifyPermission) {
            LogUtil.d(TAG, "NotifyPermissionOpen");
            return;
        }

        String oldAppVersionName = SharedTool.getInstance(mContext).getString(OLD_APP_VERSION_KEY);
        String appVersionName = VersionUtil.getFormatVersionName();
        LogUtil.d(TAG, "oldAppVersionName" + oldAppVersionName + "---appVersionName" + appVersionName);
        // 旧的版本号为空或者比较旧版本号大时，才提示
        if (TextUtils.isEmpty(oldAppVersionName) || VersionUtil.compare(appVersionName, oldAppVersionName) > 0) {
            // The version is saved before the popup is built, so it counts as shown even if
            // showOpenNotifyCustomPopup returns early.
            SharedTool.getInstance(mContext).saveString(OLD_APP_VERSION_KEY, appVersionName);
            showOpenNotifyCustomPopup();
        } else {
            LogUtil.d(TAG, "当前版本低于或等于之前的，不用提示");
        }
    }


    /*
     * 无通知权限时的弹窗提示
     * */
    private void showNoPermissionDialog() {
        LogUtil.d(TAG, "showNotifyDialogHasCall: ");
        String title = mContext.getString(R.string.notify_video_call);
        String content = mContext.getString(R.string.notify_has_un_answer_call);
        String cancelText = mContext.getString(R.string.cancel);
        String confirmText = mContext.getString(R.string.open_notify_permission);
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, content, cancelText, confirmText);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                // Clearing the flag lets hasUnAnswerNoPermission show the dialog again once its
                // 10-second gate has passed.
                isPopupShownNoPermission = false;
                NotifyPermissionBehavior.reportNoNotifyPermissionCancel(mContext);
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                isPopupShownNoPermission = false;
                NotifyPermissionBehavior.reportNoNotifyPermissionSure(mContext);
                DialogUtil.dismissDialog(dialog);
                // The dialog is dismissed first, then the app details settings screen opens so the
                // user can turn notifications on.
                openAppSettings();
            }
        });
        DialogUtil.showDialog(DialogUtil.makeDoubleBtnConfirmDialog(mContext, bean, false));
    }


    /**
     * 显示自定义系统通知弹窗
     */
    private void showOpenNotifyCustomPopup() {
        //自定义开启通知权限弹框
        List<WatchAccount> allWatches = StateManager.getInstance().getAllWatches(mContext);
        if (allWatches == null) {
            // With no watch list no popup is shown, but the version saved by the caller still
            // stops it from being offered again for this version.
            return;
        }

        // Stops at the first i13 watch; the flag is never set back to false, so once true it stays
        // true for this instance.
        for (WatchAccount watchAccount : allWatches) {
            if (FunSupportUtil.isI13(watchAccount)) {
                hasI13Watch = true;
                break;
            }
        }

        String firstLineText = mContext.getResources().getString(R.string.notify_first_line_text);
        String secondLineText;
        if (hasI13Watch) {
            //有I13手表
            secondLineText = mContext.getResources().getString(R.string.notify_second1_line_text);
        } else {
            //无I13手表
            secondLineText = mContext.getResources().getString(R.string.notify_second2_line_text);
        }
        // The third line is a formatted string that has the app's display name filled in.
        String thirdLineText = ResUtil.getString(mContext, R.string.notify_third_line_text, mContext.getResources().getString(AppFunSupportUtil.getAppNameId()));
        String openNowText = mContext.getResources().getString(R.string.notify_open_now_text);
        CustomBean13 customBean13 = CustomBean13.configCommon4(ImageUtils.getBitmap(mContext.getResources(), R.drawable.ic_banner_message), firstLineText, secondLineText,
                thirdLineText, openNowText, new CustomBean13.OnActivityCallBack() {
                    @Override
                    public void onCloseClick(CustomActivity13 activity, View view) {
                        // The i13 flag is what gets reported as isSupportVideoCall for both popup
                        // buttons.
                        NotifyPermissionBehavior.reportNoNotifyNotesCancel(mContext, hasI13Watch);
                        activity.finish();
                    }

                    @Override
                    public void onSingleClick(CustomActivity13 activity, View view) {
                        NotifyPermissionBehavior.reportNoNotifyNotesOpen(mContext, hasI13Watch);
                        activity.finish();
                        openAppSettings();
                    }
                });

        customBean13.setDescGravity(Gravity.CENTER);
        customBean13.setHintGravity(Gravity.CENTER);
        PopupActivityManager.startActivity(mContext, customBean13);
    }


    /**
     * 打开应用详情设置界面
     */
    private void openAppSettings() {
        // Below KitKat this returns without opening anything, so the prompts' "open" buttons then
        // only close the prompt.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Uri uri = Uri.parse("package:" + mContext.getPackageName());
        Intent goToSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        mContext.startActivity(goToSettings);
    }


    /**
     * 有未接弹框回调的时候触发，弹提示窗
     */
    @Override
    public void hasUnAnswer() {
        long nowNotifyTime = System.currentTimeMillis();
        long oneDayNotifyTime = SharedTool.getInstance(mContext).getLong(LAST_BOUNCED_TIME_KEY);
        LogUtil.d(TAG, "hasUnAnswer: nowNotifyTime" + nowNotifyTime + "lastWhiteListTime" + lastWhiteListTime + "oneDayNotifyTime" + oneDayNotifyTime);

        //如果一天内已经提示白名单，则不再提示
        if (nowNotifyTime - oneDayNotifyTime < ONE_DAY_MILLIS) {
            return;
        }
        unAnswerCount = unAnswerCount + 1;
        LogUtil.d(TAG, "hasUnAnswer: " + unAnswerCount);
        //1分钟内收到两次及两次以上未接请求
        if ((nowNotifyTime - lastWhiteListTime < ONE_MINUTE_MILLIS) && (unAnswerCount >= 2)) {
            unAnswerCount = 0;
            // The count is reset even when the 10-second gate blocks the dialog, so a blocked
            // burst must build up again.
            if (nowNotifyTime - lastPopupTime > TEN_SECONDS_MILLIS) {
                showWhiteListDialog();
                lastPopupTime = nowNotifyTime;
                SharedTool.getInstance(mContext).saveLong(LAST_BOUNCED_TIME_KEY, nowNotifyTime);
            } else {
                LogUtil.d(TAG, "hasUnAnswer: 10秒之内收到多次弹框请求，只弹一次");
            }
        }
        // Updated on every counted call, so the one-minute window measures the gap between two
        // consecutive callbacks, not the age of the burst.
        lastWhiteListTime = nowNotifyTime;
    }


    /*
     * 白名单弹窗，引导将应用推送设置为白名单
     * */
    private void showWhiteListDialog() {
        String title = mContext.getString(R.string.notify_video_call);
        String content = ResUtil.getString(mContext, R.string.white_list_un_answer_call, mContext.getResources().getString(AppFunSupportUtil.getAppNameId()));
        String noRemind = mContext.getString(R.string.no_more_remind);
        String cancel = mContext.getString(R.string.cancel);
        String learnMore = mContext.getString(R.string.white_list_learn_more);
        DoubleBtnTipConfirmBean bean = new DoubleBtnTipConfirmBean(title, content, noRemind, cancel, learnMore);
        bean.setClickCheckListener(new DoubleBtnTipConfirmBean.OnClickCheckListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view, boolean isCheck) {
                // Both buttons save the checkbox state, so an unticked box overwrites an earlier
                // true; the saved value is read by updateCallbackRegistration the next time it
                // runs.
                SharedTool.getInstance(mContext).saveBoolean(HAS_CLICK_NO_REMIND_KEY, isCheck);
                unAnswerCount = 0;
                NotifyPermissionBehavior.reportNoNotifyWhiteListCancel(mContext, isCheck);
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view, boolean isCheck) {


                SharedTool.getInstance(mContext).saveBoolean(NotifyPermissionManager.HAS_CLICK_NO_REMIND_KEY, isCheck);
                unAnswerCount = 0;
                NotifyPermissionBehavior.reportNoNotifyWhiteListMore(mContext, isCheck);
                DialogUtil.dismissDialog(dialog);
                //跳转到推送白名单说明h5
                String url = H5Api.getH5UrlWithTimeStamp(mContext, 88, "http://static.watch.example/watch/im_solve_v4/index.html",
                        "http://static.watch.example/watch/grey/im_solve_v4/index.html");
                LogUtil.d(TAG, "url:" + url);
                H5Api.startCommonH5Activity(mContext, url);

            }
        });
        DialogUtil.showDialog(DialogUtil.makeDoubleBtnTipConfirmDialog(mContext, bean, false));

    }

    /**
     * 无权限回调
     */
    @Override
    public void hasUnAnswerNoPermission() {
        long nowNotifyTime = System.currentTimeMillis();
        LogUtil.d(TAG, "isHadBounced: " + isPopupShownNoPermission);
        // Both conditions are needed: more than 10 s since the last dialog, and no dialog still
        // marked as showing. Calls that fail either are only logged.
        if (nowNotifyTime - lastNotifyTime > TEN_SECONDS_MILLIS && !isPopupShownNoPermission) {
            isPopupShownNoPermission = true;
            showNoPermissionDialog();
            lastNotifyTime = nowNotifyTime;
        } else {
            LogUtil.d(TAG, "hasUnAnswer: 10秒之内收到多次弹框请求，只弹一次");
        }
    }

    /**
     * Clears both registrations; calling updateCallbackRegistration again restores the one that
     * matches the current permission.
     */
    public void unregisterCallbacks() {
        VideoCallApi.setHasUnAnswerCallback(mContext, null);
        VideoCallApi.setHasUnAnswerCallbackNoPermission(mContext, null);
    }

}

/*
 * Checks the server for a newer app version and reacts in one of two ways.
 * checkAppLastVerFromNetToPopup queries on an io thread and deletes an already-downloaded apk
 * whose signature check fails. It then sets or clears the settings red point through
 * dealVersionEvent and passes the version to the formal or the user-test upgrade strategy, chosen
 * by publish type. checkAppUpdateForBindWatch instead shows a two-button confirm dialog and tells
 * an AppUpdateListener whether an update was found. Both return early when AppFunSupportUtil
 * reports that this build does not support updates, and both treat a null AppVersion as no update.
 */
package com.brirevan.component.serviceimpl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.MoreApi;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.more.bean.function.FunctionEventType;
import com.brirevan.component.api.settings.IAppUpdateService;
import com.brirevan.component.api.settings.callback.AppUpdateListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.R;
import com.brirevan.settings.bean.update.AppVersion;
import com.brirevan.settings.service.update.AppSettingServiceImpl;
import com.brirevan.settings.update.SafetyUtils;
import com.brirevan.settings.update.UpdateInfoActivity;
import com.brirevan.settings.update.UpdateUtil;
import com.brirevan.settings.update.UpgradeStrategy;
import com.brirevan.settings.update.UserTestStrategy;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 软件升级管理
 *
 */

public class AppUpdateServiceImpl implements IAppUpdateService {
    private static final String TAG = "AppUpdateServiceImpl";
    private Context applicationContext;

    public AppUpdateServiceImpl(Context applicationContext){
        this.applicationContext = applicationContext;
    }

    @Override
    public void checkAppLastVerFromNetToPopup(final Context context) {
        // Builds without update support return before any request, so the red point and the
        // dialogs are left untouched.
        if(!AppFunSupportUtil.isSupportAppUpdate()){
            LogUtil.d(TAG, UpdateUtil.getDevice() + " 此apk类型不支持升级");
            return;
        }
        AppSettingServiceImpl appSettingService = new AppSettingServiceImpl(context);
        // The phone's mobile id from AccountInfoApi is what the version query is keyed on.
        appSettingService.updateAppVersionAsync(AccountInfoApi.getMobileId(context))
                .map(new Func1<AppVersion, AppVersion>() {
                    @Override
                    public AppVersion call(AppVersion appVersion) {
                        // This map step runs on the io thread because of the subscribeOn below, so
                        // the file check and deletion stay off the main thread.
                        if (appVersion != null) {
                            String apkPath = UpdateUtil.getApkPath(appVersion);
                            //apk已下载完成 但文件不合法
                            if (UpdateUtil.isApkDownloaded(appVersion) && !SafetyUtils.isApkSafe(context, apkPath, appVersion.getSign())) {
                                LogUtil.i("升级检测时 检测到apk下载完成 但文件不合法");
                                SafetyUtils.deleteFile(apkPath, false, null);
                            }
                        }
                        // The version is passed on unchanged whether or not a file was deleted.
                        return appVersion;
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<AppVersion>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        // Network errors are only logged, and the red point keeps its previous
                        // state.
                        LogUtil.e("e:" + e + ", codeWapper:" + codeWapper);
                    }

                    @Override
                    public void onNext(AppVersion appVersion) {
                        LogUtil.i("update appVersion = " + appVersion);
                        if (appVersion != null) {
                            // The red point is set before any upgrade UI is shown. Publish type 0
                            // selects the formal strategy, and any other value selects the
                            // user-test strategy.
                            dealVersionEvent(true, context);
                            if (appVersion.getPublishType() == 0) {
                                //正式版本
                                UpgradeStrategy.showUpgrade(context, appVersion);
                            } else {
                                //内测版本
                                UserTestStrategy.dealUpdateVersionUserTest(context, appVersion);
                            }
                        } else {
                            // A null version means no update, so the red point is cleared.
                            dealVersionEvent(false, context);
                        }
                    }
                });
    }

    /**
     * 更新检查版本事件
     *
     * @param hasNewVer :是否有新版本升级
     */
    private void dealVersionEvent(boolean hasNewVer, Context context) {
        // Sets the red point on the settings entry for the current watch when hasNewVer is true,
        // and clears it otherwise.
        MoreApi.dealItemChangeEvent(FunctionEventType.CHANGE_SHOW_RED_POINT, AccountInfoApi.getCurrentWatchId(context),
                                    "com.brirevan.app.setting", hasNewVer);
    }

    @Override
    public void checkAppUpdateForBindWatch(final Activity activity, final String content,
                                           final AppUpdateListener appUpdateListener) {
        if(!AppFunSupportUtil.isSupportAppUpdate()){
            LogUtil.d(TAG, "acme品牌，不升级检测");
            return;
        }
        AppSettingServiceImpl appSettingService = new AppSettingServiceImpl(activity);
        // Unlike the popup check, no schedulers are applied here, so the callbacks run on
        // whichever thread the returned Observable emits on.
        appSettingService.updateAppVersionAsync(AccountInfoApi.getMobileId(activity.getApplicationContext()))
                .subscribe(new HttpSubscriber<AppVersion>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.w("checkAppUpdateForBindWatch fail");
                        // On an HTTP error the listener is told false, so the caller still gets an
                        // answer for that case.
                        appUpdateListener.checkUpdateResult(false);
                    }

                    @Override
                    public void onNext(AppVersion appVersion) {
                        LogUtil.i("update data:" + appVersion);
                        if (appVersion == null) {
                            appUpdateListener.checkUpdateResult(false);
                        } else {
                            // The dialog is requested before true is reported. true is reported
                            // even when showUpdateDialog returns early because the version string
                            // is null.
                            showUpdateDialog(activity, content, appVersion);
                            appUpdateListener.checkUpdateResult(true);
                        }
                    }
                });
    }

    @Override
    public void startUpdateInfoActivity(Activity activity) {
        activity.startActivity(new Intent(activity, UpdateInfoActivity.class));
    }

    @Override
    public Class getUpdateInfoActivityClass() {
        return UpdateInfoActivity.class;
    }

    /**
     * 升级对话框
     *
     * @param userName :对话框内容
     * @param appVersion :升级信息bean
     */
    private void showUpdateDialog(final Activity activity, String userName, final AppVersion appVersion) {
        LogUtil.i("showUpdateDialog");
        // A version with no version string shows no dialog.
        if (appVersion.getVersion() == null) {
            LogUtil.e("appVersion.getVersion() is null");
            return;
        }

        String title = ResUtil.getString(activity, R.string.app_update_tips);
        // The argument passed as userName becomes the dialog body text, and
        // checkAppUpdateForBindWatch supplies it from its content parameter.
        String content = userName;
        String leftButton = ResUtil.getString(activity, R.string.app_update_cancel);
        String rightButton = ResUtil.getString(activity, R.string.app_update_sure);
        // The download state is read once, when the dialog is built, and the right button passes
        // this snapshot to UpgradeStrategy.startUpdate.
        final boolean isApkExist = UpdateUtil.isApkDownloaded(appVersion);
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, content, leftButton,  rightButton);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                // The update is started before the dialog is dismissed.
                UpgradeStrategy.startUpdate(isApkExist, activity, appVersion);
                DialogUtil.dismissDialog(dialog);
            }
        });
        Dialog confirmDialog = DialogUtil.makeDoubleBtnConfirmDialog(activity, bean, false);
        DialogUtil.showDialog(confirmDialog);
    }
}

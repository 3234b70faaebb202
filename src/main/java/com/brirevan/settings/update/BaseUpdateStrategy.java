/*
 * Holds the shared steps of an app upgrade: it picks a path by network state, asks the user
 * through non-cancelable dialogs, and either starts UpdateService with the version serialized to
 * JSON or installs the package directly. startUpdate is the entry point and leads to
 * showNoNetworkDialog, showWifiConfirmDialog or startUpdateService. Dialog buttons either start
 * the service or call finishAppIfForced. Every dialog is attached to the top activity from
 * AppActivityManager, while the passed context supplies only strings and the intent. The static
 * noWifiDialog is the only shared state, and it keeps the traffic warning from stacking.
 */
package com.brirevan.settings.update;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.brirevan.common.base.AppActivityManager;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.R;
import com.brirevan.settings.bean.update.AppVersion;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.math.BigDecimal;

/**
 * @desc: 升级策略的基类，提供一些帮助类
 */

public class BaseUpdateStrategy {

    private static final String TAG = "BaseUpdateStrategy";

    /** 非wifi环境升级提示框 */
    private static Dialog noWifiDialog;

    /**
     * 数据大小的格式化
     * 
     * @param size          文件的大小（字节）
     */
    protected static String formatSize(int size){
        // size/1024 is integer division, so leftover bytes are dropped before rounding. For
        // example, 1536 becomes 1 and prints 1.00KB, while 5,242,880 becomes 5120 KB, which is 5.0
        // MB and prints 5.00MB.
        double fileSize  = (double) (size/1024);
        double megaByte = fileSize / 1024.0;
        if (megaByte < 1) {
           // Each unit is rounded half up to two places from the double's decimal string, so the
           // output shows exactly two decimals.
           return new BigDecimal(Double.toString(fileSize))
                   .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                           + "KB";
        }
        
        double gigaByte = megaByte / 1024.0;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte))
                    .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                            + "MB";

        }
        
        double teraBytes = gigaByte / 1024.0;
        if (teraBytes < 1){
            return new BigDecimal(Double.toString(gigaByte))
                    .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                            + "GB";
        } 
        return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString()
                        + "TB";

    }
    
    /**
     * 启动UpdateSerivce
     */
    public static void startUpdateService(Context context, AppVersion appVersion,
                                          UpdateParam updateParam){
        
        // Missing inputs are only logged; nothing is thrown and no service starts.
        if(context == null ||
                appVersion == null || updateParam == null){
            LogUtil.e(TAG, "startUpdateService context="+context+" appVersion="+appVersion+" updateParam="+updateParam);
            return;
        }
        
        // A version without a file path stops here with a short error toast.
        if (appVersion.getFilePath() == null) {
            ToastUtil.toastNormal(R.string.about_app_update_download_error,
                    Toast.LENGTH_SHORT);
            return;
        }
        
        Intent intent = new Intent(context, UpdateService.class);
        // The version is sent as a JSON string under version_info, while UpdateParam is put in
        // directly, which requires it to be Serializable or Parcelable.
        String jsonString = JSONUtil.toJSON(appVersion);
        intent.putExtra("version_info", jsonString);
        intent.putExtra("update_param", updateParam);
        UpdateService.start(context, intent);
    }
    
    /**
     * 安装apk
     */
    public static void installApk(Context context, AppVersion appVersion){
        if (context == null ||  appVersion == null) {
            LogUtil.e(TAG, "installApk context="+context+" appVersion="+appVersion);
            return;
        }
        
        UpdateUtil.installApk(context, appVersion);
    }
    
    /**
     * 开始升级
     * @param needDirectInstall 是否需要直接安装
     */
    public static void startUpdate(boolean needDirectInstall,
                                   final Context context, final AppVersion appVersion){
        // When needDirectInstall is true, the package is installed at once and the network is not
        // checked. Otherwise, no network shows a notice, mobile data asks for confirmation, and
        // any other connection starts the download with direct install and a loading notification.
        if (!needDirectInstall) {
            if (!NetworkUtil.isNetworkConnected(context)) {
                // 无网络连接
                showNoNetworkDialog(context, appVersion);
            } else if (NetworkUtil.isCurrentMobileConnected(context)) {
                // 使用移动数据连接
                showWifiConfirmDialog(context, appVersion);
            } else {
                // WIFI
                UpdateParam updateParam = new UpdateParam();
                updateParam.setNeedDirectInstall(true);
                updateParam.setShowLoadingNotification(true);
                
                startUpdateService(context, appVersion,  updateParam);
            }
        } else {
            installApk(context, appVersion);
        }
    }
    
    /**
     * 显示无网络对话框
     */
    private static void showNoNetworkDialog(Context context, final AppVersion appVersion) {
        String ensure = context.getString(R.string.app_setting_ensure);
        String title = context.getString(R.string.watch_wifi_hint);
        String content = context.getString(R.string.no_net_update_error);
        SingleBtnConfirmBean bean = new SingleBtnConfirmBean(title, content, ensure);
        bean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View view) {
                // If the version type makes finishAppIfForced act, confirming this notice also
                // closes every activity.
                finishAppIfForced(appVersion.getType());
                DialogUtil.dismissDialog(dialog);
            }
        });
        
        Dialog wifiDialog = DialogUtil.makeSingleBtnConfirmDialog(
                AppActivityManager.getInstance().getTopActivity(), bean, false);
        // Non-cancelable, so the back key cannot dismiss it; the button is the only way out.
        wifiDialog.setCancelable(false);
        DialogUtil.showDialog(wifiDialog);
    }
    
    /**
     * 显示非WIFI连接下，升级的对话框
     */
    public static void showWifiConfirmDialog(
            final Context context, final AppVersion appVersion) {
        String title = context.getResources().getString(
                R.string.watch_wifi_hint);
        String text = context.getResources().getString(
                R.string.appset_update_nowifi);
       
        DoubleBtnConfirmBean doubleBtnConfirmBean = new DoubleBtnConfirmBean(title, text,
                context.getString(R.string.app_setting_cancel), context.getString(R.string.app_setting_ensure));

        doubleBtnConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                // Declining the mobile-data download follows the same rule as the offline notice:
                // type 2 closes all activities before the dialog goes.
                finishAppIfForced(appVersion.getType());
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                // Confirming starts the download over the current mobile connection.
                UpdateParam updateParam = new UpdateParam(true, true, true);
                startUpdateService(context, appVersion, updateParam);
                DialogUtil.dismissDialog(dialog);
            }
        });
        Dialog wifiDialog = DialogUtil.makeDoubleBtnConfirmDialog(AppActivityManager.getInstance().
                getTopActivity(), doubleBtnConfirmBean, false);
        wifiDialog.setCancelable(false);
        DialogUtil.showDialog(wifiDialog);
    }
    
    /**
     * 强制升级
     */
    protected static void finishAppIfForced(int type){
        // Only type 2 acts, finishing every activity tracked by AppActivityManager; any other type
        // leaves the app running.
        if (2 == type) {
            AppActivityManager.getInstance().finishAll();;
        }
    }


    /**
     * 当用户使用流量时进行升级的提示框
     */
    public static void showNoWifiTipsDialog(
            final Context context, final AppVersion appVersion) {
        // The static noWifiDialog allows only one traffic warning at a time, so a call made while
        // it is showing returns without building another. Unlike showWifiConfirmDialog, cancelling
        // here never closes the app.
        if (noWifiDialog != null && noWifiDialog.isShowing()) {
            return;           
        }
        
        String title = context.getResources().getString(
                R.string.watch_wifi_hint);
        String text = context.getResources().getString(
                R.string.app_updating_no_wifi_tips_content);
       
        DoubleBtnConfirmBean doubleBtnConfirmBean = new DoubleBtnConfirmBean(title, text,
                context.getString(R.string.app_setting_cancel), context.getString(R.string.app_setting_ensure));
        doubleBtnConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                UpdateParam updateParam = new UpdateParam(true, true, true);
                startUpdateService(context, appVersion, updateParam);
                DialogUtil.dismissDialog(dialog);
            }
        });
        noWifiDialog = DialogUtil.makeDoubleBtnConfirmDialog(AppActivityManager.getInstance().
                getTopActivity(), doubleBtnConfirmBean, false);
        noWifiDialog.setCancelable(false);
        DialogUtil.showDialog(noWifiDialog);
    }
    
   
}

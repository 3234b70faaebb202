/*
 * Shows the photo dial screens' dialogs: single-button low-power and no-network notices, and a
 * two-button update prompt. isFeatureAvailable reads module switch 62 for the current watch from
 * the database. It returns true only when that switch exists with display 0, and it shows the
 * update prompt when the switch hides the feature and carries tips.
 */
package com.brirevan.photodial.photodialutils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ActivityStartApi;
import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.photodial.R;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;

public class PhotoDiallogdlear {

    private static final String TAG = "PhotoDiallogdlear";

    /**
     * Used for string lookups, the watch and module-switch queries, building dialogs and starting
     * the update screen, so it must be able to show dialogs.
     */
    private Context context;

    public PhotoDiallogdlear(Context context) {
        this.context = context;
    }

    /**
     * 低电提示对话框
     */
    public void showLowPowerDialog() {
        String contentText = ResUtil.getString(context, R.string.low_power_tip);
        String titleText = ResUtil.getString(context, R.string.reminder);
        String rightText = ResUtil.getString(context, R.string.i_known);
        // The only button just dismisses the dialog, with no further action.
        SingleBtnConfirmBean singleBtnConfirmBean = new SingleBtnConfirmBean(titleText, contentText, rightText);
        singleBtnConfirmBean.setContentTextGravity(Gravity.CENTER);
        singleBtnConfirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {

            @Override
            public void onButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        Dialog dialog = DialogUtil.makeSingleBtnConfirmDialog(context, singleBtnConfirmBean, false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * 无网络提示对话框
     */
    public void showNoNetworkDialog() {
        String contentText = ResUtil.getString(context, R.string.no_network_tip);
        String titleText = ResUtil.getString(context, R.string.reminder);
        String rightText = ResUtil.getString(context, R.string.i_known);
        // Built the same way as the low-power dialog; only the content text differs.
        SingleBtnConfirmBean singleBtnConfirmBean = new SingleBtnConfirmBean(titleText, contentText,
                rightText);
        singleBtnConfirmBean.setContentTextGravity(Gravity.CENTER);
        singleBtnConfirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {

            @Override
            public void onButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        Dialog dialog = DialogUtil.makeSingleBtnConfirmDialog(context, singleBtnConfirmBean, false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * 检查模块开关，不可用且有提示时弹出升级对话框
     */
    public boolean isFeatureAvailable() {
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
        // A missing switch returns false without any dialog. A switch with display other than 0
        // returns false and shows the update dialog only when its tips are non-empty.
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(62, watchAccount, context);
        if (moduleSwitch != null) {
            if (moduleSwitch.getDisplay() == 0) {
                return true;
            }
            if (!TextUtils.isEmpty(moduleSwitch.getTips())) {
                showUpdateDialog(moduleSwitch.getTips());
            }
        }
        return false;
    }

    /**
     * Non-empty tips replace the default low-version text. The left button only dismisses; the
     * right button dismisses and then opens the app update screen.
     */
    public void showUpdateDialog(String tips) {
        String titleText = ResUtil.getString(context, R.string.reminder);
        String contentText = ResUtil.getString(context, R.string.low_version_tip);
        if (!TextUtils.isEmpty(tips)) {
            contentText = tips;
        }
        String leftText = ResUtil.getString(context, R.string.cancel);
        String rightText = ResUtil.getString(context, R.string.go_to_update);
        DoubleBtnConfirmBean conBean = new DoubleBtnConfirmBean(titleText, contentText,
                leftText, rightText);
        conBean.setContentTextGravity(Gravity.CENTER);
        conBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {

            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
                ActivityStartApi.startAppUpdateFromLocation(context);
            }
        });
        Dialog dialog = DialogUtil.makeDoubleBtnConfirmDialog(context, conBean, false);
        DialogUtil.showDialog(dialog);
    }
}

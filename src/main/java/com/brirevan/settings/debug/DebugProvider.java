/*
 * Static helpers that decide whether the app config screen may open directly. A version name
 * containing Testing counts as debug and opens AppConfigActivity at once. Otherwise a
 * non-cancelable password dialog asks for input, and AppConfigChecker's result either opens the
 * screen or shows a toast while the dialog stays up. The class holds no state and cannot be
 * instantiated.
 */
package com.brirevan.settings.debug;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.util.VersionUtil;
import com.brirevan.settings.R;
import com.brirevan.settings.appconfig.AppConfigActivity;
import com.brirevan.settings.appconfig.AppConfigChecker;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * @desc 与 Debug 模式相关的 API
 */

public final class DebugProvider {
    private static final String debugVersionTag = "Testing";

    private DebugProvider() {

    }

    /**
     * A substring test, so a version name with Testing anywhere in it, such as 1.2-Testing, counts
     * as debug.
     */
    public static boolean isDebug() {
        return VersionUtil.versionName().contains(debugVersionTag);
    }

    public static void openAppConfig(final Context context) {
        // The early return means debug builds never see the password dialog.
        if (isDebug()) {
            startAppConfigActivity(context);
            return;
        }

        showPasswordDialog(context);
    }

    private static void startAppConfigActivity(Context context) {
        context.startActivity(new Intent(context, AppConfigActivity.class));
    }

    private static void showPasswordDialog(final Context context) {
        EditDialogBean dialogBean = new EditDialogBean(context.getString(R.string.app_config_dialog_title),
                                                       "", context.getString(R.string.cancel),
                                                       context.getString(R.string.ensure));
        dialogBean.setEtHintText(context.getString(R.string.app_config_input_password));
        dialogBean.setOnEditListener(new EditDialogBean.OnEditListener() {
            @Override
            public void onCreate(EditText editText, ImageView imageView, TextView textView) {

            }

            @Override
            public void onLeftClick(Dialog dialog, String content, View v, EditText editText) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, String content, View v, EditText editText) {
                // Result 0 opens the config screen and closes the dialog, 2 toasts the
                // outdated-password message, and anything else toasts the invalid-password
                // message; on both failures the dialog stays open.
                int res = AppConfigChecker.checkConfig(content);
                if (res == 0) {
                    startAppConfigActivity(context);
                    DialogUtil.dismissDialog(dialog);
                } else if (res == 2) {
                    ToastUtil.toastNormal(R.string.app_config_password_outdate, Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.toastNormal(R.string.app_config_password_invalid, Toast.LENGTH_SHORT);
                }
            }
        });
        EditDialog editDialog = DialogUtil.makeDoubleBtnEditDialog(context, dialogBean, false);
        // Not cancelable, so only Cancel or an accepted password closes it.
        editDialog.setCancelable(false);
        DialogUtil.showDialog(editDialog);
    }
}

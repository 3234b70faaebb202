/*
 * Static helpers that build one-button confirm dialogs through DialogUtil, sharing a title and
 * button text, plus the settings intents those dialogs open. The get methods only build a dialog
 * and the caller shows it; openSettingActivity shows its own. Every settings screen is launched
 * through start, which logs instead of throwing when no screen can handle the intent.
 */
package com.brirevan.common.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.brirevan.common.R;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;

/**
 * Dialogs that tell the user a permission is missing and lead to the settings screens.
 */
public class PermissionDialog {
    private static final String TAG = "PermissionDialog";

    public static Dialog getCameraPermissionDialog(Activity activity) {
        return getPermissionDialog(activity, activity.getString(R.string.permission_camera_tip));
    }

    /**
     * Like the get methods, this builds and returns the dialog without showing it.
     */
    public static Dialog showContactPermissionDialog(Activity activity) {
        return getPermissionDialog(activity, activity.getString(R.string.permission_contact_tip));
    }

    /**
     * The caller's listener replaces the default button action, so dismissing the dialog and
     * opening settings are the listener's job.
     */
    public static Dialog getLocationPermissionDialog(Activity activity, SingleBtnConfirmBean.OnClickListener listener) {
        return getPermissionDialog(activity, activity.getString(R.string.permission_location_tip), listener);
    }

    /**
     * The button opens this app's settings page.
     */
    public static Dialog getPermissionDialog(final Activity activity, String content) {
        // The default button action dismisses the dialog and then opens this app's details screen
        // without a request code.
        return getPermissionDialog(activity, content, new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                jump2AppSetting(activity);
            }
        });
    }

    public static Dialog getPermissionDialog(Activity activity, String content, SingleBtnConfirmBean.OnClickListener listener) {
        SingleBtnConfirmBean bean = new SingleBtnConfirmBean(activity.getString(R.string.permission_dialog_title),
                content, activity.getString(R.string.permission_go_setting));
        bean.setClickListener(listener);
        return DialogUtil.makeSingleBtnConfirmDialog(activity, bean, false);
    }

    /**
     * The app cannot go on without the permission: the dialog leads to the app's settings and
     * closes the activity.
     */
    public static void openSettingActivity(final Activity activity, String content) {
        Dialog dialog = getPermissionDialog(activity, content, new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                jump2AppSetting(activity);
                // finish runs right after the settings screen is started, so coming back from
                // settings does not return to this activity.
                activity.finish();
            }
        });
        // Not cancelable, so the back key cannot close it and the button is the only way out.
        dialog.setCancelable(false);
        DialogUtil.showDialog(dialog);
    }

    public static void jump2AppSetting(Activity activity) {
        // A request code of -1 makes start use startActivity, so no result comes back.
        start(activity, appSettingIntent(activity), -1);
    }

    public static void jump2AppSetting(Activity activity, int requestCode) {
        start(activity, appSettingIntent(activity), requestCode);
    }

    public static void jump2GPSSetting(Activity activity, int requestCode) {
        start(activity, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }

    private static Intent appSettingIntent(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package scheme with this app's own package name makes the details screen open for
        // this app.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        return intent;
    }

    private static void start(Activity activity, Intent intent, int requestCode) {
        try {
            // Example: request code 0 still uses startActivityForResult; only negative codes fall
            // back to startActivity.
            if (requestCode >= 0) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            LogUtil.e(TAG, "no settings screen", e);
        }
    }
}

/*
 * Opens the system dialer for a number after checking that the device has telephony and is not
 * already in a call; each failed check shows a toast instead. supportCall and isOnCalling both
 * read TelephonyManager and return false when the service is unavailable.
 */
package com.brirevan.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

public class PhoneCallUtil {

    private static final String MANUFACTURER_HUAWEI = "HUAWEI";
    private static final String TAG = "PhoneCallUtil";

    /**
     * 判断该设备是否有电话功能。
     *
     * @return 有则返回true,否则返回false
     */
    public static boolean supportCall(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager != null
                && telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * @return 手机正在通话或拨出电话时返回true，否则返回false
     */
    public static boolean isOnCalling(Context context) {
        boolean result = false;
        TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // Any non-idle state counts, so a ringing incoming call blocks dialing just as an
            // active or outgoing call does.
            result = telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
        }
        return result;
    }

    /**
     * 打开拨号界面拨打电话
     *
     * @param activity {@link Activity}，宿主
     * @param number   {@link String}，要拨打的电话号码
     */
    public static void call(Activity activity, String number) {

        // Null and empty strings are rejected here; a string of spaces passes through to the
        // dialer.
        if (number == null || number.equals("")) {
            ToastUtil.toastNormal(com.brirevan.common.R.string.phone_no_num, Toast.LENGTH_SHORT);
            return;
        }
        if (supportCall(activity)) {
            if (!isOnCalling(activity)) {
                realCall(activity, number);
            } else {
                ToastUtil.toastNormal(com.brirevan.common.R.string.phone_on_calling, Toast.LENGTH_SHORT);
            }
        } else {
            ToastUtil.toastNormal(com.brirevan.common.R.string.phone_no_support, Toast.LENGTH_SHORT);
        }
    }

    private static void realCall(Activity activity, String number) {
        LogUtil.d(TAG, "call phone----：" + number);
        // ACTION_DIAL only fills in the dialer for the user to confirm, so this path needs no
        // CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

}

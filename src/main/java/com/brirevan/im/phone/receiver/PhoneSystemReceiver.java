/*
 * Handles system broadcasts. On shutdown it destroys the IMPhone instance obtained for this
 * context. Boot completion is matched but does nothing, and any other action is only logged as a
 * warning.
 */
package com.brirevan.im.phone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.phone.IMPhone;
import com.brirevan.log.LogUtil;

public class PhoneSystemReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = LogTag.tag("PhoneSystemReceiver");

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        final String action = intent.getAction();
        // A null or empty action is logged and ignored, so the equals calls below never run on
        // null.
        if (TextUtils.isEmpty(action)) {
            LogUtil.w(LOG_TAG, "action is null.");
            return;
        }

        if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            // 开机完成：无需处理
        } else if (action.equals(Intent.ACTION_SHUTDOWN)) { // 处理 关机之前 的业务
            IMPhone.getInstance(context).destroy();
        } else {
            LogUtil.w(LOG_TAG, "unknown action:" + action);
        }
    }
}

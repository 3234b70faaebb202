/*
 * Filters incoming broadcasts down to the push-info-changed action and passes the int extra stored
 * under KEY_PUSH_STATUS to the subclass's onPushStatusChanged.
 */
package com.brirevan.im.core.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brirevan.im.core.common.LogTag;

/**
 * 接收推送状态变化的广播，并回调给子类
 *
 */
public abstract class PushStatusReceiver extends BroadcastReceiver {
    public static final String KEY_PUSH_STATUS = "push_status";

    private static final String TAG = LogTag.tag("PushStatusReceiver");

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        // Any other action is dropped here, so registering this receiver with a wider intent
        // filter still only reacts to push-status changes.
        if (!"com.brirevan.im.core.push_info_changed".equals(intent.getAction())) {
            return;
        }

        // A missing extra reads as 0, so a subclass cannot tell an absent status from a real
        // status of 0.
        onPushStatusChanged(context, intent.getIntExtra(KEY_PUSH_STATUS, 0));
    }

    /**
     * 推送状态信息监听回调
     *
     * @param pushStatus 推送状态，缺省为0
     */
    public abstract void onPushStatusChanged(Context context, int pushStatus);
}

/*
 * Receives broadcasts and routes them by action. IM sync responses carry a PushMessage in the
 * "data" extra, which is forwarded to ImBuffer. The three vendor push actions only log their title
 * and content extras. A broadcast with any other action is ignored.
 */
package com.brirevan.imphone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brirevan.im.core.app.bean.PushMessage;
import com.brirevan.log.LogUtil;

/**
 * Description :广播接收者
 */
public class IMReceiver extends BroadcastReceiver {
    private static final String TAG = "IMReceiver";
    /**
     * Only broadcasts with exactly this action have their PushMessage passed on to ImBuffer.
     */
    public static final String ACTION = "com.brirevan.im.core.sync_response";

    /**
     * @param context intentcontext
     * @param intent  接收的消息
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            LogUtil.e("intent is null");
            return;
        }
        LogUtil.d(TAG, TAG);
        String action = intent.getAction();
        // im系统同步推送
        if (ACTION.equals(action)) {
            // The extra is null when the broadcast has no "data" entry, which is why it is checked
            // before dispatching.
            PushMessage pushMessage = intent.getParcelableExtra("data");
            LogUtil.i("receive push data message:" + pushMessage);
            if (pushMessage == null) {
                LogUtil.w(TAG, "pushMessage is null");
                return;
            }
            ImBuffer.dispatchMessage(pushMessage);
        } else if ("com.brirevan.im.google.push".equals(action)) {
            String title = intent.getStringExtra("title");
            String content = intent.getStringExtra("content");
            LogUtil.d(TAG, "google推送title：" + title + ",\n content: " + content);
        } else if ("com.brirevan.im.xiaomi.push".equals(action)) {
            String title = intent.getStringExtra("title");
            String content = intent.getStringExtra("content");
            LogUtil.d(TAG, "小米推送title：" + title + ",\n content: " + content);
        } else if ("com.brirevan.im.huawei.push".equals(action)) {
            String content = intent.getStringExtra("content");
            LogUtil.d(TAG, "华为推送content: " + content);
        }
    }
}

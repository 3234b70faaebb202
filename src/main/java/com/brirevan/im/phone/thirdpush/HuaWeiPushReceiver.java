/*
 * Receives callbacks from the Huawei push service. A non-empty new token is saved as the
 * third-party push registration id. Pass-through payloads are decoded as UTF-8 and logged, and the
 * Bundle variant also reports them through PassThroughReporter. A notification click reports the
 * raw payload, then parses a dialog id and sync key from it for logging. Push state changes are
 * only logged. Every override calls its superclass first except onPushState, which logs before
 * calling it.
 */
package com.brirevan.im.phone.thirdpush;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.support.api.push.PushReceiver;
import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.third.ThirdPushUtil;
import com.brirevan.im.core.common.utils.DeviceUtil;
import com.brirevan.im.phone.report.ThirdMsgReporter;
import com.brirevan.log.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述：华为推送服务的广播接收器
 */
public class HuaWeiPushReceiver extends PushReceiver {

    public static final String LOG_TAG = LogTag.tag("HuaWeiPushReceiver");

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        super.onToken(context, token, extras);
        String belongId = extras.getString("belongId");
        String imei = DeviceUtil.getImei(context);
        String content = "华为推送获取token和belongId成功，" + "\ntoken: " + token + "\nbelongId: " + belongId;
        // A null or empty token is still logged below but is not saved.
        if (!TextUtils.isEmpty(token)) {
            ThirdPushUtil.saveThirdPushRegId(token);
        }
        LogUtil.i(LOG_TAG, "onToken:" + content + " imei: " + imei);
    }

    @Override
    public void onPushMsg(Context context, byte[] msg, String token) {
        super.onPushMsg(context, msg, token);
        try {
            // A decoding failure, including a null msg, is caught and logged, so nothing past the
            // super call escapes this method.
            String content = new String(msg, "UTF-8");
            LogUtil.i(LOG_TAG, "收到PUSH透传消息:" + content);
        } catch (Exception ex) {
            LogUtil.e(LOG_TAG, ex);
        }
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        super.onPushMsg(context, msg, bundle);
        try {
            String content = new String(msg, "UTF-8");
            LogUtil.i(LOG_TAG, "收到PUSH透传消息:" + content);
            // Platform and the second argument are passed as empty strings; only the decoded
            // content identifies the message.
            PassThroughReporter.report(context, "", "",
                    content);
        } catch (Exception ex) {
            LogUtil.e(LOG_TAG, ex);
        }
        // Returns false whether or not decoding and reporting succeeded.
        return false;
    }

    @Override
    public void onEvent(Context context, Event purEvent, Bundle extras) {
        super.onEvent(context, purEvent, extras);
        LogUtil.d(LOG_TAG, "huawei push event。");
        if (Event.NOTIFICATION_OPENED.equals(purEvent)) {
            LogUtil.d(LOG_TAG, "huawei push notification on clicked");
            String content = extras.getString("pushMsg");
            LogUtil.d(LOG_TAG, "content: " + content);
            // The report is sent before parsing, so a payload that fails to parse is still
            // counted.
            ThirdMsgReporter.reportOtherThirdMsg(context, content);

            try {
                // The payload must be a JSON array whose first object holds dialogId and syncKey.
                // For example, [{"dialogId":"12","syncKey":"34"}] logs dialogId 12 and syncKey 34.
                // A non-array payload, a missing key or non-numeric text throws, and the catch
                // only logs the failure.
                JSONArray ar = new JSONArray(content);
                JSONObject msg = ar.getJSONObject(0);
                String did = msg.getString("dialogId");
                String sk = msg.getString("syncKey");

                long dialogId = 0;
                long syncKey = 0;

                if (did != null) {
                    dialogId = Long.valueOf(did);
                }

                if (sk != null) {
                    syncKey = Long.valueOf(sk);
                }
                LogUtil.i(
                    LOG_TAG,
                    "huawei push msg received, dialogId: " + dialogId + " syncKey: " + syncKey);
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
    }

    @Override
    public void onPushState(Context context, boolean state) {
        LogUtil.d(LOG_TAG, " huawei push state: " + state);
        super.onPushState(context, state);
    }
}

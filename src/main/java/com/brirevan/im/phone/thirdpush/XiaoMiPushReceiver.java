/*
 * Receives Xiaomi push callbacks. Pass-through messages are reported through PassThroughReporter
 * with their content. Arrived and clicked notifications read dialogId and syncKey from the message
 * extras, log them and report them as a third-party message, and a click also brings the app's
 * launch activity forward. A register result with result code 0 stores its first argument as the
 * push registration id. Other command results and plain messages are only logged.
 */
package com.brirevan.im.phone.thirdpush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.third.ThirdPushUtil;
import com.brirevan.im.phone.report.ThirdMsgReporter;
import com.brirevan.log.LogUtil;

import java.util.List;
import java.util.Map;

/**
 * 小米推送服务的广播接收器
 */
public class XiaoMiPushReceiver extends PushMessageReceiver {
    public static final String TAG = LogTag.tag("XiaoMiPushReceiver");

    /**
     * 收到推送消息，仅打印日志
     */
    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        LogUtil.i(TAG, "收到一条小米推送消息onReceiveMessage：" + message);

    }

    /**
     * 透传消息到达
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        LogUtil.i(TAG, "小米推送透传消息到达onReceivePassThroughMessage:" + message);

        // A null message is still logged above, then returns without a report.
        if (message == null) {
            return;
        }

        // 上报
        PassThroughReporter.report(context, "", "",
            message.getContent());

    }

    /**
     * 通知被点击
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        LogUtil.d(TAG, "xiaomi push notification on clicked：" + message);
        // launchApp runs outside this check, so a click with a null message, or one whose extras
        // fail to parse, still opens the app.
        if (message != null) {
            try {
                // Both values stay 0 when extras are missing or lack a key, so the report then
                // reads "dialogId: 0 syncKey: 0".
                long dialogId = 0;
                long syncKey = 0;

                Map<String, String> extra = message.getExtra();
                if (extra != null) {
                    String did = extra.get("dialogId");
                    if (did != null) {
                        // Long.valueOf throws NumberFormatException on non-numeric text; the catch
                        // logs it and the report below is skipped.
                        dialogId = Long.valueOf(did);
                    }

                    String sk = extra.get("syncKey");
                    if (sk != null) {
                        syncKey = Long.valueOf(sk);
                    }
                }

                LogUtil
                    .i(TAG, "xiaomi push msg received, dialogId: " + dialogId + " syncKey: "
                        + syncKey);
                // Clicks use reportUnknownThirdMsg and arrivals use reportBlankThirdMsg; both send
                // the same event with an empty source.
                ThirdMsgReporter.reportUnknownThirdMsg(context,
                    "dialogId: " + dialogId + " syncKey: " + syncKey);
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
        }

        // 点击通知时唤醒app
        launchApp(context);
    }

    /**
     * 通知消息到达
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        LogUtil.i(TAG, "小米推送通知消息到达onNotificationMessageArrived：" + message);
        if (message != null) {
            try {
                long dialogId = 0;
                long syncKey = 0;

                // Same extras parsing as the click handler, with the same 0 defaults and the same
                // skipped report on bad numbers.
                Map<String, String> extra = message.getExtra();
                if (extra != null) {
                    String did = extra.get("dialogId");
                    if (did != null) {
                        dialogId = Long.valueOf(did);
                    }

                    String sk = extra.get("syncKey");
                    if (sk != null) {
                        syncKey = Long.valueOf(sk);
                    }
                }
                LogUtil
                    .i(TAG, "xiaomi push msg received, dialogId: " + dialogId + " syncKey: "
                        + syncKey);
                ThirdMsgReporter.reportBlankThirdMsg(context,
                    "dialogId: " + dialogId + " syncKey: " + syncKey);
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
        }

    }

    /**
     * 返回执行命令的结果
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        // The log runs before the try; a null message makes getCommand throw inside it, and that
        // is caught and logged.
        LogUtil.i(TAG, "" + message);
        try {
            String command = message.getCommand();
            List<String> arguments = message.getCommandArguments();
            // Each argument is null when the list is missing or too short; for example, a
            // one-element list gives cmdArg1 that element and cmdArg2 null.
            String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
            String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
            LogUtil.i(TAG, "command:" + command);
            LogUtil.i(TAG, "cmdArg1:" + cmdArg1);
            LogUtil.i(TAG, "cmdArg2:" + cmdArg2);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
    }

    /**
     * 注册结果，成功时保存regId
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        try {
            String command = message.getCommand();
            List<String> arguments = message.getCommandArguments();
            // On a register result, the first command argument carries the registration id.
            String registerId =
                (arguments != null && arguments.size() > 0 ? arguments.get(0) : null);

            // Results for any other command are ignored here.
            if ("register".equals(command)) {
                // Result code 0 means success; any other code is logged, and no id is saved.
                if (message.getResultCode() == 0) {
                    LogUtil.i(TAG, "" + registerId);
                    // An empty or null id is logged but not saved.
                    if (!TextUtils.isEmpty(registerId)) {
                        ThirdPushUtil.saveThirdPushRegId(registerId);
                    }
                } else {
                    LogUtil.e(TAG, "xiaomi push register error:" + message.getResultCode());
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
    }

    private void launchApp(Context context) {
        // getLaunchIntentForPackage returns null when the package has no launch activity, hence
        // the check below.
        Intent startIntent = context.getPackageManager()
            .getLaunchIntentForPackage(context.getPackageName());
        if (null == startIntent) {
            LogUtil.e(TAG, "cannot find app: " + context.getPackageName());
            return;
        }

        startIntent.setPackage(null);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // The launch intent already carries FLAG_ACTIVITY_NEW_TASK, which a receiver's
        // non-Activity context needs in order to start an activity.
        context.startActivity(startIntent);
    }

}

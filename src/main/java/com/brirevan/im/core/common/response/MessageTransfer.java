/*
 * Delivers a PushMessage to the receivers of this package that answer the sync_response action.
 * transfer wraps the message in an Intent limited to this package, under the extra "data".
 * transferImpl then asks PackageManager which receivers match, keeps the ones this package
 * declares, and compares each one's process with the current process. Receivers in the current
 * process are created by reflection and their onReceive is handed to
 * AsyncExecutorUtil.runOnMainThread, while the first receiver found in another process switches
 * delivery to a single sendBroadcast. Exceptions thrown while transferImpl runs are caught and
 * logged in transfer.
 */
package com.brirevan.im.core.common.response;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.brirevan.common.util.AppUtil;
import com.brirevan.im.core.app.bean.PushMessage;
import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.utils.AsyncExecutorUtil;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a PushMessage to this app's own receivers for the "com.brirevan.im.core.sync_response" action,
 * calling them directly when they share this process and broadcasting otherwise.
 */
public class MessageTransfer {

    static final String TAG = LogTag.tag("MessageTransfer");

    public static void transfer(final Context context, final PushMessage pushMessage) {
        final Intent intent = new Intent();
        // Restricting the intent to this package keeps both the receiver query and any broadcast
        // inside this app.
        intent.setPackage(context.getPackageName());
        intent.setAction("com.brirevan.im.core.sync_response");
        // Receivers read the message back from the extra named data.
        intent.putExtra("data", pushMessage);

        LogUtil.i(TAG, "start transfer data:" + pushMessage);
        try {
            transferImpl(context, intent);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        LogUtil.i(TAG, "finish transfer data,action:" + intent.getAction());
    }

    private static void transferImpl(final Context context, final Intent intent) throws Exception {
        PackageManager packageManager = context.getPackageManager();
        // If the query matches nothing, the list stays empty and the method ends in the not-found
        // log below without delivering anything.
        List<ResolveInfo> receivers = packageManager.queryBroadcastReceivers(intent, 32);
        LogUtil.i(TAG, "List<ResolveInfo>:" + receivers);
        // 一定要找到一个 该App中 与我所期待的Receiver 然后从Receviver中获取其在哪个进程去取判断 如果在同一个进程 直接调用 否则发广播
        List<ActivityInfo> targetActivitys = new ArrayList<>();
        for (ResolveInfo receiver : receivers) {
            ActivityInfo activityInfo = receiver.activityInfo;
            // Entries without activityInfo and receivers declared by other packages are dropped,
            // so only this app's own receivers are candidates.
            if (activityInfo != null && activityInfo.packageName.equals(context.getPackageName())) {
                targetActivitys.add(activityInfo);
            }
        }
        if (targetActivitys.isEmpty()) {
            LogUtil.e(TAG, "no find the target receiver cause message transfer failed");
            return;
        }

        // Example: with targets [A in this process, B in another], A is instantiated and
        // scheduled, then B triggers one broadcast and the loop stops, so targets after B are
        // never looked at.
        String curProcessName = AppUtil.getCurProcessName(context);
        for (ActivityInfo activityInfo : targetActivitys) {
            // 遇到不在本进程的接收者时改发广播并结束
            if (!activityInfo.processName.equals(curProcessName)) {
                LogUtil.i(TAG, activityInfo.name + " is on " + activityInfo.processName + " process,but current process is:" + curProcessName);
                context.sendBroadcast(intent);
                LogUtil.d(TAG, "transfer message by broadcast successfully");
                break;
            }
            // The named class needs a public no-arg constructor, and a fresh instance is made on
            // each transfer. A failure here propagates to the catch in transfer and leaves any
            // later targets unprocessed.
            final BroadcastReceiver broadcastReceiver = (BroadcastReceiver) Class.forName(activityInfo.name).newInstance();
            AsyncExecutorUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    broadcastReceiver.onReceive(context, intent);
                }
            });
            LogUtil.d(TAG, "transfer message by callback successfully");
        }
    }
}

/*
 * Turns connectivity-change broadcasts into net-on or net-off callbacks for one listener, based on
 * NetUtil's connection check at the moment the broadcast arrives. regist registers the receiver
 * for the connectivity-change action only, and any other action is reported through
 * ExceptionUtils.
 */
package com.brirevan.im.core.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.utils.ExceptionUtils;
import com.brirevan.im.core.common.utils.NetUtil;
import com.brirevan.log.LogUtil;

/**
 * Network monitoring.
 *
 */
public class NetworkReceiver extends BroadcastReceiver {
    private static final String TAG = LogTag.tag("NetworkReceiver");
    private final NetworkListener networkListener;
    private static long receiveWifiStateTime;

    public NetworkReceiver(NetworkListener networkListener) {
        this.networkListener = networkListener;
    }

    public void regist(Context context) {
        IntentFilter filter = new IntentFilter();
        // The literal string equals ConnectivityManager.CONNECTIVITY_ACTION.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            LogUtil.w(TAG, "action is null.");
            return;
        }
        LogUtil.i(TAG, "receive action:" + action);
        if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            doOnNetChange(context);
        } else {
            ExceptionUtils.e(TAG, "unknown action:" + action);
        }
    }

    private void doOnNetChange(Context context) {
        // The live connection state is read rather than the intent's extras, so repeated
        // broadcasts for the same state call the same callback again and listeners may see
        // duplicates.
        if (NetUtil.isConnectToNet(context)) {
            networkListener.onNetOn();
        } else {
            networkListener.onNetOff();
        }
    }

    public interface NetworkListener {
        void onNetOn();

        void onNetOff();
    }

}

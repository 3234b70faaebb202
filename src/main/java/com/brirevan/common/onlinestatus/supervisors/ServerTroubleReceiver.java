/*
 * Listens for the server error broadcast and reports the server as normal or in error to a single
 * observer.
 */
package com.brirevan.common.onlinestatus.supervisors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brirevan.common.onlinestatus.constant.StatusParams;
import com.brirevan.log.LogUtil;

public class ServerTroubleReceiver extends BroadcastReceiver implements IAppSupervisor {

    public static final int SERVER_NORMAL_STATUE = 0;//正常

    public static final int SERVER_ERROR_STATUE = 1;//异常

    private IStatusObserver mIStatusObserver;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) return;
        LogUtil.i("receive ServerTroubleReceiver");
        String action = intent.getAction();
        if ("com.brirevan.im.core.server_error".equals(action)) {
            int status;
            // A missing extra defaults to the normal code, so a broadcast without it reports the
            // server as normal.
            int statusCode = intent.getIntExtra("server_status_code",
                    SERVER_NORMAL_STATUE);
            // Only 0 means normal; any other code, such as 2, is reported as a server error.
            if (statusCode == SERVER_NORMAL_STATUE) {
                status = StatusParams.SERVER_NORMAL;
            } else {
                status = StatusParams.SERVER_ERROR;
            }
            LogUtil.i("receive a server error action，status：" + status);
            onAppStatusChange(status);
        }
    }

    @Override
    public void onAppStatusChange(int status) {
        // With no observer set, or after onDestroy, the status is only logged and then dropped.
        if (null != mIStatusObserver) {
            mIStatusObserver.notifyAppStatusChange(status);
        } else {
            LogUtil.i("mIStatusObserver is null");
        }
    }

    public void setStatusChangeObserver(IStatusObserver observer) {
        mIStatusObserver = observer;
    }

    public void onDestroy() {
        mIStatusObserver = null;
    }

}

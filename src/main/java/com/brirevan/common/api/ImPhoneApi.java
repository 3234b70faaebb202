/*
 * Static wrapper that looks up the IM services through Router on each call and forwards the
 * arguments unchanged. Only ComponentNotFoundException is caught; anything else a service throws
 * reaches the caller. Because nothing is cached, a component that becomes available later is
 * picked up on the next call. Calls made before then are lost, not queued.
 */
package com.brirevan.common.api;

import android.content.Context;

import com.brirevan.component.api.imphone.IImPhoneReceiverService;
import com.brirevan.component.api.imphone.IImPhoneService;
import com.brirevan.component.api.imphone.listener.OnImReceiverListener;
import com.brirevan.component.api.imphone.listener.OnPushStatusListener;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.im.core.app.bean.AccountBean;
import com.brirevan.im.core.common.listener.OnReceiveFinishListener;
import com.brirevan.im.core.common.listener.OnReceiveListener;
import com.brirevan.log.LogUtil;

/**
 * Static facade over the IM component (IImPhoneService, IImPhoneReceiverService), resolved through
 * Router on every call. A missing component is logged; the call then does nothing or returns a
 * neutral value (0, false, null; isClosed answers true).
 */
public class ImPhoneApi {
    private static final String TAG = "ImPhoneApi";

    /**
     * A missing component only produces a warning, and the caller gets no signal that initCore did
     * not run.
     */
    public static void initCore(Context context) {
        try {
            Router.getService(IImPhoneService.class).initCore(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "initCore fail", e);
        }
    }

    /**
     * When the lookup fails, the listener is never added, so this call gives it no push status
     * callbacks.
     */
    public static void addOnPushStatusListener(OnPushStatusListener listener) {
        try {
            Router.getService(IImPhoneService.class).addOnPushStatusListener(listener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "addOnPushStatusListener fail", e);
        }
    }

    /**
     * A failed lookup only logs, so no removal is attempted.
     */
    public static void removeOnPushStatusListener(OnPushStatusListener listener) {
        try {
            Router.getService(IImPhoneService.class).removeOnPushStatusListener(listener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "removeOnPushStatusListener fail", e);
        }
    }

    /**
     * Uses IImPhoneReceiverService; it is the only method here that does not go through
     * IImPhoneService.
     */
    public static void registerListener(OnImReceiverListener listener) {
        try {
            Router.getService(IImPhoneReceiverService.class).registerListener(listener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "registerListener fail", e);
        }
    }

    /**
     * The listener is passed straight through. If the lookup fails it is never invoked, so a
     * caller waiting on it gets no result.
     */
    public static void upline(String businessId, String businessToken, OnReceiveListener listener) {
        try {
            Router.getService(IImPhoneService.class).upline(businessId, businessToken, listener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "upline fail", e);
        }
    }

    /**
     * Fails the same way as upline: the listener is dropped and never called.
     */
    public static void offline(String businessId, String businessToken, OnReceiveListener listener) {
        try {
            Router.getService(IImPhoneService.class).offline(businessId, businessToken, listener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "offline fail", e);
        }
    }

    /**
     * syncKey and count are forwarded unchanged. If the lookup fails, the finish listener is never
     * called.
     */
    public static void sendSyncRequest(long syncKey, int count, OnReceiveFinishListener listener) {
        try {
            Router.getService(IImPhoneService.class).sendSyncRequest(syncKey, count, listener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "sendSyncRequest fail", e);
        }
    }

    /**
     * As with the other listener calls, a failed lookup means no callback at all.
     */
    public static void sendSyncTrigger(OnReceiveListener listener) {
        try {
            Router.getService(IImPhoneService.class).sendSyncTrigger(listener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "sendSyncTrigger fail", e);
        }
    }

    /**
     * dialogId and syncKey are forwarded as given. Nothing is cleared if the component is missing.
     */
    public static void clearMsgRecord(long dialogId, long syncKey, OnReceiveListener listener) {
        try {
            Router.getService(IImPhoneService.class).clearMsgRecord(dialogId, syncKey, listener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "clearMsgRecord fail", e);
        }
    }

    /**
     * There is no listener, so lookup failures are visible only in the log.
     */
    public static void syncImConfig(String mobileId) {
        try {
            Router.getService(IImPhoneService.class).syncImConfig(mobileId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "syncImConfig fail", e);
        }
    }

    /**
     * A missing component makes this a logged no-op.
     */
    public static void exit() {
        try {
            Router.getService(IImPhoneService.class).exit();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "exit fail", e);
        }
    }

    /**
     * Returns false when the component is missing, the same answer as a service reporting false.
     */
    public static boolean isLogined() {
        try {
            return Router.getService(IImPhoneService.class).isLogined();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "isLogined fail", e);
        }
        return false;
    }

    /**
     * The fallback is true, the opposite of isLogined, so a missing component reads as closed
     * rather than open.
     */
    public static boolean isClosed() {
        try {
            return Router.getService(IImPhoneService.class).isClosed();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "isClosed fail", e);
        }
        return true;
    }

    /**
     * 0 is returned both for a missing component and for a service that answers 0, so callers
     * cannot tell them apart.
     */
    public static long getRegistId() {
        try {
            return Router.getService(IImPhoneService.class).getRegistId();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getRegistId fail", e);
        }
        return 0;
    }

    /**
     * Falls back to 0, which looks the same as a service status of 0.
     */
    public static int getPushStatus() {
        try {
            return Router.getService(IImPhoneService.class).getPushStatus();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getPushStatus fail", e);
        }
        return 0;
    }

    /**
     * Returns null when the component is missing, so callers must null-check before reading the
     * account.
     */
    public static AccountBean getAccountInfo() {
        try {
            return Router.getService(IImPhoneService.class).getAccountInfo();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getAccountInfo fail", e);
        }
        return null;
    }

    /**
     * Returns null when the component is missing; getRealPort falls back to 0 in the same case.
     */
    public static String getRealHostname() {
        try {
            return Router.getService(IImPhoneService.class).getRealHostname();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getRealHostname fail", e);
        }
        return null;
    }

    public static int getRealPort() {
        try {
            return Router.getService(IImPhoneService.class).getRealPort();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getRealPort fail", e);
        }
        return 0;
    }

    /**
     * The fallbacks are null for the name and 0 for getSdkVersion.
     */
    public static String getSdkName() {
        try {
            return Router.getService(IImPhoneService.class).getSdkName();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getSdkName fail", e);
        }
        return null;
    }

    public static int getSdkVersion() {
        try {
            return Router.getService(IImPhoneService.class).getSdkVersion();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getSdkVersion fail", e);
        }
        return 0;
    }
}

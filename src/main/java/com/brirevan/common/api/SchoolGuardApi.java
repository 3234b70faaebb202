/*
 * Wraps school guard operations in static methods that look up ISchoolGuardService through Router
 * on each call. They cover reading and saving guard settings, building Intents for the WiFi and
 * address screens, and querying guard state, the latest warning and the current message. They also
 * handle WiFi settings, update listeners and record deletion. Synchronous methods return values
 * directly. The Async methods and both delete methods return rx Observables, whose results arrive
 * through subscription. addSchoolGuardUpdateListener and clearSchoolGuardListener form the
 * register-and-clear pair for update listeners.
 */
package com.brirevan.common.api;

import android.content.Context;
import android.content.Intent;

import com.brirevan.component.api.schoolguard.ISchoolGuardService;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.component.api.schoolguard.bean.SchoolPeriod;
import com.brirevan.component.api.schoolguard.callback.SchoolGuardUpdateListener;
import com.brirevan.component.api.watch.bean.SchoolGuardSet;
import com.brirevan.component.api.watch.bean.SchoolGuardWifi;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

import java.util.List;

import rx.Observable;

/**
 * Static facade over the school guard component. The fallback on a missing component depends on
 * the return type. Objects, Strings, Intents and most Observables come back as null, booleans as
 * false, getMessageInformationType as -1 and getMessageTime as 0. Three Observable methods return
 * Observable.empty() instead of null.
 */
public class SchoolGuardApi {

    private static final String TAG = "SchoolGuardApi";

    public static void startSchoolGuard(Context context) {

        try {
            Router.getService(ISchoolGuardService.class).startSchoolGuard(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " startSchoolGuard fail");
        }
    }

    /**
     * type selects one guard setting of the watch; callers must handle a null result.
     */
    public static SchoolGuardSet getSchoolGuardSet(Context context, String watchId, int type) {
        try {
            return Router.getService(ISchoolGuardService.class).getSchoolGuardSet(context, watchId, type);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getSchoolGuardSet fail");
        }
        return null;
    }

    /**
     * Returns a null reference, not an empty stream, when the lookup fails. Subscribing without a
     * null check then throws NullPointerException.
     */
    public static Observable<List<SchoolGuardSet>> getAllSgSetAsync(Context context, String watchId) {
        try {
            return Router.getService(ISchoolGuardService.class).getAllSgSetAsync(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getAllSgSetAsync fail");
        }
        return null;
    }

    /**
     * The Observable is typed to emit the SchoolGuardSet produced by the service's update.
     */
    public static Observable<SchoolGuardSet> updateSgSetAsync(Context context, SchoolGuardSet schoolGuardSet) {
        try {
            return Router.getService(ISchoolGuardService.class).updateSgSetAsync(context, schoolGuardSet);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "updateSgSetAsync fail");
        }
        return null;
    }

    /**
     * Synchronous save; the boolean comes from the service, and false also stands for a missing
     * component.
     */
    public static boolean insertSet(Context context, SchoolGuardSet schoolGuardSet) {
        try {
            return Router.getService(ISchoolGuardService.class).insertSet(context, schoolGuardSet);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "insertSet fail");
        }
        return false;
    }

    /**
     * Async single-setting read keyed by the same watchId and type pair that getSchoolGuardSet
     * takes.
     */
    public static Observable<SchoolGuardSet> getSgSetAsync(Context context, String watchId, int type) {
        try {
            return Router.getService(ISchoolGuardService.class).getSgSetAsync(context, watchId, type);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getSgSetAsync fail");
        }
        return null;
    }

    /**
     * intent setClass
     *
     * @param context
     * @return
     */
    public static Intent getSchoolGuardWifiActivityIntent(Context context) {
        // The component builds the Intent, so the caller can open its WiFi screen without knowing
        // the Activity class. Check for null before calling startActivity.
        try {
            return Router.getService(ISchoolGuardService.class).getSchoolGuardWifiActivityIntent(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getSchoolGuardWifiActivityIntent fail");
        }
        return null;

    }

    /**
     * intent setClass
     *
     * @param context
     * @return
     */
    public static Intent getGuardAddressSelectActivityIntent(Context context) {
        // Same pattern for the address selection screen.
        try {
            return Router.getService(ISchoolGuardService.class).getGuardAddressSelectActivityIntent(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getGuardAddressSelectActivityIntent fail");
        }
        return null;

    }

    /**
     * intent setClass
     *
     * @param context
     * @return
     */
    public static Intent getGuardAddressEditActivityIntent(Context context) {
        // Same pattern for the address edit screen.
        try {
            return Router.getService(ISchoolGuardService.class).getGuardAddressEditActivityIntent(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getGuardAddressSelectActivityIntent fail");
        }
        return null;
    }

    /**
     * This and getGuardState both take a context and a watch id and return the service's boolean
     * unchanged.
     */
    public static boolean isOpenSchoolGuard(Context context, String currentAccountWatchId) {
        try {
            return Router.getService(ISchoolGuardService.class).isOpenSchoolGuard(context, currentAccountWatchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "isOpenSchoolGuard fail");
        }
        return false;
    }

    public static boolean getGuardState(Context context, String watchId) {
        try {
            return Router.getService(ISchoolGuardService.class).getGuardState(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getGuardState fail");
        }
        return false;
    }

    /**
     * Returns nothing, so the caller cannot confirm that the clear happened.
     */
    public static void clearYesterdayMessage(Context context, String watchId) {
        try {
            Router.getService(ISchoolGuardService.class).clearYesterdayMessage(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "clearYesterdayMessage fail");
        }
    }

    /**
     * isSameDay and isBeforeUpdate are per-watch boolean checks carried out entirely by the
     * service.
     */
    public static boolean isSameDay(Context context, String watchId) {
        try {
            return Router.getService(ISchoolGuardService.class).isSameDay(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "isSameDay fail");
        }
        return false;
    }

    public static boolean isBeforeUpdate(Context context, String watchId) {
        try {
            return Router.getService(ISchoolGuardService.class).isBeforeUpdate(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "isBeforeUpdate fail");
        }
        return false;
    }

    /**
     * Reads one warning record for the watch id; null-check it before reading its fields.
     */
    public static SchoolGuardWarn getLastSgRecord(Context context, String watchId) {
        try {
            return Router.getService(ISchoolGuardService.class).getLastSgRecord(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getLastSgRecord fail");
        }
        return null;
    }

    /**
     * Turns a SchoolPeriod into display text through the service.
     */
    public static String getSchoolGuardTimePeriod(Context context, SchoolPeriod schoolPeriod) {
        try {
            return Router.getService(ISchoolGuardService.class).getSchoolGuardTimePeriod(context, schoolPeriod);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getSchoolGuardTimePeriod fail");
        }
        return null;
    }

    public static String getMessageInformation(Context context, String watchId) {
        try {
            return Router.getService(ISchoolGuardService.class).getMessageInformation(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getMessageInformation fail");
        }
        return null;
    }

    /**
     * Because failure yields -1, a caller that switches on the returned type needs a branch for
     * -1.
     */
    public static int getMessageInformationType(Context context, String watchId) {
        try {
            return Router.getService(ISchoolGuardService.class).getMessageInformationType(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getMessageInformationType fail");
        }
        return -1;
    }

    /**
     * With defaultData of 5000 and a missing component, the caller gets 0, not 5000. Zero cannot
     * be taken to mean the service chose it.
     */
    public static long getMessageTime(Context context, String watchId, long defaultData) {
        try {
            return Router.getService(ISchoolGuardService.class).getMessageTime(context, watchId, defaultData);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getMessageTime fail");
        }
        // 0 is returned only on lookup failure; defaultData is passed through unchanged.
        return 0;
    }

    /**
     * Arguments come in the order (wifi, context), the reverse of the other methods. A missing
     * component drops the insert with no return signal.
     */
    public static void insertWifiSet(SchoolGuardWifi schoolGuardWifi, Context context) {
        try {
            Router.getService(ISchoolGuardService.class).insertWifiSet(schoolGuardWifi, context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " insertWifiSet fail");
        }
    }

    /**
     * On failure a subscriber gets onCompleted with no item, instead of a null reference.
     */
    public static Observable<SchoolGuardWifi> getWifiSetByWatchIdAsync(Context context, String watchId) {

        try {
            return Router.getService(ISchoolGuardService.class).getWifiSetByWatchIdAsync(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " getWifiSetByWatchIdAsync fail");
        }
        return Observable.empty();
    }

    /**
     * Synchronous counterpart of getWifiSetByWatchIdAsync.
     */
    public static SchoolGuardWifi getWifiSetByWatchId(Context context, String watchId) {
        try {
            return Router.getService(ISchoolGuardService.class).getWifiSetByWatchId(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " getWifiSetByWatchId fail");
        }
        return null;
    }

    /**
     * 添加上学守护信息更新监听器
     *
     * @param context 应用上下文
     */
    public static void addSchoolGuardUpdateListener(Context context, SchoolGuardUpdateListener listener) {
        // The listener goes straight to the component; this class keeps no reference to it.
        try {
            Router.getService(ISchoolGuardService.class).addSchoolGuardUpdateListener(context, listener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " addSchoolGuardUpdateListener fail");
        }
    }

    /**
     * 清空上学守护信息更新监听器
     *
     * @param context 应用上下文
     */
    public static void clearSchoolGuardListener(Context context) {
        // Forwards to clearSchoolGuardUpdateListener with only a Context, not a particular
        // listener.
        try {
            Router.getService(ISchoolGuardService.class).clearSchoolGuardUpdateListener(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " clearSchoolGuardListener fail");
        }
    }

    /**
     * Both delete methods emit a Boolean from the service. With no component they complete empty,
     * so a subscriber waiting for a true or false never receives one.
     */
    public static Observable<Boolean> deleteRecord(Context context, String watchId) {
        try {
            return Router.getService(ISchoolGuardService.class).deleteRecord(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " deleteRecord fail");
        }
        return Observable.empty();
    }

    public static Observable<Boolean> deleteSchoolGuardGSet(Context context, String watchId) {
        try {
            return Router.getService(ISchoolGuardService.class).deleteSchoolGuardGSet(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " deleteSchoolGuardGSet fail");
        }
        return Observable.empty();
    }
}
